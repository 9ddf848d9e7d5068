package com.brirolix.szfpaymentbycredit.main;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppTestCase;
import com.fenreren.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The card-payment module: its gateway (a billing service) is not here, and its screens check what is typed. */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest extends AppTestCase {

	/** Main as the recharge screen opens it for a 30 yuan order. */
	static Main main() {
		Intent intent = new Intent().putExtra("version", "1.0").putExtra("notifyurl", "http://android.novelhub.example/playlaugh/notify")
				.putExtra("orderid", "P1").putExtra("remark", "").putExtra("userid", "1000001").putExtra("amount", "30.00")
				.putExtra("productdetail", "2700晋江币").putExtra("productname", "晋江币充值").putExtra("merchantid", "M1").putExtra("sign", "");
		return Robolectric.buildActivity(Main.class, intent).setup().get();
	}

	static void click(Main main, int id) {
		main.findViewById(id).performClick();
	}

	@Test
	public void orderIsNotPaidWithoutTheGateway() throws Exception {
		Main main = main();
		waitUntil(() -> main.isFinishing());
		assertEquals("哎呀，网络粗问题了，一会儿再试试--103", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) main.findViewById(R.id.tv_pay_money)).getText().toString());
	}

	@Test
	public void phoneNumberAndSmsCodeAreCheckedBeforeSending() throws Exception {
		Main main = main();
		EditText phone = (EditText) main.findViewById(R.id.et_phone);
		click(main, R.id.btn_sure_main);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("1380000");
		click(main, R.id.btn_get_verify_code);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		click(main, R.id.btn_sure_main);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("13800000001");
		click(main, R.id.btn_sure_main);
		assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
		((EditText) main.findViewById(R.id.et_verify_code)).setText("123456");
		click(main, R.id.btn_sure_main);
		waitUntil(() -> main.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("哎呀，网络粗问题了"));
	}

	@Test
	public void withholdingNeedsTheAgreementAndAValidCard() throws Exception {
		Intent intent = new Intent().putExtra("phone", "13800000001").putExtra("PaywayFlag", 1).putExtra("traidid", "T1");
		Withholding with = Robolectric.buildActivity(Withholding.class, intent).setup().get();
		((EditText) with.findViewById(R.id.iv_main_banknumber)).setText("6222020200001234567");
		((EditText) with.findViewById(R.id.iv_main_bankname)).setText("张三");
		((EditText) with.findViewById(R.id.iv_main_bankid)).setText("11010519900307123");
		with.findViewById(R.id.bt_with_true).performClick();
		assertEquals("请同意《代扣支付协议》", ShadowToast.getTextOfLatestToast());
		((CheckBox) with.findViewById(R.id.iv_main_tongyi)).setChecked(true);
		with.findViewById(R.id.bt_with_true).performClick();
		assertEquals("身份证号填写错误", ShadowToast.getTextOfLatestToast());
		((EditText) with.findViewById(R.id.iv_main_banknumber)).setText("622202");
		with.findViewById(R.id.bt_with_true).performClick();
		assertEquals("银行卡号输入错误", ShadowToast.getTextOfLatestToast());
	}
}
