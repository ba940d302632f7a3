package com.branefen.cyb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.branefen.cyb.entity.MainMenuItem;
import com.branefen.cyb.ui.login.Login;
import com.branefen.cyb.ui.main.MainMenuActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.MerchantServer;

/**
 * Shared steps of the tests: the stand-in server, waiting for answers on the main looper, signing in and
 * opening an entry of the home grid.
 */
public final class Fixtures {

	/** An account of the stand-in server's seed data (stubs/server/data/core.json). */
	public static final String ACCOUNT = "merchant01";
	public static final String PASSWORD = "pass1234";

	private Fixtures() {
	}

	/** Starts the stand-in server, or resets its state to the seed data. */
	public static void serve() {
		try {
			MerchantServer.ensureStarted();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next activity the given one starts, once it has started it. */
	public static Intent next(Activity from) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** Creates, starts and resumes the activity an intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Signs in through the login screen and returns the home screen once its menu has arrived. */
	public static MainMenuActivity home() {
		return home(ACCOUNT, PASSWORD);
	}

	/** Signs in with another account of the seed data and returns its home screen. */
	public static MainMenuActivity home(String account, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		login.findViewById(R.id.bt_login).performClick();
		MainMenuActivity home = open(next(login));
		waitFor(() -> entry(home, 3).isEnabled() || entry(home, 1).isEnabled());
		return home;
	}

	/** The icon of the home grid's entry for a typeId. */
	public static View entry(MainMenuActivity home, int typeId) {
		GridView grid = (GridView) home.findViewById(R.id.main_menu_grid);
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View icon = adapter.getView(i, null, grid).findViewById(R.id.iv_icon);
			if (((MainMenuItem) icon.getTag()).getTypeId() == typeId) {
				return icon;
			}
		}
		fail("no home entry " + typeId);
		return null;
	}

	/** Taps a home entry and opens the screen it starts. */
	public static <T extends Activity> T openEntry(MainMenuActivity home, int typeId) {
		View icon = entry(home, typeId);
		assertNotNull(icon);
		icon.performClick();
		return open(next(home));
	}
}
