/*
 * Confirms and carries out deletion of the novels selected in the shared
 * AppContext.checkbox_select list, from the bookshelf or from reading history. The first selected
 * novel's id decides the path for the whole batch. An id containing "." is a local file: its
 * native-file rows (and history rows, for history) are removed and a local refresh is broadcast.
 * For online novels in history, only the local history rows are removed. Otherwise the favourites
 * are deleted on the server by POST, and only ids the server reports as status "200" are removed
 * from BookInfoManager. Each completed path broadcasts refresh actions, clears the selection and
 * calls updateAct.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.NativeFileInfoManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除整本小说的警告框, 包括收藏/历史的删除
 * 
 *@ClassName BatchDeleteWarmDialog
 */
public class BatchDeleteWarmDialog extends Dialog implements View.OnClickListener {

	private Context context;
	/**
	 * Not used to choose what to delete; it is only handed back to updateAct on the history and
	 * server paths.
	 */
	private List<Novel> _imgLists;
	private Button cancle_bt;
	private Button ok_bt;
	/**
	 * Broadcast action for a shelf refresh; its "isFreshLocal" extra is true after a local-file
	 * delete and false after a server delete or history delete.
	 */
	public static final String BatchDeleteBookBroadAction = "BatchDeleteBookBroadReciverAction";
	// 更新页面回调
	private UpdateBatchManagerActListener batchManagerActListener;
	/**
	 * 是否是阅读记录
	 */
	private boolean isReadHistory;
	/**
	 * 通知历史数据更新
	 */
	public static final String NoticeBoookShelfToRefreshHistoryAction = "NoticeBoookShelfToRefreshHistory";
	/**
	 * A second history-refresh action, sent with no extras right after
	 * NoticeBoookShelfToRefreshHistoryAction.
	 */
	public static final String NoticBookShelfToRefrashHistory = "NoticeBoookShelfToRefreshHistoryBook";

	private ReadHistoryManager mReadHistoryManager;
	
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Holds the running delete request, so a new request can cancel the old one.
	 */
	private HttpHandler<String> httpHandler;
	private BookInfoManager bookInfoManager;
	private View night_block_view;

	public BatchDeleteWarmDialog(Context context) {
		super(context);
		this.context = context;
	}

	public BatchDeleteWarmDialog(Context context, int theme,List<Novel> _imgLists,UpdateBatchManagerActListener batchManagerActListener) {
		super(context, theme);
		this.context = context;
		this.batchManagerActListener = batchManagerActListener;
		this._imgLists = _imgLists;
	}
	
	public BatchDeleteWarmDialog(Context context, int theme,List<Novel> _imgLists,boolean isReadHistory, UpdateBatchManagerActListener batchManagerActListener) {
		super(context, theme);
		this.context = context;
		this.batchManagerActListener = batchManagerActListener;
		this._imgLists = _imgLists;
		this.isReadHistory = isReadHistory;
	}
	
	public BatchDeleteWarmDialog(Context context, int theme,int num) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		cancle_bt.setOnClickListener(this);
		ok_bt.setOnClickListener(this);
		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_bt:
			dismiss();
			break;
		case R.id.ok_bt:
			// An empty selection shows an error toast and keeps the dialog open.
			if (AppContext.checkbox_select.size() == 0) {
				T.show(context,"异常!无法删除", Toast.LENGTH_SHORT);
				return;
			}
			// 判断是否是本地书籍
			if (AppContext.checkbox_select.get(0).getNovelId()
					.contains(".")) {
				// 如果是阅读记录，则全部删除
				if (isReadHistory) {
					deleteReadHistoryBook(AppContext.checkbox_select);
					// 同时刷新本地阅读记录
					Intent broadIntent = new Intent(
							NoticeBoookShelfToRefreshHistoryAction);
					broadIntent.putExtra("isFreshLocal", false);
					context.sendBroadcast(broadIntent);

					Intent broadIntents = new Intent(NoticBookShelfToRefrashHistory);
					context.sendBroadcast(broadIntents);

				}
				// Local files are always removed from the native-file table, whether or not this
				// is the history view.
				NativeFileInfoManager nativeFileInfoManager = new NativeFileInfoManager(
						context);
				nativeFileInfoManager
						.deleteByBatchByObj(AppContext.checkbox_select);

				Intent broadIntent = new Intent(BatchDeleteBookBroadAction);
				broadIntent.putExtra("isFreshLocal", true);
				context.sendBroadcast(broadIntent);
				// The listener gets the shared selection list itself, which is cleared on the next
				// line, so it must copy anything it keeps.
				batchManagerActListener.updateAct(AppContext.checkbox_select);
				AppContext.checkbox_select.clear();
				T.show(context, "删除成功!",Toast.LENGTH_SHORT);
				closeDialog();
				dismiss();
				return;
			}
			// Online novels in history lose only their local history rows; no server call is made
			// and favourites stay as they are.
			if (isReadHistory) {
				deleteReadHistoryBook(AppContext.checkbox_select);
				// 同时刷新本地阅读记录
				Intent broadIntent = new Intent(
						NoticeBoookShelfToRefreshHistoryAction);
				broadIntent.putExtra("isFreshLocal", false);
				context.sendBroadcast(broadIntent);

				Intent broadIntents = new Intent(NoticBookShelfToRefrashHistory);
				context.sendBroadcast(broadIntents);
				
				AppContext.checkbox_select.clear();
				batchManagerActListener.updateAct(_imgLists);
				closeDialog();
				dismiss();
				return;
			}

