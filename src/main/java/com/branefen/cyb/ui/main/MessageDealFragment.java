/*
 * Shows a paged server list of items for the typeId and bizType given in the fragment arguments,
 * with pull-to-refresh and load-more on a ZrcListView. A refresh asks for the first page with
 * start id 0, and load-more asks for the next 10 after the last held item's id. Both go through
 * getData, and a RefreshListData callback that carries the UP_REFRESH or DOWN_REFRESH flag
 * replaces or appends to dataList, then pushes it to the adapter. Tapping an item opens a detail
 * activity chosen by typeId and bizType. A RESULT_OK reply with an id removes that item from the
 * list.
 */
package com.branefen.cyb.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branefen.cyb.R;
import com.branefen.cyb.adapter.RequestDealAdapter;
import com.branefen.cyb.common.Logger;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.LoginEntityResult;
import com.branefen.cyb.entity.SearchPageEntity;
import com.branefen.cyb.entity.SearchPageItemEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseFragment;
import com.branefen.cyb.ui.jiuyuan.JiuYuanDealResultActivity;
import com.branefen.cyb.ui.jiuyuan.JiuYuanRequestDeal;
import com.branefen.cyb.widget.XListView;
import com.branefen.cyb.widget.listview.ZrcListView;
import com.branefen.cyb.widget.listview.ZrcSimpleFooter;
import com.branefen.cyb.widget.listview.ZrcSimpleHeader;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 请求厂家/4S店处理界面
 */
