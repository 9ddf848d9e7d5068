/*
 * Renders a sectioned list in which rows 0, 4, 8 and 12 are fixed headers titled 言情, 纯爱, 原创 and
 * 衍生, each with a "more" label. Every other row shows the name and intro of the Novel at the same
 * index. Header rows and novel rows share one index range, so the list needs entries at the header
 * positions too, though those entries are never read. delHTMLTag strips a braced block and a '#'
 * code from text.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.Novel;
import com.fenreren.reader.R;

import java.util.List;

public class BS_Four_Style_ListView_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<Novel> imgLists;

	public BS_Four_Style_ListView_Adapter(Context context, List<Novel> imgLists) {
		this.context = context;
		this.imgLists = imgLists;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * tag is not used, and context is left null.
	 */
	public BS_Four_Style_ListView_Adapter(Context context, List<Novel> imgLists, int tag) {
		this.imgLists = imgLists;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces only the list reference, so notifyDataSetChanged must follow for the list to
	 * redraw.
	 */
	public void setDate(List<Novel> imgLists) {
		this.imgLists = imgLists;
	}

	@Override
	public int getCount() {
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
			convertView = inflater.inflate(R.layout.item_bkstore_four_style, null);
			holder.vip_novel_name = (TextView) convertView.findViewById(R.id.vip_novel_name);
			holder.vip_novel_desc = (TextView) convertView.findViewById(R.id.vip_novel_desc);
			holder.top_title_name_tv = (TextView) convertView.findViewById(R.id.top_title_name_tv);
			holder.more_tv = (TextView) convertView.findViewById(R.id.more_tv);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 位置0、4、8、12为分组标题行
		if (position==0) {
			holder.top_title_name_tv.setText("言情");
			holder.more_tv.setVisibility(View.VISIBLE);
			holder.top_title_name_tv.setVisibility(View.VISIBLE);
			holder.ll.setVisibility(View.GONE);
		} else if (position==4) {
			holder.top_title_name_tv.setText("纯爱");
			holder.ll.setVisibility(View.GONE);
			holder.more_tv.setVisibility(View.VISIBLE);
			holder.top_title_name_tv.setVisibility(View.VISIBLE);
		}else if (position==8) {
			holder.top_title_name_tv.setText("原创");
			holder.ll.setVisibility(View.GONE);
			holder.more_tv.setVisibility(View.VISIBLE);
			holder.top_title_name_tv.setVisibility(View.VISIBLE);
		}else if (position==12) {
			holder.top_title_name_tv.setText("衍生");
			holder.ll.setVisibility(View.GONE);
			holder.more_tv.setVisibility(View.VISIBLE);
			holder.top_title_name_tv.setVisibility(View.VISIBLE);
		}else{
			// Every non-header row hides the header views and shows novel text; for example, row 5
			// reads imgLists.get(5). All four views are set in each branch, because a recycled row
			// may switch between being a header and a novel row.
			holder.ll.setVisibility(View.VISIBLE);
			holder.more_tv.setVisibility(View.GONE);
			holder.top_title_name_tv.setVisibility(View.GONE);
			holder.vip_novel_name.setText(imgLists.get(position).getNovelName());
			holder.vip_novel_desc.setText(imgLists.get(position).getNovelIntro());
		}
		return convertView;
	}

	/**
	 * Removes text from the first '{' through the last '}'. Then, if a '1' occurs anywhere, it
	 * removes the 11 characters starting at the first '#', and finally trims. For example, "x{a}y
	 * #1234567890z" becomes "xy z". The first '{' must precede the last '}', and at least 11
	 * characters must remain from the first '#', or substring throws
	 * StringIndexOutOfBoundsException.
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
		public TextView top_title_name_tv;
		public TextView more_tv;
		public LinearLayout ll;
	}

}
