/*
 * Shows a two-button permission prompt and reports the user's answer to a UserChooseListener. The
 * type given at construction picks the notice text in onCreate. Either button calls choose and
 * then dismisses the dialog.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

public class Permission_Dialog extends Dialog implements android.view.View.OnClickListener{
	private Context context;
	private TextView fav_login_bt;
	private TextView fav_ok_bt;
	private TextView permission_tv1;
	private View night_block_view;
	private UserChooseListener userChooseListener;
	/**
	 * Stays 0 unless the four-argument constructor sets it, and 0 leaves the layout's own notice
	 * text in place.
	 */
	private int type = 0;
	public Permission_Dialog(Context context) {
		super(context);
		this.context = context;
	}
	public Permission_Dialog(Context context,int theme,int type,UserChooseListener userChooseListener){
		super(context,theme);
		this.context = context;
		this.type = type;
		this.userChooseListener = userChooseListener;
	}
	public Permission_Dialog(Context context,int theme,UserChooseListener userChooseListener){
		super(context,theme);
		this.context = context;
		this.userChooseListener = userChooseListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fav_login_bt = (TextView) findViewById(R.id.cacle_tv);
		fav_ok_bt = (TextView) findViewById(R.id.ok_tv);
		permission_tv1 = (TextView)findViewById(R.id.permission_tv1);
		// Only 1 (recording permission) and 2 (camera permission) replace the notice; any other
		// type keeps the text from the layout.
		if(type == 1){
			permission_tv1.setText(" *需打开录音权限，否则将无法正常使用");
		}
		else if(type == 2){
			permission_tv1.setText(" *需打开相机权限，否则将无法正常使用");
		}
		fav_login_bt.setOnClickListener(this);
		fav_ok_bt.setOnClickListener(this);
		// Night mode shows an overlay view instead of restyling the controls, and that view is
		// looked up only in this case.
		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The cancel view reports false and the ok view reports true, each before the dialog is
		// dismissed.
		switch (v.getId()) {
		case R.id.cacle_tv:
			userChooseListener.choose(false);
			dismiss();
			break;
		case R.id.ok_tv:
			userChooseListener.choose(true);
			dismiss();
			break;
		default:
			break;
		}
	}
	public interface UserChooseListener{
		public void choose(boolean isChoose);
	}
}
