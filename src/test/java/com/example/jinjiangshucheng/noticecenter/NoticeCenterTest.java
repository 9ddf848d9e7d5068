/*
 * Robolectric tests drive the notice centre screens as a user would, then check both the shown
 * text and the server records in Data that the app changed. next() takes the intent a screen has
 * just started, asserts its target class and builds that screen from the same intent, so screens
 * are chained the way the app opens them. rows() and texts() flatten each adapter row's visible
 * TextViews into one string, and row() and clickRow() find and click a row by that text. login()
 * clears the token before it logs in, so a test can switch accounts part-way through.
 */
package com.example.jinjiangshucheng.noticecenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.ui.*;
import com.example.jinjiangshucheng.ui.dialog.OverlordShareDialog;
import com.fenreren.reader.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Notice centre: site messages and bulletins with unread counts, writing to staff, comments, tickets, push landing. */
@RunWith(RobolectricTestRunner.class)
public class NoticeCenterTest extends AppTestCase {

	@Before
	public void prepare() {
		// Runs before each test so that every test starts from the same local database.
		AppStart.prepareDatabase(RuntimeEnvironment.getApplication());
	}

	/** Logs in through the login screen with the account's stored password. */
	public static JSONObject login(String name) throws Exception {
		// The live server record is read first so that its password can be typed in; the record is
		// returned so that tests can read fields such as readerId.
		JSONObject user = Data.find(Data.list("users", "users"), "loginName", name);
		// Clearing the token keeps the wait below from passing on a token left over from an
		// earlier login, which is what lets a test log in as a second account.
		AppConfig.getAppConfig().setToken(null);
		UserLogin_Act login = Robolectric.buildActivity(UserLogin_Act.class).setup().get();
		type(login, R.id.username_et, name);
		type(login, R.id.pwd_et, user.getString("password"));
		login.findViewById(R.id.login_bt).performClick();
		waitUntil(() -> login.isFinishing() && AppConfig.getAppConfig().getToken() != null);
		return user;
	}

	/**
	 * Throws ClassCastException if the id does not belong to an EditText.
	 */
	static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	/** The screen that the notice centre's row opens. */
	static <T extends Activity> T fromCentre(String row, Class<T> type) throws Exception {
		// Builds the index screen directly, with no start, home or user centre screens in between;
		// noticeCentre() covers that path.
		NoticeCenterIndex_Act index = Robolectric.buildActivity(NoticeCenterIndex_Act.class).setup().get();
		clickRow(list(index, R.id.notice_center_lv), row);
		return next(index, type);
	}

	/**
	 * Returns the live record, so a test can see fields such as readBy that the app changed after
	 * the call.
	 */
	static JSONObject sms(String id) {
		return Data.find(Data.list("notice", "sms"), "smsId", id);
	}

	/** The notice centre the way a user opens it: start, home, user centre, 通知中心. */
	static NoticeCenterIndex_Act noticeCentre() {
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		MainActivity home = next(start, MainActivity.class);
		home.findViewById(R.id.btn_top_left).performClick();
		UserCenter_Act centre = next(home, UserCenter_Act.class);
		centre.findViewById(R.id.user_center_notice_info_rl).performClick();
		return next(centre, NoticeCenterIndex_Act.class);
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// The shadow hands out each started intent only once, so two calls in a row return two
		// different starts; if nothing was started, started is null and the next line throws
		// NullPointerException rather than failing the assertion.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		// The target is built from the started intent so that its extras reach it.
		return Robolectric.buildActivity(type, started).setup().get();
	}

	static AdapterView<?> list(Activity act, int id) {
		return (AdapterView<?>) act.findViewById(id);
	}

	/**
	 * Each row is built fresh through getView(i, null, list), and its text is followed by "| ".
	 * For example, a row showing "私人短信" with its count view gone gives "私人短信 | ", while a count of
	 * 1 gives "私人短信 1 | ".
	 */
	static String rows(View view) {
		AdapterView<?> list = (AdapterView<?>) view;
		StringBuilder rows = new StringBuilder();
		// A list with no adapter yet gives an empty string, so a waiting caller keeps waiting
		// instead of failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) rows.append(texts(list.getAdapter().getView(i, null, list))).append("| ");
		return rows.toString();
	}

