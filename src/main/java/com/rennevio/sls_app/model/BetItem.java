package com.rennevio.sls_app.model;

import java.util.Collection;

/**
 * One row of the bet slip (AppState.betItems): the numbers picked, the bets (注) they make and
 * the play code.
 */
public class BetItem {
	private Collection frontNums;
	private Collection backNums;
	private Collection blueNums;
	private String numbers;
	private long betCount;
	private int type;

	/** The red (front) numbers; in a 胆拖 play the 胆 numbers. */
	public Collection getFrontNums() { return frontNums; }
	public void setFrontNums(Collection frontNums) { this.frontNums = frontNums; }
	/** The 拖 numbers of a 胆拖 play, null in other plays. */
	public Collection getBackNums() { return backNums; }
	public void setBackNums(Collection backNums) { this.backNums = backNums; }
	/** The blue (back) numbers. */
	public Collection getBlueNums() { return blueNums; }
	public void setBlueNums(Collection blueNums) { this.blueNums = blueNums; }
	/** The row's numbers as one text, as they are shown and sent. */
	public String getNumbers() { return numbers; }
	public void setNumbers(String numbers) { this.numbers = numbers; }
	public long getBetCount() { return betCount; }
	public void setBetCount(long betCount) { this.betCount = betCount; }
	/** The row's money in yuan: 2 a bet. */
	public long getAmount() { return betCount * 2; }
	/** The play code, e.g. 501 普通 / 502 胆拖. */
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
}
