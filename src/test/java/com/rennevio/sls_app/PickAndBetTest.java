/*
 * Drives the number-lottery screens end to end under Robolectric against a GatewayServer started
 * for each test. Pickers are opened the way the hall opens them, balls are tapped in their grids,
 * and the bet list that AppDriver.next returns is checked for counts and money. Payments are then
 * checked against the bets and balances the gateway recorded. The app keeps its state in static
 * AppState fields shared with every test, so setUp empties the bet items, user, session and
 * lucky-number flag first. Background requests are waited for by idling the main looper through
 * await, not by fixed sleeps.
 */
package com.rennevio.sls_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.ui.BetActivity;
import com.rennevio.sls_app.ui.LoginActivity;
import com.rennevio.sls_app.ui.LuckNumberActivity;
import com.rennevio.sls_app.ui.Bet_DLT_Activity;
import com.rennevio.sls_app.ui.Bet_QLC_Activity;
import com.rennevio.sls_app.ui.Buy_DLT_Activit;
import com.rennevio.sls_app.ui.SelectNumberActivity;
import com.rennevio.sls_app.ui.Select_QlcActivity;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.view.LuckNumberDialog;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PickAndBetTest {
	/**
	 * A new gateway for each test, started in setUp and stopped in tearDown, so bets and balances
	 * are checked against this test's requests.
	 */
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
		// AppState fields are static, so a bet, login or session left by an earlier test would
		// otherwise change the counts and the pay path here.
		AppState.betItems.clear();
		AppState.currentUser = null;
		AppState.sessionKey = null;
		// Reset with the rest, since luckyNumbersGoToTheBetList opens a BetActivity from the
		// lucky-number screen.
		BetActivity.fromLuckNumbers = false;
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** Opens a picker the way the hall does: the lottery's current issue from the gateway, then the screen. */
	static <T extends Activity> T openPicker(String lotteryId, Class<T> picker) {
		// "0" is the success result; the test then reads LotteryHallFragment.issueList, and the
		// loop keeps the last issue of this lottery, where Pickers.currentIssue takes the first.
		assertEquals("0", AppState.requestIssueInfo(lotteryId, RuntimeEnvironment.getApplication()));
		for (Object issue : LotteryHallFragment.issueList) {
			if (((LotteryIssue) issue).getLotteryId().equals(lotteryId)) {
				AppState.currentIssue = (LotteryIssue) issue;
			}
		}
		// The same extra Pickers.open sets, so the picker is started as it is from the hall.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), picker).putExtra("isFromMain", true);
		T activity = Robolectric.buildActivity(picker, intent).setup().get();
		// setup() runs the activity up to resumed; idling afterwards lets posted work finish, so
		// the grids hold their balls before tap looks them up.
		AppDriver.idle(0);
		return activity;
	}

	/** Taps the balls of numbers in a number grid. */
	static void tap(Activity activity, int gridId, int... numbers) {
		// Balls are found by position, so number n must be child n - 1; this holds only while the
		// grid's first laid-out child is ball 1 (Pickers.tap finds balls by their text instead).
		GridView grid = (GridView) activity.findViewById(gridId);
		for (int number : numbers) {
			grid.getChildAt(number - 1).findViewById(R.id.btn_showNum).performClick();
			// Idled after every tap so the count and money views are updated before the next tap
			// or assertion.
			AppDriver.idle(0);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		AppDriver.idle(0);
	}

	/** Runs the main looper until a condition holds (background requests), at most 20 s. */
	static void await(BooleanSupplier condition) {
		// 200 rounds of 100 ms make the 20 s limit; the loop ends as soon as the condition holds,
		// and the assert after it fails the test if it never did.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			AppDriver.idle(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Pays for a bet list and waits until the payment has ended (the pay button works again). */
	static void pay(Activity list) {
		click(list, R.id.bet_bottom__btn_pay);
		// The button is enabled again after a success and after a refusal alike, so
		// ssqPayErrorsAreShown uses this helper for refused payments too.
		await(() -> list.findViewById(R.id.bet_bottom__btn_pay).isEnabled());
	}

	/**
	 * 双色球: 7 red and 2 blue make C(7,6) x 2 = 14 bets; 胆拖 2 胆 + 5 拖 + 1 blue make C(5,4) = 5;
	 * the bet list's rows can be added from the picker, removed and cleared.
	 */
	@Test
	public void ssqPickCountsBetsAndMoney() {
		// Lottery "5" opens the 双色球 picker: 7 red with 2 blue give C(7,6) = 7 times 2 = 14 bets,
		// at 2元 each 28元.
		SelectNumberActivity picker = openPicker("5", SelectNumberActivity.class);
		tap(picker, R.id.number_sv_center_gv_showRed, 1, 2, 3, 4, 5, 6, 7);
		tap(picker, R.id.number_sv_center_gv_showBlue, 1, 16);
		assertEquals("共14注", text(picker, R.id.number_bottom_zhu_tv_count));
		assertEquals("28元", text(picker, R.id.number_bottom_zhu_tv_money));

		// The play spinner opens a popup window rather than a dialog, hence clickInPopup; item2 is
		// 胆拖 and switching to it clears the pick, so the count drops to 0.
		click(picker, R.id.spinner1);
		clickInPopup(picker, R.id.select_spinner_item2);
		assertEquals("共0注", text(picker, R.id.number_bottom_zhu_tv_count));
		tap(picker, R.id.number_sv_center_gv_showRed, 1, 2);
		tap(picker, R.id.number_sv_center_showRed_dan, 2, 3, 4, 5, 6, 7);
		tap(picker, R.id.number_sv_center_gv_showBlue, 9);
		// 02 moved from 胆 to 拖: 1 胆 + 6 拖 = C(6,5) = 6
		assertEquals("共6注", text(picker, R.id.number_bottom_zhu_tv_count));
		// Tapping 02 in the first grid again takes it back from the other grid: 2 胆 (01 02), 5 拖
		// (03 to 07) and one blue give C(5,4) = 5 bets, 10元.
		tap(picker, R.id.number_sv_center_gv_showRed, 2);
		assertEquals("共5注", text(picker, R.id.number_bottom_zhu_tv_count));
		assertEquals("10元", text(picker, R.id.number_bottom_zhu_tv_money));
		click(picker, R.id.number_ll_bottom_btn_ok);
		// Texts 1 to 3 of the first row are the numbers with the 胆 in parentheses, the play name,
		// and count with money.
		BetActivity list = (BetActivity) AppDriver.next(picker);
		assertEquals(Arrays.asList("( 01 02 ) 03 04 05 06 07 09 ", "胆拖投注", "5注 10元"),
				AppDriver.texts(((ListView) list.findViewById(R.id.bet_lv_nums)).getChildAt(0)).subList(1, 4));

		// back to the picker for one more row (1 胆 + 5 拖: 1 bet), then remove the first row and clear the rest
		click(list, R.id.bet_rl_select_shou);
		assertEquals(null, AppDriver.next(list));
		// 1 胆 (01) with 5 拖 (02 to 06) is C(5,5) = 1 bet, so the list totals 5 + 1 = 6 bets, 12元.
		tap(picker, R.id.number_sv_center_gv_showRed, 1);
		tap(picker, R.id.number_sv_center_showRed_dan, 2, 3, 4, 5, 6);
		tap(picker, R.id.number_sv_center_gv_showBlue, 1);
		click(picker, R.id.number_ll_bottom_btn_ok);
		list = (BetActivity) AppDriver.next(picker);
		assertEquals("6注 12元", text(list, R.id.bet_bottom__tv_zhu) + " " + text(list, R.id.bet_bottom__tv_money));
		((ListView) list.findViewById(R.id.bet_lv_nums)).getChildAt(0).findViewById(R.id.bet_item_img).performClick();
		AppDriver.idle(0);
		assertEquals("1注 2元", text(list, R.id.bet_bottom__tv_zhu) + " " + text(list, R.id.bet_bottom__tv_money));
		click(list, R.id.bet_bottom__btn_clear);
		// Clearing asks first; the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(0);
		assertEquals("0注 0元", text(list, R.id.bet_bottom__tv_zhu) + " " + text(list, R.id.bet_bottom__tv_money));
		assertEquals(0, ((ListView) list.findViewById(R.id.bet_lv_nums)).getChildCount());
	}

	/**
	 * Popups are added straight to the window manager, outside the activity's view tree, so every
	 * window root is searched and the first one holding the id is clicked. It throws when no
	 * window holds the id, so a popup that never opened fails here rather than at a later assert.
	 */
	private static void clickInPopup(Activity activity, int id) {
		ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
		for (View root : windows.getViews()) {
			if (root.findViewById(id) != null) {
				root.findViewById(id).performClick();
				AppDriver.idle(0);
				return;
			}
		}
		throw new AssertionError("no popup view " + id);
	}

	/** Picks one 双色球 bet and opens the bet list with it. */
	static BetActivity ssqBetList() {
		// Six red and one blue make exactly one bet of 2元, which keeps the money checks of the pay
		// tests simple.
		SelectNumberActivity picker = openPicker("5", SelectNumberActivity.class);
		tap(picker, R.id.number_sv_center_gv_showRed, 1, 2, 3, 4, 5, 6);
		tap(picker, R.id.number_sv_center_gv_showBlue, 7);
		click(picker, R.id.number_ll_bottom_btn_ok);
		return (BetActivity) AppDriver.next(picker);
	}

	/** The totals follow the multiple and the issues; paying leaves the bet with the gateway and the money off the balance. */
	@Test
	public void ssqBetListPays() throws Exception {
		AppDriver.login(gateway, "ann", 100);
		BetActivity list = ssqBetList();
		((EditText) list.findViewById(R.id.bet_et_bei)).setText("3");
		((EditText) list.findViewById(R.id.bet_et_follow)).setText("2");
		// 1 bet × multiple 3 × 2 issues × 2元 = 12元.
		assertEquals("1注 3倍 2期 12元", String.join(" ", text(list, R.id.bet_bottom__tv_zhu), text(list, R.id.bet_bottom__tv_bei),
				text(list, R.id.bet_bottom__tv_qi), text(list, R.id.bet_bottom__tv_money)));
		((EditText) list.findViewById(R.id.bet_et_bei)).setText("80");
		// Entries above the limits are cut back: a multiple of 80 becomes 50 and 11 issues become
		// 10.
		assertEquals("50", ((EditText) list.findViewById(R.id.bet_et_bei)).getText().toString());
		((EditText) list.findViewById(R.id.bet_et_follow)).setText("11");
		assertEquals("10", ((EditText) list.findViewById(R.id.bet_et_follow)).getText().toString());
		((EditText) list.findViewById(R.id.bet_et_bei)).setText("3");
		((EditText) list.findViewById(R.id.bet_et_follow)).setText("2");

		pay(list);
		assertEquals("投注成功", ShadowToast.getTextOfLatestToast());
		// The recorded bet ends with count x multiple x issues, here 1x3x2, and the blue ball
		// follows the "-".
		assertEquals(Arrays.asList("5 " + AppState.currentIssue.getIssueName() + " 501 01 02 03 04 05 06-07 1x3x2"),
				gateway.betsOf("ann"));
		// The 12元 paid come off ann's 100: 88.
		assertEquals(88.0, gateway.account("ann").balance, 0.001);
		// A successful payment empties both AppState.betItems and the totals shown.
		assertTrue(AppState.betItems.isEmpty());
		assertEquals("0元", text(list, R.id.bet_bottom__tv_money));
	}

	/**
	 * What the gateway or the phone refuses is told and the list kept: no user, no money, a closed
	 * issue, a session replaced by a later login, no network.
	 */
	@Test
	public void ssqPayErrorsAreShown() throws Exception {
		BetActivity list = ssqBetList();
		click(list, R.id.bet_bottom__btn_pay);
		// With no user logged in, pay opens LoginActivity instead of sending the bet.
		assertEquals(LoginActivity.class, AppDriver.next(list).getClass());
		// bob's 1元 is less than the bet's 2元: the refusal is shown, the pay button works again and
		// the list is kept.
		AppDriver.login(gateway, "bob", 1);
		pay(list);
		assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		assertTrue(list.findViewById(R.id.bet_bottom__btn_pay).isEnabled());

		gateway.account("bob").balance = 100;
		// Renaming the current issue makes the gateway refuse it as ended; it is then set back to
		// the issue's first listed name.
		AppState.currentIssue.setIssueName("2000001");
		pay(list);
		assertEquals("该奖期已结束，请等下一期", ShadowToast.getTextOfLatestToast());
		AppState.currentIssue.setIssueName(AppState.currentIssue.getIssues().get(0));
		// A second login replaces bob's session on the gateway; putting the old key back makes the
		// next payment use a session the gateway no longer accepts, which logs the user out and
		// opens LoginActivity.
		String replaced = AppState.sessionKey;
		AppDriver.login(gateway, "bob", 100);
		AppState.sessionKey = replaced;
		pay(list);
		assertEquals("账号在另一设备登陆，请重新登陆", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, AppDriver.next(list).getClass());
		assertEquals(null, AppState.currentUser);
		AppDriver.login(gateway, "bob", 100);

		// With no active network the refusal comes before any request: the bet stays in
		// AppState.betItems, the gateway records nothing and bob's 100 are untouched.
		shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(list, R.id.bet_bottom__btn_pay);
		assertEquals("网络连接异常，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AppState.betItems.size());
		assertTrue(gateway.betsOf("bob").isEmpty());
		assertEquals(100.0, gateway.account("bob").balance, 0.001);
	}

	/**
	 * 七乐彩: its play rules; 8 numbers make C(8,7) = 8 bets; a refused payment leaves the list over
	 * the picker, a paid one is recorded.
	 */
	@Test
	public void qlcPickAndPay() throws Exception {
		AppDriver.login(gateway, "cat", 10);
		// Lottery "13" opens the 七乐彩 picker; its play info opens a screen whose text begins with
		// the rules.
		Select_QlcActivity picker = openPicker("13", Select_QlcActivity.class);
		click(picker, R.id.btn_playInfo_qlc);
		assertTrue(text(AppDriver.next(picker), R.id.number_sv_Play).startsWith("七乐彩玩法说明\n\n从01-30中选7个号码为1注"));
		tap(picker, R.id.number_sv_center_gv_showRed_qlc, 1, 2, 3, 4, 5, 6, 7, 8);
		// 8 numbers taken 7 at a time: C(8,7) = 8 bets, 16元.
		assertEquals("共8注", text(picker, R.id.number_bottom_zhu_tv_count));
		assertEquals("16元", text(picker, R.id.number_bottom_zhu_tv_money));
		click(picker, R.id.number_ll_bottom_btn_ok);
		Bet_QLC_Activity list = (Bet_QLC_Activity) AppDriver.next(picker);
		// cat's 10元 are less than 16元, so this payment is refused and the list stays open.
		pay(list);
		assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		gateway.account("cat").balance = 100;
		pay(list);
		assertEquals(Arrays.asList("13 " + AppState.currentIssue.getIssueName() + " 1301 01 02 03 04 05 06 07 08 8x1x1"),
				gateway.betsOf("cat"));
		// 100 - 16 = 84.
		assertEquals(84.0, gateway.account("cat").balance, 0.001);
		// Here 手选 finishes the list itself and starts nothing, which leaves the picker underneath.
		click(list, R.id.bet_rl_select_shou);
		assertTrue(list.isFinishing());
		assertEquals(null, AppDriver.next(list));
	}

	/** 大乐透: 6 front + 3 back make C(6,5) x C(3,2) = 18 bets; 胆拖 2 胆 + 4 拖 + 2 back make C(4,3) = 4; multiple up to 999. */
	@Test
	public void dltPickAndBetList() throws Exception {
		AppDriver.login(gateway, "dan", 100);
		// Lottery "39" opens the 大乐透 picker; 6 front and 3 back give C(6,5) = 6 times C(3,2) = 3,
		// 18 bets.
		Buy_DLT_Activit picker = openPicker("39", Buy_DLT_Activit.class);
		tap(picker, R.id.number_sv_center_gv_showRed, 1, 2, 3, 4, 5, 6);
		tap(picker, R.id.number_sv_center_gv_showBlue, 1, 2, 3);
		assertEquals("共18注", text(picker, R.id.number_bottom_zhu_tv_count));
		click(picker, R.id.spinner1);
		clickInPopup(picker, R.id.select_spinner_item2);
		// 胆 01 02 with 拖 03 to 06 and back 11 12: C(4,3) = 4 times C(2,2) = 1, 4 bets, 8元.
		tap(picker, R.id.number_sv_center_gv_showRed, 1, 2);
		tap(picker, R.id.number_sv_center_showRed_dan, 3, 4, 5, 6);
		tap(picker, R.id.number_sv_center_gv_showBlue, 11, 12);
		assertEquals("共4注", text(picker, R.id.number_bottom_zhu_tv_count));
		assertEquals("8元", text(picker, R.id.number_bottom_zhu_tv_money));
		click(picker, R.id.number_ll_bottom_btn_ok);
		Bet_DLT_Activity list = (Bet_DLT_Activity) AppDriver.next(picker);
		assertEquals("胆拖投注", AppDriver.texts(((ListView) list.findViewById(R.id.bet_lv_nums)).getChildAt(0)).get(2));
		((EditText) list.findViewById(R.id.bet_et_bei)).setText("1000");
		// A multiple of 1000 is cut to 999: 4 × 999 × 1 issue × 2元 = 7992元.
		assertEquals("4注 999倍 1期 7992元", String.join(" ", text(list, R.id.bet_bottom__tv_zhu), text(list, R.id.bet_bottom__tv_bei),
				text(list, R.id.bet_bottom__tv_qi), text(list, R.id.bet_bottom__tv_money)));
		((EditText) list.findViewById(R.id.bet_et_bei)).setText("2");
		// At multiple 2 this costs 4 × 2 × 2元 = 16元, leaving 84.
		pay(list);
		assertEquals(Arrays.asList("39 " + AppState.currentIssue.getIssueName() + " 3903 (01 02) 03 04 05 06-11 12 4x2x1"),
				gateway.betsOf("dan"));
		assertEquals(84.0, gateway.account("dan").balance, 0.001);
	}

	/** Drags a wheel up by some items (of the five it shows). */
	static void turn(View wheel, int items) {
		// One item is a fifth of the wheel's height since it shows five; dragging up from the
		// centre by items + 0.5 item heights passes the wanted number of items with half an item
		// to spare, so the wheel settles that many steps on.
		float item = wheel.getHeight() / 5f, x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y - (items + 0.5f) * item, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y - (items + 0.5f) * item, 0));
	}

	/**
	 * The screen waits for the user; a birthday picked on the wheels gives 5 rows of 双色球 numbers;
	 * "去投注" opens the bet list with them, leaving it drops them, "关闭" clears them.
	 */
	@Test
	public void luckyNumbersGoToTheBetList() {
		LuckNumberActivity luck = Robolectric.buildActivity(LuckNumberActivity.class).setup().get();
		// After 5 s have passed the screen has still started nothing by itself.
		AppDriver.passTime(5000);
		assertEquals(null, AppDriver.next(luck));
		click(luck, R.id.select_birthday);
		Dialog dates = ShadowDialog.getLatestDialog();
		// From where the wheels start, one month and two days on give the birthday asserted below.
		turn(dates.findViewById(R.id.month_wheel), 1);
		turn(dates.findViewById(R.id.day_wheel), 2);
		dates.findViewById(R.id.funds_btn_ok).performClick();
		// The numbers are made in the background, so the looper is idled until the latest dialog
		// is the LuckNumberDialog.
		await(() -> ShadowDialog.getLatestDialog() instanceof LuckNumberDialog);
		assertEquals("生日：1990年2月3日", text(luck, R.id.select_birthday));
		Dialog numbers = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) numbers.findViewById(R.id.luck_number_listView);
		assertEquals(5, rows.getAdapter().getCount());
		// Each row is six two-digit red numbers, then "-" and one two-digit blue.
		assertTrue(((String) rows.getAdapter().getItem(4)).matches("(\\d\\d ){5}\\d\\d-\\d\\d"));
		numbers.findViewById(R.id.btn_toBet).performClick();
		BetActivity list = (BetActivity) AppDriver.next(luck);
		// Five rows of single bets: 5注 10元.
		assertEquals("5注 10元", text(list, R.id.bet_bottom__tv_zhu) + " " + text(list, R.id.bet_bottom__tv_money));
		// Back finishes the list and drops the lucky bets from AppState.betItems.
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(list.isFinishing());
		assertTrue(AppState.betItems.isEmpty());

		// The date dialog object is still held; confirming it again shows a new numbers dialog,
		// whose 关闭 empties AppState.luckNumbers.
		dates.findViewById(R.id.funds_btn_ok).performClick();
		await(() -> ShadowDialog.getLatestDialog() != numbers);
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		assertTrue(AppState.luckNumbers.isEmpty());
	}
}
