/*
 * Shows a list of recommended novels loaded from one channel. onCreate sets the title, wires the
 * views, uses the network state to decide whether the cached response should be used, then sends
 * the request. Depending on config, the request is either a GET to a CDN URL or a POST to the
 * regular URL, and both carry the channelBody JSON from getParam. The array under key "70000007"
 * is parsed into Novel objects appended to mListNovel, and the list is shown through an adapter
 * that is created once and updated afterwards. On failure an error panel appears, and its refresh
 * button clears the list and requests again; tapping a row opens the novel's detail screen.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.adapter.BS_More_StyleA_ListView_Adapter;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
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
 * 影视强推列表
 */
public class Film_Recommend_Activity extends BaseActivity implements  AdapterView.OnItemClickListener{
	private ListView receiveListView;
	/**
	 * Passed to sendCacheRequest; it is true when the device has no network, so the cached
	 * response is used.
	 */
	private boolean isLoadFromCache = false;

	/**
	 * Loading cover: hidden when a response arrives and shown again on refresh.
	 */
	private RelativeLayout block_view_rl;
	private LinearLayout load_error;
	private Button network_refresh;

	/**
	 * This same list is handed to the adapter; responses append to it and only the refresh button
	 * clears it.
	 */
	private List<Novel> mListNovel = new ArrayList<Novel>();
	/**
	 * Holds the latest request so onDestroy can cancel it.
	 */
	private HttpHandler moreHttpHandler;

	/**
	 * Created lazily on the first response that yields novels.
	 */
	private BS_More_StyleA_ListView_Adapter loadMoreAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_recommend);
		setPageTitle();


		// initView must run first because it sets isLoadFromCache, which initBooksData reads.
		initView();
		initBooksData();
	}

	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		// 标题设置
		setTitle("影视强推");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}



	private void initView() {
		receiveListView = (ListView) findViewById(R.id.book_more_recyclerview);
		block_view_rl = (RelativeLayout) findViewById(R.id.block_view_rl);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		receiveListView.setOnItemClickListener(this);

		network_refresh = (Button) findViewById(R.id.network_refresh);
		network_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				load_error.setVisibility(View.GONE);
				block_view_rl.setVisibility(View.VISIBLE);

				// Cleared because onSuccess appends; without this, a refresh would show every
				// novel twice.
				mListNovel.clear();
				// The same rule as in initView: with no network the cache is read.
				isLoadFromCache = !getNetworkType();
				initBooksData();
			}
		});

		if (getNetworkType()) {
			isLoadFromCache = false;
		} else {
			isLoadFromCache = true;
		}
	}

	
	private void initBooksData() {
		String paramss = getParam();
		RequestParams params = new RequestParams();
		HttpRequest.HttpMethod method = null;
		String url = "";
		// With the CDN flag equal to 1, the two parameters go in the query string of a GET; any
		// other value sends them as a POST body to a different endpoint.
		if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
			method = HttpRequest.HttpMethod.GET;
			url = AppConfig.getAppConfig().getCDNRequestUrl(AppConfig.getAppConfig().JINJIANG_BS__GETFULL_PROTOCOL);
			params.addQueryStringParameter("channelBody",paramss);
			params.addQueryStringParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(this)));
		} else {
			method = HttpRequest.HttpMethod.POST;
			url = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().JINJIANG_BS_OTHER_CHANNEL_MORE);
			params.addBodyParameter("channelBody", paramss);
			params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		}

		// Each call overwrites the handler, so only the most recent request is cancelled in
		// onDestroy.
		moreHttpHandler = sendCacheRequest(method, url, params, isLoadFromCache, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
					

				// The cover is hidden before parsing, so a parse error shows load_error without
				// the cover on top of it.
				block_view_rl.setVisibility(View.GONE);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);

					// optJSONArray returns null if the key is absent or not an array, and that
					// case is treated the same as an empty array.
					JSONArray jsonArr = jsonObject.optJSONArray("70000007");

					if (jsonArr == null || jsonArr.length() == 0) {
						T.show(Film_Recommend_Activity.this, "没有更多数据了", Toast.LENGTH_SHORT);
					} else {
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject jsonObj = jsonArr.getJSONObject(i);
							Novel novel = new Novel();
							novel.setNovelId(jsonObj.getString("novelId"));
							novel.setNovelName(jsonObj.getString("novelName"));
							// An empty authorId leaves the Novel's author id unset; otherwise the
							// text is parsed, so "1234" becomes 1234.
							if (!"".equals(jsonObj.getString("authorId"))) {
								novel.setAuthorId(Integer.valueOf(jsonObj.getString("authorId")));
							}
							novel.setAuthorName(jsonObj.getString("authorName"));
							novel.setCover(jsonObj.getString("cover"));
							novel.setNovelintroShort(jsonObj.getString("novelIntroShort"));
							novel.setNovelIntro(jsonObj.getString("novelIntro"));
							novel.setNovelStep(jsonObj.getString("novelStep"));
							novel.setNovelTags(jsonObj.getString("tags"));
							novel.setNovelSize(jsonObj.getString("novelSize"));
							novel.setNovelClass(jsonObj.getString("novelClass"));

							mListNovel.add(novel);
						}

						if(mListNovel.size()==0){
							T.show(Film_Recommend_Activity.this, "没有更多数据了", Toast.LENGTH_SHORT);
						}else{
							// The first non-empty result creates and attaches the adapter, and
							// later results pass the same list through setDate before the view is
							// refreshed.
							if(loadMoreAdapter == null){
								loadMoreAdapter = new BS_More_StyleA_ListView_Adapter(Film_Recommend_Activity.this, mListNovel, imageLoader);
								receiveListView.setAdapter(loadMoreAdapter);
							}else{
								loadMoreAdapter.setDate(mListNovel);
								loadMoreAdapter.notifyDataSetChanged();
							}

						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					load_error.setVisibility(View.VISIBLE);

				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
					// A failed request shows the error panel, whose refresh button starts the load
					// again.
					load_error.setVisibility(View.VISIBLE);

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
	public void onDestroy() {
		super.onDestroy();
		if(moreHttpHandler != null){
			moreHttpHandler.cancel();
		}

	}

	 
    @Override  
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
    	
    	// A position equal to the list size has no novel behind it, so only positions below the
    	// size open details.
    	if(mListNovel.size() != position){
          	Intent intent = new Intent(this, Novel_Detail_Act.class);  
        	// These extras tell the detail screen that it was opened from the book store rather
        	// than from search.
        	intent.putExtra("isSearchAct", false);
        	intent.putExtra("novelId", mListNovel.get(position).getNovelId());
        	intent.putExtra("frombookstore", true);
            intent.putExtra("source", "Rank_More_Fragment");
        	startActivity(intent); 
        	overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    	}
     }

	/**
	 * Builds the channel request body, for example {"70000007":{"offset":"0","limit":"0"}}, with
	 * both values sent as strings rather than numbers.
	 */
	private String getParam() {
		JSONObject paramss = null;
		try {
			JSONObject inner1 = new JSONObject();
			inner1.put("offset",String.valueOf(0));
			inner1.put("limit","" + 0);
			paramss = new JSONObject();
			paramss.put("70000007", inner1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramss.toString();

	}
}
