/*
 * Shows rank titles as tag cells in a grid. The cell whose position equals selectPos gets the
 * focus background and white text, and the others get the normal background and the
 * read_page_edge_day color. setDate moves the highlight, and the caller must call
 * notifyDataSetChanged for the change to show.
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

public class BS_Main_Store_Other_Ranks_GridView_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private String[] ranksTitle;
	/**
	 * Index of the highlighted cell. A value outside 0 to count-1, such as -1, highlights no cell.
	 */
	private int selectPos;

	/**
	 * Leaves ranksTitle null, so the grid has no cells.
	 */
	public BS_Main_Store_Other_Ranks_GridView_Adapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public BS_Main_Store_Other_Ranks_GridView_Adapter(Context context,  String[] ranksTitle,int selectPos) {
		this.ranksTitle = ranksTitle;
		this.context = context;
		this.selectPos=selectPos;
		inflater = LayoutInflater.from(context);
	}

	public void setDate(int pos) {
		this.selectPos = pos;
	}

	@Override
	public int getCount() {
		return ranksTitle == null ? 0 : ranksTitle.length;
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
			convertView = inflater.inflate(R.layout.item_bs_tag, null);
			holder.setting_tv = (TextView) convertView.findViewById(R.id.setting_tv);
			holder.tag_arrow_iv = (ImageView) convertView.findViewById(R.id.tag_arrow_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The arrow is hidden in every cell.
		holder.tag_arrow_iv.setVisibility(View.GONE);
		// Both branches set background and text color, since a recycled cell may previously have
		// been the highlighted one.
		if (position == selectPos) {
			holder.setting_tv.setBackgroundResource(R.drawable.dialog_style_color_focus);
			holder.setting_tv.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.setting_tv.setBackgroundResource(R.drawable.dialog_style_color);
			holder.setting_tv.setTextColor(context.getResources().getColor(R.color.read_page_edge_day));
		}
		holder.setting_tv.setText(ranksTitle[position]);
		return convertView;
	}
	
	private class ViewHolder{
		public TextView setting_tv;
		public ImageView tag_arrow_iv;
	}

}
