/*
 * Implementers get edge events and two forms of progress: a double percentage, and raw scrollY
 * with the content and view heights.
 */
package com.example.jinjiangshucheng.read.ui.custom;

/**
 * MyScrollView 滚动到边界、滚动比例和位置的回调
 */
public interface ScrollListener {
	void onScrollBottom();

	void onScrollTop();

	void onScrollPercent(double percent);

	void onScrollPosition(int scrollY, int contentHeight, int viewHeight);
}
