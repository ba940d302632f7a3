/*
 * Settings screen that shows the app's version name; its back button closes it with the exit
 * animation.
 */
package com.branefen.cyb.ui.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.ui.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUs extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_layout);
		setHandEnable(true);
	}

	@Override
	public void setUpViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.about_us_title);
		findViewById(R.id.iv_back).setOnClickListener(this);
		try {
			// The version is looked up for this app's own package; if the lookup throws, the stack
			// trace is printed and the version text stays as the layout defines it.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_us_version, versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
		startOutAnimation();
	}
}
