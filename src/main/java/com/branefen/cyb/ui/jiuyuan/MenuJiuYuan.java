/*
 * Runs a two-tab screen in which a request-handling list and a history list share one fragment
 * container. Both lists are MessageDealFragment instances built with the typeId from the launching
 * intent but different bizType arguments. setUpViews wires the clicks, adds both fragments and
 * then simulates a tap on the request tab, so that tab starts selected. changeTab records the
 * current tab in the title-bar button's tag, and onClick reads that tag to choose between opening
 * the map page and showing a popup filter menu. Popup items carry integer tags, and picking one
 * that differs from bizType refreshes the history list.
 */
package com.branefen.cyb.ui.jiuyuan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.ui.base.BaseFragmentActivity;
import com.branefen.cyb.ui.main.MessageDealFragment;

/**
 * 救援主页
 * 
 */
@SuppressLint("InflateParams")
public class MenuJiuYuan extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Measured width of the popup content, set once in initPopWindow; showPopWindow uses it to
     * place the popup flush with the title bar's right edge.
     */
    private int popWidth;
    /**
     * Created lazily on the first showPopWindow call; the m_1 to m_3 items live inside this popup,
     * so it already exists when their clicks call dismiss.
     */
    private PopupWindow popwindow;
    private ImageView bottomReqPic;
    private ImageView bottomHistoryPic;
    private TextView bottomReqText;
    private TextView bottomHistoryText;
    private ImageView titleBarMap;
    private View titleBar;
    private MessageDealFragment requestDeal;
    private MessageDealFragment historyDeal;
    private int typeId; //菜单ID
    /**
     * Starts at 5, the same value historyDeal gets as its bizType, so choosing the popup item
     * tagged 5 first triggers no refresh.
     */
    private int bizType = 5; //默认查询状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here and put into both fragments' arguments and into the map page intent.
        typeId = getIntent().getExtras().getInt("typeId");
        setContentView(R.layout.menu_jiuyuan_layout);
        setHandEnable(true);
    }

    @Override
    public void setUpViews() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.menu_name_jiuyuan);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_bottombar_req).setOnClickListener(this);
        findViewById(R.id.ll_bottombar_history).setOnClickListener(this);

        titleBarMap = (ImageView) findViewById(R.id.iv_titlebar_more);
        titleBarMap.setOnClickListener(this);
        titleBar = findViewById(R.id.rl_titlebar);

        bottomReqPic = (ImageView) findViewById(R.id.iv_bottombar_req_pic);
        bottomHistoryPic = (ImageView) findViewById(R.id.iv_bottombar_history_pic);
        bottomReqText = (TextView) findViewById(R.id.tv_bottombar_req_text);
        bottomHistoryText = (TextView) findViewById(R.id.tv_bottombar_history_text);

        addFragment();
        // Goes through onClick to changeTab(MENU_REQUEST_DEAL); without it titleBarMap has no tag,
        // and a title-button tap would fall into the popup branch.
        findViewById(R.id.ll_bottombar_req).performClick();
    }

    /**
     * 向主界面添加fragmetn：申请受理 和 历史记录
     */
    private void addFragment() {
        requestDeal = new MessageDealFragment();
        Bundle b = new Bundle();
        b.putInt("typeId", typeId);
        // The request list gets bizType 0 and the history list gets 5; otherwise the two fragments
        // are configured identically.
        b.putInt("bizType", 0);
        requestDeal.setArguments(b);

        historyDeal = new MessageDealFragment();
        Bundle b2 = new Bundle();
        b2.putInt("typeId", typeId);
        b2.putInt("bizType", 5);
        historyDeal.setArguments(b2);

        // Both fragments go into the same container under their tags, and a single commit follows;
        // changeTab then picks which one shows by tag.
        addFragment(R.id.fl_fragment, requestDeal, MENU_REQUEST_DEAL);
        addFragment(R.id.fl_fragment, historyDeal, MENU_HISTORY_DEAL);
        commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_back:
            finish();
            startOutAnimation();
            break;
        case R.id.ll_bottombar_req:
            changeTab(MENU_REQUEST_DEAL);
            break;
        case R.id.ll_bottombar_history:
            changeTab(MENU_HISTORY_DEAL);
            break;
        case R.id.iv_titlebar_more:
            //判断当前在哪个tab
            String titleBarMoretag = (String) titleBarMap.getTag();
            if (MENU_REQUEST_DEAL.equals(titleBarMoretag)) {
                //申请受理：点击地图按钮 查看详情
                showMapDetailPage();
            } else {
                showPopWindow();
            }
            break;
        case R.id.m_1:
        case R.id.m_2:
        case R.id.m_3:
            //查询历史数据
            popwindow.dismiss();
            // Without a network the popup still closes but bizType stays unchanged, so choosing
            // the same item later tries the refresh again.
            if (Tools.checkNetworkEnable(this)) {
                // The Integer tags 2, 4 and 5 are attached in initPopWindow.
                int nBizType = ((Integer)view.getTag()).intValue();
                if(bizType != nBizType){
                    bizType =  nBizType;
                    //按消息状态刷新历史列表
                    MessageDealFragment.getInstance().updateHistoryList(bizType);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * 查看地图详情
     */
    private void showMapDetailPage() {
        // Opens the map only when the request list exists, is non-empty and its first entry is
        // non-null; any other case shows a toast instead.
        if (requestDeal != null && requestDeal.getDataList() != null && requestDeal.getDataList().size() > 0
                && requestDeal.getDataList().get(0) != null) {

            Intent intent = new Intent(MenuJiuYuan.this, MapMessageDealActivity.class);
            intent.putExtra("typeId", typeId);
            intent.putExtra("dataList", requestDeal.getDataList());
            intent.putExtra("source", "mapButton");  //标志页面的来源：按钮模式
            startActivity(intent);
            startInAnimation();

            // Records that the map was opened from the title-bar button, matching the "source"
            // extra put on the intent.
            ShareConfig.setMapOpenMode(MenuJiuYuan.this, "MAP_OPEN_MODE_BUTTON");

        } else {
            doToast(R.string.map_no_data);
        }
    }

    /**
     * 更多视图控制
     */
    private void showPopWindow() {
        if (popwindow == null)
            initPopWindow();

        int[] x_y = new int[2];
        titleBar.getLocationInWindow(x_y);
        // showAtLocation with NO_GRAVITY takes window coordinates, so a 1080-wide title bar and a
        // 300-wide popup give x = 780 (right-aligned), and y = title bar top + its height puts the
        // popup just below the bar.
        int x = titleBar.getWidth() - popWidth;
        popwindow.showAtLocation((View) findViewById(R.id.rl_midcontent), Gravity.NO_GRAVITY, x, x_y[1] + titleBar.getHeight());
    }

    /**
     * 初始化弹出更多的菜单
     */
    private void initPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.jiuyuan_more_pop_windonw, null);
        popwindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
        // The background drawable, set together with outside-touchable and focusable, lets a touch
        // outside the popup dismiss it.
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        popwindow.setOutsideTouchable(true);
        popwindow.setFocusable(true);
        // Measured before it is ever shown so popWidth is available for the first positioning.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popWidth = view.getMeasuredWidth();
        
        // These tags are the bizType values that onClick compares and passes to updateHistoryList.
        view.findViewById(R.id.m_1).setTag(2);
        view.findViewById(R.id.m_2).setTag(4);
        view.findViewById(R.id.m_3).setTag(5);
        
        view.findViewById(R.id.m_1).setOnClickListener(this);
        view.findViewById(R.id.m_2).setOnClickListener(this);
        view.findViewById(R.id.m_3).setOnClickListener(this);
    }

    /**
     * 切换fragment
     * 
     * @param tag
     */
    private void changeTab(String tag) {
        // Switches the fragment first, then restyles the bottom bar and title button; a tag
        // matching neither constant switches the fragment but leaves the styling and the title tag
        // unchanged.
        setCurrentFramentByTag(tag);
        if (tag.equals(MENU_REQUEST_DEAL)) {
            bottomReqPic.setBackgroundResource(R.drawable.menu_bottom_reqdeal_press);
            bottomHistoryPic.setBackgroundResource(R.drawable.menu_bottom_history_normal);
            bottomReqText.setTextColor(getResources().getColor(R.color.menu_text_color));
            bottomHistoryText.setTextColor(getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
            //申请受理：标题栏显示地图按钮
            titleBarMap.setImageResource(R.drawable.titlebar_more_selector);
            // onClick reads this tag to decide what the title button does.
            titleBarMap.setTag(MENU_REQUEST_DEAL);
            

        } else if (tag.equals(MENU_HISTORY_DEAL)) {
            bottomReqPic.setBackgroundResource(R.drawable.menu_bottom_reqdeal_normal);
            bottomHistoryPic.setBackgroundResource(R.drawable.menu_bottom_history_press);
            bottomReqText.setTextColor(getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
            bottomHistoryText.setTextColor(getResources().getColor(R.color.menu_text_color));
            //历史记录：标题栏显示更多按钮
            titleBarMap.setImageResource(R.drawable.more_selector);
            titleBarMap.setTag(MENU_HISTORY_DEAL);

        }
    }
}
