/*
 * Shows one author's column page. On creation it requests the column data for the author id passed
 * in the intent. The reply fills a header view with the author's name, sign badge, favourite
 * count, score, latest work and sapling grids, and a list shows the author's novels grouped under
 * shelf names the server supplies. A logged-in user can toggle the author as a favourite: the
 * change is posted to the server, mirrored into a local AuthorInfoManager store, and broadcast so
 * other screens refresh. The cast-ticket button opens a payment dialog, and results arriving in
 * onActivityResult with code 300 prepend an entry to the overlord list.
 */
package com.example.jinjiangshucheng.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Author_Columns_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.OverLord_Adapter;
import com.example.jinjiangshucheng.adapter.SaplingGridAdapter;
import com.example.jinjiangshucheng.bean.AuthorInfo;
import com.example.jinjiangshucheng.bean.OverLord;
import com.example.jinjiangshucheng.bean.Sapling;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.AuthorInfoManager;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MyListView;
import com.example.jinjiangshucheng.ui.custom.Recharge_Notice_Dialog;
import com.example.jinjiangshucheng.ui.dialog.ActiveTipsDialog;
import com.example.jinjiangshucheng.ui.dialog.PayOverlordDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies the title-bar setters and a base onClick; this class
 * registers itself as the click listener for its own buttons.
 */
public class Author_Columns_Act extends BaseActivity {

	protected static final String TAG = "Author_Columns_Act";
	/**
	 * Inflated in initView but attached as the list header only after the column request returns,
	 * so its views stay off screen until then.
	 */
	private View column_header;
	private ImageView author_image;
	private TextView author_name_tv;
	private TextView author_collection_tv;
	private TextView author_integral_tv;
	private TextView author_recentupdates_tv;
	private GridView tree_gridview1;
	private GridView tree_gridview2;
	private Button collect_author_btn;
	private Button cast_ticket_btn;
	private MyListView column_overlord_lv;
	private ListView authorShelf_lv;
	private TextView authorshelf_tv;
	private Button lock_err_back;
	private Button network_refresh;
	private LinearLayout load_error;
	private LoadingAnimDialog loadingAnimDialog;
	private TextView detail_locked_tv;
	private LinearLayout lock_error;
	/**
	 * Every sapling from the last successful column reply, in server order; it is split into
	 * firstList and secondList for the two grids.
	 */
	private List<Sapling> mSpalingList;
	/**
	 * Handle for the favourite add or cancel request; the loading dialog's cancel listener in
	 * those methods cancels it.
	 */
	private HttpHandler<String> httpHandler;
	/**
	 * Shared by checkCollectionStatus and getAuthorInfo. getAuthorInfo assigns it after starting
	 * the status check, so cancelling the loading dialog stops only the column request.
	 */
	private HttpHandler<String> httpHandler2;
	private String authorId;
	/**
	 * Column counts for the two sapling grids, computed from the stored screen width in initView;
	 * the first grid takes at most two rows of treeNum1 saplings.
	 */
	private int treeNum1;
	private int treeNum2;
	/**
	 * Back the two grids' click listeners, which index them by position; secondList is built only
	 * when the saplings overflow the first grid.
	 */
	private List<Sapling> firstList;
	private List<Sapling> secondList;
	/**
	 * Mirror of itemOverLordList: both are created together in onActivityResult and each receives
	 * every new entry at index 0.
	 */
	private List<OverLord> overLordList;
	/**
	 * All novels from every shelf group in one flat list, rebuilt on each column reply.
	 */
	private List<SerializableNovel> authorNovel;
	
	/**
	 * The list handed to overLord_Adapter.
	 */
	private List<OverLord> itemOverLordList;
	
	private OverLord_Adapter overLord_Adapter;
	/**
	 * Author name as returned by the server, stored in the local favourite record; authorname
	 * holds the intent's name cut to eight characters for the title.
	 */
	private String authorName;
	private String newNovelId;
	
	/**
	 * Defaults used if a favourite is inserted before the column reply has overwritten them.
	 */
	private String authorFavoriteCount = "0";
	private String columnStatus = "1";
	private String isSign;	
	private String authorScore;
	private String authorPhoto;
	private String lastNovelName;
	private Intent intent;
	
	//是否已收藏标志
	private boolean isAlreadyAddFav = false;