	static String texts(View view) {
		// Gone or invisible views are left out along with all of their children, so a hidden
		// unread count adds nothing to the row.
		if (view.getVisibility() != View.VISIBLE) return "";
		// Any TextView, Buttons and EditTexts included, gives its text plus one space, and the
		// search does not go into it.
		if (view instanceof TextView) return ((TextView) view).getText() + " ";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}

	/** The position of the row showing the text, once shown. */
	static int row(AdapterView<?> list, String text) throws Exception {
		// The loop has no upper bound; it stops at the first row containing the text, which the
		// wait has already shown is there, so among duplicate rows the first one wins.
		waitUntil(() -> rows(list).contains(text));
		for (int i = 0; ; i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
		}
	}

	static void clickRow(AdapterView<?> list, String text) throws Exception {
		int i = row(list, text);
		// The listener receives the freshly built row view and id 0, not the adapter's item id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
	}

	@Test
	public void readsPublicMessagesAndBulletinsFromTheUserCentre() throws Exception {
		JSONObject user = login("reader05");
		NoticeCenterIndex_Act index = noticeCentre();
		AdapterView<?> lv = list(index, R.id.notice_center_lv);
		// The index lists a preview of the latest message and of the latest bulletin.
		waitUntil(() -> rows(lv).contains("客服小青 新年活动开始啦") && rows(lv).contains("完结专题上线 本月完结好书专题已上线"));
		// The index screen is reused here; it is still the one that started the public list.
		clickRow(lv, "公共短信");
		Notice_Center_Public_Sms_List_Act publicList = next(index, Notice_Center_Public_Sms_List_Act.class);
		clickRow(list(publicList, R.id.receive_sms_lv), "服务器维护通知");
		NoticeSmsDetail_Act detail = next(publicList, NoticeSmsDetail_Act.class);
		TextView sender = detail.findViewById(R.id.sms_sender_tv);
		waitUntil(() -> "发信人:客服小蓝".equals(sender.getText().toString()));
		// A public message has no read time shown.
		assertEquals(View.GONE, detail.findViewById(R.id.read_dateline_tv).getVisibility());
		// Opening the message records this reader in the message's readBy list on the server.
		assertTrue(sms("6001").getJSONArray("readBy").toString().contains(user.getString("readerId")));

		clickRow(lv, "站内公告");
		Notice_Center_List_Act bulletins = next(index, Notice_Center_List_Act.class);
		clickRow(list(bulletins, R.id.notice_list_lv), "用户协议更新");
		// A bulletin opens its page through an intent that carries only its URL as data.
		assertEquals("http://www.novelsite.example/notice/8001", shadowOf(bulletins).getNextStartedActivity().getDataString());
	}

	@Test
	public void unreadCountsDropWhenAMessageIsRead() throws Exception {
		login("reader01");
		// The controller is kept so that the screen can go through pause and resume later in the
		// test.
		ActivityController<NoticeCenterIndex_Act> controller = Robolectric.buildActivity(NoticeCenterIndex_Act.class).setup();
		AdapterView<?> lv = list(controller.get(), R.id.notice_center_lv);
		// A count of 1 shows as its own TextView, which gives the "1 " in the row text.
		waitUntil(() -> rows(lv).contains("私人短信 1 "));
		clickRow(lv, "私人短信");
		Notice_Center_List_Act inbox = next(controller.get(), Notice_Center_List_Act.class);
		clickRow(list(inbox, R.id.notice_list_lv), "欢迎来到书城");
		NoticeSmsDetail_Act detail = next(inbox, NoticeSmsDetail_Act.class);
		TextView read = detail.findViewById(R.id.read_dateline_tv);
		// The read time is filled in once the detail has loaded.
		waitUntil(() -> read.getText().toString().startsWith("查阅时间:2"));
		controller.pause().resume();
		// Passes only when the count view is hidden: a visible but empty count would add a space
		// before the "|".
		waitUntil(() -> rows(lv).contains("私人短信 |"));
	}

