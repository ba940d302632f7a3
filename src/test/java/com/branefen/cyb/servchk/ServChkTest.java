package com.branefen.cyb.servchk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branefen.cyb.Fixtures;
import com.branefen.cyb.R;
import com.branefen.cyb.ui.serv_chk.ui.CodeChkActivity;
import com.branefen.cyb.ui.serv_chk.ui.ServBaoyangDetailActivity;
import com.branefen.cyb.ui.serv_chk.ui.ServMainActivity;
import com.branefen.cyb.ui.serv_chk.ui.ServOrderDetailActivity;
import com.branefen.cyb.widget.listview.ZrcListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Service-code check (home entry 101) against the stand-in server's seed (stubs/server/data/servchk.json):
 * merchant "1" has 12 maintenance orders (newest first: 112 服务中, 111 待支付, 110 已完成, ...) and 11
 * insurance services (newest first: 311, 310, ...).
 */
@RunWith(RobolectricTestRunner.class)
public class ServChkTest {

	@Before
	public void setUp() {
		Fixtures.serve();
	}

	/** A maintenance order's code opens its detail, confirming marks it used; checked again it is refused. */
	@Test
	public void orderCodeIsConfirmedOnceThenRefused() {
		CodeChkActivity chk = codeChk();
		check(chk, "880011223312");
		Intent intent = Fixtures.next(chk);
		assertEquals(ServBaoyangDetailActivity.class.getName(), intent.getComponent().getClassName());
		ServBaoyangDetailActivity detail = Fixtures.open(intent);
		Fixtures.waitFor(() -> text(detail, R.id.tv_serv_chk_orderNo).equals("BY20231110112"));
		View sure = detail.findViewById(R.id.btn_serv_chk_sure);
		assertEquals(View.VISIBLE, sure.getVisibility());

		sure.performClick();
		Fixtures.waitFor(detail::isFinishing);
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());

