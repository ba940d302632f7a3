/*
 * Hosts two list fragments in one container and switches between them with two bottom tabs.
 * setUpViews looks up the tab icons, labels and title, and registers both fragments under the tags
 * "MENU_REQUEST_DEAL" and "MENU_STORE_DEAL". It then clicks the first tab so that tab starts
 * selected. Each tab click goes through onClick to changeTab, which shows the fragment for that
 * tag and swaps pressed and normal styling on the icons, labels and title.
 */
package com.branefen.cyb.ui.serv_chk.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.ui.base.BaseFragmentActivity;

@SuppressLint({ "InflateParams" })
public class ServMainActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**			底部文字、图标 	**/
	private ImageView bottomViewIcon1;
	private ImageView bottomViewIcon2;
	private TextView bottomView1;
	private TextView bottomView2;
	
	private TextView title;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.serv_main_layout);
		setHandEnable(false);
	}

	@Override
	public void setUpViews() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.menu_name_baoyang);
		
		findViewById(R.id.request_deal).setOnClickListener(this);
		findViewById(R.id.store_deal).setOnClickListener(this);
		bottomViewIcon1 = (ImageView) findViewById(R.id.bottom_menu_line_1);
		bottomViewIcon2 = (ImageView) findViewById(R.id.bottom_menu_line_2);
		
		bottomView1 = (TextView) findViewById(R.id.bottom_menu_text1);
		bottomView2 = (TextView) findViewById(R.id.bottom_menu_text2);
		addFragment();
		// The simulated click runs through onClick to changeTab, which uses the icon and label
		// fields found just above and the fragments added by addFragment, so this call has to stay
		// last.
		findViewById(R.id.request_deal).performClick();

	}

	/**
	 * 添加Fragment
	 */
	public void addFragment() {
		ServBaoyangListFragment reqFragment = new ServBaoyangListFragment();
		ServOrderListFragment storeFragment = new ServOrderListFragment();
		
		// These tags are the keys that onClick passes to changeTab, so renaming one here needs the
		// same change in both of those methods.
		addFragment(R.id.my_fragment, reqFragment, "MENU_REQUEST_DEAL");
		addFragment(R.id.my_fragment, storeFragment, "MENU_STORE_DEAL");
		
		commit();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			startOutAnimation();
			break;
		case R.id.request_deal:
			changeTab("MENU_REQUEST_DEAL");

			break;
		case R.id.store_deal:
			changeTab("MENU_STORE_DEAL");
			break;
		default:
			break;
		}

	}

	// Each branch sets all four tab views so that exactly one tab looks pressed. A tag matching
	// neither branch still reaches setCurrentFramentByTag but leaves the icons, labels and title
	// as they were.
	private void changeTab(String tag) {

		setCurrentFramentByTag(tag);
		if (tag.equals("MENU_REQUEST_DEAL")) {
			bottomViewIcon1.setBackgroundResource(R.drawable.menu_bottom_special_pressed);
			bottomViewIcon2.setBackgroundResource(R.drawable.menu_bottom_income_normal);

			bottomView1.setTextColor(getResources().getColor(R.color.menu_text_color));
			bottomView2.setTextColor(getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));

			title.setText(R.string.menu_name_baoyang);
		} else if (tag.equals("MENU_STORE_DEAL")) {

			bottomViewIcon1.setBackgroundResource(R.drawable.menu_bottom_special_normal);
			bottomViewIcon2.setBackgroundResource(R.drawable.menu_bottom_income_pressed);

			bottomView1.setTextColor(getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			bottomView2.setTextColor(getResources().getColor(R.color.menu_text_color));

			title.setText(R.string.menu_name_serv);

		} 

	}
}
