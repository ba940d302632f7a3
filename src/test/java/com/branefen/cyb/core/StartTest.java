/*
 * Starts the app at Launcher and follows where it leads. On first start it shows the guide, and
 * after the guide or on later starts it goes to Login. It shows an update dialog when the
 * installed version name is older than the server's. It goes straight to MainMenuActivity when an
 * earlier login ticked auto-login and the guide flag is set. Each step reads the intent the
 * previous activity started and builds the next activity from it with Robolectric.
 */
package com.branefen.cyb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.branefen.cyb.Fixtures;
import com.branefen.cyb.R;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.ui.guide.GuideActivity;
import com.branefen.cyb.ui.login.Login;
import com.branefen.cyb.ui.main.MainMenuActivity;
import com.branefen.cyb.ui.welcome.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start of the app: splash, update check, first-run guide, sign-in (automatic or not).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Fixtures.serve();
	}

	/**
	 * Reduces the next intent the activity started to its target class name, so assertions compare
	 * plain strings.
	 */
	private static String started(Activity from) {
		return Fixtures.next(from).getComponent().getClassName();
	}

	@Test
	public void firstStartShowsGuideThenLogin_laterStartsGoStraightToLogin() {
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		Intent guideIntent = Fixtures.next(launcher);
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		// the server's version is not newer: no update dialog
		assertNull(ShadowDialog.getLatestDialog());

		GuideActivity guide = Fixtures.open(guideIntent);
		View start = guide.findViewById(R.id.btn_guide_start_experience);
		// On the first guide page the start button is hidden. It should only appear once the last
		// page is reached.
		assertEquals(View.GONE, start.getVisibility());
		((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(1);
		// Idling the main looper lets the pager's page-change handling run before the button's
		// visibility is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertTrue(guide.isFinishing());
		// The guide finishes with RESULT_OK. The launcher only acts on it once the result is
		// handed over by hand below.
		assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());

		shadowOf(launcher).receiveResult(guideIntent, Activity.RESULT_OK, null);
		assertEquals(Login.class.getName(), started(launcher));

		// A second Launcher going straight to Login shows the first pass saved that the guide was
		// done.
		Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
		assertEquals(Login.class.getName(), started(again));
	}

	@Test
	public void newerVersionOnServerShowsUpdateDialogWithItsDescription() {
		Application app = RuntimeEnvironment.getApplication();
		// the installed app is older than the server's latest version
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1.0";
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		Fixtures.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("1. 优化救援地图显示\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// While the update dialog is up, the launcher has started nothing.
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void autoLoginTickedGoesStraightToHomeOnNextStart() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((TextView) login.findViewById(R.id.et_account)).setText(Fixtures.ACCOUNT);
		((TextView) login.findViewById(R.id.et_pwd)).setText(Fixtures.PASSWORD);
		// Auto-login is ticked before the login tap, so the stored user info lets the next
		// Launcher skip the login screen.
		login.findViewById(R.id.lt_auto_login).performClick();
		login.findViewById(R.id.bt_login).performClick();
		assertEquals(MainMenuActivity.class.getName(), started(login));

		ShareConfig.setSharePreferencesBoolean(login, "IS_CHECK_UPDATE", true); // guide already seen
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		assertEquals(MainMenuActivity.class.getName(), started(launcher));
		// Once it has handed over to home, the launcher finishes itself.
		assertTrue(launcher.isFinishing());
	}
}
