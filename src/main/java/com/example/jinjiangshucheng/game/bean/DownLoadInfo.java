package com.example.jinjiangshucheng.game.bean;

public class DownLoadInfo {

	private String gameId;
	private String downNum;

	public String getGameId() {
		return gameId;
	}

	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
}
