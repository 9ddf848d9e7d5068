/*
 * Holds one search result with the same listing fields as ForumPost plus a review status, all as
 * Strings. It shares no supertype with ForumPost, so moving data between them means copying field
 * by field. The second date here is ndate, with accessors getNdate and setNdate.
 */
package com.example.jinjiangshucheng.forum.bean;

public class ForumSearchInfo {
	private String id;
	private String subid;
	private String subidName;
	/**
	 * The three tag fields are independent strings, and nothing here ties them together or limits
	 * their values.
	 */
	private String tagRed;
	private String tagFine;
	private String tagStar;
	private String subject;
	private String author;
	private String idate;
	private String ndate;
	/**
	 * The reply count is kept as text. Parse it before doing arithmetic, and expect null when it
	 * was never set.
	 */
	private String replies;
	private String examine_status;//审核状态
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSubidName() {
		return subidName;
	}
	public void setSubidName(String subidName) {
		this.subidName = subidName;
	}
	public String getSubid() {
		return subid;
	}
	public void setSubid(String subid) {
		this.subid = subid;
	}
	public String getTagRed() {
		return tagRed;
	}
	public void setTagRed(String tagRed) {
		this.tagRed = tagRed;
	}
	public String getTagFine() {
		return tagFine;
	}
	public void setTagFine(String tagFine) {
		this.tagFine = tagFine;
	}
	public String getTagStar() {
		return tagStar;
	}
	public void setTagStar(String tagStar) {
		this.tagStar = tagStar;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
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
	public String getNdate() {
		return ndate;
	}
	public void setNdate(String ndate) {
		this.ndate = ndate;
	}
	public String getReplies() {
		return replies;
	}
	public void setReplies(String replies) {
		this.replies = replies;
	}
	public String getExamine_status() {
		return examine_status;
	}
	public void setExamine_status(String examine_status) {
		this.examine_status = examine_status;
	}
	
	
}
