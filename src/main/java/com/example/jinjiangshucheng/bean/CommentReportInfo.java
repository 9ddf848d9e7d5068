/*
 * Pairs a complaint key with its content for a comment report; the two-argument constructor sets
 * both, while the no-argument one leaves both null for the setters to fill in later.
 */
package com.example.jinjiangshucheng.bean;

/**
 * 评论举报类的数据Bean;
 */
public class CommentReportInfo {
	
	private String complaintKey;
	private String  complaintContent;
	public CommentReportInfo(String complaintKey, String complaintContent) {
		super();
		this.complaintKey = complaintKey;
		this.complaintContent = complaintContent;
	}
	public CommentReportInfo() {
		super();
	}
	public String getComplaintKey() {
		return complaintKey;
	}
	public void setComplaintKey(String complaintKey) {
		this.complaintKey = complaintKey;
	}
	public String getComplaintContent() {
		return complaintContent;
	}
	public void setComplaintContent(String complaintContent) {
		this.complaintContent = complaintContent;
	}

}
