/*
 * Shows at most six novels in the item_viptopsale layout. Each row holds a shortened name, the
 * author, a serialisation step label, up to two content tags and the intro. The list is passed in
 * at construction or through setDate, and getView reads it by position.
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

public class New_Comming_Novel_ListView_Adapter extends BaseAdapter{
	/**
	 * Must not be null, because getCount calls size on it directly.
	 */
	private List<Novel> imgLists;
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
	public New_Comming_Novel_ListView_Adapter(Context context, List<Novel> imgLists) {
		this.imgLists = imgLists;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public New_Comming_Novel_ListView_Adapter(Context context, List<Novel> imgLists,int tag) {
		this.imgLists = imgLists;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Only swaps the reference. The caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setDate(List<Novel> imgLists) {
		this.imgLists = imgLists;
	}
	@Override
	public int getCount() {
		// Caps the row count at six: a list of ten shows 6 rows and a list of four shows 4.
		return imgLists.size()<=6 ? imgLists.size() : 6;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_viptopsale, null);		
			holder.vip_novel_name=(TextView) convertView.findViewById(R.id.vip_novel_name);
			holder.vip_author_name=(TextView) convertView.findViewById(R.id.vip_author_name);
			holder.vip_novel_step=(TextView) convertView.findViewById(R.id.vip_novel_step);
			holder.vip_novel_tags=(TextView) convertView.findViewById(R.id.vip_novel_tags);
			holder.vip_novel_desc=(TextView) convertView.findViewById(R.id.vip_novel_desc);			
			convertView.setTag(holder);
		}
		// The holder is read back from the tag for both new and recycled views.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		
		String itemName = imgLists.get(position).getNovelName();
		// Names longer than 12 characters are cut to 11 characters plus "...". A 15-character name
		// becomes 14 characters on screen, and a 12-character name is left as it is.
		if (itemName.length()>12) {
			itemName=itemName.substring(0, 11);
			itemName+="...";
		}
		holder.vip_novel_name.setText(itemName);
		holder.vip_author_name.setText(imgLists.get(position).getAuthorName());
		String novelStep=imgLists.get(position).getNovelStep();
		// Step "0", "1" and "2" map to paused, serialising and finished. Any other value leaves
		// the view's current text in place.
		if ("0".equals(novelStep)) {
			holder.vip_novel_step.setText("暂停");
		} else if ("1".equals(novelStep)) {
			holder.vip_novel_step.setText("连载中");
		} else if ("2".equals(novelStep)) {
			holder.vip_novel_step.setText("已完成");
		}
		
		// Only the first two tags are shown: "a,b,c" gives "内容标签: a b". An empty string splits
		// into one empty element and shows the label alone, and "," splits into no elements and
		// shows 内容标签:无.
		String[] tag=imgLists.get(position).getNovelTags().split(",");
		if (tag.length>=2) {
			holder.vip_novel_tags.setText("内容标签: "+tag[0]+" "+tag[1]);
		}else if (tag.length>0) {
			holder.vip_novel_tags.setText("内容标签: "+tag[0]);
		}else {
			holder.vip_novel_tags.setText("内容标签:无");
		}
		
		String novelintroshort=imgLists.get(position).getNovelIntro();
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
