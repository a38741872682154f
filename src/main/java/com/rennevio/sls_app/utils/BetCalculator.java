package com.rennevio.sls_app.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Counts the bets (注) of a pick.
 */
public class BetCalculator {
	/**
	 * 竞彩 pass ways by code AA, AB, ... BM: the matches m of each combination, then the sizes of the
	 * parlays each combination holds (e.g. AD 3串4: of 3 matches, the three 2-match parlays and
	 * the 3-match one).
	 */
	private static final String[] PASS_WAYS = { "22", "33", "32", "323", "44", "43", "434", "42", "4234", "55", "54",
			"545", "52", "5345", "523", "52345", "66", "65", "656", "62", "63", "6456", "623", "63456", "6234",
			"623456", "77", "76", "767", "75", "74", "7234567", "88", "87", "878", "86", "85", "84", "82345678" };

	/** 胜负彩: the product of the picks of the 14 rows; 0 until every row has one. */
	public static long calculateAmount(Map rowPicks) {
		long count = 1;
		for (int row = 0; row < 14; row++) {
			count *= rowPicks.get(row) == null ? 0 : rowPicks.get(row).toString().length();
		}
		return count;
	}

	/** 任选九: over every 9 of the picked rows, the product of their picks. */
	public static long calculateTotal(Map rowPicks) {
		return parlays(rowPicks.values(), 9)[9];
	}

	/**
	 * 竞彩: the bets of the pass ways (codes comma separated) over the picked matches, given the
	 * option counts of the bankers (胆, in every parlay) and of the other matches.
	 */
	public static long countPassWays(Collection<Integer> bankers, Collection<Integer> others, String codes) {
		int n = bankers.size() + others.size();
		long fixed = 1;
		for (int picks : bankers) {
			fixed *= picks;
		}
		long[] free = parlays(others, n);
		long total = 0;
		for (String code : codes.split(",")) {
			int index = code.length() == 2 ? (code.charAt(0) - 'A') * 26 + code.charAt(1) - 'A' : -1;
			if (index < 0 || index >= PASS_WAYS.length) {
				continue;
			}
			int m = PASS_WAYS[index].charAt(0) - '0';
			for (char size : PASS_WAYS[index].substring(1).toCharArray()) {
				int k = size - '0';
				if (m <= n && k >= bankers.size()) {
					// each k-parlay with the bankers lies in C(n-k, m-k) of the m-combinations
					total += combinations(n - k, m - k) * fixed * free[k - bankers.size()];
				}
			}
		}
		return total;
	}

	/** sums[k]: over every k of the rows, the product of their pick counts (k up to max). */
	private static long[] parlays(Collection rows, int max) {
		long[] sums = new long[max + 1];
		sums[0] = 1;
		for (Object row : rows) {
			int picks = row instanceof Integer ? (Integer) row : row.toString().length();
			for (int k = max; k > 0; k--) {
				sums[k] += sums[k - 1] * picks;
			}
		}
		return sums;
	}

	private static long combinations(int n, int k) {
		long c = 1;
		for (int i = 1; i <= k; i++) {
			c = c * (n - k + i) / i;
		}
		return c;
	}
}
