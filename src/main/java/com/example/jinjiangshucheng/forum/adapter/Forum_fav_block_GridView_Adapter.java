/*
 * Feeds a grid with one text cell per favourite board, showing each board's name and cutting the
 * list to its first four boards until it is expanded. The list comes from the second constructor
 * or from setDate, and the cut comes from setExpandeList. Neither setter refreshes the grid, so
 * the caller must call notifyDataSetChanged afterwards for a change to show.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.ForumBoard;
import com.fenreren.reader.R;

import java.util.List;

public class Forum_fav_block_GridView_Adapter extends BaseAdapter {
	private Context context;
	private List<ForumBoard> imgLists;
	private LayoutInflater inflater;
	private boolean isExpan=false;
	
	public Forum_fav_block_GridView_Adapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public Forum_fav_block_GridView_Adapter(Context context, List<ForumBoard> list) {
		this.imgLists = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public void setDate(List<ForumBoard> imgLists){
		this.imgLists=imgLists;
	}
	/**
	 * A null list gives 0. With 10 boards the count is 4 when collapsed and 10 when expanded; with
	 * 3 boards it is 3 either way, since the cap only applies from four up.
	 */
	@Override
	public int getCount() {
		//缩减版为4项
		int count = 0;
		if (imgLists == null) {
			count = 0;
		} else {
			if (imgLists.size() >= 4) {
				if (isExpan) {
					count = imgLists.size();
				} else {
					count = 4;
				}
			} else {
				count = imgLists.size();
			}
		}
		return count;
	}
	public void setExpandeList(boolean isExpan){
		this.isExpan=isExpan;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_forum_fav_block, null);
			holder.setting_tv=(TextView)convertView.findViewById(R.id.setting_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The index stays in range because getCount never exceeds imgLists.size().
		holder.setting_tv.setText(imgLists.get(position).getBoardName());
		return convertView;
	}

	private class ViewHolder {
		public TextView setting_tv;
	}
}
