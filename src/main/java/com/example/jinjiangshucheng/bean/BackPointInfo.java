/*
 * Holds one back-point record with its order id, order type and two date strings. All five fields
 * are plain text that starts null and is filled only through setters.
 */
package com.example.jinjiangshucheng.bean;

public class BackPointInfo {
	/**
	 * Kept as text, so a caller summing or comparing points must parse it first.
	 */
	private String backPoint;
	private String dateline;
	private String duedate;
	private String orderid;
	private String orderType;

	public String getBackPoint() {
		return backPoint;
	}

	public void setBackPoint(String backPoint) {
		this.backPoint = backPoint;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getDuedate() {
		return duedate;
	}

	public void setDuedate(String duedate) {
		this.duedate = duedate;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
}
