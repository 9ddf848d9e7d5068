package com.example.jinjiangshucheng.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the score picker ("score|label"): the same label rows as Sort_Pop_Adapter.
 */
public class Score_select_Adapter extends Sort_Pop_Adapter {

	public Score_select_Adapter(Context context, ArrayList<String> groups) {
		super(context, groups);
	}
}
