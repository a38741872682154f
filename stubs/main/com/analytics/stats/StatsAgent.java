/*
 * Stand-in for the outside page-analytics agent the app reports to. It sends nothing anywhere:
 * it only counts, per page, how often a page was started, so the calls have an effect to look at.
 */
package com.analytics.stats;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts starts per page by name, keyed on the context's class simple name on resume; page ends
 * are not counted.
 */
public class StatsAgent {
	static final Map<String, Integer> pageStarts = new HashMap<String, Integer>();
	static boolean debugMode;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void onResume(Context context) {
		onPageStart(context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		onPageEnd(context.getClass().getSimpleName());
	}

	public static synchronized void onPageStart(String page) {
		Integer count = pageStarts.get(page);
		pageStarts.put(page, count == null ? 1 : count + 1);
	}

	public static void onPageEnd(String page) {
	}
}
