/*
 * Holds image data in two forms: a tag and an image URI as Strings, and a background and button
 * pair as ints.
 */
package com.example.jinjiangshucheng.bean;

public class ImgList {
	private String Tag;
	
	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}
	public String getImgUri() {
		return imgUri;
	}

	public void setImgUri(String imgUri) {
		this.imgUri = imgUri;
	}

	private String imgUri;
	public ImgList() {
		super();
	}

	private int imgBackground;
	private int imgButton;
	
	/**
	 * Sets only the two ints and leaves Tag and imgUri null, whereas the no-argument constructor
	 * leaves the ints at 0.
	 */
	public ImgList(int imgBackground, int imgButton) {
		super();
		this.imgBackground = imgBackground;
		this.imgButton = imgButton;
	}

	public int getImgBackground() {
		return imgBackground;
	}

	public void setImgBackground(int imgBackground) {
		this.imgBackground = imgBackground;
	}

	public int getImgButton() {
		return imgButton;
	}

	public void setImgButton(int imgButton) {
		this.imgButton = imgButton;
	}
}
