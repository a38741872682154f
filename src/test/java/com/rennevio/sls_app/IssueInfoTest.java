package com.rennevio.sls_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.stub.GatewayServer;
import com.rennevio.sls_app.utils.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IssueInfoTest {
	private GatewayServer gateway;

	@Before
	public void setUp() throws Exception {
		gateway = AppDriver.startGateway();
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	/**
	 * Requests fresh issue info on every call, and fails the test when the list holds no issue for
	 * the id.
	 */
	private LotteryIssue issueOf(String lotteryId) {
		assertEquals("0", AppState.requestIssueInfo(lotteryId, RuntimeEnvironment.getApplication()));
		for (Object issue : LotteryHallFragment.issueList) {
			if (((LotteryIssue) issue).getLotteryId().equals(lotteryId)) {
				return (LotteryIssue) issue;
			}
		}
		throw new AssertionError("no issue of " + lotteryId);
	}

	@Test
	public void aClosedIssueIsDrawnAndTheNextOneOpens() throws Exception {
		gateway.setPeriod("28", 6000, 500);
		LotteryIssue first = issueOf("28");
		assertTrue(first.getEndTime() > System.currentTimeMillis());
		assertTrue(first.getCloseTime() > first.getEndTime());
		// The issue list starts with the issue's own name, so index 1 is the issue that follows.
		assertEquals(first.getIssueName(), first.getIssues().get(0));
		// Sets "12345" as the winning number the next issue must report once this one closes.
		gateway.setNextDraw("28", "12345");
		// Sleeps until 100 ms past the close time, so the next request sees the closed issue.
		Thread.sleep(first.getCloseTime() - System.currentTimeMillis() + 100);
		LotteryIssue next = issueOf("28");
		assertEquals(first.getIssues().get(1), next.getIssueName());
		assertEquals("12345", next.getWinNumber());
		assertNotEquals("0", next.getDrawTime());
	}

	@Test
	public void aRequestThatFailsAnswersMinus500() {
		gateway.stop();
		assertEquals("-500", AppState.requestIssueInfo("5", RuntimeEnvironment.getApplication()));
	}
}
