/*
 * Lets the author edit a free-text note and hand it back to the screen that opened this one. The
 * launching intent's "note" extra fills the editor. The OK control returns the trimmed text under
 * "AUTHOR_SPEAK". The back control closes without setting a result. MobclickAgent resume and pause
 * calls bracket the time the screen is visible.
 */
package com.example.jinjiangshucheng.write.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.ui.WholeBaseActivity;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 作者有话要说Activity
 */
public class AuthorSpeaks_Act extends WholeBaseActivity implements OnClickListener {
	private EditText author_speak_et;
	private TextView ok_et;
	private ImageView return_iv;
	private String note;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_author_speaks_layout);
		// init must run first because it binds author_speak_et, which the note is written into
		// below.
		init();
		Bundle extras = getIntent().getExtras();
		note = extras.getString("note");
		// A missing note and the literal string "null" are both shown as an empty editor.
		if(note != null && !note.equals("null")){
			author_speak_et.setText(note);
		}else{
			author_speak_et.setText("");
		}
	}

	private void init() {
		return_iv = (ImageView) findViewById(R.id.ra_iv_back);
		author_speak_et = (EditText) findViewById(R.id.author_et_speaks);
		ok_et = (TextView) findViewById(R.id.ok);

		return_iv.setOnClickListener(this);
		ok_et.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			Intent intent = new Intent();
			// The text is trimmed, so whitespace-only input comes back as an empty string.
			intent.putExtra("AUTHOR_SPEAK", author_speak_et.getText().toString().trim());
			setResult(0, intent);
			finish();
			break;
		case R.id.ra_iv_back:
			// No setResult here, so the caller gets no AUTHOR_SPEAK extra when the user backs out.
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;
		}
	}
}
