/*
 * Shows the places passed in the intent's "dataList" extra as numbered markers on an AMap map with
 * a swipeable bottom pager, follows the user's location, and starts driving navigation to a chosen
 * place. onCreate wires the voice, navigation and geocoder listeners, then initGaoDe sets up the
 * map, the location source and the markers. Pager item views call back through getAddress, which
 * posts a placeholder label and starts an async reverse-geocode whose result is matched back to a
 * list index and applied through addressHandler, and through routeInstance, whose route result
 * opens SimpleNaviActivity. Each location fix refreshes myCurrentLocation and the distance of the
 * current page's entry, and each page change moves the highlighted marker. mDataList and
 * mCurrPageNum are shared by all these callbacks.
 */
package com.branefen.cyb.ui.jiuyuan;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.branefen.cyb.R;
import com.branefen.cyb.adapter.jiuyuan.MapDetailAdapter;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.SearchPageItemEntity;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.widget.viewpager.ViewPagerItemView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("HandlerLeak")
public class MapMessageDealActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 地图相关
	 */
	private MapView mMapView;
	private GeocodeSearch mGeoCoderSearch;  // 地址信息搜索
	private ArrayList<SearchPageItemEntity> mDataList; // 传递过来的数据列表
	private AMap aMap;
	private LocationSource.OnLocationChangedListener mListener;  // 重新定位时可以获取的Location变量
	private LocationManagerProxy aMapLocationManager;  // 高德定位的管理类
	/**
	 * Latest location fix; null until the first fix arrives. Route planning does nothing while it
	 * is null, and the pager reads it through getCurrentLocation as the default start point.
	 */
	public AMapLocation myCurrentLocation;  // 我的当前地理位置
	private MapDetailAdapter adapter;  // ViewPager的adapter
	private ViewPager bottomViewPager;  // 底部的ViewPager
	private ProgressDialog mRouteCalculatorProgressDialog;  // 等待navi规划路径的对话框
	/**
	 * Zero-based index of the page shown in bottomViewPager; it picks the highlighted marker and
	 * the entry whose distance is refreshed on each fix.
	 */
	private int mCurrPageNum = 0;
	/**
	 * Holds the intent's "source" extra; it stays empty only if the extra is absent, since
	 * getStringExtra otherwise replaces it.
	 */
	public String source = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TTSController ttsManager = TTSController.getInstance(this);// 初始化语音播报
		ttsManager.init();
		
		AMapNavi.getInstance(this).setAMapNaviListener(myNaviListener); // sdk默认监听设置
		AMapNavi.getInstance(this).setAMapNaviListener(ttsManager); // 设置语音监听
		
		TTSController.getInstance(this).startSpeaking();  // 开始语音
		
		// mDataList and mGeoCoderSearch are assigned before setContentView, because the adapter
		// built in setUpViews reads mDataList and initGaoDe reads mMapView from setUpViews.
		mDataList = (ArrayList<SearchPageItemEntity>)getIntent().getSerializableExtra("dataList");
		
		source = getIntent().getStringExtra("source");
		
		mGeoCoderSearch = new GeocodeSearch(this);  // 初始化地址信息搜索
		mGeoCoderSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);  // 地址搜索成功的回调函数
		setContentView(R.layout.map_message_deal);
		
		initGaoDe(savedInstanceState);
	}

	@Override
	public void setUpViews() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_titlebar_more).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText(R.string.menu_name_jiuyuan);
		mMapView = (MapView)findViewById(R.id.mv_mid_mapdetail);
		bottomViewPager = (ViewPager)findViewById(R.id.vp_bottom_pic);
		// The adapter gets the same list object that the location listener and addressHandler
		// change, so notifyDataSetChanged shows their updates.
		adapter = new MapDetailAdapter(this, mDataList);
		adapter.setGetAddressInstance(getAddress);  // 注册高德逆地址搜索实例
		adapter.setRouteInstance(routeInstance);  // 注册路径规划实例
		bottomViewPager.setAdapter(adapter);
		bottomViewPager.setOnPageChangeListener(myPageChangeListener);
		
		mRouteCalculatorProgressDialog = new ProgressDialog(this);
		// Cancelable, so the user can close the wait dialog if route planning hangs.
		mRouteCalculatorProgressDialog.setCancelable(true);
	}
	
	// 地址搜索成功的回调函数
	GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            if (result != null) {
                RegeocodeAddress rdAdress = result.getRegeocodeAddress();
                
                if(result == null || rdAdress == null)
                	return ;
                
                // 遍历目标数据，寻找与当前查询地址的经纬度相等的实体，以更新地址的信息
                int position = -1;
                // The query point is the one built in getAddress from the same parsed strings, so
                // the exact double comparison below finds the entry it came from. With duplicate
                // coordinates the lowest index wins.
                LatLonPoint lpTarget = result.getRegeocodeQuery().getPoint();
                for (int i = 0; i < mDataList.size(); ++i) {
                	SearchPageItemEntity spEntity = mDataList.get(i);
                	if (TextUtils.isEmpty(spEntity.getLat()) || TextUtils.isEmpty(spEntity.getLng()))
                		continue;

                	LatLonPoint lpCmp = new LatLonPoint(Double.valueOf(spEntity.getLat()), Double.valueOf(spEntity.getLng()));
                    if (compareLatLonPoint(lpTarget, lpCmp)) {
                        position = i;
                        break;
                    }
                }
                
                // An index of -1 means no entry matched, and the result is dropped.
                if (position != -1) {
                	Message msg = Message.obtain();
                	msg.what = position;
                	String addressName = rdAdress.getFormatAddress();
                	// The label is the one-based page number plus a punctuation string, e.g.
                	// position 0 gives "1" followed by the punctuation and the address, or the
                	// failure text when the address is empty.
                	String prefix = String.valueOf(position+1) + getString(R.string.t_punctuation);
                	if (!TextUtils.isEmpty(addressName)) {
                		msg.obj = prefix + addressName;
                	} else {
                		msg.obj = prefix + getString(R.string.jiyuan_get_real_address_fail);
                	}
                	// Sent through the handler, not applied here, so the list and adapter are
                	// changed on the handler's thread, as explained above addressHandler.
                	addressHandler.sendMessage(msg);
                }
            }
        }
    };
    
    // 高德 NaviListener
    AMapNaviListener myNaviListener = new AMapNaviListener() {

		@Override
		public void onArriveDestination() {
			
		}

		@Override
		public void onArrivedWayPoint(int arg0) {
			
		}

		/**
		 * 计算行车路线成功后，跳转到导航界面后进行的操作
		 */
		@Override
		public void onCalculateRouteSuccess() {
			// Called after calculateDriveRoute in route; the dialog shown there is closed before
			// leaving for the navigation screen.
			mRouteCalculatorProgressDialog.dismiss();
			Intent gpsintent = new Intent(MapMessageDealActivity.this, SimpleNaviActivity.class);
			// REORDER_TO_FRONT brings an existing SimpleNaviActivity forward instead of stacking a
			// second one.
			gpsintent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			Bundle bundle = new Bundle();
			// 不使用模拟导航
			bundle.putBoolean(ViewPagerItemView.ISEMULATOR, false);
			gpsintent.putExtras(bundle);
			startActivity(gpsintent);
		}

		@Override
		public void onCalculateRouteFailure(int arg0) {
			Log.d("onCalculate", "fail");
			mRouteCalculatorProgressDialog.dismiss();
			// The user stays on this screen with a message; no retry is made.
			doToast(R.string.jiuyuan_route_fail);
			
		}

		@Override
		public void onEndEmulatorNavi() {
			
		}

		@Override
		public void onGetNavigationText(int arg0, String arg1) {
			
		}

		@Override
		public void onGpsOpenStatus(boolean arg0) {
			
		}

		@Override
		public void onInitNaviFailure() {
			
		}

		@Override
		public void onInitNaviSuccess() {
			
		}

		@Override
		public void onLocationChange(AMapNaviLocation arg0) {
			
		}

		@Override
		public void onNaviInfoUpdated(AMapNaviInfo arg0) {
			
		}

		@Override
		public void onReCalculateRouteForTrafficJam() {
			
		}

		@Override
		public void onReCalculateRouteForYaw() {
			
		}

		@Override
		public void onStartNavi(int arg0) {
			
		}

		@Override
		public void onTrafficStatusUpdate() {
			
		}
    };
    
    // 自定义ViewPager的IGetAddress逆地址搜索的实现接口
    ViewPagerItemView.IGetAddress getAddress = new ViewPagerItemView.IGetAddress() {
		
		@Override
		public void getAddress(int position) {
			// isExit is never changed here, so the placeholder message below is always sent.
			boolean isExit = false;
			if (position < mDataList.size()) {
				// 地址搜索需要经纬度，遍历原始数据list找到与传进来的position对应的数据item的经纬度相同的那个item
				// 若有经纬度为空的情况，则不去查询，直接显示相应position的默认地址名称
			    for (int i = 0; i < mDataList.size(); ++i) {
					String tLat = mDataList.get(position).getLat();
					String tLng = mDataList.get(position).getLng();
					
					if (!TextUtils.isEmpty(tLat) && !TextUtils.isEmpty(tLng)) {
						if (mDataList.get(position).getLat().equals(mDataList.get(i).getLat())
								&& mDataList.get(position).getLng().equals(mDataList.get(i).getLng())) {
							// 开始查询地址名称
							LatLonPoint latLonPoint =
									new LatLonPoint(Double.parseDouble(mDataList.get(i).getLat()), Double.parseDouble(mDataList.get(i).getLng()));
						    // 200 metres is the search radius, and GeocodeSearch.AMAP says the
						    // point is in AMap's own coordinate system.
						    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
						    mGeoCoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
							break;
						}
					}
				}
			}
			
			// 先显示默认地址名称，查询结果返回后再更新
			if (!isExit) {
				Message msg = Message.obtain();
				msg.what = position;
				// The placeholder, e.g. "2" plus punctuation plus the default name for position 1,
				// is shown at once; onRegeocodeSearched later replaces it when the async result
				// arrives.
				msg.obj = String.valueOf(position+1) + getString(R.string.t_punctuation) + getString(R.string.address_name);
				addressHandler.sendMessage(msg);
			}
		}

		// 得到我的当前地址，作为路径规划的默认起点
		@Override
		public AMapLocation getCurrentLocation() {
			return myCurrentLocation;
		}
	};
    
	// 自定义ViewPager的IRoute规划路径的实现接口
    ViewPagerItemView.IRoute routeInstance = new ViewPagerItemView.IRoute() {
		
		@Override
		public void route(NaviLatLng nlTarget) {
			// Without a fix there is no start point, so the request is silently skipped and no
			// dialog appears.
			if (myCurrentLocation != null) {
				// 存储起点
				NaviLatLng startPoint = new NaviLatLng(myCurrentLocation.getLatitude(), myCurrentLocation.getLongitude());
				ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
				mStartPoints.add(startPoint);
				
				// 存储终点
				ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
				mEndPoints.add(nlTarget);
				
				// 开始规划路径
				AMapNavi.getInstance(MapMessageDealActivity.this).calculateDriveRoute(mStartPoints,
						mEndPoints, null, AMapNavi.DrivingDefault);
				// The dialog is dismissed in onCalculateRouteSuccess or onCalculateRouteFailure,
				// and setCancelable(true) lets the user close it.
				mRouteCalculatorProgressDialog.show();
			}
		}
	};
	
	// 扩展方法 比较两个经纬度是否相等
	private boolean compareLatLonPoint(LatLonPoint source, LatLonPoint target) {
		// Exact double equality: both points must come from identically parsed values, and a null
		// point never matches.
		return (source != null && target != null
				&& source.getLatitude() == target.getLatitude()
						&& source.getLongitude() == target.getLongitude());
	}
	
	// 初始化高德
	private void initGaoDe(Bundle savedInstanceState) {
		// The MapView must get onCreate with the saved state before getMap is used; it restores
		// what onSaveInstanceState stored.
		mMapView.onCreate(savedInstanceState);
		
		// 初始化地图
		if (aMap == null) {
	    	aMap = mMapView.getMap();
	    }
	    UiSettings settings = aMap.getUiSettings();
	    settings.setZoomControlsEnabled(true);// 设置缩放按钮是否可用
	    settings.setZoomPosition(0);// 设置缩放按钮的位置
	    
		// 初始化定位到自己的位置
		setUpLocation();
		
		// 初始化addMarkers
		addMarkersToMap();
	}
	
	
	
	// 设置自定义定位小蓝点
	private void setUpLocation() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		View icon = LayoutInflater.from(this).inflate(R.layout.location_marker, null,false);
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromView(icon));
		myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置连续定位模式下的精度圈
		myLocationStyle.strokeWidth(0.0f);// 设置连续定位模式下精度圈的边框宽度 0无宽度
		myLocationStyle.radiusFillColor(Color.TRANSPARENT);// 设置连续定位模式下精度圈的填充颜色，都为0才不显示精度圈
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		// Installing myLocationSource makes the map call activate when my-location is enabled on
		// the next line.
		aMap.setLocationSource(myLocationSource);// 设置定位监听
		aMap.setMyLocationEnabled(true);
		// LOCATION_TYPE_LOCATE places the blue dot at the fix; moveTo in the listener also
		// recentres the camera on each update.
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		initLocationView(icon);
	}
	
	/**
	 * 动画实现
	 * 
	 * @param view
	 */
	private void initLocationView(View view) {
		// Scales from 20% to full size around the view's centre, 500 ms per pulse, restarting
		// forever, for a pulsing location icon.
		ScaleAnimation big_animation = new ScaleAnimation(0.2f, 1.0f, 0.2f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		big_animation.setDuration(500);
		big_animation.setRepeatCount(Animation.INFINITE);
		big_animation.setRepeatMode(Animation.RESTART);
		view.startAnimation(big_animation);
	}

	/**
	 * 强制帮用户进行定位。
	 */
	LocationSource myLocationSource = new LocationSource() {
		@Override
		public void activate(OnLocationChangedListener listener) {
			// Kept so each fix can be handed back to the map; deactivate clears it and the
			// listener then ignores fixes.
			mListener = listener;
			// The manager is created once per activation; a later activate after deactivate builds
			// a fresh one, since deactivate sets it to null.
			if (aMapLocationManager == null) {
				aMapLocationManager = LocationManagerProxy.getInstance(MapMessageDealActivity.this);
				// 参数依次为定位provider、最短时间间隔（毫秒）、距离间隔（米）、定位监听者
				aMapLocationManager.requestLocationUpdates("lbs", 2000, 10, myLocationListener);
			}
		}

		@Override
		public void deactivate() {
			mListener = null;
			if (aMapLocationManager != null) {
				aMapLocationManager.removeUpdates(myLocationListener);
				// Stops updates before destroying the manager, so no fix reaches a listener after
				// teardown.
				aMapLocationManager.destory();
			}
			aMapLocationManager = null;
		}

	};
	
	// 定位成功后回调函数
    AMapLocationListener myLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aLocation) {
            if (mListener != null && aLocation != null) {
            	myCurrentLocation = aLocation;
            	
            	// Recentres on every fix at zoom 15 with no tilt or bearing.
            	moveTo(myCurrentLocation);// 更新地图缩放焦点
                mListener.onLocationChanged(aLocation);// 显示地图定位结果
                
                float bearing = aMap.getCameraPosition().bearing;
    			aMap.setMyLocationRotateAngle(bearing);// 设置小蓝点旋转角度
    			
    			// Uses mCurrPageNum, so the distance always belongs to the page on screen; the
    			// list must not be empty here.
    			SearchPageItemEntity tSPIEntity = mDataList.get(mCurrPageNum);
    			if (!TextUtils.isEmpty(tSPIEntity.getLat()) &&
    					!TextUtils.isEmpty(tSPIEntity.getLng())) {
    				LatLng originL = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
    				// Target coordinates are parsed as float before becoming LatLng, so they carry
    				// float precision.
    				LatLng targetL = new LatLng(Float.valueOf(tSPIEntity.getLat()), Float.valueOf(tSPIEntity.getLng()));
    				
    				// Straight-line distance in metres, converted to kilometres by formatDistance;
    				// e.g. 1234.5 m becomes 1.23.
    				tSPIEntity.setDistance(formatDistance(AMapUtils.calculateLineDistance(originL, targetL)));
    			} else {
    				// Entries without coordinates show a distance of 0.
    				tSPIEntity.setDistance(0f);
    			}
    			
    			adapter.notifyDataSetChanged();
    			
            }
        }

        @Override
        public void onLocationChanged(Location arg0) {
            
            
        }
        
        @Override
        public void onProviderDisabled(String arg0) {
            
        }

        @Override
        public void onProviderEnabled(String arg0) {
           
        }

        @Override
        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
            
        }
    };
	
 // 格式化距离
 	private float formatDistance(float source) {
 		float distance;
 		try {
 			// The integer instance starts with no fraction digits; setting the maximum to 2 allows
 			// two decimals, and US locale with grouping off keeps the text parseable by
 			// Float.valueOf.
 			NumberFormat numberFormat = NumberFormat.getIntegerInstance(Locale.US);
 			numberFormat.setGroupingUsed(false);
 			numberFormat.setMaximumFractionDigits(2);
 			
 			// Metres to kilometres, e.g. 1500 gives "1.5" and 987 gives "0.99".
 			String dis = numberFormat.format((source / 1000));
 			distance = Float.valueOf(dis);
 		} catch (Exception e) {
 			// Any formatting or parsing failure is reported as distance 0, not thrown.
 			distance = 0;
 		}
 		return distance;
 	}
 	
 	/**
 	 * 以动画方式将地图可视区域移动到指定位置
 	 */
 	private void moveTo(AMapLocation location) {
 		if (location != null) {
 			Double geoLat = location.getLatitude();
     		Double geoLng = location.getLongitude();
     		// Zoom 15, tilt 0, bearing 0, animated.
     		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
     				new CameraPosition(new LatLng(geoLat, geoLng), 15, 0, 0)));
 		}
 	}
 	
 	// 往地图上添加marker
 	private void addMarkersToMap() {
 		ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
 		for (int index = 0; index < mDataList.size(); ++index) {
 			SearchPageItemEntity searchPageItemEntity = mDataList.get(index);
 			
 			String lat = searchPageItemEntity.getLat();
 			String lng = searchPageItemEntity.getLng();
 			// Entries lacking either coordinate get no marker but keep their index, so labels stay
 			// tied to list positions.
 			if (Tools.isEmpty(lat) || Tools.isEmpty(lng)) {
 				continue;
 			}
 			
 			View markerIconView = null;
 			// The current page always gets the picked icon. Other pages get the normal icon except
 			// indexes 1, 2 and 3, which appear only when current; e.g. with six entries on page 0,
 			// markers show for 0 (picked), 4 and 5.
 			if (mCurrPageNum == index) {
 				// Labels are one-based: index 0 shows "1", matching the address prefixes.
 				markerIconView = initMarkerIconView(R.layout.layout_marker_icon_picked, index+1);
 			} else {
 				// 非当前页且index为1~3时，不显示该marker
 				if (index == 3 || index == 2 || index == 1) {
 					// nothing to do
 				} else {
 					markerIconView = initMarkerIconView(R.layout.layout_marker_icon, index+1);
 				}
 			}
 			
 			if (markerIconView != null) {
 				MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))
 	 					.icon(BitmapDescriptorFactory.fromView(markerIconView));
 	 			
 	 			markerOptionlst.add(markerOptions);
 			}
 		}
 		
 		// The true flag is the SDK's move-to-center option for the new markers.
 		aMap.addMarkers(markerOptionlst, true);
 	}
 	
 	private View initMarkerIconView(int resource, int number) {
 		// Inflated with no parent only to be turned into a marker bitmap.
 		View result =  LayoutInflater.from(MapMessageDealActivity.this).inflate(resource, null);
 		TextView tvMarkerText = (TextView)result.findViewById(R.id.tv_marker_text);
 		tvMarkerText.setText(String.valueOf(number));
 		return result;
 	}
 	
 	/**
 	 * 更新marker的可视状态
 	 */
 	private void updateMarkers() {
 		// Clears the old markers, so the picked icon does not remain on the previous page's
 		// marker.
 		aMap.clear();
 		// 添加 Marker前先清空之前Marker
 		addMarkersToMap();
 	}
 	
 	// ViewPager监听 
  	ViewPager.OnPageChangeListener myPageChangeListener = new ViewPager.OnPageChangeListener() {

  		@Override
  		public void onPageScrollStateChanged(int arg0) {}

  		@Override
  		public void onPageScrolled(int arg0, float arg1, int arg2) {
  		}

  		@Override
  		public void onPageSelected(int position) {
  			// Must be set before updateMarkers, which reads it to choose the picked marker.
  			mCurrPageNum = position;
            updateMarkers();
  		}
  	};
	
	// ****************************************************************
	// 由于地址搜索的高德回调与viewPager的显示之间没有联系，可能存在地址搜索结果回来的时候，
	// ViewPager已经滑走了 造成组件为空 所以地址显示刷新一定要用Handler的方式
	Handler addressHandler = new Handler() {
    	@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
        	// what carries the list position and obj the full label text built by the sender.
        	int position = msg.what;
        	String address = (String)msg.obj;
        	
        	// The same position is written to both lists because the adapter's list may be a
        	// separate object from mDataList.
        	mDataList.get(position).setAddress(address);// 更新原始数据
        	adapter.getDataList().get(position).setAddress(address);// 更新adapter数据
        	adapter.notifyDataSetChanged();// 显示地址搜索的结果
        }
    };

	
	// ****************************************************************
	// 生命周期
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets mMapView.onCreate in initGaoDe restore the map after recreation.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView needs each lifecycle event forwarded to run its own rendering and resources.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		
		// 定位激活的生命周期事件
		myLocationSource.deactivate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		
		// Keeps the navigation object from calling back into this finished activity.
		AMapNavi.getInstance(MapMessageDealActivity.this).removeAMapNaviListener(myNaviListener);
	}
	
	
	// ********************************
	// 点击事件
	@Override
	public void onClick(View v) {
		// Both the back button and the title bar button close the screen with the same exit
		// animation.
		switch (v.getId()) {
                case R.id.iv_back: {
                	finish();
                    startOutAnimation();
                }
            	break;
                case R.id.iv_titlebar_more: {
                	finish();
                    startOutAnimation();
                	break;
                }
                default: {
                    break;
                }
            }
	}
}
