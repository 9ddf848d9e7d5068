package com.example.jinjiangshucheng.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the chapter picker and of the overlord ticket kinds: the same label rows as Sort_Pop_Adapter.
 */
public class Chapter_select_Adapter extends Sort_Pop_Adapter {

	public Chapter_select_Adapter(Context context, ArrayList<String> groups) {
		super(context, groups);
	}
}
