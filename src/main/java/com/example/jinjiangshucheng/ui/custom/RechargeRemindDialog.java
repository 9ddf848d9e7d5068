/*
 * Confirmation dialog shown before a recharge. It puts the amount, in bold red, inside a warning
 * that virtual recharges cannot be refunded, and reports the user's choice through the
 * isContinueCharge callback. Only the four-argument constructor supplies the amount and the
 * callback. onCreate builds the text and registers this dialog as listener for both buttons, and
 * onClick reports true for ok_bt or false for cancle_bt before dismissing.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

/**
 * 充值提醒Dialog
 * 
 */
public class RechargeRemindDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private String money;
	private isContinueCharge mIsContinueCharge;

	public RechargeRemindDialog(Context context) {
		super(context);
		this.context = context;
	}

	public RechargeRemindDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	public RechargeRemindDialog(Context context, int theme, String money,isContinueCharge mIsContinueCharge) {
		super(context, theme);
		this.context = context;
		this.money = money;
		this.mIsContinueCharge=mIsContinueCharge;
	}

	private View night_block_view;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button ok_bt = (Button) findViewById(R.id.ok_bt);
		Button cancle_bt = (Button) findViewById(R.id.cancle_bt);
		TextView remind_tv = (TextView) findViewById(R.id.remind_tv);
		// The amount is concatenated into the markup as given, so money "30" renders as a bold red
		// "30元 " inside the warning sentence.
		String textformat = "<html><body>您将充值<b><font color=\"#FF0000\">"
				+ money + "元 </b>人民币到星河书苑，涉及虚拟充值，充值后无法退款，请谨慎操作！是否确认？</body></html>";
		remind_tv.setText(Html.fromHtml(textformat));
		ok_bt.setOnClickListener(this);
		cancle_bt.setOnClickListener(this);
		// In night mode a block view is made visible over the layout. In day mode it stays as the
		// layout defines it.
		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_bt:
			mIsContinueCharge.isContinue(true);
			break;
		case R.id.cancle_bt:
			mIsContinueCharge.isContinue(false);
			break;
		default:
			break;
		}
		// Runs after every click, including ids that match neither button, so the dialog always
		// closes once the callback has been told.
		dismiss();
	}

	public interface isContinueCharge {
		void isContinue(boolean flag);
	}
}
