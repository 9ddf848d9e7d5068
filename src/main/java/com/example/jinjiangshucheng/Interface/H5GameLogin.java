/*
 * loginUrl takes login content, and sendUrl hands a URL string back.
 */
package com.example.jinjiangshucheng.Interface;

public interface H5GameLogin {
	public void loginUrl(String content);
	public String sendUrl();
	
}
