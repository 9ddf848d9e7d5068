/*
 * Shows a book's chapter directory and its bookmarks, opened either from the detail screen or from
 * the reader, as the "identity" extra chooses. Server books load through cached HTTP requests. The
 * detail path fetches a shortened list with a "more" placeholder row, and the reader path fetches
 * the whole list and scrolls to the current chapter. A novelId containing a dot is a local TXT
 * path whose directory is read from a cache file and rebuilt on a worker thread on pull-down
 * refresh. Worker threads report back through mHandler, and update marks appear only after both
 * the downloaded-file scan and the server list have arrived.
 */
package com.example.jinjiangshucheng.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.adapter.Novel_BookMark_Adapter;
import com.example.jinjiangshucheng.adapter.Novel_Directory_Adapter;
import com.example.jinjiangshucheng.bean.BookMarkInfo;
import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.example.jinjiangshucheng.bean.GenerateFileInfo;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.BookMarkManager;
import com.example.jinjiangshucheng.ui.custom.DeleteBookmarkNoticeDialog;
import com.example.jinjiangshucheng.ui.custom.FocusedTextView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.BookUpdateCheck;
import com.example.jinjiangshucheng.utils.CalcUtil;
import com.example.jinjiangshucheng.utils.CheckUtils;
import com.example.jinjiangshucheng.utils.DirectoryUtils;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.example.jinjiangshucheng.utils.WAStringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenreren.reader.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In reader mode it returns results to its caller: code 300 carries a bookmark's chapter and code
 * 200 carries a local chapter's read position. In detail mode it starts the reader itself.
 */
public class NovelDirectory_Act extends OtherBaseActivity implements OnClickListener {

	private PullToRefreshListView xlistview;
	private Button directory_bt;
	private Button mark_bt;
	private LinearLayout directory_ll;
	private RelativeLayout bookmark_ll;
	private ListView xbookmark;

	private RelativeLayout local_file_detail;
	private TextView local_book_name_tv;
	private TextView local_book_type_tv;
	private TextView local_book_size_tv;
	private FocusedTextView local_book_author_tv;
	private TextView local_file_path_tv;
	private View directoy_block_view;

	private Animation animation;

	private Button sort_bt;
	private Button desc_bt;
	private String novelId;
	private String cover;
	private String novelintro;
	private String authorname;
	private String chapterName;
	private String bookName;
	private String chapterCounts;
	private LinearLayout load_error;
	private LinearLayout lock_error;
	private Button lock_err_back;
	/**
	 * True while the shown directory holds the placeholder row from getDirectory; getMoreDirectory
	 * clears it after loading the whole list.
	 */
	private boolean hasMoreClickButton = false;
	private List<ChapterInfo> chapterList;
	private Novel_Directory_Adapter novel_Directory_Adapter;
	/**
	 * Current chapter in reader mode, where -1 means none and suppresses scrolling. For server
	 * books it is treated as 1-based, since the adapter gets chapterId-1, but parseJson sets it to
	 * a 0-based row index for local files.
	 */
	private int chapterId = -1;
	/**
	 * Row of the current chapter after a sort toggle, passed to the adapter for highlighting and
	 * used to scroll.
	 */
	private int chapterIndex;
	/**
	 * Direction of chapterList; getMoreDirectory reverses fresh data when this is false, so a
	 * reload keeps the chosen order.
	 */
	private boolean isAsc = true;
	private LoadingAnimDialog loadingAnimDialog;
	private Intent intent;
	/**
	 * Separate dialog for local directory generation; it cannot be cancelled and is dismissed only
	 * by the LOCAL_DIRECTORY_GENERATE message.
	 */
	private LoadingAnimDialog loadingAnimDialogDir;
	private TextView detail_locked_tv;
	private ImageView detail_locked_iv;
	private Button network_refresh;
	private RelativeLayout nobookmark_page;
	/**
	 * Passed to sendCacheRequest with each directory request; set when there is no connection,
	 * recomputed on each pull-down and cleared by the retry button.
	 */
	private boolean isLoadFromCache = false;

	/**
	 * "Novel_Detail_Act" selects detail-screen mode; any other value is handled as reader mode.
	 */
	private String identity;

	// 小说信息
	private SerializableNovel serializableNovel;

	// 章节数量
	private int count;
	// vip起始章节id
	private String vipChapterid;

	/**
	 * Highest chapter id seen in the directory, handed to BookUpdateCheck and to the reader. It
	 * stays 0 until a list loads, and the back-key handler relies on that to skip its broadcast.
	 */
	private int newChapterCounts;

	/**
	 * Kept so the loading dialog's cancel listener can cancel the request in flight.
	 */
	private HttpHandler httpHandler2;
	private HttpHandler httpHandler3;

