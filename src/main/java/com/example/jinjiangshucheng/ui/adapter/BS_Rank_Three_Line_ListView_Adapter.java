/*
 * Binds a list of Novel records to three-line rank rows showing name, author, intro, up to two
 * tags and a serial status word. The list view calls getCount and then getView for each visible
 * position. getView inflates item_bkstore_rank_line_three only when no recycled row is offered,
 * and keeps the row's TextViews in a ViewHolder stored as the view tag. getView reads the list
 * passed to the constructor or to setDate directly on every bind. delHTMLTag is a separate string
 * helper that getView does not call.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.fenreren.reader.R;

import java.util.List;

public class BS_Rank_Three_Line_ListView_Adapter extends BaseAdapter {

	private List<Novel> imgLists;
	private static int REQUEST_WIDTH = 100;
	private static int REQUEST_HEIGHT = 100;
	private LayoutInflater inflater;

	public BS_Rank_Three_Line_ListView_Adapter(Context context,
			List<Novel> imgLists) {
		this.imgLists = imgLists;

		REQUEST_WIDTH = DensityUtil.dip2px(context, REQUEST_WIDTH);
		REQUEST_HEIGHT = DensityUtil.dip2px(context, REQUEST_HEIGHT);

		inflater = LayoutInflater.from(context);
	}

	/**
	 * The tag argument is not read, so this constructor does the same work as the two-argument
	 * one.
	 */
	public BS_Rank_Three_Line_ListView_Adapter(Context context,
			List<Novel> imgLists, int tag) {
		this.imgLists = imgLists;

		REQUEST_WIDTH = DensityUtil.dip2px(context, REQUEST_WIDTH);
		REQUEST_HEIGHT = DensityUtil.dip2px(context, REQUEST_HEIGHT);

		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only the list reference is replaced; nothing here calls notifyDataSetChanged, so the caller
	 * must do that before the rows change.
	 */
	public void setDate(List<Novel> imgLists) {
		this.imgLists = imgLists;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is not asked for a position while imgLists is
		// null.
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

	// ViewHolder视图容器
	private class ViewHolder {
		TextView bs_novel_desc_tv;

		TextView bs_novel_tag2_tv; // 小说标签 

		TextView bs_novel_tag1_tv; // 小说标签 

		TextView bs_vip_novel_status; // 小说进度 

		TextView bs_vip_novel_authorName; // 小说作者

		TextView bs_vip_novel_name; // 小说名称 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bkstore_rank_line_three, null);

			holder.bs_novel_desc_tv = (TextView) convertView.findViewById(R.id.bs_novel_desc_tv);

			holder.bs_novel_tag2_tv = (TextView) convertView.findViewById(R.id.bs_novel_tag2_tv);

			holder.bs_novel_tag1_tv = (TextView) convertView.findViewById(R.id.bs_novel_tag1_tv);

			holder.bs_vip_novel_status = (TextView) convertView.findViewById(R.id.bs_vip_novel_status);

			holder.bs_vip_novel_authorName = (TextView) convertView.findViewById(R.id.bs_vip_novel_authorName);

			holder.bs_vip_novel_name = (TextView) convertView.findViewById(R.id.bs_vip_novel_name);

			convertView.setTag(holder);
		}
		// The holder is read back from the tag on both paths, including right after it was
		// attached to a freshly inflated row.
		holder = (ViewHolder) convertView.getTag();

		holder.bs_novel_desc_tv.setText(imgLists.get(position).getNovelIntro());
		holder.bs_vip_novel_name.setText(imgLists.get(position).getNovelName());

		// Tags arrive as one comma-separated string: "言情,穿越" puts 言情 in the first tag view and 穿越
		// in the second, while "言情" fills only the first.
		String[] tag = imgLists.get(position).getNovelTags().split(",");
		// The second tag view is blanked first so a recycled row does not keep an earlier book's
		// second tag when the current book has only one.
		holder.bs_novel_tag2_tv.setText("");
		if (tag.length >= 2) {
			holder.bs_novel_tag1_tv.setText(tag[0]);
			holder.bs_novel_tag2_tv.setText(tag[1]);
		} else if (tag.length > 0) {
			holder.bs_novel_tag1_tv.setText(tag[0]);
		}

		String novelStep = imgLists.get(position).getNovelStep();
		// Step codes "0", "1" and "2" map to paused, ongoing and finished. Any other value shows
		// an empty status.
		if ("0".equals(novelStep)) {
			holder.bs_vip_novel_status.setText("暂停");
		} else if ("1".equals(novelStep)) {
			holder.bs_vip_novel_status.setText("连载中");
		} else if ("2".equals(novelStep)) {
			holder.bs_vip_novel_status.setText("已完成");
		} else {
			holder.bs_vip_novel_status.setText("");
		}
		holder.bs_vip_novel_authorName.setText(imgLists.get(position).getAuthorName());

		return convertView;
	}

	/**
	 * 去除{*****}、#1244#等保留数字的标签、空格、跳行
	 */
	public String delHTMLTag(String htmlStr) { //查出所有{****}型标签，全部替换为空字符串
		// Cuts everything from the first '{' to the last '}' inclusive, and replace drops every
		// copy of that span, so "a{x}b{y}c" becomes "ac"; the index check skips strings where no
		// '}' comes after the first '{'.
		if (htmlStr.contains("{") && htmlStr.lastIndexOf("}") > htmlStr.indexOf("{")) {
			int startIndex = htmlStr.indexOf("{");
			int endIndex = htmlStr.lastIndexOf("}");
			String string = htmlStr.substring(startIndex, endIndex + 1);
			htmlStr = htmlStr.replace(string, "");
		}
		// Removes an 11-character run that starts at the first '#', but only when that many
		// characters remain and the string holds a '1' anywhere; "ab#1234567890xyz" loses
		// "#1234567890" and becomes "abxyz" before trimming.
		if (htmlStr.contains("#") && htmlStr.contains("1") && htmlStr.indexOf("#") + 11 <= htmlStr.length()) {
			int startIndex = htmlStr.indexOf("#");
			int endIndex = htmlStr.indexOf("#") + 11; // =索引+标题长度
			String string = htmlStr.substring(startIndex, endIndex);
			htmlStr = htmlStr.replace(string, "");
		}
		htmlStr = htmlStr.trim();
		return htmlStr;
	}

}
