/*
 * Describes one book-store category: its channel id and name, one novel id with its cover, and the
 * number of novels in the category. All fields are text that starts null and is set only through
 * setters.
 */
package com.example.jinjiangshucheng.bean;

public class BookStoreCategory {
	private String channelId;//类型Id
	private String categoryName;//类型名称
	private String novelid;//返回小说ID
	private String novelCover;//小说封面
	/**
	 * The count is stored as text rather than a number, so it needs parsing before any arithmetic
	 * or numeric comparison.
	 */
	private String novelCount;//该分类下的小说数量

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getNovelid() {
		return novelid;
	}

	public void setNovelid(String novelid) {
		this.novelid = novelid;
	}

	public String getNovelCover() {
		return novelCover;
	}

	public void setNovelCover(String novelCover) {
		this.novelCover = novelCover;
	}

	public String getNovelCount() {
		return novelCount;
	}

	public void setNovelCount(String novelCount) {
		this.novelCount = novelCount;
	}


}
