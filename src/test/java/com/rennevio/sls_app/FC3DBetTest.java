/*
 * Exercises the 福彩3D and 排列三 picker and bet list, plus shared behaviour of the 快三 and PL5/QXC
 * screens, against a local GatewayServer. Pickers opens a picker on an issue of the given lottery.
 * Taps on its number grids are checked through the bet count and money in the picker's bottom bar.
 * The bet list is either reached from the picker or built from AppState.betItems directly. Paying
 * is checked through the gateway's balances and toasts. The caps on multiple and follow periods,
 * the login check, back-press prompts and the flow's list of open screens are covered too.
 */
package com.rennevio.sls_app;

import static com.rennevio.sls_app.Pickers.click;
import static com.rennevio.sls_app.Pickers.tap;
import static com.rennevio.sls_app.Pickers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.fastthree.SelectNumberActivityFastThree;
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.BetActivityFC3D;
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.SelectNumberActivityFC3D;
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.SelectNumberActivityPL5_QXC;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.ui.BetActivity;
import com.rennevio.sls_app.ui.LoginActivity;
import com.rennevio.sls_app.utils.App;
import com.rennevio.sls_app.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** B4 福彩3D / 排列三: picker, bet list, paying. */
@RunWith(RobolectricTestRunner.class)
public class FC3DBetTest {
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
		// Runs before every test, after the gateway is up.
		Pickers.reset();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	@Test
	public void aDirectPickIsListedAndPaid() throws Exception {
		AppDriver.login(gateway, "fc3d", 100);
		SelectNumberActivityFC3D picker = Pickers.open(SelectNumberActivityFC3D.class, "6");
		// One hundreds digit, two tens and one ones: 1 × 2 × 1 = 2 bets, at 2 yuan each 4 yuan.
		tap(picker, R.id.number_sv_center_gv_showBai, "1");
		tap(picker, R.id.number_sv_center_gv_showShi, "2", "3");
		tap(picker, R.id.number_sv_center_gv_showGe, "4");
		assertEquals("共2注", text(picker, R.id.number_bottom_zhu_tv_count));
		assertEquals("4元", text(picker, R.id.number_bottom_zhu_tv_money));

		click(picker, R.id.number_ll_bottom_btn_ok);
		Activity bet = AppDriver.next(picker);
		assertEquals(Arrays.asList("×", "1 , 2 3 , 4", "直选", "2注4元"), rowTexts(bet));
		((EditText) bet.findViewById(R.id.bet_et_bei)).setText("3");
		// 2 bets × 2 yuan × multiple 3 = 12.
		assertEquals("12元", text(bet, R.id.bet_bottom__tv_money));
		click(bet, R.id.bet_bottom__btn_pay);
		AppDriver.idle(1500);
		assertEquals("投注成功", ShadowToast.getTextOfLatestToast());
		// 100 - 12 = 88; after a paid order the list shows no bets.
		assertEquals(88, gateway.account("fc3d").balance, 0.001);
		assertEquals("共0注", text(bet, R.id.bet_bottom__tv_zhu));
	}

	@Test
	public void eachPlayCountsItsBets() {
		SelectNumberActivityFC3D picker = Pickers.open(SelectNumberActivityFC3D.class, "6");
		// Each play starts on an empty grid; otherwise the repeated taps on the hundreds grid
		// below would unpick numbers.
		play(picker, R.id.select_spinner_item2, R.id.number_sv_center_gv_showBai, "1"); // 组三单式: 重 1
		// With the repeated digit 1 and the single digit 2, one 组三 ticket exists.
		assertCount(picker, 1, R.id.number_sv_center_gv_showShi, "2"); // 单 2
		play(picker, R.id.select_spinner_item5, R.id.number_sv_center_gv_showBai, "1"); // 组六单式
		// 组六单式 needs three numbers, so two give 0 bets and a third gives 1.
		assertCount(picker, 0, R.id.number_sv_center_gv_showShi, "2");
		assertCount(picker, 1, R.id.number_sv_center_gv_showGe, "3");
		play(picker, R.id.select_spinner_item3, R.id.number_sv_center_gv_showBai, "1"); // 组三复式
		// Three numbers in 组三复式 give 3 × 2 = 6 bets: each number may be the pair, with either of
		// the others as the single.
		assertCount(picker, 6, R.id.number_sv_center_gv_showBai, "2", "3");
		play(picker, R.id.select_spinner_item4, R.id.number_sv_center_gv_showBai, "1"); // 组六复式
		// Four numbers in 组六复式 give C(4,3) = 4 bets.
		assertCount(picker, 4, R.id.number_sv_center_gv_showBai, "2", "3", "4");
		play(picker, R.id.select_spinner_item7, R.id.number_sv_center_gv_zhixuanhezhi, "1"); // 直选和值
		// Sum 1 as a direct pick is 001, 010 or 100: 3 bets.
		assertCount(picker, 3);
		play(picker, R.id.select_spinner_item6, R.id.number_sv_center_gv_hezhi3, "2"); // 组三和值
		// Sum 2 as 组三 is 002 or 011: 2 bets; as 组六, sum 6 is 015, 024 or 123: 3 bets.
		assertCount(picker, 2);
		play(picker, R.id.select_spinner_item8, R.id.number_sv_center_gv_hezhi6, "6"); // 组六和值
		assertCount(picker, 3);
	}

