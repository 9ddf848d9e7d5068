package com.example.jinjiangshucheng.ui;

/**
 * 广告、客服等网页: the WebView screen of Forum_FeedBook_Act, started with the "urlpath" extra.
 */
public class Ad_WebView_Act extends Forum_FeedBook_Act {
}
