/*
 * Screen holding three tabs of MessageDealFragment instances that share one container. They are
 * told apart by the bizType arguments 0, 1 and 5 and carry the typeId from the starting Intent.
 * setUpViews wires the title bar and bottom tabs, adds the fragments, then clicks the first tab so
 * changeTab selects it and restyles the bar. On the history tab a more button opens a popup whose
 * four entries carry bizTypes 2 to 5. Choosing one asks MessageDealFragment.getInstance() to
 * reload the history list when the value changes.
 */
package com.branefen.cyb.ui.xubao;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.ui.base.BaseFragmentActivity;
import com.branefen.cyb.ui.main.MessageDealFragment;

public class MenuXuBao extends BaseFragmentActivity implements OnClickListener {
	private TextView bottomView1, bottomView2, bottomView3;
	private ImageView bottomViewIcon1, bottomViewIcon2, bottomViewIcon3;
	/**
	 * Read from the Intent extras in onCreate and passed unchanged to every fragment.
	 */
	private int typeId;
	/**
	 * Last history filter sent. It starts at 5 to match the history fragment's starting bizType,
	 * so picking the fourth popup entry first triggers no reload.
	 */
	private int bizType = 5;
	private PopupWindow popwindow;
	private ImageView ivMore;
	/**
	 * Measured popup width, set in initPopWindow and used by showPopWindow to right-align the
	 * popup.
	 */
	private int popWidth;
	private View titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting Intent must carry extras; an absent typeId reads as 0.
		typeId = getIntent().getExtras().getInt("typeId");
		setContentView(R.layout.menu_xubao_layout);
		setHandEnable(true);
	}

	@Override
	public void setUpViews() {
		ivMore = (ImageView) findViewById(R.id.iv_more);
		titleView = findViewById(R.id.title_view);
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.menu_name_xubao);
		findViewById(R.id.ll_history).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.request_deal).setOnClickListener(this);
		findViewById(R.id.store_deal).setOnClickListener(this);
		findViewById(R.id.ll_history).setOnClickListener(this);
		bottomViewIcon1 = (ImageView) findViewById(R.id.bottom_menu_line_1);
		bottomViewIcon2 = (ImageView) findViewById(R.id.bottom_menu_line_2);
		bottomViewIcon3 = (ImageView) findViewById(R.id.bottom_menu_line_3);
		bottomView1 = (TextView) findViewById(R.id.bottom_menu_text1);
		bottomView2 = (TextView) findViewById(R.id.bottom_menu_text2);
		bottomView3 = (TextView) findViewById(R.id.bottom_menu_text3);
		// Fragments are added before the click so changeTab can find the one tagged
		// MENU_REQUEST_DEAL.
		addFragment();
		findViewById(R.id.request_deal).performClick();
	}

	private void addFragment() {
		MessageDealFragment requestDeal = new MessageDealFragment();
		Bundle requestDealBundle = new Bundle();
		requestDealBundle.putInt("typeId", typeId);
		// bizType 0 and 1 mark the request and store tabs; 5 is the history tab's default filter.
		requestDealBundle.putInt("bizType", 0);
		requestDeal.setArguments(requestDealBundle);
		MessageDealFragment storeDeal = new MessageDealFragment();
		Bundle storeDealBundle = new Bundle();
		storeDealBundle.putInt("typeId", typeId);
		storeDealBundle.putInt("bizType", 1);
		storeDeal.setArguments(storeDealBundle);
		MessageDealFragment historyDeal = new MessageDealFragment();
		Bundle historyDealBundle = new Bundle();
		historyDealBundle.putInt("typeId", typeId);
		historyDealBundle.putInt("bizType", 5);
		historyDeal.setArguments(historyDealBundle);

		addFragment(R.id.my_fragment, requestDeal, "MENU_REQUEST_DEAL");
		addFragment(R.id.my_fragment, storeDeal, "MENU_STORE_DEAL");
		addFragment(R.id.my_fragment, historyDeal, "MENU_HISTORY_DEAL");
		// commit is called once, after all three fragments are queued under their tags.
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
			// The popup closes on any choice, even when no network leaves the filter as it was.
			popwindow.dismiss();
			if (Tools.checkNetworkEnable(this)) {
				// The tag set in initPopWindow becomes the new filter, e.g. m_2 gives 3. A value
				// equal to the current bizType is ignored.
				int nBizType = (Integer) v.getTag();
				if (bizType != nBizType) {
					bizType = nBizType;
					MessageDealFragment.getInstance().updateHistoryList(bizType);
				}
			}
			break;
		case R.id.request_deal:
			changeTab("MENU_REQUEST_DEAL");
			break;
		case R.id.store_deal:
			changeTab("MENU_STORE_DEAL");
			break;
		case R.id.ll_history:
			changeTab("MENU_HISTORY_DEAL");
			break;
		default:
			break;
		}
	}

	private void showPopWindow() {

		if (null == popwindow) {
			initPopWindow();
		}
		int[] xy = new int[2];
		// The title's position is taken in window coordinates.
		titleView.getLocationInWindow(xy);
		// Aligns the popup's right edge with the title's width and places it just below the title.
		// For example, a title 1080 wide and a popup 300 wide give x 780; a title top at 50 and
		// 120 high gives y 170.
		int x = titleView.getWidth() - popWidth;
		popwindow.showAtLocation((View) findViewById(R.id.rl_show_popupwindow),
				Gravity.NO_GRAVITY, x, xy[1] + titleView.getHeight());
	}

	private void initPopWindow() {
		View popView = LayoutInflater.from(this).inflate(
				R.layout.more_pop_windonw_layout, null);
		popwindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		// The background together with outside-touchable and focusable lets a tap outside or the
		// back key close the popup.
		popwindow.setBackgroundDrawable(new BitmapDrawable());
		popwindow.setOutsideTouchable(true);
		popwindow.setFocusable(true);
		// Measuring with UNSPECIFIED yields the natural width before the popup is ever shown,
		// which showPopWindow needs for its x offset.
		popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		popWidth = popView.getMeasuredWidth();
		// each menu entry carries the bizType it filters the history list by
		popView.findViewById(R.id.m_1).setTag(2);
		popView.findViewById(R.id.m_2).setTag(3);
		popView.findViewById(R.id.m_3).setTag(4);
		popView.findViewById(R.id.m_4).setTag(5);
		popView.findViewById(R.id.m_1).setOnClickListener(this);
		popView.findViewById(R.id.m_2).setOnClickListener(this);
		popView.findViewById(R.id.m_3).setOnClickListener(this);
		popView.findViewById(R.id.m_4).setOnClickListener(this);
	}

	private void changeTab(String tag) {
		// Shows the fragment for the tag, then styles the three tab icons and labels so only the
		// chosen one uses its pressed look and menu_text_color.
		setCurrentFramentByTag(tag);
		if (tag.equals("MENU_REQUEST_DEAL")) {
			bottomViewIcon1
					.setBackgroundResource(R.drawable.menu_bottom_reqdeal_press);
			bottomViewIcon2
					.setBackgroundResource(R.drawable.menu_bottom_tostore_normal);
			bottomViewIcon3
					.setBackgroundResource(R.drawable.menu_bottom_history_normal);
			bottomView1.setTextColor(getResources().getColor(
					R.color.menu_text_color));
			bottomView2.setTextColor(getResources().getColor(
					R.color.menu_bottom_reqdeal_normal_color));
			bottomView3.setTextColor(getResources().getColor(
					R.color.menu_bottom_reqdeal_normal_color));
			ivMore.setVisibility(View.GONE);
		} else if (tag.equals("MENU_STORE_DEAL")) {
			bottomViewIcon1
					.setBackgroundResource(R.drawable.menu_bottom_reqdeal_normal);
			bottomViewIcon2
					.setBackgroundResource(R.drawable.menu_bottom_tostore_press);
			bottomViewIcon3
					.setBackgroundResource(R.drawable.menu_bottom_history_normal);
			bottomView1.setTextColor(getResources().getColor(
					R.color.menu_bottom_reqdeal_normal_color));
			bottomView2.setTextColor(getResources().getColor(
					R.color.menu_text_color));
			bottomView3.setTextColor(getResources().getColor(
					R.color.menu_bottom_reqdeal_normal_color));
			ivMore.setVisibility(View.GONE);
		} else if (tag.equals("MENU_HISTORY_DEAL")) {
			bottomViewIcon1
					.setBackgroundResource(R.drawable.menu_bottom_reqdeal_normal);
			bottomViewIcon2
					.setBackgroundResource(R.drawable.menu_bottom_tostore_normal);
			bottomViewIcon3
					.setBackgroundResource(R.drawable.menu_bottom_history_press);
			bottomView1.setTextColor(getResources().getColor(
					R.color.menu_bottom_reqdeal_normal_color));
			bottomView2.setTextColor(getResources().getColor(
					R.color.menu_bottom_reqdeal_normal_color));
			bottomView3.setTextColor(getResources().getColor(
					R.color.menu_text_color));
			// Only the history tab shows the more button. Its click listener is attached here, so
			// the popup can be reached only after this tab has been chosen.
			ivMore.setVisibility(View.VISIBLE);
			ivMore.setOnClickListener(this);
		}
	}

}
