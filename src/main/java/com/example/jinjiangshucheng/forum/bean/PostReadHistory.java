/*
 * A post record kept on the device for browsing history or saved posts: post and board ids, title,
 * board name and date, all plain strings that the setters store as given.
 */
package com.example.jinjiangshucheng.forum.bean;

/**
 * 本地帖子记录(浏览历史、收藏帖子)
 */
public class PostReadHistory {
	private String postId;
	private String boardId;
	private String titleName;
	private String boardName;
	/**
	 * Kept as text; nothing in this class parses or compares it as a date.
	 */
	private String postDate;
	public String getPostId() {
		return postId;
	}
	public void setPostId(String postId) {
		this.postId = postId;
	}
	public String getBoardId() {
		return boardId;
	}
	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getBoardName() {
		return boardName;
	}
	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}
	public String getPostDate() {
		return postDate;
	}
	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}
}
