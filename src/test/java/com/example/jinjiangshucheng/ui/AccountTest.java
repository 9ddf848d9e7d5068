/*
 * Robolectric tests cover the account paths: password login, the captcha after repeated failures,
 * third-party login, registration and password reset through web forms, the user centre and its
 * counters, nickname changes, phone binding, red packet codes, scanned links and logging out.
 * login() clears the token, submits the login screen and waits for a token and exactly one stored
 * local user, so a test can log in again as another account. The web pages are handled by load()
 * and submit(), which fetch a page and post its first form through URLConnection as a browser
 * would. Assertions compare the screens and preferences with the live server records in Data.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.bean.UserInfo;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.forum.ui.Post_Index_Act;
import com.example.jinjiangshucheng.ui.custom.BindPhoneNumberDialog;
import com.example.jinjiangshucheng.ui.dialog.Novel_CommentCode_Dialog;
import com.fenreren.reader.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.umeng.socialize.UMShareAPI;
import com.zbar.lib.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: logging in (password, captcha, QQ), the user centre, profile, phone binding, logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestCase {

	/**
	 * Returns the live server record, so a test sees any change the app has made, such as a new
	 * nickname or balance.
	 */
	static JSONObject serverUser(String loginName) {
		return Data.find(Data.list("users", "users"), "loginName", loginName);
	}

	/** Types the account into the login screen (opened by start, or straight) and presses login. */
	static UserLogin_Act submitLogin(Intent start, String name, String password) {
		// start may be null when a test opens the login screen directly instead of coming from
		// another screen.
		UserLogin_Act login = Robolectric.buildActivity(UserLogin_Act.class, start).setup().get();
		((EditText) login.findViewById(R.id.username_et)).setText(name);
		((EditText) login.findViewById(R.id.pwd_et)).setText(password);
		login.findViewById(R.id.login_bt).performClick();
		return login;
	}

	static void login(String name, String password) throws Exception {
		// Clearing the token first keeps the wait from passing on the previous account's token.
		AppConfig.getAppConfig().setToken(null);
		submitLogin(null, name, password);
		// Requiring exactly one stored user also checks that a previous account's local row was
		// replaced rather than added to.
		waitUntil(() -> AppConfig.getAppConfig().getToken() != null && storedUsers().size() == 1);
	}

	static List<UserInfo> storedUsers() {
		return new UserInfoManager(AppContext._context).query();
	}

	@Before
	public void prepareDatabase() {
		AppStart.prepareDatabase(AppContext._context);
	}

	/** The user centre the way a user opens it: the program's start, then the home screen's top-left button. */
	static UserCenter_Act userCentreFromHome() {
		return userCentreFrom(home()).get();
	}

	static MainActivity home() {
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		// Home is built from the intent that the start screen launched.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
	}

	static ActivityController<UserCenter_Act> userCentreFrom(MainActivity home) {
		home.findViewById(R.id.btn_top_left).performClick();
		// The controller is returned so that a test can run the centre through its later lifecycle
		// steps.
		return Robolectric.buildActivity(UserCenter_Act.class, shadowOf(home).getNextStartedActivity()).setup();
	}

	@Test
	public void logsInFromTheUserCentreAndShowsTheAccount() throws Exception {
		UserCenter_Act centre = userCentreFromHome();
		centre.findViewById(R.id.user_nickname_tv).performClick();
		Intent next = shadowOf(centre).getNextStartedActivity();
		assertEquals(UserLogin_Act.class.getName(), next.getComponent().getClassName());

		UserLogin_Act login = submitLogin(next, "reader01", "pass1234");
		waitUntil(() -> login.isFinishing() && storedUsers().size() == 1);
		String token = serverUser("reader01").getString("token");
		// The token is stored under the login token preference, the login name is kept, and the
		// password is not saved.
		assertEquals(token, AppContext.getStringPreference("jinjiang_logintokenkey", ""));
		assertEquals(serverUser("reader01").getString("nickName"), storedUsers().get(0).getNickName());
		assertEquals("reader01", AppContext.getStringPreference("login_username", ""));
		assertEquals("", AppContext.getStringPreference("login_password", ""));
		String balance = serverUser("reader01").getString("balance");
		// The centre refreshes to the stored nickname and to the balance followed by "点".
		waitUntil(() -> storedUsers().get(0).getNickName().equals(text(centre, R.id.user_nickname_tv)) && text(centre, R.id.go_recharge_act_tv).startsWith(balance + "点"));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.loginout_rl).getVisibility());
	}

	@Test
	public void wrongPasswordShowsTheServerMessageAndRepeatedFailuresNeedTheCaptcha() throws Exception {
		// Two wrong passwords each show the server's message; the toast is reset each time so that
		// the wait sees a new toast rather than the previous one.
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			submitLogin(null, "reader02", "wrong");
			waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		}
		// After those failures, even the right password asks for a captcha.
		submitLogin(null, "reader02", "pass5678");
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof Novel_CommentCode_Dialog);
		Dialog captcha = ShadowDialog.getLatestDialog();
		JSONArray shown = Data.list("account", "captchas");
		waitUntil(() -> shown.length() > 0);
		// The code typed is the last one the server issued.
		String code = shown.getJSONObject(shown.length() - 1).getString("code");
		((EditText) captcha.findViewById(R.id.verification_code_et)).setText(code);
		captcha.findViewById(R.id.ok_bt).performClick();
		waitUntil(() -> AppConfig.getAppConfig().getToken() != null);
		assertEquals(serverUser("reader02").getString("token"), AppConfig.getAppConfig().getToken());
	}

	@Test
	public void logsInThroughQq() throws Exception {
		UserLogin_Act login = Robolectric.buildActivity(UserLogin_Act.class).setup().get();
		GridView grid = login.findViewById(R.id.other_login_gridview);
		// With no signed-in account set, the first grid item ends with the cancelled toast.
		grid.performItemClick(null, 0, 0);
		waitUntil(() -> "用户取消".equals(ShadowToast.getTextOfLatestToast()));

		Map<String, String> account = new HashMap<>();
		account.put("uid", "qq-openid-1");
		account.put("accessToken", "qq-access");
		// A static account makes the same tap succeed; the finally block clears it so that later
		// tests see no account.
		UMShareAPI.signedInAccount = account;
		try {
			grid.performItemClick(null, 0, 0);
			waitUntil(() -> AppConfig.getAppConfig().getToken() != null);
		} finally {
			UMShareAPI.signedInAccount = null;
		}
		JSONObject user = Data.find(Data.list("users", "users"), "qqOpenId", "qq-openid-1");
		// The server user linked to that openid becomes the current reader, with its token.
		assertEquals(user.getString("readerId"), AppContext.READERID);
		assertEquals(user.getString("token"), AppConfig.getAppConfig().getToken());
	}

	@Test
	public void registersOnTheWebPageAndLogsInFromTheApp() throws Exception {
		UserLogin_Act login = Robolectric.buildActivity(UserLogin_Act.class).setup().get();
		login.findViewById(R.id.register_tv).performClick();
		Intent register = shadowOf(login).getNextStartedActivity();
		assertEquals(UserPhoneRegister_Act.class.getName(), register.getComponent().getClassName());
		String page = register.getStringExtra("urlpath");
		assertEquals("http://my.reader.example/register/index.php?source=android", page);
		UserPhoneRegister_Act web = Robolectric.buildActivity(UserPhoneRegister_Act.class, register).setup().get();
		// A volume key press is passed through the page without closing it.
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(web.isFinishing()); // a volume key leaves the page open
		// The account is created by posting the registration form, then used to log in from the
		// app.
		assertTrue(submit(page, load(page), "loginName=reader88&password=pass8888&nickName=reader88").contains("注册成功"));
		login("reader88", "pass8888");
		assertEquals("reader88", storedUsers().get(0).getNickName());
		assertEquals("1", AppContext.getStringPreference("authenStatus", ""));
	}

	@Test
	public void loginHidesTheRedPacketEntryOnceTheActivityIsOver() throws Exception {
		// Login reads the red packet activity's end time and, once it has passed, sets the
		// preference that hides the entry.
		Data.file("account").getJSONObject("redPacketActivity").put("to", "2026-01-31 23:59:59");
		login("reader01", "pass1234");
		assertTrue(AppContext.getBPreference("hideActiveRedPacket"));
	}

	@Test
	public void resetsAForgottenPasswordWithTheBoundPhonesCode() throws Exception {
		UserLogin_Act login = Robolectric.buildActivity(UserLogin_Act.class).setup().get();
		login.findViewById(R.id.find_pwd_tv).performClick();
		Intent forgot = shadowOf(login).getNextStartedActivity();
		assertEquals(Ad_WebView_Act.class.getName(), forgot.getComponent().getClassName());
		String page = forgot.getStringExtra("urlpath");
		assertEquals("http://www.reader.example/register/forgot.html", page);
		// The first post returns the code form, which is the html posted by the second submit
		// along with the code sent to the bound phone.
		String codeForm = submit(page, load(page), "loginName=writer01");
		JSONObject sent = Data.find(Data.list("account", "phoneCodes"), "mobile", serverUser("writer01").getString("mobile"));
		assertTrue(submit(page, codeForm, "code=" + sent.getString("code") + "&password=renewed1").contains("密码已重设"));
		login("writer01", "renewed1");
	}

	/** A page as the web screen's browser loads it. */
	public static String load(String url) throws Exception {
		return read(new URL(url).openConnection());
	}

	static String read(URLConnection connection) throws Exception {
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
			// The "\A" delimiter makes the whole stream one token; an empty body makes next()
			// throw NoSuchElementException.
			return in.useDelimiter("\\A").next();
		}
	}

	/** What the browser does with the form of a page (its html, loaded from url): sends the fields to the form's action. */
	public static String submit(String url, String html, String fields) throws Exception {
		// Only a form written exactly as method="post" followed by action in double quotes is
		// found; on failure, the page html is the assertion message.
		Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\"").matcher(html);
		assertTrue(html, form.find());
		// The action is resolved against the page URL, so a relative action works.
		URLConnection post = new URL(new URL(url), form.group(1)).openConnection();
		post.setDoOutput(true);
		// The fields are written as given, so the caller passes an already encoded body.
		post.getOutputStream().write(fields.getBytes("UTF-8"));
		return read(post);
	}

	@Test
	public void logsOutFromTheUserCentre() throws Exception {
		login("reader01", "pass1234");
		UserCenter_Act centre = Robolectric.buildActivity(UserCenter_Act.class).setup().get();
		centre.findViewById(R.id.loginout_rl).performClick();
		// Logging out clears the token in memory and in the preference, removes the stored user
		// and resets the centre's labels.
		assertNull(AppConfig.getAppConfig().getToken());
		assertEquals("", AppContext.getStringPreference("jinjiang_logintokenkey", null));
		waitUntil(() -> storedUsers().isEmpty());
		assertEquals(centre.getString(R.string.login_no_token_status), text(centre, R.id.user_nickname_tv));
		assertEquals(View.GONE, centre.findViewById(R.id.loginout_rl).getVisibility());
		assertEquals("去充值", text(centre, R.id.go_recharge_act_tv)); // no balance of the account left
	}

	@Test
	public void userCentreShowsTheAccountsCountersAndUnreadMarks() throws Exception {
		login("reader02", "pass5678");
		MainActivity home = home();
		ActivityController<UserCenter_Act> first = userCentreFrom(home);
		UserCenter_Act centre = first.get();
		// the centre shows the account's balance, and its reply the account's two unread public messages
		waitUntil(() -> "未读2条".equals(text(centre, R.id.user_center_unread_notice_tv)));
		assertEquals("100点书币", text(centre, R.id.user_center_has_money_tv));
		// a game added since the last look shows the game centre's red point and the home screen's, once
		waitUntil(() -> home.findViewById(R.id.main_red_point_iv).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.game_red_point_iv).getVisibility());
		// a new private message to the account raises the unread count on the next visit
		JSONArray sms = Data.list("notice", "sms");
		// The copy goes through a string so that the first message is left unchanged; the new one
		// is private, sent to this reader and unread because viewDate is empty.
		sms.put(new JSONObject(sms.getJSONObject(0).toString()).put("smsId", "7777").put("classType", "0")
				.put("toId", "1000003").put("viewDate", ""));
		// The first centre is destroyed so that the next visit builds a new one, which loads
		// again.
		first.pause().stop().destroy();
		UserCenter_Act again = userCentreFrom(home).get();
		waitUntil(() -> "未读3条".equals(text(again, R.id.user_center_unread_notice_tv)));
		// On the second visit, the game red points are cleared on both the centre and the home
		// screen.
		waitUntil(() -> again.findViewById(R.id.game_red_point_iv).getVisibility() == View.INVISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.main_red_point_iv).getVisibility());
	}

	@Test
	public void changesTheNicknameInTheProfile() throws Exception {
		login("reader02", "pass5678");
		UserInfo_Act info = Robolectric.buildActivity(UserInfo_Act.class).setup().get();
		// Sixteen characters, over the limit of fifteen, are refused before any request is made.
		rename(info, "一二三四五六七八九十一二三四五六");
		assertEquals("请设置在15个字范围的昵称!", ShadowToast.getTextOfLatestToast());
		// Another account's nickname is refused by the server.
		rename(info, serverUser("reader01").getString("nickName"));
		waitUntil(() -> "该昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
		rename(info, "新昵称");
		// A new nickname is shown, saved on the server and stored locally.
		waitUntil(() -> "新昵称".equals(text(info, R.id.nickName_tv)));
		assertEquals("新昵称", serverUser("reader02").getString("nickName"));
		assertEquals("新昵称", storedUsers().get(0).getNickName());
	}

	static void rename(UserInfo_Act info, String name) {
		info.findViewById(R.id.user_id_iv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.sort_et)).setText(name);
		dialog.findViewById(R.id.rename_bt).performClick();
	}

	@Test
	public void asksAnAccountWithoutAPhoneToBindOne() throws Exception {
		// The centre is built before the login so that it is open when the bind dialog appears and
		// can start the bind page.
		UserCenter_Act centre = Robolectric.buildActivity(UserCenter_Act.class).setup().get();
		login("reader02", "pass5678");
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BindPhoneNumberDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		Intent web = shadowOf(centre).getNextStartedActivity();
		assertEquals(UserPhoneRegister_Act.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("urlpath").endsWith("bindMobile.php?readerId=1000003"));

		// the code comes from the app's 绑定手机 screen, in the profile
		centre.findViewById(R.id.user_nickname_tv).performClick();
		UserInfo_Act info = AccountSettingsTest.open(centre, UserInfo_Act.class);
		info.findViewById(R.id.phone_btn).performClick();
		BindingMobilePhoneNumber_Act bind = AccountSettingsTest.open(info, BindingMobilePhoneNumber_Act.class);
		EditText phone = bind.findViewById(R.id.et_phonenumber);
		// A ten-digit number is refused by the screen; a number bound to another account is
		// refused by the server; a free number starts the countdown.
		phone.setText("2380000000");
		bind.findViewById(R.id.btn_verificationcode).performClick();
		assertEquals(bind.getString(R.string.phone_register_error_phonenum), ShadowToast.getTextOfLatestToast());
		phone.setText("13800000001");
		bind.findViewById(R.id.btn_verificationcode).performClick();
		waitUntil(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
		phone.setText("13900000003");
		bind.findViewById(R.id.btn_verificationcode).performClick();
		waitUntil(() -> text(bind, R.id.btn_verificationcode).endsWith("秒后重新获取"));
		String code = Data.find(Data.list("account", "phoneCodes"), "mobile", "13900000003").getString("code");
		String page = web.getStringExtra("urlpath");
		// The code issued for the number is posted through the bind page, and the server stores
		// the number.
		assertTrue(submit(page, load(page), "mobile=13900000003&code=" + code).contains("绑定成功"));
		assertEquals("13900000003", serverUser("reader02").getString("mobile"));
	}

	@Test
	public void sharesARedPacketCodeThatAnotherAccountRedeemsOnce() throws Exception {
		login("reader01", "pass1234");
		Red_Packet_Recommend_Act share = Robolectric.buildActivity(Red_Packet_Recommend_Act.class).setup().get();
		waitUntil(() -> text(share, R.id.red_packet_code_tv).startsWith("红包口令: "));
		// substring(6) drops the six characters of "红包口令: ", the four characters, the colon and
		// the space, leaving the code.
		String code = text(share, R.id.red_packet_code_tv).substring(6);
		waitUntil(() -> text(share, R.id.get_red_packet_tv).contains("已获得0点"));
		share.findViewById(R.id.recommend_friend_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wechat).performClick();
		waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

		login("reader02", "pass5678");
		int balance = serverUser("reader02").getInt("balance");
		// The device id is set so that the server can tie the redemption to this device; the
		// second attempt is refused, and the entry is hidden.
		shadowOf(AppContext._context.getSystemService(TelephonyManager.class)).setDeviceId("866000000000001");
		GetRedPacket_Act redeem = Robolectric.buildActivity(GetRedPacket_Act.class).setup().get();
		((EditText) redeem.findViewById(R.id.input_red_packet_code_et)).setText(code);
		redeem.findViewById(R.id.get_redpacket_img).performClick();
		waitUntil(() -> "红包激活成功，获得5点书币".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(balance + 5, serverUser("reader02").getInt("balance"));
		// The app's balance, held as a string, must match the server's new balance.
		assertEquals(balance + 5, Double.valueOf(AppContext.BALANCE), 0);
		redeem.findViewById(R.id.get_redpacket_img).performClick();
		waitUntil(() -> "该账号或设备已领取过红包".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppContext.getBPreference("hideActiveRedPacket"));

		login("reader01", "pass1234");
		Red_Packet_Recommend_Act again = Robolectric.buildActivity(Red_Packet_Recommend_Act.class).setup().get();
		// The sharer now sees the 5 points earned from the redemption.
		waitUntil(() -> text(again, R.id.get_red_packet_tv).contains("已获得5点"));
	}

	/**
	 * Throws ClassCastException if the id does not belong to a TextView; AccountSettingsTest uses
	 * it too.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void scannedLinksOpenTheThreadOrTheWebScreen() throws Exception {
		UserCenter_Act centre = userCentreFromHome();
		String[] links = {"http://bbs.reader.example/showmsg.php?board=1&id=1", "http://www.reader.example/event.html"};
		Intent[] opened = new Intent[2];
		for (int i = 0; i < 2; i++) {
			centre.findViewById(R.id.btn_top_right3).performClick();
			// The scan screen gets each link as its intent data, and the screen it starts is taken
			// from it.
			Intent scan = shadowOf(centre).getNextStartedActivity().setData(Uri.parse(links[i]));
			opened[i] = shadowOf(Robolectric.buildActivity(CaptureActivity.class, scan).setup().get()).getNextStartedActivity();
		}
		Post_Index_Act post = Robolectric.buildActivity(Post_Index_Act.class, opened[0]).setup().get();
		WebView thread = ((PullToRefreshWebView) post.findViewById(R.id.forum_post_wb)).getRefreshableView();
		// The thread page is loaded as data with a base URL, and the wait lasts until that data
		// holds the thread's text.
		waitUntil(() -> shadowOf(thread).getLastLoadDataWithBaseURL() != null && shadowOf(thread).getLastLoadDataWithBaseURL().data.contains("一起看书"));
		String html = shadowOf(thread).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("大家好，新人报到") && html.contains("欢迎欢迎"));
		assertEquals("碧水江汀", text(post, R.id.forum_title_tv));
		// A link that is not a forum thread opens the web screen with the link as its urlpath.
		assertEquals(Ad_WebView_Act.class.getName(), opened[1].getComponent().getClassName());
		assertEquals(links[1], opened[1].getStringExtra("urlpath"));
	}
}
