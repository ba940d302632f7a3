/*
 * Shows the outcome of one handled rescue request. onCreate reads the list item passed in the
 * intent, sets up an AMap reverse geocoder and requests the record's detail by its id, using the
 * stored account and access key. onSucess fills the views from the first result entry, which it
 * keeps in the detail field. getAddress then turns that entry's coordinates into an address, which
 * addressHandler writes into the address view. The click handlers also read detail to dial the
 * mobile number, open the map page for the record, or open a photo viewer over the accident
 * images.
 */
package com.branefen.cyb.ui.jiuyuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.branefen.cyb.R;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.RequestDealDetail;
import com.branefen.cyb.entity.RequestDealDetailResult;
import com.branefen.cyb.entity.SearchPageItemEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.widget.ImageOriginPagerActivity;
import com.branefen.cyb.widget.imagecachev2.UILAgent;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

/**
 * 救援记录处理详情
 */
@SuppressLint("HandlerLeak")
public class JiuYuanDealResultActivity extends BaseActivity implements RequestResultCallBack, View.OnClickListener {

    /**
     * The state of a handled record.
     */
    public static final int DEAL_SUCCESS = 1;
    /**
     * A state of 1 or 2 picks success or failure text, colours and icon. Any other state leaves
     * those views as the layout defines them.
     */
    public static final int DEAL_FAILED = 2;
    private TextView tvUserName;
    private TextView tvSex;
    private TextView tvOperationResult;
    private TextView tvBrandSeri;
    private TextView tvMobile;
    private TextView tvReqSource;
    private TextView tvReqTime;
    private TextView tvAddress;
    private TextView tvAccidentResultDescription;
    private ImageView ivCarPhoto_1;
    private ImageView ivCarPhoto_2;
    private TextView tv_car_number;
    private ImageView ivIncidentResult;
    private TextView tvRemark;
    private SearchPageItemEntity mPageEntity;
    /**
     * Null until a response arrives with a non-empty result list; getAddress, gotoDetailPage and
     * the dial click check for null before using it.
     */
    private RequestDealDetailResult detail;
    private GeocodeSearch mGeoCoderSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "item" extra must hold a SearchPageItemEntity; only its id is used to request the
        // detail.
        mPageEntity = (SearchPageItemEntity) getIntent().getExtras().get("item");
        mGeoCoderSearch = new GeocodeSearch(this);
        mGeoCoderSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
        setContentView(R.layout.jiuyuan_deal_result_layout);
        setHandEnable(true);
        UILAgent.initImageLoader(this);
        getData();
    }

    @Override
    public void setUpViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.deal_result);
        tvUserName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvOperationResult = (TextView) findViewById(R.id.tv_type);
        tvBrandSeri = (TextView) findViewById(R.id.tv_cartype);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvReqSource = (TextView) findViewById(R.id.tv_source);
        tvReqTime = (TextView) findViewById(R.id.tv_time);
        findViewById(R.id.play_mobile).setOnClickListener(this);
        findViewById(R.id.rl_address_container).setOnClickListener(this);
        tvAddress = (TextView) findViewById(R.id.tv_mid_address);
        ivCarPhoto_1 = (ImageView) findViewById(R.id.iv_car_photo_1);
        ivCarPhoto_1.setOnClickListener(this);
        ivCarPhoto_2 = (ImageView) findViewById(R.id.iv_car_photo_2);
        ivCarPhoto_2.setOnClickListener(this);
        tvAccidentResultDescription = (TextView) findViewById(R.id.tv_accident_result);
        ivIncidentResult = (ImageView) findViewById(R.id.iv_rescue_people);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
    }

    /**
     * Without a network connection, only a toast is shown and no request is sent. The loading
     * dialog opened here is closed in both onSucess and onFailure.
     */
    private void getData() {
        if (Tools.checkNetworkEnable(this)) {
            showLoadingDialog(null);
            UserInfo userInfo = ShareConfig.getUserInfo(this);
            String accessKey=ShareConfig.getLoginResult(this).getAccessKey();
            RequestParams param = Params.getRequestDealDetailParams(userInfo.getAccount(),
                    mPageEntity.getId(),accessKey);
            requestHttp(param, Method.METHOD_REQUEST_DETAIL, RequestDealDetail.class, this);
        } else {
            doToast(R.string.jiyuan_network_exception);
        }
    }

    /**
     * Empty coordinates post the default address text straight to the handler. Otherwise an AMap
     * reverse-geocode query with radius 200 runs asynchronously and its answer arrives in
     * mOnGeocodeSearchListener. A coordinate string that is not numeric makes Double.parseDouble
     * throw NumberFormatException.
     */
    private void getAddress() {
        if (detail == null) {
            return;
        }
        String lat = detail.getLat();
        String lng = detail.getLng();
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            Message msg = Message.obtain();
            // 默认
            msg.obj = getString(R.string.address_name);
            addressHandler.sendMessage(msg);
        } else {
            LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(lat),
                    Double.parseDouble(lng));
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            mGeoCoderSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void onSucess(BaseEntity result, String json) {
        closeLoadingDialog();
        // Code 0 marks success. getAddress must run after setDetailData, because it reads the
        // detail field that setDetailData assigns.
        if (result.getCode() == 0) {
            if (result instanceof RequestDealDetail) {
                setDetailData((RequestDealDetail) result);
                getAddress();
            }
        } else {
            // On a non-zero code with an empty message, nothing is shown to the user.
            if (!TextUtils.isEmpty(result.getMsg())) {
                doToast(result.getMsg());
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        closeLoadingDialog();
        doToast(errorMsg);
    }

    private void setDetailData(RequestDealDetail result) {
        if (result.getResult() != null && result.getResult().size() > 0) {
            detail = result.getResult().get(0);
            tvUserName.setText(detail.getUserName());
            // Sex 1 and 2 map to their own strings; any other value, including 0, shows sex_0.
            if (detail.getSex() == 1) {
                tvSex.setText(R.string.sex_1);
            } else if (detail.getSex() == 2) {
                tvSex.setText(R.string.sex_2);
            } else {
                tvSex.setText(R.string.sex_0);
            }
            // -1 marks that no known state matched, so setTextAndColor is skipped.
            int textRes = -1;
            int colorRes = -1;
            if (DEAL_SUCCESS == detail.getState()) {
                textRes = R.string.jiyuan_deal_record_success;
                colorRes = R.color.deal_result_istostore_yes_color;
            } else if (DEAL_FAILED == detail.getState()) {
                textRes = R.string.jiyuan_deal_record_failed;
                colorRes = R.color.request_deal_failed_color;
            }
            if (textRes != -1) {
                setTextAndColor(tvOperationResult, textRes, colorRes);
            }
            tvBrandSeri.setText(detail.getBrandSeri());
            tvMobile.setText(detail.getMobile());
            // The plate view is updated only when a plate exists; otherwise it keeps its layout
            // text.
            if(!TextUtils.isEmpty(detail.getPlateNumber())){
                tv_car_number.setText(detail.getPlateNumber());
            }
            // Channels 0 to 3 each have a label; any other value leaves the source view unchanged.
            int channel = detail.getChannel();
            if (channel == 0) {
                tvReqSource.setText(R.string.channel_0);
            } else if (channel == 1) {
                tvReqSource.setText(R.string.channel_1);
            } else if (channel == 2) {
                tvReqSource.setText(R.string.channel_2);
            } else if (channel == 3) {
                tvReqSource.setText(R.string.channel_3);
            }
            tvReqTime.setText(Tools.formatTime(detail.getReqTime(),
                    "yyyy-MM-dd HH:mm"));
            // A successful record shows the rescuer's name with the people icon. A failed record
            // shows the failure reason in the reason colour with the reason icon.
            if (detail.getState() == DEAL_SUCCESS) {
                tvAccidentResultDescription.setText(getString(R.string.common_request_request_people)
                        + detail.getRescuer());
                ivIncidentResult.setBackgroundResource(R.drawable.iv_request_people);
            } else if (detail.getState() == DEAL_FAILED) {
                tvAccidentResultDescription.setText(getString(R.string.common_request_fail_reason)
                        + detail.getResultContent());
                tvAccidentResultDescription.setTextColor(getResources().getColor(R.color.request_deal_reason_color));
                ivIncidentResult.setBackgroundResource(R.drawable.iv_request_reason);
            }
            if (!TextUtils.isEmpty(detail.getRemark())) {
                tvRemark.setText(getString(R.string.common_remark) + detail.getRemark());
            } else {
                tvRemark.setText(getString(R.string.to_shop_no_remark));
            }
        } else {
            // With an empty result list, detail keeps its earlier value, which is null on the
            // first load, and the image section below is skipped.
            doToast(result.getMsg());
        }
        // The tags are set on every call, even when no images are loaded.
        ivCarPhoto_1.setTag(1);
        ivCarPhoto_2.setTag(2);
        if (detail != null && !TextUtils.isEmpty(detail.getAccidentImgUrl())) {
            // The field holds comma-separated URLs: "a.jpg,b.jpg" fills both image views. Three or
            // more URLs match no case, so neither view is shown.
            String[] urls = detail.getAccidentImgUrl().split(",");
            if (urls.length > 0) {
                switch (urls.length) {
                    case 1:
                        ivCarPhoto_1.setVisibility(View.VISIBLE);
                        UILAgent.showImage(urls[0], ivCarPhoto_1);
                        break;
                    case 2:
                        ivCarPhoto_1.setVisibility(View.VISIBLE);
                        ivCarPhoto_2.setVisibility(View.VISIBLE);
                        UILAgent.showImage(urls[0], ivCarPhoto_1);
                        UILAgent.showImage(urls[1], ivCarPhoto_2);
                        break;
                }
            }
        }
    }

    /**
     * 逆地理编码监听
     */
    GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // rCode is not checked. A null result or address posts nothing, so the address view
            // keeps its text.
            if (result != null) {
                RegeocodeAddress rdAdress = result.getRegeocodeAddress();
                if (rdAdress != null) {
                    Message msg = Message.obtain();
                    // An empty formatted address is replaced by the failure message, so the view
                    // always receives some text.
                    String addressName = rdAdress.getFormatAddress();
                    if (!TextUtils.isEmpty(addressName)) {
                        msg.obj = addressName;
                    } else {
                        msg.obj = getString(R.string.jiyuan_get_real_address_fail);
                    }
                    addressHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

        }
    };

    /**
     * Both senders put a String in msg.obj. The Handler is created with the activity, so
     * handleMessage runs on that thread's looper and can touch the view.
     */
    private Handler addressHandler = new Handler() {
        public void handleMessage(Message msg) {
            String address = (String) msg.obj;
            tvAddress.setText(address);
        }
    };

    private void setTextAndColor(TextView view, int textRes, int colorRes) {
        view.setText(getResources().getString(textRes));
        view.setTextColor(getResources().getColor(colorRes));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                // The exit animation starts right after finish, so the transition plays as the
                // screen closes.
                startOutAnimation();
                break;
            case R.id.play_mobile:
                // Before the detail has loaded, a toast replaces the dial action.
                if (detail != null) {
                    toDial(detail.getMobile());
                } else {
                    doToast(R.string.no_mobile);
                }
                break;
            case R.id.rl_address_container:
                gotoDetailPage();
                break;
            case R.id.iv_car_photo_1:
                if (detail.getAccidentImgUrl() != null) {
                    // All URLs are passed to the viewer, which opens at the first one. This case
                    // reads detail without a null check.
                    String[] urls = detail.getAccidentImgUrl().split(",");
                    if (urls == null && detail.getAccidentImgUrl() != null) {
                        urls = new String[] {
                            detail.getAccidentImgUrl()
                        };
                    }
                    if (urls.length > 0) {
                        jumpPhotoViewer(urls, 0);
                    }
                }
                break;
            case R.id.iv_car_photo_2:
                if (detail.getAccidentImgUrl() != null) {
                    String[] urls = detail.getAccidentImgUrl().split(",");
                    // The second photo opens at index 1 only when the field holds at least two
                    // URLs.
                    if (urls != null && urls.length > 1) {
                        jumpPhotoViewer(urls, 1);
                    }
                }
                break;
        }
    }

    /** 跳转地图至地址详情 */
    private void gotoDetailPage() {
        if (detail == null) {
            return;
        }
        // The map page expects a list, so the record is copied field by field into a one-element
        // list of SearchPageItemEntity.
        ArrayList<SearchPageItemEntity> dataList = new ArrayList<SearchPageItemEntity>();
        SearchPageItemEntity spEntity = new SearchPageItemEntity();
        spEntity.setUserName(detail.getUserName());
        spEntity.setSex(detail.getSex());
        spEntity.setBrandSeri(detail.getBrandSeri());
        spEntity.setPlateNumber(detail.getPlateNumber());
        spEntity.setReqTime(detail.getReqTime());
        spEntity.setReqTypeId(detail.getReqTypeId());
        spEntity.setLat(detail.getLat());
        spEntity.setLng(detail.getLng());
        spEntity.setMobile(detail.getMobile());
        dataList.add(spEntity);

        Intent intent = new Intent(JiuYuanDealResultActivity.this, MapMessageDealActivity.class);
        intent.putExtra("dataList", dataList);
        startActivity(intent);
        startInAnimation();
        // The map open mode is stored as "MAP_OPEN_MODE_ITEM" after the map activity has been
        // started.
        ShareConfig.setMapOpenMode(
                JiuYuanDealResultActivity.this,
                "MAP_OPEN_MODE_ITEM");
    }

    /**
     * 跳转至图集查看器
     */
    private void jumpPhotoViewer(String[] options, int position) {
        // The viewer receives the whole URL array under "origins" and the index to open first
        // under "position".
        Intent intent = new Intent(JiuYuanDealResultActivity.this, ImageOriginPagerActivity.class);
        Bundle extras = new Bundle();
        extras.putStringArray("origins", options);
        extras.putInt("position", position);
        intent.putExtras(extras);
        startActivity(intent);
    }
}
