/*
 * Shows a list of ForumPostInfo entries, each row giving the entry's time and title under a fixed
 * nickname, with a MyListView nested inside. Every getView call builds a new Posting_Adapter over
 * the whole postList and attaches it to that row's nested list, so each row's inner list holds all
 * entries, not just its own. The adapter field keeps only the inner adapter built most recently.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.ForumPostInfo;
import com.example.jinjiangshucheng.ui.custom.MyListView;
import com.fenreren.reader.R;

import java.util.List;

public class Reply_Posting_Adapter extends BaseAdapter {
	private Context context;
	private List<ForumPostInfo> postList;
	Posting_Adapter adapter;
	LayoutInflater inflater;
	public Reply_Posting_Adapter(Context context, List<ForumPostInfo> list) {
		this.context = context;
		postList = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * postList must be non-null, since a null list throws here.
	 */
	@Override
	public int getCount() {
		return postList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_reply_post_layout,
					null);
			viewHolder.reply_post_iv = (ImageView) convertView
					.findViewById(R.id.reply_post_iv);
			viewHolder.nickname_tv = (TextView) convertView
					.findViewById(R.id.nickname_tv);
			viewHolder.post_time_tv = (TextView) convertView
					.findViewById(R.id.post_time_tv);
			viewHolder.post_theme_tv = (TextView) convertView
					.findViewById(R.id.post_theme_tv);
			viewHolder.post_time_tv = (TextView) convertView
					.findViewById(R.id.post_time_tv);
			viewHolder.reply_post_listview = (MyListView) convertView
					.findViewById(R.id.reply_post_listview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every row gets the literal "==" here rather than a value from its entry.
		viewHolder.nickname_tv.setText("==");
		viewHolder.post_time_tv.setText(postList.get(position).getTime());
		viewHolder.post_theme_tv.setText(postList.get(position).getTitle());
		// A new one is made on each bind, including when a row is recycled, so scrolling keeps
		// creating fresh inner adapters.
		adapter = new Posting_Adapter(context, postList);
		viewHolder.reply_post_listview.setAdapter(adapter);
		return convertView;
	}

	static class ViewHolder {
		ImageView reply_post_iv;
		TextView nickname_tv;
		TextView post_time_tv;
		TextView post_theme_tv;
		MyListView reply_post_listview;
	}
}
