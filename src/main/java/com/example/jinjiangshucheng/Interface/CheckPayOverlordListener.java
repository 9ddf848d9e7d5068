/*
 * Reports a payment check as JSON error, priced success, or failure.
 */
package com.example.jinjiangshucheng.Interface;

public interface CheckPayOverlordListener {
	public void onJsonError(String msg);
	public void onPaySuccess(String ordarprice,String workprice);
	public void onPayFailure();
}
