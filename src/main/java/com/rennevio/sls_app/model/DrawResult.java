/*
 * Plain Serializable holder for one draw, so it can travel in an Intent extra together with its
 * PrizeLevel list, which is Serializable too. Numbers, money and time are all kept as text.
 */
package com.rennevio.sls_app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One draw of a lottery (the draw history's rows, the draw detail's extra "wLottery").
 */
public class DrawResult implements Serializable {
	private String lotteryId;
	private String issueNumber;
	private String lotteryTime;
	/**
	 * The drawn numbers are one text, and splitting them into single numbers is left to the
	 * reader.
	 */
	private String redNumbers;
	private String blueNumbers;
	private String payCount;
	private String lotteryMoney;
	/**
	 * Starts empty, so a draw with no levels gives an empty list until setPrizeLevels replaces it.
	 */
	private List<PrizeLevel> prizeLevels = new ArrayList<PrizeLevel>();

	public String getLotteryId() { return lotteryId; }
	public void setLotteryId(String lotteryId) { this.lotteryId = lotteryId; }
	/** The issue drawn. */
	public String getIssueNumber() { return issueNumber; }
	public void setIssueNumber(String issueNumber) { this.issueNumber = issueNumber; }
	/** When it was drawn, "yyyy-MM-dd HH:mm:ss". */
	public String getLotteryTime() { return lotteryTime; }
	public void setLotteryTime(String lotteryTime) { this.lotteryTime = lotteryTime; }
	/** The drawn numbers (the red ones where a lottery has two colours). */
	public String getRedNumbers() { return redNumbers; }
	public void setRedNumbers(String redNumbers) { this.redNumbers = redNumbers; }
	/** The blue numbers, "" where a lottery has none. */
	public String getBlueNumbers() { return blueNumbers; }
	public void setBlueNumbers(String blueNumbers) { this.blueNumbers = blueNumbers; }
	/** The sales of the issue, yuan. */
	public String getPayCount() { return payCount; }
	public void setPayCount(String payCount) { this.payCount = payCount; }
	/** The prize pool, yuan. */
	public String getLotteryMoney() { return lotteryMoney; }
	public void setLotteryMoney(String lotteryMoney) { this.lotteryMoney = lotteryMoney; }
	public List<PrizeLevel> getPrizeLevels() { return prizeLevels; }
	public void setPrizeLevels(List<PrizeLevel> prizeLevels) { this.prizeLevels = prizeLevels; }
}
