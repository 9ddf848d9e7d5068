package com.example.jinjiangshucheng.ui;

import android.os.Bundle;

/**
 * 注册、实名认证、手机绑定网页: the WebView screen of Forum_FeedBook_Act, started with "urlpath"
 * and the page title under "titleName".
 */
public class UserPhoneRegister_Act extends Forum_FeedBook_Act {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Forum_FeedBook_Act reads its title from "forumtitle".
		getIntent().putExtra("forumtitle", getIntent().getStringExtra("titleName"));
		super.onCreate(savedInstanceState);
	}
}
