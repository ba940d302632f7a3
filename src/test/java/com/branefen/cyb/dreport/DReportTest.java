/*
 * Drives the device-report area through Robolectric against the fixture server, with home rebuilt
 * for each test. Each test enters through open(), which waits until the server-described form has
 * question rows, and then finds views by their text or hint with find(). Pick-list rows open a
 * dialog filled from the server. pick() and listOf() wait for a dialog newer than the one seen
 * before the tap. submit() clears toasts so that the awaited toast comes from this submit.
 * assertNewestReport() reopens the area and reads the first history row after the list headers, so
 * the result is checked against what the server stored.
 */
package com.branefen.cyb.dreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.branefen.cyb.Fixtures;
import com.branefen.cyb.MediaStoreProvider;
import com.branefen.cyb.R;
import com.branefen.cyb.ui.dreport.DReportListFrag;
import com.branefen.cyb.ui.dreport.DReportMenuActivity;
import com.branefen.cyb.ui.main.MainMenuActivity;
import com.branefen.cyb.widget.listview.ZrcListView;
import com.branefen.cyb.widget.quickmark.ui.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * Device report (typeId 91) from the home screen: the form the server describes, the SN scan, the submit and
 * the history with its status filter.
 */
@RunWith(RobolectricTestRunner.class)
public class DReportTest {

	/**
	 * Assigned in setUp, so each test starts from a fresh home activity.
	 */
	private MainMenuActivity home;

	@Before
	public void setUp() {
		Fixtures.serve();
		home = Fixtures.home();
	}

	@Test
	public void opensFromHomeWithTheFirstDevicesForm() {
		// The home entry must be enabled before open() taps it, or the area would never start.
		assertTrue(Fixtures.entry(home, 91).isEnabled());
		DReportMenuActivity act = open();
		assertEquals("设备提报", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(find(act.findViewById(R.id.vp_device_list), "记录仪R2") != null);
		// device 11: sn, brand + series, displacement, buy time, sale type, then the submit button
		assertEquals(7, form(act).getChildCount());
		assertTrue(find(form(act), "设备SN") != null);
	}

	@Test
	public void fillsEveryKindOfRowAndSubmits() {
		DReportMenuActivity act = open();
		find(act.findViewById(R.id.vp_device_list), "记录仪R2").performClick();
		ViewGroup form = form(act);
		// The chosen device's form has 17 children, and the last one is the submit button.
		assertEquals(17, form.getChildCount());
		// Stops one short so that the submit button is never treated as a question row.
		for (int i = 0; i < form.getChildCount() - 1; i++) {
			ViewGroup row = (ViewGroup) form.getChildAt(i);
			TextView input = (TextView) row.findViewById(R.id.et_input);
			// Single-line rows use et_input and multi-line rows use tv_mult_input. A row with
			// neither is a pick-list row, a time row or a radio row.
			if (input == null) {
				input = (TextView) row.findViewById(R.id.tv_mult_input);
			}
			if (input != null) {
				// The SN row is known by its hint. Other rows get a value built from their index,
				// so row 3 gets 值3 and each value is distinct.
				input.setText("设备SN".equals(input.getHint().toString()) ? "SN-FORM-1" : "值" + i);
			} else if (row.findViewById(R.id.tv_list_seleted_item) != null) {
				// Picks the first entry of the list the server returns for this row.
				pick(row.getChildAt(0), 0);
			} else if (row.findViewById(R.id.tv_time) != null) {
				// the picker's cancel closes it with nothing chosen
				row.getChildAt(0).performClick();
				// The time picker is whichever dialog the tap made newest.
				Dialog picker = ShadowDialog.getLatestDialog();
				picker.findViewById(R.id.btn_cancel).performClick();
				assertFalse(picker.isShowing());
				assertEquals(0, ((TextView) row.findViewById(R.id.tv_time)).getText().length());
				// The ok button is reached through the earlier dialog reference, so the second tap
				// must show that same dialog again.
				row.getChildAt(0).performClick();
				picker.findViewById(R.id.btn_ok).performClick();
				assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().length() > 0);
			}
		}
		// sale type: 赠送 (the second option); sex stays at its first option
		RadioGroup saleType = (RadioGroup) form.getChildAt(form.getChildCount() - 2).findViewById(R.id.rg_container);
		saleType.getChildAt(1).performClick();
		submit(act, "提交成功");
		assertNewestReport("SN-FORM-1", "记录仪R2", "赠送");
	}

