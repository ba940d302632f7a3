/*
 * Shows the ad's HTML content in a web view under a fixed title. The back icon is the only view
 * given this click listener, so any click closes the screen with the exit animation.
 */
package com.branefen.cyb.ui.ads;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.ui.base.BaseActivity;

/**
 * 主题图详情页图文广告: shows the ad's content (extra "ADS_DETAIL", HTML) in a web view.
 */
public class ListPicDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_pic_detail_layout);
	}

	@Override
	public void setUpViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.ads_detail_title);
		findViewById(R.id.iv_back).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.wv_ads_detail);
		// With a null base URL, relative links in the HTML have no site to resolve against.
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("ADS_DETAIL"), "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		finish();
		startOutAnimation();
	}
}
