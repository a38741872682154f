/*
 * Keeps app-wide static state (user, session, issue, bet slip, settings, totals and lookup tables)
 * and two gateway calls. requestIssueInfo posts opcode "20" and rebuilds
 * LotteryHallFragment.issueList from the reply. fetchText signs a JSON body with the current user
 * and session before posting it. Both calls turn any exception into "-500" and never throw.
 */
package com.rennevio.sls_app.utils;

import android.content.Context;

import com.rennevio.sls_app.activity.R;
import com.rennevio.sls_app.model.LotteryIssue;
import com.rennevio.sls_app.model.MatchInfo;
import com.rennevio.sls_app.model.User;
import com.rennevio.sls_app.model.net.HttpClient;
import com.rennevio.sls_app.orders.LotteryHallFragment;
import com.rennevio.sls_app.request.Crypto;
import com.rennevio.sls_app.request.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The state the screens share.
 */
public class AppState {
	/**
	 * Every request this class sends is posted to this endpoint.
	 */
	public static final String GATEWAY = "http://203.0.113.10:8800/ajax/appgateway.ashx";

	/** The logged-in user, null when nobody is. */
	public static User currentUser;
	/** The session the gateway gave at login. */
	public static String sessionKey;
	/** The issue the pickers and bet lists work on. */
	public static LotteryIssue currentIssue;
	/** The bet slip. */
	public static ArrayList betItems = new ArrayList();
	/** The bet count (注) of the current pick; money is twice it. */
	public static long totalAmount;
	/** True while the current issue is open for betting. */
	public static boolean dataReady;
	/** The lotteries bought together: name -> id, in the joint-purchase hall's filter order. */
	public static Map lotteryIdMap = new LinkedHashMap();
	static {
		lotteryIdMap.put("双色球", "5");
		lotteryIdMap.put("福彩3D", "6");
		lotteryIdMap.put("七乐彩", "13");
		lotteryIdMap.put("竞彩足球", "72");
		lotteryIdMap.put("竞彩篮球", "73");
	}

	/** The multiple of a 竞彩 bet. */
	public static int multiple = 1;
	/** Lucky numbers picked from a birthday, and the row picked of them (-1: none). */
	public static List luckNumbers = new ArrayList();
	public static int selectedIndex = -1;
	/** Settings: shake to pick, vibrate on pick (prefs "app_user" isSensor, isVibrator). */
	public static boolean sensorEnabled;
	public static boolean vibratorEnabled;
	/** Totals of the funds month shown. */
	public static long incomeTotal;
	public static long expenseTotal;
	public static long bonusTotal;
	/** The installed package's versionName (set by BaseActivity). */
	public static String appVersion;
	/** The logo (drawable id) of each lottery id. */
	public static Map<String, Integer> lotteryIcons = new HashMap<String, Integer>();
	static {
		// ids and icons are paired by index and must stay the same length; a shorter icons array
		// makes this loop throw ArrayIndexOutOfBoundsException while the class initializes.
		String[] ids = { "5", "6", "13", "39", "63", "64", "3", "69", "62", "70", "28", "83", "74", "75", "72", "73", "76" };
		int[] icons = { R.drawable.logo_ssq, R.drawable.logo_sd, R.drawable.logo_qlc, R.drawable.logo_dlt, R.drawable.logo_pls,
				R.drawable.logo_plw, R.drawable.logo_qxc, R.drawable.logo_22x5, R.drawable.logo_11x5, R.drawable.logo_11x5,
				R.drawable.logo_ssc, R.drawable.lottery, R.drawable.logo_sfc, R.drawable.logo_rxj, R.drawable.logo_jczq,
				R.drawable.logo_jclq, R.drawable.lottery };
		for (int i = 0; i < ids.length; i++) {
			lotteryIcons.put(ids[i], icons[i]);
		}
	}

	/** Win-notice poll interval with and without a user, in ms. */
	public static int activeIntervalMs = 60000;
	/**
	 * 60000 ms with a user and 10000 ms without one, so polling runs six times as often when
	 * nobody is logged in.
	 */
	public static int idleIntervalMs = 10000;

