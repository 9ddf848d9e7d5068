/*
 * Another view type with no code of its own; it just forwards context and attributes to
 * BookShelfCoverHorizontalScrollview.
 */
package com.example.jinjiangshucheng.speech.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.example.jinjiangshucheng.ui.custom.BookShelfCoverHorizontalScrollview;

public class TimerTaskHorizontalScrollview extends BookShelfCoverHorizontalScrollview {

	public TimerTaskHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
