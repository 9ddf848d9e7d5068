/*
 * Holds one feedback thread or reply as Strings: id, subject, body, author, date, unread count and
 * reply id.
 */
package com.example.jinjiangshucheng.bean;

/**
 * 意见反馈(反馈主题及其回复)
 */
public class FeedBackInfo {
	private String id;
	private String subject;
	private String body;
	private String author;
	private String idate;
	/**
	 * 未读回复数,"0"为没有新消息
	 */
	private String nofeeds;
	private String replyid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getIdate() {
		return idate;
	}

	public void setIdate(String idate) {
		this.idate = idate;
	}

	/**
	 * The unread count is text, so test it with "0".equals(...). A null is not equal to "0" and
	 * would count as having news.
	 */
	public String getNofeeds() {
		return nofeeds;
	}

	public void setNofeeds(String nofeeds) {
		this.nofeeds = nofeeds;
	}

	public void setReplyid(String replyid) {
		this.replyid = replyid;
	}
}
