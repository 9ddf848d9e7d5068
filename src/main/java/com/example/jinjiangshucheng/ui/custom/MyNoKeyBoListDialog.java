/*
 * Shows a per-book action sheet for one entry of a bookshelf list, hides the rows that do not
 * apply to that book, and sends each tapped row to a screen, a follow-up dialog or a caller
 * callback. The full constructor takes the list, the index and both shelf adapters. onCreate
 * adjusts the rows and syncs the downloaded flag with the disk, and onClick routes each handled
 * row and then dismisses the sheet. The download row first posts a directory request; its loading
 * dialog and request handle sit in static fields so the static closeDialog and the cancel listener
 * can reach them.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * Handles its own row clicks; every row in onCreate gets this as its listener, and onClick
 * switches on the view id.
 */
public class MyNoKeyBoListDialog extends Dialog implements View.OnClickListener {
	private TextView book_title_tv;
	private TextView batch_book_tv;
	private TextView download_book_tv;
	private TextView delete_book_tv;
	private RelativeLayout download_ll;
	private RelativeLayout cancle_ll;
	private RelativeLayout delete_downloadfile;
	private RelativeLayout batch_ll;
	private RelativeLayout delete_ll;
	private RelativeLayout handUpdate_ll;
	private RelativeLayout sort_class_ll;
	private RelativeLayout noveldetial_ll;
	private Animation animation;
	private Context context;
	/**
	 * Passed unchanged to MyWarnDialog; nothing in this class changes it from 0.
	 */
	private int tag = 0;
	private List<Novel> _imgLists;
	private int _position;
	private MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter;
	private MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;
	private MyWarnDialog myWarnDialog;
	@SuppressWarnings("unused")
	private TempBookShelfManager tempBookShelfManager;
	private BookInfoManager bookInfoManager;
	/**
	 * Static so the loading dialog's cancel listener can abort the request that is running; each
	 * new download request overwrites it.
	 */
	public static HttpHandler httpHandler;
	/**
	 * Static so closeDialog, which is static, can dismiss it without an instance; closeDialog
	 * nulls it, so extra calls do nothing.
	 */
	public static LoadingAnimDialog loadingAnimDialog;
	public static String message;
	private RelativeLayout local_file_detail;
	private TextView local_book_name_tv;
	private FocusedTextView local_book_author_tv;
	private TextView local_book_type_tv;
	private TextView local_book_size_tv;
	private TextView local_file_path_tv;
	private View night_block_view;
	private View directoy_block_view;
	private String localNovelId;
	@SuppressWarnings("unused")
	private Intent intent;
	private CheckListBookUpdateClick checkListBookUpdateClick;
	private LoadLocalNovelDetail mLoadLocalNovelDetail;

