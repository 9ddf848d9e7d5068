/*
 * Holds one reply under a comment as five Strings: author, body, date, an author flag and a storey
 * value. The five-argument constructor fills all of them in that order, and the no-argument
 * constructor leaves them null for the setters.
 */
package com.example.jinjiangshucheng.bean;

public class Comment_Reply {
	private String replayAuthor;                   
	private String replayBody;
	private String replayDate;
	/**
	 * Kept as a String rather than a boolean, so callers compare its text instead of testing it
	 * directly as a condition.
	 */
	private String isAuthor;
	private String storey;
	public Comment_Reply() {
		super();
	}
	public Comment_Reply(String replayAuthor, String replayBody,
			String replayDate, String isAuthor, String storey) {
		super();
		this.replayAuthor = replayAuthor;
		this.replayBody = replayBody;
		this.replayDate = replayDate;
		this.isAuthor = isAuthor;
		this.storey = storey;
	}
	public String getReplayAuthor() {
		return replayAuthor;
	}
	public void setReplayAuthor(String replayAuthor) {
		this.replayAuthor = replayAuthor;
	}
	public String getReplayBody() {
		return replayBody;
	}
	public void setReplayBody(String replayBody) {
		this.replayBody = replayBody;
	}
	public String getReplayDate() {
		return replayDate;
	}
	public void setReplayDate(String replayDate) {
		this.replayDate = replayDate;
	}
	public String getIsAuthor() {
		return isAuthor;
	}
	public void setIsAuthor(String isAuthor) {
		this.isAuthor = isAuthor;
	}
	public String getStorey() {
		return storey;
	}
	public void setStorey(String storey) {
		this.storey = storey;
	}
	
}
