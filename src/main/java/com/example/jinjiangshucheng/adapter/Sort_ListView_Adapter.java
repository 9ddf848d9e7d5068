/*
 * Lists category names, one TextView row per entry of cateInfo. A separate selection list,
 * cb_Name, is filled from the novel list by selectAll and emptied by cancleAll, and callers read
 * it through getCb_Name.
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

import java.util.ArrayList;
import java.util.List;

public class Sort_ListView_Adapter extends BaseAdapter {
	private List<Novel> imgLists;
	private LayoutInflater inflater;
	/**
	 * Holds the novels currently selected, and is returned directly to callers.
	 */
	private List<Novel> cb_Name;
	private boolean isShowSelect = false;
	private boolean allSelect = false;
	private Context context;
	
	private List<String> cateInfo;

	public Sort_ListView_Adapter(Context context, List<Novel> result, List<String> cateInfo) {
		this.imgLists = result;
		this.context = context;
		cb_Name = new ArrayList<Novel>();
		inflater = LayoutInflater.from(context);
		this.cateInfo = cateInfo;
	}

	public List<Novel> getCb_Name() {
		return cb_Name;
	}

	public void selectAll() {
		allSelect = true;
		// addAll does not check for existing entries, so calling this twice adds every novel
		// twice.
		this.cb_Name.addAll(this.imgLists);
	}

	public void cancleAll() {
		this.cb_Name.clear();
		allSelect = false;
	}

	public void showCheckBox() {
		isShowSelect = true;
	}

	public void hideCheckBox() {
		isShowSelect = false;
	}

	public int getCount() {
		// The row count comes from the category names, not from the novel list.
		return cateInfo.size();
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	public View getView(final int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_create_sort, null);
			
			holder.tv_group_item = (TextView) view.findViewById(R.id.tv_group_item);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_group_item.setText(cateInfo.get(i));
		
		return view;
	}

	/**
	 * Caches the row's TextView in its tag for recycled rows.
	 */
	private class ViewHolder {
		public TextView tv_group_item;
	}
}
