/*
 * Shows a paged list of reports for one status filter, fetched from the server ten at a time.
 * Pull-to-refresh requests from id 0 and replaces the list; load-more requests from the last
 * loaded item's id and appends. Each request carries its refresh-or-load-more flag into a
 * RefreshListData callback, which updates the shared mDataList and the list view's header and
 * footer state. The status comes from the "status" argument and can be changed later through
 * updateHistoryList. A static reference to the latest created instance lets the hosting activity
 * reach it.
 */
package com.branefen.cyb.ui.dreport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branefen.cyb.R;
import com.branefen.cyb.adapter.dreport.DReportListAdapter;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.DReportListItemEntity;
import com.branefen.cyb.entity.DReportListPageEntity;
import com.branefen.cyb.entity.LoginEntityResult;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseFragment;
import com.branefen.cyb.widget.XListView;
import com.branefen.cyb.widget.listview.ZrcListView;
import com.branefen.cyb.widget.listview.ZrcSimpleFooter;
import com.branefen.cyb.widget.listview.ZrcSimpleHeader;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

//历史报单
public class DReportListFrag extends BaseFragment implements XListView.IXListViewListener {
	private ZrcListView mListView;
	private int mStatus;


	private static int PAGESIZE = 10;
	private static int MINID = 0;

	private ArrayList<DReportListItemEntity> mDataList;

	/**
	 * Set in onCreate and never cleared, so it points at the most recently created instance even
	 * after that instance's view is gone.
	 */
	private static DReportListFrag mInstance = null;

	private View mainView;
	private DReportListAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.layout_dreport_list_frag, container, false);
		return mainView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
	}
	
	public ArrayList<DReportListItemEntity> getDataList(){
		return mDataList;
	}
	
	public static DReportListFrag getInstance() {
		return mInstance;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments() must carry an int "status", or this throws; the list is created here, so
		// getDataList returns null before this runs.
		mStatus = getArguments().getInt("status");
		mDataList = new ArrayList<DReportListItemEntity>();
	}

	@Override
	public void setUpViews() {
		mListView = (ZrcListView) mainView.findViewById(R.id.zlv_list_page);
		mListView.setFirstTopOffset((int)(0 * getResources().getDisplayMetrics().density));

		mAdapter = new DReportListAdapter(getActivity(), null , mStatus);
		mListView.setAdapter(mAdapter);
		
		final ZrcSimpleHeader header = new ZrcSimpleHeader(getActivity());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		mListView.setHeadable(header);
		
		final ZrcSimpleFooter footer = new ZrcSimpleFooter(getActivity());
		footer.setCircleColor(0xff33bbee);
		mListView.setFootable(footer);
		mListView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onRefresh();
			}
		});

		mListView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				onLoadMore();
			}
		});
		// The first refresh runs only with a network; without one the list stays empty until the
		// user pulls.
		if (Tools.checkNetworkEnable(getActivity())){
			mListView.refresh();
		}
	}

	@Override
	public void onRefresh() {
		getData(MINID, UP_REFRESH);
	}

	/**
	 * minId is the paging cursor: 0 for a fresh first page, otherwise the id of the last item
	 * already held. Without a network no request is sent and onLoad resets the header or footer
	 * state for the given flag.
	 */
	private void getData(long minId, int flag) {
		if (Tools.checkNetworkEnable(getActivity())) {
			LoginEntityResult loginData = ShareConfig.getLoginResult(getActivity());
			String account = ShareConfig.getUserInfo(getActivity()).getAccount();
			RequestParams params = Params.getReportListRequestPramas(account,
					loginData.getAccessKey(), loginData.getMerchantId(), mStatus, PAGESIZE, minId);
			requestHttp(params, Method.METHOD_DREPORT_LIST_PAGE, DReportListPageEntity.class,
					new RefreshListData(flag));
		} else {
			onLoad(flag);
		}
	}

	private void updateList() {
		mAdapter.updateList(mDataList);
		// This checks the total list size, not the last page's size. For example, 25 loaded items
		// keep load-more enabled, while 7 items stop it.
		if (mDataList.size() < PAGESIZE) {
			mListView.stopLoadMore();
		} else {
			mListView.setLoadMoreSuccess();
		}
	}

	@Override
	public void onLoadMore() {
		// With an empty list there is no cursor id, so load-more does nothing and the footer is
		// left as it is.
		if (mDataList.size() > 0) {
			getData(mDataList.get(mDataList.size() - 1).getId(), DOWN_REFRESH);
		}
	}

	private void onLoad(int flag) {
		if (UP_REFRESH == flag)
		{
			mListView.setRefreshSuccess(getString(R.string.xlistview_load_failed));
		}
		else if (DOWN_REFRESH == flag)
		{
			mListView.stopLoadMore();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Clearing first pushes an empty list to the adapter, which stops load-more because 0 <
	 * PAGESIZE. The refresh then fetches page one with the new status.
	 */
	public void updateHistoryList(int status) {
		mStatus = status;
		mDataList.clear();
		updateList();
		onRefresh();
	}

	/**
	 * 刷新请求后的回调
	 */
	class RefreshListData implements RequestResultCallBack {
		private int myFlag;

		public RefreshListData(int flag) {
			myFlag = flag;
		}

		@Override
		public void onSucess(BaseEntity result, String json) {
			// Only code 0 counts as success. Any other code shows the server message and ends the
			// pending refresh or load-more without touching the data.
			if (result.getCode() == 0) {
				DReportListPageEntity pageResult = (DReportListPageEntity) result;
				if (myFlag == UP_REFRESH) {
					doRefreshUp(pageResult);
					// The header text needs getActivity(), which is null once the fragment is
					// detached, so it is set only while the fragment is added.
					if(isAdded()){
						mListView.setRefreshSuccess(getActivity().getResources().getString(R.string.xlistview_load_sucess));
					}
					mListView.startLoadMore();
				} else if (myFlag == DOWN_REFRESH) {
					doRefreshDown(pageResult);
				}
			} else {
				DReportListFrag.this.doToast(result.getMsg());
				if (myFlag == UP_REFRESH) {
					if(isAdded()){
						mListView.setRefreshSuccess(getActivity().getResources().getString(R.string.xlistview_load_failed));
					}
					mListView.startLoadMore();
				} else if (myFlag == DOWN_REFRESH) {
					mListView.setLoadMoreSuccess();
				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			onLoad(myFlag);
			DReportListFrag.this.doToast(errorMsg);
		}

		/**
		 * An empty or null first page leaves the current items in place. A short page, under ten
		 * items, replaces the list and then immediately requests more from its last id.
		 */
		private void doRefreshUp(DReportListPageEntity pageResult) {
			List<DReportListItemEntity> resultList = pageResult.getResult();
			if (resultList != null && resultList.size() > 0) {
				mDataList.clear();
				mDataList.addAll(resultList);
				if(resultList.size()<PAGESIZE){
					onLoadMore();
				}
				updateList();
			}
		}

		private void doRefreshDown(DReportListPageEntity pageResult) {
			List<DReportListItemEntity> resultList = pageResult.getResult();
			if (resultList != null && resultList.size() > 0) {
				if (resultList.size() > 0) {
					mDataList.addAll(resultList);
					updateList();
				}
			} else {
				// The "no more" toast appears only when over ten items are already loaded. An
				// empty first load-more after a short list just stops the footer quietly.
				if(mDataList.size()>PAGESIZE){
					doToast(R.string.xlistview_footer_no_more);
				}
				mListView.stopLoadMore();
			}
		}
	}


}
