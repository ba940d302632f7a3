package com.branefen.cyb.widget.imageviewer.origin;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 原图分页: a ViewPager that ignores the pointer errors multi-touch can raise while paging.
 */
public class ImageOriginPager extends ViewPager {

	public ImageOriginPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
