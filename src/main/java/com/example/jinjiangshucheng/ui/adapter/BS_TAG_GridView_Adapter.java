/*
 * Shows a grid of plain text tags, one string per cell, with an arrow image visible only on the
 * last cell. getView inflates item_bs_tag only for cells that are not recycled, keeps the label
 * and arrow views in a ViewHolder tag, and reads the list set by the constructor or by setDate.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenreren.reader.R;

import java.util.List;

public class BS_TAG_GridView_Adapter extends BaseAdapter {

	private List<String> imgLists;

	private Context context;

	private LayoutInflater inflater;

	public BS_TAG_GridView_Adapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only the reference is replaced; notifyDataSetChanged must follow for the grid to redraw.
	 */
	public void setDate(List<String> imgLists) {
		this.imgLists = imgLists;
	}

	public BS_TAG_GridView_Adapter(Context context, List<String> imgLists) {
		this.imgLists = imgLists;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
		public TextView setting_tv; // 标题
		public ImageView tag_arrow_iv; // 箭头，仅最后一项显示
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		/*每个convert view都会调用此方法，获得当前所需要的view样式*/
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bs_tag, null);
			holder.setting_tv = (TextView) convertView.findViewById(R.id.setting_tv);
			holder.tag_arrow_iv = (ImageView) convertView.findViewById(R.id.tag_arrow_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The arrow's visibility is set on every bind because cells are recycled; with 3 tags only
		// position 2 shows it, and INVISIBLE rather than GONE keeps the arrow's space in the
		// layout.
		if (position == imgLists.size() - 1) {
			holder.tag_arrow_iv.setVisibility(View.VISIBLE);
		} else {
			holder.tag_arrow_iv.setVisibility(View.INVISIBLE);
		}
		holder.setting_tv.setText(imgLists.get(position));
		return convertView;
	}
}
