/*
 * Robolectric tests drive the settings screen, the version check and update download, the network
 * line picker, the about and help pages, the service centre, feedback threads and a login that has
 * expired. Screens are reached from the user centre and chained by open(), which takes the last
 * started intent, checks its class and builds that screen from it. Several tests change the server
 * records in Data between steps, for example the app version or a feedback reply, and then check
 * that a freshly built screen shows the change. login and text come from AccountTest.
 */
package com.example.jinjiangshucheng.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.db.ErrorLogManager;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.debug.ui.Debug_Act;
import com.example.jinjiangshucheng.service.UpdateService;
import com.example.jinjiangshucheng.ui.custom.UpgradeNoticeDialog;
import com.fenreren.reader.R;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import server.Data;

import static com.example.jinjiangshucheng.ui.AccountTest.login;
import static com.example.jinjiangshucheng.ui.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, version check, network line, about/help, service centre, feedback, and an expired login. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends AppTestCase {

	@Before
	public void prepareDatabase() {
		// Runs before each test so that every test starts from the same local database.
		AppStart.prepareDatabase(AppContext._context);
	}

	/**
	 * Consumes the shadow's next started intent; a screen that started nothing leaves next null,
	 * and the assertion line throws NullPointerException.
	 */
	static <T extends android.app.Activity> T open(android.app.Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * Settings is reached from the user centre without a login.
	 */
	static Setting_Act settings() {
		UserCenter_Act centre = Robolectric.buildActivity(UserCenter_Act.class).setup().get();
		centre.findViewById(R.id.user_center_setting_info_rl).performClick();
		return open(centre, Setting_Act.class);
	}

	@Test
	public void switchesSettingsAndSetsQuietHours() throws Exception {
		File cached = new File(AppContext._context.getCacheDir(), "page.cache");
		// A one-byte file in the cache directory gives the clear-cache step something to delete,
		// which the last assertion checks.
		Files.write(cached.toPath(), new byte[1]);
		Setting_Act settings = settings();
		// One tap on the night switch both stores the preference and turns night mode on.
		settings.findViewById(R.id.dn_control_cb).performClick();
		assertTrue(AppContext.getBPreference("whole_dn_mode"));
		assertTrue(AppContext.isNightMode());
		settings.findViewById(R.id.receive_notice_cb).performClick();
		assertTrue(AppContext.getBPreference("updateNotice"));

		settings.findViewById(R.id.before_time_et).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		((WheelView) time.findViewById(R.id.hour)).setCurrentItem(23);
		time.findViewById(R.id.imageview_hook).performClick();
		assertEquals("23:00", AppContext.getStringPreference("beforeTime", ""));
		assertEquals("23:00", text(settings, R.id.before_time_et));
		settings.findViewById(R.id.after_time_et).performClick();
		time = ShadowDialog.getLatestDialog();
		((WheelView) time.findViewById(R.id.hour)).setCurrentItem(23);
		time.findViewById(R.id.imageview_hook).performClick();
		assertEquals("起止时间不能相同", ShadowToast.getTextOfLatestToast());
		assertEquals("07:00", text(settings, R.id.after_time_et));

		settings.findViewById(R.id.clear_rl).performClick();
		waitUntil(() -> settings.getString(R.string.cache_cleared_success).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());
	}

	@Test
	public void checksForANewVersionAndAForcedUpgradeCannotBeDismissed() throws Exception {
		Setting_Act settings = settings();
		UpgradeNoticeDialog notice = checkVersion(settings);
		assertEquals("1.1", text(notice, R.id.upgrade_version_name_tv));
		assertTrue(text(notice, R.id.upgrade_mess_tv).startsWith("1、【新增】推荐好友得书币；\n"));
		// Back closes a notice whose upgrade is not forced.
		notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(notice.isFinishing());

		// The version record is live, so raising forcedBelow to "2" makes the next check return a
		// forced upgrade.
		JSONObject version = Data.file("account").getJSONObject("appVersion");
		version.put("forcedBelow", "2");
		UpgradeNoticeDialog forced = checkVersion(settings);
		// A forced notice hides its cancel button, ignores back, and on OK opens the download URL
		// while staying open.
		assertEquals(View.GONE, forced.findViewById(R.id.cancle_bt).getVisibility());
		forced.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		forced.findViewById(R.id.ok_bt).performClick();
		assertFalse(forced.isFinishing());
		assertEquals(version.getString("download_url"), shadowOf(forced).getNextStartedActivity().getDataString());
	}

	/** Presses 检查更新 and opens the upgrade notice the app starts. */
	static UpgradeNoticeDialog checkVersion(Setting_Act settings) throws Exception {
		settings.findViewById(R.id.check_version_rl).performClick();
		// peek leaves the intent in place so that open() can take it.
		waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
		return open(settings, UpgradeNoticeDialog.class);
	}

	@Test
	public void updateServiceDownloadsThePackageAndNotifies() throws Exception {
		UpgradeNoticeDialog notice = checkVersion(settings());
		// no app takes the download link, and the phone has storage: the notice downloads it itself
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		notice.findViewById(R.id.ok_bt).performClick();
		// Robolectric does not run a started service by itself, so the service is built from the
		// intent the notice started and then created and started by hand.
		Robolectric.buildService(UpdateService.class, shadowOf(notice).getNextStartedService()).create().startCommand(0, 1);
		JSONObject version = Data.file("account").getJSONObject("appVersion");
		NotificationManager manager = AppContext._context.getSystemService(NotificationManager.class);
		// The download is finished once the first notification reads "下载完成，点击安装".
		waitUntil(() -> "下载完成，点击安装".contentEquals(shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence("android.text")));
		// The notification's PendingIntent is unwrapped to the install intent it holds.
		Intent install = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals("content", install.getData().getScheme()); // a file URI may not leave the app
		File apk = new File(com.example.jinjiangshucheng.utils.FileUtil.getInstance().getDownloadFile(), "update.apk");
		// The saved file must hold exactly the package body that the version record holds.
		assertEquals(version.getString("package"), new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		// The download must not have written any error log entry.
		assertEquals(0, new ErrorLogManager(AppContext._context).queryCount());
	}

	@Test
	public void switchesTheNetworkLine() throws Exception {
		Setting_Act settings = settings();
		settings.findViewById(R.id.network_channel_rl).performClick();
		Dialog lines = ShadowDialog.getLatestDialog();
		// The second line can be picked once its label reports that it is available.
		waitUntil(() -> ((TextView) lines.findViewById(R.id.channel_two)).getText().toString().contains("可用"));
		lines.findViewById(R.id.channel_two).performClick();
		// 1 is only the default passed to the query; the picker must have stored 2.
		assertEquals(2, AppContext.getIntPreference("networkChannel", 1));
		assertTrue(text(settings, R.id.network_channel_tv).endsWith("当前线路：2"));
		// After switching, request URLs are built on the second line's host.
		assertEquals("http://app.readmirror.example/androidapi/login", AppConfig.getAppConfig().getRequestUrl("androidapi/login"));
	}

	@Test
	public void showsAboutAndHelpAndKeepsTheDebugPageBehindTheDebugSwitch() throws Exception {
		Setting_Act settings = settings();
		settings.findViewById(R.id.about_rl).performClick();
		About_Act about = open(settings, About_Act.class);
		ListView versions = about.findViewById(R.id.version_listview);
		// Clicking the item at position 2 opens its notes; a freshly built view for that position
		// must show them, so the open state is kept outside the view.
		versions.performItemClick(null, 2, 0);
		View second = versions.getAdapter().getView(2, null, versions);
		assertEquals(View.VISIBLE, second.findViewById(R.id.version_content_tv).getVisibility());
		about.findViewById(R.id.version_spend_tv).performClick();
		// Without debug mode, the tap only shows a toast and starts nothing.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("来源于:"));
		assertNull(shadowOf(about).getNextStartedActivity());
		AppConfig plain = AppConfig.getAppConfig();
		// The AppConfig singleton field is swapped for a subclass whose setIsDebug returns true;
		// the finally block puts the plain config back even if the click throws, so that later
		// tests are not left in debug mode.
		ReflectionHelpers.setStaticField(AppConfig.class, "appConfig", new AppConfig() {
			@Override
			public boolean setIsDebug() {
				return true;
			}
		});
		try {
			about.findViewById(R.id.version_spend_tv).performClick();
		} finally {
			ReflectionHelpers.setStaticField(AppConfig.class, "appConfig", plain);
		}
		// In debug mode, the same tap opens the debug page.
		assertTrue(text(open(about, Debug_Act.class), R.id.debug_info_tv).startsWith("debug信息"));

		// The top-right button of settings opens help.
		settings.findViewById(R.id.btn_top_right3).performClick();
		Help_Act help = open(settings, Help_Act.class);
		assertEquals("A：点击进入目录页,再点击右上角的  即可查看加了书签的章节。", text(help, R.id.i_tv));
		// each icon stands on the blank left for it
		for (int id : new int[] {R.id.f_tv, R.id.g_tv, R.id.k_tv, R.id.l_tv, R.id.m_tv}) {
			// Each answer's icons are ImageSpans, and every span must start on a blank character.
			android.text.Spanned answer = (android.text.Spanned) ((TextView) help.findViewById(id)).getText();
			for (android.text.style.ImageSpan icon : answer.getSpans(0, answer.length(), android.text.style.ImageSpan.class)) {
				assertEquals(' ', answer.charAt(answer.getSpanStart(icon)));
			}
		}
	}

	@Test
	public void serviceCentreAnswersQuestionsAndLeadsToContactAndFeedback() throws Exception {
		UserCenter_Act centre = Robolectric.buildActivity(UserCenter_Act.class).setup().get();
		centre.findViewById(R.id.service_center_feedback_info_rl).performClick();
		ServiceCenter_Act service = open(centre, ServiceCenter_Act.class);
		ExpandableListView questions = service.findViewById(R.id.question_elv);
		// The questions load into two groups, and opening the first group shows its two questions.
		waitUntil(() -> questions.getExpandableListAdapter().getGroupCount() == 2);
		questions.expandGroup(0);
		waitUntil(() -> questions.getExpandableListAdapter().getChildrenCount(0) == 2);
		// Flat position 2 is the second question of group 0, since group 0 sits at 0 and its
		// children at 1 and 2.
		questions.performItemClick(null, 2, 0);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		// The answer dialog shows the content of the help question record with id 12.
		assertEquals(Data.find(Data.list("account", "helpQuestions"), "id", "12").getString("content"),
				shadowOf(answer).getMessage().toString());

		ListView contacts = service.findViewById(R.id.contact_lv);
		// The first contact opens the web screen with the contact page as its urlpath.
		contacts.performItemClick(null, 0, 0);
		Ad_WebView_Act web = open(service, Ad_WebView_Act.class);
		assertEquals("http://android.novelsite.example/androidapi/aikf", web.getIntent().getStringExtra("urlpath"));
		service.findViewById(R.id.feedback_tv).performClick();
		assertEquals(FeedBack_Act.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sendsFeedbackAndFollowsItsReplies() throws Exception {
		login("reader02", "pass5678");
		FeedBack_Act feedback = Robolectric.buildActivity(FeedBack_Act.class).setup().get();
		// An empty submission is refused with the empty-feedback toast.
		feedback.findViewById(R.id.btn_top_right5).performClick();
		assertEquals(feedback.getString(R.string.setting_feedback_empty), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("书架同步失败");
		feedback.findViewById(R.id.btn_top_right5).performClick();
		waitUntil(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		// The first record in feedbacks is the new one, and its body starts with the account's
		// customer number.
		JSONObject sent = Data.list("account", "feedbacks").getJSONObject(0);
		assertEquals("书架同步失败", sent.getString("subject"));
		assertTrue(sent.getString("body").startsWith("客户号:1000003"));

		// A staff reply is added on the server, and nofeeds is set to 1 so that the topic counts
		// as unread.
		sent.getJSONArray("replies").put(new JSONObject().put("id", "1").put("replyid", "1").put("author", "客服")
				.put("body", "请重新登录后再试").put("idate", "2026-01-01 10:00:00"));
		sent.put("nofeeds", 1);
		FeedBack_Act list = Robolectric.buildActivity(FeedBack_Act.class).setup().get();
		ListView topics = list.findViewById(R.id.feedback_listview);
		// Position 1 is the first topic, past the list's header row; its unread mark must show.
		waitUntil(() -> items(topics) == 1);
		View row = topics.getAdapter().getView(1, null, topics);
		assertEquals(View.VISIBLE, row.findViewById(R.id.feedback_read_img).getVisibility());
		topics.performItemClick(row, 1, 0);
		FeedBack_Reply_List_Act replies = open(list, FeedBack_Reply_List_Act.class);
		ListView thread = replies.findViewById(R.id.feedback_reply_listview);
		waitUntil(() -> items(thread) == 1);
		// Opening the thread resets the topic's unread count on the server.
		assertEquals(0, sent.getInt("nofeeds"));
		((EditText) replies.findViewById(R.id.reply_post_et)).setText("好的，谢谢");
		replies.findViewById(R.id.reply_post_btn).performClick();
		waitUntil(() -> sent.getJSONArray("replies").length() == 2);
		assertEquals("好的，谢谢", sent.getJSONArray("replies").getJSONObject(1).getString("body"));
	}

	/**
	 * Counts only the data rows, leaving out header and footer views; throws ClassCastException if
	 * the list's adapter is not wrapped for a header or footer.
	 */
	static int items(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void anExpiredLoginLeadsToTheLoginScreen() throws Exception {
		// With an expired token, the server rejects the submission and the app sends the user to
		// the login screen.
		AppConfig.getAppConfig().setToken("expired");
		FeedBack_Act feedback = Robolectric.buildActivity(FeedBack_Act.class).setup().get();
		((EditText) feedback.findViewById(R.id.feedback_content)).setText("反馈");
		((EditText) feedback.findViewById(R.id.userNum_et)).setText("1");
		feedback.findViewById(R.id.btn_top_right5).performClick();
		waitUntil(() -> shadowOf(feedback).peekNextStartedActivity() != null);
		assertEquals(UserLogin_Act.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theUpgradeNoticeShowsTheWholeNotesAndOpensWithoutAny() throws Exception {
		Setting_Act settings = settings();
		// The notice joins every line of version_msg with line breaks; an empty array gives an
		// empty text and the notice still opens.
		assertEquals("1、【新增】推荐好友得书币；\n2、【优化】修复已知问题；", text(checkVersion(settings), R.id.upgrade_mess_tv));
		Data.file("account").getJSONObject("appVersion").put("version_msg", new org.json.JSONArray());
		assertEquals("", text(checkVersion(settings), R.id.upgrade_mess_tv));
	}
}
