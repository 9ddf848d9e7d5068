/*
 * Downloads the APK named by the downloadUrl extra into update.apk in FileUtil's download
 * directory. Each stage is shown in one notification slot, so each state replaces the last text.
 * On success the notification carries an install intent. On failure, or when no URL was given, the
 * service stops.
 */
package com.example.jinjiangshucheng.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.example.jinjiangshucheng.utils.FileUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 下载新版本安装包(extra "downloadUrl"),在通知栏显示进度,下载完成后点击通知安装
 */
public class UpdateService extends Service {
	/**
	 * Shared by every notifyState call, so "downloading", "done" and "failed" replace one another
	 * instead of stacking.
	 */
	private static final int NOTIFY_ID = 20;
	private NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String downloadUrl = intent == null ? null : intent.getStringExtra("downloadUrl");
		// A null intent or an empty or absent URL stops the service at once and shows no
		// notification.
		if (downloadUrl == null || "".equals(downloadUrl)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notifyState("正在下载新版本", null);
		// The fixed file name means every download writes to the same path.
		File apkFile = new File(FileUtil.getInstance().getDownloadFile(), "update.apk");
		new HttpUtils().download(downloadUrl, apkFile.getAbsolutePath(), new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				// Android 7+ refuses a file URI that leaves the app: the installer gets a readable content URI
				installIntent.setDataAndType(Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(UpdateService.this,
						getPackageName() + ".fileprovider", responseInfo.result) : Uri.fromFile(responseInfo.result),
						"application/vnd.android.package-archive");
				// NEW_TASK is needed because the installer starts from a notification, not an
				// activity; READ_URI_PERMISSION lets it read the content URI.
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
				// FLAG_UPDATE_CURRENT puts this install intent into any earlier pending intent
				// with request code 0.
				notifyState("下载完成，点击安装", PendingIntent.getActivity(UpdateService.this, 0, installIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
				// The service stops, but the notification stays until tapped, when setAutoCancel
				// removes it.
				stopSelf();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				notifyState("新版本下载失败", null);
				stopSelf();
			}
		});
		return START_NOT_STICKY;
	}

	private void notifyState(String text, PendingIntent contentIntent) {
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(com.selrilio.kudemo.R.drawable.ic_launcher).setContentTitle("版本更新")
				.setContentText(text).setWhen(System.currentTimeMillis()).setAutoCancel(true);
		if (contentIntent != null) {
			builder.setContentIntent(contentIntent);
		}
		notificationManager.notify(NOTIFY_ID, builder.build());
	}
}
