/*
 * Notice dialog that shows caller-supplied text and offers a recharge. Its confirm button,
 * relabelled 充值, opens the Recharge_Act screen. onCreate sets the title 提示, the message and the
 * button label, and registers this dialog for both buttons. onClick starts the activity only for
 * ok_bt and dismisses in every case.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.ui.Recharge_Act;
import com.fenreren.reader.R;
import com.lidroid.xutils.http.HttpHandler;

public class Recharge_Notice_Dialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private String noticeTxt;

	public Recharge_Notice_Dialog(Context context) {
		super(context);
		this.context = context;
	}

	public Recharge_Notice_Dialog(Context context, int theme, String txt) {
		super(context, theme);
		this.context = context;
		this.noticeTxt = txt;
	}

	/**
	 * The int argument is not stored. noticeTxt stays null, so the message view is given null text
	 * and shows nothing.
	 */
	public Recharge_Notice_Dialog(Context context, int theme, int num) {
		super(context, theme);
		this.context = context;
	}

	private HttpHandler httpHandler;
	private View night_block_view;
	private TextView delete_tv, info_tv;
	private Button cancle_bt, ok_bt;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		delete_tv = (TextView) findViewById(R.id.delete_tv);
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		info_tv = (TextView) findViewById(R.id.info_tv);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		ok_bt.setText("充值");
		delete_tv.setText(noticeTxt);
		info_tv.setText("提示");
		ok_bt.setOnClickListener(this);
		cancle_bt.setOnClickListener(this);
		// Night mode reveals the block view. Otherwise the layout's own visibility is kept.
		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_bt:
			// The activity is started from the context passed to the constructor.
			Intent intent = new Intent(context, Recharge_Act.class);
			context.startActivity(intent);
			break;
		default:
			break;
		}
		// Dismiss follows any click, so cancle_bt needs no case of its own to close the dialog.
		dismiss();
	}
}
