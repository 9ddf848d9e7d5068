/*
 * Shows the bookstore's category grid on one page of a ViewPager. The first time the page at index
 * 1 resumes, a delayed request asks the server for one book from each channel id. The reply
 * becomes one grid cell per channel, holding a book count, a cover and a name. Tapping a cell
 * sends a "channelChangeBroad" broadcast whose channel and sub-site position depend on that cell's
 * channel id, and the refresh button repeats the request after a network check.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.BookStoreCategory;
import com.example.jinjiangshucheng.ui.adapter.BS_CateGory_Adapter;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**  
 * 书城频道分类界面  
 */
public class BookStore_Category_Act extends BaseFragment  implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private GridView bs_category_gridview;
	private List<BookStoreCategory> bsCategory ;
	private Context context;
	private Activity mContext;
	private View mMainView;
	/**
	 * Stays true until showData first runs, so repeated resumes of this page schedule the initial
	 * load only once per fragment instance.
	 */
	private boolean isInit5 = true;
	/**
	 * Passed unchanged to sendCacheRequest; it is true when getNetworkType reported no network at
	 * view creation and is reset to false by a refresh.
	 */
	private boolean isLoadFromCache =false;
	private LinearLayout load_error;
	private Button network_refresh;
	//查询频道
	private List<String> reqChannelJsonParams;
	private RelativeLayout block_view_rl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context=AppContext.getAppContext();
		
		mContext = this.getActivity();
		mMainView = inflater.inflate(R.layout.activity_store_category, container, false);
		initContr();
		// The network state is sampled once here; later connectivity changes only take effect
		// through the refresh button.
		if (getNetworkType()) {
			isLoadFromCache = false;
		} else {
			isLoadFromCache = true;
		}
		// Clears a leftover parent's children so the returned root is not still held by another
		// ViewGroup.
		ViewGroup parentView = (ViewGroup) mMainView.getParent();
		if (parentView != null) {
			parentView.removeAllViewsInLayout();
		}
		return mMainView;
	}
	private void initContr(){
		bs_category_gridview = (GridView) mMainView.findViewById(R.id.bs_category_gridview);
		load_error=(LinearLayout) mMainView.findViewById(R.id.load_error);
		network_refresh=(Button) mMainView.findViewById(R.id.network_refresh);
		block_view_rl=(RelativeLayout) mMainView.findViewById(R.id.block_view_rl);
		
		network_refresh.setOnClickListener(this);
		bs_category_gridview.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
		ViewPager viewpager = (ViewPager) this.getActivity().findViewById(
				R.id.pager);
		// Only when the pager shows index 1 is this fragment's data requested, so hidden
		// neighbouring pages do not load it.
		if (viewpager.getCurrentItem() == 1) {
			if (isInit5) {
				showData();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}
	
	private void showData() {
		if (isInit5) {
			isInit5 = false;
			// The load runs 500 ms later on the thread that called onResume; isInit5 is already
			// false by then, so a second resume in that window adds nothing.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					loadChannelDate();
				}
			}, 500);
		}
	}	
	
	/**
	 * reqPara runs first because it refills reqChannelJsonParams, the list the success callback
	 * walks in the same order.
	 */
	protected void loadChannelDate() {
		String parms = reqPara();
		RequestParams params = new RequestParams();
		HttpRequest.HttpMethod method;
		String url;
		// A CDN flag of 1 sends a GET to the CDN URL with query parameters; any other value sends
		// a POST to the normal URL with body parameters, and both use the same two names.
		if (AppConfig.getAppConfig().getBookStoreCdnEnable()==1) {
			method =  HttpRequest.HttpMethod.GET;
			url =  AppConfig.getAppConfig().getCDNRequestUrl(AppConfig.getAppConfig().JINJIANG_BS_CATEGORY_CHANNEL_PROTOCOL);
			params.addQueryStringParameter("channelBody", parms);
			params.addQueryStringParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));  // 版本号
		} else {
			method =HttpRequest.HttpMethod.POST;
			url = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().JINJIANG_BS_CATEGORY_CHANNEL_PROTOCOL);
			params.addBodyParameter("channelBody", parms);
			params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));  // 版本号
		}
		sendCacheRequest(method, url, params, isLoadFromCache, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// Only the error layout is shown here; block_view_rl keeps its current visibility.
				load_error.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				block_view_rl.setVisibility(View.GONE);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result);
					// A "code" key means the server sent a status rather than channel data, so it
					// goes to CodeUtils and the grid is left unchanged.
					if (jsonObject.has("code")) {
						CodeUtils.bookStoreCode(context,
								jsonObject.getString("code"),
								jsonObject.getString("message"),false);
					} else {
						// Falls back to the static id list if the field is empty, keeping ids and
						// names from the same source.
						if(reqChannelJsonParams == null || reqChannelJsonParams.size() <= 0){
							reqChannelJsonParams = Arrays.asList(AppContext.NEW_CATEGORY_CHANNEL_IDS);
						}
						// Names are read in parallel with ids by index, so the name array must be
						// at least as long as the id array or get(i) throws.
						List<String> reqChannelNameParams = Arrays.asList(AppContext.NEW_CATEGORY_CHANNE_NAMES);
						bsCategory =  new ArrayList<BookStoreCategory>();
						for(int i=0; i<reqChannelJsonParams.size();i++){
							// If any requested id is missing from the reply, getJSONObject throws,
							// the catch block runs and no grid is built.
							JSONObject channelJson = jsonObject.getJSONObject(reqChannelJsonParams.get(i));
							BookStoreCategory bookStoreCategory = new BookStoreCategory();
							
							bookStoreCategory.setChannelId( reqChannelJsonParams.get(i));  // 频道id
							// For example, a "booknums" of "1234" is shown as "1234本+".
							bookStoreCategory.setNovelCount(channelJson.getString("booknums") +"本+");  // 图书数量
							bookStoreCategory.setNovelCover(channelJson.getString("cover"));  // 封面
							bookStoreCategory.setCategoryName(reqChannelNameParams.get(i));   //频道名
							bsCategory.add(bookStoreCategory);
						}
						BS_CateGory_Adapter bs_CateGory_Adapter = new BS_CateGory_Adapter(context,bsCategory);
						bs_category_gridview.setAdapter(bs_CateGory_Adapter);
					}
				} catch (JSONException e) {
					// A malformed reply shows the error layout, and the toast is shown only while
					// the fragment is still attached, since getResources needs that.
					load_error.setVisibility(View.VISIBLE);
					if(isAdded()){
						T.show(mContext, getResources().getString(R.string.server_error), Toast.LENGTH_SHORT);
					}
					e.printStackTrace();
				}					
			}			
		});
	}
	
	/**
	 * Builds an object such as {"<id>":{"offset":"0","limit":"1"}} with one entry per channel id,
	 * asking for a single book from each channel.
	 */
	private String reqPara() {
		JSONObject paramsJson = null;
		try {
			paramsJson = new JSONObject();
			reqChannelJsonParams = Arrays.asList(AppContext.NEW_CATEGORY_CHANNEL_IDS);
			for(int i=0; i<reqChannelJsonParams.size();i++){
				JSONObject innerJson = new JSONObject();
				innerJson.put("offset", "0");
				innerJson.put("limit", "1");
				paramsJson.put(reqChannelJsonParams.get(i), innerJson);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramsJson.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.network_refresh:
			// Without a network the request is not sent at all; the error layout stays visible and
			// a toast explains why.
			if(!getNetworkType()){
				load_error.setVisibility(View.VISIBLE);
				if(isAdded()){
					T.show(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				}
				return;
			}
			// The refresh skips the cache, and the error layout is hidden right after sending; a
			// later failure callback can show it again.
			isLoadFromCache = false;
			loadChannelDate();
			load_error.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == bs_category_gridview) {
			// Taps before any data has loaded are ignored.
			if (bsCategory == null || bsCategory.size() == 0) {
				return;
			}
			// The id string is parsed to a number, so a non-numeric id would throw
			// NumberFormatException.
			Integer channelId=Integer.valueOf(bsCategory.get(position).getChannelId());
			Intent mIntent = new Intent("channelChangeBroad");
			// Ids map to channel "1" with positions 1 to 8, or to channel "2" with positions 1 to
			// 5; for example 1800000 gives channel "2" and sub_site_pos "3". Any other id is
			// broadcast without extras.
			switch (channelId) {
			case 1100000:
				mIntent.putExtra("channel", "1");
				mIntent.putExtra("sub_site_pos", "1");
				break;
			case 1200000:
				mIntent.putExtra("channel", "1");
				mIntent.putExtra("sub_site_pos", "2");
				break;
			case 1300000:
				mIntent.putExtra("channel", "1");
				mIntent.putExtra("sub_site_pos", "3");
				break;
			case 1100006:
				mIntent.putExtra("channel", "1");
				mIntent.putExtra("sub_site_pos", "4");
				break;
			case 1100007:
				mIntent.putExtra("channel", "1");
				mIntent.putExtra("sub_site_pos", "5");
				break;
			case 1100008:
				mIntent.putExtra("channel", "1");
				mIntent.putExtra("sub_site_pos", "6");
				break;
			case 1400000:
				mIntent.putExtra("channel", "1");
				mIntent.putExtra("sub_site_pos", "7");
				break;
			case 2700000:
				mIntent.putExtra("channel", "1");
				mIntent.putExtra("sub_site_pos", "8");
				break;
			case 1700000:
				mIntent.putExtra("channel", "2");
				mIntent.putExtra("sub_site_pos", "1");
				break;
			case 1600000:
				mIntent.putExtra("channel", "2");
				mIntent.putExtra("sub_site_pos", "2");
				break;
			case 1800000:
				mIntent.putExtra("channel", "2");
				mIntent.putExtra("sub_site_pos", "3");
				break;
			case 2800000:
				mIntent.putExtra("channel", "2");
				mIntent.putExtra("sub_site_pos", "4");
				break;
			case 1900000:
				mIntent.putExtra("channel", "2");
				mIntent.putExtra("sub_site_pos", "5");
				break;
			}
			// The broadcast goes out through the application context, so it does not depend on
			// this fragment's activity.
			context.sendBroadcast(mIntent);
		}
	}
}
