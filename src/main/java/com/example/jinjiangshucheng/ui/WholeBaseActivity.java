/*
 * Base activity that dims the whole screen in night mode by adding a plain View as its own window
 * through WindowManager. It then switches that view's background between the night mask colour and
 * transparent. Day/night changes arrive as a "whole_day_night_mode_recevier" broadcast carrying an
 * "isnight" boolean. Each instance registers for this broadcast in onCreate and responds by
 * calling ChangeToNight or ChangeToDay, which also set the global AppContext flag. The overlay
 * window and the receiver are removed in onDestroy.
 */
package com.example.jinjiangshucheng.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

/**
 * Activity基类，负责全局的日间/夜间模式切换。
 */
public class WholeBaseActivity extends FragmentActivity {

	private WindowManager.LayoutParams mNightViewParam;
	private WindowManager mWindowManager = null;
	private View mNightView = null;
	/**
	 * Guards against adding the overlay twice. The overlay is created on the first switch to night
	 * and afterwards only recoloured.
	 */
	private boolean mIsAddedView;
	private BroadcastReceiver dnModeBroadcastReceiver; // 白天和夜晚广播接收

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsAddedView = false;
		if (AppContext.isNightMode()) // 若是夜晚模式
		{
			initNightView(); // 初始化夜晚界面
			mNightView.setBackgroundResource(R.color.night_mask);
			// Starting in night mode also broadcasts isnight=true, which other registered
			// activities receive.
			sendBoardToRefreshAct(true);
		}
		initBroadcastRec();
	}

	private void sendBoardToRefreshAct(boolean isNight) {
		Intent dnModeIntent = new Intent("whole_day_night_mode_recevier");
		dnModeIntent.putExtra("isnight", isNight);
		sendBroadcast(dnModeIntent);
	}
	
	
	/**
	 * 初始化广播接收者
	 */
	private void initBroadcastRec() {
		dnModeBroadcastReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if("whole_day_night_mode_recevier".equals(action)){
					boolean isNightMode = intent.getBooleanExtra("isnight",
							false);
					if (isNightMode) {
						ChangeToNight();
					} else {
						ChangeToDay();
					}
				}
			}
		};
		registerBoradcastReceiver();
	}
	
	/**
	 * 注册receiver广播
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("whole_day_night_mode_recevier");
		// 注册广播
		registerReceiver(dnModeBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		// The overlay is a separate window, so it is removed before the activity is torn down.
		if (mIsAddedView) {
			mWindowManager.removeViewImmediate(mNightView);
			mWindowManager = null;
			mNightView = null;
		}
		if (dnModeBroadcastReceiver != null) {
			try {
				unregisterReceiver(dnModeBroadcastReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	/**
	 * 切换日间模式
	 */
	public void ChangeToDay() {
		AppContext.setIsNightMode(false); // 日间模式
		if (mNightView != null) {
			// Day mode keeps the overlay window but makes its background transparent.
			mNightView.setBackgroundResource(R.color.whole_act_page_transparent);
		}
	}

	/**
	 * 切换夜晚模式
	 */
	public void ChangeToNight() {
		AppContext.setIsNightMode(true); // 夜晚模式
		initNightView();
		if (mNightView != null) {
			mNightView.setBackgroundResource(R.color.night_mask);
		}
	}

	/**
	 * 生成夜间模式界面
	 */
	private void initNightView() {
		if (!mIsAddedView) {
			// NOT_FOCUSABLE and NOT_TOUCHABLE let key and touch input pass to the activity below.
			// TRANSPARENT gives the window a pixel format that supports a see-through background.
			mNightViewParam = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSPARENT);
			
			mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			mNightView = new View(this);
			mWindowManager.addView(mNightView, mNightViewParam);
			mIsAddedView = true;
		}
	}

}
