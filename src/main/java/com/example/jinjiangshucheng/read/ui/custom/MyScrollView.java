/*
 * A ScrollView that reports scroll events to a ScrollListener. On each scroll change it checks
 * whether the bottom of its first child has been reached or the top has been reached. When a child
 * is known, it also reports the scroll fraction and the raw position. The first child is captured
 * when the listener is set, so the child must already be attached by then.
 */
package com.example.jinjiangshucheng.read.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	// 滚动到边界的监听器
	private ScrollListener scrollListener;
	private View contentView;

	public MyScrollView(Context context) {
		super(context);

	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public final void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
		// The child is looked up only while contentView is still null. If no child exists yet, the
		// next setScrollListener call tries again.
		if (this.scrollListener != null && contentView == null) {
			this.contentView = getChildAt(0);
		}
	}

	@Override
	//scrollY和scrollX是相对于自己的view
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 计算是否滚动到下面的边界
		if (contentView != null && contentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
			if (scrollListener != null) {
				scrollListener.onScrollBottom();
			}
		} else if (getScrollY() == 0 && scrollListener != null) {// 计算是否滚动到上边的边界
			scrollListener.onScrollTop();
		}
		if (scrollListener != null && contentView != null) {
			// The fraction is scrollY divided by the content height, not by the scrollable range.
			// With 1200 / 2000 the value is 0.6, even though this is already the bottom.
			scrollListener.onScrollPercent(getScrollY() * 1.0d / contentView.getMeasuredHeight());
			scrollListener.onScrollPosition(getScrollY(), contentView.getMeasuredHeight(), getHeight());
		}
	}

}
