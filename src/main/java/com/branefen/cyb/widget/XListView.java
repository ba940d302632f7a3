package com.branefen.cyb.widget;

/**
 * Description : 列表下拉刷新/加载更多的监听接口；列表本身用 ZrcListView。
 */
public class XListView {

	/**
	 * 下拉刷新与加载更多的回调，由实现者在 ZrcListView 的 OnStartListener 里调用。
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
