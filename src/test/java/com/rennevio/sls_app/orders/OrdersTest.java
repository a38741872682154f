/*
 * Drives the order-history screens end to end against a gateway that setUp starts, logs a buyer
 * into with a balance of 10000, and tearDown stops. Each test first creates orders through
 * AppState.fetchText requests (opcode 21 bets, opcode 62 and 63 orders), then opens the orders
 * screen from MainActivity's my-center tab and inspects the ViewPager tabs through their
 * FragmentListAdapter. bet and wonChases create data; open, click and clickRow navigate and idle
 * the main looper; list, pages and dates read a tab's ListView. Orders must exist before a screen
 * opens, because each tab loads its rows when it is shown.
 */
package com.rennevio.sls_app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.rennevio.sls_app.AppDriver;
import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.ui.LoginActivity;
import com.rennevio.sls_app.ui.MainActivity;
import com.rennevio.sls_app.ui.MyAllLotteryActivity;
import com.rennevio.sls_app.ui.MyCommonLotteryInfo;
import com.rennevio.sls_app.ui.MyCommonLotteryInfo_jc;
import com.rennevio.sls_app.ui.MyFollowLotteryInfo;
import com.rennevio.sls_app.ui.adapter.FragmentListAdapter;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * Started fresh for every test; tests also set its issue periods and next draw.
	 */
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
		AppDriver.login(gateway, "buyer", 10000);
		// A static field, so it is reset to null here to keep a result left by an earlier test in
		// the same JVM from being reused.
		App.cachedResult = null;
		// The user reached the screen by touch.
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** Places bets as a bet list does, each on the current issue and follow issues; returns that issue. */
	private String bet(String lotteryId, String numbers, int follow, int times) {
		// The issue is read once, so every one of the times bets goes to the same issue even if a
		// new one opens during the loop.
		String issue = current(lotteryId).getIssueName();
		for (int i = 0; i < times; i++) {
			// Each request must answer "0"; follow is the number of issues the bet covers, 1 for a
			// plain order and 2 for the chases in wonChases, and each bet here is one unit at
			// multiple 1, which the screens show as 2.0元.
			assertEquals("0", AppState.fetchText("{\"opcode\":\"21\",\"lotteryId\":\"" + lotteryId + "\",\"issueName\":\"" + issue
					+ "\",\"playType\":\"501\",\"numbers\":\"" + numbers + "\",\"count\":\"1\",\"multiple\":\"1\",\"follow\":\""
					+ follow + "\"}", RuntimeEnvironment.getApplication()));
		}
		return issue;
	}

	private LotteryIssue current(String lotteryId) {
		// Refreshes LotteryHallFragment.issueList from the gateway before the linear scan; a
		// lottery missing from the list fails the test with its id as the message.
		assertEquals("0", AppState.requestIssueInfo(lotteryId, RuntimeEnvironment.getApplication()));
		for (Object each : LotteryHallFragment.issueList) {
			if (((LotteryIssue) each).getLotteryId().equals(lotteryId)) {
				return (LotteryIssue) each;
			}
		}
		throw new AssertionError(lotteryId);
	}

	/** Chases of two 福彩3D issues on "4,7,2" (as its bet list sends it); the first issue draws "472", the second stays open. */
	private String wonChases(int times) throws Exception {
		// Lottery 6 gets a short period (3000, 500) so its current issue closes during the test.
		gateway.setPeriod("6", 3000, 500);
		String issue = bet("6", "4,7,2", 2, times);
		gateway.setNextDraw("6", "472");
		// Sleeps until 200 ms past the close time so the issue has been drawn; if that time is
		// already past the argument is negative and Thread.sleep throws IllegalArgumentException.
		Thread.sleep(current("6").getCloseTime() - System.currentTimeMillis() + 200);
		assertEquals("472", current("6").getWinNumber());
		// A day-long period from here on keeps the second chased issue open for the rest of the
		// test.
		gateway.setPeriod("6", 24 * 3600000L, 1800000L);
		return issue;
	}

	/** Opens the orders from my center's button. */
	private Activity open(int button) {
		// Clicks the my-center tab, then the given orders button; next returns the activity that
		// click started, and idle(500) lets its first page load.
		MainActivity main = AppDriver.launch();
		main.findViewById(R.id.tv_my_center).performClick();
		main.findViewById(button).performClick();
		Activity screen = AppDriver.next(main);
		AppDriver.idle(500);
		return screen;
	}

	private Fragment tab(Activity screen, int index) {
		// Indexes used by these tests: 0 all, 1 chase, 2 won, 3 pending, 4 joint, 5 package, as
		// the tab clicks and titles pair them.
		return ((FragmentListAdapter) ((ViewPager) screen.findViewById(R.id.vp_myViewPager)).getAdapter()).getItem(index);
	}

	private ListView list(Activity screen, int index) {
		// The fragment must already have a view, so the tab has to have been shown first.
		return (ListView) tab(screen, index).getView().findViewById(R.id.ll_all_listView);
	}

	private void click(Activity screen, int tabView) {
		screen.findViewById(tabView).performClick();
		AppDriver.idle(500);
	}

	/** Checks a tab's first page (30 rows and the loading footer), then scrolls to the footer for the rest. */
	private void pages(Activity screen, int index, int total) {
		ListView list = list(screen, index);
		// A first page holds 30 orders, so with 31 placed one waits for the second page behind the
		// footer.
		assertEquals(30, list.getCount() - list.getFooterViewsCount());
		assertEquals(1, list.getFooterViewsCount());
		// Selecting the last position (the footer), then reporting SCROLL_STATE_IDLE to the
		// fragment, which is the list's scroll listener, asks for the next page; passTime(100)
		// lets the selection settle first.
		list.setSelection(list.getCount() - 1);
		AppDriver.passTime(100);
		((AbsListView.OnScrollListener) tab(screen, index)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppDriver.idle(500);
		// Once every order is loaded the footer is removed, so the count is exactly total, e.g.
		// 31.
		assertEquals(total, list.getCount());
		assertEquals(0, list.getFooterViewsCount());
	}

	private List<String> texts(Activity screen) {
		return AppDriver.texts(screen.getWindow().getDecorView());
	}

	/** The date headings shown in a tab's list. */
	private long dates(Activity screen, int index) {
		// Counts texts shaped as two digits, a slash and two digits; orders placed on the same day
		// share one heading, so the tests expect 1.
		return AppDriver.texts(list(screen, index)).stream().filter(text -> text.matches("\\d\\d/\\d\\d")).count();
	}

	private Activity clickRow(Activity screen, int index, int row) {
		ListView list = list(screen, index);
		// row is used as child index, position and id alike, so only rows laid out from the top
		// can be clicked; row 0 is the newest order.
		list.performItemClick(list.getChildAt(row), row, row);
		AppDriver.idle(500);
		return AppDriver.next(screen);
	}

	@Test
	public void allOrdersComeThirtyAPageUnderTheirDate() {
		// 31 one-issue orders, one more than a page.
		bet("5", "01 02 03 04 05 06-07", 1, 31);
		Activity screen = open(R.id.btn_all);
		List<String> texts = texts(screen);
		// These indexes follow the screen's view order: title first, the date heading at 7, the
		// first order's lottery name at 8.
		assertEquals("全部订单", texts.get(0));
		assertEquals("双色球", texts.get(8));
		assertTrue(texts.get(7).matches("\\d\\d/\\d\\d"));
		// One date heads the day's orders.
		assertEquals(1, texts.stream().filter(text -> text.matches("\\d\\d/\\d\\d")).count());
		assertTrue(texts.containsAll(List.of("2.0元", "普通订单", "未开奖", "已成功")));
		pages(screen, 0, 31);
	}

	@Test
	public void chaseWinAndPendingTabsPageTheirOrders() throws Exception {
		// 31 two-issue chases whose first issue has drawn "472", so the chase, won and pending
		// tabs each list all 31.
		wonChases(31);
		Activity screen = open(R.id.btn_follow);
		// 4.0元 is a 2.0元 bet over 2 issues.
		assertTrue(texts(screen).containsAll(List.of("追号订单", "福彩3D", "4.0元", "进行中")));
		assertEquals(1, dates(screen, 1));
		pages(screen, 1, 31);
		click(screen, R.id.tv_tab_win);
		assertEquals("中奖订单", texts(screen).get(0));
		assertEquals(1, dates(screen, 2));
		pages(screen, 2, 31);
		click(screen, R.id.tv_tab_wait);
		assertEquals("未开奖订单", texts(screen).get(0));
		assertEquals(1, dates(screen, 3));
		pages(screen, 3, 31);
		click(screen, R.id.tv_tab_join);
		// No joint orders exist, so the list is empty and the screen toasts its empty message.
		assertEquals(0, list(screen, 4).getCount());
		assertEquals("您目前还没有订单", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void packagesAndJointSchemesAreOrdersToo() {
		String issue = current("5").getIssueName();
		for (int i = 0; i < 2; i++) {
			// Each pass adds one opcode 63 order over 3 issues and one opcode 62 order of 5 bets
			// split into 5 shares, 2 of them bought.
			assertEquals("0", AppState.fetchText("{\"opcode\":\"63\",\"lotteryId\":\"5\",\"numbers\":\"01 02 03 04 05 06-07\","
					+ "\"count\":\"1\",\"multiple\":\"1\",\"issues\":\"3\"}", RuntimeEnvironment.getApplication()));
			assertEquals("0", AppState.fetchText("{\"opcode\":\"62\",\"lotteryId\":\"5\",\"issueName\":\"" + issue
					+ "\",\"playType\":\"501\",\"numbers\":\"01 02 03 04 05 06-07\",\"count\":\"5\",\"multiple\":\"1\","
					+ "\"share\":\"5\",\"buyShare\":\"2\",\"assureShare\":\"0\"}", RuntimeEnvironment.getApplication()));
		}
		Activity screen = open(R.id.btn_plan);
		// 6.0元 is 2.0元 per issue times 3 issues.
		assertTrue(texts(screen).containsAll(List.of("套餐订单", "双色球", "6.0元", "进行中")));
		assertEquals(1, dates(screen, 5));
		Activity detail = clickRow(screen, 5, 0);
		assertTrue(detail instanceof MyFollowLotteryInfo);
		// The package has no drawn issue yet, so 0 of 3 issues are done.
		assertTrue(texts(detail).containsAll(List.of("已完成 0 期", "未完成 3 期")));
		click(screen, R.id.tv_tab_join);
		// 10.0元 is 5 bets at 2.0元.
		assertTrue(texts(screen).containsAll(List.of("合买订单", "10.0元", "招募中")));
		assertEquals(1, dates(screen, 4));
	}

	@Test
	public void anOrderOpensWithItsNumbers() {
		// Lottery 5 is bet first and lottery 72 second, so 72 lands on row 0 and 5 on row 1.
		String issue = bet("5", "01 02 03 04 05 06-07", 1, 1);
		bet("72", "001:3", 1, 1);
		Activity screen = open(R.id.btn_all);
		Activity detail = clickRow(screen, 0, 1);
		assertTrue(detail instanceof MyCommonLotteryInfo);
		// The numbers show as separate texts: 01 and 06 from before the dash, 07 from after it.
		assertTrue(texts(detail).containsAll(List.of("双色球", "第" + issue + "期", "2.0元", "已成功", "未开奖", "1倍", "01", "06", "07")));
		detail = clickRow(screen, 0, 0);
		assertTrue(detail instanceof MyCommonLotteryInfo_jc);
		assertTrue(texts(detail).containsAll(List.of("竞彩足球", "已成功", "001:3")));
	}

	@Test
	public void aWonChaseOpensItsIssuesWithTheCoins() throws Exception {
		// Gives ShadowMediaPlayer media info of 1000 ms for the default notification URI, so a
		// player given that sound has data to play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
		String issue = wonChases(1);
		Activity screen = open(R.id.btn_lottery);
		// Tab 2 is the won tab; its row 0 is the single chase.
		Activity detail = clickRow(screen, 2, 0);
		assertTrue(detail instanceof MyFollowLotteryInfo);
		AppDriver.idle(300);
		List<String> texts = texts(detail);
		assertTrue(texts.containsAll(List.of("已完成 1 期", "未完成 1 期", "第" + issue + "期", "追号订单", "已中奖")));
		// The coin dialog is showing when the detail opens and is gone after 1500 ms of simulated
		// time.
		Dialog coins = ShadowDialog.getLatestDialog();
		assertTrue(coins.isShowing());
		AppDriver.passTime(1500);
		assertFalse(coins.isShowing());
		ListView issues = (ListView) detail.findViewById(R.id.lv_followInfo);
		// Each issue row holds its own nested list; the first entry of the first row opens that
		// issue's order.
		ListView day = (ListView) issues.getChildAt(0).findViewById(R.id.item_listView);
		day.performItemClick(day.getChildAt(0), 0, 0);
		Activity order = AppDriver.next(detail);
		assertTrue(texts(order).containsAll(List.of("福彩3D", "第" + issue + "期", "已中奖", "5000.0元", "4", "7", "2")));
		// The numbers appear as separate 4, 7, 2 texts; no text is a lone comma.
		assertFalse(texts(order).contains(","));
		// The detail took the issues from the cache: the next order screen opens and loads.
		assertEquals(1, list(open(R.id.btn_all), 0).getCount());
	}

	@Test
	public void aLoginElsewhereEndsTheSessionAtTheOrders() {
		MainActivity main = AppDriver.launch();
		main.findViewById(R.id.tv_my_center).performClick();
		// Logs the same user in again straight through HttpClient, so the app's session is no
		// longer the latest and the orders screen's next request is refused.
		HttpClient.request("", new String[] { "2", "", "{\"userName\":\"buyer\",\"password\":\"pw\"}" }, AppState.GATEWAY);
		main.findViewById(R.id.btn_all).performClick();
		Activity screen = AppDriver.next(main);
		AppDriver.idle(500);
		assertEquals("账号在另一设备登陆，请重新登陆", ShadowToast.getTextOfLatestToast());
		assertNull(AppState.currentUser);
		// The refused screen starts LoginActivity and finishes itself, with AppState.currentUser
		// already cleared.
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	/** The loading footer, tapped while a tab's first page loads, opens nothing. */
	@Test
	public void theLoadingFooterOpensNothing() {
		Activity screen = open(R.id.btn_all);
		// Pairs of tab view id and pager index.
		int[][] tabs = { { R.id.tv_tab_follow, 1 }, { R.id.tv_tab_win, 2 }, { R.id.tv_tab_join, 4 }, { R.id.tv_tab_plan, 5 } };
		for (int[] tab : tabs) {
			screen.findViewById(tab[0]).performClick();
			ListView list = list(screen, tab[1]);
			assertEquals(1, list.getFooterViewsCount());
			// With no orders, position 0 is the footer, built through the adapter; clicking it
			// must not start an activity.
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		}
		AppDriver.idle(500);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** After a rotation the orders screen comes back with its tabs, and they load. */
	@Test
	public void theOrdersComeBackAfterARotation() {
		bet("5", "01 02 03 04 05 06-07", 1, 1);
		MainActivity main = AppDriver.launch();
		main.findViewById(R.id.tv_my_center).performClick();
		main.findViewById(R.id.btn_all).performClick();
		// Built from the intent MainActivity started so the controller can recreate it, destroying
		// and rebuilding it as a configuration change would.
		ActivityController<? extends Activity> controller = Robolectric
				.buildActivity(MyAllLotteryActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		AppDriver.idle(500);
		controller.recreate();
		AppDriver.idle(500);
		Activity screen = controller.get();
		assertTrue(texts(screen).containsAll(List.of("全部订单", "双色球", "2.0元")));
		click(screen, R.id.tv_tab_plan);
		assertEquals("套餐订单", texts(screen).get(0));
		// The recreated screen's package tab still loads and, with no packages, toasts the empty
		// message.
		assertEquals("您目前还没有订单", ShadowToast.getTextOfLatestToast());
	}
}
