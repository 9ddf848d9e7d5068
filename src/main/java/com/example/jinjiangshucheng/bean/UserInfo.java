/*
 * Holds the logged-in user's profile and account values. These are the reader and author ids and
 * names, the nickname, balance, email, mobile, reader grade, login time, token, and the nutrition,
 * borax and rebate counts. Everything except loginTime is a String kept as received. The class
 * only stores and returns values, and it does no parsing or checking.
 */
package com.example.jinjiangshucheng.bean;

/**
 * The logged-in user as stored by UserInfoManager.
 */
public class UserInfo {
	/**
	 * 读者id
	 */
	private String readerId;
	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * 作者id
	 */
	private String authorId;
	/**
	 * 作者名
	 */
	private String authorName;
	/**
	 * 余额
	 */
	private String balance;
	/**
	 * 邮箱
	 */
	private String email;
	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * 读者等级
	 */
	private String readergrade;
	/**
	 * 登录时间
	 */
	private Long loginTime;
	/**
	 * 用户token
	 */
	private String token;
	/**
	 * 营养液
	 */
	private String nutrition;
	/**
	 * 硼砂
	 */
	private String borax;
	/**
	 * 返点
	 */
	private String backPoint;

	public String getReaderId() {
		return readerId;
	}
	public void setReaderId(String readerId) {
		this.readerId = readerId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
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
	/**
	 * The balance is text. Arithmetic on it, or on nutrition, borax or backPoint, needs parsing,
	 * which fails on null or non-numeric values.
	 */
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getReadergrade() {
		return readergrade;
	}
	public void setReadergrade(String readergrade) {
		this.readergrade = readergrade;
	}
	/**
	 * loginTime is a boxed Long, so it is null until set. Unboxing it while it is still null would
	 * throw.
	 */
	public void setLoginTime(Long loginTime) {
		this.loginTime = loginTime;
	}
	/**
	 * The token is returned as stored, and null if it was never set.
	 */
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getNutrition() {
		return nutrition;
	}
	public void setNutrition(String nutrition) {
		this.nutrition = nutrition;
	}
	public String getBorax() {
		return borax;
	}
	public void setBorax(String borax) {
		this.borax = borax;
	}
	public String getBackPoint() {
		return backPoint;
	}
	public void setBackPoint(String backPoint) {
		this.backPoint = backPoint;
	}
}
