package com.example.jinjiangshucheng.bean;

/**
 * A label chosen for a book.
 */
public class SearchTag {
	/**
	 * 标签id
	 */
	private String tagId;
	/**
	 * 标签名称
	 */
	private String tagName;

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
