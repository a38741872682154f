/*
 * Exercises the 14-row pool pickers Buy_SFC_Activity and Buy_RX9_Activit: their bet counts as
 * buttons are toggled, the bet list they open, paying from it, and BetCalculator directly. setUp
 * starts a gateway and empties AppState.betItems, a shared list that would otherwise carry bets
 * between tests; tearDown stops the gateway. openIssue must run before a picker is built, since it
 * sets AppState.currentIssue from the issue list the gateway returns. The tall screen from @Config
 * keeps all 14 rows laid out, which row needs because it looks rows up among the list's visible
 * children.
 */
package com.rennevio.sls_app.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.AppDriver;
import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.ui.Buy_RX9_Activit;
import com.rennevio.sls_app.ui.Buy_SFC_Activity;
import com.rennevio.sls_app.ui.LoginActivity;
import com.rennevio.sls_app.utils.AppState;
import com.rennevio.sls_app.utils.BetCalculator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** 胜负彩 and 任选九: pick, count, bet list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class PoolBetTest {
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
		AppState.betItems.clear();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** The hall's way: the lottery's current issue from the stand-in becomes the current issue. */
	public static void openIssue(String lotteryId) {
		// With no matching entry currentIssue keeps its old value; with several matches the last
		// one is kept.
		assertEquals("0", AppState.requestIssueInfo(lotteryId, RuntimeEnvironment.getApplication()));
		for (Object issue : LotteryHallFragment.issueList) {
			if (((LotteryIssue) issue).getLotteryId().equals(lotteryId)) {
				AppState.currentIssue = (LotteryIssue) issue;
			}
		}
	}

	static View row(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.bet_lv_nums);
		// getChildAt indexes visible children, so the adapter position is shifted by the first
		// visible position; a row off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void pick(Activity activity, int position, int button) {
		row(activity, position).findViewById(button).performClick();
		// idle(0) runs the tasks the click posted, so the count and money texts are updated before
		// they are read.
		AppDriver.idle(0);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void sfcCountsTheProductOfTheFourteenRowsAndPaysForTheList() throws Exception {
		openIssue("74");
		AppDriver.login(gateway, "sfc", 100);
		Activity picker = Robolectric.buildActivity(Buy_SFC_Activity.class).setup().get();
		assertEquals(14, ((ListView) picker.findViewById(R.id.bet_lv_nums)).getAdapter().getCount());
		// Thirteen rows get one pick each; the count stays 0 until all 14 rows have a pick.
		for (int row = 0; row < 13; row++) {
			pick(picker, row, R.id.Btn3);
		}
		// A second pick in row 0; still 0 bets because row 13 is empty.
		pick(picker, 0, R.id.Btn1);
		assertEquals("0注", text(picker, R.id.number_bottom_zhu_tv_count));
		pick(picker, 13, R.id.Btn0);
		pick(picker, 13, R.id.Btn1);
		pick(picker, 5, R.id.Btn3);
		pick(picker, 5, R.id.Btn1);
		pick(picker, 5, R.id.Btn0);
		// Row 5's Btn3 was toggled off and Btn1 and Btn0 added, so rows 0, 5 and 13 hold two picks
		// each: 2 × 2 × 2 = 8 bets, at 2 yuan each 16元.
		assertEquals("8注", text(picker, R.id.number_bottom_zhu_tv_count));
		assertEquals("16元", text(picker, R.id.number_bottom_zhu_tv_money));
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		Activity list = AppDriver.next(picker);
		((EditText) list.findViewById(R.id.bet_et_bei)).setText("12345678901");
		// An over-long multiple is replaced by the cap 999.
		assertEquals("999", text(list, R.id.bet_et_bei));
		((EditText) list.findViewById(R.id.bet_et_bei)).setText("3");
		assertEquals("8注3倍", text(list, R.id.bet_bottom__tv_zhu));
		// 8 bets × multiple 3 × 2 yuan = 48.
		assertEquals("48元", text(list, R.id.bet_bottom__tv_money));
		// The row shows its own bets and money without the multiple.
		assertEquals("8注 16元", ((TextView) row(list, 0).findViewById(R.id.bet_tv_money)).getText().toString());
		pay(list);
		assertEquals("投注成功", ShadowToast.getTextOfLatestToast());
		// The balance drops from 100 by the list's total, to 52.
		assertEquals(100 - 48, gateway.account("sfc").balance, 0.001);
		// After paying, the list is emptied while the multiple stays at 3.
		assertEquals("0注3倍", text(list, R.id.bet_bottom__tv_zhu));
	}

	public static void pay(Activity list) {
		list.findViewById(R.id.bet_bottom__btn_pay).performClick();
		// idle(1000) gives the pay request time to answer.
		AppDriver.idle(1000);
	}

	@Test
	public void rx9CountsNineRowsAndLocksTheOthers() throws Exception {
		openIssue("75");
		Activity picker = Robolectric.buildActivity(Buy_RX9_Activit.class).setup().get();
		for (int row = 0; row < 8; row++) {
			pick(picker, row, R.id.Btn3);
		}
		// Eight rows with one pick each are fewer than nine, so 0 bets.
		assertEquals("0注", text(picker, R.id.number_bottom_zhu_tv_count));
		pick(picker, 10, R.id.Btn1);
		pick(picker, 10, R.id.Btn0);
		// Row 10 is the ninth row, with two picks: 1 × ... × 2 = 2 bets.
		assertEquals("2注", text(picker, R.id.number_bottom_zhu_tv_count));
		// With nine rows picked, an unpicked row such as 12 has its buttons disabled.
		assertFalse(row(picker, 12).findViewById(R.id.Btn3).isEnabled());
		picker.findViewById(R.id.number_ll_bottom_btn_ok).performClick();
		Activity list = AppDriver.next(picker);
		assertEquals("2注1倍", text(list, R.id.bet_bottom__tv_zhu));
		// With no current user, pay opens LoginActivity instead of betting.
		AppState.currentUser = null;
		pay(list);
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		AppDriver.login(gateway, "rx9", 3);
		pay(list);
		// A balance of 3 is below 2 bets × 2 yuan = 4, so pay is refused and the list keeps its
		// bets.
		assertEquals("余额不足，请先充值", ShadowToast.getTextOfLatestToast());
		assertEquals("2注1倍", text(list, R.id.bet_bottom__tv_zhu));
	}

	@Test
	public void rx9CountsEveryNineOfThePickedRows() {
		// Raw map from row number to its picks as a string; as the expected sum shows, each
		// character counts as one pick.
		Map picks = new HashMap();
		for (int row = 0; row < 11; row++) {
			picks.put(row, row < 2 ? "31" : "3");
		}
		// C(11,9) = 55 nine-row sets: 1 without either double row, 2 x 9 with one, 4 x 36 with both
		assertEquals(1 + 18 * 2 + 36 * 4, BetCalculator.calculateTotal(picks));
	}
}
