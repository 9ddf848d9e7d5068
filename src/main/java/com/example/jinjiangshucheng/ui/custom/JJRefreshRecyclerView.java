/*
 * A ListView that adds a hidden footer and asks a listener for more data when scrolling stops at
 * the end of the list. onScroll stores the current positions, and onScrollStateChanged checks them
 * once scrolling goes idle. If the end is reached it shows the footer and calls loadmore.
 * loadComplete hides the footer and allows the next load, and isLoading blocks a second request
 * until then.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.fenreren.reader.R;

/**
 * 自定义ListView实现加载更多功能
 */

public class JJRefreshRecyclerView extends ListView implements AbsListView.OnScrollListener {
	private View footerView;
	private int totalItemCount;
	/**
	 * Index just past the last visible row. For example, a first row of 8 with 5 visible gives 13,
	 * which equals a total of 13 only when the end of the list is on screen.
	 */
	private int lastVisibleItem;
	private boolean isLoading;
	private ILoadListener iLoadListener;

	public JJRefreshRecyclerView(Context context) {
		this(context,null);
	}

	public JJRefreshRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public JJRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(context);
	}
	
	private void initView(Context context) {
		footerView = LayoutInflater.from(context).inflate(R.layout.recycler_view_footer, null);
		//设置该足部视图不可见
		footerView.setVisibility(GONE);
		//将底部视图添加到ListView的底部
		addFooterView(footerView);
		//给ListView设置滚动监听器
		setOnScrollListener(this);
	}

	/**
	 * setInterface must be called before the user can reach the end, because iLoadListener is used
	 * here without a null check.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//当最后一个可见条目的索引值等于总item数量时,滚动已停止,并且当前没处于加载更多的状态
		if(lastVisibleItem == totalItemCount && scrollState == SCROLL_STATE_IDLE && !isLoading){
			isLoading=true;
			//显示加载更多视图
			footerView.setVisibility(VISIBLE);
			//调用这个方法可以加载更多数据
			iLoadListener.loadmore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	/**
	 * Call this once the loadmore work has finished; until then isLoading stays true and no
	 * further load is triggered.
	 */
	public void loadComplete() {
		isLoading=false;
		footerView.setVisibility(GONE);
	}
	
	

	//加载更多的监听器
	public interface ILoadListener{
		abstract void loadmore();
		 abstract void	initView(int scrollState);
	}
	
	//为ListView设置加载更多监听器的方法
	public void setInterface(ILoadListener iLoadListener){
		this.iLoadListener=iLoadListener;
	}
	
}
