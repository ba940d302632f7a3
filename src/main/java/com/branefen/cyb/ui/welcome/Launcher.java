/*
 * Splash screen that, one second after launch, asks the update service whether a newer build
 * exists and then routes the user onward. If an update is offered, a dialog from UpdateManager
 * takes over, and its callbacks either close this screen or resume the flow. Otherwise
 * checkGuideOrLogin shows the guide or goes to checkLogin, which either opens Login or posts the
 * saved credentials for auto-login. The HTTP reply arrives in onSucess or onFailure, which open
 * the main menu or fall back to Login and finish this activity. versionCode is the one piece of
 * state shared between checkUpdate and its response callback.
 */
package com.branefen.cyb.ui.welcome;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.branefen.cyb.R;
import com.branefen.cyb.action.appupdate.UpdateManager;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.application.MyApplication;
import com.branefen.cyb.common.Common;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.LoginEntity;
import com.branefen.cyb.entity.UpdateEntity;
import com.branefen.cyb.http.HttpRequest;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.iface.UpdateClickCallback;
import com.branefen.cyb.ui.guide.GuideActivity;
import com.branefen.cyb.ui.login.Login;
import com.branefen.cyb.ui.main.MainMenuActivity;
import com.branefen.ddbox.appupdate.UpdateContants;
import com.branefen.ddbox.appupdate.bean.AbstractResult;
import com.branefen.ddbox.appupdate.bean.AppUpdateBean;
import com.branefen.ddbox.appupdate.bean.AppUpdateResult;
import com.lidroid.xutils.http.RequestParams;
import com.testin.agent.TestinAgent;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页
 * 
 */
public class Launcher extends InstrumentedActivity implements RequestResultCallBack, UpdateClickCallback{

	/**
	 * Installed version as parsed by Tools.getAppCode. It stays 0 if the package lookup fails, so
	 * any server build with a positive code then counts as newer.
	 */
	private int versionCode = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		initTools();
		
