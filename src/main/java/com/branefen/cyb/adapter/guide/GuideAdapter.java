/*
 * Shows a fixed list of prebuilt image views as ViewPager pages, adding each view to the container
 * when its page is created and removing it when destroyed. The list must not be null, since
 * getCount reads its size directly.
 */
package com.branefen.cyb.adapter.guide;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 引导页: one page per image.
 */
public class GuideAdapter extends PagerAdapter {

	private ArrayList<ImageView> mPages;

	public GuideAdapter(ArrayList<ImageView> pages) {
		this.mPages = pages;
	}

	@Override
	public int getCount() {
		return mPages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mPages.get(position));
		return mPages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
