/*
 * A LinearLayout that inflates map_detail_item, fills it from one SearchPageItemEntity in setData
 * and turns taps on its containers into actions: rl_luxian opens JYRouteActivity, rl_daohang hands
 * a target to the IRoute, rl_calling opens the dialer, and the detail container opens
 * JiuYuanRequestDeal or finishes the host activity. setData stores coordinates, mobile number and
 * id as view tags, and onClick reads them back, so taps act on the last item bound. The current
 * location and address lookups come from the IGetAddress given to setGetAddressInstance. A touch
 * listener recolours the container labels on press and release without consuming the events.
 */
package com.branefen.cyb.widget.viewpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.branefen.cyb.R;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.SearchPageItemEntity;
import com.branefen.cyb.ui.jiuyuan.JYRouteActivity;
import com.branefen.cyb.ui.jiuyuan.JiuYuanRequestDeal;
import com.branefen.cyb.ui.jiuyuan.MapMessageDealActivity;
import com.branefen.cyb.widget.MarqueeTextView;

public class ViewPagerItemView extends LinearLayout implements OnClickListener{
	public static final String ISEMULATOR = "isemulator";
	private Context mContext;
	/**
	 * The three action containers and the detail-page container; setData stores the item's data on
	 * them as tags for onClick to read.
	 */
	private View rl_luxian, rl_daohang, rl_calling, openDetailPageContainer;
	private TextView tvJYUserName;
	private TextView tvJYCarType;
	private MarqueeTextView tvJYCarNumber;
	
	private TextView tvJYReqTime;
	private ImageView ivJYReqType;
	/**
	 * 救援类型文本
	 */
	private TextView tvJYReqTypeName;
	public TextView tvJYAddress;
	private TextView tvJYDistance;
	
	public static final int SIMPLEGPSNAVI = 2;
	/**
	 * Factor used in setData to show a distance of at most one kilometre in metres.
	 */
	private static final int KM_TO_M = 1000;
	
	/**
	 * Gives the current location for rl_luxian taps and is asked for an address when an item has
	 * none; it must be set before either happens, and routeInstance must be set before rl_daohang
	 * is tapped.
	 */
	private IGetAddress getAddress = null;
	private IRoute routeInstance = null;
	public ViewPagerItemView(Context context) {
		super(context);
		this.mContext = context;
		setUpViews();
	}

