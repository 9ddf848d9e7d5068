/*
 * Shows a paged list of novels for one entry of the MoreInfo list passed in the fragment
 * arguments, fetching pages of 25 from the "channel more" endpoint. onCreateView reads the
 * "content" and "flag" arguments, and onResume starts the first fetch through initBooksData.
 * initBooksData builds its JSON body with getParam from offset and LIMIT, sends it, and appends
 * the parsed novels to mListNovel, which a single adapter displays. loadmore moves offset forward
 * for the next page, and the error panel's refresh button clears the list and starts again at
 * offset 0. onPause cancels a request that is still running and sets a flag so that onResume sends
 * it again.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.MoreInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.adapter.BS_More_StyleA_ListView_Adapter;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Rank_More_Fragment extends BaseFragment implements
		AdapterView.OnItemClickListener, JJRefreshRecyclerView.ILoadListener {

	private Context context;
	private View bookmoreView;
	private List<MoreInfo> moreList;
	private JJRefreshRecyclerView receiveListView;
	private RelativeLayout block_view_rl;
	private int moreId;
	private LinearLayout load_error;
	private HttpHandler moreHttpHandler;
	private Button network_refresh;
	/**
	 * loadmore adds a literal 25 to offset rather than LIMIT, so changing one without the other
	 * shifts where each page starts.
	 */
	private final int LIMIT = 25; //显示分页条数
	/**
	 * Start index of the next page: 0 for the first page, 50 after two loadmore calls, and back to
	 * 0 when the refresh button is pressed.
	 */
	private int offset = 0; // 显示分页起始条数
	private boolean isFirstIn = true;
	private boolean isLoadFromCache = false;
	/**
	 * Set by onPause only when it actually cancelled a request, and cleared by onResume when it
	 * resends.
	 */
	private boolean isRequestCancelled = false;
	/**
	 * Collects every page received so far and is shared with the adapter; only the refresh button
	 * clears it.
	 */
	private List<Novel> mListNovel = new ArrayList<Novel>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();// 加载图片组件
	/**
	 * Created on the first non-empty response; later pages reuse it with the same growing list.
	 */
	private BS_More_StyleA_ListView_Adapter loadMoreAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set here and on refresh, and passed to every sendCacheRequest call. Only a false getNetworkType()
		// turns the cache flag on.
		if(getNetworkType()){
			isLoadFromCache=false;
		}else{
			isLoadFromCache=true;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The application context is used for toasts, the adapter and the detail intent.
		context = AppContext.getAppContext();
		bookmoreView = inflater.inflate(R.layout.fragment_more, container,
				false);
		receiveListView = (JJRefreshRecyclerView) bookmoreView.findViewById(R.id.book_more_recyclerview);
		block_view_rl = (RelativeLayout) bookmoreView.findViewById(R.id.block_view_rl);
		load_error = (LinearLayout) bookmoreView.findViewById(R.id.load_error);
		receiveListView.setInterface(this);
		receiveListView.setOnItemClickListener(this);
		network_refresh = (Button) bookmoreView.findViewById(R.id.network_refresh);

		// moreList.get(moreId).getId() is used both as the request key in getParam and as the
		// response key in onSuccess.
		Bundle bundle = getArguments();
		if (bundle != null) {
			moreList = (List<MoreInfo>) bundle.getSerializable("content");
			moreId = bundle.getInt("flag");
		}

		network_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				load_error.setVisibility(View.GONE);
				block_view_rl.setVisibility(View.VISIBLE);
				mListNovel.clear();
				offset=0;
				// Network state can change while the fragment is shown, so the cache flag is
				// worked out again before the retry.
				isLoadFromCache = !getNetworkType();
				initBooksData();

			}
		});
		return bookmoreView;
	}
	//自定义刷新必须重写
	@Override
	public void initView(int arg0) {

	}
	/**
	 * Sends one page request for the current offset; every completion path calls loadComplete so
	 * the footer spinner stops.
	 */
	private void initBooksData() {
		String paramss = getParam();
		RequestParams params = new RequestParams();
		HttpRequest.HttpMethod method;
		String url;
		// With the CDN enabled the body travels as GET query parameters, which keeps the URL
		// stable for the given offset; otherwise the same fields are posted.
		if (AppConfig.getAppConfig().getBookStoreCdnEnable() == 1) {
			method = HttpRequest.HttpMethod.GET;
			url = AppConfig.getAppConfig().getCDNRequestUrl(
					AppConfig.getAppConfig().JINJIANG_BS_OTHER_CHANNEL_MORE);
			params.addQueryStringParameter("channelBody", paramss);
			params.addQueryStringParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(getActivity())));

		} else {
			method = HttpRequest.HttpMethod.POST;
			url = AppConfig.getAppConfig().getRequestUrl(
					AppConfig.getAppConfig().JINJIANG_BS_OTHER_CHANNEL_MORE);
			params.addBodyParameter("channelBody", paramss);
			params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(getActivity())));
		}
		// The handle is kept so onPause can cancel an in-flight page.
		moreHttpHandler = sendCacheRequest(
				method,
				url,
				params,
				isLoadFromCache,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						// Clearing the handle marks that no request is pending, so a later onPause
						// will not flag a resend.
						moreHttpHandler = null;
						block_view_rl.setVisibility(View.GONE);
						try {
							JSONObject jsonobj = new JSONObject(
									responseInfo.result);
							JSONArray jsonArr = jsonobj
									.optJSONArray(moreList.get(moreId)
											.getId());
							// An empty page means the end of the data: show a toast and stop the
							// spinner without touching the adapter.
							if (jsonArr.length() == 0) {
								T.show(context, "没有更多数据了", Toast.LENGTH_SHORT);
								receiveListView.loadComplete();
							} else {
								for (int i = 0; i < jsonArr.length(); i++) {
									JSONObject jsonObj = jsonArr
											.getJSONObject(i);
									Novel novel = new Novel();
									novel.setNovelId(jsonObj
											.getString("novelId"));
									novel.setNovelName(jsonObj
											.getString("novelName"));
									// An empty authorId leaves the author id unset instead of
									// parsing it.
									if(!"".equals(jsonObj
											.getString("authorId"))){
										novel.setAuthorId(Integer.valueOf(jsonObj.getString("authorId")));
									}
									novel.setAuthorName(jsonObj
											.getString("authorName"));
									novel.setCover(jsonObj
											.getString("cover"));
									novel.setNovelintroShort(jsonObj
											.getString("novelIntroShort"));
									novel.setNovelIntro(jsonObj
											.getString("novelIntro"));
									novel.setNovelStep(jsonObj
											.getString("novelStep"));
									novel.setNovelTags(jsonObj
											.getString("tags"));
									novel.setNovelSize(jsonObj
											.getString("novelSize"));
									novel.setNovelClass(jsonObj
											.getString("novelClass"));


									mListNovel.add(novel);
								}
								// This checks the cumulative list, so it can only be empty if no
								// earlier page had any rows.
								if (mListNovel.size() == 0) {
									T.show(
											context,
											"没有更多数据了",
											Toast.LENGTH_SHORT);
								} else {
									if (loadMoreAdapter == null) {
										loadMoreAdapter = new BS_More_StyleA_ListView_Adapter(
												context, mListNovel,
												imageLoader);
										receiveListView
												.setAdapter(loadMoreAdapter);
									} else {
										loadMoreAdapter.setDate(mListNovel);
										loadMoreAdapter
												.notifyDataSetChanged();
									}
									// Scrolls back to four rows before the start of the new page,
									// for example row 21 when offset is 25; on the first page the
									// value passed is -4.
									receiveListView
											.setSelection(offset - 4);
								}
								//隐藏底部龙旋风刷新
								receiveListView.loadComplete();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// Shows the error panel, whose button restarts loading from offset 0.
							load_error.setVisibility(View.VISIBLE);
							receiveListView.loadComplete();
						}
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						moreHttpHandler = null;
						load_error.setVisibility(View.VISIBLE);
						receiveListView.loadComplete();
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		// Fetches while nothing is loaded or a page request was stopped in onPause, so coming back
		// to the fragment keeps the pages already shown.
		if (mListNovel.size() == 0 || isRequestCancelled) {
			isRequestCancelled = false;
			initBooksData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		if(moreHttpHandler != null){
			moreHttpHandler.cancel();
			moreHttpHandler = null;
			isRequestCancelled = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to the list size lies past the last novel, so it only ends the
		// load-more state instead of opening a detail page.
		if(mListNovel.size()==position){
			receiveListView.loadComplete();
		}else {
			Intent intent;
			intent = new Intent(context, Novel_Detail_Act.class);
			intent.putExtra("isSearchAct", false);
			intent.putExtra("novelId", mListNovel.get(position).getNovelId());
			intent.putExtra("frombookstore", true);
			intent.putExtra("source", "Rank_More_Fragment");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		}

	}

	/**
	 * With offset 25 this returns {"<id>":{"offset":"25","limit":"25"}}, where <id> is
	 * moreList.get(moreId).getId(); both numbers are sent as strings.
	 */
	private String getParam() {
		JSONObject paramss = null;
		try {
			JSONObject inner1 = new JSONObject();
			inner1.put("offset", String.valueOf(offset));
			inner1.put("limit", String.valueOf(LIMIT));
			paramss = new JSONObject();
			paramss.put(moreList.get(moreId).getId(), inner1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramss.toString();
	}


	@Override
	public void loadmore() {
		offset+=25;
		initBooksData();
	}

}
