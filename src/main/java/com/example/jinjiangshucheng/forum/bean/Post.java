/*
 * Holds one post or reply inside a thread: ids, author and reader id, body, dates, IP, subject,
 * floor number, and several status flags. Most flags are Strings, while floor is an int and
 * isReply a boolean. An unset Post therefore has floor 0 and isReply false, but null for
 * everything else. The field declarations are split around the isgray accessors, so the full state
 * is both blocks taken together.
 */
package com.example.jinjiangshucheng.forum.bean;

public class Post {
	private String id;
	private String subid;
	private String replies;
	private String author;
	private String readerid;
	private String imageno;
	private String examine_status;//审核状态
	private String hotdata;
	private String body;
	private String idate;
	private String nDate;
	private String ip;
	private String subject;
	private String property;
	/**
	 * floor defaults to 0 when never set, and a caller cannot tell that apart from an explicit 0.
	 */
	private int floor;
	private String status;
	private String ismanagerreply;
	/**
	 * There are two separate manager flags, ismanagerreply and ismanger. Each has its own
	 * accessors, and neither updates the other.
	 */
	private String ismanger;
	private String isgray;//是否灰色
	public String getIsgray() {
		return isgray;
	}

	public void setIsgray(String isgray) {
		this.isgray = isgray;
	}
	/**
	 * More fields of the same object, declared after the isgray accessors.
	 */
	private String isDel;
	private boolean isReply;
	private String replyId;
	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public String getIsDel() {
		return isDel;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}
	/**
	 * setReply and setIsReply both write the same isReply field, so either may be used and the
	 * last call wins.
	 */
	public void setReply(boolean isReply) {
		this.isReply = isReply;
	}
	public String getIsmanger() {
		return ismanger;
	}

	public void setIsmanger(String ismanger) {
		this.ismanger = ismanger;
	}

	/**
	 * The getter for isReply. There is no getIsReply, so reads go only through this method.
	 */
	public boolean isReply() {
		return isReply;
	}

	public void setIsReply(boolean isReply) {
		this.isReply = isReply;
	}

	public String getnDate() {
		return nDate;
	}

	public void setnDate(String nDate) {
		this.nDate = nDate;
	}

	public String getIdate() {
		return idate;
	}

	public void setIdate(String idate) {
		this.idate = idate;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getHotdata() {
		return hotdata;
	}

	public void setHotdata(String hotdata) {
		this.hotdata = hotdata;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getIsmanagerreply() {
		return ismanagerreply;
	}

	public void setIsmanagerreply(String ismanagerreply) {
		this.ismanagerreply = ismanagerreply;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReaderid() {
		return readerid;
	}

	public void setReaderid(String readerid) {
		this.readerid = readerid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getImageno() {
		return imageno;
	}

	public void setImageno(String imageno) {
		this.imageno = imageno;
	}

	public String getExamine_status() {
		return examine_status;
	}

	public void setExamine_status(String examine_status) {
		this.examine_status = examine_status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubid() {
		return subid;
	}

	public void setSubid(String subid) {
		this.subid = subid;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}
	
	
}
