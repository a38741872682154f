/*
 * Plain holder for one bet-slip row, and its setters store values as given. The number collections
 * are raw Collections, so their element types are whatever the filling code puts in.
 */
package com.rennevio.sls_app.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Collection;

/**
 * One row of the bet slip (AppState.betItems): the numbers picked in one play.
 */
public class BetItem {
	private String lotteryId;
	private String numbers;
	private long betCount;
	/**
	 * Kept apart from betCount, and nothing here ties the two together, so code that sets one must
	 * also set the other.
	 */
	private long amount;
	private int playType;
	private int mode;
	private Collection frontNums;
	private Collection backNums;
	private Collection blueNums;
	/**
	 * Starts as an empty list and has no setter, so rows are added through the list that
	 * getSelections returns.
	 */
	private List selections = new ArrayList();

	public String getLotteryId() { return lotteryId; }
	public void setLotteryId(String lotteryId) { this.lotteryId = lotteryId; }
	/** The numbers as shown and sent, e.g. "01, 05". */
	public String getNumbers() { return numbers; }
	public void setNumbers(String numbers) { this.numbers = numbers; }
	/** The bets (注) of the row. */
	public long getBetCount() { return betCount; }
	public void setBetCount(long betCount) { this.betCount = betCount; }
	/** The row's money in yuan: 2 a bet. */
	public long getAmount() { return amount; }
	public void setAmount(long amount) { this.amount = amount; }
	/** The play code sent to the gateway, e.g. 6202. */
	public int getPlayType() { return playType; }
	public void setPlayType(int playType) { this.playType = playType; }
	/** The picker's mode when one play code serves several (时时彩 1..9). */
	public int getMode() { return mode; }
	public void setMode(int mode) { this.mode = mode; }
	/** The red (front) numbers; in a 胆拖 play the 胆 numbers. */
	public Collection getFrontNums() { return frontNums; }
	public void setFrontNums(Collection frontNums) { this.frontNums = frontNums; }
	/** The 拖 numbers of a 胆拖 play, null in other plays. */
	public Collection getBackNums() { return backNums; }
	public void setBackNums(Collection backNums) { this.backNums = backNums; }
	/** The blue (back) numbers. */
	public Collection getBlueNums() { return blueNums; }
	public void setBlueNums(Collection blueNums) { this.blueNums = blueNums; }
	/** 胜负彩/任选九: the maps of row position to picks the row was made of. */
	public List getSelections() { return selections; }
}
