/*
 * Draws a fixed-size on/off switch: a rounded bar coloured by the checked state, with a white knob
 * at its left or right end. The listener is stored a second time so that setChecked(checked,
 * false) can detach it, change the state and reattach it.
 */
package com.branefen.cyb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮: a tap toggles it (green on, grey off). setChecked(checked, false) changes the state
 * without telling the listener.
 */
public class SwitchButton extends CompoundButton {

	private static final int WIDTH_DP = 52, HEIGHT_DP = 30;
	private static final int COLOR_ON = Color.rgb(0x4c, 0xaf, 0x50), COLOR_OFF = Color.rgb(0xbd, 0xbd, 0xbd);

	private OnCheckedChangeListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	/**
	 * @param notify 是否通知监听器
	 */
	public void setChecked(boolean checked, boolean notify) {
		if (notify) {
			setChecked(checked);
		} else {
			super.setOnCheckedChangeListener(null);
			setChecked(checked);
			super.setOnCheckedChangeListener(mListener);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// onDraw takes its colour and knob position from isChecked(), so the view is redrawn after
		// each change.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Measure specs are ignored, and the size is always 52 by 30 dp, for example 104 by 60
		// pixels at density 2.
		setMeasuredDimension((int) (WIDTH_DP * density), (int) (HEIGHT_DP * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob's centre sits one end radius in from the chosen end, and its radius is 3 pixels
		// smaller than that end radius. At height 60 the knob has radius 27 and is centred 30
		// pixels from that end.
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 3, mPaint);
	}
}
