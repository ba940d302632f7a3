/*
 * Shows the recorded outcome of one request, read-only: it fetches the details for the id of the
 * item passed in and fills the fields when the reply arrives. A success (state 1) shows the booked
 * time and whether the customer came to the store, with either the store time or the miss reason.
 * A failure (state 2) shows the failure reason and hides the store row. The only user actions are
 * going back and, once the details are loaded, dialing the customer.
 */
package com.branefen.cyb.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.RequestDealDetail;
import com.branefen.cyb.entity.RequestDealDetailResult;
import com.branefen.cyb.entity.SearchPageItemEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseActivity;
import com.lidroid.xutils.http.RequestParams;

public class ResultDealActivity extends BaseActivity implements RequestResultCallBack, View.OnClickListener {

	/**
	 * List item passed in the intent under "item"; only its id is used, to request the details.
	 */
	private SearchPageItemEntity item;
	private TextView name;
	private TextView reqTime;
	private TextView reqChannel;
	private TextView mobile;
	private TextView brandSeri;
	private TextView sex;
	/**
	 * Null until the detail reply arrives; dialing checks for it.
	 */
	private RequestDealDetailResult detail;
	private TextView remarkEdit;
	private TextView reqDealTime;
	private TextView isToShop;
	private ImageView reqDealIcon;
	private TextView type;
	/**
	 * Selects the type label shown; a value outside 1 to 5 leaves the label as laid out.
	 */
	private int typeId;
	private TextView toShopTime;
	private ImageView toStoreIcon;
	private LinearLayout toStoreTime;
	private TextView tvCarNumber;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item = (SearchPageItemEntity)getIntent().getExtras().get("item");
		typeId = getIntent().getExtras().getInt("typeId");
		setContentView(R.layout.dealresult_layout);
		setHandEnable(true);
	}

	@Override
	public void setUpViews() {
		TextView title = (TextView)findViewById(R.id.tv_title);
		title.setText(R.string.deal_result);
		
		name = (TextView)findViewById(R.id.tv_name);
		reqTime = (TextView)findViewById(R.id.tv_time);
		reqChannel = (TextView)findViewById(R.id.tv_source);
		mobile = (TextView)findViewById(R.id.tv_mobile);
		brandSeri = (TextView)findViewById(R.id.tv_cartype);
		sex = (TextView)findViewById(R.id.tv_sex);
		remarkEdit = (TextView)findViewById(R.id.tv_remark);
		reqDealTime = (TextView)findViewById(R.id.tv_result_time);
		isToShop = (TextView)findViewById(R.id.isToStore);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.play_mobile).setOnClickListener(this);
		type = (TextView)findViewById(R.id.type);
		toShopTime = (TextView)findViewById(R.id.tv_deal_time);
		reqDealIcon = (ImageView)findViewById(R.id.iv_request_stat);
		toStoreIcon = (ImageView)findViewById(R.id.iv_tostore_stat);
		toStoreTime = (LinearLayout)findViewById(R.id.ll_tostore_time);
		tvCarNumber = (TextView)findViewById(R.id.tv_car_number);
		
		// No draft is read here; the details are always fetched.
		getData();
	}
	
	private void getData(){
		// With no network nothing is requested, and the page stays empty.
		if(Tools.checkNetworkEnable(this)){
			showLoadingDialog(null);
			UserInfo userInfo = ShareConfig.getUserInfo(this);
			String accessKey = ShareConfig.getLoginResult(this).getAccessKey();
			RequestParams param = Params.getRequestDealDetailParams(userInfo.getAccount(), item.getId(), accessKey);
			requestHttp(param, Method.METHOD_REQUEST_DETAIL, RequestDealDetail.class, this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			startOutAnimation();
			break;
			
		case R.id.play_mobile:
			if (null != detail)
				toDial(detail.getMobile());
			else
				doToast(R.string.no_mobile);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onSucess(BaseEntity result, String json) {
		closeLoadingDialog();
		// Code 0 with a RequestDealDetail fills the page; code 0 with any other entity type is
		// shown as a successful commit and closes the page; any nonzero code shows the server's
		// message.
		if (result.getCode() == 0){
			if (result instanceof RequestDealDetail){
				setDetailData((RequestDealDetail)result);
			}
			else {
				doToast(R.string.t_commit_sucess);
				finish();
			}
		}
		else {
			doToast(result.getMsg());
		}
	}
	
	@Override
	public void onFailure(int errorCode, String errorMsg) {
		closeLoadingDialog();
		doToast(errorMsg);
	}
	
	private void setDetailData(RequestDealDetail result){
		// An empty result can still arrive with code 0, so the server's message is shown and the
		// page stays empty.
		if (null == result.getResult() || result.getResult().size() <= 0){
			doToast(result.getMsg());
		}
		else {
			detail = result.getResult().get(0);
			name.setText(detail.getUserName());
			mobile.setText(detail.getMobile());
			reqTime.setText(Tools.formatTime(detail.getReqTime(),"yyyy-MM-dd HH:mm"));
			// The plate row depends on whether a plate number exists, not on typeId; a null or
			// empty one hides the row.
			if(!TextUtils.isEmpty(detail.getPlateNumber())){
				tvCarNumber.setText(detail.getPlateNumber());
			}else{
				findViewById(R.id.ll_car_number).setVisibility(View.GONE);
			}

			if(1 == typeId){
				type.setText(R.string.deal_title_cartype2);
			}else if(3 == typeId){
				type.setText(R.string.deal_title_cartype3);
			}else if(4 == typeId){
				type.setText(R.string.menu_chejia_car_type_tip);
			}else if(2 == typeId){
				type.setText(R.string.deal_title_cartype4);
			}else if(5 == typeId){
				type.setText(R.string.deal_title_cartype);
			}
			
			// A channel outside 0 to 3 leaves the channel text unchanged.
			int channel = detail.getChannel();
			if(channel == 0){
				reqChannel.setText(R.string.channel_0);
			}else if(channel == 1){
				reqChannel.setText(R.string.channel_1);
			}else if(channel == 2){
				reqChannel.setText(R.string.channel_2);
			}else if(channel == 3){
				reqChannel.setText(R.string.channel_3);
			}
			
			
			brandSeri.setText(detail.getBrandSeri()) ;
			if (detail.getSex() == 1){
				sex.setText(R.string.sex_1);
			}
			else if (detail.getSex() == 2){
				sex.setText(R.string.sex_2);
			}
			else {
				sex.setText(R.string.sex_0);
			}
			// A state other than 1 or 2 sets none of the outcome, time or remark fields, and the
			// layout's defaults stay.
			if (detail.getState() == 1){
				// isToShop 0 means the customer did come: the text and icon say so and the store
				// time is shown; any other value shows the miss reason instead.
				if (detail.getIsToShop() == 0){
					isToShop.setText(R.string.deal_is_to_shop_yes);
					isToShop.setTextColor(getResources().getColor(R.color.deal_result_istostore_yes_color));
					toStoreIcon.setBackgroundResource(R.drawable.tostore_deal_time);
					toShopTime.setText(new StringBuilder(getString(R.string.common_to_store_base_word)).append(Tools.formatTime(detail.getToShopTime(),"yyyy-MM-dd HH:mm")).toString());
					toShopTime.setTextColor(getResources().getColor(R.color.login_bottom_text_color));
				}
				else {
					isToShop.setText(R.string.deal_is_to_shop_no);
					isToShop.setTextColor(getResources().getColor(R.color.deal_result_istostore_no_color));
					toStoreIcon.setBackgroundResource(R.drawable.iv_request_reason);
					toShopTime.setText(new StringBuilder(getString(R.string.common_not_to_store_reason)).append(detail.getMissReason()).toString());
					toShopTime.setTextColor(getResources().getColor(R.color.request_deal_reason_color));
				}
				// The booked time uses a literal prefix written in the code rather than a string
				// resource, and the store row is made visible for this state.
				reqDealTime.setText("预约时间 " + Tools.formatTime(detail.getExpectTime(),"yyyy-MM-dd HH:mm"));
				reqDealTime.setTextColor(getResources().getColor(R.color.request_deal_time_color));
				reqDealIcon.setBackgroundResource(R.drawable.iv_request_time);
				toStoreTime.setVisibility(View.VISIBLE);
				// The remark gets a prefix, or is replaced by a no-remark text when it is null or
				// empty; the failure branch does the same.
				if (!TextUtils.isEmpty(detail.getRemark())){
					remarkEdit.setText(new StringBuilder(getString(R.string.common_remark)).append(detail.getRemark()).toString());
				}else {
					remarkEdit.setText(getString(R.string.to_shop_no_remark));
				}
			}
			else if (detail.getState() == 2){
				// On failure the reason comes from getResultContent, and the store row is hidden
				// because no visit applies.
				isToShop.setText(R.string.deal_is_to_request_no);
				isToShop.setTextColor(getResources().getColor(R.color.request_deal_reason_color));
				reqDealIcon.setBackgroundResource(R.drawable.iv_request_reason);
				reqDealTime.setText(new StringBuilder(getString(R.string.common_request_fail_reason)).append(detail.getResultContent()).toString());
				reqDealTime.setTextColor(getResources().getColor(R.color.request_deal_reason_color));
				if (!TextUtils.isEmpty(detail.getRemark())){
					remarkEdit.setText(new StringBuilder(getString(R.string.common_remark)).append(detail.getRemark()).toString());
				}else {
					remarkEdit.setText(getString(R.string.to_shop_no_remark));
				}
				toStoreTime.setVisibility(View.GONE);
			}
		}
	}
}
