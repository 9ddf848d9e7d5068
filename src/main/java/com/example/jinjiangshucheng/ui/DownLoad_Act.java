/*
 * Lets the user pick chapters of one novel, pay for the priced ones on an order screen, and save
 * the picked chapters to local files. onCreate reads the novel from the Intent and calls
 * getDirectory, whose response gives the chapter count; getMoreDirectory then requests that many
 * chapters to build tempEndList and the expandable list adapter. The selection totals live in the
 * static AppContext.money and AppContext.orignMoney, so they are reset on select-all, cancel,
 * refresh and destroy. gotoDownLoad either opens VipBuyOrder_Act (or login first when there is no
 * token) or calls downloadAction. downloadAction splits the checked ids into groups of 20 and
 * fetches them one group at a time through download and continueAction, then posts a notification
 * and resets the list.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.RequestFavBookListener;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.TempBookShelfManager;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.jni.NativeReadPwd;
import com.example.jinjiangshucheng.request.BookFavRequest;
import com.example.jinjiangshucheng.ui.custom.ExpandableListAdapter;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.dialog.ActiveTipsDialog;
import com.example.jinjiangshucheng.ui.dialog.AnswerActiveDialog;
import com.example.jinjiangshucheng.utils.BookUpdateCheck;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownLoad_Act extends BaseActivity {

	/**
	 * Filled from the launching Intent; cover, authorname and novelintro are read only when no
	 * serialized novel was passed, and they are forwarded in the notification's reader Intent.
	 */
	private String novelId,authorname,cover,novelintro;

	private Intent intent;

	private ExpandableListView exp_list_ev;

	/**
	 * price_bt shows the selected total and buyload_bt switches its label between buying and
	 * downloading; both labels are also rewritten by refreshAdapter.
	 */
	private Button price_bt, buyload_bt, select_all_bt; // 总计 变量

	/**
	 * True means the next press of select_all_bt checks everything; each select-all or cancel
	 * flips it, and refreshAdapter sets it back to true.
	 */
	private boolean select_flag = true;

	private TextView download_info_tv;

	/**
	 * chapteCounts is kept as the raw "chapterCounts" string, passed on to the order screen, and
	 * parsed with Integer.valueOf in showMsg.
	 */
	private String bookName,
			chapteCounts;
	/**
	 * Id of the chapter to pre-check and scroll to; 0 when the extra is absent, which also leaves
	 * parentGroup and childGroup at 0.
	 */
	private int chapterId;

	private RelativeLayout download_process_detail;

	/**
	 * Ids of every checked chapter, collected in gotoDownLoad; divChapters splits it into groups,
	 * and showMsg uses its first and last entries for the notification text.
	 */
	private ArrayList<Integer> downLoadList;

	/**
	 * Action string of the broadcast sent after a novel is written to the temporary shelf table.
	 */
	public static final String BatchDeleteBookBroadAction = "BatchDeleteBookBroadReciverAction";

	private TempBookShelfManager tempBookShelfManager;

	private SerializableNovel serializableNovel;

	/**
	 * Every chapter from getMoreDirectory in response order; list index i belongs to adapter group
	 * i/20, row i%20.
	 */
	private List<ChapterInfo> tempEndList;

	/**
	 * "0" makes downloadAction add the novel to the shelf, and a successful add sets it to "yes".
	 * Any other value, including null when the extra is missing, takes the branch that only
	 * updates the isDownload flag.
	 */
	private String isNovelFav = "0";

	private LinearLayout buy_or_down_ll,load_error;

	private Button backgroud_tasks_bt,network_refresh;

	/**
	 * Passed to both directory requests through sendCacheRequest; it is only assigned here.
	 */
	private boolean isLoadFromCache = false;
	private ExpandableListAdapter expandableListAdapter;
	private LoadingAnimDialog loadingAnimDialog;

	/**
	 * 33 is the request code for the login screen and is also compared against resultCode in
	 * onActivityResult, as are 35 and 51; the order screen is started with request code 50.
	 */
	private static final int BACK_REQUEST_CODE = 33,BACK_FROM_DOWNLOAD_PROCESS = 35,BACK_FROM_VIP_BUY_CODE=51;

	/**
	 * Set only when the directory response has isfree "1", and forwarded to the order screen as
	 * isTheNovelFree; nothing resets it to false.
	 */
	private boolean isFreeNovel=false;
	private TextView free_chapters_tv;

	// 包月用户标识符和半价信息
	private String vipMonthFlag, halfMoney, halfMoneyMessage;

	/**
	 * Keys run 1, 2, 3… and each list holds at most 20 ids; download walks the keys in that order
	 * through continueAction.
	 */
	private TreeMap<Integer, ArrayList<Integer>> chaptersMap;

	private String listselectpos;

	/**
	 * Group and row computed from chapterId in onCreate and handed to the adapter constructor.
	 */
	private int parentGroup,childGroup;

	/**
	 * Ids of the checked chapters that have a non-"0" point, sent to the order screen as arr;
	 * setItemFree reads it to mark those chapters as bought.
	 */
	private ArrayList<Integer> tmpNeedBuyList;

	/**
	 * Kept so the two directory requests can be cancelled on retry, on dialog cancel and in
	 * onDestroy.
	 */
	private HttpHandler httpHandler,moreDirttpHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);

		// Must follow setContentView because it looks up the views and wires their listeners, and
		// getDirectory's callbacks later write to those views.
		setPageTitle();

		Intent intent=getIntent();
		novelId=intent.getStringExtra("novelId");
		bookName=intent.getStringExtra("bookName");
		chapteCounts=intent.getStringExtra("chapterCounts");
		isNovelFav=intent.getStringExtra("isfav");//是否在书架
		listselectpos=intent.getStringExtra("listselectpos");

		chapterId=intent.getIntExtra("chapterId", 0);

		serializableNovel=(SerializableNovel) getIntent().getSerializableExtra("novelObj");

		if(serializableNovel==null){
			cover=intent.getStringExtra("cover");
			authorname=intent.getStringExtra("authorname");
			novelintro=intent.getStringExtra("novelintro");
		}

		exp_list_ev = (ExpandableListView) findViewById(R.id.exp_list_ev);
		// Splits the id into group and row of 20; for example chapterId 45 gives parentGroup 2 and
		// childGroup 5.
		if (chapterId != 0) {
			parentGroup = chapterId / 20;
			childGroup = chapterId % 20;
		}

		// Shows the loading dialog and starts the two-step directory load; the list stays empty
		// until getMoreDirectory succeeds.
		getDirectory();
	}

	/*
	 * 下载完成后等待部分
	 */
	private void initDownProcessView() {

		// The progress layout stays hidden until downloadAction shows it, and continueAction hides
		// it after the last group.
		download_process_detail = (RelativeLayout) findViewById(R.id.download_process_detail);
		download_info_tv = (TextView) findViewById(R.id.download_info_tv);

		backgroud_tasks_bt = (Button) findViewById(R.id.backgroud_tasks_bt);
		// Clicks on this button arrive in onClick, which finishes the activity.
		backgroud_tasks_bt.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		/** 友盟统计 **/
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		/** 友盟统计 **/
		MobclickAgent.onPause(this);
	}

	private void setPageTitle() {
		setCustomTitle();

		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);

		setTitle("下载");
		setTitleSize(20);

		setTopRightViewBM1(R.drawable.btn_style_search_button);
		setTopRightViewBM2(R.drawable.btn_style_account_button);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopRightViewBM3(R.drawable.btn_style_setting_button);
		setHideTopRightView3(true);

		// Each of these buttons sends its clicks to onClick below, which dispatches by view id.
		select_all_bt = (Button) findViewById(R.id.select_all_bt);
		select_all_bt.setOnClickListener(this);

		buy_or_down_ll = (LinearLayout) findViewById(R.id.buy_or_down_ll);

		price_bt = (Button) findViewById(R.id.price_bt);
		buyload_bt = (Button) findViewById(R.id.buyload_bt);

		network_refresh = (Button) findViewById(R.id.network_refresh);
		load_error = (LinearLayout) findViewById(R.id.load_error);

		free_chapters_tv=(TextView) findViewById(R.id.free_chapters_tv);
		free_chapters_tv.setVisibility(View.GONE);
		network_refresh.setOnClickListener(this);

		price_bt.setOnClickListener(this);
		buyload_bt.setOnClickListener(this);

		// Both calls need the layout to be set, so setPageTitle runs only after setContentView in
		// onCreate.
		initDownProcessView();
		clickInit();
	}

	//初始化按钮单击事件
	private void clickInit() {
		// 返回单击事件
		setTopLeftViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}
		});

		//半价开通按钮
		setTopRightViewClick4(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fourth top-right button is hidden until getMoreDirectory finds a positive
				// vipMonthFlag, so this path is reachable only after the directory has loaded.
				halfPriceIndent();
			}
		});
	}

	//包月用户在下载界面点击半价按钮
	private void halfPriceIndent() {
		//半价前需要全选
		sellectAll();
		//进入下单界面
		gotoDownLoad(true);
	}

	/**
	 * 登录窗
	 */
	protected void showLoginDiolog() {
		intent=new Intent(DownLoad_Act.this, UserLogin_Act.class);
		intent.putExtra("isRecharge", "no");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backgroud_tasks_bt:
			finish();
			overridePendingTransition(R.anim.tran_pre_in,
					R.anim.tran_pre_out);
			break;

		case R.id.buyload_bt://点击购买或者下载
			// A plain buy or download click sends no half-price extras to the order screen.
			gotoDownLoad(false);
			break;

		case R.id.network_refresh:
			// On retry both directory requests are cancelled before getDirectory starts over with
			// a new loading dialog.
			if (!getNetworkType()) {
				load_error.setVisibility(View.VISIBLE);
				T.show(
						DownLoad_Act.this,
						getResources().getString(R.string.network_error),
						0);
			} else {
				load_error.setVisibility(View.GONE);
				if(httpHandler!=null){
					httpHandler.cancel();
				}
				if(moreDirttpHandler!=null){
					moreDirttpHandler.cancel();
				}
				getDirectory();
			}
			break;

		case R.id.select_all_bt:
			if(select_flag){
				sellectAll();
			}else{
				// Cancel-all branch: clears the global totals, unchecks every chapter and tells
				// the adapter to clear its own selection.
				AppContext.money=0;
				AppContext.orignMoney=0;
				select_all_bt.setText("全选");
				for (ChapterInfo chapterInfo : tempEndList) {
					chapterInfo.setCheckedState(false);
				}
				expandableListAdapter.btCanelAll();
				expandableListAdapter.notifyDataSetChanged();
				// Flips the flag back so the next press selects all again.
				select_flag = (select_flag) ? false : true;
				price_bt.setText("已购买");
				buyload_bt.setText("下载");
			}
			break;

		default:
			break;
		}
		// Every click is also passed on to the base class after the switch.
		super.onClick(v);
	}

	//全选
	private void sellectAll() {
		// Does nothing until getMoreDirectory has built the adapter.
		if(expandableListAdapter!=null){
			AppContext.money=0;
			AppContext.orignMoney=0;
			for (ChapterInfo chapterInfo : tempEndList) {
				chapterInfo.setCheckedState(true);
				// Every chapter gets checked, but only unlocked chapters with a positive point are
				// priced; an empty point counts as 0. For example, unlocked points 5, 0 and 3 give
				// money 8. Both totals are reset first because AppContext holds them globally.
				if(!"".equals(chapterInfo.getPoint()) && Integer.parseInt(chapterInfo.getPoint())>0){
					if(chapterInfo.getIsLock()==0){
						AppContext.money+=Integer.valueOf(chapterInfo.getPoint());
						AppContext.orignMoney+=Integer.valueOf(chapterInfo.getOriginalPrice());
					}
				}
			}

			// The button turns into a cancel control, and the price bar is made visible even if
			// nothing was shown before.
			select_all_bt.setText("取消");
			expandableListAdapter.btSelectAll();
			expandableListAdapter.notifyDataSetChanged();
			// Flips the flag, so a press that came from select_all_bt leaves it false and the next
			// press cancels.
			select_flag = (select_flag) ? false : true;
			buy_or_down_ll.setVisibility(View.VISIBLE);
			price_bt.setText("需要" + AppContext.money + "书币");
			// Only a positive total offers purchase; with only free or already bought chapters the
			// button reads as download.
			if(AppContext.money>0){
				buyload_bt.setText("点击购买");
			}else{
				buyload_bt.setText("下载");
			}
		}
	}

	//下一步点击事件
	private void gotoDownLoad(boolean isHalfMoney) {
		// A positive total means at least one priced, unlocked chapter is checked; for example
		// chapters with points 0 and 4 checked give 4, so the order path is taken.
		if (AppContext.money > 0) {//有收费的内容
			//未登录
			if (AppConfig.getAppConfig().getToken() == null) {
				//增加一个参数判断是否是充值
				Intent loginIntent=new Intent(DownLoad_Act.this, UserLogin_Act.class);
				loginIntent.putExtra("isRecharge", "toDownloadAct");
				startActivityForResult(loginIntent, BACK_REQUEST_CODE);
			} else {
				intent = new Intent(DownLoad_Act.this, VipBuyOrder_Act.class);
				intent.putExtra("sourceFrom", "2");
				tmpNeedBuyList = new ArrayList<Integer>();
				for (int i = 0; i < tempEndList.size(); i++) {
					// Collects checked chapters whose point is not "0"; a checked chapter with an
					// empty point is included too.
					if (tempEndList.get(i).isCheckedState() && !"0".equals(tempEndList.get(i).getPoint())) {
						tmpNeedBuyList.add(tempEndList.get(i).getChapterId());
					}
				}

				// The ids are copied into an int array for the "arr" extra.
				int[] arr = new int[tmpNeedBuyList.size()];
				for (int i = 0; i < tmpNeedBuyList.size(); i++) {
					arr[i] = tmpNeedBuyList.get(i).intValue();
				}

				intent.putExtra("isTheNovelFree", isFreeNovel);
				intent.putExtra("arr", arr);
				intent.putExtra("bookName", bookName);
				intent.putExtra("novelId", novelId);
				intent.putExtra("chapterCounts", chapteCounts);

				// The VIP and half-price values come from the last directory response and are sent
				// only for the half-price path.
				if(isHalfMoney){
					intent.putExtra("vipMonthFlag", vipMonthFlag);
					intent.putExtra("halfMoney", halfMoney);
					intent.putExtra("halfMoneyMessage", halfMoneyMessage);
				}

				Bundle b = new Bundle();
				b.putSerializable("novelObj", serializableNovel);
				intent.putExtras(b);

				// The full checked set, free chapters included, goes along as downloadList, while
				// arr carries only the priced subset.
				downLoadList = new ArrayList<Integer>();
				for (ChapterInfo chapterInfo : tempEndList) {
					if (chapterInfo.isCheckedState()) {
						downLoadList.add(chapterInfo.getChapterId());
					}
				}

				intent.putExtra("downloadList", downLoadList);
				// The order screen's result is handled in onActivityResult under result code 51.
				startActivityForResult(intent, 50);
			}
		} else {
			// Free path: nothing priced is checked, so the checked chapters are downloaded at
			// once.
			downLoadList = new ArrayList<Integer>();
			for (ChapterInfo chapterInfo : tempEndList) {
				if (chapterInfo.isCheckedState()) {
					downLoadList.add(chapterInfo.getChapterId());
				}
			}
			// With nothing checked, a message is shown and no download starts.
			if (downLoadList.size() <= 0) {
				T.show(DownLoad_Act.this,
						getResources().getString(R.string.empty_download_chapter),
						0);
			} else {
				//直接下载
				downloadAction(0);
			}
		}
	}

	/**
	 * isBuyAction is 0 for a direct download and 1 after a purchase; it travels through download
	 * and continueAction into refreshAdapter, which clears the selection differently for each
	 * case.
	 */
	private void downloadAction(int isBuyAction) {
		// 下载时 收藏到表中，更新isDownload字段
		if ("0".equals(isNovelFav)) {
			//添加到书架
			addFavorite();
		} else {
			BookInfoManager bookInfoManager = new BookInfoManager(
					DownLoad_Act.this);
			// Only novels that already have a row in the book table get their isDownload flag set
			// to "1".
			String novelName = bookInfoManager.queryNovelName(novelId);// 确认在书架中是否存在
			if (novelName != null) {
				bookInfoManager.updateIsDownload("1", novelId);
			}
		}

		// 下载控制进度的布局
		download_process_detail.setVisibility(View.VISIBLE);

		// Must run before download, which reads the groups from chaptersMap.
		divChapters();

		// 下载章节,参数1表示下载第几块
		download(1,isBuyAction);
	}

	private void divChapters() {
		// Groups the ids in order into lists of 20; for example 45 ids give key 1 with 20, key 2
		// with 20 and key 3 with 5, while exactly 40 ids give just two keys. An empty downLoadList
		// leaves the map empty.
		ArrayList<Integer> chaptersNeedDown = downLoadList;
		ArrayList<Integer> itemChapterLists = new ArrayList<Integer>();
		chaptersMap = new TreeMap<Integer, ArrayList<Integer>>();
		int mapKey = 1;
		for (int i = 0; i < chaptersNeedDown.size(); i++) {
			itemChapterLists.add(chaptersNeedDown.get(i));
			// A new list is started after each put, so a stored group is never changed again.
			if (itemChapterLists.size() >= 20) {
				chaptersMap.put(mapKey, itemChapterLists);
				mapKey++;
				itemChapterLists = new ArrayList<Integer>();
			}

		}
		// Stores the last, partly filled group.
		if (itemChapterLists.size() > 0) {
			chaptersMap.put(mapKey, itemChapterLists);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Only the first back-key event closes the screen; repeated events go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.tran_pre_in,
					R.anim.tran_pre_out);
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	protected void getMoreDirectory(int offset, int limit) {
		// getDirectory calls this with offset 0 and the reported count as limit, so the whole
		// directory arrives in one response.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", novelId);
		params.addQueryStringParameter("offset", String.valueOf(offset));
		// The token is sent only when the user is logged in.
		if (appConfig.getToken() != null) {
			params.addQueryStringParameter("token", appConfig.getToken());
		}
		params.addQueryStringParameter("limit", String.valueOf(limit));
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));

		moreDirttpHandler = sendCacheRequest(
				HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(
						AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL),
				params, isLoadFromCache,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A new list replaces the old one before parsing, so a failed parse can
						// leave tempEndList shorter than the adapter's list.
						tempEndList = new ArrayList<ChapterInfo>();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// A "code" key marks an error response, which CodeUtils.bookStoreCode
							// handles instead of the chapter list.
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(DownLoad_Act.this,
										jsonObject.getString("code"),jsonObject.getString("message"), false);
								closeDialog();
							} else {
								//检查用户是否为包月用户
								vipMonthFlag=jsonObject.getString("vipMonthFlag");
								halfMoney=jsonObject.getString("halfMoney");
								halfMoneyMessage=jsonObject.getString("halfMoneyMessage");
								if(Integer.valueOf(vipMonthFlag)>0){
									//如果是包月用户，则显示半价按钮
									setTopRightViewBM4(R.drawable.btn_style_banjia_button);
									setHideTopRightView4(false);
								}
								// 标准标准json
								JSONArray jsonArray = jsonObject
										.getJSONArray("chapterlist");
								ChapterInfo tempChapterInfo;
								Integer countStatu = 0;
								if (jsonArray != null) {
									countStatu = jsonArray.length();
									for (int i = 0; i < jsonArray.length(); i++) {
										tempChapterInfo = new ChapterInfo();

										JSONObject jsonObject1 = jsonArray
												.getJSONObject(i);
										// The chapter whose id equals chapterId from the Intent
										// starts checked; all others start unchecked.
										tempChapterInfo.setChapterId(Integer
												.parseInt(jsonObject1.getString("chapterid")));
										if(Integer.parseInt(jsonObject1.getString("chapterid"))==chapterId){
											//默认勾选章节
											tempChapterInfo.setCheckedState(true);
										}else{
											tempChapterInfo.setCheckedState(false);
										}
										tempChapterInfo.setChapterName(jsonObject1.getString("chaptername"));
										tempChapterInfo.setChapterIntro(jsonObject1.getString("chapterintro"));

										// islock and isvip must be numeric strings; any other
										// value throws and ends parsing in the catch.
										tempChapterInfo.setIsLock(Integer.parseInt(jsonObject1.getString("islock")));

										tempChapterInfo.setIsProtect(jsonObject1.getString("isProtect"));
										tempChapterInfo.setChapterDate(jsonObject1.getString("chapterdate"));

										tempChapterInfo.setIsVip(Integer.parseInt(jsonObject1.getString("isvip")));

										String point =jsonObject1.getString("point");
										String originalPrice =jsonObject1.getString("originalPrice");

										// An empty originalPrice becomes "0" so that sellectAll
										// can parse it. An empty point is kept and counted as 0.
										if("".equals(originalPrice)){
											originalPrice ="0";
										}

										tempChapterInfo.setOriginalPrice(originalPrice);
										tempChapterInfo.setPoint(point);
										tempEndList.add(tempChapterInfo);
									}

									//适配器的点击事件
									expandableListAdapter = new ExpandableListAdapter(
											DownLoad_Act.this, tempEndList,
											buy_or_down_ll, price_bt,buyload_bt,novelId,parentGroup,childGroup,String.valueOf(chapterId));

									exp_list_ev.setAdapter(expandableListAdapter);
									expandableListAdapter.notifyDataSetChanged();

									// The last chapter id in the list is passed to BookUpdateCheck
									// as the current chapter count.
									BookUpdateCheck.checkBookChapterCounts(
											novelId,
											tempEndList.get(tempEndList.size() - 1).getChapterId(),
											DownLoad_Act.this);

									if(String.valueOf(chapterId)!=null){
										// Looks up the initial chapter by list index, not by id;
										// for example index 47 expands group 2 and selects row 7.
										for (int i = 0; i < tempEndList.size(); i++) {
											if(String.valueOf(chapterId).equalsIgnoreCase(String.valueOf(tempEndList.get(i).getChapterId()))){
												int rowNum=i/20;//当前章节所在的分组
												int currentSelectRow=i%20;//应该选中当前显示的行号
												exp_list_ev.expandGroup(rowNum);
												exp_list_ev.setSelectedChild(rowNum, currentSelectRow, false);
												break;
											}
										}
									}
								}

								// The dialog opened in getDirectory closes only here or on an
								// error, so it stays up across both requests.
								closeDialog();
							}
						}catch (Exception e) {
							closeDialog();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T
								.show(DownLoad_Act.this ,
										getResources()
												.getString(
														R.string.network_error),
										0);
						closeDialog();
						// Shows the error layout whose network_refresh button restarts the load.
						load_error.setVisibility(View.VISIBLE);
					}
				});
	}

	// 获取所有的章节信息
	private void getDirectory() {
		// The loading dialog is created before the first request, and closeDialog dismisses it at
		// the end of the second.
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog cancels only the first request and shows the error layout.
				if(httpHandler!=null){
					httpHandler.cancel(true);
					load_error.setVisibility(View.VISIBLE);
				}
			}
		});

		// The first request sends no offset, limit or token; only its count and isfree values are
		// used.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", novelId);
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandler = sendCacheRequest(
				HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(
						AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL),
				params, isLoadFromCache,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
						load_error.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(DownLoad_Act.this,
										jsonObject.getString("code"),jsonObject.getString("message"), false);
								closeDialog();
							} else {
								// getInt throws when count is missing or not a number, which leads
								// to the catch below and the error layout.
								int count = jsonObject.getInt("count");

								if(jsonObject.has("isfree")){
									if("1".equals(jsonObject.getString("isfree"))){
										isFreeNovel=true;
									}
								}

								// Chains the second request; the dialog stays open until it
								// finishes.
								getMoreDirectory(0, count);
							}
						} catch (Exception e) {
							e.printStackTrace();
							closeDialog();
							load_error.setVisibility(View.VISIBLE);
						}
					}

				});
	}

	//下载或购买后重置选择状态并刷新列表
	protected void refreshAdapter(int isBuyAction) {
		// isBuyAction 1 (bought and downloaded) marks the bought chapters as free and clears both
		// id lists and the selection; 0 (plain download) clears downLoadList and the selection;
		// any other value, such as 2 for bought but not downloaded, marks bought chapters free but
		// keeps the checks. In every case the global totals and button labels are reset.
		try {
			if (expandableListAdapter != null) {
				AppContext.money = 0;
				AppContext.orignMoney = 0;
				select_all_bt.setText("全选");
				select_flag = true;
				price_bt.setText("已购买");
				buyload_bt.setText("下载");

				if (isBuyAction==1) {//下单
					if (expandableListAdapter != null) {
						// setItemFree must run before tmpNeedBuyList is cleared, because it reads
						// that list.
						setItemFree();//设置已经购买的免费
						if(downLoadList != null){
							downLoadList.clear();
						}
						if(tmpNeedBuyList != null){
							tmpNeedBuyList.clear();
						}
						expandableListAdapter.btCanelAll();
					}
				} else {
					//下载时将勾选状态选中，去掉已经已购买图片
					if(isBuyAction==0){
						if(downLoadList != null){
							downLoadList.clear();
						}
						expandableListAdapter.btCanelAll();
					}else{
						// The checks stay on screen here, but AppContext.money is already 0, so
						// the labels read as download until the selection changes.
						setItemFree();
					}
					if(tmpNeedBuyList != null){
						tmpNeedBuyList.clear();
					}
				}
				expandableListAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Exceptions are only printed, so the list may stay partly reset.
			e.printStackTrace();
		}
	}

	//跟新章节里面的免费参数
	public void setItemFree() {
		// For each bought id, finds the first chapter with that id and sets its point and original
		// price to "0". Later totals then skip it, and gotoDownLoad leaves it out of arr.
		if(tmpNeedBuyList != null){
			for (int i = 0; i < tmpNeedBuyList.size(); i++) {
				for (int j = 0; j < tempEndList.size(); j++) {
					if(tempEndList.get(j).getChapterId()==tmpNeedBuyList.get(i)){
						tempEndList.get(j).setOriginalPrice("0");
						tempEndList.get(j).setPoint("0");
						break;
					}
				}
			}
		}
	}

	/**
	 * The notification is built only on API 16 or later; the chapter-count check below runs on
	 * every version.
	 */
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN) @SuppressWarnings("deprecation")
	private void showMsg(String filepath,String chapterCounts) {

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

			NotificationManager mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);

			CharSequence contentText_down;
			// The text uses the first and last ids in selection order; for example [3, 4, 9] reads
			// as chapters 3-9.
			if (downLoadList.size() == 1) {
				contentText_down = "第" + String.valueOf(downLoadList.get(0))
						+ "章已经下载完成,点击阅读。";
			} else {
				contentText_down = "第" + String.valueOf(downLoadList.get(0))
						+ "-"
						+ String.valueOf(downLoadList.get(downLoadList.size()-1))
						+ "章已经下载完成,点击阅读。";
			}

			Notification.Builder builder = new Notification.Builder(
					DownLoad_Act.this).setContentTitle("《" + bookName + "》")
					.setSmallIcon(com.selrilio.kudemo.R.drawable.ic_launcher)
					.setContentText(contentText_down)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true); // 设置点击完后自动关闭

			// 打开阅读
			Intent main_intent = new Intent(DownLoad_Act.this,NovelPager_Act.class);
			main_intent.putExtra("filePath", filepath + "/");
			main_intent.putExtra("novelId", novelId);
			main_intent.putExtra("bookName", bookName);
			main_intent.putExtra("chapterCounts", chapterCounts);
			main_intent.putExtra("chapterId", String.valueOf(downLoadList.get(0)));

			Bundle bundle = new Bundle();
			bundle.putSerializable("novelObj", serializableNovel);
			main_intent.putExtras(bundle);

			main_intent.putExtra("cover", cover);
			main_intent.putExtra("authorname", authorname);
			main_intent.putExtra("novelintro", novelintro);
			// With request code 0 and FLAG_UPDATE_CURRENT, a later download's extras replace those
			// of the earlier pending intent.
			PendingIntent main_pend = PendingIntent.getActivity(
					DownLoad_Act.this, 0, main_intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			builder.setContentIntent(main_pend);

			Notification n = builder.build();

			// 把它传给通知管理器
			mNotificationManager.notify(0, n);

		}
		// chapterCounts must be a numeric string here, or Integer.valueOf throws.
		BookUpdateCheck.checkBookChapterCounts(novelId,
				Integer.valueOf(chapterCounts),
				DownLoad_Act.this);
	}

	protected void deleteUserInfoTable() {
		// The delete runs on a new thread so the database work stays off the calling thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserInfoManager userInfoManager = new UserInfoManager(
						DownLoad_Act.this);
				userInfoManager.deleteAll();
			}
		}).start();

	}

	public void closeDialog() {
		// Nulling the field makes repeated calls do nothing, and the dialog is left alone once the
		// activity is finishing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	private void addFavorite() {
		// Logged-out users get a local temporary-shelf row; logged-in users get a server request.
		if (appConfig.getToken() == null) {
			// 将数据存放到临时表中
			insertToSqlWithTempTable();
		} else {
			BookFavRequest.favBookAction(false, appConfig.getToken(),
					novelId, null, AppContext.NOVEL_DEFAULT_CLASSNAME,
					DownLoad_Act.this,new RequestFavBookListener() {
						@Override
						public void onJsonError(String msg) {}

						@Override
						public void onFavFailure() {}

						@Override
						public void onFavSuccess(long code, List<Novel> favNovelList) {
							// Any code other than -1 marks the novel as on the shelf, so a later
							// download on this screen takes the isDownload update branch.
							if(code!=-1){
								isNovelFav="yes";
							}
						}
					});
		}
	}

	protected void insertToSqlWithTempTable() {
		/*
		 * 添加数据
		 */
		new AsyncTask<Void, Void, Long>() {

			@Override
			protected Long doInBackground(Void... params) {
				tempBookShelfManager = new TempBookShelfManager(DownLoad_Act.this);
				// Stays 1 when no serialized novel was passed, so no row is inserted in that case.
				long rowId = 1;
				if (serializableNovel != null) {
					rowId = tempBookShelfManager.insertSingle(serializableNovel.getNovelId().toString(),
									serializableNovel.getNovelName(),
									serializableNovel.getAuthorId().toString(),
									serializableNovel.getAuthorName(),
									serializableNovel.getNovelClass(),
									serializableNovel.getNovelTags(),
									serializableNovel.getCover(),
									serializableNovel.getNovelStep(),
									serializableNovel.getNovelIntro(),
									serializableNovel.getNovelintroShort(),
									serializableNovel.getIsVip(),
									serializableNovel.getIsPackage(),
									serializableNovel.getNovelSize(),
									serializableNovel.getNovelChapterCount(),
									serializableNovel.getRenewDate(),
									serializableNovel.getRenewChapterId(),
									serializableNovel.getRenewChapterName(),
									serializableNovel.getNovelScore(),
									serializableNovel.getIslock(),
									serializableNovel.getNovelStyle(),
									serializableNovel.getSeries(), "no",
									"临时书架", "0",
									String.valueOf(System.currentTimeMillis()),
									"0", "0", String.valueOf(System.currentTimeMillis()),
									"1");

				}
				return rowId;
			}

			@Override
			protected void onPostExecute(Long result) {
				// The broadcast is sent whatever the insert returned.
				Intent mIntent = new Intent(BatchDeleteBookBroadAction);
				sendBroadcast(mIntent);
			}

		}.execute();

	}

	@Override
	protected void onDestroy() {
		// The totals are static and outlive this screen, so they are cleared here.
		AppContext.money = 0;
		AppContext.orignMoney = 0;
		if(moreDirttpHandler!=null){
			moreDirttpHandler.cancel();
		}

		if(httpHandler!=null){
			httpHandler.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode: 33 reloads after login, 51 handles the order
		// screen's result, and 35 refreshes after a download-progress result.
		super.onActivityResult(requestCode, resultCode, data);

		//登录界面回调
		if (resultCode == BACK_REQUEST_CODE) {
			//重置价格后重新请求数据计算价格
			AppContext.money = 0;
			// The price label is reset before the directory is reloaded and the totals are
			// rebuilt.
			price_bt.setText("需要" + AppContext.money + "书币");
			getDirectory();
		}else if(resultCode==BACK_FROM_VIP_BUY_CODE){
			// downloadAction(1) reuses the downLoadList built in gotoDownLoad just before the
			// order screen opened; otherwise refreshAdapter(2) marks the bought chapters free.
			boolean isNeedDownload=data.getExtras().getBoolean("isNeedDownload", false);
			if(isNeedDownload){
				//下载
				downloadAction(1);
			}else{
				refreshAdapter(2);
			}

			String activeTips=data.getExtras().getString("activeTips");

			//彩蛋活动有没有被激活
			String luckboxactive=data.getStringExtra("luckboxactive");
			String luckurl=data.getStringExtra("luckurl");
			// Any activeTips value other than "code_1", including null, opens the tips dialog.
			if(!"code_1".equals(activeTips)){
				ActiveTipsDialog activeTipsDialog=new ActiveTipsDialog(DownLoad_Act.this, R.style.Dialog, activeTips, new ActiveTipsDialog.CloseDialogActionListener() {
					@Override
					public void closeDialogAction() {
					}
				});
				activeTipsDialog.setContentView(R.layout.dialog_active_tips);
				activeTipsDialog.show();
			}

			// The second dialog opens only when luckboxactive is exactly "1", and it loads
			// luckurl.
			if("1".equals(luckboxactive)){
				AnswerActiveDialog answerActiveDialog=new AnswerActiveDialog(DownLoad_Act.this, R.style.Dialog,luckurl);
				answerActiveDialog.setContentView(R.layout.dialog_active_answer);
				answerActiveDialog.show();
			}
		}else if(resultCode==BACK_FROM_DOWNLOAD_PROCESS){
			// Defaults to 0 (plain download) when the extra is absent.
			int tempIsBuyAction=data.getExtras().getInt("isBuyAction", 0);
			refreshAdapter(tempIsBuyAction);
		}
	}


	/*
	************* 下载部分，获取url，存到文件中 *****************
	 */
	// 下载第downloadPos块章节并保存到文件
	private void download(final int downloadPos,final int isBuyAction) {
		// Shows the id range of this group, for example "21-40", in the progress view.
		ArrayList<Integer> tempChapterContent = chaptersMap.get(downloadPos);
		download_info_tv.setVisibility(View.VISIBLE);
		if (tempChapterContent.size() == 1) {
			download_info_tv.setText(""
					+ String.valueOf(tempChapterContent.get(0)));
		} else {
			download_info_tv.setText(String.valueOf(tempChapterContent.get(0))
					+ "-"
					+ String.valueOf(tempChapterContent
							.get(tempChapterContent.size() - 1)));
		}
		StringBuilder sb = new StringBuilder();
		for (Integer i : chaptersMap.get(downloadPos)) {
			sb.append(i + ",");
		}
		sb.substring(0, sb.lastIndexOf(","));
		// Removes the trailing comma, so [5, 6, 7] is sent as "5,6,7".
		sb.deleteCharAt(sb.length() - 1);

		// This request is not kept in httpHandler or moreDirttpHandler.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("novelId", novelId);
		params.addBodyParameter("chapterIds", sb.toString());
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));

		if (appConfig.getToken() != null) {
			params.addBodyParameter("token", appConfig.getToken());
		}
		http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig()
				.getRequestUrl(AppConfig.getAppConfig().NEW_BATCHDOWNLOAD_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Stays 0 unless parsing reaches the end with a non-empty downloadContent.
						int batchStatus = 0;
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							JSONArray jsonArray;
							List<String> encryptField = null;
							// encryptField names the per-item fields that arrive encoded; it stays
							// null when the key is missing or the array is empty, and then every
							// field is used as received.
							if (jsonObject.has("encryptField")) {
								jsonArray = jsonObject.getJSONArray("encryptField");
								if (jsonArray.length() > 0) {
									encryptField = new ArrayList<String>();
									for (int i = 0; i < jsonArray.length(); i++) {
										encryptField.add(jsonArray.getString(i));
									}
								}
							}
							jsonArray = jsonObject.getJSONArray("downloadContent");
							// The native value is fetched only while the static field is empty and
							// is then reused by later groups.
							if ("".equals(AppContext.NEWREADENCODE_PWD)) {
								NativeReadPwd nativeRead = new NativeReadPwd();
								AppContext.NEWREADENCODE_PWD = nativeRead
										.getNativeReadPwd();
							}

							String decodeKeys;

							// The key is the native value, plus the token when logged in; the
							// other fields below build the same concatenation inline.
							if (AppConfig.getAppConfig().getToken() != null) {
								decodeKeys = AppContext.NEWREADENCODE_PWD
										+ AppConfig.getAppConfig().getToken();
							} else {
								decodeKeys = AppContext.NEWREADENCODE_PWD;
							}


							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									// The novelId and chapterId declared here shadow the fields,
									// so the folder and file name come from each response item.
									jsonObject = jsonArray.getJSONObject(i);
									String novelId = jsonObject
											.getString("novelId");
									String chapterId = jsonObject
											.getString("chapterId");

									if (encryptField != null) {
										if (encryptField != null
												&& encryptField.contains("chapterId")) {
											// chapterId is decoded before it is used in the header
											// text and the file name.
											chapterId = PhpDes.decodeValue(
													decodeKeys, chapterId);
										}
									}
									// 未加密文章内容
									String content = "", chapterName = "", sayBody = "", upDown = "";

									// Items with any other status are still saved, with the server
									// message as their content and an empty chapter name.
									if ("success".equals(jsonObject.getString("status"))) {
										if ("".equals(AppContext.NEWREADENCODE_PWD)) {
											NativeReadPwd nativeRead = new NativeReadPwd();
											AppContext.NEWREADENCODE_PWD = nativeRead
													.getNativeReadPwd();
										}
										chapterName = jsonObject
												.getString("chapterName");
										if (encryptField != null) {
											if (encryptField != null
													&& encryptField
															.contains("chapterName")) {
												// 使用解密密钥解密数据
												chapterName = PhpDes
														.decodeValue(
																AppContext.NEWREADENCODE_PWD
																		+ AppConfig.getAppConfig()
																				.getToken(),
																chapterName);
											}
										}

										content = jsonObject.getString("content");
										if (encryptField != null) {
											if (encryptField != null
													&& encryptField.contains("content")) {
												// 使用解密密钥解密数据
												content = PhpDes.decodeValue(
														AppContext.NEWREADENCODE_PWD
																+ AppConfig.getAppConfig()
																		.getToken(),
														content);
											}
										}

										sayBody = jsonObject.getString("sayBody");
										if (encryptField != null) {
											if (encryptField != null
													&& encryptField.contains("sayBody")) {
												// 使用解密密钥解密数据
												sayBody = PhpDes
														.decodeValue(
																AppContext.NEWREADENCODE_PWD
																		+ AppConfig.getAppConfig()
																				.getToken(),
																sayBody);
											}
										}

										upDown = jsonObject.getString("upDown");
										if (encryptField != null) {
											if (encryptField != null
													&& encryptField
															.contains("upDown")) {
												// 使用解密密钥解密数据
												upDown = PhpDes
														.decodeValue(
																AppContext.NEWREADENCODE_PWD
																		+ AppConfig.getAppConfig()
																				.getToken(),
																upDown);
											}
										}

										// The single "&lt;br&gt;" is replaced first, then each
										// doubled "&lt;br/&gt;" pair becomes one line break.
										// content only gets the first replacement.
										sayBody = sayBody.replaceAll("&lt;br&gt;",
												"\r\n");

										sayBody = sayBody.replaceAll(
												"&lt;br/&gt;&lt;br/&gt;", "\r\n");

										content = content.replaceAll("&lt;br&gt;",
												"\r\n");
									} else {
										content = jsonObject
												.getString("message");
									}

									// Each chapter is written to
									// noveldown/<novelId>/<chapterId><BOOKFORMAT> under the
									// download directory.
									File baseDir = new File(FileUtil.getInstance()
											.getDownloadFile()
											+ "noveldown");
									File file = new File(FileUtil.getInstance()
											.getDownloadFile()
											+ "noveldown"
											+ "/"
											+ novelId
											+ "");
									// Skips any item whose resolved file path falls outside the
									// noveldown folder, for example a chapterId containing "../"
									// segments; an IOException from path resolution ends the whole
									// group in the catch.
									if (!isInsideFolder(baseDir, new File(file,
											chapterId + FileUtil.BOOKFORMAT))) {
										continue;
									}
									if (!file.exists()) {
										file.mkdirs();
									}
									String filePath = file + "/";
									String saveString;

									// When both sayBody and upDown are present, upDown "0" puts
									// the author's note before the content and any other value
									// puts it after; otherwise only the header and content are
									// saved.
									if (!"".equals(sayBody)&&!"".equals(upDown)) {
										if("0".equals(upDown)){
											saveString = "第" + chapterId + "章"
													+ "      " + chapterName
													+ "\r\n\r\n" + "作者有话要说:"
													+ "\r\n" + sayBody
													+ "\r\n-----------------------\r\n\r\n"
													+ content;
										}else{
											saveString = "第" + chapterId + "章"
													+ "      " + chapterName
													+ "\r\n\r\n" + content
													+ "\r\n\r\n\r\n"
													+ "-----------------------\r\n"
													+ "作者有话要说:" + "\r\n\r\n"
													+ sayBody;
										}
									} else {
										saveString = "第" + chapterId + "章"
												+ "      " + chapterName
												+ "\r\n\r\n" + content;
									}
									WAFileUtil.wafSaveStrWithDes(saveString,
											filePath, chapterId
													+ FileUtil.BOOKFORMAT);
								}
								// Set to 1 even if some items were skipped or carried failure
								// messages.
								batchStatus = 1;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Called whether or not parsing succeeded, so one bad group does not stop
						// the remaining groups.
						continueAction(downloadPos,isBuyAction,batchStatus);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure also moves on to the next group, with status 0.
						continueAction(downloadPos, isBuyAction, 0);
					}

				});
	}

	private static boolean isInsideFolder(File base, File target) throws IOException {
		// The trailing separator keeps a sibling folder such as "noveldown2" from passing the
		// prefix test; canonical paths resolve ".." segments and links first.
		String basePath = base.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(basePath);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	private void continueAction(int downloadPos,int isBuyAction,int downloadStatus) {
		// After the last key the chain ends; for example with 3 groups, finishing group 3 gives 4
		// > 3. Only the final group's status decides whether a notification is posted, while the
		// success message is shown either way.
		if (downloadPos + 1 > chaptersMap.size()) {
			download_process_detail.setVisibility(View.GONE);
			download_info_tv.setVisibility(View.GONE);
			T.show(DownLoad_Act.this,
					getResources().getString(R.string.download_succ),
					0);

			if(downloadStatus==1){
				FileUtil fileUtil = FileUtil.getInstance();
				String file_path = fileUtil.getDownloadFile() + "novelcache/"
						+ novelId;

				showMsg(file_path, chapteCounts);
			}
			//本地刷新
			refreshAdapter(isBuyAction);
		} else {
			// The next group starts only from the previous group's callback, so groups are fetched
			// one after another, never in parallel.
			download((downloadPos + 1),isBuyAction);
		}

	}


}
