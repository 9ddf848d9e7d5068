/*
 * Drives the recharge and money-record screens under Robolectric against the in-process test
 * server whose JSON tables Data exposes, signing the test reader in before clicking through each
 * screen as a user would. The static helpers chain together: login prepares the tables and signs
 * in, recharge opens the recharge screen once its channels have loaded, and buy clicks the buy
 * button and waits for the server's order list to grow. Asserts read back both what the screen
 * shows (toasts, dialogs, list rows, labels) and what the server stored. Every asynchronous answer
 * is awaited through waitUntil with a condition on the state the screen ends in.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolix.szfpaymentbycredit.main.Main;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.fenreren.reader.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import server.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge jobs: the channels of the recharge screen, Unicom SMS and phone-bill pay, and the money records. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends AppTestCase {

	/** The program's start (its tables) and reader01 logged in through the login screen. */
	static void login() throws Exception {
		// Runs before the login screen is built, so the local tables are in place when the login
		// screen and UserInfoManager use them.
		AppStart.prepareDatabase(AppContext._context);
		UserLogin_Act login = Robolectric.buildActivity(UserLogin_Act.class).setup().get();
		((EditText) login.findViewById(R.id.username_et)).setText("reader01");
		((EditText) login.findViewById(R.id.pwd_et)).setText("pass1234");
		login.findViewById(R.id.login_bt).performClick();
		// Login answers asynchronously, so the wait needs both a token in AppConfig and exactly
		// one stored user row; a second user row would keep this wait from ever ending.
		waitUntil(() -> AppConfig.getAppConfig().getToken() != null && new UserInfoManager(login).query().size() == 1);
	}

	/** The rows of a list screen (its footer left out). */
	static int rows(ListView list) {
		// A null adapter counts as zero rows. Otherwise the footer views, which the wrapping
		// adapter counts, are taken off: 21 items with one load-more footer give 20 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The recharge screen with its channels loaded, the amount typed and, when given, a channel chosen. */
	static Recharge_Act recharge(int channel, String amount) throws Exception {
		Recharge_Act recharge = open(Recharge_Act.class, null);
		// A non-empty other-amount label is taken as the sign that the channel list has come back
		// and the screen is ready for clicks.
		waitUntil(() -> text(recharge, R.id.other_money_tv).length() > 0);
		// Zero keeps the channel the screen preselects, which the first test expects to be
		// "alipay".
		if (channel != 0) {
			recharge.findViewById(channel).performClick();
		}
		((EditText) recharge.findViewById(R.id.money_et)).setText(amount);
		return recharge;
	}

	/** Buys, and returns the order the server then holds. */
	static JSONObject buy(Recharge_Act recharge) throws Exception {
		// The wait below rereads the length of this same array, so it relies on Data.list handing
		// back the server's list itself and not a snapshot.
		JSONArray orders = Data.list("pay", "orders");
		int before = orders.length();
		recharge.findViewById(R.id.buy_bt).performClick();
		waitUntil(() -> orders.length() > before);
		// The new order is read at the old length, i.e. the first entry appended after the click;
		// with 3 orders before the click, it is index 3.
		JSONObject order = orders.getJSONObject(before);
		assertEquals("1000001", order.getString("readerId"));
		assertEquals("unpaid", order.getString("status"));
		return order;
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** reader01 logged in, 个人中心 opened from the home screen, and the screen its entry opens. */
	static <T extends Activity> T fromUserCentre(Class<T> screen, int entry) throws Exception {
		login();
		UserCenter_Act centre = AccountTest.userCentreFromHome();
		centre.findViewById(entry).performClick();
		return open(screen, nextStarted(centre));
	}

	@Test
	public void alipayOrderStaysUnpaidAndTheBalanceAsItWas() throws Exception {
		login();
		Recharge_Act recharge = recharge(0, "30");
		// At 30 the preselected channel quotes 2949 points, while the weixin channel in a later
		// test quotes 2940 for the same amount.
		assertEquals("元 购买2949晋江币", text(recharge, R.id.change_price_tv));
		// the host's clock starts at 0, and the Alipay SDK takes a pay within 3 s of the start for a repeated one (5000)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		JSONObject order = buy(recharge);
		assertEquals("alipay", order.getString("channel"));
		assertEquals("30.0", order.getString("price"));
		// The order's point field carries the same figure the screen quoted.
		assertEquals("2949", order.getString("point"));
		// the SDK's waiting dialog closes with its answer: its gateway is out of reach (4000), which the screen leaves unshown
		waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingAnimDialog) && !ShadowDialog.getLatestDialog().isShowing());
		// The order is never confirmed, so the balance keeps its logged-in value.
		assertEquals("500", AppContext.BALANCE);
	}

	@Test
	public void aMarkedChannelLeavesTheWholeFormOnScreen() throws Exception {
		// Reached through the user centre's entry, so the screen is started with the intent that
		// entry builds.
		Recharge_Act recharge = fromUserCentre(Recharge_Act.class, R.id.go_recharge_act_tv);
		waitUntil(() -> recharge.findViewById(R.id.usage_alipay_tv).isShown());
		assertEquals("常用", text(recharge, R.id.usage_alipay_tv));
		for (int id : new int[] {R.id.alipay_cb, R.id.weixinpay_cb, R.id.jd_pay, R.id.wanlepay_cb, R.id.money_et, R.id.buy_bt, R.id.liantong_cb, R.id.yidongpay_cb, R.id.other_money_tv}) {
			// getGlobalVisibleRect returns false for a view that is wholly clipped or hidden, so
			// each control must still be at least partly on screen while the 常用 marker is shown.
			assertTrue(recharge.findViewById(id).getGlobalVisibleRect(new Rect()));
		}
	}

	@Test
	public void weixinSdkOrderNeedsTheWeixinApp() throws Exception {
		login();
		Recharge_Act recharge = recharge(R.id.weixinpay_cb, "30");
		assertEquals("元 购买2940晋江币", text(recharge, R.id.change_price_tv));
		assertEquals("weixin", buy(recharge).getString("channel"));
		// No such app is installed in the test environment, and this toast still comes after the
		// order has been created on the server.
		waitUntil(() -> "请先安装微信客户端！".equals(ShadowToast.getTextOfLatestToast()));
		// The screen keeps the points quoted for the amount in preferences under rechargeMoney.
		assertEquals("2940", AppContext.getStringPreference("rechargeMoney", ""));
		assertEquals("500", AppContext.BALANCE);
	}

	@Test
	public void jdAndWeixinWebPagesOpenTheOrderOfTheAmount() throws Exception {
		login();
		String token = AppConfig.getAppConfig().getToken();
		Recharge_Act recharge = recharge(R.id.jd_pay, "30");
		recharge.findViewById(R.id.buy_bt).performClick();
		// This channel opens a web page rather than paying in the app, and the URL carries the
		// token and the amount written as a double, 30 becoming 30.0.
		JDPay_Act jd = open(JDPay_Act.class, nextStarted(recharge));
		WebView page = (WebView) jd.findViewById(R.id.forum_webview);
		assertEquals("http://android.novelhub.example/jdzf/createOrder?token=" + token + "&price=30.0", shadowOf(page).getLastLoadedUrl());

		// Status 1 makes the weixin channel open a web page instead of the SDK; the pay data is
		// shared by the other tests, so the finally block puts 2 back.
		JSONObject weixin = Data.file("pay").getJSONObject("payList").getJSONObject("weixin");
		weixin.put("status", "1");
		try {
			recharge = recharge(R.id.weixinpay_cb, "12.5");
			recharge.findViewById(R.id.buy_bt).performClick();
			WeiXinPay_Act wx = open(WeiXinPay_Act.class, nextStarted(recharge));
			page = (WebView) wx.findViewById(R.id.forum_webview);
			// Only the prefix is checked because the versionCode value at the end comes from the
			// build.
			assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://android.novelhub.example/wxszf/createOrder?token=" + token + "&price=12.5&versionCode="));
		} finally {
			weixin.put("status", "2");
		}
	}

	@Test
	public void cardModuleGetsTheOrderAndChecksPhoneAndCodeBeforeSending() throws Exception {
		login();
		Recharge_Act recharge = recharge(R.id.wanlepay_cb, "30");
		JSONObject order = buy(recharge);
		// This channel writes the price with two decimals, 30.00, unlike the 30.0 of the
		// preselected channel.
		assertEquals("30.00", order.getString("price"));
		// The card screen is started only after the order reply, so the test waits for a started
		// intent before reading it.
		waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		Intent card = nextStarted(recharge);
		assertEquals(Main.class.getName(), card.getComponent().getClassName());
		assertEquals(order.getString("orderId"), card.getStringExtra("orderid"));
		assertEquals("30.00", card.getStringExtra("amount"));
		Main main = open(Main.class, card);
		// the module's gateway has no server here: its start-up request fails and the screen closes
		waitUntil(() -> main.isFinishing());
		assertEquals("哎呀，网络粗问题了，一会儿再试试--103", ShadowToast.getTextOfLatestToast());
		// The form checks run on the device even though the screen is finishing: no phone, a short
		// phone, then a missing code each give their own toast.
		main.findViewById(R.id.btn_get_verify_code).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		EditText phone = (EditText) main.findViewById(R.id.et_phone);
		phone.setText("1380000");
		main.findViewById(R.id.btn_sure_main).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("13800000001");
		main.findViewById(R.id.btn_sure_main).performClick();
		assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
		((EditText) main.findViewById(R.id.et_verify_code)).setText("123456");
		// Only with every field valid does a request go out. Its failure toast has the same text
		// as the start-up one, so the toast count, not the text, shows when it arrives.
		int shown = ShadowToast.shownToastCount();
		main.findViewById(R.id.btn_sure_main).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("哎呀，网络粗问题了，一会儿再试试--103", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void amountsTheScreenRefuses() throws Exception {
		login();
		// Order count before any attempt, so the end can show that no refused amount created an
		// order.
		int orders = Data.list("pay", "orders").length();
		Recharge_Act recharge = recharge(0, "");
		recharge.findViewById(R.id.buy_bt).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		// Each amount gets a fresh screen, so the text left in the field by the previous attempt
		// plays no part.
		recharge(0, "0").findViewById(R.id.buy_bt).performClick();
		assertEquals("充值金额太低", ShadowToast.getTextOfLatestToast());
		// 500 or more asks first; declining opens no order (its loading dialog) and sends nothing
		recharge(0, "500").findViewById(R.id.buy_bt).performClick();
		Dialog remind = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) remind.findViewById(R.id.remind_tv)).getText().toString().contains("500.00元"));
		remind.findViewById(R.id.cancle_bt).performClick();
		assertSame(remind, ShadowDialog.getLatestDialog());
		assertEquals(orders, Data.list("pay", "orders").length());
	}

	@Test
	public void unicomSmsPayNeedsTheCodeAndStaysUnpaid() throws Exception {
		login();
		// An empty payToken makes paying before getting a code fail with 支付信息无效; the code request
		// fills it in later.
		AppContext.payToken = "";
		Recharge_ChinaMoile_Act wo = open(Recharge_ChinaMoile_Act.class, null);
		((EditText) wo.findViewById(R.id.submit_pay_code_et)).setText("123456");
		wo.findViewById(R.id.pay_to_liangtong_bt).performClick();
		assertEquals("支付信息无效", ShadowToast.getTextOfLatestToast());
		((EditText) wo.findViewById(R.id.submit_phonenum_et)).setText("1380000");
		wo.findViewById(R.id.get_code_liangtong_bt).performClick();
		assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
		// Chooses the package whose order the server then records at a price of 20.
		wo.findViewById(R.id.two_jj_bt).performClick();
		((EditText) wo.findViewById(R.id.submit_phonenum_et)).setText("13800000001");
		wo.findViewById(R.id.get_code_liangtong_bt).performClick();
		// The code request stores the payment token the server issues, and that token is then used
		// to find the order among the server's orders.
		waitUntil(() -> AppContext.payToken.startsWith("WO"));
		JSONObject order = Data.find(Data.list("pay", "orders"), "payToken", AppContext.payToken);
		assertEquals("20", order.getString("price"));
		wo.findViewById(R.id.pay_to_liangtong_bt).performClick();
		// The charge is never confirmed, so paying ends with this toast and the balance stays at
		// 500.
		waitUntil(() -> "联通未确认扣费，支付未完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("500", AppContext.BALANCE);
	}

	@Test
	public void phoneBillPayNeedsALogin() throws Exception {
		// No login happens in this test, so paying sends the user to the login screen instead of
		// creating an order.
		Recharge_ChinaTell_Act yd = open(Recharge_ChinaTell_Act.class, null);
		yd.findViewById(R.id.four_jj_bt).performClick();
		// Choosing the fourth package sets the amount shown to 1350.
		assertEquals("1350", text(yd, R.id.need_pay_tv));
		((EditText) yd.findViewById(R.id.submit_phonenum_et)).setText("13800000001");
		yd.findViewById(R.id.pay_to_liangtong_bt).performClick();
		assertEquals(UserLogin_Act.class.getName(), nextStarted(yd).getComponent().getClassName());
	}

	@Test
	public void rechargeRecordsAndBalanceFromTheAccountMenu() throws Exception {
		login();
		// A marker balance: the wait below then proves the records screen fetched the balance from
		// the server again, back to 500.
		AppContext.BALANCE = "1";
		Financial_Act menu = open(Financial_Act.class, null);
		ListView entries = (ListView) menu.findViewById(R.id.notice_center_lv);
		// Position 1 of the account menu opens the recharge records; no row view is needed for the
		// click.
		entries.performItemClick(null, 1, 1);
		Recharge_Record_Act records = open(Recharge_Record_Act.class, nextStarted(menu));
		ListView list = (ListView) records.findViewById(R.id.xList);
		waitUntil(() -> rows(list) == 2 && "500".equals(AppContext.BALANCE));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("R2024040200007", ((TextView) row.findViewById(R.id.order_tv)).getText().toString());
		// The date column keeps only the day part, followed by a space.
		assertEquals("2024-04-02 ", ((TextView) row.findViewById(R.id.recharge_date)).getText().toString());
		assertEquals("微信", ((TextView) row.findViewById(R.id.recharge_vip)).getText().toString());
		// The recharge button stays visible on the records screen.
		assertEquals(View.VISIBLE, records.findViewById(R.id.recharge_bt).getVisibility());
	}

	@Test
	public void purchasesOfTheMonthAndTheirChapters() throws Exception {
		login();
		// Buys chapter 3 of work 3001 for 12 points, so this month's purchases have one book to
		// group.
		BuyList_Act buy = open(BuyList_Act.class, new Intent().putExtra("novelId", "3001").putExtra("bookName", "山河故人").putExtra("chapterId", "3"));
		waitUntil(() -> "需要12晋江币".equals(text(buy, R.id.price_bt)));
		buy.findViewById(R.id.buyload_bt).performClick();
		VipBuyOrder_Act order = open(VipBuyOrder_Act.class, nextStarted(buy));
		order.findViewById(R.id.ok_bt).performClick();
		waitUntil(() -> order.isFinishing());
		Financial_Act menu = open(Financial_Act.class, null);
		((ListView) menu.findViewById(R.id.notice_center_lv)).performItemClick(null, 2, 2);
		Consume_Act consume = open(Consume_Act.class, nextStarted(menu));
		ExpandableListView list = (ExpandableListView) consume.findViewById(R.id.exp_list_ev);
		waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals(0, list.getChildAt(0).getHeight()); // the pull-down header takes no room at rest
		View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		assertEquals("山河故人", ((TextView) group.findViewById(R.id.novel_name_tv)).getText().toString());
		assertEquals("12", ((TextView) group.findViewById(R.id.totalspend_tv)).getText().toString());
		// A group's chapters load on expanding, so the child count is awaited after expandGroup.
		list.expandGroup(0);
		waitUntil(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
		View chapter = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		assertEquals("第3章", ((TextView) chapter.findViewById(R.id.chapter_id_tv)).getText().toString());
	}

	@Test
	public void pointsOfTheMonth() throws Exception {
		login();
		Back_Point_Record_Act points = open(Back_Point_Record_Act.class, null);
		waitUntil(() -> text(points, R.id.back_point_record_tv).length() > 0);
		assertEquals("回馈积分余额：0（其中限时积分 0点）", text(points, R.id.back_point_record_tv));
		// getLastMonth(0) names the month the screen shows first, the current one judging by the
		// message.
		assertEquals(SystemWorkUtils.getLastMonth(0) + "月份暂无收支记录~", text(points, R.id.no_date_tv));
	}

	@Test
	public void monthStonesOfAnEarlierYearAfterEmptyOnes() throws Exception {
		Borax_Record_Act stones = fromUserCentre(Borax_Record_Act.class, R.id.go_borax_act_tv);
		// reader01's month stones are of 2024: each year since shows empty, and 加载其他年份 asks the one before
		for (int year = Calendar.getInstance().get(Calendar.YEAR); year > 2024; year--) {
			String empty = year + "年暂无收支记录~";
			// Both the year's message and the button must be shown before the click, so each click
			// asks for the year before the one just shown.
			waitUntil(() -> empty.equals(text(stones, R.id.no_date_tv)) && stones.findViewById(R.id.recharge_bt).isShown());
			stones.findViewById(R.id.recharge_bt).performClick();
		}
		ListView list = (ListView) stones.findViewById(R.id.xList);
		// The first page holds 20 rows.
		waitUntil(() -> rows(list) == 20);
		assertEquals("月石余额：10", text(stones, R.id.back_point_record_tv));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2024-04-02 09:30:41", ((TextView) row.findViewById(R.id.recharge_date)).getText().toString());
		// 2024 has 21: a pull-up at the list's end brings the 21st
		long now = SystemClock.uptimeMillis();
		// A made-up drag: down at y 400, then 60 moves of 50 px upward, each 100 ms apart, and
		// release at 400 - 3000 = -2600 after 6 s, pulling far past the list's end to load more.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int i = 1; i <= 60; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 * i, MotionEvent.ACTION_MOVE, 100, 400 - 50 * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 6000, MotionEvent.ACTION_UP, 100, 400 - 3000, 0));
		// The loading dialog closing marks the arrival of the next page.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(21, rows(list));
		// The 21st row, index 20, is the earliest record.
		assertEquals("2024-03-01 08:00:00", ((TextView) list.getAdapter().getView(20, null, list).findViewById(R.id.recharge_date)).getText().toString());
	}

	@Test
	public void nutritionRecords() throws Exception {
		login();
		Nutrition_Act nutrition = open(Nutrition_Act.class, null);
		ListView list = (ListView) nutrition.findViewById(R.id.xList);
		waitUntil(() -> rows(list) == 2);
		// The overdue label reports the amount that expires on the first of next month.
		assertEquals("( 下月一号过期量：3 )", text(nutrition, R.id.overdue_tv));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("山河故人", ((TextView) row.findViewById(R.id.nutrition_pay_name_tv)).getText().toString());
		// Row amounts are shown signed, with spending as a negative number.
		assertEquals("-2", ((TextView) row.findViewById(R.id.nutrition_pay_receipts)).getText().toString());
	}

	@Test
	public void anEarlierMonthOfPurchasesThatFailedIsAskedForAgain() throws Exception {
		login();
		Consume_Act consume = open(Consume_Act.class, null);
		ExpandableListView list = (ExpandableListView) consume.findViewById(R.id.exp_list_ev);
		waitUntil(() -> list.getExpandableListAdapter() != null); // nothing bought this month
		// The server's own handler is kept, so the stub can pass to it and the finally block can
		// put it back.
		server.ApiServer.Handler answer = server.ApiServer.handler("androidapi/consumerRecords");
		java.util.List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
		server.ApiServer.on("androidapi/consumerRecords", req -> {
			asked.add(req.get("dateLine"));
			// The first request fails with code 5000 and a system-error message; later ones go to
			// the real handler. Each dateLine asked for is recorded.
			return asked.size() == 1 ? new JSONObject().put("code", "5000").put("message", "系统异常").toString() : answer.handle(req);
		});
		try {
			consume.onLoadMore();
			// A dialog that appeared and then closed marks the end of the failed request.
			waitUntil(() -> asked.size() == 1 && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
			consume.onLoadMore();
			waitUntil(() -> asked.size() == 2);
			// The retry asks again for the month before, getLastMonth(-1), instead of skipping
			// past the month that failed.
			assertEquals(SystemWorkUtils.getLastMonth(-1), asked.get(1));
		} finally {
			server.ApiServer.on("androidapi/consumerRecords", answer);
		}
	}
}
