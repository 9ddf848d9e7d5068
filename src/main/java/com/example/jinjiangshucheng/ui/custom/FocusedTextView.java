package com.example.jinjiangshucheng.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯TextView: a single line that scrolls without needing the focus.
 */
public class FocusedTextView extends TextView {

	public FocusedTextView(Context context) {
		this(context, null);
	}

	public FocusedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * The marquee only runs on a focused view, so this view always reports focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
