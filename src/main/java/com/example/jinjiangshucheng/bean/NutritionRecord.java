/*
 * Holds one nutrition-gift record (count, date, novel name). Count is text, so sums or comparisons
 * need parsing first.
 */
package com.example.jinjiangshucheng.bean;

/**
 * One row of androidapi/getNutritionList, kept as the strings received.
 */
public class NutritionRecord {
	private String count;
	private String date;
	private String novelname;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNovelname() {
		return novelname;
	}

	public void setNovelname(String novelname) {
		this.novelname = novelname;
	}
}
