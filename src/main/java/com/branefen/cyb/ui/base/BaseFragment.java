/*
 * Base for fragments. It runs setUpViews once the host activity is created, wraps the POST server
 * request with the host activity as context, and forwards lifecycle events to Testin and Umeng.
 */
package com.branefen.cyb.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.branefen.cyb.common.Tools;
import com.branefen.cyb.http.HttpRequest;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.lidroid.xutils.http.RequestParams;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

/**
 * 所有 Fragment 基类
 */
public abstract class BaseFragment extends Fragment {

	// 刷新列表的类型
	public int UP_REFRESH = 0x00010001; // 上啦
	public int DOWN_REFRESH = 0x00010002; // 下拉

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs once the host activity exists, so getActivity is set while the views are being
		// built.
		setUpViews();
	}

	/**
	 * 初始化界面
	 */
	public abstract void setUpViews();

	/**
	 * * 主线程吐司提示
	 * @param toast
	 */
	public void doToast(String toast) {
		// Skips empty text, and skips the toast when the fragment is detached, because there is
		// then no context to show it in.
		if (!Tools.isEmpty(toast) && getActivity()!=null)
			Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
	}
	
	public void doToast(int resID) {
		if (getActivity()!=null)
			Toast.makeText(getActivity(), getString(resID), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 请求服务器
	 * 
	 * @param method
	 * @param type
	 */
	public void requestHttp(RequestParams param, String method,
			Type type, RequestResultCallBack callback) {
		// Uses the host activity as context, so call it only while the fragment is attached.
		new HttpRequest().request(getActivity(), param, method,
				type, callback);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng is paired through onResume and onPause, Testin through onResume and onStop, all
		// with the host activity.
		TestinAgent.onResume(getActivity());
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		TestinAgent.onStop(getActivity());
	}

}
