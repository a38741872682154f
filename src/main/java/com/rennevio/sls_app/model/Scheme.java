/*
 * Plain Serializable holder for one order, filled through setters by the lists and details. Values
 * are stored as given: some flags are text, states are int codes and amounts are doubles. Several
 * getters are renamed views of other fields for the joint-purchase hall. For example, getRank
 * returns serialNumber, and getCount and getMaxCount both return surplusShare.
 */
package com.rennevio.sls_app.model;

import java.io.Serializable;

/**
 * One order (方案) of the user: a bet on one issue, a chase (追号) over several issues, a package
 * (套餐) or a share of a joint purchase, as the gateway's order lists and details give it.
 */
public class Scheme implements Serializable {
	/**
	 * A fixed serialVersionUID keeps instances that were written before a compatible field change
	 * readable after it.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String schemeNumber;
	private double assureMoney;
	private int assureShare;
	private String buyed;
	private String userName;
	private String userId;
	/** "True": the user's own order, "False": a share of a joint purchase. */
	private String isPurchasing;
	private String isuseId;
	private String isuseName;
	private int level;
	private String lotteryId;
	private String lotteryName;
	/** The bet lines, "\n" after each; zones split by "-" or " + ". */
	private String lotteryNumber;
	private double money;
	private int playTypeId;
	private String playTypeName;
	private int quashStatus;
	private int recordCount;
	private int schedule;
	private double schemeBonusScale;
	private String schemeIsOpened;
	private int secrecyLevel;
	private int serialNumber;
	private int share;
	private int shareMoney;
	private int surplusShare;
	private String title;
	/**
	 * Kept as set; this class does no tax or winnings arithmetic.
	 */
	private double winMoneyNoWithTax;
	private String winNumber;
	private String dateTime;
	private String buyTime;
	private String description;
	/** 0 an order, 1 a chase or package. */
	private int schemeType;
	/** The package id, 0 when the order is no package. */
	private int isPackage;
	/** 10 not drawn, 20 not won, 30 won. */
	private int prizeState;
	/** The order state (utils.OrderStatusMap). */
	private int orderState;
	/** The chase id, 0 when the order is no chase. */
	private int chaseTaskId;
	/**
	 * Kept as set; money is not derived from it here.
	 */
	private int multiple;
	private int fromClient;
	/**
	 * Held as text while myBuyShare is an int, and the two are set independently.
	 */
	private String myBuyMoney;
	private int myBuyShare;
	/** The date ("yyyy-MM-dd") of the list group the order opens, null for the group's other orders. */
	private String date;
	/**
	 * The money and chase figures from here on are kept as set; nothing here checks that the
	 * bought and quashed issue counts stay within sumIsuseNum.
	 */
	private double buyedMoney;
	private double stopWhenWinMoney;
	private int sumIsuseNum;
	private int buyedIsuseNum;
	private int quashedIsuseNum;
	private int betType;
	private boolean executed;

