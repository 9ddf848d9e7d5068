/*
 * Holds a novel id and a message type as plain strings, each with a getter and setter and no
 * checks.
 */
package com.example.jinjiangshucheng.push.bean;

public class Umessage {
	private String novelId;
	private String messageType;
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getNovelId() {
		return novelId;
	}
	public void setNovelId(String novelId) {
		this.novelId = novelId;
	}
}
