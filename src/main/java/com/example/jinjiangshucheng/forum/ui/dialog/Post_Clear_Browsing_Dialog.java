/*
 * Confirmation dialog for clearing post browsing history. It shows the given prompt text and
 * reports the choice as an int to ClearBrowsingHistoryListener, then dismisses itself. Cancel
 * reports 0 and OK reports 1.
 */
package com.example.jinjiangshucheng.forum.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

public class Post_Clear_Browsing_Dialog extends Dialog implements View.OnClickListener{
	private Button cancle_bt;
	private Button ok_bt;
	private Context context;
	private TextView delete_tv;
	private String tipsValue;
	private View night_block_view;
	ClearBrowsingHistoryListener historyListener;

	/**
	 * historyListener must be non-null, because onClick calls it without a check before
	 * dismissing.
	 */
	public Post_Clear_Browsing_Dialog(Context context, int theme, String tipsValue, ClearBrowsingHistoryListener historyListener) {
		super(context, theme);  
		this.context = context; 
		this.tipsValue = tipsValue;
		this.historyListener = historyListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_clear_post_browsing_history);
		initContr();
	}
	private void initContr(){
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		delete_tv = (TextView) findViewById(R.id.delete_tv);
		// tipsValue is shown as given; the caller supplies the prompt wording.
		delete_tv.setText(tipsValue);

		cancle_bt.setOnClickListener(this);
		ok_bt.setOnClickListener(this);
		// In night mode an overlay view in the layout is made visible over the dialog.
		if(AppContext.isNightMode()){
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_bt:
			// The listener is called before dismiss, so the callback runs while the dialog is
			// still showing.
			historyListener.backIsClear(0);
			this.dismiss();
			break;
		case R.id.ok_bt:
			historyListener.backIsClear(1);
			this.dismiss();
			break;
		default:
			break;
		}
	}
	
	public interface ClearBrowsingHistoryListener {
		void backIsClear(int clearState);
	}
	
}
