/*
 * Holds one chapter's data as plain mutable fields, each read and written through getter and
 * setter methods that do no validation and derive no values. The lock, VIP, update and code flags
 * are boxed Integers and the local-novel flag is a boxed Boolean, so each stays null until set,
 * and unboxing it before then throws. Sizes, prices and point counts are kept as Strings, so
 * callers must parse them before doing arithmetic.
 */
package com.example.jinjiangshucheng.bean;

public class ChapterInfo {
	private String competence;
	private String chapterDate;
	private String novelStyle;
	/**
	 * Boxed rather than int, so an unset value is null, not 0; a caller that unboxes it to compare
	 * with a number must check for null first.
	 */
	private Integer isNovelLock;
	private String series;
	private String chapterSize;
	private Integer isLock;
	private Integer isVip;
	private String  chapterIntro;
	private String  chapterType;
	private String chapterName;
	private Integer chapterId;
	private String message;
	private Integer code;
	private Integer hasUpdate;
	
	/**
	 * Shared by two accessor pairs, getIsLocalNovel/setIsLocalNovel and
	 * isLocalNovel/setLocalNovel, so a write through either pair is seen by both getters.
	 */
	private Boolean isLocalNovel;
	
	/**
	 * A primitive long, so it reads 0 until setChapterPos is called; it is exposed under the name
	 * chapterPos rather than its own field name.
	 */
	private long currChapterPos;
	
	private String isProtect;//是否是红包章节
	private String pointMeassge;//点数对应的金额
	private String originalPriceMessage;//原价对应的金额
	
	/**
	 * The field name starts with a capital letter, but its accessors use the usual boolean form
	 * isCheckedState/setCheckedState; it is false until set.
	 */
	private boolean CheckedState;
	

	
	public boolean isCheckedState() {
		return CheckedState;
	}

	public void setCheckedState(boolean checkedState) {
		CheckedState = checkedState;
	}

	private String point;//点数
	private String originalPrice;
	
	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getOriginalPriceMessage() {
		return originalPriceMessage;
	}

	public void setOriginalPriceMessage(String originalPriceMessage) {
		this.originalPriceMessage = originalPriceMessage;
	}

	public String getPointMeassge() {
		return pointMeassge;
	}

	public void setPointMeassge(String pointMeassge) {
		this.pointMeassge = pointMeassge;
	}

	public String getIsProtect() {
		return isProtect;
	}

	public void setIsProtect(String isProtect) {
		this.isProtect = isProtect;
	}

	public Boolean getIsLocalNovel() {
		return isLocalNovel;
	}

	public void setIsLocalNovel(Boolean isLocalNovel) {
		this.isLocalNovel = isLocalNovel;
	}
	
	/**
	 * Reads currChapterPos; the accessor and the field have different names, so a search for
	 * either one must include the other.
	 */
	public long getChapterPos() {
		return currChapterPos;
	}

	public void setChapterPos(long chapterPos) {
		this.currChapterPos = chapterPos;
	}

	/**
	 * Returns the same Boolean as getIsLocalNovel, so it can return null, and using it directly as
	 * an if condition unboxes it and throws when it is unset.
	 */
	public Boolean isLocalNovel() {
		return isLocalNovel;
	}

	public void setLocalNovel(Boolean isLocalNovel) {
		this.isLocalNovel = isLocalNovel;
	}

	public Integer getHasUpdate() {
		return hasUpdate;
	}

	public void setHasUpdate(Integer hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Integer getChapterId() {
		return chapterId;
	}

	public void setChapterId(Integer chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getChapterType() {
		return chapterType;
	}

	public void setChapterType(String chapterType) {
		this.chapterType = chapterType;
	}

	public String getChapterIntro() {
		return chapterIntro;
	}

	public void setChapterIntro(String chapterIntro) {
		this.chapterIntro = chapterIntro;
	}

	public Integer getIsVip() {
		return isVip;
	}

	public void setIsVip(Integer isVip) {
		this.isVip = isVip;
	}

	public Integer getIsLock() {
		return isLock;
	}

	public void setIsLock(Integer isLock) {
		this.isLock = isLock;
	}

	public String getChapterSize() {
		return chapterSize;
	}

	public void setChapterSize(String chapterSize) {
		this.chapterSize = chapterSize;
	}

	public String getChapterDate() {
		return chapterDate;
	}

	public void setChapterDate(String chapterDate) {
		this.chapterDate = chapterDate;
	}

	public String getNovelStyle() {
		return novelStyle;
	}

	public void setNovelStyle(String novelStyle) {
		this.novelStyle = novelStyle;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public Integer getIsNovelLock() {
		return isNovelLock;
	}

	public void setIsNovelLock(Integer isNovelLock) {
		this.isNovelLock = isNovelLock;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getCompetence() {
		return competence;
	}

	public void setCompetence(String competence) {
		this.competence = competence;
	}
	
}
