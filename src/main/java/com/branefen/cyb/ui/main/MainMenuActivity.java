/*
 * Runs the app's main menu screen: a grid of service entries with an auto-rotating banner pager of
 * ads above it. Each onResume sends two requests, one for menu data that replaces the grid list
 * and one for the ad list. The ad callback caps the list at five, looks up each banner image
 * locally and fetches missing ones, and shows the pager only once every shown entry is marked
 * loaded. Rotation runs through SwitchPicHandler, whose delayed AutoSwitchPagerRunnable posts
 * advance the page every CYCLE ms, while touches, drags and onPause stop it through isStartPlay. A
 * connectivity receiver and a MessageManager callback are registered in onCreate and removed in
 * onDestroy.
 */
package com.branefen.cyb.ui.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.branefen.cyb.R;
import com.branefen.cyb.action.user.DealPageManager;
import com.branefen.cyb.action.user.FailedReasonManager;
import com.branefen.cyb.action.user.MessageManager;
import com.branefen.cyb.action.user.RescuePersonManager;
import com.branefen.cyb.action.user.UserInfo;
import com.branefen.cyb.adapter.AdsPagerAdapter;
import com.branefen.cyb.adapter.MainMenuGridAdapter;
import com.branefen.cyb.application.MyApplication;
import com.branefen.cyb.common.ImageUtils;
import com.branefen.cyb.common.Logger;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.NavigatorUtil;
import com.branefen.cyb.common.Params;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.entity.AdsItemDetailEntity;
import com.branefen.cyb.entity.AdsItemEntity;
import com.branefen.cyb.entity.AdsItemsEntity;
import com.branefen.cyb.entity.BaseEntity;
import com.branefen.cyb.entity.LoginEntityResult;
import com.branefen.cyb.entity.MainMenuEntity;
import com.branefen.cyb.entity.MainMenuItem;
import com.branefen.cyb.entity.MessageEntity;
import com.branefen.cyb.iface.MessageCallback;
import com.branefen.cyb.iface.RequestResultCallBack;
import com.branefen.cyb.ui.ads.ListPicDetailActivity;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.ui.chejia.MenuCheJiaFActivity;
import com.branefen.cyb.ui.dreport.DReportMenuActivity;
import com.branefen.cyb.ui.jiuyuan.MenuJiuYuan;
import com.branefen.cyb.ui.serv_chk.ui.CodeChkActivity;
import com.branefen.cyb.ui.setting.LoginOutDialog;
import com.branefen.cyb.ui.setting.SystemSetting;
import com.branefen.cyb.ui.xubao.MenuXuBao;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主菜单界面
 * 
 */
@SuppressLint("HandlerLeak")
public class MainMenuActivity extends BaseActivity implements View.OnClickListener, MessageCallback {

    /**
     * Interval between automatic banner switches in milliseconds: 5 * 1000 = 5000, used for every
     * delayed AutoSwitchPagerRunnable post.
     */
    private final int       CYCLE = 5 * 1000;
    private String          TAG   = MainMenuActivity.class.getSimpleName();

    private MainMenuGridAdapter menuAdapter;
    private GridView            mainGridView;
    private Timer               exitTimer;
    /**
     * Static handle to the current instance, set in onCreate and reset to null in onDestroy.
     */
    public static MainMenuActivity instance;

    private AdsPagerAdapter   adsPagerAdapter;
    /**
     * Full ad list from the last successful ad request. It stays null until callBackAdsList runs;
     * the click listener and image handler index into it by page and fetch index.
     */
    private ArrayList<AdsItemEntity> mPagerDataList;
    private ImageUtils      mImageUtils;
    private ViewPager       mViewPager;
    private SwitchPicHandler mHandler;

    /**
     * Number of ads shown, min(list size, 5). It stays -1 until a non-empty ad list arrives, and
     * serves as the subList end and the loop bound for image checks.
     */
    private int             urlCount     = -1; //初始为-1
    /**
     * Gate for auto-rotation: the handler advances only while this is true. A touch-down, a drag
     * or onPause clears it; a touch-up, a settle or refreshViewPager sets it again.
     */
    private boolean         isStartPlay  = true; //记录轮播状态

