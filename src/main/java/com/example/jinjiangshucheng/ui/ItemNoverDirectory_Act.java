/*
 * Shows a novel's chapter directory and a bookmark tab, using novelId, bookName, chapter count and
 * the serialized Novel from intent extras. onCreate loads the full chapter list for
 * DirectoryCallback, and loadChapterPage fetches a slice by offset and limit for
 * ChapterPageCallback. openChapter checks for a cached chapter file. If one exists, it returns
 * result 200 with the reading data and finishes. If not, it requests the chapter content for
 * ChapterContentCallback. The tabs swap between the directory and bookmark layouts, bookmarks are
 * loaded by BookmarkLoadTask, and sorting reverses the chapter list in place. Helpers share
 * loadingDialog, the request handles and the lists through package-private fields.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.adapter.ChapterAdapter;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.custom.LoadingDialog;
import com.example.jinjiangshucheng.ui.custom.XListView;
import com.example.jinjiangshucheng.util.FileUtil;
import com.example.jinjiangshucheng.util.NetworkUtil;
import com.example.jinjiangshucheng.util.ToastUtil;
import com.fenreren.reader.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ItemNoverDirectory_Act extends Activity implements View.OnClickListener {

	private Button directoryButton;
	private Button sortButton;

	private Button markButton;
	private Button descButton;

	private LinearLayout directoryLayout;
	RelativeLayout noBookmarkLayout;

	private RelativeLayout bookmarkLayout;
	private Button refreshButton;
	XListView directoryListView;
	ChapterAdapter chapterAdapter;
	Intent intent;

	int pageSize = 5;
	int pageOffset = 0;
	private boolean isFirstLoad = true;// 是否是第一个响应
	/**
	 * Handle for the full chapter-list request made by loadChapters.
	 */
	com.b.a.b.c_2 chapterRequest;
	/**
	 * Handle for the paged request made by loadChapterPage.
	 */
	com.b.a.b.c_2 pageRequest;
	LoadingDialog loadingDialog;
	String bookName;

	boolean loadingMore = false;

	// 书签列表
	XListView bookmarkListView;

	Novel novel;

	// 小说ID
	String novelId;
	// 章节数量
	String chapterCountText;
	int chapterTotal;

	LinearLayout errorLayout;// 网络错误
	// 默认为顺序
	boolean ascending = true;

	List chapters;
	List marks;
	List downloadList;
	com.b.a.b.c_2 chapterContentRequest;

	// 本地已缓存则直接打开章节，否则请求章节内容
	static void openChapter(ItemNoverDirectory_Act act, Integer chapterId) {
		// The dialog is created before the cache check, so it shows in both branches. In the
		// cached branch it is dismissed right after finish().
		act.loadingDialog = new LoadingDialog(act, "正在加载");
		act.loadingDialog.setContentView(R.layout.loading_self_progress);
		act.loadingDialog.show();
		act.loadingDialog.setOnCancelListener(new ChapterLoadCancelListener(act));

		// Cached chapters sit under root + "novelcache/" + novelId. For example, chapter 12 is
		// read from that folder as 12.txt. The folder is created if it is missing.
		File file = new File(FileUtil.getInstance().getRootPath() + "novelcache/" + act.novelId);
		if (!file.exists()) {
			file.mkdirs();
		}
		String dirPath = file + "/";
		String filePath = dirPath + chapterId + ".txt";
		FileUtil.getInstance();
		if (FileUtil.fileExists(filePath)) {
			// For a cached chapter this screen does not open the reader itself. It sets result
			// code 200 with the folder path under "filePath", the ids and the Novel, and finishes,
			// leaving the caller to act on the result.
			act.intent = new Intent(act, NovelPager_Act.class);
			act.intent.putExtra("filePath", dirPath);
			act.intent.putExtra("novelId", act.novelId);
			act.intent.putExtra("bookName", act.bookName);
			act.intent.putExtra("chapterId", String.valueOf(chapterId));
			act.intent.putExtra("chapterCounts", act.chapterCountText);
			Bundle bundle = new Bundle();
			bundle.putSerializable("novelObj", act.novel);
			act.intent.putExtras(bundle);
			act.setResult(200, act.intent);
			act.finish();
			act.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			act.dismissLoading();
		} else {
			AppConfig config = AppConfig.getInstance();
			com.b.a.a_2 client = new com.b.a.a_2();
			com.b.a.b.f_2 params = new com.b.a.b.f_2();
			params.a("novelId", act.novelId);
			System.out.println("chapterid:::" + chapterId.toString() + "::" + act.chapterTotal);
			params.a("chapterId", chapterId.toString());
			// The token is sent only when AppConfig holds one.
			if (config.getToken() != null) {
				params.a("token", config.getToken());
			}
			// The dialog stays open here. ChapterContentCallback gets the chapterId and the
			// activity to finish the job, and the cancel listener can abandon it.
			act.chapterContentRequest = client.a(com.b.a.b.b.b_2.POST, config.chapterContentUrl, params, new ChapterContentCallback(act, chapterId));
		}
	}

	/**
	 * Unlike dismissLoading, this only drops the reference and does not dismiss the dialog.
	 */
	static void clearLoadingDialog(ItemNoverDirectory_Act act) {
		act.loadingDialog = null;
	}

	/**
	 * Dismisses the dialog and nulls it, so repeated calls are harmless.
	 */
	protected final void dismissLoading() {

		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Uses the same chapterListUrl as loadChapters but adds offset and limit. It replaces any
	 * current loadingDialog reference.
	 */
	protected final void loadChapterPage(int offset, int limit) {

		loadingDialog = new LoadingDialog(this, "正在加载");
		loadingDialog.setContentView(R.layout.loading_self_progress);
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new PageLoadCancelListener(this));

		com.b.a.a_2 client = new com.b.a.a_2();
		com.b.a.b.f_2 params = new com.b.a.b.f_2();

		params.a("novelId", novelId);
		params.a("offset", String.valueOf(offset));
		params.a("limit", String.valueOf(limit));

		pageRequest = client.a(com.b.a.b.b.b_2.POST, AppConfig.getInstance().chapterListUrl, params, new ChapterPageCallback(this));
	}

	/**
	 * Sends only novelId, with no offset or limit, so the whole chapter list is requested.
	 */
	private void loadChapters() {

		loadingDialog = new LoadingDialog(this, "正在加载");
		loadingDialog.show();

		loadingDialog.setOnCancelListener(new DirectoryLoadCancelListener(this));

		com.b.a.a_2 client = new com.b.a.a_2();
		com.b.a.b.f_2 params = new com.b.a.b.f_2();

		params.a("novelId", novelId);
		chapterRequest = client.a(com.b.a.b.b.b_2.POST, AppConfig.getInstance().chapterListUrl, params, new DirectoryCallback(this));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.directory_bt:

				// Shows the directory tab as selected and the bookmark tab as not selected, then
				// swaps the visible layouts.
				directoryButton.setTextColor(Color.WHITE);
				directoryButton.setBackgroundResource(R.color.button_color);

				markButton.setTextColor(getResources().getColor(R.color.button_color));
				markButton.setBackgroundResource(R.color.white);

				bookmarkLayout.setVisibility(View.GONE);
				directoryLayout.setVisibility(View.VISIBLE);

				break;

			case R.id.mark_bt:
				directoryButton.setTextColor(getResources().getColor(R.color.button_color));
				directoryButton.setBackgroundResource(R.color.white);

				markButton.setTextColor(Color.WHITE);
				markButton.setBackgroundResource(R.color.button_color);

				directoryLayout.setVisibility(View.GONE);
				bookmarkLayout.setVisibility(View.VISIBLE);

				/* 书签请求 */
				new BookmarkLoadTask(this).execute(new Void[0]);

				break;

			case R.id.desc_bt:

				/* 跳转到书籍详情页 */
				intent = new Intent(ItemNoverDirectory_Act.this, Novel_Detail_Act.class);

				intent.putExtra("novelId", novelId);
				intent.putExtra("bookName", bookName);
				intent.putExtra("isSearchAct", false);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				break;

			case R.id.sort_bt:
				/* 章节目录排序 */
				if (chapters != null && chapters.size() > 0) {

					if (ascending) {
						sortButton.setText("顺序排序");
						// This expression is just the negation of ascending. After a tap from
						// ascending, the list is reversed and the label offers the original order,
						// so a further tap restores it.
						ascending = !ascending == true ? true : false;
					} else {
						sortButton.setText("倒序排序");
						ascending = !ascending == true ? true : false;
					}
					// The list is reversed in place and handed back to the adapter, so both keep
					// the same list object.
					Collections.reverse(chapters);
					chapterAdapter.setChapters(chapters);
					chapterAdapter.notifyDataSetChanged();
				} else {

					// A null or empty chapter list shows a toast and leaves the order flag
					// unchanged.
					ToastUtil.showToast(ItemNoverDirectory_Act.this, getResources().getString(R.string.directory_sort_empty));
				}
				break;

			case R.id.network_refresh:
				// A network type of 0 is treated as offline, so the error layout stays shown.
				// Otherwise it is hidden and the directory reloads.
				if (NetworkUtil.getNetworkType(this) == 0) {
					errorLayout.setVisibility(View.VISIBLE);
					ToastUtil.showToast(this, getResources().getString(R.string.network_error));
				} else {
					errorLayout.setVisibility(View.GONE);
					loadChapters();
				}
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_directory);

		// getExtras() must not be null, so this screen requires its intent to carry extras.
		novelId = getIntent().getExtras().getString("novelId");
		bookName = getIntent().getExtras().getString("bookName");
		chapterCountText = getIntent().getExtras().getString("chapterCounts");
		novel = (Novel) getIntent().getSerializableExtra("novelObj");// 得到整个小说对象

		directoryButton = (Button) this.findViewById(R.id.directory_bt);
		markButton = (Button) this.findViewById(R.id.mark_bt);
		sortButton = (Button) this.findViewById(R.id.sort_bt);
		descButton = (Button) this.findViewById(R.id.desc_bt);
		directoryListView = (XListView) this.findViewById(R.id.xlistview);

		directoryLayout = (LinearLayout) this.findViewById(R.id.directory_ll);
		bookmarkLayout = (RelativeLayout) this.findViewById(R.id.bookmark_ll);
		noBookmarkLayout = (RelativeLayout) this.findViewById(R.id.nobookmark_page);
		bookmarkListView = (XListView) this.findViewById(R.id.xbookmark);
		refreshButton = (Button) findViewById(R.id.network_refresh);
		errorLayout = (LinearLayout) findViewById(R.id.load_error);

		// Pull-to-load and pull-to-refresh are turned off on both lists, so data comes only from
		// explicit requests.
		bookmarkListView.setPullLoadEnable(false); // xlistview上拉加载
		bookmarkListView.setPullRefreshEnable(false); // xlistview刷新取消

		directoryListView.setPullLoadEnable(false); // xlistview上拉加载
		directoryListView.setPullRefreshEnable(false); // xlistview刷新取消

		directoryButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);

		descButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		markButton.setOnClickListener(this);

		// Taps on a directory row are handled by ChapterItemClickListener with this activity.
		directoryListView.setOnItemClickListener(new ChapterItemClickListener(this));

		loadChapters(); // 章节目录
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes with the reverse slide transition and still passes the key to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the call in onResume, and made after super.onPause.
		com.e.a.f_2.a(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f_2.b(this);
	}

}
