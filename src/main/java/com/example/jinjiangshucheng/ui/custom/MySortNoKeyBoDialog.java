/*
 * Shows a per-book action menu for one bookshelf entry and sends each tapped row to a download,
 * delete, category, update-check, batch-manage or detail action. The constructors only store the
 * book, its id, the category name, adapters and callbacks. onCreate then hides rows depending on
 * whether the id contains a dot (a local book) or the category is the temporary shelf, and routes
 * every row to onClick. Almost every action starts an activity or opens a child dialog, then
 * dismisses this menu. The download path first posts the id to the directory endpoint, keeping the
 * pending request and loading dialog in static fields so closeDialog can clear them.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.MyBookSort_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_GridView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_ListView_Adapter;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.TempBookShelfManager;
import com.example.jinjiangshucheng.ui.BatchManage_Act;
import com.example.jinjiangshucheng.ui.DownLoad_Act;
import com.example.jinjiangshucheng.ui.Novel_Detail_Act;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.dialog.BatchSortNoticeDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MySortNoKeyBoDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private RelativeLayout delete_downloadfile,download_ll, cancle_ll, delete_ll,
			sort_class_ll,batch_ll, handUpdate_ll,noveldetial_ll;
	private TextView book_title_tv, delete_book_tv, download_book_tv,
			cancle_book_tv, sort_class_tv,batch_book_tv,handUpdate_tv;
	/**
	 * Reset to null at the start of each getDirectory call and returned by it.
	 */
	public static String message = null;
	private Novel book;
	private MyBookSort_ListView_Adapter myBookSort_ListView_Adapter;
	private String _className;
	private TempBookShelfManager tempBookShelfManager;
	private BookInfoManager bookInfoManager;

	private MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;
	private MyWarnDialog myWarnDialog;
	private MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter;
	private String novelid;
	/**
	 * Fixed value that showWarnDialog hands to MyWarnDialog.
	 */
	private int tag = 3;

	/**
	 * Maps a category name to the novels shown under it; deelTheSql looks up the list stored under
	 * _className.
	 */
	private HashMap<String, List<Novel>> sortNovelMap;
	private List<BookCateInfo> cateLists;

	private CheckBookUpdateClick checkBookUpdateClick;
	private LocalNovelDetailsClick mLocalNovelDetailsClick;

	/**
	 * Implemented by the host, which performs the actual update check for the book passed from the
	 * hand-update row.
	 */
	public interface CheckBookUpdateClick {
		public void checkUpdate(Novel book);
	}

	
	public MySortNoKeyBoDialog(Context context) {
		super(context);
		this.context = context;

	}

	public MySortNoKeyBoDialog(Context context, int theme, int list_position) {
		super(context, theme);
		this.context = context;
	}

	private boolean isLocalNovel;
	/**
	 * Stores everything the delete, update-check and category paths use but leaves the
	 * local-detail callback unset, so it suits books whose id has no dot.
	 */
	public MySortNoKeyBoDialog(Context context, int theme, Novel book, MyBookSort_ListView_Adapter myBookSort_ListView_Adapter
			, String _className, MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter, String novelid
			, HashMap<String, List<Novel>> imgLists, List<BookCateInfo> cateLists, CheckBookUpdateClick updateClick) {
		super(context, theme);
		this.context = context;
		this.book = book;
		this.myBookSort_ListView_Adapter = myBookSort_ListView_Adapter;
		this._className = _className;
		this.myBookshelf_GridViewAdapter = myBookshelf_GridViewAdapter;
		this.novelid = novelid;
		this.sortNovelMap = imgLists;
		this.cateLists = cateLists;
		this.checkBookUpdateClick = updateClick;
	}
	/**
	 * Same as the previous form, plus the callback the detail row uses for local (dotted) ids.
	 */
	public MySortNoKeyBoDialog(Context context, int theme, Novel book, MyBookSort_ListView_Adapter myBookSort_ListView_Adapter
			, String _className, MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter, String novelid
			, HashMap<String, List<Novel>> imgLists, List<BookCateInfo> cateLists, CheckBookUpdateClick updateClick,
							   LocalNovelDetailsClick mLocalNovelDetailsClick) {
		super(context, theme);
		this.context = context;
		this.book = book;
		this.myBookSort_ListView_Adapter = myBookSort_ListView_Adapter;
		this._className = _className;
		this.myBookshelf_GridViewAdapter = myBookshelf_GridViewAdapter;
		this.novelid = novelid;
		this.sortNovelMap = imgLists;
		this.cateLists = cateLists;
		this.checkBookUpdateClick = updateClick;
		this.mLocalNovelDetailsClick = mLocalNovelDetailsClick;
	}
	/**
	 * Local-novel form: the adapters, category map and update callback stay null, and isLocalNovel
	 * is only forwarded to MyWarnDialog.
	 */
	public MySortNoKeyBoDialog(Context context, int theme, Novel book
							   , String _className,String novelid
							   , boolean isLocalNovel,LocalNovelDetailsClick mLocalNovelDetailsClick) {
		super(context, theme);
		this.context = context;
		this.book = book;
		this._className = _className;
		this.novelid = novelid;
		this.isLocalNovel = isLocalNovel;
		this.mLocalNovelDetailsClick = mLocalNovelDetailsClick;
	}
	private View night_block_view;
	@Override
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In night mode the dimming overlay is shown; otherwise it keeps whatever visibility the
		// layout gives it.
		if (AppContext.isNightMode()) {
			night_block_view = (View) findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}

		book_title_tv = (TextView) findViewById(R.id.book_title_tv);
		delete_book_tv = (TextView) findViewById(R.id.delete_book_tv);
		download_book_tv = (TextView) findViewById(R.id.download_book_tv);
		download_ll = (RelativeLayout) findViewById(R.id.download_ll);
		delete_downloadfile = (RelativeLayout) findViewById(R.id.delete_downloadfile);

		cancle_ll = (RelativeLayout) findViewById(R.id.cancle_ll);
		delete_ll = (RelativeLayout) findViewById(R.id.delete_ll);
		cancle_book_tv = (TextView) findViewById(R.id.cancle_book_tv);
		sort_class_tv = (TextView) findViewById(R.id.sort_class_tv);
		sort_class_ll = (RelativeLayout) findViewById(R.id.sort_class_ll);
		batch_ll = (RelativeLayout) findViewById(R.id.batch_ll);
		batch_book_tv = (TextView) findViewById(R.id.batch_book_tv);
		handUpdate_ll = (RelativeLayout) findViewById(R.id.handUpdate_ll);
		handUpdate_tv = (TextView) findViewById(R.id.handUpdate_tv);
		noveldetial_ll = (RelativeLayout) findViewById(R.id.noveldetial_ll);//小说详情按钮

		book_title_tv.setText(book.getNovelName());

		// A dot in the id marks a local book: download, hand-update, delete-download-file and
		// category rows plus their separators are hidden, and the delete row is relabelled.
		if(novelid.contains(".")){//本地书籍
			download_ll.setVisibility(View.GONE);
			handUpdate_ll.setVisibility(View.GONE);
			delete_downloadfile.setVisibility(View.GONE);
			findViewById(R.id.delete_view).setVisibility(View.GONE);
			findViewById(R.id.handUpdate_view).setVisibility(View.GONE);
			findViewById(R.id.sort_class_view).setVisibility(View.GONE);
			findViewById(R.id.delete_downloadfile_view).setVisibility(View.GONE);
			sort_class_ll.setVisibility(View.GONE);
			delete_book_tv.setText("删除");
		}else if("临时书架".equals(_className)){
			findViewById(R.id.sort_class_view).setVisibility(View.GONE);
			sort_class_ll.setVisibility(View.GONE);
			batch_book_tv.setText("转移到其他分类");
		}else {

			// Builds the download directory for this book, e.g. id 1234 gives "<download
			// path>/1234".
			String path = FileUtil.getInstance().get_novel_down_path();
			path = path + "/" + book.getNovelId();
			File file = new File(path);

			bookInfoManager = new BookInfoManager(context);

			// Each time the menu opens, the stored download flag is synced with disk: "1" and an
			// update-download label when the directory exists and WAFileUtil also confirms it,
			// otherwise "0".
			if (file.exists() && WAFileUtil.wafIsExistFile(path)) {
				download_book_tv.setText("更新下载");
				bookInfoManager.updateIsDownload("1", String.valueOf(book.getNovelId()));
			} else {
				bookInfoManager.updateIsDownload("0", String.valueOf(book.getNovelId()));
			}

		}
		
		// Listeners are set on hidden rows too; rows set to GONE cannot be tapped, so this is
		// harmless.
		cancle_ll.setOnClickListener(this);
		download_ll.setOnClickListener(this);
		delete_ll.setOnClickListener(this);
		delete_downloadfile.setOnClickListener(this);
		handUpdate_ll.setOnClickListener(this);
		batch_ll.setOnClickListener(this);
		sort_class_ll.setOnClickListener(this);
		noveldetial_ll.setOnClickListener(this);//小说详情按钮的点击
	}

	private void checkUpdate(){
		// Constructors without an update callback leave this null, in which case the row only
		// dismisses the menu.
		if(checkBookUpdateClick != null){
			checkBookUpdateClick.checkUpdate(book);
		}
	}
	/**
	 * Opens the detail screen with the bookshelf as source, passing novelid as a string extra.
	 */
	private void goNovelDeatil(){
		Intent mintent = new Intent(context, Novel_Detail_Act.class);
		mintent.putExtra("isSearchAct", false);
		mintent.putExtra("novelId", novelid);
		mintent.putExtra("frombookstore", true);
		mintent.putExtra("source", "BookShelf_Fragment");
		context.startActivity(mintent);
	}
	@Override
	public void onClick(View v) {
		// Each case paints the tapped row white-on-green as press feedback, runs its action, then
		// dismisses the menu.
		switch (v.getId()) {
		case R.id.cancle_ll:// 取消ll
			cancle_book_tv.setTextColor(Color.rgb(255, 255, 255));
			cancle_ll.setBackgroundColor(Color.rgb(62, 211, 164));
			dismiss();
			break;
		case R.id.download_ll:// 书籍下载
			download_book_tv.setTextColor(Color.rgb(255, 255, 255));
			download_ll.setBackgroundColor(Color.rgb(62, 211, 164));
			goDownLoadActAction();
			dismiss();
			break;
		case R.id.delete_ll:// 删除书籍
			delete_book_tv.setTextColor(Color.rgb(255, 255, 255));
			delete_ll.setBackgroundColor(Color.rgb(62, 211, 164));
			// For an online book without a token, login is started, yet showWarnDialog still runs
			// afterwards, so the delete confirmation opens in either case.
			if (AppConfig.getAppConfig().getToken() == null) {// 判断用户是否已经登录了，如果没有登录的话，那么就引导用户登录
				if (!novelid.contains(".")) {
					loginAction();
				}
			}
			showWarnDialog();
			dismiss();
			break;
		case R.id.delete_downloadfile://删除下载文件
			delete_book_tv.setTextColor(Color.rgb(255, 255, 255));
			delete_ll.setBackgroundColor(Color.rgb(62, 211, 164));
			// Passes the id to FileUtil to remove the downloaded copy, with no confirmation step.
			FileUtil.deleteDownLoadNovel(String.valueOf(novelid));
			dismiss();
			break;
		case R.id.sort_class_ll://分类管理
			sort_class_tv.setTextColor(Color.rgb(255, 255, 255));
			sort_class_ll.setBackgroundColor(Color.rgb(62, 211, 164));
			// Changing a book's category requires a token; without one only the login screen
			// opens.
			if (AppConfig.getAppConfig().getToken() == null) {// 判断用户是否已经登录了，如果没有登录的话，那么就引导用户登录
				loginAction();
			}else{
				sortBookClass();
			}
			dismiss();
			break;
		case R.id.handUpdate_ll://手动检查更新
			handUpdate_tv.setTextColor(Color.rgb(255, 255, 255));
			handUpdate_ll.setBackgroundColor(Color.rgb(62, 211, 164));
			checkUpdate();
			dismiss();
			break;
		case R.id.batch_ll://批量管理
			batch_book_tv.setTextColor(Color.rgb(255, 255, 255));
			batch_ll.setBackgroundColor(Color.rgb(62, 211, 164));
			goBatchManageActAction();
			dismiss();
			break;

		case R.id.noveldetial_ll://小说详情
			// Local books are handled by the host through the callback with the dotted id; online
			// books open the detail activity.
			if(novelid.contains(".")){
				mLocalNovelDetailsClick.checkLocalNovel(novelid);
			}else{
				goNovelDeatil();
			}
			dismiss();
			break;
		}
	}
	//小说详情点击监听
	public interface LocalNovelDetailsClick {
		public void checkLocalNovel(String novelId);
	}

    /*
     * 分类管理
     */
	private void sortBookClass() {
		// BatchSortNoticeDialog works on a list, so the single book is wrapped in a one-element
		// list; the empty listener means this menu refreshes nothing after the move.
		List<Novel> booksList = new ArrayList<Novel>();
		booksList.add(book);
		BatchSortNoticeDialog batchSortNoticeDialog = new BatchSortNoticeDialog(context, R.style.Dialog,
				booksList, 0, new BatchSortNoticeDialog.UpdateBatchManagerActSortListener() {
					
					@Override
					public void updateSortAct() {
						
					}
				});
		batchSortNoticeDialog.setContentView(R.layout.dialog_alert_sort);
		batchSortNoticeDialog.show();
	}
	
    /*
     * 书籍下载
     */
	private void goDownLoadActAction() {
		getDirectory(book);
	}

	/**
	 * Shows a loading dialog, posts the novel id and app version, and handles the reply
	 * asynchronously; the method returns right after sending, before any response arrives.
	 */
	private String getDirectory(final Novel novel) {
		message = null;
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		// Cancelling the loading dialog, e.g. with back, aborts the pending request through the
		// shared static handler.
		loadingAnimDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
				}
			}
		});
		
		HttpUtils http = new HttpUtils();
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("novelId",novel.getNovelId());
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil
				.checkAppVersionName(context)));
		
		httpHandler = http.send(HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL),
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// A reply carrying a "code" key is an error and goes to CodeUtils; any
							// other reply opens DownLoad_Act with the book's metadata.
							if (jsonObject.has("code")) {// 有这个key就说明有异常
								CodeUtils.bookStoreCode(context, jsonObject.getString("code"), jsonObject.getString("message"),false);
							}else{
								Intent mintent = new Intent(context, DownLoad_Act.class);
								mintent.putExtra("novelId", String.valueOf(novel.getNovelId()));
								// Both listselectpos and chapterCounts receive the chapter count,
								// e.g. 120 for a 120-chapter book.
								mintent.putExtra("listselectpos", novel.getNovelChapterCount());
								mintent.putExtra("bookName", novel.getNovelName());
								mintent.putExtra("chapterCounts", novel.getNovelChapterCount());
								mintent.putExtra("cover", novel.getCover());
								mintent.putExtra("authorname",novel.getAuthorName());
								mintent.putExtra("novelintro", novel.getNovelIntro());
								context.startActivity(mintent);
							}
							closeDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Also reached after a parse exception, so the loading dialog closes in
						// every success case; on the normal path the earlier call already nulled
						// the field, making this one do nothing.
						closeDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Any network failure just closes the loading dialog without a message.
						closeDialog();
					}
				});
		return message;
	}

	/**
	 * Static, so they are shared by every instance; a newer download request replaces both, and
	 * closeDialog clears only the latest dialog.
	 */
	public static HttpHandler httpHandler;
	public static LoadingAnimDialog loadingAnimDialog;

	/**
	 * Nulling the field after dismissing makes repeated calls no-ops.
	 */
	public static void closeDialog() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/*
	 * 批量管理
	 */
	private void goBatchManageActAction() {
		// Local books open batch management without a login check; online books need a token, and
		// on the temporary shelf the row instead adds the book to the shelf.
		if(novelid.contains(".")){
			Intent intent = new Intent(context,
					BatchManage_Act.class);
			intent.putExtra("cateName", _className);
			context.startActivity(intent);
		}else if("临时书架".equals(_className)){
			if(AppConfig.getAppConfig().getToken() != null) {
				favAction();
			}else{
				loginAction();
			}
		}else{
			if(AppConfig.getAppConfig().getToken() != null) {
				Intent intent = new Intent(context,
						BatchManage_Act.class);
				intent.putExtra("cateName", _className);
				context.startActivity(intent);
			}else{
				loginAction();
			}
		}
		
	}

    /*
     * 登录
     */
	private void loginAction() {
		// Only starts the login screen; the requested action is not retried afterwards.
		Intent intent = new Intent(context, UserLogin_Act.class);
		context.startActivity(intent);
	}

	/*
     * 临时书架添加到书架
     */
	private void favAction() {
		// Lets the user move a temporary-shelf book onto the bookshelf, reusing the
		// category-selection layout.
		FavNoticeDialog favNoticeDialog = new FavNoticeDialog(context, R.style.Dialog, book.getNovelId());
		favNoticeDialog.setContentView(R.layout.dialog_alert_sort);
		favNoticeDialog.show();
	}

	private void showWarnDialog() {
		// MyWarnDialog gets everything needed to delete and refresh: adapters, tag, name, id,
		// category and the local flag.
		myWarnDialog = new MyWarnDialog(context, R.style.Dialog,
				myBookshelf_ListView_Adapter, myBookshelf_GridViewAdapter, tag,
				book.getNovelName(), myBookSort_ListView_Adapter,novelid,_className,isLocalNovel);

		myWarnDialog.setContentView(R.layout.dialog_alert_delete_warn);
		myWarnDialog.show();
	}

	/*
	 * 更新自动下载表中是否自动更新字段
	 */
	private void deelTheSql(){
		// Toggles the hand-update flag: "1" becomes "0", and anything else, including null,
		// becomes "1".
		String isUserHandUpdate = book.getIsHandUpdate();
		if("1".equals(isUserHandUpdate)){//如果原来为1，而现在把它改为0
			isUserHandUpdate = "0";
		}else{
			isUserHandUpdate = "1";
		}
		//更新新分类中
		List<Novel> tempList = sortNovelMap.get(_className);
		for (int i = 0; i < tempList.size(); i++) {
			if(book.getNovelId() == tempList.get(i).getNovelId()){
				book.setIsHandUpdate(isUserHandUpdate);
				break;
			}
		}
		
		//更新数据
		if("临时书架".equals(book.getClassName())){
			tempBookShelfManager = new TempBookShelfManager(context);
			tempBookShelfManager.updateIsUserHandUpdate(isUserHandUpdate, String.valueOf(book.getNovelId()));
		}else{
			bookInfoManager = new BookInfoManager(context);
			bookInfoManager.updateIsUserHandUpdate(isUserHandUpdate, String.valueOf(book.getNovelId()));
		}
		myBookSort_ListView_Adapter.setDate2(sortNovelMap, cateLists);
		
		myBookSort_ListView_Adapter.notifyDataSetChanged();	
	}
}
