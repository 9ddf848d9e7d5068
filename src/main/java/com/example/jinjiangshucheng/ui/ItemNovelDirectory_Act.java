/*
 * Shows a novel's chapter directory and a bookmark tab, for both online novels and local TXT
 * files. onCreate reads the novel's identity and last-read chapter from the launching intent and
 * binds the views. It then either requests the directory over the network, when novelId has no
 * dot, or shows file details and loads a chapter list cached as JSON under a hash of the file
 * path. Chapters fill a DirectoryAdapter inside a pull-to-refresh list, and the sort button
 * reverses that list in place. Local chapters go back to the reader through setResult, while
 * cached online chapters start a new reader screen.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.b.e.b.c_2;
import com.example.jinjiangshucheng.ui.custom.FocusedTextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 目录页
 */
public class ItemNovelDirectory_Act extends OtherBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final int REQUEST_CHAPTER = 10;
    private static final int REQUEST_BOOKMARK = 11;
    com.example.jinjiangshucheng.util.BookLoader bookLoader;
    private TextView localBookNameView;
    private TextView localBookTypeView;
    private TextView localBookSizeView;
    private FocusedTextView localBookAuthorView;
    private TextView localFilePathView;
    RelativeLayout localFileDetail;
    private Animation slideInAnimation;
    private View directoryBlockView;
    private LinearLayout lockErrorLayout;
    private Button lockErrBackButton;
    private TextView lockedTextView;
    private ImageView lockedImageView;
    /**
     * Sent to the reader as the vipChapterid extra when a cached chapter is opened; this class
     * does not assign it.
     */
    String vipChapterId;

    /**
     * Index of the last-read chapter in the order now on screen, recomputed on each sort toggle
     * and handed to the adapter with setData.
     */
    int sortPosition;
    private String chapterName;  ///用于标记上次阅读章节
    private String cover;
    private String authorName;
    private String novelIntro;
    private Button directoryButton;
    private Button markButton;
    /**
     * Also serves as the file path for local books: a dot anywhere in it marks a local file,
     * otherwise it is an online novel id.
     */
    String novelId;
    List<com.example.jinjiangshucheng.bean.ChapterInfo> chapterList;//目录列表

    private Button descButton;    //控件 -- 描述
    private Button sortButton;//控件 -- 排序

    com.example.jinjiangshucheng.adapter.DirectoryAdapter chapterAdapter;    //目录列表
    PullToRefreshListView chapterListView;
    Intent intent;

    String bookName;
    /**
     * True while the list is in its original order; the sort handler flips it and reverses
     * chapterList together, so the two must stay paired.
     */
    boolean sortAscending = true;
    /**
     * onCreate sets it to the negation of the inherited isOffline() check, and requestDirectory
     * passes it to sendRequest.
     */
    private boolean isOffline = false;
    private RelativeLayout bookmarkLayout;
    private LinearLayout directoryLayout;
    RelativeLayout noBookmarkLayout; // 无书签页面
    boolean chapterListReady = false;
    boolean isSearching = false;

    private int pendingPage;
    ListView bookmarkListView;
    private LinearLayout loadErrorLayout;
    private Button networkRefreshButton;

    //请求
    com.a.b.e.c httpRequest;
    com.example.jinjiangshucheng.bean.NovelInfo novelBean;    //实体PO
    private com.example.jinjiangshucheng.ui.custom.LoadingDialog loadingDialog;
    com.example.jinjiangshucheng.ui.custom.LoadingDialog generatingDialog;

    /**
     * Starts null; unlockChapter reads it at index i, so it must be filled before that call.
     */
    com.example.jinjiangshucheng.bean.ChapterStatus[] chapterStatuses = null;

    private Integer currentChapterId = 0;
    /**
     * The -1 start value is replaced in onCreate by the intent's chapterid int, which the Bundle
     * returns as 0 when that key is absent; loadChapterList may then set it to a zero-based index.
     */
    int chapterPosition = -1;

    Handler handler = new DirectoryHandler(this);

    /**
     * These static forwarders take the activity as their first argument and call its private
     * methods, so code holding only an activity reference can reach them.
     */
    static void access$3100(ItemNovelDirectory_Act act, int i, Integer chapterId) {
        act.unlockChapter(i, chapterId);
    }

    static void access$3200(ItemNovelDirectory_Act act, com.example.jinjiangshucheng.bean.ChapterInfo chapter) {
        act.openChapterForResult(chapter);
    }

    static void access$3300(ItemNovelDirectory_Act act, Integer chapterId, int i) {
        act.openLocalChapter(chapterId, i);
    }

    /**
     * Scans chapterList for the chapter whose id equals cid, and marks it status 1 when its parsed
     * chapter date is later than the time stored in chapterStatuses[i]; i indexes the status
     * array, not chapterList. cid must not be null because equals is called on it.
     */
    private void unlockChapter(int i, Integer cid) {
        for (int j = 0; j < chapterList.size(); j++) {
            Integer chapterCid = chapterList.get(j).getChapterId();
            if (chapterCid != null && cid.equals(chapterCid)) {
                long l = com.example.jinjiangshucheng.util.DateUtil.parseTime(chapterList.get(j).getChapterDate());
                // For example, a stored time of 1000 and a parsed date of 2000 set status 1, while
                // equal times leave the status as it was.
                if (chapterStatuses[i].getTime() < l) {
                    // 刷新本章节最新的状态
                    chapterList.get(j).setStatus(Integer.valueOf(1));
                }
                // Only the first chapter with this id is checked; any later entry with the same id
                // is left untouched.
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory);
        // get values from intent
        novelId = getIntent().getExtras().getString("novelId");
        bookName = getIntent().getExtras().getString("bookName");
        chapterPosition = getIntent().getExtras().getInt("chapterid");
        // loadChapterList calls chapterName.equals, so a local-book launch needs this extra to be
        // present.
        chapterName = getIntent().getExtras().getString("chapterName");
        cover = getIntent().getExtras().getString("cover");
        authorName = getIntent().getExtras().getString("authorname");
        novelIntro = getIntent().getExtras().getString("novelintro");

        /**
         * 初始化各控件
         * */
        bindViews();

        if (isOffline()) {
            isOffline = false;
        } else {
            isOffline = true;
        }

        //判断是不是本地小说
        if (novelId == null || !novelId.contains(".")) {

            // Starts empty so the sort handler and openChapterForResult see a non-null list while
            // the request is in flight.
            chapterList = new ArrayList<>();

            // 请求章节
            requestDirectory();

        } else {
            // 若是本地小说：
            localBookNameView = (TextView) findViewById(R.id.local_book_name_tv);
            localBookTypeView = (TextView) findViewById(R.id.local_book_type_tv);
            localBookSizeView = (TextView) findViewById(R.id.local_book_size_tv);
            localBookAuthorView = (FocusedTextView) findViewById(R.id.local_book_author_tv);
            localFilePathView = (TextView) findViewById(R.id.local_file_path_tv);
            localFileDetail = (RelativeLayout) findViewById(R.id.local_file_detail);
            directoryBlockView = findViewById(R.id.directoy_block_view);
            // Takes the text between the last slash and the last dot, so "/sdcard/books/story.txt"
            // gives "story"; with no slash, lastIndexOf returns -1 and the name starts at index 0.
            String bookNameFromPath = novelId.substring(novelId
                    .lastIndexOf("/") + 1, novelId.lastIndexOf("."));
            localBookNameView.setText(bookNameFromPath);
            localBookAuthorView.setText("作者: 佚名");
            File tempFile = new File(novelId);
            localBookTypeView.setText("格式: TXT");
            localBookSizeView.setText("大小： " + com.example.jinjiangshucheng.util.FileUtil.formatSize(tempFile.length()));
            localFilePathView.setText(novelId);
            // Both listeners receive the activity; the block view sits behind the detail panel
            // shown by the description button.
            localFilePathView.setOnClickListener(new FilePathClickListener(this));
            directoryBlockView.setOnClickListener(new BlockViewClickListener(this));
            loadCachedChapters();
        }
    }

    /**
     * 本地章节目录的加载方法
     */
    final void loadCachedChapters() {
        // The cache name is a hash of the file path, so each book file has its own stored
        // directory; generateDirectory deletes the same name before it rebuilds.
        String hashPath = com.example.jinjiangshucheng.util.HashUtil.hash(novelId);
        // Despite its name, the string holds the cached file's JSON text, which loadChapterList
        // parses directly.
        String localChaptersPath = com.example.jinjiangshucheng.util.FileUtil.readFile(com.example.jinjiangshucheng.util.FileUtil.getDirectoryPath(this), hashPath);
        loadChapterList(localChaptersPath);
    }

    /**
     * 加载章节
     */
    private void loadChapterList(String path) {
        // A null read means there is no cached directory, and the method returns without touching
        // the list.
        if (path != null) {
            try {
                // Parsing runs before the length check, so an empty string throws JSONException
                // and lands in the catch below.
                JSONArray jsonArray = new JSONArray(path);
                if (path.length() > 0) {
                    // An existing list is kept and the parsed chapters are appended to it.
                    if (chapterList == null) {
                        chapterList = new ArrayList<com.example.jinjiangshucheng.bean.ChapterInfo>();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        com.example.jinjiangshucheng.bean.ChapterInfo chapterBean = new com.example.jinjiangshucheng.bean.ChapterInfo();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Numeric fields are stored as strings in the cache and converted here; a
                        // non-numeric value raises NumberFormatException, which the JSONException
                        // handler does not catch.
                        chapterBean
                                .setChapterPos(Long.valueOf(jsonObject.getString("chapterPos"))
                                        .longValue());
                        chapterBean.setChapterDate(jsonObject.getString("chapterdate"));
                        chapterBean.setChapterIntro(jsonObject.getString("chapterintro"));
                        chapterBean.setLocalNovel(Boolean.valueOf(jsonObject.getString("isLocalNovel")));

                        String tempName = com.example.jinjiangshucheng.util.TextUtil.normalize(jsonObject.getString("chapterName"));
                        // There is no break, so if several chapters normalize to the same name,
                        // the last one's zero-based index becomes chapterPosition.
                        if (chapterName.equals(tempName)) {
                            chapterPosition = i;
                        }
                        chapterBean.setChapterName(tempName);
                        chapterBean
                                .setChapterId(Integer.valueOf(jsonObject.getString("chapterid")));
                        chapterBean
                                .setIsVip(Integer.valueOf(jsonObject.getString("isvip")));
                        chapterBean.setIsLock(Integer.valueOf(jsonObject.getString("islock")));
                        chapterList.add(chapterBean);
                    }
                    // The adapter receives chapterPosition so it knows which row was last read.
                    chapterAdapter = new com.example.jinjiangshucheng.adapter.DirectoryAdapter(this, chapterList, novelId, chapterPosition);
                    chapterListView.setAdapter(chapterAdapter);

                    // Scrolls so the last-read row sits two rows below the top; index 10 selects
                    // row 8.
                    if (chapterPosition != -1) {
                        ((ListView) chapterListView.getRefreshableView()).setSelection(chapterPosition - 2);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics library can time each
        // visit to this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // bind views and add listeners
    private void bindViews() {
        directoryButton = (Button) findViewById(R.id.directory_bt);
        markButton = (Button) findViewById(R.id.mark_bt);

        sortButton = (Button) findViewById(R.id.sort_bt);
        descButton = (Button) findViewById(R.id.desc_bt);
        chapterListView = (PullToRefreshListView) findViewById(R.id.xlistview);
        // Only a pull from the top is enabled, and overscroll-triggered refresh is turned off.
        chapterListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        chapterListView.setPullToRefreshOverScrollEnabled(false);
        directoryLayout = (LinearLayout) findViewById(R.id.directory_ll);
        bookmarkLayout = (RelativeLayout) findViewById(R.id.bookmark_ll);
        noBookmarkLayout = (RelativeLayout) findViewById(R.id.nobookmark_page);
        bookmarkListView = (ListView) findViewById(R.id.xbookmark);
        networkRefreshButton = (Button) findViewById(R.id.network_refresh);
        loadErrorLayout = (LinearLayout) findViewById(R.id.load_error);
        lockErrorLayout = (LinearLayout) findViewById(R.id.lock_error);
        lockErrBackButton = (Button) findViewById(R.id.lock_err_back);
        lockedTextView = (TextView) findViewById(R.id.detail_locked_tv);
        lockedImageView = (ImageView) findViewById(R.id.detail_locked_iv);
        lockErrBackButton.setOnClickListener(this);
        directoryButton.setOnClickListener(this);
        networkRefreshButton.setOnClickListener(this);
        descButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        markButton.setOnClickListener(this);
        chapterListView.setOnItemClickListener(new ChapterItemClickListener(this));
        // The pull gesture goes to DirectoryRefreshListener, not to this activity's onRefresh.
        chapterListView.setOnRefreshListener(new DirectoryRefreshListener(this));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            // The two tab buttons swap text and background colours so that the selected tab is
            // filled; only one of the two layouts stays visible.
            case R.id.directory_bt:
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
                // Bookmarks are reloaded each time the tab is opened, so changes made in the
                // reader show up.
                loadBookmarks();
                break;

            case R.id.desc_bt:
                // A local book slides in its file-detail panel; an online book opens the detail
                // screen with the novel id and name.
                if (novelId.contains(".")) {
                    slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_view_slide_in);
                    localFileDetail.startAnimation(slideInAnimation);
                    localFileDetail.setVisibility(View.VISIBLE);
                } else {
                    intent = new Intent(this, Novel_Detail_Act.class);
                    intent.putExtra("novelId", novelId);
                    intent.putExtra("bookName", bookName);
                    intent.putExtra("isSearchAct", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                }
                break;
            case R.id.sort_bt:
                if (chapterList != null && chapterList.size() > 0) {
                    // Local books keep a zero-based chapterPosition, so it is made one-based here.
                    int lastRead = (novelId != null && novelId.contains(".")) ? chapterPosition + 1 : chapterPosition;
                    if (sortAscending) {
                        sortButton.setText("顺序排序");
                        // Reversing moves the last-read chapter near the other end. For example,
                        // with 100 chapters and lastRead 10 this gives 90. chapterPosition
                        // itself keeps the ascending index and is never changed by sorting.
                        sortPosition = chapterList.size() - lastRead;
                        sortAscending = sortAscending ? false : true;
                    } else {
                        sortButton.setText("倒序排序");
                        // Going back to ascending order gives lastRead - 1. For example,
                        // lastRead 10 gives 9.
                        sortPosition = lastRead - 1;
                        sortAscending = sortAscending ? false : true;
                    }
                    // The reversal comes after sortPosition is worked out from the pre-toggle
                    // state, and it changes the list the adapter already holds.
                    Collections.reverse(chapterList);
                    if (chapterAdapter == null) {
                        chapterAdapter = new com.example.jinjiangshucheng.adapter.DirectoryAdapter(this, chapterList, novelId,
                                chapterPosition);
                    } else {
                        // The existing adapter gets the reversed list together with the new
                        // last-read index before it redraws.
                        chapterAdapter.setData(chapterList, sortPosition);
                        chapterAdapter.notifyDataSetChanged();
                    }
                    ((ListView) chapterListView
                            .getRefreshableView()).setSelection(sortPosition - 3);
                } else {
                    com.example.jinjiangshucheng.util.ToastUtil.show(ItemNovelDirectory_Act.this, getResources().getString(R.string.directory_sort_empty), 0);

                }
                break;
            case R.id.network_refresh:

                // A type of 0 is handled as no connection: the error layout stays visible and a
                // toast is shown; any other type hides the layout and requests the directory
                // again.
                int netType = com.example.jinjiangshucheng.util.DeviceUtil.getNetworkType(this);

                if (netType == 0) {
                    loadErrorLayout.setVisibility(View.VISIBLE);

                    com.example.jinjiangshucheng.util.ToastUtil.show(ItemNovelDirectory_Act.this, getResources().getString(R.string.network_error), 0);
                } else {
                    loadErrorLayout.setVisibility(View.GONE);
                    requestDirectory();
                }

                break;
            case R.id.lock_err_back:
                // Leaves this screen with the backward transition, the same one exitWithResult
                // uses.
                finish();
                overridePendingTransition(R.anim.tran_pre_in,
                        R.anim.tran_pre_out);
                break;
        }
    }

    private void loadBookmarks() {
        // A new task is created on each call; an AsyncTask instance can be executed only once.
        new BookmarkLoadTask(this).execute(new Void[0]);
    }

    /**
     * Local books return result code 6001 with an intent that carries no extras; online books
     * finish without setting a result.
     */
    private void exitWithResult() {
        if (novelId != null && novelId.contains(".")) {
            Intent intent = new Intent(ItemNovelDirectory_Act.this,
                    NovelPager_Act.class);

            setResult(6001, intent);
        }
        finish();
        overridePendingTransition(R.anim.tran_pre_in,
                R.anim.tran_pre_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK, so back runs exitWithResult before the default
        // handling.
        if (keyCode == 4) {
            exitWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 请求章节目录
     */
    protected void requestDirectory() {

        // The dialog is shown before the request is sent, and cancelling it is handled by
        // LoadingCancelListener.
        loadingDialog = new com.example.jinjiangshucheng.ui.custom.LoadingDialog(this, R.style.Dialog,
                "正在加载");
        loadingDialog.show();
        loadingDialog
                .setOnCancelListener(new LoadingCancelListener(this));

        com.a.b.e.e params = new com.a.b.e.e();

        params.c("novelId", novelId);
        params.c("more", "0");
        params.c("whole", "1");

        String url = com.example.jinjiangshucheng.AppConfig.getInstance().getUrl(com.example.jinjiangshucheng.AppConfig.getInstance().directoryApi);

        // In mode 0 the alternate URL is used and the app's version code is added as a parameter.
        if (com.example.jinjiangshucheng.AppConfig.getInstance().getMode() == 0) {
            url = com.example.jinjiangshucheng.AppConfig.getInstance().getAlternateUrl(com.example.jinjiangshucheng.AppConfig.getInstance().directoryApi);
            params.c("versionCode",
                    String.valueOf(com.example.jinjiangshucheng.util.DeviceUtil.getVersionCode(this)));
        }

        // The GET carries the offline flag from onCreate, and DirectoryRequestCallBack receives
        // the response; the returned handle is kept in httpRequest.
        httpRequest = sendRequest(c_2.a_2.GET, url, params, isOffline,
                new DirectoryRequestCallBack(this));

    }

    /**
     * 打开本地文件的章节，并把结果返回阅读页
     */
    private void openChapterForResult(com.example.jinjiangshucheng.bean.ChapterInfo chapterTemp) {
        // The stored chapter offset is narrowed to int; an offset above Integer.MAX_VALUE would
        // wrap to a negative value.
        int pos = (int) chapterTemp.getChapterPos();
        intent = new Intent(ItemNovelDirectory_Act.this, NovelPager_Act.class);
        intent.putExtra("filePath", novelId);
        intent.putExtra("novelId", novelId);
        intent.putExtra("bookName", bookName);

        // The count is put as an int when chapters exist and as the string "1" otherwise, so the
        // two cases store different extra types under one key.
        if (chapterList != null && chapterList.size() > 0) {
            intent.putExtra("chapterCounts", chapterList.size());
        } else {
            intent.putExtra("chapterCounts", "1");
        }
        intent.putExtra("cover", "");
        intent.putExtra("novelintro", "");
        intent.putExtra("authorname", "佚名");
        intent.putExtra("chapterId", chapterTemp.getChapterId());
        intent.putExtra("readPosition", pos);
        intent.putExtra("needPostion", "true");
        intent.putExtra("isReadLocalFile", true);
        // Code 200 hands the chosen chapter and read position back to the reader screen that
        // launched this one, which then finishes.
        setResult(200, intent);
        finish();
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    /**
     * 从缓存目录打开章节
     */
    private void openLocalChapter(Integer cid, int chapterNum) {

        // Prepares the cached chapter files starting from chapterNum and returns the chapter
        // count, which is sent to the reader as a string.
        int chapterCounts = com.example.jinjiangshucheng.util.ChapterCacheUtil.prepareChapters(novelId, String.valueOf(chapterNum), this);

        // The cache folder is the storage root plus novelcache/ plus the novel id; the reader
        // receives it with a trailing slash.
        String filePath = com.example.jinjiangshucheng.util.StorageUtil.getInstance().getRootPath() + "novelcache" + "/" + novelId;

        intent = new Intent(this, NovelPager_Act.class);
        intent.putExtra("filePath", filePath + "/");
        intent.putExtra("novelId", novelId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("chapterId", String.valueOf(cid));
        intent.putExtra("chapterCounts", String.valueOf(chapterCounts));
        intent.putExtra("authorname", authorName);
        intent.putExtra("cover", cover);
        intent.putExtra("novelintro", novelIntro);
        intent.putExtra("vipChapterid", vipChapterId);
        // Unlike openChapterForResult, this starts a new reader screen instead of returning a
        // result.
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    protected void dismissLoadingDialog() {

        // Skipped while the activity is finishing; nulling the field makes a second call a no-op.
        if (loadingDialog != null && !isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Left empty, since the list's pull gesture is routed to DirectoryRefreshListener in
     * bindViews.
     */
    @Override
    public void onRefresh() {

    }


    /**
     * 本地小说目录页的生成
     */
    final void generateDirectory() {
        // Uses the same hash name as loadCachedChapters, so the deleted file is the one that
        // method reads.
        String hashPath = com.example.jinjiangshucheng.util.HashUtil.hash(novelId);
        String docDirPath = com.example.jinjiangshucheng.util.FileUtil.getDirectoryPath(this);

        if (com.example.jinjiangshucheng.util.FileUtil.exists(docDirPath + hashPath)) {
            com.example.jinjiangshucheng.util.FileUtil.deleteFile(docDirPath, hashPath);
        }

        generatingDialog = new com.example.jinjiangshucheng.ui.custom.LoadingDialog(this, R.style.Dialog,
                "正在生成目录");
        // The dialog cannot be cancelled, so the user waits until generation ends.
        generatingDialog.setCancelable(false);
        generatingDialog.show();
        startGenerateThread();

    }


    private void startGenerateThread() {
        // Each call starts a new thread and keeps no reference to it, so repeated calls run
        // generations side by side.
        new Thread(new DirectoryGenerateRunnable(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
