/*
 * One forum search record: a keyword that can be read and set, and a search date that is only set
 * here.
 */
package com.example.jinjiangshucheng.forum.bean;

/**
 * 论坛搜索记录
 */
public class SearchHistory {
	private String keyword;
	private String searchDate;
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setSearchDate(String searchDate) {
		this.searchDate = searchDate;
	}
}
