/*
 * Robolectric tests for the app's bookstore screens, driven through real views on the main thread.
 * Most tests build MainActivity with openStore, which leaves it in the field main. They click tabs
 * whose views have ids 1000 plus the tab index, run the main looper with idle, and check the
 * result with waitUntil conditions that search the shown views by text. When the app starts a
 * screen, started reads the intent the shadow application recorded, and follow builds that screen
 * with the same intent. Tests change the server fixtures through Data or swap ApiServer handlers,
 * and the handler swaps are put back in finally blocks.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.fenreren.reader.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import server.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on the JVM under Robolectric, so activities, views, the main looper, toasts and popup
 * windows are simulated; waitUntil and tap are inherited from AppTestCase.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStoreTest extends AppTestCase {

	/**
	 * Set by openStore, or directly by a test, and read by page(), pages(), choose and
	 * onlyItsPageIsDrawn, so those helpers need one of these assignments first.
	 */
	private MainActivity main;

	@Before
	public void prepare() {
		// Runs AppStart.prepareDatabase on the Robolectric application before each test, ahead of
		// any activity the test builds.
		AppStart.prepareDatabase(RuntimeEnvironment.getApplication());
	}

	/** The home screen with its bookstore tab open on page TAB (0 书城, 1 分类, 2 排行, 3 完结, 4 限免, 5 版权, 6 标签). */
	private void openStore(int tab) throws Exception {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views exist and are laid out before the clicks below.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_bookstore_tab).performClick();
		// Strip tabs are found by the id 1000 + tab, so openStore(2) clicks the view with id 1002.
		main.findViewById(1000 + tab).performClick();
		idle();
	}

	/** Runs what is due on the main looper, the screens' delayed loads included. */
	private static void idle() {
		// The main looper is paused under Robolectric, so posted work runs only when the test
		// idles it. idleFor moves its clock one second ahead and runs everything due by then;
		// anything posted with a longer delay stays queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void waitForText(Activity a, String text) throws Exception {
		// Idling first lets delayed loads start; the condition then scans the whole decor view on
		// each check until a shown view carries the text.
		idle();
		waitUntil(() -> find(a.getWindow().getDecorView(), text) != null);
	}

	/** The shown view whose text is TEXT. */
	private static View find(View view, String text) {
		// isShown also looks at the ancestors, so a text inside a hidden or GONE parent, or on a
		// detached page, is not found.
		if (!view.isShown()) return null;
		// Matches only whole text, so a block header such as "宫廷 >" must be given with its " >"
		// suffix.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) {
			// Depth first in child order: the first match in that order wins, even when the same
			// text appears in later blocks.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static void click(Activity a, String text) {
		// If no shown view carries the text, find returns null and the click throws, which fails
		// the test at this point.
		find(a.getWindow().getDecorView(), text).performClick();
	}

	/** The intent of the screen the app asked for last. */
	private static Intent started(Class<?> type) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each started
		// screen can be read once. If nothing was started, the intent is null and the next line
		// throws.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Asserts that the newest started screen is of the expected class, so a test fails here if
		// the app opened a different one.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts the screen the app asked for last, as the system would. */
	private static <T extends Activity> T follow(Class<T> type) {
		// Building the activity with the recorded intent gives the screen the extras the app put
		// in, such as a novelId.
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	/** The cover of the cell that shows NAME (a bookstore block's book or author). */
	private static View cover(View in, String name) {
		// Relies on the name's TextView and the cover image sharing one parent cell; the cover is
		// looked up among that parent's descendants.
		return ((View) find(in, name).getParent()).findViewById(R.id.bs_image_book_iv);
	}

	private static List<String> rows(AdapterView<?> list) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// A ListView with header or footer views wraps its adapter, and unwrapping it keeps header
		// and footer rows out of the names.
		if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Passing no convertView makes the adapter build a fresh row for each position, so
			// rows not on screen are read as well.
			View row = adapter.getView(i, null, list);
			// Each row adds one text for every one of these ids its layout contains. A row holding
			// two of them adds two entries, and a row holding none adds nothing.
			for (int id : new int[] {R.id.book_name_tv, R.id.bs_book_name_tv, R.id.tv_group_item, R.id.setting_tv, R.id.bs_category_counts_tv}) {
				if (row.findViewById(id) != null) names.add(((TextView) row.findViewById(id)).getText().toString());
			}
		}
		return names;
	}

	private static int shown(Activity a, int id) {
		// Counts the children of the view's first child, which are the cells of a block whose
		// items sit in one inner container; storeShowsItsCachedPage expects 2 for vip金榜.
		return ((ViewGroup) ((ViewGroup) a.findViewById(id)).getChildAt(0)).getChildCount();
	}

	/** The store page that the pager shows. */
	private View page() {
		// Returns the view of whatever fragment the pager's adapter gives for the current
		// position; that view is null until the fragment has created it.
		return pageOf((ViewPager) main.findViewById(R.id.pager));
	}

	private static View pageOf(ViewPager pager) {
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
	}

	/** What each tab of the store (书城 channel) shows once loaded. */
	private static final String[] SHOWS = {"山河故人", "1本+", "山河故人", "山河故人", "星海来信", "竹林听雨", "古风"};

	/** The store's pages, in the pager's order. */
	private List<Fragment> pages() {
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
		List<Fragment> pages = new ArrayList<>();
		// Collects getItem for each position, in the adapter's order, so later tests can compare
		// fragments by identity.
		for (int i = 0; i < adapter.getCount(); i++) pages.add(adapter.getItem(i));
		return pages;
	}

	/** The page the pager shows is drawn, and no other page's view is drawn over it. */
	private void onlyItsPageIsDrawn() {
		View shown = page();
		// A width above zero shows that the page has been laid out, not just attached.
		assertTrue(shown.isShown() && shown.getWidth() > 0);
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View view = pager.getChildAt(i);
			// Any other visible child of the pager must lie wholly to the left or right of the
			// shown page. A visible sibling overlapping it in x fails the assertion.
			assertTrue(view == shown || view.getVisibility() != View.VISIBLE
					|| view.getRight() <= shown.getLeft() || view.getLeft() >= shown.getRight());
		}
	}

	/** Chooses the store's tab TAB and waits until its page shows TEXT. */
	private void choose(int tab, String text) throws Exception {
		main.findViewById(1000 + tab).performClick();
		// The condition below searches only the pager's current page, so a match left on another
		// page cannot satisfy it.
		idle();
		waitUntil(() -> find(page(), text) != null);
	}

	@Test
	public void storeShowsItsCachedPageWhenTheNetworkIsGone() throws Exception {
		// Mounts external storage before the first, online load; the second, offline open is
		// expected to show the page from what that load left.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		openStore(0);
		waitForText(main, "山河故人");
		// the channel blocks show their books under their names
		assertTrue(find(main.getWindow().getDecorView(), "古代纯爱") != null && find(main.getWindow().getDecorView(), "来自星海的一封信") != null);
		// Empties block 2900000 in the served data, so the two cells checked at the end cannot
		// come from a fresh answer. The original value goes back in finally so later tests get the
		// normal block.
		JSONObject blocks = Data.file("store").getJSONObject("blocks");
		Object vip = blocks.get("2900000");
		blocks.put("2900000", new JSONArray());
		try {
			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network info, the app sees no connection when the store opens the
			// second time.
			shadowOf(cm).setActiveNetworkInfo(null);
			openStore(0);
			waitForText(main, "vip金榜");
			assertEquals(2, shown(main, R.id.vip_topsale_high_lv));
		} finally {
			blocks.put("2900000", vip);
		}
	}

	@Test
	public void everyTabShowsItsBooksWhenChosenFromTheTabBeside() throws Exception {
		openStore(0);
		// Walks the tabs 0 to 6 and back to 0, so each tab is chosen once from the tab on its left
		// and once from the tab on its right.
		for (int tab : new int[] {1, 2, 3, 4, 5, 6, 5, 4, 3, 2, 1, 0}) {
			choose(tab, SHOWS[tab]);
		}
	}

	@Test
	public void pickingAChannelShowsItsSubSitesAndTheTitleArrowBringsBackAll() throws Exception {
		openStore(1);
		waitForText(main, "1本+");
		for (int tab : new int[] {2, 3, 4, 5, 6, 1}) {
			choose(tab, SHOWS[tab]); // every page of 全部 opened before the channel change
		}
		// The 分类 page's channel grid; each of its 13 cells shows a count text, read through
		// bs_category_counts_tv.
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.bs_category_gridview);
		assertEquals(Collections.nCopies(13, "1本+"), rows(grid)); // each channel counts its book
		grid.performItemClick(null, 0, 0); // 古代言情
		idle();
		waitForText(main, "古言");
		// After a channel is picked, the title shows the channel's group, here 言情 for 古代言情.
		assertEquals("言情", ((TextView) main.findViewById(R.id.btn_main_title)).getText().toString());
		// The channel's strip has 9 tabs, against the 7 the all-channels store shows, as asserted
		// after the arrow is clicked.
		assertEquals(9, ((ViewGroup) main.findViewById(1000).getParent()).getChildCount());
		waitUntil(() -> find(page().findViewById(R.id.vip_topsale_high_lv), "山河故人") != null);
		waitUntil(() -> find(page().findViewById(R.id.bs_baxian_gridview), "山河故人") != null); // its blocks hold its books
		assertNull(find(page(), "竹林听雨")); // the 纯爱 book is not of this channel
		// The cover beside the book name opens the detail screen, whose intent must carry novelId
		// 3001.
		cover(page().findViewById(R.id.vip_topsale_high_lv), "山河故人").performClick();
		assertEquals("3001", started(Novel_Detail_Act.class).getStringExtra("novelId"));
		onlyItsPageIsDrawn();
		String[] shows = {"山河故人", "山河故人", "星海来信"}; // 书城, 古言, 现言
		// Visits tabs 1, 2 and 0, so choose waits for shows[1] (山河故人) on 古言 and shows[2] (星海来信) on
		// 现言.
		for (int tab : new int[] {1, 2, 0}) {
			choose(tab, shows[tab]);
			onlyItsPageIsDrawn();
		}
		View blocks = page().findViewById(R.id.bs_baxian_gridview);
		// The block header's parent holds the block's books, so the checks below stay inside one
		// block.
		View crossing = (View) find(blocks, "古代穿越 >").getParent();
		assertTrue(find(crossing, "一梦千年") != null && find(crossing, "云上仙途") == null); // the block holds that channel's book
		View halfPrice = (View) find(blocks, "完结半价包月 >").getParent();
		assertTrue(find(halfPrice, "山河故人") != null && find(halfPrice, "星海来信") == null); // finished half-price books only
		assertTrue(find(blocks, "现言完结 >") != null && find(blocks, "衍生言情完结 >") != null); // their channels' finished books
		((ScrollView) blocks.getParent().getParent()).scrollTo(0, blocks.getTop() + crossing.getTop()); // the finger brings the block up
		// Scrolling first puts the header on screen, so the inherited tap reaches it.
		tap(find(crossing, "古代穿越 >"));
		// The 更多 screen opened by the header has its own pager; tabs is read again inside the
		// condition so the current page's list is used.
		ViewPager tabs = (ViewPager) follow(BookStore_More_Act.class).findViewById(R.id.pager);
		waitUntil(() -> rows((AdapterView<?>) pageOf(tabs).findViewById(R.id.book_more_recyclerview)).equals(List.of("一梦千年"))); // its 更多 list: that channel's book
		// Keeps the channel's fragments, so that after going back to all channels the test can
		// check that they were not left in the FragmentManager.
		List<Fragment> channelPages = pages();

		assertTrue(main.findViewById(R.id.bookstore_type_arrow_ib).isShown());
		// The arrow beside the title takes the store back from the channel to all channels.
		main.findViewById(R.id.bookstore_type_arrow_ib).performClick();
		idle();
		assertEquals("书城", ((TextView) main.findViewById(R.id.btn_main_title)).getText().toString());
		assertEquals("分类", ((TextView) main.findViewById(1001)).getText().toString());
		// Back to the 7 tabs of the all-channels store, with tab 1001 reading 分类 again.
		assertEquals(7, ((ViewGroup) main.findViewById(1000).getParent()).getChildCount());
		for (int tab : new int[] {2, 3, 4, 5, 6, 1, 0}) {
			choose(tab, SHOWS[tab]);
			onlyItsPageIsDrawn();
		}
		for (Fragment fragment : channelPages) {
			assertTrue(pages().contains(fragment) || !fragment.isAdded()); // the channel's own pages have left the FragmentManager
		}
	}

	@Test
	public void pureLoveSubSitesShowTheirBooks() throws Exception {
		openStore(1);
		waitForText(main, "1本+");
		((AdapterView<?>) main.findViewById(R.id.bs_category_gridview)).performItemClick(null, 7, 7); // 古代纯爱
		idle();
		waitUntil(() -> find(page(), "竹林听雨") != null);
		// The channel's third strip tab, id 1002, is labelled 古纯.
		assertEquals("古纯", ((TextView) main.findViewById(1002)).getText().toString());
		main.findViewById(1000).performClick(); // the channel's 书城
		idle();
		View vip = page().findViewById(R.id.vip_topsale_high_lv); // its vip金榜: the VIP 纯爱 book
		// The vip list must hold one book and not the other, so the condition passes only once the
		// channel's own data has replaced any earlier content.
		waitUntil(() -> find(vip, "旧城夏天") != null && find(vip, "竹林听雨") == null);
	}

	@Test
	public void aChannelRankCellShowsThatRanksBooks() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Uses tap instead of performClick throughout, and waits for the grid's children before
		// tapping the first one.
		tap(main.findViewById(R.id.main_bookstore_tab));
		tap(main.findViewById(1001)); // 分类
		ViewGroup channels = (ViewGroup) main.findViewById(R.id.bs_category_gridview);
		waitUntil(() -> channels.getChildCount() > 0);
		tap(channels.getChildAt(0)); // 古代言情
		// The strip may have scrolled while the channel was chosen; scrolling it back puts tab
		// 1000 on screen for the tap.
		main.findViewById(R.id.horizontalScrollView).scrollTo(0, 0); // the finger brings the strip's start back
		tap(main.findViewById(1000)); // the channel's 书城
		AdapterView<?> books = (AdapterView<?>) page().findViewById(R.id.bs_other_ranks_listview);
		// More than one row shows that the channel's default rank list has loaded, before the rank
		// cell switches it.
		waitUntil(() -> rows(books).size() > 1);
		ViewGroup ranks = (ViewGroup) page().findViewById(R.id.bs_main_rank_gridview);
		((ScrollView) ranks.getParent().getParent()).scrollTo(0, ranks.getTop()); // the finger brings the ranks up
		idle();
		tap(ranks.getChildAt(1)); // 季度排行: the newest updated first
		// Names are joined with spaces and compared by prefix, so only the first three rows are
		// checked and any rows after them are ignored.
		waitUntil(() -> String.join(" ", rows(books)).startsWith("星海来信 山河故人 听见你的心声"));
	}

	@Test
	public void ranksOpenTheirFullListsAndTheAuthorScores() throws Exception {
		openStore(2);
		AdapterView<?> ranks = (AdapterView<?>) main.findViewById(R.id.paihang_listview);
		idle();
		waitUntil(() -> ranks.getAdapter() != null);
		// The row at adapter position 10 is expected to be the author score board; its more_ll
		// link opens the author list.
		View authorRow = ((ListAdapter) ranks.getAdapter()).getView(10, null, ranks);
		assertEquals("作者积分榜", ((TextView) authorRow.findViewById(R.id.book_sort_tv)).getText().toString());
		authorRow.findViewById(R.id.more_ll).performClick();
		Author_Integral_Act authors = follow(Author_Integral_Act.class);
		waitForText(authors, "远舟");
		AdapterView<?> list = (AdapterView<?>) authors.findViewById(R.id.authorntegral_more_recyclerview);
		// The first author row is read through a fresh adapter view, so the order of the data is
		// checked, not the scroll state.
		assertEquals("青山", ((TextView) ((ListAdapter) list.getAdapter()).getView(0, null, list).findViewById(R.id.author_name_tv)).getText());

		((ListAdapter) ranks.getAdapter()).getView(1, null, ranks).findViewById(R.id.more_ll).performClick(); // 季榜
		Bs_More_StyleB_Act more = follow(Bs_More_StyleB_Act.class);
		waitForText(more, "星海来信");
		List<String> names = rows((AdapterView<?>) more.findViewById(R.id.book_more_recyclerview));
		assertEquals("星海来信", names.get(0)); // newest update first
	}

	@Test
	public void completedBooksByTagWithFilters() throws Exception {
		// Makes novel 3004 a VIP book with the tag 宫廷 while it stays unfinished, so it must not
		// appear among the tag's finished VIP books.
		Data.find(Data.list("novels", "novels"), "novelId", "3004").put("isVip", "1").put("novelTags", "宫廷"); // 孤灯夜行: VIP, unfinished
		openStore(3);
		waitForText(main, "宫廷 >");
		View monthly = page().findViewById(R.id.bs_baxian_gridview); // the 包月 cells: the tags' finished VIP books
		assertTrue(find(monthly, "山河故人") != null && find(monthly, "孤灯夜行") == null);
		// block_view_rl is expected to be GONE once the 完结 page has loaded.
		assertEquals(View.GONE, main.findViewById(R.id.block_view_rl).getVisibility());
		click(main, "宫廷 >");
		FinishNovelSearch_Act search = follow(FinishNovelSearch_Act.class);
		waitForText(search, "山河故人");
		// 字数: choose "1万字以下" in the side panel; the VIP finished book has 12000 words
		search.findViewById(R.id.finish_novel_rb5).performClick();
		AdapterView<?> sizes = (AdapterView<?>) search.findViewById(R.id.zs_gridview);
		// Position 1 of the word-count grid is 1万字以下; the OK button then applies it.
		sizes.performItemClick(null, 1, 1);
		search.findViewById(R.id.glissade_ok_bt).performClick();
		idle();
		// The only finished VIP book of the tag has 12000 words, above the chosen range, so the
		// list must end up empty.
		waitUntil(() -> rows((AdapterView<?>) search.findViewById(R.id.finishbook_more_recyclerview)).isEmpty());
		// The filter screen is finished before the next tag link is clicked on main.
		search.finish();

		click(main, "都市 >"); // 都市's finished books only, here the free ones
		FinishNovelSearch_Act city = follow(FinishNovelSearch_Act.class);
		// The range button reads 完结v文 only after its choices have arrived, so the tap below opens
		// a filled popup.
		waitUntil(() -> "完结v文".equals(((TextView) city.findViewById(R.id.finish_novel_rb1)).getText().toString()));
		tap(city.findViewById(R.id.finish_novel_rb1)); // 范围
		View ranges = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Child 2 of the range popup's grid is 免费文章; the OK button in the same popup applies it.
		tap(((ViewGroup) ranges.findViewById(R.id.finish_novel_gridview)).getChildAt(2)); // 免费文章
		tap(ranges.findViewById(R.id.finishnovel_ok_bt));
		waitUntil(() -> rows((AdapterView<?>) city.findViewById(R.id.finishbook_more_recyclerview)).equals(List.of("星海来信")));

		// The 完结 page's 更多 link opens the more-books screen, where the finished book must appear.
		main.findViewById(R.id.index_finished_wjjb_tv).performClick();
		BookStore_More_Act more = follow(BookStore_More_Act.class);
		waitForText(more, "山河故人");
	}

	@Test
	public void freeBooksOfTodayAndBefore() throws Exception {
		openStore(4);
		waitForText(main, "星海来信");
		// A book whose free days are over must not be in today's free list.
		assertNull(find(main.findViewById(R.id.today_free_listview), "竹林听雨")); // its free days are over
		// The link opens the earlier free books screen, which must list today's free book too.
		main.findViewById(R.id.bookstore_free_tv).performClick();
		TodayFreeMore_Act before = follow(TodayFreeMore_Act.class);
		waitForText(before, "星海来信");
	}

	@Test
	public void copyrightPageShowsAuthorsAndBooks() throws Exception {
		openStore(5);
		waitForText(main, "远舟");
		cover(main.getWindow().getDecorView(), "远舟").performClick();
		// The author cover opens the author screen with authorId 2000002 in its intent.
		assertEquals("2000002", started(Author_Columns_Act.class).getStringExtra("authorId"));
		AdapterView<?> books = (AdapterView<?>) main.findViewById(R.id.copyright_newsimplified_lv);
		waitUntil(() -> find(books, "竹林听雨") != null);
		// Position and id 0 are the list's first row; its detail screen must get novelId 3003.
		books.performItemClick(null, 0, 0); // 竹林听雨
		assertEquals("3003", started(Novel_Detail_Act.class).getStringExtra("novelId"));
	}

	@Test
	public void tagsAndTypesOpenTheirBooks() throws Exception {
		openStore(6);
		waitForText(main, "古风");
		AdapterView<?> tags = (AdapterView<?>) main.findViewById(R.id.top_one_gridview);
		// Position and id 4 in the tag grid are expected to be 古风; the search it opens must list
		// exactly one book.
		tags.performItemClick(null, 4, 4); // 古风
		Search_Act search = follow(Search_Act.class);
		waitUntil(() -> rows((AdapterView<?>) search.findViewById(R.id.listview_img)).equals(List.of("竹林听雨")));
	}

	/** Types WORD in the search screen's box and presses search. */
	private static void search(Activity screen, String word) {
		((EditText) screen.findViewById(R.id.search_info_et)).setText(word);
		// The right-hand button starts the search with the box's text; the tests read the result
		// screen through follow(Search_Act.class).
		screen.findViewById(R.id.btn_search_right3).performClick();
	}

	@Test
	public void keywordSearchFromHome() throws Exception {
		openStore(0);
		// The top-right button on the home screen opens the guess-you-like search screen.
		main.findViewById(R.id.btn_top_right1).performClick();
		GuessLike_Act guess = follow(GuessLike_Act.class);
		assertEquals("书名", ((TextView) guess.findViewById(R.id.search_type_tv)).getText().toString()); // the switch reads its choice
		waitForText(guess, "《竹林听雨》"); // guess you like
		search(guess, "星海");
		Search_Act result = follow(Search_Act.class);
		waitUntil(() -> rows((AdapterView<?>) result.findViewById(R.id.listview_img)).equals(List.of("星海来信")));
		search(result, "青山");
		// A word that matches no book name brings up the recommendations heading instead of
		// results.
		waitUntil(() -> result.findViewById(R.id.recommend_tv).isShown()); // no book named so: the recommendations show
		// That list then holds 13 recommended books.
		assertEquals(13, rows((AdapterView<?>) result.findViewById(R.id.listview_img)).size());
		// A keyword of only a space is refused with the 关键词丢失 toast instead of a search.
		search(result, " ");
		assertEquals("关键词丢失", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchHistoryKeepsTheLastFourWordsAndClears() throws Exception {
		GuessLike_Act guess = Robolectric.buildActivity(GuessLike_Act.class).setup().get();
		// History keeps four words, newest first, and a repeated word moves to the front without
		// being duplicated. After a, b, c, d it holds d c b a; e pushes a out (e d c b); c again
		// gives c e d b.
		for (String word : new String[] {"a", "b", "c", "d", "e", "c"}) {
			search(guess, word);
		}
		assertEquals("[{\"searchHistory\":\"c\"},{\"searchHistory\":\"e\"},{\"searchHistory\":\"d\"},{\"searchHistory\":\"b\"}]",
				AppContext.getPreference("searchHistory"));
		Search_Act result = follow(Search_Act.class);
		// Tapping the result screen's search box shows the stored history, in the same order as
		// the preference.
		result.findViewById(R.id.search_info_et).performClick();
		assertEquals(List.of("c", "e", "d", "b"), rows((AdapterView<?>) result.findViewById(R.id.native_history_lv)));
		result.findViewById(R.id.clear_historysear_tv).performClick();
		// Clearing stores an empty string under searchHistory and hides the history panel.
		assertEquals("", AppContext.getPreference("searchHistory"));
		assertFalse(result.findViewById(R.id.native_historysearch_rl).isShown());
	}

	/** 精准搜索 from the search screen: opens the row ROW, chooses CHOICE in its panel PANEL and searches; the list found. */
	private static AdapterView<?> accurateSearch(int row, int panel, String choice) throws Exception {
		GuessLike_Act guess = Robolectric.buildActivity(GuessLike_Act.class).setup().get();
		guess.findViewById(R.id.rl_accurate_search_rl).performClick();
		AccurateSearch_Act accurate = follow(AccurateSearch_Act.class);
		// The panel's choices come from the server, so the row is opened only after they are
		// there.
		waitUntil(() -> ((ViewGroup) accurate.findViewById(panel)).getChildCount() > 0);
		accurate.findViewById(row).performClick();
		// Picks the choice by its text in the opened panel; the check button confirms it and
		// ac_sear_rl runs the search.
		click(accurate, choice);
		accurate.findViewById(R.id.other_check_bt).performClick();
		accurate.findViewById(R.id.ac_sear_rl).performClick();
		return (AdapterView<?>) follow(Search_Act.class).findViewById(R.id.listview_img);
	}

	@Test
	public void filteredSearch() throws Exception {
		AdapterView<?> found = accurateSearch(R.id.xx_search_rl, R.id.xx_search, "纯爱");
		// The 纯爱 filter must give exactly these three books, in this order.
		waitUntil(() -> rows(found).equals(List.of("竹林听雨", "旧城夏天", "江湖夜雨")));
	}

	@Test
	public void clearingTheChoicesKeepsOneButtonForEachChoice() throws Exception {
		GuessLike_Act guess = Robolectric.buildActivity(GuessLike_Act.class).setup().get();
		guess.findViewById(R.id.rl_accurate_search_rl).performClick();
		AccurateSearch_Act accurate = follow(AccurateSearch_Act.class);
		ViewGroup panel = (ViewGroup) accurate.findViewById(R.id.xx_search);
		waitUntil(() -> panel.getChildCount() > 0);
		// The number of choice buttons before any clearing, for comparison after two clears.
		int choices = panel.getChildCount();
		click(accurate, "清空");
		click(accurate, "清空");
		accurate.findViewById(R.id.xx_search_rl).performClick();
		// After clearing twice and reopening the row, the panel holds the same number of buttons,
		// not a second set.
		assertEquals(choices, panel.getChildCount());
	}

	@Test
	public void aCategoryWithNoChoiceLeavesTheOthersToChooseAndClear() throws Exception {
		// Empties the fg and collectiontypes lists in the served search types, leaving those
		// categories with nothing to choose.
		Data.file("store").getJSONObject("searchTypes").put("fg", new JSONArray()).put("collectiontypes", new JSONArray()); // no 风格, no sort to choose
		GuessLike_Act guess = Robolectric.buildActivity(GuessLike_Act.class).setup().get();
		guess.findViewById(R.id.rl_accurate_search_rl).performClick();
		AccurateSearch_Act accurate = follow(AccurateSearch_Act.class);
		ViewGroup panel = (ViewGroup) accurate.findViewById(R.id.fbsj_search);
		waitUntil(() -> panel.getChildCount() > 0);
		click(accurate, "清空");
		// Clearing still succeeds and shows its toast when some categories are empty.
		assertEquals("清空成功!", ShadowToast.getTextOfLatestToast());
		accurate.findViewById(R.id.fbsj_search_rl).performClick();
		// The fbsj panel holds its one choice once, not twice.
		assertEquals(1, panel.getChildCount()); // its one choice, once
		// The test only checks that opening the empty sort list does not throw.
		accurate.findViewById(R.id.ac_sort_rl).performClick(); // the sort list opens, empty
	}

	@Test
	public void filteredSearchForVipWorksListsEveryVipBookAndNoFreeOne() throws Exception {
		AdapterView<?> found = accurateSearch(R.id.fw_search_rl, R.id.fw_search, "VIP作品");
		// The VIP filter must give exactly these two VIP books, in this order.
		waitUntil(() -> rows(found).equals(List.of("山河故人", "旧城夏天")));
		// a finger pulls the list on at its end (no more rows), then a sort lists them again in its order
		long now = SystemClock.uptimeMillis();
		// A down at y 200, ten moves of 10 px each every 50 ms up to y 100, then an up at 600 ms:
		// a 100 px upward drag.
		found.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
		for (int i = 1; i <= 10; i++) {
			found.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * i, MotionEvent.ACTION_MOVE, 100, 200 - 10 * i, 0));
		}
		found.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 100, 100, 0));
		// At the end of the list the pull finds no more rows and shows the search_result_empty
		// toast.
		waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.search_result_empty).equals(ShadowToast.getTextOfLatestToast()));
		tap(found.getRootView().findViewById(R.id.sort_rl));
		// Child 3 of the sort popup's list is 按发表时间.
		tap(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_group)).getChildAt(3)); // 按发表时间
		// After sorting, the book published latest comes first, reversing the earlier order.
		waitUntil(() -> rows(found).equals(List.of("旧城夏天", "山河故人"))); // the latest published first
	}

	@Test
	public void aFarMoreTabChosenByFingerListsEachOfItsBooksOnce() throws Exception {
		openStore(3); // 完结
		waitForText(main, "山河故人");
		tap(main.findViewById(R.id.index_finished_wjjb_tv)); // 更多
		BookStore_More_Act more = follow(BookStore_More_Act.class);
		tap(more.findViewById(1002)); // 最新完结, two tabs on
		// The list of the page the more-books pager now shows.
		AdapterView<?> books = (AdapterView<?>) pageOf((ViewPager) more.findViewById(R.id.pager)).findViewById(R.id.book_more_recyclerview);
		waitUntil(() -> !rows(books).isEmpty());
		// The real-time sleep lets a reply from the server thread arrive, and idle then runs its
		// delivery on the main looper.
		Thread.sleep(500); // a second reply would be back by now
		idle();
		// A LinkedHashSet keeps the first occurrence of each name in order, so the lists are equal
		// only if no name repeats.
		assertEquals(new ArrayList<>(new LinkedHashSet<>(rows(books))), rows(books));
	}

	@Test
	public void keywordSearchSortedByPublishingDate() throws Exception {
		GuessLike_Act guess = Robolectric.buildActivity(GuessLike_Act.class).setup().get();
		search(guess, "星");
		Search_Act result = follow(Search_Act.class);
		AdapterView<?> found = (AdapterView<?>) result.findViewById(R.id.listview_img);
		// Before sorting, the two matches come in score order.
		waitUntil(() -> rows(found).equals(List.of("星海来信", "星港二十三号"))); // by score
		tap(result.findViewById(R.id.sort_rl));
		// Child 2 of this sort popup's list is 按发表时间排序; after it, the book published latest comes
		// first.
		tap(((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_group)).getChildAt(2)); // 按发表时间排序
		waitUntil(() -> rows(found).equals(List.of("星港二十三号", "星海来信"))); // the latest published first
	}

	@Test
	public void vipForceRecommendHoldsVipBooks() throws Exception {
		openStore(0);
		View force = main.findViewById(R.id.vip_force_recommend_gridview); // vip强推
		// vip强推 must hold the VIP book and not the free one.
		waitUntil(() -> find(force, "旧城夏天") != null);
		assertNull(find(force, "星海来信"));
	}

	@Test
	public void newestHalfPriceListsFinishedHalfPriceBooks() throws Exception {
		openStore(3);
		waitForText(main, "山河故人");
		View link = page().findViewById(R.id.newest_finish_tv); // 最新完结's 更多
		((ScrollView) link.getParent().getParent()).scrollTo(0, link.getTop());
		// The link is scrolled on screen first so the inherited tap reaches it.
		tap(link);
		BookStore_More_Act more = follow(BookStore_More_Act.class);
		idle(); // the tab strip brings the chosen tab into view
		// Tab 1003 is 最新半价, which must list only the finished half-price book.
		tap(more.findViewById(1003)); // 最新半价
		ViewPager tabs = (ViewPager) more.findViewById(R.id.pager);
		waitUntil(() -> rows((AdapterView<?>) pageOf(tabs).findViewById(R.id.book_more_recyclerview)).equals(List.of("山河故人")));
	}

	@Test
	public void completedAndFreePagesShowTheirOtherBlocksWhenTheFirstIsEmpty() throws Exception {
		// Empties block 70000100 and today's free list in the served data, so the first block of
		// the 完结 and 限免 pages comes back empty.
		Data.file("store").getJSONObject("blocks").put("70000100", new JSONArray()); // no book in 完结金榜
		Data.file("store").put("free", new JSONArray()); // nothing is free today
		openStore(3);
		waitUntil(() -> page().findViewById(R.id.block_view_rl).getVisibility() == View.GONE);
		// 热点推荐 must still show on the 完结 page when the first block is empty.
		assertTrue(find(page(), "竹林听雨") != null); // 热点推荐
		main.findViewById(1004).performClick();
		idle();
		waitUntil(() -> page().findViewById(R.id.block_view_rl).getVisibility() == View.GONE);
		// On the 限免 page, tab 1004, the empty text for today's free books shows instead.
		assertTrue(page().findViewById(R.id.empty_bs_today_free).isShown());
	}

	@Test
	public void freePageShowsItsEmptyTextWhenTodaysListComesEmpty() throws Exception {
		// Keeps the current handler so that finally can put it back for later tests.
		server.ApiServer.Handler answer = server.ApiServer.handler("bookstore/vipNovelFreeByDate");
		// Answers today's free list with an empty array instead of the fixture.
		server.ApiServer.on("bookstore/vipNovelFreeByDate", req -> new JSONArray()); // nothing is free today, as an empty list
		try {
			openStore(4);
			waitUntil(() -> page().findViewById(R.id.block_view_rl).getVisibility() == View.GONE);
			assertTrue(page().findViewById(R.id.empty_bs_today_free).isShown());
		} finally {
			server.ApiServer.on("bookstore/vipNovelFreeByDate", answer);
		}
	}

	@Test
	public void aSidePanelPickThatWasCancelledIsNotApplied() throws Exception {
		openStore(3);
		waitForText(main, "宫廷 >");
		click(main, "宫廷 >");
		FinishNovelSearch_Act search = follow(FinishNovelSearch_Act.class);
		waitForText(search, "山河故人");
		search.findViewById(R.id.finish_novel_rb5).performClick();
		((AdapterView<?>) search.findViewById(R.id.zs_gridview)).performItemClick(null, 1, 1); // 1万字以下, then cancelled
		// Cancel closes the side panel without applying the 1万字以下 pick.
		search.findViewById(R.id.glissade_cancle_bt).performClick();
		// meanwhile 孤灯夜行 (6000 words) is finished as a VIP book of the tag
		Data.find(Data.list("novels", "novels"), "novelId", "3004").put("isVip", "1").put("novelTags", "宫廷").put("novelStep", "2");
		// OK without the cancelled pick must give both books, including the 6000-word one that the
		// cancelled range would have dropped.
		search.findViewById(R.id.glissade_ok_bt).performClick();
		waitUntil(() -> rows((AdapterView<?>) search.findViewById(R.id.finishbook_more_recyclerview)).containsAll(List.of("山河故人", "孤灯夜行")));
	}

	@Test
	public void aFilterTappedBeforeItsChoicesArriveOpensOnceTheyHave() throws Exception {
		openStore(3);
		waitForText(main, "宫廷 >");
		click(main, "宫廷 >");
		server.ApiServer.Handler answer = server.ApiServer.handler("bookstore/TagSearch");
		java.util.concurrent.CountDownLatch onItsWay = new java.util.concurrent.CountDownLatch(1);
		// The handler waits on the latch before answering, so the choices cannot arrive before the
		// tap on the range button.
		server.ApiServer.on("bookstore/TagSearch", req -> { onItsWay.await(); return answer.handle(req); });
		FinishNovelSearch_Act search;
		try {
			search = follow(FinishNovelSearch_Act.class);
			tap(search.findViewById(R.id.finish_novel_rb1)); // 范围, while its choices are on their way
		} finally {
			// The handler is put back before the latch is released; the waiting request still
			// answers through the original handler it captured.
			server.ApiServer.on("bookstore/TagSearch", answer);
			onItsWay.countDown();
		}
		TextView range = (TextView) search.findViewById(R.id.finish_novel_rb1);
		// The button reads 完结v文 once the choices have arrived; a second tap must then open the
		// range popup.
		waitUntil(() -> "完结v文".equals(range.getText().toString()));
		tap(range);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void freeBooksBeforeLoadAfterLeavingWhileTheFirstPageLoads() throws Exception {
		openStore(4);
		waitForText(main, "星海来信");
		main.findViewById(R.id.bookstore_free_tv).performClick();
		server.ApiServer.Handler answer = server.ApiServer.handler("bookstore/vipNovelFree");
		java.util.concurrent.CountDownLatch onItsWay = new java.util.concurrent.CountDownLatch(1);
		// Holds the first page of the earlier free books until the latch is released, so pause and
		// resume happen while the request is in flight.
		server.ApiServer.on("bookstore/vipNovelFree", req -> { onItsWay.await(); return answer.handle(req); });
		org.robolectric.android.controller.ActivityController<TodayFreeMore_Act> before;
		try {
			before = Robolectric.buildActivity(TodayFreeMore_Act.class, started(TodayFreeMore_Act.class)).setup();
			// Pausing and resuming while the first page is pending; the list must still fill once
			// the reply comes.
			before.pause().resume(); // left and came back while the first page was on its way
		} finally {
			server.ApiServer.on("bookstore/vipNovelFree", answer);
			onItsWay.countDown();
		}
		// The screen's Today_Free_Fragment, found among the fragments its support FragmentManager
		// holds.
		Fragment free = before.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Today_Free_Fragment).findFirst().get();
		View list = free.getView().findViewById(R.id.book_more_recyclerview);
		waitUntil(() -> rows((AdapterView<?>) list).contains("星海来信"));
	}

	@Test
	public void freeBooksBeforeAskForTheSamePageAgainAfterALoadMoreWasLeft() throws Exception {
		openStore(4);
		waitForText(main, "星海来信");
		main.findViewById(R.id.bookstore_free_tv).performClick();
		org.robolectric.android.controller.ActivityController<TodayFreeMore_Act> before =
				Robolectric.buildActivity(TodayFreeMore_Act.class, started(TodayFreeMore_Act.class)).setup();
		Today_Free_Fragment free = (Today_Free_Fragment) before.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Today_Free_Fragment).findFirst().get();
		waitUntil(() -> rows((AdapterView<?>) free.getView().findViewById(R.id.book_more_recyclerview)).contains("星海来信"));
		server.ApiServer.Handler answer = server.ApiServer.handler("bookstore/vipNovelFree");
		List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
		java.util.concurrent.CountDownLatch onItsWay = new java.util.concurrent.CountDownLatch(1);
		// Records the offset of each request; only the first one waits on the latch, so the second
		// load-more is answered at once.
		server.ApiServer.on("bookstore/vipNovelFree", req -> { asked.add(req.get("offset")); if (asked.size() == 1) onItsWay.await(); return answer.handle(req); });
		try {
			free.loadmore();
			waitUntil(() -> asked.size() == 1);
			// Pausing and resuming while the first load-more is in flight, before its reply is
			// released.
			before.pause().resume(); // left and came back while the next page was on its way
			onItsWay.countDown();
			free.loadmore();
			waitUntil(() -> asked.size() == 2);
			// Only the second request's offset is checked, and it must be "25".
			assertEquals("25", asked.get(1));
		} finally {
			server.ApiServer.on("bookstore/vipNovelFree", answer);
			// Releases the first request in case the test failed before the latch was counted
			// down; counting down a latch already at zero has no effect.
			onItsWay.countDown();
		}
	}
}