			AppConfig appConfig = AppConfig.getAppConfig();
			String token = appConfig.getToken();
			// Server deletion needs a login token; without one a toast tells the user to log in
			// and nothing is deleted.
			if (token != null) {
				int network = NetworkUtil.getNetworkType(context);
				// A network type of 0 is treated as no connection, and the dialog stays open.
				if (network == 0) {
					T.show(context,context.getResources().getString(
									R.string.network_error), Toast.LENGTH_SHORT);
					return;
				}
				deleteFavNovel();
			} else {
				T.show(context,
						context.getResources().getString(
								R.string.bookshelf_no_login_operate_delete), Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 批量删除收藏
	 */
	public void deleteFavNovel() {
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,
				"正在删除");
		loadingAnimDialog.show();

		// Cancels any earlier request still in flight, so only one delete runs at a time.
		if (httpHandler != null) {
			httpHandler.cancel(true);
		}
		final AppConfig appConfig = AppConfig.getAppConfig();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", appConfig.getToken());

		StringBuilder sb = new StringBuilder();
		// Builds a comma-joined id list with a trailing comma, e.g. ids 12 and 34 give "12,34,".
		for (Novel n : AppContext.checkbox_select) {
			sb.append(n.getNovelId() + ",");
		}
		sb.substring(0, sb.lastIndexOf(","));
		// 去掉末尾的逗号
		sb.deleteCharAt(sb.length() - 1);
		String deleteNovelId = sb.toString();
		
		params.addQueryStringParameter("novelId", deleteNovelId);
		// token and novelId go in the query string while versionCode goes in the POST body.
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(context)));

		httpHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.DELETEFAV_NOVEL_PROTOCOL),
				params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								// 解析返回的数据
								try {
									// A success reply is expected to be a JSON array of {status,
									// novelid}; e.g.
									// [{"status":"200","novelid":"12"},{"status":"500","novelid":"34"}]
									// removes only 12 locally.
									JSONArray JsonArray = new JSONArray(response.result);
									// An empty array deletes nothing locally, sends no broadcast
									// and keeps the selection, but the dialogs below still close.
									if (JsonArray.length() > 0) {
										List<String> deleteNovels = new ArrayList<String>();
										for (int i = 0; i < JsonArray.length(); i++) {
											JSONObject jsonObject = JsonArray.getJSONObject(i);
											String status = jsonObject.getString("status");
											if ("200".equals(status)) {
												deleteNovels.add(jsonObject.getString("novelid"));
											}
										}
										deleteBook(deleteNovels);
										Intent broadIntent = new Intent( BatchDeleteBookBroadAction);
										broadIntent.putExtra("isFreshLocal",false);
										context.sendBroadcast(broadIntent);
										
										AppContext.checkbox_select.clear();
										batchManagerActListener.updateAct(_imgLists);
										
									}
								} catch (JSONException e) {
									e.printStackTrace();
									try {
										// A reply that is not an array is read as an object; code
										// "1004" opens the login screen, and any code shows the
										// server's message.
										JSONObject jsonObject = new JSONObject(response.result);
										if (jsonObject.has("code")) {
											if ("1004".equals(jsonObject.getString("code"))) {
												goLoginAction();
											}
											T.show(context,jsonObject.getString("message"), Toast.LENGTH_SHORT);
										}
									} catch (JSONException e1) {
										e1.printStackTrace();
									}

								}
								// Both the loading dialog and this dialog close after any parsed
								// or unparsed success reply.
								closeDialog();
								dismiss();
							}

							@Override
							public void onFailure(HttpException error,
									String message) {
								// On a network failure only the loading dialog closes, so the
								// confirmation stays open for another try.
								T.show(context,context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
								closeDialog();
							}
						});

	}

	private void goLoginAction() {
		Intent intent = new Intent(context, UserLogin_Act.class);
		context.startActivity(intent);
	}

	/**
	 * Setting the field to null makes repeated calls harmless.
	 */
	private void closeDialog() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	protected void deleteBook(List<String> tempList) {
		// Created on first use and reused for later deletes from this dialog.
		if (bookInfoManager == null) {
			bookInfoManager = new BookInfoManager(context);
		}
		bookInfoManager.deleteByBatch(tempList);
	}
	
	/**
	 * 删除阅读记录
	 */
	protected void deleteReadHistoryBook(List<Novel> tempList) {
		// Created on first use and reused, like bookInfoManager.
		if (mReadHistoryManager == null) {
			mReadHistoryManager = new ReadHistoryManager(context);
		}
		mReadHistoryManager.deleteReadHistory(tempList);
	}
	

	/**
	 *更新UI回调接口 
	 */
	public interface UpdateBatchManagerActListener {
		public void updateAct(List<Novel> deletedBooks);
	}
	
}
