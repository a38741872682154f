/*
 * Serializable so it can travel inside DrawResult's list; the prize stays as text while the winner
 * count is an int.
 */
package com.rennevio.sls_app.model;

import java.io.Serializable;

/**
 * One prize level of a draw.
 */
public class PrizeLevel implements Serializable {
	private String levelName;
	private String prizeMoney;
	/**
	 * Defaults to 0 when never set.
	 */
	private int winCount;

	public String getLevelName() { return levelName; }
	public void setLevelName(String levelName) { this.levelName = levelName; }
	/** The prize of one bet, yuan. */
	public String getPrizeMoney() { return prizeMoney; }
	public void setPrizeMoney(String prizeMoney) { this.prizeMoney = prizeMoney; }
	public int getWinCount() { return winCount; }
	public void setWinCount(int winCount) { this.winCount = winCount; }
}
