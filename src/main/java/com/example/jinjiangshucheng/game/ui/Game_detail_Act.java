/*
 * Shows one game's details, fetched by a POST carrying the game code passed in the launching
 * intent, and lets the user download or open the game and claim gift packs. onCreate binds the
 * views, then getGameInfoAction fills them from the "game" object and builds the gift list from
 * "packInfo". Clicks go through onClick, which depends on gameInfo and giftLists having been
 * filled by that first response. The game request and the gift-code request share one loading
 * dialog field, closed through closeDialog, and onDestroy cancels whichever handlers exist.
 */
package com.example.jinjiangshucheng.game.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.forum.ui.ForumImgDisplay_Act;
import com.example.jinjiangshucheng.game.adapter.Game_Shot_Pic_Adapter;
import com.example.jinjiangshucheng.game.bean.GameInfo;
import com.example.jinjiangshucheng.game.bean.Gift;
import com.example.jinjiangshucheng.game.ui.dialog.Game_Show_Gift_Detail_Dialog;
import com.example.jinjiangshucheng.game.ui.dialog.Game_Show_More_Gift_Dialog;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MyHorizontalListView;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//游戏详情页面
public class Game_detail_Act extends BaseActivity{

	/**
	 * Shown only when the response holds more than one gift pack; opens the full list dialog.
	 */
	private TextView more_gift_tv; //更多礼包
	private View more_gitf_view; //更多礼包分隔符
	private ImageView game_logo_iv; //游戏图标
	private TextView game_name_tv; //游戏名称
	private TextView game_type_tv; //游戏类型
	private TextView game_size_tv; //游戏大小
	private TextView game_company_tv; //公司名称
	private Button download_btn; //下载按钮
	private TextView game_intro_tv; //游戏简介
	/**
	 * Shown only when exactly one gift pack exists; claims that pack directly.
	 */
	private TextView detail_gift_get_tv; //礼包领取
	private TextView gift_name_tv;
	private ImageView cover_arrow_iv;
	private TextView cover_line_tv;
	private LinearLayout gift_ll;
	
	private MyHorizontalListView game_shot_pic_hrlv; //游戏截图
	
	private ImageLoader imageLoader; 
	private DisplayImageOptions options;//游戏图标图片显示的配置
	
	private String gameCode;
	
