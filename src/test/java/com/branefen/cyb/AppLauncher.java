package com.branefen.cyb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app outside the test suite (excluded from the normal run, see pom.xml):
 *   mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * Starts the stand-in server, launches the manifest's LAUNCHER activity, lets the main looper run for
 * -Dstart.seconds (default 3) of real time, follows the activities it starts and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Fixtures.serve();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		System.out.println("APP: " + RuntimeEnvironment.getApplication().getClass().getName());
		Activity current = launch(intent);
		for (int hops = 0; hops < 5; hops++) {
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next == null) {
				break;
			}
			current = launch(next);
		}
		System.out.println("ON SCREEN: " + current.getClass().getName());
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		long end = System.currentTimeMillis() + 1000 * Long.getLong("start.seconds", 3);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("STARTED: " + cls.getName());
		dump(a.getWindow().getDecorView(), "  ");
		return a;
	}

	private static void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), indent);
			}
		}
	}
}
