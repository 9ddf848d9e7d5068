package com.example.jinjiangshucheng.ui;

import android.widget.EditText;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppTestCase;
import com.fenreren.reader.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Data;

import static org.junit.Assert.assertEquals;

/** Recharge jobs: the channels of the recharge screen, Unicom SMS and phone-bill pay, and the money records. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AppTestCase {

	static void login() throws Exception {
		UserLogin_Act login = Robolectric.buildActivity(UserLogin_Act.class).setup().get();
		((EditText) login.findViewById(R.id.username_et)).setText("reader01");
		((EditText) login.findViewById(R.id.pwd_et)).setText("pass1234");
		login.findViewById(R.id.login_bt).performClick();
		waitUntil(() -> AppConfig.getAppConfig().getToken() != null && "500".equals(AppContext.BALANCE));
	}

	/** The recharge screen once its channel list has loaded. */
	static Recharge_Act rechargeScreen() throws Exception {
		Recharge_Act recharge = Robolectric.buildActivity(Recharge_Act.class).setup().get();
		waitUntil(() -> text(recharge, R.id.other_money_tv).length() > 0);
		return recharge;
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The server's orders of reader01. */
	static JSONArray orders() throws Exception {
		JSONArray all = Data.list("pay", "orders");
		JSONArray mine = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if ("1000001".equals(all.getJSONObject(i).getString("readerId"))) {
				mine.put(all.getJSONObject(i));
			}
		}
		return mine;
	}

	@Test
	public void alipayOrderStaysUnpaidAndTheBalanceAsItWas() throws Exception {
		login();
		Recharge_Act recharge = rechargeScreen();
		int before = orders().length();
		((EditText) recharge.findViewById(R.id.money_et)).setText("30");
		assertEquals("元 购买2949晋江币", text(recharge, R.id.change_price_tv));
		recharge.findViewById(R.id.buy_bt).performClick();
		waitUntil(() -> orders().length() == before + 1);
		JSONObject order = orders().getJSONObject(before);
		assertEquals("alipay", order.getString("channel"));
		assertEquals("30.0", order.getString("price"));
		assertEquals("unpaid", order.getString("status"));
		Thread.sleep(3000);
		waitUntil(() -> true);
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
		assertEquals("500", AppContext.BALANCE);
	}
}
