/*
 * Adds nothing: every argument goes unchanged to Create_LabelTypePop_Adapter, so rows look and
 * behave the same.
 */
package com.example.jinjiangshucheng.write.adapter;

import android.content.Context;

import com.example.jinjiangshucheng.write.bean.LableInfo;

import java.util.ArrayList;

/**
 * 修改基本信息页的属性下拉框：与发表新文页相同的行
 */
public class LableTypePopAdapter extends Create_LabelTypePop_Adapter {

	public LableTypePopAdapter(Context context, ArrayList<LableInfo> groups, int type) {
		super(context, groups, type);
	}
}
