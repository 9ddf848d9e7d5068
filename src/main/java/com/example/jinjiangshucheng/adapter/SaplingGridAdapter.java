/*
 * Feeds a grid with identical 16dp sapling icons, one per element of the saplings list. getCount
 * and getItem read the list, while getView ignores position.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.jinjiangshucheng.bean.Sapling;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.fenreren.reader.R;

import java.util.List;

/**
 * Cells of the author column's sapling grids: one 16dp sapling per novel of the author.
 */
public class SaplingGridAdapter extends BaseAdapter {
	private List<Sapling> saplings;
	private Context context;

	public SaplingGridAdapter(List<Sapling> saplings, Context context) {
		this.saplings = saplings;
		this.context = context;
	}

	@Override
	public int getCount() {
		return saplings.size();
	}

	@Override
	public Object getItem(int position) {
		return saplings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView treeView = (ImageView) convertView;
		if (treeView == null) {
			treeView = new ImageView(context);
			int size = DensityUtil.dip2px(context, 16);
			treeView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			treeView.setImageResource(R.drawable.author_sapling);
		}
		return treeView;
	}
}