	/** Days in a month (1-based) of a year. */
	public static int getDaysInMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear resets every field, so only the year, month and day set below decide the result.
		calendar.clear();
		// Calendar months count from 0, hence month - 1; month 2 of a leap year gives 29.
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** The picked numbers sorted, as a list whose text is "[a, b]". */
	public static List formatNumbers(Collection numbers) {
		// TreeSet sorts by natural order and drops duplicates; zero-padded texts sort like
		// numbers, but unpadded "10" comes before "7".
		return new ArrayList(new TreeSet(numbers));
	}

	/**
	 * Asks the gateway for the current issue of every lottery and puts them in the hall's list
	 * (LotteryHallFragment.issueList); lotteryId names the lottery whose refresh asked for it.
	 * Returns "0", the gateway's error code, or "-500" when the request failed.
	 */
	public static String requestIssueInfo(String lotteryId, Context context) {
		// Opcode "20" with an empty lotteryId asks for every lottery; the middle slot, which holds
		// the signature in fetchText, is empty here.
		String reply = HttpClient.request(sessionKey, new String[] { "20", "", "{\"lotteryId\":\"\"}" }, GATEWAY);
		try {
			JSONObject json = new JSONObject(reply);
			// A nonzero error code is returned as it is and leaves issueList untouched.
			if (!"0".equals(json.getString("error"))) {
				return json.getString("error");
			}
			JSONArray array = json.getJSONArray("issues");
			List<LotteryIssue> issues = new ArrayList<LotteryIssue>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				LotteryIssue issue = new LotteryIssue();
				issue.setLotteryId(item.getString("lotteryId"));
				issue.setLotteryName(item.getString("lotteryName"));
				issue.setIssueId(item.getString("issueId"));
				issue.setIssueName(item.getString("issueName"));
				issue.setEndTime(item.getLong("endTime"));
				issue.setCloseTime(item.getLong("closeTime"));
				issue.setDrawTime(item.getString("drawTime"));
				issue.setPrize(item.getString("prize"));
				issue.setWinNumber(item.getString("winNumber"));
				// Each issue's "issues" array of names and its "matches" array of days, each day
				// an array of match objects, fill the issue's own lists.
				JSONArray names = item.getJSONArray("issues");
				for (int j = 0; j < names.length(); j++) {
					issue.getIssues().add(names.getString(j));
				}
				JSONArray days = item.getJSONArray("matches");
				for (int j = 0; j < days.length(); j++) {
					List<MatchInfo> day = new ArrayList<MatchInfo>();
					for (int k = 0; k < days.getJSONArray(j).length(); k++) {
						day.add(new MatchInfo(days.getJSONArray(j).getJSONObject(k)));
					}
					issue.getMatches().add(day);
				}
				issues.add(issue);
			}
			// The list is replaced only after every issue has parsed, so a missing field keeps the
			// old list and returns "-500".
			LotteryHallFragment.issueList.clear();
			LotteryHallFragment.issueList.addAll(issues);
			return "0";
		} catch (Exception e) {
			return "-500";
		}
	}

	/**
	 * Sends a request whose JSON body names its opcode ("opcode") to the gateway and returns its
	 * "error" code: "0" when it went through, "-500" when it failed.
	 */
	public static String fetchText(String body, Context context) {
		try {
			// A body that is not JSON, or has no "opcode", throws and returns "-500".
			String opcode = new JSONObject(body).getString("opcode");
			// With nobody logged in, the user id is empty.
			String userId = currentUser == null ? "" : currentUser.getUserId();
			String appKey = RequestBuilder.getAppKey();
			String deviceId = RequestBuilder.getDeviceId(context);
			// The user id joined with the session key is encrypted and sealed with the body; the
			// signature built from that goes in the request's middle slot.
			String sealed = RequestBuilder.signRequest(appKey, deviceId, Crypto.encrypt(userId + sessionKey), body, userId);
			String reply = HttpClient.request(sessionKey, new String[] { opcode,
					RequestBuilder.buildSignature(sealed, appKey, deviceId, userId), body }, GATEWAY);
			// A "-500" reply is passed through unparsed; any other reply must be JSON with an
			// "error" field, or the parse falls into "-500".
			return "-500".equals(reply) ? reply : new JSONObject(reply).getString("error");
		} catch (Exception e) {
			return "-500";
		}
	}
}
