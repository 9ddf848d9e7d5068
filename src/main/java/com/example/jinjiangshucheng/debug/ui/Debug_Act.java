/*
 * Builds a plain-text debug report when the screen is created and shows it in one TextView. The
 * report holds screen width and height, CPU architecture, app version name and build, distribution
 * channel, the string returned by NativePwd, and the ad settings kept in preferences. The title
 * bar gets a back button that closes the screen with a slide transition. Resume and pause are
 * forwarded to the Umeng analytics agent.
 */
package com.example.jinjiangshucheng.debug.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.jni.NativePwd;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.utils.AndroidSystemUtils;
import com.example.jinjiangshucheng.utils.ApplicationUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

public class Debug_Act extends BaseActivity{

	private TextView debug_info_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_debug_fenreren);
		setPageTitle();
		init();
	}
	
	private void init(){
		// Any exception while building the report skips setText, so the text view keeps its layout
		// text and the stack trace is only printed; a non-numeric duration or an ad value with no
		// comma both end up here.
		try{ 
			debug_info_tv = (TextView) findViewById(R.id.debug_info_tv);
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("debug信息\r\n");
			// The returned text already ends each line with CRLF, so the extra CRLF appended here
			// leaves a blank line after the screen block.
			stringBuilder.append(getSystemWidthAndHeight() + "\r\n");
			stringBuilder.append("cpu:" + AndroidSystemUtils.getArchType(this) + "\r\n");
			stringBuilder.append("app_version:" + NetworkUtil.checkAppVersionName(this)+"\r\n");
			stringBuilder.append("app_build:" +NetworkUtil.checkAppVersion(this) +"\r\n");
			stringBuilder.append("渠道:" +ApplicationUtils.getChannelFromMeta(this) +"\r\n");
			stringBuilder.append("校验模块:" +new NativePwd().getNativePwd() +"\r\n\r\n");
			/**广告信息*/
			stringBuilder.append("广告模块" + "\r\n");
			// AdStyleControl is a comma-separated value: field 0 picks the ad type label ("1"
			// link, "2" download, anything else unknown) and field 1 is a duration in
			// milliseconds.
			String adInfo = AppContext.getStringPreference("AdStyleControl", "");
			if(!"".equals(adInfo))
			{
				String[] adArray = adInfo.split(",");
				if("1".equals(adArray[0])){
					stringBuilder.append("广告类型:网页链接" + "\r\n");
				}else if("2".equals(adArray[0])){
					stringBuilder.append("广告类型:资源下载" + "\r\n");
				}else{
					stringBuilder.append("广告类型:未知" + "\r\n");
				}
				// Integer division drops the remainder, e.g. "1,3500" shows 3 seconds.
				stringBuilder.append("广告时长:" + (Integer.valueOf(adArray[1]) / 1000) + "秒" + "\r\n");
				stringBuilder.append("广告图片link:" + AppContext.getStringPreference("AdImagePath", null) + "\r\n");
				stringBuilder.append("广告资源link:" + AppContext.getStringPreference("AdIntentPath", null) + "\r\n");
				
			}else{
				stringBuilder.append("暂无广告" + "\r\n");
			}
			debug_info_tv.setText(stringBuilder.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取屏幕的宽高
	 */
	private String getSystemWidthAndHeight(){
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// Reads the default display's pixel width and height from WindowManager and ends each
		// value with CRLF.
		String screenSize = "屏幕宽度:" + String.valueOf(wm.getDefaultDisplay().getWidth()+"\r\n");
		screenSize = screenSize + "屏幕高度:" + String.valueOf(wm.getDefaultDisplay().getHeight()+"\r\n");
		return screenSize;
	}
	
	private void setPageTitle(){
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.back_btn);
		setTitle("debug_fenreren");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		// Closing from the back button plays tran_pre_in/tran_pre_out instead of the default
		// activity exit animation.
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);	//友盟
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);	//友盟
	}

}
