package com.rennevio.sls_app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the bet slip (AppState.betItems).
 */
public class BetItem {
	private String lotteryId;
	private int type;
	private String numbers;
	private long betCount;
	private List selections = new ArrayList();

	public String getLotteryId() { return lotteryId; }
	public void setLotteryId(String lotteryId) { this.lotteryId = lotteryId; }
	/** The play code, e.g. 7401. */
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	/** The numbers as the bet request carries them. */
	public String getNumbers() { return numbers; }
	public void setNumbers(String numbers) { this.numbers = numbers; }
	/** The bets (注) of the row. */
	public long getBetCount() { return betCount; }
	public void setBetCount(long betCount) { this.betCount = betCount; }
	/** 胜负彩/任选九: the maps of row position to picks the row was made of. */
	public List getSelections() { return selections; }
}