    /**
     * Kept by onPageSelected. Because the adapter holds the first urlCount entries of
     * mPagerDataList, this index picks the same ad from the full list in onIClick.
     */
    private int             mCurrPageNum; //记录Page页数
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.main_menu_layout);
        // Paired with unregisterReceiver and removeMessageCallback in onDestroy.
        registBroadCast();
        MessageManager.getInstance().addMessageCallback(this);
    }

    private void registBroadCast() {
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context mContext, Intent intent) {
            // When a connectivity change leaves an available active network, push setup runs again
            // through the application. No network, or an unavailable one, does nothing.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                	MyApplication.getApplication().initJPush();
                }
            }
            
        }

     };

    @Override
    public void setUpViews() {
        // mainGridView must be looked up before initMenuListData, which sets its adapter.
        findViewById(R.id.main_menu_setting).setOnClickListener(this);
        initViewPager(); //初始化VIewPager
        mainGridView = (GridView) findViewById(R.id.main_menu_grid);
        initMenuListData();

    }

    /**
     * 初始化广告位VIewPager
     * 
     */
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.vp_ads);
        // The adapter is built once and reused. At first creation mPagerDataList is still null;
        // callBackAdsList hands it data later through setData.
        if (adsPagerAdapter == null) {
            adsPagerAdapter = new AdsPagerAdapter(this, mPagerDataList);
        }
        mViewPager.setAdapter(adsPagerAdapter);
        adsPagerAdapter.setITouchDealInstance(mITouchDealInstance);
        adsPagerAdapter.setIOnClickDealInstance(mIOnClickDealInstance);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
    }

    /**
     * 角标集合
     */
    private void initMenuListData() {
        // Default grid shown until server menu data arrives. Each typeId is what itemClick
        // switches on, so an added entry needs a matching branch there.
        List<MainMenuItem> menuList = new ArrayList<MainMenuItem>();

        MainMenuItem item = new MainMenuItem(); // 在线预约
        item.setResId(R.drawable.menu_yuyue_selector);
        item.setName(getString(R.string.menu_name_yuyue));
        // The first six entries start disabled, while 100 and 101 start enabled. Menu data from
        // the server, or a pushed message, replaces the list through updateList.
        item.setEnable(false);
        item.setTypeId(3);
        menuList.add(item);

        item = new MainMenuItem(); // 保养维修
        item.setResId(R.drawable.menu_weixiu_selector);
        item.setName(getString(R.string.menu_name_weixiu));
        item.setEnable(false);
        item.setTypeId(1);
        menuList.add(item);

        item = new MainMenuItem(); // 车驾管业务
        item.setResId(R.drawable.menu_chejia_selector);
        item.setName(getString(R.string.menu_name_chejia));
        item.setEnable(false);
        item.setTypeId(4);
        menuList.add(item);

        item = new MainMenuItem(); // 保险续保
        item.setResId(R.drawable.menu_xubao_selector);
        item.setName(getString(R.string.menu_name_xubao));
        item.setEnable(false);
        item.setTypeId(5);
        menuList.add(item);

        item = new MainMenuItem(); // 救援服务
        item.setResId(R.drawable.menu_jiuyuan_selector);
        item.setName(getString(R.string.menu_name_jiuyuan));
        item.setEnable(false);
        item.setTypeId(2);
        menuList.add(item);

        item = new MainMenuItem(); // 灾害上报
        item.setResId(R.drawable.menu_tibao_selector);
        item.setName(getString(R.string.menu_name_tibao));
        item.setEnable(false);
        item.setTypeId(91);
        menuList.add(item);

        item = new MainMenuItem(); // 特惠活动
        item.setResId(R.drawable.menu_special_selector);
        item.setName(getString(R.string.special_title));
        item.setEnable(true);
        item.setTypeId(100);
        menuList.add(item);

        item = new MainMenuItem(); // 服务码验证
        item.setResId(R.drawable.menu_serv_selector);
        item.setName(getString(R.string.menu_name_serv_chk));
        item.setEnable(true);
        item.setTypeId(101);
        menuList.add(item);

        menuAdapter = new MainMenuGridAdapter(this, menuList);
        mainGridView.setAdapter(menuAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The clicked icon's tag must be its MainMenuItem; the cast fails for any other tag.
            case R.id.iv_icon: // 主体菜单item点击
                itemClick((MainMenuItem) v.getTag());
                startInAnimation();
                break;
            case R.id.main_menu_setting: // 系统设置
                Intent intent = new Intent(this, SystemSetting.class);
                // The request code 4 << 10 | 1 evaluates to 4096 | 1 = 4097.
                startActivityForResult(intent, 4 << 10 | 1);
                startInAnimation();
                break;
        }
    }

    /**
     * 点击角标
     * 
     * @param item
     */
    private void itemClick(MainMenuItem item) {
        // Types 1 and 3 both open CommonFActivity. For types 1 to 5 and 91, the typeId extra is
        // taken from the adapter, not from item.getTypeId(). Types 100 and 101 go through
        // NavigatorUtil without that extra. A typeId with no branch does nothing.
        if (item.getTypeId() == 1) { // 保养维修
            Intent intent = new Intent(this, CommonFActivity.class);
            intent.putExtra("typeId", menuAdapter.getTypeId(item));
            startActivity(intent);
        } else if (item.getTypeId() == 3) { // 在线预约
            Intent intent = new Intent(this, CommonFActivity.class);
            intent.putExtra("typeId", menuAdapter.getTypeId(item));
            startActivity(intent);
        } else if (item.getTypeId() == 4) {
            Intent intent = new Intent(this, MenuCheJiaFActivity.class);
            intent.putExtra("typeId", menuAdapter.getTypeId(item));
            startActivity(intent);
        } else if (item.getTypeId() == 5) {
            Intent intent = new Intent(this, MenuXuBao.class);
            intent.putExtra("typeId", menuAdapter.getTypeId(item));
            startActivity(intent);
        } else if (item.getTypeId() == 2) { // 救援服务
             Intent intent = new Intent(this,MenuJiuYuan.class);
             intent.putExtra("typeId", menuAdapter.getTypeId(item));
             startActivity(intent);
        } else if (item.getTypeId() == 91) { // 灾害上报
            Intent intent = new Intent(this, DReportMenuActivity.class);
            intent.putExtra("typeId", menuAdapter.getTypeId(item));
            startActivity(intent);
        }else if (item.getTypeId() == 100) {// 特惠活动
            NavigatorUtil.INSTANCE.startSpecialMainActivity(this);
        } else if (item.getTypeId() == 101) {
            NavigatorUtil.startActivity(this, CodeChkActivity.class);
        }
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        DealPageManager.getInstance().clearDealDetailHistory(); // 清空支付详情缓存的数据
        // Both lists are requested again on every resume, so returning from a sub-screen refreshes
        // the grid and the banners.
        getMenuData();
    }

    /**
     * 获取主菜单角标信息
     */
    private void getMenuData() {
        UserInfo userInfo = ShareConfig.getUserInfo(this);
        LoginEntityResult mInfo = ShareConfig.getLoginResult(this);
        // One RequestParams, built from the stored account and access key, serves both requests.
        // Results reach callBackMenuList and callBackAdsList in whatever order they return.
        RequestParams params = Params.getMenuPramas(userInfo.getAccount(), mInfo.getAccessKey());
        requestHttp(params, Method.METHOD_GETMENU, MainMenuEntity.class, callBackMenuList);
        requestHttp(params, Method.METHOD_GETMENU_ADSLIST, AdsItemsEntity.class, callBackAdsList);
    }

    // 监听广告条目触摸事件
    AdsPagerAdapter.ITouchDeal mITouchDealInstance = new AdsPagerAdapter.ITouchDeal() {

        @Override
        public void onITouch(MotionEvent event) {
            Message msg = new Message();
            // arg1 is 10086 plus the action code: ACTION_DOWN (0) gives 10086, ACTION_UP (1) gives
            // 10087 and ACTION_MOVE (2) gives 10088. The handler has cases only for the first two,
            // so a move takes the plain advance check, which does nothing after a down has cleared
            // isStartPlay.
            msg.arg1 = (10086 + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    mHandler.sendMessage(msg);
                    break;
            }
        }
    };

    // 监听广告条目点击点击事件
    AdsPagerAdapter.IOnClickDeal mIOnClickDealInstance = new AdsPagerAdapter.IOnClickDeal() {

        @Override
        public void onIClick() {

            // Type 1 opens the detail page with the content already in the list entry. Type 2
            // first requests the detail and opens the page in callBackAdsDetail.
            long adsType = mPagerDataList.get(mCurrPageNum).getType();
            // Ads whose type is neither 1 nor 2 ignore the click.
            if (adsType == 1) {
                Intent intent = new Intent(MainMenuActivity.this, ListPicDetailActivity.class);
                intent.putExtra("ADS_TYPE", adsType);
                intent.putExtra("ADS_DETAIL", mPagerDataList.get(mCurrPageNum).getContent());
                startActivity(intent);
            } else if (adsType == 2) {
                UserInfo userInfo = ShareConfig.getUserInfo(MainMenuActivity.this);
                LoginEntityResult mInfo = ShareConfig.getLoginResult(MainMenuActivity.this);
                RequestParams params = Params.getTeleTextDetailParas(userInfo.getAccount(), mInfo.getAccessKey(), mPagerDataList.get(mCurrPageNum)
                        .getId());
                requestHttp(params, Method.METHOD_TELETEXT_ADS_DETAIL, AdsItemDetailEntity.class, callBackAdsDetail);
            }
        }

    };

    RequestResultCallBack callBackAdsDetail = new RequestResultCallBack() {

        @Override
        public void onSucess(BaseEntity result, String json) {
            Intent intent = new Intent(MainMenuActivity.this, ListPicDetailActivity.class);
            intent.putExtra("ADS_TYPE", ((AdsItemDetailEntity) result).getResult().getType());
            intent.putExtra("ADS_DETAIL", ((AdsItemDetailEntity) result).getResult().getContent());
            startActivity(intent);
        }

        @SuppressLint("ShowToast")
        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // A failed detail request only shows a toast, and no page opens.
            Toast.makeText(MainMenuActivity.this, "联网失败,获取主题图详情页图文广告失败,请稍后再试.", Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * 定时切换广告位图片
     */
    class AutoSwitchPagerRunnable implements Runnable {

        @Override
        public void run() {
            // Sends an empty message, so arg1 is 0 and the handler treats it as a plain timer
            // tick.
            mHandler.obtainMessage().sendToTarget();
        }
    }

    // 监听轮播广告位TOuch事件
    private class SwitchPicHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // removeDelay keeps an UP from advancing the page at once. Playback is re-armed and
            // the next switch is posted CYCLE ms later. Messages from AutoSwitchPagerRunnable carry
            // arg1 0, so they hit no case and only advance while isStartPlay is true.
            boolean removeDelay = false;
            switch (msg.arg1) {
                case 10086: // Down
                    // Dropping every pending tick means no switch fires while the finger rests on
                    // the banner.
                    mHandler.removeCallbacksAndMessages(null);
                    isStartPlay = false;
                    break;
                case 10087: // Up
                    isStartPlay = true;
                    removeDelay = true;
                    mHandler.postDelayed(new AutoSwitchPagerRunnable(), CYCLE);
                    break;
            }
            if (isStartPlay && !removeDelay) { // 开始轮播
                // Pending ticks are cleared first, so each advance leaves one fresh
                // AutoSwitchPagerRunnable queued.
                mHandler.removeCallbacksAndMessages(null);
                int autoCurrIndex = mViewPager.getCurrentItem();
                autoCurrIndex++;
                // Wraps around the shown ads: with urlCount 3 and page 2 current, (2 + 1) % 3 = 0
                // goes back to the first page.
                mViewPager.setCurrentItem(autoCurrIndex % mPagerDataList.subList(0, urlCount).size());
                mHandler.postDelayed(new AutoSwitchPagerRunnable(), CYCLE);
            }
        }
    }

    RequestResultCallBack callBackMenuList = new RequestResultCallBack() {
        @Override
        public void onSucess(BaseEntity result, String json) {
            // The loading dialog is closed on success and failure alike.
            closeLoadingDialog();
            if (result instanceof MainMenuEntity) {
                MainMenuEntity menuEntity = (MainMenuEntity) result;
                // The server list replaces the grid contents. The follow-up loads of failed
                // reasons and rescue persons run only when that result is non-null.
                menuAdapter.updateList(menuEntity.getResult());
                if (menuEntity.getResult() != null) {
                    FailedReasonManager.getInstance().loadFailedReason(MainMenuActivity.this);
                	RescuePersonManager.getInstance().loadRescuePerson(MainMenuActivity.this,2);
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            closeLoadingDialog();
        }
    };

    /**
     * pager滑动页面监听
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag pauses rotation and drops pending ticks. When the pager settles, playback is
            // armed again with a tick CYCLE ms later.
            if(state == ViewPager.SCROLL_STATE_DRAGGING){//拖拽
                isStartPlay=false;
                mHandler.removeCallbacksAndMessages(null);
            }else if(state == ViewPager.SCROLL_STATE_SETTLING){//稳定下来
                isStartPlay=true;
                mHandler.postDelayed(new AutoSwitchPagerRunnable(), CYCLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the selected position is recorded; scroll offsets are ignored.
            mCurrPageNum = position;
        }
    };

    RequestResultCallBack callBackAdsList = new RequestResultCallBack() {

        @Override
        public void onSucess(BaseEntity result, String json) {
            mPagerDataList = (ArrayList<AdsItemEntity>) ((AdsItemsEntity) result).getResult();
            if (mPagerDataList == null || mPagerDataList.size() == 0) {
                hideViewPager();
                Logger.d(TAG, "无广告位图片");
                return;
            }
            // Caps the banner count at five: 3 ads give urlCount 3, 8 ads give 5, and only the
            // first urlCount entries reach the adapter.
            if (mPagerDataList.size() < 5) {
                urlCount = mPagerDataList.size();
            } else {
                urlCount = 5;
            }
            adsPagerAdapter.setData(mPagerDataList.subList(0, urlCount));

            //首先判断本地是否存有该图片如果有执行刷新ViewPager,否则重新获取网络图片
            Boolean downLoadNative = true;
            // ImageUtils is created once and bound to getNetPicHandler, which receives the results
            // of network fetches.
            if (mImageUtils == null) {
                mImageUtils = new ImageUtils(getNetPicHandler);
            }

            // downLoadNative ends true only if getImageFromUrl finds every shown image. A miss
            // marks that entry false and starts a fetch with index i, which matches the msg.arg1
            // that getNetPicHandler uses to find the entry.
            for (int i = 0; i < urlCount; i++) {
                AdsItemEntity mAdsItemEntity = mPagerDataList.get(i);
                String strUrl = mAdsItemEntity.getBannerUrl();
                if (mImageUtils.getImageFromUrl(strUrl, i) == null) {
                    mAdsItemEntity.setDownLoadNative(false);
                    mImageUtils.getNetCacheInstace().getBitmapFromNet(strUrl, i);
                } else {
                    mAdsItemEntity.setDownLoadNative(true);
                }
                downLoadNative = downLoadNative && mAdsItemEntity.getDownLoadNative();
            }
            //刷新ViewPager
            if (downLoadNative) {
                showViewPager();
            } else {
                // With any image missing, the pager stays hidden until getNetPicHandler sees them
                // all loaded.
                hideViewPager();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            Logger.d(TAG, "callBackAdsList--获取广告图列表失败");
            // On failure the pager is hidden and the server's error text is shown.
            hideViewPager();
            doToast(errorMsg);
        }
    };

    private Handler getNetPicHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            AdsItemEntity mAdsItemEntity = null;
            // what 1 reports a fetched image and what 2 a failed one, with arg1 as the entry
            // index. Any other what value is ignored.
            switch (msg.what) {
                //获取网络图片成功返回
                case 1:
                    mAdsItemEntity = mPagerDataList.get(msg.arg1);
                    mAdsItemEntity.setDownLoadNative(true);
                    boolean downLoadNative = true;
                    // All shown entries are checked again after each success, so the pager appears
                    // only when the last outstanding image arrives.
                    for (int j = 0; j < urlCount; j++) {
                        downLoadNative = downLoadNative && mPagerDataList.get(j).getDownLoadNative();
                    }
                    if (downLoadNative) {
                        showViewPager();
                    }else{
                        hideViewPager();
                    }
                    break;
                //获取网络图片失败,按剩余次数重试
                case 2:
                    mAdsItemEntity = mPagerDataList.get(msg.arg1);
                    mAdsItemEntity.setDownLoadNative(false);
                    int picLoadCount = mAdsItemEntity.getPicLoadCount();
                    // The count is decremented before it is tested. An entry starting at 3 is
                    // fetched again after failures that leave 2 and 1, and dropped at 0, with the
                    // pager left hidden. The URL for the retry comes from msg.obj.
                    mAdsItemEntity.setPicLoadCount(--picLoadCount);
                    if (picLoadCount > 0) { //剩余次数内重新获取该图片
                        String strUrl = (String) msg.obj;
                        mImageUtils.getNetCacheInstace().getBitmapFromNet(strUrl, msg.arg1);
                    }
                    break;
            }
        }

    };

    protected void showViewPager() {
        mViewPager.setVisibility(View.VISIBLE);
    	// Showing the pager always restarts rotation through refreshViewPager.
    	refreshViewPager();
    }
    
    /**
     * 刷新ViewPager
     */
    private void refreshViewPager() {
    	Logger.d(TAG, "refreshViewPager--数据加载完成，刷新mViewPager");
        adsPagerAdapter.notifyDataSetChanged(); //刷新广告位页面数据
        isStartPlay = true;
        // mHandler is created lazily here, so SwitchPicHandler exists only after the pager has
        // first been shown. Old ticks are cleared before one fresh tick is posted CYCLE ms later.
        if (mHandler == null)
            mHandler = new SwitchPicHandler();
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new AutoSwitchPagerRunnable(), CYCLE);
       
    }
    
    private void hideViewPager() {
        mViewPager.setVisibility(View.GONE);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to exit() and super.onKeyDown is skipped, so the press feeds the two-press
            // exit logic instead of the default handling.
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set by the first back press and reset by exitTimer after 1500 ms. A second press while it is
     * true ends the process.
     */
    private boolean canExit = false;

    @Override
    protected void onPause() {
    	// Stops page advances while paused. Ticks already posted still arrive, take the no-advance
    	// path and post no follow-up. Rotation restarts when the ad request from onResume succeeds
    	// and shows the pager.
    	isStartPlay=false;
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	unregisterReceiver(mReceiver);
        MessageManager.getInstance().removeMessageCallback(this);
        // Cleared so the static field no longer refers to a destroyed activity.
        instance = null;
        super.onDestroy();
    }

    /**
     * 退出应用
     */
    private void exit() {
        // The first press arms canExit for 1500 ms and shows the tip. A second press inside that
        // window cancels the timer and exits. Presses 1000 ms apart exit; presses 2000 ms apart
        // each just show the tip again.
        if (!canExit) {
            canExit = true;
            exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    canExit = false;
                    exitTimer.cancel();
                }
            }, 1500);
            doToast(R.string.t_exit_tip);
        } else {
            exitTimer.cancel();
            exitThis();
        }
    }

    private void exitThis() {
        exitApp();
        // exitApp runs first, then the process is killed outright.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void receiveNewMessage(MessageEntity entity) {
        // Pushed messages use the same grid update as callBackMenuList, without the follow-up
        // loads.
        menuAdapter.updateList(entity.getResult());
    }

    @Override
    public void loginOutMessage(String message) {
        // A logout notice opens LoginOutDialog, with its text in the "message" extra.
        Intent intent = new Intent(this, LoginOutDialog.class);
        intent.putExtra("message", message);
        startActivity(intent);
    }

}
