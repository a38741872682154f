/*
 * A plain data holder for the logged-in user: identity, session key, balance, real-name and
 * identity-card details, and the province, city and bank details, all kept as strings. Each value
 * is set on its own through a setter, and nothing checks that the fields agree with one another.
 */
package com.rennevio.sls_app.model;

/**
 * The logged-in user, as the gateway's login and user-info replies give it.
 */
public class User {
	private String userId;
	private String userName;
	private String sessionKey;
	private String balance;
	private String realName;
	private String idCardNumber;
	private String province;
	private String city;
	private String fullName;
	private String bankNumber;
	private String bankName;

	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	/** The session the gateway gave at login. */
	public String getSessionKey() { return sessionKey; }
	public void setSessionKey(String sessionKey) { this.sessionKey = sessionKey; }
	public String getBalance() { return balance; }
	/**
	 * A number is stored through String.valueOf, so 12.5 is kept as "12.5" and 10 as "10.0". A
	 * balance set through the String overload keeps its text exactly as given.
	 */
	public void setBalance(double balance) { this.balance = String.valueOf(balance); }
	public void setBalance(String balance) { this.balance = balance; }
	public String getRealName() { return realName; }
	public void setRealName(String realName) { this.realName = realName; }
	public String getIdCardNumber() { return idCardNumber; }
	public void setIdCardNumber(String idCardNumber) { this.idCardNumber = idCardNumber; }
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getFullName() { return fullName; }
	public void setFullName(String fullName) { this.fullName = fullName; }
	public String getBankNumber() { return bankNumber; }
	public void setBankNumber(String bankNumber) { this.bankNumber = bankNumber; }
	public String getBankName() { return bankName; }
	public void setBankName(String bankName) { this.bankName = bankName; }
}
