/*
 * Runs a swipeable intro of two full-page images, with a row of indicator dots built in code and a
 * separate highlighted dot that slides over them as pages scroll. setUpViews builds the pages and
 * dots through initData, attaches the adapter and page listener, and measures the dot spacing once
 * the first layout pass ends. The page listener moves the highlighted dot by that spacing and
 * shows the start button only on the last page. Clicking the button stores a preference flag,
 * returns RESULT_OK and closes the screen.
 */
package com.branefen.cyb.ui.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.branefen.cyb.R;
import com.branefen.cyb.adapter.guide.GuideAdapter;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.common.Tools;
import com.branefen.cyb.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * APP引导界面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private ArrayList<ImageView> imageViewList;
    private Button btnStartExperience;// 开始体验
    private LinearLayout llPointContainer;// 小圆点容器
    private View mPointChecked;// 选中小圆点
    /**
     * Distance between the left edges of two neighbouring dots; it stays 0 until the first layout
     * pass completes.
     */
    private int basicWidth;// 小圆点基准宽度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void setUpViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_guide);
        btnStartExperience = (Button) findViewById(R.id.btn_guide_start_experience);
        llPointContainer = (LinearLayout) findViewById(R.id.ll_point_container);
        mPointChecked = findViewById(R.id.point_checked);
        initData();
        GuideAdapter mAdapter = new GuideAdapter(imageViewList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        // 获取视图树, 对layout结束事件进行监听
        mPointChecked.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener makes the measurement run only once. getChildAt(1)
                        // needs at least two dots, which the two images provide.
                        mPointChecked.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Each dot is px wide and the second one has a left margin of px, so the
                        // spacing is 2*px, for example 40 when px is 20.
                        basicWidth = llPointContainer.getChildAt(1).getLeft() - llPointContainer.getChildAt(0).getLeft();
                    }
                });
        btnStartExperience.setOnClickListener(this);
    }

    private void initData() {
        int[] imageResIDs = new int[] { R.drawable.guide_2,
                R.drawable.guide_4 };
        imageViewList = new ArrayList<ImageView>();
        for (int i = 0; i < imageResIDs.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(imageResIDs[i]);
            imageViewList.add(iv);
            // 加小白点
            View view = new View(this);
            view.setBackgroundResource(R.drawable.point_unchecked);
            // 10 dp converted to pixels, used for the dot's width, its height and the gap between
            // dots.
            int px = Tools.dip2px(this, 10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px);
            // Only dots after the first get a gap, so the row has no leading space.
            if (i != 0) {
                params.leftMargin = px;
            }
            view.setLayoutParams(params);
            llPointContainer.addView(view);
        }
    }
    
    /**
     * 页面滑动监听
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With basicWidth 40, halfway from page 0 to page 1 gives 40*(0+0.5)=20. Before the
            // measurement runs, basicWidth is 0 and the dot stays at the left edge.
            int leftMargin = (int) (basicWidth * (position + positionOffset));
            // The cast requires the highlighted dot's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPointChecked.getLayoutParams();
            params.leftMargin = leftMargin;
            mPointChecked.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            // With two images, the button appears only at position 1 and is hidden again when the
            // user swipes back.
            if (position == (imageViewList.size() - 1)) {
                btnStartExperience.setVisibility(View.VISIBLE);
            } else {
                btnStartExperience.setVisibility(View.GONE);
            }
        }

    };

    @Override
    public void onClick(View v) {
        ShareConfig.setSharePreferencesBoolean(this, "IS_CHECK_UPDATE", true);
        setResult(RESULT_OK);
        finish();
    }

}
