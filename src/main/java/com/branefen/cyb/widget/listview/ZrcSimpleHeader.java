/*
 * Draws a pull-to-refresh header whose height is set from outside. It shows one line of hint text
 * centred across the width and, only while refreshing, a three-quarter circle arc at a quarter of
 * the width. Code in this package drives it through setShowHeight, which becomes the measured
 * height, and setState, which picks the text and repaints.
 */
package com.branefen.cyb.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.branefen.cyb.R;

/**
 * Description : ZrcListView 的下拉刷新头部：一个小圆圈加一行提示文字，高度由列表按下拉距离设置。
 */
public class ZrcSimpleHeader extends View {
	/**
	 * Any state value other than release, refreshing or message draws the pull text.
	 */
	static final int STATE_PULL = 0;
	static final int STATE_RELEASE = 1;
	static final int STATE_REFRESHING = 2;
	static final int STATE_MSG = 3;

	private Paint textPaint;
	private Paint circlePaint;
	private int state = STATE_PULL;
	private int showHeight = 0;
	private String msg;

	public ZrcSimpleHeader(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(14 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(2 * density);
	}

	/**
	 * 设置提示文字的颜色
	 */
	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	/**
	 * 设置小圆圈的颜色
	 */
	public void setCircleColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	int getState() {
		return state;
	}

	void setState(int state, String msg) {
		this.state = state;
		this.msg = msg;
		invalidate();
	}

	int getShowHeight() {
		return showHeight;
	}

	void setShowHeight(int height) {
		if (showHeight != height) {
			showHeight = height;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is ignored, so the header is exactly showHeight pixels tall and
		// a height of 0 collapses it.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), showHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (showHeight <= 0)
			return;
		String text;
		if (state == STATE_REFRESHING) {
			text = getContext().getString(R.string.zrc_header_refreshing);
		} else if (state == STATE_RELEASE) {
			text = getContext().getString(R.string.zrc_header_release);
		} else if (state == STATE_MSG) {
			// With a null msg nothing at all is drawn, because the arc belongs only to the
			// refreshing state.
			text = msg;
		} else {
			text = getContext().getString(R.string.zrc_header_pull);
		}
		float cy = showHeight / 2f;
		// The radius is half the text size: 14 dp text on a density-2 screen is 28 px, so r = 14
		// and the text baseline sits at cy + 9.8.
		float r = textPaint.getTextSize() / 2;
		if (state == STATE_REFRESHING) {
			float cx = getWidth() / 4f;
			canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), 0, 270, false, circlePaint);
		}
		if (text != null) {
			canvas.drawText(text, getWidth() / 2f, cy + r * 0.7f, textPaint);
		}
	}
}