		check(chk, "880011223312");
		Fixtures.waitFor(() -> "该驾宝券已使用".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(chk).getNextStartedActivity());
	}

	/** An insurance service's code opens its detail with the redeem button, which redeems it. */
	@Test
	public void servCodeIsRedeemed() {
		CodeChkActivity chk = codeChk();
		check(chk, "770011223311");
		Intent intent = Fixtures.next(chk);
		assertEquals(ServOrderDetailActivity.class.getName(), intent.getComponent().getClassName());
		ServOrderDetailActivity detail = Fixtures.open(intent);
		Fixtures.waitFor(() -> text(detail, R.id.tv_serv_chk_code).equals("770011223311"));
		assertEquals("全险尊享套餐", text(detail, R.id.tv_serv_chk_name));
		View redeem = detail.findViewById(R.id.btn_serv_chk_sure);
		assertEquals(View.VISIBLE, redeem.getVisibility());

		redeem.performClick();
		Fixtures.waitFor(detail::isFinishing);
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
	}

	/** The code rules: empty and short codes are refused on the phone, an unknown one by the server. */
	@Test
	public void emptyShortAndUnknownCodesAreRefused() {
		CodeChkActivity chk = codeChk();
		check(chk, "  ");
		assertEquals("请输入驾宝券", ShadowToast.getTextOfLatestToast());
		check(chk, "88001122");
		assertEquals("请输入12位驾宝券", ShadowToast.getTextOfLatestToast());
		// the other merchant's order code is unknown to this one
		check(chk, "990011223344");
		Fixtures.waitFor(() -> "驾宝券无效".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(chk).getNextStartedActivity());
	}

	/** The maintenance orders page by 10; a row opens its detail read only, with the adviser's name. */
	@Test
	public void ordersArePagedAndOpenReadOnly() {
		ServMainActivity main = servMain();
		assertEquals(main.getString(R.string.menu_name_baoyang), text(main, R.id.tv_title));
		ZrcListView list = list(main, "MENU_REQUEST_DEAL");
		Fixtures.waitFor(() -> rows(list) == 10);
		toEnd(list);
		Fixtures.waitFor(() -> rows(list) == 12);

		list.setSelection(0);
		Fixtures.waitFor(() -> row(list, 0) != null);
		row(list, 0).performClick();
		ServBaoyangDetailActivity detail = Fixtures.open(Fixtures.next(main));
		Fixtures.waitFor(() -> text(detail, R.id.tv_serv_chk_orderNo).equals("BY20231110112"));
		assertEquals(View.GONE, detail.findViewById(R.id.btn_serv_chk_sure).getVisibility());
		assertEquals("宝马 320Li", text(detail, R.id.tv_serv_chk_carBrand));
		assertEquals("王芳", text(detail, R.id.tv_serv_chk_counselorName));
	}

	/** A long press on a finished order deletes it after the question, and the list reloads without it. */
	@Test
	public void finishedOrderIsDeleted() {
		ZrcListView list = list(servMain(), "MENU_REQUEST_DEAL");
		Fixtures.waitFor(() -> rows(list) == 10 && row(list, 2) != null);
		assertEquals("粤B4R088", plate(list, 2));

		row(list, 2).performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Fixtures.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		Fixtures.waitFor(() -> "粤B1T665".equals(plate(list, 2)));
		assertEquals(10, rows(list));
	}

	/** The delete rule: an order in service is not deleted (no question is asked). */
	@Test
	public void orderInServiceIsNotDeleted() {
		ZrcListView list = list(servMain(), "MENU_REQUEST_DEAL");
		Fixtures.waitFor(() -> rows(list) == 10 && row(list, 0) != null);

		row(list, 0).performLongClick();
		assertEquals("不能删除“服务中”或“待支付”状态的订单", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The insurance services tab pages by 10; a row opens its detail read only. */
	@Test
	public void servicesArePagedAndOpenReadOnly() {
		ServMainActivity main = servMain();
		main.findViewById(R.id.store_deal).performClick();
		assertEquals(main.getString(R.string.menu_name_serv), text(main, R.id.tv_title));
		ZrcListView list = list(main, "MENU_STORE_DEAL");
		Fixtures.waitFor(() -> rows(list) == 10);
		toEnd(list);
		Fixtures.waitFor(() -> rows(list) == 11);

		list.setSelection(0);
		Fixtures.waitFor(() -> row(list, 0) != null);
		row(list, 0).performClick();
		ServOrderDetailActivity detail = Fixtures.open(Fixtures.next(main));
		Fixtures.waitFor(() -> text(detail, R.id.tv_serv_chk_code).equals("770011223311"));
		assertEquals(View.GONE, detail.findViewById(R.id.btn_serv_chk_sure).getVisibility());
	}

	/** The call icon of a maintenance order asks, then calls the adviser's number. */
	@Test
	public void adviserIsCalled() {
		ServMainActivity main = servMain();
		ZrcListView list = list(main, "MENU_REQUEST_DEAL");
		Fixtures.waitFor(() -> rows(list) == 10 && row(list, 1) != null);
		row(list, 1).performClick();
		ServBaoyangDetailActivity detail = Fixtures.open(Fixtures.next(main));
		Fixtures.waitFor(() -> text(detail, R.id.tv_serv_chk_counselorMobile).equals("13800138002"));

		detail.findViewById(R.id.iv_serv_chk_call).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent call = Fixtures.next(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138002", call.getDataString());
	}

	private static CodeChkActivity codeChk() {
		return Fixtures.openEntry(Fixtures.home(), 101);
	}

	private static ServMainActivity servMain() {
		CodeChkActivity chk = codeChk();
		chk.findViewById(R.id.tv_commit).performClick();
		return Fixtures.open(Fixtures.next(chk));
	}

	private static void check(CodeChkActivity chk, String code) {
		((EditText) chk.findViewById(R.id.et_code_chk)).setText(code);
		chk.findViewById(R.id.btn_code_chk).performClick();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ZrcListView list(ServMainActivity main, String tag) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
		return (ZrcListView) f.getView().findViewById(R.id.zlv_list_page);
	}

	/** The data rows the list holds (without its header and footer). */
	private static int rows(ZrcListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Scrolls to the last data row, which asks for the next page. */
	private static void toEnd(ZrcListView list) {
		list.setSelection(list.getHeaderViewsCount() + rows(list) - 1);
	}

	/** The shown row of a data position, or null while it is not laid out. */
	private static View row(ZrcListView list, int position) {
		for (int i = 0; i < list.getChildCount(); i++) {
			Object tag = list.getChildAt(i).getTag(R.id.tag_first);
			if (tag != null && (Integer) tag == position) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String plate(ZrcListView list, int position) {
		View row = row(list, position);
		return row == null ? null
				: ((TextView) row.findViewById(R.id.serv_chk_order_item_plateNumber)).getText().toString();
	}
}
