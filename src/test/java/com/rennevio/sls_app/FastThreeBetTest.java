package com.rennevio.sls_app;

import static com.rennevio.sls_app.Pickers.click;
import static com.rennevio.sls_app.Pickers.tap;
import static com.rennevio.sls_app.Pickers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.fastthree.BetActivityFastThree;
import com.rennevio.sls_app.fastthree.SelectNumberActivityFastThree;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.ui.BetActivity;
import com.rennevio.sls_app.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** B6 快三: picker, bet list, paying. */
@RunWith(RobolectricTestRunner.class)
public class FastThreeBetTest {
	/**
	 * Grid shared by several plays: the sum play, 三不同号, 二不同号 and 三同号通选 all tap into it below.
	 */
	private static final int COMMON = R.id.number_sv_center_gv_showcommon;
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
		Pickers.reset();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	@Test
	public void aSumPickIsListedAndPaid() throws Exception {
		// The account starts with 100, so the 12 yuan bet below must leave 88.
		AppDriver.login(gateway, "k3", 100);
		SelectNumberActivityFastThree picker = Pickers.open(SelectNumberActivityFastThree.class, "83");
		// Two sums in the sum play make 2 bets at 2 yuan each, giving 4元.
		tap(picker, COMMON, "4", "5");
		assertEquals("共2注", text(picker, R.id.number_bottom_zhu_tv_count));
		assertEquals("4元", text(picker, R.id.number_bottom_zhu_tv_money));

		click(picker, R.id.number_ll_bottom_btn_ok);
		Activity bet = AppDriver.next(picker);
		// Each bet row reads as a delete mark, the picked numbers, the play name, and the count
		// with its amount.
		assertEquals(Arrays.asList("×", "4 , 5", "和值", "2注4元"), FC3DBetTest.rowTexts(bet));
		((EditText) bet.findViewById(R.id.bet_et_follow)).setText("3");
		// Following 3 issues triples the 4 yuan row, giving 12元.
		assertEquals("12元", text(bet, R.id.bet_bottom__tv_money));
		click(bet, R.id.bet_bottom__btn_pay);
		// The wait gives the pay request time to reach the gateway, and its answer time to show as
		// a toast, before either is read.
		AppDriver.idle(1500);
		assertEquals("投注成功", ShadowToast.getTextOfLatestToast());
		assertEquals(88, gateway.account("k3").balance, 0.001);
	}

	@Test
	public void eachPlayCountsItsBets() {
		SelectNumberActivityFastThree picker = Pickers.open(SelectNumberActivityFastThree.class, "83");
		play(picker, R.id.select_spinner_item2); // 二同号单选
		tap(picker, R.id.number_sv_center_gv_showdouble, "1");
		tap(picker, R.id.number_sv_center_gv_showsingle, "2", "3");
		// One double times two singles gives 2 bets.
		assertCount(picker, 2);
		play(picker, R.id.select_spinner_item4); // 三不同号
		tap(picker, COMMON, "1", "2", "3", "4");
		// Four numbers taken three at a time: C(4,3) = 4.
		assertCount(picker, 4);
		play(picker, R.id.select_spinner_item5); // 二不同号
		tap(picker, COMMON, "1", "2", "3");
		// Three numbers taken two at a time: C(3,2) = 3.
		assertCount(picker, 3);
		play(picker, R.id.select_spinner_item7); // 三同号通选: one tap takes all
		tap(picker, COMMON, "111");
		// One tap selects all six triples in the grid, yet they count as a single bet.
		assertEquals(6, Pickers.picked(picker, COMMON).size());
		assertCount(picker, 1);
		play(picker, R.id.select_spinner_item10); // 三不同号胆拖
		tap(picker, R.id.number_sv_center_gv_showdan, "1", "2", "3");
		// The 胆 row holds at most two numbers, so the third tap is refused with this toast.
		assertEquals("最多只能选中2个", ShadowToast.getTextOfLatestToast());
		tap(picker, R.id.number_sv_center_gv_showtuo, "4", "5", "6");
		// Two 胆 plus any one of the three 拖 make a full triple, giving 3 bets.
		assertCount(picker, 3);
	}

