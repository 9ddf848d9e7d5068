/*
 * Confirms and carries out deletion of a user-defined bookshelf category, the one named by
 * deleteClassName. Pressing OK checks the network and the login token, then deleteFavClass posts
 * the deletion to the server. Only when the server answers with status success does updateData run
 * on a background AsyncTask: it moves the class's novels to the 尚未分类 class, deletes the class from
 * the local CategroyManager table and rebuilds the category-to-novels map. The rebuilt map and
 * category list then go to whichever of the two adapters the constructor was given, while a
 * loading dialog covers the network request.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.BookShelf_ListMode_More_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookSort_ListView_Adapter;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.db.NativeFileInfoManager;
import com.example.jinjiangshucheng.db.TempBookShelfManager;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.utils.CodeUtils;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteSortNoticeDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private int position;
	/**
	 * True only when built with the BookShelf_ListMode_More_Adapter constructor; onPostExecute
	 * uses it to pick which adapter receives the rebuilt data, and the other adapter field stays
	 * null.
	 */
	private boolean isListMode = false;
	private BookShelf_ListMode_More_Adapter shelf_ListMode_More_Adapter;
	private MyBookSort_ListView_Adapter myBookSort_ListView_Adapter;
	
	private HttpHandler<String> delHttpHandler = null;
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Name of the category to delete; the literal 尚未分类 is refused both in deleteFavClass and in
	 * updateData, so that class is never removed here.
	 */
	private String deleteClassName;
	
	
	/**
	 * Rebuilt in updateData after a successful local delete: maps each remaining category name,
	 * plus the two pseudo-categories added by addDefaultClass, to its novel list.
	 */
	private HashMap<String, List<Novel>> sortNovelMap;
	/**
	 * Every category row read back from CategroyManager after the delete.
	 */
	private List<BookCateInfo> itemCateList;
	/**
	 * Subset of itemCateList whose novel lists are non-empty, followed by the temp-bookshelf and
	 * local-import entries when those have books; this is the list handed to the adapter.
	 */
	private List<BookCateInfo> realCateList;
	private View night_block_view;
	
	/**
	 * Keys for the two pseudo-categories, used both in sortNovelMap and as their names in
	 * realCateList.
	 */
	private static final String LOCAL_IMPORT_FILE_STR = "本地导入";
	private static final String TEMP_BOOKSHELF_STR = "临时书架";
	
	private TempBookShelfManager tempBookShelfManager;
	private NativeFileInfoManager nativeFileInfoManager;
	
	/**
	 * Created in deleteFavClass before the request is sent; updateData dereferences it, so
	 * updateData must only run after deleteFavClass has set it.
	 */
	private CategroyManager categroyManager;

	/**
	 * Sets only the context, so the class to delete (deleteClassName) stays unset.
	 */
	public DeleteSortNoticeDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public DeleteSortNoticeDialog(Context context, int theme, int position, BookShelf_ListMode_More_Adapter shelf_ListMode_More_Adapter, String deleteClassName) {
		super(context, theme);
		this.context = context;
		this.position = position;
		this.isListMode = true;
		this.deleteClassName = deleteClassName;
		this.shelf_ListMode_More_Adapter = shelf_ListMode_More_Adapter;
	}
	
	public DeleteSortNoticeDialog(Context context, int theme, int position, MyBookSort_ListView_Adapter myBookSort_ListView_Adapter, String deleteClassName) {
		super(context, theme);
		this.context = context;
		this.position = position;
		this.deleteClassName = deleteClassName;
		this.myBookSort_ListView_Adapter = myBookSort_ListView_Adapter;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button ok_bt = (Button) findViewById(R.id.ok_bt);
		Button cancle_bt = (Button) findViewById(R.id.cancle_bt);
		ok_bt.setOnClickListener(this);
		cancle_bt.setOnClickListener(this);
		// The overlay is looked up only in night mode, so night_block_view stays null otherwise.
		if(AppContext.isNightMode()){
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Either button ends in dismiss, so this confirm dialog closes at once while any request
	 * started by deleteFavClass keeps running under its own loading dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_bt:
			// A network type of 0 from NetworkUtil is treated as offline: the network error is
			// shown and nothing is sent.
			if(NetworkUtil.getNetworkType(context) == 0){
				T.show(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			} else {
				// A null token means no login; the deletion is refused with a toast instead of
				// being sent.
				if(AppConfig.getAppConfig().getToken() != null){
					deleteFavClass();
				} else {
					T.show(context, context.getResources().getString(R.string.bookshelf_no_login_operate_delete_class), Toast.LENGTH_SHORT);
				}
			}
			break;
		default:
			break;
		}
		this.dismiss();
	}
	
	/**
	 * Runs only after the server reports success. doInBackground does the database work off the UI
	 * thread and returns a result code; onPostExecute, on the UI thread, turns that code into a
	 * toast and on success refreshes the adapter with the fields filled in the background.
	 */
	private void updateData() {
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				int result;
				// The default class is checked again and mapped to the marker 10086, which
				// onPostExecute answers with the deny message; no rows are touched in that case.
				if("尚未分类".equals(deleteClassName)) {
					result = 10086;
				} else {
					BookInfoManager bookInfoManager = new BookInfoManager(context);
					// The shelfBookSort preference, default 0, is read once and reused for every
					// query below so all lists come back in the same order.
					int sortType = AppContext.getIntPreference("shelfBookSort", 0);
					List<Novel> itemList = bookInfoManager.query(deleteClassName, sortType, false);
					// Each novel of the deleted class is moved to 尚未分类 before the class itself is
					// deleted, so no book keeps the removed class; a null or empty list skips the
					// move.
					if(itemList != null && itemList.size() > 0) {
						for (Novel novel : itemList) {
							bookInfoManager.update("尚未分类",novel.getNovelName());
						}
					}
					// The local delete's return value becomes the task result: 1 leads to the
					// rebuild and success toast, any other value to the failure toast.
					result = categroyManager.delete(deleteClassName);
					if(result == 1) { //当删除本地分类成功时，进行数据更新
						sortNovelMap = new HashMap<String, List<Novel>>();
						itemCateList = categroyManager.queryAllClassInfo();
						realCateList = new ArrayList<BookCateInfo>();
						boolean isShowNativeBook = AppContext.getBPreference("isShowNativeBook");
						// For example, with classes A holding 3 novels and B holding none left,
						// sortNovelMap gets entries for both A and B, but realCateList gets only
						// A.
						for (BookCateInfo cateInfo : itemCateList) {
							List<Novel> resultNovels = bookInfoManager.query(cateInfo.getCateName(), sortType, isShowNativeBook);
							sortNovelMap.put(cateInfo.getCateName(), resultNovels);
							if(resultNovels.size() > 0) {
								realCateList.add(cateInfo);
							}
						}
						// The pseudo-categories are appended last, so they follow the real
						// categories in realCateList.
						addDefaultClass();
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if(result == 10086) {
					T.show(context, context.getResources().getString(R.string.delete_default_sort_deny), Toast.LENGTH_SHORT);
				} else if(result == 1) {
					T.show(context, context.getResources().getString(R.string.cancel_bookmark_succ), Toast.LENGTH_SHORT);
					// Only the adapter passed to the constructor is set; isListMode picks it.
					if(isListMode) {
						shelf_ListMode_More_Adapter.setDate2(sortNovelMap, realCateList);
						shelf_ListMode_More_Adapter.notifyDataSetChanged();
					} else {
						myBookSort_ListView_Adapter.setDate2(sortNovelMap, realCateList);
						myBookSort_ListView_Adapter.notifyDataSetChanged();
					}
				} else {
					T.show(context, context.getResources().getString(R.string.cancel_bookmark_fail), Toast.LENGTH_SHORT);
				}
			}
			
		}.execute();
	}
	
	/**
	 * Shows a non-cancelable loading dialog, then either refuses the default class at once or
	 * posts the deletion, with token and class name in the query string and the app version code
	 * in the body.
	 */
	public void deleteFavClass() {
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,"正在删除");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		if("尚未分类".equals(deleteClassName)){
			T.show(context, context.getResources().getString(R.string.delete_default_sort_deny), Toast.LENGTH_SHORT);
			if (loadingAnimDialog != null) {
				loadingAnimDialog.dismiss();
				loadingAnimDialog = null;
			}
		}else{
			categroyManager = new CategroyManager(context);
			final AppConfig appConfig = AppConfig.getAppConfig();
			HttpUtils http = new HttpUtils();
	        RequestParams params = new RequestParams();
	        params.addQueryStringParameter("token", appConfig.getToken());
	        params.addQueryStringParameter("className", deleteClassName);
	        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));
			delHttpHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.DELETEFAV_CLASS_PROTOCOL),params, new RequestCallBack<String>() {
			            @Override
			            public void onSuccess(ResponseInfo<String> response) {
			            	try {
			            		JSONArray jsonArray = new JSONArray(response.result); 
			            		// The reply is read as a JSON array whose first object carries
			            		// status and, otherwise, message; an empty array shows nothing and
			            		// only closes the loading dialog.
			            		if (jsonArray.length() > 0) {
				            		JSONObject jsonObject =jsonArray.getJSONObject(0);
				            		String result = jsonObject.getString("status");
	
				            		// Only a success status triggers the local database changes;
				            		// any other status shows the server's message and leaves local
				            		// data unchanged.
				            		if("success".equals(result)) {
				            			updateData();
				            		}else{
				            			T.show(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
				            		}
			            		}
			            	} catch (JSONException e) {
			            		// When the body is not an array it is reread as a single object,
			            		// and if that has a code field, its code and message go to
			            		// CodeUtils.bookStoreCode.
			            		try {
			            			JSONObject jsonObject =new JSONObject(response.result);
			            			if(jsonObject.has("code")){
			            				CodeUtils.bookStoreCode(context, jsonObject.getString("code"),jsonObject.getString("message"),false);
			            			}
			            		} catch (JSONException e1) {
			            			e1.printStackTrace();
			            		}
			            		e.printStackTrace();
			            	}
			            	// Closed after both the array path and the fallback path; updateData
			            	// reports its own outcome later as a toast.
			            	if (loadingAnimDialog != null) {
			            		loadingAnimDialog.dismiss();
			            		loadingAnimDialog = null;
			            	}
			            }
	
			            @Override
			            public void onFailure(HttpException error, String msg) {
			                T.show(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			                if (loadingAnimDialog != null) {
								loadingAnimDialog.dismiss();
								loadingAnimDialog = null;
							}
			            }
			        });
			}
	}
	
	private void goLoginAction() {
		Intent intent = new Intent(context, UserLogin_Act.class);
		this.context.startActivity(intent);
	}
	
	/**
	 * Adds the temp-bookshelf and local-import pseudo-categories with ids -2 and -1. Each enters
	 * realCateList only when its query returns at least one novel, but its map entry is put either
	 * way, so sortNovelMap may hold an empty or null list for it.
	 */
	private void addDefaultClass() {
		List<Novel> resultNovels;  
		resultNovels = queryTempBookShelf(); //①查询临时书架信息集合
		if(resultNovels != null && resultNovels.size() > 0) {
			BookCateInfo bookCateInfo = new BookCateInfo();
			bookCateInfo.setBackUpTime("1431501186");
			bookCateInfo.setCateid("-2");
			bookCateInfo.setCateName(TEMP_BOOKSHELF_STR);
			realCateList.add(bookCateInfo);
		}
		sortNovelMap.put(TEMP_BOOKSHELF_STR, resultNovels); //②查询本地导入信息集合
		resultNovels = queryLocalFiles();
		if(resultNovels != null && resultNovels.size() > 0) {
			BookCateInfo bookCateInfo = new BookCateInfo();
			bookCateInfo.setBackUpTime("1431501186");
			bookCateInfo.setCateid("-1");
			bookCateInfo.setCateName(LOCAL_IMPORT_FILE_STR);
			realCateList.add(bookCateInfo);
		}

		sortNovelMap.put(LOCAL_IMPORT_FILE_STR, resultNovels);
	}
	
	/**
	 * Creates the TempBookShelfManager on first use and reuses it after; the list follows the same
	 * shelfBookSort order as the category queries.
	 */
	protected List<Novel> queryTempBookShelf() {
		int sortType = AppContext.getIntPreference("shelfBookSort", 0);
		if(tempBookShelfManager == null) {
			tempBookShelfManager = new TempBookShelfManager(context);
		}
		return tempBookShelfManager.queryAll(sortType, false);
	}
	
	/**
	 * Same lazy setup as queryTempBookShelf, for the NativeFileInfoManager list of imported files.
	 */
	protected List<Novel> queryLocalFiles() {
		int sortType = AppContext.getIntPreference("shelfBookSort", 0);
		if(nativeFileInfoManager == null) {
			nativeFileInfoManager = new NativeFileInfoManager(context);
		}
		return nativeFileInfoManager.queryAll(sortType, false);
	}
}
