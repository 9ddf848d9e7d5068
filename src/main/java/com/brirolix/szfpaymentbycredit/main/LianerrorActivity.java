/*
 * Shows the "successmoney" extra on a failure screen and only finishes on the close icon,
 * returning to the screen beneath. Subclasses swap the layout and the money view through two name
 * hooks.
 */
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
 * 充值失败: the card payment of successmoney did not go through; closing it goes back to the payment screen.
 */
public class LianerrorActivity extends Activity implements View.OnClickListener {
	Context context;
	private ImageView iv_red_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		// The hooks run inside onCreate, so an override must return a name without relying on
		// anything its subclass sets up after super.onCreate.
		setContentView(Property.getResourceId(context, layoutName(), "layout", context.getPackageName()));
		SysApplication.getInstance().addActivity(this);
		((TextView) findViewById(Property.getResourceId(context, moneyViewName(), "id",
				context.getPackageName()))).setText(getIntent().getStringExtra("successmoney"));
		iv_red_close = (ImageView) findViewById(Property.getResourceId(context, "iv_red_close", "id",
				context.getPackageName()));
		iv_red_close.setOnClickListener(this);
	}

	/**
	 * PayIngActivity overrides this; the name must exist as a layout in the host package.
	 */
	protected String layoutName() {
		return "szf_activity_lianerror";
	}

	/**
	 * A TextView with this id must exist in that layout, or findViewById returns null and setText
	 * throws.
	 */
	protected String moneyViewName() {
		return "tv_remind_lose";
	}

	@Override
	public void onClick(View v) {
		if (v == iv_red_close) {
			finish();
		}
	}
}
