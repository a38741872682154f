/*
 * Robolectric tests that drive the three fast-lottery pickers (Select_11X5Activity,
 * Select_22x5Activity, Select_SSCActivity) through taps, play menus and shakes, follow them into
 * their bet lists, and pay against an in-process GatewayServer. Each test gets a fresh gateway.
 * setUp empties the static AppState, App.activityList and NumberAdapter.selected, because
 * otherwise the picks, bets and user of one test would reach the next. open always fetches issue
 * data through issueOf first, so AppState.currentIssue is already set when the picker is created.
 * The timing tests sleep in real time because the gateway computes issue times from
 * System.currentTimeMillis.
 */
package com.rennevio.sls_app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.AppDriver;
import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.ui.adapter.NumberAdapter;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** 11选5, 22选5 and 时时彩: pickers, bet lists, paying and the issue countdown. */
@RunWith(RobolectricTestRunner.class)
public class FastLotteryTest {
	/**
	 * A new gateway per test, so the accounts, bets and issue periods one test sets up are gone in
	 * the next.
	 */
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
		AppState.betItems.clear();
		AppState.totalAmount = 0;
		AppState.currentUser = null;
		App.activityList.clear();
		NumberAdapter.selected.clear();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** Sets the current issue from the stand-in the way the hall does, then opens the picker. */
	private <T extends Activity> ActivityController<T> open(Class<T> type, String lotteryId) {
		issueOf(lotteryId);
		// setup() runs create, start, postCreate, resume and visible, so the controller returned
		// holds a picker that is already on screen and can be tapped.
		return Robolectric.buildActivity(type).setup();
	}

	private static LotteryIssue issueOf(String lotteryId) {
		// requestIssueInfo must answer "0", the gateway's success code; any other code fails the
		// test here rather than later as a missing issue.
		assertEquals("0", AppState.requestIssueInfo(lotteryId, RuntimeEnvironment.getApplication()));
		// Every issue whose lotteryId matches overwrites currentIssue, so the last match wins.
		// With no match the field keeps whatever it held before, which setUp does not clear.
		for (Object issue : LotteryHallFragment.issueList) {
			if (((LotteryIssue) issue).getLotteryId().equals(lotteryId)) {
				AppState.currentIssue = (LotteryIssue) issue;
			}
		}
		return AppState.currentIssue;
	}

