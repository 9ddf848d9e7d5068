/*
 * The board, id and page parameters of a post link, each kept as a string, so page is not checked
 * to be a number.
 */
package com.example.jinjiangshucheng.forum.bean;

/**
 * 帖子链接中的参数
 */
public class RequestParmsUrl {
	private String board;
	private String id;
	private String page;
	public String getBoard() {
		return board;
	}
	public void setBoard(String board) {
		this.board = board;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
}
