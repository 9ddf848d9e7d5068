/*
 * Pairs a novel id with a text chapter-info value, both null until set.
 */
package com.example.jinjiangshucheng.bean;

public class ChapterClickInfo {
	private String novelId;
	private String chapterInfo;

	public String getNovelId() {
		return novelId;
	}

	public void setNovelId(String novelId) {
		this.novelId = novelId;
	}

	public String getChapterInfo() {
		return chapterInfo;
	}

	public void setChapterInfo(String chapterInfo) {
		this.chapterInfo = chapterInfo;
	}

	
}
