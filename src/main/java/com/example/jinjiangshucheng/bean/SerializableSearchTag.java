/*
 * Declares no fields; the fixed serialVersionUID keeps serialized instances readable across edits.
 */
package com.example.jinjiangshucheng.bean;

import java.io.Serializable;

/**
 * 可序列化传递的搜索标签（SerializableTagMap中的列表元素）
 */
public class SerializableSearchTag implements Serializable {
	private static final long serialVersionUID = 1L;
}
