/*
 * Draws results through a local GatewayServer and checks the screens that show them. draw() lets
 * the gateway close one issue with fixed numbers. The results tab, a lottery's history list, its
 * pull-to-refresh reload and each lottery's draw detail screen are then read. The detail screens'
 * bet buttons open a picker only when AppState or the hall holds an issue of the same lottery.
 * setUp empties LotteryHallFragment.issueList so every test starts with no issue loaded.
 */
package com.rennevio.sls_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.FC3DNumberAdapter;
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.SelectNumberActivityFC3D;
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.WinLottery_fc3d_pl3_pl5_Activity;
import com.rennevio.sls_app.model.BetItem;
import com.rennevio.sls_app.model.PrizeLevel;
import com.rennevio.sls_app.model.DrawResult;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.ui.MainActivity;
import com.rennevio.sls_app.ui.SelectNumberActivity;
import com.rennevio.sls_app.ui.WinLotteryInfoActivity;
import com.rennevio.sls_app.ui.WinLottery_qlc_Activity;
import com.rennevio.sls_app.ui.WinLottery_ssq_Activity;
import com.rennevio.sls_app.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawResultsTest {
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
		// Tests that expect the bet button to open nothing rely on this list being empty.
		LotteryHallFragment.issueList.clear();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** Makes the stand-in draw one issue of a lottery with these numbers, then gives it daily issues. */
	private void draw(String lotteryId, String numbers) throws Exception {
		// A short period with a set next draw makes exactly one draw within the sleep below;
		// switching to daily issues afterwards stops further draws during the test.
		gateway.setPeriod(lotteryId, 500, 100);
		gateway.setNextDraw(lotteryId, numbers);
		Thread.sleep(600);
		gateway.setPeriod(lotteryId, 86400000L, 1800000L);
	}

	private static Activity history(String lotteryId) {
		// The history screen reads the lottery id and a display name from its extras; the name
		// here is only a placeholder.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WinLotteryInfoActivity.class)
				.putExtra("lotteryId", lotteryId).putExtra("lotteryName", "名");
		Activity history = Robolectric.buildActivity(WinLotteryInfoActivity.class, intent).setup().get();
		// Gives the history screen's data load time to finish before the caller counts rows.
		AppDriver.idle(500);
		return history;
	}

	/** Taps a list's row (position 1: the first row under the pull-to-refresh header). */
	private static Activity tap(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// The child at the same position is passed as the clicked view, which assumes the list
		// shows from its top.
		list.performItemClick(list.getChildAt(position), position, position);
		return AppDriver.next(activity);
	}

	@Test
	public void theResultsTabShowsEachLotterysLatestDrawAndOpensItsHistory() throws Exception {
		draw("5", "01 02 03 04 05 06-07");
		draw("83", "256");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_lottery).performClick();
		AppDriver.idle(500);
		ListView list = (ListView) main.findViewById(R.id.listView_lottery);
		// Position 0 is the pull-to-refresh header, so 3 rows are the two lotteries drawn above.
		assertEquals(3, list.getCount());
		List<String> fastThree = AppDriver.texts(list.getChildAt(2));
		assertEquals("快三", fastThree.get(0));
		// The 快三 draw 256 is shown as three separate balls, after the name and issue texts.
		assertEquals("[2, 5, 6]", fastThree.subList(2, fastThree.size()).toString());
		List<String> row = AppDriver.texts(list.getChildAt(1));
		assertEquals("双色球", row.get(0));
		assertTrue(row.get(1).endsWith("期"));
		assertEquals("[01, 02, 03, 04, 05, 06, 07]", row.subList(2, row.size()).toString());

		Activity history = tap(main, R.id.listView_lottery, 1);
		assertEquals(WinLotteryInfoActivity.class, history.getClass());
		List<String> texts = AppDriver.texts(history.getWindow().getDecorView());
		// The history must show the same issue as the results row, wrapped as 第…期.
		assertTrue(texts.toString(), texts.contains("第" + row.get(1).replace("期", "") + "期"));
		assertTrue(texts.contains("01 02 03 04 05 06"));
		// The red numbers show as one text and the blue one as another.
		assertTrue(texts.contains("07"));
	}

	/** Pulls a list down from its top, as a finger does to reload it. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// A press near the top, dragged 390 pixels down and released, is the reload gesture the
		// list listens for.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
		AppDriver.idle(500);
	}

	@Test
	public void theHistoryReloadsWhenPulledAndOpensADrawsDetail() throws Exception {
		draw("13", "01 02 03 04 05 06 07-08");
		Activity history = history("13");
		ListView list = (ListView) history.findViewById(R.id.win_listView_lottery);
		// Header plus the one draw made so far.
		assertEquals(2, list.getCount());

		draw("13", "11 12 13 14 15 16 17-18");
		pull(list);
		// The second draw appears only after the pull; the newest draw comes first, right under
		// the header.
		assertEquals(3, list.getCount());
		assertEquals("11 12 13 14 15 16 17", ((DrawResult) list.getItemAtPosition(1)).getRedNumbers());

		Activity detail = tap(history, R.id.win_listView_lottery, 1);
		// Lottery 13's detail is the 七乐彩 screen, with its lower prize levels listed.
		assertEquals(WinLottery_qlc_Activity.class, detail.getClass());
		List<String> texts = AppDriver.texts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("11 12 13 14 15 16 17"));
		assertTrue(texts.contains("18"));
		assertTrue(texts.contains("七等奖"));
	}

	@Test
	public void theSsqDetailShowsTheDrawAndItsBetButtonOpensThePicker() throws Exception {
		draw("5", "01 02 03 04 05 06-07");
		Activity detail = tap(history("5"), R.id.win_listView_lottery, 1);
		assertEquals(WinLottery_ssq_Activity.class, detail.getClass());
		List<String> texts = AppDriver.texts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("01 02 03 04 05 06"));
		assertTrue(texts.contains("六等奖"));

		// no issue of the lottery in the hall (its load failed): nothing opens
		detail.findViewById(R.id.btn_to_bet).performClick();
		// setUp cleared the hall's issues, so the detail cannot start a picker yet.
		assertNull(shadowOf(detail).getNextStartedActivity());

		// After the issue of lottery 5 is loaded, the same button opens the 双色球 picker and makes
		// that issue current.
		assertEquals("0", AppState.requestIssueInfo("5", detail));
		detail.findViewById(R.id.btn_to_bet).performClick();
		assertEquals(SelectNumberActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals("5", AppState.currentIssue.getLotteryId());
	}

	@Test
	public void thePl3DetailOpensThePickerWithThePl3PlayCode() throws Exception {
		draw("63", "123");
		Activity detail = tap(history("63"), R.id.win_listView_lottery, 1);
		assertEquals(WinLottery_fc3d_pl3_pl5_Activity.class, detail.getClass());
		List<String> texts = AppDriver.texts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("排列三"));
		assertTrue(texts.contains("123"));
		// The digits 1, 2, 3 are all different, which is why the draw is shown as 组六.
		assertTrue(texts.contains("组六"));

		assertEquals("0", AppState.requestIssueInfo("63", detail));
		// A leftover bet and total are planted to show that opening the picker starts a fresh
		// list.
		AppState.betItems.add(new BetItem());
		AppState.totalAmount = 1;
		detail.findViewById(R.id.btn_to_bet).performClick();
		assertTrue(AppState.betItems.isEmpty() && AppState.totalAmount == 0);
		assertEquals(SelectNumberActivityFC3D.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// Opening from a 排列三 draw sets the picker's play type to 6301.
		assertEquals(6301, FC3DNumberAdapter.playType);
	}

	@Test
	public void aDrawWithFewerPrizeLevelsThanRowsLeavesTheRowsAsLaidOut() {
		DrawResult draw = new DrawResult();
		draw.setLotteryId("5");
		// Three named levels are fewer than the rows the screens lay out, and the names must not
		// be written into those rows.
		for (int i = 0; i < 3; i++) {
			PrizeLevel level = new PrizeLevel();
			level.setLevelName("L" + i);
			draw.getPrizeLevels().add(level);
		}
		Intent intent = new Intent().putExtra("wLottery", draw);
		Activity ssq = Robolectric.buildActivity(WinLottery_ssq_Activity.class, intent).setup().get();
		assertTrue(!AppDriver.texts(ssq.getWindow().getDecorView()).contains("L0"));
		draw.setLotteryId("6");
		// The 3D screen is given only two levels.
		draw.getPrizeLevels().remove(2);
		Activity fc3d = Robolectric.buildActivity(WinLottery_fc3d_pl3_pl5_Activity.class, intent.putExtra("wLottery", draw))
				.setup().get();
		assertTrue(!AppDriver.texts(fc3d.getWindow().getDecorView()).contains("L0"));
	}

	@Test
	public void aResultsRowThatShowedAPoolDrawShowsANotYetNumberedDrawWithItsTitleRowAndNoPoolBalls() throws Exception {
		draw("74", "31013310310301");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_lottery).performClick();
		AppDriver.idle(500);
		ListView list = (ListView) main.findViewById(R.id.listView_lottery);
		View row = list.getChildAt(1);
		// The 胜负彩 draw fills the pool grid in row 1.
		assertEquals(View.VISIBLE, row.findViewById(R.id.winGridView2).getVisibility());

		// 双色球's draw without its number comes first on the reload, in 胜负彩's row
		draw("5", "");
		pull(list);
		assertEquals(3, list.getCount());
		// The same row view is bound again, so the adapter has to reset the title row and pool
		// grid it set for the pool draw.
		assertSame(row, list.getChildAt(1));
		assertEquals("双色球", AppDriver.texts(row).get(0));
		assertEquals(View.VISIBLE, row.findViewById(R.id.lottery_ll_t).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.winGridView2).getVisibility());
	}

	/** No issue of the lottery in the hall (its load failed): 去投注 opens nothing. */
	@Test
	public void theFc3dDetailsBetButtonNeedsAnIssueOfItsLottery() {
		DrawResult draw = new DrawResult();
		draw.setLotteryId("6");
		Activity detail = Robolectric.buildActivity(WinLottery_fc3d_pl3_pl5_Activity.class,
				new Intent().putExtra("wLottery", draw)).setup().get();
		// With no current issue, the button does nothing.
		AppState.currentIssue = null;
		detail.findViewById(R.id.btn_to_bet).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
		// The current issue is now of lottery 5 and the hall holds none for 6, so the 3D detail
		// still opens nothing.
		Pickers.currentIssue("5"); // a 双色球 picker was opened before
		LotteryHallFragment.issueList.clear();
		detail.findViewById(R.id.btn_to_bet).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
