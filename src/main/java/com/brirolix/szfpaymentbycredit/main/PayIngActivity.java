package com.brirolix.szfpaymentbycredit.main;

/**
 * 支付处理中: the bank has not confirmed the card payment of successmoney yet; closing it goes back to the payment screen.
 */
public class PayIngActivity extends LianerrorActivity {

	@Override
	protected String layoutName() {
		return "szf_activity_pay_ing";
	}

	@Override
	protected String moneyViewName() {
		return "tv_remind_just";
	}
}
