/*
 * Shows the reader's subscribed VIP novels in a pull-to-refresh list, fetched page by page from
 * the BUY_VIPNOVEL_LIST endpoint. Every load goes through initData, which reads the shared offset,
 * limit, LoadMode and concerns fields. Pull-down, the retry button and the title-bar toggle all
 * reset offset to 0 with LoadMode 1, while pull-up advances offset by 100 with LoadMode 2. The
 * response callback either replaces or appends to mList, which the adapter displays. On failure,
 * or when a pull-up page comes back empty, it undoes the offset step. A loading dialog is created
 * for each request and closed from the callbacks.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.adapter.VipService_Adapter;
import com.example.jinjiangshucheng.bean.VipServiceNovel;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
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

/**
 * 会员服务
 */
public class VIPService_Act extends BaseActivity implements OnClickListener {

	/**
	 * Backing list for the adapter; it is cleared and refilled in place, and the same reference is
	 * passed to setData on every load.
	 */
	private List<VipServiceNovel> mList = new ArrayList<VipServiceNovel>();
	private PullToRefreshListView vip_service_lv;
	private VipService_Adapter mVipService_Adapter;
	/**
	 * Tracks which list the title bar shows: true for followed articles (concerns "0"), false for
	 * unfollowed ones (concerns "1").
	 */
	private boolean isFlag = true;
	private LinearLayout load_error;
	private Button network_refresh;
	private HttpHandler<String> mHandler;
	/**
	 * Rows parsed from the latest page only; its size is used after an append to work out where
	 * the list should scroll.
	 */
	private List<VipServiceNovel> sList;
	/**
	 * Index of the first requested row; it moves in steps of 100, matching limit, and steps back
	 * when a load-more request brings nothing.
	 */
	private int offset = 0;
	private int limit = 100;
	private int LoadMode = 1; // 1下拉刷新操作，2上拉加载更多操作
	private String concerns = "0"; // 取值 0 关注中的文章 1不再关注中的文章
	private LoadingAnimDialog loadingAnimDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_service);

		setPageTitle();

		initView();
		initData();
	}

	/**
	 * 
	 * 初始化数据
	 * 
	 */
	private void initData() {
		load_error.setVisibility(View.GONE);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The paging window and the followed/unfollowed filter go in the query string, while
		// versionCode is sent in the POST body.
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("offset", String.valueOf(offset));
		params.addQueryStringParameter("limit", String.valueOf(limit));
		params.addQueryStringParameter("concerns", concerns);
		params.addQueryStringParameter("tag", "1");
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil
				.checkAppVersion(VIPService_Act.this)));
		
		// Only the handler of the latest request is kept, so onDestroy can cancel just that one.
		mHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig()
				.getRequestUrl(AppConfig.getAppConfig().BUY_VIPNOVEL_LIST),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Runs first on every success path, so the pull header or footer leaves
						// its refreshing state even when parsing later fails.
						loadSucc();
						try {
							// Only the first character is checked: an object means a status reply,
							// and anything else is parsed as an array of rows. An empty body
							// yields "" here, then fails JSONArray parsing and ends in the catch
							// that shows the error layout.
							String result = responseInfo.result.length() > 0 ? responseInfo.result.substring(0, 1) : "";
							if ("{".equals(result)) {
								// 判断是否跳转登录
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								if (jsonObject.has("code")) {
									// Code 1004 opens the login screen and leaves the error layout
									// visible so the user can retry afterwards.
									if ("1004".equals(jsonObject
											.getString("code"))) {
										loginAction();
										load_error.setVisibility(View.VISIBLE);

									} else {
										// Any other code is treated as an empty page. On a
										// first-page load the old rows are cleared, so the list is
										// empty rather than showing items from the previous
										// filter.
										if (offset == 0) {
											mList.clear();
											if (null == mVipService_Adapter) {
												mVipService_Adapter = new VipService_Adapter(
														VIPService_Act.this,
														mList, concerns);
												vip_service_lv
														.setAdapter(mVipService_Adapter);
											} else {
												mVipService_Adapter.setData(
														mList, concerns);
												mVipService_Adapter
														.notifyDataSetChanged();
											}

										}
										// Undo the +100 step from onPullUpToRefresh so the next
										// pull-up asks for the same page again.
										if (LoadMode == 2) {
											offset = offset - 100;
										}
										T.show(VIPService_Act.this,
												"没有更多数据了", Toast.LENGTH_SHORT);
									}
								}
								// An object reply with no code field also ends here, leaving the
								// list unchanged.
								closeDialog();
								return;
							}
							JSONArray jsonArray = new JSONArray(
									responseInfo.result);
							sList = new ArrayList<VipServiceNovel>();

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								VipServiceNovel vipNovel = new VipServiceNovel();
								vipNovel.setNovelId(jsonObject
										.getString("novelid"));
								vipNovel.setNovelNamme(jsonObject
										.getString("novelname"));
								vipNovel.setSubscriberNovel(jsonObject
										.getString("buytotal"));
								vipNovel.setIsUpdate(jsonObject
										.getString("subscribe_status"));
								vipNovel.setAutomaticRead(jsonObject
										.getString("renew_status"));

								sList.add(vipNovel);
							}
							// Refresh replaces the rows and load-more appends the new page. The
							// selection set below then lands on the first new row: with 100 old
							// rows and 40 new ones, setSelection(140 - 40) = 100; after a refresh
							// it is 0.
							if (LoadMode == 1) {
								mList.clear();
								mList.addAll(sList);
							} else if (LoadMode == 2) {
								mList.addAll(sList);
							}

							if (null == mVipService_Adapter) {
								mVipService_Adapter = new VipService_Adapter(
										VIPService_Act.this, mList, concerns);
								vip_service_lv
										.setAdapter(mVipService_Adapter);
							} else {
								mVipService_Adapter
										.setData(mList, concerns);
								mVipService_Adapter
										.notifyDataSetChanged();
							}
							// 设置加载更多之后的滚动位置
							((ListView) vip_service_lv.getRefreshableView())
									.setSelection(mList.size() - sList.size());
							closeDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							closeDialog();
							load_error.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed load-more steps offset back by the same 100 it was advanced.
						if(LoadMode == 2){
							offset=offset - 100;
						}
						load_error.setVisibility(View.VISIBLE);
						loadSucc();
						closeDialog();
					}
				});
		// A new dialog is built for each request and replaces the field; closeDialog then
		// dismisses it and clears the field.
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog,
				"正在加载", mHandler, load_error);
		loadingAnimDialog.show();

	}

	/**
	 * 
	 * 初始化组件视图
	 * 
	 */
	private void initView() {
		vip_service_lv = (PullToRefreshListView) findViewById(R.id.vip_service_lv);
		// BOTH enables both gestures: pull-down reloads from offset 0 and pull-up asks for the
		// next page.
		vip_service_lv.setMode(PullToRefreshBase.Mode.BOTH);
		vip_service_lv.setPullToRefreshOverScrollEnabled(false);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		network_refresh = (Button) findViewById(R.id.network_refresh);
		network_refresh.setOnClickListener(this);

		vip_service_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				offset = 0;
				LoadMode = 1;
				initData();
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advance one page before the request; the callbacks step back if the page fails
				// or comes back empty.
				offset = offset + 100;
				LoadMode = 2;
				initData();
				
			}
		});
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 设置标题 */
	private void setPageTitle() {
		super.setCustomTitle();
		super.setHideTopLeftView(false);
		super.setTopLeftViewBM(R.drawable.btn_style_goback_button);
		super.setTitle("关注中的文章");
		super.setTitleSize(20);
		super.setHideTopRightView(true);
		super.setHideTopRightView2(true);
		super.setHideTopRightView3(true);
		super.setHideTopRightView6(false);
		super.setTopRightView6Title("不再关注");
		super.setTopLeftViewClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VIPService_Act.this.finish();
				VIPService_Act.this.overridePendingTransition(
						R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});

		super.setTopRightViewClick6(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap switches to the other list, updates the title and button text to match,
				// and reloads from the first page.
				if (isFlag) {
					isFlag = false;
					VIPService_Act.this.setTitle("不再关注的文章");
					VIPService_Act.this.setTopRightView6Title("关注中");
					concerns = "1";
				} else {
					isFlag = true;
					VIPService_Act.this.setTitle("关注中的文章");
					VIPService_Act.this.setTopRightView6Title("不再关注");
					concerns = "0";
				}
				offset = 0;
				LoadMode = 1;
				initData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.network_refresh:
			// A network type of 0 keeps the error layout and shows the network-error toast instead
			// of sending a request.
			if (NetworkUtil.getNetworkType(VIPService_Act.this) == 0) {
				load_error.setVisibility(View.VISIBLE);
				T.show(
						VIPService_Act.this,
						VIPService_Act.this.getResources().getString(
								R.string.network_error), Toast.LENGTH_SHORT);
			} else {
				load_error.setVisibility(View.GONE);
				offset = 0;
				LoadMode = 1;
				initData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the most recent request, the only one whose handler is kept.
		if (mHandler != null) {
			mHandler.cancel();
		}
	}

	// 上拖，下拉更新之后停止刷新的操作
	private void loadSucc() {
		vip_service_lv.onRefreshComplete();
	}
	
	private void closeDialog(){
		// Does nothing once the activity is finishing. Nulling the field makes repeated calls from
		// several branches harmless.
		if(loadingAnimDialog != null && !VIPService_Act.this.isFinishing()){
			loadingAnimDialog.dismiss();
			loadingAnimDialog=null;
		}
	}

	/**
	 * 当登陆失效后，进行再次登陆操作
	 */
	private void loginAction() {
		// The login screen opens on top, and this activity stays in the back stack beneath it.
		Intent intent = new Intent(VIPService_Act.this, UserLogin_Act.class);
		startActivity(intent);
	}
}
