package com.example.jinjiangshucheng.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.utils.DensityUtil;

/**
 * 下拉刷新、上拉加载的ExpandableListView. Pulling the top of the list down past the header height
 * and letting go calls onRefresh; scrolling to the end calls onLoadMore. Each runs once until
 * stopRefresh / stopLoadMore is called.
 */
public class JJExpandExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private TextView headerView;
	private TextView footerView;
	/** 触发刷新的下拉高度 */
	private int refreshHeight;
	private int headerHeight = 0;
	private float lastY = -1;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean isRefreshing = false;
	private boolean isLoadingMore = false;
	private int totalItemCount;
	private int lastVisibleItem;
	private IXExpandableListViewListener listViewListener;

	public JJExpandExpandableListView(Context context) {
		this(context, null);
	}

	public JJExpandExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = DensityUtil.dip2px(context, 60);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// A list row takes a height of 0 as no limit; a pulled height above 0 is exact, so this bounds the rest only.
		headerView.setMaxHeight(0);
		addHeaderView(headerView, null, false);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
		footerView.setText("正在加载...");
		footerView.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	public void setExpandableListViewListener(IXExpandableListViewListener listener) {
		this.listViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			footerView.setVisibility(View.GONE);
		}
	}

	public void stopRefresh() {
		isRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		isLoadingMore = false;
		footerView.setVisibility(View.GONE);
	}

	private void setHeaderHeight(int height) {
		headerHeight = Math.max(0, height);
		ViewGroup.LayoutParams params = headerView.getLayoutParams();
		params.height = headerHeight;
		headerView.setLayoutParams(params);
		if (isRefreshing) {
			headerView.setText("正在刷新...");
		} else if (headerHeight >= refreshHeight) {
			headerView.setText("松开刷新");
		} else {
			headerView.setText("下拉刷新");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Only the top of the list pulls the header; the pull moves at half the finger's pace.
			if (pullRefreshEnable && !isRefreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				setHeaderHeight(headerHeight + (int) (deltaY / 2));
				if (headerHeight > 0) {
					return true;
				}
			}
			break;
		default:
			lastY = -1;
			if (!isRefreshing && headerHeight > 0) {
				if (pullRefreshEnable && headerHeight >= refreshHeight) {
					isRefreshing = true;
					setHeaderHeight(refreshHeight);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (pullLoadEnable && !isLoadingMore && !isRefreshing && scrollState == SCROLL_STATE_IDLE
				&& lastVisibleItem == totalItemCount) {
			isLoadingMore = true;
			footerView.setVisibility(View.VISIBLE);
			if (listViewListener != null) {
				listViewListener.onLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXExpandableListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
