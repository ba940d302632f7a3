/*
 * Load-more footer that measures 48 dp tall while shown and 0 while hidden, drawing a 270-degree
 * open circle at a quarter of the width with the loading text centred. ZrcListView switches it
 * through setShown.
 */
package com.branefen.cyb.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.branefen.cyb.R;

/**
 * Description : ZrcListView 的加载更多尾部：加载更多开启时显示小圆圈和“正在加载”，关闭时高度为 0。
 */
public class ZrcSimpleFooter extends View {
	private Paint textPaint;
	private Paint circlePaint;
	private int footHeight;
	private boolean shown = false;

	public ZrcSimpleFooter(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		footHeight = (int) (48 * density);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(14 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(0xff888888);
		// Until setCircleColor is called, the arc uses Paint's default black.
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(2 * density);
	}

	/**
	 * 设置小圆圈的颜色
	 */
	public void setCircleColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	void setShown(boolean shown) {
		if (this.shown != shown) {
			this.shown = shown;
			// The height depends on shown, so a change needs a new measure pass; an unchanged
			// value triggers none.
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), shown ? footHeight : 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!shown)
			return;
		float cy = footHeight / 2f;
		// The circle's radius is half the text size: at density 2 the text is 28 pixels, so the
		// radius is 14, centred 48 pixels down.
		float r = textPaint.getTextSize() / 2;
		float cx = getWidth() / 4f;
		canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), 0, 270, false, circlePaint);
		canvas.drawText(getContext().getString(R.string.zrc_footer_loading), getWidth() / 2f, cy + r * 0.7f, textPaint);
	}
}
