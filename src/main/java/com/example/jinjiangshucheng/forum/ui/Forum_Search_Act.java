/*
 * Shows a forum board's search screen. On create it sends a POST to the forum API for the board's
 * hot posts and lists them, with the saved search history attached as a footer of that list. The
 * title-bar search button records the keyword in the history store and in the shown history, then
 * opens Forum_AccurateSearch_Act with the board, the keyword, the search-type label and typeid.
 * Tapping a history row repeats that search. A popup picks the search type, setting both the label
 * in search_type_tv and typeid. load_error and search_rl are always toggled as a pair, so either
 * the error panel with its refresh button or the search content is visible.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.forum.adapter.Forum_Search_Adapter;
import com.example.jinjiangshucheng.forum.adapter.Forum_Search_Post_History_Adapter;
import com.example.jinjiangshucheng.forum.adapter.Forum_Sort_Pop_Adapter;
import com.example.jinjiangshucheng.forum.bean.ForumSearchInfo;
import com.example.jinjiangshucheng.forum.bean.SearchHistory;
import com.example.jinjiangshucheng.forum.db.PostSearchHistoryManager;
import com.example.jinjiangshucheng.forum.ui.custom.ForumLoadingAnimDialog;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.custom.MyListView;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.Forum_T;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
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
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Forum_Search_Act extends BaseActivity implements View.OnKeyListener{

	protected static final String TAG = "Search_Act";
	private ListView hotpost_recomment_listview;
	private Forum_Search_Adapter search_Adapter;
	private List<ForumSearchInfo> searchList = new ArrayList<ForumSearchInfo>();
	private EditText search_info_et;
	private String boardId;
	private String boardname;
	private TextView search_type_tv;
	private ListView mSortListView;
	private ArrayList<String> sort_groups;
	/**
	 * Null whenever the popup is not showing, because both dismiss paths clear it.
	 */
	private PopupWindow sortPopupWindow;
	private View mContentView;
	private ForumLoadingAnimDialog loadingAnimDialog;
	private Button network_refresh;
	private LinearLayout load_error;
	private RelativeLayout search_rl;
	/**
	 * Handle of the latest hot-post request; it is cancelled when the loading dialog is cancelled
	 * and in onDestroy.
	 */
	private HttpHandler<String> httpHandler;
	private Forum_Sort_Pop_Adapter sort_Pop_Adapter;
	/**
	 * Starts at "3", which matches the default label set in setPageTitle and popup row 0.
	 */
	private String typeid = "3";
	private PostSearchHistoryManager postSearchHistoryManager;
	/**
	 * Newest first. It is shared with the history adapter, edited by updateHistoryList and emptied
	 * by the clear button.
	 */
	private List<SearchHistory> searchHistoryList = null;
	private Forum_Search_Post_History_Adapter search_Post_History_Adapter = null;
	private View search_view_layout;
	private MyListView search_history_listview;
	private TextView clear_search_recode_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_search_layout);
		
		// getExtras() must not be null, so the caller has to pass extras or this line throws.
		boardId = getIntent().getExtras().getString("boardId");
		boardname = getIntent().getExtras().getString("boardname");
		
		// Must run before the lines below, because it looks up load_error, search_rl and both
		// lists, which the offline branch and initContr use.
		setPageTitle();
		hideKeyBoard();
		if(getNetworkType()){
			getHotPostReq();
		}else{
			load_error.setVisibility(View.VISIBLE);
			search_rl.setVisibility(View.GONE);
			Forum_T.show(this, this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
		}
		initContr();
	}
	
	/**
	 * Wires row taps on the two lists and relies on setPageTitle having created both of them.
	 */
	private void initContr(){
		
		// Hot post list: open the selected post
		hotpost_recomment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Rows past the hot posts belong to the history footer
				if(pos < searchList.size()){
					// pos can index searchList directly because the list has no header views, only
					// the history footer.
					ForumSearchInfo searchInfo = searchList.get(pos);
					Intent goPostintent = new Intent(Forum_Search_Act.this, Post_Index_Act.class);
					goPostintent.putExtra("postId", searchInfo.getId());
					goPostintent.putExtra("boardId", boardId);
					goPostintent.putExtra("nDate", searchInfo.getNdate());
					goPostintent.putExtra("titleName", searchInfo.getSubject());
					goPostintent.putExtra("boardName", boardname);
					startActivity(goPostintent);
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				}
			}
		});
		
		// Search history list: repeat the selected search
		search_history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// pos is a row of the nested history list, so it indexes searchHistoryList in its
				// shown newest-first order.
				SearchHistory searchHistory = searchHistoryList.get(pos);
				Intent intent = new Intent(Forum_Search_Act.this, Forum_AccurateSearch_Act.class);
				intent.putExtra("boardId",boardId);
				intent.putExtra("boardname",boardname);
				intent.putExtra("keyword",searchHistory.getKeyword());
				// The search is repeated with the type selected now, not the type in use when the
				// keyword was saved.
				intent.putExtra("searchType", search_type_tv.getText().toString().trim());
				intent.putExtra("typeid",typeid);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
		});
		
	}
	
	/**
	 * Each call makes a new cancelable loading dialog and replaces httpHandler. Cancelling the
	 * dialog aborts the request and shows the error panel.
	 */
	private void getHotPostReq(){
		loadingAnimDialog = new ForumLoadingAnimDialog(Forum_Search_Act.this, R.style.Dialog,"\u6b63\u5728\u52a0\u8f7d");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(httpHandler!=null){
					httpHandler.cancel(true);
				}
				load_error.setVisibility(View.VISIBLE);
				search_rl.setVisibility(View.GONE);
			}
		});
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("action", "searchhot");
		params.addQueryStringParameter("board", boardId);
		params.addQueryStringParameter("type", "hot");
		params.addQueryStringParameter("source", "android");
		params.addQueryStringParameter("versionCode", String.valueOf(
				NetworkUtil.checkAppVersion(this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST, 
				appConfig.getForumRequestUrl("bbsapi.php"), params, 
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							
							// The body must be a JSON array. getString throws for any missing key,
							// so one incomplete element sends the whole response to the error
							// branch.
							JSONArray jsonArray = new JSONArray(responseInfo.result);
							// Clearing here makes a retry replace the earlier posts instead of
							// appending to them.
							searchList.clear();
							// If the array is empty, the adapter is still set, so the history
							// footer is shown.
							if(jsonArray.length()>0){
								for(int i=0;i<jsonArray.length();i++){
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									ForumSearchInfo searchInfo = new ForumSearchInfo();
									searchInfo.setId(jsonObject.getString("id"));
									searchInfo.setAuthor(jsonObject.getString("author"));
									searchInfo.setIdate(jsonObject.getString("idate"));
									searchInfo.setNdate(jsonObject.getString("ndate"));
									searchInfo.setReplies(jsonObject.getString("replies"));
									searchInfo.setSubid(jsonObject.getString("subid"));
									// The board name comes from the intent, not from the response.
									searchInfo.setSubidName(boardname);
									searchInfo.setSubject(jsonObject.getString("subject"));
									searchInfo.setTagFine(jsonObject.getString("tagFine"));
									searchInfo.setTagRed(jsonObject.getString("tagRed"));
									searchInfo.setTagStar(jsonObject.getString("tagStar"));
									searchList.add(searchInfo);
								}
							}
							// A fresh adapter is set on every successful response.
							search_Adapter = new Forum_Search_Adapter(Forum_Search_Act.this, searchList);
							hotpost_recomment_listview.setAdapter(search_Adapter);
						} catch (JSONException e) {
							e.printStackTrace();
							load_error.setVisibility(View.VISIBLE);
							search_rl.setVisibility(View.GONE);
							Forum_T.show(Forum_Search_Act.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
						}
						// Runs after both the parsed path and the failed-parse path.
						closeDialog();
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						load_error.setVisibility(View.VISIBLE);
						search_rl.setVisibility(View.GONE);
						closeDialog();
					}
				});
	}
	
	private void closeDialog(){
		// Dismissing is skipped while the activity is finishing. Nulling the field makes a second
		// call do nothing.
		if((loadingAnimDialog!=null)&& (!Forum_Search_Act.this.isFinishing())){
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so the analytics agent sees each visible period
		// of this page.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Sets up the search title bar and the page views.
	 */
	private void setPageTitle(){
		setCustomTitle();
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setHideTopLeftView(false);
		setHideSearchBGView(false);
		setHideSearchLeftView(false);
		setHideSearchRightView(false);
		setSearchBtnBackGround(R.drawable.btn_style_search_black_button);
		setSearchEditBackGround(R.drawable.searchbar_bg_pink);
		setEditTextTVColor(-14606047);
		setSearchTypeView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_black_button);
		setTitleBarBgColor(this.getResources().getColor(R.color.forum_block_title_tv));
		
		search_type_tv = (TextView) findViewById(R.id.search_type_tv);
		search_type_tv.setTextColor(this.getResources().getColor(R.color.forum_search_title_tv));
		// Same label as popup row 0, matching the initial typeid "3".
		search_type_tv.setText("\u4e3b\u9898");
		
		search_info_et = (EditText) findViewById(R.id.search_info_et);
		// onKey returns false, so keys still reach the EditText's default handling.
		search_info_et.setOnKeyListener(this);
		hotpost_recomment_listview = (ListView) findViewById(R.id.hotpost_recomment_listview);
		clear_search_recode_tv = (TextView) findViewById(R.id.clear_search_recode_tv);
		// Clear taps and refresh taps are handled in this activity's onClick.
		clear_search_recode_tv.setOnClickListener(this);
		initListener();
		
		// Search history is shown as a footer of the hot post list
		search_view_layout = getLayoutInflater().inflate(R.layout.view_forum_search_history_layout, null);
		search_history_listview = (MyListView) search_view_layout.findViewById(R.id.search_history_listview);
		postSearchHistoryManager = new PostSearchHistoryManager(this);
		// The stored list is used directly as the shown list, and updateHistoryList expects it
		// newest first.
		searchHistoryList = postSearchHistoryManager.queryAll();
		search_Post_History_Adapter = new Forum_Search_Post_History_Adapter(this, searchHistoryList);
		search_history_listview.setAdapter(search_Post_History_Adapter);
		// The footer is added here, before onSuccess sets any adapter on this list, which older
		// ListView versions require.
		hotpost_recomment_listview.addFooterView(search_view_layout);
		
		network_refresh = (Button) findViewById(R.id.network_refresh);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		network_refresh.setOnClickListener(this);
		search_rl = (RelativeLayout) findViewById(R.id.search_rl);
		
		network_refresh.setTextColor(this.getResources().getColor(R.color.forum_refresh_btn_color));
		network_refresh.setBackgroundColor(this.getResources().getColor(R.color.forum_refresh_btn_bg));
	}
	
	/**
	 * Title bar listeners.
	 */
	private void initListener(){
		
		setTopLeftSearchViewClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
		
		setTopRightSearchViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = search_info_et.getText().toString().trim();
				// An empty keyword gets the toast in the else branch. Without network the method
				// returns without saving or navigating.
				if(!"".equals(keyword) && keyword != null){
					if(!getNetworkType()){return;}
					if(postSearchHistoryManager == null)
						postSearchHistoryManager = new PostSearchHistoryManager(Forum_Search_Act.this);
					// The same date string goes to the store and to the shown entry.
					String currDate = SystemWorkUtils.getCurrentDetailDateTime();
					postSearchHistoryManager.insert(keyword,currDate);
					updateHistoryList(keyword, currDate);
					Intent intent = new Intent(Forum_Search_Act.this, Forum_AccurateSearch_Act.class);
					intent.putExtra("boardId",boardId);
					intent.putExtra("boardname",boardname);
					intent.putExtra("keyword",keyword);
					intent.putExtra("searchType", search_type_tv.getText().toString().trim());
					intent.putExtra("typeid",typeid);
					startActivity(intent);
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				}else{
					// Shown when the trimmed keyword is empty.
					Forum_T.show(Forum_Search_Act.this, "\u5173\u952e\u8bcd\u4e22\u5931", Toast.LENGTH_SHORT);
				}
				// Reached on every tap except the early network return above.
				hideKeyBoard();
			}
		});
		
		setSearchTypeViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopUpWindow(v);
			}
		});
	}
	
	/**
	 * The popup is built only when the field is null. Since dismissing clears it, in practice it
	 * is rebuilt on each opening.
	 */
	private void showPopUpWindow(View v){
		if(sortPopupWindow == null){
			mContentView = LayoutInflater.from(Forum_Search_Act.this).inflate(R.layout.forum_popup_alert_sort, null);
			mSortListView = (ListView) mContentView.findViewById(R.id.lv_group);
			sort_groups = new ArrayList<String>();
			sort_groups.add("\u8d34\u5b50\u4e3b\u9898");
			sort_groups.add("\u4e3b\u9898\u8d34\u5185\u5bb9");
			sort_groups.add("\u4e3b\u9898\u8d34\u53d1\u8d34\u4eba");
			sort_groups.add("\u8ddf\u8d34\u5185\u5bb9");
			sort_groups.add("\u8ddf\u8d34\u53d1\u8d34\u4eba");
			
			sort_Pop_Adapter = new Forum_Sort_Pop_Adapter(this, sort_groups);
			mSortListView.setAdapter(sort_Pop_Adapter);
			
			// Width is 110dp converted to pixels, and height wraps the five rows.
			sortPopupWindow = new PopupWindow(mContentView, 
					DensityUtil.dip2px(Forum_Search_Act.this, 110), LayoutParams.WRAP_CONTENT);
		}
			// A background is needed so the popup closes on outside touch
			sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			sortPopupWindow.setFocusable(true);
			// Drops directly below the tapped view, with a zero dp vertical offset.
			sortPopupWindow.showAsDropDown(v, 0, DensityUtil.dip2px(Forum_Search_Act.this, 0));
			sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					sortPopupWindow = null;
				}
			});
			
			// The row listener is attached again on every opening.
			mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rows do not map to typeid in order. For example, picking row 3 sets typeid
					// "2", and row 2 sets "4".
					if(position == 0){
						search_type_tv.setText("\u4e3b\u9898");
						typeid = "3";
					}else if(position == 1){
						search_type_tv.setText("\u4e3b\u8d34");
						typeid = "1";
					}else if(position == 2){
						search_type_tv.setText("\u697c\u4e3b");
						typeid = "4";
					}else if(position == 3){
						search_type_tv.setText("\u8ddf\u8d34");
						typeid = "2";
					}else if(position == 4){
						search_type_tv.setText("\u5c42\u4e3b");
						typeid = "5";
						}
					// Dismissing also fires onDismiss, which clears the same field.
					sortPopupWindow.dismiss();
					sortPopupWindow = null;
				}
			});
		}

	/**
	 * Adds a keyword to the shown search history and refreshes the list.
	 */
	private void updateHistoryList(String keyword, String currDate){
		// Guards against queryAll having produced no list.
		if(searchHistoryList==null) searchHistoryList = new ArrayList<SearchHistory>();
		// The shown list is newest first; it is turned oldest first while it is edited.
		Collections.reverse(searchHistoryList);
		// Example: with five saved entries and a new keyword, index 0 is removed before the new
		// keyword is appended, so the list stays at five.
		if(searchHistoryList.size() >= 0 ){
			boolean isRepeat = false;
			for(int i=0;i<searchHistoryList.size();i++){  // skip keywords already in the list
				// Keywords are compared exactly after trimming, so case differences count as new
				// entries.
				if(searchHistoryList.get(i).getKeyword().equals(keyword)){
					isRepeat = true;
					break;
				}
			}
			if(!isRepeat){
				if(searchHistoryList.size() == 5) searchHistoryList.remove(0);// keep at most five entries
				final SearchHistory searchHistory = new SearchHistory();
				searchHistory.setKeyword(keyword);
				searchHistory.setSearchDate(currDate);
				searchHistoryList.add(searchHistory);
			}
		}
	    // Restores newest first so the new keyword shows at the top. Example: [E,D,C,B,A] becomes
	    // [A..E], A is removed and F is appended, then the reversal gives [F,E,D,C,B].
	    Collections.reverse(searchHistoryList);
		if(search_Post_History_Adapter == null){
			search_Post_History_Adapter = new Forum_Search_Post_History_Adapter(this, searchHistoryList);
			search_history_listview.setAdapter(search_Post_History_Adapter);
		}else{
			// The adapter is given the same list object that was just edited.
			search_Post_History_Adapter.setDate(searchHistoryList);
			search_Post_History_Adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Hides the soft keyboard.
	 */
	public void hideKeyBoard(){
		// The window mode stops the keyboard from opening on its own. The explicit hide closes one
		// already open, which needs search_info_et to be set first.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager m = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if(m!=null){
			m.hideSoftInputFromWindow(search_info_et.getWindowToken(), 0);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Enter is matched but nothing is done, and false is always returned, so no key is
		// consumed here.
		case KeyEvent.KEYCODE_ENTER:
			if(event.getAction() == KeyEvent.ACTION_UP){
				
			}
			break;
		}
		return false;
	}
	
	/**
	 * Removes line break tags.
	 * @param htmlStr
	 * @return
	 */
	public String delHTMLTag(String htmlStr){
		htmlStr = htmlStr.replaceAll("<br/>", "");
		return htmlStr.trim();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops an unfinished hot-post request when the screen is destroyed.
		if(httpHandler!=null){
			httpHandler.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.network_refresh:
			if(!getNetworkType()){
				load_error.setVisibility(View.VISIBLE);
				search_rl.setVisibility(View.GONE);
				Forum_T.show(Forum_Search_Act.this, 
						Forum_Search_Act.this.getResources().getString(R.string.network_error), 
						Toast.LENGTH_SHORT);
				break;
			}
			load_error.setVisibility(View.GONE);
			search_rl.setVisibility(View.VISIBLE);
			getHotPostReq();
			break;
			
		case R.id.clear_search_recode_tv:
			// Works only when there are entries. It deletes every stored row and empties the
			// shared list in place, so the adapter shows nothing.
			if(searchHistoryList!=null && searchHistoryList.size() != 0){
				if(postSearchHistoryManager == null){
					postSearchHistoryManager = new PostSearchHistoryManager(this);
				}
				postSearchHistoryManager.deleteAll();
				searchHistoryList.clear();
				if(search_Post_History_Adapter == null){
					search_Post_History_Adapter = new Forum_Search_Post_History_Adapter(this, searchHistoryList);
					search_history_listview.setAdapter(search_Post_History_Adapter);
				}else{
					search_Post_History_Adapter.setDate(searchHistoryList);
					search_Post_History_Adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}
}
