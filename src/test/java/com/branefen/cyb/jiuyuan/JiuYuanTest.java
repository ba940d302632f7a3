package com.branefen.cyb.jiuyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.branefen.cyb.Fixtures;
import com.branefen.cyb.R;
import com.branefen.cyb.action.user.FailedReasonManager;
import com.branefen.cyb.action.user.RescuePersonManager;
import com.branefen.cyb.entity.ReasonEntityItem;
import com.branefen.cyb.entity.SearchPageItemEntity;
import com.branefen.cyb.ui.jiuyuan.JYRouteActivity;
import com.branefen.cyb.ui.jiuyuan.JiuYuanDealResultActivity;
import com.branefen.cyb.ui.jiuyuan.JiuYuanRequestDeal;
import com.branefen.cyb.ui.jiuyuan.MapMessageDealActivity;
import com.branefen.cyb.ui.jiuyuan.MenuJiuYuan;
import com.branefen.cyb.ui.jiuyuan.SimpleNaviActivity;
import com.branefen.cyb.ui.main.MainMenuActivity;
import com.branefen.cyb.ui.main.MessageDealFragment;
import com.branefen.cyb.widget.ImageOriginPagerActivity;
import com.branefen.cyb.widget.listview.ZrcListView;
import com.branefen.cyb.widget.viewpager.ViewPagerItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Roadside rescue (home entry 2) against the stand-in server's seed (stubs/server/data/deal.json, core.json):
 * merchant "1" has the pending requests 1044 刘洋 (碰撞), 1043 张伟 (非事故车), 1042 李娜 (事故车, two photos),
 * and the handled 1022 (failed: 超出服务范围) and 1021 (done by 王师傅). The AMap stand-in puts the phone at
 * its default position 22.5333,114.055, 4.31 km from request 1044.
 */
