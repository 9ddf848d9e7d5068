/*
 * Groups novel and chapter ids, a chapter name, two price strings, a status string, a lock string
 * and one boolean. Only the implicit no-argument constructor exists, so every value arrives
 * through setters and starts null or false.
 */
package com.example.jinjiangshucheng.bean;

public class NovelBuyInfo {

	private String buystatus;
	private String isLock;
	public String getIsLock() {
		return isLock;
	}

	public void setIsLock(String isLock) {
		this.isLock = isLock;
	}

	/**
	 * isBuy is a primitive boolean, so it starts false rather than null, and its accessors are
	 * named isBuy and setBuy instead of getIsBuy.
	 */
	private boolean isBuy;

	public boolean isBuy() {
		return isBuy;
	}

	public void setBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}

	private String novelid;

	public String getNovelid() {
		return novelid;
	}

	public void setNovelid(String novelid) {
		this.novelid = novelid;
	}

	private String chapterName;

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	private String chapterid;

	public String getChapterid() {
		return chapterid;
	}

	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}

	/**
	 * 价格
	 */
	private String point;

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	/**
	 * originalPrice and point are independent strings; nothing checks that one is lower or derives
	 * one from the other.
	 */
	private String originalPrice;
	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getBuystatus() {
		return buystatus;
	}

	public void setBuystatus(String buystatus) {
		this.buystatus = buystatus;
	}

}