	@Test
	public void confirmWithNothingPickedPicksOneSum() {
		SelectNumberActivityFastThree picker = Pickers.open(SelectNumberActivityFastThree.class, "83");
		click(picker, R.id.number_ll_bottom_btn_ok);
		// With nothing picked, confirming draws one random sum. It must lie between 3 and 18, the
		// lowest and highest sums of three dice.
		assertCount(picker, 1);
		List<String> picked = Pickers.picked(picker, COMMON);
		assertEquals(1, picked.size());
		int sum = Integer.parseInt(picked.get(0));
		assertTrue(sum >= 3 && sum <= 18);
	}

	@Test
	public void aRestoredPickShowsItsPlay() {
		Pickers.currentIssue("83");
		Bundle bundle = new Bundle();
		// Code 8302 restores as 二同号单选, as the spinner text checked below shows; the "double" list
		// restores that row's picks.
		bundle.putInt("type", 8302);
		bundle.putStringArrayList("double", new ArrayList<String>(Arrays.asList("1")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectNumberActivityFastThree.class)
				.putExtra("bundle", bundle);
		Activity picker = Robolectric.buildActivity(SelectNumberActivityFastThree.class, intent).setup().get();
		assertEquals("二同号单选", text(picker, R.id.spinner1));
		assertEquals(View.VISIBLE, picker.findViewById(R.id.number_sv_center_ll_showdouble).getVisibility());
		assertEquals(Arrays.asList("1"), Pickers.picked(picker, R.id.number_sv_center_gv_showdouble));
	}

	@Test
	public void rowsAreLabelledByTheirPlay() {
		Pickers.currentIssue("83");
		// Code 602 gets different labels depending on the number: "112" repeats a digit and shows
		// 组三单式, while "123" shows 组六单式.
		AppState.betItems.add(BetActivity.betItem("1,2", 8305, 1));
		AppState.betItems.add(BetActivity.betItem("112", 602, 1));
		AppState.betItems.add(BetActivity.betItem("123", 602, 1));
		Activity bet = Robolectric.buildActivity(BetActivityFastThree.class).setup().get();
		List<String> texts = FC3DBetTest.rowTexts(bet);
		// Each row contributes four texts, so the play names sit at indexes 2, 6 and 10.
		assertEquals(Arrays.asList("二不同号", "组三单式", "组六单式"), Arrays.asList(texts.get(2), texts.get(6), texts.get(10)));
	}

	/**
	 * Opens the play spinner, then clicks the given item in it.
	 */
	private static void play(Activity picker, int item) {
		click(picker, R.id.spinner1);
		click(picker, item);
	}

	/**
	 * Compares the count label with the form 共N注.
	 */
	private static void assertCount(Activity picker, long bets) {
		assertEquals("共" + bets + "注", text(picker, R.id.number_bottom_zhu_tv_count));
	}

	@Test
	public void aRestoredPlayConfirmsAsItsOwn() {
		Pickers.currentIssue("83");
		Bundle bundle = new Bundle();
		bundle.putInt("type", 8302);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectNumberActivityFastThree.class)
				.putExtra("bundle", bundle);
		Activity picker = Robolectric.buildActivity(SelectNumberActivityFastThree.class, intent).setup().get();
		click(picker, R.id.number_ll_bottom_btn_ok); // as 二同号单选 picked from the list: no sum is drawn
		// Nothing is added to the double row by the confirm.
		assertEquals(0, Pickers.picked(picker, R.id.number_sv_center_gv_showdouble).size());
		assertCount(picker, 0);
	}

	@Test
	public void aPastedLongNumberIsCappedInTheList() {
		Pickers.currentIssue("83");
		AppState.betItems.add(BetActivity.betItem("4,5", 8301, 2));
		Activity bet = Robolectric.buildActivity(BetActivityFastThree.class).setup().get();
		((EditText) bet.findViewById(R.id.bet_et_follow)).setText("12345678901");
		// A pasted follow count is cut down to the number of issues in the current issue's list.
		assertEquals(String.valueOf(AppState.currentIssue.getIssues().size()), text(bet, R.id.bet_et_follow));
		((EditText) bet.findViewById(R.id.bet_et_bei)).setText("12345678901");
		// A pasted multiple is capped at 999.
		assertEquals("999", text(bet, R.id.bet_et_bei));
	}
}
