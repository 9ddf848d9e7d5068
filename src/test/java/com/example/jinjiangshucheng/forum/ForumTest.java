/*
 * Robolectric tests of the forum screens, driven as a user would drive them. Each test opens an
 * activity with an intent, clicks, types and taps rows, then runs the main looper until the
 * server's reply shows in a list, in a WebView's loaded HTML, in a toast or in a dialog. A screen
 * opened by a click is rebuilt from the shadow's started intent. Results are handed back with
 * receiveResult, because no real activity stack runs. What a request stored is checked by reading
 * the server's Data lists directly.
 */
package com.example.jinjiangshucheng.forum;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.forum.db.FavBoardManager;
import com.example.jinjiangshucheng.forum.db.PostReadHistoryManager;
import com.example.jinjiangshucheng.forum.db.PostSearchHistoryManager;
import com.example.jinjiangshucheng.forum.javaobj.JavaScriptObject;
import com.example.jinjiangshucheng.forum.ui.*;
import com.example.jinjiangshucheng.noticecenter.NoticeCenterTest;
import com.example.jinjiangshucheng.share.ForumPostShareDialog;
import com.example.jinjiangshucheng.ui.AccountTest;
import com.example.jinjiangshucheng.ui.MainActivity;
import com.example.jinjiangshucheng.ui.dialog.RealNameCertification_Dialog;
import com.example.jinjiangshucheng.ui.dialog.Novel_CommentCode_Dialog;
import com.fenreren.reader.R;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.Data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends AppTestCase, so every test starts with the server data reloaded and the app's static
 * state reset.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest extends AppTestCase {

	@Before
	public void prepare() {
		// JUnit runs the superclass's @Before first, so this database setup sees the application
		// context that clearProcessState has just set.
		AppStart.prepareDatabase(RuntimeEnvironment.getApplication());
	}

	static void login() throws Exception {
		// After this call, the stored checks below expect readerId 1000001.
		NoticeCenterTest.login("reader01");
	}

	/** The screen the last click started, opened with its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// The started intent is consumed, so each started screen can be taken only once. If the
		// click started nothing, the intent is null and getComponent throws a
		// NullPointerException, not an assertion failure.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		// setup() runs create, start, post-create, resume and visible, so the screen is laid out
		// before the test touches it.
		return Robolectric.buildActivity(type, started).setup().get();
	}

	static <T extends Activity> T open(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// Extras come as pairs: a name at each even index and its string value after it. An odd
		// count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Post_Index_Act thread(String board, String id) {
		// For example, thread("1", "2") opens board 1, thread 2, both passed as string extras.
		return open(Post_Index_Act.class, "boardId", board, "postId", id);
	}

	static void click(Activity act, int id) {
		act.findViewById(id).performClick();
	}

	static void type(Activity act, int id, String text) {
		((EditText) act.findViewById(id)).setText(text);
	}

	static AdapterView<?> list(Activity act, int id) {
		View view = act.findViewById(id);
		// A pull-to-refresh wrapper is unwrapped to the AdapterView it holds. Any other view must
		// already be an AdapterView, or the cast throws.
		return view instanceof PullToRefreshAdapterViewBase ? (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) view).getRefreshableView() : (AdapterView<?>) view;
	}

	/** The texts of each row of a list. */
	static String rows(AdapterView<?> list) {
		StringBuilder rows = new StringBuilder();
		// Rows are built with getView and no convertView, so the texts come from the adapter, not
		// from what the list has laid out. A list without an adapter gives "". For example, rows
		// "a b" and "c" give "a b | c | ".
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) rows.append(texts(list.getAdapter().getView(i, null, list))).append("| ");
		return rows.toString();
	}

	static String texts(View view) {
		// A hidden or gone view adds nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE) return "";
		// A TextView (EditText and Button included) ends the descent and adds its text plus one
		// space.
		if (view instanceof TextView) return ((TextView) view).getText() + " ";
		StringBuilder sb = new StringBuilder();
		// Groups are walked depth first in child order. A view that is neither a TextView nor a
		// group adds nothing.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}

	static WebView web(Post_Index_Act post) {
		// The refreshable view inside the pull-to-refresh wrapper is the WebView that shows the
		// thread's HTML.
		return ((PullToRefreshWebView) post.findViewById(R.id.forum_post_wb)).getRefreshableView();
	}

	static String html(Post_Index_Act post) {
		// Only the last loadDataWithBaseURL call counts. Before any call this returns "", so
		// contains() checks keep waiting instead of throwing.
		return shadowOf(web(post)).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web(post)).getLastLoadDataWithBaseURL().data;
	}

	static String toast() {
		// Null until a toast has shown. The callers compare with equals on the expected text or
		// with assertEquals, and both handle null.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the view, then gives the list of the popup that opens. */
	static ListView popup(Activity act, int id) throws Exception {
		// The popup that was latest before the click is remembered. The wait then ends only on a
		// different popup, so a menu opened earlier is not taken for the new one.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		click(act, id);
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
		// The popup's content must hold a list with id lv_group; otherwise null is returned.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_group);
	}

	/** Whether the server's list holds an entry starting with these fields. */
	static boolean stored(String list, String fields) {
		// A plain text match on the serialized JSON. The fields must appear exactly as the entry
		// begins, in key order with escaped quotes. For example,
		// "\"readerId\":\"1000001\",\"boardno\":\"2\"" matches
		// {"readerId":"1000001","boardno":"2",...}.
		return Data.list("forum", list).toString().contains("{" + fields);
	}

	static JavaScriptObject js(Post_Index_Act post) {
		// The object the page registered under the name fenreren. Calling its methods does what
		// the page's scripts would call on a tap.
		return (JavaScriptObject) shadowOf(web(post)).getJavascriptInterface("fenreren");
	}

	@Test
	public void homeLeadsToSectionsAndBoards() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// On the main screen, btn_top_right2 opens the forum home.
		click(main, R.id.btn_top_right2);
		Forum_Index_Act home = next(main, Forum_Index_Act.class);
		AdapterView<?> blocks = list(home, R.id.forum_block_lv);
		waitUntil(() -> blocks.getAdapter().getCount() == 2);
		assertTrue(rows(blocks).startsWith("原创小说 碧水江汀 书评与推文 | 生活休闲"));
		// A fresh row from getView; the click goes to its class_line_rl view, whose listener opens
		// the section.
		blocks.getAdapter().getView(0, null, blocks).findViewById(R.id.class_line_rl).performClick();
		Class_Index_Act section = next(home, Class_Index_Act.class);
		AdapterView<?> boards = list(section, R.id.forum_class_lv);
		waitUntil(() -> boards.getAdapter() != null);
		assertEquals("言情书评 | 碧水江汀 书评与推文 | 读书心得 分享读后感 | 作者专栏 | 作者专栏总版 作者专栏的公告 | 【+】 点击查看更多作者专栏 | ", rows(boards));
		// Position 5 is the 【+】 row. Clicking it loads more author boards into the same list.
		boards.performItemClick(null, 5, 0);
		waitUntil(() -> rows(boards).endsWith("青山专栏 作者青山的专栏 | 白鹭专栏 作者白鹭的专栏 | "));
		// The 【+】 row gives way to the loaded boards. Of seven rows, position 5 is now 青山专栏 and
		// position 6 is 白鹭专栏, whose name the board screen shows as its title.
		boards.performItemClick(null, 6, 0);
		assertEquals("白鹭专栏", ((TextView) next(section, Board_List_Act.class).findViewById(R.id.forum_title_tv)).getText());
	}

	@Test
	public void followedBoardsShowOnTheHomeAndCanBeUnfollowed() throws Exception {
		login();
		// Two passes on one account. The first follows board 2 (grid position 1) and expects 关注成功.
		// The second unfollows it and expects 已取消关注.
		for (String done : new String[] {"关注成功", "已取消关注"}) {
			Forum_Index_Act home = open(Forum_Index_Act.class);
			waitUntil(() -> list(home, R.id.forum_block_lv).getAdapter().getCount() > 0);
			// The followed grid is empty before the follow and lists 读书心得 before the unfollow.
			assertEquals(done.equals("关注成功") ? "" : "读书心得 | ", rows(list(home, R.id.forum_fav_gv)));
			click(home, R.id.forum_fav_edit_tv);
			AdapterView<?> grid = list(next(home, Select_Fav_Board_Act.class), R.id.forum_post_index_gv);
			waitUntil(() -> grid.getAdapter() != null);
			grid.getAdapter().getView(1, null, grid).findViewById(R.id.fav_status_iv).performClick();
			waitUntil(() -> done.equals(toast()));
			// The server records the follow as a notices entry for reader 1000001 and board 2. It
			// must exist only after the first pass.
			assertEquals(done.equals("关注成功"), stored("notices", "\"readerId\":\"1000001\",\"boardno\":\"2\""));
		}
	}

	@Test
	public void loggedOutFollowIsKeptOnThePhone() throws Exception {
		Forum_Index_Act home = open(Forum_Index_Act.class);
		waitUntil(() -> list(home, R.id.forum_block_lv).getAdapter().getCount() > 0);
		click(home, R.id.forum_fav_edit_tv);
		AdapterView<?> grid = list(next(home, Select_Fav_Board_Act.class), R.id.forum_post_index_gv);
		waitUntil(() -> grid.getAdapter() != null);
		// Logged out, following board 1 (grid position 0) goes to the phone's FavBoardManager
		// table. It is checked at once, with no wait.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.fav_status_iv).performClick();
		assertEquals("1", new FavBoardManager(grid.getContext()).queryAll().get(0).getBoardId());
		// A new home screen reads that local record and lists 碧水江汀.
		AdapterView<?> followed = list(open(Forum_Index_Act.class), R.id.forum_fav_gv);
		waitUntil(() -> followed.getAdapter().getCount() == 1);
		assertEquals("碧水江汀 | ", rows(followed));
	}

	@Test
	public void boardListsThreadsByFilterAndPage() throws Exception {
		Board_List_Act board = open(Board_List_Act.class, "boardId", "1", "boardname", "碧水江汀");
		AdapterView<?> posts = list(board, R.id.forum_board_list_lv);
		TextView pages = board.findViewById(R.id.total_page_tv);
		// The counter reads current/total; board 1 starts at 1 of 2 pages.
		waitUntil(() -> "1/2".equals(pages.getText().toString()));
		assertTrue(rows(posts).contains("推荐一本好书 书虫 推文"));
		// Page 0 is refused on the phone with a toast, checked at once with no wait.
		type(board, R.id.turn_num_et, "0");
		click(board, R.id.turn_btn_tv);
		assertEquals("页面不存在!", toast());
		type(board, R.id.turn_num_et, "2");
		click(board, R.id.turn_btn_tv);
		waitUntil(() -> "2/2".equals(pages.getText().toString()));
		assertTrue(rows(posts).contains("【公告】本版版规"));
		// forum_block_btn3_tv filters the board. The result fits one page, keeps 推荐一本好书 and drops
		// 新人报到.
		click(board, R.id.forum_block_btn3_tv);
		waitUntil(() -> "1/1".equals(pages.getText().toString()));
		assertTrue(rows(posts).contains("推荐一本好书") && !rows(posts).contains("新人报到"));
	}

	@Test
	public void threadShowsItsRepliesAndMenuAndIsKeptInHistory() throws Exception {
		Post_Index_Act post = thread("1", "1");
		waitUntil(() -> html(post).contains("欢迎欢迎"));
		// №3 marks the third floor. A deleted reply must not appear in the HTML at all.
		assertTrue(html(post).contains("№3") && html(post).contains("一起看书") && !html(post).contains("已删除的回复"));
		assertEquals("碧水江汀", ((TextView) post.findViewById(R.id.forum_title_tv)).getText());
		// Opening the thread has already put it at the head of the local read history.
		assertEquals("新人报到", new PostReadHistoryManager(post).queryAll().get(0).getTitleName());
		ListView menu = popup(post, R.id.btn_top_right2_ib);
		// This order fixes the positions the other tests click: 0 瞬移, 2 字号, 3 分享, 4 复制链接 and 5 收藏.
		assertEquals("瞬移 | 翻页 | 字号 | 分享 | 复制链接 | 收藏 | ", rows(menu));
	}

	@Test
	public void threadMenuJumpsToAFloorCopiesTheLinkSetsTheFontAndShares() throws Exception {
		Post_Index_Act post = thread("1", "1");
		waitUntil(() -> html(post).contains("欢迎欢迎"));
		popup(post, R.id.btn_top_right2_ib).performItemClick(null, 0, 0);
		Forum_Post_Pos_Act pos = next(post, Forum_Post_Pos_Act.class);
		// The thread's floors run to №3, so the jump screen refuses floor 4 with a toast.
		type(pos, R.id.floor_et, "4");
		click(pos, R.id.ok_bt);
		assertEquals("楼层不存在!", toast());
		type(pos, R.id.floor_et, "3");
		click(pos, R.id.ok_bt);
		// The jump screen's result is handed to the thread by hand. The thread then calls doSkip
		// with the floor in its WebView.
		shadowOf(post).receiveResult(pos.getIntent(), shadowOf(pos).getResultCode(), shadowOf(pos).getResultIntent());
		assertEquals("javascript:doSkip(3)", shadowOf(web(post)).getLastLoadedUrl());
		popup(post, R.id.btn_top_right2_ib).performItemClick(null, 4, 0);
		ClipboardManager clipboard = (ClipboardManager) post.getSystemService(Context.CLIPBOARD_SERVICE);
		// 复制链接 puts the thread's showmsg.php address, with board and id, on the clipboard.
		assertEquals("http://bbs.reader.example/showmsg.php?board=1&id=1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		popup(post, R.id.btn_top_right2_ib).performItemClick(null, 2, 0);
		// textview_size_x raises the stored size from the default 3 to 4, which the page receives
		// as 18px.
		ShadowDialog.getLatestDialog().findViewById(R.id.textview_size_x).performClick();
		assertEquals(4, AppContext.getIntPreference("forumFontSize", 3));
		assertEquals("javascript:doFontSizeChange('18px')", shadowOf(web(post)).getLastLoadedUrl());
		popup(post, R.id.btn_top_right2_ib).performItemClick(null, 3, 0);
		ForumPostShareDialog share = (ForumPostShareDialog) ShadowDialog.getLatestDialog();
		share.findViewById(R.id.wechat).performClick();
		waitUntil(() -> "分享成功".equals(toast()));
		// The share dialog's private url field is read by reflection to confirm it holds the same
		// thread link.
		java.lang.reflect.Field link = ForumPostShareDialog.class.getDeclaredField("url");
		link.setAccessible(true);
		assertEquals("http://bbs.reader.example/showmsg.php?board=1&id=1", link.get(share));
	}

	@Test
	public void newThreadWithSubBoardAndAPictureFromAFolderShowsInTheBoard() throws Exception {
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "sunrise.jpg");
		ContentResolver phone = RuntimeEnvironment.getApplication().getContentResolver();
		// A picture row is added to the media store, and its DATA column gives the file path.
		// Three bytes are written there so the file exists for the folder and image screens.
		Cursor row = phone.query(phone.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo), new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		row.moveToFirst();
		File picture = new File(row.getString(0));
		picture.getParentFile().mkdirs();
		Files.write(picture.toPath(), new byte[] {1, 2, 3});
		login();
		Board_List_Act board = open(Board_List_Act.class, "boardId", "1", "boardname", "碧水江汀");
		AdapterView<?> posts = list(board, R.id.forum_board_list_lv);
		waitUntil(() -> rows(posts).contains("新人报到"));
		click(board, R.id.create_new_post_tv);
		Forum_Posting_Act posting = next(board, Forum_Posting_Act.class);
		waitUntil(() -> list(posting, R.id.single_choice_view_sub).getAdapter() != null);
		// Chooses the sub-board at position 1 of the single-choice list.
		list(posting, R.id.single_choice_view_sub).performItemClick(null, 1, 0);
		type(posting, R.id.post_title_et, "读者一号");
		type(posting, R.id.post_content_et, "第一次发帖");
		click(posting, R.id.btn_top_right5);
		// With the theme still empty, sending is refused before any request.
		assertEquals("请输入主题!", toast());
		type(posting, R.id.post_theme_et, "山顶的日出");
		click(posting, R.id.upload_img_iv);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture).performClick();
		FolderFileSearActivity folders = next(posting, FolderFileSearActivity.class);
		// The folder screen shows the inserted picture's folder, Pictures, with a count of 1.
		assertEquals("Pictures (1) | ", rows(list(folders, R.id.folder_lv)));
		list(folders, R.id.folder_lv).performItemClick(null, 0, 0);
		ShowImageActivity images = next(folders, ShowImageActivity.class);
		AdapterView<?> grid = list(images, R.id.main_grid);
		// Checks the picture. btn_top_right6 confirms the choice, and the folder screen then
		// finishes.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.child_checkbox).performClick();
		click(images, R.id.btn_top_right6);
		waitUntil(folders::isFinishing);
		// upload_content_rl becomes visible once the picture is attached to the draft.
		assertEquals(View.VISIBLE, posting.findViewById(R.id.upload_content_rl).getVisibility());
		click(posting, R.id.btn_top_right5);
		waitUntil(posting::isFinishing);
		// The posting screen's result code is handed back with no intent, and the board reloads to
		// show the new thread.
		shadowOf(board).receiveResult(posting.getIntent(), shadowOf(posting).getResultCode(), null);
		waitUntil(() -> rows(posts).contains("山顶的日出 读者一号 推文"));
		posts.performItemClick(null, 1, 0);
		Post_Index_Act post = next(board, Post_Index_Act.class);
		waitUntil(() -> html(post).contains("第一次发帖"));
		// The greedy leading .* makes the match the last img whose src contains "upload". If no
		// img matches, replaceAll leaves the whole HTML unchanged.
		String src = html(post).replaceAll("(?s).*<img src=\"([^\"]*upload[^\"]*)\".*", "$1");
		js(post).doImageShow(src);
		// Tapping the image in the page opens the image viewer with that src as the first of its
		// urls.
		assertEquals(src, next(post, ForumImgDisplay_Act.class).getIntent().getStringArrayExtra("urls")[0]);
	}

	@Test
	public void quotedReplyAsksForTheCaptchaWhenLoggedOutAndShowsInTheThread() throws Exception {
		Post_Index_Act post = thread("1", "2");
		waitUntil(() -> html(post).contains("不客气"));
		// replyId_1 quotes the first reply, so its text 已加入书架 is put into the cite box.
		js(post).doReplyAction("replyId_1");
		Forum_Reply_Act reply = next(post, Forum_Reply_Act.class);
		assertTrue(((EditText) reply.findViewById(R.id.post_cite_et)).getText().toString().contains("已加入书架"));
		type(reply, R.id.post_title_et, "夜读");
		type(reply, R.id.post_content_et, "同感");
		click(reply, R.id.btn_top_right5);
		// Logged out, sending first asks for a captcha.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof Novel_CommentCode_Dialog);
		Dialog captcha = ShadowDialog.getLatestDialog();
		// The code comes from the server's captchas list; the newest one is the last entry.
		JSONArray shown = Data.list("forum", "captchas");
		waitUntil(() -> shown.length() > 0);
		((EditText) captcha.findViewById(R.id.verification_code_et)).setText(shown.getJSONObject(shown.length() - 1).getString("code"));
		captcha.findViewById(R.id.ok_bt).performClick();
		waitUntil(reply::isFinishing);
		shadowOf(post).receiveResult(reply.getIntent(), shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		waitUntil(() -> html(post).contains("同感"));
		// The quoted text appears in the thread inside a my-queto-line element.
		assertTrue(html(post).contains("my-queto-line\">已加入书架"));
	}

	@Test
	public void plainReplyWaitsForTheRealNameAndShowsWithoutAQuote() throws Exception {
		// reader02 must pass real-name certification before a reply is accepted.
		NoticeCenterTest.login("reader02");
		Post_Index_Act post = thread("1", "5");
		waitUntil(() -> html(post).contains("去书城看看完结高分"));
		click(post, R.id.reply_tv);
		Forum_Reply_Act reply = next(post, Forum_Reply_Act.class);
		type(reply, R.id.post_title_et, "夜读");
		type(reply, R.id.post_content_et, "同感");
		click(reply, R.id.btn_top_right5);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RealNameCertification_Dialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		// The certification page address comes from the intent started by the dialog's button.
		// AccountTest then submits the form straight to it.
		String page = shadowOf(reply).getNextStartedActivity().getStringExtra("urlpath");
		assertTrue(AccountTest.submit(page, AccountTest.load(page), "realName=lin&idCard=11010119900101123X").contains("认证成功"));
		// After certification, sending again goes through without the dialog.
		click(reply, R.id.btn_top_right5);
		waitUntil(reply::isFinishing);
		shadowOf(post).receiveResult(reply.getIntent(), shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
		waitUntil(() -> html(post).contains("同感"));
		// A reply without a quote adds no my-queto-line element.
		assertFalse(html(post).contains("class=\"my-queto-line\""));
	}

	@Test
	public void searchShowsHotThreadsAndFindsByTopicOrAuthorKeepingHistory() throws Exception {
		Board_List_Act board = open(Board_List_Act.class, "boardId", "1", "boardname", "碧水江汀");
		click(board, R.id.btn_top_right1_ib);
		Forum_Search_Act search = next(board, Forum_Search_Act.class);
		AdapterView<?> hot = list(search, R.id.hotpost_recomment_listview);
		waitUntil(() -> hot.getAdapter() != null);
		assertTrue(rows(hot).startsWith("推荐一本好书"));
		type(search, R.id.search_info_et, "书");
		click(search, R.id.btn_search_right3);
		// The keyword is saved to the local search history when the search is sent, before the
		// result screen loads.
		assertEquals("书", new PostSearchHistoryManager(search).queryAll().get(0).getKeyword());
		Forum_AccurateSearch_Act result = next(search, Forum_AccurateSearch_Act.class);
		AdapterView<?> found = list(result, R.id.listview_img);
		waitUntil(() -> found.getAdapter() != null);
		assertTrue(rows(found).contains("推荐一本好书") && rows(found).contains("今天读完了一本书"));
		// Position 2 of the search-type popup searches by author. 书虫 then finds only that author's
		// thread.
		popup(result, R.id.search_type_rl).performItemClick(null, 2, 0);
		type(result, R.id.search_info_et, "书虫");
		click(result, R.id.btn_search_right3);
		waitUntil(() -> !rows(found).contains("今天读完了一本书"));
		assertTrue(rows(found).contains("推荐一本好书"));
	}

	@Test
	public void userCentreShowsMyThreadsSetsNicknameAndAvatarAndDeletesAFavouriteThread() throws Exception {
		login();
		Post_Index_Act post = thread("1", "2");
		waitUntil(() -> html(post).contains("不客气"));
		// Menu position 5 is 收藏. The server then holds a favourite of thread 2 in board 1 for
		// reader 1000001.
		popup(post, R.id.btn_top_right2_ib).performItemClick(null, 5, 0);
		waitUntil(() -> stored("favorites", "\"readerId\":\"1000001\",\"board\":\"1\",\"id\":\"2\""));
		Forum_Index_Act home = open(Forum_Index_Act.class);
		click(home, R.id.btn_top_right2_ib);
		Forum_User_Center centre = next(home, Forum_User_Center.class);
		// A reader without a nickname is shown as 暂无昵称.
		waitUntil(() -> "暂无昵称".equals(((TextView) centre.findViewById(R.id.user_nickname_tv)).getText().toString()));
		assertTrue(rows(list(centre, R.id.my_post_listview)).contains("今天读完了一本书"));
		click(centre, R.id.change_nickname_iv);
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.sort_et)).setText("夜读人");
		rename.findViewById(R.id.rename_bt).performClick();
		waitUntil(() -> "修改成功".equals(toast()));
		// The clear dialog is opened and cancelled, so the nickname stays 夜读人.
		click(centre, R.id.clean_nickname_iv);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle_bt).performClick();
		click(centre, R.id.user_icon_img);
		Change_User_Header_Portrait_Act icons = next(centre, Change_User_Header_Portrait_Act.class);
		// The first icon in the grid is head picture 17, as the stored profile shows.
		list(icons, R.id.header_icon_gridview).performItemClick(null, 0, 0);
		click(icons, R.id.ok_bt);
		shadowOf(centre).receiveResult(icons.getIntent(), shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
		waitUntil(() -> stored("profiles", "\"readerId\":\"1000001\",\"nickname\":\"夜读人\",\"headpic\":\"17\""));
		click(centre, R.id.my_collection_rl);
		AdapterView<?> favourites = list(next(centre, Forum_Post_Fav_Act.class), R.id.forum_post_fav_list_lv);
		waitUntil(() -> rows(favourites).contains("推荐一本好书"));
		// A long press on row 1 asks to remove the favourite; ok_bt confirms.
		favourites.getOnItemLongClickListener().onItemLongClick(favourites, null, 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		waitUntil(() -> "已取消收藏".equals(toast()));
		assertFalse(stored("favorites", "\"readerId\":\"1000001\",\"board\":\"1\",\"id\":\"2\""));
	}

	@Test
	public void browsingHistoryListsNewestFirstAndCanBeCleared() throws Exception {
		for (String id : new String[] {"1", "2"}) {
			Post_Index_Act post = thread("1", id);
			waitUntil(() -> html(post).length() > 0);
		}
		Forum_Post_Browsing_History_Act history = open(Forum_Post_Browsing_History_Act.class);
		AdapterView<?> read = list(history, R.id.post_browsing_history_lv);
		// Newest first: thread 2 (推荐一本好书) is listed above thread 1. The time column is matched
		// loosely as digits, dashes, colons and spaces.
		assertTrue(rows(read), rows(read).matches("推荐一本好书 碧水江汀 [-: 0-9]+ \\| 新人报到 碧水江汀 [-: 0-9]+ \\| "));
		click(history, R.id.btn_top_right6);
		// Confirming the clear empties both the list and the local table.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		assertEquals("", rows(read));
		assertTrue(new PostReadHistoryManager(history).queryAll().isEmpty());
	}

	@Test
	public void goneOrLockedThreadRefusesReplies() throws Exception {
		// Thread 7 is reported as gone. The page shows the error tips, and reply is refused with a
		// toast.
		Post_Index_Act gone = thread("1", "7");
		TextView tips = gone.findViewById(R.id.error_tips_tv);
		waitUntil(() -> tips.getVisibility() == View.VISIBLE);
		assertEquals("该帖子不存在或已被删除", tips.getText().toString());
		click(gone, R.id.reply_tv);
		assertEquals("无法进行操作,该帖子不存在或已被删除", toast());
		// Thread 3 is locked. It loads and shows 本帖已锁定, but reply is refused.
		Post_Index_Act locked = thread("1", "3");
		waitUntil(() -> html(locked).contains("本帖已锁定"));
		click(locked, R.id.reply_tv);
		assertEquals("本帖已锁定，不能回复", toast());
	}

	@Test
	public void jumpingPastTheLastPageKeepsThePageShown() throws Exception {
		Board_List_Act board = open(Board_List_Act.class, "boardId", "1", "boardname", "碧水江汀");
		TextView pages = board.findViewById(R.id.total_page_tv);
		waitUntil(() -> "1/2".equals(pages.getText().toString()));
		// Page 3 of 2 is not refused like page 0: a request runs under a loading dialog. When the
		// dialog closes, the counter must still read 1/2.
		type(board, R.id.turn_num_et, "3");
		click(board, R.id.turn_btn_tv);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil(() -> !loading.isShowing());
		assertEquals("1/2", pages.getText().toString());
	}

	@Test
	public void authorBoardsLoadAfterACancelledLoad() throws Exception {
		Class_Index_Act section = open(Class_Index_Act.class, "blockId", "1", "blockname", "原创小说");
		AdapterView<?> boards = list(section, R.id.forum_class_lv);
		waitUntil(() -> boards.getAdapter() != null);
		boards.performItemClick(null, 5, 0);
		// The first load of the author boards is cancelled through its loading dialog. After
		// idling, a second click must still load them.
		ShadowDialog.getLatestDialog().cancel();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		boards.performItemClick(null, 5, 0);
		waitUntil(() -> rows(boards).endsWith("青山专栏 作者青山的专栏 | 白鹭专栏 作者白鹭的专栏 | "));
	}

	@Test
	public void postingInABoardWithoutSubBoardsIsRefusedWithoutACrash() throws Exception {
		// Board 2's sub-board list is emptied on the server before the screen opens. The choice
		// list has no rows, and sending stops at 请选择所属子论坛!.
		Data.find(Data.list("forum", "boards"), "boardno", "2").put("subs", new JSONArray());
		Board_List_Act board = open(Board_List_Act.class, "boardId", "2", "boardname", "读书心得");
		click(board, R.id.create_new_post_tv);
		Forum_Posting_Act posting = next(board, Forum_Posting_Act.class);
		waitUntil(() -> list(posting, R.id.single_choice_view_sub).getAdapter() != null);
		type(posting, R.id.post_title_et, "读者一号");
		type(posting, R.id.post_theme_et, "读后感");
		type(posting, R.id.post_content_et, "第一次发帖");
		click(posting, R.id.btn_top_right5);
		assertEquals("请选择所属子论坛!", toast());
	}

	@Test
	public void favouriteRemovedInTheThreadLeavesTheListOnReturn() throws Exception {
		login();
		Post_Index_Act post = thread("1", "2");
		waitUntil(() -> html(post).contains("不客气"));
		popup(post, R.id.btn_top_right2_ib).performItemClick(null, 5, 0);
		waitUntil(() -> stored("favorites", "\"readerId\":\"1000001\",\"board\":\"1\",\"id\":\"2\""));
		// Kept as a controller so the list can later go through pause, stop, restart, start and
		// resume, as when the user returns to it.
		org.robolectric.android.controller.ActivityController<Forum_Post_Fav_Act> favs = Robolectric.buildActivity(Forum_Post_Fav_Act.class).setup();
		AdapterView<?> favourites = list(favs.get(), R.id.forum_post_fav_list_lv);
		waitUntil(() -> rows(favourites).contains("推荐一本好书"));
		favourites.performItemClick(null, 1, 0);
		Post_Index_Act again = next(favs.get(), Post_Index_Act.class);
		waitUntil(() -> html(again).contains("不客气"));
		popup(again, R.id.btn_top_right2_ib).performItemClick(null, 5, 0);
		waitUntil(() -> "已取消收藏".equals(toast()));
		// On return the list reloads and must drop the favourite removed from inside the thread.
		favs.pause().stop().restart().start().resume();
		waitUntil(() -> !rows(favourites).contains("推荐一本好书"));
	}

	@Test
	public void boardsReloadedAfterACancelledFollowAreListedOnce() throws Exception {
		login();
		Forum_Index_Act home = open(Forum_Index_Act.class);
		waitUntil(() -> list(home, R.id.forum_block_lv).getAdapter().getCount() > 0);
		click(home, R.id.forum_fav_edit_tv);
		Select_Fav_Board_Act select = next(home, Select_Fav_Board_Act.class);
		AdapterView<?> grid = list(select, R.id.forum_post_index_gv);
		waitUntil(() -> grid.getAdapter() != null);
		Adapter first = grid.getAdapter();
		int boards = first.getCount();
		first.getView(1, null, grid).findViewById(R.id.fav_status_iv).performClick();
		// The follow's dialog is cancelled before the refresh. The reloaded grid must hold the
		// same number of boards, not the boards listed twice.
		ShadowDialog.getLatestDialog().cancel();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		click(select, R.id.network_refresh);
		// A new adapter object marks that the refresh has finished.
		waitUntil(() -> grid.getAdapter() != first);
		assertEquals(boards, grid.getAdapter().getCount());
	}

	@Test
	public void nicknameSetAfterAClearKeepsTheClearedAvatar() throws Exception {
		login();
		Forum_User_Center centre = open(Forum_User_Center.class);
		waitUntil(() -> "暂无昵称".equals(((TextView) centre.findViewById(R.id.user_nickname_tv)).getText().toString()));
		click(centre, R.id.user_icon_img);
		Change_User_Header_Portrait_Act icons = next(centre, Change_User_Header_Portrait_Act.class);
		list(icons, R.id.header_icon_gridview).performItemClick(null, 0, 0);
		click(icons, R.id.ok_bt);
		shadowOf(centre).receiveResult(icons.getIntent(), shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
		// Choosing the icon stores head picture 17 with an empty nickname.
		waitUntil(() -> stored("profiles", "\"readerId\":\"1000001\",\"nickname\":\"\",\"headpic\":\"17\""));
		click(centre, R.id.clean_nickname_iv);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		waitUntil(() -> "清除成功".equals(toast()));
		click(centre, R.id.change_nickname_iv);
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.sort_et)).setText("夜读人");
		rename.findViewById(R.id.rename_bt).performClick();
		waitUntil(() -> "修改成功".equals(toast()));
		// Clearing reset the head picture to 1, and the later rename must keep 1, not bring back
		// 17.
		assertTrue(stored("profiles", "\"readerId\":\"1000001\",\"nickname\":\"夜读人\",\"headpic\":\"1\""));
	}

	@Test
	public void aLinkToAThreadOfAnotherBoardOpensThatThread() throws Exception {
		Post_Index_Act post = thread("1", "1");
		waitUntil(() -> html(post).contains("欢迎欢迎"));
		// The link names board 6, thread 8, on a different host. The WebView client is called as
		// for a tapped link and must open that thread.
		shadowOf(web(post)).getWebViewClient().shouldOverrideUrlLoading(web(post), "http://bbs.readersite.example/showmsg.php?board=6&boardpagemsg=1&id=8");
		Post_Index_Act linked = next(post, Post_Index_Act.class);
		waitUntil(() -> html(linked).contains("想去爬山"));
	}
}
