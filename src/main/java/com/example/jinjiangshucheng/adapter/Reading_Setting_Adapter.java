/*
 * Lists the reading-setting choices as text rows and paints the row at selectItem red and every
 * other row black. selectItem is fixed at construction, so a new selection needs a new adapter.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenreren.reader.R;

import java.util.ArrayList;

/**
 * 阅读设置对话框的选项列表，当前选中项用红字标出
 */
public class Reading_Setting_Adapter extends Sort_Pop_Adapter {
	private int selectItem;

	public Reading_Setting_Adapter(Context context, ArrayList<String> groups, int selectItem) {
		super(context, groups);
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView itemTextView = (TextView) view.findViewById(R.id.tv_group_item);
		// The color is set on every bind because recycled rows may still be red. A selectItem
		// outside 0..count-1, for example -1, leaves every row black.
		itemTextView.setTextColor(view.getResources().getColor(position == selectItem ? R.color.red : R.color.black));
		return view;
	}
}
