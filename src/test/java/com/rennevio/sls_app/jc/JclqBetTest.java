/*
 * Tests the 竞彩篮球 match picker and its bet list. The very tall screen set by @Config keeps every
 * match row and bet row laid out, so views can be reached by position. setUp starts the gateway
 * and opens issue "73" through PoolBetTest.openIssue. The click, text, row and passWays helpers
 * come from JczqBetTest. Bet counts are products of picks per match over the matches each pass way
 * combines, and a 胆 row must be in every combination.
 */
package com.rennevio.sls_app.jc;

import static com.rennevio.sls_app.jc.JczqBetTest.click;
import static com.rennevio.sls_app.jc.JczqBetTest.passWays;
import static com.rennevio.sls_app.jc.JczqBetTest.row;
import static com.rennevio.sls_app.jc.JczqBetTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.rennevio.sls_app.AppDriver;
import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.pool.PoolBetTest;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.ui.Select_jclqActivity;
import com.rennevio.sls_app.ui.adapter.JclqMatchAdapter;
import com.rennevio.sls_app.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** 竞彩篮球: pick matches, the bet list with 胆 and pass ways. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class JclqBetTest {
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
		PoolBetTest.openIssue("73");
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/**
	 * An ExpandableListView lays out group headers and children as one flat list; the child's flat
	 * position less the first visible position is its index among laid-out views, and getChildAt
	 * gives null for a row that is off screen.
	 */
	static View match(Activity activity, int group, int child) {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.jclq_exListView);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	/**
	 * Each pick is {group, child, button}; the assert needs the picks to cover exactly three
	 * matches, since two picks on one match count it once.
	 */
	static Activity betList(int[][] picks) {
		Activity select = Robolectric.buildActivity(Select_jclqActivity.class).setup().get();
		for (int[] pick : picks) {
			click(match(select, pick[0], pick[1]), pick[2]);
		}
		assertEquals("你已经选择了3场", text(select, R.id.jclq_bottom_tv_money));
		click(select.getWindow().getDecorView(), R.id.jclq_bottom_btn_ok);
		return AppDriver.next(select);
	}

	@Test
	public void picksMakeBetsOverThePassWaysWithABanker() throws Exception {
		AppDriver.login(gateway, "lq", 100);
		Activity bet = betList(new int[][] { { 0, 0, R.id.btn_mainWin }, { 0, 1, R.id.btn_lose },
				{ 1, 0, R.id.btn_mainWin }, { 1, 0, R.id.btn_lose } });
		// A, B and C are the three matches, with 1, 1 and 2 picks: pairs A·B = 1, A·C = 2 and B·C
		// = 2, and the triple 1 × 1 × 2 = 2.
		passWays(bet, "2串1", "3串1");
		// 2串1: 1 + 2 + 2, 3串1: 2
		assertEquals("7注1倍", text(bet, R.id.bet_bottom__tv_zhu));
		// Row 2 (C, 2 picks) becomes the 胆, so every counted pair holds it: A·C = 2 and B·C = 2, 4
		// bets, 8元 at multiple 1.
		click(row(bet, 2), R.id.btn_dan);
		passWays(bet, "2串1");
		assertEquals("4注1倍", text(bet, R.id.bet_bottom__tv_zhu));
		PoolBetTest.pay(bet);
		assertEquals(100 - 8, gateway.account("lq").balance, 0.001);
	}

	@Test
	public void theFirstLossPickOfADayCounts() {
		Activity bet = betList(new int[][] { { 0, 0, R.id.btn_mainWin }, { 0, 1, R.id.btn_mainWin },
				{ 1, 0, R.id.btn_mainWin } });
		passWays(bet, "3串1");
		// Unpicking row 2's only option drops that match, leaving two, so the count is 0 and the
		// pass way goes back to its unset label; picking 负 on it brings three matches back.
		click(row(bet, 2), R.id.btn_mainWin);
		assertEquals("0注1倍", text(bet, R.id.bet_bottom__tv_zhu));
		assertEquals("过关方式", text(bet, R.id.btn_type));
		click(row(bet, 2), R.id.btn_lose);
		passWays(bet, "3串1");
		assertEquals("1注1倍", text(bet, R.id.bet_bottom__tv_zhu));
	}

	@Test
	public void aDayWithoutMatchesKeepsTitlesOverTheirMatches() {
		Activity select = Robolectric.buildActivity(Select_jclqActivity.class).setup().get();
		// The adapter is built by hand with an empty first day; that day gets no group, so one
		// group is left holding the second day's 3 matches.
		JclqMatchAdapter days = new JclqMatchAdapter(select,
				Arrays.asList(new ArrayList(), AppState.currentIssue.getMatches().get(1)));
		assertEquals(1, days.getGroupCount());
		assertEquals(3, days.getChildrenCount(0));
	}

	@Test
	public void twoBankersOutOfSightOnTwoMatchesOfferNoPassWayThatRecordsAnother() {
		Activity select = Robolectric.buildActivity(Select_jclqActivity.class).setup().get();
		for (int[] m : new int[][] { { 0, 0 }, { 0, 1 }, { 1, 0 } }) {
			click(match(select, m[0], m[1]), R.id.btn_mainWin);
		}
		// a screen that shows one row of the bet list at a time
		RuntimeEnvironment.setQualifiers("w480dp-h200dp");
		click(select.getWindow().getDecorView(), R.id.jclq_bottom_btn_ok);
		Activity bet = AppDriver.next(select);
		ListView list = (ListView) bet.findViewById(R.id.bet_lv_nums);
		// setSelection scrolls each row into view, and the index is offset by the first visible
		// position, since only visible rows exist as views.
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
}
