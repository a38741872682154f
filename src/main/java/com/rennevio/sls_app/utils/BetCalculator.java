package com.rennevio.sls_app.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Counts the bets (注) a pick makes and draws random picks.
 */
public class BetCalculator {
	/** C(n, k): the ways to choose k of n; 0 when k > n. */
	static long combinations(int n, int k) {
		if (k < 0 || k > n) {
			return 0;
		}
		long result = 1;
		for (int i = 1; i <= k; i++) {
			result = result * (n - k + i) / i;
		}
		return result;
	}

	/** Bets of k numbers chosen from the picked numbers: C(size, k). */
	public static long countCombinations(Collection numbers, int k) {
		return combinations(numbers.size(), k);
	}

	/** Ordered pairs, one number of each row, the two different (直选二). */
	public static long countTwoRows(Collection first, Collection second) {
		long count = 0;
		for (Object a : first) {
			for (Object b : second) {
				if (!a.equals(b)) {
					count++;
				}
			}
		}
		return count;
	}

	/** Ordered triples, one number of each row, all three different (直选三). */
	public static long countThreeRows(Collection first, Collection second, Collection third) {
		long count = 0;
		for (Object a : first) {
			for (Object b : second) {
				for (Object c : third) {
					if (!a.equals(b) && !a.equals(c) && !b.equals(c)) {
						count++;
					}
				}
			}
		}
		return count;
	}

	/** 胆拖 of k numbers: all dan numbers and k - dan of the tuo numbers; 0 unless 0 < dan < k. */
	public static long countDanTuo(int dan, int tuo, int k) {
		if (dan <= 0 || dan >= k) {
			return 0;
		}
		return combinations(tuo, k - dan);
	}

	/**
	 * 时时彩 bets of the five rows (ten-thousands first as picked) in a mode: 1 一星, 2 二星 and
	 * 4 三星 复式 (a digit of each row), 3 二星组选 C(n,2), 5 三星组三 n(n-1), 6 三星组六 C(n,3),
	 * 7 五星复式 and 8 五星通选 (a digit of each of the five rows).
	 */
	public static long calculate(Collection one, Collection two, Collection three, Collection four, Collection five,
			int mode) {
		switch (mode) {
		case 1:
			return one.size();
		case 2:
			return (long) one.size() * two.size();
		case 3:
			return combinations(one.size(), 2);
		case 4:
			return (long) one.size() * two.size() * three.size();
		case 5:
			return (long) one.size() * (one.size() - 1);
		case 6:
			return combinations(one.size(), 3);
		case 7:
		case 8:
			return (long) one.size() * two.size() * three.size() * four.size() * five.size();
		default:
			return 0;
		}
	}

	/** A plain pick of two zones: C(red, redPick) x C(blue, bluePick). */
	public static long countBets(int red, int blue, int redPick, int bluePick) {
		return combinations(red, redPick) * combinations(blue, bluePick);
	}

	/**
	 * A 胆拖 pick of two zones: all the dan numbers and redPick - dan of the tuo numbers, with
	 * bluePick of the blue numbers; 0 unless 0 < dan < redPick.
	 */
	public static long countThreeZoneBets(int dan, int tuo, int blue, int redPick, int bluePick) {
		return countDanTuo(dan, tuo, redPick) * combinations(blue, bluePick);
	}

	/** count different numbers of 1..max as two-digit texts ("01"), in random order. */
	public static List<String> pickRandom(int count, int max) {
		List<String> all = new ArrayList<String>();
		for (int i = 1; i <= max; i++) {
			all.add(String.format("%02d", i));
		}
		Collections.shuffle(all);
		return new ArrayList<String>(all.subList(0, count));
	}

	/** count different numbers of 1..max as plain texts ("1"). */
	public static HashSet<String> randomNumbers(int count, int max) {
		HashSet<String> picked = new HashSet<String>();
		for (String number : pickRandom(count, max)) {
			picked.add(String.valueOf(Integer.parseInt(number)));
		}
		return picked;
	}
}
