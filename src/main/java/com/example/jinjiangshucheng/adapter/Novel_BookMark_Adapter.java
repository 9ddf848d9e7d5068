/*
 * Shows bookmarks in the item_bookmark layout, with the chapter name, saved content and collect
 * time in each row. The first row gets its own text color for the title and content, and every
 * other row uses a second color. The list comes from the constructor or from setDate.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.BookMarkInfo;
import com.fenreren.reader.R;

import java.util.List;

public class Novel_BookMark_Adapter extends BaseAdapter{
	private List<BookMarkInfo> imgLists;
	private LayoutInflater inflater;
	private Context context;

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public Novel_BookMark_Adapter(Context context, List<BookMarkInfo> imgLists) {
		this.imgLists = imgLists;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Only swaps the reference. The caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setDate(List<BookMarkInfo> imgLists) {
		this.imgLists = imgLists;
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return imgLists==null ? 0 : imgLists.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bookmark, null);
			
			holder.chapter_title_tv=(TextView) convertView.findViewById(R.id.chapter_title_tv);
			holder.chapter_desc_tv=(TextView) convertView.findViewById(R.id.chapter_desc_tv);
			holder.chapter_titletime_tv=(TextView) convertView.findViewById(R.id.chapter_titletime_tv);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Both branches set the color because views are recycled. Without the else branch, a view
		// reused from row 0 would keep the first-row color on another row.
		if(position==0){
			holder.chapter_title_tv.setTextColor(0xff0d916d);
			holder.chapter_desc_tv.setTextColor(0xff0d916d);
		}else{
			holder.chapter_title_tv.setTextColor(0xff212121);
			holder.chapter_desc_tv.setTextColor(0xff212121);
		}
		holder.chapter_title_tv.setText(imgLists.get(position).getChapterName());
		holder.chapter_desc_tv.setText(imgLists.get(position).getContent());
		holder.chapter_titletime_tv.setText(imgLists.get(position).getCollectTime());
		return convertView;
	}


	/**
	 * Caches the three text views of a bookmark row so that binding does not repeat the view
	 * lookups.
	 */
	private class ViewHolder {
		TextView chapter_title_tv;
		TextView chapter_desc_tv;
		TextView chapter_titletime_tv;
	}
}
