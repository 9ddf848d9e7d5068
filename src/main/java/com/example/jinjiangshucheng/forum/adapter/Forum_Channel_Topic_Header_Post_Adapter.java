/*
 * Feeds a list of image topics to a list view, one row per ChannelTopic. Each row shows the
 * topic's cover image, its remarks as the heading and its body as text. The list comes from the
 * constructor or setDate, and with no list the count is 0. getItem and getItemId carry no data, so
 * callers use the position to index their own list.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.ChannelTopic;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.fenreren.reader.R;

import java.util.List;

@SuppressLint("InflateParams")
public class Forum_Channel_Topic_Header_Post_Adapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<ChannelTopic> imgLists;
	
	public Forum_Channel_Topic_Header_Post_Adapter(Context context)
	{
		this.inflater = LayoutInflater.from(context);
	}
	
	public Forum_Channel_Topic_Header_Post_Adapter(Context context, List<ChannelTopic> imgLists)
	{
		this.imgLists = imgLists;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only swaps the reference; the caller has to call notifyDataSetChanged for the view to
	 * redraw.
	 */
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
			
			convertView = inflater.inflate(R.layout.item_forum_channel_img_topic, null);
			holder.post_image_iv = (ImageView) convertView.findViewById(R.id.post_image_iv);
			holder.image_post_tv = (TextView) convertView.findViewById(R.id.image_post_tv);
			holder.image_content_post_tv = (TextView) convertView.findViewById(R.id.image_content_post_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ChannelTopic channelTopic = imgLists.get(position);
		// Both the escaped &lt;br/&gt; form and a literal <br> become CRLF, e.g. "a<br>b" shows as
		// two lines. replaceAll treats both patterns as regular expressions, and neither contains
		// a special character.
		String postContent = channelTopic.getBody().replaceAll("&lt;br/&gt;", "\r\n").replaceAll("<br>", "\r\n");
		String pic = channelTopic.getCover();
		holder.image_post_tv.setText(channelTopic.getRemarks());
		holder.image_content_post_tv.setText(postContent);
		// Loads the cover URL into the row's image view with the ad display options.
		ImageLoaderUtils.setImageBackGround(ImageLoaderUtils.getImageLoader(), pic, holder.post_image_iv, ImageLoaderUtils.getAdOptions());
		
		return convertView;
	}
	
	private class ViewHolder{
		public TextView image_post_tv;
		public TextView image_content_post_tv;
		public ImageView post_image_iv;
	}

}
