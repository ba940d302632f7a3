/*
 * Runs turn-by-turn guidance on the path already held by the shared AMapNavi instance. It shows
 * the path's total length and time, and stops guidance when the screen is destroyed.
 */
package com.branefen.cyb.ui.jiuyuan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.branefen.cyb.R;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.widget.viewpager.ViewPagerItemView;

/**
 * 导航：按地图页刚算好的路线导航，语音由TTSController播报。返回键结束导航。
 */
public class SimpleNaviActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvNaviInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiuyuan_simple_navi_layout);

		AMapNavi aMapNavi = AMapNavi.getInstance(this);
		AMapNaviPath path = aMapNavi.getNaviPath();
		// Metres and seconds become km and whole minutes, with at least 1 minute: 12345 m and 90 s
		// show 12.345 km and 2 min, while 20 s rounds to 0 and is raised to 1.
		tvNaviInfo.setText(getString(R.string.jiuyuan_navi_info, path.getAllLength() / 1000f,
				Math.max(1, Math.round(path.getAllTime() / 60f))));
		// isemulator为true时模拟导航，否则实时导航
		boolean isEmulator = getIntent().getBooleanExtra(ViewPagerItemView.ISEMULATOR, false);
		aMapNavi.startNavi(isEmulator ? AMapNavi.EmulatorNaviMode : AMapNavi.GPSNaviMode);
	}

	@Override
	public void setUpViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.jiuyuan_navi_title);
		findViewById(R.id.iv_back).setOnClickListener(this);
		tvNaviInfo = (TextView) findViewById(R.id.tv_navi_info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			startOutAnimation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping here keeps guidance from running on after the back key or any other finish.
		AMapNavi.getInstance(this).stopNavi();
	}
}
