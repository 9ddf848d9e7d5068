/*
 * Shows a book's locked chapters and lets the reader continue into NovelPager_Act. onCreate reads
 * the book's details from the intent extras and builds the list and title bar. It then starts two
 * server requests: the chapter list through BaseActivity.loadChapters and a chapter range through
 * loadChapter. loadChapter shows a loading dialog and keeps the request in requestTask; its
 * callback and cancel listener are given this activity, and dismissLoading closes the dialog.
 * openReader either hands the chapter back to the calling reader or opens the reader screen,
 * depending on whether isFromNovelDetail was passed.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.ApiConfig;
import com.example.jinjiangshucheng.adapter.ChapterLockAdapter;
import com.example.jinjiangshucheng.bean.ChapterItem;
import com.example.jinjiangshucheng.bean.NovelInfo;
import com.example.jinjiangshucheng.g.BookCacheUtil;
import com.example.jinjiangshucheng.g.NetUtil;
import com.example.jinjiangshucheng.g.StorageConfig;
import com.example.jinjiangshucheng.ui.custom.LoadingDialog;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 未购买章节界面
 *
 */
public class ChapterLock_Act extends BaseActivity {

	private String bookName;
	private String novelId;
	private String chapterCount;
	private String chapterId;

	ListView lockListView;
	View headerView;
	TextView loadTextView;

	List<ChapterItem> chapterItems;
	List<ChapterItem> lockedChapters;
	ChapterLockAdapter chapterAdapter;

	private NovelInfo novelInfo = null;
	private String authorName;
	private String novelIntro;

