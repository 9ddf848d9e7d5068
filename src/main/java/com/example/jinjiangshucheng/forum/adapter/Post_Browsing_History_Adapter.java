/*
 * Lists PostReadHistory records, one row each, showing title, board name and post date. Rows use
 * the view-holder pattern, so inflated views and their looked-up TextViews are reused while
 * scrolling. setDate swaps the backing list without notifying the list view, so the caller must
 * call notifyDataSetChanged after it.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.PostReadHistory;
import com.fenreren.reader.R;

import java.util.List;

public class Post_Browsing_History_Adapter extends BaseAdapter{
	private  Context context;
	private List<PostReadHistory> postList;
	LayoutInflater inflater;
	public Post_Browsing_History_Adapter(Context context, List<PostReadHistory> list){
		this.context=context;
		postList=list;
		inflater=LayoutInflater.from(context);
	}
	
	/**
	 * A null list counts as empty, so getView is not called when there is no data.
	 */
	@Override
	public int getCount() {
		return postList==null?0:postList.size();
	}

	/**
	 * Returns the position itself, not the record, so callers that need the PostReadHistory must
	 * index their own list.
	 */
	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	public void setDate(List<PostReadHistory> postList){
		this.postList=postList;
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.post_browsing_history_layout, null);
			viewHolder.post_title_tv=(TextView)convertView.findViewById(R.id.post_title_tv);
			viewHolder.post_label_tv=(TextView)convertView.findViewById(R.id.post_label_tv);
			viewHolder.post_time_tv=(TextView)convertView.findViewById(R.id.post_time_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.post_title_tv.setText(postList.get(position).getTitleName());
		viewHolder.post_label_tv.setText(postList.get(position).getBoardName());
		viewHolder.post_time_tv.setText(postList.get(position).getPostDate());
		return convertView;
	}
	
	static class ViewHolder {
		TextView post_title_tv;
		TextView post_label_tv;
		TextView post_time_tv;
	}
	
}
