package com.example.jinjiangshucheng.write.adapter;

import android.content.Context;

import com.example.jinjiangshucheng.adapter.Sort_Pop_Adapter;

import java.util.ArrayList;

/**
 * 防盗设置的下拉框（比例、时长、方式）：与 Sort_Pop_Adapter 相同的行
 */
public class AntitheftTypePopAdapter extends Sort_Pop_Adapter {

	/**
	 * type is accepted but not stored.
	 */
	public AntitheftTypePopAdapter(Context context, ArrayList<String> groups, int type) {
		super(context, groups);
	}
}
