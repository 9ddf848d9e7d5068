/*
 * Shows a fixed notice after a file scan and closes itself when its single button is pressed. The
 * title, message and button text are set in code rather than taken from the caller, and in night
 * mode the dialog also reveals an overlay view.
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

public class CommonSimpleDialog extends Dialog implements android.view.View.OnClickListener {
	private Button scan_close_bt;
	private TextView scan_tips_tv;
	private TextView scan_mess_tv;
	private Context context;
	/**
	 * 夜间模式
	 */
	private View night_block_view;

	public CommonSimpleDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CommonSimpleDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scan_close_bt = (Button) findViewById(R.id.scan_close_bt);
		scan_tips_tv = (TextView) findViewById(R.id.scan_tips_tv);
		scan_mess_tv = (TextView) findViewById(R.id.scan_mess_tv);
		
		scan_tips_tv.setText("提示");
		// Neither constructor takes text, so every instance shows this same message.
		scan_mess_tv.setText("扫描完成!\r\n系统已过滤掉10kb以下文件，您也可在【设置】当中取消此限定。");
		scan_close_bt.setText("确定");
		scan_close_bt.setOnClickListener(this);
		
		if(AppContext.isNightMode()){
			night_block_view = (View) findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The button click only dismisses the dialog and reports no result to anyone.
			case R.id.scan_close_bt:
				dismiss();
				break;
		}
	}
}
