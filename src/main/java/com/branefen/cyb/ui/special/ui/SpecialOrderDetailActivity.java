/*
 * Shows the details of one special-car order, identified by the "ORDERNO" intent extra. setUpViews
 * looks up the views, wires the click rows, reads the order number and calls getData. getData
 * sends the order-details request, and its callback fills the text views, stores the coordinates
 * and loads the car photo. The photo comes from the ImageUtils cache, or from a network fetch that
 * reports back through getNetPicHandler. The map and dial rows use values that only the callback
 * sets, so before the response arrives they do nothing.
 */
package com.branefen.cyb.ui.special.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.branefen.cyb.R;
import com.branefen.cyb.common.ImageUtils;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.NavigatorUtil;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.ui.special.model.SpecialOrderDetailModel;
import com.branefen.cyb.ui.special.model.SpecialOrderDetailResultModel;
import com.lidroid.xutils.http.RequestParams;

/**
 * 专车订单详情
 * @Description: 专车订单详情
 *
 * @File: SpecialOrderDetailActivity.java
 * @Package com.branefen.cyb.ui.special.ui
 */
public class SpecialOrderDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView mIvCarLogo;//车辆图像
	private TextView mTvCarNum;//车牌号
	private TextView mTvCarType;//车辆状态
	private TextView mTvCarBrands;//车辆品牌
	private TextView mTvRentTime;//是否短租
	private TextView mTvOrderNum;//订单编号
	private TextView mTvAddress;//取车地址
	private TextView mTvStoreName;//门店名称
	private TextView mTvStoreNum;//门店电话号码
	private TextView mTvDriverName;//司机姓名
	private TextView mTvDriverNum;//司机电话号码
	private TextView mTvGetTime;//取车时间
	private TextView mTvToTime;//还车时间
	private TextView mTvIncome;//收入
	private Button mBtnReport;//上报信息
	/**
	 * Kept as the strings from the response and parsed to double only when the address row is
	 * tapped; null until a successful detail response sets them.
	 */
	private String mLat;//地址纬度
	private String mLng;//地址经度
	
	/**
	 * Replaced in setUpViews by the intent extra, which is null when the extra is absent; that is
	 * why the report button checks for both null and empty.
	 */
	private String orderNo = "";

    /**
     * Created on the first successful response and bound to getNetPicHandler, so photos fetched
     * from the network are delivered to that handler.
     */
    private ImageUtils mImageUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_orderdetail_layout);
    }

    @Override
    public void setUpViews() {
    	((TextView) findViewById(R.id.tv_title)).setText(R.string.special_ordertail);
        findViewById(R.id.iv_back).setOnClickListener(this);
        
        mIvCarLogo = (ImageView) findViewById(R.id.ordertail_carlogo);
    	mTvCarNum = (TextView) findViewById(R.id.ordertail_car_num);
    	mTvCarType = (TextView) findViewById(R.id.ordertail_car_type);
    	mTvCarBrands = (TextView) findViewById(R.id.ordertail_car_brands);
    	mTvRentTime = (TextView) findViewById(R.id.ordertail_rent_time);
    	mTvOrderNum = (TextView) findViewById(R.id.ordertail_order_num);
    	mTvAddress = (TextView) findViewById(R.id.ordertail_address);
    	mTvStoreName = (TextView) findViewById(R.id.ordertail_store_name);
    	mTvStoreNum = (TextView) findViewById(R.id.ordertail_store_num);
    	mTvDriverName = (TextView) findViewById(R.id.ordertail_driver_name);
    	mTvDriverNum = (TextView) findViewById(R.id.ordertail_driver_num);
    	mTvGetTime = (TextView) findViewById(R.id.ordertail_getcar);
    	mTvToTime = (TextView) findViewById(R.id.ordertail_tocar);
    	mTvIncome = (TextView) findViewById(R.id.ordertail_income);
    	mBtnReport = (Button) findViewById(R.id.ordertail_report);
    	mBtnReport.setOnClickListener(this);
    	
    	findViewById(R.id.ordertail_rl_address).setOnClickListener(this);
    	findViewById(R.id.ordertail_rl_store_num).setOnClickListener(this);
    	findViewById(R.id.ordertail_rl_driver_num).setOnClickListener(this);
    	// Must be read before getData, because the request built there sends orderNo.
    	orderNo = getIntent().getStringExtra("ORDERNO");
        getData();
    }
    

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			startOutAnimation();
			break;
		case R.id.ordertail_rl_address:
			//地图 查看地址
			if(mLat != null && !mLat.equals("") && mLng != null && !mLng.equals("")){
				Bundle mapb = new Bundle();
				// The map screen receives the coordinates as doubles under the keys "LAT" and
				// "LNG".
				mapb.putDouble("LAT", Double.parseDouble(mLat));
				mapb.putDouble("LNG", Double.parseDouble(mLng));
				NavigatorUtil.INSTANCE.startSpecialOrderDetailMap(this, mapb);
			}
			break;
		case R.id.ordertail_rl_store_num:
			// This dials whatever text the view currently shows. Before data loads the text is
			// empty, and dialTel ignores empty input.
			dialTel(mTvStoreNum.getText().toString());
			break;
		case R.id.ordertail_rl_driver_num:
			dialTel(mTvDriverNum.getText().toString());
			break;
        case R.id.ordertail_report:
            // The report screen is opened only once an order number is known, and it receives that
            // number under the same "ORDERNO" key.
            if(orderNo != null && !orderNo.equals("")){
                Bundle b = new Bundle();
                b.putString("ORDERNO", orderNo);
                NavigatorUtil.INSTANCE.startSpecialReportMainActivity(this, b);
            }
            break;
		default:
			break;
		}
	}
	
	/**
	 * 获取专车订单详情
	 */
	private void getData() {
		// The callback closes this dialog on both the success path and the failure path.
		showLoadingDialog(null);
		// The request carries the stored account, the access key from the saved login result, and
		// the order number.
		RequestParams param = Params.queryOrderDetails(ShareConfig.getUserInfo(this).getAccount(),ShareConfig.getLoginResult(this).getAccessKey(), orderNo);
		requestHttp(param, Method.METHOD_QUERY_ORDER_DETAILS, SpecialOrderDetailResultModel.class, call_back_queryOrderDetails);
	}
    
    /**
     * A result code of 0 fills the screen. Any other code shows the server message as a toast, but
     * only if that message is non-empty. A transport failure always shows errorMsg.
     */
    RequestResultCallBack call_back_queryOrderDetails = new RequestResultCallBack() {
		@Override
		public void onSucess(BaseEntity result, String json) {
			closeLoadingDialog();
			if (result.getCode() == 0) {
				// If the result is not the detail model, nothing is filled in, although the dialog
				// is already closed.
				if(result instanceof SpecialOrderDetailResultModel){
					SpecialOrderDetailModel model = ((SpecialOrderDetailResultModel)result).getResult();
					mTvCarNum.setText(model.getPlateNumber());
					mTvCarBrands.setText(model.getBrand());
					// A lease time of 0 selects special_leasetime_0; any other value, such as 1 or
					// 5, selects special_leasetime_1.
					if(model.getLeaseTime() == 0){
						mTvRentTime.setText(getResources().getString(R.string.special_leasetime_0));
					}else{
						mTvRentTime.setText(getResources().getString(R.string.special_leasetime_1));
					}
					mTvOrderNum.setText(model.getOrderNo());
					mTvStoreName.setText(model.getMerchantUserName());
					mTvStoreNum.setText(model.getMerchantPhone());
					mTvDriverName.setText(model.getUserName());
					mTvDriverNum.setText(model.getMobile());
					mTvGetTime.setText(model.getGetCarTime());
					mTvToTime.setText(model.getRepayCarTime());
					// The money value is shown exactly as String.valueOf prints it, with no
					// currency formatting.
					mTvIncome.setText(String.valueOf(model.getMerchantMoney()));
					mTvCarType.setText(model.getStateStr());
					if(mImageUtils == null){
						mImageUtils = new ImageUtils(getNetPicHandler);
					}
					if(model.getIdentifyingPhoto() != null && !model.getIdentifyingPhoto().equals("")){
						// A null from the cache lookup (key is the URL, type 1) means the photo is
						// not cached, so it is fetched from the network and arrives later through
						// the handler. Otherwise it is shown at once.
						if(mImageUtils.getImageFromUrl(model.getIdentifyingPhoto(), 1) == null)
						{
                            mImageUtils.getNetCacheInstace().getBitmapFromNet(model.getIdentifyingPhoto(), 1);
						}else{
							mIvCarLogo.setImageBitmap(mImageUtils.getImageFromUrl(model.getIdentifyingPhoto(), 1));
						}
					}
					// The coordinates are only set here, which is what enables the address row.
					mLat = model.getLat();
					mLng = model.getLng();
					mTvAddress.setText(model.getMerchantAddress());
				}
			}else{
				if (!TextUtils.isEmpty(result.getMsg())){
					doToast(result.getMsg());
				}
			}
		}

		@Override
		public void onFailure(int errorCode, String errorMsg) {
			closeLoadingDialog();
			doToast(errorMsg);
		}
	};
	
	/**
	 * Message 1 carries the photo URL in obj; the bitmap is read back from ImageUtils by that URL,
	 * and other message codes are ignored.
	 */
	private Handler getNetPicHandler = new  Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					mIvCarLogo.setImageBitmap(mImageUtils.getImageFromUrl((String)msg.obj, 1));
					break;
			}
		}
	};
	
    private void dialTel(String number) {
        // Null or empty input returns without any feedback.
        if(number != null && !"".equals(number)){
        	// A plain string of digits such as 0123456789 passes this check; text containing
        	// letters fails and shows the tel_error toast instead.
        	if (PhoneNumberUtils.isGlobalPhoneNumber(number)) {
        		// ACTION_DIAL only opens the dialer with the number filled in and never places the
        		// call itself.
        		Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + number));
        		startActivity(i);
        	}else{
        		Toast.makeText(this, getResources().getString(R.string.tel_error), Toast.LENGTH_SHORT).show();
        	}
        }
    }
}
