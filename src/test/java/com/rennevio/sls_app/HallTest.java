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
import com.rennevio.sls_app.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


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

	static LotteryIssue issueOf(String lotteryId) {
		for (Object issue : LotteryHallFragment.issueList) {
			if (((LotteryIssue) issue).getLotteryId().equals(lotteryId)) {
				return (LotteryIssue) issue;
			}
		}
		return null;
	}

	private static String startedClass(MainActivity main) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void anEndedIssueIsRefusedAndTheCountdownsEndBringsTheNextIssue() throws Exception {
		gateway.setPeriod("5", 8000, 4000);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppDriver.idle(300);
		LotteryIssue shown = issueOf("5");
		TextView issueText = (TextView) main.findViewById(R.id.lottery_tv_lotteryQi_ssq);
		assertEquals(shown.getIssueName() + "期", issueText.getText().toString());

		Thread.sleep(Math.max(0, shown.getEndTime() - System.currentTimeMillis() + 100));
		main.findViewById(R.id.ll_ssq).performClick();
		assertEquals("该奖期已结束，请等下一期", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		Thread.sleep(Math.max(0, shown.getCloseTime() - System.currentTimeMillis() + 100));
		AppDriver.passTime(1000);
		for (int i = 0; i < 50 && issueOf("5") == shown; i++) {
			AppDriver.idle(100);
		}
		String next = issueOf("5").getIssueName();
		assertTrue(shown.getIssueName() + " " + next, shown.getIssues().indexOf(next) >= 1);
		issueText = (TextView) main.findViewById(R.id.lottery_tv_lotteryQi_ssq);
		assertEquals(next + "期", issueText.getText().toString());
	}

	@Test
	public void everyLotteryOfTheHallOpensItsPicker() {
		MainActivity main = AppDriver.launch();
		AppDriver.idle(300);
		String[][] rows = { { "大乐透", Buy_DLT_Activit.class.getName() }, { "排列三", SelectNumberActivityFC3D.class.getName() },
				{ "排列五", SelectNumberActivityPL5_QXC.class.getName() }, { "七星彩", SelectNumberActivityPL5_QXC.class.getName() },
				{ "22选5", Select_22x5Activity.class.getName() }, { "11选5", Select_11X5Activity.class.getName() },
				{ "时时彩", Select_SSCActivity.class.getName() }, { "快三", SelectNumberActivityFastThree.class.getName() },
				{ "胜负彩", Buy_SFC_Activity.class.getName() }, { "任选九", Buy_RX9_Activit.class.getName() } };
		main.findViewById(R.id.ll_ssq).performClick();
		assertEquals(SelectNumberActivity.class.getName(), startedClass(main));
		main.findViewById(R.id.ll_3d).performClick();
		assertEquals(SelectNumberActivityFC3D.class.getName(), startedClass(main));
		main.findViewById(R.id.ll_qlc).performClick();
		assertEquals(Select_QlcActivity.class.getName(), startedClass(main));
		ListView list = (ListView) main.findViewById(R.id.listView_lottery);
		int found = 0;
		for (String[] row : rows) {
			for (int i = 1; i < list.getAdapter().getCount(); i++) {
				View view = list.getAdapter().getView(i, null, list);
				if (AppDriver.texts(view).contains(row[0])) {
					view.findViewById(R.id.type_items).performClick();
					assertEquals(row[0], row[1], startedClass(main));
					assertEquals(((LotteryIssue) list.getAdapter().getItem(i)).getLotteryId(), AppState.currentIssue.getLotteryId());
					found++;
				}
			}
		}
		assertEquals(11, found);
	}
}
