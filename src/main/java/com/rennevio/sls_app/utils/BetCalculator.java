/*
 * Counts the bets a pick makes for the number lotteries, 竞彩 pass ways and 胜负彩 rows, and draws
 * random picks. Most counts rest on combinations. The 竞彩 and 任选九 counts also use parlays, which
 * turns per-row pick counts into summed products for every parlay size. Picks arrive as
 * collections or sets of texts, or as their sizes, so callers must pass numbers in the form each
 * method compares.
 */
package com.rennevio.sls_app.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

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
		// After step i, result equals C(n-k+i, i), so each division is exact; C(5,2) goes 1*4/1 =
		// 4, then 4*5/2 = 10.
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
				// Items are compared with equals, so both rows must hold the same type; first
				// {1,2} and second {2,3} give 3, because (2,2) is skipped.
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
		// dan 2, tuo 5, k 6 gives C(5,4) = 5; dan 6 with k 6 gives 0.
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
		// Mode 3 with 4 digits gives C(4,2) = 6 and mode 5 gives 4*3 = 12; an unknown mode gives
		// 0, and each mode reads only the rows it needs.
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
		// Seven reds choosing six and one blue choosing one give 7 * 1 = 7.
		return combinations(red, redPick) * combinations(blue, bluePick);
	}

	/**
	 * A 胆拖 pick of two zones: all the dan numbers and redPick - dan of the tuo numbers, with
	 * bluePick of the blue numbers; 0 unless 0 < dan < redPick.
	 */
	public static long countThreeZoneBets(int dan, int tuo, int blue, int redPick, int bluePick) {
		// dan 2, tuo 6, blue 2, redPick 6, bluePick 1: C(6,4) = 15, times 2, gives 30.
		return countDanTuo(dan, tuo, redPick) * combinations(blue, bluePick);
	}

	/**
	 * 快三 (83xx). n1..n3 are the sizes of s1 (double row or 胆), s2 (single row or 拖) and s3 (the
	 * common grid).
	 */
	public static long calculate(int play, int n1, int n2, int n3, Set s1, Set s2, Set s3) {
		// Only the last two digits of play choose the case, so 8309 and 9 both land in case 9.
		switch (play % 100) {
		case 1: // 和值: a bet per sum
		case 3: // 二同号复选: a bet per pair
		case 6: // 三同号单选: a bet per triple
			return n3;
		case 2: // 二同号单选: pair x single
			return (long) n1 * n2;
		case 4: // 三不同号
			return combinations(n3, 3);
		case 5: // 二不同号
			return combinations(n3, 2);
		case 7: // 三同号通选
		case 8: // 三连号通选
			return n3 > 0 ? 1 : 0;
		case 9: // 二不同号胆拖: one 胆
			// n1 1 and n2 4 give C(4,1) = 4; two 胆 give 0, since dan must be below 2.
			return countDanTuo(n1, n2, 2);
		case 10: // 三不同号胆拖: one or two 胆
			// n1 2 and n2 3 give C(3,1) = 3.
			return countDanTuo(n1, n2, 3);
		default:
			return 0;
		}
	}

	/**
	 * 福彩3D / 排列三 (6xx, 63xx). n1..n3 are the sizes of the 百 (重), 十 (单) and 个 rows; s4 holds
	 * the 组三和值 sums, s6 the 组六和值 sums, s5 the 直选和值 sums.
	 */
	public static long countFC3DBets(int play, int n1, int n2, int n3, Set s4, Set s6, Set s5) {
		switch (play % 100) {
		case 1: // 直选 (and 组六单式, counted as 直选)
			return (long) n1 * n2 * n3;
		case 2: // 组三单式: one 重 and one 单
			return n1 == 1 && n2 == 1 ? 1 : 0;
		case 3: // 组六复式
			return combinations(n1, 3);
		case 4: // 组三复式
			// Three digits give 3 * 2 = 6: any one of them as 重 and one of the other two as 单.
			return (long) n1 * (n1 - 1);
		case 5: // 直选和值
			return countSums(s5, 0);
		case 9: // 组三和值
			return countSums(s4, 1);
		case 10: // 组六和值
			return countSums(s6, 2);
		default:
			return 0;
		}
	}

	/**
	 * The tickets of three digits whose sum is one of sums: kind 0 any digits in order (直选), 1
	 * two equal and one other digit (组三), 2 three different digits (组六), each set of digits once.
	 */
	private static long countSums(Set sums, int kind) {
		long count = 0;
		for (int a = 0; a <= 9; a++) {
			for (int b = 0; b <= 9; b++) {
				for (int c = 0; c <= 9; c++) {
					// Kind 1 takes only a == b with c different, and kind 2 only a < b < c, so
					// each set of digits counts once; sum 1 gives 3 for kind 0 (001, 010, 100) and
					// 1 for kind 1.
					boolean fits = kind == 0 || (kind == 1 ? a == b && b != c : a < b && b < c);
					// Sums are matched as texts, so a set holding Integer values never matches and
					// counts 0.
					if (fits && sums.contains(String.valueOf(a + b + c))) {
						count++;
					}
				}
			}
		}
		return count;
	}

	/** 排列五: a bet for each way to take one digit of every row. */
	public static long countBets(int play, int n1, int n2, int n3, int n4, int n5) {
		// Rows of 2, 1, 1, 1 and 3 give 6.
		return (long) n1 * n2 * n3 * n4 * n5;
	}

	/** 七星彩: a bet for each way to take one digit of every row. */
	public static long countBets(int play, int n1, int n2, int n3, int n4, int n5, int n6, int n7) {
		return countBets(play, n1, n2, n3, n4, n5) * n6 * n7;
	}

	/** count different numbers of 1..max as two-digit texts ("01"), in random order. */
	public static List<String> pickRandom(int count, int max) {
		List<String> all = new ArrayList<String>();
		for (int i = 1; i <= max; i++) {
			all.add(String.format("%02d", i));
		}
		// Shuffling and then taking the first count items gives distinct numbers; a count above
		// max makes subList throw IndexOutOfBoundsException, and a count of 0 gives an empty list.
		Collections.shuffle(all);
		// The copy keeps the result from sharing storage with the shuffled list.
		return new ArrayList<String>(all.subList(0, count));
	}

	/** count different numbers of 1..max as plain texts ("1"). */
	public static HashSet<String> randomNumbers(int count, int max) {
		HashSet<String> picked = new HashSet<String>();
		for (String number : pickRandom(count, max)) {
			// parseInt followed by valueOf strips the padding, so "07" becomes "7".
			picked.add(String.valueOf(Integer.parseInt(number)));
		}
		return picked;
	}

	/** count different digits of 0..n-1, as texts. */
	public static Collection<String> randomPicks(int count, int n) {
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			all.add(String.valueOf(i));
		}
		Collections.shuffle(all);
		return new ArrayList<String>(all.subList(0, count));
	}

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
			// Row keys 0 to 13 are looked up as Integer; a value's text length is its pick count,
			// so "310" counts 3.
			count *= rowPicks.get(row) == null ? 0 : rowPicks.get(row).toString().length();
		}
		return count;
	}

	/** 任选九: over every 9 of the picked rows, the product of their picks. */
	public static long calculateTotal(Map rowPicks) {
		// Fewer than nine rows leave sums[9] at 0; ten rows of one pick each give C(10,9) = 10.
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
		// With code AD, no bankers and others {2,1,1}, free is [1,4,5,2]; k 2 adds C(1,1)*5 = 5
		// and k 3 adds C(0,0)*2 = 2, for a total of 7.
		long total = 0;
		for (String code : codes.split(",")) {
			// Two letters give the index first*26 + second, so "AA" is 0 and "AD" is 3; codes of
			// any other length, or past the table, are skipped.
			int index = code.length() == 2 ? (code.charAt(0) - 'A') * 26 + code.charAt(1) - 'A' : -1;
			if (index < 0 || index >= PASS_WAYS.length) {
				continue;
			}
			int m = PASS_WAYS[index].charAt(0) - '0';
			for (char size : PASS_WAYS[index].substring(1).toCharArray()) {
				int k = size - '0';
				// A parlay holds every banker plus k - bankers of the others, so sizes below the
				// banker count, and combinations larger than the picked matches, add nothing.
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
			// An Integer is itself the count; anything else counts by its text length.
			int picks = row instanceof Integer ? (Integer) row : row.toString().length();
			// k runs downward so that sums[k-1] does not yet include this row, and each row enters
			// a product at most once; rows {2,1} give [1,2,0], then [1,3,2].
			for (int k = max; k > 0; k--) {
				sums[k] += sums[k - 1] * picks;
			}
		}
		return sums;
	}
}