	@Test
	public void firstRadioOptionIsSubmittedWhenLeftAsItIs() {
		DReportMenuActivity act = open();
		find(act.findViewById(R.id.vp_device_list), "OBD盒子").performClick();
		((TextView) find(form(act), "设备SN")).setText("SN-RADIO-1");
		submit(act, "提交成功");
		assertNewestReport("SN-RADIO-1", "OBD盒子", "销售");
	}

	@Test
	public void unansweredQuestionStopsTheSubmit() {
		DReportMenuActivity act = open();
		((TextView) find(form(act), "设备SN")).setText("SN-HALF-1");
		submit(act, "请填写品牌");
		// nothing reached the server: the newest report is still the seed's last one
		assertNewestReport("SN20150013", "记录仪R2", "销售");
	}

	@Test
	public void seriesListIsTheChosenBrandsSeries() {
		DReportMenuActivity act = open();
		View brand = find(form(act), "品牌");
		View series = find(form(act), "车系");
		((View) series.getParent()).performClick();
		assertEquals("请先选择品牌", ShadowToast.getTextOfLatestToast());
		// Position 1 of the brand list is 丰田. pick() returns that text so the choice can be
		// checked.
		assertEquals("丰田", pick((View) brand.getParent(), 1));
		// Taken before the series tap so that listOf() waits for a dialog newer than the brand
		// list.
		Dialog before = ShadowDialog.getLatestDialog();
		((View) series.getParent()).performClick();
		ListView list = listOf(before);
		// Only the two series of the chosen brand are offered.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("卡罗拉", list.getAdapter().getItem(0));
		assertEquals("凯美瑞", list.getAdapter().getItem(1));
	}

