/*
 * Plain holder for five String values about one book, each null until set and returned unchanged
 * by its getter.
 */
package com.example.jinjiangshucheng.bean;

/**
 * Vip专属图书管理 书籍实体类
 */
public class VipServiceNovel {
	private String novelId;    //小说ID
	/**
	 * Spelled novelNamme, and its accessors keep that spelling, so callers must use getNovelNamme
	 * and setNovelNamme.
	 */
	private String novelNamme;    //小说名称
	/**
	 * These three fields are plain Strings; whatever text a caller sets is returned unchanged.
	 */
	private String subscriberNovel;
	private String isUpdate;
	private String automaticRead;
	
	public String getNovelId() {
		return novelId;
	}
	public void setNovelId(String novelId) {
		this.novelId = novelId;
	}
	public String getNovelNamme() {
		return novelNamme;
	}
	public void setNovelNamme(String novelNamme) {
		this.novelNamme = novelNamme;
	}
	public String getSubscriberNovel() {
		return subscriberNovel;
	}
	public void setSubscriberNovel(String subscriberNovel) {
		this.subscriberNovel = subscriberNovel;
	}
	public String getIsUpdate() {
		return isUpdate;
	}
	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}
	public String getAutomaticRead() {
		return automaticRead;
	}
	public void setAutomaticRead(String automaticRead) {
		this.automaticRead = automaticRead;
	}
	
}