	/**
	 * Setters store values as given with no checks, so null and negative values go through
	 * unchanged.
	 */
	public void setId(String id) { this.id = id; }
	public String getSchemeNumber() { return schemeNumber; }
	public void setSchemeNumber(String schemeNumber) { this.schemeNumber = schemeNumber; }
	public void setAssureMoney(double assureMoney) { this.assureMoney = assureMoney; }
	public void setAssureShare(int assureShare) { this.assureShare = assureShare; }
	public void setBuyed(String buyed) { this.buyed = buyed; }
	public void setUserName(String userName) { this.userName = userName; }
	public void setUserId(String userId) { this.userId = userId; }
	/**
	 * Returns the stored text, so callers compare it with "True" or "False" as strings.
	 */
	public String getIsPurchasing() { return isPurchasing; }
	public void setIsPurchasing(String isPurchasing) { this.isPurchasing = isPurchasing; }
	public void setIsuseId(String isuseId) { this.isuseId = isuseId; }
	public String getIsuseName() { return isuseName; }
	public void setIsuseName(String isuseName) { this.isuseName = isuseName; }
	public void setLevel(int level) { this.level = level; }
	public String getLotteryId() { return lotteryId; }
	public void setLotteryId(String lotteryId) { this.lotteryId = lotteryId; }
	public String getLotteryName() { return lotteryName; }
	public void setLotteryName(String lotteryName) { this.lotteryName = lotteryName; }
	public String getLotteryNumber() { return lotteryNumber; }
	public void setLotteryNumber(String lotteryNumber) { this.lotteryNumber = lotteryNumber; }
	public double getMoney() { return money; }
	public void setMoney(double money) { this.money = money; }
	public void setPlayTypeId(int playTypeId) { this.playTypeId = playTypeId; }
	public void setPlayTypeName(String playTypeName) { this.playTypeName = playTypeName; }
	public int getQuashStatus() { return quashStatus; }
	public void setQuashStatus(int quashStatus) { this.quashStatus = quashStatus; }
	public void setRecordCount(int recordCount) { this.recordCount = recordCount; }
	public void setSchedule(int schedule) { this.schedule = schedule; }
	public void setSchemeBonusScale(double schemeBonusScale) { this.schemeBonusScale = schemeBonusScale; }
	public void setSchemeIsOpened(String schemeIsOpened) { this.schemeIsOpened = schemeIsOpened; }
	public void setSecrecyLevel(int secrecyLevel) { this.secrecyLevel = secrecyLevel; }
	public void setSerialNumber(int serialNumber) { this.serialNumber = serialNumber; }
	public void setShare(int share) { this.share = share; }
	public void setShareMoney(int shareMoney) { this.shareMoney = shareMoney; }
	public void setSurplusShare(int surplusShare) { this.surplusShare = surplusShare; }
	public void setTitle(String title) { this.title = title; }
	public double getWinMoneyNoWithTax() { return winMoneyNoWithTax; }
	public void setWinMoneyNoWithTax(double winMoneyNoWithTax) { this.winMoneyNoWithTax = winMoneyNoWithTax; }
	public String getWinNumber() { return winNumber; }
	public void setWinNumber(String winNumber) { this.winNumber = winNumber; }
	public void setDateTime(String dateTime) { this.dateTime = dateTime; }
	public String getBuyTime() { return buyTime; }
	public void setBuyTime(String buyTime) { this.buyTime = buyTime; }
	public void setDescription(String description) { this.description = description; }
	public int getSchemeType() { return schemeType; }
	public void setSchemeType(int schemeType) { this.schemeType = schemeType; }
	public int getIsPackage() { return isPackage; }
	public void setIsPackage(int isPackage) { this.isPackage = isPackage; }
	/**
	 * Returns the raw code, so the caller maps 10, 20 and 30 itself.
	 */
	public int getPrizeState() { return prizeState; }
	public void setPrizeState(int prizeState) { this.prizeState = prizeState; }
	/**
	 * The raw int code; turning it into text is left to the caller.
	 */
	public int getOrderState() { return orderState; }
	public void setOrderState(int orderState) { this.orderState = orderState; }
	public int getChaseTaskId() { return chaseTaskId; }
	public void setChaseTaskId(int chaseTaskId) { this.chaseTaskId = chaseTaskId; }
	public int getMultiple() { return multiple; }
	public void setMultiple(int multiple) { this.multiple = multiple; }
	public void setFromClient(int fromClient) { this.fromClient = fromClient; }
	public void setMyBuyMoney(String myBuyMoney) { this.myBuyMoney = myBuyMoney; }
	public void setMyBuyShare(int myBuyShare) { this.myBuyShare = myBuyShare; }
	/**
	 * Non-null only on the order that opens a date group, so a list can test it to decide where a
	 * group header goes.
	 */
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public void setBuyedMoney(double buyedMoney) { this.buyedMoney = buyedMoney; }
	public void setStopWhenWinMoney(double stopWhenWinMoney) { this.stopWhenWinMoney = stopWhenWinMoney; }
	/**
	 * These issue counts are returned as stored; the number of issues still to run is not worked
	 * out here.
	 */
	public int getSumIsuseNum() { return sumIsuseNum; }
	public void setSumIsuseNum(int sumIsuseNum) { this.sumIsuseNum = sumIsuseNum; }
	public int getBuyedIsuseNum() { return buyedIsuseNum; }
	public void setBuyedIsuseNum(int buyedIsuseNum) { this.buyedIsuseNum = buyedIsuseNum; }
	public int getQuashedIsuseNum() { return quashedIsuseNum; }
	public void setQuashedIsuseNum(int quashedIsuseNum) { this.quashedIsuseNum = quashedIsuseNum; }
	public void setBetType(int betType) { this.betType = betType; }
	public void setExecuted(boolean executed) { this.executed = executed; }
	public String getId() { return id; }
	public String getUserName() { return userName; }
	public int getShare() { return share; }
	public int getShareMoney() { return shareMoney; }
	/** The place of a joint scheme in the hall's list. */
	public int getRank() { return serialNumber; }
	/** The shares of a joint scheme still to be bought. */
	public int getCount() { return surplusShare; }
	/**
	 * Reads the same surplusShare as getCount, so the two always agree.
	 */
	public int getMaxCount() { return surplusShare; }
	/** The initiator's record (0..3 and more). */
	public int getMedalLevel() { return level; }
	/** The percent of the shares bought. */
	public int getProgress() { return schedule; }
	/** The money the initiator guarantees. */
	public double getSecondaryAmount() { return assureMoney; }
}
