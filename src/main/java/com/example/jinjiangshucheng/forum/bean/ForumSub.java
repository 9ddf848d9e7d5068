/*
 * A sub-forum as an id and a name, both strings with getters and setters that do no checks.
 */
package com.example.jinjiangshucheng.forum.bean;

/**
 * 子论坛
 */
public class ForumSub {
	private String subid;
	private String subname;
	public String getSubid() {
		return subid;
	}
	public void setSubid(String subid) {
		this.subid = subid;
	}
	public String getSubname() {
		return subname;
	}
	public void setSubname(String subname) {
		this.subname = subname;
	}
}