		setUpCheckUpdate();	
	}
	

    
	private void initTools(){
		MyApplication.getApplication().initJPush();
		
		TestinAgent.init(this, Common.TESTIN_KEY);
		TestinAgent.setUserInfo(Build.MODEL);
	} 
	
	/**
	 * 检查版本 1s后到登陆页等
	 */
	public void setUpCheckUpdate(){
		// The task runs once after 1000 ms on the Timer's own thread, so checkUpdate and the calls
		// it starts are issued from there rather than from the main thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Inside the TimerTask this cancel() is TimerTask.cancel, not the activity's
				// update callback; it only stops this task.
				cancel();
				checkUpdate();
			}
		}, 1000);
	}

	

	public void doToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void doToast(int msgId){
		Toast.makeText(this, getString(msgId), Toast.LENGTH_SHORT).show();
	}
	
	public void checkGuideOrLogin(){
		// When the stored flag is true the guide is skipped. Otherwise GuideActivity is started
		// for a result, and onActivityResult continues with checkLogin.
		boolean isCheckUpdate = ShareConfig.getSharePreferencesBoolean(this, "IS_CHECK_UPDATE");
		if(isCheckUpdate){
			checkLogin();
		}else{
			Intent intentGuide = new Intent(this, GuideActivity.class);
			startActivityForResult(intentGuide, 0);
		}
	}
	
	/**
	 * 登录检测
	 */
	private void checkLogin(){		
		UserInfo userInfo = ShareConfig.getUserInfo(this);
		if(null == userInfo){
			toLogin();
		}else{
			// Auto-login happens only when a saved user exists and has it enabled; every other
			// case opens the Login screen.
			if(userInfo.isAutoLogin()){//自动登录
				autoLogin(userInfo);
			}else{
				toLogin();
			}
		}
	}
	
	/**
	 * 自动登陆
	 * @param uInfo
	 */
	private void autoLogin(UserInfo uInfo){
		// Sends the stored account, password and push registration id; the reply comes back to
		// this activity's onSucess or onFailure.
		RequestParams params = Params.getLogonPramas(uInfo.getAccount(), uInfo.getPwd(),MyApplication.getApplication().getRegisterId());
		requestHttp(params, Method.METHOD_LOGIN, LoginEntity.class, this);
	}
	
	
	/**
	 * 跳转登陆页
	 */
	public void toLogin(){
		startActivity(Login.class);
		// finish removes the launcher, so going back from Login does not return here.
		finish();
	}
	
	
	
	public void requestHttp(RequestParams param, String method, Type type,
			RequestResultCallBack callback) {
		HttpRequest request = new HttpRequest();
		request.request(this, param, method, type, callback);
	}
	
	public void startActivity(Class<?> cls){
		Intent in = new Intent(this,cls);
		startActivity(in);
	}
	
	@Override
	public void onSucess(BaseEntity result, String rawResult) {
		// Code 0 means success, and the entity's type decides which step finished. A login result
		// is saved before the main menu opens, and an update result continues to the guide or
		// login. Any other type or a nonzero code shows its message and falls back to Login.
		if((result.getCode() == 0) && (result instanceof LoginEntity)){//自动登录成功  直接跳到主页
			LoginEntity loginEntity = (LoginEntity)result;
			ShareConfig.saveLoginResult(this, loginEntity.getResult());
			startActivity(MainMenuActivity.class);
			finish();
		}else if((result.getCode() == 0) && (result instanceof UpdateEntity)){
			checkGuideOrLogin();
		}else{
			doToast(result.getMsg());
			toLogin();
		}
	}

	@Override
	public void onFailure(int errorCode, String strMsg) {
		doToast(strMsg);
		toLogin();
	}
	
	/**
	 * 检查版本
	 */
	private void checkUpdate() {
		try {
			// Derives a numeric code from the versionName string, not from the manifest
			// versionCode.
			versionCode = Tools.getAppCode(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		UpdateContants.getInstance().initSdk(Common.UPDATE_TYPE,true);
		Map<String, String> map = Params.checkUpdateParams(versionCode);
		UpdateContants.getInstance().getAppUpdateList(map,new com.branefen.ddbox.appupdate.iface.RequestResultCallBack() {
			@Override
			public void onSucess(AbstractResult abstractResult) {
				if (abstractResult != null) {
					if (abstractResult instanceof AppUpdateResult) {
						AppUpdateResult update = (AppUpdateResult) abstractResult;
						if(update.getAppList()!=null&&update.getAppList().size()>0){
							AppUpdateBean bean = (AppUpdateBean) update.getAppList().get(0);
							// Only the first list entry is compared. For example, installed 3 and
							// server 4 shows the dialog, while server 3 or a missing new version
							// goes on to the guide or login. A null or non-AppUpdateResult
							// response leads nowhere further.
							if(bean.getNewVersion()!=null&&bean.getNewVersion().getVersionCode()>versionCode){
								showUpdateDialog(bean);//版本低于最新
							}else{
								checkGuideOrLogin();
							}
						}else{
							checkGuideOrLogin();
						}
						
					}

				}
			}
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				checkGuideOrLogin();
			}
		});
	}
	
	private void showUpdateDialog(AppUpdateBean bean){
		UpdateManager.getInstance().showUpdateDialog(this, bean, false, this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the startup flow on returning to this screen once UpdateManager reports a
		// finished download.
		if (UpdateManager.getInstance().getIsDownloadSucess()){
			checkGuideOrLogin();
		}
	}

	/** 更新相关回调*/
	@Override
	public void ok() {
		
	}

	@Override
	public void cancel() {
		// Dismissing the update dialog closes the launcher instead of continuing the flow.
		finish();
	}

	@Override
	public void downloadFailed() {
		checkGuideOrLogin();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request and result code, so leaving the guide always proceeds to the login
		// check.
		checkLogin();
		super.onActivityResult(requestCode, resultCode, data);
	}

}
