/*
 * Receives an image tag's URL click and a reply click naming the commenter.
 */
package com.example.jinjiangshucheng.Interface;

public interface ImgTagClickListener {
	public void onImgTagClick(String url);
		public void onReplyBtnClick(String commentor);
}
