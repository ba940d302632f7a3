package com.branefen.cyb.adapter.jiuyuan;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.branefen.cyb.entity.SearchPageItemEntity;
import com.branefen.cyb.widget.viewpager.ViewPagerItemView;
import com.branefen.cyb.widget.viewpager.ViewPagerItemView.IGetAddress;
import com.branefen.cyb.widget.viewpager.ViewPagerItemView.IRoute;

import java.util.ArrayList;

/**
 * 救援地图底部的卡片，一个求援一页。The pages are built with the map activity as context, since a page reads the
 * activity's source when its detail area is tapped.
 */
public class MapDetailAdapter extends PagerAdapter {

	private Context mContext;
	private ArrayList<SearchPageItemEntity> mDataList;

	private IGetAddress getAddressInstance;
	private IRoute routeInstance;

	public MapDetailAdapter(Context context, ArrayList<SearchPageItemEntity> dataList) {
		this.mContext = context;
		this.mDataList = dataList;
	}

	public ArrayList<SearchPageItemEntity> getDataList() {
		return mDataList;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewPagerItemView view = new ViewPagerItemView(mContext);
		// setData asks for the address at once, so both callbacks go in first.
		view.setGetAddressInstance(getAddressInstance);
		view.setRouteInstance(routeInstance);
		view.setData(mDataList.get(position), position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// 每次notifyDataSetChanged都重建页面，显示新的地址和距离
		return POSITION_NONE;
	}

	/**
	 * 注册逆地址搜索实例
	 */
	public void setGetAddressInstance(IGetAddress getAddressInstance) {
		this.getAddressInstance = getAddressInstance;
	}

	/**
	 * 注册路径规划实例
	 */
	public void setRouteInstance(IRoute routeInstance) {
		this.routeInstance = routeInstance;
	}
}
