/*
 * Starts app screens by class. Two static helpers build an explicit Intent, optionally copying a
 * Bundle's entries into its extras. The single enum constant offers one named method per
 * special-offer screen, each delegating to those helpers. Callers reach the named methods through
 * NavigatorUtil.INSTANCE.
 */
package com.branefen.cyb.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.branefen.cyb.ui.special.ui.SpecialCarInfoActivity;
import com.branefen.cyb.ui.special.ui.SpecialMainActivity;
import com.branefen.cyb.ui.special.ui.SpecialOrderDetailActivity;
import com.branefen.cyb.ui.special.ui.SpecialOrderDetailMapActivity;
import com.branefen.cyb.ui.special.ui.SpecialReportMainActivity;
import com.branefen.cyb.ui.special.ui.SpecialRunningTallyActivity;

/**
 * 页面跳转. The bundles are passed on as the intent's own extras.
 */
public enum NavigatorUtil {
	/**
	 * A single enum constant makes the instance a process-wide singleton that holds no state.
	 */
	INSTANCE;

	public static void startActivity(Context ctx, Class<?> cls) {
		ctx.startActivity(new Intent(ctx, cls));
	}

	public static void startActivity(Context ctx, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(ctx, cls);
		// putExtras copies each entry, so the target reads them straight from its intent's extras
		// rather than from a nested bundle.
		intent.putExtras(extras);
		ctx.startActivity(intent);
	}

	// 特惠活动
	public void startSpecialMainActivity(Activity activity) {
		// An Activity is passed, so the new screen opens from an activity context without any
		// new-task flag.
		startActivity(activity, SpecialMainActivity.class);
	}

	// 车辆信息
	public void startSpecialCarInfoActivity(Activity activity, Bundle bundle) {
		startActivity(activity, SpecialCarInfoActivity.class, bundle);
	}

	// 收入流水
	public void startSpecialRunningTallyActivity(Activity activity) {
		startActivity(activity, SpecialRunningTallyActivity.class);
	}

	// 地图 查看地址
	public void startSpecialOrderDetailMap(Activity activity, Bundle bundle) {
		startActivity(activity, SpecialOrderDetailMapActivity.class, bundle);
	}

	// 验车报告
	public void startSpecialReportMainActivity(Activity activity, Bundle bundle) {
		startActivity(activity, SpecialReportMainActivity.class, bundle);
	}

	// 订单详情
	public void startSpecialOrderDetailActivity(Activity activity, Bundle bundle) {
		startActivity(activity, SpecialOrderDetailActivity.class, bundle);
	}
}
