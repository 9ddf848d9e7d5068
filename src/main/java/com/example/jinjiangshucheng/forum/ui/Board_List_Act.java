/*
 * Shows one forum board's posts one page at a time, for the board whose "boardId" and "boardname"
 * arrive as intent extras. Each load posts the page number and the selected tab's filter to
 * bbsapi.php and replaces the list with the returned page. Pulling down goes back a page, pulling
 * up goes forward, and the jump box goes straight to a page. The four tabs change the filter and
 * restart at page 1. Callers set curPage before a request and pass the old page as lastNum, so a
 * cancelled, failed, error-coded, empty or unparsable response puts the old page back.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.forum.adapter.Forum_Post_listView_Adapter;
import com.example.jinjiangshucheng.forum.bean.ForumPost;
import com.example.jinjiangshucheng.forum.ui.custom.ForumLoadingAnimDialog;
import com.example.jinjiangshucheng.ui.WholeBaseActivity;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.Forum_T;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Board_List_Act extends WholeBaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
	private PullToRefreshListView forum_board_list_lv;//列表
	private RelativeLayout bookshelf_rl;
	private TextView forum_title_tv;
	private ImageButton title_btn_top_left;
	private ImageButton btn_top_right1_ib,btn_top_right2_ib;
	
	private ImageView create_new_post_iv;
	private TextView create_new_post_tv;

	private View cursor_iv;
	private TextView forum_block_btn1_tv,forum_block_btn2_tv,forum_block_btn3_tv,forum_block_btn4_tv;

	
	private RelativeLayout main_title_view_rl;
	
	private TextView total_page_tv,turn_btn_tv;
	private EditText turn_num_et;
	
	/**
	 * One-based page now shown. It is changed before each request and restored from lastNum if the
	 * request does not produce rows.
	 */
	private int curPage = 1;
	/**
	 * X offset in pixels where the tab cursor ended its last animation. The next animation starts
	 * from here.
	 */
	private int startIndex = 0;
	/**
	 * Index 0 to 3 of the selected tab, used to ignore taps on the tab already selected.
	 */
	private int currentPos = 0;
	
	private String boardId;
	private String boardName;
	
	private List<ForumPost> postList;
	private Forum_Post_listView_Adapter forum_Post_listView_Adapter;

	/**
	 * Handle of the most recent request, so it can be cancelled from the loading dialog or in
	 * onDestroy.
	 */
	private HttpHandler<String> classHandler;
	
	private ForumLoadingAnimDialog    loadingAnimDialog;
	private AppConfig appConfig;

	/**
	 * Sent as "type": "" for the plain tab, or "hot", "wonderful" or "red" for the other three.
	 */
	private String filterType = "";
	
	/**
	 * Copied from each successful response and passed on to the posting screen.
	 */
	private String allowUpImg = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_board_list);
		appConfig = AppConfig.getAppConfig();
		getBundleThings();
		initContr();
		getBoardPostList(String.valueOf(curPage),filterType,curPage);
	}
	
	/**
	 * pageNum is the page to fetch and lastNum is the page curPage returns to if nothing usable
	 * comes back. Each call opens a new loading dialog and overwrites loadingAnimDialog and
	 * classHandler.
	 */
	private void getBoardPostList(String pageNum,String filterType,final int lastNum){
		loadingAnimDialog = new ForumLoadingAnimDialog(Board_List_Act.this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				// Cancelling the dialog aborts the request, restores the earlier page and stops
				// the pull indicator, so the list stays on its old content.
				if (classHandler != null) {
					classHandler.cancel(true);
				}
				curPage = lastNum;
				loadSucc();
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "board");
		params.addBodyParameter("board", boardId);
		params.addBodyParameter("type", filterType);
		params.addBodyParameter("page", pageNum);
		params.addBodyParameter("source", "android");
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		classHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getForumRequestUrl("bbsapi.php"), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// The pull indicator is stopped first, so it ends whichever branch the response
				// takes.
				loadSucc();
				try {
					JSONObject jsonObject = new JSONObject(response.result);
					// A "code" field marks a server status instead of data. CodeUtils shows it,
					// and the page is rolled back.
					if(jsonObject.has("code")){
						CodeUtils.bookStoreCode(Board_List_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), true);
						curPage = lastNum;
					}else{
						//分页那边
						String totalPage = jsonObject.getString("pages");
						allowUpImg = jsonObject.getString("allowUpImg");
						// Label reads "current/total". For example, with curPage 3 and "pages" 12
						// it shows "3/12".
						total_page_tv.setText(curPage+"/"+totalPage);
						ForumPost forumPost;
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						if(jsonArray.length()>0){
							// A fresh list replaces the previous page instead of appending to it.
							postList = new ArrayList<ForumPost>();
							for(int i=0; i<jsonArray.length(); i++){
								jsonObject = jsonArray.getJSONObject(i);
								forumPost = new ForumPost();
								forumPost.setId(jsonObject.getString("id"));
								forumPost.setSubject(jsonObject.getString("subject"));
								forumPost.setAuthor(jsonObject.getString("author"));
								forumPost.setSubidName(jsonObject.getString("subidName"));
								forumPost.setnDate(jsonObject.getString("ndate"));
								forumPost.setIdate(jsonObject.getString("idate"));
								forumPost.setReplies(jsonObject.getString("replies"));
								forumPost.setTagRed(jsonObject.getString("tagRed"));
								forumPost.setIsManager(jsonObject.getString("isManager"));
								forumPost.setIsObsolete(jsonObject.getString("isObsolete"));
								postList.add(forumPost);
							}
							// The adapter is built only on the first filled page. Later pages swap
							// its data and scroll back to the top.
							if(forum_Post_listView_Adapter == null){
								forum_Post_listView_Adapter = new Forum_Post_listView_Adapter(Board_List_Act.this, postList);
								forum_board_list_lv.setAdapter(forum_Post_listView_Adapter);
							}else{
								forum_Post_listView_Adapter.setDate(postList);
								forum_Post_listView_Adapter.notifyDataSetChanged();
								forum_board_list_lv.getRefreshableView().setSelection(0);
							}
						}else{
							curPage = lastNum;
							total_page_tv.setText(curPage+"/"+totalPage);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed or incomplete response also rolls the page back, and the dialog
					// is still closed below.
					curPage = lastNum;
				}
				closeDialog();
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				 // On network failure the page is rolled back, then the dialog and the pull
				 // indicator are closed.
				 curPage = lastNum;
				 closeDialog();
				 loadSucc();
			}
		 });
	}
	
	/**
	 * Ends the pull-to-refresh animation. It runs on success, failure and dialog cancel.
	 */
	private void loadSucc(){
		forum_board_list_lv.onRefreshComplete();
	}
	
	/**
	 * The launching intent must carry extras. If it has none, getExtras returns null and the next
	 * line throws.
	 */
	private void getBundleThings(){
		Bundle bundle = this.getIntent().getExtras();
		boardId = bundle.getString("boardId");
		boardName = bundle.getString("boardname");
	}
	
	private void initContr() {
		bookshelf_rl = (RelativeLayout) findViewById(R.id.bookshelf_rl);
		forum_title_tv = (TextView) findViewById(R.id.forum_title_tv);
		title_btn_top_left = (ImageButton) findViewById(R.id.title_btn_top_left);
		btn_top_right1_ib = (ImageButton) findViewById(R.id.btn_top_right1_ib);
		btn_top_right2_ib = (ImageButton) findViewById(R.id.btn_top_right2_ib);
		
		forum_board_list_lv = (PullToRefreshListView) findViewById(R.id.forum_board_list_lv);
		// BOTH enables pull-down and pull-up, which this screen uses as previous page and next
		// page.
		forum_board_list_lv.setMode(PullToRefreshBase.Mode.BOTH);
		total_page_tv = (TextView) findViewById(R.id.total_page_tv);
		turn_btn_tv = (TextView) findViewById(R.id.turn_btn_tv);
		turn_num_et = (EditText) findViewById(R.id.turn_num_et);
		btn_top_right2_ib.setBackgroundResource(R.drawable.forum_user_center_icon);
		
		forum_block_btn1_tv = (TextView) findViewById(R.id.forum_block_btn1_tv);
		forum_block_btn2_tv = (TextView) findViewById(R.id.forum_block_btn2_tv);
		forum_block_btn3_tv = (TextView) findViewById(R.id.forum_block_btn3_tv);
		forum_block_btn4_tv = (TextView) findViewById(R.id.forum_block_btn4_tv);
		cursor_iv = findViewById(R.id.cursor_iv);
		
		forum_block_btn1_tv.setText("看贴");
		forum_block_btn2_tv.setText("热门");
		forum_block_btn3_tv.setText("精华");
		forum_block_btn4_tv.setText("套红");
		
		bookshelf_rl.setVisibility(View.GONE);
		
		create_new_post_iv = (ImageView) findViewById(R.id.create_new_post_iv);
		create_new_post_iv.setOnClickListener(this);
		create_new_post_tv = (TextView) findViewById(R.id.create_new_post_tv);
		create_new_post_tv.setOnClickListener(this);
		
		main_title_view_rl = (RelativeLayout) findViewById(R.id.main_title_view_rl);
		// Header colour matches the colour changeDate gives the selected tab.
		main_title_view_rl.setBackgroundColor(0xffffdbef);
		forum_title_tv.setTextColor(0xff212121);
		forum_title_tv.setVisibility(View.VISIBLE);
		forum_title_tv.setText(boardName);
		title_btn_top_left.setVisibility(View.VISIBLE);
		title_btn_top_left.setBackgroundResource(R.drawable.btn_style_goback_black_button);
		btn_top_right1_ib.setBackgroundResource(R.drawable.btn_style_search_black_button);
		
		btn_top_right2_ib.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent goUserCenterAction = new Intent(Board_List_Act.this,Forum_User_Center.class);
				startActivity(goUserCenterAction);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
		});
		
		//返回
		title_btn_top_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Board_List_Act.this.finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
		
		
		btn_top_right1_ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent goSearchAction = new Intent(Board_List_Act.this,Forum_Search_Act.class);
				goSearchAction.putExtra("boardId", boardId);
				goSearchAction.putExtra("boardname", boardName);
				startActivity(goSearchAction);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
		});
		//点击事件
		forum_block_btn1_tv.setOnClickListener(this);
		forum_block_btn2_tv.setOnClickListener(this);
		forum_block_btn3_tv.setOnClickListener(this);
		forum_block_btn4_tv.setOnClickListener(this);
		turn_btn_tv.setOnClickListener(this);
		
		//列表点击
		forum_board_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Row positions are treated as one-based, so row pos maps to postList index pos-1.
				// The bound check keeps that index below the list size.
				if(pos<=postList.size()){
					ForumPost forumPost = postList.get(pos-1);
					//点击事件
					Intent goPostIntent = new Intent(Board_List_Act.this,Post_Index_Act.class);
					goPostIntent.putExtra("postId", forumPost.getId());
					goPostIntent.putExtra("boardId", boardId);
					goPostIntent.putExtra("nDate", forumPost.getnDate());
					goPostIntent.putExtra("titleName", forumPost.getSubject());
					goPostIntent.putExtra("boardName", boardName);
					startActivity(goPostIntent);
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				}
			}});
		
		forum_board_list_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Goes back one page. On page 1 it reloads page 1. For example, from page 3 it
				// requests page 2 and keeps 3 as the rollback page.
				final int lastNum = curPage;
				if(curPage!=1){
					curPage--;
				}
				getBoardPostList(String.valueOf(curPage),filterType,lastNum);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Goes forward with no upper-bound check. A page past the end comes back empty and
				// is rolled back in onSuccess.
				final int lastNum = curPage;
				curPage++;
				getBoardPostList(String.valueOf(curPage),filterType,lastNum);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the pending request when the screen is destroyed.
		if(classHandler != null){
			classHandler.cancel();
		}
	}

	private void closeDialog(){
		// Dismisses only while the activity is not finishing, then drops the reference so a second
		// call does nothing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The image and the text both open the posting screen with request code 100. Its result is
		// handled in onActivityResult.
		case R.id.create_new_post_iv:{
				Intent intent = new Intent();
				intent.setClass(Board_List_Act.this, Forum_Posting_Act.class);
				intent.putExtra("boardId", boardId);
				intent.putExtra("allowUpImg", allowUpImg);
				startActivityForResult(intent,100);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}break;
		case R.id.create_new_post_tv:{
				Intent intent = new Intent();
				intent.setClass(Board_List_Act.this, Forum_Posting_Act.class);
				intent.putExtra("boardId", boardId);
				intent.putExtra("allowUpImg", allowUpImg);
				startActivityForResult(intent,100);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}break;
		case R.id.forum_block_btn1_tv:
			// Tapping the selected tab does nothing. Any other tab sets its filter, and changeDate
			// reloads from page 1.
			if(currentPos!=0){
				filterType = "";
				changeDate(0);
			}
			break;
		case R.id.forum_block_btn2_tv:
			if(currentPos!=1){
				filterType = "hot";
				changeDate(1);
			}
			break;
		case R.id.forum_block_btn3_tv:
			if(currentPos!=2){
				filterType = "wonderful";
				changeDate(2);
			}
			break;
		case R.id.forum_block_btn4_tv:
			if(currentPos!=3){
				filterType = "red";
				changeDate(3);
			}
			break;
		case R.id.turn_btn_tv:
			// Empty input is refused, the current page only shows a notice, and "0" is refused.
			// Any other input becomes curPage at once, with the old page kept as the rollback
			// value.
			String pageNum = turn_num_et.getText().toString();
			if(pageNum.length()>0){
				if(pageNum.equals(String.valueOf(curPage))){
					Forum_T.show(Board_List_Act.this, "已经在第"+curPage+"页啦", Toast.LENGTH_SHORT);
				}else{
					if("0".equals(pageNum)){
						Forum_T.show(Board_List_Act.this, "页面不存在!", Toast.LENGTH_SHORT);
					}else{
						final int lastNum = curPage;
						curPage = Integer.valueOf(pageNum);
						getBoardPostList(pageNum,filterType,lastNum);
					}
				}
				// The box is cleared after every non-empty attempt, whatever the outcome.
				turn_num_et.setText("");
			}else{
				Forum_T.show(Board_List_Act.this, "页数不能为空!", Toast.LENGTH_SHORT);
			}
			break;
		}
	}
	
	@Override
	public void onRefresh() {
		
	}

	/**
	 * Highlights one tab, slides the cursor to that tab's quarter of the screen width, and reloads
	 * page 1. For example, with a width of 1080, wid is 270, so tab 2 slides to x = 540.
	 */
	private void changeDate(int pos){
		this.currentPos = pos;
		int wid = AppContext.SCREENWIDTH/4;
		forum_block_btn1_tv.setTextColor(0xff8b8b8b);
		forum_block_btn2_tv.setTextColor(0xff8b8b8b);
		forum_block_btn3_tv.setTextColor(0xff8b8b8b);
		forum_block_btn4_tv.setTextColor(0xff8b8b8b);
		if(pos==0){
			forum_block_btn1_tv.setTextColor(0xffffdbef);
			cursorAnimation(startIndex, pos*wid);
		}else if(pos==1){
			forum_block_btn2_tv.setTextColor(0xffffdbef);
			cursorAnimation(startIndex, pos*wid);
		}else if(pos==2){
			forum_block_btn3_tv.setTextColor(0xffffdbef);
			cursorAnimation(startIndex, pos*wid);
		}else if(pos==3){
			forum_block_btn4_tv.setTextColor(0xffffdbef);
			cursorAnimation(startIndex, pos*wid);
		}
		curPage = 1;
		// curPage is passed as both page and rollback, so a failed load leaves the screen on page
		// 1.
		getBoardPostList(String.valueOf(curPage),filterType,curPage);
	} 
	
	/**
	 * Slides the cursor view from startPos to endPos.
	 */
	private void cursorAnimation(int startPos,int endPos){
		Animation animation = new TranslateAnimation(startPos, endPos, 0, 0);
		animation.setFillAfter(true);  //动画终止时停留在最后一帧
		animation.setDuration(300); //设置动画持续时间
		cursor_iv.startAnimation(animation); //用游标视图来显示动画
		// The animation leaves the view's layout position unchanged, so the end point is stored as
		// the start of the next slide.
		startIndex = endPos;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports resume and pause to Umeng analytics for session tracking.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a launched screen returns result code 300, this reloads the page before the current
		// one, or page 1 if already there, with the current page as rollback.
		if (resultCode == 300) {
			final int lastNum = curPage;
			if(curPage!=1){
				curPage--;
			}
			getBoardPostList(String.valueOf(curPage),filterType,lastNum);
		}
	}

}