	private static void tap(Activity activity, int gridId, int... positions) {
		GridView grid = (GridView) activity.findViewById(gridId);
		for (int position : positions) {
			// Each tap builds the item's view from the adapter and passes the position as the row
			// id too, so the grid's item listener gets what a real tap would give. Positions are
			// 0-based: position 0 is the first number shown.
			grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		AppDriver.idle(0);
	}

	private static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/**
	 * The four footer fields are joined as bets, multiple, issues and money, so "10注1倍1期20元" reads
	 * 10 bets, multiple 1, 1 issue, 20 yuan.
	 */
	private static String totals(Activity bet) {
		return text(bet, R.id.bet_bottom__tv_zhu) + text(bet, R.id.bet_bottom__tv_bei) + text(bet, R.id.bet_bottom__tv_qi)
				+ text(bet, R.id.bet_bottom__tv_money);
	}

	private static void shake(Activity activity) throws InterruptedException {
		ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
		// Fails at once if the activity is not registered with the sensor manager (for example
		// after a pause and resume), instead of later as a wrong count.
		assertTrue(sensors.hasListener((android.hardware.SensorEventListener) activity));
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Sends two accelerometer readings 800 ms of real time apart, with x jumping from 0 to 100
		// on the second; the shadow sensor manager delivers both to the activity's listener.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { 0, 0, 0 }).build());
		Thread.sleep(800);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { 100, 0, 0 }).build());
	}

	@Test
	public void picking11x5CountsEachPlayAndTheBetListShowsTheRow() {
		Select_11X5Activity select = open(Select_11X5Activity.class, "62").get();
		// Four numbers in the default play 普通-任二 give C(4,2) = 6 bets at 2 yuan each, 12 yuan.
		tap(select, R.id.number_sv_center_gv_showOne, 0, 1, 2, 3);
		assertEquals("6注12元", text(select, R.id.number_bottom_zhu_tv_count) + text(select, R.id.number_bottom_zhu_tv_money));
		click(select, R.id.spinner_model);
		select.dropdownPopup.getContentView().findViewById(R.id.btn9).performClick();
		assertEquals("普通-直选二", text(select, R.id.spinner_model));
		tap(select, R.id.number_sv_center_gv_showOne, 0, 1);
		// 直选二 pairs one number from each row and never the same one: rows {01,02} and {02,03} give
		// 01-02, 01-03 and 02-03, so 3 bets (02-02 is left out).
		tap(select, R.id.number_sv_center_gv_showTwo, 1, 2);
		assertEquals("3注", text(select, R.id.number_bottom_zhu_tv_count));
		click(select, R.id.spinner_model);
		select.dropdownPopup.getContentView().findViewById(R.id.btn18).performClick();
		// The dan-tuo play of 任选七 takes at most 6 dan, one fewer than 7, so the seventh tap (on
		// 07) is refused with the toast.
		tap(select, R.id.number_sv_center_gv_showOne, 0, 1, 2, 3, 4, 5, 6);
		assertEquals("最多只能选6个", ShadowToast.getTextOfLatestToast());
		// As the row below shows, tapping 01 in the tuo grid moves it out of the dan. That leaves
		// 5 dan (02 to 06) and 5 tuo, which need 2 more from the tuo: C(5,2) = 10 bets, 20 yuan.
		tap(select, R.id.number_sv_center_gv_showTwo, 7, 8, 9, 10, 0);
		assertEquals("10注20元", text(select, R.id.number_bottom_zhu_tv_count) + text(select, R.id.number_bottom_zhu_tv_money));
		click(select, R.id.number_ll_bottom_btn_ok);
		Activity bet = AppDriver.next(select);
		assertEquals(Bet_11x5Activity.class, bet.getClass());
		assertEquals("[×, (02, 03, 04, 05, 06) 01, 08, 09, 10, 11, 胆拖--任选七, 10注 20元]",
				AppDriver.texts(((ListView) bet.findViewById(R.id.bet_lv_nums)).getAdapter().getView(0, null, null)).toString());
		assertEquals("10注1倍1期20元", totals(bet));
	}

	@Test
	public void shakeFillsThe11x5PickAgainAfterTheScreenCameBack() throws Exception {
		ActivityController<Select_11X5Activity> controller = open(Select_11X5Activity.class, "62");
		// Taking the controller through pause, stop, restart, start and resume checks that the
		// shake listener is registered again when the screen comes back.
		controller.pause().stop().restart().start().resume();
		shake(controller.get());
		// A shake fills a random pick worth exactly one bet.
		assertEquals("1注", text(controller.get(), R.id.number_bottom_zhu_tv_count));
	}

	@Test
	public void betListLimitsMultipleAndIssuesRemovesRowsAndGoesBackToPick() {
		ActivityController<Select_11X5Activity> controller = open(Select_11X5Activity.class, "70");
		Select_11X5Activity select = controller.get();
		tap(select, R.id.number_sv_center_gv_showOne, 0, 1, 2);
		click(select, R.id.number_ll_bottom_btn_ok);
		Activity bet = AppDriver.next(select);
		// A multiple over 999 is refused with a toast, and so are more than 10 issues.
		type(bet, R.id.bet_et_bei, "1200");
		assertEquals("最大倍数为999", ShadowToast.getTextOfLatestToast());
		type(bet, R.id.bet_et_follow, "20");
		assertEquals("最多可追10期", ShadowToast.getTextOfLatestToast());
		// a pasted number too long for an int is capped too
		type(bet, R.id.bet_et_bei, "12345678901");
		type(bet, R.id.bet_et_follow, "12345678901");
		// Both over-long values end at their caps: 3 bets × 2 yuan × 999 × 10 issues = 59940 yuan.
		assertEquals("3注999倍10期59940元", totals(bet));
		// A multiple of 0 becomes 1 and "05" counts as 5 issues, so 3 × 2 × 1 × 5 = 30 yuan.
		type(bet, R.id.bet_et_bei, "0");
		type(bet, R.id.bet_et_follow, "05");
		assertEquals("3注1倍5期30元", totals(bet));
		click(bet, R.id.bet_rl_select_shou);
		Intent back = shadowOf(bet).getNextStartedActivity();
		// The bet list sends the picker an intent whose bundle carries type 7002; the test checks
		// only that value.
		assertEquals(7002, back.getBundleExtra("11X5Bundle").getInt("type"));
		((ListView) bet.findViewById(R.id.bet_lv_nums)).getAdapter().getView(0, null, null)
				.findViewById(R.id.bet_item_img).performClick();
		// Removing the only row zeroes the bets and the money but keeps the multiple and the
		// issues typed.
		assertEquals("0注1倍5期0元", totals(bet));
		click(bet, R.id.bet_rl_select_shou);
		// Giving the paused picker the new intent stands for the return to that same picker
		// instance; OK then opens a new bet list.
		controller.pause().newIntent(shadowOf(bet).getNextStartedActivity()).resume();
		click(select, R.id.number_ll_bottom_btn_ok);
		assertEquals(Bet_11x5Activity.class, AppDriver.next(select).getClass());
	}

	@Test
	public void picking22x5CountsThePlaysAndCapsTheMoney() throws Exception {
		Select_22x5Activity select = open(Select_22x5Activity.class, "69").get();
		tap(select, R.id.number_sv_center_gv_22x5gridView, 0, 1, 2, 3, 4, 5);
		// Six numbers out of 22 give C(6,5) = 6 bets.
		assertEquals("6注", text(select, R.id.number_bottom_zhu_tv_22x5count));
		tap(select, R.id.number_sv_center_gv_22x5gridView, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18);
		// Eighteen numbers give C(18,5) = 8568 bets, 17136 yuan. A nineteenth would give C(19,5) =
		// 11628 bets, 23256 yuan, which is over 20000, so that tap is refused with the toast and
		// the count stays at 18 numbers.
		assertEquals("最高金额不能超过20000", ShadowToast.getTextOfLatestToast());
		assertEquals("8568注17136元", text(select, R.id.number_bottom_zhu_tv_22x5count)
				+ text(select, R.id.number_bottom_zhu_tv_22x5money));
		click(select, R.id.spinner);
		click(select, R.id.select_spinner_item3);
		// In the play of select_spinner_item3, 4 numbers count 4 bets and a shake picks 3 numbers
		// for 1 bet, matching C(4,3) = 4 and C(3,3) = 1.
		tap(select, R.id.number_sv_center_gv_22x5gridView, 0, 1, 2, 3);
		assertEquals("4注8元", text(select, R.id.number_bottom_zhu_tv_22x5count)
				+ text(select, R.id.number_bottom_zhu_tv_22x5money));
		shake(select);
		assertEquals(3, NumberAdapter.selected.size());
		assertEquals("1注", text(select, R.id.number_bottom_zhu_tv_22x5count));
	}

	@Test
	public void sscModesCountTheirBets() {
		ActivityController<Select_SSCActivity> controller = open(Select_SSCActivity.class, "28");
		Select_SSCActivity select = controller.get();
		// In the default mode each digit is one bet: 3 digits give 3 bets, 6 yuan.
		tap(select, R.id.number_sv_center_gv_showOne, 0, 5, 9);
		assertEquals("3注6元", text(select, R.id.number_bottom_zhu_tv_count) + text(select, R.id.number_bottom_zhu_tv_money));
		click(select, R.id.spinner1);
		select.popupWindow.getContentView().findViewById(R.id.btn5).performClick();
		tap(select, R.id.number_sv_center_gv_showOne, 1, 2, 3);
		assertEquals("6注", text(select, R.id.number_bottom_zhu_tv_count));
		click(select, R.id.spinner1);
		select.popupWindow.getContentView().findViewById(R.id.btn9).performClick();
		// Each 大小单双 grid lists 大, 小, 单, 双 in that order, so positions 0 and 2 pick 大单 and 1 and 3
		// pick 小双; 2 × 2 = 4 bets, 8 yuan.
		tap(select, R.id.number_sv_dxds, 0, 2);
		tap(select, R.id.number_sv_dxds2, 1, 3);
		assertEquals("4注8元", text(select, R.id.number_bottom_zhu_tv_count) + text(select, R.id.number_bottom_zhu_tv_money));
		click(select, R.id.number_ll_bottom_btn_ok);
		Activity bet = AppDriver.next(select);
		assertEquals("[×, 大单,小双, 大小单双, 4注 8元]",
				AppDriver.texts(((ListView) bet.findViewById(R.id.bet_lv_nums)).getAdapter().getView(0, null, null)).toString());
		// Emptying betItems before going back shows that the picker's own picks, not the bet list,
		// let OK open a bet list again.
		AppState.betItems.clear();
		click(bet, R.id.bet_rl_select_shou);
		controller.pause().newIntent(shadowOf(bet).getNextStartedActivity()).resume();
		click(select, R.id.number_ll_bottom_btn_ok);
		assertEquals(Bet_SSCActivity.class, AppDriver.next(select).getClass());
	}

	@Test
	public void payingSendsTheListAndTheStandInTakesTheMoney() throws Exception {
		// The user starts with 100 yuan; 6 bets × 2 yuan × multiple 2 = 24 yuan, which leaves 76
		// on the gateway's account.
		AppDriver.login(gateway, "pay22x5", 100);
		Select_22x5Activity select = open(Select_22x5Activity.class, "69").get();
		tap(select, R.id.number_sv_center_gv_22x5gridView, 0, 1, 2, 3, 4, 5);
		click(select, R.id.number_ll_bottom_btn_22x5ok);
		Activity bet = AppDriver.next(select);
		type(bet, R.id.bet_et_bei, "2");
		assertEquals("6注2倍1期24元", totals(bet));
		click(bet, R.id.bet_bottom__btn_pay);
		AppDriver.idle(1500);
		assertEquals("投注成功", ShadowToast.getTextOfLatestToast());
		assertEquals(76.0, gateway.account("pay22x5").balance, 0.001);
		// After a successful payment the rows are emptied while the multiple stays at 2.
		assertEquals("0注2倍1期0元", totals(bet));
	}

	@Test
	public void payingWithoutMoneyOrUserIsRefused() throws Exception {
		Select_SSCActivity select = open(Select_SSCActivity.class, "28").get();
		tap(select, R.id.number_sv_center_gv_showOne, 1, 2);
		click(select, R.id.number_ll_bottom_btn_ok);
		Activity bet = AppDriver.next(select);
		click(bet, R.id.bet_bottom__btn_pay);
		// With no user logged in, paying opens LoginActivity instead of sending the bet.
		assertEquals(LoginActivity.class.getName(), shadowOf(bet).getNextStartedActivity().getComponent().getClassName());
		AppDriver.login(gateway, "poorssc", 3);
		// Two digits cost 2 bets × 2 yuan = 4 yuan, more than the 3 yuan balance, so the gateway
		// refuses with -3001 and the balance and the one-row list stay as they were.
		click(bet, R.id.bet_bottom__btn_pay);
		AppDriver.idle(1500);
		assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		assertEquals(3.0, gateway.account("poorssc").balance, 0.001);
		assertEquals(1, AppState.betItems.size());
		// Back on the bet list asks first; the positive button empties the list and also finishes
		// the picker beneath it.
		bet.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(0);
		assertTrue(AppState.betItems.isEmpty());
		assertTrue(select.isFinishing());
	}

	/** Waits (real time) until a moment has passed, then lets the clocks tick. */
	private static void tickAfter(long time) throws InterruptedException {
		// Sleeps in real time until the given moment has passed, plus 100 ms of margin, because
		// the gateway's issues follow System.currentTimeMillis; a moment already past costs only
		// the margin.
		Thread.sleep(Math.max(0, time - System.currentTimeMillis()) + 100);
		AppDriver.passTime(1000);
		AppDriver.idle(800);
	}

	@Test
	public void sscCountdownClosesBettingAndTheRefreshBringsTheNextIssue() throws Exception {
		open(Select_SSCActivity.class, "28").get().finish();
		// Issues of lottery 28 now close every 6000 ms, and betting ends 3000 ms before each
		// close, so the test runs in seconds of real time.
		gateway.setPeriod("28", 6000, 3000);
		Select_SSCActivity select = open(Select_SSCActivity.class, "28").get();
		LotteryIssue first = AppState.currentIssue;
		tap(select, R.id.number_sv_center_gv_showOne, 3);
		// After the end time the issue is closed for betting but not yet drawn: the countdown
		// announces it, and OK is refused without starting a bet list.
		tickAfter(first.getEndTime());
		assertEquals(first.getIssueName() + "期已截止", ShadowToast.getTextOfLatestToast());
		click(select, R.id.number_ll_bottom_btn_ok);
		assertEquals(first.getIssueName() + "期已截止，不能进行投注", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());
		AppDriver.passTime(1000);
		AppDriver.idle(500);
		// A further tick starts the refresh, during which AppState.dataReady is false.
		assertFalse(AppState.dataReady);
		tickAfter(first.getCloseTime());
		// After the close time the current issue is the second name in the first issue's list, the
		// one that followed it.
		assertEquals(first.getIssues().get(1), AppState.currentIssue.getIssueName());
		click(select, R.id.number_ll_bottom_btn_ok);
		assertEquals(Bet_SSCActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void the11x5RefreshKeepsItsOwnLottery() throws Exception {
		// With 1000 ms issues whose betting ends 500 ms before close, sleeping past the close time
		// makes the fetched issue stale before the picker is built.
		gateway.setPeriod("62", 1000, 500);
		LotteryIssue first = issueOf("62");
		Thread.sleep(Math.max(0, first.getCloseTime() - System.currentTimeMillis()) + 100);
		Robolectric.buildActivity(Select_11X5Activity.class).setup();
		AppDriver.idle(800);
		// The refresh run by the new picker must load lottery 62 again, now with another issue
		// name.
		assertEquals("62", AppState.currentIssue.getLotteryId());
		assertFalse(first.getIssueName().equals(AppState.currentIssue.getIssueName()));
	}

	/** Back on a picker with a number picked asks first; the picker stays while the question shows. */
	@Test
	public void backWithAPickAsksAndKeepsThePicker() {
		Object[][] pickers = { { Select_11X5Activity.class, "62", R.id.number_sv_center_gv_showOne },
				{ Select_22x5Activity.class, "69", R.id.number_sv_center_gv_22x5gridView },
				{ Select_SSCActivity.class, "28", R.id.number_sv_center_gv_showOne } };
		for (Object[] picker : pickers) {
			// The row's class is cast unchecked, so the array may hold only activity classes.
			Activity select = open((Class<? extends Activity>) picker[0], (String) picker[1]).get();
			tap(select, (Integer) picker[2], 0);
			AppDriver.pressBack(select);
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			assertFalse(select.isFinishing());
			// Dismissing stops a dialog left showing by one picker from passing the next picker's
			// check.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
	}

	/** Pickers and bet lists that were opened and closed leave the betting flow's list of screens. */
	@Test
	public void closedScreensLeaveTheFlowList() {
		open(Select_11X5Activity.class, "62").pause().stop().destroy();
		open(Select_22x5Activity.class, "69").pause().stop().destroy();
		ActivityController<Select_SSCActivity> controller = open(Select_SSCActivity.class, "28");
		tap(controller.get(), R.id.number_sv_center_gv_showOne, 1);
		click(controller.get(), R.id.number_ll_bottom_btn_ok);
		// The bet list is built from the intent the picker started, so it is created as the picker
		// would open it, and it is destroyed before the picker.
		Robolectric.buildActivity(Bet_SSCActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().pause().stop()
				.destroy();
		controller.pause().stop().destroy();
		// The list's text is the failure message, to show which screens stayed.
		assertTrue(App.activityList.toString(), App.activityList.isEmpty());
	}

	/** Choosing the 11选5 play in use again empties the rows, and the count with them. */
	@Test
	public void choosingThe11x5PlayInUseAgainEmptiesTheCountWithTheRows() {
		Select_11X5Activity select = open(Select_11X5Activity.class, "62").get();
		tap(select, R.id.number_sv_center_gv_showOne, 0, 1, 2, 3);
		// 普通-任二 is the play a new 11选5 picker starts with; choosing it again through btn1 clears
		// the picks.
		assertEquals("普通-任二", text(select, R.id.spinner_model));
		click(select, R.id.spinner_model);
		select.dropdownPopup.getContentView().findViewById(R.id.btn1).performClick();
		assertEquals("0注0元", text(select, R.id.number_bottom_zhu_tv_count) + text(select, R.id.number_bottom_zhu_tv_money));
		click(select, R.id.number_ll_bottom_btn_ok);
		assertEquals("请至少选择一注", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());
	}
}
