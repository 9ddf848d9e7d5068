/*
 * Plain data holder for one forum board: name, id, description, rule, type, favourite flag and an
 * expansion flag. The setters store values as given, with no checks.
 */
package com.example.jinjiangshucheng.forum.bean;

public class ForumBoard {
	private String boardName;
	private String boardId;
	private String desc;
	private String rule;
	/**
	 * localType is an int kept apart from the string type. They are separate fields, and neither
	 * setter changes the other.
	 */
	private int localType;
	private String type;
	private int isFav;
	private boolean isExpan;
	public boolean isExpan() {
		return isExpan;
	}
	public void setExpan(boolean isExpan) {
		this.isExpan = isExpan;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getIsFav() {
		return isFav;
	}
	public void setIsFav(int isFav) {
		this.isFav = isFav;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getBoardId() {
		return boardId;
	}
	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}
	public String getRule() {
		return rule;
	}
	public void setRule(String rule) {
		this.rule = rule;
	}
	public int getLocalType() {
		return localType;
	}
	public void setLocalType(int localType) {
		this.localType = localType;
	}
	public String getBoardName() {
		return boardName;
	}
	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}
	
}
