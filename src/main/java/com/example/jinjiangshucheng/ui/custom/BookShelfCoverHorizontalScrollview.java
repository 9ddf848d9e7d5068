/*
 * Lays out an adapter's views one after another inside a single LinearLayout, which stays the
 * scroll view's only child.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 水平滑动的封面列表：把适配器的每一项依次放进一行
 */
public class BookShelfCoverHorizontalScrollview extends HorizontalScrollView {

	private LinearLayout container;

	public BookShelfCoverHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		addView(container);
	}

	public void setAdapter(Context context, Adapter adapter) {
		container.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes every view new, and a changed adapter shows only after
			// another setAdapter call.
			container.addView(adapter.getView(i, null, container));
		}
	}
}
