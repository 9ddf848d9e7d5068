package com.example.jinjiangshucheng.game.bean;

public class Gift {

	private String duedate;
	private String gamename;
	private String giftCode;
	private String logo;
	private String packId;
	private String packinfo;
	private String packname;

	public String getDuedate() {
		return duedate;
	}

	public String getGamename() {
		return gamename;
	}

	public String getGiftCode() {
		return giftCode;
	}

	public String getLogo() {
		return logo;
	}

	public String getPackId() {
		return packId;
	}

	public String getPackinfo() {
		return packinfo;
	}

	public String getPackname() {
		return packname;
	}

	public void setDuedate(String duedate) {
		this.duedate = duedate;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setPackId(String packId) {
		this.packId = packId;
	}

	public void setPackinfo(String packinfo) {
		this.packinfo = packinfo;
	}

	public void setPackname(String packname) {
		this.packname = packname;
	}
}
