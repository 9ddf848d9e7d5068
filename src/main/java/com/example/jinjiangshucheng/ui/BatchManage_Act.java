/*
 * Shows the books of one shelf category in a grid so several can be selected and then deleted,
 * moved to another category or downloaded in bulk. The category comes from the launching intent,
 * or from AppContext.itemCate when the intent has none, and decides which manager loads the list.
 * The grid adapter shares `_imgLists` and `selectNovels` with this activity, while the action
 * buttons act on the books in AppContext.checkbox_select. After a delete or move, or when
 * REFRESHBATCHMANAGER_ACT is received, the activity clears the selection, queries the list again
 * and pushes it back into the adapter. Download posts the selected ids to the server and then
 * either shows an order dialog or writes each returned chapter to its own file.
 */
package com.example.jinjiangshucheng.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.BatchManage_GridView_Adapter;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.bean.WholeOrderInfo;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.NativeFileInfoManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.game.utils.MessageEventBus;
import com.example.jinjiangshucheng.jni.NativeReadPwd;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.dialog.BatchDeleteWarmDialog;
import com.example.jinjiangshucheng.ui.dialog.BatchSortNoticeDialog;
import com.example.jinjiangshucheng.ui.dialog.WholeOrderDialog;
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
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class BatchManage_Act extends BaseActivity{
	/**
	 * Current rows for the grid; it is replaced, not appended to, by whichever query loadDate
	 * picks.
	 */
	private List<Novel> _imgLists;
	/**
	 * True while the top-right button offers "select all"; each tap flips it and swaps the button
	 * image to match.
	 */
	private boolean flag_chooseAll = true;
	private GridView gridview_contr;
	/**
	 * Category name that marks locally imported files; for it the list comes from
	 * NativeFileInfoManager, and download and move are refused.
	 */
	private final static String LOCAL_FILE_IMPORT = "本地导入";
	private TextView download_tv,moveTo_tv,delete_tv;
	private BatchManage_GridView_Adapter batchManage_GridView_Adapter;
	private NativeFileInfoManager nativeFileInfoManager;
	private BookInfoManager bookInfoManager;
	/**
	 * Category shown on this page; onCreate falls back to AppContext.itemCate when the intent has
	 * no "cateName" extra, so it is null only if both are null.
	 */
	private String getCateName;
	/**
	 * Set only when the "最近阅读" category is loaded and passed to the delete dialog so it can act on
	 * that list.
	 */
	private boolean isReadHistory;
	private BroadcastReceiver mBroadcastReceiver;
	private ReadHistoryManager mReadHistoryManager;
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Kept so that cancelling the loading dialog can cancel the running download request.
	 */
	private HttpHandler<String> batchBuyHandler;
	/**
	 * Selection flags handed to the adapter together with `_imgLists`; they are cleared whenever
	 * the list is reloaded so they never refer to rows of an older list.
	 */
	private SparseBooleanArray selectNovels = new SparseBooleanArray();
	
	/**
	 * Broadcast action that makes an open instance reload its list and drop the current selection.
	 */
	public static final String REFRESHBATCHMANAGER_ACT = "refreshbatchmanagerbroadcast";
	
	/**
	 * The steps run in this order because initContr reads getCateName to hide the move button, the
	 * shared selection is cleared before loading, and loadDate must fill `_imgLists` before
	 * initGridView builds the adapter from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_batchmanage);
		getCateName = getIntent().getStringExtra("cateName");
		if(getCateName == null){
			getCateName = AppContext.itemCate;
		}
		setPageTitle();
		initContr();
		AppContext.checkbox_select.clear();
		loadDate();
		initGridView();
		initBroadcastRec();
	}
	
	/**
	 * 注册广播接收器，接收刷新界面的广播
	 */
	private void initBroadcastRec(){
		// The receiver runs the same reset as onCreate: it clears the shared selection, reloads,
		// and refreshes the existing adapter instead of creating a new one.
		mBroadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (REFRESHBATCHMANAGER_ACT.equals(action)) {
					AppContext.checkbox_select.clear();
					loadDate();
					initGridView();
				}
			}
		};
		registerBoradcastReceiver();
	}
	
	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		// Registered here and unregistered in onDestroy, so refresh broadcasts are received for
		// the activity's whole lifetime, including while it is paused.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(REFRESHBATCHMANAGER_ACT);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	private void initContr(){
		gridview_contr = (GridView) findViewById(R.id.gridview_contr);
		download_tv = (TextView) findViewById(R.id.download_tv);
		moveTo_tv = (TextView) findViewById(R.id.moveTo_tv);
		delete_tv = (TextView) findViewById(R.id.delete_tv);
		// The recent-reading list has no move-to-category action, so its button is hidden.
		if("最近阅读".equals(getCateName)){
			moveTo_tv.setVisibility(View.GONE);
		}else {
			moveTo_tv.setVisibility(View.VISIBLE);
		}
		download_tv.setOnClickListener(this);
		moveTo_tv.setOnClickListener(this);
		delete_tv.setOnClickListener(this);

	}



	/**
	 * On the first call the adapter is created with the current list; later calls reuse it, clear
	 * the old flags and pass the new list with setDate before notifying the grid.
	 */
	private void initGridView(){
		if(batchManage_GridView_Adapter == null){
			batchManage_GridView_Adapter = new BatchManage_GridView_Adapter(this, _imgLists, selectNovels);
			gridview_contr.setAdapter(batchManage_GridView_Adapter);
		}else {
			if(selectNovels != null){
				selectNovels.clear();
			}
			batchManage_GridView_Adapter.setDate(_imgLists, selectNovels);
			batchManage_GridView_Adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 根据不同分类，查询书籍
	 */
	private void loadDate(){
		// Local import goes to NativeFileInfoManager, "最近阅读" to ReadHistoryManager, and any other
		// name to a category query. When getCateName is null, the same choice is made on
		// AppContext.itemCate, and a null or empty itemCate loads every book.
		if(getCateName != null){
			if (LOCAL_FILE_IMPORT.equals(getCateName)) {
				queryLocalFilesUpdateShelf();
			}else if("最近阅读".equals(getCateName)){
				isReadHistory = true;
				queryReadHistory();
			}else {
				queryBookInfo(getCateName);
			}
		}else {
			if (LOCAL_FILE_IMPORT.equals(AppContext.itemCate)){
				queryLocalFilesUpdateShelf();
			} else if (AppContext.itemCate != null && !"".equals(AppContext.itemCate)){
				queryBookInfo(AppContext.itemCate);
			} else {
				queryBookInfo();
			}
		}
	}
	/**
	 * 查询用户最近阅读的书籍信息
	 */
	private void queryReadHistory(){
		if (mReadHistoryManager == null) {
			mReadHistoryManager = new ReadHistoryManager(this);
		}
		// The history list is taken as it is returned; no sort preference is applied here, unlike
		// queryBookInfo.
		_imgLists = mReadHistoryManager.queryAll();
	}
	/**
	 * 本地导入书籍信息
	 */
	protected List<Novel> queryLocalFilesUpdateShelf(){
		if (nativeFileInfoManager == null) {
			nativeFileInfoManager = new NativeFileInfoManager(this);
		}
		// Loads the local imports with the arguments 1 and false; the list is both stored and
		// returned.
		_imgLists = nativeFileInfoManager.queryAll(1,false);
		return _imgLists;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports this page's resume and pause to the Umeng analytics SDK so that it can measure
		// the session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBroadcastReceiver != null) {
			// Pairs with registerBoradcastReceiver; the null check covers a destroy that happens
			// before initBroadcastRec ran.
			unregisterReceiver(mBroadcastReceiver);
		}
	}
	
	// 设置标题
	private void setPageTitle() {
		// The three top-right views are hidden before and again after the back handler is set, and
		// only view 5, the select-all toggle, is shown.
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("批量管理");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// When leaving the recent-reading list, a MessageEventBus(true) event is posted
				// before finishing; onKeyDown does the same for the hardware back key.
				if("最近阅读".equals(getCateName)){
					EventBus.getDefault().post(new MessageEventBus(true));
				}
				finish();
				overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
			}
		});
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setHideTopRightView5(false);
		setTopRightViewBM5(R.drawable.checkall);
		setTopRightViewClick5(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The first tap selects every row and shows the "unselect" image. The next tap
				// cancels all and restores "checkall", and so on in turn.
				if(flag_chooseAll){
					flag_chooseAll = false;
					setTopRightViewBM5(R.drawable.unselect);
					
					batchManage_GridView_Adapter.selectAll();
					batchManage_GridView_Adapter.notifyDataSetChanged();
				}else {
					flag_chooseAll = true;
					setTopRightViewBM5(R.drawable.checkall);
					batchManage_GridView_Adapter.cancleAll();
					batchManage_GridView_Adapter.notifyDataSetChanged();
				}
				
			}
		});
	}
	
	
	/**
	 * 根据分类名查询对应的书籍
	 */
	protected void queryBookInfo(String cateInfo){
		// The old list is emptied before the reference is replaced by the query result, which is
		// sorted by the "shelfBookSort" preference (default 0) and filtered by "isShowNativeBook".
		if (_imgLists != null) {
			_imgLists.clear();
		}
		
		if (bookInfoManager == null) {
			bookInfoManager = new BookInfoManager(this);
		}
		
		int sortType = AppContext.getIntPreference("shelfBookSort", 0);
		boolean isShowNativeBook = AppContext.getBPreference("isShowNativeBook");
		_imgLists= bookInfoManager.query(cateInfo,sortType,isShowNativeBook);
	}
	/**
	 * 查询所有书籍
	 */
	private void queryBookInfo(){
		if(_imgLists != null){
			_imgLists.clear();
		}
		
		if (bookInfoManager == null) {
			bookInfoManager = new BookInfoManager(this);
		}
		
		// Same preferences as the category query, but no category filter.
		int sortType = AppContext.getIntPreference("shelfBookSort", 0);
		boolean isShowNativeBook = AppContext.getBPreference("isShowNativeBook");
		_imgLists= bookInfoManager.queryAll(sortType,isShowNativeBook);

	}
	
	/**
	 * Each action reads AppContext.checkbox_select, and an empty selection only shows the
	 * "empty_seleted_book" toast.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.delete_tv:
			//删除
			if(AppContext.checkbox_select.size() > 0){
				// After the dialog deletes, the callback reloads the list for the same category,
				// cancels every selection in the adapter and clears the flags before handing both
				// back with setDate.
				BatchDeleteWarmDialog batchDeleteWarmDialog = new BatchDeleteWarmDialog(BatchManage_Act.this, R.style.Dialog,AppContext.checkbox_select, isReadHistory, new BatchDeleteWarmDialog.UpdateBatchManagerActListener() {
					
					@Override
					public void updateAct(List<Novel> tempList) {
						if(_imgLists != null){
							_imgLists.clear();
						}
						loadDate();
						batchManage_GridView_Adapter.cancleAll();
						if(selectNovels != null){
							selectNovels.clear();
						}
						batchManage_GridView_Adapter.setDate(_imgLists,selectNovels);
						batchManage_GridView_Adapter.notifyDataSetChanged();
					}
				});
			    batchDeleteWarmDialog.setContentView(R.layout.dialog_alert_delete_warn);
				batchDeleteWarmDialog.show();
			}else {
				T.show(BatchManage_Act.this,getString(R.string.empty_seleted_book),Toast.LENGTH_SHORT);
			}
			break;
		case R.id.download_tv:
			//下载
			if(checkIsLocalSort()){
				// Download and move are refused for the local-import category, whether that
				// category came from the intent or from AppContext.itemCate.
				T.show(BatchManage_Act.this,"本地导入的文件不支持下载功能!",Toast.LENGTH_SHORT);
			} else{
				if(AppContext.checkbox_select.size() > 0){
					//批量下载接口   
					getBookOrderList();
				}else {
					T.show(BatchManage_Act.this,getString(R.string.empty_seleted_book),Toast.LENGTH_SHORT);
				}
			}
			
			break;
		case R.id.moveTo_tv:
			//移动至
			if(checkIsLocalSort()){
				T.show(BatchManage_Act.this,"本地导入的文件不支持分类功能!",Toast.LENGTH_SHORT);
			} else {
				if(AppContext.checkbox_select.size() > 0){
					// The second argument is passed as null. The callback does the same reset as
					// the delete callback, so the moved books drop out of this category's list.
					BatchSortNoticeDialog batchSortNoticeDialog = new BatchSortNoticeDialog(BatchManage_Act.this,R.style.Dialog, AppContext.checkbox_select, null,new BatchSortNoticeDialog.UpdateBatchManagerActSortListener() {
						
						@Override
						public void updateSortAct() {
							if(_imgLists != null){
								_imgLists.clear();
							}
							loadDate();
							batchManage_GridView_Adapter.cancleAll();
							if(selectNovels != null){
								selectNovels.clear();
							}
							batchManage_GridView_Adapter.setDate(_imgLists,selectNovels);
							batchManage_GridView_Adapter.notifyDataSetChanged();
						}
					});
				    batchSortNoticeDialog.setContentView(R.layout.dialog_alert_sort);
					batchSortNoticeDialog.show();
				}else {
					T.show(BatchManage_Act.this,getString(R.string.empty_seleted_book),Toast.LENGTH_SHORT);
				}
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * 查看是否本地导入模块
	 */
	private boolean checkIsLocalSort(){
		// Returns true only when the category in effect equals LOCAL_FILE_IMPORT; the intent's
		// category wins, and AppContext.itemCate is checked only when it is null.
		boolean flag = true;
		if(getCateName == null){
			if(!LOCAL_FILE_IMPORT.equals(AppContext.itemCate)){
				flag = false;
			}
		}else {
			if(!LOCAL_FILE_IMPORT.equals(getCateName)){
				flag = false;
			}
		}
		return flag;
	}
	

	/**
	 * 批量购买
	 */
	private void getBookOrderList() {
		// The loading dialog is shown before the request starts. Cancelling it cancels
		// batchBuyHandler, and closeDialog dismisses it when the response or failure arrives.
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog,"正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if (batchBuyHandler != null) {
					batchBuyHandler.cancel();
				}
			}
		});
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		StringBuilder sb = new StringBuilder();
		// Builds a comma-separated list of the selected novel ids and skips any id that contains a
		// dot. For example, "12", "a.txt" and "34" give "12,34" once the trailing comma is
		// removed.
		for (int i = 0; i < AppContext.checkbox_select.size();i++){
			if(!AppContext.checkbox_select.get(i).getNovelId().contains(".")){
				sb.append(AppContext.checkbox_select.get(i).getNovelId() + ",");
			}
		}
		// Removes the trailing comma. With no ids left, an empty "novelIds" is sent.
		if (sb.length() > 0){
			sb.deleteCharAt(sb.length() - 1);
		}

		params.addBodyParameter("novelIds", sb.toString());
		if (appConfig.getToken() != null) {
			// When a token is present, "timestamp:token" is encrypted with PhpDes under the key
			// obtained from NativeReadPwd and sent as the "sign" query parameter; if encoding
			// throws, signs remains null.
			String signContent = System.currentTimeMillis() + ":"+ AppConfig.getAppConfig().getToken();
			String signs = null;
			try {
				if ("".equals(AppContext.NEWREADENCODE_PWD)) {
					AppContext.NEWREADENCODE_PWD = new NativeReadPwd().getNativeReadPwd();
				}
				signs = PhpDes.encode(AppContext.NEWREADENCODE_PWD, signContent);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			params.addQueryStringParameter("sign", signs);
		}
		// The app's version code goes in the POST body next to the id list.
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(BatchManage_Act.this)));
		batchBuyHandler = httpUtils.send(HttpRequest.HttpMethod.POST,appConfig.getRequestUrl(appConfig.WHOLEBOOK_DOWNLOAD_PROTOCOL),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// A "code" field is passed to CodeUtils.bookStoreCode with the server
							// message. Otherwise "action" decides between showing a purchase order
							// and saving chapters.
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(
										BatchManage_Act.this,
										jsonObject.getString("code"),
										jsonObject.getString("message"), false);
							} else if (jsonObject.has("action")) {
								if ("pay".equals(jsonObject.getString("action"))) {
									String countPoint = jsonObject.getString("countPoint");
									String countOriginalPoint = jsonObject.getString("countOriginalPoint");
									JSONArray jsonArray = jsonObject.getJSONArray("detail");
									// One WholeOrderInfo is built per entry of "detail", and the
									// dialog gets the list plus the total and original point
									// counts; an empty "detail" shows nothing.
									if (jsonArray.length() > 0) {
										List<WholeOrderInfo> orderList = new ArrayList<WholeOrderInfo>();
										for (int i = 0; i < jsonArray.length(); i++) {
											WholeOrderInfo wholeOrderInfo = new WholeOrderInfo();
											jsonObject = jsonArray.getJSONObject(i);
											wholeOrderInfo.setNovelId(jsonObject.getString("novelId"));
											wholeOrderInfo.setNovelName(jsonObject.getString("novelName"));
											wholeOrderInfo.setTotalChapter(jsonObject.getString("totalChapter"));
											wholeOrderInfo.setChapters(jsonObject.getString("chapters"));
											wholeOrderInfo.setPoint(jsonObject.getString("point"));
											orderList.add(wholeOrderInfo);
										}
										WholeOrderDialog wholeOrderDialog = new WholeOrderDialog(
												BatchManage_Act.this,
												R.style.Dialog, orderList,
												countPoint, countOriginalPoint);
										wholeOrderDialog.setContentView(R.layout.dialog_whole_book_order);
										wholeOrderDialog.show();
									}
								} else if ("download".equals(jsonObject.getString("action"))) {//商城书籍下载

									// "encryptField" names the fields of each chapter that arrive
									// PhpDes-encoded. Each named field is decoded with the native
									// key followed by the token, and an empty array leaves every
									// field as sent.
									JSONArray jsonArray2 = jsonObject.getJSONArray("encryptField");
									List<String> encryptField = null;
									if (jsonArray2.length() > 0) {
										encryptField = new ArrayList<String>();
										for (int i = 0; i < jsonArray2.length(); i++) {
											encryptField.add(jsonArray2.getString(i));
										}
									}

									JSONArray jsonArray = jsonObject
											.getJSONArray("downloadContent");
									if (jsonArray.length() > 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											jsonObject = jsonArray
													.getJSONObject(i);
											String novelId = jsonObject.getString("novelId");
											
											String chapterId = jsonObject.getString("chapterId");
											if (encryptField != null
													&& encryptField.contains("chapterId")) {
												if ("".equals(AppContext.NEWREADENCODE_PWD)) {
													AppContext.NEWREADENCODE_PWD = new NativeReadPwd().getNativeReadPwd();
												}
												chapterId = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD
														+ AppConfig.getAppConfig().getToken(),chapterId);
											}
											
											// The four fields start empty so that a chapter whose
											// status is not "success" is saved with the server's
											// message as its only content.
											String chapterName = "";
											String content = "";
											String sayBody = "";
											String upDown = "";
											if ("success".equals(jsonObject
													.getString("status"))) {
												
												if ("".equals(AppContext.NEWREADENCODE_PWD)) {
													AppContext.NEWREADENCODE_PWD = new NativeReadPwd().getNativeReadPwd();
												}
												chapterName = jsonObject.getString("chapterName");
												if (encryptField != null&& encryptField.contains("chapterName")) {
													chapterName = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD
															+ AppConfig.getAppConfig().getToken(),chapterName);
												}
												
												content = jsonObject.getString("content");
												if (encryptField != null
														&& encryptField.contains("content")) {
													content = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD
															+ AppConfig.getAppConfig().getToken(),content);
												}
												
												sayBody = jsonObject.getString("sayBody");
												if (encryptField != null
														&& encryptField.contains("sayBody")) {
													sayBody = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD
															+ AppConfig.getAppConfig().getToken(),sayBody);
												}
												
												upDown = jsonObject.getString("upDown");
												if (encryptField != null
														&& encryptField.contains("upDown")) {
													upDown = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD
															+ AppConfig.getAppConfig().getToken(),upDown);
												}
												
												// The escaped break tags are turned into CRLF line
												// breaks in the author note and the content.
												sayBody = sayBody.replaceAll("&lt;br&gt;","\r\n");
												sayBody = sayBody.replaceAll("&lt;br/&gt;&lt;br/&gt;","\r\n");
												content = content.replaceAll("&lt;br&gt;","\r\n");
											} else {
												content = jsonObject.getString("message");
											}
											
											// The chapter file is written only when the novel's
											// folder lies under noveldown and the chapter file
											// lies under that folder; otherwise the chapter is
											// skipped.
											File downloadDir = new File(FileUtil
													.getInstance().getDownloadFile()
													+ "noveldown/");
											File file = new File(FileUtil
													.getInstance().getDownloadFile()
													+ "noveldown/" + novelId);
											if (!isInsideDir(downloadDir, file)
													|| !isInsideDir(file, new File(file, chapterId + FileUtil.BOOKFORMAT))) {
												continue;
											}
											if (!file.exists()) {
												file.mkdirs();
											}

											// Folder and file name are joined by hand, giving
											// noveldown/<novelId>/<chapterId> plus BOOKFORMAT.
											String filePath = file + "/";
											
											String s = filePath+ chapterId+ FileUtil.BOOKFORMAT;
											
											String saveString;
											// Without an author note or position, the text is the
											// chapter header, a blank line and the content. With
											// upDown "0" the note is placed above the content; any
											// other value puts it below. Chapter 5 named "X" with
											// no note gives "第5章      X\r\n\r\n" followed by the
											// content.
											if (sayBody.equals("") || upDown.equals("")){
												saveString = "第"+ chapterId+ "章      "+ chapterName+ "\r\n\r\n"+ content;
											} else {
												if ("0".equals(upDown)) {
													 saveString = "第"+ chapterId+ "章      "
															+ chapterName+ "\r\n\r\n作者有话要说:\r\n"+ sayBody
															+ "\r\n-----------------------\r\n\r\n"+ content;
												} else {
													saveString = "第"+ chapterId+ "章      "
															+ chapterName+ "\r\n\r\n"+ content
															+ "\r\n\r\n\r\n-----------------------\r\n作者有话要说:\r\n\r\n"+ sayBody;
												}
											}
											// The chapter text is saved through
											// WAFileUtil.wafSaveStrWithDes under the name
											// <chapterId>+BOOKFORMAT in the novel's folder.
											WAFileUtil.wafSaveStrWithDes(saveString, filePath,chapterId+ FileUtil.BOOKFORMAT);
										}
									}
									// Shown once, after all entries have been handled, including
									// skipped ones.
									T.show(BatchManage_Act.this,"下载完成",Toast.LENGTH_SHORT);
								}
							}
						} catch (JSONException e) {
							T.show(BatchManage_Act.this,getString(R.string.server_error),Toast.LENGTH_SHORT);
							e.printStackTrace();
						}
						// Runs after a handled response and after a JSON error, so the loading
						// dialog closes in both cases.
						closeDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure shows the network-error toast and closes the loading
						// dialog as well.
						T.show(BatchManage_Act.this,getString(R.string.network_error),Toast.LENGTH_SHORT);
						closeDialog();
					}
				});
	}
	
	/**
	 * 前往登陆
	 */
	private void goLoginAction() {
		Intent intent = new Intent(this, UserLogin_Act.class);
		this.startActivity(intent);
	}
	
	/**
	 * Compares canonical paths and needs target to start with dir plus a separator. "noveldown/12"
	 * inside "noveldown" gives true, while dir itself, a path outside it, or an IOException gives
	 * false.
	 */
	private static boolean isInsideDir(File dir, File target) {
		try {
			String base = dir.getCanonicalPath();
			String path = target.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	private void closeDialog(){
		// The dialog is dismissed only while the activity is not finishing, and the field is then
		// nulled so that a second call does nothing.
		if(loadingAnimDialog != null && !isFinishing()){
    		loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the title-bar back button: it posts the recent-reading event when
		// needed, finishes and plays the reverse transition.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if("最近阅读".equals(getCateName)){
				EventBus.getDefault().post(new MessageEventBus(true));
			}
			finish();
			overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
		}
		// False is returned for every key, the back key included, after the handling above.
		return false;
	}
}
