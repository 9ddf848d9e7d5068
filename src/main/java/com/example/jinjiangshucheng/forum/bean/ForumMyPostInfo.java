/*
 * Holds one of the user's forum posts as Strings: time, title, post id, board id, board name and
 * reply count. Forum_User_Post_Adapter shows the title, board name and time.
 */
package com.example.jinjiangshucheng.forum.bean;

/**
 * 我的帖子
 */
public class ForumMyPostInfo {
	private String time;
	private String title;
	private String postId;
	private String boardId;
	private String boardName;
	private String replies;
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
}
