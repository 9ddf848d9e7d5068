/*
 * Lets the user enter the reading background and font colors as six hex digits, previews each
 * color in an ImageView as it is typed, and saves both to preferences on OK. Colors are read from
 * preferences at start, shown without their alpha byte, and rebuilt as opaque colors from valid
 * input. OK also returns result code 8001 to the caller.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 自定义颜色页面
 */
public class CustomColor_Act extends WholeBaseActivity implements View.OnClickListener {
	private EditText bg_color_et,font_color_et;
	private ImageView bg_color_iv,font_color_iv;
	private Button ok_bt,cancle_bt;
	
	/**
	 * Current colors as ARGB ints; edits update them and only OK persists them.
	 */
	private int fontColor;
	private int bgColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_color);
		bgColor = AppContext.getIntPreference("bgColor", -789517);
		// The font color defaults to opaque black.
		fontColor = AppContext.getIntPreference("fontColor", 0xFF000000);
		
		initContr();
	}

	/**
	 * 初始化控件
	 */
	private void initContr() {
		bg_color_et = (EditText) findViewById(R.id.bg_color_et);
		font_color_et = (EditText) findViewById(R.id.font_color_et);
		bg_color_iv = (ImageView) findViewById(R.id.bg_color_iv);
		font_color_iv = (ImageView) findViewById(R.id.font_color_iv);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		
		ok_bt.setOnClickListener(this);
		cancle_bt.setOnClickListener(this);
		bg_color_iv.setBackgroundColor(bgColor);
		font_color_iv.setBackgroundColor(fontColor);
		// toHexString gives eight digits for an opaque color, and dropping the first two removes
		// the alpha byte; 0xFF000000 becomes 000000.
		String tempBgColor = Integer.toHexString(bgColor);
		tempBgColor = tempBgColor.substring(2, tempBgColor.length());
		bg_color_et.setText(tempBgColor);
		
		String tempFontColor = Integer.toHexString(fontColor);
		tempFontColor = tempFontColor.substring(2, tempFontColor.length());
		font_color_et.setText(tempFontColor);
		
		bg_color_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String curBgColor = s.toString();
				// Only complete six-digit input changes the color; shorter text leaves the last
				// valid value in place.
				if (curBgColor.length() == 6) {
					try {
						// Subtracting 0x1000000 sets the alpha byte to FF: ffffff is 16777215,
						// minus 16777216 gives -1, which is opaque white. Non-hex text falls into
						// the empty catch and is ignored.
						bgColor = Integer.valueOf(curBgColor,16)-16777216;
						bg_color_iv.setBackgroundColor(bgColor);
					} catch (NumberFormatException e) {
					}
				}
			}
		});
		
		font_color_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String curFontColor = s.toString();
				if (curFontColor.length() == 6) {
					try {
						// Same conversion as the background field, applied to the font color.
						fontColor = Integer.valueOf(curFontColor,16)-16777216;
						font_color_iv.setBackgroundColor(fontColor);
					} catch (NumberFormatException e) {
					}
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_bt:
			AppContext.putIntPreference("fontColor", fontColor);
			AppContext.putIntPreference("bgColor", bgColor);
			Intent intent = new Intent(this,NovelPager_Act.class);
			// Result code 8001 goes back to the caller after both colors are saved.
			setResult(8001, intent);
			finish();
			overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
			break;
		case R.id.cancle_bt:
			// Cancel leaves preferences unchanged, so edits made here are discarded.
			finish();
			overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
			break;
		default:
			break;
		}
	}
	
}
