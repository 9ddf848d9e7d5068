/*
 * Shows the list of novels the user has already read, fetched from the favorite-book protocol with
 * isRead set to 1. onCreate sets up the title bar, pull-to-refresh and item clicks, loads the
 * local category list, and then requests the list once. Pull-to-refresh runs the same request when
 * a token is present and asks the user to log in otherwise. Each successful response with a
 * positive addCount replaces novelList, which one adapter shows. completeLoad and closeDialog
 * reset the refresh state and the loading dialog on each path.
 */
package com.example.jinjiangshucheng.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.adapter.ReadBooksListView_Adapter;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadBooks_Act extends BaseActivity {
	private ListView notice_center_lv;
	private List<Novel> novelList=new ArrayList<Novel>();
	private ReadBooksListView_Adapter readBooksListView_Adapter;
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Kept so the request can be cancelled when the loading dialog is cancelled or the activity is
	 * destroyed.
	 */
	private HttpHandler<String> httpHandler;


	public static final int STATE_REFRESH = 0x01;
	public static final int STATE_NONE = 0x0;
	/**
	 * Static, so the value is shared by every instance; it is STATE_REFRESH while a pull-triggered
	 * request is pending and set back to STATE_NONE by completeLoad.
	 */
	public static int mState = STATE_NONE;
	private SwipeRefreshLayout readbooks_swiperefreshlayout;
	private CategroyManager categroyManager;
	/**
	 * Loaded once in onCreate and reused by every refresh, so categories changed later are not
	 * seen until the activity is recreated.
	 */
	private List<BookCateInfo> cateList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_books_index);
	  	setPageTitle();
   		initContr();
		queryCateList();
		// The first load runs without checking the token or mState.
		getMoreUserNovelFav(cateList);
	}
	private void queryCateList() {
		if(categroyManager==null){
		categroyManager=new CategroyManager(this);}
		cateList=categroyManager.queryAllClassInfoWithLocalImportClass();

	}

	private void initContr() {
		readbooks_swiperefreshlayout=(SwipeRefreshLayout) findViewById(R.id.readbooks_swiperefreshlayout);
		readbooks_swiperefreshlayout.setColorSchemeResources(R.color.button_color, R.color.button_color,
		R.color.button_color, R.color.button_color);
		readbooks_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulls that arrive while a refresh is still pending are ignored.
				if (mState == STATE_NONE) {
					mState = STATE_REFRESH;
					// Without a token the spinner is stopped at once and the login flow is started
					// instead of a request.
					if (AppConfig.getAppConfig().getToken() == null) {
						completeLoad();
						LoginAction();
					} else {
						getMoreUserNovelFav(cateList);
					}
				}
			}
		});
		notice_center_lv = (ListView) findViewById(R.id.notice_center_lv);
		notice_center_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				Intent intent;
				intent = new Intent(ReadBooks_Act.this, Novel_Detail_Act.class);
				intent.putExtra("isSearchAct", false);
				// pos indexes novelList directly, which matches the adapter's list.
				intent.putExtra("novelId", novelList.get(pos).getNovelId());
				intent.putExtra("frombookstore", true);
				intent.putExtra("source", "ReadBooks_Act");
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
		});
	}
	/**
	 * 设置Title和左按钮
	 */
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.back_btn);
		setTitle("已阅列表");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);  //设置切换效果
			}
		});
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			default:
				break;
		}
	}
	private void closeDialog() {
		// Setting the dialog to null makes repeated calls harmless; the isFinishing check skips
		// dismissing while the activity is finishing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	private void getMoreUserNovelFav(final List<BookCateInfo> itemClassNameList) {
		// A new dialog is created for each request; cancelling it with back cancels the HTTP
		// request.
		loadingAnimDialog = new LoadingAnimDialog(ReadBooks_Act.this, R.style.Dialog, "正在加载");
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
		params.addBodyParameter("token", AppConfig.getAppConfig().getToken());
		if (itemClassNameList.size() > 0) {
			// For category ids 3 and 7 the builder becomes ",3,7," and deleteCharAt drops the
			// trailing comma, giving ",3,7" with the leading comma kept.
			StringBuilder sb = new StringBuilder();
			sb.append(",");
			for (BookCateInfo s : itemClassNameList) {
				sb.append(s.getCateid() + ",");
			}
			sb.substring(0, sb.lastIndexOf(","));
			sb.deleteCharAt(sb.length() - 1);   //去掉最后一个“，”
			params.addBodyParameter("classId", sb.toString());
		}else{
			// With no local categories, an empty className is sent instead of classId.
			params.addBodyParameter("className", "");
		}
		params.addBodyParameter("isRead", "1");
		params.addBodyParameter("order", "0");
		params.addBodyParameter("isAll", "1");
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().INCREMENTFAVORITEBOOK_PROTOCOL), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				T.show(ReadBooks_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				completeLoad();
				closeDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					// A "code" key marks an error reply, which CodeUtils.bookStoreCode handles;
					// the early return skips the list update.
					if (jsonObject.has("code")) {
						CodeUtils.bookStoreCode(ReadBooks_Act.this, jsonObject.getString("code"),
								jsonObject.getString("message"), false);
						completeLoad();
						closeDialog();
						return;
					}
					// getInt throws JSONException when addCount is missing, and that exception
					// goes to the catch below.
					Integer addCountResult = jsonObject.getInt("addCount");
					if (addCountResult != null && addCountResult > 0) {
						// The list is replaced rather than appended to, because each reply carries
						// the full read list (isAll is 1).
						novelList.clear();
						JSONArray jsonArray = jsonObject.getJSONArray("addData");
						for (int i = 0; i < jsonArray.length(); i++) {
							Novel novel = new Novel();
							jsonObject = jsonArray.getJSONObject(i);
							String authorId = jsonObject.getString("authorId");
							// Entries whose authorId is the literal string "null" are dropped
							// completely, not just left without an author.
							if (!"null".equals(authorId)) {
								novel.setAuthorId(Integer.parseInt(authorId));
								novel.setNovelId(jsonObject.getString("novelId"));
								novel.setNovelName(jsonObject.getString("novelName"));
								novel.setCover(jsonObject.getString("novelCover"));
								novel.setNovelintroShort(jsonObject.getString("novelintroshort"));
								novel.setNovelIntro(jsonObject.getString("novelintro"));
								novel.setNovelChapterCount(jsonObject.getString("maxChapterId"));
								novel.setAuthorName(jsonObject.getString("authorName"));
								novel.setRenewChapterId(jsonObject.getString("lastChapterId"));
								novel.setRenewChapterName(jsonObject.getString("lastChapterName"));
								String date=jsonObject.getString("lastChapterTime");
								novel.setIsAutoBuy(jsonObject.getString("renewStatus"));
								novel.setClassName(jsonObject.getString("className"));
								novel.setNovelClass(jsonObject.getString("novelClass"));
								novel.setNovelSize(jsonObject.getString("novelSize"));
								novel.setFavoriteDate(jsonObject.getString("favoriteDate"));
								novel.setNovelStep(jsonObject.getString("novelStep"));
								novel.setRenewDate(date);
								novelList.add(novel);
							}
						}
						if (readBooksListView_Adapter == null) {
							readBooksListView_Adapter = new ReadBooksListView_Adapter(ReadBooks_Act.this, novelList, ImageLoaderUtils.getImageLoader());
							notice_center_lv.setAdapter(readBooksListView_Adapter);
						} else {
							readBooksListView_Adapter.setDate(novelList);
							readBooksListView_Adapter.notifyDataSetChanged();
						}

					} else {
						// A zero addCount leaves the list already shown as it is.
						completeLoad();
						T.show(ReadBooks_Act.this, "暂无记录", Toast.LENGTH_SHORT);
						closeDialog();
					}
				} catch (JSONException e) {
					T.show(ReadBooks_Act.this, getResources().getString(R.string.bookshelf_no_more_data), Toast.LENGTH_SHORT);
					completeLoad();
					e.printStackTrace();
					closeDialog();
				}
				// This also runs after the else and catch branches; calling it twice is harmless
				// because completeLoad only resets state and closeDialog does nothing once the
				// dialog is null.
				completeLoad();
				closeDialog();
			}
		});
	}
	/**
	 * Resetting mState lets the next pull start a request again.
	 */
	private void completeLoad(){
		mState = STATE_NONE;
		setSwipeRefreshLoadedState();
	}

	private void setSwipeRefreshLoadedState(){
		readbooks_swiperefreshlayout.setRefreshing(false);
		readbooks_swiperefreshlayout.setEnabled(true);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending request so its callback does not touch the views of a destroyed
		// activity.
		if(httpHandler!=null){
			httpHandler.cancel();
		}
	}

}
