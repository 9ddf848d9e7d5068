/*
 * Holds one author's profile as returned for display: id, name, signing status, favourite count,
 * column status, photo, and latest novel name. It also holds three groups of novel id, cover and
 * name for the author's updated, not-yet-updated and finished novels. There is no logic beyond
 * getters and setters. Every field except the Integer id is text, and all of them stay null until
 * they are assigned.
 */
package com.example.jinjiangshucheng.bean;

public class AuthorInfo {
	/**
	 * An Integer rather than an int, so it can be null when the no-argument constructor is used;
	 * unboxing it in that state throws.
	 */
	private Integer authorId;
	private String authorName;//作者name
	private String isSign;//是否签约
	/**
	 * Kept as text rather than a number, so any arithmetic on it needs parsing first.
	 */
	private String authorFavoriteCount;//作者收藏数
	private String columnStatus;//专栏状态
	private String authorPhoto;//作者头像
	private String lastNovelName;//作者最新一本小说名
	private String renewNovelId;// 作者已更新小说ID
	private String renewNovelCover;// 作者已更新小说封面
	private String favoriteNovelId;// 作者未更新小说ID
	private String favoriteNovelCover;// 作者未更新小说封面
	private String favoriteEndNovelId;//作者已完结小说id
	private String favoriteEndNovelCover;//作者已完结小说封面
	private String renewNovelName;//作者已更新小说名
	private String favoriteNovelName;//作者未更新小说名
	private String favoriteEndNovelName;//作者已完结小说名

	/**
	 * Fills only the profile fields. The three novel groups (renew, favorite, favorite-end) stay
	 * null until their setters are called.
	 */
	public AuthorInfo( Integer authorId, String authorName, String isSign, String authorFavoriteCount,
	        String columnStatus, String authorPhoto, String lastNovelName) {
		super();
		this.authorId = authorId;
		this.authorName = authorName;
		this.isSign = isSign;
		this.authorFavoriteCount = authorFavoriteCount;
		this.columnStatus = columnStatus;
		this.authorPhoto = authorPhoto;
		this.lastNovelName = lastNovelName;
	}
	
	/**
	 * Leaves every field null, so each value must be set before it is read for display.
	 */
	public AuthorInfo() {
		super();
	}

	public Integer getAuthorId() {
		return authorId;
	}
	public void setAuthorId(Integer authorId) {
		this.authorId = authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getIsSign() {
		return isSign;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}

	public String getAuthorFavoriteCount() {
		return authorFavoriteCount;
	}

	public void setAuthorFavoriteCount(String authorFavoriteCount) {
		this.authorFavoriteCount = authorFavoriteCount;
	}

	public String getColumnStatus() {
		return columnStatus;
	}

	public void setColumnStatus(String columnStatus) {
		this.columnStatus = columnStatus;
	}

	public String getAuthorPhoto() {
		return authorPhoto;
	}

	public void setAuthorPhoto(String authorPhoto) {
		this.authorPhoto = authorPhoto;
	}

	public String getLastNovelName() {
		return lastNovelName;
	}

	public void setLastNovelName(String lastNovelName) {
		this.lastNovelName = lastNovelName;
	}

	/**
	 * The renew group's id, cover and name are set separately, so a caller has to fill all three
	 * for the group to be complete.
	 */
	public String getRenewNovelId() {
		return renewNovelId;
	}

	public void setRenewNovelId(String renewNovelId) {
		this.renewNovelId = renewNovelId;
	}

	public String getRenewNovelCover() {
		return renewNovelCover;
	}

	public void setRenewNovelCover(String renewNovelCover) {
		this.renewNovelCover = renewNovelCover;
	}

	/**
	 * The favorite group is stored the same way as the renew group and is also filled only through
	 * setters.
	 */
	public String getFavoriteNovelId() {
		return favoriteNovelId;
	}

	public void setFavoriteNovelId(String favoriteNovelId) {
		this.favoriteNovelId = favoriteNovelId;
	}

	public String getFavoriteNovelCover() {
		return favoriteNovelCover;
	}

	public void setFavoriteNovelCover(String favoriteNovelCover) {
		this.favoriteNovelCover = favoriteNovelCover;
	}

	/**
	 * The favorite-end group likewise has no constructor path and stays null until these setters
	 * run.
	 */
	public String getFavoriteEndNovelId() {
		return favoriteEndNovelId;
	}

	public void setFavoriteEndNovelId(String favoriteEndNovelId) {
		this.favoriteEndNovelId = favoriteEndNovelId;
	}

	public String getFavoriteEndNovelCover() {
		return favoriteEndNovelCover;
	}

	public void setFavoriteEndNovelCover(String favoriteEndNovelCover) {
		this.favoriteEndNovelCover = favoriteEndNovelCover;
	}

	public String getRenewNovelName() {
		return renewNovelName;
	}

	public void setRenewNovelName(String renewNovelName) {
		this.renewNovelName = renewNovelName;
	}

	public String getFavoriteNovelName() {
		return favoriteNovelName;
	}

	public void setFavoriteNovelName(String favoriteNovelName) {
		this.favoriteNovelName = favoriteNovelName;
	}

	public String getFavoriteEndNovelName() {
		return favoriteEndNovelName;
	}

	public void setFavoriteEndNovelName(String favoriteEndNovelName) {
		this.favoriteEndNovelName = favoriteEndNovelName;
	}
	
}
