package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.NovelCopyRight;
import com.example.jinjiangshucheng.cache.impl.DiskCacheImpl;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.PageWidget;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WrongCall is suppressed because the page factory's onDraw is called directly to paint the
 * offscreen canvas.
 */
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, SpeechSynthesizerListener{

	private String filePathCache;

	private String novelId;
	
	private int itemChapterIdInt = 0;
	
	private String chapterCounts;

	private String noReadMessage;
	
	private boolean noRead = false;
	
	private boolean isReadLocalFile;
	
	private LoadingAnimDialog loadingAnimDialog;
	
	private HttpHandler<String> favChaptersHandler;
	
	private HttpHandler<String> copyRightHandler;

	private Animation animation;

	private Button  content_refresh_bt;
	
	private LinearLayout pager_bottom_tools_layout_ll;
	
	private TextView page_tool_comment_tv;
	private TextView page_tool_overlord_tv;
	private TextView page_tool_yingyang_tv;
	private TextView page_tool_bookmark_tv;

	private ImageView bottom_divide_three_view;

	private ImageView bottom_divide_one_view;

	private ImageView bottom_divide_two_view;

	private String nutrition_novel;

	private HttpHandler<String> getBottomInfoHandler;
	
	private boolean isGetBottomInfo;

	private NovelCopyRight novelCopyRight;

	private NotificationCompat.Builder mBuilder;

	private NotificationManager soundbarNotificationManager;

	Bitmap mCurPageBitmap;

	Canvas mCurPageCanvas;

	private PageWidget mPageWidget;

	BookPageFactory pagefactory;

	private void showBookMarkSuccNotice(int actionStatus) {
		if(soundbarNotificationManager == null){
			soundbarNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setAutoCancel(true);
		String bookMarkNoticeMsg = "";
		// 1 = added, 2 = removed; any other value reports failure.
		if(actionStatus == 1){//添加书签
			bookMarkNoticeMsg = "成功加入书签";
		}else if(actionStatus == 2){//删除书签
			bookMarkNoticeMsg = "成功删除书签";
		}else{
			bookMarkNoticeMsg = "书签操作失败";
		}
		// 设置通知栏标题
		mBuilder.setContentTitle("书签管理")
				.setContentText(bookMarkNoticeMsg)
				.setSmallIcon(com.selrilio.kudemo.R.drawable.ic_launcher);
		// 设置通知栏点击意图
		Intent intent = new Intent(this,NovelPager_Act.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		mBuilder.setContentIntent(pendingIntent);
		// Fixed id 23, so each bookmark notice replaces the previous one.
		soundbarNotificationManager.notify(23,mBuilder.build());
	}

	//给所有view应用白天黑夜模式
	private void saveDnMode(boolean isNightMode){
		// Saved to the preference so later launches keep the mode, and broadcast so open screens
		// can switch.
		AppContext.setIsNightMode(isNightMode);
		AppContext.putPreference("whole_dn_mode", isNightMode);
		Intent dnModeIntent = new Intent("whole_day_night_mode_recevier");
		if(isNightMode){
			dnModeIntent.putExtra("isnight", true);
		}else{
			dnModeIntent.putExtra("isnight", false);
		}
		sendBroadcast(dnModeIntent);
	}
	
	private void closeLoadingDialog(){
		// Skips dismissing while the activity is finishing and its window may be gone.
		if(loadingAnimDialog != null && !isFinishing()){
			loadingAnimDialog.dismiss();
		}
	}


	private void setBottomToolsData(String commentCount,String favCount,String nutritionCount,String overlordCount){

		page_tool_comment_tv.setText("评论\n"+commentCount);
		page_tool_overlord_tv.setText("霸王票\n"+overlordCount);
		page_tool_yingyang_tv.setText("营养液\n"+nutritionCount);
		page_tool_bookmark_tv.setText("书签\n"+favCount);

	}

	private void setBottomToolsTvColor(int fontColors){
		page_tool_comment_tv.setTextColor(fontColors);
		page_tool_overlord_tv.setTextColor(fontColors);
		page_tool_yingyang_tv.setTextColor(fontColors);
		page_tool_bookmark_tv.setTextColor(fontColors);
		// Dividers take the same color as the labels.
		bottom_divide_three_view.setBackgroundColor(fontColors);
		bottom_divide_one_view.setBackgroundColor(fontColors);
		bottom_divide_two_view.setBackgroundColor(fontColors);
	}

	private void showBottomLayout() {
		// Shown only for online novels with counts loaded, and never on chapter 0. The bottom
		// margin lifts it above the stored virtual-key height (0 if unset).
		if(!isReadLocalFile && isGetBottomInfo && itemChapterIdInt != 0){
			animation = AnimationUtils.loadAnimation(this, R.anim.bottom_view_slide_in);
			pager_bottom_tools_layout_ll.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) pager_bottom_tools_layout_ll.getLayoutParams(); 
			int virtualKeyHigh = AppContext.getIntPreference("android_virtualkeyhigh", 0);
			laParams.setMargins(0, 0, 0, virtualKeyHigh);
			pager_bottom_tools_layout_ll.setLayoutParams(laParams);
			pager_bottom_tools_layout_ll.startAnimation(animation);
		}
	}

	private void hideBottomLayout() {
		pager_bottom_tools_layout_ll.setVisibility(View.GONE);
	}
	
	//获取评论数评论，书签数等其他信息
	private void getNovelOtherInfos() {
		
		if(!isReadLocalFile){
			
			// Cancels the previous request so a stale response cannot overwrite newer counts.
			if(getBottomInfoHandler != null){
				getBottomInfoHandler.cancel(true);
			}
			
			if (NetworkUtil.getNetworkType(this) != 0) {
				
				HttpUtils httpUtils = new HttpUtils();
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("novelId", novelId);
				requestParams.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(NovelPager_Act.this)));
				getBottomInfoHandler = httpUtils.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().GET_NOVEL_OTHER_INFO_PROTOCOL),
						requestParams,
						new RequestCallBack<String>() {
	
							// Failure is silent; isGetBottomInfo stays false and showBottomLayout
							// does nothing.
							@Override
							public void onFailure(HttpException error, String msg) {
								
							}
	
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONObject jsonObject = new JSONObject(responseInfo.result);
									String novelbefavoritedcount = jsonObject.getString("novelbefavoritedcount");
									String comment_count = jsonObject.getString("comment_count");
									nutrition_novel = jsonObject.getString("nutrition_novel");
									String ranking = jsonObject.getString("ranking");
									// Set only after every key was read; a missing key throws
									// first and leaves the bottom bar disabled.
									isGetBottomInfo = true;
									if(pagefactory != null){
										pagefactory.setHasBottomData(isGetBottomInfo);
									}
									// Argument order is comment, favorite, nutrition, overlord, so
									// "ranking" fills the overlord slot.
									setBottomToolsData(comment_count,novelbefavoritedcount,nutrition_novel,ranking);
								} catch (Exception e) {
									e.printStackTrace();
									return;
								}
							}
						});
			}
		}
	}
	
	private void addChapterFavorite() {
		// Offline, the error is shown but the bookmark is still made locally.
		if(NetworkUtil.getNetworkType(this) == 0){
			T.show(this, this.getString(R.string.network_error), 0);
			makeBookMark(true);
		}else{
			String currentChapterId = String.valueOf(itemChapterIdInt);
			if(currentChapterId == null){
				T.show(this, "章节id出现异常，请稍后再尝试!", 0);
			}else{
				
				loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog,"正在加载");
				loadingAnimDialog.show();
				loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if(favChaptersHandler != null){
							favChaptersHandler.cancel();
							favChaptersHandler = null;
						}
					}
				});
				
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("sign", SignUtils.getSignedStr(AppConfig.getAppConfig().getToken(), novelId));
				params.addQueryStringParameter("chapterId", currentChapterId);
				params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(NovelPager_Act.this)));
				favChaptersHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().ADDNOVEL_AS_FAVORITE_PROTOCOL), 
						params,
				        new RequestCallBack<String>(){
				            @Override
				            public void onSuccess(ResponseInfo<String> responseInfo) {
				               try {
				            	   JSONArray jSONArray = new JSONArray(responseInfo.result);
				            	   if(jSONArray.length() > 0){
				            		   JSONObject jsonObject = jSONArray.getJSONObject(0);
				            		   String message = jsonObject.getString("message");
				            		   String favStatus = jsonObject.getString("status");
				            		   // Statuses "1" and "2" both make the bookmark; the server
				            		   // message is shown for any status.
				            		   if("1".equals(favStatus) || "2".equals(favStatus)){
				            			   makeBookMark(true);
				            		   }
				            		   T.show(NovelPager_Act.this, message, 0);
				            	   }
							} catch (JSONException e) {
								// A non-array body is read as an error object by errorAction.
								errorAction(responseInfo.result);
							}
				            closeLoadingDialog();
				            }
				            @Override
				            public void onFailure(HttpException error, String msg) {
				                T.show(NovelPager_Act.this, getString(R.string.network_error), 0);
				                closeLoadingDialog();
							}
				         });
			}
		}
	}
	
	protected void errorAction(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject.has("code")){
				String errorCode = jsonObject.getString("code");
				// Code "1004" opens the login screen; the message is still shown afterwards.
				if("1004".equals(errorCode)){
					LoginAction();
				}
				T.show(NovelPager_Act.this, jsonObject.getString("message"), 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void LoginAction() {
		Intent loginLogin = new Intent(this,UserLogin_Act.class);
		startActivity(loginLogin);
	}
	/**
	 * The listed values choose drawable backgrounds; any other value is used directly as a color.
	 */
	private void setGlobalBg(int itemBgColor){
		if(itemBgColor == -4088036){//白天日常背景
			setBackGroundImage(R.drawable.fugu,false);
		}else if(itemBgColor == 1044481){//夜间背景1
			setBackGroundImage(R.drawable.night_bg_green,true);
			
		}else if(itemBgColor == 1044482){//夜间背景2
			setBackGroundImage(R.drawable.night_bg_dpblue,true);
			
		}else if(itemBgColor == 1044483){//夜间背景3
			setBackGroundImage(R.drawable.night_bg_yueguang,false);
			
		}else if(itemBgColor == 1044484){//夜间背景4
			setBackGroundImage(R.drawable.night_bg_blackym,true);
			
		}else if(itemBgColor == 1044485){//夜间背景5
			setBackGroundImage(R.drawable.night_bg_blackdot,true);
			
		}else if(itemBgColor == 1044486){//白天非日常背景1
			setBackGroundImage(R.drawable.day_bg_yinghua,false);
			
		}else if(itemBgColor == 1044487){//白天非日常背景2
			setBackGroundImage(R.drawable.day_bg_lightblue,true);
			
		}else if(itemBgColor == 1044488){//白天非日常背景3
			setBackGroundImage(R.drawable.day_bg_shanshui,false);
			
		}else if(itemBgColor == 1044489){//白天非日常背景4
			setBackGroundImage(R.drawable.day_bg_muwen,false);
			
		}else if(itemBgColor == 1044496){//白天非日常背景5
			setBackGroundImage(R.drawable.day_bg_motie,true);
			
		}else{
			setBackGroundColor(itemBgColor);
		}
		
	}

	/**
	 * The recycled check avoids recycling a bitmap twice. Callers must not draw the bitmap
	 * afterwards.
	 */
	private void recycleBitmap(Bitmap bitmap){
		if(bitmap != null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		System.gc();
	}
	
	/**
	 * A response with "code" is an error reply. A missing or non-"0" "islock" locks the novel;
	 * otherwise its "message" is drawn as page text. isPreLoad callers never showed the dialog, so
	 * they never close it here.
	 */
	private void parseCopyRightJson(String json,boolean isPreLoad,boolean isBackgroundLoad) {
		try {
			
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.has("code")){
				String isLock = jsonObject.getString("islock");
				if(!"0".equals(isLock)){
					lockAction(isLock,jsonObject.getString("message"));
					if(!isPreLoad){
						 closeLoadingDialog();
					}
				}else{
					initBookFactory(filePathCache, 0,itemChapterIdInt, jsonObject.getString("message"),"");
					if(!isPreLoad){
						 closeLoadingDialog();
					}
				}
			}else{//当前小说可用！
				
				novelCopyRight.setNovelName(jsonObject.getString("novelName"));
				novelCopyRight.setAuthorName(jsonObject.getString("authorName"));
				novelCopyRight.setNovelType(jsonObject.getString("novelClass"));
				String novelStep = jsonObject.getString("novelStep");
				if("0".equals(novelStep)){
					novelStep = "暂停";
				}else if("1".equals(novelStep)){
					novelStep = "连载中";
				}else{
					novelStep = "已完成";
				}
				novelCopyRight.setNovelStep(novelStep);
				novelCopyRight.setNovelSize(jsonObject.getString("novelSize"));
				novelCopyRight.setNovelborndate(jsonObject.getString("novelborndate"));
				novelCopyRight.setIsLock(jsonObject.getString("islock"));
				if("1".equals(jsonObject.getString("noRead"))){
					noRead = true;
					noReadMessage = jsonObject.getString("noReadMessage");
				}
				
				// Assumes pagefactory is already built, unlike getNovelOtherInfos, which checks
				// for null.
				pagefactory.setNovelCopyRight(novelCopyRight);
				
				// Integer.valueOf throws on a null or non-numeric chapterCounts, and the outer
				// catch then skips the caching and drawing below.
				if(!isBackgroundLoad && (itemChapterIdInt + 1) <= Integer.valueOf(chapterCounts)){
					loadNextPage(itemChapterIdInt+1, 0,true,true);
				}
				//缓存当前小说的版权信息
				File file = new File(FileUtil.getInstance().getDownloadFile()+"novelcache/"+novelId);
				DiskCacheImpl.getInstance().save(json,file.toString(),"0"+FileUtil.BOOKFORMAT,true);
				
				if(itemChapterIdInt == 0){
					pagefactory.setChapterIndex(0);
					pagefactory.onDraw(mCurPageCanvas);
					mPageWidget.invalidate();
					mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap,false);
					if(!isPreLoad){
						 closeLoadingDialog();
					}
					setJumpChapterLineContent(0);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getNovelCopyRight(final boolean isPreLoad,final boolean fromCache,final boolean isBackgroundLoad) {
		if(fromCache){//从缓存中读取书籍的版权信息
			try {
				String json = WAFileUtil.wafGetSaveDesString(FileUtil.getInstance().getDownloadFile()+"novelcache/"+novelId, "0"+FileUtil.BOOKFORMAT);
				parseCopyRightJson(json,isPreLoad,isBackgroundLoad);
				// Must stay isPreLoad=true: the dialog's cancel listener is only installed on the
				// non-preload path.
				getNovelCopyRight(true, false,true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{					//从网络中读取书籍的版权信息
			
			if(!isPreLoad){
				try {
					if(isFinishing()){
						return;
					}
					// Showing a dialog on a finishing activity can throw, hence the isFinishing
					// check and the catch.
					loadingAnimDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						if(copyRightHandler != null){
							copyRightHandler.cancel();
							copyRightHandler = null;
							
							if(!isPreLoad){
								initBookFactory(filePathCache, 0,itemChapterIdInt, "获取版权信息失败,请检查网络连接!","");
								content_refresh_bt.setText(getString(R.string.pager_refresh_btn_label));
								content_refresh_bt.setVisibility(View.VISIBLE);
							}
						}
					}
				});
			}
			
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("novelId", novelId);
			params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(NovelPager_Act.this)));
			copyRightHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().GET_NOVEL_COPYRIGHT_PROTOCOL), params,
			        new RequestCallBack<String>(){
			            @Override
			            public void onSuccess(ResponseInfo<String> responseInfo) {
			                String copyRightString = responseInfo.result;
			                parseCopyRightJson(copyRightString,isPreLoad,isBackgroundLoad);
			            }
			            
			            @Override
			            public void onStart(){
			            	// Hides the refresh button left by an earlier failure when a retry
			            	// starts.
			            	content_refresh_bt.setVisibility(View.GONE);
			            	super.onStart();
			            }
			            
			            @Override
			            public void onFailure(HttpException error, String msg) {
			                initBookFactory(filePathCache, 0,itemChapterIdInt, "获取版权信息失败,请检查网络连接!","");
							content_refresh_bt.setText(getString(R.string.pager_refresh_btn_label));
							content_refresh_bt.setVisibility(View.VISIBLE);
			                closeLoadingDialog();
						}
			         });
		}
	}
}
