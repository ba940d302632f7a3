/*
 * Base for every screen. It registers the activity with MessageManager for its whole life. It
 * turns a left-to-right fling or the back key into finish plus a slide-out animation, and runs
 * setUpViews whenever content is set. It also wraps server requests, a reused loading dialog,
 * toasts, dialing, app exit, and the Testin and Umeng lifecycle hooks.
 */
package com.branefen.cyb.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.branefen.cyb.R;
import com.branefen.cyb.action.user.MessageManager;
import com.branefen.cyb.application.MyApplication;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.http.HttpRequest;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.main.MainMenuActivity;
import com.lidroid.xutils.http.RequestParams;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

/**
 * 所有 Activity 基类
 */

@SuppressLint("RtlHardcoded")
public abstract class BaseActivity extends Activity {

	// 刷新列表的类型
	public int UP_REFRESH = 0x00010001; // 上啦
	/**
	 * Instance fields, not constants. They only need distinct values so that list code can tell
	 * pull-up from pull-down refresh.
	 */
	public int DOWN_REFRESH = 0x00010002; // 下拉

	// 所有 Activity 左右滑动
	private final int RIGHT = 0, LEFT = 1;
	// 手势触屏的最小距离，距离越小越灵敏;
	private final int STEP_LEN = 100;
	// 手势在X轴上的最小速度，速度太小视为无效;
	private final int STEP_SPEED = 130;
	// 手势对象
	private GestureDetector gestureDetector;
	// 当前Activity是否接收手势触屏事件
	private boolean touchEnable = true;

	/**
	 * A fling counts only if swiping is enabled, X velocity is above 130, vertical drift is under
	 * 50 px and horizontal travel is over 100 px. For example, a drag of +150 px in X and 20 px in
	 * Y at velocity 500 gives RIGHT. Every fling is consumed by returning true.
	 */
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float x = e2.getX() - e1.getX(); // 得到手势X轴上位移的大小
			float y = e2.getY() - e1.getY(); // 得到手势Y轴上位移的大小

			// 当触屏事件有效 X轴上的位移距离 X轴上的速度 Y轴上的位移距离小于高度差，则有效
			if (touchEnable && velocityX > STEP_SPEED && Math.abs(y) < 50) {
				if (x > STEP_LEN) { // 手势左 -- 右
					doResult(RIGHT);
				} else if (x < -STEP_LEN) { // 手势由 右 -- 左
					doResult(LEFT);
				}
			}
			return true;
		}

	};

	/**
	 * 执行左右滑动的结果,子类可重写
	 *
	 * @param action
	 */
	public void doResult(int action) {
		// By default RIGHT closes the screen and LEFT does nothing; subclasses can override
		// either.
		switch (action) {
		case RIGHT: // 手势左 -- 右
			finish();
			// Called after finish so the slide-out transition applies to this closing screen.
			startOutAnimation();
			break;
		case LEFT: //
			break;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each event goes to the detector before normal dispatch, so flings are seen even over
		// child views that use the touch. setContentView must run before the first touch, because
		// the detector is created there.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/********************** Override Methods *************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Paired with removeActivity in onDestroy.
		 MessageManager.getInstance().addActivity(this);

	}

	@Override
	public void setContentView(int layoutResID) {
		// setUpViews runs right after the content is set, so view lookups work in it. Every
		// setContentView overload also builds the gesture detector.
		super.setContentView(layoutResID);
		setUpViews();
		gestureDetector = new GestureDetector(this, onGestureListener);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		setUpViews();
		gestureDetector = new GestureDetector(this, onGestureListener);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		setUpViews();
		gestureDetector = new GestureDetector(this, onGestureListener);
	}

	/**
	 * 回到主界面
	 */
	public void toHome() {
		Intent intent = new Intent(this, MainMenuActivity.class);
		// CLEAR_TOP closes every activity above an existing main menu instead of starting a second
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		
		MessageManager.getInstance().removeActivity(this);
		
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存界面状态
	}

	/***********************************************************************************/

	/**
	 * 设置当前Activity是否接收手势触屏事件
	 *
	 * @param enable
	 */
	public void setHandEnable(boolean enable) {
		this.touchEnable = enable;
	}

	public void startActivity(Class<?> cls) {
		Intent intent = new Intent(BaseActivity.this, cls);
		startActivity(intent);
		// Runs after startActivity so the slide-in animation applies to this launch.
		startInAnimation();

	}

	/**
	 * 显示Activity进入效果(任意Activity需要调用的动画,都可以通过此处修改)
	 */
	public void startInAnimation() {
		this.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	/**
	 * 显示Activity退出效果(任意Activity需要调用的动画,都可以通过此处修改)
	 */
	public void startOutAnimation() {
		this.overridePendingTransition(R.anim.out_to_right,
				R.anim.in_from_left);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean notConsumed = false;
		// While swiping is enabled, back finishes with the exit animation and the method returns
		// false. While disabled, the platform handles back.
		if (touchEnable) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				startOutAnimation();
				break;
			default:
				notConsumed = super.onKeyDown(keyCode, event);
				break;
			}
		} else {
			notConsumed = super.onKeyDown(keyCode, event);
		}

		return notConsumed;

	}

	/**
	 * 请求服务器
	 *
	 * @param method
	 * @param type
	 */
	public void requestHttp(RequestParams param, String method,
			Type type, RequestResultCallBack callback) {
		// A new HttpRequest is made per call and uses the POST overload with this activity as
		// context.
		new HttpRequest().request(this, param, method, type, callback);
	}

	/**
	 * 初始化界面
	 */
	public abstract void setUpViews();

	private Dialog loadingDialog;
	private View loadingView;

	@SuppressLint("InflateParams")
	public void showLoadingDialog(String msg) {
		// The dialog is built once and then reused; only the message text changes between shows.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.Loading_Dialog_Style);
			loadingView = LayoutInflater.from(this).inflate(
					R.layout.loading_view, null);
			// The user cannot dismiss it, so closeLoadingDialog must be called on both success and
			// failure paths.
			loadingDialog.setCancelable(false);
			loadingDialog.setContentView(loadingView);
		}
		TextView msgShow = (TextView) loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);
		loadingDialog.show();
	}

	public void closeLoadingDialog() {
		// Does nothing if the dialog was never shown.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * * 主线程吐司提示
	 *
	 * @param toast
	 */
	public void doToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	public void doToast(int resID) {
		Toast.makeText(this, getString(resID), Toast.LENGTH_SHORT).show();
	}

	public void toDial(String phone) {
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	//退出app
	public void exitApp(){
		// Needs both stored user info and a stored login result, because both are dereferenced
		// directly.
		Tools.exitApp(BaseActivity.this,ShareConfig.getUserInfo(BaseActivity.this).getAccount(),
				ShareConfig.getLoginResult(BaseActivity.this).getAccessKey(),
				MyApplication.getApplication().getRegisterId());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Testin is paired through onResume and onStop, Umeng through onResume and onPause.
		TestinAgent.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		TestinAgent.onStop(this);
	}
}
