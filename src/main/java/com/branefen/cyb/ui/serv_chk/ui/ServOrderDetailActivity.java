/*
 * Shows one order fetched from the server and, when opened with a non-zero "flag" extra, lets the
 * user confirm it. setUpViews finds the views and calls getData, which reads the account, access
 * key and merchant id from ShareConfig. getData then hides or shows the confirm button and
 * requests the detail for the "id" extra. chkCallBack hands a code-0 result to setDetail, which
 * fills each view only for non-empty fields and stores the code. The confirm button sends that
 * stored code through sure, and chkSureCallBack shows a toast and closes on code 0.
 */
package com.branefen.cyb.ui.serv_chk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.branefen.cyb.ui.serv_chk.model.GetOrderDetailResultModel;
import com.branefen.cyb.ui.serv_chk.model.GetServDetailModel;
import com.branefen.cyb.ui.serv_chk.model.GetServDetailResultModel;
import com.branefen.cyb.widget.imagecachev2.UILAgent;
import com.lidroid.xutils.http.RequestParams;

public class ServOrderDetailActivity extends BaseActivity implements View.OnClickListener{

	/**  兑换按钮 **/
	private Button btn_serv_chk_sure;
	private View iv_back;
	private TextView tv_title;
	private TextView tv_serv_chk_name;
	private TextView tv_serv_chk_cartype;
	private TextView tv_serv_chk_code;
	private TextView tv_serv_chk_orderNo;
	private TextView tv_serv_chk_Time;
	private TextView tv_serv_chk_Price;
	private String id=null;
	/**
	 * Set only by setDetail from a non-empty code in the detail response; until then it stays
	 * null, and sure() sends null.
	 */
	private String code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serv_serv_detail);
		// 初始化ImageLoader
		UILAgent.initImageLoader(this);
	}
	
	@Override
	public void setUpViews() {
		iv_back = (View) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("订单详情");
		tv_serv_chk_name = (TextView) findViewById(R.id.tv_serv_chk_name);
		tv_serv_chk_Price = (TextView) findViewById(R.id.tv_serv_chk_price);
		tv_serv_chk_cartype = (TextView) findViewById(R.id.tv_serv_chk_cartype);
		tv_serv_chk_code = (TextView) findViewById(R.id.tv_serv_chk_code);
		tv_serv_chk_orderNo = (TextView) findViewById(R.id.tv_serv_chk_oderid);
		tv_serv_chk_Time = (TextView) findViewById(R.id.tv_serv_chk_time);
		btn_serv_chk_sure = (Button) findViewById(R.id.btn_serv_chk_sure);
		btn_serv_chk_sure.setOnClickListener(this);
		getData();
	}
	

	private void getData() {
		UserInfo currentUser = ShareConfig.getUserInfo(this);
		String accessKey = ShareConfig.getLoginResult(this).getAccessKey();
		String merchantId = ShareConfig.getLoginResult(this).getMerchantId();
		id = getIntent().getStringExtra("id");
		// A missing extra reads as 0, so the button stays hidden unless the caller passes a
		// non-zero flag; the list fragment's bundle carries only "id".
		int flag = getIntent().getIntExtra("flag", 0);
		if(flag==0){
		 btn_serv_chk_sure.setVisibility(View.GONE);
		}else{
		 btn_serv_chk_sure.setVisibility(View.VISIBLE);	
		}
		RequestParams params = Params.getOrderDetail(currentUser.getAccount(), accessKey,merchantId,id);

		requestHttp(params, Method.METHOD_GET_SERV_DETAIL, GetServDetailResultModel.class, chkCallBack);

	}
	
	@SuppressLint("InflateParams")
	private void setDetail(GetServDetailModel detail) {
		if (detail != null) {
			// An empty or null field leaves the layout's existing text in place rather than
			// blanking the view.
			if (!TextUtils.isEmpty(detail.getBaoxianTaocanName())) {
				tv_serv_chk_name.setText(detail.getBaoxianTaocanName());
			}
			if (!TextUtils.isEmpty(detail.getBaoxianPrice())) {
				tv_serv_chk_Price.setText(detail.getBaoxianPrice());
			}
			if (!TextUtils.isEmpty(detail.getCarBrand())) {
				tv_serv_chk_cartype.setText(detail.getCarBrand());
			}
			if (!TextUtils.isEmpty(detail.getMagicalCode())) {
				code = detail.getMagicalCode();
				tv_serv_chk_code.setText(code);
			}
			if (!TextUtils.isEmpty(detail.getCreateTime())) {
				// The create time must be a numeric string, since Long.valueOf throws
				// NumberFormatException otherwise; the number is passed to Tools.formatTime with
				// the pattern "yyyy-MM-dd HH:mm".
				tv_serv_chk_Time.setText(Tools.formatTime((Long.valueOf(detail.getCreateTime())),"yyyy-MM-dd HH:mm"));
			}
			if (!TextUtils.isEmpty(detail.getOrderNo())) {
				tv_serv_chk_orderNo.setText(detail.getOrderNo());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
		      break;
		case R.id.btn_serv_chk_sure:
			sure();
			break;
		default:
			break;
		}
		
	}


	/**
	 * Reads the login values from ShareConfig again rather than reusing those from getData, and
	 * sends the code field as setDetail filled it.
	 */
	private void sure() {
		RequestParams params = Params.getCodeVis(ShareConfig.getUserInfo(this).getAccount(),
				ShareConfig.getLoginResult(this).getAccessKey(), ShareConfig.getLoginResult(this).getMerchantId(), code);

		requestHttp(params, Method.METHOD_SERV_SURE, GetOrderDetailResultModel.class, chkSureCallBack);

		
	}
	
	RequestResultCallBack chkCallBack = new RequestResultCallBack() {
		
		@Override
		public void onSucess(BaseEntity result, String method) {
		
			// A code of 0 marks success; any other code shows the server's message and leaves the
			// views unchanged.
			if(result.getCode()==0){
				setDetail(((GetServDetailResultModel)result).getResult());
			}else{
				doToast(result.getMsg());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			doToast(errorMsg);
			
		}
	};
	
	
	RequestResultCallBack chkSureCallBack = new RequestResultCallBack() {
		
		@Override
		public void onSucess(BaseEntity result, String method) {
			
			// Only a code of 0 closes the screen; any other code keeps it open with the server's
			// message shown, so the user can press the button again.
			if(result.getCode()==0){
				doToast("兑换成功");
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
