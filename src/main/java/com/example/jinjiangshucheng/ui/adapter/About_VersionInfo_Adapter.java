/*
 * Binds a list of VersionInfo records to rows showing the version code, the update time and a
 * content text that can be collapsed. Each row's expanded flag is stored on its VersionInfo.
 * getView reads that flag to either show the content with an up arrow or hide it and show a down
 * arrow. setExpandPos flips the flag, and the caller must then refresh the list to redraw it. Row
 * 0 never shows the arrow, and only the last row shows the bottom divider.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.VersionInfo;
import com.fenreren.reader.R;

import java.util.List;

/***
 * 版本信息
 * 
 *
 */
public class About_VersionInfo_Adapter extends BaseAdapter {

	private Context mContext;
	private List<VersionInfo>myList;
	LayoutInflater inflater;
	
	
	public About_VersionInfo_Adapter(Context context,List<VersionInfo>list) {
		mContext=context;
		myList=list;
		inflater=LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the VersionInfo stored at that position.
		return position;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// A row view is inflated and its children cached in a ViewHolder tag only when no recycled
		// view is passed in. Otherwise the cached holder is reused.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_about_version_adapter, null);
			holder.version_code_tv=(TextView) convertView.findViewById(R.id.version_code_tv);
			holder.version_content_tv=(TextView) convertView.findViewById(R.id.version_content_tv);
			holder.version_open_rl=(RelativeLayout) convertView.findViewById(R.id.version_open_rl);
			holder.version_open_iv=(ImageView) convertView.findViewById(R.id.version_open_iv);
			holder.version_date_tv=(TextView) convertView.findViewById(R.id.version_date_tv);
			holder.bottom_divide_view=(View) convertView.findViewById(R.id.bottom_divide_view);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.version_code_tv.setText(myList.get(position).getVersionCode());
		holder.version_content_tv.setText(myList.get(position).getVersionContent());
		holder.version_date_tv.setText(myList.get(position).getUpdateTime());
		// Content visibility and the arrow drawable are set in both branches, because a recycled
		// row may still carry the previous row's state.
		if (myList.get(position).isExpand()) {
			holder.version_content_tv.setVisibility(View.VISIBLE);
			holder.version_open_iv.setBackgroundResource(R.drawable.about_arow_up);
		}else{
			holder.version_content_tv.setVisibility(View.GONE);
			holder.version_open_iv.setBackgroundResource(R.drawable.about_arow_down);
		}
		// Row 0 hides the arrow whatever its flag, but its content still shows or hides by that
		// flag.
		if (position==0) {
			holder.version_open_iv.setVisibility(View.GONE);
		}else{
			holder.version_open_iv.setVisibility(View.VISIBLE);
		}
		
		// For example, with 4 items only position 3 shows the divider.
		if (position==myList.size()-1) {
			holder.bottom_divide_view.setVisibility(View.VISIBLE);
		}else{
			holder.bottom_divide_view.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView version_code_tv;
		TextView version_content_tv;
		RelativeLayout version_open_rl;
		ImageView version_open_iv;
		TextView version_date_tv;
		View bottom_divide_view;
	}

	/**
	 * Toggles the expand flag of the item at pos-1, so pos must be at least 1; for example, pos 3
	 * flips myList.get(2). Nothing is redrawn here, so notifyDataSetChanged must follow.
	 */
	public void setExpandPos(int pos) {
		boolean isExpand;
		if (myList.get(pos-1).isExpand()) {
			isExpand=false;
		}else{
			isExpand=true;
		}
		myList.get(pos-1).setExpand(isExpand);
	}

}
