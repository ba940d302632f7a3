package com.branefen.cyb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.branefen.cyb.Fixtures;
import com.branefen.cyb.R;
import com.branefen.cyb.application.MyApplication;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.entity.MainMenuItem;
import com.branefen.cyb.ui.login.Login;
import com.branefen.cyb.ui.main.MainMenuActivity;
import com.branefen.cyb.ui.setting.LoginOutDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

/**
 * Push messages through the JPush stand-in: the server queues them per device (the registration id the app
 * sends at login): type "2" when the merchant's counts change, type "-1" when the account signs in on another
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private MainMenuActivity home;

	@Before
	public void setUp() {
		Fixtures.serve();
		// the push client registers before the sign-in, as at the app's start
		MyApplication.getApplication().initJPush();
		Fixtures.waitFor(() -> MyApplication.getApplication().getRegisterId().length() > 0);
		home = Fixtures.home();
	}

	/** The badge count of a home entry, 0 when hidden. */
	private int badge(int typeId) {
		GridView grid = (GridView) home.findViewById(R.id.main_menu_grid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			android.view.View cell = grid.getAdapter().getView(i, null, grid);
			if (((MainMenuItem) cell.findViewById(R.id.iv_icon).getTag()).getTypeId() == typeId) {
				return cell.findViewById(R.id.menu_doc).getVisibility() == android.view.View.VISIBLE
						? Integer.parseInt(((TextView) cell.findViewById(R.id.number)).getText().toString()) : 0;
			}
		}
		throw new AssertionError("no home entry " + typeId);
	}

	/** A visit to Settings and Back leaves the device signed in for pushes. */
	@Test
	public void handledRequestNotifiesAndRefreshesHomeBadges() {
		int before = badge(3);
		assertTrue(before > 0);
		home.findViewById(R.id.main_menu_setting).performClick();
		Intent toSettings = Fixtures.next(home);
		Fixtures.open(toSettings).findViewById(R.id.iv_back).performClick();
		shadowOf(home).receiveResult(toSettings, Activity.RESULT_CANCELED, null);
		// every request the app sent on the way has reached the server
		Fixtures.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "xutils-http".equals(t.getName())));
		// another device of the merchant refuses the booking 1024
		CoreHttp.post(Method.METHOD_REQUEST_DEAL, "account", Fixtures.ACCOUNT, "accessKey",
				ShareConfig.getLoginResult(home).getAccessKey(), "id", "1024", "state", "2", "resultId", "21");
		NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		Fixtures.waitFor(() -> shadowOf(nm).size() == 1);
		assertEquals(before - 1, badge(3));
	}

	@Test
	public void signInElsewhereOpensDialog_loginSignsInAgain() {
		String key = ShareConfig.getLoginResult(home).getAccessKey();
		CoreHttp.post(Method.METHOD_LOGIN, "account", Fixtures.ACCOUNT, "password", Fixtures.PASSWORD, "appType",
				"androidApp", "deviceId", "another-phone");
		LoginOutDialog dialog = Fixtures.open(Fixtures.next(home));
		assertEquals("您的账号已在其他设备登录", ((TextView) dialog.findViewById(R.id.message)).getText().toString());

		// with no network the sign-in fails and both choices are offered again
		ConnectivityManager cm = (ConnectivityManager) dialog.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		dialog.findViewById(R.id.btn_login).performClick();
		assertEquals(android.view.View.VISIBLE, dialog.findViewById(R.id.dialog).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(network);
		dialog.findViewById(R.id.btn_login).performClick();
		Fixtures.waitFor(dialog::isFinishing);
		assertNotEquals(key, ShareConfig.getLoginResult(home).getAccessKey());
		// the new key is accepted
		assertEquals(0, CoreHttp.post(Method.METHOD_GET_SWITCH, "account", Fixtures.ACCOUNT, "accessKey",
				ShareConfig.getLoginResult(home).getAccessKey()).get("code").getAsInt());
	}

	@Test
	public void signInElsewhereDialog_cancelGoesToLogin() {
		CoreHttp.post(Method.METHOD_LOGIN, "account", Fixtures.ACCOUNT, "password", Fixtures.PASSWORD, "appType",
				"androidApp", "deviceId", "another-phone");
		LoginOutDialog dialog = Fixtures.open(Fixtures.next(home));
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertEquals(Login.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void pushForAnotherAccessKeyIsIgnored() {
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		push.addCategory(home.getPackageName());
		push.setPackage(home.getPackageName());
		push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"accessKey\":\"someone-else\",\"type\":\"-1\"}");
		push.putExtra(JPushInterface.EXTRA_MESSAGE, "您的账号已在其他设备登录");
		home.sendBroadcast(push);
		// received, and dropped at the key check
		Fixtures.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("someone-else")));
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
