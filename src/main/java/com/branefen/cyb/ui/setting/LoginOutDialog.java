/*
 * Shows a blocking message passed in the "message" extra and lets the user sign in again with the
 * stored account and password, or give up and go to the Login screen. Clicking login hides the
 * dialog panel, shows a loading indicator and sends a login request; on success the returned login
 * data is saved and the screen closes. Cancel starts Login and then tears down every activity
 * tracked by MessageManager.
 */
package com.branefen.cyb.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.action.user.MessageManager;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.application.MyApplication;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.LoginEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.ui.login.Login;
import com.lidroid.xutils.http.RequestParams;

public class LoginOutDialog extends BaseActivity implements View.OnClickListener, RequestResultCallBack {
	
	private String message;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The launching intent must carry extras with a "message" string; getExtras() returning
		// null would throw here.
		message  = intent.getExtras().getString("message");
		setContentView(R.layout.loginout_dialog);
	}

	@Override
	public void setUpViews() {
		TextView tv_msg = (TextView)findViewById(R.id.message);
		tv_msg.setText(message);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		
	}
	/**
	 * Returns false without calling the superclass, so the Activity's default key handling,
	 * including Back closing the screen, never runs and the user must pick a button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			autoLogin();
			break;
		case R.id.btn_cancel:
			startActivity(Login.class);
			MessageManager.getInstance().destoryAllActivity();
			break;
		default:
			break;
		}
	}
	private void autoLogin() {
		// The panel is hidden while the request runs so neither button can be pressed twice;
		// onFailure makes it visible again.
		findViewById(R.id.dialog).setVisibility(View.GONE);
		showLoadingDialog(getString(R.string.login_loading_msg));
		UserInfo userInfo = ShareConfig.getUserInfo(this);
		// Credentials come from the locally saved UserInfo, together with the application's
		// register id.
		RequestParams params = Params.getLogonPramas(userInfo.getAccount(), userInfo.getPwd(), MyApplication.getApplication().getRegisterId());
		requestHttp(params, Method.METHOD_LOGIN, LoginEntity.class, this);
	}
	@Override
	public void onSucess(BaseEntity result, String json) {
		closeLoadingDialog();
		// Only a zero code on a LoginEntity stores the new login result; any other answer is shown
		// as a toast, but the screen closes in both cases.
		if (result.getCode() == 0 && result instanceof LoginEntity) {
			LoginEntity loginEntity = (LoginEntity) result;
			ShareConfig.saveLoginResult(this, loginEntity.getResult());
		}else{
			doToast(result.getMsg());
		}
		finish();
	}
	@Override
	public void onFailure(int errorCode, String errorMsg) {
		closeLoadingDialog();
		doToast(errorMsg);
		// The request never reached an answer: both choices are offered again.
		findViewById(R.id.dialog).setVisibility(View.VISIBLE);
	}
	
	
}
