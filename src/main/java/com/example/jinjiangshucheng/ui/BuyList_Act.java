/*
 * Lists the chargeable chapters of one novel in an expandable list, lets the reader pick them, and
 * passes the picked chapters to an order screen. After a successful purchase it downloads the
 * picked chapters in batches of 20 and saves them to disk. On creation a first directory request
 * reads the chapter count, then getMoreDirectory fetches that many entries into tempEndList, which
 * backs the adapter; the subscription status is fetched alongside. The selection and its price are
 * kept in the adapter's select and need-buy lists and in the static AppContext.money and
 * orignMoney fields, which select-all, half-price and onDestroy reset. Purchases report back
 * through onActivityResult with result code 51, and downloads walk chaptersMap one key at a time
 * through download and continueAction.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.BuyList_ExpandableListAdapter;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.BookMaxChapterCounts;
import com.example.jinjiangshucheng.jni.NativeReadPwd;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.dialog.ActiveTipsDialog;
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
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此页面进行的是购买列表操作
 */
public class BuyList_Act extends BaseActivity {

	/**
	 * Reused by gotoBuy for the order screen; onCreate and onActivityResult declare local intents
	 * that shadow this field.
	 */
	private Intent intent;

	private ExpandableListView exp_list_ev;
	/**
	 * Holds only entries whose isvip is not 0, in server order; each successful first directory
	 * response replaces it with a new empty list, and getMoreDirectory fills it.
	 */
	private List<ChapterInfo> tempEndList;// 存放封装的对象

	private LinearLayout buy_or_down_ll;
	private Button select_all_bt;

	private TextView free_chapters_tv;

	private BuyList_ExpandableListAdapter expandableListAdapter;

	/**
	 * Copied as strings from the directory response and forwarded to the order screen only when
	 * gotoBuy is called with isHalfMoney true.
	 */
	private String novelId, halfMoney, vipMonthFlag, halfMoneyMessage;
	private String chapteCounts;

	private Button buyload_bt, price_bt;
	private Button backgroud_tasks_bt;
	private LinearLayout load_error;
	private Button network_refresh;

	/**
	 * True means the next select-all tap selects everything; false means it clears the selection.
	 */
	private boolean select_flag = true;
	private SerializableNovel serializableNovel;
	private RelativeLayout download_process_detail;
	private TextView download_info_tv;// 下载进度信息

	/**
	 * Total chapter count from the first directory response, sent to the order screen and later
	 * stored by showMsg as the book's chapter count.
	 */
	private String chapterCounts;
	private String protectMeassge;
	/**
	 * "1" when the renew-status request reports renewal on, "0" otherwise, and null until that
	 * response arrives; the fifth top-right button cancels renewal only when it is "1".
	 */
	private String renewFlag;
	private String cover, authorname, bookName, novelintro;
	private String needBuyChapterId;// 需要定位购买的章节
	/**
	 * 分组后待下载的章节
	 */
	private TreeMap<Integer, ArrayList<Integer>> chaptersMap;
	/**
	 * Becomes true only when the first directory response carries isfree equal to "1", and is
	 * never set back to false.
	 */
	private boolean isFreeNovel = false;
	private LoadingAnimDialog loadingAnimDialog;
	// 用来取消目录网络请求
	private HttpHandler httpHandler;

