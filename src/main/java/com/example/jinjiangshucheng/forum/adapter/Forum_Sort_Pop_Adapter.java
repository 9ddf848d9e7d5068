/*
 * Gives the forum search-type popup the same single-text rows and data handling as
 * Sort_Pop_Adapter.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;

import com.example.jinjiangshucheng.adapter.Sort_Pop_Adapter;

import java.util.ArrayList;

/**
 * 论坛搜索类型弹出框：与 Sort_Pop_Adapter 相同的文字行
 */
public class Forum_Sort_Pop_Adapter extends Sort_Pop_Adapter {

	public Forum_Sort_Pop_Adapter(Context context, ArrayList<String> groups) {
		super(context, groups);
	}
}
