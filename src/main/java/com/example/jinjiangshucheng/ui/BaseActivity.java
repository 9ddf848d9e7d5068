/*
 * Base activity for the module's screens. It requests a custom window title before the content is
 * created. Once a subclass calls setCustomTitle after setting its content view, it looks up the
 * title bar's buttons, search box and labels so that the protected setters can attach listeners,
 * swap backgrounds, set text and change visibility. It also builds shared image-loading options
 * and starts the push agent on create. On each resume it reloads the image preference and missing
 * user info, and on back it closes with a slide animation. It offers a string request helper that
 * serves a response from a disk cache or fetches and stores it, counting failures toward a
 * line-switch broadcast.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anet.channel.util.Utils;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.cache.impl.DiskCacheImpl;
import com.example.jinjiangshucheng.ui.custom.AutoClearEditText;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.StringUtils;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.example.jinjiangshucheng.utils.WAStringUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

/**
 *
 * @description 整个模块的Activity基类
 *
 */
public class BaseActivity extends WholeBaseActivity implements View.OnClickListener {

	/**
	 * These views are filled only by setCustomTitle and stay null until then, so every setter
	 * below without a null check throws NullPointerException if called earlier.
	 */
	private View	topLeftView, topRightView1, topRightView2, topRightView3,
			topRightView4, topRightView5, topRightView6, middleView,
			main_title_ll, title_img_iv;
	private View search_type_rl, search_type_tv, bookstore_rl, bookstore_type_arrow_ib, bookshelf_rl, bookshelf_type_arrow_ib;
	private View btn_search_left, btn_search_right3,search_bg_rl,btn_vipAll_goback;
	private View btn_inside_main_title;
	private RelativeLayout ll_main_title;
	private ImageView iv;
	/**
	 * Static, so the last activity to run setCustomTitle sets it for all instances.
	 */
	public static AppConfig	appConfig ;
	/**
	 * Refreshed from the isShowImage preference in each onResume, so subclasses read the current
	 * value after resuming.
	 */
	protected boolean isShowImage;
	
	private AutoClearEditText search_info_et;
	
	

	@Override
	protected void onCreate(Bundle arg0) {
		// The custom title feature has to be requested before any content is added to the window,
		// hence before super.onCreate and before the subclass calls setContentView.
		setPreCustomTitle();
		super.onCreate(arg0);
		initImageLoader();
		// Runs on every activity creation, not only once per process.
		PushAgent mPushAgent = PushAgent.getInstance(Utils.context);
		mPushAgent.onAppStart();
	}

