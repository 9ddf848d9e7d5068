/*
 * Shows a two-button prompt whose body and button labels are passed in, and reports the choice
 * along with a prompt-kind code. onCreate sets the texts, derives isTestListen from the cancel
 * label and shows a night-mode overlay; onClick sends true for OK or false for cancel with that
 * code, then dismisses.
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

public class ListeningTestDialog extends Dialog implements View.OnClickListener{

	private Context context;
	private UserChooseListener userChooseListener;
	private Button cancle_bt, ok_bt;
	private String contentTxt;
	private String okTx;
	private String cancelTx;
	private TextView introduce_tv;
	private View night_block_view;
	/**
	 * Prompt-kind code, 0, 1 or 2, handed to the listener; it is 0 until onCreate sets it.
	 */
	private int isTestListen = 0;
	
	/**
	 * Leaves the texts and listener unset; only the six-argument constructor supplies them.
	 */
	public ListeningTestDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ListeningTestDialog(Context context, int theme, String contentTxt,
		String cancelTx, String okTx, UserChooseListener userChooseListener) {
		super(context, theme);
		this.context = context;
		this.contentTxt = contentTxt;
		this.cancelTx = cancelTx;
		this.okTx = okTx;
		this.userChooseListener = userChooseListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		introduce_tv = (TextView) findViewById(R.id.introduce_tv);
		introduce_tv.setText(contentTxt);
		
		// the cancel button's text tells which kind of prompt this is
		if("不用了".equals(cancelTx)){
			// Because equals is called on the literal, a null cancelTx never throws and simply
			// ends in the last branch, giving 2; the first literal gives 1, the second gives 0.
			isTestListen = 1;
		}else if("取消".equals(cancelTx)){
			isTestListen = 0;
		}else{
			isTestListen = 2;
		}
		cancle_bt.setText(cancelTx);
		ok_bt.setText(okTx);
		
		cancle_bt.setOnClickListener(this);
		ok_bt.setOnClickListener(this);
		
		if(AppContext.isNightMode()){
			this.night_block_view = (View) findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}
	
	public interface UserChooseListener{
		/**
		 * isTestListen goes out on both buttons, so the listener learns the prompt kind whichever
		 * is pressed.
		 */
		void choose(boolean ischeck, int isTestListen);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_bt:
			userChooseListener.choose(false, isTestListen);
			dismiss();
			break;
		case R.id.ok_bt:
			userChooseListener.choose(true, isTestListen);
			dismiss();
			break;
		default:
			break;
		}
	}
}
