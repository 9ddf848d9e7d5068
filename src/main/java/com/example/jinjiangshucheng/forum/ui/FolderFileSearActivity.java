/*
 * Lets the user pick images folder by folder. At creation it reads all external image paths from
 * the media store, groups them by parent directory and lists each folder with its image count.
 * Tapping a folder opens ShowImageActivity with that folder's paths and the caller's MaxSelCount.
 * A broadcast receiver, registered in onCreate and removed in onDestroy, closes this screen when
 * FORUM_FINISH_SELECT_IMAGE_RECEIVER arrives, so the picker and this list close together.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择图片：按文件夹列出手机里的图片，点击文件夹进入 ShowImageActivity 选图，选完后一起关闭
 */
public class FolderFileSearActivity extends BaseActivity {
	private ListView folder_lv;
	/**
	 * Folder path to its image paths; insertion order is the order folders are first met, which is
	 * newest-modified first because of the query's sort.
	 */
	private LinkedHashMap<String, ArrayList<String>> folderMap = new LinkedHashMap<String, ArrayList<String>>();
	/**
	 * Folder paths in the same order as the list rows, so a row position indexes straight into
	 * this list and then into folderMap.
	 */
	private List<String> folderList = new ArrayList<String>();
	private BroadcastReceiver mBroadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_file_search);
		setPageTitle();
		folder_lv = (ListView) findViewById(R.id.folder_lv);
		// Must run before the labels are built, since the loop below reads both folderList and
		// folderMap.
		queryImageFolders();
		List<String> folderNames = new ArrayList<String>();
		for (String folder : folderList) {
			// Label is the folder's last path part and its count, e.g. a folder
			// /sdcard/DCIM/Camera holding 12 images shows as "Camera (12)".
			folderNames.add(new File(folder).getName() + " (" + folderMap.get(folder).size() + ")");
		}
		folder_lv.setAdapter(new ArrayAdapter<String>(this, R.layout.item_text_pop, R.id.tv_group_item, folderNames));
		folder_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent intent = new Intent(FolderFileSearActivity.this, ShowImageActivity.class);
				intent.putStringArrayListExtra("data", folderMap.get(folderList.get(pos)));
				// Forwards the caller's selection limit; when the caller gave none, the picker
				// gets 1.
				intent.putExtra(ShowImageActivity.MaxSelCount, getIntent().getIntExtra(ShowImageActivity.MaxSelCount, 1));
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
		});
		// 在图片页选完图片后本页一并关闭
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		registerReceiver(mBroadcastReceiver, new IntentFilter(AppContext.FORUM_FINISH_SELECT_IMAGE_RECEIVER));
	}

	/**
	 * 查询媒体库中的图片，按所在文件夹分组
	 */
	private void queryImageFolders() {
		// Only the DATA column (the file path) is read, sorted by modification date newest first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// With no cursor the maps stay empty and the list shows no rows.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			// Images in the same directory share this key, so each directory becomes one row.
			String folder = new File(path).getParent();
			// First image of a directory creates its entry and fixes the folder's place in the row
			// order.
			if (!folderMap.containsKey(folder)) {
				folderMap.put(folder, new ArrayList<String>());
				folderList.add(folder);
			}
			folderMap.get(folder).add(path);
		}
		cursor.close();
	}

	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_black_button);
		setTitle("选择图片");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTitleBarBgColor(0xffffdbef);
		setTitleTextColor(0xff212121);
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; leaving it out would keep the receiver
		// registered after the screen is gone.
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
