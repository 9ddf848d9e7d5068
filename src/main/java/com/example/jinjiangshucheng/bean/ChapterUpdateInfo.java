/*
 * Carries one book's chapter-update record, made up of book id, changed chapter count and
 * operation time, all as Strings behind plain getters and setters, so callers parse the count and
 * the time themselves.
 */
package com.example.jinjiangshucheng.bean;

public class ChapterUpdateInfo {
	/**
	 * 书id
	 */
	private String bookId;
	/**
	 * 更新章节数量
	 */
	private String chapterCountChanged;
	/**
	 * 操作时间
	 */
	private String dateTime;
	
	public String getBookId() {
		return bookId;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	public String getChapterCountChanged() {
		return chapterCountChanged;
	}
	public void setChapterCountChanged(String chapterCountChanged) {
		this.chapterCountChanged = chapterCountChanged;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	

}
