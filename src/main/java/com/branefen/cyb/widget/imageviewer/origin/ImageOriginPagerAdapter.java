/*
 * Pager adapter that builds one ImageView per URL, filling the page with the image fitted to its
 * centre, and passes it to UILAgent for loading. The page object is the view itself, so
 * destroyItem simply removes it from the container.
 */
package com.branefen.cyb.widget.imageviewer.origin;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branefen.cyb.widget.imagecachev2.UILAgent;

import java.util.List;

/**
 * 原图分页: one page per image URL, loaded through UILAgent (progress while loading, a tap
 * reloads after a failure).
 */
public class ImageOriginPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<String> mOrigins;

	public ImageOriginPagerAdapter(Context context, List<String> origins) {
		this.mContext = context;
		this.mOrigins = origins;
		// The loader is initialised each time an adapter is constructed, before any page asks
		// UILAgent to show an image.
		UILAgent.initImageLoader(context);
	}

	@Override
	public int getCount() {
		return mOrigins.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		UILAgent.showImageAdvanced(mOrigins.get(position), imageView, null, mContext);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
