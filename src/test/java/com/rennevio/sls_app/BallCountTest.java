/*
 * Checks BetCalculator's bet counts against worked combinations. countBets multiplies the ways to
 * fill each of two zones. countThreeZoneBets does the same when some front numbers are fixed and
 * the rest come from a wider pool.
 */
package com.rennevio.sls_app;

import static org.junit.Assert.assertEquals;

import com.rennevio.sls_app.utils.BetCalculator;

import org.junit.Test;

/** The counting rules of the 双色球 and 大乐透 pickers. */
public class BallCountTest {
	@Test
	public void plainPicksCountEveryCombinationOfBothZones() {
		assertEquals(1, BetCalculator.countBets(6, 1, 6, 1));
		// The arguments read as picked front, picked back, front needed, back needed: C(8,6)=28
		// front choices times C(3,1)=3 back choices; five fronts can never fill six places, hence
		// 0.
		assertEquals(28 * 3, BetCalculator.countBets(8, 3, 6, 1));
		assertEquals(0, BetCalculator.countBets(5, 16, 6, 1));
		assertEquals(21 * 6, BetCalculator.countBets(7, 4, 5, 2));
		assertEquals(0, BetCalculator.countBets(9, 1, 5, 2));
	}

	@Test
	public void danTuoNeedsOneToPickLessOneDan() {
		// One fixed number leaves five places for six others, C(6,5)=6, times C(2,1)=2 backs. Six
		// fixed numbers leave no free place, and 2 fixed with 3 others cannot fill 4 places, so
		// both give 0.
		assertEquals(6 * 2, BetCalculator.countThreeZoneBets(1, 6, 2, 6, 1));
		assertEquals(5, BetCalculator.countThreeZoneBets(5, 5, 1, 6, 1));
		assertEquals(0, BetCalculator.countThreeZoneBets(0, 10, 1, 6, 1));
		assertEquals(0, BetCalculator.countThreeZoneBets(6, 5, 1, 6, 1));
		assertEquals(0, BetCalculator.countThreeZoneBets(2, 3, 1, 6, 1));
		assertEquals(4 * 3, BetCalculator.countThreeZoneBets(2, 4, 3, 5, 2));
	}
}
