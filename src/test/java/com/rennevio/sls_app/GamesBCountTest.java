/*
 * Plain JUnit tests call BetCalculator's static counters. Each call passes per-row pick counts and
 * sets of picked sums, and the test checks the bet count for each play code. The three-digit plays
 * run once with prefix 600 and once with prefix 6300, so both games must count the same code
 * suffixes the same way.
 */
package com.rennevio.sls_app;

import static org.junit.Assert.assertEquals;

import com.rennevio.sls_app.utils.BetCalculator;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** BetCalculator's counts for 福彩3D / 排列三, 排列五 / 七星彩 and 快三, by play code. */
public class GamesBCountTest {
	/**
	 * Empty set passed wherever a play takes no sums.
	 */
	private static final Set NONE = new HashSet();

	/**
	 * Builds the inclusive set of sums as strings; sums(13, 13) is just {"13"}.
	 */
	private static Set sums(int from, int to) {
		Set sums = new HashSet();
		for (int sum = from; sum <= to; sum++) {
			sums.add(String.valueOf(sum));
		}
		return sums;
	}

	@Test
	public void threeDigitPlays() {
		for (int prefix : new int[] { 600, 6300 }) {
			// 直选 multiplies the three row counts: 2·3·2 = 12.
			assertEquals(12, BetCalculator.countFC3DBets(prefix + 1, 2, 3, 2, NONE, NONE, NONE)); // 直选
			assertEquals(1, BetCalculator.countFC3DBets(prefix + 2, 1, 1, 0, NONE, NONE, NONE)); // 组三单式
			// 组三单式 counts 0 when the second row is empty.
			assertEquals(0, BetCalculator.countFC3DBets(prefix + 2, 1, 0, 0, NONE, NONE, NONE));
			assertEquals(10, BetCalculator.countFC3DBets(prefix + 3, 5, 0, 0, NONE, NONE, NONE)); // 组六复式 C(5,3)
			assertEquals(20, BetCalculator.countFC3DBets(prefix + 4, 5, 0, 0, NONE, NONE, NONE)); // 组三复式 5·4
			// every ticket has one sum: 1000 直选, 90 组三, 120 组六 tickets in all
			assertEquals(1000, BetCalculator.countFC3DBets(prefix + 5, 0, 0, 0, NONE, NONE, sums(0, 27)));
			assertEquals(90, BetCalculator.countFC3DBets(prefix + 9, 0, 0, 0, sums(1, 26), NONE, NONE));
			assertEquals(120, BetCalculator.countFC3DBets(prefix + 10, 0, 0, 0, NONE, sums(3, 24), NONE));
			// Of the 1000 直选 tickets, 75 have digits summing to 13.
			assertEquals(75, BetCalculator.countFC3DBets(prefix + 5, 0, 0, 0, NONE, NONE, sums(13, 13)));
			assertEquals(5, BetCalculator.countFC3DBets(prefix + 9, 0, 0, 0, sums(8, 8), NONE, NONE));
			assertEquals(10, BetCalculator.countFC3DBets(prefix + 10, 0, 0, 0, NONE, sums(13, 13), NONE));
		}
	}

	@Test
	public void digitRowPlays() {
		// Play 6401 multiplies five row counts: 2·1·3·1·4 = 24. A zero in any row makes the
		// product 0, as the next line checks.
		assertEquals(24, BetCalculator.countBets(6401, 2, 1, 3, 1, 4));
		assertEquals(0, BetCalculator.countBets(6401, 2, 1, 0, 1, 4));
		// Play 301 multiplies seven row counts: 2·1·3·1·4·1·2 = 48.
		assertEquals(48, BetCalculator.countBets(301, 2, 1, 3, 1, 4, 1, 2));
		assertEquals(0, BetCalculator.countBets(301, 2, 1, 3, 1, 4, 1, 0));
	}

	@Test
	public void fastThreePlays() {
		// 2 in the double (胆) row, 3 in the single (拖) row, 5 in the common grid
		long[] expected = { 5, 6, 5, 10, 10, 5, 1, 1, 0, 3 };
		for (int play = 8301; play <= 8310; play++) {
			assertEquals("play " + play, expected[play - 8301], BetCalculator.calculate(play, 2, 3, 5, NONE, NONE, NONE));
		}
		assertEquals(0, BetCalculator.calculate(8307, 0, 0, 0, NONE, NONE, NONE));
		// With one 胆, each of the four 拖 completes a bet.
		assertEquals(4, BetCalculator.calculate(8309, 1, 4, 0, NONE, NONE, NONE)); // 胆 1, 拖 4
		assertEquals(6, BetCalculator.calculate(8310, 1, 4, 0, NONE, NONE, NONE)); // 胆 1, C(4,2)
		assertEquals(0, BetCalculator.calculate(8310, 0, 4, 0, NONE, NONE, NONE));
	}
}
