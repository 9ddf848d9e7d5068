/*
 * Bottom-anchored, full-width dialog for choosing a forum font grade from 0 to 9 with a SeekBar
 * and two step buttons. The current grade is read from the "forumFontSize" preference, default 3.
 * Every change goes through setFontSize, which saves the grade back to that preference and
 * notifies FontSizeChangeListener only when the grade actually differs.
 */
package com.example.jinjiangshucheng.forum.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

public class Forum_FontSize_Config_Dialog extends Dialog implements SeekBar.OnSeekBarChangeListener,View.OnClickListener{
	
	private SeekBar font_size_seekBar;
	private View night_block_view;
	/**
	 * The initial 1 is always replaced in initContr by the stored preference.
	 */
	private int fontSize = 1;
	private TextView textview_size_x;
	private TextView textview_size_s;
	FontSizeChangeListener changeListener;

	public Forum_FontSize_Config_Dialog(Context context, int theme, FontSizeChangeListener changeListener) {
		super(context, theme);
		this.changeListener = changeListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_forum_font_config);
		// Pins the window to the bottom edge and stretches it to the display width.
		getWindow().setGravity(Gravity.BOTTOM); 
		WindowManager windowManager = getWindow().getWindowManager();  
		Display display = windowManager.getDefaultDisplay();  
		WindowManager.LayoutParams params =getWindow().getAttributes(); 
		params.width=display.getWidth();  
		getWindow().setAttributes(params); 
		initContr();
	}
	
	private void initContr(){
		font_size_seekBar = (SeekBar) findViewById(R.id.font_size_seekBar);
		textview_size_x = (TextView) findViewById(R.id.textview_size_x);
		textview_size_s = (TextView) findViewById(R.id.textview_size_s);
		// The SeekBar's default maximum is 100, so a stored grade from 0 to 9 is accepted before
		// the maximum is narrowed to 9.
		fontSize = AppContext.getIntPreference("forumFontSize", 3);
		font_size_seekBar.setProgress(fontSize);
		font_size_seekBar.setMax(9);
		font_size_seekBar.setOnSeekBarChangeListener(this);
		textview_size_s.setOnClickListener(this);
		textview_size_x.setOnClickListener(this);
		
		if(AppContext.isNightMode()){
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Left empty so that dragging and the calls to setProgress in onClick do nothing by
	 * themselves; a drag is applied only when the touch ends.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Only the final thumb position is applied, so one save and one callback happen per drag.
		int newSize = seekBar.getProgress();
		setFontSize(newSize);
	}

	@Override
	public void onClick(View v) {
		// The buttons step the grade by one and stop at the ends, e.g. grade 3 goes to 2 with the
		// smaller button and grade 0 stays at 0.
		switch (v.getId()) {
		case R.id.textview_size_s:
			if(fontSize != 0){
				font_size_seekBar.setProgress(fontSize - 1);
				setFontSize(fontSize - 1);
			}
			break;
		case R.id.textview_size_x:
			if(fontSize != 9){
				font_size_seekBar.setProgress(fontSize + 1);
				setFontSize(fontSize + 1);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * When the grade does not change, nothing is saved and the listener is not called.
	 */
	private void setFontSize(int newSize){
		if(fontSize != newSize){
			fontSize = newSize;
			AppContext.putIntPreference("forumFontSize", newSize);
			if(changeListener != null) {
				changeListener.fontSizeChanged(newSize);
			}
		}
	}
	
	public interface FontSizeChangeListener {
		void fontSizeChanged(int newSize);
	}

}
