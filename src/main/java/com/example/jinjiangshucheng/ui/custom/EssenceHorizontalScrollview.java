package com.example.jinjiangshucheng.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

public class EssenceHorizontalScrollview extends BookShelfCoverHorizontalScrollview {

	public EssenceHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
