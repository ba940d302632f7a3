/*
 * Exercises the settings screen reached from a signed-in home screen. setUp registers the push
 * client and waits for its registration id before Fixtures.home(). It then opens settings and
 * waits for the shake switch to turn on, which marks the server's values as loaded. Tests toggle
 * switches, follow About, switch user and exit. State the server keeps is checked by opening
 * settings again, or by signing in from another device and watching for a started activity.
 */
package com.branefen.cyb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.branefen.cyb.Fixtures;
import com.branefen.cyb.R;
import com.branefen.cyb.application.MyApplication;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.ui.login.Login;
import com.branefen.cyb.ui.main.MainMenuActivity;
import com.branefen.cyb.ui.setting.AboutUs;
import com.branefen.cyb.ui.setting.SystemSetting;
import com.branefen.cyb.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Settings from the home screen: the four switches kept on the server (seed: shake, voice and notice on,
 * light off) and copied to the local preferences, about us, switching user and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Kept so the switch-user and exit tests can check that home finishes too.
	 */
	private MainMenuActivity home;
	private SystemSetting settings;

	@Before
	public void setUp() {
		Fixtures.serve();
		MyApplication.getApplication().initJPush();
		// Sign-in waits until the push client reports a non-empty registration id, so the login
		// that follows runs with it.
		Fixtures.waitFor(() -> MyApplication.getApplication().getRegisterId().length() > 0);
		home = Fixtures.home();
		settings = openSettings();
	}

	/**
	 * Each call taps home's settings button and opens a new SystemSetting from the started intent.
	 * It returns only once shake is checked, since a switch read earlier would not yet reflect the
	 * server's values.
	 */
	private SystemSetting openSettings() {
		home.findViewById(R.id.main_menu_setting).performClick();
		SystemSetting s = Fixtures.open(Fixtures.next(home));
		SwitchButton shake = (SwitchButton) s.findViewById(R.id.shake_switch);
		Fixtures.waitFor(shake::isChecked);
		return s;
	}

	private SwitchButton switchOf(SystemSetting s, int id) {
		return (SwitchButton) s.findViewById(id);
	}

	@Test
	public void switchesLoadFromServer_aToggleIsSavedThereAndLocally() {
		assertTrue(ShareConfig.getVibrateOpen(settings));
		assertFalse(switchOf(settings, R.id.light_switch).isChecked());
		assertFalse(ShareConfig.getLightOpen(settings));

		switchOf(settings, R.id.light_switch).performClick();
		// The click returns before the save completes, so the test polls the local preference
		// instead of asserting it at once.
		Fixtures.waitFor(() -> ShareConfig.getLightOpen(settings));
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// the server keeps it: settings opened again show it on
		assertTrue(switchOf(openSettings(), R.id.light_switch).isChecked());
	}

	@Test
	public void refusedSaveSwitchesBack() {
		// the account signs in on another phone: this phone's key is no longer accepted
		CoreHttp.post(Method.METHOD_LOGIN, "account", Fixtures.ACCOUNT, "password", Fixtures.PASSWORD, "appType",
				"androidApp", "deviceId", "another-phone");
		SwitchButton shake = switchOf(settings, R.id.shake_switch);
		// Counted before the click so the last assertion can prove exactly one toast followed: the
		// refusal. No second save toast appears when the switch moves back.
		int toasts = ShadowToast.shownToastCount();
		shake.performClick();
		// Right after the click the switch already shows the new state. The later refusal is what
		// turns it back.
		assertFalse(shake.isChecked());
		String refused = settings.getString(R.string.error_100);
		Fixtures.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		// Advances the main looper's clock one second so work posted within that second runs
		// before the switch is checked.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shake.isChecked());
		assertTrue(ShareConfig.getVibrateOpen(settings));
		// switching back sent no second save
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void aboutUsShowsTheVersion() {
		settings.findViewById(R.id.about_us).performClick();
		AboutUs about = Fixtures.open(Fixtures.next(settings));
		assertEquals("版本 1.0.2.26", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
	}

	@Test
	public void switchUserGoesToLoginWithoutAutoLogin() {
		// Switch user must finish both home and settings, start Login and leave auto-login off.
		settings.findViewById(R.id.bt_exchange_user).performClick();
		assertEquals(Login.class.getName(), Fixtures.next(settings).getComponent().getClassName());
		assertFalse(ShareConfig.getUserInfo(settings).isAutoLogin());
		assertTrue(home.isFinishing());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void exitSignsTheDeviceOutOnTheServer() throws Exception {
		settings.findViewById(R.id.bt_exit_app).performClick();
		assertTrue(home.isFinishing());
		assertTrue(settings.isFinishing());
		// once the exit has reached the server, signing in elsewhere sends this phone no "-1" push
		Fixtures.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(Method.METHOD_EXIT_APP)));
		// The log line only shows the exit request was sent. The pause gives the server time to
		// record it before the other device signs in.
		Thread.sleep(1000);
		CoreHttp.post(Method.METHOD_LOGIN, "account", Fixtures.ACCOUNT, "password", Fixtures.PASSWORD, "appType",
				"androidApp", "deviceId", "another-phone");
		// Thirty idle passes 50 ms apart give about 1.5 seconds for a push to arrive and start an
		// activity. A null next activity afterwards means none was opened.
		for (int i = 0; i < 30; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
