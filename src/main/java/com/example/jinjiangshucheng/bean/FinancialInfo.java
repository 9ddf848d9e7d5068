package com.example.jinjiangshucheng.bean;

/**
 * One entry of the account menu (Financial_Act); fType is its position, 0 to 3.
 */
public class FinancialInfo {
	private int fType;

	public void setfType(int fType) {
		this.fType = fType;
	}
}
