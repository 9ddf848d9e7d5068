/*
 * Hosts two tab pages, a game center and a favorable offers page, in a TabHostView, and picks the
 * first tab to show from the "class" intent extra. The screen registers with the default EventBus
 * in onCreate and unregisters in onDestroy. While registered, onEvent hides or shows the tab bar.
 * The top-right title button opens My_Game_Act.
 */
package com.example.jinjiangshucheng.game.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.example.jinjiangshucheng.game.utils.MessageEventBus;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.fenreren.reader.R;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RecreationalCenter_Act extends BaseActivity implements TabHostView.TabDataProvider {

	private TabHostView tabHostView; // tab view

	private List<Fragment> fragments; // 页面集合

	private String[] str;// 页面底部名字

	private int[] resId;// 页面底部图标

	private int mClass; // 初始选中的页面

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recreational_center);

		setPageTitle();

		// Defaults to 0 when the extra is absent.
		mClass = getIntent().getIntExtra("class", 0);

		EventBus.getDefault().register(this);
		
		initView();
	}

	private void initView() {
		tabHostView = (TabHostView) findViewById(R.id.tab);
		fragments = new ArrayList<Fragment>();
		// Labels and icons must stay in the same order as the fragments added below, because the
		// tab callbacks index them by position.
		str = new String[] { "游戏中心", "优惠专享" };
		resId = new int[] { R.drawable.btn_style_recreationalcenter_youxi, R.drawable.btn_style_recreationalcenter_youhui };
		fragments.add(new Game_Index_Fragment());
		fragments.add(new Favorable_Fragment());
		
		// 传入的 class 从 1 开始计数
		if (mClass == 0) {
			mClass = 0;
		} else {
			mClass--;
		}

		// mClass is now a zero-based fragment index: an extra of 2 gives 1, the offers page, while
		// both 0 and 1 give 0, the game center.
		tabHostView.addFragments(R.id.recreational_center_fl, fragments, mClass).setItemRes(new int[] { R.drawable.youxi, R.drawable.youhui }, new int[] { R.drawable.youxi_pr, R.drawable.youhui_pr }, str).creatItems();
		// Applied after creatItems has built the tab items.
		tabHostView.setTabTextSize(12);
	}

	@Override
	public int getTabIconDrawable(int position) {
		// position is expected to be 0 or 1, matching the two entries in resId and str.
		return resId[position];
	}

	@Override
	public String getTabText(int position) {
		return str[position];
	}

	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("娱乐中心");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(false);
		setTopRightViewBM3(R.drawable.game_center_my_game_icon);
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});

		setTopRightViewClick3(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent goMyGameAction = new Intent(RecreationalCenter_Act.this, My_Game_Act.class);
				startActivity(goMyGameAction);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The default EventBus delivers MessageEventBus posts to this method by its onEvent name.
	 * INVISIBLE keeps the tab bar's layout space while hiding it.
	 */
	public void onEvent(MessageEventBus event) {
		boolean message = event.message;
		if (message) {
			tabHostView.setVisibility(View.INVISIBLE);
		} else {
			tabHostView.setVisibility(View.VISIBLE);
		}
	}
	
}