	private String coverUrl;
	private String fromNovelDetail;
	// 加载中的dialog
	private LoadingDialog loadingDialog;
	com.a.b.e.c_2<String> requestTask;
	private Intent nextIntent; // 下一个界面的intent

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unreadable);

		// getExtras is used without a null check, so this screen must be started with extras.
		// chapterCounts and itemChapterIdInt must hold integer strings because loadChapter parses
		// them.
		bookName = getIntent().getExtras().getString("bookName");
		novelId = getIntent().getExtras().getString("novelId");
		chapterCount = getIntent().getExtras().getString("chapterCounts");
		authorName = getIntent().getExtras().getString("authorName");
		novelIntro = getIntent().getExtras().getString("novelintro");
		coverUrl = getIntent().getExtras().getString("cover");
		fromNovelDetail = getIntent().getExtras().getString("isFromNovelDetail");

		chapterId = getIntent().getExtras().getString("itemChapterIdInt");

		// May be null; openReader then uses the cover, authorName and novelintro extras instead.
		novelInfo = (NovelInfo) getIntent().getSerializableExtra("novelObj");

		initViews();
		initData();

		// The first load fetches from the current chapter onward.
		loadChapter(chapterId, false);

	}

	private void initViews() {
		lockListView = (ListView) findViewById(R.id.lock_xlistview);

		headerView = getLayoutInflater().inflate(
				R.layout.view_novel_lock_layout_header, null);
		loadTextView = (TextView) headerView.findViewById(R.id.load_tv);

		// The list listener is given this activity, so taps are handled outside this class.
		lockListView.setOnItemClickListener(new ChapterItemClickListener(this));

	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.f_2.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.f_2.a(this);
	}

	private void initData() {
		initTitleBar();
		setRightButtonVisible(false);
		setLeftButtonBackground(R.drawable.btn_style_goback_button);
		setLeftButtonVisible(true);
		setTitleVisible(true);
		setTitleBarVisible(true);
		setTitle(bookName); // 标题

		setTitleSize(20);
		loadChapterList(); // 加载章节列表
	}

	private void loadChapterList() {
		loadChapters(new ChapterListLoadListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_tv:
			// Tapping the load text requests again in the isNewVip mode, which fetches the
			// chapters before chapterId instead of from it.
			loadChapter(chapterId, true);
			break;
		}
		// BaseActivity's handler still runs for every view, including load_tv.
		super.onClick(v);
	}

	// 隐藏加载Dialog
	protected void dismissLoading() {
		// Skipped while the activity is finishing; clearing the reference makes a second call do
		// nothing.
		if (loadingDialog != null && !isFinishing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 加载章节信息
	 */
	private void loadChapter(String chapterId, final boolean isNewVip) {
		// For example with chapterId 12 and chapterCounts 40, the first mode asks for offset 11
		// and limit 40, and the isNewVip mode asks for offset 0 and limit 11, the eleven chapters
		// before chapter 12.
		int offset;
		int limit;
		if (!isNewVip) {
			limit = Integer.parseInt(chapterCount);// 一次加载全部章节
			offset = Integer.parseInt(chapterId) - 1;
		} else {
			limit = Integer.parseInt(chapterId) - 1;
			offset = 0;
		}
		// Each call creates a new dialog and replaces the field, so dismissLoading can reach only
		// the latest one.
		loadingDialog = new LoadingDialog(this, R.style.Dialog, "正在加载");
		loadingDialog.show();
		loadingDialog.setOnCancelListener(new ChapterLoadCancelListener(this));

		com.a.b.c_2 mHttpClient = new com.a.b.c_2();
		com.a.b.e.d_2 mHttpParams = new com.a.b.e.d_2();
		mHttpParams.c("novelId", novelId);
		mHttpParams.c("offset", String.valueOf(offset));
		mHttpParams.c("limit", String.valueOf(limit));
		mHttpParams.d("versionCode",
				String.valueOf(NetUtil
						.getVersionCode(this)));

		// The callback gets isNewVip and the requested chapterId along with this activity.
		requestTask = mHttpClient.a(com.a.b.e.b.c_2.a_2.POST, ApiConfig
						.getInstance().getUrl(ApiConfig.getInstance().chapterListPath), mHttpParams,
				new ChapterLoadCallBack(this, isNewVip, chapterId));

	}

	/**
	 * 跳转到阅读界面
	 */
	private void openReader(Integer chapterId) {
		// Both values are computed before the branch, but only the reader-screen branch uses them.
		int chapterCounts = BookCacheUtil.getChapterCount(novelId,
				chapterCount, ChapterLock_Act.this);
		String filePath = StorageConfig.getInstance()
				.getRootPath()
				+ "novelcache/" + novelId;

		nextIntent = new Intent(this, NovelPager_Act.class);
		// The reader caller gets back only the chapter id, under result code 5001, and this screen
		// then closes.
		if (fromNovelDetail == null) { // null的话则从阅读器界面过来的
			nextIntent.putExtra("itemChapterIdInt", String.valueOf(chapterId));
			setResult(5001, nextIntent);
			finish();

		} else {
			nextIntent.putExtra("filePath", filePath);
			nextIntent.putExtra("novelId", novelId);
			nextIntent.putExtra("bookName", bookName);
			nextIntent.putExtra("chapterId", String.valueOf(chapterId));
			nextIntent.putExtra("chapterCounts", chapterCounts); // 章节数

			// The serialized NovelInfo takes precedence over the separate extras. The key written
			// here is lowercase authorname, while onCreate reads authorName.
			if (novelInfo != null) {
				Bundle myBundle = new Bundle();
				myBundle.putSerializable("novelObj", novelInfo);
				nextIntent.putExtras(myBundle);
				nextIntent.putExtra("authorname", novelInfo.getAuthorName());

				nextIntent.putExtra("cover", novelInfo.getCover());
				nextIntent.putExtra("novelintro", novelInfo.getNovelIntro());

			} else {// novelInfo==null
				nextIntent.putExtra("cover", coverUrl);
				nextIntent.putExtra("authorname", authorName);
				nextIntent.putExtra("novelintro", novelIntro);

			}

			startActivity(nextIntent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out); // 设置跳转动画
		}

	}
}