	@Test
	public void scansTheSnWithTheCamera() throws Exception {
		DReportMenuActivity act = open();
		form(act).findViewById(R.id.ivScanner).performClick();
		// The SN scanner is started as another activity. Its intent is later used to return the
		// scan result.
		Intent scan = Fixtures.next(act);
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

		// the scanner asks the camera app for a picture; play the camera app with a QR code of the SN
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The capture activity works with MediaStore, so a provider is registered under its
		// authority before the activity is built.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		Intent camera = Fixtures.next(capture);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The capture activity reads its photo from the EXTRA_OUTPUT path, so the test writes its
		// QR image to that file.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		BitMatrix qr = new QRCodeWriter().encode("SN-QR-0001", BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				// Each set module of the 240×240 matrix is painted black and every other pixel
				// white, so the image can be decoded back to SN-QR-0001.
				image.setRGB(x, y, qr.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		// The file is written before the camera result is delivered, because the result makes the
		// capture activity read it.
		ImageIO.write(image, "jpg", photo);
		shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
		// Decoding may complete later, so the test waits for the capture activity to finish before
		// reading its result.
		Fixtures.waitFor(capture::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// Returns the capture activity's result code and intent to the report activity, as a
		// finished startActivityForResult would.
		shadowOf(act).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals("SN-QR-0001", ((TextView) find(form(act), "设备SN")).getText().toString());
		// only the SN row takes the scan
		assertEquals("", ((TextView) find(form(act), "购买时间")).getText().toString());
	}

	@Test
	public void browsesTheHistoryPagedAndFiltersByStatus() {
		DReportMenuActivity act = open();
		act.findViewById(R.id.ll_devlist_container).performClick();
		DReportListFrag list = (DReportListFrag) act.getSupportFragmentManager().findFragmentByTag("list");
		// The first page holds 10 rows, with the newest id, 13, first.
		Fixtures.waitFor(() -> list.getDataList().size() == 10);
		assertEquals(13, list.getDataList().get(0).getId());

		// scrolling to the end loads the next page (ids below the last one shown)
		ZrcListView listView = (ZrcListView) act.findViewById(R.id.zlv_list_page);
		// Selecting the last row triggers loading the next page. Idling the main looper for 100 ms
		// runs the list's posted callbacks.
		listView.setSelection(listView.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Fixtures.waitFor(() -> list.getDataList().size() == 13);
		// With 13 rows the ids run from 13 down to 1, so index 12 holds id 1.
		assertEquals(1, list.getDataList().get(12).getId());

		act.findViewById(R.id.iv_titlebar_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.m_2).performClick();
		// The m_2 filter leaves 6 rows, and each one must show the status 静止.
		Fixtures.waitFor(() -> list.getDataList().size() == 6);
		ListAdapter rows = listView.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, listView);
			// Rows without tv_status are not data rows, such as headers, so they are skipped.
			if (row.findViewById(R.id.tv_status) != null) {
				assertEquals("静止", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
			}
		}
	}

	/** Opens the area from home and waits for the first device's form. */
	private DReportMenuActivity open() {
		DReportMenuActivity act = Fixtures.openEntry(home, 91);
		// More than one child means question rows have been added beside the submit button.
		Fixtures.waitFor(() -> form(act).getChildCount() > 1);
		return act;
	}

	private static ViewGroup form(Activity act) {
		return (ViewGroup) act.findViewById(R.id.ll_question_list_container);
	}

	/** The first TextView under root whose text or hint starts with the given text. */
	private static TextView find(View root, String text) {
		if (root instanceof TextView) {
			TextView tv = (TextView) root;
			// Text is matched by prefix so that labels with extra text still match, while a hint
			// must match exactly. When a label matches, the TextView itself is returned, so
			// callers use getParent() to reach its row.
			if (tv.getText().toString().startsWith(text) || (tv.getHint() != null && tv.getHint().toString().equals(text))) {
				return tv;
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				// The search is depth-first in child order, and the first match wins.
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps a pick-list row, waits for the list from the server and picks an entry; returns its text. */
	private static String pick(View row, int position) {
		// Captured before the tap, so listOf() can tell the new list dialog apart from earlier
		// ones.
		Dialog before = ShadowDialog.getLatestDialog();
		row.performClick();
		ListView list = listOf(before);
		String text = (String) list.getAdapter().getItem(position);
		// Passing the item's own view and position fires the list's item listener as a real tap
		// would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return text;
	}

	/** The list of the pick dialog that shows after the given one. */
	private static ListView listOf(Dialog before) {
		// Both conditions are required: a different dialog must be newest and it must be showing.
		// A reshown older dialog never satisfies the wait.
		Fixtures.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.reasonList);
	}

	private static void submit(Activity act, String toast) {
		// Clearing toasts first stops a toast from an earlier action from satisfying the wait
		// below.
		ShadowToast.reset();
		form(act).findViewById(R.id.btn_common_submit).performClick();
		Fixtures.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Opens the area again and checks the first row of its history. */
	private void assertNewestReport(String sn, String deviceName, String saleType) {
		// Reopening the area makes its history load again from the server.
		DReportMenuActivity again = open();
		DReportListFrag list = (DReportListFrag) again.getSupportFragmentManager().findFragmentByTag("list");
		Fixtures.waitFor(() -> list.getDataList().size() > 0);
		ZrcListView listView = (ZrcListView) again.findViewById(R.id.zlv_list_page);
		// Position getHeaderViewsCount() is the first data row, which is the newest report.
		View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
		assertEquals("设备SN：" + sn, ((TextView) row.findViewById(R.id.tv_sn)).getText().toString());
		assertEquals("设备别名：" + deviceName, ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
		assertEquals("销售类型：" + saleType, ((TextView) row.findViewById(R.id.tv_sale_type)).getText().toString());
	}
}
