/*
 * Builds the game home screen by running two POST requests in parallel, one for the banner
 * carousel and one for three channels of games, and shows the lists only once both have parsed.
 * Each request's success callback sets its own flag and then calls loadSuccess, which builds all
 * three adapters only when both flags are true, so the later response does the work. One loading
 * dialog field is shared by both requests and is dismissed once both flags are set, or at once
 * when either request fails or throws. The banner auto-advances on a Handler loop, the two tabs
 * swap between the hot-game list and the online list, and the refresh button re-requests only
 * whichever part has not yet succeeded.
 */
package com.example.jinjiangshucheng.game.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.Interface.GameDownloadClickListener;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.game.adapter.Game_Adv_Adapter;
import com.example.jinjiangshucheng.game.adapter.Game_Index_GridView_Adapter;
import com.example.jinjiangshucheng.game.adapter.Game_Index_Lv_Adapter;
import com.example.jinjiangshucheng.game.adapter.Game_Index_Other_Game_Adapter;
import com.example.jinjiangshucheng.game.bean.GameInfo;
import com.example.jinjiangshucheng.game.custom.JJGameGallery;
import com.example.jinjiangshucheng.game.utils.MessageEventBus;
import com.example.jinjiangshucheng.ui.Ad_WebView_Act;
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
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏首页
 */
