/*
 * Asks the user either to confirm or to log in, reports the choice as a boolean to
 * UserChooseListener, then closes. In night mode it also reveals an overlay view.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

public class Fav_Choose_Dialog extends Dialog implements android.view.View.OnClickListener {
	private Button fav_ok_bt;
	private Button fav_login_bt;
	private UserChooseListener userChooseListener;
	private Context context;
	/**
	 * 夜间模式
	 */
	private View night_block_view;
	
	/**
	 * Leaves the listener null, so clicks need the three-argument constructor.
	 */
	public Fav_Choose_Dialog(Context context) {
		super(context);
		this.context = context;
	}

	public Fav_Choose_Dialog(Context context, int theme, UserChooseListener userChooseListener) {
		super(context, theme);
		this.context = context;
		this.userChooseListener = userChooseListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fav_login_bt = (Button) findViewById(R.id.fav_login_bt);
		fav_ok_bt = (Button) findViewById(R.id.fav_ok_bt);
		fav_login_bt.setOnClickListener(this);
		fav_ok_bt.setOnClickListener(this);
		if(AppContext.isNightMode()){
			night_block_view = (View) findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The login button reports false and the confirm button reports true. Each case calls the
		// listener before dismiss, so the listener runs while the dialog is still showing.
		case R.id.fav_login_bt:
			userChooseListener.choose(false);
			dismiss();
			break;
		case R.id.fav_ok_bt:
			userChooseListener.choose(true);
			dismiss();
			break;
		}
	}

	public interface UserChooseListener {
		/**
		 * Fav_Choose_Dialog-选择确定还是登录
		 * 
		 * @param choose
		 */
		public void choose(boolean choose);
	}

}
