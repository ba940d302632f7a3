/*
 * Shows a title-less screen that reads ORDERNO from its launching intent. It places a
 * SpecialReportFragmentContainer into the my_fragment slot and passes the order number along as a
 * fragment argument. The back button closes the screen with an exit animation.
 */
package com.branefen.cyb.ui.special.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.ui.base.BaseFragmentActivity;

@SuppressLint("InflateParams")
public class SpecialReportMainActivity extends BaseFragmentActivity implements View.OnClickListener{
    
    private String orderNo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu_report_layout);
        setHandEnable(false);
    }

    @Override
    public void setUpViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.special_report);
        // orderNo must be read before addFragment, which copies it into the container's arguments.
        orderNo = getIntent().getStringExtra("ORDERNO");
        addFragment();
    }

    public void addFragment() {
        
        SpecialReportFragmentContainer fragment = new SpecialReportFragmentContainer();
        addFragment(R.id.my_fragment,
                fragment, "MENU_REQUEST_DEAL");
        commit();
        
        // The arguments are attached after commit is called; the container reads ORDERNO only
        // later, when its pager asks for pages.
        Bundle args = new Bundle();     
        args.putString("ORDERNO", orderNo);
        if (fragment != null)
            fragment.setArguments(args);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            // The exit animation is started right after finish so it plays as this screen closes.
            finish();
            startOutAnimation();
            break;
      
        default:
            break;
        }
    }
}