public class MessageDealFragment extends BaseFragment implements
		XListView.IXListViewListener, ZrcListView.OnItemClickListener {
	private String TAG = getClass().getSimpleName();

	private View mainView;
	private ZrcListView listView;
	private RequestDealAdapter dealAdapter;
	private ArrayList<SearchPageItemEntity> dataList;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult checks only the result
	 * code, not which of these was used.
	 */
	private final int REQUEST_DEAL = 0x1001;
	private final int TOSTORE_DEAL = 0x1002;
	private final int HISTORY_DEAL = 0x1003;
	/**
	 * typeId and bizType select both the server query and which detail screen an item click opens.
	 */
	private int typeId;
	private int bizType;

	/**
	 * Set when a pull starts a refresh and cleared in every refresh outcome, so overlapping pulls
	 * do not send duplicate first-page requests.
	 */
	private boolean isRefreshing = false;
	/**
	 * Set in onCreate to the most recently created fragment and never cleared.
	 */
	private static MessageDealFragment instance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.deal_layout, container, false);
		return mainView;
	}

	public ArrayList<SearchPageItemEntity> getDataList() {
		return dataList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	public static MessageDealFragment getInstance() {
		return instance;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// getArguments() must be non-null; a missing key reads as 0.
		typeId = getArguments().getInt("typeId");
		bizType = getArguments().getInt("bizType");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void setUpViews() {
		initListView();
		dataList = new ArrayList<SearchPageItemEntity>();
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * 更新历史记录
	 * 
	 * @param bizType
	 */
	public void updateHistoryList(int bizType) {
		this.bizType = bizType;
		dataList.clear();
		updateList();
		onRefresh();
	}

	private void initListView() {
		listView = (ZrcListView) mainView.findViewById(R.id.list_view);

		// 设置加载更多的样式（可选）
		final float density = getResources().getDisplayMetrics().density;
		// 设置第一个被ListView理解为多高的时候进行第二次加载
		listView.setFirstTopOffset((int) (0 * density));

		// 下拉刷新样式（可选，但如果没有Header则无法下拉刷新）
		dealAdapter = new RequestDealAdapter(typeId, bizType, getActivity(),
				null);
		listView.setAdapter(dealAdapter);
		// 顶部Header
		ZrcSimpleHeader header = new ZrcSimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		// 设置小圆圈的颜色
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// 尾部Footer（可选，默认无）
		ZrcSimpleFooter footer = new ZrcSimpleFooter(getActivity());
		// 设置小圆圈的颜色
		footer.setCircleColor(0xff33bbee);
		listView.setFootable(footer);

		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				Logger.d(TAG, "setOnRefreshStartListener()");
				Object obj = new Object();
				synchronized (obj) {
					// A pull starts a request only when none is in progress. The flag is cleared
					// when the first page comes back, fails or finds no network.
					if (!isRefreshing) {
						isRefreshing = true;
						MessageDealFragment.this.onRefresh();
						listView.stopLoadMore();
					}
				}

			}
		});

		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				MessageDealFragment.this.onLoadMore();
			}
		});
		// The automatic first load happens only with a network; otherwise the list stays empty
		// until the user pulls.
		if (Tools.checkNetworkEnable(getActivity())) {
			// 设为默认刷新.
			listView.refresh();
		}
	}

	/**
	 * 请求列表数据
	 * 
	 * @param startId
	 *            起始ID
	 * @param flag
	 */
	private void getData(long startId, int flag) {
		// Page size is 10. Without a network no request is sent, and onLoad ends the spinner for
		// this flag straight away.
		if (Tools.checkNetworkEnable(getActivity())) {
			LoginEntityResult loginData = ShareConfig
					.getLoginResult(getActivity());
			String phone = ShareConfig.getUserInfo(getActivity()).getAccount();
			RequestParams param = Params.getSearchPageParams(phone, typeId,
					loginData.getMerchantId(), 10, startId, bizType,
					loginData.getAccessKey());
			requestHttp(param, Method.METHOD_SEARCH_PAGE,
					SearchPageEntity.class, new RefreshListData(flag));
		} else {
			onLoad(flag);
		}

	}

	private void updateList() {
		dealAdapter.updateList(dataList);
		// Fewer than 10 entries means the last page was reached. For example, 7 items calls
		// stopLoadMore, while 10 or more calls setLoadMoreSuccess so the footer can load again.
		if (dataList.size() < 10) {
			listView.stopLoadMore();
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	@Override
	public void onRefresh() {
		Logger.d(TAG, "onRefresh()");
		// Start id 0 asks for the first page.
		getData(0, UP_REFRESH);
	}

	@Override
	public void onLoadMore() {
		// Load-more runs only once at least one full page is held. If the last item's id is 523,
		// then 523 is sent as startId.
		if (dataList.size() >= 10) {
			Logger.d(TAG, "onLoadMore()");
			if (dataList.get(dataList.size() - 1) != null)
				getData(dataList.get(dataList.size() - 1).getId(), DOWN_REFRESH);
			else
				listView.stopLoadMore();
		} else {
			listView.stopLoadMore();
		}
	}

	/**
	 * Ends the loading state when no request was sent or it failed; for a refresh it also clears
	 * isRefreshing and shows the failure text.
	 */
	private void onLoad(int flag) {
		if (flag == UP_REFRESH) {
			isRefreshing = false;
			listView.setRefreshSuccess(getString(R.string.xlistview_load_failed));
		} else if (flag == DOWN_REFRESH) {
			listView.stopLoadMore();
		}

	}

	@SuppressWarnings("unchecked")
	class RefreshListData implements RequestResultCallBack {
		private int mFlag;

		public RefreshListData(int flag) {
			this.mFlag = flag;
		}

		@Override
		public void onSucess(BaseEntity entity, String str) {
			// Code 0 is treated as success; any other code shows the server message as a toast.
			if (entity.getCode() == 0) {
				SearchPageEntity result = (SearchPageEntity) entity;
				if (mFlag == UP_REFRESH) {
					isRefreshing = false;
					doRefreshUp(result);
					// isAdded guards getActivity(), which is null once the fragment is detached.
					if (isAdded())
						listView.setRefreshSuccess(getActivity()
								.getResources()
								.getString(R.string.xlistview_load_sucess));
					// Re-enables the footer after a refresh so load-more can run again.
					listView.startLoadMore();
				} else if (mFlag == DOWN_REFRESH) {
					doRefreshDown(result);
				}
			} else {
				doToast(entity.getMsg());
				if (mFlag == UP_REFRESH) {
					isRefreshing = false;
					if (isAdded())
						listView.setRefreshSuccess(getActivity()
								.getResources()
								.getString(R.string.xlistview_load_failed));
					listView.startLoadMore();
				} else if (mFlag == DOWN_REFRESH) {
					// A failed next page resets the footer to its idle state instead of leaving it
					// loading.
					listView.setLoadMoreSuccess();
				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			onLoad(mFlag);
			doToast(errorMsg);
		}

		private void doRefreshUp(SearchPageEntity result) {
			List<SearchPageItemEntity> list = result.getResult();
			// An empty first page stores a single null entry. Item clicks and removals skip it,
			// and its count of 1 stops load-more.
			dataList.clear();
			if (list != null && list.size() > 0) {
				dataList.addAll(list);
				if (list.size() > 0) {
				}
			} else {
				dataList.add(null);
			}
			updateList();
		}

		/**
		 * A non-empty page is appended. An empty one stops the footer and shows "no more" only
		 * when more than 10 items are already held, that is, after at least one extra page.
		 */
		private void doRefreshDown(SearchPageEntity result) {
			List<SearchPageItemEntity> list = result.getResult();
			if (list != null && list.size() > 0) {
				if (list.size() > 0) {
					dataList.addAll(list);
					updateList();
				}
			} else {
				if (dataList.size() > 10)
					doToast(R.string.xlistview_footer_no_more);
				listView.stopLoadMore();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Defaults to 0 when the returning activity sent no id.
			long id = data.getLongExtra("id", 0);
			removeItemById(id);
		}
	}

	private void removeItemById(long id) {
		if (dataList != null) {
			for (SearchPageItemEntity item : dataList) {
				if (item != null && item.getId() == id) {
					// Breaking right after the removal stops the for-each loop from going on over
					// a list it has just changed, which would throw
					// ConcurrentModificationException.
					dataList.remove(item);
					break;
				}
			}
			dealAdapter.updateList(dataList);
		}

	}

	@Override
	public void onItemClick(ZrcListView parent, View view, int position,
			long id) {
		// Ignores clicks when the list is empty or the clicked entry is the null placeholder for
		// an empty result.
		if (dataList != null && dataList.size() > 0
				&& dataList.get(position) != null) {
			// typeId 2 uses its own pair of screens. For other types, bizType 0 opens request
			// handling, 1 opens the to-store view, and any other value opens history with the
			// whole item.
			if (2 != typeId) {
				if (bizType == 0) {
					SearchPageItemEntity item = dataList.get(position);
					Intent intent = new Intent(getActivity(),
							RequestDealActivity.class);
					intent.putExtra("id", item.getId());
					intent.putExtra("typeId", typeId);
					startActivityForResult(intent, REQUEST_DEAL);
				} else if (bizType == 1)
				// 查看到店详情
				{
					SearchPageItemEntity item = dataList.get(position);
					Intent intent = new Intent(getActivity(),
							ToStoreDealActivity.class);
					intent.putExtra("id", item.getId());
					intent.putExtra("typeId", typeId);
					startActivityForResult(intent, TOSTORE_DEAL);
				} else
				// 查看历史记录详情
				{
					SearchPageItemEntity item = dataList.get(position);
					Intent intent = new Intent(getActivity(),
							ResultDealActivity.class);
					intent.putExtra("item", item);
					intent.putExtra("typeId", typeId);
					startActivityForResult(intent, HISTORY_DEAL);
				}

			} else {
				if (bizType == 0) {
					SearchPageItemEntity item = dataList.get(position);
					Intent intent = new Intent(getActivity(),
							JiuYuanRequestDeal.class);
					intent.putExtra("id", item.getId());
					intent.putExtra("typeId", typeId);
					startActivityForResult(intent, REQUEST_DEAL);
					// Stores the map open mode "FIRST_COME_IN" in ShareConfig right after the
					// request screen is launched.
					ShareConfig.setMapOpenMode(getActivity(),
							"FIRST_COME_IN");
				} else {
					SearchPageItemEntity item = dataList.get(position);
					Intent intent = new Intent(getActivity(),
							JiuYuanDealResultActivity.class);
					intent.putExtra("item", item);
					intent.putExtra("typeId", typeId);
					startActivityForResult(intent, HISTORY_DEAL);
				}

			}
		}
	}

}
