/*
 * An action menu for one bookshelf book, picked by _position in the shared _imgLists list.
 * onCreate reads rows from the layout the caller set and hides or relabels them by the kind of
 * book. A novelId containing "." marks a locally imported file, and the temporary shelf class
 * marks unsaved books. onCreate also refreshes the stored download flag. onClick sends each row to
 * login, batch management, deletion, download, update check, detail or sorting, then dismisses the
 * menu. The download path tracks its request and loading dialog in static fields shared by all
 * instances.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.MyBookshelf_GridView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_ListView_Adapter;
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
import com.example.jinjiangshucheng.utils.T;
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
import java.util.List;

import org.json.JSONObject;

public class MyNoKeyBoDialog extends Dialog implements View.OnClickListener {
	/**
	 * Index into _imgLists. Most handlers check that it is below the list size before use, but
	 * onCreate, deelTheSql and goBatchManageActAction index the list directly.
	 */
	private int _position;
	/**
	 * Passed unchanged to MyWarnDialog; nothing in this class changes it from 0.
	 */
	private int tag = 0;
	private MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;
	private List<Novel> _imgLists;
	private MyWarnDialog myWarnDialog;
	private MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter;
	private RelativeLayout download_ll;
	private RelativeLayout delete_downloadfile;
	private RelativeLayout cancle_ll;
	private RelativeLayout handUpdate_ll;
	private RelativeLayout batch_ll;
	private RelativeLayout delete_ll;
	private RelativeLayout noveldetial_ll;
	private RelativeLayout sort_class_ll;
	private Intent intent;
	private BookInfoManager bookInfoManager;
	private TempBookShelfManager tempBookShelfManager;
	private TextView book_title_tv;
	private CheckTileBookUpdateClick bookUpdateClick;
	private TextView batch_book_tv;
	private TextView download_book_tv;
	private TextView delete_book_tv;
	private String bookName;
	private Context context;
	private View night_block_view;
	private LoadLocalNovelDetail mLoadLocalNovelDetail;
	/**
	 * Static, so only the most recent directory request from any instance can be reached and
	 * cancelled through it.
	 */
	public static HttpHandler httpHandler ;

	public MyNoKeyBoDialog(Context context) {
		super(context);
		 this.context = context;
	}

    public MyNoKeyBoDialog(Context context, int theme) {
        super(context, theme);
		this.context = context;
    }

	public MyNoKeyBoDialog(Context context, int theme,int num) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * This is the only constructor that sets the list, position, adapters and callbacks. onCreate
	 * reads _imgLists at once, so the menu must be built with this constructor before it is shown.
	 */
	public MyNoKeyBoDialog(Context context, int theme, MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter, int _position, List<Novel> _imgLists, MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter, CheckTileBookUpdateClick bookUpdateClick, LoadLocalNovelDetail mLoadLocalNovelDetail) {
		super(context, theme);
		this.context = context;
		this._imgLists = _imgLists;
		this._position = _position;
		this.myBookshelf_GridViewAdapter = myBookshelf_GridViewAdapter;
		this.myBookshelf_ListView_Adapter = myBookshelf_ListView_Adapter;
		this.mLoadLocalNovelDetail=mLoadLocalNovelDetail;
		this.bookUpdateClick = bookUpdateClick;
	}

	/**
	 * Runs on the first show. This class never sets a layout itself, so the caller must call
	 * setContentView with the menu layout before show() for these lookups to find their rows.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppContext.isNightMode()){
					night_block_view=findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
				}
		book_title_tv=(TextView)findViewById(R.id.book_title_tv);
		batch_book_tv=(TextView)findViewById(R.id.batch_book_tv);
		download_book_tv=(TextView)findViewById(R.id.download_book_tv);
		handUpdate_ll = (RelativeLayout) findViewById(R.id.handUpdate_ll);
		download_ll = (RelativeLayout) findViewById(R.id.download_ll);
		delete_downloadfile= (RelativeLayout) findViewById(R.id.delete_downloadfile);
		cancle_ll = (RelativeLayout) findViewById(R.id.cancle_ll);
		batch_ll = (RelativeLayout) findViewById(R.id.batch_ll);
		delete_ll = (RelativeLayout) findViewById(R.id.delete_ll);
		noveldetial_ll=(RelativeLayout)findViewById(R.id.noveldetial_ll);
		sort_class_ll=(RelativeLayout)findViewById(R.id.sort_class_ll);
		delete_book_tv=(TextView)findViewById(R.id.delete_book_tv);
		bookName=_imgLists.get(_position).getNovelName();
		book_title_tv.setText(bookName);
		// Locally imported books lose the download, hand-update, delete-downloaded-file and sort
		// rows along with their dividers, and the delete row is relabelled.
		if (_imgLists.get(_position).getNovelId().contains(".")){
			download_ll.setVisibility(View.GONE);
			handUpdate_ll.setVisibility(View.GONE);
			delete_downloadfile.setVisibility(View.GONE);
			findViewById(R.id.delete_view).setVisibility(View.GONE);
			findViewById(R.id.handUpdate_view).setVisibility(View.GONE);
			findViewById(R.id.sort_class_view).setVisibility(View.GONE);
			findViewById(R.id.delete_downloadfile_view).setVisibility(View.GONE);
			sort_class_ll.setVisibility(View.GONE);
			delete_book_tv.setText("删除");
		}else {
			// Books in the temporary shelf class get the batch row relabelled to "move to another
			// class" and lose the sort row.
			if ("临时书架".equals(_imgLists.get(_position).getClassName())) {
				batch_book_tv.setText("转移到其他分类");
				findViewById(R.id.sort_class_view).setVisibility(View.GONE);
				sort_class_ll.setVisibility(View.GONE);
			} else {
				// A book counts as downloaded only when its folder under the download path exists
				// and WAFileUtil also reports it. The 1 or 0 result is written to the database
				// every time the menu opens.
				String path = FileUtil.getInstance().get_novel_down_path();
				path += "/" + _imgLists.get(_position).getNovelId();
				File file = new File(path);
				bookInfoManager = new BookInfoManager(context);
				if (file.exists() && WAFileUtil.wafIsExistFile(path)) {
					download_book_tv.setText("更新下载");
					bookInfoManager.updateIsDownload("1", String.valueOf(_imgLists.get(_position).getNovelId()));
					} else {
					bookInfoManager.updateIsDownload("0", String.valueOf(_imgLists.get(_position).getNovelId()));
				}
			}
			}
		cancle_ll.setOnClickListener(this);
		download_ll.setOnClickListener(this);
		batch_ll.setOnClickListener(this);
		delete_ll.setOnClickListener(this);
		delete_downloadfile.setOnClickListener(this);
		handUpdate_ll.setOnClickListener(this);
		sort_class_ll.setOnClickListener(this);
		noveldetial_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch dismisses the menu after acting, so any activity or dialog it starts
		// outlives this menu.
		switch (v.getId()) {
			case R.id.batch_ll:
				if (_imgLists.size() > _position) {
					// Login is required only for online books when no token is held; local files
					// go straight to batch management.
					if (AppConfig.getAppConfig().getToken() == null&& !_imgLists.get(_position).getNovelId().contains(".")) {
						loginAction();
					} else {
						goBatchManageActAction();
					}
				}
				dismiss();
				break;
			case R.id.cancle_ll:
				dismiss();
				break;
			case R.id.delete_downloadfile:
				if (_imgLists.size() > _position) {
					// This branch removes only the downloaded files; the list and the adapters are
					// left unchanged.
					FileUtil.deleteDownLoadNovel(String.valueOf(_imgLists.get(_position).getNovelId()));
					T.show(context, "已删除下载文件", Toast.LENGTH_SHORT);
				}
				dismiss();
				break;
			case R.id.delete_ll:
				if (_imgLists.size() > _position) {
					// There is no else here: without a token on an online book, the login screen
					// is launched and the delete warning is still shown.
					if (AppConfig.getAppConfig().getToken() == null&& !_imgLists.get(_position).getNovelId().contains(".")) {
						loginAction();
					}
					showWarnDialog();
				}
				dismiss();
				break;
			case R.id.download_ll:
				// No size check is done here because goDownLoadActAction performs it.
				goDownLoadActAction();
				dismiss();
				break;
			case R.id.handUpdate_ll:
				checkUpdate();
				dismiss();
				break;
			case R.id.noveldetial_ll:
				if (_imgLists.size() > _position) {
					// Local files are handed to the owner's LoadLocalNovelDetail callback; online
					// books open the detail screen.
					if (_imgLists.get(_position).getNovelId().contains(".")){
						mLoadLocalNovelDetail.loadNovelDetail(_imgLists.get(_position).getNovelId());
					}else {
						goNovelDeatil();
					}
				}
				dismiss();
				break;
			case R.id.sort_class_ll:
				if (_imgLists.size() > _position) {
					// Only the token is checked, with no local-file exception, which matters
					// little since the row is hidden for local files.
					if (AppConfig.getAppConfig().getToken() == null) {
						loginAction();
					} else {
						sortBookClass();
					}
				}
				dismiss();
				break;
			}
	}

	private void goNovelDeatil() {
		if (_imgLists.size()>_position) {
			Intent intent = new Intent(context, Novel_Detail_Act.class);
			intent.putExtra("isSearchAct",false);
			// These extras tell the detail screen it was opened from the bookshelf rather than
			// from search.
			intent.putExtra("novelId", _imgLists.get(_position).getNovelId());
			intent.putExtra("frombookstore",true);
			intent.putExtra("source", "BookShelf_Fragment");
			context.startActivity(intent);
		}else T.show(context,"小说ID丢失", Toast.LENGTH_SHORT);
	}

	private void sortBookClass() {
		// The sort dialog's update callback is empty, so this menu refreshes nothing after a sort.
		BatchSortNoticeDialog batchSortNoticeDialog=new BatchSortNoticeDialog(context,R.style.Dialog,_imgLists, _position, new BatchSortNoticeDialog.UpdateBatchManagerActSortListener() {
			@Override
			public void updateSortAct() {

			}
		});
		batchSortNoticeDialog.setContentView(R.layout.dialog_alert_sort);
		batchSortNoticeDialog.show();
	}

	private void goDownLoadActAction() {
		if (_imgLists.size() > _position) {
			getDirectory(_imgLists.get(_position));
		}
	}

	/**
	 * Asks the server for the book's directory before opening the download screen, and shows a
	 * loading dialog while waiting.
	 */
	private String getDirectory(final Novel novel) {
		message = null;
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		// Set after show(), so it replaces the listener that LoadingAnimDialog.show() installs.
		// Cancelling now only aborts the tracked request, and Dialog.cancel still dismisses the
		// dialog.
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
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
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersionName(context)));
		// 发送请求
		httpHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// A reply with a "code" key is handed to CodeUtils together with its message;
					// any other reply opens the download screen with the book's data.
					if (jsonObject.has("code")) {
						CodeUtils.bookStoreCode(context, jsonObject.getString("code"), jsonObject.getString("message"), false);
					} else {
						Intent intent = new Intent(context, DownLoad_Act.class);
						intent.putExtra("novelId", String.valueOf(novel.getNovelId()));
						// listselectpos and chapterCounts both carry the chapter count.
						intent.putExtra("listselectpos",novel.getNovelChapterCount());
						intent.putExtra("bookName", novel.getNovelName());
						intent.putExtra("chapterCounts", novel.getNovelChapterCount());
						intent.putExtra("cover", novel.getCover());
						intent.putExtra("authorname", novel.getAuthorName());
						intent.putExtra("novelintro", novel.getNovelIntro());
						context.startActivity(intent);
					}
					// closeDialog also runs after the try block, so the dialog still closes if
					// parsing throws. On success the second call does nothing because the first
					// one nulls the field.
					closeDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				closeDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On network failure the loading dialog closes without any message to the user.
				closeDialog();
			}
		});
		return message;
	}

	public interface LoadLocalNovelDetail{
		void loadNovelDetail(String novelId);
	}

	/**
	 * Static and shared across instances; closeDialog dismisses it and clears the field.
	 */
	public static LoadingAnimDialog loadingAnimDialog;

	/**
	 * A second call does nothing, because the first one sets the field to null.
	 */
	public static void closeDialog() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * Static slot that getDirectory resets to null and then returns.
	 */
	public static String message;

	private void checkUpdate() {
		// Does nothing when no callback was given or when _position is out of range.
		if (bookUpdateClick != null) {
			if (_imgLists.size() > _position) {
				bookUpdateClick.checkUpdate(_imgLists.get(_position));
			}
		}
	}

	/**
	 * Toggles the hand-update flag. "1" becomes "0", and any other value, null included, becomes
	 * "1". The new value is written to the temporary-shelf table or the book info table depending
	 * on the class, and then the grid adapter is refreshed.
	 */
	private void deelTheSql() {
		Novel tempNovel = _imgLists.get(_position);
		String isUserHandUpdate = tempNovel.getIsHandUpdate();
		if ("1".equals(isUserHandUpdate)) {
			isUserHandUpdate = "0";
		} else {
			isUserHandUpdate = "1";
		}
		_imgLists.get(_position).setIsHandUpdate(isUserHandUpdate);
		if ("临时书架".equals(_imgLists.get(_position).getClassName())) {
			tempBookShelfManager = new TempBookShelfManager(context);
			tempBookShelfManager.updateIsUserHandUpdate(isUserHandUpdate,
					String.valueOf(_imgLists.get(_position).getNovelId()));
		} else {
			bookInfoManager = new BookInfoManager(context);
			bookInfoManager.updateIsUserHandUpdate(isUserHandUpdate, String.valueOf(tempNovel.getNovelId()));
		}
		// Only the grid adapter is refreshed, so it must have been passed in.
		myBookshelf_GridViewAdapter.setDate(_imgLists);
		myBookshelf_GridViewAdapter.notifyDataSetChanged();
	}



	private void goBatchManageActAction() {
		// The local-import class opens batch management without a token. Temporary-shelf books
		// open the favourite dialog when a token is held, and every other class opens batch
		// management when a token is held. Without a token, both of those go to login.
		if ("本地导入".equals(_imgLists.get(_position).getClassName())) {
			Intent intent = new Intent(context, BatchManage_Act.class);
			context.startActivity(intent);
		} else if ("临时书架".equals(_imgLists.get(_position).getClassName())) {
			if (AppConfig.getAppConfig().getToken() != null) {
				favAction();
			} else {
				loginAction();
			}
		} else {
			if (AppConfig.getAppConfig().getToken() != null) {
				Intent intent = new Intent(context, BatchManage_Act.class);
				context.startActivity(intent);
			} else {
				loginAction();
			}
		}
	}

	private void showWarnDialog() {
		myWarnDialog = new MyWarnDialog(context, R.style.Dialog, _position, _imgLists, myBookshelf_ListView_Adapter,
				myBookshelf_GridViewAdapter,tag);
		myWarnDialog.setContentView(R.layout.dialog_alert_delete_warn);
		myWarnDialog.show();
	}

	private void favAction() {
		// Reuses the sort alert layout for the favourite notice.
		FavNoticeDialog yesnoDialog = new FavNoticeDialog(context, R.style.Dialog, _imgLists.get(_position).getNovelId());
		yesnoDialog.setContentView(R.layout.dialog_alert_sort);
		yesnoDialog.show();
	}

	private void loginAction() {
		Intent intent = new Intent(context, UserLogin_Act.class);
		context.startActivity(intent);
	}

	/**
	 * Callback the owner supplies to run the update check for the chosen book.
	 */
	public interface CheckTileBookUpdateClick {
		void checkUpdate(Novel mNovel);
	}
}
