/*
 * Builds one full-size image page per ad for a ViewPager. Each banner is taken only from the
 * shared in-memory picture cache, so a banner not yet downloaded shows as an empty page. Touch
 * events are passed on without being consumed, which lets the same tap also reach the click
 * listener. Because getItemPosition always answers POSITION_NONE, a notifyDataSetChanged after a
 * download or a setData rebuilds every page and picks up newly cached banners.
 */
package com.branefen.cyb.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branefen.cyb.common.ImageUtils;
import com.branefen.cyb.entity.AdsItemEntity;

import java.util.List;

/**
 * 广告位: one page per ad showing its banner from the ImageUtils cache. Touches are handed to
 * ITouchDeal (they pause the rotation), a tap to IOnClickDeal.
 */
public class AdsPagerAdapter extends PagerAdapter {

	private Context mContext;
	private List<AdsItemEntity> mDataList;
	/**
	 * Created with a null handler: here it is only used to look pictures up in the cache.
	 */
	private ImageUtils mImageUtils = new ImageUtils(null);
	private ITouchDeal mITouchDeal;
	private IOnClickDeal mIOnClickDeal;

	public AdsPagerAdapter(Context context, List<AdsItemEntity> list) {
		this.mContext = context;
		this.mDataList = list;
	}

	public void setData(List<AdsItemEntity> list) {
		this.mDataList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages rather than failing.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageBitmap(mImageUtils.getImageFromUrl(mDataList.get(position).getBannerUrl(), position));
		imageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mITouchDeal != null) {
					mITouchDeal.onITouch(event);
				}
				// Returning false leaves the event unconsumed, so the view still turns the tap
				// into a click.
				return false;
			}
		});
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIOnClickDeal != null) {
					mIOnClickDeal.onIClick();
				}
			}
		});
		container.addView(imageView);
		// The same view that was added is returned, so the identity check in isViewFromObject
		// matches it.
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// 刷新时重建所有页面
		return POSITION_NONE;
	}

	public void setITouchDealInstance(ITouchDeal touchDeal) {
		this.mITouchDeal = touchDeal;
	}

	public void setIOnClickDealInstance(IOnClickDeal onClickDeal) {
		this.mIOnClickDeal = onClickDeal;
	}

	public interface ITouchDeal {
		void onITouch(MotionEvent e);
	}

	public interface IOnClickDeal {
		void onIClick();
	}
}
