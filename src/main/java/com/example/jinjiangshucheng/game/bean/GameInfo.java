/*
 * Holds the fields of one game listing as plain mutable properties, each read and written only
 * through its own getter and setter, with no checks or conversion. Every String field starts as
 * null and hasGift starts as false until a setter is called, so readers must allow for missing
 * values.
 */
package com.example.jinjiangshucheng.game.bean;

/** 游戏信息 */

public class GameInfo {
	private String picUrl;
	private String gameName;
	//是否有礼包
	private boolean hasGift;
	private String gameFeature;
	private String sort;
	private String gameCode;
	private String lang;
	private String chargeMode;
	//游戏类型名称
	private String gameTypeName;
	//游戏详情
	private String gameIntro;
	
	//	应用大小
	private String cAppSize;
	//	二维码图片url
	private String qrCodePicUrl;
	// 下载地址
	private String cAppUrl;
	// 发布时间
	private String publishTime;
	//公司
	private String company;
	// 游戏模块类型
	private String gameCustomType;
	
	/**
	 * Stored separately from picUrl; the class keeps no link between the two values.
	 */
	private String biglogo;
	
	private String lastPTime;
	
	public boolean isHasGift() {
		return hasGift;
	}
	/**
	 * Setters store the value exactly as given, including null; nothing is validated or trimmed.
	 */
	public void setHasGift(boolean hasGift) {
		this.hasGift = hasGift;
	}
	public String getLastPTime() {
		return lastPTime;
	}
	public void setLastPTime(String lastPTime) {
		this.lastPTime = lastPTime;
	}
	public String getBiglogo() {
		return biglogo;
	}
	public void setBiglogo(String biglogo) {
		this.biglogo = biglogo;
	}
	public String getGameCustomType() {
		return gameCustomType;
	}
	public void setGameCustomType(String gameCustomType) {
		this.gameCustomType = gameCustomType;
	}
	public String getQrCodePicUrl() {
		return qrCodePicUrl;
	}
	public void setQrCodePicUrl(String qrCodePicUrl) {
		this.qrCodePicUrl = qrCodePicUrl;
	}
	public String getcAppUrl() {
		return cAppUrl;
	}
	public void setcAppUrl(String cAppUrl) {
		this.cAppUrl = cAppUrl;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getGameTypeName() {
		return gameTypeName;
	}
	public void setGameTypeName(String gameTypeName) {
		this.gameTypeName = gameTypeName;
	}
	public String getGameIntro() {
		return gameIntro;
	}
	public void setGameIntro(String gameIntro) {
		this.gameIntro = gameIntro;
	}
	public String getcAppSize() {
		return cAppSize;
	}
	public void setcAppSize(String cAppSize) {
		this.cAppSize = cAppSize;
	}
	public String getChargeMode() {
		return chargeMode;
	}
	public void setChargeMode(String chargeMode) {
		this.chargeMode = chargeMode;
	}
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public String getGameFeature() {
		return gameFeature;
	}
	public void setGameFeature(String gameFeature) {
		this.gameFeature = gameFeature;
	}
	public String getGameCode() {
		return gameCode;
	}
	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	
}
