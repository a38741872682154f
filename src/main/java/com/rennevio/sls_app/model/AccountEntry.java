/*
 * Plain holder of one funds record. Setters store values as given and getters return them
 * unchanged, with money as a double and the time kept as text.
 */
package com.rennevio.sls_app.model;

/**
 * One record of the account's funds: money in or out, with what it was for.
 */
public class AccountEntry {
	private String id;
	private String inOut;
	private double money;
	private String memo;
	/**
	 * Kept as text; nothing here parses it.
	 */
	private String dateTime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	/** "收入" (in) or "支出" (out). */
	public String getInOut() { return inOut; }
	public void setInOut(String inOut) { this.inOut = inOut; }
	public double getMoney() { return money; }
	public void setMoney(double money) { this.money = money; }
	public String getMemo() { return memo; }
	public void setMemo(String memo) { this.memo = memo; }
	public String getDateTime() { return dateTime; }
	public void setDateTime(String dateTime) { this.dateTime = dateTime; }
}