	public ViewPagerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		setUpViews();
	}
	
	@SuppressLint("NewApi")
	public ViewPagerItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		setUpViews();
	}
	
	/**
	 * 用于获取地址
	 * @param instance
	 */
	public void setGetAddressInstance(IGetAddress instance){
		this.getAddress = instance;
	}
	/**
	 * 用于获取路线
	 * @param instance
	 */
	public void setRouteInstance(IRoute instance){
		routeInstance = instance;
	}
	
	private void setUpViews() {
		// Inflated with no parent, so the layout_ attributes on the layout's root are not applied;
		// the root is added to this LinearLayout with default layout params.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.map_detail_item, null);
		tvJYAddress = (TextView) view.findViewById(R.id.tv_top_address);
		tvJYDistance=(TextView) view.findViewById(R.id.tv_right_distance);
		ivJYReqType = (ImageView) view.findViewById(R.id.iv_map_item_icon);
		tvJYReqTypeName = (TextView) view.findViewById(R.id.tv_map_item_text);
		tvJYUserName = (TextView) view.findViewById(R.id.tv_map_item_name);
		tvJYCarType = (TextView) view.findViewById(R.id.tv_car_type);
		tvJYCarNumber=(MarqueeTextView)view.findViewById(R.id.tv_car_number);
		tvJYReqTime=(TextView)view.findViewById(R.id.tv_req_time);
		rl_luxian = (View)view.findViewById(R.id.rl_luxian);
		rl_daohang = (View) view.findViewById(R.id.rl_daohang);
		rl_calling = (View) view.findViewById(R.id.rl_calling);
		openDetailPageContainer = (View) view.findViewById(R.id.rl_open_detail_page);
		// The touch listeners only recolour the labels; the actions come from the click listeners
		// set next.
		rl_luxian.setOnTouchListener(myTouchListener);
		rl_daohang.setOnTouchListener(myTouchListener);
		rl_calling.setOnTouchListener(myTouchListener);
		rl_luxian.setOnClickListener(this);
		rl_daohang.setOnClickListener(this);
		rl_calling.setOnClickListener(this);
		openDetailPageContainer.setOnClickListener(this);
		this.addView(view);
	}
	
	/**
	 * item的触摸事件
	 */
	OnTouchListener myTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// rl_luxian uses its own pressed colour; rl_daohang and rl_calling share the other
				// one.
				if(v.getId() == R.id.rl_luxian){
					setTextColor(v, getResources().getColor(R.color.deal_result_istostore_yes_color));
				}else{
					setTextColor(v, getResources().getColor(R.color.map_item_tabtext_press_color));
				}
				break;

			case MotionEvent.ACTION_UP:
				setTextColor(v, getResources().getColor(R.color.login_bottom_text_color));
				break;
			default:

				break;
			}
			// Returning false leaves the event unconsumed, so the view's click handling still runs
			// and onClick fires.
			return false;
		}
	};
	
	
	@SuppressLint("ResourceAsColor")
	private void setTextColor(View view, int color){
		// Finds the label inside the touched container by id; for any other view id nothing
		// changes.
		int id = view.getId();
		if(id == R.id.rl_luxian){
			 ((TextView)view.findViewById(R.id.tv_luxian)).setTextColor(color);
		}else if(id == R.id.rl_daohang){
			((TextView)view.findViewById(R.id.tv_daohang)).setTextColor(color);
		}else if(id == R.id.rl_calling){
			((TextView)view.findViewById(R.id.tv_calling)).setTextColor(color);
		}
	}
	
	
	
	/**
	 * 数据装载
	 * @param searchEntity
	 * @param index
	 */
	public void setData(SearchPageItemEntity searchEntity, int index){
		// Fills the labels, picks the icon, name and colour for the request type, stores the tap
		// data as tags, then sets the address and distance; index is only passed on to getAddress.
		tvJYUserName.setText(searchEntity.getUserName());
		tvJYCarType.setText(Html.fromHtml(Tools.getItemHtml("", searchEntity.getBrandSeri())));//车型
		tvJYCarNumber.setText(Html.fromHtml(Tools.getItemHtml(getContext().getString(R.string.deal_item_car_type), searchEntity.getPlateNumber())));//车牌号
		tvJYReqTime.setText(Html.fromHtml(Tools.getItemHtml(getContext().getString(R.string.deal_item_req_time), Tools.formatTime(searchEntity.getReqTime(), "yyyy-MM-dd HH:mm"))));//发布时间
		// An unknown type id leaves the icon at 0 (none), the colour at -1 and the name empty.
		int resId = 0, textColor = -1;
		String typeName = "";
		switch (searchEntity.getReqTypeId()) {    //救援类型：10=事故车、11=非事故车、16=碰撞
		case JiuYuanRequestDeal.JY_STATUS_INCIDENT:
			resId = R.drawable.m_incident_icon;
			typeName = mContext.getString(R.string.jiuyuan_item_req_type_incident);
			textColor = mContext.getResources().getColor(R.color.request_deal_failed_color);
			break;
		case JiuYuanRequestDeal.JY_STATUS_UNINCIDENT:
			resId = R.drawable.m_unincident_icon;
			typeName = mContext.getString(R.string.jiuyuan_item_req_type_unincident);
			textColor = mContext.getResources().getColor(R.color.deal_result_istostore_no_color);
			break;
		case JiuYuanRequestDeal.JY_STATUS_BUMP:
			resId = R.drawable.m_bump_icon;
			typeName = mContext.getString(R.string.jiuyuan_item_req_type_bump);
			textColor = mContext.getResources().getColor(R.color.menu_jiuyuan_pengzhuang_color);
			break;
		default:
			break;
		}
		// A resId of 0 clears the background, so an unknown type shows no icon.
		ivJYReqType.setBackgroundResource(resId);
		tvJYReqTypeName.setText(typeName);
		tvJYReqTypeName.setTextColor(textColor);
		// onClick casts these tags to String, so getLat and getLng must give a String or null; an
		// empty or null value makes a tap show a toast instead.
		rl_luxian.setTag(R.id.key_1, searchEntity.getLat());//设置纬度
		rl_luxian.setTag(R.id.key_2, searchEntity.getLng());//求援人的经纬度
		
		rl_daohang.setTag(R.id.key_1, searchEntity.getLat()); //设置导航目的地的经纬度信息
		rl_daohang.setTag(R.id.key_2, searchEntity.getLng());
		rl_calling.setTag(searchEntity.getMobile());
		// Read back in onClick as a Long and unboxed, so it must be a non-null Long when the
		// detail container is tapped.
		openDetailPageContainer.setTag(R.id.key_1, searchEntity.getId()); 
		
		
		// Only an empty address asks for a lookup; in that case tvJYAddress is not set here and
		// keeps its earlier text.
		if(!TextUtils.isEmpty(searchEntity.getAddress())){
			tvJYAddress.setText(searchEntity.getAddress());
		}else{
			getAddress.getAddress(index);
		}
		String strDistance=null,strUnit=null;
		float distance=searchEntity.getDistance();
		//>1
		if(distance>1){
			strDistance=String.valueOf(distance);
			strUnit=mContext.getString(R.string.jiyuan_unit_of_distance_km);
		}else if(distance>0){
			strDistance=String.valueOf(distance*KM_TO_M);	
			strUnit=mContext.getString(R.string.jiyuan_unit_of_distance_m);
		}else{
			strDistance=mContext.getString(R.string.jiyuan_none_distance);
			strUnit=mContext.getString(R.string.jiyuan_unit_of_distance_m);
		}
		tvJYDistance.setText(strDistance+strUnit);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_luxian: // 查看路线
			// With no location fix yet, the tap does nothing, as for navigation.
			if (getAddress.getCurrentLocation() == null) {
				break;
			}
			//get user's current latitude and longitude
			double originLat=getAddress.getCurrentLocation().getLatitude();
			double originLng=getAddress.getCurrentLocation().getLongitude();
			String targetLat=(String)rl_luxian.getTag(R.id.key_1);
			String targetLng=(String)rl_luxian.getTag(R.id.key_2);
			//target longitude and the latitude may be null
			if(TextUtils.isEmpty(targetLat)||TextUtils.isEmpty(targetLng)){
				Toast.makeText(mContext, R.string.address_name, Toast.LENGTH_SHORT).show();
			}else{
				Intent intentToJYRouteActivity=new Intent(mContext, JYRouteActivity.class);
				Bundle bundle=new Bundle();
				bundle.putDouble("originLat", originLat);
				bundle.putDouble("originLng", originLng);
				bundle.putString("targetLat", targetLat);
				bundle.putString("targetLng", targetLng);
				intentToJYRouteActivity.putExtras(bundle);
				mContext.startActivity(intentToJYRouteActivity);
			}
			break;
		case R.id.rl_daohang://导航
			// Either tag may be null. Non-empty values must parse as doubles.
			String latStr = (String) v.getTag(R.id.key_1);
			String lngStr = (String) v.getTag(R.id.key_2);
			if(TextUtils.isEmpty(latStr)||TextUtils.isEmpty(lngStr)){
				Toast.makeText(mContext, R.string.address_name, Toast.LENGTH_SHORT).show();
			}else{
				NaviLatLng target = new NaviLatLng(Double.parseDouble(latStr),Double.parseDouble(lngStr));
				routeInstance.route(target);
			}
			break;
			
		case R.id.rl_calling: // 联系救援人
			// The tag holds the mobile number stored by setData.
			String mobile = (String)v.getTag();
			toDial(mobile);
			break;
			
		case R.id.rl_open_detail_page: //打开详情
			// mContext must be a MapMessageDealActivity or this cast throws; when its source
			// equals "mapButton" the detail screen opens with the stored id, otherwise the host
			// activity is finished.
			if("mapButton".equals(((MapMessageDealActivity)mContext).source)){
				long id=(Long)openDetailPageContainer.getTag(R.id.key_1); //求援id
				Intent intent=new Intent(mContext, JiuYuanRequestDeal.class);
				intent.putExtra("id", id);
				mContext.startActivity(intent);
			}else{
				((Activity)mContext).finish();
			}
			break;
		}
	}
	
	private void toDial(String mobile){
		// ACTION_DIAL opens the dialer with the number filled in but does not place the call;
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
		Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mobile));  
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		mContext.startActivity(it);
	}
	
	/**
	 * 用来监听当前位置的接口
	 *
	 */
	public interface IGetAddress{
		/**
		 * 获得当前位置的经纬度
		 * @return
		 */
		public AMapLocation getCurrentLocation();
		/**
		 * 根据角标来获取地址
		 * @param index 角标，表示列表的序号
		 */
		public void getAddress(int index);
	}
	
	/**
	 * 
	 *	路线规划接口，用于路线规划
	 */
	public interface IRoute{
		/**
		 * 根据给定的目标点进行路线规划并进行导航
		 * @param endPoint
		 */
		public void route(NaviLatLng endPoint);
	}
}