	private DirectoryUtils directoryUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_directory);
		// The mode decides which extras exist. Detail mode gets chapterCounts and the serialized
		// novel; reader mode gets the current chapter plus the author, cover and intro that
		// readBook forwards.
		identity = getIntent().getExtras().getString("identity");
		if ("Novel_Detail_Act".equals(identity)) {
			novelId = getIntent().getExtras().getString("novelId");
			bookName = getIntent().getExtras().getString("bookName");
			chapterCounts = getIntent().getExtras().getString("chapterCounts");
			serializableNovel = (SerializableNovel) getIntent().getSerializableExtra("novelObj");
		}
		else {
			novelId = getIntent().getExtras().getString("novelId");
			bookName = getIntent().getExtras().getString("bookName");
			chapterId = getIntent().getExtras().getInt("chapterid");
			chapterName = getIntent().getExtras().getString("chapterName");
			cover = getIntent().getExtras().getString("cover");
			authorname = getIntent().getExtras().getString("authorname");
			novelintro = getIntent().getExtras().getString("novelintro");
		}

		// Views are bound before getData because every load path writes to them; with no
		// connection, requests ask for cached answers.
		initContro();
		if (getNetworkType()) {
			isLoadFromCache = false;
		}
		else {
			isLoadFromCache = true;
		}

		getData();
	}

	private void getData() {
		// A null id or one without a dot is a server book id. A dot marks a file path such as
		// /sdcard/books/abc.txt, whose shown name becomes "abc", and the local-file views are
		// bound only on this path.
		if (novelId == null || !novelId.contains(".")) {
			if ("Novel_Detail_Act".equals(identity)) {
				// Detail mode fetches the server list and, in parallel, scans downloaded chapter
				// files; DEAL_UPDATE_FILE combines the two once both are done.
				getDirectory();
				getDownLoadChapterInfo();
			}
			else {
				// Reader mode needs a non-null list because getMoreDirectory clears it before
				// filling it.
				chapterList = new ArrayList<ChapterInfo>();
				getMoreDirectory();
			}
		}
		else {

			local_book_name_tv = (TextView) findViewById(R.id.local_book_name_tv);
			local_book_type_tv = (TextView) findViewById(R.id.local_book_type_tv);
			local_book_size_tv = (TextView) findViewById(R.id.local_book_size_tv);
			local_book_author_tv = (FocusedTextView) findViewById(R.id.local_book_author_tv);
			local_file_path_tv = (TextView) findViewById(R.id.local_file_path_tv);
			local_file_detail = (RelativeLayout) findViewById(R.id.local_file_detail);
			directoy_block_view = findViewById(R.id.directoy_block_view);
			// Takes the text between the last slash and the last dot; with no slash, lastIndexOf
			// gives -1 and the name starts at index 0.
			String itemBookName = novelId.substring(novelId.lastIndexOf("/") + 1,
					novelId.lastIndexOf("."));
			local_book_name_tv.setText(itemBookName);
			local_book_author_tv.setText("作者: 佚名");
			File tempFile = new File(novelId);
			local_book_type_tv.setText("格式: TXT");
			local_book_size_tv.setText("大小： " + WAFileUtil.FormetFileSize(tempFile.length()));
			local_file_path_tv.setText(novelId);
			local_file_path_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NovelDirectory_Act.this, Import_Local_File_Act.class);
					intent.putExtra("locatePath",
							novelId.substring(0, novelId.lastIndexOf("/")));
					startActivity(intent);
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				}
			});
			// Tapping the dimmed area outside the detail panel hides the panel.
			directoy_block_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					local_file_detail.setVisibility(View.GONE);
				}
			});

			// Shows the directory already cached for this path, if any; a pull-down refresh
			// regenerates it.
			loadLocalData();
		}
	}

	/**
	 * Message codes for mHandler: DEAL_UPDATE_FILE applies update marks, and
	 * LOCAL_DIRECTORY_GENERATE reloads a freshly generated local directory.
	 */
	private final int DEAL_UPDATE_FILE = 10;
	/**
	 * Completion flags of the two independent sources the update marks need; both must be true
	 * before marking runs.
	 */
	private boolean isNativeFileSearchAlready = false;
	private boolean isSeverDataAlready = false;
	/**
	 * Timestamps of downloaded chapter files, written by the worker thread in
	 * getDownLoadChapterInfo.
	 */
	private GenerateFileInfo[] generateFileInfo = null;
	private static final int LOCAL_DIRECTORY_GENERATE = 11;

	/**
	 * Scans on a worker thread so file access stays off the UI thread. Whichever of this scan and
	 * the server response finishes second triggers the marking through sendMsg.
	 */
	private void getDownLoadChapterInfo() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				FileUtil fileUtil = FileUtil.getInstance();
				generateFileInfo = fileUtil.getFileTimeStamps(novelId);
				isNativeFileSearchAlready = true;
				sendMsg();
			}
		});
		t.start();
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

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread; worker
	 * threads post here instead of touching views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DEAL_UPDATE_FILE:
				// The message from the first source to finish is dropped, and the second source's
				// message does the work.
				if (!isNativeFileSearchAlready || !isSeverDataAlready)
					return;
				if (generateFileInfo == null || generateFileInfo.length <= 0)
					return;
				for (int i = 0; i < generateFileInfo.length; i++) {
					try {
						// Each downloaded file is named by its chapter id. A name that does not
						// parse is skipped, and the remaining files are still checked.
						Integer tempChapterPos = Integer.parseInt(generateFileInfo[i].getFileName());
						setChapterObjUpdate(i, tempChapterPos);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The adapter exists only after a successful server load, hence the null check.
				if (null != novel_Directory_Adapter) {
					novel_Directory_Adapter.setDate(chapterList);
					novel_Directory_Adapter.notifyDataSetChanged();
				}
				break;
			case LOCAL_DIRECTORY_GENERATE:
				loadLocalData();
				// Ends the pull-down that started the regeneration and dismisses its dialog. The
				// refresh listener already emptied the list, so loadLocalData fills it afresh.
				xlistview.onRefreshComplete();
				loadingAnimDialogDir.dismiss();
				loadingAnimDialogDir = null;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Finds the row whose chapter id equals the file's id and sets hasUpdate to 1 when the file
	 * was generated before the server's chapter date, for example file time 1000 against server
	 * time 2000. The placeholder row has a null id and is never matched, and the search stops at
	 * the first match.
	 */
	private void setChapterObjUpdate(int i, Integer tempChapterPos) {
		for (int j = 0; j < chapterList.size(); j++) {
			Integer realChapterId = chapterList.get(j).getChapterId();
			if (realChapterId != null && tempChapterPos.equals(realChapterId)) {
				long tempServerChapterUpdateTime = SystemWorkUtils.getTimeFromStr(chapterList.get(j).getChapterDate());
				if (generateFileInfo[i].getGenerateTime() < tempServerChapterUpdateTime) {
					chapterList.get(j).setHasUpdate(1);
				}
				break;
			}
		}
	}

	/**
	 * Binds the shared views and listeners; the list refreshes only by pulling down from the top.
	 */
	private void initContro() {
		directory_bt = (Button) findViewById(R.id.directory_bt);
		mark_bt = (Button) findViewById(R.id.mark_bt);
		sort_bt = (Button) findViewById(R.id.sort_bt);
		desc_bt = (Button) findViewById(R.id.desc_bt);
		xlistview = (PullToRefreshListView) findViewById(R.id.xlistview);
		xlistview.setMode(Mode.PULL_FROM_START);
		// 隐藏溢出部分
		xlistview.setPullToRefreshOverScrollEnabled(false);
		directory_ll = (LinearLayout) findViewById(R.id.directory_ll);
		bookmark_ll = (RelativeLayout) findViewById(R.id.bookmark_ll);
		nobookmark_page = (RelativeLayout) findViewById(R.id.nobookmark_page);
		xbookmark = (ListView) findViewById(R.id.xbookmark);
		network_refresh = (Button) findViewById(R.id.network_refresh);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		lock_error = (LinearLayout) findViewById(R.id.lock_error);
		lock_err_back = (Button) findViewById(R.id.lock_err_back);
		detail_locked_tv = (TextView) findViewById(R.id.detail_locked_tv);
		detail_locked_iv = (ImageView) findViewById(R.id.detail_locked_iv);

		lock_err_back.setOnClickListener(this);
		directory_bt.setOnClickListener(this);
		network_refresh.setOnClickListener(this);
		desc_bt.setOnClickListener(this);
		sort_bt.setOnClickListener(this);
		mark_bt.setOnClickListener(this);
		xlistview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
				// The pull-to-refresh list counts its header as position 0, so a click at position
				// 1 is chapterList index 0.
				int position = positions - 1;
				// The row with a null chapter id is the "more" placeholder added by getDirectory.
				// Clicking it loads the whole directory, and once that succeeds hasMoreClickButton
				// is cleared so every row is an ordinary chapter again.
				if (hasMoreClickButton && chapterList.get(position).getChapterId() == null) {
					getMoreDirectory();
				}
				else {
					// A local file returns the chosen chapter's position to the caller instead of
					// opening a new reader.
					if (novelId.contains(".")) {
						if (chapterList != null && chapterList.size() > 0) {
							readLocalFile(chapterList.get(position));
						}
					}
					else {
						// Rows of chapter type "1" are volume entries and ignore clicks; locked
						// chapters only show a toast.
						if (!"1".equals(chapterList.get(position).getChapterType())) {
							if (chapterList.get(position).getIsLock() == 0) {
								readBook(chapterList.get(position).getChapterId(), newChapterCounts);
								CalcUtil.recordActVisitCount(0);
							}
							else
								T.show(NovelDirectory_Act.this,
										getResources().getString(R.string.directory_chapter_lock),
										Toast.LENGTH_SHORT);
						}
					}
				}
			}
		});

		xlistview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Falls back to the cache when the connection has dropped since the screen opened.
				isLoadFromCache = !getNetworkType();
				// Detail mode replaces the list inside getDirectory, while reader mode empties it
				// here first.
				if ("Novel_Detail_Act".equals(identity))
					getDirectory();
				else {
					if (chapterList == null) {
						chapterList = new ArrayList<ChapterInfo>();
					}
					if (chapterList.size() != 0) {
						chapterList.clear();
					}
					if(novelId.contains(".")){
						// Local files rebuild their directory from the file itself.
						setLocalNovelDiretory();
					}else{
						// Resetting chapterId skips the volume shift and the scroll in
						// getMoreDirectory, so the refreshed list is not moved to a current
						// chapter.
						chapterId = -1;
						getMoreDirectory();
					}
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

	}

	/**
	 * Deletes any cached directory for this path before generating a new one. The blocking dialog
	 * stays until mHandler receives LOCAL_DIRECTORY_GENERATE.
	 */
	private void setLocalNovelDiretory() {
		// 尝试生成目录
		String finalKey = WAStringUtil.wafGetUniqueStr(novelId);
		String cachePath = WAFileUtil.wafGetAppCachePath(this);
		String cacheFinalFile = cachePath + finalKey;
		boolean isExist = WAFileUtil.wafIsFileExist(cacheFinalFile);
		if (isExist) {
			WAFileUtil.wafDeleteFile(cachePath, finalKey);
		}

		loadingAnimDialogDir = new LoadingAnimDialog(this, R.style.Dialog, "正在生成目录");
		loadingAnimDialogDir.setCancelable(false);
		loadingAnimDialogDir.show();
		generateDirectory();
	}

	/**
	 * Loads the detail-mode directory. Cancelling the dialog cancels the request and shows the
	 * retry layout, whose button calls this again.
	 */
	private void getDirectory() {
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler2 != null) {
					httpHandler2.cancel(true);
					load_error.setVisibility(View.VISIBLE);
				}
			}
		});

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", novelId);
		// The CDN URL is the default; with CDN disabled, the direct URL is used and the app
		// version code is sent as well.
		String reqUrl = AppConfig.getAppConfig().getCDNRequestUrl(
				AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL);
		if (AppConfig.getAppConfig().getCdnEnable() == 0) {
			reqUrl = AppConfig.getAppConfig().getRequestUrl(
					AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL);
			params.addQueryStringParameter("versionCode",
					String.valueOf(NetworkUtil.checkAppVersion(this)));
		}

		httpHandler2 = sendCacheRequest(HttpRequest.HttpMethod.GET, reqUrl, params, isLoadFromCache, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				closeDialog();
				xlistview.onRefreshComplete();
				load_error.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				xlistview.onRefreshComplete();
				// Each response replaces the list, so a refresh never duplicates rows.
				chapterList = new ArrayList<ChapterInfo>();
				try {
					// 解析json数据
					JSONObject jsonObject = new JSONObject(info.result);
					// A "code" field means no directory came back. The lock code shows the lock
					// page, author-locked when islock is "1" and site-locked otherwise; any other
					// code shows the server's message.
					if (jsonObject.has("code")) {
						if (getResources().getString(R.string.novel_lock_code).equals(jsonObject.getString("code"))) {
							// 小说锁定
							if ("1".equals(jsonObject.getString("islock"))) {
								detail_locked_iv
										.setBackgroundResource(R.drawable.grey_lock_icon);
								detail_locked_tv.setText("本文已经被作者自行锁定");
							}
							else {
								detail_locked_iv.setBackgroundResource(R.drawable.red_lock_icon);
								detail_locked_tv.setText("本文已经被网站锁定");
							}
							lock_error.setVisibility(View.VISIBLE);
						}
						else {
							T.show(NovelDirectory_Act.this,
									jsonObject.getString("message"), Toast.LENGTH_SHORT);
						}
					}
					else {
						count = jsonObject.getInt("count");
						vipChapterid = jsonObject.getString("vipChapterid");

						JSONArray jsonArray = jsonObject.getJSONArray("chapterlist");
						// Books with more than 10 chapters get stripped HTML intros and a
						// placeholder row at index 5, so 12 parsed chapters become 13 rows with
						// the placeholder sixth. add(5, ...) throws when fewer than five rows
						// exist, and the catch then shows the retry layout.
						if (count > 10) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject1 = jsonArray.getJSONObject(i);
								ChapterInfo chapterInfo = new ChapterInfo();
								chapterInfo.setChapterId(Integer.parseInt(jsonObject1
										.getString("chapterid")));
								chapterInfo.setChapterName(CheckUtils.replaceDot(jsonObject1
										.getString("chaptername")));
								String itemchapterintro = jsonObject1.getString("chapterintro");
								itemchapterintro = CheckUtils
										.delHTMLLabel(CheckUtils.delHTMLTag(Html.fromHtml(
												itemchapterintro).toString()));
								chapterInfo.setChapterIntro(itemchapterintro);
								chapterInfo.setIsLock(Integer.parseInt(jsonObject1
										.getString("islock")));
								chapterInfo
										.setChapterDate(jsonObject1.getString("chapterdate"));
								chapterInfo.setIsVip(Integer.parseInt(jsonObject1
										.getString("isvip")));
								if (jsonObject1.has("chaptersize"))
									chapterInfo.setChapterSize(jsonObject1.getString("chaptersize"));
								chapterInfo.setChapterType(jsonObject1.getString("chaptertype"));
								chapterList.add(chapterInfo);
							}
							// The placeholder has a null chapter id. setChapterObjUpdate skips
							// null ids, and the click handler recognises this row by
							// hasMoreClickButton together with its null chapter id.
							ChapterInfo chapterInfo = new ChapterInfo();
							chapterInfo.setChapterId(null);
							chapterList.add(5, chapterInfo);
							hasMoreClickButton = true;
						}
						else {
							// Shorter books keep the chapter intro as sent, without HTML
							// stripping, and get no placeholder.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject1 = jsonArray.getJSONObject(i);
								ChapterInfo chapterInfo = new ChapterInfo();
								chapterInfo.setChapterId(Integer.parseInt(jsonObject1
										.getString("chapterid")));
								chapterInfo.setChapterName(CheckUtils.replaceDot(jsonObject1
										.getString("chaptername")));
								chapterInfo.setChapterIntro(jsonObject1.getString("chapterintro"));
								chapterInfo.setIsLock(Integer.parseInt(jsonObject1
										.getString("islock")));
								chapterInfo
										.setChapterDate(jsonObject1.getString("chapterdate"));
								chapterInfo.setIsVip(Integer.parseInt(jsonObject1
										.getString("isvip")));
								if (jsonObject1.has("chaptersize"))
									chapterInfo.setChapterSize(jsonObject1.getString("chaptersize"));
								chapterInfo.setChapterType(jsonObject1.getString("chaptertype"));
								chapterList.add(chapterInfo);
							}
						}
						// In ascending order the last row holds the highest id. An empty
						// chapterlist makes get(-1) throw, which ends in the retry layout.
						newChapterCounts = chapterList.get(chapterList.size() - 1).getChapterId();
						novel_Directory_Adapter = new Novel_Directory_Adapter(
								NovelDirectory_Act.this, chapterList, novelId);
						xlistview.setAdapter(novel_Directory_Adapter);

						// Marks the server half as done; sendMsg runs the marking now if the file
						// scan has already finished.
						isSeverDataAlready = true;
						BookUpdateCheck.checkBookChapterCounts(novelId, newChapterCounts,
								NovelDirectory_Act.this);
						sendMsg();
					}

					// The dialog is closed on both the lock path and the normal path, and after a
					// parsing exception, which also shows the retry layout.
					closeDialog();
					CalcUtil.recordActVisitCount(1);
				} catch (Exception e) {
					e.printStackTrace();
					closeDialog();
					load_error.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Posts through mHandler so that a call from the worker thread still ends up on the main
	 * thread. With network type 0 nothing is posted, and no update marks appear.
	 */
	private void sendMsg() {
		if (NetworkUtil.getNetworkType(NovelDirectory_Act.this) != 0) {
			Message msg = new Message();
			msg.what = DEAL_UPDATE_FILE;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tabs switch between the directory and bookmark panels by swapping colours and
		// visibility.
		case R.id.directory_bt:
			directory_bt.setTextColor(Color.WHITE);
			directory_bt.setBackgroundResource(R.color.button_color);
			mark_bt.setTextColor(getResources().getColor(R.color.button_color));
			mark_bt.setBackgroundResource(R.color.white);
			bookmark_ll.setVisibility(View.GONE);
			directory_ll.setVisibility(View.VISIBLE);
			break;
		case R.id.mark_bt:
			directory_bt.setTextColor(getResources().getColor(R.color.button_color));
			directory_bt.setBackgroundResource(R.color.white);
			mark_bt.setTextColor(Color.WHITE);
			mark_bt.setBackgroundResource(R.color.button_color);
			directory_ll.setVisibility(View.GONE);
			bookmark_ll.setVisibility(View.VISIBLE);
			// Bookmarks are queried again on every switch to this tab, so added and deleted ones
			// show up.
			searchInfo();
			break;
		case R.id.lock_err_back:
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;
		case R.id.desc_bt:
			// For a local file the detail panel slides in; getData binds that panel only on the
			// local-file path.
			if (novelId.contains(".")) {
				animation = AnimationUtils.loadAnimation(NovelDirectory_Act.this,
						R.anim.bottom_view_slide_in);
				local_file_detail.startAnimation(animation);
				local_file_detail.setVisibility(View.VISIBLE);
			}
			else{
			intent = new Intent(NovelDirectory_Act.this, Novel_Detail_Act.class);
			intent.putExtra("novelId", novelId);
			intent.putExtra("bookName", bookName);
			intent.putExtra("isSearchAct", false);
			intent.putExtra("source", "NovelDirectory_Act");
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
			break;
		// Reverses the list in place and, in reader mode, moves the highlighted row with it. For a
		// server book with 100 rows and chapterId 10, descending gives row 100-10=90 and ascending
		// gives 10-1=9. Local files use a 0-based chapterId, hence 100-10-1=89 and 10.
		case R.id.sort_bt:
			if (chapterList == null || chapterList.size() <= 0) {
				T.show(NovelDirectory_Act.this,
						getResources().getString(R.string.directory_sort_empty),
						Toast.LENGTH_SHORT);
			}
			else {
				if (isAsc) {
					sort_bt.setText("顺序排序");
					if (!"Novel_Detail_Act".equals(identity))
						chapterIndex = chapterList.size() - chapterId - (novelId.contains(".") ? 1 : 0);
					isAsc = isAsc ? false : true;
				}
				else {
					sort_bt.setText("倒序排序");
					if (!"Novel_Detail_Act".equals(identity))
						chapterIndex = chapterId - (novelId.contains(".") ? 0 : 1);
					isAsc = isAsc ? false : true;
				}
				Collections.reverse(chapterList);
				if ("Novel_Detail_Act".equals(identity)) {
					novel_Directory_Adapter.setDate(chapterList);
					novel_Directory_Adapter.notifyDataSetChanged();
				}
				else {
					if (novel_Directory_Adapter == null) {
						novel_Directory_Adapter = new Novel_Directory_Adapter(
								NovelDirectory_Act.this, chapterList, novelId, chapterId);
					}
					else {
						novel_Directory_Adapter.setDate2(chapterList, chapterIndex);
						novel_Directory_Adapter.notifyDataSetChanged();
					}
					// Scrolls to three rows before the highlighted one so that it is not pinned to
					// the top edge.
					xlistview.getRefreshableView().setSelection(chapterIndex - 3);
				}
			}
			break;
		case R.id.network_refresh:
			// Retry stays on the error layout while still offline; otherwise it reloads without
			// the cache.
			if (NetworkUtil.getNetworkType(this) == 0) {
				load_error.setVisibility(View.VISIBLE);
				T.show(this, getResources().getString(R.string.network_error),
						Toast.LENGTH_SHORT);
			}
			else {
				isLoadFromCache = false;
				load_error.setVisibility(View.GONE);
				if ("Novel_Detail_Act".equals(identity))
					getDirectory();
				else
					getMoreDirectory();
			}
			break;
		}
	}

	/**
	 * Reads the book's bookmarks on a background thread and wires up the list on the main thread.
	 * With no results, the adapter is left unset and the no-bookmark page is not hidden.
	 */
	private void searchInfo() {
		new AsyncTask<Void, Void, List<BookMarkInfo>>() {
			private Novel_BookMark_Adapter novel_BookMark_Adapter;

			@Override
			protected List<BookMarkInfo> doInBackground(Void... params) {
				BookMarkManager bookMarkManager = new BookMarkManager(NovelDirectory_Act.this);
				final List<BookMarkInfo> bookMarkList = bookMarkManager.queryByNovelId(novelId);
				return bookMarkList;
			}

			@Override
			protected void onPostExecute(final List<BookMarkInfo> result) {
				super.onPostExecute(result);
				if (result.size() > 0) {
					novel_BookMark_Adapter = new Novel_BookMark_Adapter(NovelDirectory_Act.this,
							result);
					xbookmark.setAdapter(novel_BookMark_Adapter);
					nobookmark_page.setVisibility(View.GONE);
				}
				xbookmark.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// Chapter files live under novelcache/<novelId>, and the folder is created
						// so that the reader gets an existing path.
						File file = new File(FileUtil.getInstance().getDownloadFile()
								+ "novelcache/" + novelId);
						if (!file.exists()) {
							file.mkdirs();
						}
						String filePath = file + "/";
						intent = new Intent(NovelDirectory_Act.this, NovelPager_Act.class);
						intent.putExtra("filePath", filePath);
						intent.putExtra("novelId", novelId);
						intent.putExtra("bookName", bookName);
						intent.putExtra("chapterId", result.get(position).getChapterId());
						intent.putExtra("bookmarkIndex", result.get(position).getPosition());
						Bundle bundle = new Bundle();
						bundle.putSerializable("novelObj", serializableNovel);
						intent.putExtras(bundle);
						// Detail mode starts the reader directly. Reader mode hands the bookmark
						// back with result 300 and closes, leaving the open reader to jump.
						if ("Novel_Detail_Act".equals(identity)) {
							intent.putExtra("chapterCounts", chapterCounts);
							startActivity(intent);
						}
						else {
							setResult(300, intent);
							finish();
						}
					}
				});
				xbookmark.setOnItemLongClickListener(new OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The dialog is given the position, the result list and the adapter, which
						// are the same objects the bookmark list shows. Returning true keeps the
						// long press from also counting as a click.
						DeleteBookmarkNoticeDialog deleteBookmarkNoticeDialog = new DeleteBookmarkNoticeDialog(
								NovelDirectory_Act.this, R.style.Dialog, position, result,
								novel_BookMark_Adapter);
						deleteBookmarkNoticeDialog.setContentView(R.layout.dialog_delete_bookmark);
						deleteBookmarkNoticeDialog.show();
						return true;
					}
				});
			}
		}.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In reader mode, once a directory has loaded, the newest chapter count is recorded and a
		// notice_refresh_maxchapter broadcast goes out before closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!"Novel_Detail_Act".equals(identity)) {
				if (newChapterCounts != 0) {
					Intent broadcastIntent = new Intent("notice_refresh_maxchapter");
					broadcastIntent.putExtra("chapterCounts", "null");
					BookUpdateCheck
							.checkBookChapterCounts(novelId, newChapterCounts, NovelDirectory_Act.this);
					sendBroadcast(broadcastIntent);
				}
			}
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches the whole directory with more=0 and whole=1, for reader mode, for the detail-mode
	 * placeholder and for retries. chapterList must already be non-null, since the response clears
	 * it.
	 */
	protected void getMoreDirectory() {
		loadingAnimDialog = new LoadingAnimDialog(NovelDirectory_Act.this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if(httpHandler3!=null){
				httpHandler3.cancel(true);
				load_error.setVisibility(View.VISIBLE);
				}
			}
		});

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", novelId);
		params.addQueryStringParameter("more", "0");
		params.addQueryStringParameter("whole", "1");
		String reqUrl = AppConfig.getAppConfig().getCDNRequestUrl(
				AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL);
		if (AppConfig.getAppConfig().getCdnEnable() == 0) {
			reqUrl = AppConfig.getAppConfig().getRequestUrl(
					AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL);
			params.addQueryStringParameter("versionCode",
					String.valueOf(NetworkUtil.checkAppVersion(this)));
		}

		httpHandler3 = sendCacheRequest(HttpRequest.HttpMethod.GET, reqUrl, params, isLoadFromCache, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					// 解析json数据
					JSONObject jsonObject = new JSONObject(info.result);
					JSONArray jsonArray = jsonObject.getJSONArray("chapterlist");
					vipChapterid = jsonObject.getString("vipChapterid");
					if (jsonArray != null) {
						chapterList.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							ChapterInfo chapterInfo = new ChapterInfo();
							JSONObject jsonObject1 = jsonArray.getJSONObject(i);
							chapterInfo.setChapterId(Integer.parseInt(jsonObject1
									.getString("chapterid")));
							chapterInfo.setChapterName(CheckUtils.replaceDot(jsonObject1
									.getString("chaptername")));
							String itemchapterintro = jsonObject1.getString("chapterintro");
							itemchapterintro = CheckUtils
									.delHTMLLabel(CheckUtils.delHTMLTag(Html.fromHtml(
											itemchapterintro).toString()));
							chapterInfo.setChapterIntro(itemchapterintro);
							chapterInfo.setIsLock(Integer.parseInt(jsonObject1
									.getString("islock")));
							chapterInfo
									.setChapterDate(jsonObject1.getString("chapterdate"));
							chapterInfo.setIsVip(Integer.parseInt(jsonObject1
									.getString("isvip")));
							chapterInfo.setChapterType(jsonObject1.getString("chaptertype"));
							if (jsonObject1.has("chaptersize"))
								chapterInfo.setChapterSize(jsonObject1.getString("chaptersize"));
							chapterList.add(chapterInfo);
						}

						// Keeps a descending order that was chosen before the reload.
						if (!isAsc) {
							Collections.reverse(chapterList);
						}
						// Detail mode reuses the adapter built by getDirectory and re-applies
						// update marks, since the rows are new objects.
						if ("Novel_Detail_Act".equals(identity)) {
							novel_Directory_Adapter.setDate(chapterList);
							novel_Directory_Adapter.notifyDataSetChanged();
							sendMsg();
						}
						else {
							
							// 分卷条目不计入章节号，需要把当前位置往后推
							for(int i = 0;i<chapterId;i++){
								if("1".equals(chapterList.get(i).getChapterType())){
									chapterId++;
								}
							}
							
							
							// The first load builds the adapter with the 0-based highlight row;
							// later loads only swap the data.
							if (novel_Directory_Adapter == null) {
								novel_Directory_Adapter = new Novel_Directory_Adapter(
										NovelDirectory_Act.this, chapterList, novelId, chapterId-1);
								xlistview.setAdapter(novel_Directory_Adapter);
							}
							else {
								novel_Directory_Adapter.setDate(chapterList);
								novel_Directory_Adapter.notifyDataSetChanged();
							}
							xlistview.onRefreshComplete();
							// Scrolls to three rows above the current chapter; this is skipped
							// after a refresh has reset chapterId to -1.
							if (chapterId != -1) {
								xlistview.getRefreshableView().setSelection(chapterId - 3);
							}
						}

						// The newest chapter is at the end when ascending and at the front when
						// descending.
						newChapterCounts = chapterList.get(isAsc ? chapterList.size() - 1 : 0).getChapterId();
						BookUpdateCheck.checkBookChapterCounts(novelId, newChapterCounts,
								NovelDirectory_Act.this);
					}
					else {
						T.show(NovelDirectory_Act.this,
								getResources().getString(R.string.directory_no_more_data),
								Toast.LENGTH_SHORT);
					}
					closeDialog();
					// The whole list contains no placeholder, so clicks on every row now go to
					// chapter handling.
					hasMoreClickButton = false;
				} catch (Exception e) {
					e.printStackTrace();
					closeDialog();
					xlistview.onRefreshComplete();
				}
			}

			// On failure it shows the network toast and closes the loading dialog.
			@Override
			public void onFailure(HttpException error, String message) {
				T.show(NovelDirectory_Act.this,
						getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				closeDialog();
			}
		});
	}

	/**
	 * Opens the reader for a server chapter. The count passed on is BookUpdateCheck's return value
	 * rather than the argument, held in a local that shadows the field. Detail mode takes author,
	 * cover and intro from the serialized novel; reader mode uses the values from the launching
	 * extras.
	 */
	private void readBook(Integer chapterId, int chapterCount) {
		if (String.valueOf(chapterCount) == null
				|| "".equals(String.valueOf(chapterCount))) {
			return;
		}
		int newChapterCounts = BookUpdateCheck.checkBookChapterCounts(novelId,
				chapterCount, NovelDirectory_Act.this);
		FileUtil fileUtil = FileUtil.getInstance();
		// This is the same cache folder the bookmark click builds, and it is passed with a
		// trailing slash.
		String file_path = fileUtil.getDownloadFile() + "novelcache/" + novelId;
		intent = new Intent(NovelDirectory_Act.this, NovelPager_Act.class);
		if ("Novel_Detail_Act".equals(identity)) {
			intent.putExtra("filePath", file_path + "/");
			intent.putExtra("novelId", novelId);
			intent.putExtra("bookName", bookName);
			intent.putExtra("chapterId", String.valueOf(chapterId));
			intent.putExtra("chapterCounts", String.valueOf(newChapterCounts));
			Bundle bundle = new Bundle();
			bundle.putSerializable("novelObj", serializableNovel);
			intent.putExtras(bundle);
			intent.putExtra("authorname", serializableNovel.getAuthorName());
			intent.putExtra("cover", serializableNovel.getCover());
			intent.putExtra("novelintro", serializableNovel.getNovelIntro());
			intent.putExtra("vipChapterid", vipChapterid);
		}
		else {
			intent.putExtra("filePath", file_path + "/");
			intent.putExtra("novelId", novelId);
			intent.putExtra("bookName", bookName);
			intent.putExtra("chapterId", String.valueOf(chapterId));
			intent.putExtra("chapterCounts", String.valueOf(newChapterCounts));
			intent.putExtra("authorname", authorname);
			intent.putExtra("cover", cover);
			intent.putExtra("novelintro", novelintro);
			intent.putExtra("vipChapterid", vipChapterid);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	/**
	 * Does nothing once the activity is finishing or when no dialog is open; clearing the field
	 * makes repeated calls harmless.
	 */
	protected void closeDialog() {
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * Reads the cached directory stored under the key derived from the file path, the same key
	 * that setLocalNovelDiretory deletes.
	 */
	private void loadLocalData() {
		String finalKey = WAStringUtil.wafGetUniqueStr(novelId);
		String cachePath = WAFileUtil.wafGetAppCachePath(this);
		String cacheString = WAFileUtil.wafGetSaveStrFromFile(cachePath, finalKey);
		parseJson(cacheString);
	}

	/**
	 * Appends rows rather than replacing them, so callers empty chapterList first when reloading.
	 * A JSON error leaves the rows parsed so far in the list, and no adapter is set.
	 */
	private void parseJson(String cacheString) {
		if (cacheString == null)
			return;
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(cacheString);
			if (cacheString.length() <= 0)
				return;
			if (chapterList == null) {
				chapterList = new ArrayList<ChapterInfo>();
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				ChapterInfo chapterInfo = new ChapterInfo();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				chapterInfo.setChapterPos(Long.valueOf(jsonObject.getString("chapterPos")));
				chapterInfo.setChapterDate(jsonObject.getString("chapterdate"));
				chapterInfo.setChapterIntro(jsonObject.getString("chapterintro"));
				chapterInfo.setLocalNovel(Boolean.valueOf(jsonObject.getString("isLocalNovel")));
				String chaptername = CheckUtils.replaceDot(jsonObject.getString("chapterName"));
				// The row whose name matches the chapterName extra becomes the 0-based current
				// chapter; with duplicate names the last match wins.
				if (chapterName.equals(chaptername)) {
					chapterId = i;
				}
				chapterInfo.setChapterName(chaptername);
				chapterInfo.setChapterId(Integer.valueOf((jsonObject.getString("chapterid"))));
				chapterInfo.setIsVip(Integer.valueOf(jsonObject.getString("isvip")));
				chapterInfo.setIsLock(Integer.valueOf(jsonObject.getString("islock")));
				chapterList.add(chapterInfo);
			}
			novel_Directory_Adapter = new Novel_Directory_Adapter(this, chapterList, novelId,
					chapterId);
			xlistview.setAdapter(novel_Directory_Adapter);
			if (chapterId != -1) {
				// Scrolls to two rows above the current one.
				xlistview.getRefreshableView().setSelection(chapterId - 2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the local chapter to the caller instead of starting a reader. Result 200 carries
	 * chapterPos, narrowed to int, as readPosition, along with flags telling the receiver to seek
	 * there and that the source is a local file.
	 */
	private void readLocalFile(ChapterInfo chapterInfo) {
		int chapterpos = (int) chapterInfo.getChapterPos();
		intent = new Intent(NovelDirectory_Act.this, NovelPager_Act.class);
		intent.putExtra("filePath", novelId);
		intent.putExtra("novelId", novelId);
		intent.putExtra("bookName", bookName);
		intent.putExtra("cover", "");
		intent.putExtra("novelintro", "");
		intent.putExtra("authorname", "佚名");
		intent.putExtra("chapterId", chapterInfo.getChapterId());
		intent.putExtra("readPosition", chapterpos);
		intent.putExtra("needPostion", "true");
		intent.putExtra("isReadLocalFile", true);
		setResult(200, intent);
		finish();
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	/**
	 * Detects the file's charset and then runs DirectoryUtils on a worker thread. startProcess is
	 * called synchronously there, so the message is sent after it returns and the reload runs on
	 * the main thread.
	 */
	private void generateDirectory() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				FileUtil fileUtil = FileUtil.getInstance();
				File f = new File(novelId);
				String charset = fileUtil.getCharset(f);
				directoryUtils = new DirectoryUtils(novelId, charset, NovelDirectory_Act.this);
				directoryUtils.startProcess();
				Message msg = new Message();
				msg.what = LOCAL_DIRECTORY_GENERATE;
				mHandler.sendMessage(msg);
			}
		});
		t.start();
	}
}
