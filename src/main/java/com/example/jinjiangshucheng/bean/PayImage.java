/*
 * Pairs two strings, defaults and choose, with a checked flag; the three-argument constructor sets
 * all three, the empty one leaves the strings null and the flag false.
 */
package com.example.jinjiangshucheng.bean;

public class PayImage {

	private String defaults;
	private boolean isChecked;
	private String choose;
	public String getChoose() {
		return choose;
	}
	public void setChoose(String choose) {
		this.choose = choose;
	}
	public PayImage() {
		
	}
	
	public PayImage(String defaults, boolean isChecked, String choose) {
		super();
		this.defaults = defaults;
		this.isChecked = isChecked;
		this.choose = choose;
	}
	public String getDefaults() {
		return defaults;
	}
	public void setDefaults(String defaults) {
		this.defaults = defaults;
	}
	/**
	 * Accessors use the boolean form isChecked and setChecked rather than getIsChecked.
	 */
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
}
