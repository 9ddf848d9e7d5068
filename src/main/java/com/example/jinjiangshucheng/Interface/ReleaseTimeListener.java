/*
 * Single callback that hands one content string to relTime.
 */
package com.example.jinjiangshucheng.Interface;

public interface ReleaseTimeListener {
	public void relTime(String content);
}
