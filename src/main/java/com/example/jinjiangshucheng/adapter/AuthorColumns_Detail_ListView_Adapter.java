/*
 * Binds a list of SerializableNovel objects to rows inflated from item_viptopsale, reusing row
 * views through a ViewHolder stored as each view's tag. Either constructor or setDate supplies
 * imgLists. getView shortens long names and shows the status words as given. It also shows the
 * first two comma-separated tags and the full intro.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.fenreren.reader.R;

import java.util.List;

public class AuthorColumns_Detail_ListView_Adapter extends BaseAdapter {

	private List<SerializableNovel> imgLists;

	private LayoutInflater inflater;
	private Context context;

	public AuthorColumns_Detail_ListView_Adapter(final Context context,
			List<SerializableNovel> imgLists) {
		this.imgLists = imgLists;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public AuthorColumns_Detail_ListView_Adapter(final Context context,
			List<SerializableNovel> imgLists, int i) {
		this.imgLists = imgLists;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the backing list without calling notifyDataSetChanged.
	 */
	public void setDate(List<SerializableNovel> imgLists) {
		this.imgLists = imgLists;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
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
		ViewHolder holder = null;
		// New rows are inflated once and their TextViews cached; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_viptopsale,
					null);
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

		String itemName = imgLists.get(position).getNovelName();
		// Names longer than 12 characters keep their first 11 plus "...". A 13-character name
		// becomes 14 characters, while a 12-character name is shown whole.
		if (itemName.length() > 12 ) {
			itemName = itemName.substring(0, 11);
			itemName = itemName + "...";
		}
		
		holder.vip_novel_name
				.setText(itemName);
		holder.vip_author_name.setText(imgLists.get(position)
				.getAuthorName());
		// Status is already text here, so no code-to-label mapping is needed.
		String novelStep = imgLists.get(position)
				.getNovelStepWords();
		holder.vip_novel_step.setText(novelStep);
		// Tags must be non-null. "a,b,c" shows "a b". ",," splits to an empty array, so neither
		// branch runs and a recycled row keeps its old tags.
		String tag[] = imgLists.get(position).getNovelTags()
				.split(",");
		if (tag.length >= 2) {
			holder.vip_novel_tags.setText("内容标签: " + tag[0] + " "
					+ tag[1]);
		} else if (tag.length > 0) {
			holder.vip_novel_tags.setText("内容标签: " + tag[0]);
		}
		// Only the full intro is shown; the short intro is not added.
		String novelintro = imgLists.get(position).getNovelIntro();
		holder.vip_novel_desc.setText(novelintro);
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
