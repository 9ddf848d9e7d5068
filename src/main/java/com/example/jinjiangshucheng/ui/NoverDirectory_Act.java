/*
 * Shows a novel's chapter directory and its bookmarks as two switchable tabs, with buttons for
 * sorting, viewing details and retrying after a network error. onCreate reads the novel's id,
 * name, chapter count and Novel object from the intent, binds the views and starts loadDirectory.
 * Each loader (loadDirectory, loadChapters, access$1300) shows a new LoadingDialog stored in
 * loadingDialog, gives it a cancel listener, and stores the handle returned by httpUtils.a in a
 * field of its own. Their callback classes receive this activity and handle the results.
 * access$1300 skips the request when the chapter file is already cached and opens NovelPager_Act
 * directly.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.adapter.ChapterAdapter;
import com.example.jinjiangshucheng.b.Novel;
import com.example.jinjiangshucheng.d.StorageUtil;
import com.example.jinjiangshucheng.d.NetworkUtil;
import com.example.jinjiangshucheng.d.ToastUtil;
import com.example.jinjiangshucheng.ui.custom.LoadingDialog;
import com.example.jinjiangshucheng.ui.custom.XListView;
import com.fenreren.reader.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class NoverDirectory_Act extends Activity
  implements View.OnClickListener
{
  String bookName;
  private RelativeLayout bookmarkLayout;
  XListView bookmarkListView;
  List bookmarks;
  String chapterCounts;
  ChapterAdapter chapterAdapter;
  /**
   * Handle from the most recent loadChapters call; each call overwrites it.
   */
  com.b.a.b.c_2 chapterRequest;
  List chapters;
  List chapterList;
  private Button descButton;
  private Button directoryButton;
  XListView directoryListView;
  private LinearLayout directoryLayout;
  /**
   * Handle from the most recent loadDirectory call.
   */
  com.b.a.b.c_2 directoryRequest;
  /**
   * Handle from the most recent chapter fetch in access$1300, used only when the chapter was not
   * cached.
   */
  com.b.a.b.c_2 downloadRequest;
  boolean isLoading = false;
  Intent intent;
  private boolean isFirst = true;
  private Button markButton;
  Novel novel;
  String novelId;
  RelativeLayout noBookmarkLayout;
  /**
   * Every loader replaces this reference without dismissing the dialog it held before.
   * dismissLoading and access$2600 both set it to null.
   */
  LoadingDialog loadingDialog;
  private Button networkRefreshButton;
  LinearLayout loadErrorLayout;
  private Button sortButton;
  /**
   * Starts true and flips each time sort_bt reverses a non-empty chapters list.
   */
  boolean ascending = true;
  int pageSize = 5;
  int pageOffset = 0;
  int totalCount;

  // Opens the chapter from the local cache if present, otherwise requests it from the server
  static void access$1300(NoverDirectory_Act activity, Integer chapterId)
  {
    // The dialog is created in every case, including when the cached-file branch dismisses it
    // straight away.
    activity.loadingDialog = new LoadingDialog(activity, "正在加载");
    activity.loadingDialog.setContentView(R.layout.loading_self_progress);
    activity.loadingDialog.show();

    activity.loadingDialog.setOnCancelListener(new ChapterCancelListener(activity));

    // The cache path is the storage root followed by novelcache/ and the novelId. For example,
    // novelId 123 and chapterId 7 give novelcache/123/7.txt under the root.
    File cacheDir = new File(String.valueOf(StorageUtil.getInstance().getRootPath()) + "novelcache/" + activity.novelId);
    // The per-novel folder is created whether or not the chapter file already exists.
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    String dirPath = cacheDir + "/";
    String filePath = dirPath + chapterId + ".txt";
    StorageUtil.getInstance();
    if (StorageUtil.fileExists(filePath)) {
      // The reader receives the folder path ending in a slash, not the file path, and gets
      // chapterId as a string to find the file itself.
      activity.intent = new Intent(activity, NovelPager_Act.class);
      activity.intent.putExtra("filePath", dirPath);
      activity.intent.putExtra("novelId", activity.novelId);
      activity.intent.putExtra("bookName", activity.bookName);
      activity.intent.putExtra("chapterId", String.valueOf(chapterId));
      activity.intent.putExtra("chapterCounts", activity.chapterCounts);
      Bundle bundle = new Bundle();
      bundle.putSerializable("novelObj", activity.novel);
      activity.intent.putExtras(bundle);
      activity.intent.putExtra("authorname", activity.novel.getAuthorName());
      activity.intent.putExtra("cover", activity.novel.getCover());
      activity.intent.putExtra("novelintro", activity.novel.getIntro());
      activity.startActivity(activity.intent);
      // No request is made in this branch, so the loading dialog is closed right after the reader
      // is launched.
      activity.dismissLoading();
    } else {
      AppConfig config = AppConfig.getInstance();
      com.b.a.a_2 httpUtils = new com.b.a.a_2();
      com.b.a.b.f_2 params = new com.b.a.b.f_2();
      params.a("novelId", activity.novelId);
      params.a("chapterId", chapterId.toString());
      // The token parameter is sent only when AppConfig holds one.
      if (config.getToken() != null) {
        params.a("token", config.getToken());
      }
      // The callback receives chapterId so it knows which chapter the response belongs to.
      activity.downloadRequest = httpUtils.a(com.b.a.b.b.b_2.POST, config.chapterUrl, params, new ChapterRequestCallback(activity, chapterId));
    }
  }

  /**
   * Unlike the other two loaders, this one keeps the dialog's default content view and sends only
   * novelId.
   */
  private void loadDirectory()
  {
    this.loadingDialog = new LoadingDialog(this, "正在加载");
    this.loadingDialog.show();

    this.loadingDialog.setOnCancelListener(new DirectoryCancelListener(this));

    com.b.a.a_2 httpUtils = new com.b.a.a_2();
    com.b.a.b.f_2 params = new com.b.a.b.f_2();
    params.a("novelId", this.novelId);

    this.directoryRequest = httpUtils.a(com.b.a.b.b.b_2.POST, AppConfig.getInstance().directoryUrl, params, new DirectoryRequestCallback(this));
  }

  /**
   * Drops the reference without calling dismiss, so a later dismissLoading call has nothing to
   * close.
   */
  static void access$2600(NoverDirectory_Act activity)
  {
    activity.loadingDialog = null;
  }

  protected final void dismissLoading()
  {
    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
  }

  /**
   * Posts to the same directoryUrl as loadDirectory but adds paging. For example, offset 0 and
   * limit 5 send "0" and "5" as string parameters.
   */
  protected final void loadChapters(int offset, int limit)
  {
    this.loadingDialog = new LoadingDialog(this, "正在加载");
    this.loadingDialog.setContentView(R.layout.loading_self_progress);
    this.loadingDialog.show();

    this.loadingDialog.setOnCancelListener(new PageCancelListener(this));

    com.b.a.a_2 httpUtils = new com.b.a.a_2();
    com.b.a.b.f_2 params = new com.b.a.b.f_2();
    params.a("novelId", this.novelId);
    params.a("offset", String.valueOf(offset));
    params.a("limit", String.valueOf(limit));

    this.chapterRequest = httpUtils.a(com.b.a.b.b.b_2.POST, AppConfig.getInstance().directoryUrl, params, new PageRequestCallback(this));
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      break;
    case R.id.directory_bt:
      // -1 is the ARGB int 0xFFFFFFFF, which is white text on the selected tab.
      this.directoryButton.setTextColor(-1);
      this.directoryButton.setBackgroundResource(R.color.button_color);
      this.markButton.setTextColor(getResources().getColor(R.color.button_color));
      this.markButton.setBackgroundResource(R.color.white);

      // 8 is View.GONE and 0 is View.VISIBLE, so only one tab's layout is shown at a time.
      this.bookmarkLayout.setVisibility(8);
      this.directoryLayout.setVisibility(0);
      break;
    case R.id.mark_bt:
      this.directoryButton.setTextColor(getResources().getColor(R.color.button_color));
      this.directoryButton.setBackgroundResource(R.color.white);
      this.markButton.setTextColor(-1);
      this.markButton.setBackgroundResource(R.color.button_color);

      this.directoryLayout.setVisibility(8);
      this.bookmarkLayout.setVisibility(0);

      // A new MarkTabTask runs on each switch to the bookmark tab, so the bookmarks are read again
      // every time.
      new MarkTabTask(this).execute(new Void[0]);
      break;
    case R.id.desc_bt:
      this.intent = new Intent(this, Novel_Detail_Act.class);
      this.intent.putExtra("novelId", this.novelId);
      this.intent.putExtra("bookName", this.bookName);
      this.intent.putExtra("isSearchAct", false);
      startActivity(this.intent);
      overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
      break;
    case R.id.sort_bt:
      // Sorting needs a loaded, non-empty chapter list; a null or empty list only shows a toast.
      if ((this.chapters != null) && (this.chapters.size() > 0)) {
        if (this.ascending) {
          this.sortButton.setText("顺序排序");
          this.ascending = (this.ascending ^ true);
        } else {
          this.sortButton.setText("倒序排序");
          this.ascending = (this.ascending ^ true);
        }
        // Reverses the list in place, so a first tap while ascending is true leaves ascending
        // false and the chapters in reverse order; the next tap restores both.
        Collections.reverse(this.chapters);
        this.chapterAdapter.setData(this.chapters);
        this.chapterAdapter.notifyDataSetChanged();
      } else {
        ToastUtil.show(this, getResources().getString(R.string.directory_sort_empty));
      }
      break;
    case R.id.network_refresh:
      // A network type of 0 is handled as no connection, so the error layout stays up and nothing
      // is requested.
      if (NetworkUtil.getNetworkType(this) == 0) {
        this.loadErrorLayout.setVisibility(0);
        ToastUtil.show(this, getResources().getString(R.string.network_error));
      } else {
        this.loadErrorLayout.setVisibility(8);
        loadDirectory();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_directory);

    // getExtras() must not be null here; a missing key only leaves the matching field null.
    this.novelId = getIntent().getExtras().getString("novelId");
    this.bookName = getIntent().getExtras().getString("bookName");
    this.chapterCounts = getIntent().getExtras().getString("chapterCounts");
    this.novel = ((Novel)getIntent().getSerializableExtra("novelObj"));

    this.directoryButton = ((Button)findViewById(R.id.directory_bt));
    this.markButton = ((Button)findViewById(R.id.mark_bt));
    this.sortButton = ((Button)findViewById(R.id.sort_bt));
    this.descButton = ((Button)findViewById(R.id.desc_bt));

    this.directoryListView = ((XListView)findViewById(R.id.xlistview));
    this.directoryLayout = ((LinearLayout)findViewById(R.id.directory_ll));
    this.bookmarkLayout = ((RelativeLayout)findViewById(R.id.bookmark_ll));
    this.noBookmarkLayout = ((RelativeLayout)findViewById(R.id.nobookmark_page));
    this.bookmarkListView = ((XListView)findViewById(R.id.xbookmark));

    this.networkRefreshButton = ((Button)findViewById(R.id.network_refresh));
    this.loadErrorLayout = ((LinearLayout)findViewById(R.id.load_error));

    // Pull-to-refresh and load-more are turned off on both lists.
    this.bookmarkListView.setLoadMoreEnabled(false);
    this.bookmarkListView.setRefreshEnabled(false);
    this.directoryListView.setLoadMoreEnabled(false);
    this.directoryListView.setRefreshEnabled(false);

    this.directoryButton.setOnClickListener(this);
    this.networkRefreshButton.setOnClickListener(this);
    this.descButton.setOnClickListener(this);
    this.sortButton.setOnClickListener(this);
    this.markButton.setOnClickListener(this);

    this.directoryListView.setOnItemClickListener(new DirectoryItemClickListener(this));

    loadDirectory();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // 4 is KeyEvent.KEYCODE_BACK. The event still reaches super.onKeyDown after finish.
    if (keyCode == 4) {
      finish();
      overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    com.e.a.f_2.a(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    com.e.a.f_2.b(this);
  }
}
