/*
 * Shows an upgrade notice as a dialog-styled activity, taking the message, version name, download
 * URL, forced flag and cache flag from the launching Intent's extras. For a forced update ("1") it
 * hides the cancel button, ignores the back key, and writes the update details as JSON to the app
 * cache directory, unless the notice was itself built from that cache. Confirm opens the download
 * URL through a VIEW intent. If no app can take that intent, it starts UpdateService to download
 * when an SD card exists, or shows a toast otherwise.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.cache.impl.DiskCacheImpl;
import com.example.jinjiangshucheng.service.UpdateService;
import com.example.jinjiangshucheng.ui.WholeBaseActivity;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级消息提示，包括修改内容等
 * 
 * @ClassName: UpgradeNoticeDialog
 */
public class UpgradeNoticeDialog extends WholeBaseActivity implements
		View.OnClickListener {

	/**
	 * Starts as "" but getBundleThings overwrites it with the "mess" extra, which is null when the
	 * extra is absent.
	 */
	private String mess = "";
	private String downloadUrl;
	/**
	 * Only "1" hides cancel and blocks the back key, and only "0" lets confirm close the screen;
	 * any other value (or null) keeps cancel and back working but leaves the screen open after
	 * confirm.
	 */
	private String forced_updates;
	private String versionName;
	/**
	 * Set when the notice was rebuilt from cached JSON; it stops onCreate from writing the same
	 * data back to the cache.
	 */
	private boolean isFromCache;

	private View night_block_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_app_upgrade);
		// Must run before the views are filled, since the setText calls below read the fields it
		// sets.
		getBundleThings();
		Button ok_bt = (Button) findViewById(R.id.ok_bt);
		Button cancle_bt = (Button) findViewById(R.id.cancle_bt);
		TextView upgrade_mess_tv = (TextView) findViewById(R.id.upgrade_mess_tv);
		TextView upgrade_version_name_tv = (TextView) findViewById(R.id.upgrade_version_name_tv);
		upgrade_version_name_tv.setText(versionName);
		upgrade_mess_tv.setText(mess);
		ok_bt.setOnClickListener(this);
		cancle_bt.setOnClickListener(this);
		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
		if ("1".equals(forced_updates)) {
			cancle_bt.setVisibility(View.GONE);
			// 强制更新，需要将更新内容保存在本地
			if (!isFromCache) {
				String cacheJson = makeJsonToFile();
				writerToFile(cacheJson);
			}
		}
	}

	/**
	 * 写入到文件中缓存
	 */
	private void writerToFile(String cacheJson) {
		// The JSON goes to the app cache path under AppContext.FORCE_UPGRADE_FILE_NAME through
		// DiskCacheImpl.
		String cachePath = WAFileUtil.wafGetAppCachePath(this);
		DiskCacheImpl.getInstance().save(cacheJson, cachePath,
				AppContext.FORCE_UPGRADE_FILE_NAME, false);
	}

	/**
	 * 组装数据
	 */
	private String makeJsonToFile() {
		JSONObject inner1 = null;
		try {
			inner1 = new JSONObject();
			// versionCode is the currently installed version from NetworkUtil.checkAppVersion,
			// stored as a string; the other keys use the same names as the Intent extras read in
			// getBundleThings.
			inner1.put("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
			inner1.put("versionName", versionName);
			inner1.put("downloadUrl", downloadUrl);
			inner1.put("forced_updates", forced_updates);
			inner1.put("mess", mess);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return inner1.toString();
	}

	/**
	 * 接受数据
	 */
	private void getBundleThings() {
		mess = getIntent().getStringExtra("mess");
		downloadUrl = getIntent().getStringExtra("downloadUrl");
		forced_updates = getIntent().getStringExtra("forced_updates");
		versionName = getIntent().getStringExtra("versionName");
		// A missing extra yields false, so a notice is treated as fresh unless the launcher says
		// otherwise.
		isFromCache = getIntent().getBooleanExtra("isFromCache", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_bt:
			openWebSite();
			// After opening the URL a forced notice stays on screen, since it has no cancel button
			// and ignores back.
			if ("0".equals(forced_updates)) {
				finish();
			}
			break;
		case R.id.cancle_bt:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 打开网站
	 */
	private void openWebSite() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(downloadUrl);
		intent.setData(content_url);
		// startActivity throws when no installed app handles the VIEW intent for this URI; the
		// catch turns that into an in-app download.
		try {
			startActivity(intent);
		} catch (Exception e) {
			if (FileUtil.getInstance().ExistSDCard()) {
				Intent updateIntent = new Intent(this, UpdateService.class);
				updateIntent.putExtra("downloadUrl", downloadUrl);
				startService(updateIntent);
			} else {
				T.show(this, "\u6ca1\u6709sd\u5361\uff0c\u65e0\u6cd5\u4e0b\u8f7d\u5e94\u7528", Toast.LENGTH_SHORT);
			}
			e.printStackTrace();
		}

	}

	// 当触摸到外面的时候，需要consumed掉按内容提示下的按键事件. 在这里，就是不去处理就会自动消耗.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN outside the window is consumed; every other event, and any touch
		// inside, goes to the default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& isOutOfBounds(this, event))
			return true;
		return super.onTouchEvent(event);
	}

	// 判断当前触摸的点是否落在根布局以外. 根布局就是我们指定的Activity/Dialog
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		// The slop widens the window bounds on every side; e.g. with a decor width of 600 and slop
		// 16, x = 610 counts as inside and x = 620 as outside.
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果强制更新，按返回键也不能退出
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// The up half of a back press does nothing; the close happens on the down half, and
			// only when forced_updates is not "1".
			if (event.getAction() == KeyEvent.ACTION_UP) {

			} else if (!"1".equals(forced_updates)) {
				finish();
			}
		}
		// True is returned for every key, so no key press reaches the default activity handling.
		return true;
	}

}
