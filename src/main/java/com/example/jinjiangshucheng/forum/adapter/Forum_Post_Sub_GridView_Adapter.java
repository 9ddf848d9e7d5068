/*
 * Shows the sub-forums as grid cells when posting and highlights the cell at selectPos.
 * setSeclection moves the highlight, and getView repaints every cell's background when it binds,
 * so the highlight follows the stored position.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.ForumSub;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 发帖时选择子论坛，选中项高亮
 */
public class Forum_Post_Sub_GridView_Adapter extends BaseAdapter {

	private List<ForumSub> subList;
	private LayoutInflater inflater;
	private int selectPos;

	public Forum_Post_Sub_GridView_Adapter(Context context, List<ForumSub> subList, int selectPos) {
		this.subList = subList;
		this.selectPos = selectPos;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 只记录位置，调用者需 notifyDataSetChanged
	 */
	public void setSeclection(int position) {
		this.selectPos = position;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid instead of throwing; getItem does not have this guard.
		return subList == null ? 0 : subList.size();
	}

	@Override
	public Object getItem(int position) {
		return subList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView subNameTv;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_forum_post_sub, null);
			subNameTv = (TextView) convertView.findViewById(R.id.sub_name_tv);
			// The tag holds the TextView itself, because a cell needs only that one view.
			convertView.setTag(subNameTv);
		} else {
			subNameTv = (TextView) convertView.getTag();
		}
		subNameTv.setText(subList.get(position).getSubname());
		// 0xffffdbef has alpha ff and is opaque; 0x00000000 is fully transparent. Both are set on
		// every bind, so recycled cells drop a stale highlight. A selectPos of -1 highlights
		// nothing.
		subNameTv.setBackgroundColor(position == selectPos ? 0xffffdbef : 0x00000000);
		return convertView;
	}
}
