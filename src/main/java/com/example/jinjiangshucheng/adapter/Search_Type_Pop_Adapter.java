package com.example.jinjiangshucheng.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the search-type popup and of the search history list: the same label rows as
 * Sort_Pop_Adapter.
 */
public class Search_Type_Pop_Adapter extends Sort_Pop_Adapter {

	public Search_Type_Pop_Adapter(Context context, ArrayList<String> groups) {
		super(context, groups);
	}

	/**
	 * type is accepted but not stored; the history list shows the same rows.
	 */
	public Search_Type_Pop_Adapter(Context context, ArrayList<String> groups, int type) {
		super(context, groups);
	}
}
