/*
 * Shows the order list in pages through a CommonListViewBuilder, which owns the data and calls
 * back into config. config.requestHttp builds a request for currPage with a page size of 10, using
 * login values from ShareConfig. config.getDataList pulls the rows from the response and moves
 * currPage to the page after the one returned. Tapping a row opens ServOrderDetailActivity with
 * that row's id.
 */
package com.branefen.cyb.ui.serv_chk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branefen.cyb.R;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.NavigatorUtil;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseFragment;
import com.branefen.cyb.ui.base.BaseFragmentActivity;
import com.branefen.cyb.ui.serv_chk.adapter.ServOrderListAdapter;
import com.branefen.cyb.ui.serv_chk.model.GetServPageModel;
import com.branefen.cyb.ui.serv_chk.model.GetServPageResultModel_out;
import com.branefen.cyb.ui.special.listview.CommonListViewBuilder;
import com.branefen.cyb.widget.listview.ZrcListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class ServOrderListFragment extends BaseFragment implements View.OnClickListener{
	
	private View mainView;
	private ZrcListView listview;
	private BaseFragmentActivity mContext;
	/**
	 * One-based number of the next page to request; it is reset to 1 on pull-down refresh and
	 * advanced after each response.
	 */
	private int currPage=1;

	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = (BaseFragmentActivity) getActivity();
		mainView = inflater.inflate(R.layout.serv_chk_order_list, null);
		return mainView;
	}
	ServOrderListAdapter adapter;
	@Override
	public void setUpViews() {
		listview = (ZrcListView) mainView.findViewById(R.id.zlv_list_page);
		ArrayList<GetServPageModel> list = new ArrayList<GetServPageModel>();

		adapter = new ServOrderListAdapter(mContext, list);
		adapter.setClickListener(new ServOrderListAdapter.ClickListener() {

			@Override
			public void onItemLongClick(int position, boolean isEnable) {

			}

			@Override
			public void onItemClick(int position) {
				// Taps that Tools.isFastDoubleClick reports as too quick are dropped, so a double
				// tap does not open the detail screen twice.
				if (!Tools.isFastDoubleClick()) {
					Bundle bundle = new Bundle();
					// Reads the row from the builder's data list by adapter position and passes
					// its id as a string under the "id" key, which ServOrderDetailActivity reads.
					bundle.putString("id", String.valueOf(listViewBuilder.getDataList().get(position).getId()));
					NavigatorUtil.startActivity(mContext, ServOrderDetailActivity.class, bundle);
				}
			}
		});
		
		listViewBuilder = new CommonListViewBuilder<GetServPageModel>(
				mContext, adapter, list, listview, config);
	}
	CommonListViewBuilder<GetServPageModel> listViewBuilder;
	
	CommonListViewBuilder.ListViewConfigure<GetServPageModel> config=new CommonListViewBuilder.ListViewConfigure<GetServPageModel>() {

		@Override
		public void requestHttp(RequestResultCallBack refreshListData,
				ArrayList<GetServPageModel> datalist, int type) {
			
			UserInfo currentUser = ShareConfig.getUserInfo(mContext);
			String accessKey = ShareConfig.getLoginResult(mContext).getAccessKey();
			String merchantId = ShareConfig.getLoginResult(mContext).getMerchantId();
			
			// Only UP_REFRESH restarts at page 1; other types keep the page set by the previous
			// getDataList, so loading more continues where the last response ended.
			if(CommonListViewBuilder.UP_REFRESH==type)
			{				
				currPage=1;				
			}
			RequestParams params = Params.getOrderPage(currentUser.getAccount(), accessKey,merchantId, currPage, 10);

			ServOrderListFragment.this.requestHttp(params, Method.METHOD_GET_SERV_PAGE, GetServPageResultModel_out.class, refreshListData);
		}
		
		@Override
		public ArrayList<GetServPageModel> getDataList(BaseEntity basemodel) {

			// Uses the server's page number rather than counting locally: a response with
			// currentPage 3 makes the next request ask for page 4.
			currPage = ((GetServPageResultModel_out) basemodel).getResult().getCurrentPage()+1;
			return ((GetServPageResultModel_out) basemodel).getResult().getResultSet();
		}
	};


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:	
			mContext.finish();
			mContext.startOutAnimation();
			break;
		}
		
	}
	
}
