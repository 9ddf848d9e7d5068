package com.example.jinjiangshucheng.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

public class HeaderHistoryBookCoverScrollview extends BookShelfCoverHorizontalScrollview {

	public HeaderHistoryBookCoverScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
