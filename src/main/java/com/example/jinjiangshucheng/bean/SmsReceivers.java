/*
 * Plain holder for two String values, item and managerId, each null until its setter runs; nothing
 * checks or links them.
 */
package com.example.jinjiangshucheng.bean;

/**
 * 短信接收 实体类
 */
public class SmsReceivers {
	private String item;	
	private String managerId;

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getManagerId() {
		return managerId;
	}

	public void setManagerId(String managerId) {
		this.managerId = managerId;
	}
	
}
