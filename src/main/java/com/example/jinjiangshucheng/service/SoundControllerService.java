/*
 * Handles each start request that has extras. When the pager_exist preference is true,
 * widget_action is sent in a com.fenreren.finishActivityBroad broadcast flagged isWigetAction.
 * Otherwise NovelPager_Act starts with all of the request's extras.
 */
package com.example.jinjiangshucheng.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.ui.NovelPager_Act;

/**
 * 桌面朗读小部件的按钮（播放/上一章/下一章）：阅读页已打开时转给阅读页，否则打开阅读页并开始朗读
 */
public class SoundControllerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getExtras() != null) {
			if (AppContext.getBPreference("pager_exist")) {
				Intent widgetIntent = new Intent("com.fenreren.finishActivityBroad");
				widgetIntent.putExtra("isWigetAction", true);
				widgetIntent.putExtra("widget_action", intent.getExtras().getString("widget_action"));
				sendBroadcast(widgetIntent);
			} else {
				Intent pagerIntent = new Intent(this, NovelPager_Act.class);
				pagerIntent.putExtras(intent.getExtras());
				// Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
				pagerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(pagerIntent);
			}
		}
		// Stops after every command, including ones without extras; stopSelf(startId) does not
		// stop if a newer start request has arrived.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
