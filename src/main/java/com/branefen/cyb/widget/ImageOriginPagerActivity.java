/*
 * Shows a swipeable pager of full-size images whose URLs and starting index arrive as intent
 * extras. onCreate copies the URL array into a list, hands it to an ImageOriginPagerAdapter and
 * moves the pager to the requested index. setUpViews sets the title and makes the back control
 * close the activity.
 */
package com.branefen.cyb.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.ui.base.BaseActivity;
import com.branefen.cyb.widget.imageviewer.origin.ImageOriginPager;
import com.branefen.cyb.widget.imageviewer.origin.ImageOriginPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图片分页显示，原图
 */
public class ImageOriginPagerActivity extends BaseActivity {

    private ImageOriginPager mViewPager;

    /**
     * Intent extra keys: a String array of image URLs and an int index into that array, both put
     * on the Intent that starts this activity.
     */
    public static final String EXTRA_IMAGEVIEWER_ORIGINS = "origins"; // 地址
    public static final String EXTRA_IMAGEVIEWER_POSITION = "position"; // 显示位置


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ua_imageviewer_origin);

        String[] mImgUrlArr;
        int mImagePosition = 0;
        Intent mIntent = this.getIntent();
        if (mIntent != null) {
            mImgUrlArr = mIntent.getStringArrayExtra(EXTRA_IMAGEVIEWER_ORIGINS);
            mImagePosition = mIntent.getIntExtra(EXTRA_IMAGEVIEWER_POSITION, 0);
        }else {
            mImgUrlArr = null;
        }

        // A missing intent or missing array leaves this list empty rather than null, so the
        // adapter always receives a list.
        List<String> mOrigins =new ArrayList<>();
        if (mImgUrlArr != null) {
            Collections.addAll(mOrigins, mImgUrlArr);
        }
        ImageOriginPagerAdapter mAdapter= new ImageOriginPagerAdapter(this,mOrigins);

        mViewPager = (ImageOriginPager) findViewById(R.id.ua_imageviewer_pagerviewer);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        // Set after the adapter so the index refers to its pages; it is 0 when the extra is
        // absent.
        mViewPager.setCurrentItem(mImagePosition);
    }

    @Override
    public void setUpViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.widget_gallery_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}
