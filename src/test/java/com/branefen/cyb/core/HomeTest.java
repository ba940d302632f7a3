package com.branefen.cyb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.branefen.cyb.Fixtures;
import com.branefen.cyb.R;
import com.branefen.cyb.entity.MainMenuItem;
import com.branefen.cyb.ui.ads.ListPicDetailActivity;
import com.branefen.cyb.ui.main.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The home screen: the service entries the server opens, with their pending counts, and the banner ads.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * bannerAdsShowRotateAndOpenTheirDetail and aRightwardSwipeClosesTheScreen use this field as
	 * set by setUp, while the first test replaces it with merchant02's home.
	 */
	private MainMenuActivity home;

	@Before
	public void setUp() {
		Fixtures.serve();
		home = Fixtures.home();
	}

	/** The badge of a home entry: its count, or null when hidden. */
	private String badge(int typeId) {
		GridView grid = (GridView) home.findViewById(R.id.main_menu_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Asking the adapter for a fresh cell, rather than reading an on-screen child, works
			// even when the grid has not laid that position out.
			View cell = grid.getAdapter().getView(i, null, grid);
			if (((MainMenuItem) cell.findViewById(R.id.iv_icon).getTag()).getTypeId() == typeId) {
				View doc = cell.findViewById(R.id.menu_doc);
				// The count is read only while the menu_doc badge is visible, so a hidden badge
				// gives null.
				return doc.getVisibility() == View.VISIBLE ? ((TextView) cell.findViewById(R.id.number)).getText().toString() : null;
			}
		}
		throw new AssertionError("no home entry " + typeId);
	}

	@Test
	public void serverListedEntriesAreEnabledWithPendingCounts_othersDisabled() {
		// merchant01 has 3, 1, 4, 5, 2, 91 open (core.json); its new and waiting requests in deal.json; 100 and 101 are always open
		int[][] open = { { 3, 14 }, { 1, 5 }, { 4, 4 }, { 5, 4 }, { 2, 3 } };
		for (int[] entry : open) {
			assertTrue("entry " + entry[0], Fixtures.entry(home, entry[0]).isEnabled());
			assertEquals("badge " + entry[0], String.valueOf(entry[1]), badge(entry[0]));
		}
		assertTrue(Fixtures.entry(home, 100).isEnabled());
		assertTrue(Fixtures.entry(home, 101).isEnabled());
		// Entry 91 must be enabled, but its badge is not checked.
		assertTrue(Fixtures.entry(home, 91).isEnabled());

		// merchant02 has only 3 and 2 open
		home = Fixtures.home("merchant02", "pass5678");
		for (int typeId : new int[] { 1, 4, 5, 91 }) {
			assertFalse("entry " + typeId, Fixtures.entry(home, typeId).isEnabled());
			// A disabled entry must also have its badge hidden.
			assertNull(badge(typeId));
		}
		assertTrue(Fixtures.entry(home, 3).isEnabled());
	}

	@Test
	public void bannerAdsShowRotateAndOpenTheirDetail() {
		ViewPager ads = (ViewPager) home.findViewById(R.id.vp_ads);
		Fixtures.waitFor(() -> ads.getVisibility() == View.VISIBLE);
		assertEquals(3, ads.getAdapter().getCount());
		assertEquals(0, ads.getCurrentItem());

		// Advancing the main looper's clock by five seconds must move the banner exactly one page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, ads.getCurrentItem());

		// a tap opens the ad on screen: the second one (type 2) has its text fetched by id
		ads.getChildAt(0).performClick();
		Intent detail = Fixtures.next(home);
		assertEquals(ListPicDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the ad's type and its HTML body, and opening it must not
		// throw.
		assertEquals(2L, detail.getLongExtra("ADS_TYPE", 0));
		assertEquals("<h3>道路救援服务升级</h3><p>24小时救援，平均40分钟到达现场。</p>", detail.getStringExtra("ADS_DETAIL"));
		Fixtures.open(detail);
	}

	@Test
	public void aRightwardSwipeClosesTheScreen() {
		home.findViewById(R.id.main_menu_setting).performClick();
		Activity settings = Fixtures.open(Fixtures.next(home));
		long t = SystemClock.uptimeMillis();
		// The gesture starts at x 40 and moves 60 px every 20 ms to x 340, a 300 px rightward drag
		// in 100 ms at a fixed height.
		settings.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 400, 0));
		for (int i = 1; i <= 5; i++) {
			settings.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 40 + i * 60, 400, 0));
		}
		settings.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 340, 400, 0));
		// The settings screen must be finishing right after the UP event, with no looper run
		// needed.
		assertTrue(settings.isFinishing());
	}
}
