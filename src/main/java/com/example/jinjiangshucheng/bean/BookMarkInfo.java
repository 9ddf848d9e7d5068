/*
 * Plain holder of one bookmark. It stores the novel and chapter ids, the chapter name, the excerpt
 * text, the reading position and the collect time, all as Strings with paired getters and setters
 * and no checks.
 */
package com.example.jinjiangshucheng.bean;

/**
 * A bookmark as stored by BookMarkManager.
 */
public class BookMarkInfo {
	/**
	 * 作品id
	 */
	private String novelId;
	/**
	 * 章节id
	 */
	private String chapterId;
	/**
	 * 章节名称
	 */
	private String chapterName;
	/**
	 * 书签内容
	 */
	private String content;
	/**
	 * 书签位置
	 */
	private String position;
	/**
	 * 收藏时间
	 */
	private String collectTime;

	public String getNovelId() {
		return novelId;
	}
	public void setNovelId(String novelId) {
		this.novelId = novelId;
	}
	public String getChapterId() {
		return chapterId;
	}
	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}
	public String getChapterName() {
		return chapterName;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * The position is text. Any numeric use needs parsing by the caller, and a null or non-numeric
	 * value fails at that point.
	 */
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getCollectTime() {
		return collectTime;
	}
	public void setCollectTime(String collectTime) {
		this.collectTime = collectTime;
	}
}
