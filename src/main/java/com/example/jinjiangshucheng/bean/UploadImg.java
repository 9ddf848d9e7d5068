/*
 * Holds one image upload as three Strings. Status is text, so compare it with "0".equals rather
 * than numerically.
 */
package com.example.jinjiangshucheng.bean;

/**
 * 上传图片记录：图片地址、本地文件路径、上传状态（"0"为未上传）
 */
public class UploadImg {
	private String imgUrl;
	private String imgPath;
	private String status;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
