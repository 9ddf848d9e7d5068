/*
 * Callback for an activity to return to reading, open login, or finish.
 */
package com.example.jinjiangshucheng.Interface;

public interface ActivityAnswerListener {
	// 返回
	public void backread();
	// 跳到登录
	public void doLoginAction();
	
	public void finishAction();
	
}
