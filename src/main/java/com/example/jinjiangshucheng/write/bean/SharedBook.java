/*
 * Holds one shared work: its id, the share link and the share time, all as unparsed Strings with
 * plain accessors and no checks.
 */
package com.example.jinjiangshucheng.write.bean;

/**
 * @ClassName: SharedBook
 * @Description: 分享的作品信息
 */
public class SharedBook {
	private String novelId; // 作品id
	private String sharedUrl; // 分享链接
	private String sharedTime; //分享时间
    
    public String getNovelId() {
		return novelId;
	}
	public void setNovelId(String novelId) {
		this.novelId = novelId;
	}
	public String getSharedUrl() {
		return sharedUrl;
	}
	public void setSharedUrl(String sharedUrl) {
		this.sharedUrl = sharedUrl;
	}
	
	public String getSharedTime() {
		return sharedTime;
	}
	public void setSharedTime(String sharedTime) {
		this.sharedTime = sharedTime;
	}
	
	
}
