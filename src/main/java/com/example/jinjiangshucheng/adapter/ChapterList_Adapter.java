package com.example.jinjiangshucheng.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the comment chapter filter popup ("全部", 1, 2 ...): the same label rows as Sort_Pop_Adapter.
 */
public class ChapterList_Adapter extends Sort_Pop_Adapter {

	public ChapterList_Adapter(Context context, ArrayList<String> groups) {
		super(context, groups);
	}
}
