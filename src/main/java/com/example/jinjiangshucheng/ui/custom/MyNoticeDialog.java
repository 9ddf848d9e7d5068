/*
 * Lets a logged-in user create a new bookshelf class from a typed name and sort number, then use
 * that class for books. A click on the create button checks the name locally, and createSort then
 * posts it to the server. The class id that comes back is stored through CategroyManager and
 * passed to addFavorite when type is 1, or to changeNovelClass otherwise. The typed name and sort
 * number sit in fields that the later network callbacks read, and all steps share one loading
 * dialog that they show or close. Responses carrying code "1004" dismiss this dialog, and
 * broadcasts tell other screens to refresh after books change class.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.RequestFavBookListener;
import com.example.jinjiangshucheng.adapter.MyBookshelf_GridView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_ListView_Adapter;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.bean.ResultInfo;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.request.BookFavRequest;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNoticeDialog extends Dialog implements android.view.View.OnClickListener {
	
	private Context context;
	private Button button;
	private EditText editText,username_et,pwd_et,sortnum_et;
	private AppConfig appConfig;
	/**
	 * Built only inside the changeNovelClass and addFavorite callbacks; sortTheNovel dereferences
	 * it, so it must run after changeNovelClass has assigned it.
	 */
	private BookInfoManager bookInfoManager;
	/**
	 * bookName is the key for local class updates and lookups; novelid is the id sent to the
	 * server when no books are batch-selected.
	 */
	private String bookName,novelid;
	private Button button2;
	private ProgressBar progress_pb;
	private ImageView text_line_iv;
	/**
	 * Shared by createSort, addFavorite and the callbacks; each path closes it and sets it to null
	 * so a later step can create its own.
	 */
	private LoadingAnimDialog loadingAnimDialog;
	
	public MyNoticeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyNoticeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public MyNoticeDialog(Context context, int theme, int num) {
		super(context, theme);
		this.context = context;
	}
	
	public MyNoticeDialog(Context context, int theme,
			String bookName, MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter,
			MyBookshelf_ListView_Adapter myBookshelf_ListViewAdapter, String novelid) {
		super(context, theme);
		this.context = context;
		this.bookName = bookName;
		this.novelid = novelid;
	}
	
	/**
	 * The only constructor that sets type; the other constructors leave it at 0, which sends
	 * createSort down the changeNovelClass path.
	 */
	public MyNoticeDialog(Context context, int theme,
			String bookName, String novelid, int type) {
		super(context, theme);
		this.context = context;
		this.bookName = bookName;
		this.novelid = novelid;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initControl();
		// Keeps the soft keyboard shown while the dialog is open, so the user can type the class
		// name at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	/**
	 * Each view is looked up by id and may be null if the dialog's content lacks it, which is why
	 * the buttons are null-checked before listeners are attached.
	 */
	private void initControl() {
		button = (Button) findViewById(R.id.create_sort_bt);
		button2 = (Button) findViewById(R.id.cancle_sort_bt);
		sortnum_et = (EditText) findViewById(R.id.sort_et);
		editText = (EditText) findViewById(R.id.sort_et2);
		username_et = (EditText) findViewById(R.id.username_et);
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		text_line_iv = (ImageView) findViewById(R.id.text_line_iv);
		appConfig = AppConfig.getAppConfig();
		
		if(progress_pb != null) {
			progress_pb.setVisibility(View.GONE);
		}
		
		if(button != null) {
			button.setOnClickListener(this);
		}
		
		if(button2 != null) {
			button2.setOnClickListener(this);
		}
		
	    // In night mode a covering view is made visible over the dialog.
	    if(AppContext.isNightMode()) {
			night_block_view = this.findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * content and sort are captured on each create click; the async callbacks read these fields
	 * when the response arrives, not when the request is sent.
	 */
	private String content;
	private String sort;
	private int tag = 0;
	private View night_block_view;
	/**
	 * 1 means file the current book into the new class with a favourite request; any other value
	 * means move existing books into it.
	 */
	private int type = 0;
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Cancel just dismisses. Create trims both inputs, shakes the name field when the name is
		// empty, and otherwise hands the name to checkInfo.
		switch(v.getId()) {
		case R.id.cancle_sort_bt:
			this.dismiss();
			break;
		case R.id.create_sort_bt:
			content = editText.getText().toString().trim();
			sort = sortnum_et.getText().toString().trim();
			if(content == null || "".equals(content)) {
				shakeAnim(R.id.sort_et2, R.id.sort_et2, text_line_iv);
			} else {
				checkInfo(content);
			}
			break;
		}
	}
	
	/**
	 * Checks run in order and the first failure shows its toast: allowed characters, then a login
	 * token, then length, then reserved names. createSort runs only when all of them pass.
	 */
	private void checkInfo(String content) {
		// Accepts ASCII letters, digits and the character range from Greek capital Alpha to
		// fullwidth yen, which covers CJK ideographs; the surrounding code comment names letters,
		// digits and Chinese characters.
		Pattern p = Pattern.compile("^[a-zA-Z|\\d|Α-￥]*$");// 匹配字母.数字和汉字
		Matcher m = p.matcher(content);
		if (!m.matches()) {
			T.show(context, context.getResources().getString(R.string.create_classname_error),Toast.LENGTH_SHORT);
		} else {
			if (AppConfig.getAppConfig().getToken() != null) {
				// Counts UTF-16 chars, so a 15-character Chinese name passes and a 16-character
				// one is rejected.
				if (content.length() <= 15) {
					// These three names are the built-in shelf classes; creating one of them is
					// reported as an existing name.
					if (!"本地导入".equals(content) && !"临时书架".equals(content) && !"尚未分类".equals(content)) {
						createSort();
					} else {
						T.show(context, context.getResources().getString(R.string.bookshelf_classname_exist),Toast.LENGTH_SHORT);
					}
				} else {
					T.show(context, context.getResources().getString(R.string.create_classname_too_long_error),Toast.LENGTH_SHORT);
				}
			} else {
				T.show(context, context.getResources().getString(R.string.bookshelf_no_login_operate_create_class),Toast.LENGTH_SHORT);
			}					
		}
	}
	
	/**
	 * Moves the single book named bookName into the class content on a background thread and shows
	 * the outcome on the UI thread.
	 */
	private void sortTheNovel(final String content) {
		new AsyncTask<Void, Void, ResultInfo>() {
			
			@Override
			protected ResultInfo doInBackground(Void... params) {
				// The book's old class is read before the update, so the refreshed list is built
				// for the class the book is leaving.
				String cate = bookInfoManager.queryClassName(bookName);
				int result_code = bookInfoManager.update(content, bookName);
				int sortType = AppContext.getIntPreference("shelfBookSort", 0);
				boolean isShowNativeBook = AppContext.getBPreference("isShowNativeBook");
				List<Novel> list = bookInfoManager.query(cate, sortType, isShowNativeBook);
				ResultInfo resultInfo = new ResultInfo();
				resultInfo.setResult(result_code);
				resultInfo.setList(list);
				return resultInfo;
			}
			
			@Override
			protected void onPostExecute(ResultInfo result) {
				// A result code of 0 from update counts as failure; any other value shows success
				// and broadcasts so the batch screen drops the moved book.
				if(result.getResult() == 0){
					T.show(context, context.getResources().getString(R.string.div_classname_fail),Toast.LENGTH_SHORT);
				}else {
					T.show(context, context.getResources().getString(R.string.add_classname_succ),Toast.LENGTH_SHORT);
					Intent intent = new Intent(BatchDeleteBookBroadAction);
					context.sendBroadcast(intent);
				}
			}
		}.execute();
	}

	/**
	 * 抖动动画
	 */
	private void shakeAnim(int layout,int text,ImageView imageView) {
		// One animation instance is started on the views with both ids and on the underline image;
		// callers pass the same id twice.
		Animation mShakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake_edittext);
		findViewById(layout).startAnimation(mShakeAnim);
		findViewById(text).startAnimation(mShakeAnim);
		imageView.startAnimation(mShakeAnim);
	}
	
	/**
	 * 隐藏键盘
	 */
	public void hideKeyBoard() {	
		// Also closes a loading dialog that may still be showing before the keyboard is hidden for
		// both login fields.
		if(loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
		}
       InputMethodManager imm = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);
       if(imm != null) {
           imm.hideSoftInputFromWindow(username_et.getWindowToken(), 0);
              imm.hideSoftInputFromWindow(pwd_et.getWindowToken(),0);
       }
	}
	
	/**
	 * The token is checked again here, even though checkInfo already required it.
	 */
	private void createSort() {
		if (appConfig.getToken() == null) {
			T.show(context, context.getResources().getString(R.string.login_at_first),Toast.LENGTH_SHORT);
		} else{
			loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在分类");
			// Not cancelable, so the user cannot dismiss it while the create request is running.
			loadingAnimDialog.setCancelable(false);
			loadingAnimDialog.show();
			final HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			// token, className and sort go in the query string; versionCode goes in the POST body.
			params.addQueryStringParameter("token", appConfig.getToken());
			params.addQueryStringParameter("className", content);
			params.addQueryStringParameter("sort", sort);
			params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));
			http.send(HttpRequest.HttpMethod.POST, appConfig
					.getRequestUrl(appConfig.ADDFAV_CLASSNAME_PROTOCOL),
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								// A "code" key marks an error reply. CodeUtils turns it into a
								// user-facing code, and "1004" also closes this dialog; in both
								// cases the loading dialog closes and nothing else runs.
								if(jsonObject.has("code")){
									String code = CodeUtils.bookStoreCode(context, jsonObject.getString("code"), jsonObject.getString("message"), false);
									if("1004".equals(code)){
										MyNoticeDialog.this.dismiss();
									}
									closeDialog();
									return;
								}
								// In favourite mode the loading dialog is closed and cleared here,
								// because addFavorite opens its own.
								if (type == 1) {
									loadingAnimDialog.dismiss();
									loadingAnimDialog = null;
									CategroyManager categroyManager = new CategroyManager(context);
									// insertSingle returns -1 when the class name is already
									// stored locally; the dialog then stays open with a shake and
									// a toast, so the user can rename.
									if(categroyManager.insertSingle(content, jsonObject.getString("classId"), sort, "1041350400") == -1) {
										shakeAnim(R.id.sort_et, R.id.sort_et, text_line_iv);
										T.show(context, context.getResources().getString(R.string.the_same_classname),Toast.LENGTH_SHORT);
									} else {
										addFavorite(jsonObject.getString("classId"), content);
										MyNoticeDialog.this.dismiss();
									}
								} else {
									// In move mode the loading dialog stays up; changeNovelClass
									// closes it when its own request ends.
									changeNovelClass(jsonObject.getString("classId"), sort);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A body that isn't JSON only closes the loading dialog, and the
								// create dialog stays open.
								closeDialog();
							}
						}

						@Override
						public void onFailure(
								com.lidroid.xutils.exception.HttpException error,
								String message) {
							// A network failure closes the loading dialog silently, with no toast,
							// unlike changeNovelClass.
							if(loadingAnimDialog != null) {
								loadingAnimDialog.dismiss();
								loadingAnimDialog = null;
							}
						}
					});
		}
	}
	
	/**
	 * 发送作品详情刷新界面广播
	 */
	public static final String REFRESHNOVELDETAIL_ACT = "RefreshNovelDetailActBroadcast";
	/**
	 * Action strings for the broadcasts sent after a class change; the batch-delete action is sent
	 * after every successful move or favourite.
	 */
	public static final String BatchDeleteBookBroadAction = "BatchDeleteBookBroadReciverAction";
	public static final String REFRESHBATCHMANAGER_ACT = "refreshbatchmanagerbroadcast";
	private void sendBoradcastRefresh() {
		Intent mIntent = new Intent(REFRESHNOVELDETAIL_ACT);
		context.sendBroadcast(mIntent);
	}
	
	/**
	 * Safe to call repeatedly: it does nothing once the loading dialog has been cleared.
	 */
	private void closeDialog() {
		if(loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	
	/**
	 * 联网修改作品分类
	 * @param sort 分类排序号
	 */
	public void changeNovelClass(final String paramsClassId, final String sort) {
		// Posts the new class name with the ids of the books to move, then mirrors the move in the
		// local database. It reads the content field rather than a parameter, so content must
		// still hold the name that createSort sent.
		AppConfig appConfig = AppConfig.getAppConfig();
		final HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("className", content);
		// 如果勾选了多条需要移动分类,这里需要处理
		if(AppContext.checkbox_select.size() > 0) {
			// Joins the selected ids with a trailing comma and then deletes the last char. For
			// example, ids 12 and 34 build "12,34," and end as "12,34"; the size check above
			// ensures the buffer is never empty here.
			StringBuilder sb = new StringBuilder();
			for (Novel n : AppContext.checkbox_select) {
				sb.append(n.getNovelId() + ",");
			}
			sb.deleteCharAt(sb.length() - 1);
			params.addQueryStringParameter("novelIds", sb.toString());
		} else {
			params.addQueryStringParameter("novelIds", novelid);
		}
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));
		http.send(HttpRequest.HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.CHANGE_FAV_NOVEL_CLASS_PROTOCOL),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// The same error handling as in createSort: a "code" key stops here
							// after closing the loading dialog.
							if(jsonObject.has("code")){
								String code = CodeUtils.bookStoreCode(context, jsonObject.getString("code"), jsonObject.getString("message"), false);
								if("1004".equals(code)){
									MyNoticeDialog.this.dismiss();
								}
								closeDialog();
								return;
							}
						} catch (JSONException e) {
							// An unparsable body is only logged, and execution continues below as
							// if the server had accepted the move.
							e.printStackTrace();
						}
						// The class is stored locally with the server's class id; -1 means the
						// name already exists, and the dialog stays open.
						CategroyManager categroyManager = new CategroyManager(context);
						if (categroyManager.insertSingle(content,
								paramsClassId, sort, "1041350400") == -1) {
							shakeAnim(R.id.sort_et, R.id.sort_et, text_line_iv);
							T.show(context,context
											.getResources().getString(R.string.the_same_classname),Toast.LENGTH_SHORT);
						} else {
							bookInfoManager = new BookInfoManager(context);
							// Batch mode updates each selected book by name, sends broadcasts to
							// drop them from the batch screen and refresh it, and clears the
							// shared selection so later dialogs fall back to novelid.
							if(AppContext.checkbox_select.size() > 0) {
								// The first selected book's class is read before the updates, so
								// the re-query uses the class the books are leaving.
								String cateitem = AppContext.checkbox_select.get(0).getClassName();
								for (Novel bookCate : AppContext.checkbox_select) {
									bookInfoManager.update(
											content, bookCate
													.getNovelName());
								}
								int sortType = AppContext.getIntPreference("shelfBookSort", 0);
								boolean isShowNativeBook = AppContext.getBPreference("isShowNativeBook");
								bookInfoManager.query(cateitem, sortType, isShowNativeBook);
								// 发送删除已选择批量管理中的作品
								Intent intent = new Intent(
										BatchDeleteBookBroadAction);
								context.sendBroadcast(intent);
								
								AppContext.checkbox_select.clear();
								// 分类任务完成后,刷新批量管理界面
								Intent refreshBatchIntent = new Intent(
										REFRESHBATCHMANAGER_ACT);
								context.sendBroadcast(refreshBatchIntent);
								T.show(context,context
												.getResources().getString(R.string.add_classname_succ),Toast.LENGTH_SHORT);
								
							} else {
								// With nothing selected, only the current book is moved, through
								// the async sortTheNovel.
								sortTheNovel(content);
							}
							// The dialog closes on success in both branches, while sortTheNovel
							// may still be running.
							MyNoticeDialog.this.dismiss();
							if (tag == 1) {
							}
						}
						// Runs after both the duplicate-name path and the success path, so the
						// loading dialog never outlives the response.
						if(loadingAnimDialog != null) {
							loadingAnimDialog.dismiss();
							loadingAnimDialog = null;
						}
					}

					@Override
					public void onFailure(
							com.lidroid.xutils.exception.HttpException error,
							String message) {
						// A network failure shows a toast and closes the loading dialog, and the
						// dialog stays open for a retry.
						T.show(context,context
						.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT);
						if(loadingAnimDialog != null) {
							loadingAnimDialog.dismiss();
							loadingAnimDialog = null;
						}
					}
				});
	}
	
	/**
	 * 收藏作品
	 */
	private void addFavorite(String classid, final String className) {
		// Files novelid under the new class as a favourite, then updates the local class of
		// bookName.
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在收藏");
		// Each dismissal, including the one closeDialog makes after a result arrives, cancels
		// whatever handler BookFavRequest currently holds.
		loadingAnimDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				HttpHandler<String> httpHandler = BookFavRequest.getFavHttpHandler();
				if(httpHandler != null) {
					httpHandler.cancel(true);
				}
			}
		});
		loadingAnimDialog.show();
		// The first argument is false, and the token is read fresh from AppConfig rather than from
		// the cached field.
		BookFavRequest.favBookAction(false, AppConfig.getAppConfig().getToken(),
				novelid, classid, className, context, new RequestFavBookListener() {
					@Override
					public void onFavSuccess(long favStatus, List<Novel> successBooks) {
						// favStatus -1 skips the local update and broadcasts, but the dialogs
						// still close below.
						if (favStatus != -1) {
							bookInfoManager = new BookInfoManager(context);
							bookInfoManager.update(content, bookName);
							Intent intent = new Intent(BatchDeleteBookBroadAction);
							context.sendBroadcast(intent);
							Intent sintent = new Intent(REFRESHNOVELDETAIL_ACT);
							context.sendBroadcast(sintent);
							AppContext.checkbox_select.clear();
							// 分类任务完成后,刷新批量管理界面
							Intent refreshBatchIntent = new Intent(REFRESHBATCHMANAGER_ACT);
							context.sendBroadcast(refreshBatchIntent);
							T.show(context,context.getResources().getString(R.string.add_fav_succ),Toast.LENGTH_SHORT);
						}
						// Both dialogs close whether or not the favourite took effect.
						closeDialog();
						MyNoticeDialog.this.dismiss();
					}

					@Override
					public void onFavFailure() {
						// On failure only the loading dialog closes, so the user can try again.
						T.show(context,context
								.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT);
						closeDialog();
					}

					@Override
					public void onJsonError(String errorJson) {
						// A JSON error reply may open the login screen, and the loading dialog
						// then closes.
						errorAction(errorJson);
						closeDialog();
					}
				});
	}
	
	/**
	 * Opens the login screen only for code "1004"; other codes and unparsable text are ignored
	 * apart from logging.
	 */
	protected void errorAction(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			if (json.has("code")) {
				String errorCode = json.getString("code");
				if ("1004".equals(errorCode)) {
					LoginAction();
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts the login activity with the dialog's own context.
	 */
	protected void LoginAction() {
		Intent loginLogin = new Intent(context, UserLogin_Act.class);
		context.startActivity(loginLogin);
	}
}
