/*
 * Feeds back a novel ID, its catID and a type code.
 */
package com.example.jinjiangshucheng.Interface;

public interface ReadSettingListener {
	/*作品ID、	1：作品;2：章节、合买*/
	public void feedBackDate(String novelId, int catID, int type);
}
