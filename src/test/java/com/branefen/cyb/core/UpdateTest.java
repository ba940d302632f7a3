/*
 * Checks the update flow from the settings screen, with the installed version name set just below
 * the server's. setUp lowers the version before Fixtures.home(), so the whole run sees the older
 * version, then opens settings from home. checkFromTheRow waits for the row to be relabelled and
 * makes sure no update dialog is up yet. It then taps the row and returns the dialog once it holds
 * the update button. Both tests start from that dialog.
 */
package com.branefen.cyb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.branefen.cyb.Fixtures;
import com.branefen.cyb.R;
import com.branefen.cyb.common.Common;
import com.branefen.cyb.ui.main.MainMenuActivity;
import com.branefen.cyb.ui.setting.SystemSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * A newer version from settings: the silent check on opening relabels the row, the row opens the update dialog,
 * and "update" downloads the APK the server serves and opens its install. The server's latest version is
 * 1.0.2.26; the installed app is made older.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private SystemSetting settings;

	@Before
	public void setUp() {
		Fixtures.serve();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.2.25";
		MainMenuActivity home = Fixtures.home();
		home.findViewById(R.id.main_menu_setting).performClick();
		settings = Fixtures.open(Fixtures.next(home));
	}

	private Dialog checkFromTheRow() {
		TextView row = (TextView) settings.findViewById(R.id.check_new_version);
		Fixtures.waitFor(() -> "发现新版本 1.0.2.26".equals(row.getText().toString()));
		// silent: no dialog yet
		Dialog shown = ShadowDialog.getLatestDialog();
		// The latest dialog may be null or some unrelated dialog. Only one containing btn_update
		// counts as the update dialog.
		assertTrue(shown == null || shown.findViewById(R.id.btn_update) == null);
		row.performClick();
		// The update dialog appears asynchronously after the tap, so the test polls until the
		// latest dialog has the update button.
		Fixtures.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void silentCheckRelabelsTheRow_theRowOpensTheUpdateDialog() {
		Dialog dialog = checkFromTheRow();
		assertTrue(dialog.isShowing());
		assertEquals("1. 优化救援地图显示\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void updateDownloadsTheApkAndOpensItsInstall() throws Exception {
		// an interrupted download of a bigger build left a longer part under the same name
		File served = new File("stubs/server/data/img/cyb-1.0.2.26.apk");
		// A leftover part file under the download directory, as an earlier interrupted download
		// would leave it.
		File part = new File(Common.SDCARD_CACHE_DOWNLOAD_PATH, "cyb-1.0.2.26.apk.temp");
		part.getParentFile().mkdirs();
		// Writes served.length() + 1000 zero bytes. The later check that the APK is exactly
		// served.length() long proves these bytes were neither kept nor appended to.
		Files.write(part.toPath(), new byte[(int) served.length() + 1000]);
		checkFromTheRow().findViewById(R.id.btn_update).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The install screen is started from settings, so the intent is taken from it.
		Intent install = Fixtures.next(settings);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Common.SDCARD_CACHE_DOWNLOAD_PATH, "cyb-1.0.2.26.apk"), apk);
		assertEquals(served.length(), apk.length());
		// The progress text at 100% together with the dialog no longer showing proves the download
		// ran to the end before the install was opened.
		assertEquals("100%", ((TextView) progress.findViewById(R.id.progressText)).getText().toString());
		assertFalse(progress.isShowing());
	}
}
