/*
 * Lists novels as rows of name and intro, one row per list entry. setDate swaps in a new list, and
 * the caller then refreshes the view. delHTMLTag strips a braced block and a '#' code from text.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.Novel;
import com.fenreren.reader.R;

import java.util.List;

public class BS_Free_Limit_ListView_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Novel> imgLists;

	public BS_Free_Limit_ListView_Adapter(Context context, List<Novel> imgLists) {
		this.imgLists = imgLists;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * tag is ignored, so this behaves like the two-argument constructor.
	 */
	public BS_Free_Limit_ListView_Adapter(Context context, List<Novel> imgLists, int tag) {
		this.imgLists = imgLists;
		inflater = LayoutInflater.from(context);
	}

	public void setDate(List<Novel> imgLists) {
		this.imgLists = imgLists;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return imgLists == null ? 0 : imgLists.size();
	}

	// 获取当前的item
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bkstore_free_limit, null);
			holder.vip_novel_name = (TextView) convertView.findViewById(R.id.vip_novel_name);
			holder.vip_novel_desc = (TextView) convertView.findViewById(R.id.vip_novel_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both texts are set on every call, so a recycled row always shows the novel at its
		// current position.
		holder.vip_novel_name.setText(imgLists.get(position).getNovelName());
		holder.vip_novel_desc.setText(imgLists.get(position).getNovelIntro());
		return convertView;
	}

	/**
	 * Removes text from the first '{' through the last '}', then 11 characters from the first '#'
	 * if a '1' occurs anywhere, then trims. For example, "{t}Hi#1000000000" becomes "Hi". This
	 * needs the first '{' before the last '}' and 11 characters from the '#'.
	 */
	public String delHTMLTag(String htmlStr) {
		if (htmlStr.contains("{") && htmlStr.contains("}")) {
			String bracedText = htmlStr.substring(htmlStr.indexOf("{"),
					htmlStr.lastIndexOf("}") + 1); // 取出{}及其中的内容
			htmlStr = htmlStr.replace(bracedText, "");
		}
		if (htmlStr.contains("#") && htmlStr.contains("1")) {
			htmlStr = htmlStr.replace(
					htmlStr.substring(htmlStr.indexOf("#"),
							htmlStr.indexOf("#") + 11), "");
		}
		htmlStr = htmlStr.trim(); // 返回文本字符串
		return htmlStr;
	}

	private class ViewHolder { // 对每个条目先的组件进行struct一下
		public TextView vip_novel_desc;
		public TextView vip_novel_name;

	}

}