	/**
	 * Leaves _imgLists unset, and onCreate reads _imgLists, so only the full constructor gives a
	 * dialog that can be shown.
	 */
	public MyNoKeyBoListDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyNoKeyBoListDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public MyNoKeyBoListDialog(Context context, int theme, int i) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * position must index imgLists when the dialog is shown, because onCreate reads that entry
	 * without a bounds check; onClick and the helpers check size > _position again, since the list
	 * may change while the sheet is open.
	 */
	public MyNoKeyBoListDialog(Context context, int theme, MyBookshelf_ListView_Adapter adapter, int position, List<Novel> imgLists, MyBookshelf_GridView_Adapter adapter2,
			CheckListBookUpdateClick myCheckListBookUpdateClick, LoadLocalNovelDetail mLoadLocalNovelDetail) {
		super(context, theme);
		this.context = context;
		this._imgLists = imgLists;
		this._position = position;
		this.myBookshelf_ListView_Adapter = adapter;
		this.myBookshelf_GridViewAdapter = adapter2;
		this.checkListBookUpdateClick = myCheckListBookUpdateClick;
		this.mLoadLocalNovelDetail = mLoadLocalNovelDetail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The night overlay is only looked up and shown in night mode; in day mode the field stays
		// null.
		if (AppContext.isNightMode()) {
			night_block_view = (View) findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
		book_title_tv = (TextView) findViewById(R.id.book_title_tv);
		batch_book_tv = (TextView) findViewById(R.id.batch_book_tv);
		download_book_tv = (TextView) findViewById(R.id.download_book_tv);
		download_ll = (RelativeLayout) findViewById(R.id.download_ll);
		cancle_ll = (RelativeLayout) findViewById(R.id.cancle_ll);
		delete_downloadfile = (RelativeLayout) findViewById(R.id.delete_downloadfile);
		batch_ll = (RelativeLayout) findViewById(R.id.batch_ll);
		delete_ll = (RelativeLayout) findViewById(R.id.delete_ll);
		handUpdate_ll = (RelativeLayout) findViewById(R.id.handUpdate_ll);
		sort_class_ll = (RelativeLayout) findViewById(R.id.sort_class_ll);
		noveldetial_ll = (RelativeLayout) findViewById(R.id.noveldetial_ll);

		book_title_tv.setText(_imgLists.get(_position).getNovelName());
		delete_book_tv = (TextView) findViewById(R.id.delete_book_tv);

		// A novel id that contains a dot marks a locally imported file, which cannot be sorted,
		// downloaded, hand-updated or have its download deleted, so those rows and their divider
		// views are hidden.
		if (_imgLists.get(_position).getNovelId().contains(".")) {// 本地文件
			sort_class_ll.setVisibility(View.GONE);
			download_ll.setVisibility(View.GONE);
			handUpdate_ll.setVisibility(View.GONE);
			delete_downloadfile.setVisibility(View.GONE);
			findViewById(R.id.delete_view).setVisibility(View.GONE);
			findViewById(R.id.handUpdate_view).setVisibility(View.GONE);
			findViewById(R.id.sort_class_view).setVisibility(View.GONE);
			findViewById(R.id.delete_downloadfile_view).setVisibility(View.GONE);
			delete_book_tv.setText("删除");
		} else if ("临时书架".equals(_imgLists.get(_position).getClassName())) {// 临时书架
			batch_book_tv.setText("转移到其他分类");
			findViewById(R.id.sort_class_view).setVisibility(View.GONE);
			sort_class_ll.setVisibility(View.GONE);

		} else {
			// Only regular shelf books reach this branch; temporary-shelf books and local files
			// skip the disk check.
			String path = FileUtil.getInstance().get_novel_down_path();// 小说下载地址
			path = path + "/" + _imgLists.get(_position).getNovelId();
			File file = new File(path);
			bookInfoManager = new BookInfoManager(context);
			// A book counts as downloaded only if its folder under the download path exists and
			// WAFileUtil also finds it; the result is written to the database as "1" or "0" each
			// time the sheet opens, so the stored flag follows the disk.
			if (file.exists() && WAFileUtil.wafIsExistFile(path)) {
				download_book_tv.setText("更新下载");
				bookInfoManager.updateIsDownload("1", String.valueOf(_imgLists.get(_position).getNovelId()));
			} else {
				bookInfoManager.updateIsDownload("0", String.valueOf(_imgLists.get(_position).getNovelId()));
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

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_ll:
			this.dismiss();
			break;
		case R.id.batch_ll:
			if (_imgLists.size() > _position) {
				// loginAction only starts the login screen and returns, so the batch step below
				// runs only when no login is needed.
				if (AppConfig.getAppConfig().getToken() == null && !_imgLists.get(_position).getNovelId().contains(".")) {
					loginAction();
				} else {
					goBatchManageActAction();
				}
			}
			this.dismiss();
			break;
		case R.id.delete_ll:
			if (_imgLists.size() > _position) {
				// Unlike the batch row, the warning dialog is shown whether or not the login
				// screen was started.
				if (AppConfig.getAppConfig().getToken() == null && !_imgLists.get(_position).getNovelId().contains(".")) {// 登录
					loginAction();
				}
				showWarnDialog();
			}
			this.dismiss();
			break;
		case R.id.download_ll:
			// No bounds check here because goDownLoadActAction does its own.
			goDownLoadActAction();
			this.dismiss();
			break;
		case R.id.delete_downloadfile:
			if (_imgLists.size() > _position) {
				// Removes the downloaded copy through FileUtil; the list entry itself stays on the
				// shelf.
				FileUtil.deleteDownLoadNovel(String.valueOf(_imgLists.get(_position).getNovelId()));
			}
			this.dismiss();
			break;
		case R.id.handUpdate_ll:
			checkUpdate();
			this.dismiss();
			break;
		case R.id.sort_class_ll:
			if (_imgLists.size() > _position) {
				// Sorting into classes needs a token for every book, including local files.
				if (AppConfig.getAppConfig().getToken() == null) {
					loginAction();
				} else {
					sortBookClass();
				}
			}
			this.dismiss();
			break;
		case R.id.noveldetial_ll:
			if (_imgLists.size() > _position) {
				// Local files get their details from the caller's LoadLocalNovelDetail callback,
				// which receives the id; online books open the detail screen.
				if (_imgLists.get(_position).getNovelId().contains(".")) {
					mLoadLocalNovelDetail.loadNovelDetail(_imgLists.get(_position).getNovelId());
				} else {
					goNovelDeatil();
				}
			}
			this.dismiss();
			break;

		default:
			break;
		}

	}

	private void goNovelDeatil() {
		if (_imgLists.size() > _position) {
			// The extras mark the request as coming from the bookshelf, not from search.
			Intent intent = new Intent(context, Novel_Detail_Act.class);
			intent.putExtra("isSearchAct", false);
			intent.putExtra("novelId", _imgLists.get(_position).getNovelId()); // NovelId
			intent.putExtra("frombookstore", true);
			intent.putExtra("source", "BookShelf_Fragment");
			context.startActivity(intent);
		}
	}

	private void sortBookClass() {
		// The update callback is empty, so nothing is refreshed here after a sort.
		BatchSortNoticeDialog batchSortNoticeDialog = new BatchSortNoticeDialog(context, R.style.Dialog, _imgLists, _position, new BatchSortNoticeDialog.UpdateBatchManagerActSortListener() {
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
	 * Starts an asynchronous POST and returns at once, before any response arrives; message is
	 * reset to null first, and the value returned is whatever message holds at return time, which
	 * goDownLoadActAction ignores.
	 */
	private String getDirectory(Novel novel) {
		message = null;
		// The loading dialog is created before the request so that cancelling it, for example with
		// the back key, can cancel httpHandler.
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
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
		// The server gets the novel id and the app version from NetworkUtil.checkAppVersionName.
		params.addBodyParameter("novelId", novel.getNovelId());
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersionName(context)));

		httpHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// A response that carries a "code" key is treated as an error; its message
					// goes to CodeUtils, passed as both message arguments, and the download screen
					// is not opened.
					if (jsonObject.has("code")) {
						CodeUtils.bookStoreCode(context, jsonObject.getString("message"), jsonObject.getString("message"), false);
					} else {
                        Intent intent = new Intent(context, DownLoad_Act.class);
                        intent.putExtra("novelId", String.valueOf(novel.getNovelId()));
                        // listselectpos and chapterCounts both get the chapter count.
                        intent.putExtra("listselectpos", novel.getNovelChapterCount());
                        intent.putExtra("bookName", novel.getNovelName());
                        intent.putExtra("chapterCounts", novel.getNovelChapterCount());
                        intent.putExtra("cover", novel.getCover());
                        intent.putExtra("authorname", novel.getAuthorName());
                        intent.putExtra("novelintro", novel.getNovelIntro());
                        context.startActivity(intent);
					}
					closeDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The second call covers a JSON parse failure, which skips the call inside the
				// try; after a normal run the field is already null, so this call does nothing.
				closeDialog();

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a failed request the loading dialog is only closed; no error is shown from
				// here.
				closeDialog();

			}
		});
		return message;

	}

