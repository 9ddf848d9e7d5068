package com.example.jinjiangshucheng.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the title-bar menu popup (recharge, new article): the same label rows as
 * Sort_Pop_Adapter.
 */
public class Recharge_Pop_Adapter extends Sort_Pop_Adapter {

	/**
	 * tag is accepted but not stored.
	 */
	public Recharge_Pop_Adapter(Context context, ArrayList<String> groups, int tag) {
		super(context, groups);
	}
}
