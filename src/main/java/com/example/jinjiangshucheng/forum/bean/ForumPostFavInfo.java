/*
 * Holds one favorited forum post. It has the same post fields as ForumMyPostInfo (time, title,
 * post and board ids, board name, replies) plus the date it was favorited, all as Strings set
 * through setters.
 */
package com.example.jinjiangshucheng.forum.bean;

/**
 * 收藏的帖子
 */
public class ForumPostFavInfo {
	private String time;
	private String title;
	private String postId;
	private String boardId;
	private String boardName;
	private String replies;
	private String favoritedate;
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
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
	public String getBoardName() {
		return boardName;
	}
	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}
	public void setReplies(String replies) {
		this.replies = replies;
	}
	public void setFavoritedate(String favoritedate) {
		this.favoritedate = favoritedate;
	}
}
