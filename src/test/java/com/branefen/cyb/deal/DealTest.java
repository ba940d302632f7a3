package com.branefen.cyb.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.branefen.cyb.Fixtures;
import com.branefen.cyb.R;
import com.branefen.cyb.entity.SearchPageItemEntity;
import com.branefen.cyb.ui.main.MainMenuActivity;
import com.branefen.cyb.ui.main.MessageDealFragment;
import com.branefen.cyb.ui.main.RequestDealActivity;
import com.branefen.cyb.ui.main.ResultDealActivity;
import com.branefen.cyb.ui.main.ToStoreDealActivity;
import com.branefen.cyb.widget.listview.ZrcListView;
import com.branefen.cyb.widget.listview.ZrcSimpleFooter;
import com.branefen.cyb.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The booking (home entry 3), maintenance (1), vehicle admin (4) and insurance (5) boards against the
 * stand-in server's seed (stubs/server/data/deal.json): merchant "1" has, on board 3, 12 new requests
 * (newest first 1035 ... 1024), two accepted bookings (1014 booked in two days and changed twice, 1013 booked
 * an hour ago) and a history of three (1003 refused, 1002 did not come, 1001 came); boards 1, 4 and 5 have
 * two new requests, two accepted bookings and the same history each, and board 1 a third booking (1000) of
 * neither repair nor service.
 */
@RunWith(RobolectricTestRunner.class)
public class DealTest {

	@Before
	public void setUp() {
		Fixtures.serve();
	}

