/*
 * Lists forum search keywords, one per item_text_pop row. setDate replaces the backing list, and
 * getView reads keywords from whatever list is current.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.SearchHistory;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 论坛搜索记录：每行一个关键词
 */
public class Forum_Search_Post_History_Adapter extends BaseAdapter {

	private List<SearchHistory> historyList;
	private LayoutInflater inflater;

	public Forum_Search_Post_History_Adapter(Context context, List<SearchHistory> list) {
		this.historyList = list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 只替换列表，调用者需 notifyDataSetChanged
	 */
	public void setDate(List<SearchHistory> list) {
		this.historyList = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the adapter can be created before history loads.
		return historyList == null ? 0 : historyList.size();
	}

	@Override
	public Object getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView keywordTv;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_text_pop, null);
			keywordTv = (TextView) convertView.findViewById(R.id.tv_group_item);
			// The TextView is cached as the tag so recycled rows skip findViewById.
			convertView.setTag(keywordTv);
		} else {
			keywordTv = (TextView) convertView.getTag();
		}
		// The text is set on every bind because a recycled row still shows its previous keyword.
		keywordTv.setText(historyList.get(position).getKeyword());
		return convertView;
	}
}
