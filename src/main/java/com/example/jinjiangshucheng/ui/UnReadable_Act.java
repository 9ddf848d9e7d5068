/*
 * Shows a locked-chapter notice for one book and lets the reader go on to buying it. onCreate
 * reads the book name, novel id and chapter id from the launching intent. It titles the page with
 * the book name and wires the buy button. Pressing that button forwards all three values to
 * BuyList_Act and closes this screen.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 锁章提示界面
 * 
 * 
 */
public class UnReadable_Act extends BaseActivity {

	private String bookName;
	private String novelId;
	private String chapterId;
	private Button buy_bt;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unreadable_buy);

		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		bookName = getIntent().getExtras().getString("bookName");
		novelId = getIntent().getExtras().getString("novelId");
		chapterId = getIntent().getExtras().getString("chapterId");
		setPageTitle();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setPageTitle() {

		setCustomTitle();

		setHideTopLeftView(false);

		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);

		setTitle(bookName);
		setTitleSize(20);

		buy_bt = (Button) findViewById(R.id.buy_bt);

		initClick();
	}

	private void initClick() {
		setTopLeftViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}
		});

		// The activity itself is the listener, so clicks arrive in the onClick override below.
		buy_bt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.buy_bt:
			intent = new Intent(UnReadable_Act.this, BuyList_Act.class);
			intent.putExtra("novelId", novelId);
			intent.putExtra("bookName", bookName);
			intent.putExtra("chapterId", chapterId);
			startActivity(intent);
			// Finishing here means going back from the purchase list skips this notice.
			finish();
			break;

		}
		// The click is also passed on to the base activity after the buy case is handled.
		super.onClick(v);
	}
}