	private ImageView sign_iv;
	private String authorname;
	private HttpHandler<String> overlordHttpHandler;
	/**
	 * Created lazily by checkAndUpdateLocalAuthorInfo; the favourite callbacks build their own
	 * instances instead.
	 */
	private AuthorInfoManager authorInfoManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_author_columns);
		// Both extras must be present: get returns null for a missing key, and toString would then
		// throw.
		authorId = getIntent().getExtras().get("authorId").toString();
		authorname = getIntent().getExtras().get("authorName").toString();
		// Only the title uses the shortened name; a ten-character name, for example, keeps its
		// first eight characters.
		if (authorname.length() > 8) {
			authorname = authorname.substring(0, 8);
		}
		// The title needs authorname and getAuthorInfo needs the views from initView, so these
		// three calls must stay in this order.
		setPageTitle();
		initView();
		getAuthorInfo();
	}

	private void initView() {
		column_header = getLayoutInflater().inflate(R.layout.view_author_column_layout_header, null);
		author_image = (ImageView) column_header.findViewById(R.id.author_image);
		author_name_tv = (TextView) column_header.findViewById(R.id.author_name_tv);
		sign_iv = (ImageView) column_header.findViewById(R.id.sign_iv);
		author_collection_tv = (TextView) column_header.findViewById(R.id.author_collection_tv);
		author_integral_tv = (TextView) column_header.findViewById(R.id.author_integral_tv);
		author_recentupdates_tv = (TextView) column_header.findViewById(R.id.author_recentupdates_tv);
		tree_gridview1 = (GridView) column_header.findViewById(R.id.tree_gridview1);
		tree_gridview2 = (GridView) column_header.findViewById(R.id.tree_gridview2);
		collect_author_btn = (Button) column_header.findViewById(R.id.collect_author_btn);
		cast_ticket_btn = (Button) column_header.findViewById(R.id.cast_ticket_btn);
		column_overlord_lv = (MyListView) column_header.findViewById(R.id.column_overlord_lv);
		authorShelf_lv = (ListView) findViewById(R.id.authorShelf_lv);
		authorshelf_tv = (TextView) column_header.findViewById(R.id.authorshelf_tv);
		network_refresh = (Button) findViewById(R.id.network_refresh);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		detail_locked_tv = (TextView) findViewById(R.id.detail_locked_tv);
		lock_error = (LinearLayout) findViewById(R.id.lock_error);
		lock_err_back = (Button) findViewById(R.id.lock_err_back);
		int wrapPx = AppContext.getIntPreference("android_screen_w", 0);
		int wrapDip = DensityUtil.px2dip(this, wrapPx);
		// Each sapling cell takes 16 dip; the first grid leaves 130 dip aside and the second
		// leaves 10. For a 360 dip screen, treeNum1 = (360-130)/16 = 14 and treeNum2 = (360-10)/16
		// = 21.
		treeNum1 = (wrapDip - 130) / 16;
		treeNum2 = (wrapDip - 10) / 16;
		tree_gridview1.setNumColumns(treeNum1);
		tree_gridview2.setNumColumns(treeNum2);
		
		// These buttons route to this activity's onClick, which dispatches by view id.
		network_refresh.setOnClickListener(this);
		lock_err_back.setOnClickListener(this);
		collect_author_btn.setOnClickListener(this);
		cast_ticket_btn.setOnClickListener(this);
		
		tree_gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// firstList is set only once a column reply has been parsed; before that the grid
				// has no adapter and so no items to click.
				goToNovelDetail(firstList.get(position));
			}
		});
		
		tree_gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				goToNovelDetail(secondList.get(position));
			}
		});
	}

	/**
	 * Opens the novel detail screen for a tapped sapling, passing isSearchAct false and this
	 * activity as source; a null sapling is ignored.
	 */
	private void goToNovelDetail(Sapling sapling) {
		if(sapling!=null){
			Intent mIntent = new Intent(this,Novel_Detail_Act.class);
			mIntent.putExtra("novelId", sapling.getNovelid());
			mIntent.putExtra("isSearchAct",false);
			mIntent.putExtra("source", "Author_Columns_Act");
			startActivity(mIntent);
		}
	}
	
	/**
	 * Keeps the locally stored favourite in step with the server's author name. It acts only when
	 * a local record exists for authorId and the stored name differs: it then renames the row and
	 * broadcasts the noticeRefreshBookshelfAuthorFav action.
	 */
	private void checkAndUpdateLocalAuthorInfo(String severAuthorName){
		
		// With no server name there is nothing to compare, so local data stays untouched.
		if(severAuthorName==null){
			return;
		}
		
		if(authorInfoManager==null){
			authorInfoManager = new AuthorInfoManager(this);
		}
		String authorName = authorInfoManager.queryByAuthorId(authorId);
		if(authorName!=null){
			if(!severAuthorName.equals(authorName)){
				authorInfoManager.updateAuthorName(severAuthorName,authorId);
				Intent intent = new Intent("com.fenreren.reader.noticeRefreshBookshelfAuthorFav");
			    sendBroadcast(intent);
			}
		}
		
		
	}
	
	public void onResume() {
		super.onResume();
		// The analytics session is resumed and paused along with the activity.
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Configures the inherited custom title bar: back button, the shortened author name, and of
	 * the three right-hand buttons only the second (user centre) is shown; the first and third get
	 * drawables but stay hidden.
	 */
	private void setPageTitle() {
		// 设置使用自定义的标题栏
		setCustomTitle();
		// 设置左上角LT_View
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		// 设置标题文字
		setTitle(authorname);
		setTitleSize(20);
		// 设置3个RT_View
		setHideTopRightView(true);
		setTopRightViewBM1(R.drawable.btn_style_search_button);
		setHideTopRightView2(false);
		setTopRightViewBM2(R.drawable.btn_style_account_button);
		setHideTopRightView3(true);
		setTopRightViewBM3(R.drawable.btn_style_setting_button);
		// Click handlers are attached only for the two visible buttons.
		clickInit();
	}

	private void clickInit() {
		// 1.LT_View
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});

		// 3.RT_View2
		setTopRightViewClick2(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent goUserCenterIntent = new Intent(Author_Columns_Act.this, UserCenter_Act.class);
				startActivity(goUserCenterIntent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
		});
	}
	
	@Override
	public void onClick(View v){
		// Handles the header and error-page buttons, then passes the click on to the base class.
		// The one exception is a recent-update tap with no novel id, which returns right after its
		// toast.
		switch (v.getId()) {
		case R.id.network_refresh:
			// Retry hides the error page and reloads only when a network is present; otherwise the
			// page stays visible and a toast explains.
			boolean netWorkStatus = getNetworkType();
			if(!netWorkStatus){
				load_error.setVisibility(View.VISIBLE);
				T.show(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			}else{
				load_error.setVisibility(View.GONE);
				getAuthorInfo();
			}
			break;
		case R.id.lock_err_back:
			finish();
			//activity切换动画
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;
		case R.id.collect_author_btn:
			// A null token means no user is logged in, so the login screen opens instead.
			// Otherwise isAlreadyAddFav, set by checkCollectionStatus or by the last toggle, picks
			// between cancel and add.
			if(AppConfig.getAppConfig().getToken() != null){
				if(isAlreadyAddFav){
					cancelFavAuthor();					
				}else{
					addFavAuthor();
				}
			}else{
				intent = new Intent(this, UserLogin_Act.class);
				startActivity(intent);
				//activity切换动画
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
			break;
		case R.id.cast_ticket_btn:
			if(AppConfig.getAppConfig().getToken() != null){
				// Casting tickets also needs a login; LoginAction from the base class handles the
				// logged-out case.
				payOverLoard();
			}else{
				LoginAction();
			}
			break;
		case R.id.author_recentupdates_tv:
			// The listener on this view is set only when the reply named a latest novel, but
			// newNovelId may still be empty; a toast then says there is no update.
			if(!"".equals(newNovelId) && newNovelId != null){
				Intent mIntent = new Intent(this,Novel_Detail_Act.class);
				mIntent.putExtra("novelId", newNovelId);
				mIntent.putExtra("isSearchAct",false);	
				mIntent.putExtra("source", "Author_Columns_Act");
				startActivity(mIntent);
			}else{
				T.show(this,"暂无更新小说",Toast.LENGTH_SHORT);
				return;
			}
			break;
		}
		super.onClick(v);
	}

	/**
	 * Opens the non-cancelable ticket dialog for this author. Its callback shows the share message
	 * on status 200. Separately, noMoney of 1 shows a recharge notice, and otherwise active of 1
	 * shows the activity tips. The nutrition callback is left empty.
	 */
	private void payOverLoard() {
		PayOverlordDialog payOverlordDialog = new PayOverlordDialog(this, R.style.Dialog, authorId,"1","1" , new PayOverlordDialog.PaySuccessListener() {

			@Override
			public void payOverLordSucc(String noMoney,String status, String nickName,String ticketName,String active,String activeTips,String isShare,String shareMessage) {
				if("200".equals(status)){
					T.show(Author_Columns_Act.this, shareMessage, Toast.LENGTH_SHORT);
				}
				if("1".equals(noMoney)){
					Recharge_Notice_Dialog notice_Dialog = new Recharge_Notice_Dialog(Author_Columns_Act.this, R.style.Dialog, "您的晋江币不足,请先充值");
					notice_Dialog.setContentView(R.layout.dialog_delete_bookmark);
					notice_Dialog.show();
				}else{
					if("1".equals(active)){
						// Each escaped &lt;br/&gt; in the tips becomes a newline before display,
						// so a&lt;br/&gt;b shows as two lines.
						String s= activeTips.replaceAll("&lt;br/&gt;", "\n");						
						ActiveTipsDialog activeTipsDialog = new ActiveTipsDialog(Author_Columns_Act.this, R.style.Dialog,  s,new ActiveTipsDialog.CloseDialogActionListener() {
							
							@Override
							public void closeDialogAction() {							
								
							}
						});
						activeTipsDialog.setContentView(R.layout.dialog_active_tips);
						activeTipsDialog.show();
					}
				}
			
			}

			@Override
			public void payNutritionSucc(int total, String noMoney) {
			
				
			}
			
		});
		payOverlordDialog.setCancelable(false);
		payOverlordDialog.setContentView(R.layout.dialog_overlord_ticket);
		payOverlordDialog.show();
	}
	
	/**
	 * Removes the author from the user's server favourites, sending the token and author id as
	 * query parameters. The reply is read as a JSON array and the message and authorid of its last
	 * element are kept. Only a matching authorid deletes the local row and resets the button and
	 * flag. A reply that is not an array is reread as an object, and any error code in it is
	 * handed to CodeUtils.
	 */
	private void cancelFavAuthor(){
		
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在取消收藏");
		loadingAnimDialog.show();
		// Dismissing the progress dialog aborts the pending request.
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
				}
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", AppConfig.getAppConfig().getToken());
		params.addQueryStringParameter("authorId", authorId);
		//更新版本号
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().DELFAVAUTHOR_PROTOCOL), params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONArray jSONArray = new JSONArray(arg0.result);
					String mess = "";
					String code = "";
					if(jSONArray.length()>0){
						for(int i = 0;i<jSONArray.length();i++){
							JSONObject jsonObject = jSONArray.getJSONObject(i);
							mess = jsonObject.getString("message");
							code = jsonObject.getString("authorid");
						}
					}
					// An empty array leaves code empty, so nothing local changes.
					if(authorId.equals(code)){
						AuthorInfoManager authorInfoManager = new AuthorInfoManager(Author_Columns_Act.this);
						authorInfoManager.delete(authorId);
						T.show(Author_Columns_Act.this, mess, Toast.LENGTH_SHORT);
						//取消成功  修改text 和标志
						collect_author_btn.setText("收藏此作者");
						isAlreadyAddFav =false;
					}
					//取消收藏 其他页面同步数据
					Intent intent = new Intent("BatchDeleteBookBroadReciverAction");
					// The broadcast goes out whenever the reply parsed as an array, even when
					// authorid did not match.
					sendBroadcast(intent);
				} catch (JSONException e) {
					try {
						JSONObject jsonObject = new JSONObject(arg0.result);
						if(jsonObject.has("code")){
							CodeUtils.bookStoreCode(Author_Columns_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), false);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				}
				// Runs after both parse paths so the progress dialog does not outlive the reply.
				closeDialog();
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.show(Author_Columns_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				closeDialog();
			}
		});
	}
	
	private void goLoginAction() {
		Intent intent = new Intent(this,UserLogin_Act.class);
		startActivity(intent);
		//activity切换动画
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}
	
	/**
	 * Adds the author to the server favourites, passing a signature built from the token and
	 * author id. A reply with a code goes to CodeUtils. HasCollection and CollectSuccess are
	 * treated alike: the author is stored locally with the fields from the column reply, the flag
	 * and button switch to favourited, and getUserFavAuthor reloads the full favourites list. Any
	 * other status only shows the message.
	 */
	private void addFavAuthor() {
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在收藏");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
				}
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", SignUtils.getSignedStr(AppConfig.getAppConfig().getToken(), authorId));
		//更新版本号
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().ADD_FAV_AUTHOR), params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					if(jsonObject.has("code")){
						CodeUtils.bookStoreCode(Author_Columns_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), false);
					}else{
						String status = jsonObject.getString("status");
						if("HasCollection".equals(status)){
							AuthorInfoManager authorInfoManager = new AuthorInfoManager(Author_Columns_Act.this);
							// Uses fields filled by getAuthorInfo; if that reply has not arrived,
							// authorName and the others are still null and only the two defaults
							// carry values.
							authorInfoManager.insert(authorId, authorName, isSign, authorFavoriteCount, columnStatus, authorPhoto, lastNovelName);
							isAlreadyAddFav = true;
							getUserFavAuthor();
							//已收藏        修改text和标志
							collect_author_btn.setText("已收藏");
						}else if("CollectSuccess".equals(status)){
							AuthorInfoManager authorInfoManager = new AuthorInfoManager(Author_Columns_Act.this);
							authorInfoManager.insert(authorId, authorName, isSign, authorFavoriteCount, columnStatus, authorPhoto, lastNovelName);
							isAlreadyAddFav = true;
							getUserFavAuthor();
							//已收藏        修改text和标志
							collect_author_btn.setText("已收藏");
						}
					}
					// Shown for every parsed reply; if message is missing, the JSONException skips
					// the toast, yet closeDialog below still runs.
					T.show(Author_Columns_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				closeDialog();
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.show(Author_Columns_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				closeDialog();
			}
		});
	}

	private void closeDialog(){
		// Skipped while the activity is finishing; nulling the field makes a second call a no-op.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	
	/**检查收藏状态
	 * 
	 */
	private void checkCollectionStatus() {
		
		// Runs without a progress dialog and ignores failures, leaving the flag as it was.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("favAuthorData", authorId);
		params.addQueryStringParameter("token", AppConfig.getAppConfig().getToken());
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(Author_Columns_Act.this)));
		httpHandler2 = http.send(HttpRequest.HttpMethod.POST,AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().GET_FAV_AUTHOR_STATUS_PROTOCOL), params, new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only an array reply is read. Its first element's status of yes or no sets the
				// flag and button; any other value, an empty array or an object reply changes
				// nothing.
				if (responseInfo.result.startsWith("[")) {
					String isStatus;
					try {
						JSONArray jSONArray = new JSONArray(responseInfo.result);
						if(jSONArray.length()>0){
							JSONObject jsonObject = jSONArray.getJSONObject(0);
							isStatus = jsonObject.getString("status");
							if("yes".equals(isStatus)){
								isAlreadyAddFav = true;
								//已收藏        修改text和标志
								collect_author_btn.setText("已收藏");
							}else if("no".equals(isStatus)){
								isAlreadyAddFav =false;
								collect_author_btn.setText("收藏此作者");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	private void getAuthorInfo(){
		// Called from onCreate and from the retry button; with a token it first starts the
		// favourite check, which runs alongside the column request.
		if(AppConfig.getAppConfig().getToken() != null){
			//检查是否已收藏
			checkCollectionStatus();
		}
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Aborts the request httpHandler2 last held, here the column request, and shows
				// the error page so the user can retry.
				if (httpHandler2 != null) {
					httpHandler2.cancel(true);
					load_error.setVisibility(View.VISIBLE);
				}
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("authorid", authorId);
		//更新版本号
		param.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandler2 = http.send(HttpRequest.HttpMethod.POST,AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().AUTHOR_COLUMNS_PROTOCOL), param, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				
				// Reset for each reply so a retry does not append to an earlier list.
				authorNovel = new ArrayList<SerializableNovel>();
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					
					// A code in the reply means an error, and CodeUtils handles it. Code 1061 also
					// shows the lock page with the server message, and no header is attached in
					// this branch.
					if(jsonObject.has("code")){
						String code = CodeUtils.bookStoreCode(Author_Columns_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), false);
						if("1061".equals(code)){
							detail_locked_tv.setText(jsonObject.getString("message"));
							lock_error.setVisibility(View.VISIBLE);
						}
						closeDialog();
					}else{
				
						authorName = jsonObject.getString("authorName");				
						author_name_tv.setText(authorName);
						
						isSign = jsonObject.getString("isSign");
						// Only the value 1 shows the sign badge; nothing here hides it again.
						if("1".equals(isSign)){
							sign_iv.setVisibility(View.VISIBLE);				
						}
						
						authorFavoriteCount = jsonObject.getString("authorFavoriteCount");
						columnStatus = jsonObject.getString("columnStatus");
						author_collection_tv.setText("被收藏数: "+authorFavoriteCount);
						
						authorPhoto = jsonObject.getString("authorPhoto");
						
						//判断显示图片
						if(AppContext.getBPreference("isShowImage")){
							if(NetworkUtil.getNetworkType(Author_Columns_Act.this) == 1){
								ImageLoaderUtils.setImageBackGround(imageLoader, authorPhoto, author_image, options);	
							}else{
								author_image.setBackgroundResource(R.drawable.defaultbook);
							}
						}else{
							ImageLoaderUtils.setImageBackGround(imageLoader, authorPhoto, author_image, options);	
						}
						
						lastNovelName = jsonObject.getString("newNovelName");
						newNovelId = jsonObject.getString("newNovelid");

						// Only a non-empty latest novel name makes the line clickable; onClick
						// still checks newNovelId separately.
						if(lastNovelName != null && !"".equals(lastNovelName) ){
							author_recentupdates_tv.setText("最近更新作品：《"+lastNovelName+"》");
							author_recentupdates_tv.setOnClickListener(Author_Columns_Act.this);
						}else{
							author_recentupdates_tv.setText("最近更新作品：暂无");
						}
						
						// noNovelMessge is optional; when it is absent, the shelf message view
						// keeps its layout visibility.
						if(jsonObject.has("noNovelMessge")){
							authorshelf_tv.setVisibility(View.VISIBLE);
							authorshelf_tv.setText(jsonObject.getString("noNovelMessge"));
						}
						authorScore = jsonObject.getString("authorScore");
						author_integral_tv.setText("总积分："+authorScore);
						
						JSONArray jsonsaplingArry = jsonObject.getJSONArray("sapling");
						mSpalingList = new ArrayList<Sapling>();
						for (int i = 0; i < jsonsaplingArry.length(); i++) {
							JSONObject mjsonObject = jsonsaplingArry.getJSONObject(i);
							Sapling mSapling = new Sapling(mjsonObject.getString("novelid"), mjsonObject.getString("tree"));
							mSpalingList.add(mSapling);
						}
					
						
						
						HashMap<String, List<SerializableNovel>> hashMap = new HashMap<String, List<SerializableNovel>>();
						List<String> jsonKeys = new ArrayList<String>();
						
						// novellistname gives the shelf keys in order, and novellist maps each key
						// to its array of novels; both the key list and the map are passed to the
						// list adapter.
						JSONArray jsonNovelListname = jsonObject.getJSONArray("novellistname");//作者书架/取键
						if(jsonNovelListname.length()>0){
							for(int i=0;i<jsonNovelListname.length();i++){
								jsonKeys.add(jsonNovelListname.getString(i));
							}
							
							for(int i=0;i<jsonKeys.size();i++){
								// The whole reply is parsed again for each key to reach novellist,
								// and the variable is then reused for each novel object.
								JSONObject jsonObject1 = new JSONObject(arg0.result);
								jsonObject1 = jsonObject1.getJSONObject("novellist");
								
								JSONArray jsonArray = jsonObject1.getJSONArray(jsonKeys.get(i));
								List<SerializableNovel> tmpauthorNovel = new ArrayList<SerializableNovel>();
								for(int j = 0;j<jsonArray.length();j++){
									SerializableNovel serializableNovel = new SerializableNovel();
									jsonObject1 = jsonArray.getJSONObject(j);
									serializableNovel.setNovelId(jsonObject1.getString("novelid"));
									serializableNovel.setNovelName(jsonObject1.getString("novelname"));
									serializableNovel.setNovelChapterCount(jsonObject1.getString("maxChapterId"));
									serializableNovel.setCover(jsonObject1.getString("ebookurl"));
									serializableNovel.setNovelStepWords(jsonObject1.getString("novelstep"));
									serializableNovel.setNovelIntro(jsonObject1.getString("novelintro"));
									serializableNovel.setNovelTags(jsonObject1.getString("tags"));
									serializableNovel.setIslock(jsonObject1.getString("islock"));
									serializableNovel.setType(jsonObject1.getString("type"));
									serializableNovel.setNovelSize(jsonObject1.getString("novelsize"));
									serializableNovel.setRenewDate(jsonObject1.getString("newtopdate"));
									serializableNovel.setAuthorName(authorName);
									authorNovel.add(serializableNovel);
									tmpauthorNovel.add(serializableNovel);
								}
								// A key repeated in novellistname replaces its earlier map entry
								// but stays twice in jsonKeys, and its novels appear twice in
								// authorNovel.
								hashMap.put(jsonKeys.get(i), tmpauthorNovel);
							}
						}
						
						// The first grid holds at most two rows. With treeNum1 = 14, 30 saplings
						// give 28 in firstList and 2 in secondList; with 28 or fewer, all go to
						// firstList and the second grid is left untouched.
						if(mSpalingList.size()>treeNum1*2){
							firstList = new ArrayList<Sapling>();
							secondList  = new ArrayList<Sapling>();
							for(int i =0;i<mSpalingList.size();i++){
								if(i<treeNum1*2){
									firstList.add(mSpalingList.get(i));
								}else{
									secondList.add(mSpalingList.get(i));
								}
							}
							SaplingGridAdapter mSaplingGridAdapter = new SaplingGridAdapter(firstList, Author_Columns_Act.this);
							tree_gridview1.setAdapter(mSaplingGridAdapter);
							
							ViewGroup.LayoutParams params = tree_gridview2.getLayoutParams();
							// The height is 85 pixels per row. When secondList holds less than one
							// full row, it still gets one row. Otherwise a partial last row counts
							// as a row: with 30 saplings and treeNum2 = 21, that is 2 rows, giving
							// 170 px.
							if(secondList.size()/treeNum2==0){
								params.height = (secondList.size()/treeNum2+1)*85;
							}else{
								params.height = ((secondList.size()+treeNum2-1)/treeNum2)*85;
							}
							tree_gridview2.setLayoutParams(params);
							tree_gridview2.setVisibility(View.VISIBLE);
							SaplingGridAdapter mSaplingGridAdapter2 = new SaplingGridAdapter(secondList, Author_Columns_Act.this);
							tree_gridview2.setAdapter(mSaplingGridAdapter2);
							
						}else{
							firstList = new ArrayList<Sapling>();
							for(int i =0;i<mSpalingList.size();i++){
								firstList.add(mSpalingList.get(i));
							}
							SaplingGridAdapter mSaplingGridAdapter = new SaplingGridAdapter(firstList, Author_Columns_Act.this);
							tree_gridview1.setAdapter(mSaplingGridAdapter);
						}
						
						Author_Columns_ListView_Adapter columns_ListView_Adapter = new Author_Columns_ListView_Adapter(Author_Columns_Act.this, hashMap, jsonKeys, imageLoader, options);
						// Added before setAdapter, the order ListView requires on older Android
						// versions; the header is attached only when a reply reaches this point or
						// the parse-error path.
						authorShelf_lv.addHeaderView(column_header);
						authorShelf_lv.setAdapter(columns_ListView_Adapter);
						columns_ListView_Adapter.notifyDataSetChanged();
						//检查更新本地作者信息
						checkAndUpdateLocalAuthorInfo(authorName);
						closeDialog();
					}
				} catch (JSONException e) {
					// A malformed reply still shows the header over an empty shelf, with whatever
					// fields were set before the failure.
					closeDialog();
					authorShelf_lv.addHeaderView(column_header);
					Author_Columns_ListView_Adapter columns_ListView_Adapter = new Author_Columns_ListView_Adapter(Author_Columns_Act.this, new HashMap<String, List<SerializableNovel>>(), new ArrayList<String>(), imageLoader, options);
					authorShelf_lv.setAdapter(columns_ListView_Adapter);
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network failure shows the error page; its retry button calls getAuthorInfo
				// again.
				closeDialog();
				load_error.setVisibility(View.VISIBLE);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 300 carries a ticket purchase outcome, and data must then be non-null.
		// Status 200 puts a new entry at the top of the overlord list with a fixed just-now date
		// label, creating the adapter on first use. A non-null noMoney extra, whatever its value,
		// shows the recharge notice.
		if (resultCode == 300) {
			String status = data.getStringExtra("status");
			String nickName = data.getStringExtra("nickName");
			String ticketName = data.getStringExtra("ticketName");
			String isMoneyEnough = data.getStringExtra("noMoney");
			if("200".equals(status)){
				OverLord overLord = new OverLord();
				overLord.setNickName(nickName);
				overLord.setTicketName(ticketName);
				overLord.setDateLine("1秒前");
				if (itemOverLordList == null){
					itemOverLordList = new ArrayList<OverLord>();
					overLordList = new ArrayList<OverLord>();
				}
				itemOverLordList.add(0, overLord);
				overLordList.add(0, overLord);
				if (overLord_Adapter == null) {
					overLord_Adapter = new OverLord_Adapter(Author_Columns_Act.this, itemOverLordList);
					column_overlord_lv.setAdapter(overLord_Adapter);
				}else {
					overLord_Adapter.setDate(itemOverLordList);
					overLord_Adapter.notifyDataSetChanged();
				}
			}
			if(isMoneyEnough != null){
				Recharge_Notice_Dialog notice_Dialog = new Recharge_Notice_Dialog(Author_Columns_Act.this, R.style.Dialog, "您的晋江币不足,请先充值");
				notice_Dialog.setContentView(R.layout.dialog_delete_bookmark);
				notice_Dialog.show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(overlordHttpHandler != null){
			overlordHttpHandler.cancel();
		}
	}
	
	/**
	 * 获取已登录用户收藏的作者栏目
	 */
	private void getUserFavAuthor() {
		// Called after a successful add: fetches every favourite of the user (isAll=1) and writes
		// them to the local store in one batch. Failures and unparsable replies are ignored.
		AppConfig mAppConfig = AppConfig.getAppConfig();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", mAppConfig.getToken());
		params.addQueryStringParameter("isAll", "1");
		
		//更新版本号
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		
		http.send(HttpRequest.HttpMethod.POST,mAppConfig.getRequestUrl(mAppConfig.GETFAVAUTHORFAV_PROTOCOL), params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					List<AuthorInfo> fav_author_list = new ArrayList<AuthorInfo>();
					JSONArray jsonArray = new JSONArray(arg0.result);
					if(jsonArray.length()>0){
						for(int i = 0;i<jsonArray.length();i++){
							AuthorInfo authorInfo = new AuthorInfo();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							// authorId must be a decimal integer string for Integer.valueOf.
							authorInfo.setAuthorId(Integer.valueOf(jsonObject.getString("authorId")));
							authorInfo.setAuthorName(jsonObject.getString("authorName"));
							authorInfo.setIsSign(jsonObject.getString("authorSign"));
							authorInfo.setAuthorFavoriteCount(jsonObject.getString("favoriteNum"));
							authorInfo.setColumnStatus(jsonObject.getString("columnStatus"));
							authorInfo.setAuthorPhoto(jsonObject.getString("authorPhoto"));
							authorInfo.setLastNovelName(jsonObject.getString("novelName"));
							//最近更新Renew
							String renew = jsonObject.getString("renew");
							// renew, favorite and favoriteEnd are read as strings first, and only
							// strings longer than five characters are parsed as objects; an empty
							// string or a two-character [] is skipped.
							if(renew.length()>5){
								JSONObject jsonRenew = jsonObject.getJSONObject("renew");
								authorInfo.setRenewNovelId(jsonRenew.getString("novelId"));
								authorInfo.setRenewNovelName(jsonRenew.getString("novelName"));
								authorInfo.setRenewNovelCover(jsonRenew.getString("novelCover"));
							}
							//热门新作Favorite
							String favorite = jsonObject.getString("favorite");
							if(favorite.length()>5){
								JSONObject jsonFavorite = jsonObject.getJSONObject("favorite");
								authorInfo.setFavoriteNovelId(jsonFavorite.getString("novelId"));
								authorInfo.setFavoriteNovelName(jsonFavorite.getString("novelName"));
								authorInfo.setFavoriteNovelCover(jsonFavorite.getString("novelCover"));
							}
							
							//完结佳作 FavoriteEnd
							String favoriteEnd = jsonObject.getString("favoriteEnd");
							if(favoriteEnd.length()>5){
								JSONObject jsonFavoriteEnd = jsonObject.getJSONObject("favoriteEnd");
								authorInfo.setFavoriteEndNovelId(jsonFavoriteEnd.getString("novelId"));
								authorInfo.setFavoriteEndNovelName(jsonFavoriteEnd.getString("novelName"));
								authorInfo.setFavoriteEndNovelCover(jsonFavoriteEnd.getString("novelCover"));
							}
							fav_author_list.add(authorInfo);
						}
						//收藏作者信息插入数据库
						if(fav_author_list.size()>0){
							AuthorInfoManager authorInfoManager = new AuthorInfoManager(Author_Columns_Act.this);
							authorInfoManager.insertBatch(fav_author_list);
						}
						//其他页面同步数据
						Intent intent = new Intent("BatchDeleteBookBroadReciverAction");
						sendBroadcast(intent);
					}
				} catch (JSONException e) {
				}
			}
		});
	}
}
