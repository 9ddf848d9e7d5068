/*
 * Shows the free-books page of the book store as a pager fragment and fills three blocks from
 * server responses fetched one after another. The first time the fragment resumes while the pager
 * is on index 4, a delayed call starts loadTodayFree. Its success handler calls loadBeforeFree,
 * whose handler in turn calls loadNewFinish, so the requests never overlap and a network failure
 * or thrown parse error in one stops the later ones. Each request goes out as GET with query
 * parameters when the book-store CDN switch equals 1, and as POST with body parameters otherwise.
 * Each also passes isLoadFromCache, which onCreateView sets from the network check. Parsed lists
 * stay in fields so item clicks can map a position back to a novel id, and the retry button
 * restarts the chain from the first request.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.BookStoreChannelBook;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.adapter.BS_Channel_fav_Adapter;
import com.example.jinjiangshucheng.ui.adapter.BS_Free_Limit_ListView_Adapter;
import com.example.jinjiangshucheng.ui.adapter.BS_Today_Free_Adapter;
import com.example.jinjiangshucheng.ui.adapter.BS_Vip_Force_Recommend_GridView_Adapter;
import com.example.jinjiangshucheng.ui.custom.MyListView;
import com.example.jinjiangshucheng.ui.custom.MyNonScrollGridView;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookStore_Free_Act extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener {
	private TextView bookstore_free_tv;//精品免费
	private TextView empty_bs_today_free;
	private MyListView today_free_listview;
	private MyNonScrollGridView bs_baxian_gridview;//八仙
	private MyNonScrollGridView bs_store_free;
	private RelativeLayout block_view_rl;
	private LinearLayout load_error;
	private Button network_refresh;//重新加载
	private BS_Free_Limit_ListView_Adapter bs__TopVipSale_ListView_Adapter;
	private Context context;
	private TextView newest_finish_tv;//最新完结、更多
	/**
	 * The hosting activity, used for intents, toasts, transitions and the version lookup, while
	 * context (the application context) only feeds the adapters.
	 */
	private Activity mContext;
	private HttpHandler<String> httpHandler;
	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESH = 1;

   public static int mState = STATE_NONE;
   /**
    * One-shot guard cleared in showData, so coming back to this page does not reload; the retry
    * button calls loadTodayFree directly and ignores it.
    */
   private boolean isInit4 = true;
   private boolean firstLoadBlock = false;
   private int offset = 0;
   /**
    * Filled by parseJson in response order and cleared before each parse, it gives the grid
    * adapter the tag order that the HashMap does not keep.
    */
   private List<String> keyMap = new ArrayList<String>();//tagid 数组
   private List<Novel> beforeFreeListQuene = new ArrayList<Novel>();
   private List<Novel> todayFree = null;
   private List<Novel> newFinishList = null;
   private boolean isTodayFreehasHeader =false;
   /**
    * True when the network check in onCreateView fails; it is passed to every sendCacheRequest and
    * set back to false by the retry button.
    */
   private boolean isLoadFromCache = false;
   /**
    * Maps each tagid to a list whose first entry is the tag header; a new map is built on each
    * "200" response in loadBeforeFree.
    */
   private Map<String,ArrayList<BookStoreChannelBook>> biaoQianMap=null;
   private View mMainView;
   @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
   	context = AppContext.getAppContext();
   	mContext = getActivity();
   	 mMainView = inflater.inflate(R.layout.activity_store_free_limit, container, false);
   	 initContr();
   	//判断网络状态
   	if (getNetworkType()) {
   		isLoadFromCache = false;
		} else {
			isLoadFromCache = true;
		}
   	// The view is inflated with attachToRoot false; if it still has a parent, that parent's
   	// children are cleared so the view can be returned and attached again.
   	ViewGroup parent = (ViewGroup) mMainView.getParent();  
    if(parent!=null){  
        parent.removeAllViewsInLayout();  
    }  
       return mMainView;
   }
	/**
	 * Must run after inflation because it looks views up in mMainView; the fragment itself is the
	 * single listener, and onClick and onItemClick tell sources apart by view id or by adapter
	 * view.
	 */
	private void initContr() {
		bookstore_free_tv =(TextView)mMainView.findViewById(R.id.bookstore_free_tv);
		empty_bs_today_free =(TextView)mMainView.findViewById(R.id.empty_bs_today_free);
		today_free_listview =(MyListView)mMainView.findViewById(R.id.today_free_listview);
		bs_baxian_gridview =(MyNonScrollGridView)mMainView.findViewById(R.id.bs_baxian_gridview);
		bs_store_free =(MyNonScrollGridView)mMainView.findViewById(R.id.bs_store_free);
		block_view_rl =(RelativeLayout)mMainView.findViewById(R.id.block_view_rl);
		load_error =(LinearLayout)mMainView.findViewById(R.id.load_error);
		newest_finish_tv =(TextView)mMainView.findViewById(R.id.newest_finish_tv);
		network_refresh=(Button)mMainView.findViewById(R.id.network_refresh);
		bookstore_free_tv.setOnClickListener(this);
		network_refresh.setOnClickListener(this);
		today_free_listview.setOnItemClickListener(this);
		bs_store_free.setOnItemClickListener(this);
		newest_finish_tv.setOnClickListener(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session start, paired with the onPause call below.
		MobclickAgent.onResume(mContext);
		// Loading waits until the activity's pager shows this fragment at index 4, so the page
		// fetches nothing while it sits off-screen.
		ViewPager viewpager =(ViewPager)getActivity().findViewById(R.id.pager);
		if (viewpager.getCurrentItem()==4) {
			if (isInit4) {
				showData();
			}
		}
	}
	@Override
	public void onPause(){
		super.onPause();		
		MobclickAgent.onPause(mContext);
		}
	private 	void showData(){
		if (isInit4) {
			isInit4 = false;
			// The Handler is created on the main thread in onResume, so loadTodayFree and the view
			// updates in its callbacks start 500 ms later on that thread.
			new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadTodayFree();
					}
				}, 500);
		}
	}

   /**
    * 加载今日免费
    */
	private void loadTodayFree(){
		 com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		 HttpRequest.HttpMethod method;
		 String urlString;
			// A CDN value of 1 selects a GET with query parameters on the CDN address; any other
			// value posts the same two fields as a form body.
			if(AppConfig.getAppConfig().getBookStoreCdnEnable()==1){//使用CDN
				method  = HttpRequest.HttpMethod.GET;
				urlString = AppConfig.getAppConfig().getCDNRequestUrl(AppConfig.getAppConfig().JINJIANG_BS_TODAY_FREE_PROTOCOL);
				params.addQueryStringParameter("date", SystemWorkUtils.getCurrentDateTime());
				params.addQueryStringParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this.mContext)));
			}else{
			    method  = HttpRequest.HttpMethod.POST;
			    urlString = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().JINJIANG_BS_TODAY_FREE_PROTOCOL);
				params.addBodyParameter("date", SystemWorkUtils.getCurrentDateTime());
				params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this.mContext)));
			}

    
		     // isLoadFromCache is read at call time, so a retry after reconnecting fetches fresh
		     // data.
		     sendCacheRequest(method, urlString, params, isLoadFromCache, new RequestCallBack<String>() {
		    	 @Override
				public void onSuccess(ResponseInfo<String> info) {
						try {
							
							// The literal text "null" means no books today; the empty label is
							// shown and the chain moves on to the tag block.
							if("null".equals(info.result)){//无数据
								empty_bs_today_free.setVisibility(View.VISIBLE);
								isTodayFreehasHeader = true;
								loadBeforeFree();
							}else{
								JSONArray mJsonArray = new JSONArray(info.result);
								// An empty array shows the empty-state text, and the rest of
								// the chain still runs.
								if (mJsonArray.length()>0) {
								            todayFree = new ArrayList<Novel>();
											// Every field is read with getString, so a missing key
											// throws a JSONException, lands in the catch below and
											// stops the chain before loadBeforeFree.
											for (int i=0;i<mJsonArray.length();i++) {
												Novel mNovel = new Novel();
												JSONObject mJsonObject = mJsonArray.getJSONObject(i);
												mNovel.setNovelId(mJsonObject.getString("novelId"));
												mNovel.setNovelName(mJsonObject.getString("novelName"));
												mNovel.setAuthorName(mJsonObject.getString("authorName"));
												mNovel.setCover(mJsonObject.getString("cover"));
												mNovel.setNovelSize(mJsonObject.getString("novelSize"));
												mNovel.setNovelStep(mJsonObject.getString("novelStep"));
												mNovel.setNovelTags(mJsonObject.getString("tags"));
												mNovel.setNovelClass(mJsonObject.getString("novelClass"));
												mNovel.setNovelIntro(mJsonObject.getString("novelIntroshort"));
												todayFree.add(mNovel);
											}
									if (todayFree.size()==0) {
											empty_bs_today_free.setVisibility(View.VISIBLE);
									}else{
										BS_Today_Free_Adapter  bs__TopVipSale_ListView_Adapter  = new BS_Today_Free_Adapter(context,todayFree);
										today_free_listview.setAdapter(bs__TopVipSale_ListView_Adapter);
									}
											isTodayFreehasHeader = true;
											loadBeforeFree();
								}else{
									empty_bs_today_free.setVisibility(View.VISIBLE);
									loadBeforeFree();
								}
							}
						} catch (Exception e) {
							// Parse errors reveal the retry layout; the toast is shown only while
							// the fragment is attached.
							load_error.setVisibility(View.VISIBLE);
							e.printStackTrace();
							if (isAdded()) {
								T.show(mContext, mContext.getResources().getString(R.string.server_error),Toast.LENGTH_SHORT);
							}
						}
				}			
				@Override
				public void onFailure(HttpException error, String msg) {
						// Network failure shows only the retry layout, with no toast, and the
						// later requests are never made.
						load_error.setVisibility(View.VISIBLE);
				}
			});
	}
	
	     /**
          * 请求16部（关联标签）
          */
	     private void loadBeforeFree(){
			 com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			 	 HttpRequest.HttpMethod method;
				 String urlString;
				
				if(AppConfig.getAppConfig().getBookStoreCdnEnable()==1){//使用CDN
					method  = HttpRequest.HttpMethod.GET;
					urlString = AppConfig.getAppConfig().getCDNRequestUrl(AppConfig.getAppConfig().JINJIANG_BS_SIXTEEN_MORE_PROTOCOL);
					params.addQueryStringParameter("type", "free");
					params.addQueryStringParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this.mContext)));
				}else{
				    method  = HttpRequest.HttpMethod.POST;
				    urlString = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().JINJIANG_BS_SIXTEEN_MORE_PROTOCOL);
					params.addBodyParameter("type", "free");
					params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this.mContext)));
				}
			     sendCacheRequest(method, urlString, params, isLoadFromCache, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						 try {
							 JSONObject mJsonObject = new JSONObject(info.result);
							 // A code other than "200" is handed to CodeUtils, but execution still
							 // falls through to loadNewFinish and the grid binding below.
							 if (!"200".equals(mJsonObject.getString("code"))) {//有错误
								 CodeUtils.bookStoreCode(BookStore_Free_Act.this.getActivity(), mJsonObject.getString("code"), mJsonObject.getString("message"), false);
							 }else{
										// A fresh map and a cleared keyMap make a retry replace
										// the tag groups instead of appending to them.
										biaoQianMap =new HashMap<String, ArrayList<BookStoreChannelBook>>();
										keyMap.clear();
										JSONArray mJsonArray = mJsonObject.getJSONArray("data");
										for (int i=0;i<mJsonArray.length();i++) {
											parseJson(biaoQianMap,mJsonArray.getJSONObject(i));
										}
							}
							 // The third request starts before this grid is bound, so an exception
							 // while building the adapter does not stop it.
							 loadNewFinish();
							 BS_Channel_fav_Adapter bs_baXian_Adapter = new BS_Channel_fav_Adapter(context, biaoQianMap, keyMap, 16, false);
							 bs_baxian_gridview.setAdapter(bs_baXian_Adapter);

						 } catch (Exception e) {
							 e.printStackTrace();
							 if (isAdded()) {
								 T.show(mContext, mContext.getResources().getString(R.string.server_error),Toast.LENGTH_SHORT);
							 }
						 }
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
							 	// Shows the toast and the retry layout; loadNewFinish is not
							 	// called, so the finished-books block stays empty.
							 	T.show(mContext, mContext.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT);
							 	 load_error.setVisibility(View.VISIBLE);
					}
				});	
	}
	/**
	 *  最新完结
	 */
	private void loadNewFinish(){
			 com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
			 	 HttpRequest.HttpMethod method;
				 String urlString;

				
				if(AppConfig.getAppConfig().getBookStoreCdnEnable()==1){//使用CDN
					method  = HttpRequest.HttpMethod.GET;
					urlString = AppConfig.getAppConfig().getCDNRequestUrl(AppConfig.getAppConfig().JINJIANH_BS_NEW_FINISH_PROTOCOL);
					params.addQueryStringParameter("type", "index");
					params.addQueryStringParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this.mContext)));
				}else{
				    method  = HttpRequest.HttpMethod.POST;
				    urlString = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().JINJIANH_BS_NEW_FINISH_PROTOCOL);
					params.addBodyParameter("type", "index");
					params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this.mContext)));
				}

			     sendCacheRequest(method, urlString, params, isLoadFromCache, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						//加载完成，隐藏遮挡视图
						firstLoadBlock = true;
						if (firstLoadBlock) {
									block_view_rl.setVisibility(View.GONE);
						}
						 try {
							 JSONObject mJsonObject = new JSONObject(info.result);
							 // Error codes go to CodeUtils and leave newFinishList unchanged, so
							 // clicks on the grid use the earlier list or none.
							 if (!"200".equals(mJsonObject.getString("code"))) {//有错误
								 CodeUtils.bookStoreCode(BookStore_Free_Act.this.getActivity(), mJsonObject.getString("code"), mJsonObject.getString("message"), false);
							 }else{
										// A new list is built on each success; onItemClick reads
										// this field, so its order must match the adapter's.
										newFinishList = new ArrayList<Novel>();
										JSONArray mJsonArray = mJsonObject.getJSONArray("data");
										for (int i=0;i<mJsonArray.length();i++) {
											Novel mNovel = new Novel();
											JSONObject mJsonObject1 = mJsonArray.getJSONObject(i);
											mNovel.setNovelId(mJsonObject1.getString("novelId"));
											mNovel.setNovelName(mJsonObject1.getString("novelName"));
											mNovel.setAuthorName(mJsonObject1.getString("authorName"));
											mNovel.setCover(mJsonObject1.getString("cover"));
											mNovel.setNovelSize(mJsonObject1.getString("novelSize"));
											mNovel.setNovelStep(mJsonObject1.getString("novelStep"));
											mNovel.setNovelTags(mJsonObject1.getString("tags"));
											// The key read here is novelIntroShort with a capital
											// S, while the today-free parser reads
											// novelIntroshort.
											mNovel.setNovelIntro(mJsonObject1.getString("novelIntroShort"));
											mNovel.setShowStar(mJsonObject1.getString("showStar"));
											newFinishList.add(mNovel);
										}
										BS_Vip_Force_Recommend_GridView_Adapter  bs_Rank_Three_Line_ListView_Adapter  = new BS_Vip_Force_Recommend_GridView_Adapter(context,newFinishList);
										bs_store_free.setAdapter(bs_Rank_Three_Line_ListView_Adapter);
							 }
						 } catch (Exception e) {
							 e.printStackTrace();
							 if (isAdded()) {
								 T.show(mContext, mContext.getResources().getString(R.string.server_error),Toast.LENGTH_SHORT);
							 }
						 }
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
								T.show(mContext, mContext.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT);
							 	load_error.setVisibility(View.VISIBLE);
					}
				});	
	}
	
	/**
	 * 解析一个标签及其小说列表
	 * @param bqmap
	 * @param mJsonObject
	 * @throws JSONException
	 */
	private void parseJson(Map<String, ArrayList<BookStoreChannelBook>> bqmap , JSONObject mJsonObject) throws JSONException{
		// Flattens one tag into a single list for the grid: a header with type "0", then its
		// novels, the first with type "1" and the rest with type "2". For example, a tag with
		// three novels yields four entries typed "0", "1", "2", "2". The tagid is appended to
		// keyMap before the novels are read, so a JSONException thrown partway leaves keyMap with
		// an id that has no map entry. A repeated tagid replaces the earlier map entry, while
		// keyMap holds it twice.
		List<BookStoreChannelBook> bxList = new ArrayList<BookStoreChannelBook>();
		BookStoreChannelBook bookStoreChannelBook = new BookStoreChannelBook();
		bookStoreChannelBook.setChannelType("0");
		bookStoreChannelBook.setChannelName(mJsonObject.getString("tagName"));
		bookStoreChannelBook.setChannelId(mJsonObject.getString("tagid"));
		keyMap.add(mJsonObject.getString("tagid"));
		bxList.add(bookStoreChannelBook);
		JSONArray mJSONArray = mJsonObject.getJSONArray("novellist");
		for (int j=0;j<mJSONArray.length();j++) {
			JSONObject sJsonObject=  mJSONArray.getJSONObject(j);
			BookStoreChannelBook bookStoreChannelBook1 = new BookStoreChannelBook();
			if (j==0) {
				bookStoreChannelBook1.setChannelType("1");
			}else{
				bookStoreChannelBook1.setChannelType("2");
			}
			bookStoreChannelBook1.setNovelId(sJsonObject.getString("novelId"));
			bookStoreChannelBook1.setChannelName(sJsonObject.getString("novelName"));
			bookStoreChannelBook1.setNovelCover(sJsonObject.getString("cover"));
			bookStoreChannelBook1.setAuthorName(sJsonObject.getString("authorName"));
			bookStoreChannelBook1.setNovelIntroShort(sJsonObject.getString("novelIntroShort"));
			bookStoreChannelBook1.setTags(sJsonObject.getString("tags"));
			bookStoreChannelBook1.setShowStar(sJsonObject.getString("showStar"));
			bxList.add(bookStoreChannelBook1);
		}
		bqmap.put(mJsonObject.getString("tagid"), (ArrayList<BookStoreChannelBook>) bxList);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The two clickable lists are told apart by identity, and each null check ignores clicks
		// that come before its data have arrived.
		if(parent==today_free_listview){
			if (todayFree!=null) {
				goToNovelDetail(todayFree,pos);
			}
		}else if (parent==bs_store_free) {
			if(newFinishList!=null){
				goToNovelDetail(newFinishList,pos);
			}
		}
		
	}
	/**
	 * 进入novel详情
	 * @param pos
	 */
	private void goToNovelDetail(List<Novel> list,int pos){
		// Clicks that resolve to no row report INVALID_POSITION and are ignored; any other
		// position indexes straight into the list that backs that adapter.
		if(pos!=AdapterView.INVALID_POSITION){
			Intent intent=new Intent(mContext,Novel_Detail_Act.class);
			intent.putExtra("isSearchAct", false);
			intent.putExtra("novelId", list.get(pos).getNovelId());
			intent.putExtra("frombookstore", true);
			// The source tag and frombookstore flag tell the detail screen where the user came
			// from.
			intent.putExtra("source", "BookStore_Free_Act");
			startActivity(intent);
			mContext.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bookstore_free_tv://精品免费
			goToTodayFreeMore("0");
			break;
		// Without a network, the retry layout stays visible and a toast is shown if attached; with
		// one, cache is turned off and the whole chain restarts.
		case R.id.network_refresh:
			if(!getNetworkType()){
				load_error.setVisibility(View.VISIBLE);		
				
				if (isAdded()) {
					T.show(mContext, getResources().getString(R.string.network_error),Toast.LENGTH_SHORT);
				}
			}else{
				isLoadFromCache = false;
				loadTodayFree();
				// The layout is hidden right after the first request is queued; a new failure in
				// the chain makes it visible again.
				load_error.setVisibility(View.GONE);
			}	
			break;
		case R.id.newest_finish_tv://进入更多，最新完结
			goToTodayFreeMore("1");
			break;
		
		default:
			break;
		}
		
	}
	
	/**
	 * 跳转到更多
	 */
	private void goToTodayFreeMore(String type) {
		   // The type extra selects the list on the next screen: "0" from the featured-free title
		   // and "1" from the newest-finished "more" link.
		   Intent mIntent=new Intent(mContext, TodayFreeMore_Act.class);	
		   mIntent.putExtra("type", type);
		   startActivity(mIntent);
		   mContext.overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

}
