package com.example.jinjiangshucheng.bean;

import java.io.Serializable;

/**
 * One tab of a bookstore more page. Serializable, because the list travels as an Intent extra.
 */
public class MoreInfo implements Serializable {
	/**
	 * 页面记录id
	 */
	private String id;
	/**
	 * 页面名称
	 */
	private String name;

	public MoreInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
