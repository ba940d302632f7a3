package com.branefen.cyb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.branefen.cyb.Fixtures;
import com.branefen.cyb.R;
import com.branefen.cyb.widget.ImageOriginPagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.MerchantServer;

/**
 * The full-screen photo viewer, opened as the rescue request screen opens it (its tap on an accident photo is
 * in JiuYuanTest): it pages through the server's pictures, starting at the tapped one.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	@Before
	public void setUp() {
		Fixtures.serve();
	}

	/** The picture the page shows once loaded: a 48 px photo, not the 240 px placeholder. */
	private static boolean loaded(ImageView page) {
		Drawable d = page.getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 48;
	}

	@Test
	public void pagesThroughTheServersPhotosFromTheTappedOne() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageOriginPagerActivity.class);
		intent.putExtra("origins", new String[] { MerchantServer.fileUrl("core_photo1.png"), MerchantServer.fileUrl("core_photo2.png") });
		intent.putExtra("position", 1);
		ImageOriginPagerActivity viewer = Fixtures.open(intent);
		assertEquals("查看图片", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());

		ViewPager pager = (ViewPager) viewer.findViewById(R.id.ua_imageviewer_pagerviewer);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(2, pager.getChildCount());
		Fixtures.waitFor(() -> loaded((ImageView) pager.getChildAt(0)) && loaded((ImageView) pager.getChildAt(1)));

		pager.setCurrentItem(0);
		assertEquals(0, pager.getCurrentItem());
		viewer.findViewById(R.id.iv_back).performClick();
		assertTrue(viewer.isFinishing());
	}
}