	@Test
	public void writesToTheStaffAndTheReceiverSeesIt() throws Exception {
		login("reader01");
		Notice_Center_List_Act box = fromCentre("私人短信", Notice_Center_List_Act.class);
		// Sending is tried three times; the subject is checked first, then the receiver, each with
		// its own toast.
		box.findViewById(R.id.btn_top_right6).performClick();
		NoticeCenterSendSm_Act write = next(box, NoticeCenterSendSm_Act.class);
		write.findViewById(R.id.btn_top_right5).performClick();
		assertEquals("请填写主题!", ShadowToast.getTextOfLatestToast());
		type(write, R.id.subject_et, "书架同步问题");
		type(write, R.id.sms_content, "换手机后书架没有同步");
		write.findViewById(R.id.btn_top_right5).performClick();
		assertEquals("请填写收信管理员!", ShadowToast.getTextOfLatestToast());

		write.findViewById(R.id.choose_receivers_tv).performClick();
		Notice_Center_Select_Receiver_Act select = next(write, Notice_Center_Select_Receiver_Act.class);
		clickRow(list(select, R.id.receiver_lv), "客服小青");
		// Robolectric does not pass results between screens by itself, so the picker's result is
		// handed to the writing screen by hand.
		shadowOf(write).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("客服小青", ((TextView) write.findViewById(R.id.choose_receivers_tv)).getText().toString());
		write.findViewById(R.id.btn_top_right5).performClick();
		waitUntil(write::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the sending dialog closes with the screen
		// The send tab lists the new message under the receiver's name.
		box.findViewById(R.id.send_tab_tv).performClick();
		waitUntil(() -> rows(list(box, R.id.notice_list_lv)).contains("客服小青 书架同步问题"));

		// The receiving staff account sees the message under the sender's nickname.
		login("staff01");
		Notice_Center_List_Act staffBox = fromCentre("私人短信", Notice_Center_List_Act.class);
		waitUntil(() -> rows(list(staffBox, R.id.notice_list_lv)).contains("读者一号 书架同步问题"));
	}

	@Test
	public void repliesToAMessageFromTheStaff() throws Exception {
		JSONObject user = login("writer01");
		NoticeSmsDetail_Act detail = fromCentre("新年活动开始啦", NoticeSmsDetail_Act.class);
		TextView reply = detail.findViewById(R.id.btn_top_right6);
		waitUntil(() -> reply.getVisibility() == View.VISIBLE && "回复".equals(reply.getText().toString()));
		reply.performClick();
		NoticeCenterSendSm_Act write = next(detail, NoticeCenterSendSm_Act.class);
		assertEquals("Re：新年活动开始啦", ((EditText) write.findViewById(R.id.subject_et)).getText().toString());
		type(write, R.id.sms_content, "请问活动到哪天结束？");
		write.findViewById(R.id.btn_top_right5).performClick();
		waitUntil(write::isFinishing);
		// The reply is expected to be the last record in the sms list, sent to the staff id with
		// "Re：" before the original subject.
		JSONObject sent = Data.list("notice", "sms").getJSONObject(Data.list("notice", "sms").length() - 1);
		assertEquals(user.getString("readerId") + " 1000009 Re：新年活动开始啦", sent.getString("fromId") + " " + sent.getString("toId") + " " + sent.getString("subject"));
	}

	@Test
	public void commentNoticesListCommentsOnMyWorksAndTakeAReply() throws Exception {
		login("writer01");
		Notice_Center_List_Act comments = fromCentre("评论", Notice_Center_List_Act.class);
		AdapterView<?> lv = list(comments, R.id.notice_list_lv);
		int comment = row(lv, "渡口客 2026-12-02 10:00:00 评论了《山河故人》第1章");
		// The reply button is clicked on a freshly built row view, so its listener must be set in
		// getView.
		lv.getAdapter().getView(comment, null, lv).findViewById(R.id.reply_bt).performClick();
		type(comments, R.id.reply_content_et, "谢谢你的长评");
		comments.findViewById(R.id.reply_commit_bt).performClick();
		// The reply box closes once the reply is committed.
		waitUntil(() -> comments.findViewById(R.id.reply_ll).getVisibility() == View.GONE);
		// The row is looked up again by text because the list is reloaded after the reply.
		waitUntil(() -> rows(lv.getAdapter().getView(row(lv, "渡口客"), null, lv).findViewById(R.id.reply_lv)).contains("作者回复 2楼"));
		assertTrue(Data.find(Data.list("book", "comments"), "commentId", "4001").getJSONArray("replies").toString().contains("谢谢你的长评"));
	}

	@Test
	public void overlordTicketsShowWhatTheAuthorGotAndWhatTheReaderGave() throws Exception {
		login("reader01");
		// The detail screen needs the novel id and isSearchAct, both passed as strings.
		Intent book = new Intent(RuntimeEnvironment.getApplication(), Novel_Detail_Act.class).putExtra("novelId", "3001").putExtra("isSearchAct", "false");
		Novel_Detail_Act detail = Robolectric.buildActivity(Novel_Detail_Act.class, book).setup().get();
		detail.findViewById(R.id.throw_overlord_ll).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		((ListView) pay.findViewById(R.id.lv_group)).performItemClick(null, 1, 0);
		pay.findViewById(R.id.ok_bt).performClick();
		// The share dialog appears only after the ticket has been paid for.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OverlordShareDialog);
		NoticeCenter_OverLord_Act given = fromCentre("霸王票", NoticeCenter_OverLord_Act.class);
		// Switches to the tickets this reader gave; clicking the author's group row then loads and
		// shows its tickets.
		given.findViewById(R.id.overlord_send_tv).performClick();
		ExpandableListView sent = given.findViewById(R.id.overlord_elv);
		clickRow(sent, "青山");
		waitUntil(() -> rows(sent).contains("山河故人 1个 霸王票(500点) "));

		login("writer01");
		// The author's side groups tickets by book and lists each reader who gave one.
		ExpandableListView received = fromCentre("霸王票", NoticeCenter_OverLord_Act.class).findViewById(R.id.overlord_elv);
		clickRow(received, "《山河故人》");
		waitUntil(() -> rows(received).contains("读者一号 1个 霸王票(500点) "));
	}

	@Test
	public void todaysFinishedNovelsAreListedAndOpen() throws Exception {
		// The landing screen opens without a login.
		FinishPush_Act landing = Robolectric.buildActivity(FinishPush_Act.class).setup().get();
		AdapterView<?> lv = list(landing, R.id.finish_push_lv);
		waitUntil(() -> rows(lv).contains("言情 | 山河故人 青山") && rows(lv).contains("纯爱 | 竹林听雨"));
		clickRow(lv, "竹林听雨");
		assertEquals("3003", shadowOf(landing).getNextStartedActivity().getStringExtra("novelId"));
	}

	@Test
	public void openingAnotherTicketGroupShowsOnlyItsOwnTickets() throws Exception {
		login("reader01");
		// One ticket from the first option of each of two books, so the list of given tickets has
		// two groups.
		for (String novelId : new String[] {"3001", "3002"}) {
			Intent book = new Intent(RuntimeEnvironment.getApplication(), Novel_Detail_Act.class).putExtra("novelId", novelId).putExtra("isSearchAct", "false");
			Novel_Detail_Act detail = Robolectric.buildActivity(Novel_Detail_Act.class, book).setup().get();
			detail.findViewById(R.id.throw_overlord_ll).performClick();
			Dialog pay = ShadowDialog.getLatestDialog();
			((ListView) pay.findViewById(R.id.lv_group)).performItemClick(null, 0, 0);
			pay.findViewById(R.id.ok_bt).performClick();
			waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OverlordShareDialog);
		}
		NoticeCenter_OverLord_Act given = fromCentre("霸王票", NoticeCenter_OverLord_Act.class);
		given.findViewById(R.id.overlord_send_tv).performClick();
		ExpandableListView sent = given.findViewById(R.id.overlord_elv);
		// Waits for the groups to load before clicking them by position.
		row(sent, "远舟");
		// the second group is opened before the first one's tickets arrive
		sent.performItemClick(null, 0, 0);
		// Flat position 1 is the second group while the first group's tickets have not arrived
		// yet.
		sent.performItemClick(null, 1, 1);
		// Gives the first group's late reply time to arrive, so that the next check would catch
		// its tickets if they landed in the wrong group.
		Thread.sleep(500);
		waitUntil(() -> rows(sent).contains("星海来信 1个 霸王票(100点) "));
		assertFalse(rows(sent).contains("山河故人"));
	}
}
