/*
 * Tests the 竞彩足球 match picker, its league and score dialogs and its bet list, on a very tall
 * screen so every row is laid out and can be reached by position. setUp starts the gateway and
 * opens issue "72". The static helpers here are also used by JclqBetTest; each click idles the
 * main looper, so adapters and totals are updated before the next read. Bet counts are products of
 * picks per match over the combinations a pass way allows, and a 胆 row must be in every
 * combination.
 */
package com.rennevio.sls_app.jc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rennevio.sls_app.AppDriver;
import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.MatchInfo;
import com.rennevio.sls_app.pool.PoolBetTest;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.ui.Select_jczqActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 竞彩足球: pick matches, the bet list with 胆 and pass ways. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class JczqBetTest {
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
		PoolBetTest.openIssue("72");
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	static View match(Activity activity, int group, int child) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.jczq_exListView);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	/**
	 * Idles after the click so list and totals reflect it before the caller reads them.
	 */
	static void click(View root, int id) {
		root.findViewById(id).performClick();
		AppDriver.idle(0);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The View form, read from the activity's decor view.
	 */
	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Only laid-out rows are children; the tall screen keeps every row laid out.
	 */
	static View row(Activity activity, int position) {
		return ((ListView) activity.findViewById(R.id.bet_lv_nums)).getChildAt(position);
	}

	/** Opens the pass-way dialog, clicks the options named and confirms. */
	static void passWays(Activity bet, String... names) {
		click(bet.getWindow().getDecorView(), R.id.btn_type);
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (String name : names) {
			for (int grid : new int[] { R.id.gv_radioButton, R.id.gv_checkbox }) {
				ViewGroup options = (ViewGroup) dialog.findViewById(grid);
				for (int i = 0; i < options.getChildCount(); i++) {
					if (((TextView) options.getChildAt(i)).getText().toString().equals(name)) {
						options.getChildAt(i).performClick();
						AppDriver.idle(0);
					}
				}
			}
		}
		click(dialog.getWindow().getDecorView(), R.id.btn_ok);
	}

	static Activity betList(Activity select) {
		click(select.getWindow().getDecorView(), R.id.jczq_bottom_btn_ok);
		return AppDriver.next(select);
	}

	@Test
	public void picksMakeBetsOverThePassWaysWithABanker() throws Exception {
		AppDriver.login(gateway, "zq", 100);
		Activity select = Robolectric.buildActivity(Select_jczqActivity.class).setup().get();
		// Match (0,0) takes two picks, 胜 and 负, and (0,1) and (1,0) one each: three matches.
		click(match(select, 0, 0), R.id.btn_mainWin);
		click(match(select, 0, 0), R.id.btn_lose);
		click(match(select, 0, 1), R.id.btn_float);
		click(match(select, 1, 0), R.id.btn_lose);
		assertEquals("你已经选择了3场", text(select, R.id.jczq_bottom_tv_money));
		Activity bet = betList(select);
		passWays(bet, "2串1", "3串1");
		assertEquals("2串1,3串1", text(bet, R.id.btn_type));
		((EditText) bet.findViewById(R.id.bet_et_bei)).setText("12345678901");
		assertEquals("999", text(bet, R.id.bet_et_bei));
		((EditText) bet.findViewById(R.id.bet_et_bei)).setText("2");
		// 2串1: 2 + 2 + 1, 3串1: 2
		assertEquals("7注2倍", text(bet, R.id.bet_bottom__tv_zhu));
		assertEquals("28元", text(bet, R.id.bet_bottom__tv_money));
		// Row 0 (A, 2 picks) becomes the 胆 and 3串3 is picked.
		click(row(bet, 0), R.id.btn_dan);
		passWays(bet, "3串3");
		// the banker (2 picks) in every pair: 2 + 2
		assertEquals("4注2倍", text(bet, R.id.bet_bottom__tv_zhu));
		PoolBetTest.pay(bet);
		assertEquals("投注成功", ShadowToast.getTextOfLatestToast());
		// 4 bets × multiple 2 × 2元 = 16元 off the 100.
		assertEquals(100 - 16, gateway.account("zq").balance, 0.001);
	}

	@Test
	public void daysWithoutThePlayKeepTitlesOverTheirMatchesAndEveryDayCounts() {
		Activity select = Robolectric.buildActivity(Select_jczqActivity.class).setup().get();
		// A pick on the fourth day is dropped when the play switches to spinner_item_cbf.
		click(match(select, 3, 2), R.id.btn_mainWin);
		assertEquals("你已经选择了1场", text(select, R.id.jczq_bottom_tv_money));
		click(select.getWindow().getDecorView(), R.id.spinner_item_cbf);
		assertEquals("你已经选择了0场", text(select, R.id.jczq_bottom_tv_money));
		ExpandableListView list = (ExpandableListView) select.findViewById(R.id.jczq_exListView);
		ExpandableListAdapter days = list.getExpandableListAdapter();
		// Each of the play's three days is its own group of 3 matches, titled with the date (the
		// first 10 characters of its first match's time).
		assertEquals(3, days.getGroupCount());
		for (int day = 0; day < 3; day++) {
			assertEquals(3, days.getChildrenCount(day));
			assertTrue(days.getGroup(day).toString().startsWith(((MatchInfo) days.getChild(day, 0)).getMatchTime().substring(0, 10)));
		}
	}

	@Test
	public void leagueFilterKeepsThePickedLeague() {
		Activity select = Robolectric.buildActivity(Select_jczqActivity.class).setup().get();
		click(match(select, 0, 0), R.id.btn_mainWin);
		// 不全选 clears the leagues and only 西甲 is picked again; 4 days with one 西甲 match each are
		// left, and the filter dropped the earlier pick.
		click(select.getWindow().getDecorView(), R.id.btn_select);
		Dialog dialog = ShadowDialog.getLatestDialog();
		click(dialog.getWindow().getDecorView(), R.id.btn_notAllSelect);
		ViewGroup leagues = (ViewGroup) dialog.findViewById(R.id.spf_dialog_gd);
		for (int i = 0; i < leagues.getChildCount(); i++) {
			if (((TextView) leagues.getChildAt(i)).getText().toString().equals("西甲")) {
				leagues.getChildAt(i).performClick();
			}
		}
		click(dialog.getWindow().getDecorView(), R.id.btn_ok);
		ExpandableListAdapter days = ((ExpandableListView) select.findViewById(R.id.jczq_exListView)).getExpandableListAdapter();
		assertEquals(4, days.getGroupCount());
		for (int day = 0; day < 4; day++) {
			assertEquals(1, days.getChildrenCount(day));
			assertEquals("西甲", ((MatchInfo) days.getChild(day, 0)).getMatchName());
		}
		assertEquals("你已经选择了0场", text(select, R.id.jczq_bottom_tv_money));
	}

	/**
	 * A cell of the latest dialog's score grid, by index.
	 */
	static View scoreCell(int index) {
		return ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.check_gridview)).getChildAt(index);
	}

	@Test
	public void scoreDialogRestoresTheOtherScoresAndKeepsThemApartFromAll() {
		Activity select = Robolectric.buildActivity(Select_jczqActivity.class).setup().get();
		click(select.getWindow().getDecorView(), R.id.spinner_item_cbf);
		click(match(select, 0, 0), R.id.jczq_cbf_btn_open);
		// Cell 12 is asserted below as 胜其他; after btn_flot_scroll, cell 4 gives 平其他.
		scoreCell(12).performClick();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_flot_scroll);
		scoreCell(4).performClick();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);
		assertEquals("胜其他,平其他", text(match(select, 0, 0), R.id.jczq_cbf_btn_open));
		click(match(select, 0, 0), R.id.jczq_cbf_btn_open);
		assertTrue(((CheckBox) scoreCell(12)).isChecked());
		// 全部, then 1:0 off, on and off again: 全部 follows, the other scores stay
		int[] cells = { 13, 0, 0 };
		for (int i = 0; i < cells.length; i++) {
			scoreCell(cells[i]).performClick();
			AppDriver.idle(0);
			assertEquals(i != 1, ((CheckBox) scoreCell(13)).isChecked());
		}
		// 1:0 off again before confirming: the two "other" scores stay and 1:0 is gone.
		scoreCell(0).performClick();
		AppDriver.idle(0);
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);
		String scores = text(match(select, 0, 0), R.id.jczq_cbf_btn_open);
		assertTrue(scores, scores.contains("胜其他") && scores.contains("平其他") && !scores.contains("1:0"));
	}

	@Test
	public void betListShowsThePlaysOddsAndCountsEveryPickAgain() {
		Activity select = Robolectric.buildActivity(Select_jczqActivity.class).setup().get();
		// The odds are read before picking, to compare with the bet row.
		String odds = text(match(select, 0, 0), R.id.btn_mainWin);
		for (int[] m : new int[][] { { 0, 0 }, { 0, 1 }, { 1, 0 } }) {
			click(match(select, m[0], m[1]), R.id.btn_mainWin);
		}
		Activity bet = betList(select);
		assertEquals(odds, text(row(bet, 0), R.id.btn_mainWin));
		passWays(bet, "3串1");
		assertEquals("1注1倍", text(bet, R.id.bet_bottom__tv_zhu));
		// the last row's only pick off and on again, first 平 then 负; a match fewer drops the pass ways
		int[] buttons = { R.id.btn_mainWin, R.id.btn_float, R.id.btn_float, R.id.btn_lose };
		// Even steps unpick the only option (0注), odd steps pick another one; two matches left
		// drop the pass way, so 3串1 is picked again each time.
		for (int i = 0; i < buttons.length; i++) {
			click(row(bet, 2), buttons[i]);
			if (i % 2 == 1) {
				assertEquals("过关方式", text(bet, R.id.btn_type));
				passWays(bet, "3串1");
			}
			assertEquals(i % 2 + "注1倍", text(bet, R.id.bet_bottom__tv_zhu));
		}
		// a 胆, then a match fewer: no 胆 under 3 matches
		click(row(bet, 0), R.id.btn_dan);
		click(row(bet, 2), R.id.btn_lose);
		// With only two matches left the 胆 button is hidden.
		assertEquals(View.GONE, row(bet, 0).findViewById(R.id.btn_dan).getVisibility());
	}

	@Test
	public void plainResultRowsShowNoHandicapAndEmptiedGoalRowsLeaveTheCount() {
		Activity select = Robolectric.buildActivity(Select_jczqActivity.class).setup().get();
		// In the spinner_item_spf2 play the row shows VS in place of a handicap.
		click(select.getWindow().getDecorView(), R.id.spinner_item_spf2);
		click(match(select, 0, 0), R.id.btn_mainWin);
		click(match(select, 0, 1), R.id.btn_mainWin);
		assertEquals("VS", text(row(betList(select), 0), R.id.ll_tv_vs));
		select = Robolectric.buildActivity(Select_jczqActivity.class).setup().get();
		click(select.getWindow().getDecorView(), R.id.spinner_item_zjq);
		click(match(select, 0, 0), R.id.jczq_zjq_0);
		click(match(select, 0, 1), R.id.jczq_zjq_3);
		click(match(select, 1, 0), R.id.jczq_zjq_0);
		Activity bet = betList(select);
		// Three matches with one pick each: 3串4 counts the 3 pairs and the triple, 4 bets.
		passWays(bet, "3串4");
		assertEquals("4注1倍", text(bet, R.id.bet_bottom__tv_zhu));
		click(row(bet, 0), R.id.btn_dan_zjq);
		// Row 2's only pick off leaves two matches: 0 bets and the 胆 hidden; adding picks back
		// does not pick a pass way, so the count stays 0.
		click(row(bet, 2), R.id.btn_0);
		assertEquals("0注1倍", text(bet, R.id.bet_bottom__tv_zhu));
		assertEquals(View.GONE, row(bet, 0).findViewById(R.id.btn_dan_zjq).getVisibility());
		click(row(bet, 2), R.id.btn_0);
		click(row(bet, 1), R.id.btn_3);
		assertEquals("0注1倍", text(bet, R.id.bet_bottom__tv_zhu));
	}

	@Test
	public void quitClearsATypeThatWasNeverConfirmed() {
		Activity select = Robolectric.buildActivity(Select_jczqActivity.class).setup().get();
		click(select.getWindow().getDecorView(), R.id.btn_select);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The same Dialog object is shown again, so its rb_rang state after 取消 is read from the
		// reference held here.
		click(dialog.getWindow().getDecorView(), R.id.rb_rang);
		click(dialog.getWindow().getDecorView(), R.id.btn_quit);
		click(select.getWindow().getDecorView(), R.id.btn_select);
		assertFalse(((RadioButton) dialog.findViewById(R.id.rb_rang)).isChecked());
	}

	@Test
	public void passWayBoxesKeepTheirHeightWhenARadioIsPicked() {
		Activity select = Robolectric.buildActivity(Select_jczqActivity.class).setup().get();
		for (int[] m : new int[][] { { 0, 0 }, { 0, 1 }, { 1, 0 } }) {
			click(match(select, m[0], m[1]), R.id.btn_mainWin);
		}
		click(betList(select).getWindow().getDecorView(), R.id.btn_type);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View boxes = dialog.findViewById(R.id.gv_checkbox);
		// The height is read before a radio is clicked and must match after the boxes are sized
		// again.
		int height = boxes.getLayoutParams().height;
		// the boxes are laid out by now: a radio sizes them again, to the same height
		((ViewGroup) dialog.findViewById(R.id.gv_radioButton)).getChildAt(0).performClick();
		AppDriver.idle(0);
		assertEquals(height, boxes.getLayoutParams().height);
	}

	@Test
	public void twoBankersOutOfSightOnTwoMatchesOfferNoPassWayThatRecordsAnother() {
		Activity select = Robolectric.buildActivity(Select_jczqActivity.class).setup().get();
		for (int[] m : new int[][] { { 0, 0 }, { 0, 1 }, { 1, 0 } }) {
			click(match(select, m[0], m[1]), R.id.btn_mainWin);
		}
		// a screen that shows one row of the bet list at a time
		RuntimeEnvironment.setQualifiers("w480dp-h200dp");
		Activity bet = betList(select);
		ListView list = (ListView) bet.findViewById(R.id.bet_lv_nums);
		for (int position = 0; position < 3; position++) {
			list.setSelection(position);
			AppDriver.idle(0);
			// 胆 on the first two rows, then the last row's pick off, with the 胆 rows out of sight
			click(list.getChildAt(position - list.getFirstVisiblePosition()), position < 2 ? R.id.btn_dan : R.id.btn_mainWin);
		}
		passWays(bet, "2串1");
		// 2 胆 keep 2串1 out, as with 3 matches; before, 2串1 was shown and recorded 3串1
		assertEquals("过关方式", text(bet, R.id.btn_type));
	}

	/** Back with a match picked asks first; the picker stays while the question shows. */
	@Test
	public void backWithAPickAsksAndKeepsThePicker() {
		Activity select = Robolectric.buildActivity(Select_jczqActivity.class).setup().get();
		click(match(select, 0, 0), R.id.btn_mainWin);
		// A pick is held, so back shows a question, and the picker must not be finishing while it
		// shows.
		AppDriver.pressBack(select);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(select.isFinishing());
	}
}
