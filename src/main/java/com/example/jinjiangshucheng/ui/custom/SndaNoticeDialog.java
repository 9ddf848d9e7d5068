package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenreren.reader.R;

/**
 * 盛大账号登录提示: the caller sets R.layout.dialog_sd_nologin; its ok button closes the notice.
 */
public class SndaNoticeDialog extends Dialog implements View.OnClickListener {

	public SndaNoticeDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button ok_bt = (Button) findViewById(R.id.ok_bt);
		ok_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
