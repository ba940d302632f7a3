/*
 * A ListView with pull-to-refresh through a ZrcSimpleHeader and load-more through a
 * ZrcSimpleFooter. onTouchEvent drives the header: the pulled height is half the finger travel,
 * and releasing at or past refreshHeight calls refresh(), which notifies the refresh listener.
 * setRefreshSuccess shows a message and collapses the header later. An internal scroll listener
 * calls checkLoadMore when the last row is visible, and the loadMoreOn and loadingMore flags limit
 * how often the load-more listener runs.
 */
package com.branefen.cyb.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Description : 带下拉刷新（ZrcSimpleHeader）和加载更多（ZrcSimpleFooter）的 ListView。
 * 下拉超过头部高度后松开即开始刷新；加载更多开启时，列表滑到底部就通知一次，
 * 直到 setLoadMoreSuccess() 才会再次通知，stopLoadMore() 关闭并隐藏尾部。
 */
public class ZrcListView extends ListView {

	/**
	 * 刷新或加载更多开始时的回调
	 */
	public interface OnStartListener {
		void onStart();
	}

	/**
	 * 行点击回调，position 是数据位置（不含头部）
	 */
	public interface OnItemClickListener {
		void onItemClick(ZrcListView parent, View view, int position, long id);
	}

	private ZrcSimpleHeader header;
	private ZrcSimpleFooter footer;
	private ListAdapter dataAdapter;
	private OnStartListener onRefreshStart;
	private OnStartListener onLoadMoreStart;
	// 加载更多：开启且未在加载中时，滑到底部才通知
	private boolean loadMoreOn = false;
	private boolean loadingMore = false;
	private int refreshHeight;
	private float downY = -1;

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 50 dp, for example 100 pixels at density 2; the pulled header height must reach this for
		// a release to start a refresh.
		refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount includes headers and the footer; for example, first 10, visible 5
				// and total 15 means the end is on screen.
				if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					checkLoadMore();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		dataAdapter = adapter;
		super.setAdapter(adapter);
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With one header, list position 3 is data position 2; the header itself and the
				// footer fall outside the range and are dropped.
				int dataPosition = position - getHeaderViewsCount();
				if (listener != null && dataAdapter != null && dataPosition >= 0
						&& dataPosition < dataAdapter.getCount()) {
					listener.onItemClick(ZrcListView.this, view, dataPosition, id);
				}
			}
		});
	}

	/**
	 * 第一行距顶部的偏移
	 */
	public void setFirstTopOffset(int offset) {
		// Without clipping, rows scrolled into the padding stay visible instead of being cut off
		// at the offset.
		setClipToPadding(false);
		setPadding(getPaddingLeft(), offset, getPaddingRight(), getPaddingBottom());
	}

	public void setHeadable(ZrcSimpleHeader header) {
		if (this.header != null) {
			removeHeaderView(this.header);
		}
		this.header = header;
		addHeaderView(header);
	}

	public void setFootable(ZrcSimpleFooter footer) {
		if (this.footer != null) {
			removeFooterView(this.footer);
		}
		this.footer = footer;
		// A footer added after startLoadMore starts out visible; one added before it stays at
		// height 0.
		footer.setShown(loadMoreOn);
		addFooterView(footer);
	}

	public void setOnRefreshStartListener(OnStartListener listener) {
		onRefreshStart = listener;
	}

	public void setOnLoadMoreStartListener(OnStartListener listener) {
		onLoadMoreStart = listener;
	}

	/**
	 * 由代码开始一次刷新：显示头部并通知刷新监听
	 */
	public void refresh() {
		if (header != null) {
			header.setState(ZrcSimpleHeader.STATE_REFRESHING, null);
			header.setShowHeight(refreshHeight);
		}
		if (onRefreshStart != null) {
			onRefreshStart.onStart();
		}
	}

	/**
	 * 刷新结束，头部短暂显示 msg 后收起；没有正在进行的刷新时不做任何事
	 */
	public void setRefreshSuccess(String msg) {
		if (header != null && header.getState() == ZrcSimpleHeader.STATE_REFRESHING) {
			header.setState(ZrcSimpleHeader.STATE_MSG, msg);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					// Collapses only if nothing changed the header during the 800 ms, so a new
					// pull or refresh started in the meantime is not undone.
					if (header.getState() == ZrcSimpleHeader.STATE_MSG) {
						header.setState(ZrcSimpleHeader.STATE_PULL, null);
						header.setShowHeight(0);
					}
				}
			}, 800);
		}
	}

	/**
	 * 开启加载更多
	 */
	public void startLoadMore() {
		loadMoreOn = true;
		// Clearing loadingMore lets the next scroll to the bottom trigger at once, even if an
		// earlier load never reported success.
		loadingMore = false;
		if (footer != null)
			footer.setShown(true);
	}

	/**
	 * 关闭加载更多并隐藏尾部（没有更多数据）
	 */
	public void stopLoadMore() {
		loadMoreOn = false;
		loadingMore = false;
		if (footer != null)
			footer.setShown(false);
	}

	/**
	 * 一次加载更多结束，可以进行下一次
	 */
	public void setLoadMoreSuccess() {
		loadingMore = false;
	}

	private void checkLoadMore() {
		if (loadMoreOn && !loadingMore && onLoadMoreStart != null
				&& dataAdapter != null && dataAdapter.getCount() > 0) {
			// Set before posting so that further scroll callbacks in the same pass do not queue
			// more notifications.
			loadingMore = true;
			// 在布局过程中被调用，回调放到下一轮消息里执行
			post(new Runnable() {
				@Override
				public void run() {
					// Checked again because stopLoadMore may run between posting and running.
					if (loadMoreOn && loadingMore)
						onLoadMoreStart.onStart();
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 刷新进行中不再响应下拉；刷新结果提示显示期间可以再次下拉
		if (header == null || header.getState() == ZrcSimpleHeader.STATE_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// No DOWN was recorded, for instance when the gesture began while a refresh was
			// running, so the first move becomes the start point.
			if (downY < 0)
				downY = ev.getY();
			float dy = ev.getY() - downY;
			// 收起的头部高度为 0，第一行数据在顶部即为到顶
			boolean atTop = getFirstVisiblePosition() <= getHeaderViewsCount()
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
			// Once the header shows any height, the pull keeps following the finger even if the
			// rows moved, and moving back toward the start point shrinks it.
			if (dy > 0 && (atTop || header.getShowHeight() > 0)) {
				if (header.getShowHeight() == 0) {
					// 开始下拉：让列表自身放弃这次点击/滚动
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				// Half the finger travel: at density 2, a 240 pixel drag gives 120, which is above
				// the 100 pixel threshold, so the header shows the release state.
				int height = (int) (dy / 2);
				header.setState(height >= refreshHeight ? ZrcSimpleHeader.STATE_RELEASE
						: ZrcSimpleHeader.STATE_PULL, null);
				header.setShowHeight(height);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (header.getShowHeight() > 0) {
				// A cancelled gesture never refreshes; it only collapses the header.
				if (header.getShowHeight() >= refreshHeight && ev.getAction() == MotionEvent.ACTION_UP) {
					refresh();
				} else {
					header.setShowHeight(0);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
