/*
 * Exposes type, remarks, body and cover through getters only; nothing in the class assigns them.
 */
package com.example.jinjiangshucheng.forum.bean;

/**
 * 论坛频道话题
 */
public class ChannelTopic {
	private String type;
	private String remarks;
	private String body;
	private String cover;
	public String getType() {
		return type;
	}
	public String getRemarks() {
		return remarks;
	}
	public String getBody() {
		return body;
	}
	public String getCover() {
		return cover;
	}
}
