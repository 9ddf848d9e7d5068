/*
 * Shows the forum's boards in a grid and lets the user follow or unfollow each one. onCreate reads
 * the ids of already-followed boards from the launching intent and sets up the title bar. It then
 * posts a getbindex request and turns the returned JSON array into ForumBoard rows, marking a row
 * followed when its id is in that list. A tap on a row's follow control comes back through the
 * adapter callback. With no token the change goes to the local FavBoardManager store; with a token
 * a signed addNotice or delNotice request is posted. All three requests share getBoardHandler and
 * loadingAnimDialog, so only the most recently sent request can be cancelled, and each call
 * replaces the dialog.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.forum.adapter.Forum_Select_Board_listView_Adapter;
import com.example.jinjiangshucheng.forum.bean.ForumBoard;
import com.example.jinjiangshucheng.forum.db.FavBoardManager;
import com.example.jinjiangshucheng.forum.ui.custom.ForumLoadingAnimDialog;
import com.example.jinjiangshucheng.jni.NativePwd;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.WholeBaseActivity;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.Forum_T;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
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
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//选择关注板块
public class Select_Fav_Board_Act extends WholeBaseActivity implements View.OnClickListener {
	/**
	 * Backing list for the grid adapter. It is rebuilt on each non-empty board load, and the
	 * follow callbacks index it by grid position.
	 */
	private List<ForumBoard> boardList = new ArrayList<ForumBoard>();
	private Forum_Select_Board_listView_Adapter select_Board_listView_Adapter;
	private GridView forum_post_index_gv;
	private RelativeLayout bookshelf_rl,main_title_view_rl;
	private ImageButton btn_top_right2_ib,title_btn_top_left;
	private TextView forum_title_tv;
	private LinearLayout load_error;
	private Button network_refresh;
	private ForumLoadingAnimDialog loadingAnimDialog;
	/**
	 * Holds whichever request was sent last (board list, add follow or remove follow). The cancel
	 * listeners and onDestroy act only on this one.
	 */
	private HttpHandler<String> getBoardHandler;
	private ImageButton btn_top_right1_ib;
    private FavBoardManager favBoardManager;
    /**
     * Fixed-size list view over the intent's id array. It is used only for contains checks when
     * marking boards as followed.
     */
    private List<String> boardIdList;
    private AppConfig appConfig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_fav_board);
        appConfig = AppConfig.getAppConfig();
        // Must run before the board request, because onSuccess reads boardIdList; initContr
        // likewise must come first, because the callbacks touch load_error and the grid.
        getBundleThings();
        initContr();
        getBoardListAction();
    }
    
    private void getBoardListAction() {
    	// Each call creates a new dialog and overwrites the field; closeDialog later dismisses
    	// whichever one is current.
    	loadingAnimDialog = new ForumLoadingAnimDialog(this,
    			R.style.Dialog, "正在加载");
    	loadingAnimDialog.show();
    	// Cancelling the dialog, for example with the back key, aborts the in-flight request and
    	// shows the error panel so the refresh button can retry.
    	loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

    		@Override
    		public void onCancel(DialogInterface dialog) {
    			if(getBoardHandler!=null)
    			{
    				getBoardHandler.cancel(true);
    				load_error.setVisibility(View.VISIBLE);
    			}
    		}

    	});
    	HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
    	params.addBodyParameter("action", "getbindex");
	    params.addBodyParameter("source", "android");
	    params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
    	
		getBoardHandler = http.send(HttpRequest.HttpMethod.POST, 
				appConfig.getForumRequestUrl("bbsapi.php"), 
    			params,
    			new RequestCallBack<String>() {
    		@Override
    		public void onSuccess(ResponseInfo<String> responseInfo) {
    			try {
    				JSONArray jsonArray = new JSONArray(responseInfo.result);
    				// An empty array leaves the previous rows and adapter untouched, while a
    				// non-empty one replaces every row. Example: boards "a" and "b" with
    				// boardIdList ["b"] give a with isFav 0 and b with isFav 1.
    				if(jsonArray.length() > 0){
    					boardList.clear();
    					for(int i = 0 ; i < jsonArray.length(); i++){
    						JSONObject jsonObject = jsonArray.getJSONObject(i);
    						ForumBoard forumBoard = new ForumBoard();
    						// Each element needs boardno and moderate. A missing key throws
    						// JSONException, which is printed, and no new adapter is set for that
    						// load.
    						String tempBoardId =jsonObject.getString("boardno");
    						forumBoard.setBoardId(tempBoardId);
    						forumBoard.setBoardName(jsonObject.getString("moderate"));
    						forumBoard.setDesc("");
    						if(boardIdList.contains(tempBoardId))
    							forumBoard.setIsFav(1);
    						else
    							forumBoard.setIsFav(0);
    						boardList.add(forumBoard);
    					}
    					// A new adapter is built on every successful load; its callback chooses
    					// between the local and server follow paths.
    					select_Board_listView_Adapter = new Forum_Select_Board_listView_Adapter(Select_Fav_Board_Act.this, boardList, new Forum_Select_Board_listView_Adapter.FavActionistener() {
							
							@Override
							public void favAction(ForumBoard forumBoard,int pos) {
								// A null token sends the toggle to the local store. Otherwise the
								// row's isFav picks a server remove (1) or add (0), and any other
								// value does nothing.
								if(AppConfig.getAppConfig().getToken() == null)
									favBoardAction(forumBoard, pos);
								else if(forumBoard.getIsFav() == 1)
									cancleAttention(forumBoard,pos);
								else if(forumBoard.getIsFav() == 0)
									addAttention(forumBoard,pos);
							}
						});
    					forum_post_index_gv.setAdapter(select_Board_listView_Adapter);
    				}
					
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			// Runs after parsing whether or not it threw, so the dialog always closes on a
    			// reply.
    			closeDialog();
    		}

    		@Override
    		public void onFailure(HttpException error, String msg) {
    			// A network failure shows the error panel so the user can tap refresh.
    			load_error.setVisibility(View.VISIBLE);
    			closeDialog();
    		}
    	});
    	
    }
    /**
     * Posts addNotice with a sign built from the token and board id. A reply with a "code" key
     * goes to CodeUtils.bookStoreCode; otherwise row pos is marked followed and the reply message
     * is toasted. pos must still index boardList when the reply arrives.
     */
    private void addAttention(ForumBoard mForumBoard,final int pos) {
    	loadingAnimDialog = new ForumLoadingAnimDialog(this,
    			R.style.Dialog,"正在添加板块关注");
    	loadingAnimDialog.show();
    	loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

    		@Override
    		public void onCancel(DialogInterface dialog) {
    			if(getBoardHandler != null)
    			{
    				getBoardHandler.cancel(true);
    				load_error.setVisibility(View.VISIBLE);
    			}
    		}

    	});
    	// Fills the shared static value from NativePwd only while it is still empty, so later
    	// calls reuse it.
    	if("".equals(AppContext.NEWENCODE_PWD))
    	{
    		AppContext.NEWENCODE_PWD = new NativePwd().getNativePwd();
    	}
    	HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
    	params.addBodyParameter("action", "addNotice");
    	params.addBodyParameter("source", "android");
    	params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
    	params.addBodyParameter("sign", SignUtils.getForumSignedStr(AppConfig.getAppConfig().getToken(),mForumBoard.getBoardId()));
		getBoardHandler = http.send(HttpRequest.HttpMethod.POST, 
				AppConfig.getAppConfig().getForumRequestUrl("bbsapi.php"), 
    			params,
    			new RequestCallBack<String>() {
    		@Override
    		public void onSuccess(ResponseInfo<String> responseInfo) {
    			try {
    				JSONObject jsonObject = new JSONObject(responseInfo.result);
    				// message is read before the code check, so a reply without it throws, both
    				// branches are skipped and the row stays as it was.
    				String message = jsonObject.getString("message");
    				if(jsonObject.has("code")){
    					CodeUtils.bookStoreCode(Select_Fav_Board_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), true);
    				}else{
    					boardList.get(pos).setIsFav(1);
	        			// setDate followed by notifyDataSetChanged redraws the grid with the new
	        			// follow state.
	        			select_Board_listView_Adapter.setDate(boardList);
	        			select_Board_listView_Adapter.notifyDataSetChanged();
    					Forum_T.show(Select_Fav_Board_Act.this, message, Toast.LENGTH_SHORT);
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			closeDialog();
    		}

    		@Override
    		public void onFailure(HttpException error, String msg) {
    			// On failure only the dialog closes; the row keeps its old follow state and no
    			// error panel is shown.
    			closeDialog();
    		}
    	});
    	
    }
    /**
     * Mirrors addAttention but sends delNotice, and clears isFav on row pos when the reply has no
     * "code" key.
     */
    private void cancleAttention(ForumBoard mForumBoard, final int pos) {
    	loadingAnimDialog = new ForumLoadingAnimDialog(this,
    			R.style.Dialog,"正在取消板块关注");
    	loadingAnimDialog.show();
    	loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

    		@Override
    		public void onCancel(DialogInterface dialog) {
    			if(getBoardHandler != null)
    			{
    				getBoardHandler.cancel(true);
    				load_error.setVisibility(View.VISIBLE);
    			}
    		}

    	});
    	if("".equals(AppContext.NEWENCODE_PWD))
    	{
    		AppContext.NEWENCODE_PWD = new NativePwd().getNativePwd();
    	}
    	HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
    	params.addBodyParameter("action", "delNotice");
    	params.addBodyParameter("source", "android");
    	params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
    	params.addBodyParameter("sign", SignUtils.getForumSignedStr(AppConfig.getAppConfig().getToken(),mForumBoard.getBoardId()));
		getBoardHandler = http.send(HttpRequest.HttpMethod.POST, 
				AppConfig.getAppConfig().getForumRequestUrl("bbsapi.php"), 
    			params,
    			new RequestCallBack<String>() {
    		@Override
    		public void onSuccess(ResponseInfo<String> responseInfo) {
    			try {
    				JSONObject jsonObject = new JSONObject(responseInfo.result);
    				String message = jsonObject.getString("message");
    				if(jsonObject.has("code")){
    					CodeUtils.bookStoreCode(Select_Fav_Board_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), true);
    				}else{
    					boardList.get(pos).setIsFav(0);
	        			select_Board_listView_Adapter.setDate(boardList);
	        			select_Board_listView_Adapter.notifyDataSetChanged();
    					Forum_T.show(Select_Fav_Board_Act.this, message, Toast.LENGTH_SHORT);
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			closeDialog();
    		}

    		@Override
    		public void onFailure(HttpException error, String msg) {
    			closeDialog();
    		}
    	});
		
	}
	/**
	 * Toggles the follow in the local store. The FavBoardManager is created lazily on first use,
	 * and the row flips only when the delete or insert returns non-zero, so a write that affects
	 * nothing leaves the grid unchanged.
	 */
	private void favBoardAction(ForumBoard forumBoard,int pos) {
		if(favBoardManager == null)
    		favBoardManager = new FavBoardManager(this);
    	if(forumBoard.getIsFav() == 1){
    		int result = favBoardManager.deleteFavBoard(forumBoard.getBoardId());
    		if(result != 0){
    			boardList.get(pos).setIsFav(0);
    			select_Board_listView_Adapter.setDate(boardList);
    			select_Board_listView_Adapter.notifyDataSetChanged();
    			
    		}
    	}else{
    		// The description column is stored as an empty string.
    		long result = favBoardManager.insert(forumBoard.getBoardId(), forumBoard.getBoardName(), "");
    		if(result != 0){
    			boardList.get(pos).setIsFav(1);
    			select_Board_listView_Adapter.setDate(boardList);
    			select_Board_listView_Adapter.notifyDataSetChanged();
    			
    		}
    	}
    	
		
	}
	private void getBundleThings() {
		// The launching intent must carry a boardIdArr string array; with no extras, or a null
		// array, this line or Arrays.asList throws.
		String[] boardIdArr = getIntent().getExtras().getStringArray("boardIdArr");
		boardIdList = Arrays.asList(boardIdArr);
		
	}
	private void initContr() {
    	bookshelf_rl = (RelativeLayout) findViewById(R.id.bookshelf_rl);
    	forum_title_tv = (TextView)findViewById(R.id.forum_title_tv);
    	title_btn_top_left = (ImageButton) findViewById(R.id.title_btn_top_left);
    	btn_top_right1_ib = (ImageButton) findViewById(R.id.btn_top_right1_ib);
		btn_top_right1_ib.setVisibility(View.GONE);
    	btn_top_right2_ib = (ImageButton)findViewById(R.id.btn_top_right2_ib);
    	btn_top_right2_ib.setBackgroundResource(R.drawable.forum_user_center_icon);
    	bookshelf_rl.setVisibility(View.GONE);
    	main_title_view_rl = (RelativeLayout) findViewById(R.id.main_title_view_rl);
    	main_title_view_rl.setBackgroundColor(0xffffdbef);
    	
    	forum_title_tv.setTextColor(0xff212121);
    	forum_title_tv.setVisibility(View.VISIBLE);
    	forum_title_tv.setText("关注");
    	title_btn_top_left.setVisibility(View.VISIBLE);
    	title_btn_top_left.setBackgroundResource(R.drawable.btn_style_goback_black_button);
    	forum_post_index_gv = (GridView) findViewById(R.id.forum_post_index_gv);
    	network_refresh = (Button) findViewById(R.id.network_refresh);
    	load_error = (LinearLayout) findViewById(R.id.load_error);
    	
    	network_refresh.setTextColor(getResources().getColor(R.color.forum_refresh_btn_color));
    	network_refresh.setBackgroundColor(getResources().getColor(R.color.forum_refresh_btn_bg));
    	// The right title button opens the forum user centre with a forward slide animation.
    	btn_top_right2_ib.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent goUserCenterAction = new Intent(Select_Fav_Board_Act.this,
						Forum_User_Center.class);
				startActivity(goUserCenterAction);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
				
			}
		});
    	network_refresh.setOnClickListener(this);
    	title_btn_top_left.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				
			}
    		
    	});
	}
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			// Cancels only the last request sent when the screen is destroyed.
			if(getBoardHandler!=null)
			{
				getBoardHandler.cancel();
			}
		}
		private void closeDialog()
		{
			// Skips the dismiss while the activity is finishing. Clearing the field means a second
			// call does nothing.
			if(loadingAnimDialog!=null&&!isFinishing())
			{
				loadingAnimDialog.dismiss();
				loadingAnimDialog = null;
			}
		}
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_refresh:
			// A network type of 0 keeps the error panel visible and shows the network error toast.
			// Any other type hides the panel and reloads the boards.
			if(NetworkUtil.getNetworkType(this)==0)
			{
				load_error.setVisibility(View.VISIBLE);
				Forum_T.show(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			}else{
				load_error.setVisibility(View.GONE);
				getBoardListAction();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen and returns false. Every other key is passed to the
		// superclass, which decides whether it is consumed.
		boolean consume = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			consume = super.onKeyDown(keyCode, event);
			break;
		}
		return consume;
	}
    @Override
    public void onResume() {
    	super.onResume();
    	// umeng~~
    	MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
    	super.onPause();
    	// umeng~~
    	MobclickAgent.onPause(this);
    }
    protected void LoginAction() {
		Intent loginLogin = new Intent(this, UserLogin_Act.class);
		startActivity(loginLogin);
	}
}
