/*
 * Drives the login activity under Robolectric the way a user would. Each test fills the account
 * and password fields, taps the login button and checks the toast shown and the next activity
 * started. The remembered-password test then builds a second login activity to see what the first
 * one left behind.
 */
package com.branefen.cyb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.branefen.cyb.Fixtures;
import com.branefen.cyb.R;
import com.branefen.cyb.ui.login.Login;
import com.branefen.cyb.ui.main.MainMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in by hand on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * A freshly built and set-up login activity, replaced in setUp before every test method.
	 */
	private Login login;

	@Before
	public void setUp() {
		Fixtures.serve();
		login = Robolectric.buildActivity(Login.class).setup().get();
	}

	/**
	 * Casts both fields to TextView, so the helper works whichever TextView subclass the layout
	 * uses.
	 */
	private void fill(String account, String pwd) {
		((TextView) login.findViewById(R.id.et_account)).setText(account);
		((TextView) login.findViewById(R.id.et_pwd)).setText(pwd);
	}

	@Test
	public void emptyAccountIsRefusedWithoutAsking() {
		fill("", Fixtures.PASSWORD);
		login.findViewById(R.id.bt_login).performClick();
		assertEquals(login.getString(R.string.login_account_not_empty), ShadowToast.getTextOfLatestToast());
		// No started activity shows the refusal happened before any navigation to home.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() {
		fill(Fixtures.ACCOUNT, "wrong-pass");
		login.findViewById(R.id.bt_login).performClick();
		// The refusal comes back asynchronously, so the test polls until some toast exists before
		// reading its text.
		Fixtures.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void rightPasswordOpensHome_rememberedPasswordRefillsTheForm() {
		fill(Fixtures.ACCOUNT, Fixtures.PASSWORD);
		// Ticks the remember option before logging in, so the credentials are stored for the next
		// login screen.
		login.findViewById(R.id.lt_remember_pwd).performClick();
		login.findViewById(R.id.bt_login).performClick();
		assertEquals(MainMenuActivity.class.getName(), Fixtures.next(login).getComponent().getClassName());

		// A new activity instance, so filled fields can only come from what the earlier successful
		// login stored.
		Login again = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals(Fixtures.ACCOUNT, ((TextView) again.findViewById(R.id.et_account)).getText().toString());
		assertEquals(Fixtures.PASSWORD, ((TextView) again.findViewById(R.id.et_pwd)).getText().toString());
	}
}
