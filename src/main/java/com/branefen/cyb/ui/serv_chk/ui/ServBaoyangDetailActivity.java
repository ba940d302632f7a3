/*
 * Loads one order's maintenance details by id, shows them, and can confirm the order's code with
 * the server. getData reads the id and flag from the launching intent, sets the confirm button's
 * visibility and requests the details. chkCallBack passes the result to setDetail, which fills the
 * views and keeps the order's code in the code field. The confirm button calls sure, which sends
 * that stored code, and chkSureCallBack closes the screen on success. The call icon carries the
 * counselor's phone number as its view tag, set in setDetail and read back in onClick.
 */
package com.branefen.cyb.ui.serv_chk.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.ui.serv_chk.model.GetOrderDetailModel;
import com.branefen.cyb.ui.serv_chk.model.GetOrderDetailResultModel;
import com.branefen.cyb.widget.imagecachev2.UILAgent;
import com.lidroid.xutils.http.RequestParams;

import java.text.DecimalFormat;

/**
 * 服务验证页面
 * 
 * @category 服务验证页面
 */
public class ServBaoyangDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private View iv_back;
	private TextView tv_title;
	private TextView tv_serv_chk_carBrand;
	private TextView tv_serv_chk_createTime;
	private TextView tv_serv_chk_buyCarTime;
	private TextView tv_serv_chk_mileage;
	private TextView tv_serv_chk_plateNumber;
	private TextView tv_serv_chk_counselorName;
	private TextView tv_serv_chk_counselorMobile;
	private TextView tv_serv_chk_baoYangTimeFrom;
	private TextView tv_serv_chk_salesPrice;
	private TextView tv_serv_chk_orderNo;
	private LinearLayout tv_serv_chk_baoynagItems;
	private ImageView iv_serv_chk_car;
	private ImageView iv_serv_chk_call;
	private Button btn_serv_chk_sure;
	/**
	 * Order id taken from the intent's "id" extra and sent as the detail request parameter.
	 */
	private String id = null;
	/**
	 * Order code copied from the detail reply in setDetail. It stays null until that reply
	 * arrives, and sure sends whatever it holds.
	 */
	private String code;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serv_order_detail);
		// Sets up the image loader before setDetail calls UILAgent.showImage for the car icon.
		UILAgent.initImageLoader(this);
	}

	@Override
	public void setUpViews() {
		iv_back = findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("订单详情");
		
		tv_serv_chk_carBrand = (TextView) findViewById(R.id.tv_serv_chk_carBrand);
		tv_serv_chk_createTime = (TextView) findViewById(R.id.tv_serv_chk_createTime);
		tv_serv_chk_buyCarTime = (TextView) findViewById(R.id.tv_serv_chk_buyCarTime);
		tv_serv_chk_mileage = (TextView) findViewById(R.id.tv_serv_chk_mileage);
		tv_serv_chk_plateNumber = (TextView) findViewById(R.id.tv_serv_chk_plateNumber);
		tv_serv_chk_counselorName = (TextView) findViewById(R.id.tv_serv_chk_counselorName);
		tv_serv_chk_counselorMobile = (TextView) findViewById(R.id.tv_serv_chk_counselorMobile);
		tv_serv_chk_baoYangTimeFrom = (TextView) findViewById(R.id.tv_serv_chk_baoYangTimeFrom);
		tv_serv_chk_salesPrice = (TextView) findViewById(R.id.tv_serv_chk_salesPrice);
		tv_serv_chk_orderNo = (TextView) findViewById(R.id.tv_serv_chk_orderNo);
		tv_serv_chk_baoynagItems = (LinearLayout) findViewById(R.id.tv_serv_chk_baoynagItems);
		
		iv_serv_chk_call = (ImageView) findViewById(R.id.iv_serv_chk_call);
		iv_serv_chk_call.setOnClickListener(this);
		
		iv_serv_chk_car = (ImageView) findViewById(R.id.iv_serv_chk_car);
		
		btn_serv_chk_sure = (Button) findViewById(R.id.btn_serv_chk_sure);
		btn_serv_chk_sure.setOnClickListener(this);
		getData();
	}
	
	private void getData(){
		UserInfo userInfo = ShareConfig.getUserInfo(this);
		String accessKey = ShareConfig.getLoginResult(this).getAccessKey();
		String merchantId = ShareConfig.getLoginResult(this).getMerchantId();
		id = getIntent().getStringExtra("id");
		// flag defaults to 0 when the extra is missing, as when ServBaoyangListFragment opens this
		// screen with only an id. CodeChkActivity passes 1, which shows the confirm button.
		int flag = getIntent().getIntExtra("flag", 0);
		if(flag == 0){
			btn_serv_chk_sure.setVisibility(View.GONE);
		}else{
			btn_serv_chk_sure.setVisibility(View.VISIBLE);
		}
		RequestParams params = Params.getOrderDetail(userInfo.getAccount(), accessKey, merchantId, id);
		requestHttp(params, Method.METHOD_GET_ORDER_DETAIL, GetOrderDetailResultModel.class, chkCallBack);
	}

	@SuppressLint("InflateParams")
	private void setDetail(GetOrderDetailModel m){
		// A null model leaves every view as laid out. Each text field below is overwritten only
		// when its value is non-empty or non-zero, so missing values keep the layout's default
		// text.
		if(m!=null){
			if(!TextUtils.isEmpty(m.getCarBrand())){
				tv_serv_chk_carBrand.setText(m.getCarBrand());
			}
			if(!TextUtils.isEmpty(m.getCreateTime())){
				// Time fields arrive as numeric strings that Long.valueOf parses before
				// Tools.formatTime formats them; a non-numeric string throws
				// NumberFormatException.
				tv_serv_chk_createTime.setText(Tools.formatTime(Long.valueOf(m.getCreateTime()), "yyyy-MM-dd HH:mm"));
			}
			if(!TextUtils.isEmpty(m.getBuyCarTime())){
				tv_serv_chk_buyCarTime.setText(Tools.formatTime(Long.valueOf(m.getBuyCarTime()), "yyyy-MM"));
			}
			if(m.getMileage()!=0){
				// For example, a mileage of 5000 shows as "5000公里".
				tv_serv_chk_mileage.setText(String.valueOf(m.getMileage())+"公里");
			}
			if(!TextUtils.isEmpty(m.getPlateNumber())){
				tv_serv_chk_plateNumber.setText(m.getPlateNumber());
			}
			if(!TextUtils.isEmpty(m.getCounselorName())){
				tv_serv_chk_counselorName.setText(m.getCounselorName());
			}
			if(!TextUtils.isEmpty(m.getCounselorMobile())){
				tv_serv_chk_counselorMobile.setText(m.getCounselorMobile());
				// The number is also stored as the call icon's tag; onClick reads it back, and
				// without it the icon does nothing.
				iv_serv_chk_call.setTag(m.getCounselorMobile());
			}
			if(!TextUtils.isEmpty(m.getBaoYangTimeFrom())){
				tv_serv_chk_baoYangTimeFrom.setText(Tools.formatTime(Long.valueOf(m.getBaoYangTimeFrom()), "yyyy-MM-dd HH:mm"));
			}
			if(m.getSalesPrice()!=0){
				// "0.00" always gives two decimals, so 128.5 shows as "128.50元" and 99 shows as
				// "99.00元".
				DecimalFormat df = new DecimalFormat("0.00");
				tv_serv_chk_salesPrice.setText(String.valueOf(df.format(m.getSalesPrice()))+"元");
			}
			if(!TextUtils.isEmpty(m.getOrderNo())){
				tv_serv_chk_orderNo.setText(m.getOrderNo());
			}
			UILAgent.showImage(m.getCarIcon(),iv_serv_chk_car);
			// Appends one server_item_view row per maintenance item, showing its name and brand.
			// Rows are added to whatever the container already holds.
			for(int i=0;i<m.getBaoynagItems().size();i++){
				View view =  LayoutInflater.from(this).inflate(R.layout.server_item_view, null);
				TextView text1 = (TextView) view.findViewById(R.id.tv_text_1);
				TextView text2 = (TextView) view.findViewById(R.id.tv_text_2);
				text1.setText(m.getBaoynagItems().get(i).getName());
				text2.setText(m.getBaoynagItems().get(i).getBrand());
				tv_serv_chk_baoynagItems.addView(view);
			}
			code = m.getCode();
			
		}
	}
	
	RequestResultCallBack chkCallBack = new RequestResultCallBack() {

		@Override
		public void onSucess(BaseEntity result, String json) {
			// Only code 0 counts as a detail reply; any other code shows the server's message and
			// leaves the views unfilled.
			if (result.getCode() == 0) {
				setDetail(((GetOrderDetailResultModel)result).getResult());
			}else{
				doToast(result.getMsg());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			doToast(errorMsg);
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_serv_chk_call:
			// The tag is null when no counselor number was received, so no dialog opens.
			String tell = (String) v.getTag();
			if (tell != null) {
				showTellDialog(tell);
			}
			break;
		case R.id.btn_serv_chk_sure:
			sure();
		default:
			break;
		}
	}
	
	private void showTellDialog(final String phoneNumber) {
		new AlertDialog.Builder(ServBaoyangDetailActivity.this)
			.setTitle("系统提示")
			.setMessage("是否呼叫该号码？")
			.setPositiveButton(
					"确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// ACTION_CALL places the call directly instead of opening the dialer,
							// which on Android requires the CALL_PHONE permission.
							Intent intent = new Intent(
									Intent.ACTION_CALL,Uri.parse("tel:"
											+ phoneNumber));
							startActivity(intent);
							dialog.dismiss();
						}
					})
			.setNegativeButton(
					"返回",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					}).show();
	}
	
	private void sure(){
		// Sends the stored order code with the login account, access key and merchant id. The
		// reply is parsed as GetOrderDetailResultModel, but only its code and message are read.
		RequestParams params = Params.getCodeVis(ShareConfig.getUserInfo(this).getAccount(), 
				ShareConfig.getLoginResult(this).getAccessKey(), ShareConfig.getLoginResult(this).getMerchantId(), code);
		requestHttp(params, Method.METHOD_ORDER_SURE, GetOrderDetailResultModel.class, chkSureCallBack);
	}
	
	RequestResultCallBack chkSureCallBack = new RequestResultCallBack() {

		@Override
		public void onSucess(BaseEntity result, String json) {
			// A code of 0 closes the screen after the toast; any other code keeps it open and
			// shows the server's message.
			if(result.getCode()==0){
				doToast("验证成功");
				finish();
			}else{
				doToast(result.getMsg());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			doToast(errorMsg);
		}
	};
}
