package com.example.jinjiangshucheng.bean;

import java.util.List;

/**
 * Result of a shelf category change: the update count and the books of the category left.
 */
public class ResultInfo {
	/**
	 * 更新结果
	 */
	private int result;
	/**
	 * 分类下的作品
	 */
	private List<Novel> list;

	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setList(List<Novel> list) {
		this.list = list;
	}
}