	/**
	 * Null check and reset let the success path, the failure path and outside code call this in
	 * any order without dismissing twice.
	 */
	public static void closeDialog() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	private void checkUpdate() {
		// Does nothing if the caller passed no update callback.
		if (checkListBookUpdateClick != null) {
			if (_imgLists.size() > _position)
				checkListBookUpdateClick.checkUpdate(_imgLists.get(_position));

		}
	}

	private void goBatchManageActAction() {
		if (_imgLists.size() > _position) {
			// Books in the local-import class open batch management without a token check; this
			// branch is reached for books of any class, local or online.
			if ("本地导入".equals(_imgLists.get(_position).getClassName())) {
				Intent intent = new Intent(context, BatchManage_Act.class);
				context.startActivity(intent);
			} else if ("临时书架".equals(_imgLists.get(_position).getClassName())) {
				// For the temporary shelf this row moves the book to another class, matching the
				// label set in onCreate, and needs a token like the other online cases.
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

	}

	private void favAction() {
		// FavNoticeDialog gets only the novel id; the caller sets the shared sort layout before
		// show().
		FavNoticeDialog favNoticeDialog = new FavNoticeDialog(context, R.style.Dialog, _imgLists.get(_position).getNovelId());
		favNoticeDialog.setContentView(R.layout.dialog_alert_sort);
		favNoticeDialog.show();
	}

	private void showWarnDialog() {
		// The warning dialog receives the list, index and both adapters so it can carry out the
		// delete and refresh the shelf views itself.
		myWarnDialog = new MyWarnDialog(context, R.style.Dialog, _position, _imgLists, myBookshelf_ListView_Adapter, myBookshelf_GridViewAdapter, tag);
		myWarnDialog.setContentView(R.layout.dialog_alert_delete_warn);
		myWarnDialog.show();
	}

	@SuppressWarnings("unused")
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
			tempBookShelfManager.updateIsUserHandUpdate(isUserHandUpdate, String.valueOf(_imgLists.get(_position).getNovelId()));
		} else {
			bookInfoManager = new BookInfoManager(context);
			bookInfoManager.updateIsUserHandUpdate(isUserHandUpdate, String.valueOf(tempNovel.getNovelId()));
		}
		// refresh
		myBookshelf_ListView_Adapter.setDate(_imgLists);
		myBookshelf_ListView_Adapter.notifyDataSetChanged();
	}

	private void loginAction() {
		// 去登录
		Intent intent = new Intent(context, UserLogin_Act.class);
		// Only starts the login screen and returns; callers do not wait for the login result.
		context.startActivity(intent);
	}

	/**
	 * Implemented by the shelf owner to run a manual update check for the chosen novel; called
	 * only for online books, since the row is hidden for local files.
	 */
	public interface CheckListBookUpdateClick {
		public void checkUpdate(Novel novel);
	}

	/**
	 * Implemented by the shelf owner to show details for a locally imported file, given its id.
	 */
	public interface LoadLocalNovelDetail {
		public void loadNovelDetail(String novelId);
	}

}
