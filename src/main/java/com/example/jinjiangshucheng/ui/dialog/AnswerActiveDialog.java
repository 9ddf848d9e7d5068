/*
 * Shows a dialog with one image that, when tapped, opens Answer_WebView_Act with luckUrl passed as
 * the "url" extra and then dismisses the dialog. The night overlay is shown when AppContext
 * reports night mode.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.ui.Answer_WebView_Act;
import com.fenreren.reader.R;

public class AnswerActiveDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ImageView answerActive;
	private String luckUrl;

	private View night_block_view;

	/**
	 * This constructor leaves luckUrl null, so a tap would open the web activity with a null "url"
	 * extra.
	 */
	public AnswerActiveDialog(Context context) {
		super(context);
		this.context = context;
	}

	public AnswerActiveDialog(Context context, int theme, String luckUrl) {
		super(context, theme);
		this.context = context;
		this.luckUrl = luckUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		answerActive = (ImageView) findViewById(R.id.iv_active_answer);
		answerActive.setOnClickListener(this);

		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_active_answer:
			Intent mIntent = new Intent(context, Answer_WebView_Act.class);
			mIntent.putExtra("url", luckUrl);
			// The activity is started before dismiss, and it uses the Context the dialog was built
			// with.
			context.startActivity(mIntent);
			dismiss();
			break;
		default:
			break;
		}
	}

}
