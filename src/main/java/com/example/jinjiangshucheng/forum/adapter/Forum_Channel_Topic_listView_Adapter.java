/*
 * Renders a forum channel list whose rows come in three kinds chosen by ChannelTopic.getType():
 * "1" a block header, "2" a post title and "3" a divider line. Each row layout holds all three
 * views, and getView shows only the one that matches the type. Where a text view is shown, it gets
 * the topic's remarks. The list is set by the constructor or setDate, and null means no rows.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.ChannelTopic;
import com.fenreren.reader.R;

import java.util.List;

public class Forum_Channel_Topic_listView_Adapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<ChannelTopic> imgLists;
	private Context context;
	public Forum_Channel_Topic_listView_Adapter(Context context)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public Forum_Channel_Topic_listView_Adapter(Context context, List<ChannelTopic> imgLists)
	{
		this.imgLists = imgLists;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setDate(List<ChannelTopic> imgLists)
	{
		this.imgLists = imgLists;
	}
	
	@Override
	public int getCount() {
		return imgLists == null ? 0 : imgLists.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if(convertView == null)
		{
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.item_forum_channel_topic, null);
			holder.post_title_tv = (TextView) convertView.findViewById(R.id.post_title_tv);
			holder.post_block_tv = (TextView) convertView.findViewById(R.id.post_block_tv);
			holder.divide_line_view = (View) convertView.findViewById(R.id.divide_line_view);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ChannelTopic channelTopic = imgLists.get(position);
		
		// Every branch sets all three visibilities because a recycled row keeps the state of its
		// previous type. A type other than 1, 2 or 3 changes nothing, so that row shows whatever
		// the recycled view last displayed, or the layout's defaults for a new view.
		if("1".equals(channelTopic.getType()))
		{
			holder.divide_line_view.setVisibility(View.GONE);
			holder.post_block_tv.setVisibility(View.VISIBLE);
			holder.post_title_tv.setVisibility(View.GONE);
			holder.post_block_tv.setText(channelTopic.getRemarks());
		}else if("2".equals(channelTopic.getType()))
		{
			holder.post_title_tv.setText(channelTopic.getRemarks());
			holder.divide_line_view.setVisibility(View.GONE);
			holder.post_block_tv.setVisibility(View.GONE);
			holder.post_title_tv.setVisibility(View.VISIBLE);
		}else if("3".equals(channelTopic.getType()))
		{
			// Divider rows set no text; both text views are hidden.
			holder.divide_line_view.setVisibility(View.VISIBLE);
			holder.post_block_tv.setVisibility(View.GONE);
			holder.post_title_tv.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		public TextView post_title_tv;
		public View divide_line_view;
		public TextView post_block_tv;
	}

}
