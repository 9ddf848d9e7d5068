/*
 * A LinearLayout that passes each size change to at most one listener, after the parent class has
 * handled it. With no listener set, the change goes unreported.
 */
package com.example.jinjiangshucheng.write.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 写作页的根布局：尺寸变化（软键盘弹出或收起）时通知监听者
 */
public class JJWriterLayout extends LinearLayout {
	private OnResizeListener mListener;

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	public JJWriterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A later call replaces the earlier listener; null stops the reports.
	 */
	public void setOnResizeListener(OnResizeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
