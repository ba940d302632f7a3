/*
 * Splits a device list into ViewPager pages of four, each page a DevPagerItemView. Each page gets
 * its slice of the list, the absolute indexes of the slice's first and last devices, the selected
 * slot within the page and the choose-device callback. getItemPosition returns POSITION_NONE, so
 * after notifyDataSetChanged every page is rebuilt from the current data, selection and callback.
 * setData and setSeletedIndex only store their values and do not notify.
 */
package com.branefen.cyb.adapter.dreport;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.branefen.cyb.entity.DevRepDeviceEntity;
import com.branefen.cyb.widget.viewpager.DevPagerItemView;
import com.branefen.cyb.widget.viewpager.DevPagerItemView.IChooseDevice;

import java.util.ArrayList;

public class DevPagerAdapter extends PagerAdapter {

	private static int DEFAULT_SELETED_INDEX = 0;
	private static int DEVICES_PER_PAGE = 4;

	private Context mContext;
	private ArrayList<DevRepDeviceEntity> mPagerDataList;

	private IChooseDevice chooseDeviceInstance;

	private int mSeletedIndex;

	public DevPagerAdapter(Context context,
			ArrayList<DevRepDeviceEntity> mPagerDataList) {
		this.mContext = context;
		this.mPagerDataList = mPagerDataList;
		this.mSeletedIndex = DEFAULT_SELETED_INDEX;
	}

	public void setData(ArrayList<DevRepDeviceEntity> mPagerDataList) {
		this.mPagerDataList = mPagerDataList;
	}

	@Override
	public int getCount() {
		// Ceiling of size divided by four: 9 devices give 2 + 1 = 3 pages, 8 give 2, and 0 give 0.
		return mPagerDataList == null ? 0
				: (mPagerDataList.size() / DEVICES_PER_PAGE + (mPagerDataList
						.size()
						% DEVICES_PER_PAGE == 0 ? 0 : 1));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		DevPagerItemView itemView = new DevPagerItemView(mContext);
		itemView.setChooseDeviceInstance(this.chooseDeviceInstance);
		int begin = position * DEVICES_PER_PAGE;
		// The last page ends at the list size; with 9 devices, page 2 gets begin 8 and end 9.
		int end = position + 1 < this.getCount() ? ((position + 1) * DEVICES_PER_PAGE)
				: this.mPagerDataList.size();
		// Converts the absolute selection to a slot on this page, or -1 when it lies on another
		// page; selection 5 on page 1 (begin 4, end 8) gives slot 1.
		int seletedIndex = begin <= this.mSeletedIndex
				&& this.mSeletedIndex < end ? this.mSeletedIndex
				% DEVICES_PER_PAGE : -1;
		// subList is a view backed by mPagerDataList, not a copy, and end - 1 is passed as the
		// inclusive last index.
		itemView.setData(this.mPagerDataList.subList(begin, end), begin, end - 1,
				seletedIndex);
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	/**
	 * Removes the page view added in instantiateItem, casting the container to ViewPager.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public void setChooseDeviceInstance(IChooseDevice chooseDeviceInstance) {
		this.chooseDeviceInstance = chooseDeviceInstance;
	}

	/**
	 * An absolute index into the whole list; it only affects pages built afterwards, for example
	 * after notifyDataSetChanged.
	 */
	public void setSeletedIndex(int seletedIndex) {
		this.mSeletedIndex = seletedIndex;
	}

}