	/**
	 * httpHandler tracks the game-info request and giftHandler the gift-code request, so each can
	 * be cancelled on dialog cancel or in onDestroy.
	 */
	private HttpHandler<String> httpHandler,giftHandler;
	private LoadingAnimDialog loadingAnimDialog;
	private LinearLayout load_error; //加载失败界面
	private Button network_refresh;//重新刷新按钮
	private AppConfig appConfig;
	private GameInfo gameInfo;
	/**
	 * Filled by fillTheGiftList; element 0 is the pack shown in gift_name_tv and the default
	 * target of several clicks.
	 */
	private List<Gift> giftLists;
	private String gameName;
	private Game_Show_Gift_Detail_Dialog show_Gift_Detail_Dialog;
	private Game_Show_More_Gift_Dialog show_More_Gift_Dialog;
	/**
	 * Screenshot URLs from the comma-separated "gamepic" value; also passed whole to the image
	 * viewer so it can page through them.
	 */
	private String[] pics = null;
	/**
	 * True while the intro shows in full, false while it is cut to five lines; calcTvCount and the
	 * intro click keep it in step with the arrow and line views.
	 */
	private boolean isExpaned=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appConfig=AppConfig.getAppConfig();
		setContentView(R.layout.activity_game_detail);
		// Requires intent extras "gameCode" and "gameName"; the code drives the request and the
		// name becomes the page title.
		gameCode = getIntent().getExtras().getString("gameCode");
		gameName= getIntent().getExtras().getString("gameName");
		// The title must be set and the views bound before the request starts, because its
		// callback writes into those views.
		setPageTitle();
		initContr();
		getGameInfoAction(gameCode);
	}
	
	/**
	 * Shows a cancelable loading dialog, then posts gameCode, the token when one exists, and the
	 * app version; the response callback fills every detail view, or shows the error panel when
	 * "game" is missing, parsing fails or the request fails.
	 */
	private void getGameInfoAction(String gameCode) {
		
		loadingAnimDialog=new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog aborts the request and shows the retry panel, since no
				// data will arrive.
				if(httpHandler!=null){
					httpHandler.cancel(true);
					load_error.setVisibility(View.VISIBLE);
				}
			}
		});
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("gameCode", gameCode);
		if(appConfig.getToken()!=null){
			params.addBodyParameter("token", appConfig.getToken());
		}
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.GET_GAME_JJ_GAMEINFO), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject rootJsonObject = new JSONObject(
							responseInfo.result);
					if (rootJsonObject.has("game")) {
						JSONObject jsonObject = rootJsonObject.getJSONObject("game");
						gameInfo = new GameInfo();
						gameInfo.setCompany(jsonObject.getString("rerfer"));
						gameInfo.setGameIntro(jsonObject.getString("gameinfo"));
						gameInfo.setcAppSize(jsonObject.getString("gamesize"));
						gameInfo.setGameTypeName(jsonObject.getString("classname"));
						gameInfo.setGameName(jsonObject.getString("gamename"));
						gameInfo.setcAppUrl(jsonObject.getString("downloadurl"));
						gameInfo.setPicUrl(jsonObject.getString("logo"));
						String customGameType = jsonObject.getString("gametype");
						gameInfo.setGameCustomType(customGameType);
						// Game type "3" opens in a web view rather than downloading, so the button
						// reads "Start"; onClick branches on the same value.
						if ("3".equals(customGameType)) {
							download_btn.setText("开始");
						}
						String picType=jsonObject.getString("pictype");
						ViewGroup.LayoutParams layouParams = game_shot_pic_hrlv.getLayoutParams();
						// Picture type "1" gives a 180dp screenshot strip; any other value gives
						// 260dp. The adapter also receives picType to lay out its items.
						if("1".equals(picType)){
							layouParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
							layouParams.height=DensityUtil.dip2px(Game_detail_Act.this, 180.0F);
						}else{
							layouParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
							layouParams.height=DensityUtil.dip2px(Game_detail_Act.this, 260.0F);
						}
						game_shot_pic_hrlv.setLayoutParams(layouParams);
						// For example "a.png,b.png" yields two entries, copied one by one into
						// pics.
						String[] gamePics = jsonObject.getString("gamepic").split(",");
						pics = null;
						if (gamePics != null && gamePics.length > 0) {
							pics = new String[gamePics.length];
							for (int i = 0; i < gamePics.length; i++) {
								pics[i] = gamePics[i];
							}
						}
						if(rootJsonObject.has("packInfo")){
							JSONArray packJsonArr = rootJsonObject.getJSONArray("packInfo");
							int packNum = packJsonArr.length();
							// Two or more packs show the more-gift link and separator; exactly one
							// shows the single claim button; zero or no "packInfo" leaves the gift
							// area as it was.
							if(packNum>1){
								gift_ll.setVisibility(View.VISIBLE);
								more_gift_tv.setVisibility(View.VISIBLE);
								more_gitf_view.setVisibility(View.VISIBLE);
								fillTheGiftList(packJsonArr);
							}else if(packNum>0){
								gift_ll.setVisibility(View.VISIBLE);
								detail_gift_get_tv.setVisibility(View.VISIBLE);
								fillTheGiftList(packJsonArr);
							}
						}
						// 加载游戏图片
						ImageLoaderUtils.setImageBackGround(imageLoader, gameInfo.getPicUrl(),game_logo_iv, options);
						game_name_tv.setText(gameInfo.getGameName());
						game_type_tv.setText(gameInfo.getGameTypeName());
						game_size_tv.setText(gameInfo.getcAppSize());
						game_company_tv.setText(gameInfo.getCompany());
						game_intro_tv.setText(gameInfo.getGameIntro());
						// Checks the intro's line count right after its text is set, to decide
						// whether to fold it.
						calcTvCount();
						Game_Shot_Pic_Adapter game_Shot_Pic_Adapter=new Game_Shot_Pic_Adapter(Game_detail_Act.this, pics,picType);
						game_shot_pic_hrlv.setAdapter(game_Shot_Pic_Adapter);
					} else {
						load_error.setVisibility(View.VISIBLE);
					}
					// closeDialog nulls the shared dialog field, so the second call below does
					// nothing once this one has run.
					closeDialog();
				} catch (Exception e) {
					e.printStackTrace();
					load_error.setVisibility(View.VISIBLE);
				}
				closeDialog();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				closeDialog();
				load_error.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Builds giftLists from each pack object in order, storing a gift code only when "status" is
	 * "1", and shows the first pack's name and info. A pack missing "packId", "packname" or
	 * "packinfo" throws, which the caller's catch turns into the error panel.
	 */
	protected void fillTheGiftList(JSONArray packJsonArr) throws Exception{
		giftLists = new ArrayList<Gift>();
		for(int i=0;i<packJsonArr.length();i++){
			Gift gift=new Gift();
			JSONObject jsonObject = packJsonArr.getJSONObject(i);
			gift.setPackId(jsonObject.getString("packId"));
			gift.setPackname(jsonObject.getString("packname"));
			gift.setPackinfo(jsonObject.getString("packinfo"));
			if(jsonObject.has("status")&&"1".equals(jsonObject.getString("status"))){
				gift.setGiftCode(jsonObject.getString("presentcode"));
			}
			giftLists.add(gift);
		}
		// Needs at least one pack; the caller only calls this when the array length is above zero.
		gift_name_tv.setText(giftLists.get(0).getPackname()+"："+giftLists.get(0).getPackinfo());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports page resume and pause to the analytics SDK; the two calls must stay paired.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Sets up the shared title bar from BaseActivity with the game name and only a back button,
	 * which finishes with the reverse slide animation.
	 */
	private void setPageTitle() {
		
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle(gameName);
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		
		setTopLeftViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Game_detail_Act.this.finish();
				Game_detail_Act.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
				
			}
		});
		
	}
	
	/**
	 * Binds every view and routes most clicks to this activity's onClick; screenshot taps instead
	 * open the image viewer at the tapped index.
	 */
	@SuppressLint("InflateParams") private void initContr(){
		
		gift_ll=(LinearLayout) findViewById(R.id.gift_ll);
		gift_name_tv=(TextView) findViewById(R.id.gift_name_tv);
		more_gift_tv = (TextView) findViewById(R.id.more_gift_tv);
		more_gitf_view=(View) findViewById(R.id.more_gitf_view);
		game_logo_iv = (ImageView) findViewById(R.id.game_logo_iv);
		game_name_tv = (TextView) findViewById(R.id.game_name_tv);
		game_type_tv = (TextView) findViewById(R.id.game_type_tv);
		game_size_tv = (TextView) findViewById(R.id.game_size_tv);
		game_company_tv = (TextView) findViewById(R.id.game_company_tv);
		download_btn = (Button) findViewById(R.id.download_btn);
		game_intro_tv = (TextView) findViewById(R.id.game_intro_tv);
		cover_arrow_iv = (ImageView) findViewById(R.id.cover_arrow_iv);
		cover_line_tv=(TextView) findViewById(R.id.cover_line_tv);
		detail_gift_get_tv = (TextView) findViewById(R.id.detail_gift_get_tv);
		game_shot_pic_hrlv = (MyHorizontalListView) findViewById(R.id.game_shot_pic_hrlv);
		network_refresh = (Button) findViewById(R.id.network_refresh);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		network_refresh.setOnClickListener(this);
		
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getAdOptions();
		
		download_btn.setOnClickListener(this);
		more_gift_tv.setOnClickListener(this);
		gift_name_tv.setOnClickListener(this);
		game_intro_tv.setOnClickListener(this);
		detail_gift_get_tv.setOnClickListener(this);
		game_shot_pic_hrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				
				Intent intent = new Intent(Game_detail_Act.this, ForumImgDisplay_Act.class);
				// pos indexes pics directly, so the adapter's items must be in the same order as
				// pics.
				intent.putExtra("url", pics[pos]);
				intent.putExtra("urls", pics);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first, then this switch handles the page's own
		// view ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.gift_name_tv: 
			showSingleGiftDialog(giftLists.get(0));
			break;
		case R.id.more_gift_tv: //更多礼包
			showMoreGiftDialog();
			break;
		case R.id.network_refresh: //重新刷新
			// Retrying without a network keeps the error panel and shows a toast instead of
			// sending a request.
			if(!getNetworkType()){
				load_error.setVisibility(View.VISIBLE);
				T.show(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				return;
			}
			load_error.setVisibility(View.GONE);
			getGameInfoAction(gameCode);
			break;
		case R.id.download_btn: //下载
			// Type "1" downloads through the system browser, "3" opens the in-app web view, and
			// any other type does nothing.
			if(gameInfo!=null&&gameInfo.getGameCustomType()!=null){
				if("1".equals(gameInfo.getGameCustomType())){
					goDownloadAction();
				}else if("3".equals(gameInfo.getGameCustomType())){
					goGameWebViewAction(gameInfo);
				}
			}
			break;
		case R.id.game_intro_tv://简介
			// Tapping toggles between five lines with the fold arrow and line shown, and the
			// multi-line view with both hidden.
			if (isExpaned) {
				game_intro_tv.setMaxLines(5);
				cover_arrow_iv.setVisibility(View.VISIBLE);
				cover_line_tv.setVisibility(View.VISIBLE);
			} else {
				game_intro_tv.setSingleLine(false);
				cover_arrow_iv.setVisibility(View.GONE);
				cover_line_tv.setVisibility(View.GONE);
			}
			isExpaned = !isExpaned;
			break;
		case R.id.detail_gift_get_tv://领取礼包
			// Used only in the single-pack case, so the first gift is the only one.
			getGiftCodeAction(giftLists.get(0).getPackId());
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a non-cancelable dialog for one gift; its claim callback sends the user to login when
	 * there is no token, otherwise requests the code.
	 */
	private void showSingleGiftDialog(Gift gift) {
		show_Gift_Detail_Dialog=new Game_Show_Gift_Detail_Dialog(Game_detail_Act.this, R.style.Dialog, gift, new Game_Show_Gift_Detail_Dialog.GetGiftListener() {
			@Override
			public void getGift(String packID) {
				if(appConfig.getToken()==null){
					LoginAction();
				}else{
					getGiftCodeAction(packID);
				}
			}
		});
		show_Gift_Detail_Dialog.setCancelable(false);
		show_Gift_Detail_Dialog.show();
	}
	
	private void showMoreGiftDialog() {
		
		// Selecting an item closes this dialog and opens that gift's detail dialog; claiming from
		// the list requests the code directly.
		show_More_Gift_Dialog=new Game_Show_More_Gift_Dialog(Game_detail_Act.this, R.style.Dialog, giftLists, gameInfo.getPicUrl(),new Game_Show_More_Gift_Dialog.GifItemClicktListener() {
			@Override
			public void getClickItem(int pos) {
				showSingleGiftDialog(giftLists.get(pos));
				show_More_Gift_Dialog.dismiss();
				show_More_Gift_Dialog=null;
			}
			@Override
			public void getGiftClick(String packID) {
				getGiftCodeAction(packID);
			}
		});
		show_More_Gift_Dialog.setCancelable(false);
		show_More_Gift_Dialog.show();
	}
	
	/**
	 * Hands the game URL, name, icon, type and code to the web-view page.
	 */
	private void goGameWebViewAction(GameInfo gameInfo) {
		Intent intent = new Intent(this,Game_WebView_Act.class);
		intent.putExtra("urlpath", gameInfo.getcAppUrl());
		intent.putExtra("gameName", gameInfo.getGameName());
		intent.putExtra("gameIcon", gameInfo.getPicUrl());
		intent.putExtra("gameClassName", gameInfo.getGameTypeName());
		intent.putExtra("gameId", gameCode);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
	/**
	 * Opens the download URL with ACTION_VIEW; an exception, for example when no app can handle
	 * the URL, is ignored and nothing opens.
	 */
	private void goDownloadAction() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(gameInfo.getcAppUrl());
		intent.setData(content_url);
		try {
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		} catch (Exception e) {
		}
	}
	
	private void closeDialog() {
		// Skipped while the activity is finishing, so no dismiss is attempted on a closing window.
		if (loadingAnimDialog != null&&!isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	
	/**
	 * Posts the token and pack id to get a gift code; the reply is either an error "code" handled
	 * by CodeUtils, or a "presentcode" that is saved on the matching gift and shown in its detail
	 * dialog.
	 */
	private void getGiftCodeAction(final String packID) {
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (giftHandler != null) {
					giftHandler.cancel(true);
				}
			}
		});
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", appConfig.getToken());
		params.addBodyParameter("packId", packID);
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		giftHandler = httpUtils.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.GET_GAME_GIFT_CODE), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject rootJsonObject = new JSONObject(
							responseInfo.result);
					// 领取的礼包
					Gift gift = giftLists.get(0);
					for (Gift g : giftLists) {
						if (g.getPackId().equals(packID)) {
							gift = g;
						}
					}
					if (rootJsonObject.has("code")) {
						String code = CodeUtils.bookStoreCode(Game_detail_Act.this,rootJsonObject.getString("code"),
								rootJsonObject.getString("message"), false);
						// Only the value "1065" returned by CodeUtils reopens the gift dialog;
						// other codes end with what CodeUtils itself did.
						if("1065".equals(code)){
							showSingleGiftDialog(gift);
						}
					} else if (rootJsonObject.has("presentcode")) {
						// Status "1" means the code was already claimed, so a toast says so, yet
						// the code is still stored and shown.
						if("1".equals(rootJsonObject.getString("status"))){
							T.show(Game_detail_Act.this, "礼包码已领取，不可重复领取!", Toast.LENGTH_SHORT);
						}
						gift.setGiftCode(rootJsonObject.getString("presentcode"));
						showSingleGiftDialog(gift);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				closeDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closeDialog();
				T.show(Game_detail_Act.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any request still in flight so its callback does not touch the views of a
		// destroyed activity.
		if (giftHandler != null) {
			giftHandler.cancel();
		}
		if (httpHandler != null) {
			httpHandler.cancel();
		}
	}
	
	/**
	 * Reads the laid-out line count; over five lines folds the intro and marks it collapsed,
	 * otherwise the intro stops being clickable and the fold arrow and line are hidden. If the
	 * text has no layout yet, nothing changes and isExpaned stays true.
	 */
	private void calcTvCount() {
		Layout layout = game_intro_tv.getLayout();
		if (layout != null) {
			int lines = layout.getLineCount();
			if (lines > 5) {
				game_intro_tv.setMaxLines(5);
				isExpaned = false;
			} else {
				game_intro_tv.setClickable(false);
				cover_arrow_iv.setVisibility(View.GONE);
				cover_line_tv.setVisibility(View.GONE);
			}
		}
	}
}
