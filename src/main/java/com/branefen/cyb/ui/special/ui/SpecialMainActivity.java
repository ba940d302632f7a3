/*
 * Hosts the special car section as two tabs that share one container: an order list fragment and
 * an income fragment. setUpViews adds both fragments under tags and then clicks the order tab, so
 * changeTab shows that fragment and styles the bottom bar, the title and the top-right button.
 * That button starts a code scan on the order tab and opens the running tally on the income tab. A
 * scan result returned with request code 10010 is passed on to the car info screen.
 */
package com.branefen.cyb.ui.special.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.common.NavigatorUtil;
import com.branefen.cyb.ui.base.BaseFragmentActivity;
import com.branefen.cyb.widget.quickmark.ui.CaptureActivity;

@SuppressLint("InflateParams")
public class SpecialMainActivity extends BaseFragmentActivity implements View.OnClickListener{

	private TextView title;
	/**
	 * Tag of the visible tab, which decides what the top-right button does; it is null until
	 * changeTab first runs.
	 */
	private String currentTab;
	private ImageView bottomViewIcon1,bottomViewIcon2;
	private TextView bottomView1,bottomView2;
	private Button ivMore;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.special_main_layout);
		setHandEnable(false);
    }

	@Override
	public void setUpViews() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		ivMore = (Button) findViewById(R.id.iv_more);
		ivMore.setVisibility(View.VISIBLE);
		ivMore.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.menu_name_special);
		findViewById(R.id.request_deal).setOnClickListener(this);
		findViewById(R.id.store_deal).setOnClickListener(this);
		bottomViewIcon1=(ImageView)findViewById(R.id.bottom_menu_line_1);
		bottomViewIcon2=(ImageView)findViewById(R.id.bottom_menu_line_2);
		bottomView1=(TextView)findViewById(R.id.bottom_menu_text1);
		bottomView2=(TextView)findViewById(R.id.bottom_menu_text2);
		// The fragments have to exist before the click below, because changeTab switches to one of
		// them by its tag.
		addFragment();
		findViewById(R.id.request_deal).performClick();
	}
	
	public void addFragment() {
		SpecialOrderListFragmentContainer orderTabMainFragment = new SpecialOrderListFragmentContainer();
		SpecialIncomeMainFragment storeTabMainFragment=new SpecialIncomeMainFragment();
		// These tags are the same strings that changeTab and onClick compare against, so renaming
		// one means renaming all of them.
		addFragment(R.id.my_fragment, orderTabMainFragment, "MENU_REQUEST_DEAL");
		addFragment(R.id.my_fragment, storeTabMainFragment, "MENU_STORE_DEAL");
		commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10010 matches the request code used when the scanner is started from iv_more.
        if(requestCode==10010){
        	if(data!=null){
        		// The scanned text is passed on as CODEIMAGE with FROM set to SCAN. A missing
        		// intent and empty text both show the same scan error toast.
        		String resultValue=data.getStringExtra("result_text");
        		if(!TextUtils.isEmpty(resultValue)){
        			Bundle b=new Bundle();
        			b.putString("FROM", "SCAN");
        			b.putString("CODEIMAGE", resultValue);
        	        NavigatorUtil.INSTANCE.startSpecialCarInfoActivity(this,b);
        		}else{
        			doToast(R.string.special_tab_scan_error);
        		}
        	}else{
        		doToast(R.string.special_tab_scan_error);
        	}
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			startOutAnimation();
			break;
		case R.id.iv_more:
			// Before the first tab click currentTab is null, so this check fails and the running
			// tally opens instead of the scanner.
			if("MENU_REQUEST_DEAL".equals(currentTab)){
				Intent intent=new Intent(this,CaptureActivity.class);
				startActivityForResult(intent, 10010);
			}else{
				NavigatorUtil.INSTANCE.startSpecialRunningTallyActivity(this);
			}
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
	
	/**
	 * Records the tag and shows its fragment. It then restyles the bottom icons and texts, the
	 * title and the top-right button, which shows a scan icon on the order tab and a text label on
	 * the income tab. Any tag other than these two gets no restyling.
	 */
	private void changeTab(String tag) {
		currentTab = tag;
		setCurrentFramentByTag(tag);
		if (tag.equals("MENU_REQUEST_DEAL")) {
			bottomViewIcon1.setBackgroundResource(R.drawable.menu_bottom_special_pressed);
			bottomViewIcon2.setBackgroundResource(R.drawable.menu_bottom_income_normal);
			bottomView1.setTextColor(getResources().getColor(R.color.menu_text_color));
			bottomView2.setTextColor(getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			title.setText(R.string.menu_name_special);
			ivMore.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_scan));
			ivMore.setText("");
		} else if (tag.equals("MENU_STORE_DEAL")) {
			bottomViewIcon1.setBackgroundResource(R.drawable.menu_bottom_special_normal);
			bottomViewIcon2.setBackgroundResource(R.drawable.menu_bottom_income_pressed);
			bottomView1.setTextColor(getResources().getColor(R.color.menu_bottom_reqdeal_normal_color));
			bottomView2.setTextColor(getResources().getColor(R.color.menu_text_color));
			title.setText(R.string.menu_name_income);
			ivMore.setBackgroundDrawable(null);
			ivMore.setText(R.string.special_tab_detail);
		}
	}
	

}
