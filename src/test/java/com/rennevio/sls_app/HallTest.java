package com.rennevio.sls_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.fastthree.SelectNumberActivityFastThree;
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.SelectNumberActivityFC3D;
import com.rennevio.sls_app.fc3d_pl3_pl5_qxc.SelectNumberActivityPL5_QXC;
import com.rennevio.sls_app.model.BetItem;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.ui.Buy_DLT_Activit;
import com.rennevio.sls_app.ui.Buy_RX9_Activit;
import com.rennevio.sls_app.ui.Buy_SFC_Activity;
import com.rennevio.sls_app.ui.MainActivity;
import com.rennevio.sls_app.ui.SelectNumberActivity;
import com.rennevio.sls_app.ui.Select_11X5Activity;
import com.rennevio.sls_app.ui.Select_22x5Activity;
import com.rennevio.sls_app.ui.Select_QlcActivity;
import com.rennevio.sls_app.ui.Select_SSCActivity;
import com.rennevio.sls_app.ui.Select_jclqActivity;
import com.rennevio.sls_app.ui.Select_jczqActivity;
import com.rennevio.sls_app.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;


@RunWith(RobolectricTestRunner.class)
public class HallTest {
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
		LotteryHallFragment.issueList.clear();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/**
	 * Returns the first issue in the static list with this id, or null. The countdown test
	 * compares the returned instance by identity to notice when a new issue replaces it.
	 */
	static LotteryIssue issueOf(String lotteryId) {
		for (Object issue : LotteryHallFragment.issueList) {
			if (((LotteryIssue) issue).getLotteryId().equals(lotteryId)) {
				return (LotteryIssue) issue;
			}
		}
		return null;
	}

	/**
	 * Takes the next started intent off the shadow and returns its class name, or null when
	 * nothing was started.
	 */
	private static String startedClass(MainActivity main) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void anEndedIssueIsRefusedAndTheCountdownsEndBringsTheNextIssue() throws Exception {
		// Gives lottery "5" a short period, so its issue ends and then closes while the test
		// waits.
		gateway.setPeriod("5", 8000, 4000);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.idle(300);
		LotteryIssue shown = issueOf("5");
		TextView issueText = (TextView) main.findViewById(R.id.lottery_tv_lotteryQi_ssq);
		assertEquals(shown.getIssueName() + "期", issueText.getText().toString());

		// Sleeps 100 ms past the end time; a click after that is refused with a toast and starts
		// no picker.
		Thread.sleep(Math.max(0, shown.getEndTime() - System.currentTimeMillis() + 100));
		main.findViewById(R.id.ll_ssq).performClick();
		assertEquals("该奖期已结束，请等下一期", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// After the close time, passTime and up to 50 short idles let the hall reload. The loop
		// stops as soon as issueOf returns a different instance.
		Thread.sleep(Math.max(0, shown.getCloseTime() - System.currentTimeMillis() + 100));
		AppDriver.passTime(1000);
		for (int i = 0; i < 50 && issueOf("5") == shown; i++) {
			AppDriver.idle(100);
		}
		String next = issueOf("5").getIssueName();
		// The new issue must be a later entry in the old issue's issue list.
		assertTrue(shown.getIssueName() + " " + next, shown.getIssues().indexOf(next) >= 1);
		issueText = (TextView) main.findViewById(R.id.lottery_tv_lotteryQi_ssq);
		assertEquals(next + "期", issueText.getText().toString());
	}

	@Test
	public void aHallThatCannotLoadSaysSoAndLoadsWhenShownAgainAsWhenAnIssueClosed() throws Exception {
		// With the gateway stopped before the activity is built, the first load fails with a
		// timeout toast and leaves the issue text empty.
		gateway.stop();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.idle(500);
		assertEquals("连接超时，请手动刷新获得数据", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) main.findViewById(R.id.lottery_tv_lotteryQi_ssq)).getText().toString());
		gateway = AppDriver.startGateway();
		main.findViewById(R.id.tv_hall).performClick();
		AppDriver.idle(500);
		assertEquals(issueOf("5").getIssueName() + "期", ((TextView) main.findViewById(R.id.lottery_tv_lotteryQi_ssq)).getText().toString());
		// A close time of 0 on the stored issue makes the next showing of the hall load again; the
		// reload is seen as a positive close time.
		issueOf("5").setCloseTime(0);
		main.findViewById(R.id.tv_hall).performClick();
		AppDriver.idle(500);
		assertTrue(issueOf("5").getCloseTime() > 0);
	}

	@Test
	public void everyLotteryOfTheHallOpensItsPicker() {
		MainActivity main = AppDriver.launch();
		AppDriver.idle(300);
		main.findViewById(R.id.ll_ssq).performClick();
		assertEquals(SelectNumberActivity.class.getName(), startedClass(main));
		main.findViewById(R.id.ll_3d).performClick();
		assertEquals(SelectNumberActivityFC3D.class.getName(), startedClass(main));
		main.findViewById(R.id.ll_qlc).performClick();
		assertEquals(Select_QlcActivity.class.getName(), startedClass(main));
		// The names and classes arrays are parallel. 乐乐刮 maps to null: its tap starts no activity
		// and shows an alert dialog naming it.
		Map<String, Class<?>> pickers = new HashMap<String, Class<?>>();
		Class<?>[] classes = { Buy_DLT_Activit.class, SelectNumberActivityFC3D.class, SelectNumberActivityPL5_QXC.class,
				SelectNumberActivityPL5_QXC.class, Select_22x5Activity.class, Select_11X5Activity.class, Select_11X5Activity.class, Select_SSCActivity.class,
				SelectNumberActivityFastThree.class, Buy_SFC_Activity.class, Buy_RX9_Activit.class, Select_jczqActivity.class,
				Select_jclqActivity.class, null };
		String[] names = { "大乐透", "排列三", "排列五", "七星彩", "22选5", "十一运夺金", "11选5", "时时彩", "快三", "胜负彩", "任选九", "竞彩足球",
				"竞彩篮球", "乐乐刮" };
		for (int i = 0; i < names.length; i++) {
			pickers.put(names[i], classes[i]);
		}
		ListView list = (ListView) main.findViewById(R.id.listView_lottery);
		// The adapter has 15 rows; the loop starts at 1, so row 0 is left out of the check.
		assertEquals(15, list.getAdapter().getCount());
		Set<String> shown = new HashSet<String>();
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String name = AppDriver.texts(row).get(0);
			// Each entry name may appear only once.
			assertTrue(name, shown.add(name));
			// Seeds a bet item and a total, so the assertion after the tap can show that choosing
			// an entry clears both.
			AppState.betItems.add(new BetItem());
			AppState.totalAmount = 1;
			row.findViewById(R.id.type_items).performClick();
			assertTrue(name, AppState.betItems.isEmpty() && AppState.totalAmount == 0);
			assertEquals(((LotteryIssue) list.getAdapter().getItem(i)).getLotteryId(), AppState.currentIssue.getLotteryId());
			if (pickers.get(name) == null) {
				assertTrue(name, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(name));
			}
			assertEquals(name, pickers.get(name) == null ? null : pickers.get(name).getName(), startedClass(main));
		}
	}
}
