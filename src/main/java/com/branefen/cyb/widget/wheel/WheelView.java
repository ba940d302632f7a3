/*
 * Draws a vertical wheel of adapter items around currentItem, with lines marking the centre row.
 * Touch drags build up scrollingOffset, and each half row of drag moves currentItem by one through
 * setCurrentItem. That method wraps or clamps the index and tells the change listeners. Releasing
 * resets the offset so the current item snaps to the centre.
 */
package com.branefen.cyb.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel view: shows the items of a WheelAdapter around the current item, which is changed by
 * dragging up or down. Changes go to the OnWheelChangedListeners, drags to the
 * OnWheelScrollListeners.
 */
public class WheelView extends View {
	// 可见的行数
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	/**
	 * This is always an index into the adapter, kept in range by setCurrentItem and setAdapter.
	 */
	private int currentItem = 0;
	private boolean isCyclic = false;
	private String label;
	private int textSize;
	private Paint itemPaint;
	private Paint centerPaint;
	private Paint linePaint;
	// 拖动中未满一行的偏移（像素）
	private float scrollingOffset = 0;
	private float lastY;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setColor(0xff999999);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(0xff333333);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		linePaint = new Paint();
		linePaint.setColor(0xffcccccc);
		// 18 sp is converted to pixels with scaledDensity, so the user's font scale applies.
		setTextSize((int) (18 * context.getResources().getDisplayMetrics().scaledDensity));
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// An index past the new count is pulled back to the last item, and change listeners hear
		// of it. With an empty adapter, setCurrentItem returns early and leaves the index as it
		// was.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * 当前项右侧显示的单位，如“年”
	 */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		itemPaint.setTextSize(textSize);
		centerPaint.setTextSize(textSize);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// The double modulo handles negatives: -1 with 12 items gives 11.
				index = (index % count + count) % count;
			} else {
				// A non-cyclic wheel clamps instead, so 15 with 12 items gives 11.
				index = Math.max(0, Math.min(index, count - 1));
			}
		}
		// Listeners are called only for a real change, after currentItem already holds the new
		// value.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemHeight() {
		// A row is twice the text size, so five visible rows need ten times the text size.
		return textSize * 2;
	}

	private String getItemText(int index) {
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			// Outside the range, a non-cyclic wheel shows nothing there and onDraw skips that row.
			if (!isCyclic || count == 0)
				return null;
			index = (index % count + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 2 : adapter.getMaximumLength();
		int labelLength = label == null ? 0 : label.length();
		// Each character of an item is estimated at 0.6 of the text size and each label character
		// at one. For 54 px text, a length of 4 and a one-character label, the width is 54 × 4.4 ≈
		// 237.
		int width = (int) (textSize * (maxLength * 0.6f + labelLength + 1));
		int height = getItemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null)
			return;
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float cx = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		// half is 3, so seven rows are drawn: one beyond each edge of the five visible, which
		// fills the gap while an offset slides the rows.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = getItemText(currentItem + i);
			if (text == null)
				continue;
			// Adding a third of the text size lowers the baseline so the text sits near the row's
			// middle.
			float y = centerY + i * itemHeight + scrollingOffset + textSize / 3f;
			canvas.drawText(text, cx, y, i == 0 ? centerPaint : itemPaint);
		}
		if (label != null) {
			// centerPaint centres text, so the label is centred half the estimated item width plus
			// 0.6 text size to the right of the middle.
			canvas.drawText(label, cx + textSize * (adapter.getMaximumLength() * 0.3f + 0.6f), centerY + textSize / 3f, centerPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || !isEnabled())
			return true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrollingOffset = 0;
			// The parent is asked not to intercept, so a vertical drag inside a scrolling
			// container stays with the wheel.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += event.getY() - lastY;
			lastY = event.getY();
			int itemHeight = getItemHeight();
			// 偏移每满一行就换一项；到头（非循环）时停住
			while (scrollingOffset > itemHeight / 2f && (isCyclic || currentItem > 0)) {
				scrollingOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollingOffset < -itemHeight / 2f && (isCyclic || currentItem < adapter.getItemsCount() - 1)) {
				scrollingOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// At a non-cyclic end the loops stop, and this clamp keeps the leftover offset within
			// half a row.
			scrollingOffset = Math.max(-itemHeight / 2f, Math.min(scrollingOffset, itemHeight / 2f));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The offset is dropped without animation, so the wheel snaps straight to the current
			// item.
			scrollingOffset = 0;
			invalidate();
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			break;
		}
		return true;
	}
}
