/*
 * Holds one message-center entry, using the same shape for both private messages and
 * announcements, along with the message counts for each kind. The kind is recorded more than once:
 * as text in smsClassType, as an Integer in noticeType and as a display name in noticeTypeName.
 * Every value except noticeType is a String, and every field is null until its setter is called.
 */
package com.example.jinjiangshucheng.bean;

public class NoticeCenterInfo {
	
	private String  smstotalPrivate;//消息中的私信条数
	private String  smstotalPublic;//消息中的公告条数
	private String  smsClassType;   // ====私信：text==公告与活动：  topic
	/**
	 * A boxed Integer, so it is null until set, and unboxing it before then throws.
	 */
	private Integer noticeType;//  写死  一个是1 或者  2  没有实际意义
	private String noticeId;// 该条私信详情id  
	/**
	 * Stored as text rather than a boolean, so a read-state check is a string comparison, and
	 * null, which means unset, matches neither value.
	 */
	private String review;//是否已经阅读，yes代表已经阅读，no代表没有阅读
	
	private String noticeTitle;//私信标题  公告标题
	private String noticeContent;//私信内容 公告内容
	
	private String noticeDate;//消息时间
	private String noticeTypeName;//私信   公告
	
	private String textTpye;
	private String href;//公告链接 私信没有
	
	public String getSmstotalPrivate() {
		return smstotalPrivate;
	}
	public void setSmstotalPrivate(String smstotalPrivate) {
		this.smstotalPrivate = smstotalPrivate;
	}
	public String getSmstotalPublic() {
		return smstotalPublic;
	}
	public void setSmstotalPublic(String smstotalPublic) {
		this.smstotalPublic = smstotalPublic;
	}
	public String getSmsClassType() {
		return smsClassType;
	}
	public void setSmsClassType(String smsClassType) {
		this.smsClassType = smsClassType;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getTextTpye() {
		return textTpye;
	}
	public void setTextTpye(String textTpye) {
		this.textTpye = textTpye;
	}
	public String getNoticeId() {
		return noticeId;
	}
	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}
	public String getReview() {
		return review;
	}
	public void setReview(String review) {
		this.review = review;
	}
	public String getNoticeTitle() {
		return noticeTitle;
	}
	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}
	public String getNoticeContent() {
		return noticeContent;
	}
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
	public String getNoticeDate() {
		return noticeDate;
	}
	public void setNoticeDate(String noticeDate) {
		this.noticeDate = noticeDate;
	}
	public String getNoticeTypeName() {
		return noticeTypeName;
	}
	public void setNoticeTypeName(String noticeTypeName) {
		this.noticeTypeName = noticeTypeName;
	}
	public Integer getNoticeType() {
		return noticeType;
	}
	public void setNoticeType(Integer noticeType) {
		this.noticeType = noticeType;
	}

}
