/*
 * Holds an author's id, name and photo together with id and cover pairs for the author's updated,
 * not-yet-updated and finished novels. Every field is text and starts null, because there is no
 * constructor and fields are filled only through setters. Unlike AuthorInfo, the author id here is
 * a String and there are no novel-name fields.
 */
package com.example.jinjiangshucheng.bean;

public class AuthorIntegral {
	private String authorId;// 作者Id
	private String authorName;// 作者姓名
	private String authorPhoto;// 作者头像
	private String renewNovelId;// 作者已更新小说ID
	private String renewNovelCover;// 作者已更新小说封面
	private String favoriteNovelId;// 作者未更新小说ID
	private String favoriteNovelCover;// 作者未更新小说封面
	private String favoriteEndNovelId;// 作者已完结小说ID
	private String favoriteEndNovelCover;// 作者已完结小说封面
	
	/**
	 * Returned as text; code moving this value into AuthorInfo's Integer id has to convert it.
	 */
	public String getAuthorId() {
		return authorId;
	}
	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public String getAuthorPhoto() {
		return authorPhoto;
	}
	public void setAuthorPhoto(String authorPhoto) {
		this.authorPhoto = authorPhoto;
	}
	public String getRenewNovelId() {
		return renewNovelId;
	}
	public void setRenewNovelId(String renewNovelId) {
		this.renewNovelId = renewNovelId;
	}
	public String getFavoriteNovelId() {
		return favoriteNovelId;
	}
	public void setFavoriteNovelId(String favoriteNovelId) {
		this.favoriteNovelId = favoriteNovelId;
	}
	
	/**
	 * The cover setters are independent of the id setters, so an id can be present while its cover
	 * is still null.
	 */
	public String getRenewNovelCover() {
		return renewNovelCover;
	}
	public void setRenewNovelCover(String renewNovelCover) {
		this.renewNovelCover = renewNovelCover;
	}
	public String getFavoriteNovelCover() {
		return favoriteNovelCover;
	}
	public void setFavoriteNovelCover(String favoriteNovelCover) {
		this.favoriteNovelCover = favoriteNovelCover;
	}
	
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
	
	
	
}
