/*
 * Checks the win notice end to end against a GatewayServer. A user bets on a 十一运夺金 issue whose
 * draw is set to the bet's own numbers, the issue is let close, and the app must post the win as a
 * notification at login and again from WinService's poll after a launch. The notification's intent
 * opens StationMessageActivity, which lists the win, and it sends the user to login once another
 * login has replaced the session. A second test checks that destroying WinService ends the poll
 * thread that startPolling began.
 */
package com.rennevio.sls_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.service.WinService;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.ui.LoginActivity;
import com.rennevio.sls_app.ui.StationMessageActivity;
import com.rennevio.sls_app.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class WinNoticeTest {
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/** Logs a user in, bets on a 十一运夺金 issue that is then drawn with the bet's numbers; returns the issue. */
	private String winningBet(String user) throws Exception {
		AppDriver.login(gateway, user, 100);
		AppState.fetchText("{\"opcode\":\"3\"}", RuntimeEnvironment.getApplication());
		// The next draw of lottery "62" is set to the same numbers the bet below uses, so the bet
		// must win.
		gateway.setPeriod("62", 4000, 1000);
		gateway.setNextDraw("62", "01 02 03 04 05");
		AppState.requestIssueInfo("62", RuntimeEnvironment.getApplication());
		LotteryIssue issue = null;
		for (Object each : LotteryHallFragment.issueList) {
			if (((LotteryIssue) each).getLotteryId().equals("62")) {
				issue = (LotteryIssue) each;
			}
		}
		// Sends the bet as request text: one bet, multiple 1, one issue; "0" is success.
		assertEquals("0", AppState.fetchText("{\"opcode\":\"21\",\"lotteryId\":\"62\",\"issueName\":\"" + issue.getIssueName()
				+ "\",\"playType\":\"6205\",\"numbers\":\"01 02 03 04 05\",\"count\":1,\"multiple\":1,\"follow\":1}",
				RuntimeEnvironment.getApplication()));
		// Sleeps until 100 ms past the issue's close time, so the issue is drawn before the login
		// below asks about wins.
		Thread.sleep(issue.getCloseTime() - System.currentTimeMillis() + 100);
		return issue.getIssueName();
	}

	private List<Notification> notifications() {
		NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// Up to 100 rounds of 50 ms, returning as soon as a notification is posted; otherwise the
		// empty list is returned and the caller's size assert fails.
		for (int i = 0; i < 100 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
			AppDriver.idle(50);
		}
		return shadowOf(manager).getAllNotifications();
	}

	@Test
	public void aWinIsNoticedAtLoginAndByThePollAndOpensTheStationMessages() throws Exception {
		String issueName = winningBet("zhao");
		AppState.currentUser = null;
		AppState.sessionKey = null;
		// A user logged out before, so the win check comes from logging in through the screen,
		// which also finishes the login screen.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AccountTest.type(login, R.id.et_userName, "zhao");
		AccountTest.type(login, R.id.et_userPass, "pw");
		login.findViewById(R.id.login_btn_login).performClick();
		String text = "您购买的彩票(十一运夺金第" + issueName + "期，方案1，中奖5000.00元)";
		List<Notification> posted = notifications();
		assertEquals(1, posted.size());
		assertEquals(text, shadowOf(posted.get(0)).getContentText().toString());
		assertTrue(login.isFinishing());

		// With the first notice cancelled, a fresh launch shows that the poll posts the same win
		// again.
		RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
		AppDriver.launch();
		posted = notifications();
		assertEquals(1, posted.size());
		assertEquals(text, shadowOf(posted.get(0)).getContentText().toString());
		// The intent saved in the notification's PendingIntent is the one that opens the station
		// messages.
		Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		Activity screen = Robolectric.buildActivity(StationMessageActivity.class, opened).setup().get();
		AppDriver.idle(500);
		List<String> texts = AppDriver.texts(screen.findViewById(R.id.msg_listView));
		assertTrue(texts.contains("中奖通知"));
		assertTrue(texts.contains("恭喜您中奖了！(十一运夺金第" + issueName + "期，方案1，中奖5000.00元)"));

		// A login request sent outside the app replaces the session it holds, so opening the
		// messages again must start LoginActivity.
		HttpClient.request("", new String[] { "2", "", "{\"userName\":\"zhao\",\"password\":\"pw\"}" }, AppState.GATEWAY);
		screen = Robolectric.buildActivity(StationMessageActivity.class, opened).setup().get();
		AppDriver.idle(500);
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theServicesEndStopsItsPoll() throws Exception {
		ServiceController<WinService> service = Robolectric.buildService(WinService.class).create();
		// Threads alive before and after startPolling are compared; the new ones are the poller
		// threads.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		service.get().startPolling();
		Set<Thread> pollers = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		pollers.removeAll(before);
		assertFalse(pollers.isEmpty());
		// Destroying the service must end every poller within 2 s.
		service.destroy();
		for (Thread poller : pollers) {
			poller.join(2000);
			assertFalse(poller.isAlive());
		}
	}
}