	@Test
	public void pl3SumsAndSingleTicketsCountLikeThe3DOnes() {
		SelectNumberActivityFC3D picker = Pickers.open(SelectNumberActivityFC3D.class, "63");
		assertEquals("排列三", text(picker, R.id.select_titleName));
		play(picker, R.id.select_spinner_item6, R.id.number_sv_center_gv_hezhi3, "2"); // 6309
		// Only the sum tapped is picked on the 排列三 grid, and its bets count as on the 3D picker.
		assertEquals(Arrays.asList("2"), Pickers.picked(picker, R.id.number_sv_center_gv_hezhi3));
		assertCount(picker, 2);
		play(picker, R.id.select_spinner_item8, R.id.number_sv_center_gv_hezhi6, "6"); // 6310
		assertCount(picker, 3);
		play(picker, R.id.select_spinner_item5, R.id.number_sv_center_gv_showBai, "1"); // 6302 组六单式
		assertCount(picker, 0, R.id.number_sv_center_gv_showShi, "2");
		assertCount(picker, 1, R.id.number_sv_center_gv_showGe, "3");
	}

	@Test
	public void theListKeepsItsTotalsWithinTheLimits() {
		Pickers.currentIssue("6");
		// Two bets of one ticket each, built directly, so the list opens without a picker.
		AppState.betItems.add(BetActivity.betItem("112", 602, 1));
		AppState.betItems.add(BetActivity.betItem("123", 602, 1));
		BetActivityFC3D bet = Robolectric.buildActivity(BetActivityFC3D.class).setup().get();
		assertEquals(Arrays.asList("×", "1 1 2", "组三单式", "1注2元", "×", "1 2 3", "组六单式", "1注2元"), rowTexts(bet));

		((EditText) bet.findViewById(R.id.bet_et_bei)).setText("75");
		assertEquals("最大倍数为50", ShadowToast.getTextOfLatestToast());
		((EditText) bet.findViewById(R.id.bet_et_follow)).setText("20");
		assertEquals("最多可追10期", ShadowToast.getTextOfLatestToast());
		// Over-limit entries fall back to 50 and 10: 2 bets × 2 yuan × 50 × 10 periods = 2000.
		assertEquals(Arrays.asList("共2注", "50倍", "10期", "2000元"), AppDriver.texts(
				(android.view.View) bet.findViewById(R.id.bet_bottom__tv_zhu).getParent()));

		// Removing one row halves the money to 1000; the clear button then asks for confirmation
		// first.
		click(bet, R.id.bet_item_img);
		assertEquals("1000元", text(bet, R.id.bet_bottom__tv_money));
		click(bet, R.id.bet_bottom__btn_clear);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(0);
		assertTrue(AppState.betItems.isEmpty());
		assertEquals("0元", text(bet, R.id.bet_bottom__tv_money));
	}

