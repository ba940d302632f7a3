/*
 * Lists the merchant's orders page by page in a pull-to-refresh list and lets the user open or
 * delete them. setUpViews builds the adapter and a CommonListViewBuilder that drives loading
 * through the config callbacks. requestHttp asks for a page of 10, and getDataList pulls the rows
 * from the reply and advances currPage. Tapping a row opens ServBaoyangDetailActivity with the
 * order id. A long press on a deletable row asks for confirmation, then delete sends the request
 * and deleteCallBack refreshes the list on success.
 */
package com.branefen.cyb.ui.serv_chk.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.branefen.cyb.ui.serv_chk.adapter.ServBaoyangListAdapter;
import com.branefen.cyb.ui.serv_chk.model.DeleteOrderResultModel;
import com.branefen.cyb.ui.serv_chk.model.GetOrderPageModel;
import com.branefen.cyb.ui.serv_chk.model.GetOrderPageResultModel_out;
import com.branefen.cyb.ui.special.listview.CommonListViewBuilder;
import com.branefen.cyb.widget.listview.ZrcListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

/**
 * 已报养服务列表页面
 * 
 * @category 已报养服务列表页面
 */
public class ServBaoyangListFragment extends BaseFragment implements
		View.OnClickListener {
	private BaseFragmentActivity mContext;
	
	private View mainView;
	
	private ZrcListView listview;
	
	CommonListViewBuilder<GetOrderPageModel> listViewBuilder;

	ServBaoyangListAdapter adapter;
	
	/**
	 * Next page to request, starting at 1. It is reset on refresh and moved forward by
	 * getDataList.
	 */
	private int currPage = 1;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hosting activity must be a BaseFragmentActivity, otherwise this cast throws
		// ClassCastException.
		mContext = (BaseFragmentActivity) getActivity();
		mainView = inflater.inflate(R.layout.serv_chk_order_list, null);
		return mainView;
	}

	@Override
	public void setUpViews() {
		listview = (ZrcListView) mainView.findViewById(R.id.zlv_list_page);
		
		ArrayList<GetOrderPageModel> list = new ArrayList<GetOrderPageModel>();
		adapter = new ServBaoyangListAdapter(mContext, list);
		
		adapter.setClickListener(new ServBaoyangListAdapter.ClickListener() {
			
			@Override
			public void onItemLongClick(int position, boolean isEnable) {
				// isEnable comes from the adapter. When it is false the order is in service or
				// awaiting payment, and only a toast appears instead of the delete dialog.
				if(isEnable){
					showDeleteDialog(position);
				}else{
					doToast("不能删除“服务中”或“待支付”状态的订单");
				}
			}

			@Override
			public void onItemClick(int position) {
				// 防止双击
				if (!Tools.isFastDoubleClick()) {
					Bundle extras = new Bundle();
					// Only the id is passed, so the detail screen reads flag 0 and hides its
					// confirm button.
					extras.putString("id", String.valueOf(listViewBuilder.getDataList().get(position).getId()));
					NavigatorUtil.startActivity(mContext,
							ServBaoyangDetailActivity.class, extras);
				}
			}
		});
		
		// Uses config, which is assigned in its field initializer and so is already set when
		// setUpViews runs.
		listViewBuilder = new CommonListViewBuilder<GetOrderPageModel>(
				mContext, adapter, list, listview, config);
	}
	
	CommonListViewBuilder.ListViewConfigure<GetOrderPageModel> config = new CommonListViewBuilder.ListViewConfigure<GetOrderPageModel>() {

		@Override
		public void requestHttp(RequestResultCallBack refreshListData,
				ArrayList<GetOrderPageModel> datalist, int type) {

			UserInfo userInfo = ShareConfig.getUserInfo(mContext);
			String accessKey = ShareConfig.getLoginResult(mContext).getAccessKey();
			String merchantId = ShareConfig.getLoginResult(mContext).getMerchantId();
			
			// A pull-down refresh starts again at page 1; other loads keep the page that
			// getDataList left.
			if (CommonListViewBuilder.UP_REFRESH == type) {
				currPage = 1;
			}
			
			RequestParams params = Params.getOrderPage(userInfo.getAccount(), accessKey, merchantId, currPage, 10);
			ServBaoyangListFragment.this.requestHttp(params, Method.METHOD_GET_ORDER_PAGE,
					GetOrderPageResultModel_out.class, refreshListData);
		}

		@Override
		public ArrayList<GetOrderPageModel> getDataList(
				BaseEntity pageResult) {
			// Saves the server's current page plus one, so a reply for page 3 makes the next load
			// ask for page 4.
			currPage = ((GetOrderPageResultModel_out) pageResult).getResult().getCurrentPage()+1;
			return ((GetOrderPageResultModel_out) pageResult).getResult().getResultSet();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			mContext.finish();
			mContext.startOutAnimation();
			break;
		default:
			break;
		}
	}
	
	private void showDeleteDialog(final int position) {
		new AlertDialog.Builder(mContext)
				.setTitle("系统提示")
				.setMessage("是否删除该工单？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								delete(position);
								dialog.dismiss();
							}
						})
				.setNegativeButton("返回",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	}
	
	private void delete(int position){
		UserInfo userInfo = ShareConfig.getUserInfo(mContext);
		String accessKey = ShareConfig.getLoginResult(mContext).getAccessKey();
		String merchantId = ShareConfig.getLoginResult(mContext).getMerchantId();
		
		// The id is looked up by position in the builder's current data list, which must still
		// match the row the user long-pressed.
		RequestParams params = Params.deleteCode(userInfo.getAccount(), accessKey, merchantId,listViewBuilder.getDataList().get(position).getId());
		requestHttp(params, Method.METHOD_DELETE_ORDER,
				DeleteOrderResultModel.class, deleteCallBack);
	}
	
	RequestResultCallBack deleteCallBack  = new RequestResultCallBack() {
		
		@Override
		public void onSucess(BaseEntity result, String json) {
			// Only code 0 is acted on, with a toast and a list refresh so the deleted row goes
			// away.
			if(result.getCode()==0){
				doToast("删除成功");
				listview.refresh();
			}
		}
		
		@Override
		public void onFailure(int errorCode, String errorMsg) {
			doToast( errorMsg);
		}
	};
	

}
