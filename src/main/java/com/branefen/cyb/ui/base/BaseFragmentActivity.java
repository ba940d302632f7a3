/*
 * Hosts a set of tagged fragments in one container, closes the screen on a rightward swipe, and
 * shows one reusable loading dialog. setContentView (any overload) must run before addFragment and
 * commit: it opens the fragment transaction, then calls the subclass's setUpViews, and only then
 * creates the gesture detector. addFragment queues fragments into that shared transaction, and
 * setCurrentFramentByTag later opens its own transaction to show one of them. The activity
 * registers with MessageManager from creation to destruction and reports resume, pause and stop to
 * two analytics agents.
 */
package com.branefen.cyb.ui.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.branefen.cyb.R;
import com.branefen.cyb.action.user.MessageManager;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.http.HttpRequest;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * 预约交易
	 */
	public static final String MENU_REQUEST_DEAL = "MENU_REQUEST_DEAL";
	/**
	 * 到店交易
	 */
	public static final String MENU_STORE_DEAL = "MENU_STORE_DEAL";
	/**
	 * 历史交易
	 */
	public static final String MENU_HISTORY_DEAL = "MENU_HISTORY_DEAL";
	
	/**
	 * 默认交易
	 */
	public static final String MENU_DEFAULT_DEAL = "MENU_DEFAULT_DEAL";
	/**
	 * 地图交易
	 */
	public static final String MENU_MAP_DEAL = "MENU_MAP_DEAL";
	
	private FragmentManager fragmentMgr;
	private FragmentTransaction fragmentTrans;
	/**
	 * Maps each tag to its fragment; a repeated tag replaces the earlier entry, so only the newest
	 * fragment under that tag is shown or hidden later.
	 */
	private Map<String, Fragment> tabMap = new HashMap<String, Fragment>();

	private GestureDetector gestureDetector;

	/**
	 * Action codes that the fling listener passes to doResult; only RIGHT has a case there.
	 */
	private final int RIGHT = 0;
	private final int LEFT = 1;

	/**
	 * STEP_LEN is the minimum horizontal travel in pixels; STEP_SPEED is the minimum velocityX,
	 * which GestureDetector reports in pixels per second.
	 */
	private final int STEP_LEN = 100;
	private final int STEP_SPEED = 130;
	
	/**
	 * Swipes are ignored until a subclass calls setHandEnable(true).
	 */
	private boolean touchEnable = false;
	
	private Dialog loadingDialog;
	private View loadingView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays registered until onDestroy removes it, before super.onDestroy runs.
		MessageManager.getInstance().addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The transaction must exist before setUpViews, because subclasses call addFragment and
		// commit from there; dispatchTouchEvent uses the detector, so content must be set before
		// touches arrive.
		initFragment();
		setUpViews();
		gestureDetector = new GestureDetector(this, onGestureListener);
	}

	@Override
	protected void onDestroy() {
		MessageManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initFragment();
		setUpViews();
		gestureDetector = new GestureDetector(this, onGestureListener);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initFragment();
		setUpViews();
		gestureDetector = new GestureDetector(this, onGestureListener);
	}

	public abstract void setUpViews();

	private void initFragment() {
		fragmentMgr = getSupportFragmentManager();
		// Every addFragment call queues into this one transaction until commit is called.
		fragmentTrans = fragmentMgr.beginTransaction();
	}
	
	public void setHandEnable(boolean enable) {
		touchEnable = enable;
	}
	
	public void doResult(int action) {
		switch (action) {
			case RIGHT: {
				finish();
				// Calling overridePendingTransition right after finish applies the slide-out
				// animation to this exit.
				startOutAnimation();
				break;
			}
		}
	}
	
	public void addFragment(int id, Fragment fragement, String tag) {
		fragmentTrans.add(id, fragement, tag);
		tabMap.put(tag, fragement);
	}
	
	public void commit(){
		fragmentTrans.commit();
	}
	
	public void requestHttp(RequestParams param, String url, Type type, RequestResultCallBack asyncRequest){
		new HttpRequest().request(this, param, url, type, asyncRequest);
	}
	
	public void setCurrentFramentByTag(String tag) {
		if (!Tools.isEmpty(tag)) {
			// Opens a new transaction because the earlier one is already committed. With tags A, B
			// and C registered and tag B, A and C are hidden and B is shown.
			// commitAllowingStateLoss does not throw if the state has already been saved.
			fragmentTrans = fragmentMgr.beginTransaction();
			Set<String> tags = tabMap.keySet();
			Iterator<String> it = tags.iterator();
			while(it.hasNext()) {
				String key = it.next();
				if (!key.equals(tag)) {
					fragmentTrans.hide(tabMap.get(key));
				}
			}
			fragmentTrans.show(tabMap.get(tag)).commitAllowingStateLoss();			
		}
	}

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			float distanceX = e2.getX() - e1.getX();
			float distanceY = e2.getY() - e1.getY();
			// A fling from x=100 to x=250 with 20 px vertical drift and velocityX 500 gives
			// distanceX 150, which is over 100, so doResult(RIGHT) closes the screen; vertical
			// drift of 50 px or more cancels it.
			if (touchEnable && (velocityX > STEP_SPEED) && Math.abs(distanceY) < 50) {
				if (distanceX > STEP_LEN) {
					doResult(RIGHT);
				} else if (distanceX < -STEP_LEN) {
					doResult(LEFT);
				}
			}
			// The return value goes back through onTouchEvent, whose result dispatchTouchEvent
			// discards.
			return true;
		}
	};
	
	public void doToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void doToast(int resId) {
		Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before normal dispatch, so a swipe is caught even over
		// child views that consume touches.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	public void startInAnimation() {
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	public void startOutAnimation() {
		overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TestinAgent.onResume(this);				//Testin
		MobclickAgent.onResume(this);			//友盟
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
	
	@SuppressLint("InflateParams")
	public void showLoadingDialog(String msg) {
		// The dialog and its view are built once and reused; later calls only change the text.
		// Setting it not cancelable means the back key does not close it.
		if (loadingDialog == null) { 
			//creat style and diaog
			loadingDialog = new Dialog(this, R.style.Loading_Dialog_Style);
			loadingView = LayoutInflater.from(this).inflate(R.layout.loading_view, null);
			loadingDialog.setCancelable(false);
			loadingDialog.setContentView(loadingView);
		}
		TextView msgShow = (TextView)loadingView.findViewById(R.id.msg);
		msgShow.setText(msg);
		loadingDialog.show();
	}
	
	public void closeLoadingDialog() {
		// Does nothing if the dialog was never shown.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
}
