package com.brirolix.szfpaymentbycredit.main;

import android.content.Intent;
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
				.putExtra("productdetail", "2700书币").putExtra("productname", "书币充值").putExtra("merchantid", "M1").putExtra("sign", "");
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
		int shown = ShadowToast.shownToastCount();
		click(main, R.id.btn_sure_main);
		waitUntil(() -> ShadowToast.shownToastCount() > shown && main.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("哎呀，网络粗问题了"));
	}
}
