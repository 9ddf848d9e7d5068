package com.example.jinjiangshucheng.bean;

/**
 * A bookshelf category as stored by CategroyManager. All values are kept as Strings.
 */
public class BookCateInfo {
	/**
	 * 分类id
	 */
	private String cateid;
	/**
	 * 分类名称
	 */
	private String cateName;
	/**
	 * 排序
	 */
	private String sort;
	/**
	 * 备份时间
	 */
	private String backUpTime;

	public String getCateid() {
		return cateid;
	}
	public void setCateid(String cateid) {
		this.cateid = cateid;
	}
	public String getCateName() {
		return cateName;
	}
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getBackUpTime() {
		return backUpTime;
	}
	public void setBackUpTime(String backUpTime) {
		this.backUpTime = backUpTime;
	}
}
