/*
 * Static helpers for tests in this package that open a number picker in the state the hall leaves
 * it in, then work its ball grids by the texts the balls show. open calls currentIssue before
 * starting the picker, so AppState.currentIssue is already set when the activity is created. tap,
 * ball and picked find balls by text and by white text colour rather than by position.
 */
package com.rennevio.sls_app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.utils.AppState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Opens number pickers the way the hall does and works their grids. */
class Pickers {
	/** Empties the state a previous test left: no user, no bets, no pick. */
	static void reset() {
		AppState.currentUser = null;
		AppState.sessionKey = null;
		AppState.betItems.clear();
		// totalAmount is zeroed here as well, which PickAndBetTest.setUp does not do.
		AppState.totalAmount = 0;
	}

	/** Sets AppState.currentIssue to the stand-in's issue of a lottery, as the hall does. */
	static LotteryIssue currentIssue(String lotteryId) {
		// Returns the first issue of the lottery and makes it current; a lottery missing from the
		// list fails the test.
		assertEquals("0", AppState.requestIssueInfo(lotteryId, RuntimeEnvironment.getApplication()));
		for (Object issue : LotteryHallFragment.issueList) {
			if (lotteryId.equals(((LotteryIssue) issue).getLotteryId())) {
				return AppState.currentIssue = (LotteryIssue) issue;
			}
		}
		throw new AssertionError("no issue of " + lotteryId);
	}

	/** Starts a picker for a lottery as the hall does: its issue current, "isFromMain" set. */
	static <T extends Activity> T open(Class<T> picker, String lotteryId) {
		currentIssue(lotteryId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), picker).putExtra("isFromMain", true);
		// No idle after setup, unlike PickAndBetTest.openPicker; tap idles after each click.
		return Robolectric.buildActivity(picker, intent).setup().get();
	}

	/** Taps the balls showing these texts in a grid. */
	static void tap(Activity screen, int gridId, String... numbers) {
		for (String number : numbers) {
			ball(screen, gridId, number).performClick();
			AppDriver.idle(0);
		}
	}

	/**
	 * Only laid-out children are searched; a ball that is not among them fails with "no ball".
	 */
	static TextView ball(Activity screen, int gridId, String number) {
		ViewGroup grid = (ViewGroup) screen.findViewById(gridId);
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView ball = (TextView) grid.getChildAt(i).findViewById(R.id.btn_showNum);
			if (ball.getText().toString().equals(number)) {
				return ball;
			}
		}
		throw new AssertionError("no ball " + number);
	}

	/** The texts of the picked (white on red) balls of a grid. */
	static List<String> picked(Activity screen, int gridId) {
		List<String> picked = new ArrayList<String>();
		ViewGroup grid = (ViewGroup) screen.findViewById(gridId);
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView ball = (TextView) grid.getChildAt(i).findViewById(R.id.btn_showNum);
			// A picked ball is told apart only by its white text.
			if (ball.getCurrentTextColor() == Color.WHITE) {
				picked.add(ball.getText().toString());
			}
		}
		return picked;
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		AppDriver.idle(0);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
