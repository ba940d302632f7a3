/*
 * Drives the special-offers screens end to end under Robolectric. Each test opens the hub from
 * home entry 100, acts on its views, then checks the activities a screen asks to start, the toasts
 * it shows and what the server holds afterwards. Robolectric only records started intents, so each
 * next screen is built from that intent with Fixtures.next and then Fixtures.open. Pages and
 * replies arrive later, so checks wait through Fixtures.waitFor. Camera steps are played by
 * writing an image into the capture intent's EXTRA_OUTPUT file and delivering RESULT_OK. Submitted
 * reports are read back with a direct query that uses the logged-in access key.
 */
package com.branefen.cyb.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.branefen.cyb.Fixtures;
import com.branefen.cyb.MediaStoreProvider;
import com.branefen.cyb.R;
import com.branefen.cyb.common.Method;
import com.branefen.cyb.common.ShareConfig;
import com.branefen.cyb.ui.special.model.SpecialRunningTallyItemModel;
import com.branefen.cyb.ui.special.ui.SpecialCarInfoActivity;
import com.branefen.cyb.ui.special.ui.SpecialMainActivity;
import com.branefen.cyb.ui.special.ui.SpecialOrderDetailActivity;
import com.branefen.cyb.ui.special.ui.SpecialOrderDetailMapActivity;
import com.branefen.cyb.widget.listview.ZrcListView;
import com.branefen.cyb.widget.quickmark.ui.CaptureActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

import javax.imageio.ImageIO;

import stubserver.MerchantServer;

