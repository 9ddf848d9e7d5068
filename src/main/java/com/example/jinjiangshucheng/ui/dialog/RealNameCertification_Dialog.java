/*
 * Shows a message that prompts real-name certification. When a url was given, the confirm button
 * opens UserPhoneRegister_Act with that url and a fixed title. The isForum flag picks the colour
 * scheme in onCreate, and the message is written to delete_tv, not to info_tv.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.ui.UserPhoneRegister_Act;
import com.fenreren.reader.R;

public class RealNameCertification_Dialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Defaults to false, so the four-argument constructor always gets the non-forum colours.
	 */
	private boolean isForum = false;
	private Context context;
	private String message;
	private String url;
	private View div_line_iv;
	private TextView info_tv;
	private Button ok_bt ,cancle_bt;
	private View night_block_view;
	private TextView delete_tv;
	public RealNameCertification_Dialog(Context context) {
		super(context);
		this.context = context;
	}
	public RealNameCertification_Dialog(Context context,int theme,String message,String url){
		super(context,theme);
		this.context = context;
		this.message = message;
		this.url = url;
	}
	public RealNameCertification_Dialog(Context context,int theme,String message,String url,boolean isForum){
		super(context,theme);
		this.context = context;
		this.message = message;
		this.url = url;
		this.isForum = isForum;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		delete_tv = (TextView) findViewById(R.id.delete_tv);
		info_tv = (TextView) findViewById(R.id.info_tv);
		div_line_iv = findViewById(R.id.div_line_iv);
		// The forum style tints the info text, the divider and the ok button with one ARGB value;
		// the other style only gives the divider a different colour.
		if(isForum){
			info_tv.setTextColor(0xFFFFDBEF);
			div_line_iv.setBackgroundColor(0xFFFFDBEF);
			ok_bt.setBackgroundColor(0xFFFFDBEF);
		}
		else{
			div_line_iv.setBackgroundColor(0xFF3ED3A4);
		}
		delete_tv.setText(message);
		ok_bt.setOnClickListener(this);
		cancle_bt.setOnClickListener(this);
		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_bt:
			dismiss();
			break;
		case R.id.ok_bt:
			// The dialog is dismissed first, and the stored context is still used afterwards to
			// start the next screen.
			dismiss();
			// An empty url only closes the dialog and skips navigation.
			if(!"".equals(url)){
				Intent mIntent = new Intent(context,UserPhoneRegister_Act.class);
				// The activity gets the url under the key urlpath and the title under titleName.
				mIntent.putExtra("urlpath", url);
				mIntent.putExtra("titleName", "实名认证");
				context.startActivity(mIntent);
			}
			break;
		default:
			break;
		}
	}
}
