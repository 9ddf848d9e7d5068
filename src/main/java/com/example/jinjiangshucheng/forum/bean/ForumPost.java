/*
 * Holds one forum post as listed in a board: ids of the post and its sub-board, the sub-board
 * name, three tag values, subject, author, two dates and a reply count. Every value, even the
 * reply count and the flags, is kept as a String, so callers that compare or count must parse
 * them. There is no validation, and all fields start null.
 */
package com.example.jinjiangshucheng.forum.bean;

public class ForumPost {
	private String id;
	private String subid;
	private String subidName;
	private String tagRed;
	private String tagFine;
	private String tagStar;
	private String subject;
	private String author;
	private String idate;
	/**
	 * Its accessors are getnDate and setnDate, with a lowercase n, unlike ForumSearchInfo's
	 * getNdate. Code that copies between the two types must use each class's own spelling.
	 */
	private String nDate;
	private String replies;
	
	private String isObsolete;//无效的帖子
	private String isManager;//管理员状态
	public String getIsManager() {
		return isManager;
	}

	public void setIsManager(String isManager) {
		this.isManager = isManager;
	}

	public String getIsObsolete() {
		return isObsolete;
	}

	public void setIsObsolete(String isObsolete) {
		this.isObsolete = isObsolete;
	}

	public String getnDate() {
		return nDate;
	}

	public void setnDate(String nDate) {
		this.nDate = nDate;
	}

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

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}
	
	
}
