/*
 * Shows the user's locally stored game play history as a list, with the server's list of the
 * user's gift codes shown in a footer inside that same list. onCreate builds the title bar and
 * views, reads the history from the database, binds it, and then starts a POST request for the
 * gifts. The request handle is kept in giftHandler so that cancelling the loading dialog, or
 * destroying the screen, can abort it. On success the JSON array is parsed into myGiftLists and
 * bound to the footer list. Taps in that list, and its adapter's button, open a gift detail dialog
 * that indexes into myGiftLists.
 */
package com.example.jinjiangshucheng.game.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.jinjiangshucheng.Interface.GameDownloadClickListener;
import com.example.jinjiangshucheng.db.WebGamePlayHistoryManager;
import com.example.jinjiangshucheng.game.adapter.Game_Index_Lv_Adapter;
import com.example.jinjiangshucheng.game.adapter.My_Game_Gift_Adapter;
import com.example.jinjiangshucheng.game.bean.GameInfo;
import com.example.jinjiangshucheng.game.bean.Gift;
import com.example.jinjiangshucheng.game.ui.dialog.Game_Show_Gift_Detail_Dialog;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MyListView;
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

public class My_Game_Act extends BaseActivity {
	
	private ListView played_game_lv; // 播放过的游戏
	
	private MyListView my_gift_lv; //我的礼包
	
	private View my_gift_view;
	
	private Game_Index_Lv_Adapter index_Adapter; //adapter
	
	private List<GameInfo> playedGames;
	
	/**
	 * Stays null until a response with at least one gift is parsed, so the gift list has no
	 * adapter, and no rows to tap, before that.
	 */
	private List<Gift> myGiftLists;   //所有的礼包
	
	private WebGamePlayHistoryManager  gamePlayHistoryManager; //db 管理
	
	/**
	 * Kept so that the loading dialog's cancel listener and onDestroy can abort the in-flight gift
	 * request.
	 */
	private HttpHandler<String> giftHandler;
	
