/*
 * Plain JUnit tests of BetCalculator's counting for 11选5, 22选5 and 时时彩: combinations, ordered
 * rows, dan-tuo, the 时时彩 modes and random picks.
 */
package com.rennevio.sls_app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The counting rules of 11选5, 22选5 and 时时彩 in BetCalculator. */
public class FastLotteryRulesTest {
	private static List<String> row(String... numbers) {
		return Arrays.asList(numbers);
	}

	@Test
	public void combinationsAndOrderedRowsOf11x5() {
		assertEquals(462, BetCalculator.combinations(11, 5));
		assertEquals(0, BetCalculator.combinations(4, 5));
		// Picking 22 of 22 gives every number, so the count is C(22,5) = 26334.
		assertEquals(26334, BetCalculator.countCombinations(BetCalculator.pickRandom(22, 22), 5));
		// 直选: a number of each row, never the same one twice
		assertEquals(3, BetCalculator.countTwoRows(row("01", "02"), row("02", "03")));
		// Taking one number each from {01,02}, {02,03} and {01,03,04}, all different, gives
		// 01-02-03, 01-02-04, 01-03-04, 02-03-01 and 02-03-04: 5 rows.
		assertEquals(5, BetCalculator.countThreeRows(row("01", "02"), row("02", "03"), row("01", "03", "04")));
		assertEquals(0, BetCalculator.countTwoRows(row("05"), row("05")));
	}

	@Test
	public void danTuoNeedsOneToKMinusOneDan() {
		// The arguments are dan, tuo and pick size. 2 dan with 5 tuo need 2 more, C(5,2) = 10; 6
		// dan need 1, C(5,1) = 5; 0 dan, or 3 dan for a pick of 3, give 0.
		assertEquals(10, BetCalculator.countDanTuo(2, 5, 4));
		assertEquals(5, BetCalculator.countDanTuo(6, 5, 7));
		assertEquals(0, BetCalculator.countDanTuo(0, 5, 3));
		assertEquals(0, BetCalculator.countDanTuo(3, 5, 3));
	}

	@Test
	public void sscModesCountTheirRows() {
		List<String> a = row("1", "2", "3"), b = row("4", "5"), c = row("6"), none = Collections.<String>emptyList();
		// The rows hold 3, 2, 1, 2 and 3 numbers. Modes 7 and 8 multiply all five (3·2·1·2·3 =
		// 36), so an empty row gives 0; mode 9 counts 0.
		long[] expected = { 3, 6, 3, 6, 6, 1, 36, 36 };
		for (int mode = 1; mode <= 8; mode++) {
			assertEquals("mode " + mode, expected[mode - 1], BetCalculator.calculate(a, b, c, b, a, mode));
		}
		assertEquals(0, BetCalculator.calculate(a, b, none, b, a, 7));
		assertEquals(0, BetCalculator.calculate(a, b, c, b, a, 9));
	}

	@Test
	public void randomPicksAreDifferentNumbersInRange() {
		List<String> picks = BetCalculator.pickRandom(5, 11);
		assertEquals(5, new HashSet<String>(picks).size());
		for (String pick : picks) {
			assertTrue(pick, pick.matches("0[1-9]|1[01]"));
		}
		HashSet<String> digits = BetCalculator.randomNumbers(6, 6);
		assertEquals(new HashSet<String>(row("1", "2", "3", "4", "5", "6")), digits);
	}
}