	/**
	 * Shared singleton; subclasses pair it with options when displaying images.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	private void initImageLoader() {
		// The same default drawable is used while loading, for an empty URI and on failure;
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha channel,
		// halving bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultbook)
				// resource or drawable
				.showImageForEmptyUri(R.drawable.defaultbook)
				// resource or drawable
				.showImageOnFail(R.drawable.defaultbook) // resource
															// or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void setPreCustomTitle() {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}

	/**
	 * Must be called by the subclass after setContentView, since setFeatureInt installs the title
	 * layout into a window that already has content; each lookup returns null if title_layout
	 * lacks that id, and the casts here and in the setters assume each id is the widget type it is
	 * used as.
	 */
	protected void setCustomTitle() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_layout);
		topLeftView = findViewById(R.id.btn_top_left);
		topRightView1 = findViewById(R.id.btn_top_right1);
		topRightView2 = findViewById(R.id.btn_top_right2);
		topRightView3 = findViewById(R.id.btn_top_right3);
		topRightView4 = findViewById(R.id.btn_top_right4);
		topRightView5 = findViewById(R.id.btn_top_right5);
		topRightView6 = findViewById(R.id.btn_top_right6);
		middleView = findViewById(R.id.btn_main_title);
		main_title_ll = findViewById(R.id.main_title_ll);
		title_img_iv = findViewById(R.id.title_img_iv);
		btn_inside_main_title = findViewById(R.id.btn_inside_main_title);
		ll_main_title = (RelativeLayout) findViewById(R.id.ll_main_title);
		

		btn_search_left = findViewById(R.id.btn_search_left);
		btn_search_right3 = findViewById(R.id.btn_search_right3);
		search_bg_rl = findViewById(R.id.search_bg_rl);
		search_type_rl = findViewById(R.id.search_type_rl);
		search_type_tv = findViewById(R.id.search_type_tv);
		bookstore_rl = findViewById(R.id.bookstore_rl);
		bookstore_type_arrow_ib = findViewById(R.id.bookstore_type_arrow_ib);
		bookshelf_rl = findViewById(R.id.bookshelf_rl);
		bookshelf_type_arrow_ib = findViewById(R.id.bookshelf_type_arrow_ib);
		btn_vipAll_goback = findViewById(R.id.btn_vipAll_goback);
		iv = (ImageView) findViewById(R.id.iv);
		search_info_et = (AutoClearEditText) findViewById(R.id.search_info_et);
		appConfig = AppConfig.getAppConfig();  
	}
	
	protected void setTitleBarBgColor(int color){
		ll_main_title.setBackgroundColor(color);
	}
	
	protected final void setSearchTypeViewClick(View.OnClickListener l) {
		search_type_rl.setOnClickListener(l);
	}

	protected final void setTopLeftViewClick(View.OnClickListener l) {
		topLeftView.setOnClickListener(l);
	}

	protected final void setTopLeftSearchViewClick(View.OnClickListener l) {
		btn_search_left.setOnClickListener(l);
	}

	protected final void setTopRightSearchViewClick(View.OnClickListener l) {
		btn_search_right3.setOnClickListener(l);
	}

	protected final void setTopRightViewClick1(View.OnClickListener l) {
		topRightView1.setOnClickListener(l);
	}

	protected final void setTopRightViewClick2(View.OnClickListener l) {
		topRightView2.setOnClickListener(l);
	}

	protected final void setTopRightViewClick3(View.OnClickListener l) {
		topRightView3.setOnClickListener(l);
	}

	protected final void setTopRightViewClick4(View.OnClickListener l) {
		topRightView4.setOnClickListener(l);
	}

	protected final void setTopRightViewClick5(View.OnClickListener l) {
		topRightView5.setOnClickListener(l);
	}

	protected final void setTopRightViewClick6(View.OnClickListener l) {
		topRightView6.setOnClickListener(l);
	}

	/**
	 * Empty hook for subclasses; does nothing here.
	 */
	public void onExecute(final int tag) {
	}
	
	
	/**
	 * Empty; subclasses override it when they pass this activity as the listener to the click
	 * setters above.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public void setTitle(CharSequence title) {
		// Each view falls back to the window title on its own, so with both views missing, or a
		// null title, super.setTitle runs twice; a non-null title with both views present never
		// reaches the window title.
		if (middleView != null && title != null) {
			((TextView) middleView).setText(title);
		} else {
			super.setTitle(title);
		}
		if (btn_inside_main_title != null && title != null) {
			((TextView) btn_inside_main_title).setText(title);
		} else {
			super.setTitle(title);
		}
	}
	
	public void setTitleTextColor(int color) {
		if (middleView != null) {
			((TextView) middleView).setTextColor(color);
		} 
	}
	
	public void setEditTextTVColor(int color){
		search_info_et.setTextColor(color);
	}
	

	@Override
	public void setTitle(int titleId) {
		if (middleView != null ) {
			((TextView) middleView).setText(getString(titleId));
		} else {
			super.setTitle(titleId);
		}
		if (btn_inside_main_title != null ) {
			((TextView) btn_inside_main_title).setText(getString(titleId));
		} else {
			super.setTitle(titleId);
		}
		if (search_type_tv != null ) {
			((TextView) search_type_tv).setText(getString(titleId));
		} else {
			super.setTitle(titleId);
		}
	}
	
	/**
	 * TextView.setTextSize(float) treats the value as scaled pixels.
	 */
	public void setTitleSize(int Size){
		if(middleView != null){
			((TextView)middleView).setTextSize(Size);
		}
	}
	
	protected void setHideBookStoreTitleView(boolean bool) {
		if (bool) bookstore_rl.setVisibility(View.GONE);
		else bookstore_rl.setVisibility(View.VISIBLE);
	}
	
	protected void setHideBookShelfTitleView(boolean bool) {
		if (bool) bookshelf_rl.setVisibility(View.GONE);
		else bookshelf_rl.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Passing true hides the title but keeps its space, since INVISIBLE still takes part in
	 * layout, unlike the GONE used for the bookstore and bookshelf views.
	 */
	protected void setTitleView(boolean bool) {
		if (bool) middleView.setVisibility(View.INVISIBLE);
		else middleView.setVisibility(View.VISIBLE);
	}
	
	protected void setSearchTypeView(boolean bool) {
		if (bool) search_type_rl.setVisibility(View.GONE);
		else search_type_rl.setVisibility(View.VISIBLE);
	}
	
	protected void setHideVipAllGoBackView(boolean bool) {
		if (bool) btn_vipAll_goback.setVisibility(View.INVISIBLE);
		else btn_vipAll_goback.setVisibility(View.VISIBLE);
	}
	
	protected void setTitlePicView(boolean bool) {
		if (bool) main_title_ll.setVisibility(View.INVISIBLE);
		else main_title_ll.setVisibility(View.VISIBLE);
	}
	
	protected void setTitlePic(int bm) {
		((ImageView) title_img_iv).setBackgroundResource(bm);
	}

	/**
	 * These casts assume the title layout declares the ids as ImageButton; another widget type
	 * throws ClassCastException.
	 */
	protected void setTopLeftViewBM(int bm) {
		((ImageButton) topLeftView).setBackgroundResource(bm);
	}
	
	protected void setTopRightViewBM1(int bm) {
		((ImageButton) topRightView1).setBackgroundResource(bm);
	}
	
	protected void setBookStorePicView(int bm) {
		((ImageButton) bookstore_type_arrow_ib).setBackgroundResource(bm);
	}
	
	protected void setBookShelfPicView(int bm) {
		((ImageButton) bookshelf_type_arrow_ib).setBackgroundResource(bm);
	}
	
	protected void setTopRightViewBM2(int bm) {
		((ImageButton) topRightView2).setBackgroundResource(bm);
	}

	protected void setTopRightViewBM3(int bm) {
		((ImageButton) topRightView3).setBackgroundResource(bm);
	}

	protected void setTopRightViewBM4(int bm) {
		((ImageButton) topRightView4).setBackgroundResource(bm);
	}
	
	protected void setTopRightViewBM5(int bm) {
		((ImageButton) topRightView5).setBackgroundResource(bm);
	}
	
	protected void setHideTopLeftView(boolean bool) {
		if (bool) 	topLeftView.setVisibility(View.GONE);
		else 		topLeftView.setVisibility(View.VISIBLE);
	}

	protected void setHideSearchLeftView(boolean bool) {
		if (bool) 	btn_search_left.setVisibility(View.INVISIBLE);
		else 		btn_search_left.setVisibility(View.VISIBLE);
	}
	
	protected void setHideSearchBGView(boolean bool) {
		if (bool) 	search_bg_rl.setVisibility(View.INVISIBLE);
		else 		search_bg_rl.setVisibility(View.VISIBLE);
	}
	
	protected void setSearchBtnBackGround(int backgroundRes) {
			btn_search_right3.setBackgroundResource(backgroundRes);
	}
	
	protected void setSearchEditBackGround(int backgroundRes) {
		iv.setBackgroundResource(backgroundRes);
	}
	
	protected void setHideSearchRightView(boolean bool) {
		if (bool) 	btn_search_right3.setVisibility(View.INVISIBLE);
		else 		btn_search_right3.setVisibility(View.VISIBLE);
	}

	protected void setHideTopRightView(boolean bool) {
		if (bool) 	topRightView1.setVisibility(View.GONE);
		else 		topRightView1.setVisibility(View.VISIBLE);
	}

	protected void setHideTopRightView2(boolean bool) {
		if (bool) 	topRightView2.setVisibility(View.GONE);
		else 		topRightView2.setVisibility(View.VISIBLE);
	}

	protected void setHideTopRightView3(boolean bool) {
		if (bool) 	topRightView3.setVisibility(View.GONE);
		else 		topRightView3.setVisibility(View.VISIBLE);
	}

	protected void setHideTopRightView4(boolean bool) {
		if (bool) 	topRightView4.setVisibility(View.GONE);
		else 		topRightView4.setVisibility(View.VISIBLE);
	}
	
	protected void setHideTopRightView5(boolean bool) {
		if (bool) 	topRightView5.setVisibility(View.GONE);
		else 		topRightView5.setVisibility(View.VISIBLE);
	}

	protected void setHideTopRightView6(boolean bool) {
		if (bool) 	topRightView6.setVisibility(View.GONE);
		else 		topRightView6.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike setTopRightView6TitleColor, this method and setTopRightView6TextColor have no null
	 * check and need setCustomTitle to have run.
	 */
	protected void setTopRightView6Title(String titleContent){
		((TextView) topRightView6).setText(titleContent);
	}
	
	protected void setTopRightView6TitleColor(int color){
		if (topRightView6 != null) {
			((TextView) topRightView6).setTextColor(color);
		}
	}
	
	protected void setTopRightView6TextColor(int color){
		 ((TextView)topRightView6).setTextColor(color);
	} 
	
	public void setTopRightViewTitleSize(int Size){
		if(topRightView6 != null){
			((TextView)topRightView6).setTextSize(Size);
		}
	}
	
	/**
	 * Only the first right button is enabled or disabled.
	 */
	protected void setTopRightViewEnable(boolean bool){
		topRightView1.setEnabled(bool);
	}

	//返回键关闭当前页面并播放返回动画
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and plays the reverse transition, then still passes the event
		// to super; other keys go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
		} 
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		isShowImage = AppContext.getBPreference("isShowImage");
		//有Token但读者ID为空时，重新拉取用户信息
		if(AppConfig.getAppConfig().getToken() != null ){
			if(AppContext.READERID == null || AppContext.READERID.equalsIgnoreCase(""))
				AppStart.queryUserInfo(this);
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onTabSelect() {}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	/**
	 * Returns false when NetworkUtil reports type 0 or when the lookup throws
	 * Resources.NotFoundException, and true for any other type.
	 */
	protected Boolean getNetworkType(){
		try {
			
			if(NetworkUtil.getNetworkType(this) == (int) 0 ){
				return false;
			}
			else {
				return true;
			}
		} catch (Resources.NotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Gives the same result as getNetworkType by the same steps.
	 */
	protected Boolean getNetworkTypeWithNoting(){
		try {
			if(NetworkUtil.getNetworkType(this) == (int) 0 ){
				return false;
			}
			else {
				return true;
			}
		} catch (Resources.NotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Returns null when the response is served from cache, so callers cannot count on a handler to
	 * cancel. The key comes from url and params together, so the same URL with different params
	 * gets a separate file under the app cache path.
	 */
	protected HttpHandler sendCacheRequest(HttpRequest.HttpMethod method, String url,
			RequestParams params, boolean isNeedCache,
			final RequestCallBack<String> callBack) {
		boolean isNeedGetFormNet = true;
		HttpUtils http = new HttpUtils();
		final String finalKey = WAStringUtil
				.wafGetUniqueStr(StringUtils.getUniqueKey(url, params));
		final String cachePath = WAFileUtil.wafGetAppCachePath(this);
		String cacheFinalFile = cachePath + finalKey;
		if (WAFileUtil.wafIsFileExist(cacheFinalFile)) {// if file is exists
			// With caching off, an existing file is deleted and the request goes to the network,
			// whose success writes a fresh file anyway; for example, two calls with isNeedCache
			// false both hit the network, while a later call with true reads the file the last one
			// saved.
			if (isNeedCache) {
				String cacheString = DiskCacheImpl.getInstance().get(cachePath,
						finalKey);
				// No HTTP response backs this result, so the first argument is null; in xUtils the
				// third argument marks the result as read from cache.
				final ResponseInfo<String> responseInfo = new ResponseInfo<String>(
						null, cacheString, true);
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(responseInfo);
					}
				};
				// A Handler made here is bound to the calling thread's looper, so onSuccess runs
				// after sendCacheRequest has returned rather than inside it; this needs the
				// calling thread to have a Looper, as the main thread does.
				Handler mHandler = new Handler();
				mHandler.post(runnable);
				isNeedGetFormNet = false;// no need getform net
			} else {
				DiskCacheImpl.getInstance().delete(cachePath, finalKey);
			}

		} else {
			isNeedGetFormNet = true;
		}

		if (isNeedGetFormNet) {
			RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					// Every successful network body is saved under the key, even when isNeedCache
					// is false.
					DiskCacheImpl.getInstance()
							.save(result, cachePath, finalKey, false);
					callBack.onSuccess(responseInfo);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// The stored count persists between requests and is not cleared by a success;
					// a failure whose exception code is 200 is not counted. Example: stored 4, a
					// failure with code 0 makes 5, so the count resets to 0 and the choose_line
					// broadcast goes out; stored 2 becomes 3 and is saved.
					int ErrorNum =  AppContext.getIntPreference("ErrorNum", 0);
					if(error.getExceptionCode()!=200 ){
						ErrorNum++;
					}
					if(ErrorNum>=5){
						AppContext.putIntPreference("ErrorNum", 0);
						Intent mIntent = new Intent("choose_line");
						sendBroadcast(mIntent);
						
					}else{
						AppContext.putIntPreference("ErrorNum", ErrorNum);
					}
					// The caller's failure callback runs in every case, after the counter is
					// updated.
					callBack.onFailure(error, msg);
				}
			};

			// The request goes out as POST through the wrapping callback, so caching and failure
			// counting happen before the caller's callback.
			return http.send(HttpRequest.HttpMethod.POST, url, params, requestCallBack);
		}
		return null;
	}
	
	/**
	 * Opens the login screen without finishing this activity, so back returns here.
	 */
	protected void LoginAction(){
		Intent loginLogin = new Intent(this, UserLogin_Act.class);
		startActivity(loginLogin);
	}


}
