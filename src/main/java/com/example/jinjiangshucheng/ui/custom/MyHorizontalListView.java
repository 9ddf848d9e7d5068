package com.example.jinjiangshucheng.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 横向ListView of the reading colours and game screenshots; the same view as HorizontalListView.
 */
public class MyHorizontalListView extends HorizontalListView {

	public MyHorizontalListView(Context context) {
		super(context);
	}

	public MyHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
