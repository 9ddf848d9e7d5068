/*
 * Adds nothing to Sort_Pop_Adapter, so these option rows look and behave exactly like its rows.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 自动下载章节数的选项列表
 */
public class Auto_DownLoad_Options_Adapter extends Sort_Pop_Adapter {

	public Auto_DownLoad_Options_Adapter(Context context, ArrayList<String> groups) {
		super(context, groups);
	}
}
