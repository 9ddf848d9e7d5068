package com.example.jinjiangshucheng.game.bean;

public class FavorableInfo {

	private String downLoadUrl;
	private String gameId;
	private String gameInfo;
	private String gameName;
	private String logo;

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public String getGameId() {
		return gameId;
	}

	public String getGameInfo() {
		return gameInfo;
	}

	public String getGameName() {
		return gameName;
	}

	public String getLogo() {
		return logo;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setGameInfo(String gameInfo) {
		this.gameInfo = gameInfo;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
