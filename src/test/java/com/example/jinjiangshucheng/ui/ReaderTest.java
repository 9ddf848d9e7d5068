/*
 * Tests the reader screen NovelPager_Act and its page engine BookPageFactory with Robolectric and
 * the in-process Data records. It covers chapters read online, from the cache and from the
 * download folder, locked chapters, pagination, settings, bookmarks, listening aloud, reports, the
 * update check and local text books. open, page and tapRight are package-level so BuyingTest can
 * reuse them: open drives the detail screen into the reader and turns chapter by chapter with
 * tapRight, while page and field read the reader's private state by reflection. Each test starts
 * after the launcher has run, with full-screen reading on and an empty download folder.
 */
package com.example.jinjiangshucheng.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.db.BookMarkManager;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.ui.dialog.AnswerActiveDialog;
import com.example.jinjiangshucheng.utils.DirectoryUtils;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import server.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader: chapters online, cached and local, its rules, settings, bookmarks, listening, reports. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest extends AppTestCase {

	/**
	 * The Robolectric application, used for system services, broadcasts and started activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startApp() {
		// Runs the launcher activity through its whole lifecycle before any test builds its
		// screens.
		Robolectric.buildActivity(AppStart.class).setup();
		// full screen: no clock and battery in the page corner (legacy graphics cannot draw past a bitmap's edge)
		AppContext.putPreference("readpagefullsreeen", true);
		// Empties the download folder, which holds both the chapter cache and downloads, so cache
		// checks see only this test's files.
		deleteAll(new File(FileUtil.getInstance().getDownloadFile()));
	}

	/**
	 * Deletes a tree depth first; plain files and missing paths give null from listFiles and are
	 * only passed to delete.
	 */
	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) for (File c : children) deleteAll(c);
		file.delete();
	}

	/**
	 * Opens 3001 (3 chapters, the 3rd VIP) or 3002 (2 free ones) with its detail screen's read button, at the copyright
	 * page (or where it was left), and turns on to the chapter (each chapter here is one page).
	 */
	static NovelPager_Act open(String novelId, int chapter) throws Exception {
		// The detail screen gets the novel id, a search flag and a source extra.
		Novel_Detail_Act detail = start(Novel_Detail_Act.class, new Intent(RuntimeEnvironment.getApplication(),
				Novel_Detail_Act.class).putExtra("novelId", novelId).putExtra("isSearchAct", false).putExtra("source", "test"));
		// The detail screen is ready once it has fetched the book and set its vipChapterId field.
		waitUntil(() -> field(detail, "vipChapterId") != null);
		detail.findViewById(R.id.read_bt).performClick();
		// The read button's intent is taken from the detail activity's own queue of started
		// activities.
		NovelPager_Act pager = start(NovelPager_Act.class, shadowOf(detail).getNextStartedActivity());
		// Waits until the loading text has given way to the first page.
		waitUntil(() -> !page(pager).contains("正在加载"));
		// Turns from the chapter the reader stands at to the one asked for, one tap per chapter;
		// e.g. standing at chapter 1 and asked for 3, it taps twice, waiting for headings 第2章 and
		// then 第3章, and at or past the target it does not tap.
		for (int i = (Integer) field(pager, "itemChapterIdInt") + 1; i <= chapter; i++) {
			String next = "第" + i + "章";
			tapRight(pager);
			waitUntil(() -> page(pager).startsWith(next));
		}
		return pager;
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Reads a field declared on the object's own class, private ones included; a field declared
	 * only on a superclass throws NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static String page(NovelPager_Act pager) throws Exception {
		// The current page's lines joined with no separator, the form the assertions match
		// against.
		return String.join("", ((BookPageFactory) field(pager, "pagefactory")).getPageInfos());
	}

	private static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	private static File cacheFile(String novelId, String name) {
		// A chapter's cache path, e.g. novelcache/3001/2.jct under the download folder.
		return new File(FileUtil.getInstance().getDownloadFile() + "novelcache/" + novelId + "/" + name);
	}

	private void offline() {
		// With no active network info the app treats the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** A tap on the right half of the page (the page takes no press within 500 ms of the last): the next page (or chapter). */
	static void tapRight(NovelPager_Act pager) throws Exception {
		// Waits out the 500 ms since firstExitTime so the tap is not ignored.
		waitUntil(() -> System.currentTimeMillis() - (Long) field(pager, "firstExitTime") > 500);
		View widget = (View) field(pager, "mPageWidget");
		long now = SystemClock.uptimeMillis();
		// A press and a release 50 ms apart, 10 px inside the right edge at y 300, make one tap.
		widget.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, widget.getWidth() - 10, 300, 0));
		widget.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, widget.getWidth() - 10, 300, 0));
	}

	private static JSONObject reader01(String token) throws Exception {
		// Puts the token on reader01's record and into the app config, so the app and the record
		// carry the same value.
		JSONObject user = Data.find(Data.list("users", "users"), "loginName", "reader01");
		user.put("token", token);
		AppConfig.getAppConfig().setToken(token);
		return user;
	}

	private static JSONObject chapter(String novelId, String chapterId) throws Exception {
		// Finds a chapter record in the served novel so a test can change what the server returns
		// for it.
		JSONObject novel = Data.find(Data.list("novels", "novels"), "novelId", novelId);
		return Data.find(novel.getJSONArray("chapters"), "chapterId", chapterId);
	}

	/** Lets time pass (the TTS stand-in speaks one text a second) until the condition holds. */
	private static void passTimeUntil(Callable<Boolean> condition) throws Exception {
		// At most 60 rounds, each moving the main looper on by 500 ms (30 s of simulated time in
		// all) and sleeping 20 ms of real time; the final assertion fails if the condition still
		// does not hold.
		for (int i = 0; i < 60 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertTrue("timed out", condition.call());
	}

	@Test
	public void readsOnlineAndTurnsToThePrefetchedChapterOffline() throws Exception {
		NovelPager_Act pager = open("3001", 1);
		assertTrue(page(pager).contains("清晨的雾还没有散去"));
		// The next chapter is cached while chapter 1 is shown; the network goes off only once that
		// file exists.
		waitUntil(() -> cacheFile("3001", "2.jct").exists());
		offline();
		tapRight(pager);
		// Chapter 2 then comes from the cache, page text and chapter label alike.
		assertTrue(page(pager).contains("渡口的船夫问他要去哪里"));
		assertTrue(text(pager, R.id.chapter_num_tv).startsWith("第2章"));
	}

	@Test
	public void aVipChapterAsksForLogin() throws Exception {
		open("3001", 3);
		// A reader who is not logged in is sent to the login screen at VIP chapter 3.
		assertEquals(UserLogin_Act.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aChapterLockedOnTheServerStaysLockedOffline() throws Exception {
		// Reading on to chapter 2 caches it; the reader is then closed.
		open("3001", 2).finish();
		assertTrue(cacheFile("3001", "2.jct").exists());
		chapter("3001", "2").put("islock", "1");
		NovelPager_Act pager = open("3001", 2);
		// Reopened after the lock, the reader shows the lock notice and writes 3001.cp in the
		// book's cache folder.
		waitUntil(() -> cacheFile("3001", "3001.cp").exists() && page(pager).contains("该章节已被锁定"));
		offline();
		// Offline, the cached chapter text is not shown; a lock notice appears in its place.
		NovelPager_Act again = open("3001", 2);
		waitUntil(() -> page(again).contains("该章节已经被锁定"));
	}

	@Test
	public void paginationKeepsEveryCharacterOnce() throws Exception {
		// 150 paragraphs ending in CRLF, with an extra empty line after every 7th (0, 7, 14, ...)
		// and a 好的 line after every 9th, mixing Chinese and English.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 150; i++) {
			text.append("第").append(i).append("段，少年走过渡口 and the river ran east.\r\n");
			if (i % 7 == 0) text.append("\r\n");
			if (i % 9 == 0) text.append("好的\r\n");
		}
		File dir = cacheFile("9", "");
		// The text is written through WAFileUtil the same way chapter files are, into cache folder
		// 9.
		WAFileUtil.wafSaveStrWithDes(text.toString(), dir.getPath(), "1.jct");
		// the reading setting that leaves out empty lines takes only those
		for (boolean filterEmptyLines : new boolean[] {false, true}) {
			AppContext.putPreference("readPageFiterEmptyLine", filterEmptyLines);
			// A fresh engine for a 480 by 640 page is built for each setting, so the preference
			// just stored applies.
			BookPageFactory factory = new BookPageFactory(480, 640, app, false, "书", false, -1, false, 1);
			factory.openbookForResult(dir + "/1.jct", false, false);
			// Starts at offset 0, the first page.
			factory.turnPage(0);
			StringBuilder pages = new StringBuilder(String.join("", factory.getPageInfos()));
			int count = 1;
			// Pages are added while nextPage has not yet reached islastPage; count above 3 shows
			// the text really spans several pages.
			while (true) {
				factory.nextPage();
				if (factory.islastPage()) break;
				pages.append(String.join("", factory.getPageInfos()));
				count++;
			}
			assertTrue(count > 3);
			// With either setting, the joined pages hold every character exactly once and in
			// order; only the CRLF breaks are gone.
			assertEquals(text.toString().replace("\r\n", ""), pages.toString());
		}
	}

	@Test
	public void settingsChangeFontNightModeTurnStyleAndColours() throws Exception {
		NovelPager_Act pager = open("3002", 1);
		// One step up stores font size 21.
		pager.findViewById(R.id.font_size_up_iv).performClick();
		assertEquals("21", AppContext.getStringPreference("fontSize", ""));
		((RadioButton) pager.findViewById(R.id.radio_night_rb_day)).performClick();
		assertTrue(AppContext.getBPreference("isDay"));
		assertEquals(-15460832, AppContext.getIntPreference("bgColor", 0));

		pager.findViewById(R.id.advance_option_rl).performClick();
		// The advanced settings screen is opened for a result; its intent is kept so the result
		// can be handed back.
		Intent settingsIntent = shadowOf(pager).getNextStartedActivityForResult().intent;
		ReadingSetting_Act settings = start(ReadingSetting_Act.class, settingsIntent);
		settings.findViewById(R.id.tunPage_change_rl).performClick();
		ListView modes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.setting_group);
		// The second entry of the turn-page modes picks mode 1, labelled 左右拖动.
		modes.performItemClick(null, 1, 1);
		assertEquals("左右拖动", text(settings, R.id.tunPage_change_tv));
		settings.findViewById(R.id.btn_top_left).performClick();
		// The back button's result is delivered by hand; the reader then holds mode 1 both in its
		// field and in the preference.
		shadowOf(pager).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		assertEquals(1, field(pager, "tunPageMode"));
		assertEquals(1, AppContext.getIntPreference("tunPageMode", 3));

		pager.findViewById(R.id.color_bg_color_ll).performClick();
		Intent colorIntent = shadowOf(pager).getNextStartedActivityForResult().intent;
		CustomColor_Act color = start(CustomColor_Act.class, colorIntent);
		EditText bg = color.findViewById(R.id.bg_color_et);
		bg.selectAll();
		// Text typed into the field passes its input filter: of ggg000 only 000 is kept, the g
		// characters being dropped.
		bg.onCreateInputConnection(new EditorInfo()).commitText("ggg000", 1);
		assertEquals("000", bg.getText().toString());
		bg.setText("112233");
		color.findViewById(R.id.ok_bt).performClick();
		shadowOf(pager).receiveResult(colorIntent, shadowOf(color).getResultCode(), shadowOf(color).getResultIntent());
		// The hex text 112233 is stored as a colour with full alpha, 0xff112233.
		assertEquals(0xff112233, AppContext.getIntPreference("bgColor", 0));
	}

	@Test
	public void bookmarkIsAddedWhileReadingAndDeletedFromTheList() throws Exception {
		NovelPager_Act pager = open("3002", 1);
		// The top bar's bookmark button stores one bookmark at chapter 1.
		pager.findViewById(R.id.btn_top_right3).performClick();
		BookMarkManager marks = new BookMarkManager(app);
		waitUntil(() -> marks.queryByNovelId("3002").size() == 1);
		assertEquals("1", marks.queryByNovelId("3002").get(0).getChapterId());

		pager.findViewById(R.id.catalogu_change_rl).performClick();
		NovelDirectory_Act directory = start(NovelDirectory_Act.class, shadowOf(pager).getNextStartedActivityForResult().intent);
		// The directory's bookmark tab lists the one mark; a long press asks before deleting.
		directory.findViewById(R.id.mark_bt).performClick();
		ListView rows = (ListView) directory.findViewById(R.id.xbookmark);
		waitUntil(() -> rows.getChildCount() == 1);
		rows.getChildAt(0).performLongClick();
		TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.delete_tv);
		assertTrue(question.isShown());
		assertEquals("确定删除这个书签吗？", question.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		// Confirming removes the mark from the list and from the database.
		waitUntil(() -> rows.getAdapter().getCount() == 0 && marks.queryByNovelId("3002").isEmpty());
	}

	@Test
	public void onAChaptersLastPageTheOpenMenuTakesItsOwnTaps() throws Exception {
		// the first chapter read asks for the end row's counts; once they are in, on to chapter 2: one page, its last
		NovelPager_Act pager = open("3002", 1);
		waitUntil(() -> (Boolean) field(pager, "isGetBottomInfo"));
		tapRight(pager);
		waitUntil(() -> page(pager).startsWith("第2章"));
		assertTrue(pager.findViewById(R.id.pager_bottom_tools_layout_ll).isShown());
		tap(pager.findViewById(R.id.read_cover_bg_iv)); // the first visit's guide over the page: a tap puts it away
		// A tap in the middle of the page opens the menu, whose bottom line row then shows.
		tap(pager.findViewById(R.id.middle_rl));
		assertTrue(pager.findViewById(R.id.readpage_bottom_line_rl).isShown());
		assertTrue(pager.findViewById(R.id.pager_bottom_tools_layout_ll).isShown());
		// The tap on the catalogue item goes to the open menu and not to the page, so it opens the
		// directory.
		tap(pager.findViewById(R.id.catalogu_change_rl));
		assertEquals(NovelDirectory_Act.class.getName(),
				shadowOf(pager).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void listensPageAfterPageIntoTheNextChapter() throws Exception {
		// RECORD_AUDIO is granted so listening aloud can start.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		NovelPager_Act pager = open("3002", 1);
		// Starts reading aloud from the first chapter.
		pager.findViewById(R.id.direction_change_rl).performClick();
		// Time passes until the label shows the second chapter's name and sound is running again.
		passTimeUntil(() -> text(pager, R.id.chapter_num_tv).contains("回信"));
		passTimeUntil(() -> (Boolean) field(pager, "isSoundStart"));
		// each text's start is told to the sound widget: the first chapter's one text once, then the second's
		List<String> started = new ArrayList<>();
		for (Intent told : shadowOf(app).getBroadcastIntents()) {
			// Whitespace is stripped from the chapter names before they are compared.
			if ("com.fenreren.action.ControlSoundStart".equals(told.getAction())) started.add(told.getStringExtra("chapterName").replaceAll("\\s", ""));
		}
		assertEquals(Arrays.asList("第1章第一章来信", "第2章第二章回信"), started);
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The listening notification is posted under id 11.
		assertNotNull(shadowOf(notices).getNotification(11));
		// Sends the cancel broadcast registered by the app; FLAG_NO_CREATE fetches the existing
		// PendingIntent and creates none.
		PendingIntent.getBroadcast(app, 0, new Intent("sound_cancel"), PendingIntent.FLAG_NO_CREATE).send();
		// Cancelling stops the sound and removes the notification.
		waitUntil(() -> !(Boolean) field(pager, "isSoundStart") && shadowOf(notices).size() == 0);
	}

	@Test
	public void aChapterIsReportedFromTheReaderMenu() throws Exception {
		reader01("reader-token");
		NovelPager_Act pager = open("3001", 1);
		pager.findViewById(R.id.btn_top_right4).performClick();
		((ListView) field(pager, "moreListView")).performItemClick(null, 2, 2);
		Intent reportIntent = shadowOf(pager).getNextStartedActivity();
		ReportCenter_Act report = start(ReportCenter_Act.class, reportIntent);
		// The report screen has loaded once its seqing field is set; the refresh button staying
		// hidden shows the load did not fail.
		waitUntil(() -> field(report, "seqing") != null);
		assertFalse(report.findViewById(R.id.network_refresh).isShown());
		((EditText) report.findViewById(R.id.report_comment_ed)).setText("这一章有色情描写");
		report.findViewById(R.id.btn_top_right4).performClick();
		waitUntil(report::isFinishing);
		JSONArray reports = Data.list("reader", "reports");
		JSONObject last = reports.getJSONObject(reports.length() - 1);
		assertEquals("这一章有色情描写", last.getString("impeachreason"));
		// The last stored report carries the typed reason and names novel 3001, chapter 1 and type
		// 0.
		assertEquals("3001:1:0", last.getString("novelId") + ":" + last.getString("chapterId") + ":" + last.getString("type"));
	}

	@Test
	public void atTheLastChapterTheUpdateCheckOpensTheNewChapter() throws Exception {
		NovelPager_Act pager = open("3002", 2);
		// The third chapter appears on the server only after the reader has reached the last one.
		Data.find(Data.list("novels", "novels"), "novelId", "3002").getJSONArray("chapters").put(new JSONObject()
				.put("chapterId", "3").put("chapterName", "第三章 远方").put("isVip", "0").put("price", "0").put("content", "远方来了第二封信。"));
		// Turning past the end runs the update check; its dialog's ok loads the new chapter.
		tapRight(pager);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		waitUntil(() -> page(pager).contains("远方来了第二封信"));
	}

	@Test
	public void luckyDrawAfterAPurchaseOpensTheActivityPage() throws Exception {
		JSONObject user = reader01("reader-token");
		try {
			open("3001", 3);
			start(UnReadable_Act.class, shadowOf(app).getNextStartedActivity()).findViewById(R.id.buy_bt).performClick();
			BuyList_Act list = start(BuyList_Act.class, shadowOf(app).getNextStartedActivity());
			waitUntil(() -> "需要12晋江币".equals(text(list, R.id.price_bt)));
			list.findViewById(R.id.buyload_bt).performClick();
			Intent order = shadowOf(app).getNextStartedActivity();
			VipBuyOrder_Act buy = start(VipBuyOrder_Act.class, order);
			buy.findViewById(R.id.ok_bt).performClick();
			waitUntil(buy::isFinishing);
			// The order's result is handed to the buy list by hand, which then shows the lucky
			// draw dialog.
			shadowOf(list).receiveResult(order, shadowOf(buy).getResultCode(), shadowOf(buy).getResultIntent());
			// The draw dialog is searched among all shown dialogs, since it need not be the latest
			// one.
			waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AnswerActiveDialog));
			ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AnswerActiveDialog).findFirst().get()
					.findViewById(R.id.iv_active_answer).performClick();
			Answer_WebView_Act page = start(Answer_WebView_Act.class, shadowOf(app).getNextStartedActivity());
			// The dialog's image opens the web page at the luckDraw address.
			assertEquals("http://android.novelhub.example/androidapi/luckDraw",
					shadowOf((android.webkit.WebView) page.findViewById(R.id.answer_webview)).getLastLoadedUrl());
		} finally {
			// Takes the purchase back off reader01's record even when an assertion above fails.
			user.remove("boughtChapters");
		}
	}

	@Test
	public void aUtf8LocalBookWithItsAuthorsNoteHiddenStaysReadable() throws Exception {
		File book = cacheFile("local", "雾.txt");
		book.getParentFile().mkdirs();
		java.nio.file.Files.write(book.toPath(), "清晨的雾还没有散去，少年走到渡口。\r\n作者有话要说:谢谢大家的支持，明天还有一章，我们明天不见不散，晚安。"
				.getBytes("UTF-8"));
		BookPageFactory factory = new BookPageFactory(480, 640, app, false, "雾", false, -1, false, 1);
		// The page keeps the note's heading, but its text is replaced by 【已隐藏】.
		factory.openbookForResult(book.getPath(), true, true);
		factory.turnPage(0);
		String text = String.join("", factory.getPageInfos());
		assertTrue(text, text.startsWith("清晨的雾还没有散去，少年走到渡口。作者有话要说:") && text.contains("【已隐藏】"));
	}

	@Test
	public void aUtf8LocalBooksChaptersStartAtTheirHeadings() throws Exception {
		File book = cacheFile("local", "晴.txt");
		book.getParentFile().mkdirs();
		String before = "序\r\n第一章 雨夜\r\n雨下了一整夜。\r\n";
		java.nio.file.Files.write(book.toPath(), (before + "第2章 天晴\r\n天晴了。\r\n").getBytes("UTF-8"));
		// The charset is detected from the file itself; startProcess scans the text for chapter
		// headings.
		DirectoryUtils chapters = new DirectoryUtils(book.getPath(), FileUtil.getInstance().getCharset(book), app);
		chapters.startProcess();
		// Chapter index 1, 第2章 天晴, starts at the byte length of everything before it: 5 + 18 + 23
		// = 46 UTF-8 bytes, with 3 bytes per Chinese character, 1 for the space and 2 per CRLF.
		assertEquals(before.getBytes("UTF-8").length, chapters.getChapters().get(1).getChapterPos());
	}

	@Test
	public void aReaderOpenedWithoutABookGoesHomeAndCloses() throws Exception {
		// Built with no intent and destroyed at once, the reader finishes and sends the user to
		// MainActivity.
		NovelPager_Act pager = Robolectric.buildActivity(NovelPager_Act.class).create().destroy().get();
		assertTrue(pager.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
