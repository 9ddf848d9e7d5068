/*
 * Supplies the rows of a popup list of LableInfo items. A row view is inflated only when the list
 * has none to recycle, and every row, new or reused, gets the item's key name set again.
 */
package com.example.jinjiangshucheng.write.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.write.bean.LableInfo;
import com.fenreren.reader.R;

import java.util.ArrayList;

/**
 * 作品属性（体裁、原创性、性向、时代、类型、风格、视角、系列）下拉框的行，每行显示一项的名称
 */
public class Create_LabelTypePop_Adapter extends BaseAdapter {
	private ArrayList<LableInfo> groups;
	private LayoutInflater mLayoutInflater;

	/**
	 * type (which attribute the list holds) is accepted but not stored.
	 */
	public Create_LabelTypePop_Adapter(Context context, ArrayList<LableInfo> groups, int type) {
		this.groups = groups;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check: a position outside the list makes the ArrayList throw
		// IndexOutOfBoundsException.
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when the list's items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so layout parameters on the root of item_text_pop are not
			// applied.
			convertView = mLayoutInflater.inflate(R.layout.item_text_pop, null);
		}
		TextView groupItemTextView = (TextView) convertView.findViewById(R.id.tv_group_item);
		groupItemTextView.setText(groups.get(position).getKeyName());
		return convertView;
	}
}
