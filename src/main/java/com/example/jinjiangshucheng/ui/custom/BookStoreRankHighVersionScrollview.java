package com.example.jinjiangshucheng.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

public class BookStoreRankHighVersionScrollview extends BookShelfCoverHorizontalScrollview {

	public BookStoreRankHighVersionScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
