/*
 * Shows the user's feedback threads, each row with the subject, the date and a new-message marker.
 * The marker is hidden only when getNofeeds returns exactly "0". Any other string, such as "2",
 * shows it. setData swaps in a new list, which shows only after the caller refreshes.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.FeedBackInfo;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 意见反馈列表的Adapter
 * 
 * @Title: FeedBack_Adapter.java
 * @Package com.example.jinjiangshucheng.adapter
 * 
 */
public class FeedBack_Adapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<FeedBackInfo> infosList;

	public FeedBack_Adapter(Context context, List<FeedBackInfo> infosList) {
		super();
		this.mContext = context;
		this.infosList = infosList;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// There is no null check here, so infosList must not be null while the adapter is
		// attached.
		return infosList.size();
	}

	@Override
	public Object getItem(int position) {
		return infosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 更新数据
	 */
	public void setData(List<FeedBackInfo> infosList) {
		// Replaces the list without notifying observers, so notifyDataSetChanged must follow.
		this.infosList = infosList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.activity_feedback_adapter,
					null, false);
			viewHolder.feedback_content_tv = (TextView) convertView
					.findViewById(R.id.feedback_content_tv);
			viewHolder.feedback_time_tv = (TextView) convertView
					.findViewById(R.id.feedback_time_tv);
			viewHolder.feedback_read_img = (ImageView) convertView
					.findViewById(R.id.feedback_read_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.feedback_content_tv.setText(infosList.get(position)
				.getSubject());
		viewHolder.feedback_time_tv.setText(infosList.get(position).getIdate());
		// "新消息"提示
		if (infosList.get(position).getNofeeds().equals("0")) {
			// equals is called on the value getNofeeds returns, so every entry needs that field
			// set or this bind throws.
			viewHolder.feedback_read_img.setVisibility(View.GONE);
		} else {
			viewHolder.feedback_read_img.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the row's views so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView feedback_content_tv, feedback_time_tv;
		ImageView feedback_read_img;
	}
}
