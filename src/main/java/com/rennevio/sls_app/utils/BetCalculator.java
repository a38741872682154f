package com.rennevio.sls_app.utils;

/**
 * The counting rules of the pickers: how many bets (注) a pick makes.
 */
public class BetCalculator {
	/** C(n, k), the ways to choose k of n; 0 when k is out of 0..n. */
	public static long countCombination(int n, int k) {
		if (k < 0 || k > n) {
			return 0;
		}
		long result = 1;
		for (int i = 1; i <= k; i++) {
			result = result * (n - k + i) / i;
		}
		return result;
	}

	/** A plain pick of two zones: C(red, redPick) x C(blue, bluePick). */
	public static long countBets(int red, int blue, int redPick, int bluePick) {
		return countCombination(red, redPick) * countCombination(blue, bluePick);
	}

	/**
	 * A 胆拖 pick: each bet holds all the 胆 numbers, the rest of its red numbers come from the 拖
	 * numbers. 1 to redPick - 1 胆 numbers are needed, else no bet.
	 */
	public static long countThreeZoneBets(int dan, int tuo, int blue, int redPick, int bluePick) {
		if (dan < 1 || dan >= redPick) {
			return 0;
		}
		return countCombination(tuo, redPick - dan) * countCombination(blue, bluePick);
	}
}
