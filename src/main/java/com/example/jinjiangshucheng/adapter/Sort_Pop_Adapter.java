/*
 * Backs popup lists whose rows are single strings, inflating item_text_pop and caching its
 * tv_group_item TextView in a ViewHolder tag. Subclasses reuse getView and look up tv_group_item
 * themselves, for example to recolor the selected row, so that id must stay in the layout.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenreren.reader.R;

import java.util.ArrayList;

/**
 * Rows of a popup list (sort modes, categories, menu entries), one label each.
 */
public class Sort_Pop_Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> groups;
	private LayoutInflater mLayoutInflater;

	public Sort_Pop_Adapter(Context context, ArrayList<String> groups) {
		mContext = context;
		this.groups = groups;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged, or the list view
	 * keeps its old row count.
	 */
	public void setData(ArrayList<String> groups) {
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// With a null root the inflater drops the layout's own root LayoutParams. The ListView
		// assigns its own.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_text_pop, null);
			viewHolder.groupItemTextView = (TextView) convertView.findViewById(R.id.tv_group_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call because a recycled row still shows the label of its
		// previous position.
		viewHolder.groupItemTextView.setText(groups.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView groupItemTextView;
	}
}
