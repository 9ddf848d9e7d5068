/*
 * Builds a game center screen that issues two asynchronous POST requests one after the other on
 * create: one for banner pictures and one for a game list covering three channel ids. Each success
 * callback parses JSON into GameInfo lists and then calls loadSuccess. loadSuccess binds the grid
 * and both list adapters only once both success flags are true, so whichever response lands second
 * fills the screen. The banner path also builds indicator dots and a runnable that advances the
 * gallery on a fixed delay. A refresh button reissues only the requests whose flag is still false.
 * onDestroy stops the runnable and cancels both request handles.
 */
package com.example.jinjiangshucheng.game.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.Interface.GameDownloadClickListener;
import com.example.jinjiangshucheng.game.adapter.Game_Adv_Adapter;
import com.example.jinjiangshucheng.game.adapter.Game_Index_GridView_Adapter;
import com.example.jinjiangshucheng.game.adapter.Game_Index_Lv_Adapter;
import com.example.jinjiangshucheng.game.adapter.Game_Index_Other_Game_Adapter;
import com.example.jinjiangshucheng.game.bean.GameInfo;
import com.example.jinjiangshucheng.game.custom.JJGameGallery;
import com.example.jinjiangshucheng.ui.Ad_WebView_Act;
import com.example.jinjiangshucheng.ui.BaseActivity;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏中心
 */
@SuppressLint("InflateParams")
public class Game_Index_Act extends BaseActivity {

	/**
	 * Gallery inside the inflated header view; besides user swipes, time_runnable moves its
	 * selection.
	 */
	JJGameGallery game_gallery;
	/**
	 * Holds the indicator dots; setCircle adds one ImageView per banner item in order, so child i
	 * matches gallery position i.
	 */
	LinearLayout game_lin;
	/**
	 * Delay in milliseconds between automatic banner advances, used for the first post and for
	 * every repost.
	 */
	private static final int time = 10000;
	/**
	 * Scratch position for time_runnable, recomputed from the gallery's selection on each tick.
	 */
	int count;
	/**
	 * Index of the dot currently drawn as selected; starts at 0 because setCircle fills dot 0
	 * first.
	 */
	int current_circle = 0;
	/**
	 * Created during construction on the UI thread, so posted runnables run on the main thread and
	 * may touch the gallery.
	 */
	Handler handler = new Handler();
	Runnable time_runnable;
	/**
	 * Channel "18" games, shown in game_index_listview below the header; rows are offset by one
	 * there because of the header.
	 */
	private List<GameInfo> wholeList = new ArrayList<GameInfo>();
	/**
	 * Channel "17" games, shown in the header's grid.
	 */
	private List<GameInfo> recommendList = new ArrayList<GameInfo>();
	/**
	 * Channel "22" games, shown in online_index_listview, which the right tab reveals.
	 */
	private List<GameInfo> onLineGameList = new ArrayList<GameInfo>();
	private GridView game_index_gridview;
	private ListView game_index_listview;
	private Game_Index_Lv_Adapter index_Adapter;
	private Game_Index_GridView_Adapter index_GridView_Adapter;
	private TextView whole_game_tv,right_tv,left_tv;
	private TextView remmend_game_tv;
	/**
	 * Inflated header holding gallery, dots, labels and grid; added to game_index_listview, so it
	 * scrolls with that list and takes its position 0.
	 */
	private View view_game_index_adv_layout;
	private ListView online_index_listview;
	private Game_Index_Other_Game_Adapter game_Index_Other_Game_Adapter;
	// 加载提示框
	private LoadingAnimDialog loadingAnimDialog;
	private Button network_refresh;
	private LinearLayout load_error;
	// 轮播图请求成功与否
	private boolean isBannerLoadSucc = false;
	// 游戏列表请求成功与否
	private boolean isGameListLoadSucc = false;
	// app基本配置信息
	private AppConfig appConfig;
	// 游戏列表网络请求句柄,用于取消请求
	private HttpHandler<String> wholeGameHandler;
	// 轮播图专用取消句柄
	private HttpHandler<String> bannerGameHandler;
	/**
	 * Stays null until a banner response holds a non-empty picList; the gallery click and ad
	 * handlers index into it by position.
	 */
	private List<GameInfo> bannerGameList;
	// 游戏频道id
	private static final String[] gameChannelId = new String[]{"17","18","22"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist before initContr looks them up, and initContr must run before the
		// requests, whose callbacks write into those views.
		setContentView(R.layout.activity_game_index_layout);
		appConfig = AppConfig.getAppConfig();
		setPageTitle();
		initContr();
		// Only the banner request opens the dialog. The list request passes false and shares the
		// same dialog field, which checkAndCloseDialog closes once both flags are true.
		getMovingPicAction(true);
		getGameListAction(false);
	}