public class Game_Index_Fragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Delay in milliseconds between automatic banner advances, used both for the first post and
	 * for each repost in time_runnable.
	 */
	private static final int time = 10000;// 自动轮滚间隔
	// 三个类型的游戏
	private static final String[] gameChannelId={"17","18","22"};
	private View mGameView;
	private Context context;
	private AppConfig appConfig;
	JJGameGallery game_gallery;
	LinearLayout game_lin;// 轮流的圆圈
	/**
	 * Index of the indicator dot currently drawn as selected; onItemSelected reads it to clear the
	 * old dot before moving it.
	 */
	int current_circle = 0;// 当前的圆点坐标
	Handler handler = new Handler();
	/**
	 * Overwritten on each tick from the gallery's current selection, so manual swipes are
	 * respected by the next automatic step.
	 */
	int count;// 下一张广告(即图)偏移量
	Runnable time_runnable;
	private TextView left_tv, right_tv;
	private TextView whole_game_tv;// 热门游戏
	private TextView remmend_game_tv;// 推荐游戏
	private ListView game_index_listview, online_index_listview;// 游戏列表
	private GridView game_index_gridview;
	private View view_game_index_adv_layout;
	private Game_Index_Lv_Adapter index_Adapter;
	private Game_Index_GridView_Adapter index_GridView_Adapter;
	private Game_Index_Other_Game_Adapter game_Index_Other_Game_Adapter;
	private List<GameInfo> bannerGameList;// 网络图片接口数据(移动图片)
	private LinearLayout load_error;
	private Button network_refresh;
	private LoadingAnimDialog loadingAnimDialog;
	private HttpHandler<String> wholeGameHandler;// 游戏列表处理类
	private HttpHandler<String> bannerGameHandler;// 轮播图片处理类
	private List<GameInfo> wholeList = new ArrayList<GameInfo>();// 热门游戏列表
	private List<GameInfo> recommendList = new ArrayList<GameInfo>();// 推荐游戏列表
	private List<GameInfo> onLineGameList = new ArrayList<GameInfo>();// 联网游戏列表
	private Animation leftAnimation, rightAnimation;
	/**
	 * Set by the banner callback; loadSuccess, checkAndCloseDialog and the refresh button all read
	 * it together with isGameListLoadSucc.
	 */
	private boolean isBannerLoadSucc = false;
	private boolean isGameListLoadSucc = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initContr must run after this inflate and before either request, because both callbacks
		// write to views it looks up.
		mGameView = inflater.inflate(R.layout.activity_game_index_layout,container, false);
		
		context = getActivity();
		appConfig = AppConfig.getAppConfig();
		//初始化控件
		initContr();
		//获取轮播图片
		getMovingPicAction(true);
		//获取游戏列表
		getGameListAction(false);
		return mGameView;
	}

	// 左Tab动画
	private void leftAnimtion(final ListView game_index_listview,
			final ListView online_index_listview) {
		left_tv.setTextColor(Color.BLACK);
		right_tv.setTextColor(Color.parseColor("#8b8b8b"));
		// Loaded once and cached; later taps reuse the same Animation and only reset its 300 ms
		// duration.
		if (leftAnimation == null)
			leftAnimation = AnimationUtils.loadAnimation(context,R.anim.tran_next_in);
		leftAnimation.setDuration(300);
		game_index_listview.startAnimation(leftAnimation);
		// Only the hot-game list carries the banner header, so switching tabs hides the banner and
		// grid as well.
		online_index_listview.setVisibility(View.GONE);
		game_index_listview.setVisibility(View.VISIBLE);
	}

	// 右Tab动画
	private void rightAnimtion(final ListView game_index_listview,
			final ListView online_index_listview) {
		left_tv.setTextColor(Color.parseColor("#8b8b8b"));
		right_tv.setTextColor(Color.BLACK);
		if (rightAnimation == null)
			rightAnimation = AnimationUtils.loadAnimation(context,R.anim.tran_pre_in);
		rightAnimation.setDuration(300);
		online_index_listview.startAnimation(rightAnimation);
		game_index_listview.setVisibility(View.GONE);
		online_index_listview.setVisibility(View.VISIBLE);
	}

	// 获取游戏列表
	private void getGameListAction(boolean isShowLoadingDialog) {
		//初始化加载动画框
		if(isShowLoadingDialog){
			loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,"正在加载");
			loadingAnimDialog.show();
			// Cancelling the dialog aborts only the game-list request and shows the retry panel.
			// The banner request, if still running, continues.
			loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (wholeGameHandler != null) {
						wholeGameHandler.cancel(true);
						load_error.setVisibility(View.VISIBLE);
					}

				}
			});
		}
		// 访问游戏接口
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// One request fetches all three channels; the response groups them under gamelist, keyed
		// by these same ids.
		params.addBodyParameter("typeId","17,18,22");
		params.addBodyParameter("source","1");
		params.addBodyParameter("pageSize","100");
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));
		wholeGameHandler = httpUtils.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.GET_GAME_JJ_WEBINFO), params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// This flag is set before parsing and cleared again if parsing fails, so a
						// later refresh requests the list again.
						isGameListLoadSucc = true;						
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							if(jsonObject.has("gamelist")){
								jsonObject = jsonObject.getJSONObject("gamelist");
								JSONObject tempJsonObj;
								JSONArray jsonArray;	
								 // For each channel id found, its bigClassName becomes the
								 // matching section title: 17 the recommended grid title, 18 the
								 // hot list title, and any other id the right tab. Channels
								 // missing from the response are skipped and leave their list
								 // empty.
								 for(int i=0;i<gameChannelId.length;i++){
									  if(jsonObject.has(gameChannelId[i])){
										  tempJsonObj = jsonObject.getJSONObject(gameChannelId[i]);
										  jsonArray = tempJsonObj.getJSONArray("gameList");
										  if("17".equals(gameChannelId[i])){//推荐游戏id
											  remmend_game_tv.setText(tempJsonObj.getString("bigClassName"));
										  }else if("18".equals(gameChannelId[i])){//热门游戏id
											  whole_game_tv.setText(tempJsonObj.getString("bigClassName"));
										  }else{
											  right_tv.setText(tempJsonObj.getString("bigClassName"));
										  }
										  // An empty or absent gameList still sets the title above
										  // but adds no games.
										  if(jsonArray!=null&&jsonArray.length()>0){
											    for(int j=0;j<jsonArray.length();j++){
													 tempJsonObj=jsonArray.getJSONObject(j);
													 GameInfo gameInfo=new GameInfo();
													 gameInfo.setGameCode(tempJsonObj.getString("gameid"));
													 gameInfo.setGameName(tempJsonObj.getString("gamename"));
													 gameInfo.setPicUrl(tempJsonObj.getString("logo"));
													 gameInfo.setGameIntro(tempJsonObj.getString("gameinfo"));
													 gameInfo.setGameTypeName(tempJsonObj.getString("classname"));
													 gameInfo.setcAppUrl(tempJsonObj.getString("downloadurl"));	
													 gameInfo.setBiglogo(tempJsonObj.getString("biglogo"));
													 gameInfo.setGameCustomType(tempJsonObj.getString("gametype"));
													 String packid = tempJsonObj.getString("packid");
													 // A non-empty packid marks the game as having a
													 // gift; an empty string means none.
													 if(!"".equals(packid)){
													 	gameInfo.setHasGift(true);
													 }else{
													 	gameInfo.setHasGift(false);
													 }
													 if(i==0){//推荐游戏
														 recommendList.add(gameInfo);
													 }else if(i==1){//热门游戏
														 wholeList.add(gameInfo);
													 }else{
														 onLineGameList.add(gameInfo);
													 }
												}
										  }
									  }
								 }
							}
							//判断是否可以加载
							loadSuccess();
						} catch (Exception e) {
							e.printStackTrace();	
							isGameListLoadSucc = false;
							// The three lists are cleared so that a retry does not keep entries
							// from a half-parsed response.
							recommendList.clear();
							wholeList.clear();
							onLineGameList.clear();
							closeDialog();
							//获取数据出现异常，显示重新加载界面
							load_error.setVisibility(View.VISIBLE);
						}
						// Runs on both the success and exception paths; after an exception the
						// dialog is already gone, so this is a no-op there.
						checkAndCloseDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Dismisses the shared dialog even if the other request is still running,
						// because the retry panel is shown anyway.
						closeDialog();
						//获取数据失败，显示重新加载界面
						load_error.setVisibility(View.VISIBLE);
					}
				});

	}
	
	//关闭加载框
	private void closeDialog(){
		// Skips dismissal while the host activity is finishing. Setting the field to null lets a
		// later call see that no dialog is open.
		if(loadingAnimDialog!=null&&!getActivity().isFinishing()){
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	
	//检查请求是否都已经返回
	private void checkAndCloseDialog(){
		// Unlike closeDialog, this dismisses only after both requests have succeeded. For example,
		// if the list succeeds first, the dialog stays up until the banner callback calls this
		// again with both flags true.
		if(loadingAnimDialog!=null&&!getActivity().isFinishing()&&(isBannerLoadSucc&&isGameListLoadSucc)){
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	
	//数据均加载完成
	private void loadSuccess(){
		// Both flags must be true, so the adapters are built exactly once per successful pair, in
		// whichever callback finishes second.
		if(isBannerLoadSucc&&isGameListLoadSucc){
			// 热门游戏适配器
			index_Adapter = new Game_Index_Lv_Adapter(context, wholeList,new GameDownloadClickListener() {
				@Override
				public void btnClickListener(int pos) {
					// This callback is for the item's button. Custom type "3" means a game played
					// in the web view; any other type opens its download URL.
					if("3".equals(wholeList.get(pos).getGameCustomType())){
						goGameWebViewAction(wholeList.get(pos), false);
					}else{
						goDownloadAction(wholeList.get(pos).getcAppUrl());
					}					
				}
			});
			// The banner header was added in initContr, before this first setAdapter call. That
			// order is needed because ListView before API 19 rejects addHeaderView after an
			// adapter has been set.
			game_index_listview.setAdapter(index_Adapter);

			// 推荐游戏适配器
			index_GridView_Adapter = new Game_Index_GridView_Adapter(context,recommendList,new GameDownloadClickListener() {
				@Override
				public void btnClickListener(int pos) {
					if("3".equals(recommendList.get(pos).getGameCustomType())){
						goGameWebViewAction(recommendList.get(pos), false);
					}else{
						goDownloadAction(recommendList.get(pos).getcAppUrl());
					}					
				}
			});
			game_index_gridview.setAdapter(index_GridView_Adapter);

			// 线上游戏适配器
			game_Index_Other_Game_Adapter = new Game_Index_Other_Game_Adapter(context,onLineGameList,new GameDownloadClickListener() {

				@Override
				public void btnClickListener(int pos) {
					if("3".equals(onLineGameList.get(pos).getGameCustomType())){
						goGameWebViewAction(onLineGameList.get(pos), false);
					}else{
						goDownloadAction(onLineGameList.get(pos).getcAppUrl());
					}		
					
				}
			});
			online_index_listview.setAdapter(game_Index_Other_Game_Adapter);
		}
	}

	// 跳转手机下载界面
	private void goDownloadAction(String downloadUrl) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// The download URL is opened with a generic VIEW intent, so whichever app handles the
		// scheme (typically a browser) takes over.
		Uri content_url = Uri.parse(downloadUrl);
		intent.setData(content_url);
		// Exceptions from startActivity, such as no activity being able to handle the URI, are
		// caught and ignored, and the transition is then skipped.
		try {
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		} catch (Exception e) {
		}
	}

	// 获取广告轮播图片
	private void getMovingPicAction(boolean isShowLoadingDialog) {
		//初始化加载动画框
		if(isShowLoadingDialog){
			loadingAnimDialog =
					new LoadingAnimDialog(context, R.style.Dialog,"正在加载");
			loadingAnimDialog.show();
			loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling aborts only the banner request; the game list request keeps
					// running.
					if (bannerGameHandler != null) {
						bannerGameHandler.cancel(true);
						load_error.setVisibility(View.VISIBLE);
					}

				}
			});
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(context)));
		bannerGameHandler = httpUtils.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.GET_GAME_BANNER_PICLIST), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// As with the game list, the flag is cleared again if parsing throws, so a
						// refresh requests the banner again.
						isBannerLoadSucc = true;
						// The flag is already true before parsing. Therefore a response without
						// picList, or with an empty one, still counts as loaded, with no carousel
						// and no dots.
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.has("picList")) {
								JSONArray jsonArray = jsonObject.getJSONArray("picList");
								if (jsonArray != null&& jsonArray.length() > 0) {
									bannerGameList = new ArrayList<GameInfo>();
									for (int i = 0; i < jsonArray.length(); i++) {
										GameInfo gameInfo = new GameInfo();
										// jsonObject is reused for each array element; this is
										// safe because picList has already been extracted.
										jsonObject = jsonArray.getJSONObject(i);
										// For banners, gameCode carries whatever the click target
										// needs: a game code for type 1, or a URL for types 2 and
										// 3, as goAdActAction and goGameWebViewAction read it.
										gameInfo.setGameCode(jsonObject.getString("gameCode"));
										gameInfo.setPicUrl(jsonObject.getString("picUrl"));
										gameInfo.setGameCustomType(jsonObject.getString("type"));
										bannerGameList.add(gameInfo);
									}
									Game_Adv_Adapter gallery_adapter = new Game_Adv_Adapter(
											context, bannerGameList);
									game_gallery.setAdapter(gallery_adapter);
									// 初始化广告圈圈
									setCircle(bannerGameList.size());
									// 初始广告图点击或是自动轮播
									setAdvPic(bannerGameList.size());
								}
							}
							//判断是否可以加载
							loadSuccess();
						} catch (Exception e) {
							e.printStackTrace();
							isBannerLoadSucc = false;
							closeDialog();
							//获取数据出现异常，显示重新加载界面
							load_error.setVisibility(View.VISIBLE);
						}
						checkAndCloseDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
						//获取数据失败，显示重新加载界面
						load_error.setVisibility(View.VISIBLE);
					}
				});
	}

	// 设置广告条图片
	private void setAdvPic(final int length) {
		// The click action is chosen by the banner's type: "1" opens game details, "2" the ad
		// page, and "3" the web game. Any other value does nothing.
		game_gallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						if (bannerGameList != null && bannerGameList.size() > 0) {
							String customGameType = bannerGameList.get(pos).getGameCustomType();
							if("1".equals(customGameType)){
								//跳转游戏详情
								goGameDetailAction(bannerGameList.get(pos));
							}else if("2".equals(customGameType)){
								//跳转广告页面
								goAdActAction(pos);
							}else if("3".equals(customGameType)){
								//跳转网页游戏
								goGameWebViewAction(bannerGameList.get(pos),true);
							}
						}
					}
				});
		game_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The new dot is highlighted and the previous one cleared only when both exist. A
				// position with no matching dot leaves current_circle unchanged.
				View v = game_lin.getChildAt(position);// 得到要被选中的View对象
				View cuview = game_lin.getChildAt(current_circle);// 得到之前被选中的View对象
				if (v != null && cuview != null) {
					ImageView pointView = (ImageView) v;
					((ImageView) cuview)
							.setBackgroundResource(R.drawable.yuandian_empty);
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
				// Advances one from the current selection and wraps to the start. For example,
				// with length 3 and selection 2, count+1 is 3, which is at least 3, so it goes
				// back to 0.
				count = game_gallery.getSelectedItemPosition();
				if (count + 1 >= length) {// 广告图走完了，从头来
					count = 0;
				} else {
					count++;
				}
				game_gallery.setSelection(count);
				// Reposts itself, so the loop runs until onDestroy removes time_runnable from the
				// handler.
				handler.postDelayed(this, time);
			}
		};
		// The first advance happens one full interval after the banner loads, not immediately.
		handler.postDelayed(time_runnable, time);
	}

	// 跳转广告页面
	private void goAdActAction(int pos) {
		// 轮播图片不为null,进行跳转
		try {
			Intent adIntent = new Intent(context, Ad_WebView_Act.class);
			// For type-2 banners, gameCode holds the address handed to the ad web view.
			adIntent.putExtra("urlpath",bannerGameList.get(pos).getGameCode());
			startActivity(adIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	// 设置圆圈
	private void setCircle(int length) {
		for (int i = 0; i < length; i++) {
			ImageView iv = new ImageView(context);
			if (i == 0) {
				// The first dot starts as selected, matching current_circle's initial 0.
				iv.setBackgroundResource(R.drawable.yuandian_point);
			} else {
				iv.setBackgroundResource(R.drawable.yuandian_empty);
			}
			game_lin.addView(iv);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
			// Each dot has weight 1 and 10 px margins on all sides, so the dots share the row's
			// width evenly.
			lp.setMargins(10, 10, 10, 10);
			iv.setLayoutParams(lp);
		}
	}

	/**
	 * Shared by both lists' scroll listeners, so switching tabs can make the first onScroll
	 * compare against the other list's last position.
	 */
	private int lastVisibleItemPosition = 0;

	// 控件初始化
	private void initContr() {
		// 初始化轮播图片控件
		view_game_index_adv_layout = getActivity().getLayoutInflater().inflate(
				R.layout.view_game_index_adv_layout, null);
		game_gallery = (JJGameGallery) view_game_index_adv_layout
				.findViewById(R.id.game_gallery);
		game_lin = (LinearLayout) view_game_index_adv_layout
				.findViewById(R.id.game_lin);
		left_tv = (TextView) mGameView.findViewById(R.id.left_tv);
		right_tv = (TextView) mGameView.findViewById(R.id.right_tv);
		whole_game_tv = (TextView) view_game_index_adv_layout
				.findViewById(R.id.whole_game_tv);
		remmend_game_tv = (TextView) view_game_index_adv_layout
				.findViewById(R.id.remmend_game_tv);
		game_index_gridview = (GridView) view_game_index_adv_layout
				.findViewById(R.id.game_index_gridview);
		game_index_listview = (ListView) mGameView
				.findViewById(R.id.game_index_listview);
		online_index_listview = (ListView) mGameView
				.findViewById(R.id.online_index_listview);
		// Because of this header, list position 0 is the banner block and game rows start at
		// position 1.
		game_index_listview.addHeaderView(view_game_index_adv_layout);
		network_refresh = (Button) mGameView.findViewById(R.id.network_refresh);
		load_error = (LinearLayout) mGameView.findViewById(R.id.load_error);
		network_refresh.setOnClickListener(this);
		left_tv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		// 热门游戏点击事件
		game_index_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						try {
							if (wholeList != null && wholeList.size() > 0) {
								// Subtracts one to skip the header. For example, tapping the first
								// game gives pos 1 and wholeList index 0, while tapping the header
								// (pos 0) is ignored.
								if (pos >= 1) {
									GameInfo gameInfo = wholeList.get(pos - 1);
									// 跳转游戏详情
									goGameDetailAction(gameInfo);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		// 隐藏属性listview监听事件
		game_index_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount,int totalItemCount) {
						// Posts true when the first visible row moves down the list and false when
						// it moves back up. An unchanged row returns early without updating the
						// stored position, so each event fires only on a real change.
						if (firstVisibleItem > lastVisibleItemPosition) {
							EventBus.getDefault().post(new MessageEventBus(true));
						} else if (firstVisibleItem < lastVisibleItemPosition) {
							EventBus.getDefault().post(new MessageEventBus(false));
						} else
							return;

						lastVisibleItemPosition = firstVisibleItem;
					}
				});
		// 推荐游戏
		game_index_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						if (recommendList != null && recommendList.size() > 0) {
							// The grid has no header, so pos indexes recommendList directly.
							GameInfo gameInfo = recommendList.get(pos);
							// 跳转游戏详情
							goGameDetailAction(gameInfo);
						}
					}
				});
		// 联网游戏点击事件
		online_index_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int pos, long arg3) {
						if (onLineGameList.size() > 0) {
							// Positions 0 to 4, the first five games, open in the web view; from
							// position 5 on, the details screen opens. This ignores each game's
							// custom type.
							if (pos <= 4) {// 现对前5个游戏进行网页跳转
								goGameWebViewAction(onLineGameList.get(pos),false);
							} else {// 对于网页无法玩的游戏进入游戏具体介绍页面
								goGameDetailAction(onLineGameList.get(pos));
							}
						}
					}
				});
		online_index_listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem > lastVisibleItemPosition) {
					EventBus.getDefault().post(new MessageEventBus(true));
				} else if (firstVisibleItem < lastVisibleItemPosition) {
					EventBus.getDefault().post(new MessageEventBus(false));
				} else
					return;
				lastVisibleItemPosition = firstVisibleItem;
			}
		});
	}

	// 游戏网页跳转
	private void goGameWebViewAction(GameInfo gameInfo,boolean isBanner) {
		Intent intent = new Intent(context, Game_WebView_Act.class);
		// Banner items carry their URL in gameCode and have no icon or class name, so only the
		// name is sent with it. List items send their download URL as the path, plus icon, class
		// name and id.
		if(isBanner){
			intent.putExtra("urlpath", gameInfo.getGameCode());
		}else{
			intent.putExtra("urlpath", gameInfo.getcAppUrl());
			intent.putExtra("gameIcon", gameInfo.getPicUrl());// 游戏图标
			intent.putExtra("gameClassName", gameInfo.getGameTypeName());// 游戏类型名
			intent.putExtra("gameId", gameInfo.getGameCode());//游戏id
		}
		intent.putExtra("gameName", gameInfo.getGameName());// 游戏名
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
	}
	

	// 跳转游戏详情
	private void goGameDetailAction(GameInfo gameInfo) {
		Intent intent = new Intent(context, Game_detail_Act.class);
		// Only the code and name are passed; the detail screen loads everything else itself.
		intent.putExtra("gameCode", gameInfo.getGameCode());
		intent.putExtra("gameName", gameInfo.getGameName());
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.tran_next_in,
				R.anim.tran_next_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page statistics need onResume and onPause to be paired, with the same context.
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//停止轮播并取消请求
		if(handler!=null&&time_runnable!=null){
			// Removing the runnable stops the carousel loop, which otherwise keeps reposting on
			// the handler after the view is gone.
			handler.removeCallbacks(time_runnable);
		}
		if(wholeGameHandler!=null){
			// Cancels any request still in flight.
			wholeGameHandler.cancel();
		}
		if(bannerGameHandler!=null){
			bannerGameHandler.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_tv:
			leftAnimtion(game_index_listview, online_index_listview);
			break;
		case R.id.right_tv:
			// The online tab opens only when that list has games. Tapping it before data arrives,
			// or when channel 22 was empty, does nothing.
			if(onLineGameList!=null&&onLineGameList.size()>0){
				rightAnimtion(game_index_listview, online_index_listview);
			}			
			break;
		case R.id.network_refresh://重新加载
			 boolean networkType = getNetworkType();//检测网络现状
			 // With no network, the retry panel stays visible and a toast is shown; nothing is
			 // requested.
			 if(!networkType){
				 load_error.setVisibility(View.VISIBLE);
                 T.show(
                         context,
                         getResources().getString(R.string.network_error),
                         Toast.LENGTH_SHORT);
				 return;
			 }
			 load_error.setVisibility(View.GONE);
			 // Both handlers are cancelled before re-requesting, so a stale callback cannot append
			 // to the lists alongside the new one.
			 if(wholeGameHandler!=null){
				 wholeGameHandler.cancel();
			 }
			 if(bannerGameHandler!=null){
				 bannerGameHandler.cancel();
			 }
			 //数据均没有加载完
			 if (!isBannerLoadSucc && !isGameListLoadSucc) {
				 getMovingPicAction(true);
				 getGameListAction(false);
			     }else if (!isBannerLoadSucc) {//轮播图片未加载
				   getMovingPicAction(true);
				 }else if (!isGameListLoadSucc) {//游戏列表未加载
				   getGameListAction(true);
				}				 
			break;
		default:
			break;
		}
	}
}
