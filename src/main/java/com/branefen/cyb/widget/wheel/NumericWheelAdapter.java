/*
 * Presents the ints from minValue to maxValue inclusive as wheel items, each passed through the
 * format. For 1..12 with "%02d" there are 12 items and index 0 is "01".
 */
package com.branefen.cyb.widget.wheel;

/**
 * Numeric wheel adapter: the ints from min to max as text.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	// 格式，如 "%02d"
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		// An index outside 0..count-1 returns null.
		if (index >= 0 && index < getItemsCount()) {
			return String.format(format, minValue + index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// For "%d" on 1990..2100 both ends give 4.
		return Math.max(String.format(format, maxValue).length(), String.format(format, minValue).length());
	}
}
