/*
 * Hosts two fragments in one container, a report menu and a report history list, and switches
 * between them with two bottom tabs. Both fragments are added once in setUpViews, and a simulated
 * click then selects the menu tab. On the list tab, a title-bar button opens a popup with three
 * filters. Each filter item carries its status as a view tag and passes it to the list fragment
 * through DReportListFrag.getInstance(). A scan result returned to this activity is forwarded to
 * the menu fragment.
 */
package com.branefen.cyb.ui.dreport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.ui.base.BaseFragmentActivity;

public class DReportMenuActivity extends BaseFragmentActivity implements View.OnClickListener {

	public static String TAG_FRAGMENT_MENU = "menu";
	public static String TAG_FRAGMENT_LIST = "list";

	private ImageView ivDevReportIcon;
	private TextView tvDevReportText;

	private ImageView ivDevListIcon;
	private TextView tvDevListText;

	private DReportMenuFrag dReportMenuFrag;
	private DReportListFrag dReportListFrag;

	private ImageView ivMore;// 右上角按钮
	private View rlTitle;// 标题栏
	private PopupWindow popwindow;
	private int popWidth;// 气泡的宽

	public static int DREPORT_LIST_ALL = 0;// 全部

	public static int DREPORT_LIST_INACTIVE =1;// 静止

	public static int DREPORT_LIST_ACTIVE = 2;// 运动中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.layout_dreport_menu_main);
	}

	@Override
	public void setUpViews() {
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText(R.string.menu_name_tibao);

		findViewById(R.id.iv_back).setOnClickListener(this);
		// 标题栏右上角按钮点击
		ivMore = (ImageView) findViewById(R.id.iv_titlebar_more);
		rlTitle = findViewById(R.id.rl_titlebar);
		ivMore.setOnClickListener(this);

		View llDevreport = findViewById(R.id.ll_devreport_container);
		View llDevlist = findViewById(R.id.ll_devlist_container);
		llDevreport.setOnClickListener(this);
		llDevlist.setOnClickListener(this);

		findViewById(R.id.ll_devlist_container).setOnClickListener(this);

		// bottom devreport
		ivDevReportIcon = (ImageView) findViewById(R.id.iv_devreport_pic);
		tvDevReportText = (TextView) findViewById(R.id.tv_devreport_text);

		// bottom devlist
		ivDevListIcon = (ImageView) findViewById(R.id.iv_devlist_pic);
		tvDevListText = (TextView) findViewById(R.id.tv_devlist_text);

		// The fragments must be added before the click below, because changeTab selects a fragment
		// by the tag given here.
		addFragment();

		llDevreport.performClick();
	}

	/**
	 * 写入两个fragment
	 */
	private void addFragment() {
		dReportMenuFrag = new DReportMenuFrag();
		dReportListFrag = new DReportListFrag();
		Bundle bundle = new Bundle();
		// The list starts unfiltered; the popup can change the status later.
		bundle.putInt("status", DREPORT_LIST_ALL);
		dReportListFrag.setArguments(bundle);

		this.addFragment(R.id.fl_fragment, dReportMenuFrag, TAG_FRAGMENT_MENU);
		this.addFragment(R.id.fl_fragment, dReportListFrag, TAG_FRAGMENT_LIST);
		commit();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.closeCurrPage();
			break;
		// All three popup items share this branch and differ only by their tag. For example, m_2
		// has tag 1, so the list reloads with status 1. Without a network the popup closes and the
		// list is left unchanged.
		case R.id.m_1:
		case R.id.m_2:
		case R.id.m_3:
			popwindow.dismiss();
			if (Tools.checkNetworkEnable(DReportMenuActivity.this)) {
				int status =DREPORT_LIST_ALL;
				int btnType = (Integer) v.getTag();
				if(status!=btnType){
					status = btnType;
				}
				DReportListFrag.getInstance().updateHistoryList(status);
			}
			break;
		case R.id.iv_titlebar_more:
			// 显示标题栏右上角menu
			this.showPopWindow();
			break;
		case R.id.ll_devreport_container:
			changeTab(TAG_FRAGMENT_MENU);
			break;
		case R.id.ll_devlist_container:
			changeTab(TAG_FRAGMENT_LIST);
			break;
		default:
			break;
		}

	}


	// 显示标题栏右上角button点击后弹出的menu
	private void showPopWindow() {
		if (popwindow == null) {
			this.initPopWindow();
		}
		int[] x_y = new int[2];
		rlTitle.getLocationInWindow(x_y);
		// The popup is right-aligned to the title bar: its left edge is the bar width minus the
		// popup's measured width. Its top is the bar's bottom edge in window coordinates.
		int x =  rlTitle.getWidth() - this.popWidth;
		popwindow.showAtLocation((View) findViewById(R.id.rl_tab_container), Gravity.NO_GRAVITY, x, x_y[1] + rlTitle.getHeight());
	}

	/**
	 * 初始化气泡
	 */
	@SuppressLint("InflateParams")
	private void initPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.dreport_more_pop_windonw, null);
		popwindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		// popwindow的背景显示
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		popwindow.setOutsideTouchable(true);
		popwindow.setFocusable(true);
		// 获得popwindow的宽
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popWidth = view.getMeasuredWidth();

		// 设置tag
		view.findViewById(R.id.m_1).setTag(DREPORT_LIST_ACTIVE);
		view.findViewById(R.id.m_2).setTag(DREPORT_LIST_INACTIVE);
		view.findViewById(R.id.m_3).setTag(DREPORT_LIST_ALL);

		view.findViewById(R.id.m_1).setOnClickListener(this);
		view.findViewById(R.id.m_2).setOnClickListener(this);
		view.findViewById(R.id.m_3).setOnClickListener(this);
	}

	/**
	 * 返回
	 */
	private void closeCurrPage() {
		finish();
		startOutAnimation();
	}


	private void changeTab(String tag) {
		setCurrentFramentByTag(tag);
		// The more button appears only on the list tab, since its filters apply only to the list.
		if (tag.equals(TAG_FRAGMENT_MENU)) {
			ivDevReportIcon.setBackgroundResource(R.drawable.iv_devreport_pic_press);
			ivDevListIcon.setBackgroundResource(R.drawable.iv_devlist_pic_normal);
			tvDevReportText.setTextColor(getResources().getColor(R.color.menu_text_color));
			tvDevListText.setTextColor(getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			ivMore.setVisibility(View.GONE);
		} else if (tag.equals(TAG_FRAGMENT_LIST)) {
			ivDevReportIcon.setBackgroundResource(R.drawable.iv_devreport_pic_normal);
			ivDevListIcon.setBackgroundResource(R.drawable.iv_devlist_pic_press);
			tvDevReportText.setTextColor(getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			tvDevListText.setTextColor(getResources().getColor(R.color.menu_text_color));
			ivMore.setVisibility(View.VISIBLE);
			ivMore.setImageResource(R.drawable.more_selector);
		}

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for the menu fragment's scan request code with a non-empty "result_text"
		// reach the fragment; other results are dropped here.
		if (requestCode == DReportMenuFrag.REQUEST_CODE_QUICKMARK && data != null) {
			String resultValue = data.getStringExtra("result_text");
			if(!TextUtils.isEmpty(resultValue)){
				dReportMenuFrag.onScannerBack(resultValue);
			}
		}
	}
}
