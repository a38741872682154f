package com.rennevio.sls_app.model;

/**
 * One row of the bet slip: the numbers picked under one play code and the bets (注) they make.
 */
public class BetItem {
	private String numbers;
	private int playType;
	private long betCount;

	public BetItem(String numbers, int playType, long betCount) {
		this.numbers = numbers;
		this.playType = playType;
		this.betCount = betCount;
	}

	public String getNumbers() { return numbers; }
	/** The full play code, e.g. 601, 6302, 8301. */
	public int getPlayType() { return playType; }
	public long getBetCount() { return betCount; }
	/** The money of one multiple: 2 yuan a bet. */
	public long getAmount() { return betCount * 2; }
}
