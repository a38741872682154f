/*
 * Drives the joint-scheme screens end to end against a local GatewayServer. Schemes are either
 * started directly through AppState.fetchText or built from a bet list. The follow hall's paging
 * and lottery filter, buying shares, and the gateway's account balances are then checked. The
 * plan-to-buy package screen, the hall's scratch card and the wheel dialogs are also covered. The
 * tests share static app state (AppState.betItems, FollowFragment's filter fields,
 * LotteryHallFragment.issueList), so setUp resets what the tests depend on before each run.
 */
package com.rennevio.sls_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.orders.FollowFragment;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.plantobuy.PlanToBuy_Activity;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.ui.BetActivity;
import com.rennevio.sls_app.ui.FollowInfoActivity;
import com.rennevio.sls_app.ui.JoinActivity;
import com.rennevio.sls_app.ui.MainActivity;
import com.rennevio.sls_app.ui.RubblerActivity;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuyTogetherTest {
	/**
	 * Recreated in every setUp and stopped in tearDown; tests read account balances from it to
	 * check what a payment really moved.
	 */
	GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
		// These filter fields are static and survive between tests; resetting them lets the hall
		// test see lotteries 5 and 6 listed together before it filters.
		FollowFragment.lotteryIds = "5,6,13,72,73";
		FollowFragment.selectedPosition = AppState.lotteryIdMap.size();
		// The shared bet list would otherwise carry picks from an earlier test into the bet-list
		// screens.
		AppState.betItems.clear();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** The open issue of a lottery. */
	static LotteryIssue issueOf(String lotteryId) {
		// Loads the hall's issue list first, then scans it; an AssertionError carrying the id
		// means the load returned no issue for that lottery.
		AppState.requestIssueInfo(lotteryId, RuntimeEnvironment.getApplication());
		for (Object issue : LotteryHallFragment.issueList) {
			if (((LotteryIssue) issue).getLotteryId().equals(lotteryId)) {
				return (LotteryIssue) issue;
			}
		}
		throw new AssertionError(lotteryId);
	}

	/** A user of the stand-in starts a joint scheme (the outside world); answers its error. */
	String startJoint(String user, String lotteryId, int count, int share, int buy, int assure) throws Exception {
		// The initiator is logged in with 1000 so every scheme these tests start can be paid; the
		// request goes straight through AppState.fetchText, and its reply text is returned for the
		// caller to compare with "0".
		AppDriver.login(gateway, user, 1000);
		return AppState.fetchText(new JSONObject().put("opcode", "62").put("lotteryId", lotteryId)
				.put("issueName", issueOf(lotteryId).getIssueName()).put("playType", "501").put("numbers", "01 02 03 04 05 06-07")
				.put("count", count).put("multiple", 1).put("share", share).put("buyShare", buy).put("assureShare", assure)
				.toString(), RuntimeEnvironment.getApplication());
	}

	static MainActivity openTab(int tabId) {
		MainActivity main = AppDriver.launch();
		main.findViewById(tabId).performClick();
		AppDriver.idle(400);
		return main;
	}

	static List<String> rows(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		// Without a measure and layout pass the list has no child row views, so there would be no
		// texts to read; 2000 pixels of height is room for the rows the tests look at.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return AppDriver.texts(list);
	}

	static void turnWheel(Dialog dialog, int item) {
		WheelView wheel = (WheelView) dialog.findViewById(R.id.luck_wheel);
		wheel.setCurrentItem(item);
		// A tap at one point, down then up with no move, runs the wheel's touch handling without
		// scrolling it away from the item just set.
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void theHallListsOpenSchemesAndTheFilterPicksALottery() throws Exception {
		// 29 schemes of lottery 5 from one user, plus the two below, make 31 in all, one more than
		// the first load shows.
		for (int i = 0; i < 29; i++) {
			assertEquals("0", startJoint("wu", "5", 1, 2, 1, 0));
		}
		assertEquals("0", startJoint("wang", "5", 5, 10, 2, 3));
		assertEquals("0", startJoint("zhao", "6", 2, 4, 1, 0));
		MainActivity main = openTab(R.id.img_follow_scheme);
		ListView list = (ListView) main.findViewById(R.id.follow_listView);
		assertEquals(30, list.getCount());
		list.setSelection(29);
		// The list is laid out at its last row before its fragment, as scroll listener, is told
		// scrolling stopped; the count of 31 afterwards shows the remaining scheme was then
		// loaded.
		rows(main, R.id.follow_listView);
		((AbsListView.OnScrollListener) main.getSupportFragmentManager().findFragmentById(R.id.main_center))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppDriver.idle(400);
		assertEquals(31, list.getCount());
		list.setSelection(0);
		List<String> rows = rows(main, R.id.follow_listView);
		// wang's scheme: 5 bets make 10 yuan over 10 shares, so each share is 1.0; 2 bought leaves
		// 8 shown as remaining, the 3 guaranteed not counted.
		assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("wang", "￥:10.0", "￥:1.0", "8")));
		assertTrue(rows.contains("zhao"));

		main.findViewById(R.id.follow_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Wheel item 1 is 福彩3D here; confirming narrows the static filter to lottery 6 alone, so
		// only zhao's scheme stays.
		turnWheel(dialog, 1);
		dialog.findViewById(R.id.btn_ok).performClick();
		AppDriver.idle(400);
		assertEquals("福彩3D", AppDriver.texts(main.findViewById(R.id.follow_btn)).get(0));
		assertEquals("6", FollowFragment.lotteryIds);
		rows = rows(main, R.id.follow_listView);
		assertTrue(rows.contains("zhao"));
		assertTrue(!rows.contains("wang"));
	}

	@Test
	public void followingBuysSharesAndReturnsTheGuaranteeNoLongerNeeded() throws Exception {
		assertEquals("0", startJoint("wang", "5", 5, 10, 2, 3));
		AppDriver.login(gateway, "li", 7);
		MainActivity main = openTab(R.id.img_follow_scheme);
		ListView list = (ListView) main.findViewById(R.id.follow_listView);
		list.performItemClick(null, 0, 0);
		FollowInfoActivity info = (FollowInfoActivity) AppDriver.next(main);
		// Of wang's 10 shares, 2 are bought, so 8 are on offer; li's balance of 7 is below that on
		// purpose.
		assertTrue(AppDriver.texts(info.getWindow().getDecorView()).contains("剩余份数：8份"));
		EditText amount = (EditText) info.findViewById(R.id.et_count);

		// Both an over-long paste and a number just over the limit fall back to the 8 remaining
		// shares; only the second is checked for the toast.
		amount.setText("12345678901");
		assertEquals("8", amount.getText().toString());
		amount.setText("9");
		assertEquals("8", amount.getText().toString());
		assertEquals("最多购买8份", ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.info_bottom_pay).performClick();
		AppDriver.idle(400);
		// 8 shares at 1 yuan each against a balance of 7 is refused, and nothing is bought.
		assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());

		amount.setText("6");
		assertEquals("共6份，6元", AppDriver.texts(info.findViewById(R.id.info_bottom_tv_money)).get(0));
		info.findViewById(R.id.info_bottom_pay).performClick();
		AppDriver.idle(400);
		assertEquals("认购成功", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
		// li pays 6 of 7 yuan; the scheme is then 2 + 6 sold of 10, which leaves 2 open shares.
		assertEquals(1.0, gateway.account("li").balance, 0.001);
		// 2 shares are left, so one of the 3 guaranteed goes back to the initiator.
		assertEquals(1000 - 5 + 1, gateway.account("wang").balance, 0.001);
	}

	@Test
	public void theInformationTabListsDrawsAndJointSchemes() throws Exception {
		// Lottery 28 is given a short period and a fixed next draw, so one draw with 13579 exists
		// when the tab loads.
		gateway.setPeriod("28", 600, 100);
		gateway.setNextDraw("28", "13579");
		assertEquals("0", startJoint("wang", "5", 5, 10, 2, 0));
		// Sleeping past the 600 set above lets that draw happen before the information tab asks
		// for it.
		Thread.sleep(700);
		MainActivity main = openTab(R.id.tv_information);
		List<String> rows = rows(main, R.id.info_listView);
		assertTrue(rows.toString(), rows.contains("开奖公告"));
		assertTrue(rows.toString(), rows.stream().anyMatch(row -> row.matches("时时彩第\\d+期开奖：13579")));
		assertTrue(rows.contains("合买推荐"));
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static String text(Activity screen, int id) {
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}

	/** 10 yuan in 1-yuan shares: the guarantee is capped, an emptied or typed 0 guarantees none, an empty buy field buys one. */
	@Test
	public void aBetListStartsAJointSchemeWithBoughtAndGuaranteedShares() throws Exception {
		// With 100 yuan, wang can pay the 5 yuan of bought plus guaranteed shares chosen below.
		AppDriver.login(gateway, "wang", 100);
		BetActivity list = PickAndBetTest.ssqBetList();
		// A multiple of 5 on the picked bet list makes the scheme 10 yuan, which the join screen
		// splits into 10 one-yuan shares.
		type(list, R.id.bet_et_bei, "5");
		list.findViewById(R.id.top_tv_join).performClick();
		JoinActivity join = (JoinActivity) AppDriver.next(list);
		assertEquals("10", text(join, R.id.join_fen));
		assertEquals("应付金额为:1.0元x1=1元", text(join, R.id.bottom_tv));
		type(join, R.id.join_et_count, "12345678901");
		// The buy field is capped at all 10 shares.
		assertEquals("10", text(join, R.id.join_et_count));
		type(join, R.id.join_et_count, "4");
		type(join, R.id.join_et_bao_count, "12345678901");
		// With 4 of the 10 shares bought, at most 10 - 4 = 6 can be guaranteed; both the paste and
		// the 9 below fall back to 6.
		assertEquals("6", text(join, R.id.join_et_bao_count));
		type(join, R.id.join_et_bao_count, "9");
		assertEquals("最多只能保底6份.", ShadowToast.getTextOfLatestToast());
		// 4 bought plus 6 guaranteed: 10 shares of 1.0 are due.
		assertEquals("应付金额为:1.0元x10=10元", text(join, R.id.bottom_tv));
		type(join, R.id.join_et_bao_count, "");
		assertEquals("应付金额为:1.0元x4=4元", text(join, R.id.bottom_tv));
		type(join, R.id.join_et_bao_count, "0");
		// A typed 0 empties the field and guarantees nothing, so only the 4 bought are charged.
		assertEquals("", text(join, R.id.join_et_bao_count));
		assertEquals("应付金额为:1.0元x4=4元", text(join, R.id.bottom_tv));
		type(join, R.id.join_et_bao_count, "2");
		type(join, R.id.join_et_count, "");
		// The emptied buy field counts as one share: 1 + 2 guaranteed = 3.
		assertEquals("应付金额为:1.0元x3=3元", text(join, R.id.bottom_tv));
		type(join, R.id.join_et_count, "3");

		join.findViewById(R.id.bottom_btn_pay).performClick();
		AppDriver.idle(500);
		assertEquals("发起合买成功", ShadowToast.getTextOfLatestToast());
		assertTrue(join.isFinishing());
		assertTrue(AppState.betItems.isEmpty());
		// 3 bought plus 2 guaranteed cost 5 of wang's 100; the bet list was emptied once the
		// scheme started.
		assertEquals(95, gateway.account("wang").balance, 0.001);
		MainActivity main = openTab(R.id.img_follow_scheme);
		List<String> rows = rows(main, R.id.follow_listView);
		// 10 - 3 bought leaves 7 open shares; the guarantee is not subtracted.
		assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("wang", "￥:10.0", "7")));
	}

	/** Picks an item of a wheel dialog the screen opened and confirms it. */
	static void pickOnWheel(Activity screen, int buttonId, int item) {
		screen.findViewById(buttonId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		turnWheel(dialog, item);
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	/**
	 * A package of picked 双色球 numbers; then a 福彩3D package of random bets set by the amount an issue;
	 * 福彩3D and 七乐彩 picks show as picked.
	 */
	@Test
	public void aPackageBuysPickedOrRandomBetsForThePeriodsIssues() throws Exception {
		AppDriver.login(gateway, "chen", 200);
		MainActivity main = AppDriver.launch();
		main.findViewById(R.id.btn_plantobuy).performClick();
		PlanToBuy_Activity plan = (PlanToBuy_Activity) AppDriver.next(main);
		// Seven reds and one blue, C(7,6)=7 bets of 2 yuan each.
		PickAndBetTest.tap(plan, R.id.number_sv_center_gv_showRed, 1, 2, 3, 4, 5, 6, 7);
		PickAndBetTest.tap(plan, R.id.number_sv_center_gv_showBlue, 9);
		assertEquals("已选：01 02 03 04 05 06 07-09", text(plan, R.id.btn_show_select_result));
		type(plan, R.id.text_plantobuy_bei, "80");
		// A multiple of 80 is over the limit of 50 and is answered with a toast.
		assertEquals("投注倍数的最大值为50", ShadowToast.getTextOfLatestToast());
		type(plan, R.id.text_plantobuy_bei, "2");
		pickOnWheel(plan, R.id.btn_change_selection, 1);
		assertEquals("10期", text(plan, R.id.btn_change_selection));
		// 7 bets × 2 yuan × multiple 2 × 10 periods = 280, more than chen's 200, so the buy below
		// is refused.
		assertEquals("280元", text(plan, R.id.number_bottom_zhu_tv_money));
		plan.findViewById(R.id.btn_plantobuy).performClick();
		AppDriver.idle(400);
		assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		type(plan, R.id.text_plantobuy_bei, "1");
		plan.findViewById(R.id.btn_plantobuy).performClick();
		AppDriver.idle(400);
		assertEquals("套餐购买成功", ShadowToast.getTextOfLatestToast());
		// At multiple 1 the package costs 140, leaving 200 - 140 = 60.
		assertEquals(60, gateway.account("chen").balance, 0.001);

		plan.findViewById(R.id.btn_select_lotterytype).performClick();
		clickInWindows(plan, "福彩3D");
		AppDriver.passTime(100);
		// With nothing picked, the 福彩3D package says it will choose numbers at random.
		assertEquals("未选号，将机选", text(plan, R.id.btn_show_select_result));
		PickAndBetTest.tap(plan, R.id.number_sv_center_gv_showBai, 2);
		PickAndBetTest.tap(plan, R.id.number_sv_center_gv_showShi, 4);
		PickAndBetTest.tap(plan, R.id.number_sv_center_gv_showGe, 5);
		assertEquals("已选：1,3,4", text(plan, R.id.btn_show_select_result));
		// Tapping the ones cell again clears it, which leaves an incomplete pick; the bets then
		// come from the per-issue amount.
		PickAndBetTest.tap(plan, R.id.number_sv_center_gv_showGe, 5);
		pickOnWheel(plan, R.id.btn_plantobuy_type, 2);
		// 6 yuan an issue at 2 yuan a bet gives the 3 bets checked next; over the 10 periods still
		// set, that is 60, the rest of chen's balance.
		assertEquals("6元/期", text(plan, R.id.btn_plantobuy_type));
		assertEquals("共3注", text(plan, R.id.number_bottom_zhu_tv_count));
		plan.findViewById(R.id.btn_plantobuy).performClick();
		AppDriver.idle(400);
		assertEquals(0, gateway.account("chen").balance, 0.001);

		plan.findViewById(R.id.btn_select_lotterytype).performClick();
		clickInWindows(plan, "七乐彩");
		AppDriver.passTime(100);
		PickAndBetTest.tap(plan, R.id.number_sv_center_gv_showRed_qlc, 1, 2, 3, 4, 5, 6, 7, 8);
		assertEquals("已选：01 02 03 04 05 06 07 08", text(plan, R.id.btn_show_select_result));
	}

	/** Clicks the first view showing a text in the screen's windows, the topmost (popups) first. */
	static void clickInWindows(Activity screen, String text) {
		ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
		// Popups such as the lottery-type list are windows of their own, not part of the
		// activity's view tree, so the window manager's views are searched from the last added one
		// down.
		for (int i = windows.getViews().size() - 1; i >= 0; i--) {
			android.view.View root = windows.getViews().get(i);
			java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
			root.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				found.get(0).performClick();
				return;
			}
		}
		throw new AssertionError(text);
	}

	/** 乐乐刮 from the hall: the charge confirm buys a card for 2 yuan and opens it; scratching shows the prize, a reset covers it again. */
	@Test
	public void theHallsScratchCardChargesTwoYuanAndCanBeCoveredAgain() throws Exception {
		AppDriver.login(gateway, "sun", 3);
		MainActivity main = AppDriver.launch();
		AppDriver.idle(300);
		ListView hall = (ListView) main.findViewById(R.id.listView_lottery);
		// Two rounds of click and confirm: the first buys a card, which takes 2 of sun's 3 yuan;
		// the second finds only 1 yuan left and is refused.
		for (int i = 1; i < 3; i++) {
			// Row 0 is skipped; each other row's view is built from the adapter, and only the row
			// showing 乐乐刮 is clicked.
			for (int row = 1; row < hall.getAdapter().getCount(); row++) {
				android.view.View view = hall.getAdapter().getView(row, null, hall);
				if (AppDriver.texts(view).contains("乐乐刮")) {
					view.findViewById(R.id.type_items).performClick();
				}
			}
			ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			AppDriver.idle(400);
		}
		assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		assertEquals(1, gateway.account("sun").balance, 0.001);
		// The card opened by the first, paid round is the next activity started from the main
		// screen.
		RubblerActivity card = (RubblerActivity) AppDriver.next(main);
		assertEquals("谢谢参与", text(card, R.id.rubbler));
		android.view.View result = card.findViewById(R.id.gua_bg);
		assertEquals(android.view.View.INVISIBLE, result.getVisibility());
		long now = SystemClock.uptimeMillis();
		card.findViewById(R.id.rubbler).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
		// A horizontal stroke from x 20 to 90 scratches the cover, which shows the result view.
		card.findViewById(R.id.rubbler).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 90, 20, 0));
		assertEquals(android.view.View.VISIBLE, result.getVisibility());
		assertEquals("刮奖结果：谢谢参与", text(card, R.id.gua_bg));
		result.performClick();
		// Confirming the reset dialog, then letting the main looper run, covers the result again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(0);
		assertEquals(android.view.View.INVISIBLE, result.getVisibility());
	}

	/** Cancel puts back the item last confirmed, however often the wheel was turned. */
	@Test
	public void aPackagesWheelCancelKeepsTheConfirmedItem() {
		PlanToBuy_Activity plan = Robolectric.buildActivity(PlanToBuy_Activity.class).setup().get();
		plan.findViewById(R.id.btn_change_selection).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The wheel is turned twice before cancelling, so the item last confirmed, not the last
		// one turned, must come back.
		turnWheel(dialog, 1);
		turnWheel(dialog, 2);
		dialog.findViewById(R.id.btn_no).performClick();
		// Both the button and the bottom period count keep the 5 periods confirmed before the
		// wheel opened.
		assertEquals("5期", text(plan, R.id.btn_change_selection));
		assertEquals("5期", text(plan, R.id.number_bottom_zhu_tv_qi));
	}

	@Test
	public void aPackagesPastedLongNumbersAreCapped() {
		PlanToBuy_Activity plan = Robolectric.buildActivity(PlanToBuy_Activity.class).setup().get();
		type(plan, R.id.text_plantobuy_bei, "12345678901");
		// An 11-digit paste falls back to each field's maximum, 50 for the multiple and 5 for the
		// random bets.
		assertEquals("50", text(plan, R.id.text_plantobuy_bei));
		type(plan, R.id.text_plantobuy_random_zhu, "12345678901");
		assertEquals("5", text(plan, R.id.text_plantobuy_random_zhu));
	}
}
