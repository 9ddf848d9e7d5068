/*
 * Lets the user edit a release date-time split into six text fields, from year to seconds. The
 * constructor stores the current date string and a listener, onCreate inflates the layout, and
 * init splits that string into six parts shown as the fields' hints. Pressing update joins each
 * field's typed text, or its hint when left blank, back into "year-month-day hour:minute:seconds"
 * and passes it to the listener. Cancel dismisses the dialog.
 */
package com.example.jinjiangshucheng.write.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.jinjiangshucheng.Interface.ReleaseTimeListener;
import com.fenreren.reader.R;

public class SaveDraftDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener{

	EditText year_et,month_et,day_et;
	EditText hour_et,minute_et,seconds_et;
	
	Button cancle_btn,update_btn;
	
	Context context;
	String chapterdate;
	ReleaseTimeListener timeListener;
	
	/**
	 * chapterdate must yield at least six parts once its spaces and colons become dashes, or init
	 * fails when it indexes them.
	 */
	public SaveDraftDialog(Context context, int theme,String chapterdate,ReleaseTimeListener timeListener) {
		super(context, theme);
		this.context = context;
		this.chapterdate = chapterdate;
		this.timeListener = timeListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_dialog);
		init();
	}

	private void init(){
		cancle_btn = (Button) findViewById(R.id.cancle_bt);
		update_btn = (Button) findViewById(R.id.update_bt);
		
		year_et = (EditText) findViewById(R.id.year_et);
		month_et = (EditText) findViewById(R.id.month_et);
		day_et = (EditText) findViewById(R.id.day_et);
		hour_et = (EditText) findViewById(R.id.hour_et);
		minute_et = (EditText) findViewById(R.id.minute_et);
		seconds_et = (EditText) findViewById(R.id.seconds_et);
		
		year_et.setOnFocusChangeListener(this);
		month_et.setOnFocusChangeListener(this);
		day_et.setOnFocusChangeListener(this);
		hour_et.setOnFocusChangeListener(this);
		minute_et.setOnFocusChangeListener(this);
		seconds_et.setOnFocusChangeListener(this);
		
		cancle_btn.setOnClickListener(this);
		update_btn.setOnClickListener(this);
		chapterdate.split("0000-00-00 00:00:00");
		// Turning both separators into dashes lets one split yield all six parts, so "2015-03-07
		// 12:30:45" becomes ["2015","03","07","12","30","45"].
		chapterdate = chapterdate.replaceAll(" ", "-");
		chapterdate = chapterdate.replaceAll(":","-");
		// This is kept as a field because onFocusChange reads it after init has run.
		timeInfos = chapterdate.split("-");
		year_et.setHint(timeInfos[0]);
		month_et.setHint(timeInfos[1]);
		day_et.setHint(timeInfos[2]);
		hour_et.setHint(timeInfos[3]);
		minute_et.setHint(timeInfos[4]);
		seconds_et.setHint(timeInfos[5]);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_bt:
			 this.dismiss() ;
			break;
		// The dialog stays open after sending the time, because only the cancel branch dismisses
		// it.
		case R.id.update_bt:
			String year   = year_et.getText().toString().trim();
			String month  = month_et.getText().toString().trim();
			String day    = day_et.getText().toString().trim();
			
			String hour   = hour_et.getText().toString().trim();
			String minute = minute_et.getText().toString().trim();
			String seconds= seconds_et.getText().toString().trim();
			
			// A blank field falls back to its hint, so untouched fields keep the original part.
			// Typed text is not zero-padded, so entering 5 for the month gives "2015-5-07
			// 12:30:45".
			if("".equals(year))  		{year   = year_et.getHint().toString().trim();}
			if("".equals(month))         {month  = month_et.getHint().toString().trim();}
			if("".equals(day))           {day    = day_et.getHint().toString().trim();}
			
			if("".equals(hour))   		 {hour   = hour_et.getHint().toString().trim();}
			if("".equals(minute)) 		 {minute = minute_et.getHint().toString().trim();}
			if("".equals(seconds))	     {seconds= seconds_et.getHint().toString().trim();}
			
			timeListener.relTime(year+"-"+month+"-"+day+" "+hour+":"+minute+":"+seconds);
			break;
		}
	}
	
	String[] timeInfos;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each field is matched by its id to its own position in timeInfos.
		switch (v.getId()) {
		case R.id.year_et:
			this.isEditTextFocus(hasFocus,year_et,timeInfos[0]);
			break;
		case R.id.month_et:
			this.isEditTextFocus(hasFocus,month_et,timeInfos[1]);
			break;
		case R.id.day_et:
			this.isEditTextFocus(hasFocus,day_et,timeInfos[2]);
			break;
		case R.id.hour_et:
			this.isEditTextFocus(hasFocus,hour_et,timeInfos[3]);
			break;
		case R.id.minute_et:
			this.isEditTextFocus(hasFocus,minute_et,timeInfos[4]);
			break;
		case R.id.seconds_et:
			this.isEditTextFocus(hasFocus,seconds_et,timeInfos[5]);
			break;
		}
	}
	
	/**
	 * Gaining focus clears a field holding only blanks; a value typed earlier is kept for saving.
	 */
	private void isEditTextFocus(boolean hasFocus,EditText et,String timeInfo){
		if(hasFocus && et.getText().toString().trim().length() == 0){
			et.setText(null);
		}
	}

}
