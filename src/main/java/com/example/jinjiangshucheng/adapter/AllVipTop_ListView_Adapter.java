/*
 * Binds a list of Novel objects to rows inflated from item_viptopsale_child, reusing each row's
 * views through a ViewHolder kept in the view's tag. The list is supplied by the two-argument
 * constructor or by setDate. getCount sizes the list from it, and getView formats each entry's
 * name, author, numeric status code, first two tags and a combined short-plus-full intro.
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

public class AllVipTop_ListView_Adapter extends BaseAdapter {

	private List<Novel> allVipTopList;
	private List<Novel> imgLists;
	private LayoutInflater inflater;
	private Context context;

	public AllVipTop_ListView_Adapter(final Context context,
			List<Novel> allVipTopList) {
		this.allVipTopList = allVipTopList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Fills only imgLists, so allVipTopList stays null and getCount returns 0 until setDate
	 * supplies a list.
	 */
	public AllVipTop_ListView_Adapter(final Context context,
			List<Novel> imgLists, int i) {
		this.imgLists = imgLists;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged.
	 */
	public void setDate(List<Novel> allVipTopList) {
		this.allVipTopList = allVipTopList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position.
		return allVipTopList == null ? 0 : allVipTopList.size();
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
		ViewHolder holder = null;
		// Inflates and looks up the five TextViews only when no recycled row is offered; a
		// recycled row already carries its holder as a tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_viptopsale_child, null);
			holder.vip_novel_name = (TextView) convertView
					.findViewById(R.id.vip_novel_name);
			holder.vip_author_name = (TextView) convertView
					.findViewById(R.id.vip_author_name);
			holder.vip_novel_step = (TextView) convertView
					.findViewById(R.id.vip_novel_step);
			holder.vip_novel_tags = (TextView) convertView
					.findViewById(R.id.vip_novel_tags);
			holder.vip_novel_desc = (TextView) convertView
					.findViewById(R.id.vip_novel_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.vip_novel_name.setText(allVipTopList.get(position)
				.getNovelName());
		holder.vip_author_name.setText(allVipTopList.get(position)
				.getAuthorName());
		String novelStep = allVipTopList.get(position).getNovelStep();
		// Maps status codes "0", "1" and "2" to paused, serialising and finished; any other value
		// sets no text, so a recycled row keeps its previous status.
		if ("0".equals(novelStep)) {
			holder.vip_novel_step.setText("暂停");
		} else if ("1".equals(novelStep)) {
			holder.vip_novel_step.setText("连载中");
		} else if ("2".equals(novelStep)) {
			holder.vip_novel_step.setText("已完成");
		}
		// getNovelTags must not be null. With "a,b,c" the row shows "a b". With ",," split drops
		// the trailing empty strings and returns an empty array, so neither branch runs and the
		// old tag text stays.
		String tag[] = allVipTopList.get(position).getNovelTags()
				.split(",");
		if (tag.length >= 2) {
			holder.vip_novel_tags.setText("内容标签: " + tag[0] + " " + tag[1]);
		} else if (tag.length > 0) {
			holder.vip_novel_tags.setText("内容标签: " + tag[0]);
		}
		String novelintroshort = allVipTopList.get(position)
				.getNovelintroShort();
		String novelintro = allVipTopList.get(position).getNovelIntro();
		// Joins short and full intro with one space, e.g. "short" and "long" give "short long"; a
		// null part becomes the text "null".
		novelintroshort = novelintroshort + " " + novelintro;
		holder.vip_novel_desc.setText(novelintroshort);
		return convertView;
	}

	private class ViewHolder {
		public TextView vip_novel_name;
		public TextView vip_author_name;
		public TextView vip_novel_step;
		public TextView vip_novel_tags;
		public TextView vip_novel_desc;
	}
}
