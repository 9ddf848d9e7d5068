/*
 * Shows a purchase confirmation with a price label and two buttons, and reports the choice through
 * a listener. onCreate wires both buttons, fills the price from a stored preference and shows a
 * night-mode overlay; onClick passes true for OK or false for cancel, then dismisses.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

public class ListeningBuyDialog extends Dialog implements View.OnClickListener{

	private UserChooseListener userChooseListener;
	private TextView xunfei_money_tv;
	private Button cancle_bt, ok_bt;
	private View night_block_view;
	
	
	/**
	 * userChooseListener must be non-null, since onClick calls it without a check on either
	 * button.
	 */
	public ListeningBuyDialog(Context context, int theme, UserChooseListener userChooseListener) {
		super(context, theme);
		this.userChooseListener = userChooseListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		xunfei_money_tv = (TextView) findViewById(R.id.xunfei_money_tv);
		
		cancle_bt.setOnClickListener(this);
		ok_bt.setOnClickListener(this);
		
		// The literal second argument is shown only when no "money" preference has been stored.
		xunfei_money_tv.setText(AppContext.getStringPreference("money", "300 阅读币"));
		// The overlay is looked up only in night mode, so night_block_view stays null otherwise.
		if(AppContext.isNightMode()){
			this.night_block_view = (View) findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}
	
	public interface UserChooseListener{
		void choose(boolean ischeck);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_bt:
			userChooseListener.choose(false);
			dismiss();
			break;
		case R.id.ok_bt:
			userChooseListener.choose(true);
			dismiss();
			break;
		default:
			break;
		}
	}
}
