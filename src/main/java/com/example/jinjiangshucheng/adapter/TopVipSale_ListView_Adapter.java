/*
 * Shows novels as rows with a shortened title, author, a status word, up to two content tags and a
 * cleaned description. setDate swaps in a new list, and getCount treats a null list as empty.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.Novel;
import com.fenreren.reader.R;

import java.util.List;

public class TopVipSale_ListView_Adapter extends BaseAdapter {
	private List<Novel> imgLists;
	private LayoutInflater inflater;
	private Context context;

	public TopVipSale_ListView_Adapter(Context context, List<Novel> result) {
		this.imgLists = result;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The int argument is accepted but not stored, so this builds the same adapter as the
	 * two-argument constructor.
	 */
	public TopVipSale_ListView_Adapter(Context context, List<Novel> result, int i) {
		this.imgLists = result;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setDate(List<Novel> imgLists) {
		this.imgLists = imgLists;
	}

	@Override
	public int getCount() {
		return this.imgLists == null ? 0 : this.imgLists.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_viptopsale, null);
			holder.vip_novel_name = (TextView) view.findViewById(R.id.vip_novel_name);// 书名

			holder.vip_author_name = (TextView) view.findViewById(R.id.vip_author_name);// 作者名

			holder.vip_novel_step = (TextView) view.findViewById(R.id.vip_novel_step);// 小说状态

			holder.vip_novel_tags = (TextView) view.findViewById(R.id.vip_novel_tags);// 小说标签

			holder.vip_novel_desc = (TextView) view.findViewById(R.id.vip_novel_desc);// 小说描述

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		String itemName = imgLists.get(i).getNovelName();
		// Titles longer than 12 chars keep their first 11 plus "...": a 13-char title becomes 11
		// chars and "...", 14 in all.
		if (itemName.length() > 12) {
			itemName = itemName.substring(0, 11);
			itemName += "...";
		}

		holder.vip_novel_name.setText(itemName);// 书名

		holder.vip_author_name.setText(imgLists.get(i).getAuthorName());

		String novelStep = imgLists.get(i).getNovelStep();
		// Any code other than "0", "1" or "2" shows an empty status.
		if ("0".equals(novelStep)) {
			holder.vip_novel_step.setText("暂停");
		} else if ("1".equals(novelStep)) {
			holder.vip_novel_step.setText("连载中");
		} else if ("2".equals(novelStep)) {
			holder.vip_novel_step.setText("已完成");
		} else {
			holder.vip_novel_step.setText("");
		}

		// 内容标签
		String[] tag = imgLists.get(i).getNovelTags().split(",");
		// Shows at most the first two comma-separated tags: "a,b,c" becomes "内容标签: a b", and "a"
		// becomes "内容标签: a".
		if (tag.length >= 2) {
			holder.vip_novel_tags.setText("内容标签: " + tag[0] + " " + tag[1]);
		} else if (tag.length > 0) {
			holder.vip_novel_tags.setText("内容标签: " + tag[0]);
		}

		String novelintroshort = imgLists.get(i).getNovelintroShort();
		String novelintro = imgLists.get(i).getNovelIntro();
		// Joins the short and long intros with a space, runs delHTMLTag, then removes escaped line
		// breaks and turns &nbsp; into spaces.
		String intro = novelintroshort + " " + novelintro;
		intro = delHTMLTag(intro).replaceAll("&lt;br/&gt;", "").replaceAll("&nbsp;", " ");

		holder.vip_novel_desc.setText(intro);// 小说描述
		return view;
	}

	/**
	 * Cuts everything from the first "{" to the last "}", inclusive, when the "{" comes first:
	 * "a{x}b{y}c" becomes "ac". Then, if the text has a "#" and a "1" anywhere, it takes up to 11
	 * chars from the first "#" (fewer at the string's end) and removes every occurrence of that
	 * piece, so "ab#123" becomes "ab". Finally it trims the result.
	 */
	public String delHTMLTag(String htmlStr) {
		String textStr = "";
		int firstindex = 0;
		int endindex = 0;
		if (htmlStr.contains("{") && htmlStr.indexOf("{") < htmlStr.lastIndexOf("}")) {
			// 定义过滤掉的{}标签
			firstindex = htmlStr.indexOf("{");
			endindex = htmlStr.lastIndexOf("}");
			textStr = htmlStr.substring(firstindex, endindex + 1);
			htmlStr = htmlStr.replace(textStr, "");
		}
		if (htmlStr.contains("#") && htmlStr.contains("1")) {
			// 定义过滤掉的#标签
			firstindex = htmlStr.indexOf("#");
			endindex = Math.min(firstindex + 11, htmlStr.length());
			textStr = htmlStr.substring(firstindex, endindex);
			htmlStr = htmlStr.replace(textStr, "");
		}
		return htmlStr.trim();
	}

	private class ViewHolder {
		public TextView vip_novel_name; // 书名
		public TextView vip_author_name;
		public TextView vip_novel_step;
		public TextView vip_novel_tags;
		public TextView vip_novel_desc;
	}
}
