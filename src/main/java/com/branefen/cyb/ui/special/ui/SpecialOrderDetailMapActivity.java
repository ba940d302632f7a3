/*
 * Shows one marker at the latitude and longitude passed as the double extras LAT and LNG, with the
 * map centred on it; the back button closes the screen with the exit animation. The MapView is
 * found in setUpViews and is passed every lifecycle event of the activity, which the AMap MapView
 * requires.
 */
package com.branefen.cyb.ui.special.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.branefen.cyb.R;
import com.branefen.cyb.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 专车订单地址地图
 * 在地图上标出订单详情传来的地址（LAT、LNG）
 */
public class SpecialOrderDetailMapActivity extends BaseActivity implements View.OnClickListener{

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_ordermap_layout);
		// Relies on setUpViews having assigned mMapView by this point; the saved bundle is handed
		// to the map so it can restore its own state.
		mMapView.onCreate(savedInstanceState);
		// A missing extra falls back to 0, which puts the marker at latitude 0, longitude 0.
		LatLng point = new LatLng(getIntent().getDoubleExtra("LAT", 0), getIntent().getDoubleExtra("LNG", 0));
		ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
		markers.add(new MarkerOptions().position(point));
		// 以标记为中心
		mMapView.getMap().addMarkers(markers, true);
	}

	@Override
	public void setUpViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.special_ordermap_title);
		findViewById(R.id.iv_back).setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.ordermap_map);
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
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