	/** The new requests come newest first, 10 a page; the end of the list loads the rest, a pull reloads. */
	@Test
	public void newRequestsArePagedAndPulled() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 3);
		MessageDealFragment f = fragment(board, "MENU_REQUEST_DEAL");
		Fixtures.waitFor(() -> f.getDataList().size() == 10);
		assertEquals(1035, f.getDataList().get(0).getId());
		assertEquals(1026, f.getDataList().get(9).getId());

		ZrcListView list = list(f);
		list.setSelection(lastRow(list));
		Fixtures.waitFor(() -> f.getDataList().size() == 12);
		assertEquals(1024, f.getDataList().get(11).getId());

		// a pull without network fails; the next one reloads
		network(false);
		pull(list);
		network(true);
		pull(list);
		Fixtures.waitFor(() -> f.getDataList().size() == 10);
	}

	/** Paging stops after a short page: the two new maintenance requests end the list, the footer hides. */
	@Test
	public void shortPageEndsPaging() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 1);
		MessageDealFragment f = fragment(board, "MENU_REQUEST_DEAL");
		Fixtures.waitFor(() -> f.getDataList().size() == 2);
		ZrcListView list = list(f);
		list.setSelection(lastRow(list));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, f.getDataList().size());
		assertEquals(0, footer(list).getMeasuredHeight());
		assertEquals("维修", text(row(list, 1), R.id.tv_item_stat));
	}

	/** A new request is accepted with a booked time; it leaves the list and waits for the visit. */
	@Test
	public void newRequestIsAccepted() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 3);
		MessageDealFragment f = fragment(board, "MENU_REQUEST_DEAL");
		RequestDealActivity deal = openRow(board, f, 0);
		Fixtures.waitFor(() -> "高峰".equals(text(deal, R.id.tv_name)));

		deal.findViewById(R.id.sucess).performClick();
		assertEquals("请选择预约时间", text(deal, R.id.tv_deal_time));
		String time = pickTime(deal.findViewById(R.id.tv_deal_time));
		assertEquals(time, text(deal, R.id.tv_deal_time));
		((EditText) deal.findViewById(R.id.edit_remark)).setText("请带上行驶证");
		deal.findViewById(R.id.btn_commit).performClick();
		Fixtures.waitFor(deal::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		deliver(board, deal);
		assertEquals(1034, f.getDataList().get(0).getId());
		MessageDealFragment store = fragment(board, "MENU_STORE_DEAL");
		store.onRefresh();
		Fixtures.waitFor(() -> store.getDataList().size() == 3);
		assertEquals(1035, store.getDataList().get(0).getId());
		assertEquals(time, format(store.getDataList().get(0).getExpectTime()));
	}

	/** A new request is refused with a reason of the server's list; the history keeps the reason. */
	@Test
	public void newRequestIsRefused() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 4);
		MessageDealFragment f = fragment(board, "MENU_REQUEST_DEAL");
		RequestDealActivity deal = openRow(board, f, 1);
		Fixtures.waitFor(() -> "郭婷".equals(text(deal, R.id.tv_name)));

		deal.findViewById(R.id.failed).performClick();
		deal.findViewById(R.id.tv_deal_time).performClick();
		chooseReason(1);
		assertEquals("救援人员不足", text(deal, R.id.tv_deal_time));
		deal.findViewById(R.id.btn_commit).performClick();
		Fixtures.waitFor(deal::isFinishing);

		deliver(board, deal);
		assertEquals(1, f.getDataList().size());
		MessageDealFragment history = fragment(board, "MENU_HISTORY_DEAL");
		history.onRefresh();
		Fixtures.waitFor(() -> history.getDataList().size() == 4);
		assertEquals(1038, history.getDataList().get(0).getId());
		assertEquals(2, history.getDataList().get(0).getState());
	}

	/** The booked time may not be before the request time; the picker's cancel closes it with nothing chosen. */
	@Test
	public void bookedTimeBeforeRequestIsRefused() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 5);
		RequestDealActivity deal = openRow(board, fragment(board, "MENU_REQUEST_DEAL"), 0);
		Fixtures.waitFor(() -> "王磊".equals(text(deal, R.id.tv_name)));
		deal.findViewById(R.id.sucess).performClick();
		deal.findViewById(R.id.tv_deal_time).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		WheelView year = (WheelView) picker.findViewById(R.id.year);
		year.setCurrentItem(year.getCurrentItem() - 1);

		picker.findViewById(R.id.btn_ok).performClick();
		assertEquals("预约时间不能早于请求时间", ShadowToast.getTextOfLatestToast());
		assertTrue(picker.isShowing());
		picker.findViewById(R.id.btn_cancel).performClick();
		assertFalse(picker.isShowing());
		assertEquals("请选择预约时间", text(deal, R.id.tv_deal_time));
		deal.findViewById(R.id.btn_commit).performClick();
		assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
	}

	/** The accepted bookings show their booked time, red once it is due. */
	@Test
	public void dueBookingIsRed() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 3);
		board.findViewById(R.id.store_deal).performClick();
		MessageDealFragment f = fragment(board, "MENU_STORE_DEAL");
		Fixtures.waitFor(() -> f.getDataList().size() == 2);
		ZrcListView list = list(f);
		assertEquals(1014, f.getDataList().get(0).getId());
		assertEquals(0, redSpans(row(list, 0)));
		assertTrue(redSpans(row(list, 1)) > 0);
		assertTrue(text(row(list, 1), R.id.tv_time).startsWith("预约时间："));
	}

	/** A booking of neither repair nor service shows no status, also in a row that showed one before. */
	@Test
	public void bookingOfNoKindShowsNoStatus() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 1);
		board.findViewById(R.id.store_deal).performClick();
		MessageDealFragment f = fragment(board, "MENU_STORE_DEAL");
		Fixtures.waitFor(() -> f.getDataList().size() == 3);
		ZrcListView list = list(f);
		View repair = row(list, 0);
		assertEquals("维修", text(repair, R.id.tv_item_stat));
		View reused = list.getAdapter().getView(2 + list.getHeaderViewsCount(), repair, list);
		assertEquals(View.GONE, reused.findViewById(R.id.ll_item_stats).getVisibility());
	}

	/** The booked time is changed; the list shows the new time. */
	@Test
	public void bookedTimeIsChanged() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 4);
		board.findViewById(R.id.store_deal).performClick();
		MessageDealFragment f = fragment(board, "MENU_STORE_DEAL");
		ToStoreDealActivity store = openRow(board, f, 0);
		Fixtures.waitFor(() -> "郭婷".equals(text(store, R.id.tv_name)));

		store.findViewById(R.id.sucess).performClick();
		String time = pickTime(store.findViewById(R.id.tv_result_time));
		Fixtures.waitFor(() -> ("预约时间：" + time).equals(text(store, R.id.tv_result_time)));

		f.onRefresh();
		Fixtures.waitFor(() -> time.equals(format(f.getDataList().get(0).getExpectTime())));
	}

	/** The fourth change of the booked time is refused: the booking of 1014 was changed twice already. */
	@Test
	public void fourthChangeIsRefused() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 3);
		board.findViewById(R.id.store_deal).performClick();
		ToStoreDealActivity store = openRow(board, fragment(board, "MENU_STORE_DEAL"), 0);
		Fixtures.waitFor(() -> "朱琳".equals(text(store, R.id.tv_name)));
		store.findViewById(R.id.sucess).performClick();
		String time = pickTime(store.findViewById(R.id.tv_result_time));
		Fixtures.waitFor(() -> ("预约时间：" + time).equals(text(store, R.id.tv_result_time)));

		store.findViewById(R.id.tv_result_time).performClick();
		assertEquals("预约时间最多只能修改3次", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The customer came; the visit time is picked (the picker's cancel first closes it) and the booking moves to the history. */
	@Test
	public void visitIsRecorded() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 5);
		board.findViewById(R.id.store_deal).performClick();
		MessageDealFragment f = fragment(board, "MENU_STORE_DEAL");
		ToStoreDealActivity store = openRow(board, f, 1);
		Fixtures.waitFor(() -> "马超".equals(text(store, R.id.tv_name)));
		assertEquals("请提前备好配件", text(store, R.id.edit_remark));

		store.findViewById(R.id.sucess).performClick();
		store.findViewById(R.id.tv_deal_time).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.btn_cancel).performClick();
		assertFalse(picker.isShowing());
		String time = pickTime(store.findViewById(R.id.tv_deal_time));
		store.findViewById(R.id.btn_commit).performClick();
		Fixtures.waitFor(store::isFinishing);

		deliver(board, store);
		assertEquals(1, f.getDataList().size());
		MessageDealFragment history = fragment(board, "MENU_HISTORY_DEAL");
		history.onRefresh();
		Fixtures.waitFor(() -> history.getDataList().size() == 4);
		SearchPageItemEntity visit = history.getDataList().get(0);
		assertEquals(1019, visit.getId());
		assertEquals(0, visit.getIsToShop());
		assertEquals(time, format(visit.getToShopTime()));
	}

	/** The customer did not come; the reason must be typed before it is sent. */
	@Test
	public void missedVisitNeedsReason() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 1);
		board.findViewById(R.id.store_deal).performClick();
		MessageDealFragment f = fragment(board, "MENU_STORE_DEAL");
		ToStoreDealActivity store = openRow(board, f, 0);
		Fixtures.waitFor(() -> "林晨".equals(text(store, R.id.tv_name)));

		store.findViewById(R.id.failed).performClick();
		store.findViewById(R.id.btn_commit).performClick();
		assertEquals("请填写未到店原因", ShadowToast.getTextOfLatestToast());
		((EditText) store.findViewById(R.id.tv_deal_time)).setText("客户改约下周");
		store.findViewById(R.id.btn_commit).performClick();
		Fixtures.waitFor(store::isFinishing);

		deliver(board, store);
		board.findViewById(R.id.ll_history).performClick();
		MessageDealFragment history = fragment(board, "MENU_HISTORY_DEAL");
		history.onRefresh();
		Fixtures.waitFor(() -> history.getDataList().size() == 4);
		assertEquals("未到店", text(row(list(history), 0), R.id.tv_item_stat));
	}

	/** The history is filtered from the title bar's popup: refused, then came. */
	@Test
	public void historyIsFiltered() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 1);
		board.findViewById(R.id.ll_history).performClick();
		MessageDealFragment f = fragment(board, "MENU_HISTORY_DEAL");
		Fixtures.waitFor(() -> f.getDataList().size() == 3);
		View more = board.findViewById(R.id.iv_more);
		assertEquals(View.VISIBLE, more.getVisibility());

		more.performClick();
		popup().findViewById(R.id.m_3).performClick();
		Fixtures.waitFor(() -> f.getDataList().size() == 1 && f.getDataList().get(0).getState() == 2);
		assertEquals("接单失败", text(row(list(f), 0), R.id.tv_item_stat));

		more.performClick();
		popup().findViewById(R.id.m_1).performClick();
		Fixtures.waitFor(() -> f.getDataList().size() == 1 && f.getDataList().get(0).getId() == 1004);
		assertEquals("已到店", text(row(list(f), 0), R.id.tv_item_stat));
	}

	/** The history's filter popup opens under the title bar, flush right, on each board. */
	@Test
	public void historyPopupSitsFlushRight() {
		MainMenuActivity home = Fixtures.home();
		for (int typeId : new int[] { 3, 4, 5 }) {
			FragmentActivity board = Fixtures.openEntry(home, typeId);
			board.findViewById(R.id.ll_history).performClick();
			board.findViewById(R.id.iv_more).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			View content = popup();
			WindowManager.LayoutParams at = (WindowManager.LayoutParams) content.getRootView().getLayoutParams();
			assertTrue(content.getWidth() > 0);
			assertEquals("board " + typeId, board.findViewById(R.id.title_view).getWidth() - content.getWidth(), at.x);
		}
	}

	/** A handled request opens read only, with the refusal reason and the remark. */
	@Test
	public void handledRequestIsShown() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 3);
		board.findViewById(R.id.ll_history).performClick();
		MessageDealFragment f = fragment(board, "MENU_HISTORY_DEAL");
		ResultDealActivity result = openRow(board, f, 2);
		Fixtures.waitFor(() -> "王磊".equals(text(result, R.id.tv_name)));
		assertEquals("已到店", text(result, R.id.isToStore));
		assertTrue(text(result, R.id.tv_deal_time).startsWith("到店时间："));
		assertEquals("备注：客户准时到店", text(result, R.id.tv_remark));
		assertEquals(View.VISIBLE, result.findViewById(R.id.ll_tostore_time).getVisibility());
	}

	/** Without network the detail does not load: the screens wait for it instead of failing. */
	@Test
	public void detailNotLoadedIsNoCrash() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 3);
		MessageDealFragment f = fragment(board, "MENU_REQUEST_DEAL");
		Fixtures.waitFor(() -> f.getDataList().size() == 10);
		network(false);
		RequestDealActivity deal = openRow(board, f, 0);
		deal.findViewById(R.id.sucess).performClick();
		deal.findViewById(R.id.tv_deal_time).performClick();
		assertFalse(showing(ShadowDialog.getLatestDialog()));
		deal.findViewById(R.id.failed).performClick();
		deal.findViewById(R.id.tv_deal_time).performClick();
		chooseReason(1);
		assertEquals("救援人员不足", text(deal, R.id.tv_deal_time));

		network(true);
		board.findViewById(R.id.store_deal).performClick();
		MessageDealFragment store = fragment(board, "MENU_STORE_DEAL");
		Fixtures.waitFor(() -> store.getDataList().size() == 2);
		network(false);
		ToStoreDealActivity visit = openRow(board, store, 0);
		visit.findViewById(R.id.tv_result_time).performClick();
		visit.findViewById(R.id.sucess).performClick();
		visit.findViewById(R.id.tv_deal_time).performClick();
		assertFalse(showing(ShadowDialog.getLatestDialog()));
		visit.findViewById(R.id.btn_commit).performClick();
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertFalse(visit.isFinishing());
	}

	/** The call button opens the dialer with the customer's number. */
	@Test
	public void customerIsCalled() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 3);
		RequestDealActivity deal = openRow(board, fragment(board, "MENU_REQUEST_DEAL"), 0);
		Fixtures.waitFor(() -> "13900001035".equals(text(deal, R.id.tv_mobile)));
		deal.findViewById(R.id.play_mobile).performClick();
		Intent dial = shadowOf(deal).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900001035", dial.getDataString());
	}

	/**
	 * A refusal left unfinished comes back with its reason and remark (no server call), and is sent as
	 * it is; home clears the drafts.
	 */
	@Test
	public void draftIsKeptUntilHome() {
		FragmentActivity board = Fixtures.openEntry(Fixtures.home(), 3);
		MessageDealFragment f = fragment(board, "MENU_REQUEST_DEAL");
		ActivityController<RequestDealActivity> first = openRowController(board, f, 0);
		RequestDealActivity deal = first.get();
		Fixtures.waitFor(() -> "高峰".equals(text(deal, R.id.tv_name)));
		deal.findViewById(R.id.failed).performClick();
		deal.findViewById(R.id.tv_deal_time).performClick();
		chooseReason(2);
		((EditText) deal.findViewById(R.id.edit_remark)).setText("已电话沟通");
		deal.findViewById(R.id.iv_back).performClick();
		first.pause().stop().destroy();

		RequestDealActivity again = openRow(board, f, 0);
		assertTrue(((RadioButton) again.findViewById(R.id.failed)).isChecked());
		assertEquals("超出服务范围", text(again, R.id.tv_deal_time));
		assertEquals("已电话沟通", text(again, R.id.edit_remark));
		again.findViewById(R.id.btn_commit).performClick();
		Fixtures.waitFor(again::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		ActivityController<RequestDealActivity> other = openRowController(board, f, 1);
		Fixtures.waitFor(() -> "朱琳".equals(text(other.get(), R.id.tv_name)));
		((EditText) other.get().findViewById(R.id.edit_remark)).setText("稍后回电");
		other.get().finish();
		other.pause().stop().destroy();
		Robolectric.buildActivity(MainMenuActivity.class).setup();
		RequestDealActivity fresh = openRow(board, f, 1);
		Fixtures.waitFor(() -> "朱琳".equals(text(fresh, R.id.tv_name)));
		assertEquals("", text(fresh, R.id.edit_remark));
	}

	// ---- steps

	private static MessageDealFragment fragment(FragmentActivity board, String tag) {
		return (MessageDealFragment) board.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static ZrcListView list(MessageDealFragment f) {
		return (ZrcListView) f.getView().findViewById(R.id.list_view);
	}

	/** The intent of the last row tapped. */
	private Intent opened;

	/** Taps a data row once the list holds it and opens the screen it starts. */
	private <T extends Activity> T openRow(FragmentActivity board, MessageDealFragment f, int position) {
		return this.<T>openRowController(board, f, position).get();
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> ActivityController<T> openRowController(FragmentActivity board, MessageDealFragment f,
			int position) {
		Fixtures.waitFor(() -> f.getDataList().size() > position && f.getDataList().get(position) != null);
		ZrcListView list = list(f);
		list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
		opened = Fixtures.next(board);
		try {
			Class<T> cls = (Class<T>) Class.forName(opened.getComponent().getClassName());
			return Robolectric.buildActivity(cls, opened).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands a finished detail screen's result back to the board, as the system does. */
	private void deliver(FragmentActivity board, Activity detail) {
		shadowOf(board).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}

	/** The content of the popup shown last. */
	private static View popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/** The row view of a data position, as the list's adapter makes it. */
	private static View row(ZrcListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private static ZrcSimpleFooter footer(ZrcListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof ZrcSimpleFooter) {
				return (ZrcSimpleFooter) list.getChildAt(i);
			}
		}
		throw new AssertionError("no footer shown");
	}

	/** The list position of the last data row (the header and footer are not selectable). */
	private static int lastRow(ZrcListView list) {
		return list.getCount() - list.getFooterViewsCount() - 1;
	}

	/** Drags the list down from its top, as a finger pulling to refresh. */
	private static void pull(ZrcListView list) {
		list.setSelection(list.getHeaderViewsCount());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 400; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Turns the device's network on or off. */
	private static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on) {
			online = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(on ? online : null);
	}

	private static NetworkInfo online;

	private static boolean showing(Dialog dialog) {
		return dialog != null && dialog.isShowing();
	}

	/** Opens the picker from a time field, takes the time it shows and confirms it. */
	private static String pickTime(View field) {
		field.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		String time = pickedTime(picker);
		picker.findViewById(R.id.btn_ok).performClick();
		return time;
	}

	/** The time the picker shows, as the screens show it. */
	private static String pickedTime(Dialog picker) {
		int[] ids = { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min };
		String[] v = new String[5];
		for (int i = 0; i < 5; i++) {
			WheelView w = (WheelView) picker.findViewById(ids[i]);
			v[i] = w.getAdapter().getItem(w.getCurrentItem());
		}
		return v[0] + "-" + v[1] + "-" + v[2] + " " + v[3] + ":" + v[4];
	}

	/** Picks a refusal reason of the dialog's list. */
	private static void chooseReason(int position) {
		ListView reasons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.reasonList);
		reasons.performItemClick(null, position, 0);
	}

	private static String format(long time) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time));
	}

	private static int redSpans(View row) {
		CharSequence s = ((TextView) row.findViewById(R.id.tv_time)).getText();
		int n = 0;
		for (ForegroundColorSpan span : ((Spanned) s).getSpans(0, s.length(), ForegroundColorSpan.class)) {
			if ((span.getForegroundColor() & 0xffffff) == 0xe65d5d) {
				n++;
			}
		}
		return n;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
