/*
 * Builds the rows of a menu, each pairing a label from the groups list with an icon picked by row
 * position. Labels and icons match only by order, so a caller that reorders or inserts labels must
 * keep the icon table in getView in step. changeData replaces the labels without refreshing, so
 * notifyDataSetChanged must follow it.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenreren.reader.R;

import java.util.ArrayList;

public class Post_MenuBar_Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> groups;
	private LayoutInflater mLayoutInflater;
	private boolean isDesc;
	public Post_MenuBar_Adapter(Context context, ArrayList<String> groups,boolean isDesc) {
		this.mContext = context;
		this.groups = groups;
		this.isDesc=isDesc;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	public void changeData(ArrayList<String> groups){
		this.groups = groups;
	}
	/**
	 * groups must not be null, since there is no null check here.
	 */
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_forum_menu_pop,
					null);
			viewHolder.groupItemTextView = (TextView) convertView.findViewById(R.id.tv_group_item);
			viewHolder.iv=(ImageView)convertView.findViewById(R.id.iv_group_item);
			viewHolder.pop_red_point_iv=(ImageView) convertView.findViewById(R.id.pop_red_point_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.groupItemTextView.setText(groups.get(position));
		// Positions 0 to 5 each get a fixed drawable. From position 6 on no icon is set, so a
		// recycled row keeps the background it had before.
		switch (position) {
		case 0:
			viewHolder.iv.setBackgroundResource(R.drawable.forum_cp);
			break;
		case 1:
			viewHolder.iv.setBackgroundResource(R.drawable.forum_turn_page);
			break;
		case 2:
			viewHolder.iv.setBackgroundResource(R.drawable.forum_font_size);
			break;
		case 3:
			viewHolder.iv.setBackgroundResource(R.drawable.forum_share);
			break;
		case 4:
			viewHolder.iv.setBackgroundResource(R.drawable.forum_menu_link_copy);
			break;
		case 5:
			viewHolder.iv.setBackgroundResource(R.drawable.forum_my_collection);
			break;
		default:
			break;
		}
		return convertView;
	}
	
	/**
	 * Caches the row's views so findViewById runs only once per inflated row.
	 */
	static class ViewHolder {
		TextView groupItemTextView;
		ImageView iv;
		ImageView pop_red_point_iv;
	}
	
}
