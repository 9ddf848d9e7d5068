/*
 * Fills a grid with one text cell per LableInfo key name and paints at most one cell as selected.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.write.bean.LableInfo;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 完结文筛选条件的格子：每项显示一个条件名称，选中项高亮
 */
public class PoPup__GridViewAdapter extends BaseAdapter {
	private List<LableInfo> list;
	private LayoutInflater inflater;
	/**
	 * A highlight needs both mCurrentItem and isClick; with the defaults 0 and false, no cell is
	 * highlighted.
	 */
	private int mCurrentItem = 0;
	private boolean isClick = false;

	public PoPup__GridViewAdapter(Activity context, List<LableInfo> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * selectKey 为当前选中的条件；高亮由调用者通过 setCurrentItem/setClick 设置
	 */
	public PoPup__GridViewAdapter(Activity context, List<LableInfo> list, String selectKey) {
		this(context, list);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount there is no null check here; it is only reached for positions below a
		// non-zero count.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_text_pop, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tv_group_item);
		// Both branches below set the colours because convertView is recycled: a cell that was
		// green would otherwise stay green when reused for another position.
		textView.setText(list.get(position).getKeyName());
		// 选中项：绿色底白字
		if (mCurrentItem == position && isClick) {
			textView.setBackgroundColor(Color.parseColor("#2E7D32"));
			textView.setTextColor(Color.WHITE);
		} else {
			textView.setBackgroundColor(Color.WHITE);
			textView.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	/**
	 * Neither setter redraws, so call notifyDataSetChanged after them.
	 */
	public void setCurrentItem(int currentItem) {
		mCurrentItem = currentItem;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}
}
