/*
 * Lets the reader pick a reading font from the fonts found on the SD card. On create, initContr
 * reads the saved choice from preference "customfontStyle". scanFontsFile then lists font paths on
 * a worker thread and posts SCAN_OVER to mHandler. mHandler runs on the main thread, puts the
 * system-font entry first and binds the adapter. Each pick is saved at once, and leaving by the
 * back key or the top-left button returns the current name to the caller.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Custom_Fonts_Adapter;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CustomFont_Act extends BaseActivity {
	private List<String> fontsList;
	private ListView font_style_lv;// 字体样式的listview
	private static final String SYSTEM_FONTS = "系统字体";
	/**
	 * 扫描结束标志
	 */
	private static final int SCAN_OVER = 1;
	/**
	 * Holds the system entry until initContr loads the stored choice; the adapter gets it to mark
	 * the current row, and backWithDate returns it.
	 */
	private String currentFontName = SYSTEM_FONTS;//当前字体名称
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SCAN_OVER:
				// Covers a scan that yields null, so the list still shows the system entry alone.
				if (fontsList == null) {
					fontsList = new ArrayList<String>();
				}
				// Inserted at index 0 so the system font is always the first row, ahead of every
				// scanned path.
				fontsList.add(0, SYSTEM_FONTS);
				Custom_Fonts_Adapter adapter = new Custom_Fonts_Adapter(CustomFont_Act.this,fontsList,currentFontName,new Custom_Fonts_Adapter.FontChooseListener() {
					
					@Override
					public void setFontName(String fontName) {
						// The field and the stored preference are updated together, so the choice
						// is kept even if the caller ignores the returned result.
						currentFontName = fontName;
						AppContext.putPreference("customfontStyle", currentFontName);
					}
				});
				font_style_lv.setAdapter(adapter);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_font);
		setPageTitle();
		initContr();
		if(FileUtil.getInstance().ExistSDCard()){
			scanFontsFile();
		}else{
			T.show(CustomFont_Act.this, "未检测到sd卡!", Toast.LENGTH_SHORT);
		}
		// Both flags are set to true each time this screen opens, whether or not an SD card or any
		// fonts were found.
		AppContext.putPreference("readsetting_customfont_tip", true);
		AppContext.putPreference("readpage_advance_tips", true);
	}
	
	private void scanFontsFile(){
		new Thread(new Runnable() {

			@Override
			public void run() {
				// fontsList is written here on the worker thread, and the handler reads it only
				// after sendMsg has posted to the main thread.
				fontsList = FileUtil.getInstance().getFontsPaths();
				sendMsg();
			}
		}).start();
	}
	
	private void sendMsg(){
		Message msg = Message.obtain();
		msg.what = SCAN_OVER;
		mHandler.sendMessage(msg);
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
	
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);

		setTitle("字体");
		setTitleSize(20);

		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backWithDate();
			}
		});
	}
	
	private void initContr(){
		font_style_lv = (ListView) findViewById(R.id.font_style_lv);
		currentFontName = AppContext.getStringPreference("customfontStyle", SYSTEM_FONTS);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			backWithDate();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Result code 300 with extra "choosedFont" carries the current name back to the caller; the
	 * reverse slide animation then plays as the screen closes.
	 */
	private void backWithDate(){
		Intent intent = new Intent();
		intent.putExtra("choosedFont", currentFontName);
		setResult(300, intent);
		finish();
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
}
