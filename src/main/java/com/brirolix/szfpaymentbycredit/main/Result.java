package com.brirolix.szfpaymentbycredit.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirolix.szfpaymentbycredit.utils.Property;
import com.brirolix.szfpaymentbycredit.utils.SysApplication;

/**
 * 支付成功: the order was paid from the balance and credit; shows what is left of both. Closing it
 * hands the success back to the screen that opened Main and closes the module.
 */
public class Result extends Activity implements View.OnClickListener {
	Context context;
	private ImageView iv_red_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(Property.getResourceId(context, "szf_result", "layout", context.getPackageName()));
		SysApplication.getInstance().addActivity(this);
		((TextView) findViewById(Property.getResourceId(context, "tv_success_balance", "id",
				context.getPackageName()))).setText(getIntent().getStringExtra("_availableBalanceGame"));
		((TextView) findViewById(Property.getResourceId(context, "tv_success_credit", "id",
				context.getPackageName()))).setText(getIntent().getStringExtra("_availableCreditGame"));
		iv_red_close = (ImageView) findViewById(Property.getResourceId(context, "iv_red_close", "id",
				context.getPackageName()));
		iv_red_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == iv_red_close) {
			if (Main.main != null) {
				Main.main.setResult(RESULT_OK);
			}
			SysApplication.getInstance().exit();
		}
	}
}
