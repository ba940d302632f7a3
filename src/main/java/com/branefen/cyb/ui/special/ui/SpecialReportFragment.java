/*
 * Shows one order's report: fuel level, mileage, remarks, four read-only appearance options and
 * four photos over placeholder pictures. setUpViews reads ORDERNO and TYPE from the fragment
 * arguments, then getData sends the query. call_back_queryReport fills the views and hands each
 * non-empty photo URL to downImage. downImage shows a cached bitmap at once or starts a network
 * fetch tagged with the target view. When a fetch finishes, getNetPicHandler looks the bitmap up
 * again using the URL fields, so those fields must be stored before downImage runs.
 */
package com.branefen.cyb.ui.special.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.common.ImageUtils;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.base.BaseFragment;
import com.branefen.cyb.ui.special.model.SpecialReportModel;
import com.branefen.cyb.ui.special.model.SpecialReportResultModel;
import com.branefen.cyb.ui.special.model.SpecialSunShangModel;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class SpecialReportFragment extends BaseFragment implements View.OnClickListener{
    
    private View mainView;
    private TextView mTvOil,mTvOdometer,mTvRemarks;
    private ImageView mIvTopPic,mIvBottomPic,mIvLeftPic,mIvRightPic;
    private CheckBox mCbhh,mCbps,mCbfs,mCbah;
    /**
     * These tags pick which of the four image views gets a bitmap. They go to the image loader
     * with each URL and come back as msg.arg1 in getNetPicHandler.
     */
    private static final int TAG_TOP = 1;
    private static final int TAG_AFTER = 2;
    private static final int TAG_LEFT = 3;
    private static final int TAG_RIGHT = 4;
    /**
     * The report fills these photo URLs before any download starts. The handler needs them to find
     * the cached bitmap once a fetch completes.
     */
    private String topimg = "";
    private String afterimg = "";
    private String leftimg = "";
    private String rightimg = "";
    private List<SpecialSunShangModel> list;
    private ImageUtils mImageUtils;
    /**
     * This report type is sent to the server; the container gives one page 1 and the other 2.
     */
    private int mType = 1;
    private String orderNo = "";
    
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept because setUpViews looks up every child through it.
        mainView = inflater.inflate(R.layout.special_report_layout, null);
        return mainView;
    }

    @Override
    public void setUpViews() {
        // The bundled placeholder pictures stay visible for any photo whose URL is empty or not
        // yet downloaded.
        mTvOil = (TextView) mainView.findViewById(R.id.report_oil);
        mTvOdometer = (TextView) mainView.findViewById(R.id.report_odometer);
        mTvRemarks = (TextView) mainView.findViewById(R.id.report_remarks);
        mCbhh = (CheckBox) mainView.findViewById(R.id.report_cb_hh);
        mCbfs = (CheckBox) mainView.findViewById(R.id.report_cb_fs);
        mCbps = (CheckBox) mainView.findViewById(R.id.report_cb_pz);
        mCbah = (CheckBox) mainView.findViewById(R.id.report_cb_ah);
        mIvTopPic = (ImageView) mainView.findViewById(R.id.report_cartoppic);
        mIvTopPic.setImageBitmap(ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.car_top)));
        mIvBottomPic = (ImageView) mainView.findViewById(R.id.report_carbottompic);
        mIvBottomPic.setImageBitmap(ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.car_bottom)));
        mIvLeftPic = (ImageView) mainView.findViewById(R.id.report_carleftpic);
        mIvLeftPic.setImageBitmap(ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.car_left)));
        mIvRightPic = (ImageView) mainView.findViewById(R.id.report_carrightpic);
        mIvRightPic.setImageBitmap(ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.car_right)));
        // The loader is created only once and bound to getNetPicHandler, so every finished fetch
        // reports back through that handler.
        if(mImageUtils == null){
            mImageUtils = new ImageUtils(getNetPicHandler);
        }
        // Arguments must already be set; the container's pager adapter sets TYPE and ORDERNO
        // before handing this fragment out. A missing TYPE reads as 0.
        orderNo = getArguments().getString("ORDERNO");
        mType = getArguments().getInt("TYPE");
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }
    
    /**
     * The query combines the stored account and access key with the order number and the type as a
     * string. The reply is parsed as SpecialReportResultModel and delivered to
     * call_back_queryReport.
     */
    private void getData(){
        RequestParams param = Params.queryReport(ShareConfig.getUserInfo(getActivity()).getAccount(),
                ShareConfig.getLoginResult(getActivity()).getAccessKey(), orderNo,String.valueOf(mType));
        
        requestHttp(param, Method.METHOD_QUERYREPORT,SpecialReportResultModel.class, call_back_queryReport);
    }
    
    RequestResultCallBack call_back_queryReport = new RequestResultCallBack() {

        @Override
        public void onSucess(BaseEntity result, String json_result) {
            // Code 0 means success; any other code only toasts the server message, and only when
            // it is non-empty.
            if (result.getCode() == 0) {
                if (result instanceof SpecialReportResultModel) {
                    SpecialReportModel model = ((SpecialReportResultModel)result).getResult();
                    if(model != null){
                        // The text starts as "full". The comparisons are exact, so any level other
                        // than 1, 0.75, 0.5 or 0.25 keeps it; for example, 0.6 still shows the
                        // full text.
                        String mOil = getResources().getString(R.string.special_oil_1);
                        if(model.getOilLevel()== 1.0f){
                            mOil = getResources().getString(R.string.special_oil_1);
                        }else if(model.getOilLevel()== 0.75f){
                            mOil = getResources().getString(R.string.special_oil_3_4);
                        }else if(model.getOilLevel()== 0.5f){
                            mOil = getResources().getString(R.string.special_oil_1_2);
                        }else if(model.getOilLevel()== 0.25f){
                            mOil = getResources().getString(R.string.special_oil_1_4);
                        }
                        mTvOil.setText(mOil);
                        
                        // The cast drops the fraction, so a mileage of 12345.9 is shown as 12345
                        // followed by the km unit string.
                        int mileage = (int)model.getMileage();
                        mTvOdometer.setText(new StringBuilder(String.valueOf(mileage))
                                .append(getResources().getString(R.string.special_incomeounter_km)).toString()) ;
                        mTvRemarks.setText(model.getRemark());
                        // The option labels are read by position, 0 to 3, so the list needs at
                        // least four entries in the same order as the checkboxes.
                        list = model.getAppearances();
                        mCbhh.setText(list.get(0).getOption());
                        mCbps.setText(list.get(1).getOption());
                        mCbfs.setText(list.get(2).getOption());
                        mCbah.setText(list.get(3).getOption());
                        // The appearance string is matched by digit: "1" checks the first box, "2"
                        // the second, and so on. For example, "13" checks the first and third.
                        String s = model.getAppearance();
                        if(!TextUtils.isEmpty(s)){
                            
                            if(s.contains("1")){
                               mCbhh.setChecked(true); 
                            }
                            if(s.contains("2")){
                                mCbps.setChecked(true);
                            }
                            if(s.contains("3")){
                                mCbfs.setChecked(true);
                            }
                            if(s.contains("4")){
                                mCbah.setChecked(true);
                            }
                        }
                        // Clicks are disabled so the checked states only display the report and
                        // cannot be changed.
                        mCbhh.setClickable(false);
                        mCbps.setClickable(false);
                        mCbfs.setClickable(false);
                        mCbah.setClickable(false);
                        
                        // The before image goes to the top view and the after image to the bottom
                        // view.
                        topimg = model.getBeforeImg();
                        afterimg = model.getAfterImg();
                        leftimg = model.getLeftImg();
                        rightimg = model.getRightImg();
                        
                       // An empty URL is skipped, so that view keeps its placeholder.
                       if(!TextUtils.isEmpty(topimg)){
                           
                           downImage(topimg,TAG_TOP);
                       }
                       if(!TextUtils.isEmpty(afterimg)){
                           
                           downImage(afterimg,TAG_AFTER);
                       }
                       if(!TextUtils.isEmpty(leftimg)){
                           downImage(leftimg,TAG_LEFT);
                       }
                       if(!TextUtils.isEmpty(rightimg)){
                           downImage(rightimg,TAG_RIGHT);
                       }
                    }
                }
            }else{
                if(!TextUtils.isEmpty(result.getMsg())){
                    doToast(result.getMsg());
                }
            }
            

        }

        @Override
        public void onFailure(int error_code, String msg) {
            doToast(msg);
        }
    };
    
    /**
     * A cache hit sets the bitmap right away. On a miss, the network fetch is started with the
     * tag, and the result arrives later through getNetPicHandler.
     */
    private void downImage(String url,int tag){
        if(mImageUtils.getImageFromUrl(url, tag) == null){
            mImageUtils.getNetCacheInstace().getBitmapFromNet(url, tag);
        }else{
            if(tag == TAG_TOP){
                mIvTopPic.setImageBitmap(mImageUtils.getImageFromUrl(url, tag));
            }
            if(tag == TAG_AFTER){
                mIvBottomPic.setImageBitmap(mImageUtils.getImageFromUrl(url, tag));
            }
            if(tag == TAG_LEFT){
                mIvLeftPic.setImageBitmap(mImageUtils.getImageFromUrl(url, tag));
            }
            if(tag == TAG_RIGHT){
                mIvRightPic.setImageBitmap(mImageUtils.getImageFromUrl(url, tag));
            }
        }
    }
    
    /**
     * what == 1 signals a finished download, and arg1 carries the tag given to getBitmapFromNet.
     * The bitmap is then read from the cache with the matching URL field, because the message
     * itself holds no bitmap.
     */
    private Handler getNetPicHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                if (msg.arg1 == TAG_TOP) {
                    mIvTopPic.setImageBitmap(mImageUtils.getImageFromUrl(topimg, TAG_TOP));
                }
                if (msg.arg1 == TAG_AFTER) {
                    mIvBottomPic.setImageBitmap(mImageUtils.getImageFromUrl(afterimg, TAG_AFTER));
                }
                if (msg.arg1 == TAG_LEFT) {
                    mIvLeftPic.setImageBitmap(mImageUtils.getImageFromUrl(leftimg, TAG_LEFT));
                }
                if (msg.arg1 == TAG_RIGHT) {
                    mIvRightPic.setImageBitmap(mImageUtils.getImageFromUrl(rightimg, TAG_RIGHT));
                }
                break;
            default:
                break;
            }
        };
    };

}