	/**
	 * Loaded lazily on the first tab switch and reused afterwards.
	 */
	private Animation leftAnimation, rightAnimation;
	/**
	 * 左移动画实现
	 * @param  game_index_listview  game_index_listview2
	 */
	private void leftAnimtion(ListView game_index_listview,
			ListView game_index_listview2) {
		// The left tab turns black and the right tab grey, then the first list slides in while the
		// second is hidden.
		left_tv.setTextColor(0xFF000000);
		right_tv.setTextColor(0xFF8B8B8B);
		if(leftAnimation==null){
			leftAnimation = AnimationUtils
				.loadAnimation(this, R.anim.tran_next_in);
		}
		// The duration is forced to 300 ms on every call, whatever the animation resource
		// declares.
		leftAnimation.setDuration(300);
		game_index_listview.startAnimation(leftAnimation);
		game_index_listview2.setVisibility(View.GONE);
		game_index_listview.setVisibility(View.VISIBLE);
	}

	/**
	 * 右移动画实现
	 * @param  game_index_listview  game_index_listview2
	 */
	private void rightAnimtion(ListView game_index_listview,
			ListView game_index_listview2) {
		// Mirror of leftAnimtion: the right tab is highlighted and the second list slides in.
		left_tv.setTextColor(0xFF8B8B8B);
		right_tv.setTextColor(0xFF000000);
		if(rightAnimation==null){
			rightAnimation = AnimationUtils.loadAnimation(this,
				R.anim.tran_pre_in);
		}
		rightAnimation.setDuration(300);
		game_index_listview2.startAnimation(rightAnimation);
		game_index_listview.setVisibility(View.GONE);
		game_index_listview2.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * 请求游戏列表
	 * 
	 * @param isShowLoadingDialog
	 * 
	 */
	private void getGameListAction(final boolean isShowLoadingDialog) {
		// When asked, replaces the shared dialog field with a new dialog. Cancelling that dialog
		// aborts only this request and reveals the error panel, so the refresh button can be
		// reached.
		if (isShowLoadingDialog) {
			loadingAnimDialog = new LoadingAnimDialog(Game_Index_Act.this,
					R.style.Dialog, "正在加载");
			loadingAnimDialog.show();
			loadingAnimDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// 关闭加载动画并取消网络请求
							if (wholeGameHandler != null) {
								wholeGameHandler.cancel(true);
								load_error.setVisibility(View.VISIBLE);
							}
						}
					});
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// All three channel ids go in one request, so a single response carries all three lists.
		params.addBodyParameter("typeId", "17,18,22");
		params.addBodyParameter("source", "1");
		params.addBodyParameter("pageSize", "100");
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(Game_Index_Act.this)));
		// The handle is kept so the dialog cancel, refresh and onDestroy can abort the request.
		wholeGameHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.GET_GAME_JJ_WEBINFO), params,
				new RequestCallBack<String>() {
					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					    // The flag is set before parsing and cleared again if parsing fails, so
					    // the retry logic in onClick sends this request again only on failure.
					    isGameListLoadSucc = true;
						try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// A response without "gamelist" leaves all lists empty, yet still reaches
						// loadSuccess with the flag true.
						if (jsonObject.has("gamelist")) {
							jsonObject = jsonObject.getJSONObject("gamelist");
							for (int i = 0; i < gameChannelId.length; i++) {
								// A missing channel key is skipped. A present channel without a
								// "gameList" array makes getJSONArray throw, which sends control
								// to the catch block.
								if(jsonObject.has(gameChannelId[i])){
									JSONObject tempJsonObj = jsonObject.getJSONObject(gameChannelId[i]);
									JSONArray jsonArray = tempJsonObj.getJSONArray("gameList");
									// Picks which label shows the channel's bigClassName: 17 goes
									// to remmend_game_tv, 18 to whole_game_tv, and anything else
									// to the right tab text.
									if ("17".equals(gameChannelId[i])) {
										// 推荐
										remmend_game_tv.setText(tempJsonObj.getString("bigClassName"));
									} else if("18".equals(gameChannelId[i])){
										whole_game_tv.setText(tempJsonObj.getString("bigClassName"));
									}else{
										right_tv.setText(tempJsonObj.getString("bigClassName"));
									}
									if (jsonArray != null && jsonArray.length() > 0) {
										for (int j = 0; j < jsonArray.length(); j++) {
											GameInfo gameInfo;
											// tempJsonObj is reused for each element, after the
											// channel name has already been read from it.
											tempJsonObj = jsonArray.getJSONObject(j);
											gameInfo = new GameInfo();
											// Each getString throws when its key is absent, so one
											// incomplete entry sends the whole response to the
											// catch block, which clears all three lists.
											gameInfo.setGameCode(tempJsonObj.getString("gameid"));
											gameInfo.setGameName(tempJsonObj.getString("gamename"));
											gameInfo.setPicUrl(tempJsonObj.getString("logo"));
											gameInfo.setGameIntro(tempJsonObj.getString("gameinfo"));
											gameInfo.setGameTypeName(tempJsonObj.getString("classname"));
											gameInfo.setcAppUrl(tempJsonObj.getString("downloadurl"));
											gameInfo.setBiglogo(tempJsonObj.getString("biglogo"));
											gameInfo.setGameCustomType(tempJsonObj.getString("gametype"));
											String packid = tempJsonObj.getString("packid");
											// Any non-empty packid marks the game as having a
											// gift.
											if(!"".equals(packid)){
												gameInfo.setHasGift(true);
											}else{
												gameInfo.setHasGift(false);
											}
											// The target list is chosen by the loop index into
											// gameChannelId, not by the id string.
											if (i == 0) {
												recommendList.add(gameInfo);
											} else if(i == 1){
												wholeList.add(gameInfo);
											}else{
												onLineGameList.add(gameInfo);
											}
										}
									}
								}
							}
						}
						// Binds the adapters only if the banner request has also succeeded;
						// otherwise the banner callback does it later.
						loadSuccess();
				} catch (Exception e) {
					e.printStackTrace();
					// Clearing the lists means a retry through network_refresh starts from empty
					// lists rather than appending to a partly filled one.
					isGameListLoadSucc = false;
					recommendList.clear();
					wholeList.clear();
					onLineGameList.clear();
					closeDialog();
					load_error.setVisibility(View.VISIBLE);
				}
				// Runs after both a good parse and a failed one. It closes the dialog only when
				// both flags are true, so the dialog stays open while the other request is
				// pending.
				checkAndCloseDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The flag stays false here, so refresh will send this request again. The dialog
				// is closed regardless of the other request.
				closeDialog();
				load_error.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 关闭加载动画框
	 */
	private void closeDialog() {
		// Skips dismissal while the activity is finishing. Nulling the field makes repeated calls
		// do nothing.
		if (loadingAnimDialog != null && !(this.isFinishing())) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * 两个请求都成功后关闭加载动画框
	 */
	private void checkAndCloseDialog() {
		// Same as closeDialog, but also requires both request flags.
		if (loadingAnimDialog != null && !(this.isFinishing())
				&& isBannerLoadSucc && isGameListLoadSucc) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * 网络加载成功
	 */
	private void loadSuccess() {
		// Both onSuccess callbacks call this, so the adapters are built by whichever response
		// arrives second. The banner path calls it after parsing, even when picList is empty.
		if (isBannerLoadSucc && isGameListLoadSucc) {
		// 设置listview的适配器
		index_Adapter = new Game_Index_Lv_Adapter(this,wholeList,new GameDownloadClickListener() {
			@Override
			public void btnClickListener(int pos) {
				if("3".equals((wholeList.get(pos).getGameCustomType()))){
					goGameWebViewAction(wholeList.get(pos),false);
				}else{
					goDownloadAction(wholeList.get(pos).getcAppUrl());
				}
			}
		});
		// A fresh adapter is built each time both flags are true, for example after a successful
		// refresh.
		game_index_listview.setAdapter(index_Adapter);

		// 设置gridview的适配器
		index_GridView_Adapter = new Game_Index_GridView_Adapter(this,
				recommendList,new GameDownloadClickListener() {
					@Override
					public void btnClickListener(int pos) {
						if("3".equals((recommendList.get(pos).getGameCustomType()))){
							goGameWebViewAction(recommendList.get(pos),false);
						}else{
							goDownloadAction(recommendList.get(pos).getcAppUrl());
						}
					}
				});
		game_index_gridview.setAdapter(index_GridView_Adapter);
		game_Index_Other_Game_Adapter = new Game_Index_Other_Game_Adapter(
				Game_Index_Act.this, onLineGameList,new GameDownloadClickListener() {
					@Override
					public void btnClickListener(int pos) {
						if("3".equals((onLineGameList.get(pos).getGameCustomType()))){
							goGameWebViewAction(onLineGameList.get(pos),false);
						}else{
							goDownloadAction(onLineGameList.get(pos).getcAppUrl());
						}
					}
				});
		// The third list gets the same button routing as the other two.
		online_index_listview.setAdapter(game_Index_Other_Game_Adapter);
		}
	}
	
	/**
	 * 去下载该程序
	 * @param  downloadUrl
	 */
	private void goDownloadAction(String downloadUrl){
		// Opens the URL with ACTION_VIEW. Any exception from startActivity, such as no app able to
		// handle the link, is swallowed, so the tap does nothing.
		Intent intent = new Intent();  
		intent.setAction("android.intent.action.VIEW");  
		Uri content_url = Uri.parse(downloadUrl);
		intent.setData(content_url); 
		try {
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
		} catch (Exception e) {
		}
	}
	/**
	 * 
	 * 请求轮播的banner图
	 * 
	 * @param isShowLoadingDialog
	 */
	private void getMovingPicAction(final boolean isShowLoadingDialog) {

		// Same dialog handling as getGameListAction, but cancelling aborts the banner request.
		if (isShowLoadingDialog) {
			loadingAnimDialog = new LoadingAnimDialog(Game_Index_Act.this,
					R.style.Dialog, "正在加载");
			loadingAnimDialog.show();
			loadingAnimDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// 关闭加载动画并取消网络请求
							if (bannerGameHandler != null) {
								bannerGameHandler.cancel(true);
								load_error.setVisibility(View.VISIBLE);
							}
						}
					});
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(Game_Index_Act.this)));
		bannerGameHandler = httpUtils.send(HttpRequest.HttpMethod.POST, appConfig
				.getRequestUrl(appConfig.GET_GAME_BANNER_PICLIST), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The flag is set before parsing and cleared again if parsing fails, so
						// the retry logic in onClick sends this request again only on failure.
						isBannerLoadSucc = true;
						try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// A missing or empty picList sets no gallery adapter, dots or timer, but
						// loadSuccess still runs with the banner flag true.
						if (jsonObject.has("picList")) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("picList");
							if (jsonArray != null && jsonArray.length() > 0) {
								// A new list is built on each successful parse.
								bannerGameList = new ArrayList<GameInfo>();
								for (int i = 0; i < jsonArray.length(); i++) {
									GameInfo gameInfo = new GameInfo();
									// jsonObject is reused for each entry, since the outer object
									// is no longer needed.
									jsonObject = jsonArray.getJSONObject(i);
									gameInfo.setGameCode(jsonObject
											.getString("gameCode"));
									gameInfo.setPicUrl(jsonObject
											.getString("picUrl"));
									//设置自定义标识
									gameInfo.setGameCustomType(jsonObject.getString("type"));
									bannerGameList.add(gameInfo);
								}
								Game_Adv_Adapter gallery_adapter = new Game_Adv_Adapter(
										Game_Index_Act.this, bannerGameList);
								game_gallery.setAdapter(gallery_adapter);
								// Dots and listeners get the item count; for example, 3 banners
								// give 3 dots and a timer that cycles through positions 0, 1 and
								// 2.
								setCircle(bannerGameList.size());
								setAdvPic(bannerGameList.size());
								
							}
						}
						loadSuccess();
				} catch (Exception e) {
					e.printStackTrace();
					// Clearing the flag lets network_refresh request the banner again.
					isBannerLoadSucc = false;
					closeDialog();
					load_error.setVisibility(View.VISIBLE);
				}
				checkAndCloseDialog();
			}

		@Override
			public void onFailure(HttpException error, String msg) {
				closeDialog();
				load_error.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 这里的判断条件是用来 设置 gallery的 pic点击
	 * @param  length
	 */
	private void setAdvPic(final int length) {
		// Routes banner taps by type: "1" opens the detail page, "2" opens the ad page, and "3"
		// opens the web game with isBanner true. Any other value is ignored.
		game_gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
										long arg3) {
				if (bannerGameList != null && bannerGameList.size() > 0) {
					String customGameType = bannerGameList.get(pos).getGameCustomType();
					if("1".equals(customGameType)){
						goGameDetailAction(bannerGameList.get(pos));
					}else if("2".equals(customGameType)){
						goAdActAction(pos);
					}else if("3".equals(customGameType)){
						goGameWebViewAction(bannerGameList.get(pos),true);
					}
				}
			}
		});
		// On each selection, the previously marked dot turns empty and the new one filled.
		// current_circle changes only when both child views exist.
		game_gallery.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				View v = game_lin.getChildAt(position);
				View cuview = game_lin.getChildAt(current_circle);
				if (v != null && cuview != null) {
					ImageView pointView = (ImageView) v;
					ImageView cuImageView = (ImageView) cuview;
					cuImageView.setBackgroundResource(R.drawable.yuandian_empty);
					pointView.setBackgroundResource(R.drawable.yuandian_point);
					current_circle = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		time_runnable = new Runnable() {
			@Override
			public void run() {
				// Wraps around at the end. For example, with length 3 and position 2 selected, 2 +
				// 1 >= 3 gives 0; with position 0 selected it gives 1. Each tick reposts itself
				// until onDestroy removes it.
				count = game_gallery.getSelectedItemPosition();
				if ((count + 1) >= length) {
					count = 0;
				} else
					count++;
				game_gallery.setSelection(count);
				handler.postDelayed(this, time);
			}
		};
		// The first automatic advance comes one delay after the banner loads.
		handler.postDelayed(time_runnable, time);
	}
	
	/**
	 * 进入广告页面
	 * @param  pos
	 */
	private void goAdActAction(int pos){
		// pos indexes bannerGameList; any exception is printed and no page opens.
		try {
			Intent adIntent = new Intent(Game_Index_Act.this,
					Ad_WebView_Act.class);
			// For ad entries, gameCode carries the page address passed as urlpath.
			adIntent.putExtra("urlpath", bannerGameList.get(pos).getGameCode());
			startActivity(adIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置轮播指示圆点
	 * @param length
	 */
	private void setCircle(int length) {
		// For example, length 3 adds dots in the order filled, empty, empty. Each has weight 1 and
		// 10 pixel margins, so the dots share the row evenly.
		for (int i = 0; i < length; ++i) {
			ImageView iv = new ImageView(this);
			if (i == 0)
				iv.setBackgroundResource(R.drawable.yuandian_point);
			else
				iv.setBackgroundResource(R.drawable.yuandian_empty);
			game_lin.addView(iv);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			lp.setMargins(10, 10, 10, 10);
			iv.setLayoutParams(lp);
		}
	}

	private void initContr() {
		// Inflated without a parent, which is why the class suppresses the InflateParams lint
		// warning.
		view_game_index_adv_layout = getLayoutInflater().inflate(
				R.layout.view_game_index_adv_layout, null);
		game_gallery = (JJGameGallery) view_game_index_adv_layout
				.findViewById(R.id.game_gallery);
		game_lin = (LinearLayout) view_game_index_adv_layout
				.findViewById(R.id.game_lin);
		// The tabs and both lists come from the activity layout, while the gallery, dots, labels
		// and grid come from the header.
		left_tv = (TextView) findViewById(R.id.left_tv);
		right_tv = (TextView) findViewById(R.id.right_tv);
		whole_game_tv = (TextView) view_game_index_adv_layout
				.findViewById(R.id.whole_game_tv);
		remmend_game_tv = (TextView) view_game_index_adv_layout
				.findViewById(R.id.remmend_game_tv);
		game_index_gridview = (GridView) view_game_index_adv_layout
				.findViewById(R.id.game_index_gridview);
		game_index_listview = (ListView) findViewById(R.id.game_index_listview);
		online_index_listview = (ListView) findViewById(R.id.online_index_listview);
		// 设置事件监听
		game_index_listview.addHeaderView(view_game_index_adv_layout);
		network_refresh = (Button) findViewById(R.id.network_refresh);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		// The activity itself handles these clicks in its onClick override.
		network_refresh.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		game_index_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
										long arg3) {
				try {
					// The header occupies position 0, so rows are shifted by one and a tap on the
					// header is ignored.
					if (wholeList != null && wholeList.size() > 0 && pos>=1) {
						GameInfo gameInfo = wholeList.get(pos-1);
						goGameDetailAction(gameInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		game_index_gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
										long arg3) {
				
					// The grid has no header, so pos indexes recommendList directly.
					if (recommendList != null && recommendList.size() > 0) {
						GameInfo gameInfo = recommendList.get(pos);
						goGameDetailAction(gameInfo);
					}
			}
		});
		online_index_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
										long arg3) {
				// Positions 0 to 4 open the game straight in the web view; later positions open
				// the detail page.
				if (onLineGameList.size() > 0) {
					if(pos<=4){
						goGameWebViewAction(onLineGameList.get(pos),false);
					}else{
						goGameDetailAction(onLineGameList.get(pos));
					}
				}
			}
		});
	}
	/**
	 * 直接进入游戏
	 * @param  gameInfo  isBanner
	 */
	private void goGameWebViewAction(GameInfo gameInfo,boolean isBanner){
		// Banner entries carry the address in gameCode. List entries carry it in cAppUrl, plus
		// icon, class name and id.
		Intent intent = new Intent(this, Game_WebView_Act.class);
		if(isBanner){
			intent.putExtra("urlpath", gameInfo.getGameCode());
		}else{
			intent.putExtra("urlpath", gameInfo.getcAppUrl());
			intent.putExtra("gameIcon", gameInfo.getPicUrl());
			intent.putExtra("gameClassName", gameInfo.getGameTypeName());
			//gameId
			intent.putExtra("gameId",gameInfo.getGameCode());
		}
		
		
		intent.putExtra("gameName", gameInfo.getGameName());
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in,
				R.anim.tran_next_out);
	}

	/**
	 * 进入游戏详情页面
	 */
	private void goGameDetailAction(GameInfo gameInfo) {
		// The detail page receives only the game code and name.
		Intent intent = new Intent(this, Game_detail_Act.class);
		intent.putExtra("gameCode", gameInfo.getGameCode());
		intent.putExtra("gameName", gameInfo.getGameName());
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in,
				R.anim.tran_next_out);
	}

	/**
	 * 友盟统计onResume
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session for this page; onPause ends it.
		MobclickAgent.onResume(this);
	}

	/**
	 * 友盟统计onPause
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removing the runnable stops the banner loop, which would otherwise keep reposting itself
		// through the handler.
		if (handler != null && time_runnable != null) {
			handler.removeCallbacks(time_runnable);
		}
		// Cancels both pending requests when the page is destroyed.
		if (wholeGameHandler != null) {
			wholeGameHandler.cancel();
		}
		if (bannerGameHandler != null) {
			bannerGameHandler.cancel();
		}
	}

	/**
	 * 设置页头
	 */
	private void setPageTitle() {
		// Sets up the title bar through BaseActivity helpers.
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("游戏中心");
		setTitleSize(20);

		// The third right view is hidden and then shown again, so only that view stays visible
		// among the three, carrying the my-games icon.
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setHideTopRightView3(false);
		
		setTopRightViewBM3(R.drawable.game_center_my_game_icon);
		setTopRightViewClick3(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//我的游戏
				Intent goMyGameAction = new Intent(Game_Index_Act.this,My_Game_Act.class);
				startActivity(goMyGameAction);
				overridePendingTransition(R.anim.tran_next_in,
							R.anim.tran_next_out);
			}
		});
		// The back button finishes the page with the reverse slide transition.
		setTopLeftViewClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Game_Index_Act.this.finish();
				Game_Index_Act.this
						.overridePendingTransition(R.anim.tran_pre_in,
								R.anim.tran_pre_out);
			}
		});
	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_tv:
			// 左边的列表
			leftAnimtion(game_index_listview, online_index_listview);
			break;
		case R.id.right_tv:
			// The right tab switches only when the second list has entries.
			if(onLineGameList!=null&&onLineGameList.size()>0){
				rightAnimtion(game_index_listview, online_index_listview);
			}
			break;
		case R.id.network_refresh:
			// When getNetworkType returns false, the error panel stays and a toast is shown; no
			// request is sent.
			if(!getNetworkType()){
				load_error.setVisibility(View.VISIBLE);
				T.show(Game_Index_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			}else{
				load_error.setVisibility(View.GONE);
				// 重新加载网络
				if (wholeGameHandler != null) {
					wholeGameHandler.cancel();
				}
				if (bannerGameHandler != null) {
					bannerGameHandler.cancel();
				}
				// When both failed, the banner request shows the dialog and the list request
				// shares it. When only the list failed, it opens its own dialog, since no banner
				// request is sent.
				if (!isBannerLoadSucc && !isGameListLoadSucc) {
					// 如果都请求失败了则都需要再请求网络
					getMovingPicAction(true);
					getGameListAction(false);
				} else if (!isBannerLoadSucc) {
					// 游戏列表请求成功则只需要请求轮播的图
					getMovingPicAction(true);
				} else if (!isGameListLoadSucc) {
					// 游戏列表请求失败
					getGameListAction(true);
				}
			}
			break;
		default:
			break;
		}
	}
}