/**
 * Special offers (home entry 100) against the stand-in server's seed (stubs/server/data/special.json): merchant "1"
 * has 12 orders not yet returned (newest first: TH2016050012 and 011 in state 3, the rest in use), 3 returned
 * (015 state 6, 014, 013), a stored get-car report of 011 (oil 1/2, 13100 km, damage 1,3) and 13 daily tally
 * entries (today's income 120, all income 1480).
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTest {

	@Before
	public void setUp() {
		Fixtures.serve();
		// Registers MediaStoreProvider under the media store authority, so resolver calls made to
		// that authority during a test reach this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/**
	 * The not-returned tab pages by minId, load-more adds the older page, pull to refresh starts over, also
	 * after a pull while offline.
	 */
	@Test
	public void ordersArePaged() {
		SpecialMainActivity hub = hub();
		ZrcListView list = orders(hub);
		// The list's first page holds 10 of the 12 orders; rows counts only adapter items, so the
		// header and the load-more footer are excluded.
		Fixtures.waitFor(() -> rows(list).getCount() == 10);
		View first = row(list, 0);
		assertEquals("TH2016050012", text(first, R.id.special_order_list_item_tv_order_num));
		// state 3 (get-car report due) is listed under tab 4 with its report button
		assertEquals(View.VISIBLE, first.findViewById(R.id.special_order_list_item_btn_show).getVisibility());
		// Row 2 is an order in use, not in state 3, so its report button stays hidden.
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.special_order_list_item_btn_show).getVisibility());

		scrollToEnd(list);
		// Scrolling to the footer loads the older page, which holds the last 2 orders, for 12 in
		// all.
		Fixtures.waitFor(() -> rows(list).getCount() == 12);
		// The order numbers run from 012 at row 0 down to 001 at row 11.
		assertEquals("TH2016050001", text(row(list, 11), R.id.special_order_list_item_tv_order_num));

		ConnectivityManager cm = (ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		ShadowConnectivityManager net = shadowOf(cm);
		// The first refresh runs with no active network. The network is then restored before a
		// second refresh, to show that a pull made while offline does not stop a later pull from
		// starting over.
		net.setActiveNetworkInfo(null);
		list.refresh();
		net.setActiveNetworkInfo(online);
		list.refresh();
		// Starting over replaces the 12 loaded rows with the first page again, so the count falls
		// back to 10.
		Fixtures.waitFor(() -> rows(list).getCount() == 10);
	}

	/** An order's detail with its car photo; the driver's phone opens the dialer, the address the map. */
	@Test
	public void orderDetailDialsAndShowsMap() {
		SpecialOrderDetailActivity detail = detail(hub(), 0);
		Fixtures.waitFor(() -> "TH2016050012".equals(text(detail, R.id.ordertail_order_num)));
		assertEquals("深圳市南山区科技园南区8栋", text(detail, R.id.ordertail_address));
		// The car photo loads later than the text fields, so the check waits until the logo view
		// has a drawable.
		Fixtures.waitFor(() -> ((ImageView) detail.findViewById(R.id.ordertail_carlogo)).getDrawable() != null);

		detail.findViewById(R.id.ordertail_rl_driver_num).performClick();
		Intent dial = Fixtures.next(detail);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel://13800138012", dial.getDataString());

		detail.findViewById(R.id.ordertail_rl_address).performClick();
		Intent intent = Fixtures.next(detail);
		assertEquals(SpecialOrderDetailMapActivity.class.getName(), intent.getComponent().getClassName());
		Activity map = Fixtures.open(intent);
		LatLng target = ((MapView) map.findViewById(R.id.ordermap_map)).getMap().getCameraPosition().target;
		// The map's camera centres on the order address, checked to 1e-9 degrees on each axis.
		assertEquals(22.540503, target.latitude, 1e-9);
		assertEquals(113.950743, target.longitude, 1e-9);
	}

	/** The detail's report button shows the stored get-car report. */
	@Test
	public void storedReportIsShown() {
		SpecialOrderDetailActivity detail = detail(hub(), 1);
		detail.findViewById(R.id.ordertail_report).performClick();
		FragmentActivity reports = Fixtures.open(Fixtures.next(detail));
		View page = reports.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.e_report_view_pager + ":0").getView();
		Fixtures.waitFor(() -> "1/2".equals(text(page, R.id.report_oil)));
		// Only the prefix is compared, so any unit text after the 13100 km figure does not affect
		// the test.
		assertTrue(text(page, R.id.report_odometer).startsWith("13100"));
		assertTrue(((CheckBox) page.findViewById(R.id.report_cb_hh)).isChecked());
		assertFalse(((CheckBox) page.findViewById(R.id.report_cb_pz)).isChecked());
	}

	/**
	 * A report by scanning: the scanner decodes the driver's QR code from the camera's picture, the car-info screen
	 * loads the order, a photo is taken, uploaded and submitted with the report.
	 */
	@Test
	public void scannedReportIsSubmittedWithPhoto() throws Exception {
		SpecialMainActivity hub = hub();
		// The camera permission and a mounted external storage state are set before the scan
		// starts, so the scanner and the later photo step run under those conditions.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		hub.findViewById(R.id.iv_more).performClick();
		Intent scan = Fixtures.next(hub);
		// The scan intent is not launched by Robolectric, so CaptureActivity is built from it
		// directly. setup() runs create, start and resume.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		Intent camera = Fixtures.next(capture);
		// Acts as the camera app by writing the QR picture to the file the scanner asked for. The
		// null result data that follows means the scanner has only that file to decode.
		qrCode("D1012|C2012|1|1", output(camera));
		shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
		Fixtures.waitFor(capture::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// Feeds the scanner's result intent back to the hub as the answer to its scan request;
		// this is what starts the car-info screen.
		shadowOf(hub).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		SpecialCarInfoActivity info = Fixtures.open(Fixtures.next(hub));
		Fixtures.waitFor(() -> "13200".equals(text(info, R.id.carinfo_odometer)));
		assertEquals("粤B10084", text(info, R.id.carinfo_car_num));

		ImageView top = (ImageView) info.findViewById(R.id.carinfo_cartoppic);
		// Keeps the placeholder drawable so the wait can tell when the taken photo replaces it.
		// The comparison is by reference.
		Drawable outline = top.getDrawable();
		info.findViewById(R.id.carinfo_topcaman).performClick();
		Intent photo = Fixtures.next(info);
		picture(output(photo));
		shadowOf(info).receiveResult(photo, Activity.RESULT_OK, null);
		Fixtures.waitFor(() -> top.getDrawable() != outline);

		info.findViewById(R.id.carinfo_oil_rl).performClick();
		// Row 1 of the oil-level list is stored as 0.75, as the report check below shows.
		pick(1);
		((CheckBox) info.findViewById(R.id.carinfo_cb_hh)).setChecked(true);
		info.findViewById(R.id.carinfo_btn_summit).performClick();
		Fixtures.waitFor(info::isFinishing);

		JsonObject report = report(info, "TH2016050012", "1");
		assertEquals(0.75, report.get("oilLevel").getAsDouble(), 1e-6);
		assertEquals(13200, report.get("mileage").getAsInt());
		assertEquals("1", report.get("appearance").getAsString());
		// A 200 reply for the stored beforeImg URL shows that the photo was uploaded and the
		// report points to it.
		HttpURLConnection c = (HttpURLConnection) new URL(report.get("beforeImg").getAsString()).openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	/** A report from an order row: the stored report is shown and, submitted unchanged, keeps its oil level. */
	@Test
	public void editedReportKeepsStoredOilLevel() {
		SpecialMainActivity hub = hub();
		ZrcListView list = orders(hub);
		Fixtures.waitFor(() -> rows(list).getCount() == 10);
		row(list, 1).findViewById(R.id.special_order_list_item_btn_show).performClick();
		SpecialCarInfoActivity info = Fixtures.open(Fixtures.next(hub));
		Fixtures.waitFor(() -> "1/2".equals(text(info, R.id.carinfo_oillevel)));
		assertTrue(((CheckBox) info.findViewById(R.id.carinfo_cb_fs)).isChecked());

		info.findViewById(R.id.carinfo_btn_summit).performClick();
		Fixtures.waitFor(info::isFinishing);
		// Submitting without touching the oil field keeps the stored 1/2, which reaches the server
		// as 0.5.
		assertEquals(0.5, report(info, "TH2016050011", "1").get("oilLevel").getAsDouble(), 1e-6);
	}

	/** A QR code of another merchant, or one whose type is not a number, is refused and loads nothing. */
	@Test
	public void codeOfOtherMerchantIsRefused() {
		SpecialMainActivity hub = hub();
		hub.findViewById(R.id.iv_more).performClick();
		Intent scan = Fixtures.next(hub);
		// The result is given straight to the hub without running the scanner. The code comes from
		// another merchant, so the car-info screen finishes at once, shows error2 and loads no
		// car.
		shadowOf(hub).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_text", "D1016|C2016|1|2"));
		SpecialCarInfoActivity info = Fixtures.open(Fixtures.next(hub));
		assertTrue(info.isFinishing());
		assertEquals(hub.getString(R.string.special_tab_scan_error2), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(info, R.id.carinfo_car_num));

		// Same scan request, but the third field is not a number, which triggers the other error
		// text.
		shadowOf(hub).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_text", "D1012|C2012|a|1"));
		info = Fixtures.open(Fixtures.next(hub));
		assertTrue(info.isFinishing());
		assertEquals(hub.getString(R.string.special_tab_scan_error), ShadowToast.getTextOfLatestToast());
	}

	/** A photo emptied before the submit is refused by the server; the dialog closes, the screen stays. */
	@Test
	public void emptyPhotoIsRefused() throws Exception {
		SpecialMainActivity hub = hub();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ZrcListView list = orders(hub);
		Fixtures.waitFor(() -> rows(list).getCount() == 10);
		row(list, 1).findViewById(R.id.special_order_list_item_btn_show).performClick();
		SpecialCarInfoActivity info = Fixtures.open(Fixtures.next(hub));
		Fixtures.waitFor(() -> "1/2".equals(text(info, R.id.carinfo_oillevel)));

		info.findViewById(R.id.carinfo_topcaman).performClick();
		Intent photo = Fixtures.next(info);
		picture(output(photo));
		shadowOf(info).receiveResult(photo, Activity.RESULT_OK, null);
		// Waits until the upload's dialog closes, so the photo has been handled before its file is
		// changed.
		Fixtures.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Opening the file for writing truncates it to zero bytes, so the submit sends an empty
		// picture.
		new FileOutputStream(output(photo)).close();
		info.findViewById(R.id.carinfo_btn_summit).performClick();
		Fixtures.waitFor(() -> "没有收到图片".equals(ShadowToast.getTextOfLatestToast())
				&& !ShadowDialog.getLatestDialog().isShowing());
		// After the server's refusal, the dialog is closed and the screen stays open for another
		// try.
		assertFalse(info.isFinishing());
	}

	/** The income tab shows the four figures computed from the tally. */
	@Test
	public void incomeSummaryIsShown() {
		SpecialMainActivity hub = hub();
		hub.findViewById(R.id.store_deal).performClick();
		// The figures show as doubles: 1480.0 for all income and 120.0 for today.
		Fixtures.waitFor(() -> "1480.0".equals(text(hub, R.id.specialincomemain_all)));
		assertEquals("120.0", text(hub, R.id.specialincomemain_one));
	}

	/** A tap on the level field opens the level list; the calculator shows day and month income. */
	@Test
	public void calculatorEstimatesIncome() {
		Activity counter = counter();
		((EditText) counter.findViewById(R.id.incomeounter_edit_num)).setText("2");
		((EditText) counter.findViewById(R.id.incomeounter_edit_distance)).setText("100");
		// The level field is reached with a real touch rather than performClick, because
		// performClick bypasses touch listeners.
		tap(counter, counter.findViewById(R.id.incomeounter_text_type));
		pick(1);
		assertEquals("舒适型", text(counter, R.id.incomeounter_text_type));

		counter.findViewById(R.id.incomeounter_btn_calculation).performClick();
		Fixtures.waitFor(() -> "360.0".equals(text(counter, R.id.incomeounter_text_ri)));
		// With 2 cars, 100 km and the comfort level, the day income is 360.0. The month figure,
		// 10800.0, is 30 times that.
		assertEquals("10800.0", text(counter, R.id.incomeounter_text_yue));
		assertEquals(View.VISIBLE, counter.findViewById(R.id.incomeounter_text).getVisibility());
	}

	/** Without the number of cars nothing is calculated. */
	@Test
	public void calculatorRefusesMissingCarCount() {
		Activity counter = counter();
		((EditText) counter.findViewById(R.id.incomeounter_edit_distance)).setText("100");
		counter.findViewById(R.id.incomeounter_btn_calculation).performClick();
		assertEquals(counter.getString(R.string.special_incomeounter_carnum), ShadowToast.getTextOfLatestToast());
		// With no car count a toast is shown and the result block stays hidden.
		assertEquals(View.GONE, counter.findViewById(R.id.incomeounter_text).getVisibility());
	}

	/** The running tally's second page follows the first (older days, none repeated). */
	@Test
	public void tallySecondPageFollowsFirst() {
		SpecialMainActivity hub = hub();
		hub.findViewById(R.id.store_deal).performClick();
		hub.findViewById(R.id.iv_more).performClick();
		Activity tally = Fixtures.open(Fixtures.next(hub));
		ZrcListView list = (ZrcListView) tally.findViewById(R.id.zlv_list_page);
		Fixtures.waitFor(() -> rows(list).getCount() == 10);
		scrollToEnd(list);
		// The second page adds 3 rows, so the tally totals 13.
		Fixtures.waitFor(() -> rows(list).getCount() == 13);
		LocalDate today = LocalDate.now();
		for (int i = 0; i < 13; i++) {
			SpecialRunningTallyItemModel item = (SpecialRunningTallyItemModel) rows(list).getItem(i);
			// Row i is dated i days before today. Row 12 is therefore 12 days back, which shows no
			// day repeats or is skipped across the page boundary.
			assertEquals(today.minusDays(i).toString(), item.getDateIncome());
		}
	}

	private static SpecialMainActivity hub() {
		return Fixtures.openEntry(Fixtures.home(), 100);
	}

	private static ZrcListView orders(FragmentActivity hub) {
		// Returns the list on page 0 of the order pager, which is the not-returned tab.
		return (ZrcListView) hub.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.e_orderlist_view_pager + ":0").getView()
				.findViewById(R.id.zlv_list_page);
	}

	private static SpecialOrderDetailActivity detail(SpecialMainActivity hub, int position) {
		ZrcListView list = orders(hub);
		// Waits for the first page so the adapter already holds the row to click.
		Fixtures.waitFor(() -> rows(list).getCount() == 10);
		row(list, position).performClick();
		return Fixtures.open(Fixtures.next(hub));
	}

	private static Activity counter() {
		SpecialMainActivity hub = hub();
		hub.findViewById(R.id.store_deal).performClick();
		hub.findViewById(R.id.specialincomemain_btn_counter).performClick();
		return Fixtures.open(Fixtures.next(hub));
	}

	/** Swipes the list up until its end (the load-more footer) shows. */
	private static void scrollToEnd(ListView list) {
		// Stops after 50 steps or once the last visible position reaches the list's final item.
		// That item is the footer, because ListView.getCount includes headers and footers. The
		// looper is idled after each step so scroll callbacks and load-more requests run.
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static ListAdapter rows(ListView list) {
		// Unwraps the HeaderViewListAdapter, so counts and positions cover data items only.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView list, int position) {
		// Builds a fresh view from the adapter with no recycled view, so any data position works
		// whether or not it is laid out on screen.
		return rows(list).getView(position, null, list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searches from the decor view so a view anywhere in the window is found.
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Picks a row of the bottom list dialog (levels, oil levels). */
	private static void pick(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.reasonList);
		// Clicks the row through the list, so the dialog's item listener runs, then waits for the
		// dialog to dismiss itself.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Fixtures.waitFor(() -> !dialog.isShowing());
	}

	/** A finger's tap at the middle of a view, delivered through the window as a touch would be. */
	private static void tap(Activity activity, View view) {
		// Keeps the current latest dialog so the wait can tell when the tap has opened a new one.
		Dialog before = ShadowDialog.getLatestDialog();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The tap point is the view's centre in window coordinates, the same coordinate space as
		// the decor view that receives the events.
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		View decor = activity.getWindow().getDecorView();
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down event at the same point, which a view reads as a
		// tap.
		decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		Fixtures.waitFor(() -> ShadowDialog.getLatestDialog() != before);
	}

	/** The file the camera app was asked to write. */
	private static File output(Intent camera) {
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Fails unless the intent is an image capture; the file is the path of its EXTRA_OUTPUT
		// URI.
		return new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
	}

	/** Plays the camera app: a picture of the QR code of the text. */
	private static void qrCode(String text, File file) throws Exception {
		// Encodes the text as a 240 by 240 matrix. Set modules are painted black and the rest
		// white.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++) {
			for (int y = 0; y < m.getHeight(); y++) {
				img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
			}
		}
		// ImageIO.write returns false when no writer exists for the format, so the assert fails
		// rather than leaving the file empty.
		assertTrue(ImageIO.write(img, "png", file));
	}

	/** Plays the camera app: a photo of the car. */
	private static void picture(File file) throws Exception {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 160; x++) {
			for (int y = 0; y < 120; y++) {
				// The picture has two colours split at x = 80, so the JPEG is not blank.
				img.setRGB(x, y, x < 80 ? 0x3070c0 : 0xc0c0c0);
			}
		}
		assertTrue(ImageIO.write(img, "jpg", file));
	}

	/** The report the server keeps for an order and type. */
	private static JsonObject report(Activity activity, String orderNo, String type) {
		try {
			// The access key is URL-encoded because it goes into the query string. The other
			// values are placed as they are.
			String query = "account=" + Fixtures.ACCOUNT + "&accessKey="
					+ URLEncoder.encode(ShareConfig.getLoginResult(activity).getAccessKey(), "UTF-8") + "&orderNo="
					+ orderNo + "&type=" + type;
			HttpURLConnection c = (HttpURLConnection) new URL(MerchantServer.address() + Method.METHOD_QUERYREPORT
					+ "?" + query).openConnection();
			// The parameters travel in the URL even though the request is a POST.
			c.setRequestMethod("POST");
			JsonObject reply = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
					.getAsJsonObject();
			c.disconnect();
			// A reply code other than 0 fails the test. Otherwise the report sits under result.
			assertEquals(0, reply.get("code").getAsInt());
			return reply.getAsJsonObject("result");
		} catch (java.io.IOException e) {
			// The IOException is wrapped so callers need no throws clause, and a network failure
			// still fails the test.
			throw new AssertionError(e);
		}
	}
}
