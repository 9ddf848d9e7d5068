/*
 * Feeds back norID and charID strings plus an int markType.
 */
package com.example.jinjiangshucheng.Interface;

public interface TimeInterFace {
	/*作品ID、	1：作品;2：章节、合买*/
	public void feedBack(String norID, String charID, int markType);
}
