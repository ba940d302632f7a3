/*
 * Checks a service coupon code typed by the merchant against the server, then opens an order
 * detail screen chosen by the server's reply. setUpViews wires the back, commit and check views to
 * onClick. The check button reads the trimmed text through getCode and rejects it when empty or
 * short. commit builds the request from the saved login data, and chkCallBack picks
 * ServBaoyangDetailActivity or ServOrderDetailActivity by result code, passing the order id and
 * flag 1.
 */
package com.branefen.cyb.ui.serv_chk.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.NavigatorUtil;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.ui.serv_chk.model.CheckCodeResultModel;
import com.lidroid.xutils.http.RequestParams;

public class CodeChkActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvTitle;
	
	private View tv_commit;
	private View ivBack;
	private EditText et_code_chk;
	private Button btn_code_chk;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_chk);
	}

	@Override
	public void setUpViews() {
		et_code_chk = (EditText) findViewById(R.id.et_code_chk);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		ivBack = findViewById(R.id.iv_back);
		tv_commit = findViewById(R.id.tv_commit);
		tvTitle.setText("验证服务");
		ivBack.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		btn_code_chk = (Button) findViewById(R.id.btn_code_chk);
		btn_code_chk.setOnClickListener(this);
	}
	
	/**
	 * Trims surrounding whitespace, so a code made only of spaces counts as empty in validate and
	 * in the length check.
	 */
	private String getCode(){
		return et_code_chk.getText().toString().trim();
	}
	
	private boolean validate(){
		return !TextUtils.isEmpty(getCode());
	}
	
	/**
	 * Account, access key and merchant id come from the saved login. The reply is parsed as
	 * CheckCodeResultModel and handed to chkCallBack.
	 */
	private void commit(){
		UserInfo userInfo = ShareConfig.getUserInfo(this);
		String accessKey = ShareConfig.getLoginResult(this).getAccessKey();
		String merchantId = ShareConfig.getLoginResult(this).getMerchantId();
		
		RequestParams params = Params.checkCode(userInfo.getAccount(), accessKey, merchantId,
				getCode());
		requestHttp(params, Method.METHOD_CHECK_CODE, CheckCodeResultModel.class,
				chkCallBack);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			startOutAnimation();
			break;
		case R.id.tv_commit:
			NavigatorUtil.startActivity(this, ServMainActivity.class);
			break;
		case R.id.btn_code_chk:
			if(validate()){
				// Codes shorter than 12 characters after trimming stop here with a toast, so 11
				// characters is rejected. Codes of 12 or more go on to commit.
				if(getCode().length()<12){
					doToast("请输入12位驾宝券");
					break;
				}
				commit();
			}else{
				doToast("请输入驾宝券");
			}
		default:
			break;
		}
	}
	
	RequestResultCallBack chkCallBack = new RequestResultCallBack() {

		@Override
		public void onSucess(BaseEntity result, String json) {
			// Codes 2111 and 2222 both read the order id from CheckCodeResultModel; flag 1 makes
			// the detail screen show its confirm button. Any other code shows the server's
			// message.
			if (result.getCode() == 2111) {
				Bundle extras = new Bundle();
				extras.putString("id", String.valueOf(((CheckCodeResultModel)result).getResult().getOrderId()));
				extras.putInt("flag", 1);
				NavigatorUtil.startActivity(CodeChkActivity.this,
						ServBaoyangDetailActivity.class, extras);
			} else if(result.getCode() == 2222){
				Bundle extras = new Bundle();
				extras.putString("id", String.valueOf(((CheckCodeResultModel)result).getResult().getOrderId()));
				extras.putInt("flag", 1);
				NavigatorUtil.startActivity(CodeChkActivity.this,
						ServOrderDetailActivity.class, extras);
			}else{
				doToast(result.getMsg());
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			doToast(errorMsg);
		}
	};
	
	/**
	 * Shows the code back in a confirmation dialog; confirming runs commit, while the other button
	 * only closes the dialog.
	 */
	private void makeSureDialog(final String code){
		new AlertDialog.Builder(CodeChkActivity.this)
				.setTitle("系统提示")
				.setMessage("请仔细核对驾宝券密码 :" + code)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								commit();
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
}
