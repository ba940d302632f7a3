/*
 * Reads my position (as doubles) and the requester's position (as strings) from the intent extras
 * and marks both on the map. It joins them with a straight line and shows the straight-line
 * distance in km. The MapView has to be told about each lifecycle step, so onCreate, onResume,
 * onPause and onDestroy forward to it.
 */
package com.branefen.cyb.ui.jiuyuan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.branefen.cyb.R;
import com.branefen.cyb.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 查看路线：在地图上标出我的位置和求援人的位置，并画出两点间的路线。
 * 不用AMapNavi算路，下面的地图页注册了导航监听，算路成功会直接进入导航。
 */
@SuppressLint("InflateParams")
public class JYRouteActivity extends BaseActivity implements View.OnClickListener {
	private MapView mMapView;
	private TextView tvRouteInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiuyuan_route_layout);
		// mMapView is assigned only in setUpViews, which therefore must have run by this point.
		mMapView.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// getDouble returns 0.0 for a missing key, so an absent origin lands at 0,0 instead of
		// failing.
		LatLng origin = new LatLng(extras.getDouble("originLat"), extras.getDouble("originLng"));  // 我的位置
		// Target coordinates arrive as strings and are parsed here; a missing or non-numeric value
		// throws.
		LatLng target = new LatLng(Double.parseDouble(extras.getString("targetLat")),
				Double.parseDouble(extras.getString("targetLng")));  // 求援人位置
		AMap aMap = mMapView.getMap();
		ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
		markers.add(new MarkerOptions().position(origin).icon(BitmapDescriptorFactory.fromView(markerView(R.string.jiuyuan_route_origin))));
		markers.add(new MarkerOptions().position(target).icon(BitmapDescriptorFactory.fromView(markerView(R.string.jiuyuan_route_target))));
		aMap.addMarkers(markers, true);  // 两点都在视野内
		// A straight segment between the two points, 10 pixels wide; no road route is computed.
		aMap.addPolyline(new PolylineOptions().add(origin, target)
				.color(getResources().getColor(R.color.jiuyuan_route_line_color)).width(10));

		// 全程距离
		float km = AMapUtils.calculateLineDistance(origin, target) / 1000;
		// calculateLineDistance gives metres along a straight line, so 2500 m shows as 2.5 km;
		// this is not the road distance.
		tvRouteInfo.setText(getString(R.string.jiuyuan_route_distance, km));
	}

	@Override
	public void setUpViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.jiuyuan_route_title);
		findViewById(R.id.iv_back).setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.mv_route_map);
		tvRouteInfo = (TextView) findViewById(R.id.tv_route_info);
	}

	private View markerView(int textRes) {
		// Inflated without a parent because the view is only turned into a marker bitmap, which is
		// why the inflate lint warning is suppressed.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_marker_icon, null);
		((TextView) view.findViewById(R.id.tv_marker_text)).setText(textRes);
		return view;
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
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
