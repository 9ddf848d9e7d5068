/*
 * When tapped, finishes the activity held by the pager adapter; nothing happens if that activity
 * is null.
 */
package com.example.jinjiangshucheng.adapter;

import android.view.View;

/**
 * 帮助引导页最后一页的"开始"按钮: 关闭引导页
 */
public class HelpStartClickListener implements View.OnClickListener {
	private HelpViewPagerAdapter adapter;

	public HelpStartClickListener(HelpViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity != null) {
			adapter.activity.finish();
		}
	}
}
