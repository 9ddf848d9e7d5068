/*
 * Carries the fields of a new chapter to be created for a work: work id, chapter number, title,
 * the author's note, comment permission and body text. All six are Strings with plain getters and
 * setters, null until set, and nothing is validated here.
 */
package com.example.jinjiangshucheng.write.bean;

/**
 * 
 * @ClassName: NewChapterInfo
 * @Description: 新建章节
 * 
 */
public class NewChapterInfo {
	private String novelId; // 作品id
	/**
	 * The chapter number is a String, so any ordering or arithmetic on it needs parsing by the
	 * caller.
	 */
	private String chapternum; // 章节号
	private String chaptertitle; // 章节标题
	private String chapterfeed; // 章节有话说
	private String speaks; // 留言权限
	private String chapterContent; // 章节内容

	public String getNovelId() {
		return novelId;
	}

	public void setNovelId(String novelId) {
		this.novelId = novelId;
	}

	public String getChapternum() {
		return chapternum;
	}

	public void setChapternum(String chapternum) {
		this.chapternum = chapternum;
	}

	public String getChaptertitle() {
		return chaptertitle;
	}

	public void setChaptertitle(String chaptertitle) {
		this.chaptertitle = chaptertitle;
	}

	public String getChapterfeed() {
		return chapterfeed;
	}

	public void setChapterfeed(String chapterfeed) {
		this.chapterfeed = chapterfeed;
	}

	public String getSpeaks() {
		return speaks;
	}

	public void setSpeaks(String speaks) {
		this.speaks = speaks;
	}

	public String getChapterContent() {
		return chapterContent;
	}

	public void setChapterContent(String chapterContent) {
		this.chapterContent = chapterContent;
	}

}