	/**
	 * setContentView must run before setPageTitle, because setPageTitle looks up views from this
	 * layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_download);
		setPageTitle();

		Intent intent = getIntent();
		novelId = intent.getStringExtra("novelId");
		bookName = intent.getStringExtra("bookName");
		needBuyChapterId = intent.getStringExtra("chapterId");
		serializableNovel = (SerializableNovel) getIntent().getSerializableExtra("novelObj");
		// initChapter starts the directory request before getSubStatus sends its own, and both
		// answer asynchronously, so the two callbacks can arrive in either order.
		initChapter();

		getSubStatus();

	}

	/**
	 * Asks the server whether renewal is on for this novel. A response with a code field is an
	 * error handed to CodeUtils; otherwise the fifth top-right view is shown with the icon
	 * matching renewStatus. A JSON error is only printed, which leaves that view hidden.
	 */
	private void getSubStatus() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("novelIds", novelId);
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(BuyList_Act.this)));//版本号
		httpHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().GET_RENEWSTATUS_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response.result);
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(BuyList_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), false);
								// The loading dialog field is shared, so this may dismiss the
								// directory's loading dialog while the directory requests are
								// still running.
								closeDialog();
							} else {
								String renewStatus = jsonObject.getString("renewStatus");
								if ("1".equals(renewStatus)) {
									renewFlag = "1";
									setTopRightViewBM5(R.drawable.btn_style_cancel_subscribe_button);
								} else {
									renewFlag = "0";
									setTopRightViewBM5(R.drawable.btn_style_subscribe_button);
								}
								setHideTopRightView5(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {
						closeDialog();
					}

				});

	}

	/**
	 * Analytics page tracking; the onResume call here is paired with the onPause call below.
	 */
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
	 * Also called by the network refresh button, so every refresh rebuilds the loading dialog and
	 * re-runs both directory requests; the listener returns false so groups keep their default
	 * expand and collapse behaviour.
	 */
	private void initChapter() {

		exp_list_ev = (ExpandableListView) findViewById(R.id.exp_list_ev);
		exp_list_ev.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return false;
			}
		});
		getDirectory();

	}

	/**
	 * Sets up the title bar and looks up the bottom bar views; the first three top-right views are
	 * hidden, while views 4 and 5 are shown later by the half-price flag and the renew status.
	 */
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("购买");
		setTitleSize(20);
		setTopRightViewBM1(R.drawable.btn_style_search_button);
		setTopRightViewBM2(R.drawable.btn_style_account_button);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopRightViewBM3(R.drawable.btn_style_setting_button);
		setHideTopRightView3(true);

		select_all_bt = (Button) findViewById(R.id.select_all_bt);
		select_all_bt.setOnClickListener(this);

		buy_or_down_ll = (LinearLayout) findViewById(R.id.buy_or_down_ll);
		price_bt = (Button) findViewById(R.id.price_bt);
		buyload_bt = (Button) findViewById(R.id.buyload_bt);

		network_refresh = (Button) findViewById(R.id.network_refresh);

		load_error = (LinearLayout) findViewById(R.id.load_error);

		free_chapters_tv = (TextView) findViewById(R.id.free_chapters_tv);

		network_refresh.setOnClickListener(this);
		price_bt.setOnClickListener(this);
		buyload_bt.setOnClickListener(this);

		clickInit();
		initDownProcessView();
	}

	/*
	 * 后台下载进度视图初始化
	 */
	private void initDownProcessView() {
		// The download progress panel stays hidden until downloadAction shows it after a purchase.
		download_process_detail = (RelativeLayout) findViewById(R.id.download_process_detail);
		download_info_tv = (TextView) findViewById(R.id.download_info_tv);
		backgroud_tasks_bt = (Button) findViewById(R.id.backgroud_tasks_bt);
		backgroud_tasks_bt.setOnClickListener(this);
	}

	/**
	 * The back view finishes with a reverse transition. View 5 cancels renewal when renewFlag is
	 * "1" and otherwise opens a subscription order; view 4 starts the half-price order.
	 */
	private void clickInit() {
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
		setTopRightViewClick5(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (renewFlag != null && "1".equals(renewFlag)) {
					cancelRenew();
				} else {
					gotoBuy(true, false);
				}
			}
		});
		setTopRightViewClick4(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				halfPriceIndent();
			}
		});
	}

	// 半价操作
	private void halfPriceIndent() {
		// Repeats the select-all logic and then orders at half price. Every chapter goes into the
		// select list, but only chapters with point above 0 and isLock equal to 0 go into the
		// need-buy list and the totals. For example, with points 0, 12 (isLock 0) and 9 (isLock
		// 1), money becomes 12, the need-buy list holds one id and the select list holds three.
		if (expandableListAdapter == null) {
			T.show(BuyList_Act.this, "请选出需要购买的章节!", Toast.LENGTH_SHORT);
			return;
		}
		List<Integer> needBuyList = expandableListAdapter.getTmpNeedBuyList();
		expandableListAdapter.getSelectList().clear();
		needBuyList.clear();
		AppContext.money = 0;
		AppContext.orignMoney = 0;

		if (expandableListAdapter != null) {
			// 全选
			for (ChapterInfo c : tempEndList) {
				// point is not defaulted when it is parsed, so an empty or non-numeric point
				// throws here, while originalPrice was already set to "0" when it was empty.
				if (Integer.parseInt(c.getPoint()) > 0) {
					if (c.getIsLock() == 0) {
						needBuyList.add(c.getChapterId());
						AppContext.money += Integer.valueOf(c.getPoint());
						AppContext.orignMoney += Integer.valueOf(c.getOriginalPrice());
					}
				}
				expandableListAdapter.getSelectList().add(c.getChapterId());
			}

		}
		// Leaves the button in its cancel state, so the next select-all tap takes the clearing
		// branch.
		select_all_bt.setText("取消");
		expandableListAdapter.btSelectAll();
		expandableListAdapter.notifyDataSetChanged();
		select_flag = false;

		buy_or_down_ll.setVisibility(View.VISIBLE);
		price_bt.setText("需要" + AppContext.money + "晋江币");
		if (AppContext.money > 0) {
			buyload_bt.setText("点击购买");
		} else {
			buyload_bt.setText("免费");
		}
		// Not a subscription order, so isSub becomes "false", and the half-price fields are added
		// to the intent.
		gotoBuy(false, true);
	}

	/**
	 * Handles the buy button, the network refresh and the select-all toggle, then passes every
	 * click on to the base class.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buyload_bt:
				gotoBuy(false, false);
				break;

			case R.id.network_refresh:
				// Without a network the error view stays up; otherwise it is hidden and the whole
				// directory load starts again.
				if (!getNetworkType()) {
					load_error.setVisibility(View.VISIBLE);
					T.show(BuyList_Act.this, this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				} else {
					load_error.setVisibility(View.GONE);
					initChapter();
				}
				break;
			case R.id.select_all_bt:

				if (select_flag) {

					if (expandableListAdapter == null) {
						T.show(BuyList_Act.this, "请选出需要购买的章节!", Toast.LENGTH_SHORT);
						// This early return also skips super.onClick for this tap.
						return;
					}
					List<Integer> needBuyList = expandableListAdapter.getTmpNeedBuyList();
					expandableListAdapter.getSelectList().clear();
					needBuyList.clear();
					AppContext.money = 0;
					AppContext.orignMoney = 0;

					if (expandableListAdapter != null) {
						// 全选
						for (ChapterInfo c : tempEndList) {
							if (Integer.parseInt(c.getPoint()) > 0) {
								if (c.getIsLock() == 0) {
									needBuyList.add(c.getChapterId());
									AppContext.money += Integer.valueOf(c.getPoint());
									AppContext.orignMoney += Integer.valueOf(c.getOriginalPrice());
								}
							}
							expandableListAdapter.getSelectList().add(c.getChapterId());
						}

					}
					select_all_bt.setText("取消");
					expandableListAdapter.btSelectAll();
					expandableListAdapter.notifyDataSetChanged();
					select_flag = !select_flag;

					buy_or_down_ll.setVisibility(View.VISIBLE);
					price_bt.setText("需要" + AppContext.money + "晋江币");
					if (AppContext.money > 0) {
						buyload_bt.setText("点击购买");
					} else {
						buyload_bt.setText("免费");
					}
				} else {
					// Clearing branch: zeroes the shared totals, resets the adapter's marks and
					// empties both selection lists, so a later gotoBuy finds nothing to order.
					AppContext.money = 0;
					AppContext.orignMoney = 0;
					select_all_bt.setText("全选");

					expandableListAdapter.btCanelAll();
					expandableListAdapter.notifyDataSetChanged();
					select_flag = !select_flag;

					price_bt.setText("需要" + AppContext.money + "晋江币");
					buyload_bt.setText("免费");
					expandableListAdapter.getSelectList().clear();
					expandableListAdapter.getTmpNeedBuyList().clear();
				}
				break;

			default:
				break;
		}
		super.onClick(v);
	}

	/**
	 * 购买
	 */
	private void gotoBuy(boolean isSub, boolean isHalfMoney) {
		// The order screen opens only when the total is above zero and at least one chapter needs
		// buying. A selection made up only of chapters with point 0 leaves money at 0 and falls
		// through to the free-chapter message.
		if (AppContext.money > 0 && expandableListAdapter != null && expandableListAdapter.getTmpNeedBuyList().size() > 0) {
			intent = new Intent(BuyList_Act.this, VipBuyOrder_Act.class);
			intent.putExtra("sourceFrom", "1");
			List<Integer> vipBuyList = expandableListAdapter.getTmpNeedBuyList();
			// The need-buy ids are copied into an int array for the arr extra.
			int[] arr = new int[vipBuyList.size()];
			for (int i = 0; i < vipBuyList.size(); i++) {
				arr[i] = vipBuyList.get(i);
			}
			if (isSub) {
				intent.putExtra("isSub", "true");
			} else {
				intent.putExtra("isSub", "false");
			}
			intent.putExtra("isTheNovelFree", isFreeNovel);
			intent.putExtra("arr", arr);

			intent.putExtra("bookName", bookName);
			intent.putExtra("novelId", novelId);
			intent.putExtra("chapterCounts", chapterCounts);
			if (isHalfMoney) {
				intent.putExtra("vipMonthFlag", vipMonthFlag);
				intent.putExtra("halfMoney", halfMoney);
				intent.putExtra("halfMoneyMessage", halfMoneyMessage);

			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("novelObj", serializableNovel);
			intent.putExtras(bundle);
			intent.putExtra("protectMeassge", protectMeassge);
			// The full select list, free chapters included, goes to the order screen as the list
			// to download after payment.
			intent.putExtra("downloadList", expandableListAdapter.getSelectList());

			// The order screen reports back with result code 51, which onActivityResult checks
			// instead of this request code.
			this.startActivityForResult(intent, 51);

		} else {
			if (expandableListAdapter != null) {
				// An adapter with an empty select list gets the empty-selection message; every
				// other case reaching here gets the free-chapter message.
				if (expandableListAdapter.getSelectList() != null && expandableListAdapter.getSelectList().size() <= 0) {
					T.show(BuyList_Act.this, this.getResources().getString(R.string.buylist_empty_buy_list), Toast.LENGTH_SHORT);
					return;
				}
			}
			T.show(BuyList_Act.this, this.getString(R.string.buylist_isfree), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Only result code 51 is handled, and data must then be non-null. If the order screen asks for
	 * a download, the batch download starts first; the screen then broadcasts the changed chapter
	 * and finishes, immediately or after the activity tips dialog is closed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 51) {// 若成功开始下载
			boolean isNeedDownload = data.getExtras().getBoolean("isNeedDownload", false);
			if (isNeedDownload) {
				downloadAction(1);
			}
			final String changeChapter = data.getStringExtra("changeChapter");
			final String activeTips = data.getStringExtra("activeTips");
			String luckboxactive = data.getStringExtra("luckboxactive");
			String luckurl = data.getStringExtra("luckurl");
			// 抽奖活动
			if ("1".equals(luckboxactive)) {
				Intent intent = new Intent("com.fenreren.finishActivityBroad");
				intent.putExtra("changeChapter", changeChapter);
				intent.putExtra("activeTips", activeTips);
				intent.putExtra("luckboxactive", luckboxactive);
				intent.putExtra("luckurl", luckurl);
				sendBroadcast(intent);
				finish();
			} else if (!"code_1".equals(activeTips)) {
				// 活动提示
				ActiveTipsDialog activeTipsDialog = new ActiveTipsDialog(BuyList_Act.this, R.style.Dialog, activeTips, new ActiveTipsDialog.CloseDialogActionListener() {
					@Override
					public void closeDialogAction() {
						sendBoardCastAndCloseAct(changeChapter, activeTips);
					}
				});
				activeTipsDialog.setContentView(R.layout.dialog_active_tips);
				activeTipsDialog.show();
				activeTipsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						sendBoardCastAndCloseAct(changeChapter, activeTips);
					}
				});
			} else {
				sendBoardCastAndCloseAct(changeChapter, activeTips);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the broadcast that carries the changed chapter and the tips value, then closes this
	 * screen.
	 */
	private void sendBoardCastAndCloseAct(String changeChapter, String activeTips) {
		Intent intent = new Intent("com.fenreren.finishActivityBroad");
		intent.putExtra("changeChapter", changeChapter);
		intent.putExtra("activeTips", activeTips);
		sendBroadcast(intent);
		finish();
	}

	/**
	 * Second directory step: fetches limit entries starting at offset with the user's token.
	 * Without a token it opens login, shows the error view and sends no request. A response with a
	 * code field is an error; code "1004" also opens login.
	 */
	protected void getMoreDirectory(int offset, int limit) {

		if (appConfig.getToken() == null || "".equals(appConfig.getToken())) {
			openLoginDialog();
			load_error.setVisibility(View.VISIBLE);
			closeDialog();
			return;
		}

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", novelId);
		params.addQueryStringParameter("offset", String.valueOf(offset));
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("limit", String.valueOf(limit));
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(BuyList_Act.this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response.result);
							if (jsonObject.has("code")) {
								if ("1004".equals(jsonObject.getString("code"))) {
									openLoginDialog();
								}
								T.show(BuyList_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
								load_error.setVisibility(View.VISIBLE);
								closeDialog();
							} else {
								vipMonthFlag = jsonObject.getString("vipMonthFlag");
								halfMoney = jsonObject.getString("halfMoney");
								halfMoneyMessage = jsonObject.getString("halfMoneyMessage");
								// A non-numeric vipMonthFlag throws here, and the catch below
								// shows the error view.
								if (Integer.valueOf(vipMonthFlag) > 0) {
									setTopRightViewBM4(R.drawable.btn_style_banjia_button);
									setHideTopRightView4(false);
								}
								JSONArray jsonArray = jsonObject.getJSONArray("chapterlist");
								if (jsonArray != null) {
									for (int i = 0; i < jsonArray.length(); i++) {
										ChapterInfo chapterInfo = new ChapterInfo();
										JSONObject jsonObject1 = jsonArray.getJSONObject(i);
										chapterInfo.setChapterId(Integer.parseInt(jsonObject1.getString("chapterid")));
										chapterInfo.setChapterName(jsonObject1.getString("chaptername"));
										chapterInfo.setChapterIntro(jsonObject1.getString("chapterintro"));
										chapterInfo.setIsLock(Integer.parseInt(jsonObject1.getString("islock")));
										chapterInfo.setIsProtect(jsonObject1.getString("isProtect"));
										chapterInfo.setOriginalPriceMessage(jsonObject1.getString("originalPriceMessage"));
										chapterInfo.setPointMeassge(jsonObject1.getString("pointMeassge"));
										chapterInfo.setChapterDate(jsonObject1.getString("chapterdate"));

										Integer isvip = Integer.parseInt(jsonObject1.getString("isvip"));
										chapterInfo.setIsVip(isvip);

										String point = jsonObject1.getString("point");
										String originalPrice = jsonObject1.getString("originalPrice");
										// An empty originalPrice is stored as "0" so that summing
										// it later does not fail.
										if ("".equals(originalPrice)) {
											originalPrice = "0";
										}

										// Entries whose isvip is 0 are skipped, so the list and
										// the adapter hold only chargeable chapters.
										if (isvip != 0) {
											chapterInfo.setOriginalPrice(originalPrice);
											chapterInfo.setPoint(point);
											tempEndList.add(chapterInfo);
										}
									}
									if (tempEndList != null && tempEndList.size() > 0) {
										Integer freeEne = tempEndList.get(0).getChapterId();
										// The free range is taken as everything before the first
										// chargeable id; for example, a first chargeable id of 21
										// shows 1~20.
										free_chapters_tv.setText("1~" + (freeEne.intValue() - 1) + "为免费章节");
									} else {
										free_chapters_tv.setText("暂无需要购买的章节");
									}

									// A new adapter is built on every successful load, and the
									// selection lists are held inside it.
									expandableListAdapter = new BuyList_ExpandableListAdapter(BuyList_Act.this, tempEndList, buy_or_down_ll, price_bt,
											buyload_bt, novelId, needBuyChapterId);
									exp_list_ev.setAdapter(expandableListAdapter);
									expandableListAdapter.notifyDataSetChanged();
									// 没有收费章节时不记录最大章节
									if (tempEndList.size() > 0) {
										// Records the last chargeable chapter id as the book's
										// maximum count; showMsg later overwrites this with the
										// total count.
										BookMaxChapterCounts bookMaxChapterCounts = new BookMaxChapterCounts(BuyList_Act.this);
										bookMaxChapterCounts.insertChapterCounts(novelId, String.valueOf(tempEndList.get(tempEndList.size() - 1)
												.getChapterId()));
									}

									if (needBuyChapterId != null) {
										for (int i = 0; i < tempEndList.size(); i++) {
											if (needBuyChapterId.equalsIgnoreCase(String
													.valueOf(tempEndList.get(i).getChapterId()))) {
												// The list index is turned into a group and child
												// position at 20 per group; for example, index 45
												// opens group 2 and selects child 5.
												int parent = i / 20;
												int child = i % 20;
												exp_list_ev.expandGroup(parent);
												exp_list_ev.setSelectedChild(parent, child, false);
												buy_or_down_ll.setVisibility(View.VISIBLE);
												break;
											}
										}
									}
								}
								closeDialog();
							}
						} catch (Exception e) {
							// Any parsing or number error ends the load with the dialog closed and
							// the error view shown.
							e.printStackTrace();
							closeDialog();
							load_error.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {
						closeDialog();
						load_error.setVisibility(View.VISIBLE);
					}
				});

	}

	/**
	 * 章节目录请求
	 */
	// 这里请求原入口
	private void getDirectory() {
		// First directory step: shows a cancelable loading dialog and asks for the novel's
		// directory without a token, only to read count, protectMeassge and isfree. It then calls
		// getMoreDirectory(0, count) so that all entries come in one page, and the dialog stays
		// open until that call ends.
		loadingAnimDialog = new LoadingAnimDialog(BuyList_Act.this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// httpHandler refers to whichever request was sent last (status, directory or
				// renewal), so cancelling the dialog cancels that one.
				if (httpHandler != null) {
					httpHandler.cancel(true);
					load_error.setVisibility(View.VISIBLE);
				}
			}
		});

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", novelId);
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(BuyList_Act.this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String arg1) {
						closeDialog();
						load_error.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// The list is reset before parsing, so a refresh never adds to entries
						// from an earlier load.
						tempEndList = new ArrayList<>();

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response.result);
							if (!jsonObject.has("code")) {
								int count = jsonObject.getInt("count");
								protectMeassge = jsonObject.getString("protectMeassge");
								if (jsonObject.has("isfree")) {
									if ("1".equals(jsonObject.getString("isfree"))) {
										isFreeNovel = true;
									}
								}
								chapterCounts = String.valueOf(count);
								getMoreDirectory(0, count);
							} else {
								closeDialog();
								load_error.setVisibility(View.VISIBLE);
							}
						} catch (Exception e) {
							e.printStackTrace();
							closeDialog();
							load_error.setVisibility(View.VISIBLE);
						}
					}

				});
	}

	public void closeDialog() {
		// Does nothing while the activity is finishing. Nulling the field makes repeated calls
		// harmless, which matters because several callbacks may each call this.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * Only opens the login screen; the directory is not reloaded by this screen when login
	 * finishes.
	 */
	private void openLoginDialog() {
		Intent intent = new Intent(BuyList_Act.this, UserLogin_Act.class);
		startActivity(intent);

	}

	@Override
	protected void onDestroy() {
		// 购买页面退出重置金额、折扣
		AppContext.money = 0;
		// The totals are static and outlive this activity, so they are cleared here to keep the
		// next purchase screen from starting with old totals.
		AppContext.orignMoney = 0;
		super.onDestroy();
	}

	/**
	 * Sends the cancel-renewal request behind a dialog that cannot be cancelled. A status of
	 * "success" switches the button back to subscribe; a missing status shows the failure message;
	 * any other status shows nothing.
	 */
	private void cancelRenew() {
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在取消续订");
		loadingAnimDialog.show();
		loadingAnimDialog.setCancelable(false);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("novelId", String.valueOf(novelId));
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(BuyList_Act.this)));//版本号
		httpHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.VIP_CANCELRENEW), params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String arg1) {
				closeDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response.result);
					if (jsonObject.has("status")) {
						String status = jsonObject.getString("status");
						if ("success".equals(status)) {
							T.show(BuyList_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
							renewFlag = "0";
							setTopRightViewBM5(R.drawable.btn_style_subscribe_button);
						}
					} else {
						T.show(BuyList_Act.this, getString(R.string.cancel_auto_buy_fail), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					closeDialog();
					e.printStackTrace();
				}
				// Runs after the catch as well; the second close there is a no-op because the
				// first call nulled the field.
				closeDialog();
			}
		});
	}

	/**
	 * 下载操作
	 * 
	 * @param isBuyAction
	 *            1:批量购买成功后操作
	 */
	private void downloadAction(int isBuyAction) {
		// Shows the progress panel, splits the selection into batches and starts at batch key 1,
		// because divChapters numbers its keys from 1.
		download_process_detail.setVisibility(View.VISIBLE);
		divChapters();
		download(1, isBuyAction);
	}

	/**
	 * 章节组合，每 20 章一组
	 */
	private void divChapters() {
		// Splits the select list into chunks of 20 keyed from 1. For example, 45 selected chapters
		// give key 1 (20 ids), key 2 (20 ids) and key 3 (5 ids). An empty selection leaves the map
		// empty, so download(1) sends nothing.
		if (expandableListAdapter.getSelectList() != null) {
			ArrayList<Integer> chaptersNeedDown = expandableListAdapter.getSelectList();// 已选章节
			ArrayList<Integer> itemChapterLists = new ArrayList<>();
			chaptersMap = new TreeMap<>();// 重新初始管理
			int mapKey = 1;
			for (int i = 0; i < chaptersNeedDown.size(); i++) {
				itemChapterLists.add(chaptersNeedDown.get(i));
				if (itemChapterLists.size() >= 20) {
					chaptersMap.put(mapKey++, itemChapterLists);
					itemChapterLists = new ArrayList<>();
				}
			}
			if (itemChapterLists.size() > 0) {
				chaptersMap.put(mapKey, itemChapterLists);
			}
		}
	}

	/**
	 * 下载
	 * 
	 * @param downloadPos
	 */
	private void download(final int downloadPos, final int isBuyAction) {
		// Downloads one batch and then always calls continueAction, on success and on failure
		// alike, so a failed batch does not stop the ones after it; a key not in the map ends the
		// chain silently.
		if (chaptersMap.get(downloadPos) != null) {
			final ArrayList<Integer> tempChapterContent = chaptersMap.get(downloadPos);
			download_info_tv.setVisibility(View.VISIBLE);
			if (tempChapterContent.size() == 1) {
				// The progress text shows one id, or the first and last id of the batch, such as
				// 21-40.
				download_info_tv.setText("" + String.valueOf(tempChapterContent.get(0)));
			} else {
				download_info_tv
						.setText(String.valueOf(tempChapterContent.get(0)) + "-" + String.valueOf(tempChapterContent.get(tempChapterContent.size() - 1)));
			}
			StringBuilder sb = new StringBuilder();
			for (Integer i : chaptersMap.get(downloadPos)) {
				sb.append(i + ",");
			}
			sb.substring(0, sb.lastIndexOf(","));
			// Removes the trailing comma, so ids 3, 4 and 5 are sent as "3,4,5".
			sb.deleteCharAt(sb.length() - 1);
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("novelId", novelId);
			params.addBodyParameter("chapterIds", sb.toString());
			params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(BuyList_Act.this)));
			// 不一定购买
			if (appConfig.getToken() != null) {
				params.addBodyParameter("token", appConfig.getToken());
			}
			http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NEW_BATCHDOWNLOAD_PROTOCOL), params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> response) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(response.result);
								// 加密字段
								List<String> encryptField = null;
								if (jsonObject.has("encryptField")) {
									JSONArray jsonArray2 = jsonObject.getJSONArray("encryptField");
									if (jsonArray2.length() > 0) {
										encryptField = new ArrayList<String>();
										for (int i = 0; i < jsonArray2.length(); i++) {
											encryptField.add(jsonArray2.getString(i));
										}
									}
								}
								JSONArray jsonArray = jsonObject.getJSONArray("downloadContent");
								// The read key is fetched once from the native class and cached in
								// the static field for later batches.
								if ("".equals(AppContext.NEWREADENCODE_PWD) || AppContext.NEWREADENCODE_PWD == null) {// 从jni获取密钥
									NativeReadPwd nativeReadPwd = new NativeReadPwd();
									AppContext.NEWREADENCODE_PWD = nativeReadPwd.getNativeReadPwd();
								}
								String decodeKeys;
								// chapterId is decoded with this key, which leaves out the token
								// when none is stored; the other fields below always append
								// getToken() directly.
								if (AppConfig.getAppConfig().getToken() != null) {
									decodeKeys = AppContext.NEWREADENCODE_PWD + AppConfig.getAppConfig().getToken();
								} else {
									decodeKeys = AppContext.NEWREADENCODE_PWD;
								}
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										jsonObject = jsonArray.getJSONObject(i);
										// This local novelId shadows the field, so the save
										// directory follows the id in the response.
										String novelId = jsonObject.getString("novelId");
										String chapterId = jsonObject.getString("chapterId");
										if (encryptField != null && encryptField.contains("chapterId")) {
											chapterId = PhpDes.decodeValue(decodeKeys, chapterId);
										}
										String chapterName = "";// 标题
										String sayBody = "";// 作者的话
										String upDown = "";// 作者的话位置
										String content;
										// Items whose status is not "success" keep empty title and
										// author note, and their message is saved as the chapter
										// body.
										if ("success".equals(jsonObject.getString("status"))) {
											if ("".equals(AppContext.NEWREADENCODE_PWD)) {
												NativeReadPwd nativeReadPwd = new NativeReadPwd();
												AppContext.NEWREADENCODE_PWD = nativeReadPwd.getNativeReadPwd();
											}
											chapterName = jsonObject.getString("chapterName");
											if (encryptField != null && encryptField.contains("chapterName")) {
												chapterName = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD + AppConfig.getAppConfig().getToken(), chapterName);
											}
											content = jsonObject.getString("content");
											if (encryptField != null && encryptField.contains("content")) {
												content = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD + AppConfig.getAppConfig().getToken(), content);
											}
											sayBody = jsonObject.getString("sayBody");
											if (encryptField != null && encryptField.contains("sayBody")) {
												sayBody = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD + AppConfig.getAppConfig().getToken(), sayBody);
											}
											upDown = jsonObject.getString("upDown");
											if (encryptField != null && encryptField.contains("upDown")) {
												upDown = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD + AppConfig.getAppConfig().getToken(), upDown);
											}
											//换行符转换
											sayBody = sayBody.replaceAll("&lt;br&gt;", "\r\n");
											// HTML-escaped line breaks become CRLF; the author
											// note also handles the escaped double br/ form, which
											// the content does not.
											sayBody = sayBody.replaceAll("&lt;br/&gt;&lt;br/&gt;", "\r\n");

											content = content.replaceAll("&lt;br&gt;", "\r\n");

										} else {
											content = jsonObject.getString("message");
										}
										// Chapters are saved under the download directory in
										// noveldown/<novelId>, which is created on first use.
										File file = new File(FileUtil.getInstance().getDownloadFile() + "noveldown" + "/" + novelId + "");

										if (!file.exists()) {
											file.mkdirs();
										}
										String filePath = file + "/";
										String saveString;
										//检查是否有作者的话
										if (!("".equals(sayBody) || "".equals(upDown))) {
											// An upDown of "0" puts the author note before the
											// body; any other non-empty value puts it after. When
											// either the note or upDown is empty, only the title
											// line and the body are saved.
											if ("0".equals(upDown)) {//作者的话在正文前
												saveString = "第" + chapterId + "章      " + chapterName + "\r\n\r\n作者有话要说:\r\n" + sayBody
														+ "\r\n-----------------------\r\n\r\n" + content;
											} else {
												//作者的话在正文后
												saveString = "第" + chapterId + "章      " + chapterName + "\r\n\r\n" + content
														+ "\r\n\r\n\r\n-----------------------\r\n作者有话要说:\r\n\r\n" + sayBody;
											}

										} else {
											//没有，就格式化标题
											saveString = "第" + chapterId + "章      " + chapterName + "\r\n\r\n" + content;
										}

										// Each chapter is saved as one file named from its chapter
										// id plus the book format suffix, through the saver that
										// applies DES.
										WAFileUtil.wafSaveStrWithDes(saveString, filePath, (chapterId + FileUtil.BOOKFORMAT));
									}

									continueAction(downloadPos, isBuyAction, SUCCESS);
								} else {
									// An empty downloadContent array counts as a failed batch.
									continueAction(downloadPos, isBuyAction, ERROR);
								}

							} catch (Exception e) {
								e.printStackTrace();
								continueAction(downloadPos, isBuyAction, ERROR);
							}
						}

						@Override
						public void onFailure(HttpException exception, String errormMessage) {
							continueAction(downloadPos, isBuyAction, ERROR);
						}
					});
		}
	}

	/**
	 * 下载状态
	 */
	private static final int SUCCESS = 1;
	/**
	 * Status codes passed to continueAction; only SUCCESS on the last batch leads to the
	 * completion notification.
	 */
	private static final int ERROR = 0;

	/**
	 * Posts one notification, always with id 0, so a newer one replaces the old. It shows the
	 * first-to-last selected chapter range, and tapping it opens the reader at the first selected
	 * chapter. FLAG_UPDATE_CURRENT makes the pending intent carry these latest extras. The chapter
	 * count is stored on every SDK level.
	 */
	@RequiresApi(api = 16)
	private void showMsg(String file_path, String chapterCounts) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			String value = "0";
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder;

			builder = new Notification.Builder(this).setSmallIcon(com.selrilio.kudemo.R.drawable.ic_launcher).setContentTitle("《" + bookName + "》");
			CharSequence contentText;
			if (expandableListAdapter.getSelectList().size() == 1) {
				contentText = "第" + String.valueOf(expandableListAdapter.getSelectList().get(0)) + "章已经下载完成,点击阅读。";
			} else {
				contentText = "第" + String.valueOf(expandableListAdapter.getSelectList().get(0)) + "-"
						+ String.valueOf(expandableListAdapter.getSelectList().get(expandableListAdapter.getSelectList().size() - 1)) + "章已经下载完成,点击阅读。";
			}
			builder.setContentText(contentText).setWhen(System.currentTimeMillis()).setAutoCancel(true);

			Intent notificationIntent = new Intent(BuyList_Act.this, NovelPager_Act.class);// 点击后跳转的界面
			notificationIntent.putExtra("filePath", file_path + "/");
			notificationIntent.putExtra("novelId", novelId);
			notificationIntent.putExtra("bookName", bookName);
			notificationIntent.putExtra("chapterCounts", chapterCounts);
			notificationIntent.putExtra("chapterId", String.valueOf(expandableListAdapter.getSelectList().get(0)));

			Bundle bundle = new Bundle();
			bundle.putSerializable("novelObj", serializableNovel);
			notificationIntent.putExtras(bundle);

			notificationIntent.putExtra("cover", cover);
			notificationIntent.putExtra("authorname", authorname);
			notificationIntent.putExtra("novelintro", novelintro);

			PendingIntent contentIntent = PendingIntent
					.getActivity(BuyList_Act.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);// 点击后启动的程序页面，notificationIntent为描述启动程序页面的Intent
			builder.setContentIntent(contentIntent);
			mNotificationManager.notify(Integer.parseInt(value), builder.build());
		}
		BookMaxChapterCounts bookMaxChapterCounts = new BookMaxChapterCounts(this);
		bookMaxChapterCounts.insertChapterCounts(novelId, chapterCounts);
	}

	/**
	 * 每一次请求完成 ，数据是否结束
	 */
	private void continueAction(int downloadPos, int isBuyAction, int SuccOrError) {

		// Ends the chain when downloadPos was the last key; for example, with 3 batches, position
		// 3 stops here and position 2 moves on to 3. The done message appears whatever the
		// outcome, and only the notification depends on whether the last batch succeeded.
		if ((downloadPos + 1) > chaptersMap.size()) {
			download_process_detail.setVisibility(View.GONE);
			download_info_tv.setVisibility(View.GONE);
			T.show(BuyList_Act.this, this.getResources().getString(R.string.download_succ), Toast.LENGTH_SHORT);
			if (SuccOrError == SUCCESS) {// 最后的通知存放路径
				FileUtil fileUtil = FileUtil.getInstance();
				String file_path = fileUtil.getDownloadFile() + "novelcache/" + novelId;
				showMsg(file_path, chapterCounts);
			}

		} else {
			download(downloadPos + 1, isBuyAction);
		}
	}
}