	private LoadingAnimDialog loadingAnimDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_center_my_game);
		
		setPageTitle();
		
		initContr();
		
		// Must run before initHistoryDate, because the adapter and both history click paths read
		// playedGames.
		queryGameHistory();
		
		initHistoryDate();
		
		getGiftListAction();
		
	}
	
	private void initHistoryDate() {
		index_Adapter = new Game_Index_Lv_Adapter(this, playedGames, new GameDownloadClickListener() {
			@Override
			public void btnClickListener(int pos) {
				// The row's button opens the game itself in a web view, while tapping the row
				// elsewhere opens the detail screen.
				goGameWebViewAction(playedGames.get(pos));
			}
		});
		played_game_lv.setAdapter(index_Adapter);
	}
	
	/**
	 * Passes the game's URL, icon, type name, code and name as extras under these exact keys.
	 */
	private void goGameWebViewAction(GameInfo gameInfo) {
		Intent intent = new Intent(this, Game_WebView_Act.class);
		intent.putExtra("urlpath", gameInfo.getcAppUrl());
		intent.putExtra("gameIcon", gameInfo.getPicUrl());
		intent.putExtra("gameClassName", gameInfo.getGameTypeName());
		intent.putExtra("gameId", gameInfo.getGameCode());
		intent.putExtra("gameName", gameInfo.getGameName());
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
	private void queryGameHistory() {
		gamePlayHistoryManager = new WebGamePlayHistoryManager(this);
		// Queries the database synchronously on the UI thread; the returned list is shared by the
		// adapter and the item click listener.
		playedGames = gamePlayHistoryManager.queryAll();
	}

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
	 * Only the back button is visible; it finishes the screen with the reverse slide animation.
	 */
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("我的游戏");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}

	@SuppressLint("InflateParams")
	private void initContr() {
		played_game_lv = (ListView) findViewById(R.id.played_game_lv);
		// Inflated with no parent, which is why the InflateParams lint warning is suppressed.
		my_gift_view = getLayoutInflater().inflate(R.layout.view_my_game_foot_layout, null);
		my_gift_lv = (MyListView) my_gift_view.findViewById(R.id.my_gift_lv);
		// The footer is added here, before initHistoryDate calls setAdapter, which older Android
		// versions require.
		played_game_lv.addFooterView(my_gift_view);
		
		played_game_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// 点击礼包尾部视图时不跳转
				if(playedGames.size() > 0 && pos < playedGames.size()){
					// No header is added, so positions map straight to playedGames; with three
					// played games, rows 0 to 2 are games and position 3 is the footer.
					goGameDetailAction(playedGames.get(pos));
				}
			}
		});
		
		
		my_gift_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// Positions here index myGiftLists directly, because the footer list's adapter is
				// built from that list.
				showGiftDialog(pos);
			}
		});
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	private void goGameDetailAction(GameInfo gameInfo) {
		Intent intent = new Intent(this, Game_detail_Act.class);
		intent.putExtra("gameCode", gameInfo.getGameCode());
		intent.putExtra("gameName", gameInfo.getGameName());
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
	
	// 获取礼包码
	private void getGiftListAction() {
		// A new dialog is created on each call; closeDialog dismisses it and clears the field.
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		// Cancelling the dialog, for example with the back key, aborts the pending gift request.
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(giftHandler != null){
					giftHandler.cancel(true);
				}
			}
		});
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", appConfig.getToken());
		// The app version number is sent as a string by concatenating it with an empty string.
		params.addBodyParameter("versionCode", NetworkUtil.checkAppVersion(this) + "");
		giftHandler = httpUtils.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.MY_GAME_GIFTS_CODE_LIST), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					// The body must be a top-level JSON array; a parse error or any missing key
					// jumps to the catch, and the footer list then gets no adapter.
					JSONArray jsonArray = new JSONArray(arg0.result);
					// An empty array leaves myGiftLists null and the footer list empty.
					if(jsonArray.length() > 0){
						myGiftLists = new ArrayList<Gift>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							Gift gift = new Gift();
							gift.setGamename(jsonObject.getString("gamename"));
							gift.setLogo(jsonObject.getString("logo"));
							// The gift code itself is read from the "rookie_no" key.
							gift.setGiftCode(jsonObject.getString("rookie_no"));
							gift.setPackinfo(jsonObject.getString("packinfo"));
							gift.setDuedate(jsonObject.getString("duedate"));
							gift.setPackname(jsonObject.getString("packname"));
							myGiftLists.add(gift);
						}
						My_Game_Gift_Adapter my_Game_Gift_Adapter = new My_Game_Gift_Adapter(My_Game_Act.this, myGiftLists, new GameDownloadClickListener() {
							@Override
							public void btnClickListener(int pos) {
								showGiftDialog(pos);
							}
						});
						my_gift_lv.setAdapter(my_Game_Gift_Adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after parsing whether or not it succeeded, so the loading dialog always
				// closes on a response.
				closeDialog();
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				closeDialog();
				T.show(My_Game_Act.this, getString(R.string.network_error), Toast.LENGTH_SHORT);
			}
		});
	}
	
	private void showGiftDialog(int pos) {
		// pos must be a valid index into myGiftLists, which is only bound once a non-empty
		// response has arrived.
		Game_Show_Gift_Detail_Dialog show_Gift_Detail_Dialog = new Game_Show_Gift_Detail_Dialog(this, R.style.Dialog, myGiftLists.get(pos), new Game_Show_Gift_Detail_Dialog.GetGiftListener() {
			@Override
			public void getGift(String giftId) {
				
			}
		});
		// The back key cannot dismiss this dialog; it must be closed through its own controls.
		show_Gift_Detail_Dialog.setCancelable(false);
		show_Gift_Detail_Dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(giftHandler != null){
			// Stops any still-pending gift request when the screen is destroyed.
			giftHandler.cancel();
		}
	}
	
	private void closeDialog() {
		// Skips dismissing while the activity is finishing, and clearing the field makes repeated
		// calls do nothing.
		if(loadingAnimDialog != null && !isFinishing()){
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
}