@RunWith(RobolectricTestRunner.class)
public class JiuYuanTest {
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		Fixtures.serve();
	}

	@After
	public void tearDown() {
		System.clearProperty(LocationManagerProxy.LOCATION_PROPERTY);
		// the map screens leave AMapNavi (a process-wide singleton) only when destroyed
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
	}

	/** The pending requests come newest first, each with its kind of rescue. */
	@Test
	public void pendingRequestsAreListed() {
		MessageDealFragment pending = tab(menu(), "MENU_REQUEST_DEAL");
		Fixtures.waitFor(() -> ids(pending).size() == 3);
		assertEquals(List.of(1044L, 1043L, 1042L), ids(pending));
		assertEquals("碰撞", stat(pending, 0));
		assertEquals("非事故车", stat(pending, 1));
		assertEquals("事故车", stat(pending, 2));
	}

	/** The history lists all handled requests, and the popup filters it to the failed or the done ones. */
	@Test
	public void historyIsFilteredFromPopup() {
		MenuJiuYuan menu = menu();
		menu.findViewById(R.id.ll_bottombar_history).performClick();
		MessageDealFragment history = tab(menu, "MENU_HISTORY_DEAL");
		Fixtures.waitFor(() -> ids(history).equals(List.of(1022L, 1021L)));

		pick(menu, R.id.m_2);
		Fixtures.waitFor(() -> ids(history).equals(List.of(1022L)));
		assertEquals("救援失败", stat(history, 0));
		pick(menu, R.id.m_1);
		Fixtures.waitFor(() -> ids(history).equals(List.of(1021L)));
		assertEquals("救援成功", stat(history, 0));
	}

	/** A request is done by a rescue person; it leaves the pending list and shows in the refreshed history. */
	@Test
	public void requestIsDispatchedToRescuePerson() {
		MenuJiuYuan menu = menu();
		MessageDealFragment pending = tab(menu, "MENU_REQUEST_DEAL");
		Fixtures.waitFor(() -> ids(pending).size() == 3);
		tap(pending, 0);
		Intent started = Fixtures.next(menu);
		JiuYuanRequestDeal deal = Fixtures.open(started);
		Fixtures.waitFor(() -> text(deal, R.id.tv_name).equals("刘洋"));
		Fixtures.waitFor(() -> text(deal, R.id.tv_mid_address).equals("北纬22.56310°，东经114.08190°附近200米"));

		deal.findViewById(R.id.success).performClick();
		assertEquals("选择救援人员", text(deal, R.id.tv_rescue_people));
		choose(deal, 1);
		assertEquals("李师傅", text(deal, R.id.tv_rescue_people));
		((EditText) deal.findViewById(R.id.edit_remark)).setText("已派车 ");
		deal.findViewById(R.id.btn_commit).performClick();
		Fixtures.waitFor(deal::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		shadowOf(menu).receiveResult(started, Activity.RESULT_OK, shadowOf(deal).getResultIntent());
		assertEquals(List.of(1043L, 1042L), ids(pending));
		menu.findViewById(R.id.ll_bottombar_history).performClick();
		MessageDealFragment history = tab(menu, "MENU_HISTORY_DEAL");
		list(history).refresh();
		Fixtures.waitFor(() -> ids(history).equals(List.of(1044L, 1022L, 1021L)));
		assertEquals("救援成功", stat(history, 0));
	}

	/** The commit rule: a result must be chosen, then a person for 成功 or a reason for 失败. */
	@Test
	public void commitNeedsResultAndPersonOrReason() {
		JiuYuanRequestDeal deal = request(1);
		deal.findViewById(R.id.btn_commit).performClick();
		assertEquals("请选择处理结果", ShadowToast.getTextOfLatestToast());
		deal.findViewById(R.id.success).performClick();
		deal.findViewById(R.id.btn_commit).performClick();
		assertEquals("请选择救援人员", ShadowToast.getTextOfLatestToast());
		deal.findViewById(R.id.failed).performClick();
		deal.findViewById(R.id.btn_commit).performClick();
		assertEquals("请选择失败原因", ShadowToast.getTextOfLatestToast());
		assertFalse(deal.isFinishing());
	}

	/**
	 * A draft: a failure reason left without committing comes back when the request is opened again, and
	 * is the one committed, also when the reasons of other modules come first in the list.
	 */
	@Test
	public void draftKeepsTheChosenReason() {
		MenuJiuYuan menu = menu();
		// as if the server listed the other modules' reasons first
		List<ReasonEntityItem> reasons = FailedReasonManager.getInstance().getReasons();
		reasons.sort(Comparator.comparingInt(ReasonEntityItem::getTypeId));
		MessageDealFragment pending = tab(menu, "MENU_REQUEST_DEAL");
		Fixtures.waitFor(() -> ids(pending).size() == 3);
		tap(pending, 2);
		ActivityController<JiuYuanRequestDeal> first = Robolectric.buildActivity(JiuYuanRequestDeal.class,
				Fixtures.next(menu)).setup();
		JiuYuanRequestDeal deal = first.get();
		Fixtures.waitFor(() -> text(deal, R.id.tv_name).equals("李娜"));
		deal.findViewById(R.id.failed).performClick();
		choose(deal, 1);
		assertEquals("救援人员不足", text(deal, R.id.tv_rescue_people));
		((EditText) deal.findViewById(R.id.edit_remark)).setText("明早再联系");
		first.pause().stop().destroy();

		tap(pending, 2);
		JiuYuanRequestDeal again = Fixtures.open(Fixtures.next(menu));
		assertTrue(((RadioButton) again.findViewById(R.id.failed)).isChecked());
		assertEquals("救援人员不足", text(again, R.id.tv_rescue_people));
		assertEquals("明早再联系", text(again, R.id.edit_remark));
		again.findViewById(R.id.btn_commit).performClick();
		Fixtures.waitFor(again::isFinishing);

		MessageDealFragment history = tab(menu, "MENU_HISTORY_DEAL");
		list(history).refresh();
		Fixtures.waitFor(() -> ids(history).contains(1042L));
		tap(history, 0);
		JiuYuanDealResultActivity record = Fixtures.open(Fixtures.next(menu));
		Fixtures.waitFor(() -> text(record, R.id.tv_accident_result).equals("失败原因：救援人员不足"));
	}

	/** A handled record shows the person dispatched, the remark and its photo. */
	@Test
	public void handledRecordShowsRescuer() {
		MenuJiuYuan menu = menu();
		MessageDealFragment history = tab(menu, "MENU_HISTORY_DEAL");
		Fixtures.waitFor(() -> ids(history).equals(List.of(1022L, 1021L)));
		tap(history, 1);
		JiuYuanDealResultActivity record = Fixtures.open(Fixtures.next(menu));
		Fixtures.waitFor(() -> text(record, R.id.tv_type).equals("救援成功"));
		assertEquals("救援人员：王师傅", text(record, R.id.tv_accident_result));
		assertEquals("备注：已拖至维修站", text(record, R.id.tv_remark));
		assertEquals("粤B1A234", text(record, R.id.tv_car_number));
		assertEquals(View.VISIBLE, record.findViewById(R.id.iv_car_photo_1).getVisibility());
		assertEquals(View.GONE, record.findViewById(R.id.iv_car_photo_2).getVisibility());
	}

	/**
	 * Without a network a request and a record open empty; tapping their address or the chooser then does
	 * nothing.
	 */
	@Test
	public void emptyScreensIgnoreTaps() {
		MenuJiuYuan menu = menu();
		MessageDealFragment pending = tab(menu, "MENU_REQUEST_DEAL");
		MessageDealFragment history = tab(menu, "MENU_HISTORY_DEAL");
		Fixtures.waitFor(() -> ids(pending).size() == 3 && ids(history).size() == 2);
		shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		tap(pending, 0);
		JiuYuanRequestDeal deal = Fixtures.open(Fixtures.next(menu));
		deal.findViewById(R.id.rl_jy_address).performClick();
		assertNull(shadowOf(deal).getNextStartedActivity());
		deal.findViewById(R.id.success).performClick();
		deal.findViewById(R.id.rl_choose_container).performClick();
		assertEquals("选择救援人员", text(deal, R.id.tv_rescue_people));

		tap(history, 0);
		JiuYuanDealResultActivity record = Fixtures.open(Fixtures.next(menu));
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		record.findViewById(R.id.rl_address_container).performClick();
		assertNull(shadowOf(record).getNextStartedActivity());
	}

	/**
	 * Merchant 2's request 1045 王芳 is of a kind this screen has no name for (12) and has no position: it opens
	 * without a kind label, and on the map its navigation button says there is no address.
	 */
	@Test
	public void requestOfOtherKindWithoutPosition() {
		MenuJiuYuan menu = menu("merchant02", "pass5678");
		MessageDealFragment pending = tab(menu, "MENU_REQUEST_DEAL");
		Fixtures.waitFor(() -> ids(pending).equals(List.of(1045L)));
		tap(pending, 0);
		JiuYuanRequestDeal deal = Fixtures.open(Fixtures.next(menu));
		Fixtures.waitFor(() -> text(deal, R.id.tv_name).equals("王芳"));
		assertEquals("", text(deal, R.id.tv_topright_stat));

		menu.findViewById(R.id.iv_titlebar_more).performClick();
		ActivityController<MapMessageDealActivity> c = Robolectric.buildActivity(MapMessageDealActivity.class,
				Fixtures.next(menu)).setup();
		opened.add(c);
		Fixtures.waitFor(() -> card(c.get(), "王芳") != null);
		card(c.get(), "王芳").findViewById(R.id.rl_daohang).performClick();
		assertEquals("暂无地址信息", ShadowToast.getTextOfLatestToast());
	}

	/** The map numbers the requests, and the card shows the address and the distance from the phone. */
	@Test
	public void mapShowsAddressAndDistance() {
		MapMessageDealActivity map = map();
		ViewPagerItemView card = card(map, "刘洋");
		assertEquals("1、北纬22.56310°，东经114.08190°附近200米", card.tvJYAddress.getText().toString());
		assertEquals("4.31公里", distance(card));
		assertEquals(3, ((ViewPager) map.findViewById(R.id.vp_bottom_pic)).getAdapter().getCount());
	}

	/** The distance rule: the card's distance follows the phone's position. */
	@Test
	public void distanceFollowsPosition() {
		MapMessageDealActivity map = map();
		System.setProperty(LocationManagerProxy.LOCATION_PROPERTY, "22.5600,114.0800");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Fixtures.waitFor(() -> "400.0米".equals(distance(card(map, "刘洋"))));
	}

	/** The route button shows the way from the phone to the requester. */
	@Test
	public void routeIsShown() {
		MapMessageDealActivity map = map();
		card(map, "刘洋").findViewById(R.id.rl_luxian).performClick();
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(JYRouteActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(22.5333, intent.getDoubleExtra("originLat", 0), 1e-9);
		assertEquals("114.0819", intent.getStringExtra("targetLng"));
		JYRouteActivity route = Fixtures.open(intent);
		assertEquals("全程约4.31公里", text(route, R.id.tv_route_info));
	}

	/** The navigation button calculates the route, opens the navigator, and the route is spoken. */
	@Test
	public void navigationIsSpoken() {
		MapMessageDealActivity map = map();
		card(map, "刘洋").findViewById(R.id.rl_daohang).performClick();
		Intent intent = Fixtures.next(map);
		assertEquals(SimpleNaviActivity.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.getBooleanExtra(ViewPagerItemView.ISEMULATOR, true));
		SimpleNaviActivity navi = Fixtures.open(intent);
		assertEquals("全程4.3公里，大约需要6分钟", text(navi, R.id.tv_navi_info));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		Fixtures.waitFor(() -> shadowOf(tts).getLastSpokenText() != null);
		assertEquals("开始导航，全程4.3公里，大约需要6分钟", shadowOf(tts).getLastSpokenText());
	}

	/** The requester is called from the request and from its map card. */
	@Test
	public void requesterIsCalled() {
		JiuYuanRequestDeal deal = request(1);
		deal.findViewById(R.id.play_mobile).performClick();
		Intent dial = shadowOf(deal).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900001043", dial.getDataString());

		MapMessageDealActivity map = map();
		card(map, "张伟").findViewById(R.id.rl_calling).performClick();
		assertEquals("tel:13900001043", shadowOf(map).getNextStartedActivity().getDataString());
	}

	/** The second accident photo opens full screen at that photo. */
	@Test
	public void photoOpensFullScreen() {
		JiuYuanRequestDeal deal = request(2);
		View photo = deal.findViewById(R.id.iv_car_photo_2);
		assertEquals(View.VISIBLE, photo.getVisibility());
		photo.performClick();
		Intent intent = shadowOf(deal).getNextStartedActivity();
		assertEquals(ImageOriginPagerActivity.class.getName(), intent.getComponent().getClassName());
		String[] origins = intent.getStringArrayExtra("origins");
		assertEquals(2, origins.length);
		assertTrue(origins[1].endsWith("rescue_accident2.png"));
		assertEquals(1, intent.getIntExtra("position", -1));
	}

	/** Opens the rescue entry once home has loaded the failure reasons and rescue persons. */
	private static MenuJiuYuan menu() {
		return menu(Fixtures.ACCOUNT, Fixtures.PASSWORD);
	}

	private static MenuJiuYuan menu(String account, String password) {
		MainMenuActivity home = Fixtures.home(account, password);
		Fixtures.waitFor(() -> FailedReasonManager.getInstance().getReasons() != null
				&& RescuePersonManager.getInstance().getPersonByTypeId(2) != null);
		return Fixtures.openEntry(home, 2);
	}

	/** Opens the pending request at a list position and waits for its detail. */
	private static JiuYuanRequestDeal request(int position) {
		MenuJiuYuan menu = menu();
		MessageDealFragment pending = tab(menu, "MENU_REQUEST_DEAL");
		Fixtures.waitFor(() -> ids(pending).size() == 3);
		tap(pending, position);
		JiuYuanRequestDeal deal = Fixtures.open(Fixtures.next(menu));
		Fixtures.waitFor(() -> text(deal, R.id.tv_name).length() > 0);
		return deal;
	}

	/** Opens the map of the pending requests and waits for the first card's address and distance. */
	private MapMessageDealActivity map() {
		MenuJiuYuan menu = menu();
		MessageDealFragment pending = tab(menu, "MENU_REQUEST_DEAL");
		Fixtures.waitFor(() -> ids(pending).size() == 3);
		menu.findViewById(R.id.iv_titlebar_more).performClick();
		Intent intent = Fixtures.next(menu);
		assertEquals("mapButton", intent.getStringExtra("source"));
		ActivityController<MapMessageDealActivity> c = Robolectric.buildActivity(MapMessageDealActivity.class, intent)
				.setup();
		opened.add(c);
		MapMessageDealActivity map = c.get();
		Fixtures.waitFor(() -> card(map, "刘洋") != null && distance(card(map, "刘洋")).endsWith("公里")
				&& card(map, "刘洋").tvJYAddress.getText().toString().contains("北纬"));
		return map;
	}

	private static MessageDealFragment tab(MenuJiuYuan menu, String tag) {
		return (MessageDealFragment) menu.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static ZrcListView list(MessageDealFragment f) {
		return (ZrcListView) f.getView().findViewById(R.id.list_view);
	}

	private static List<Long> ids(MessageDealFragment f) {
		List<Long> ids = new ArrayList<Long>();
		for (SearchPageItemEntity item : f.getDataList()) {
			if (item != null) {
				ids.add(item.getId());
			}
		}
		return ids;
	}

	/** The state label of a row. */
	private static String stat(MessageDealFragment f, int position) {
		ZrcListView list = list(f);
		View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
		return ((TextView) row.findViewById(R.id.tv_item_stat)).getText().toString();
	}

	private static void tap(MessageDealFragment f, int position) {
		ZrcListView list = list(f);
		list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
	}

	/** Taps an item of the history filter popup. */
	private static void pick(MenuJiuYuan menu, int item) {
		menu.findViewById(R.id.iv_titlebar_more).performClick();
		shadowOf(menu.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
	}

	/** Opens the person or reason chooser and picks a row. */
	private static void choose(JiuYuanRequestDeal deal, int position) {
		deal.findViewById(R.id.rl_choose_container).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) dialog.findViewById(R.id.reasonList);
		rows.performItemClick(null, position, 0);
		assertFalse(dialog.isShowing());
	}

	/** The map card of a requester, or null while it is not built. */
	private static ViewPagerItemView card(MapMessageDealActivity map, String name) {
		ViewPager pager = (ViewPager) map.findViewById(R.id.vp_bottom_pic);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (name.equals(((TextView) page.findViewById(R.id.tv_map_item_name)).getText().toString())) {
				return (ViewPagerItemView) page;
			}
		}
		return null;
	}

	private static String distance(ViewPagerItemView card) {
		return ((TextView) card.findViewById(R.id.tv_right_distance)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
