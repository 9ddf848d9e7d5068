/*
 * A separate view type that only passes context and attributes to
 * BookShelfCoverHorizontalScrollview and adds no behaviour of its own.
 */
package com.example.jinjiangshucheng.speech.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.example.jinjiangshucheng.ui.custom.BookShelfCoverHorizontalScrollview;

public class SounderHorizontalScrollview extends BookShelfCoverHorizontalScrollview {

	public SounderHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