	@Test
	public void payingNeedsALoginAndEnoughMoney() throws Exception {
		Pickers.currentIssue("6");
		AppState.betItems.add(BetActivity.betItem("1,2,3", 601, 1));
		BetActivityFC3D bet = Robolectric.buildActivity(BetActivityFC3D.class).setup().get();
		click(bet, R.id.bet_bottom__btn_pay);
		// Without a login, paying opens the login screen instead of sending the order.
		assertEquals(LoginActivity.class.getName(), shadowOf(bet).getNextStartedActivity().getComponent().getClassName());

		AppDriver.login(gateway, "poor", 1);
		click(bet, R.id.bet_bottom__btn_pay);
		AppDriver.idle(1500);
		// A 2-yuan bet against a balance of 1 is refused; the bet stays in the list and the
		// balance is untouched.
		assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AppState.betItems.size());
		assertEquals(1, gateway.account("poor").balance, 0.001);
	}

	@Test
	public void pickersOpenWithoutACurrentIssue() {
		AppState.currentIssue = null;
		Intent intent = new Intent().putExtra("isFromMain", true);
		Robolectric.buildActivity(SelectNumberActivityFC3D.class, intent).setup();
		// The 3D picker, opened from main with no issue, warns at once; the 快三 picker adds a
		// second toast.
		assertEquals("网络连接异常，获得数据失败！", ShadowToast.getTextOfLatestToast());
		Robolectric.buildActivity(SelectNumberActivityFastThree.class, intent).setup();
		assertEquals(2, ShadowToast.shownToastCount());
	}

	/** Pickers and bet lists that were closed leave the betting flow's list of screens. */
	@Test
	public void closedScreensLeaveTheFlowList() {
		Pickers.currentIssue("6");
		for (Class<? extends Activity> type : Arrays.asList(SelectNumberActivityFC3D.class, SelectNumberActivityPL5_QXC.class,
				SelectNumberActivityFastThree.class, BetActivityFC3D.class)) {
			// Each screen is taken through its full lifecycle to destroy; afterwards it must be
			// gone from App.activityList.
			Activity screen = Robolectric.buildActivity(type).setup().pause().stop().destroy().get();
			assertFalse(App.activityList.contains(screen));
		}
	}

	/** Switches the play and taps the first numbers. */
	private static void play(Activity picker, int item, int gridId, String... numbers) {
		// spinner1 opens the play list; the item then chooses the play before the numbers are
		// tapped.
		click(picker, R.id.spinner1);
		click(picker, item);
		tap(picker, gridId, numbers);
	}

	/**
	 * Taps first, then reads the bottom count, so the count checked includes these numbers.
	 */
	private static void assertCount(Activity picker, long bets, int gridId, String... numbers) {
		tap(picker, gridId, numbers);
		assertCount(picker, bets);
	}

	private static void assertCount(Activity picker, long bets) {
		assertEquals("共" + bets + "注", text(picker, R.id.number_bottom_zhu_tv_count));
	}

	static java.util.List<String> rowTexts(Activity bet) {
		return AppDriver.texts(bet.findViewById(R.id.bet_lv_nums));
	}

	/** Back on the 3D and 快三 pickers with a number picked asks; the picker stays while the question shows. */
	@Test
	public void backWithAPickAsksAndKeepsThePicker() {
		Activity[] pickers = { Pickers.open(SelectNumberActivityFC3D.class, "6"),
				Pickers.open(SelectNumberActivityFastThree.class, "83") };
		tap(pickers[0], R.id.number_sv_center_gv_showBai, "1");
		tap(pickers[1], R.id.number_sv_center_gv_showcommon, "4");
		for (Activity picker : pickers) {
			// With a number picked, back raises a question instead of closing, and the picker
			// stays open while it shows.
			AppDriver.pressBack(picker);
			assertFalse(picker.isFinishing());
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		}
	}

	/** Without an issue the 3D and 快三 pickers keep their play lists shut and say why. */
	@Test
	public void withoutACurrentIssueThePlaysStayShut() {
		AppState.currentIssue = null;
		for (Class<? extends Activity> type : Arrays.asList(SelectNumberActivityFC3D.class, SelectNumberActivityFastThree.class)) {
			Activity picker = Robolectric.buildActivity(type, new Intent().putExtra("isFromMain", true)).setup().get();
			int toasts = ShadowToast.shownToastCount();
			click(picker, R.id.spinner1);
			// Opening the play list with no issue adds exactly one toast and leaves the list
			// hidden.
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("网络连接异常，获得数据失败！", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, picker.findViewById(R.id.select_rl_items).getVisibility());
		}
	}

	@Test
	public void aPastedLongNumberIsCappedInTheList() {
		Pickers.currentIssue("6");
		AppState.betItems.add(BetActivity.betItem("1,2,3", 601, 1));
		BetActivityFC3D bet = Robolectric.buildActivity(BetActivityFC3D.class).setup().get();
		((EditText) bet.findViewById(R.id.bet_et_follow)).setText("12345678901");
		assertEquals("最多可追10期", ShadowToast.getTextOfLatestToast());
		((EditText) bet.findViewById(R.id.bet_et_bei)).setText("12345678901");
		// 1 bet × 2 yuan × 50 × 10 periods = 1000, once both pasted values fall back to their
		// caps.
		assertEquals(Arrays.asList("共1注", "50倍", "10期", "1000元"), AppDriver.texts(
				(android.view.View) bet.findViewById(R.id.bet_bottom__tv_zhu).getParent()));
	}
}
