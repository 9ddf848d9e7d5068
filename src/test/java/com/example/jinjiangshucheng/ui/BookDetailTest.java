/*
 * Robolectric tests that drive the book detail screen and the screens it opens: shelf, chapter
 * list, comments, reports, tips, sharing and the error states. Each test starts activities itself,
 * taps views and dialogs, waits with waitUntil, and then checks both the screen and the records
 * that server.Data and ShelfApi hold. The user field is shared state: prepare sets it, a test may
 * replace it before calling login, and balance and nutrition checks read from it. The idle, dialog
 * and rows helpers let a test wait for loading to end, find the newest dialog of a type, and
 * address data rows rather than header rows.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.db.*;
import com.example.jinjiangshucheng.share.*;
import com.example.jinjiangshucheng.ui.custom.*;
import com.example.jinjiangshucheng.ui.dialog.*;
import com.fenreren.reader.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Data;
import server.ShelfApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookDetailTest extends AppTestCase {

	/**
	 * User record whose login name and password login types in; balance and nutrition assertions
	 * read this same object.
	 */
	private JSONObject user;

	@Before
	public void prepare() throws Exception {
		// Runs the launch activity through its lifecycle before every test, so each test begins
		// from a started app.
		Robolectric.buildActivity(AppStart.class).setup();
		// The default user is reader05; a test that needs a different shelf reassigns this field
		// before calling login.
		user = Data.find(Data.list("users", "users"), "loginName", "reader05");
	}

	/** Logs the user (reader05 unless a test picks another) in on the login screen. */
	private void login() throws Exception {
		// A null intent makes Robolectric build the login activity with its default intent.
		login(null);
	}

	/** Logs the user in on the login screen that the intent opens. */
	private void login(Intent intent) throws Exception {
		UserLogin_Act login = start(UserLogin_Act.class, intent);
		((TextView) login.findViewById(R.id.username_et)).setText(user.getString("loginName"));
		((TextView) login.findViewById(R.id.pwd_et)).setText(user.getString("password"));
		login.findViewById(R.id.login_bt).performClick();
		// Returns only once the login screen finishes, which the tests take as the sign that login
		// has completed.
		waitUntil(login::isFinishing);
	}

	/** Starts an activity as the system does. */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs create, start and resume, as the system would when showing the activity.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private Novel_Detail_Act detail(String novelId) throws Exception {
		// The novelId extra selects the book; the other two extras are fixed values that every
		// detail test passes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Novel_Detail_Act.class)
				.putExtra("novelId", novelId).putExtra("isSearchAct", false).putExtra("source", "test");
		Novel_Detail_Act act = start(Novel_Detail_Act.class, intent);
		// Waits for the loading dialog to close so the screen is filled before any assertion reads
		// it.
		idle();
		return act;
	}

	/** Waits until no loading dialog is open any more. */
	private static void idle() throws Exception {
		waitUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Only a LoadingAnimDialog that is still showing holds the wait; other open
				// dialogs do not.
				if (d instanceof LoadingAnimDialog && d.isShowing()) return false;
			}
			return true;
		});
	}

	/** The dialog of that type shown last (waits for it). */
	@SuppressWarnings("unchecked")
	private static <D extends Dialog> D dialog(Class<D> type) throws Exception {
		// A one-element array lets the lambda store its result, because a lambda cannot assign a
		// local variable.
		Dialog[] found = new Dialog[1];
		waitUntil(() -> {
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			// Walks from the newest dialog down, so a type shown twice yields its latest instance.
			// Dismissed ones are skipped, and once a match is set the loop stops, also on later
			// polls.
			for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
				if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) found[0] = shown.get(i);
			}
			return found[0] != null;
		});
		// The cast matches the isInstance check made above.
		return (D) found[0];
	}

	private static void click(Dialog d, int id) throws Exception {
		d.findViewById(id).performClick();
		idle();
	}

	/**
	 * Clicks by adapter position through the shadow, then waits out any loading the click starts.
	 */
	private static void clickItem(ListView list, int position) throws Exception {
		shadowOf(list).performItemClick(position);
		idle();
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// A ListView with header or footer views wraps its adapter. Unwrapping makes position 0
		// the first data row. For example, the detail's comment list has the book's detail as a
		// header: rowText(comments, 0, …) reads the first comment, while the long-click listener
		// sees that same comment at position 1.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static String rowText(ListView list, int position, int id) {
		// A null convertView makes the adapter build a fresh row, so the text is read even if the
		// row is not on screen.
		return ((TextView) rows(list).getView(position, null, list).findViewById(id)).getText().toString();
	}

	private JSONObject comment(String commentId) {
		// Looks up a stored comment by id in the comments list of the book data.
		return Data.find(Data.list("book", "comments"), "commentId", commentId);
	}

	@Test
	public void detailShowsIntroTagsLatestChapterAndTopComments() throws Exception {
		Novel_Detail_Act act = detail("3001");
		assertEquals("山河故人", text(act, R.id.book_name_tv));
		assertEquals("少年离家，十年后归来，山河依旧，故人已非。", text(act, R.id.novelIntro_tv));
		assertEquals("宫廷", text(act, R.id.novel_tag_tv1));
		assertTrue(text(act, R.id.last_chapterId_tv).startsWith("第3章  第三章 十年"));
		// Book 3001 has two comments beyond those shown on the detail screen.
		assertEquals("查看更多(2)条评论", text(act, R.id.search_more_comment_tv));
		ListView comments = (ListView) act.findViewById(R.id.comment_lv);
		assertEquals("听雨人", rowText(comments, 0, R.id.commenter_tv));
	}

	@Test
	public void removeFromTheShelfThenAddInAClass() throws Exception {
		// Switches to reader01 before login, because that user's shelf already holds book 3002.
		user = Data.find(Data.list("users", "users"), "loginName", "reader01");
		login();
		Novel_Detail_Act act = detail("3002");
		// The shelf state arrives after the screen is built, so the test waits until the button
		// shows the book is collected.
		waitUntil(() -> "已收藏".equals(text(act, R.id.collect_tv)));
		act.findViewById(R.id.collect_ll).performClick();
		idle();
		// Confirming the removal dialog takes the book off both the button and the stored shelf.
		click(dialog(Delete_Collect_Dialog.class), R.id.ok_bt);
		assertEquals("收藏", text(act, R.id.collect_tv));
		assertNull(Data.find(ShelfApi.shelf(user).getJSONArray("books"), "novelId", "3002"));

		act.findViewById(R.id.collect_ll).performClick();
		idle();
		ListView classes = (ListView) dialog(BookDetailCollectionNoticeDialog.class)
				.findViewById(R.id.listview_img);
		// Class row 2 is 都市; choosing it stores classId 102 and also records the class name in the
		// local database.
		assertEquals("都市", rowText(classes, 2, R.id.tv_group_item));
		clickItem(classes, 2);
		assertEquals("已收藏", text(act, R.id.collect_tv));
		assertEquals("102", Data.find(ShelfApi.shelf(user).getJSONArray("books"), "novelId", "3002").getString("classId"));
		assertEquals("都市", new BookInfoManager(act).queryClassNameByNovelId("3002"));
	}

	@Test
	public void loggedOutTheCollectButtonLogsInThenOffersTheDefaultClass() throws Exception {
		Novel_Detail_Act act = detail("3001");
		act.findViewById(R.id.collect_ll).performClick();
		// When logged out, the collect button offers a login choice; its button starts the login
		// activity, which the test launches from the captured intent.
		click(dialog(Fav_Choose_Dialog.class), R.id.fav_login_bt);
		login(shadowOf(act).getNextStartedActivity());
		act.findViewById(R.id.collect_ll).performClick();
		idle();
		ListView classes = (ListView) dialog(BookDetailCollectionNoticeDialog.class).findViewById(R.id.listview_img);
		// Row 0 is the default class, which is stored as classId "0".
		assertEquals("尚未分类", rowText(classes, 0, R.id.tv_group_item));
		clickItem(classes, 0);
		assertEquals("已收藏", text(act, R.id.collect_tv));
		assertEquals("0", Data.find(ShelfApi.shelf(user).getJSONArray("books"), "novelId", "3001").getString("classId"));
	}

	@Test
	public void directoryListsTheChapters() throws Exception {
		Novel_Detail_Act act = detail("3001");
		act.findViewById(R.id.go_directory_tv).performClick();
		// Robolectric records started intents instead of launching them, so the test starts the
		// directory activity from the captured intent.
		NovelDirectory_Act dir = start(NovelDirectory_Act.class, shadowOf(act).getNextStartedActivity());
		idle();
		// PullToRefreshListView wraps the ListView that holds the chapter rows.
		ListView chapters = ((PullToRefreshListView) dir.findViewById(R.id.xlistview)).getRefreshableView();
		assertEquals(3, rows(chapters).getCount());
		// The third chapter's title carries the VIP marker.
		assertEquals("第三章 十年(VIP)", rowText(chapters, 2, R.id.chapter_title_tv));
	}

	/**
	 * Opens book 3001's detail, follows the more-comments row into the full comment screen, and
	 * waits until its list has an adapter.
	 */
	private Whole_Comment_Act comments() throws Exception {
		Novel_Detail_Act detail = detail("3001");
		detail.findViewById(R.id.more_comment_rl).performClick();
		Whole_Comment_Act act = start(Whole_Comment_Act.class, shadowOf(detail).getNextStartedActivity());
		ListView list = (ListView) act.findViewById(R.id.comment_lv);
		waitUntil(() -> list.getAdapter() != null && rows(list) != null);
		return act;
	}

	@Test
	public void allCommentsLongCommentsAuthorLikedAndReply() throws Exception {
		login();
		Whole_Comment_Act act = comments();
		ListView newest = (ListView) act.findViewById(R.id.comment_lv);
		assertEquals("听雨人", rowText(newest, 0, R.id.commenter_tv));
		ListView replies = (ListView) rows(newest).getView(0, null, newest).findViewById(R.id.reply_lv);
		// The first comment shows five reply rows, and the fifth holds the read-more control;
		// clicking it loads one more, giving six.
		assertEquals(5, replies.getAdapter().getCount());
		replies.getAdapter().getView(4, null, replies).findViewById(R.id.reply_read_more).performClick();
		idle();
		assertEquals(6, replies.getAdapter().getCount());
		act.findViewById(R.id.comment_long_tv).performClick();
		ListView longOnes = (ListView) act.findViewById(R.id.comment_long_lv);
		waitUntil(() -> longOnes.getAdapter() != null && rows(longOnes) != null);
		assertEquals("渡口客", rowText(longOnes, 0, R.id.commenter_tv));
		act.findViewById(R.id.comment_essence_tv).performClick();
		ListView liked = (ListView) act.findViewById(R.id.comment_authorLike_lv);
		waitUntil(() -> liked.getAdapter() != null && rows(liked) != null);
		assertEquals(1, rows(liked).getCount());

		// Switches back to the newest tab before replying, since the long and author-liked tabs
		// are open at this point.
		act.findViewById(R.id.comment_newest_tv).performClick();
		rows(newest).getView(0, null, newest).findViewById(R.id.reply_comment_iv).performClick();
		((TextView) act.findViewById(R.id.reply_content_et)).setText("写得好");
		act.findViewById(R.id.reply_bt).performClick();
		// The success toast is the signal that the reply round trip has finished.
		waitUntil(() -> act.getString(R.string.comment_reply_succ).equals(ShadowToast.getTextOfLatestToast()));
		JSONArray stored = comment("4002").getJSONArray("replies");
		// The reply on the first newest row is stored as the last reply of comment 4002.
		assertEquals("写得好", stored.getJSONObject(stored.length() - 1).getString("replyBody"));
	}

	@Test
	public void writeACommentWithScoreAndATicket() throws Exception {
		login();
		Whole_Comment_Act act = comments();
		act.findViewById(R.id.comment_edittext_et).performClick();
		Dialog write = dialog(CommentWithPayDialog.class);
		// Sending with no text and nothing chosen only raises the empty-comment toast.
		click(write, R.id.comment_bt);
		assertEquals(act.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());

		click(write, R.id.comment_score_rl);
		// Score row 4 is the choice that the later commentMark "-2" check relies on.
		clickItem((ListView) dialog(ScoreSelectDialog.class).findViewById(R.id.lv_group), 4);
		click(write, R.id.ticket_one_tv);
		String typed = ((TextView) write.findViewById(R.id.comment_content_et1)).getText().toString();
		// Nothing was typed, so the test expects picking the ticket to have filled the box with
		// text.
		assertTrue(typed, typed.trim().length() > 0);
		click(write, R.id.comment_bt);
		JSONArray all = Data.list("book", "comments");
		JSONObject added = all.getJSONObject(all.length() - 1);
		assertEquals(typed.trim(), added.getString("commentBody"));
		assertEquals("-2", added.getString("commentMark"));
		// One ticket takes the balance from 500, the untouched value asserted elsewhere, to 400.
		assertEquals("400", user.getString("balance"));
		// The new comment shows first in the newest list.
		assertEquals(typed.trim(), rowText((ListView) act.findViewById(R.id.comment_lv), 0, R.id.comment_content_tv));
	}

	@Test
	public void reportACommentForAReasonOrInOwnWords() throws Exception {
		login();
		Novel_Detail_Act act = detail("3001");
		ListView list = (ListView) act.findViewById(R.id.comment_lv);
		// Position 1 is the first comment below the detail header, which is comment 4002.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		clickItem((ListView) dialog(ReportComment_Dialog.class).findViewById(R.id.report_comment_lv), 0);
		JSONArray complaints = Data.list("book", "complaints");
		assertEquals("4002", complaints.getJSONObject(complaints.length() - 1).getString("commentId"));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		// Reason row 5 opens a screen for writing the reason in one's own words instead of filing
		// at once.
		clickItem((ListView) dialog(ReportComment_Dialog.class).findViewById(R.id.report_comment_lv), 5);
		ReportComment_Other_Act other = start(ReportComment_Other_Act.class, shadowOf(act).getNextStartedActivity());
		((TextView) other.findViewById(R.id.report_comment_ed)).setText("剧透");
		other.findViewById(R.id.btn_top_right4).performClick();
		waitUntil(other::isFinishing);
		// The latest complaint carries the typed text as its body.
		assertEquals("剧透", complaints.getJSONObject(complaints.length() - 1).getString("body"));
	}

	@Test
	public void tipWithTicketsThenShareAndWithNutrition() throws Exception {
		login();
		Novel_Detail_Act act = detail("3001");
		act.findViewById(R.id.throw_overlord_ll).performClick();
		Dialog pay = dialog(PayOverlordDialog.class);
		// Tier row 0 costs 100, so the balance goes from 500 to 400.
		clickItem((ListView) pay.findViewById(R.id.lv_group), 0);
		click(pay, R.id.ok_bt);
		assertEquals("400", user.getString("balance"));
		// After a tip the app offers sharing; choosing WeChat ends with the share-success toast.
		click(dialog(OverlordShareDialog.class), R.id.ok_bt);
		click(dialog(OverLordShareChooseDialog.class), R.id.wechat);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		act.findViewById(R.id.nutrition_ll).performClick();
		Dialog water = dialog(PayOverlordDialog.class);
		click(water, R.id.one_nutrition_tv);
		click(water, R.id.ok_bt);
		assertEquals("1瓶", text(act, R.id.nutrition_counts_tv));
		// Giving one bottle shows "1瓶" on the detail and leaves the user with a nutrition count of
		// 2.
		assertEquals("2", user.getString("nutrition"));

		act.findViewById(R.id.throw_overlord_ll).performClick();
		Dialog tooMuch = dialog(PayOverlordDialog.class);
		// Tier row 2 costs more than the remaining 400, so a recharge notice appears and the
		// balance stays the same.
		clickItem((ListView) tooMuch.findViewById(R.id.lv_group), 2);
		click(tooMuch, R.id.ok_bt);
		assertTrue(dialog(Recharge_Notice_Dialog.class).isShowing());
		assertEquals("400", user.getString("balance"));
	}

	@Test
	public void whileTheTipActivityIsOnATicketInTheColumnAndACommentWithNutritionShowItsNotice() throws Exception {
		// Widens the tip activity's window so the activity counts as running whenever the test
		// runs.
		Data.file("book").getJSONObject("tipActivity").put("from", "2000-01-01 00:00:00").put("to", "2099-12-31 23:59:59");
		String notice = "新春打赏季进行中，感谢您的支持！\n活动时间：1月20日至2月5日";
		login();
		Novel_Detail_Act detail = detail("3001");
		detail.findViewById(R.id.authorColumn_iv).performClick();
		Author_Columns_Act column = start(Author_Columns_Act.class, shadowOf(detail).getNextStartedActivity());
		// The column's ticket button appears only after the column has loaded.
		waitUntil(() -> column.findViewById(R.id.cast_ticket_btn) != null);
		column.findViewById(R.id.cast_ticket_btn).performClick();
		Dialog pay = dialog(PayOverlordDialog.class);
		clickItem((ListView) pay.findViewById(R.id.lv_group), 0);
		click(pay, R.id.ok_bt);
		// A ticket cast from the author column shows the activity notice.
		assertEquals(notice, activityNotice());

		Whole_Comment_Act act = comments();
		act.findViewById(R.id.comment_edittext_et).performClick();
		Dialog write = dialog(CommentWithPayDialog.class);
		((TextView) write.findViewById(R.id.comment_content_et1)).setText("浇一瓶营养液");
		click(write, R.id.nutrition_one_tv);
		click(write, R.id.comment_bt);
		// Watering through a comment also lowers nutrition to 2 and shows the same notice.
		assertEquals("2", user.getString("nutrition"));
		assertEquals(notice, activityNotice());
	}

	/** The text of the activity's notice shown, which is then closed. */
	private static String activityNotice() throws Exception {
		// Reads the notice text, then closes it with check_btn so later dialog lookups do not find
		// it.
		Dialog tips = dialog(ActiveTipsDialog.class);
		String text = ((TextView) tips.findViewById(R.id.tips_mess_tv)).getText().toString();
		click(tips, R.id.check_btn);
		return text;
	}

	@Test
	public void shareABookGetsAndKeepsAnInviteLink() throws Exception {
		login();
		AppContext.putPreference("readpagefullsreeen", true); // no clock and battery corner (legacy graphics)
		Novel_Detail_Act detail = detail("3003");
		detail.findViewById(R.id.read_bt).performClick();
		// The read button starts the reading pager for book 3003, which is launched from the
		// captured intent.
		NovelPager_Act pager = start(NovelPager_Act.class, shadowOf(detail).getNextStartedActivity());
		pager.findViewById(R.id.pager_share_iv).performClick();
		click(dialog(UmShareDialog.class), R.id.wechat);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// Sharing stores a URL in the local share table that ends with the book id and an invite
		// query.
		assertTrue(new ShareBookManager(pager).queryShareBookInfo("3003").getSharedUrl().endsWith("3003?invite=1000005"));
	}

	@Test
	public void lockedMissingDraftAndBlockedNovelsShowWhatTheCodeSays() throws Exception {
		// Each book id below yields a different state: 3101 is locked, 9999 does not exist, 3103
		// is still a draft, and 3104 sits in a blocked column.
		Novel_Detail_Act locked = detail("3101");
		assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_error).getVisibility());
		assertEquals("本文已经被作者自行锁定", text(locked, R.id.detail_locked_tv));

		Novel_Detail_Act missing = detail("9999");
		assertEquals(View.VISIBLE, missing.findViewById(R.id.load_error).getVisibility());
		assertEquals("该作品不存在", ShadowToast.getTextOfLatestToast());

		Novel_Detail_Act draft = detail("3103");
		assertTrue(text(draft, R.id.no_comment_tv).startsWith("作者大大全文存稿中"));
		draft.findViewById(R.id.read_bt).performClick();
		// A draft book refuses reading with a toast.
		assertEquals(draft.getString(R.string.novel_is_draft), ShadowToast.getTextOfLatestToast());

		Novel_Detail_Act blocked = detail("3104");
		assertEquals("该文所在专栏已被屏蔽，暂时无法访问", text(blocked, R.id.detail_locked_tv));
		blocked.findViewById(R.id.authorColumn_iv).performClick();
		// The column button of a book in a blocked column only shows a toast.
		assertEquals("专栏已被屏蔽，暂时无法查看", ShadowToast.getTextOfLatestToast());

		// Opening that blocked column directly by author id shows its lock view.
		Author_Columns_Act column = start(Author_Columns_Act.class, new Intent(RuntimeEnvironment.getApplication(), Author_Columns_Act.class)
				.putExtra("authorId", "2000009").putExtra("authorName", "闭门"));
		idle();
		assertEquals(View.VISIBLE, column.findViewById(R.id.lock_error).getVisibility());
	}

	@Test
	public void aCommentNeedsLoginAndAnAnonymousReplyACaptcha() throws Exception {
		Whole_Comment_Act act = comments();
		act.findViewById(R.id.comment_edittext_et).performClick();
		Dialog write = dialog(CommentWithPayDialog.class);
		((TextView) write.findViewById(R.id.comment_content_et1)).setText("路过");
		click(write, R.id.comment_bt);
		// When logged out, sending a comment stops with the login-required toast.
		assertEquals("根据国家相关法律法规规定，请您先登录后再发言！", ShadowToast.getTextOfLatestToast());

		ListView newest = (ListView) act.findViewById(R.id.comment_lv);
		rows(newest).getView(0, null, newest).findViewById(R.id.reply_comment_iv).performClick();
		((TextView) act.findViewById(R.id.reply_content_et)).setText("路过");
		act.findViewById(R.id.reply_bt).performClick();
		idle();
		// When logged out, a reply is not sent; the captcha dialog opens instead.
		assertTrue(dialog(Novel_CommentCode_Dialog.class).isShowing());
	}

	@Test
	public void aLongPressOnTheDetailAboveTheCommentsReportsNothing() throws Exception {
		Novel_Detail_Act act = detail("3001");
		ListView list = (ListView) act.findViewById(R.id.comment_lv);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0); // row 0: the book's detail
		// A long press on the header row must not open the report dialog.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ReportComment_Dialog));
	}

	@Test
	public void aReplyInTheLongCommentsShowsUnderThatComment() throws Exception {
		login();
		Whole_Comment_Act act = comments();
		act.findViewById(R.id.comment_long_tv).performClick();
		ListView longOnes = (ListView) act.findViewById(R.id.comment_long_lv);
		waitUntil(() -> longOnes.getAdapter() != null && rows(longOnes) != null);
		// The row's reply icon opens the reply box for that long comment.
		rows(longOnes).getView(0, null, longOnes).findViewById(R.id.reply_comment_iv).performClick(); // 渡口客's, one reply
		((TextView) act.findViewById(R.id.reply_content_et)).setText("同感");
		act.findViewById(R.id.reply_bt).performClick();
		waitUntil(() -> act.getString(R.string.comment_reply_succ).equals(ShadowToast.getTextOfLatestToast()));
		ListView replies = (ListView) rows(longOnes).getView(0, null, longOnes).findViewById(R.id.reply_lv);
		// After the reply, the long comment's reply list grows from one row to two.
		assertEquals(2, replies.getAdapter().getCount());
	}

	@Test
	public void backFromAnotherBookOfTheAuthorTheReplyBoxOpensOnTheFirstPage() throws Exception {
		// Opens another of the author's books on top of this detail and then closes both screens;
		// the reply box on the first detail must still open on its first page.
		Novel_Detail_Act first = detail("3001");
		first.findViewById(R.id.authorColumn_iv).performClick();
		Author_Columns_Act column = start(Author_Columns_Act.class, shadowOf(first).getNextStartedActivity());
		idle();
		column.findViewById(R.id.author_recentupdates_tv).performClick();
		Novel_Detail_Act second = start(Novel_Detail_Act.class, shadowOf(column).getNextStartedActivity());
		idle();
		second.finish();
		column.finish();
		ListView list = (ListView) first.findViewById(R.id.comment_lv);
		rows(list).getView(0, null, list).findViewById(R.id.reply_comment_iv).performClick();
		assertEquals(View.VISIBLE, first.findViewById(R.id.detail_reply_main_title).getVisibility());
	}

	@Test
	public void aTicketWithTheNutritionCountLeftEmptyAsksForItAndFreesTheScreen() throws Exception {
		login();
		Whole_Comment_Act act = comments();
		act.findViewById(R.id.comment_edittext_et).performClick();
		Dialog write = dialog(CommentWithPayDialog.class);
		click(write, R.id.ticket_one_tv);
		// Chooses the custom nutrition count but leaves it empty.
		click(write, R.id.nutrition_num_tv);
		click(write, R.id.comment_bt); // waits until no loading dialog is open
		assertEquals("请输入要灌溉的数量!", ShadowToast.getTextOfLatestToast());
		// The empty count is refused with a toast before any payment, so the balance stays at 500.
		assertEquals("500", user.getString("balance"));
	}

	@Test
	public void choosingTheCustomTierAgainWithAnOverlongCountKeepsTheDialogOpen() throws Exception {
		Whole_Comment_Act act = comments();
		act.findViewById(R.id.comment_edittext_et).performClick();
		Dialog write = dialog(CommentWithPayDialog.class);
		// Selects the custom ticket tier, types an 11-digit count, then selects that tier twice
		// more; the dialog must stay open.
		click(write, R.id.ticket_six_tv);
		((TextView) write.findViewById(R.id.num_overlords_et)).setText("99999999999");
		click(write, R.id.ticket_six_tv);
		click(write, R.id.ticket_six_tv);
		assertTrue(write.isShowing());
	}
}
