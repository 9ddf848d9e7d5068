/*
 * Robolectric tests that drive the app's bookshelf screens end to end against an in-process server
 * whose state lives in the `Data` and `ShelfApi` JSON fixtures. `login` gives reader01 a matching
 * token on both sides. Most tests then start the home screen through AppStart, pull the shelf to
 * sync it, and act through views found by id, long-press menus and dialogs. They check the
 * screen's texts, the server's JSON and the local database managers. Helpers find rows by the
 * texts they show, reach private fields by reflection and poll with `waitUntil`, because replies
 * arrive asynchronously. `main` is set by `startHome` and must be set before any helper that reads
 * it.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.db.AuthorInfoManager;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.Update_Notice_Info_Dialog;
import com.example.jinjiangshucheng.ui.dialog.BatchSortNoticeDialog;
import com.example.jinjiangshucheng.ui.dialog.WholeOrderDialog;
import com.example.jinjiangshucheng.utils.FileUtil;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Data;
import server.ShelfApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookShelfTest extends AppTestCase {

	/**
	 * The fixture's JSON record for reader01, held by reference. Tests change its token to
	 * simulate an expired login and read its balance after a purchase, and `ShelfApi.shelf(user)`
	 * returns this user's server-side shelf.
	 */
	private JSONObject user;
	/**
	 * The MainActivity from the latest `startHome` call; each call replaces it, so every helper
	 * acts on the most recent home screen.
	 */
	private MainActivity main;

	@Before
	public void login() throws Exception {
		// The database must exist before anything reads it, including the `Data` lookups and the
		// managers the tests create later.
		AppStart.prepareDatabase(RuntimeEnvironment.getApplication());
		// The server record's token and the app's token are set to the same value, so requests
		// count as logged in. Tests break this match by clearing the app token (logged out) or by
		// changing the server token (refused).
		user = Data.find(Data.list("users", "users"), "loginName", "reader01");
		user.put("token", "shelf-token");
		AppConfig.getAppConfig().setToken("shelf-token");
		AppContext.putPreference("readpagefullsreeen", true); // no clock and battery corner (legacy graphics)
	}

	private void startHome() throws Exception {
		// The home screen is reached as in real use: AppStart is set up, and the intent it started
		// is popped from its queue and replayed, so MainActivity gets exactly the extras AppStart
		// put in.
		AppStart launcher = Robolectric.buildActivity(AppStart.class).setup().get();
		main = start(MainActivity.class, shadowOf(launcher).getNextStartedActivity());
	}

	/** Starts the home screen and pulls the shelf down: the cloud shelf is synced. */
	private void startHomeAndSync() throws Exception {
		startHome();
		// Pulling the grid's refresh layout triggers the cloud sync, and the sync counts as
		// finished once the success toast is the latest toast.
		pullDown(R.id.gridview_swiperefreshlayout);
		waitForToast(main.getString(R.string.bookshelf_asy_succ));
	}

	private void pullDown(int id) throws Exception {
		// SwipeRefreshLayout keeps its listener in the private field `mListener`. Calling
		// `onRefresh` on it runs the refresh code directly, with no drag gesture to simulate; a
		// rename of the field makes this throw NoSuchFieldException.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(main.findViewById(id))).onRefresh();
	}

	private static void waitForToast(String text) throws Exception {
		// Only the latest toast is compared on each poll, so a matching toast that another toast
		// replaces before the next check does not end the wait.
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps "more" on a category row of the shelf overview: its books fill the grid. */
	private GridView openCategory(String name) throws Exception {
		// The click goes to `more_ll` inside a row freshly built by the adapter rather than the
		// one on screen. Only the listener the adapter attached matters here.
		row((ListView) main.findViewById(R.id.booksort_lv), name).findViewById(R.id.more_ll).performClick();
		// The wait ends once `AppContext.itemCate` holds the category's name, which is the sign
		// that the grid now shows that category.
		waitUntil(() -> name.equals(AppContext.itemCate));
		return (GridView) main.findViewById(R.id.bookshelf_gridview_img);
	}

	/** The row of a list or grid that shows the text. */
	private static View row(AbsListView list, String text) throws Exception {
		// The row is built anew through `getView` with no convert view, so this works for rows
		// scrolled off screen too. The position is looked up again after the wait because the
		// adapter may have changed while waiting.
		waitUntil(() -> position(list, text) >= 0);
		return list.getAdapter().getView(position(list, text), null, list);
	}

	/**
	 * Scans the adapter from the top, building every row, and returns the first row that has a
	 * TextView whose whole text equals `text` (not a substring), or -1. For example, "古风" matches
	 * a title "古风" but not "古风小说".
	 */
	private static int position(AbsListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
		}
		return -1;
	}

	private static Dialog longPress(AbsListView list, String text) throws Exception {
		View row = row(list, text);
		// The list's long-click listener is called directly with the adapter position and id 0.
		// The dialog it shows is taken as the latest dialog, so the listener must show it before
		// returning.
		list.getOnItemLongClickListener().onItemLongClick(list, row, position(list, text), 0);
		return ShadowDialog.getLatestDialog();
	}

	/** Starts an activity as the system does. */
	private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
		// `setup()` drives the activity through create, start, resume and visible, so its views
		// are laid out before the test touches them.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not VISIBLE is skipped along with its whole subtree, so hidden badges and
		// GONE labels never count as shown text.
		if (view.getVisibility() != View.VISIBLE) return;
		// Texts are collected depth first in child order, and empty texts are left out. A row with
		// a title and a hidden badge yields just the title.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/** Opens the book from the grid in the reader, as the shelf starts it, and turns from its first page to chapter `last`. */
	private ActivityController<NovelPager_Act> read(GridView grid, String name, int last) throws Exception {
		// Clicking a grid item uses the freshly built row and its adapter position, as the grid's
		// own click would.
		grid.performItemClick(row(grid, name), position(grid, name), 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Kept as a controller so callers can later pause, stop and destroy the reader, which
		// triggers whatever the reader does on leaving.
		ActivityController<NovelPager_Act> reader = Robolectric.buildActivity(NovelPager_Act.class, intent).setup();
		// `mPageWidget` is private, so the page view that receives the touches is read by
		// reflection.
		Field pages = NovelPager_Act.class.getDeclaredField("mPageWidget");
		pages.setAccessible(true);
		View page = (View) pages.get(reader.get());
		// For each chapter n from 1 to `last`, the loop waits until "<filePath>n.jct" exists and
		// then taps near the right edge, which the test relies on to turn forward. With `last` = 2
		// it waits for 1.jct, taps, waits for 2.jct and taps again; with 0 the book is only
		// opened.
		for (int next = 1; next <= last; next++) {
			File chapter = new File(intent.getStringExtra("filePath") + next + ".jct");
			waitUntil(chapter::exists);
			long now = SystemClock.uptimeMillis();
			// The touch is 10 px in from the right edge at y 300, with the up event 50 ms after
			// the down event, so it reads as a short tap.
			page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.getWidth() - 10, 300, 0));
			page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, page.getWidth() - 10, 300, 0));
		}
		return reader;
	}

	private static String page(NovelPager_Act pager) throws Exception {
		Field factory = NovelPager_Act.class.getDeclaredField("pagefactory");
		factory.setAccessible(true);
		// The page's lines are joined with no separator, so checks with `contains` or `startsWith`
		// see the text of the current page as one string.
		return String.join("", ((BookPageFactory) factory.get(pager)).getPageInfos());
	}

	private JSONObject serverBook(String novelId) throws Exception {
		// Reads the server's current copy of the book from this user's shelf. Tests assert null on
		// it after a delete, so it gives null when the book is gone.
		return Data.find(ShelfApi.shelf(user).getJSONArray("books"), "novelId", novelId);
	}

	@Test
	public void syncShowsTheCloudShelfByCategoryAndOpensABook() throws Exception {
		startHomeAndSync();
		ListView overview = (ListView) main.findViewById(R.id.booksort_lv);
		// A position above 0 means 本地导入 is present but is not the first row of the overview.
		assertTrue(position(overview, "本地导入") > 0);
		assertTrue(texts(row(overview, "古风")).contains("山河故人"));
		// `shownRow` and `cover` work on the views actually on screen, because the horizontal
		// covers of a row are real children there and not adapter output.
		tap(cover(shownRow(overview, "尚未分类"), "星海来信").findViewById(R.id.image_book_iv1));
		Intent read = shadowOf(main).getNextStartedActivity();
		assertEquals(NovelPager_Act.class.getName(), read.getComponent().getClassName());
		// The intent must name the reader and carry the book's id, which here is 3002 for 星海来信.
		assertEquals("3002", read.getStringExtra("novelId"));
	}

	@Test
	public void syncReplacesTheLocalShelfAndPullingACategoryMergesItsChanges() throws Exception {
		startHomeAndSync();
		BookInfoManager books = new BookInfoManager(main);
		// After the first sync the local database already files 3003 under 古风.
		assertEquals("古风", books.queryClassNameByNovelId("3003"));
		ShelfApi.shelf(user).getJSONArray("books").remove(2); // 星海来信 left the shelf on another phone
		pullDown(R.id.gridview_swiperefreshlayout);
		// A pull on the overview replaces the local shelf: the book dropped on the server
		// disappears from the local database.
		waitUntil(() -> books.queryByNovelId("3002") == null);
		// Inside a category the pull merges instead, so the other phone's changes to that category
		// are what the next steps check.
		openCategory("古风");
		ShelfApi.addBook(user, "3003", "102"); // moved on another phone
		pullDown(R.id.gridview_swiperefreshlayout);
		// The moved book's local row is gone after the category pull, while 3001 stays in 古风.
		waitUntil(() -> books.queryByNovelId("3003") == null);
		assertEquals("古风", books.queryClassNameByNovelId("3001"));
		// The category's backup time is stored as a decimal string and must be above the fixed
		// bound after the pull.
		assertTrue(Long.parseLong(new CategroyManager(main).queryClassInfo("古风").getBackUpTime()) > 1041350400L);
		tap(main.findViewById(R.id.listmode_ib)); // the class bar's 模式
		assertTrue(modeMenu().isShown());
	}

	@Test
	public void updateMarksFollowHasUpdate() throws Exception {
		startHomeAndSync();
		GridView grid = openCategory("古风");
		read(grid, "山河故人", 1).pause().stop().destroy();
		read(grid, "竹林听雨", 1).pause().stop().destroy();
		// meanwhile the author publishes a 4th chapter of 山河故人
		Data.find(Data.list("novels", "novels"), "novelId", "3001").getJSONArray("chapters")
				.put(new JSONObject().put("chapterId", "4").put("chapterName", "第四章 归舟").put("isVip", "0").put("content", "归舟"));
		startHome();
		BookInfoManager books = new BookInfoManager(main);
		// Reopening the home screen runs the update check. 3001 gained one chapter since it was
		// read, so its count is "1", and 3003, which gained none, stays "0".
		waitUntil(() -> "1".equals(books.queryUpdateCounts("3001").getUpdateCounts()));
		assertEquals("0", books.queryUpdateCounts("3003").getUpdateCounts());
		View row = row((ListView) main.findViewById(R.id.booksort_lv), "古风");
		// The update badge is VISIBLE on the cover of the book with new chapters and not shown on
		// the other.
		assertEquals(View.VISIBLE, cover(row, "山河故人").findViewById(R.id.has_updates_iv1).getVisibility());
		assertFalse(cover(row, "竹林听雨").findViewById(R.id.has_updates_iv1).isShown());
		// the update notice's newest chapter opens that chapter, not the one read last
		longPress(openCategory("古风"), "山河故人").findViewById(R.id.handUpdate_ll).performClick();
		// The notice dialog appears only after an asynchronous reply, so the test waits for its
		// type rather than taking the latest dialog at once.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof Update_Notice_Info_Dialog);
		Dialog notice = ShadowDialog.getLatestDialog();
		// The notice names the newest chapter, the 4th one just added to the fixture.
		assertEquals("第4章", ((TextView) notice.findViewById(R.id.dialog_chapterId_tv)).getText().toString());
		tap(notice.findViewById(R.id.newest_chapter_rl));
		// The reader is started from the intent the notice's tap queued, and its page must show
		// the new chapter's content.
		NovelPager_Act pager = start(NovelPager_Act.class, shadowOf(main).getNextStartedActivity());
		waitUntil(() -> page(pager).contains("归舟"));
	}

	/** The list's row that the screen shows with the text. */
	private static View shownRow(AbsListView list, String text) {
		// Only children currently attached to the list are searched, so the returned view is the
		// live one whose listeners and child views are on screen. An AssertionError naming the
		// text is thrown if no such child exists.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		}
		throw new AssertionError(text);
	}

	private static View cover(View row, String name) {
		// A shelf row holds a horizontal container whose first child is the ViewGroup of covers,
		// one child per book, each matched by the title it shows.
		ViewGroup covers = (ViewGroup) ((ViewGroup) row.findViewById(R.id.bookshelf_hr_lv)).getChildAt(0);
		for (int i = 0; i < covers.getChildCount(); i++) {
			if (texts(covers.getChildAt(i)).contains(name)) return covers.getChildAt(i);
		}
		throw new AssertionError(name);
	}

	/** Opens the menu of the shelf's mode button and chooses the entry. */
	private void chooseInModeMenu(String entry) throws Exception {
		// Clicking `listmode_ll` opens the mode menu. The entry is then chosen with a null view
		// and its adapter position, which is -1 if the entry is absent.
		main.findViewById(R.id.listmode_ll).performClick();
		ListView menu = modeMenu();
		menu.performItemClick(null, position(menu, entry), 0);
	}

	/** The list of the mode button's menu. */
	private ListView modeMenu() throws Exception {
		// `mLoginedListView` is private, so the popup's list is read by reflection from the first
		// fragment of the support fragment manager, which is taken to be the shelf fragment.
		Field popupList = BookShelf_Fragment.class.getDeclaredField("mLoginedListView");
		popupList.setAccessible(true);
		return (ListView) popupList.get(main.getSupportFragmentManager().getFragments().get(0));
	}

	@Test
	public void inListModeTheNotDownloadedMarkOpensTheDownloadScreen() throws Exception {
		startHomeAndSync();
		// In list mode the overview is replaced by a list of classes; a class's `mainrl` opens its
		// list of books.
		chooseInModeMenu("列表模式");
		ListView classes = (ListView) main.findViewById(R.id.listmode_more_lv);
		waitUntil(() -> classes.isShown() && position(classes, "古风") >= 0);
		tap(shownRow(classes, "古风").findViewById(R.id.mainrl));
		ListView books = (ListView) main.findViewById(R.id.scroll_listview_img);
		waitUntil(() -> books.isShown() && books.getChildCount() > 0);
		// The mark on 竹林听雨 is its `check_updates_iv`. Tapping it must open the download screen for
		// book 3003.
		tap(shownRow(books, "竹林听雨").findViewById(R.id.check_updates_iv));
		// `peekNextStartedActivity` waits without popping the intent; `getNextStartedActivity`
		// then pops it for the checks.
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(DownLoad_Act.class.getName(), download.getComponent().getClassName());
		assertEquals("3003", download.getStringExtra("novelId"));
	}

	@Test
	public void categoriesAreCreatedRenamedAndDeleted() throws Exception {
		startHome();
		chooseInModeMenu("定制收藏类别");
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The management screen is built from the intent the mode menu's entry queued.
		SetCollection_Act manage = Robolectric.buildActivity(SetCollection_Act.class, intent).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.collection_lv);
		waitUntil(() -> list.getAdapter() != null);

		manage.findViewById(R.id.add_new_collection).performClick();
		Dialog create = ShadowDialog.getLatestDialog();
		((EditText) create.findViewById(R.id.sort_et2)).setText("武侠");
		((EditText) create.findViewById(R.id.sort_et)).setText("5");
		create.findViewById(R.id.create_sort_bt).performClick();
		waitUntil(() -> position(list, "武侠") >= 0);
		// The same array object is read again after the rename and the delete, so those later
		// checks see the server's edits only if it changes this array in place.
		JSONArray classes = ShelfApi.shelf(user).getJSONArray("classes");
		String classId = Data.find(classes, "className", "武侠").getString("classId");
		// The class id the server assigned must also be the one the local CategroyManager stores
		// for the name.
		assertEquals(classId, new CategroyManager(manage).queryClassId("武侠"));

		View row = row(list, "武侠");
		((EditText) row.findViewById(R.id.item_collection_name_et)).setText("仙侠");
		((EditText) row.findViewById(R.id.item_sort_et)).setText("6");
		row.findViewById(R.id.change_collection_bt).performClick();
		waitForToast("修改成功");
		assertEquals("6", Data.find(classes, "classId", classId).getString("sort"));
		assertEquals("仙侠", Data.find(classes, "classId", classId).getString("className"));

		waitUntil(() -> position(list, "仙侠") >= 0);
		// Deleting must remove the row from the list and the class from the server.
		row(list, "仙侠").findViewById(R.id.del_colltection_bt).performClick();
		waitUntil(() -> position(list, "仙侠") < 0);
		assertNull(Data.find(classes, "classId", classId));
	}

	@Test
	public void categoryNamesAreCheckedBeforeAndByTheServer() throws Exception {
		// Built without an intent or a started home screen, since only the create dialog is under
		// test.
		SetCollection_Act manage = Robolectric.buildActivity(SetCollection_Act.class).setup().get();
		manage.findViewById(R.id.add_new_collection).performClick();
		Dialog create = ShadowDialog.getLatestDialog();
		EditText name = (EditText) create.findViewById(R.id.sort_et2);
		// Three names the client rejects itself, each producing one toast: an existing name, a
		// name with a space and a 16-character name (ten characters plus six more).
		for (String bad : new String[] { "本地导入", "a b", "一二三四五六七八九十一二三四五六" }) {
			name.setText(bad);
			create.findViewById(R.id.create_sort_bt).performClick();
		}
		List<String> toasts = new ArrayList<>();
		for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			toasts.add(((TextView) t.getView()).getText().toString());
		}
		// The shown toasts must be exactly these three in this order, so each check fires once and
		// nothing else toasts.
		assertEquals(Arrays.asList(manage.getString(R.string.bookshelf_classname_exist), manage.getString(R.string.create_classname_error),
				manage.getString(R.string.create_classname_too_long_error)), toasts);
		// 古风 passes the local checks, but the server refuses it as existing, and the dialog stays
		// open after the refusal.
		name.setText("古风");
		create.findViewById(R.id.create_sort_bt).performClick();
		waitForToast("分类名已存在");
		assertTrue(create.isShowing());
	}

	@Test
	public void booksAreMovedBetweenCategoriesAndRemoved() throws Exception {
		startHomeAndSync();
		ListView overview = (ListView) main.findViewById(R.id.booksort_lv);
		assertTrue(texts(row(overview, "尚未分类")).contains("星海来信"));
		// The default class must appear as exactly one row of the overview.
		assertEquals(1, count(overview, "尚未分类"));
		GridView grid = openCategory("尚未分类");
		longPress(grid, "星海来信").findViewById(R.id.sort_class_ll).performClick();
		Dialog sort = ShadowDialog.getLatestDialog();
		ListView classes = (ListView) sort.findViewById(R.id.listview_img);
		classes.performItemClick(null, position(classes, "都市"), 0);
		waitForToast(main.getString(R.string.div_classname_succ));
		// Moving the book to 都市 sets its class id to "102" on the server and its class name
		// locally.
		assertEquals("102", serverBook("3002").getString("classId"));
		BookInfoManager books = new BookInfoManager(main);
		assertEquals("都市", books.queryClassNameByNovelId("3002"));

		// Tapping the shelf tab brings the overview back so the target category can be opened from
		// it.
		main.findViewById(R.id.main_bookshelf_tab).performClick();
		grid = openCategory("都市");
		longPress(grid, "星海来信").findViewById(R.id.delete_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		// The delete is confirmed in a second dialog. The toast names the deleted book, and the
		// book must be gone both on the server and in the local database.
		waitForToast("删除成功:星海来信");
		assertNull(serverBook("3002"));
		assertNull(books.queryByNovelId("3002"));
	}

	@Test
	public void aReaderWithoutCategoriesHasTheDefaultOneOnce() throws Exception {
		// The app starts logged out so the login screen itself can log in a second user, reader02.
		AppConfig.getAppConfig().setToken(null);
		UserLogin_Act login = start(UserLogin_Act.class, null);
		((EditText) login.findViewById(R.id.username_et)).setText("reader02");
		((EditText) login.findViewById(R.id.pwd_et)).setText("pass5678");
		login.findViewById(R.id.login_bt).performClick();
		waitUntil(login::isFinishing);
		startHome();
		// The home screen's loading dialogs must all be closed before the next screen opens.
		waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingAnimDialog && d.isShowing()));
		Novel_Detail_Act detail = start(Novel_Detail_Act.class, new Intent(RuntimeEnvironment.getApplication(), Novel_Detail_Act.class)
				.putExtra("novelId", "3002").putExtra("isSearchAct", false).putExtra("source", "test"));
		waitUntil(() -> "星海来信".equals(((TextView) detail.findViewById(R.id.book_name_tv)).getText().toString()));
		detail.findViewById(R.id.collect_ll).performClick();
		ListView classes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_img);
		// The book is collected into the default class, and the detail screen's label then reads
		// 已收藏.
		classes.performItemClick(null, position(classes, "尚未分类"), 0);
		waitUntil(() -> "已收藏".equals(((TextView) detail.findViewById(R.id.collect_tv)).getText().toString()));
		startHomeAndSync();
		// After the sync the default class still shows as a single row, not two.
		assertEquals(1, count((ListView) main.findViewById(R.id.booksort_lv), "尚未分类"));
	}

	/**
	 * Counts every adapter row that shows the text, where `position` stops at the first one.
	 */
	private static long count(AbsListView list, String text) {
		return java.util.stream.IntStream.range(0, list.getAdapter().getCount())
				.filter(i -> texts(list.getAdapter().getView(i, null, list)).contains(text)).count();
	}

	@Test
	public void removingNeedsALogin() throws Exception {
		startHomeAndSync();
		GridView grid = openCategory("古风");
		// The app token is cleared only after sync, so the shelf is full but the delete has no
		// login.
		AppConfig.getAppConfig().setToken(null);
		longPress(grid, "竹林听雨").findViewById(R.id.delete_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		// The refusal toast is read at once, with no wait, so it is shown during the confirm click
		// itself; the server keeps the book.
		assertEquals(main.getString(R.string.bookshelf_no_login_operate_delete), ShadowToast.getTextOfLatestToast());
		assertTrue(serverBook("3003") != null);
	}

	@Test
	public void batchManageDownloadsWholeFreeBooksAndAsksToPayForVipOnes() throws Exception {
		startHomeAndSync();
		GridView grid = openCategory("古风");
		longPress(grid, "竹林听雨").findViewById(R.id.batch_ll).performClick();
		BatchManage_Act batch = start(BatchManage_Act.class, shadowOf(main).getNextStartedActivity());
		GridView books = (GridView) batch.findViewById(R.id.gridview_contr);
		// 竹林听雨 is selected on its own and downloaded whole; its chapter file 1 must then exist
		// under noveldown/3003.
		row(books, "竹林听雨").findViewById(R.id.select_iv).performClick();
		batch.findViewById(R.id.download_tv).performClick();
		waitForToast("下载完成");
		assertTrue(new File(FileUtil.getInstance().getDownloadFile() + "noveldown/3003/1" + FileUtil.BOOKFORMAT).exists());

		// Selecting 山河故人 makes the download ask for payment first: no folder for 3001 exists until
		// the order dialog is confirmed.
		row(books, "山河故人").findViewById(R.id.select_iv).performClick();
		batch.findViewById(R.id.download_tv).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WholeOrderDialog);
		Dialog order = ShadowDialog.getLatestDialog();
		assertFalse(new File(FileUtil.getInstance().getDownloadFile() + "noveldown/3001").exists());
		// The dialog shows the whole book's price, and after confirming, chapter 3 is on disk and
		// the user's balance reads "488".
		assertEquals("12", ((TextView) order.findViewById(R.id.whole_price_tv)).getText().toString());
		order.findViewById(R.id.whole_ok_bt).performClick();
		waitUntil(() -> new File(FileUtil.getInstance().getDownloadFile() + "noveldown/3001/3" + FileUtil.BOOKFORMAT).exists());
		assertEquals("488", user.getString("balance"));
	}

	@Test
	public void recentReadingIsShownOpenedAndRemovedAndNewArrivalsListed() throws Exception {
		startHomeAndSync();
		// Reading 星海来信 to chapter 1 puts it into the reading history used later in this test.
		read(openCategory("尚未分类"), "星海来信", 1).pause().stop().destroy();
		GridView newBooks = (GridView) main.findViewById(R.id.new_coming_books_gv);
		// The new-arrivals grid is done loading once its adapter holds three books.
		waitUntil(() -> newBooks.getAdapter() != null && newBooks.getAdapter().getCount() == 3);
		main.findViewById(R.id.fav_coll_tv).performClick();
		NewComingBooks_Act arrivals = start(NewComingBooks_Act.class, shadowOf(main).getNextStartedActivity());
		ListView arrivalList = (ListView) arrivals.findViewById(R.id.notice_center_lv);
		// The arrivals screen's row for 竹林听雨 also shows 青山.
		assertTrue(texts(row(arrivalList, "竹林听雨")).contains("青山"));

		main.findViewById(R.id.bookshelf_type_arrow_ib).performClick();
		ListView choices = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// The second entry of the type chooser switches the shelf to the reading history list.
		choices.performItemClick(null, 1, 0);
		ListView history = (ListView) main.findViewById(R.id.history_listview);
		waitUntil(() -> history.isShown() && history.getAdapter() != null && position(history, "星海来信") >= 0);
		history.performItemClick(null, position(history, "星海来信"), 0);
		// Tapping a history row opens the book with its id in the intent.
		assertEquals("3002", shadowOf(main).getNextStartedActivity().getStringExtra("novelId"));
		// 下载 from the row's menu, then 删除 with 同时删除本地文件 ticked: the download goes with the history
		longPress(history, "星海来信").findViewById(R.id.down_load_ll).performClick();
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		DownLoad_Act down = start(DownLoad_Act.class, shadowOf(main).getNextStartedActivity());
		waitUntil(() -> ((ExpandableListView) down.findViewById(R.id.exp_list_ev)).getExpandableListAdapter() != null);
		down.findViewById(R.id.select_all_bt).performClick();
		// Selecting all chapters and loading them writes chapter 1 of 3002 to disk, so the delete
		// below has a file to remove.
		down.findViewById(R.id.buyload_bt).performClick();
		File chapter = new File(FileUtil.getInstance().getDownloadFile() + "noveldown/3002/1" + FileUtil.BOOKFORMAT);
		waitUntil(chapter::exists);
		longPress(history, "星海来信").findViewById(R.id.delete_ll).performClick();
		// Ticking `select_iv` in the delete dialog also removes the local files. The history and
		// the chapter file are both gone right after the confirm click.
		ShadowDialog.getLatestDialog().findViewById(R.id.select_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		assertTrue(new ReadHistoryManager(main).queryAll().isEmpty());
		assertFalse(chapter.exists());
	}

	@Test
	public void theReadListShowsTheBooksReadInTheReader() throws Exception {
		startHomeAndSync();
		// from the copyright page to chapter 2, each next one fetched ahead; chapter 3 (VIP) then comes with the token
		read(openCategory("古风"), "山河故人", 2);
		waitUntil(() -> ShelfApi.shelf(user).getJSONArray("read").length() == 1);
		ListView overview = (ListView) main.findViewById(R.id.booksort_lv);
		// The 已阅列表 row's button switches the overview to the read list, and the pull then loads it
		// from the server.
		row(overview, "已阅列表").findViewById(R.id.import_locol_file_tv).performClick();
		pullDown(R.id.booksort_swiperefreshlayout);
		// 古风 holds 山河故人 once the read list is pulled (the 最近阅读 header names 山河故人 before)
		waitUntil(() -> position(overview, "古风") >= 0 && position(overview, "竹林听雨") < 0 && position(overview, "星海来信") < 0);
		row(overview, "收藏列表").findViewById(R.id.import_locol_file_tv).performClick();
		// Switching back to 收藏列表 shows the full 古风 class again, with both of its books.
		assertTrue(texts(row(overview, "古风")).containsAll(Arrays.asList("山河故人", "竹林听雨")));
	}

	@Test
	public void anAuthorFollowedInTheColumnIsListedAndUnfollowedOnTheShelf() throws Exception {
		// Logged out, so the first tap on follow opens the login screen instead of following.
		AppConfig.getAppConfig().setToken(null);
		// AppStart is only set up here, and the screen it would start is not opened.
		Robolectric.buildActivity(AppStart.class).setup();
		Novel_Detail_Act detail = start(Novel_Detail_Act.class, new Intent(RuntimeEnvironment.getApplication(), Novel_Detail_Act.class)
				.putExtra("novelId", "3002").putExtra("isSearchAct", false).putExtra("source", "test"));
		waitUntil(() -> "星海来信".equals(((TextView) detail.findViewById(R.id.book_name_tv)).getText().toString()));
		detail.findViewById(R.id.authorColumn_iv).performClick();
		Author_Columns_Act column = start(Author_Columns_Act.class, shadowOf(detail).getNextStartedActivity());
		waitUntil(() -> column.findViewById(R.id.collect_author_btn) != null); // the header comes with the author's data
		TextView follow = (TextView) column.findViewById(R.id.collect_author_btn);
		follow.performClick();
		// The login screen comes from the intent the follow tap queued; after it finishes, a
		// second tap follows.
		UserLogin_Act login = start(UserLogin_Act.class, shadowOf(column).getNextStartedActivity());
		((EditText) login.findViewById(R.id.username_et)).setText("reader01");
		((EditText) login.findViewById(R.id.pwd_et)).setText("pass1234");
		login.findViewById(R.id.login_bt).performClick();
		waitUntil(login::isFinishing);
		follow.performClick();
		waitUntil(() -> "已收藏".equals(follow.getText().toString()));
		// The server's followed authors now include 2000002.
		assertTrue(ShelfApi.shelf(user).getJSONArray("authors").toString().contains("2000002"));

		startHome();
		// the shelf loads the new account's classes and books (its dialog) and authors, then rewrites the author table the list reads
		Field fetched = BookShelf_Fragment.class.getDeclaredField("fav_author_list");
		fetched.setAccessible(true);
		Object shelf = main.getSupportFragmentManager().getFragments().get(0);
		AuthorInfoManager table = new AuthorInfoManager(main);
		waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingAnimDialog && d.isShowing())
				&& !((List<?>) fetched.get(shelf)).isEmpty() && table.queryByAuthorId("2000001") != null && table.queryByAuthorId("2000002") != null);
		main.findViewById(R.id.bookshelf_type_arrow_ib).performClick();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 0);
		ListView authors = (ListView) main.findViewById(R.id.scroll_listview_img);
		// Long-pressing 远舟 opens a confirm dialog whose ok unfollows, and the server then no
		// longer lists 2000002.
		longPress(authors, "远舟").findViewById(R.id.ok_bt).performClick();
		waitForToast("取消关注成功");
		assertFalse(ShelfApi.shelf(user).getJSONArray("authors").toString().contains("2000002"));
		// 闭门 (followed before its column was blocked) has no novel: its name comes from the author's own entry
		assertTrue(position(authors, "远舟") < 0 && position(authors, "青山") >= 0 && position(authors, "闭门") >= 0);
	}

	/** The importer at the storage root, a folder books holding a TXT book over the scan's 10 KB. */
	private Import_Local_File_Act importerWithALongBook() throws Exception {
		// The shadow external storage must read as mounted, or the importer would not list it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "books");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "长夜.txt"))) {
			// Each line is 13 bytes in GBK (five CJK characters at two bytes each, one space, CR
			// and LF), so 1000 lines make 13,000 bytes.
			for (int i = 0; i < 1000; i++) out.write("第一章 长夜\r\n".getBytes("GBK")); // over the scan's 10 KB
		}
		startHome();
		// The 本地导入 row's `add_local_file_tv` opens the importer, which must list the books folder
		// at the storage root before it is returned.
		row((ListView) main.findViewById(R.id.booksort_lv), "本地导入").findViewById(R.id.add_local_file_tv).performClick();
		Import_Local_File_Act importer = start(Import_Local_File_Act.class, shadowOf(main).getNextStartedActivity());
		ListView files = (ListView) importer.findViewById(R.id.local_files_lv);
		waitUntil(() -> files.getAdapter() != null && position(files, "books") >= 0);
		return importer;
	}

	@Test
	public void scanningListsTheTxtFilesFound() throws Exception {
		Import_Local_File_Act importer = importerWithALongBook();
		ListView files = (ListView) importer.findViewById(R.id.local_files_lv);
		// Scanning from the root must find the long book inside the books folder.
		tap(importer.findViewById(R.id.btn_top_right6)); // 扫描
		waitUntil(() -> position(files, "长夜.txt") >= 0);
	}

	@Test
	public void localTxtBooksAreImportedSplitIntoChaptersReadAndSearched() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "books");
		dir.mkdirs();
		File book = new File(dir, "雨夜.txt");
		try (FileOutputStream out = new FileOutputStream(book)) {
			// A preface line, then two chapter headings, one with Chinese numerals and one with
			// Arabic digits; the split must detect both forms.
			out.write("序\r\n第一章 雨夜\r\n雨下了一整夜。\r\n第2章 天晴\r\n天晴了。\r\n".getBytes("GBK"));
		}
		startHome();
		row((ListView) main.findViewById(R.id.booksort_lv), "本地导入").findViewById(R.id.add_local_file_tv).performClick();
		Import_Local_File_Act importer = start(Import_Local_File_Act.class, shadowOf(main).getNextStartedActivity());
		ListView files = (ListView) importer.findViewById(R.id.local_files_lv);
		waitUntil(() -> files.getAdapter() != null && position(files, "books") >= 0);
		// The folder is opened first so its file shows in the list and can be selected.
		files.performItemClick(null, position(files, "books"), 0);
		waitUntil(() -> position(files, "雨夜.txt") >= 0);
		importer.findViewById(R.id.select_all_bt).performClick();
		importer.findViewById(R.id.put_in_shelf_bt).performClick();
		// The toast is read at once, so adding to the shelf happens during the click.
		assertEquals("已添加至书架!", ShadowToast.getTextOfLatestToast());

		// With `last` 0 the book is only opened; its first page must show the first chapter's
		// body.
		NovelPager_Act pager = read(openCategory("本地导入"), "雨夜.txt", 0).get();
		waitUntil(() -> page(pager).contains("雨下了一整夜"));
		pager.findViewById(R.id.catalogu_change_rl).performClick();
		NovelDirectory_Act directory = start(NovelDirectory_Act.class, shadowOf(pager).getNextStartedActivityForResult().intent);
		ListView chapters = ((PullToRefreshListView) directory.findViewById(R.id.xlistview)).getRefreshableView();
		waitUntil(() -> position(chapters, "第2章 天晴") >= 0);
		// The directory must list 第2章 right after 第一章, so the preface line does not become a
		// chapter between them.
		assertEquals(position(chapters, "第一章 雨夜") + 1, position(chapters, "第2章 天晴"));
		pager.findViewById(R.id.btn_top_right5).performClick();
		Intent search = shadowOf(pager).getNextStartedActivityForResult().intent;
		Search_Novel_KeyWord_Act act = start(Search_Novel_KeyWord_Act.class, search);
		// For a local book the search screen's network refresh view is not shown.
		assertFalse(act.findViewById(R.id.network_refresh).isShown());
		((EditText) act.findViewById(R.id.search_info_et)).setText("天晴了");
		act.findViewById(R.id.btn_search_right3).performClick();
		ListView results = (ListView) act.findViewById(R.id.keyword_search_lv);
		// Exactly one hit is expected, with footer rows left out of the count.
		waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() - results.getFooterViewsCount() == 1);
		results.performItemClick(null, 0, 0);
		// The search activity's result is handed back by hand, since the two activities were built
		// apart and the result would not reach the reader otherwise.
		shadowOf(pager).receiveResult(search, shadowOf(act).getResultCode(), shadowOf(act).getResultIntent());
		assertTrue(page(pager).startsWith("天晴了"));
		// After the jump the page starts at the hit and the keyword bar is shown.
		assertTrue(pager.findViewById(R.id.key_word_ll).isShown());
		pager.findViewById(R.id.btn_top_right5).performClick(); // a hit inside a line opens the page at the hit
		Intent again = shadowOf(pager).getNextStartedActivityForResult().intent;
		Search_Novel_KeyWord_Act second = start(Search_Novel_KeyWord_Act.class, again);
		((EditText) second.findViewById(R.id.search_info_et)).setText("一整夜");
		second.findViewById(R.id.btn_search_right3).performClick();
		ListView hits = (ListView) second.findViewById(R.id.keyword_search_lv);
		waitUntil(() -> hits.getAdapter() != null && hits.getAdapter().getCount() - hits.getFooterViewsCount() == 1);
		hits.performItemClick(null, 0, 0);
		shadowOf(pager).receiveResult(again, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
		// 一整夜 sits in the middle of the line 雨下了一整夜。, and the page still starts at the hit, not at
		// the line's start.
		assertTrue(page(pager).startsWith("一整夜"));
	}

	@Test
	public void theOverviewsFirstClassIsDeletedWhenTheDefaultOneIsEmpty() throws Exception {
		ShelfApi.addBook(user, "3002", "101"); // 星海来信 moved to 古风 on another phone: 尚未分类 is empty
		startHomeAndSync();
		ListView overview = (ListView) main.findViewById(R.id.booksort_lv);
		// 古风's position equals the number of header rows, so it is the first class row, with the
		// empty default class not shown before it.
		waitUntil(() -> position(overview, "古风") == overview.getHeaderViewsCount()); // the first class
		// Tapping the class name opens its menu; the delete button then asks for confirmation.
		tap(shownRow(overview, "古风").findViewById(R.id.book_sort_tv));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.delete_cate_bt));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt));
		waitForToast(main.getString(R.string.cancel_bookmark_succ));
		// After the success toast the class is gone both on the server and locally.
		assertNull(Data.find(ShelfApi.shelf(user).getJSONArray("classes"), "className", "古风"));
		assertNull(new CategroyManager(main).queryClassInfo("古风"));
	}

	@Test
	public void aTempShelfBookIsFavouritedIntoTheCategoryTapped() throws Exception {
		startHomeAndSync();
		// The logged-out detail screen offers keeping the book on the temporary shelf instead of
		// collecting it into a class.
		AppConfig.getAppConfig().setToken(null);
		Novel_Detail_Act detail = start(Novel_Detail_Act.class, new Intent(RuntimeEnvironment.getApplication(), Novel_Detail_Act.class)
				.putExtra("novelId", "3005").putExtra("isSearchAct", false).putExtra("source", "test"));
		waitUntil(() -> "听见你的心声".equals(((TextView) detail.findViewById(R.id.book_name_tv)).getText().toString()));
		detail.findViewById(R.id.collect_ll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fav_ok_bt).performClick(); // kept on the temp shelf
		waitForToast(detail.getString(R.string.add_temp_fav_succ));
		// With the token restored, 批量 on a temporary-shelf book opens the class chooser, and 都市
		// files it on the server with class id "102".
		AppConfig.getAppConfig().setToken("shelf-token");
		longPress(openCategory("临时书架"), "听见你的心声").findViewById(R.id.batch_ll).performClick();
		ListView classes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_img);
		classes.performItemClick(null, position(classes, "都市"), 0);
		waitForToast(main.getString(R.string.add_fav_succ));
		assertEquals("102", serverBook("3005").getString("classId"));
	}

	@Test
	public void aScanAfterTappingAFileSearchesTheFolderShown() throws Exception {
		Import_Local_File_Act importer = importerWithALongBook();
		ListView files = (ListView) importer.findViewById(R.id.local_files_lv);
		// Entering the books folder and then tapping a file leaves the list showing that folder.
		files.performItemClick(null, position(files, "books"), 0);
		waitUntil(() -> position(files, "长夜.txt") >= 0);
		files.performItemClick(null, position(files, "长夜.txt"), 0); // a file, not a folder
		TextView scan = (TextView) importer.findViewById(R.id.btn_top_right6);
		tap(scan);
		// The scan is over once the button's label is back to 扫描; the file must still be listed,
		// so the folder shown is what was searched.
		waitUntil(() -> "扫描".equals(scan.getText().toString())); // done
		assertTrue(position(files, "长夜.txt") >= 0);
	}

	@Test
	public void categoryManagementOfAUserWithoutOwnCategoriesStopsLoading() throws Exception {
		// Only the first class is kept on the server.
		JSONArray classes = ShelfApi.shelf(user).getJSONArray("classes");
		while (classes.length() > 1) classes.remove(1); // only 尚未分类, which the server does not list
		SetCollection_Act manage = Robolectric.buildActivity(SetCollection_Act.class).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.collection_lv);
		// Loading counts as over when the adapter exists and the latest dialog is no longer
		// showing; the list must then hold no rows.
		waitUntil(() -> list.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, list.getAdapter().getCount());
	}

	/** Pops the screens started from the home screen: how many are the login screen (and nothing else). */
	private int loginScreensStarted() {
		int logins = 0;
		// Pops every queued started activity and fails on any that is not the login screen, so it
		// also serves to clear the queue before a check.
		for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; logins++) {
			assertEquals(UserLogin_Act.class.getName(), next.getComponent().getClassName());
		}
		return logins;
	}

	@Test
	public void withoutALoginBatchAndMoveOnAShelfBookOpenTheLoginScreenOnce() throws Exception {
		startHomeAndSync();
		AppConfig.getAppConfig().setToken(null);
		// Drains whatever earlier steps queued so that the counts below start from zero.
		loginScreensStarted();
		View cover = cover(shownRow((ListView) main.findViewById(R.id.booksort_lv), "古风"), "山河故人").findViewById(R.id.book_rl1);
		// The long press is made on the cover in the overview first and then on the cover in the
		// category grid. Each menu entry must open the login screen exactly once.
		cover.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.batch_ll).performClick();
		assertEquals(1, loginScreensStarted());
		cover.performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sort_class_ll).performClick();
		assertEquals(1, loginScreensStarted());
		GridView grid = openCategory("古风");
		loginScreensStarted();
		longPress(grid, "竹林听雨").findViewById(R.id.batch_ll).performClick();
		assertEquals(1, loginScreensStarted());
		longPress(grid, "竹林听雨").findViewById(R.id.sort_class_ll).performClick();
		assertEquals(1, loginScreensStarted());
		// No batch-sort notice dialog may appear at any point while logged out.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof BatchSortNoticeDialog));
	}

	@Test
	public void aMoveTheServerRefusesLeavesTheBookInItsCategory() throws Exception {
		startHomeAndSync();
		GridView grid = openCategory("尚未分类");
		// Only the server's token changes, so the app still sends the old one and the server
		// refuses the move.
		user.put("token", "expired-token"); // the login expired on the server
		longPress(grid, "星海来信").findViewById(R.id.sort_class_ll).performClick();
		ListView classes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_img);
		classes.performItemClick(null, position(classes, "都市"), 0);
		// The wait also ends on the success toast, so the assertions below fail quickly instead of
		// waiting if the server accepted the move.
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null
				|| main.getString(R.string.div_classname_succ).equals(ShadowToast.getTextOfLatestToast()));
		// The book stays in the default class locally, and the login screen is started.
		assertEquals("尚未分类", new BookInfoManager(main).queryClassNameByNovelId("3002"));
		assertEquals(UserLogin_Act.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aMoveIntoANewCategoryTheServerRefusesLeavesTheBookInItsCategory() throws Exception {
		startHomeAndSync();
		GridView grid = openCategory("尚未分类");
		longPress(grid, "星海来信").findViewById(R.id.sort_class_ll).performClick();
		// `new_sort_rl` opens the create dialog from within the move, so creating the class is
		// followed by moving the book into it.
		ShadowDialog.getLatestDialog().findViewById(R.id.new_sort_rl).performClick();
		Dialog create = ShadowDialog.getLatestDialog();
		((EditText) create.findViewById(R.id.sort_et2)).setText("武侠");
		((EditText) create.findViewById(R.id.sort_et)).setText("5");
		create.findViewById(R.id.create_sort_bt).performClick();
		JSONArray classes = ShelfApi.shelf(user).getJSONArray("classes");
		while (Data.find(classes, "className", "武侠") == null) Thread.sleep(20); // created; the reply not yet handled
		// The token is expired after the class exists on the server, so only the move request that
		// follows is refused.
		user.put("token", "expired-token"); // the login expires before the books are moved
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null
				|| main.getString(R.string.add_classname_succ).equals(ShadowToast.getTextOfLatestToast()));
		// The book stays in the default class locally, and the login screen is started.
		assertEquals("尚未分类", new BookInfoManager(main).queryClassNameByNovelId("3002"));
		assertEquals(UserLogin_Act.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

}
