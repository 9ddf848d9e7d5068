package com.example.jinjiangshucheng.bean;

/**
 * One row of the commentInfo table: a stay on a comment page (source, action, times, token).
 */
public class CommentInfo {
	private String source;
	private String action;
	private String startDate;
	private String endDate;
	private String focusDate;
	private String token;

	public void setSource(String source) {
		this.source = source;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setFocusDate(String focusDate) {
		this.focusDate = focusDate;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
