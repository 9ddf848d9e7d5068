/*
 * Holds one recharge entry: pay id, time, amount and pay type.
 */
package com.example.jinjiangshucheng.bean;

/**
 * One row of androidapi/rechargeRecord, kept as the strings received.
 */
public class RechargeInfo {
	private String payid;
	private String datetime;
	private String money;
	private String paytype;

	public String getPayid() {
		return payid;
	}

	public void setPayid(String payid) {
		this.payid = payid;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	/**
	 * The amount is text; arithmetic on it needs parsing, and a null or malformed value fails
	 * there.
	 */
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
}
