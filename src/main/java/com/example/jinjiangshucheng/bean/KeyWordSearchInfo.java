/*
 * Pairs a piece of search text with a long size value; because it implements Serializable, both
 * fields go through default Java serialization.
 */
package com.example.jinjiangshucheng.bean;

import java.io.Serializable;

public class KeyWordSearchInfo  implements Serializable {
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	 private String content;
	 private long currentSize;
}
