/*
 * Hosts three MessageDealFragment instances in one container and switches between them with a
 * bottom tab bar. onCreate reads typeId from the launching intent, and setUpViews wires the
 * listeners, adds the fragments and simulates a click on the first tab. changeTab shows the
 * fragment for a tag and restyles the tabs. Only the history tab shows the more button, whose
 * popup picks a bizType and asks MessageDealFragment to reload its history list when the value
 * changes.
 */
package com.branefen.cyb.ui.main;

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
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.ui.base.BaseFragmentActivity;

/** 
 * @ClassName: CommonFActivity 
 * @Description: 预约修车
 */
@SuppressLint("InflateParams")
public class CommonFActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Read once from the intent; it chooses the title and is passed to every fragment.
	 */
	private int typeId;
	/**
	 * Starts at 5, the same bizType the history fragment is created with, so picking the popup
	 * item tagged 5 first triggers no reload.
	 */
	private int bizType = 5;
	private View titleView;
	private PopupWindow popwindow;
	private ImageView ivMore;
	/**
	 * Measured width of the popup content, set in initPopWindow and used by showPopWindow to
	 * right-align the popup.
	 */
	private int popWidth;
	private ImageView bottomViewIcon1;
	private ImageView bottomViewIcon2;
	private ImageView bottomViewIcon3;
	private TextView bottomView1;
	private TextView bottomView2;
	private TextView bottomView3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the launching intent to carry extras; a missing "typeId" key reads as 0.
		typeId = getIntent().getExtras().getInt("typeId");
		setContentView(R.layout.menu_yuyue_layout);
		setHandEnable(true);
	}

	@Override
	public void setUpViews() {

		findViewById(R.id.ll_history).setOnClickListener(this);
		findViewById(R.id. iv_back).setOnClickListener(this);
		ivMore = (ImageView) findViewById(R.id.iv_more);
		titleView = findViewById(R.id.title_view);
		
		TextView title = (TextView) findViewById(R.id. tv_title);
		// Only 3 and 1 set a title; any other typeId, including 0, keeps the layout's text.
		if (typeId == 3) {
			title.setText(R.string.menu_name_yuyue);
		} else if (typeId == 1) {
			title.setText(R.string.menu_name_weixiu);
		}

		findViewById(R.id. request_deal).setOnClickListener(this);
		findViewById(R.id. store_deal).setOnClickListener(this);
		findViewById(R.id. ll_history).setOnClickListener(this);
		
		bottomViewIcon1 = (ImageView) findViewById(R.id.bottom_menu_line_1);
		bottomViewIcon2 = (ImageView) findViewById(R.id.bottom_menu_line_2);
		bottomViewIcon3 = (ImageView) findViewById(R.id.bottom_menu_line_3);
		bottomView1 = (TextView) findViewById(R.id.bottom_menu_text1);
		bottomView2 = (TextView) findViewById(R.id.bottom_menu_text2);
		bottomView3 = (TextView) findViewById(R.id.bottom_menu_text3);
		// Fragments must be added before the simulated click, because changeTab looks them up by
		// tag.
		addFragment();
		// 默认初始界面
		findViewById(R.id.request_deal).performClick();
	}

	public void addFragment() {
		
		// 预约修车流程
		MessageDealFragment requestDeal = new MessageDealFragment();
		Bundle requestArgs = new Bundle();
		requestArgs.putInt("typeId", typeId);
		requestArgs.putInt("bizType", 0);
		requestDeal.setArguments(requestArgs);
		
		// 到店处理
		MessageDealFragment storeDeal = new MessageDealFragment();
		Bundle storeArgs = new Bundle();
		storeArgs.putInt("typeId", typeId);
		storeArgs.putInt("bizType", 1);
		storeDeal.setArguments(storeArgs);
		
		// 历史纪录
		MessageDealFragment historyDeal = new MessageDealFragment();
		Bundle historyArgs = new Bundle();
		historyArgs.putInt("typeId", typeId);
		historyArgs.putInt("bizType", 5);
		historyDeal.setArguments(historyArgs);
		
		// All three share the R.id.my_fragment container and are told apart only by these tag
		// strings, which must match those in onClick and changeTab exactly.
		addFragment(R.id.my_fragment, requestDeal, "MENU_REQUEST_DEAL");
		addFragment(R.id.my_fragment, storeDeal, "MENU_STORE_DEAL");
		addFragment(R.id.my_fragment, historyDeal, "MENU_HISTORY_DEAL");
		
		commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id. iv_back:
			finish();
			startOutAnimation();
			break;
			
		case R.id. iv_more:
			showPopWindow();
			break;
			
		// These items exist only in the popup, whose listeners are set in initPopWindow, so
		// popwindow is non-null here.
		case R.id. m_1:
		case R.id. m_2:
		case R.id. m_3:
		case R.id. m_4:
			popwindow.dismiss();
			// When offline the popup still closes, but bizType is left unchanged, so the same
			// choice can be retried later.
			if(Tools.checkNetworkEnable(this)) {
				// The tag was stored as an Integer in initPopWindow and is unboxed here.
				int nBizType = (Integer) v.getTag();
				// Example: with bizType 5, tapping m_2 (tag 3) stores 3 and reloads; tapping m_2
				// again does nothing.
				if(bizType != nBizType) {
					bizType = nBizType;
					// Goes through the static accessor; addFragment keeps no reference to the
					// fragments it created.
					MessageDealFragment.getInstance().updateHistoryList(bizType);
				}
			}
			break;
			
		case R.id. request_deal:
			changeTab("MENU_REQUEST_DEAL");
			break;
			
		case R.id. store_deal:
			changeTab("MENU_STORE_DEAL");
			break;
			
		case R.id. ll_history:
			changeTab("MENU_HISTORY_DEAL");
			break;

		default:
			break;
		}
	}

	private void showPopWindow() {
		// Built lazily on first use, which also sets popWidth before it is read below.
		if (popwindow == null) {
			initPopWindow();
		}
		int[] x_y = new int[2];
		titleView.getLocationInWindow(x_y);
        // Right-aligns the popup with the title bar: a 1080-pixel title and a 300-pixel popup give
        // x = 780. The y value puts it just below the bar.
        int x = titleView.getWidth() - popWidth;
        popwindow.showAtLocation((View) findViewById(R.id. rl_show_popupwindow), Gravity.NO_GRAVITY, x, x_y[1] + titleView.getHeight());
	}

	private void initPopWindow() {

		View view = LayoutInflater.from(this).inflate(R.layout.more_pop_windonw_layout, null);
		popwindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, false);
		// A background drawable is set so that touches outside the popup can dismiss it.
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		popwindow.setOutsideTouchable(true);
		popwindow.setFocusable(true);
		// The view is not laid out yet, so it is measured unconstrained to get the width that
		// showPopWindow needs.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popWidth = view.getMeasuredWidth();
		
		// Tags 2 to 5 become the bizType values read in onClick.
		view.findViewById(R.id. m_1).setTag(2);
		view.findViewById(R.id. m_2).setTag(3);
		view.findViewById(R.id. m_3).setTag(4);
		view.findViewById(R.id. m_4).setTag(5);
		
		view.findViewById(R.id. m_1).setOnClickListener(this);
		view.findViewById(R.id. m_2).setOnClickListener(this);
		view.findViewById(R.id. m_3).setOnClickListener(this);
		view.findViewById(R.id. m_4).setOnClickListener(this);

	}
	
	/**
	 * Highlights the icon and text of the chosen tab and resets the other two; an unrecognized tag
	 * still switches the fragment but leaves the styling as it was.
	 */
	private void changeTab(String tag) {
		setCurrentFramentByTag(tag);
		if(tag.equals("MENU_REQUEST_DEAL")) {
			bottomViewIcon1.setBackgroundResource(R.drawable.menu_bottom_reqdeal_press);
			bottomViewIcon2.setBackgroundResource(R.drawable.menu_bottom_tostore_normal);
			bottomViewIcon3.setBackgroundResource(R.drawable.menu_bottom_history_normal);
			bottomView1.setTextColor(this.getResources().getColor(R.color.menu_text_color));
			bottomView2.setTextColor(this.getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			bottomView3.setTextColor(this.getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			ivMore.setVisibility(View.GONE);
		} else if(tag.equals("MENU_STORE_DEAL")) {
			bottomViewIcon1.setBackgroundResource(R.drawable.menu_bottom_reqdeal_normal);
			bottomViewIcon2.setBackgroundResource(R.drawable.menu_bottom_tostore_press);
			bottomViewIcon3.setBackgroundResource(R.drawable.menu_bottom_history_normal);
			bottomView1.setTextColor(this.getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			bottomView2.setTextColor(this.getResources().getColor(R.color.menu_text_color));
			bottomView3.setTextColor(this.getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			ivMore.setVisibility(View.GONE);
		} else if(tag.equals("MENU_HISTORY_DEAL")) {
			bottomViewIcon1.setBackgroundResource(R.drawable.menu_bottom_reqdeal_normal);
			bottomViewIcon2.setBackgroundResource(R.drawable.menu_bottom_tostore_normal);
			bottomViewIcon3.setBackgroundResource(R.drawable.menu_bottom_history_press);
			bottomView1.setTextColor(this.getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			bottomView2.setTextColor(this.getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			bottomView3.setTextColor(this.getResources().getColor(R.color.menu_text_color));
			// The more button gets its listener only here, so it has none until the history tab is
			// first selected.
			ivMore.setVisibility(View.VISIBLE);
			ivMore.setOnClickListener(this);
		}
	}

}
