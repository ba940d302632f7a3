package com.branefen.cyb.special;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.branefen.cyb.Fixtures;
import com.branefen.cyb.R;
import com.branefen.cyb.ui.special.ui.SpecialMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TmpProbeTest {
	@Test
	public void probe() throws Exception {
		Fixtures.serve();
		SpecialMainActivity hub = Fixtures.openEntry(Fixtures.home(), 100);
		hub.findViewById(R.id.store_deal).performClick();
		hub.findViewById(R.id.specialincomemain_btn_counter).performClick();
		Activity counter = Fixtures.open(Fixtures.next(hub));
		View v = counter.findViewById(R.id.incomeounter_text_type);
		View row = counter.findViewById(R.id.incomeounter_type);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		System.out.println("A at=" + at[0] + "," + at[1] + " size=" + v.getWidth() + "x" + v.getHeight() + " clickable=" + v.isClickable() + " enabled=" + v.isEnabled() + " rowClickable=" + row.isClickable() + " touchMode=" + v.isInTouchMode());
		for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			int[] l = new int[2]; p.getLocationInWindow(l);
			System.out.println("anc " + p.getClass().getSimpleName() + " at=" + l[0] + "," + l[1] + " " + p.getWidth() + "x" + p.getHeight() + " vis=" + p.getVisibility() + " anim=" + p.getAnimation() + " enabled=" + p.isEnabled());
		}
		Object before = ShadowDialog.getLatestDialog();
		row.setOnTouchListener((vv, e) -> { System.out.println("row touch " + e.getAction() + " pressed=" + vv.isPressed()); return false; });
		v.setOnTouchListener((vv, e) -> { System.out.println("field touch " + e.getAction()); return false; });
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		View decor = counter.getWindow().getDecorView();
		boolean d1 = decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		boolean d2 = decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("B " + d1 + d2 + " dialogChanged=" + (ShadowDialog.getLatestDialog() != before) + " rowPressed=" + row.isPressed());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		System.out.println("C dialogChanged=" + (ShadowDialog.getLatestDialog() != before));
		System.out.println("E " + row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 20, 0)));
		MotionEvent ev = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		System.out.println("F ev=" + ev.getX() + "," + ev.getY() + " src=" + ev.getSource() + " flags=" + ev.getFlags());
		android.view.ViewGroup content = (android.view.ViewGroup) counter.findViewById(android.R.id.content);
		System.out.println("G " + content.dispatchTouchEvent(ev));
		row.performClick();
		System.out.println("D dialogChanged=" + (ShadowDialog.getLatestDialog() != before));
	}
}
