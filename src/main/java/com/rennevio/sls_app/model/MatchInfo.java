/*
 * Reads one match straight from its JSON object on each call rather than copying fields. Missing
 * keys give "" or 0 through optString and optInt. A play counts as on sale only when its key is
 * present. The odds getters share one helper that returns "" for an absent play or an index past
 * the end.
 */
package com.rennevio.sls_app.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One match of a 竞彩 issue (or one row of a 胜负彩 issue), as the gateway gives it. A play whose
 * odds the gateway leaves out is not sold for the match.
 */
public class MatchInfo {
	/**
	 * Held by reference, so later changes to the same object show in every getter.
	 */
	private final JSONObject json;

	public MatchInfo(JSONObject json) {
		this.json = json;
	}

	/** The league (赛事). */
	public String getMatchName() { return json.optString("league"); }
	/** The match's number on the sale day, e.g. "周三001". */
	public String getMatchNo() { return json.optString("matchNo"); }
	public String getMainTeam() { return json.optString("mainTeam"); }
	public String getGuestTeam() { return json.optString("guestTeam"); }
	/** The kick-off, "yyyy-MM-dd HH:mm:ss". */
	public String getMatchTime() { return json.optString("matchTime"); }
	/** The sale day's weekday, e.g. "周三". */
	public String getGroupName() { return json.optString("weekday"); }
	/** 0: no handicap, 1: a handicap. */
	public int getSaleType() { return json.optInt("saleType"); }
	/** Goals given to the home team (negative: taken from it). */
	public int getHandicap() { return json.optInt("handicap"); }

	/**
	 * Presence of the key alone decides, so a key holding an empty array still counts as on sale,
	 * though its odds then read as "".
	 */
	public boolean isSpfEnabled() { return json.has("spf"); }
	public boolean isHandicapEnabled() { return json.has("rqspf"); }
	public boolean isTotalGoalsEnabled() { return json.has("zjq"); }
	public boolean isScoreEnabled() { return json.has("bf"); }

	/** 胜平负 (basketball 胜负: home win, home loss). */
	public String getWinOdds() { return odds("spf", 0); }
	public String getDrawOdds() { return odds("spf", 1); }
	/**
	 * Reads the last entry, so a three-entry 胜平负 array gives index 2 and a two-entry 胜负 array
	 * gives index 1; with no "spf" the index is 0 and the result "".
	 */
	public String getLoseOdds() { return odds("spf", json.optJSONArray("spf") == null ? 0 : json.optJSONArray("spf").length() - 1); }
	/** 让球胜平负. */
	public String getHandicapWinOdds() { return odds("rqspf", 0); }
	public String getHandicapDrawOdds() { return odds("rqspf", 1); }
	public String getHandicapLoseOdds() { return odds("rqspf", 2); }
	/** 总进球 0 to 7 goals. */
	public String getTotalGoalsOdds0() { return odds("zjq", 0); }
	public String getTotalGoalsOdds1() { return odds("zjq", 1); }
	public String getTotalGoalsOdds2() { return odds("zjq", 2); }
	public String getTotalGoalsOdds3() { return odds("zjq", 3); }
	public String getTotalGoalsOdds4() { return odds("zjq", 4); }
	public String getTotalGoalsOdds5() { return odds("zjq", 5); }
	public String getTotalGoalsOdds6() { return odds("zjq", 6); }
	public String getTotalGoalsOdds7() { return odds("zjq", 7); }
	/** 大小分 (basketball): over, under. */
	public String getBigScoreOdds() { return odds("dxf", 0); }
	public String getSmallScoreOdds() { return odds("dxf", 1); }

	/** 比分 odds in the score dialog's cell order (34 cells; "" for the "全部" cells). */
	public List getScoreValues() {
		List values = new ArrayList();
		JSONArray array = json.optJSONArray("bf");
		// The null check sits in the loop test, so a missing "bf" returns an empty list.
		for (int i = 0; array != null && i < array.length(); i++) {
			values.add(array.optString(i));
		}
		return values;
	}

	private String odds(String play, int index) {
		JSONArray array = json.optJSONArray(play);
		// optString turns an index past the end into "", so a short array never throws here.
		return array == null ? "" : array.optString(index);
	}
}
