/*
 * Plain holder for one lottery's current issue. The betting end and close times are longs in ms.
 * The draw time, prize and last draw numbers stay as text.
 */
package com.rennevio.sls_app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The current issue of one lottery, as the gateway gives it.
 */
public class LotteryIssue {
	private String lotteryId;
	private String lotteryName;
	private String issueId;
	private String issueName;
	private long endTime;
	private long closeTime;
	private String drawTime;
	private String prize;
	private String winNumber;
	/**
	 * Starts empty, and setIssues replaces the whole list.
	 */
	private List<String> issues = new ArrayList<String>();
	/**
	 * Starts empty and has no setter, so match lists are added to the list that getMatches
	 * returns; each inner list is one group.
	 */
	private List<List<MatchInfo>> matches = new ArrayList<List<MatchInfo>>();

	public String getLotteryId() { return lotteryId; }
	public void setLotteryId(String lotteryId) { this.lotteryId = lotteryId; }
	public String getLotteryName() { return lotteryName; }
	public void setLotteryName(String lotteryName) { this.lotteryName = lotteryName; }
	/**
	 * issueId and issueName are separate fields; neither is derived from the other here.
	 */
	public String getIssueId() { return issueId; }
	public void setIssueId(String issueId) { this.issueId = issueId; }
	public String getIssueName() { return issueName; }
	public void setIssueName(String issueName) { this.issueName = issueName; }
	/** When betting on this issue ends, in ms. */
	public long getEndTime() { return endTime; }
	public void setEndTime(long endTime) { this.endTime = endTime; }
	/** When the issue closes for good, in ms. */
	public long getCloseTime() { return closeTime; }
	public void setCloseTime(long closeTime) { this.closeTime = closeTime; }
	public String getDrawTime() { return drawTime; }
	public void setDrawTime(String drawTime) { this.drawTime = drawTime; }
	public String getPrize() { return prize; }
	public void setPrize(String prize) { this.prize = prize; }
	/** The numbers of the last draw. */
	public String getWinNumber() { return winNumber; }
	public void setWinNumber(String winNumber) { this.winNumber = winNumber; }
	/** The issues a bet may follow (chase), this one first. */
	public List<String> getIssues() { return issues; }
	public void setIssues(List<String> issues) { this.issues = issues; }
	/** 竞彩: the matches on sale, one list per sale day; 胜负彩/任选九: one list of the 14 rows. */
	public List<List<MatchInfo>> getMatches() { return matches; }
}
