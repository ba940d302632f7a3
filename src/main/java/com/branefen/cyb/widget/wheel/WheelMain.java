/*
 * Sets up the year, month, day, hour and minute wheels of a layout. It then keeps the day range
 * matched to the chosen year and month and formats the selection. initDateTimePicker must run
 * before getTime, because it finds and fills the wheels.
 */
package com.branefen.cyb.widget.wheel;

import android.view.View;

import com.branefen.cyb.R;

import java.util.Calendar;

/**
 * Description : 日期时间选择器，控制 R.layout.timepicker 里的年、月、日（和时、分）滚轮。
 * 日的范围随年、月变化。getTime() 返回 "yyyy-MM-dd HH:mm"。
 */
public class WheelMain {
	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	// 为 true 时显示时、分
	private boolean hasSelectTime;
	// 屏幕高度，决定滚轮字号；须在 initDateTimePicker 之前设置
	public int screenheight;

	public WheelMain(View view, boolean hasSelectTime) {
		this.view = view;
		this.hasSelectTime = hasSelectTime;
	}

	/**
	 * @param month 0 起（Calendar.MONTH）
	 */
	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		wv_year = (WheelView) view.findViewById(R.id.year);
		// There are 111 years, and the year wheel is not cyclic, so a year outside them clamps to
		// 1990 or 2100.
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "%d"));
		wv_year.setLabel(view.getContext().getString(R.string.wheel_year));
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		wv_month.setCyclic(true);
		wv_month.setLabel(view.getContext().getString(R.string.wheel_month));
		// This runs before any listener is added, so setting the first items does not rebuild the
		// day wheel.
		wv_month.setCurrentItem(month);

		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// setCyclic runs before the adapter here; either order works because setCyclic only stores
		// the flag and repaints.
		wv_day.setAdapter(new NumericWheelAdapter(1, getDays(year, month), "%02d"));
		wv_day.setLabel(view.getContext().getString(R.string.wheel_day));
		wv_day.setCurrentItem(day - 1);

		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wv_hours.setCyclic(true);
		wv_hours.setLabel(view.getContext().getString(R.string.wheel_hour));
		wv_hours.setCurrentItem(h);

		wv_mins = (WheelView) view.findViewById(R.id.min);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setLabel(view.getContext().getString(R.string.wheel_minute));
		wv_mins.setCurrentItem(m);

		// 年、月变化时，日的范围跟着变
		OnWheelChangedListener dateListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int days = getDays(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem());
				// A fresh adapter makes WheelView clamp the day. For example, the 31st (index 30)
				// becomes index 27 when February 2023 has 28 days, and that change reaches the day
				// wheel's listeners.
				wv_day.setAdapter(new NumericWheelAdapter(1, days, "%02d"));
			}
		};
		wv_year.addChangingListener(dateListener);
		wv_month.addChangingListener(dateListener);

		if (!hasSelectTime) {
			// The hour and minute wheels are only hidden, not removed, and getTime then reports
			// 00:00.
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}

		// 按屏幕高度设置字号
		if (screenheight > 0) {
			// Integer division comes first: a 1920 px screen gives 19 × 3 = 57.
			int textSize = (screenheight / 100) * 3;
			wv_year.setTextSize(textSize);
			wv_month.setTextSize(textSize);
			wv_day.setTextSize(textSize);
			wv_hours.setTextSize(textSize);
			wv_mins.setTextSize(textSize);
		}
	}

	private int getDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time so only year and month decide the result. Month 1 of 2024
		// is February, which gives 29.
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 选中的时间，格式 "yyyy-MM-dd HH:mm"（月份从 1 起）
	 */
	public String getTime() {
		// Year index 34, month index 1 and day index 28 give "2024-02-29 HH:mm".
		return String.format("%d-%02d-%02d %02d:%02d",
				wv_year.getCurrentItem() + START_YEAR,
				wv_month.getCurrentItem() + 1,
				wv_day.getCurrentItem() + 1,
				hasSelectTime ? wv_hours.getCurrentItem() : 0,
				hasSelectTime ? wv_mins.getCurrentItem() : 0);
	}
}
