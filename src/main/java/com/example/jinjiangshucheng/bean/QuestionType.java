/*
 * Pairs an id with a display name. Both are set only by the constructor and have no setters.
 */
package com.example.jinjiangshucheng.bean;

/**
 * 客服中心的问题分类,或分类下的一个问题(typeName为问题标题)
 */
public class QuestionType {
	private String id;
	private String typeName;

	public QuestionType(String id, String typeName) {
		this.id = id;
		this.typeName = typeName;
	}

	public String getId() {
		return id;
	}

	public String getTypeName() {
		return typeName;
	}
}
