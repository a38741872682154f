/*
 * Holds static activity lists and two static result maps that screens share. The clear methods
 * empty a map and then null its field, so a reader must check for null after either has run.
 */
package com.rennevio.sls_app.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen registries and the one-slot result cache the screens share.
 */
public class App {
	/** Every live screen. */
	public static List<Activity> activities = new ArrayList<Activity>();
	/** The current betting flow: one exit finishes all of them. */
	public static List<Activity> activityList = new ArrayList<Activity>();
	/** The last detail result, handed from a list to its detail screen. */
	public static HashMap cachedResult;
	/** The last settings result. */
	public static HashMap response;

	/** Drops the cached result before a new one is stored. */
	public static void clearCache() {
		// The null check makes a second call do nothing.
		if (cachedResult != null) {
			// clear empties the map object itself, so any screen still holding a reference to it
			// also sees it empty.
			cachedResult.clear();
			cachedResult = null;
		}
	}

	/** Drops the settings result before a new one is stored. */
	public static void reset() {
		if (response != null) {
			response.clear();
			response = null;
		}
	}
}
