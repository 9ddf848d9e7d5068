/*
 * Shows a post's replies by passing the context and list to Forum_User_Reply_Adapter and adding
 * nothing of its own.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;

import com.example.jinjiangshucheng.forum.bean.ForumPostInfo;

import java.util.List;

/**
 * 帖子下的回复列表：与 Forum_User_Reply_Adapter 相同的回复行
 */
public class Posting_Adapter extends Forum_User_Reply_Adapter {

	public Posting_Adapter(Context context, List<ForumPostInfo> list) {
		super(context, list);
	}
}
