/*
 * Holds one forum post reply as five strings (original post, content, label, time, title), each
 * read through a getter.
 */
package com.example.jinjiangshucheng.forum.bean;

/**
 * 帖子回复信息
 */
public class ForumPostInfo {
	private String originalpost;
	private String content;
	private String label;
	private String time;
	private String title;
	public String getOriginalpost() {
		return originalpost;
	}
	public String getContent() {
		return content;
	}
	public String getLabel() {
		return label;
	}
	public String getTime() {
		return time;
	}
	public String getTitle() {
		return title;
	}
}
