/*
 * Builds a screen with three tabs (booked, in-store and history deals), each a MessageDealFragment
 * that gets the same typeId and its own bizType (0, 1 or 5). onCreate reads typeId and then sets
 * the layout; the base class then calls setUpViews, which registers and commits the three
 * fragments and clicks the first tab. changeTab shows one fragment and highlights its icon and
 * text in the bottom bar. The "more" button appears only on the history tab and opens a popup
 * whose four items hold bizType values 2 to 5; picking a new one reloads the history list.
 */
package com.branefen.cyb.ui.chejia;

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
import com.branefen.cyb.ui.main.MessageDealFragment;

/**
 * 车驾菜单界面(预约/到店/历史交易)-使用Fragment实现
 * 
 */
public class MenuCheJiaFActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView bottomView1;
	private TextView bottomView2;
	private TextView bottomView3;

	private ImageView bottomViewIcon1;
	private ImageView bottomViewIcon2;
	private ImageView bottomViewIcon3;
	private ImageView ivMore;

	private PopupWindow popwindow;
	private int popWidth;
	private View titleView;
	/**
	 * Read from the launching intent's extras, so the intent must carry extras.
	 */
	private int typeId;
	/**
	 * The current filter for the history list; it starts at 5, the same bizType the history
	 * fragment is created with, so picking the item tagged 5 first does not reload.
	 */
	private int bizType = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before setContentView, because setUpViews builds the fragment arguments
		// from it.
		typeId = getIntent().getExtras().getInt("typeId");
		setContentView(R.layout.menu_chejia_layout);
		// Turns on the base class's swipe-right-to-close gesture.
		setHandEnable(true);
	}

	@Override
	public void setUpViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.menu_name_chejia);
		ivMore = (ImageView) findViewById(R.id.iv_more);
		titleView = findViewById(R.id.title_view);

		findViewById(R.id.ll_history).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.request_deal).setOnClickListener(this);
		findViewById(R.id.store_deal).setOnClickListener(this);

		bottomViewIcon1 = (ImageView) findViewById(R.id.bottom_menu_line_1);
		bottomViewIcon2 = (ImageView) findViewById(R.id.bottom_menu_line_2);
		bottomViewIcon3 = (ImageView) findViewById(R.id.bottom_menu_line_3);

		bottomView1 = (TextView) findViewById(R.id.bottom_menu_text1);
		bottomView2 = (TextView) findViewById(R.id.bottom_menu_text2);
		bottomView3 = (TextView) findViewById(R.id.bottom_menu_text3);

		// Fragments are registered and committed before the click; performClick then runs onClick,
		// which shows the booked-deal tab and highlights it.
		addFragment();
		findViewById(R.id.request_deal).performClick();
	}

	private void addFragment() {
		MessageDealFragment requestDeal = new MessageDealFragment();
		Bundle requestArgs = new Bundle();
		requestArgs.putInt("typeId", typeId);
		// All three fragments share one container; switching tabs hides the others instead of
		// replacing them.
		requestArgs.putInt("bizType", 0);
		requestDeal.setArguments(requestArgs);

		MessageDealFragment storeDeal = new MessageDealFragment();
		Bundle storeArgs = new Bundle();
		storeArgs.putInt("typeId", typeId);
		storeArgs.putInt("bizType", 1);
		storeDeal.setArguments(storeArgs);

		MessageDealFragment historyDeal = new MessageDealFragment();
		Bundle historyArgs = new Bundle();
		historyArgs.putInt("typeId", typeId);
		historyArgs.putInt("bizType", 5);
		historyDeal.setArguments(historyArgs);

		addFragment(R.id.my_fragment, requestDeal, MENU_REQUEST_DEAL);
		addFragment(R.id.my_fragment, storeDeal, MENU_STORE_DEAL);
		addFragment(R.id.my_fragment, historyDeal, MENU_HISTORY_DEAL);

		// Commits the transaction that the base class opened in setContentView.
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
		int nBizType = -1;
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				startOutAnimation();
				break;

			case R.id.iv_more:
				showPopWindow();
				break;

			case R.id.m_1:
			case R.id.m_2:
			case R.id.m_3:
			case R.id.m_4:

				// The popup is closed first. Only with a working network is the Integer tag read
				// that initPopWindow set. Example: with bizType 5, tapping m_2 (tag 3) sets
				// bizType 3 and updates the history list; tapping m_2 again makes no call.
				popwindow.dismiss();

				if (Tools.checkNetworkEnable(this)) {
					nBizType = (Integer) v.getTag();
					if (bizType != nBizType) {
						bizType = nBizType;
						MessageDealFragment.getInstance().updateHistoryList(bizType);
					}
				}
				break;

			case R.id.request_deal:
				changeTab(MenuCheJiaFActivity.MENU_REQUEST_DEAL);
				break;

			case R.id.store_deal:
				changeTab(MenuCheJiaFActivity.MENU_STORE_DEAL);
				break;

			case R.id.ll_history:
				changeTab(MenuCheJiaFActivity.MENU_HISTORY_DEAL);
				break;

			default:
				break;
		}
	}

	private void showPopWindow() {
		if (popwindow == null) {
			initPopWindow();
		}
		int[] location = new int[2];
		titleView.getLocationInWindow(location);
		// Lines up the popup's right edge with the title view's right edge: a title width of 720
		// and popWidth 200 give x=520; y is just below the title bar.
		int x = titleView.getWidth() - popWidth;
		popwindow.showAtLocation((View) findViewById(R.id.rl_show_popupwindow), Gravity.NO_GRAVITY, x, location[1] + titleView.getHeight());

	}

	private void initPopWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.more_pop_windonw_layout, null);
		// A background drawable plus outside-touchable lets a touch outside the popup close it.
		popwindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		popwindow.setOutsideTouchable(true);
		popwindow.setFocusable(true);

		// Measuring with UNSPECIFIED gives the content's natural width before the popup is first
		// shown; showPopWindow uses it for positioning.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popWidth = view.getMeasuredWidth();
		// These tags are the bizType values that onClick reads for the history filter.
		view.findViewById(R.id.m_1).setTag(2);
		view.findViewById(R.id.m_2).setTag(3);
		view.findViewById(R.id.m_3).setTag(4);
		view.findViewById(R.id.m_4).setTag(5);

		view.findViewById(R.id.m_1).setOnClickListener(this);
		view.findViewById(R.id.m_2).setOnClickListener(this);
		view.findViewById(R.id.m_3).setOnClickListener(this);
		view.findViewById(R.id.m_4).setOnClickListener(this);
	}

	private void changeTab(String tag) {
		// Shows the chosen fragment, then gives the chosen tab the pressed icon and
		// menu_text_color and the other two the normal look.
		setCurrentFramentByTag(tag);

		if (tag.equals(MenuCheJiaFActivity.MENU_REQUEST_DEAL)) {
			bottomViewIcon1.setBackgroundResource(R.drawable.menu_bottom_reqdeal_press);
			bottomViewIcon2.setBackgroundResource(R.drawable.menu_bottom_tostore_normal);
			bottomViewIcon3.setBackgroundResource(R.drawable.menu_bottom_history_normal);

			bottomView1.setTextColor(getResources().getColor(R.color.menu_text_color));
			bottomView2.setTextColor(getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			bottomView3.setTextColor(getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));

			ivMore.setVisibility(View.GONE);

		} else if (tag.equals(MenuCheJiaFActivity.MENU_STORE_DEAL)) {
			bottomViewIcon1.setBackgroundResource(R.drawable.menu_bottom_reqdeal_normal);
			bottomViewIcon2.setBackgroundResource(R.drawable.menu_bottom_tostore_press);
			bottomViewIcon3.setBackgroundResource(R.drawable.menu_bottom_history_normal);

			bottomView1.setTextColor(getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			bottomView2.setTextColor(getResources().getColor(R.color.menu_text_color));
			bottomView3.setTextColor(getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));

			ivMore.setVisibility(View.GONE);

		} else if (tag.equals(MenuCheJiaFActivity.MENU_HISTORY_DEAL)) {
			bottomViewIcon1.setBackgroundResource(R.drawable.menu_bottom_reqdeal_normal);
			bottomViewIcon2.setBackgroundResource(R.drawable.menu_bottom_tostore_normal);
			bottomViewIcon3.setBackgroundResource(R.drawable.menu_bottom_history_press);

			bottomView1.setTextColor(getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			bottomView2.setTextColor(getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			bottomView3.setTextColor(getResources().getColor(R.color.menu_text_color));

			// The listener is attached only here, so the "more" button works only after the
			// history tab has been opened.
			ivMore.setVisibility(View.VISIBLE);
			ivMore.setOnClickListener(this);
		}
	}

}
