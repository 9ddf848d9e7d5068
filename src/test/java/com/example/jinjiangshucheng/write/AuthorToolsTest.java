/*
 * Exercises the author's writing tools under Robolectric against the in-process test server: the
 * works shelf, creating a work, editing its base information, locking chapters, volume titles,
 * drafts, timed publishing and anti-theft settings. Before each test, loginAuthor gives the test
 * author a token on both sides and appends work 3901 with two chapters. After each test,
 * removeWorks trims the shared novel list back to its earlier length and empties the drafts.
 * Screens are chained with next, which builds the activity another screen started from its intent,
 * and giveBack, which hands a result back by hand; choose taps a row of the latest popup. Failure
 * tests swap a server handler inside try and restore the saved one in finally.
 */
package com.example.jinjiangshucheng.write;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.ui.NovelPager_Act;
import com.example.jinjiangshucheng.ui.Novel_Detail_Act;
import com.example.jinjiangshucheng.ui.UserCenter_Act;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.ui.dialog.CommonDialog;
import com.example.jinjiangshucheng.write.ui.AuthorSpeaks_Act;
import com.example.jinjiangshucheng.write.ui.Antitheft_Act;
import com.example.jinjiangshucheng.write.ui.Author_Novel_Detail_Act;
import com.example.jinjiangshucheng.write.ui.Create_Book_Act;
import com.example.jinjiangshucheng.write.ui.ReleaseArticles_Act;
import com.example.jinjiangshucheng.write.ui.Tag_Choose_Act;
import com.example.jinjiangshucheng.write.ui.UpdatePostBaseInfomation_Act;
import com.example.jinjiangshucheng.write.ui.Writer_BookShelf_Act;
import com.fenreren.reader.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import server.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthorToolsTest extends AppTestCase {

	/**
	 * Length of the shared novel list before setup appended 3901; removeWorks trims back to it.
	 */
	private int novelCount;

	/** Starts the app, logs the author in (what login stores) and gives him a serial VIP work, 3901, with two chapters. */
	@Before
	public void loginAuthor() throws Exception {
		// AppStart runs first so the app's tables and settings exist before the token and author
		// id are set.
		Robolectric.buildActivity(AppStart.class).setup();
		// The server's user and the client are given the same token, so requests sent by the app
		// count as this author's.
		Data.find(Data.list("users", "users"), "loginName", "writer01").put("token", "author-token");
		AppConfig.getAppConfig().setToken("author-token");
		AppContext.putPreference("authorId", "2000001");
		JSONArray novels = Data.list("novels", "novels");
		novelCount = novels.length();
		novels.put(new JSONObject("{novelId:'3901',novelName:'青山试笔',authorId:'2000001',authorName:'青山',novelClass:'原创-言情-近代现代-爱情',"
				+ "type_id:'1',novelStyle:'轻松',mainview:'女主',novelTags:'都市',series:'',novelStep:'1',novelSize:'20',isVip:'1',novelScore:'0',novelCover:'',novelIntroShort:'试笔',"
				+ "novelIntro:'作者的试笔之作',renewDate:'2026-01-01 10:00:00',chapters:["
				+ "{chapterId:'1',chapterName:'第一章 起笔',isVip:'0',price:'0',content:'第一章的正文。'},"
				+ "{chapterId:'2',chapterName:'第二章 落笔',isVip:'0',price:'0',content:'第二章的正文。'}]}"));
	}

	/** Leaves the shared novel list as it was. */
	@After
	public void removeWorks() throws Exception {
		JSONArray novels = Data.list("novels", "novels");
		// Removes the entry at the old length until the list is back to it, dropping 3901 and any
		// work a test appended after it, such as 雨巷.
		while (novels.length() > novelCount) {
			novels.remove(novelCount);
		}
		// Drafts are stored apart from the works, so they are emptied separately.
		Data.file("author").put("drafts", new JSONArray());
	}

	private static void collect(View view, List<String> texts) {
		// Hidden views and everything under them are skipped, and empty texts are left out, so
		// only visible text is gathered.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/** The texts of a list's rows (header included) as its adapter makes them. */
	private static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<>();
		// Each row is built fresh from the adapter with no recycled view, so the list does not
		// need to be laid out.
		for (int i = 0; i < list.getAdapter().getCount(); i++) collect(list.getAdapter().getView(i, null, list), texts);
		return texts;
	}

	/** Taps row i of the latest popup list (the screens' drop-down choices). */
	private static void choose(int i) throws Exception {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's choices are expected in a list with id lv_group.
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_group);
		// The built row is passed as the clicked view, so a listener that reads the view gets one.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** The screen the given one started, built with its intent. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the screen that was started is not the expected one.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands a finished screen's result to the one that started it. */
	private static void giveBack(Activity from, Activity to) {
		// The finishing screen's own intent stands in for the request, with the result code and
		// data that screen set.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static void idleUntilLoaded() throws Exception {
		// No dialog at all counts as loaded, so screens that never show one pass at once.
		waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	private static JSONObject work(String novelId) {
		return Data.find(Data.list("novels", "novels"), "novelId", novelId);
	}

	private Author_Novel_Detail_Act openWork(String novelId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Author_Novel_Detail_Act.class).putExtra("novelId", novelId);
		Author_Novel_Detail_Act detail = Robolectric.buildActivity(Author_Novel_Detail_Act.class, intent).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.author_chapters_lv);
		// Ready once the list has more than its header row and the work's title is filled.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1
				&& ((TextView) detail.findViewById(R.id.book_name_tv)).getText().length() > 0);
		return detail;
	}

	/** A chapter row (index in the work's chapter list, header left out). */
	private static View chapterRow(Author_Novel_Detail_Act detail, int i) {
		ListView list = (ListView) detail.findViewById(R.id.author_chapters_lv);
		// Offsets by one for the header, so index -1 is the header row itself, where newChapter
		// finds its new-chapter button.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private static ReleaseArticles_Act newChapter(Author_Novel_Detail_Act detail) {
		chapterRow(detail, -1).findViewById(R.id.writer_new_chapter_bt).performClick();
		return next(detail, ReleaseArticles_Act.class);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void myWorksFromTheUserCentreByCategoryInCoverAndListMode() throws Exception {
		UserCenter_Act centre = Robolectric.buildActivity(UserCenter_Act.class).setup().get();
		centre.findViewById(R.id.user_center_writer_info_rl).performClick();
		Writer_BookShelf_Act shelf = next(centre, Writer_BookShelf_Act.class);
		ListView covers = (ListView) shelf.findViewById(R.id.author_bookshelf_tile_more_lv);
		waitUntil(() -> covers.getAdapter() != null && covers.getAdapter().getCount() > 0);
		List<String> shown = rows(covers);
		// Cover mode groups the works under status headings such as 连载中 and 已完成.
		assertTrue(shown.toString(), shown.contains("连载中") && shown.contains("青山试笔") && shown.contains("已完成"));
		shelf.findViewById(R.id.listmode_ll).performClick();
		// The second option is taken in both the mode popup and the sort popup; afterwards the
		// list view must be shown with 青山试笔 and without 山河故人.
		choose(1);
		shelf.findViewById(R.id.sort_rl).performClick();
		choose(1);
		ListView list = (ListView) shelf.findViewById(R.id.author_bookshelf_list_lv);
		assertTrue(list.isShown() && rows(list).contains("青山试笔") && !rows(list).contains("山河故人"));
	}

	@Test
	public void createNovelWithTypeTagsSeriesAndCaptcha() throws Exception {
		Writer_BookShelf_Act shelf = Robolectric.buildActivity(Writer_BookShelf_Act.class).setup().get();
		idleUntilLoaded();
		shelf.findViewById(R.id.btn_inside_main_title).performClick();
		choose(0);
		Create_Book_Act create = next(shelf, Create_Book_Act.class);
		idleUntilLoaded();
		// The captcha picture arriving shows that the server has made a code.
		waitUntil(() -> ((ImageView) create.findViewById(R.id.verification_code_img_iv)).getDrawable() != null); // the captcha picture
		int[][] picks = {{R.id.rl_tc, 0}, {R.id.rl_yc, 0}, {R.id.rl_xx, 0}, {R.id.rl_series, 1}}; // 时代 left open
		for (int[] pick : picks) {
			create.findViewById(pick[0]).performClick();
			choose(pick[1]);
		}
		create.findViewById(R.id.layout_label_add).performClick();
		Tag_Choose_Act tags = next(create, Tag_Choose_Act.class);
		GridView grid = (GridView) tags.findViewById(R.id.tags_gridview);
		// Chooses the first tag in the grid, which the created work then records as 宫廷.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		tags.findViewById(R.id.btn_top_right6).performClick();
		// The tag screen was built separately, so its result is handed to the create screen by
		// hand.
		giveBack(tags, create);
		type(create, R.id.article_name_et, "雨巷");
		type(create, R.id.article_short_introduction, "一条悠长的雨巷");
		type(create, R.id.article_one_introduction, "撑伞的人");
		type(create, R.id.article_internet_img, "http://static.novelsite.example/cover/rain.jpg");
		JSONArray captchas = Data.list("account", "captchas"); // the picture's code is the latest the server made
		type(create, R.id.verification_code_et, captchas.getJSONObject(captchas.length() - 1).getString("code"));
		create.findViewById(R.id.add_article_btn).performClick();
		waitUntil(create::isFinishing);
		JSONObject made = Data.find(Data.list("novels", "novels"), "novelName", "雨巷");
		// The empty middle part of novelClass comes from the 时代 choice left open, giving
		// 原创-言情--爱情.
		assertEquals("原创-言情--爱情|宫廷|101", made.getString("novelClass") + "|" + made.getString("novelTags") + "|" + made.getString("seriesid"));
		// Handing the create result to the shelf makes it reload, after which the new work appears
		// among the covers.
		giveBack(create, shelf);
		ListView covers = (ListView) shelf.findViewById(R.id.author_bookshelf_tile_more_lv);
		waitUntil(() -> rows(covers).contains("雨巷"));
	}

	@Test
	public void editBaseInformation() throws Exception {
		Author_Novel_Detail_Act detail = openWork("3901");
		detail.findViewById(R.id.btn_top_right3).performClick();
		UpdatePostBaseInfomation_Act unchanged = next(detail, UpdatePostBaseInfomation_Act.class);
		idleUntilLoaded();
		unchanged.findViewById(R.id.btn_top_left).performClick(); // nothing changed: leaves at once
		// No CommonDialog appeared, so leaving with no change asks nothing.
		assertTrue(unchanged.isFinishing() && !(ShadowDialog.getLatestDialog() instanceof CommonDialog));
		detail.findViewById(R.id.btn_top_right3).performClick();
		UpdatePostBaseInfomation_Act view = next(detail, UpdatePostBaseInfomation_Act.class);
		idleUntilLoaded();
		view.findViewById(R.id.rl_sj).performClick();
		choose(1); // 男主, the only change
		view.findViewById(R.id.btn_top_left).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您的修改尚未保存发布，是否修改并发布", ((TextView) ask.findViewById(R.id.delete_tv)).getText().toString());
		ask.findViewById(R.id.ok_bt).performClick(); // 发布
		waitUntil(view::isFinishing);
		// The server stored the one changed field.
		assertEquals("男主", work("3901").getString("mainview"));
		detail.findViewById(R.id.btn_top_right3).performClick();
		UpdatePostBaseInfomation_Act edit = next(detail, UpdatePostBaseInfomation_Act.class);
		idleUntilLoaded();
		type(edit, R.id.article_introduction_et, "改过的简介");
		// The save button publishes at once, without the question asked when leaving.
		edit.findViewById(R.id.update_save_btn).performClick();
		waitUntil(edit::isFinishing);
		assertEquals("改过的简介", work("3901").getString("novelIntro"));
		giveBack(edit, detail);
		// The detail screen reloads after the result and shows the new introduction in its header
		// row.
		waitUntil(() -> rows((ListView) detail.findViewById(R.id.author_chapters_lv)).contains("改过的简介"));
	}

	@Test
	public void lockedChapterAndVolumeTitleShowInTheChapterList() throws Exception {
		work("3901").put("isVip", "0"); // chapters of a VIP work are not locked by the author
		Author_Novel_Detail_Act detail = openWork("3901");
		ListView list = (ListView) detail.findViewById(R.id.author_chapters_lv);
		// Selecting the second chapter row brings up the lock button.
		chapterRow(detail, 1).findViewById(R.id.chooseChapter_ll).performClick();
		assertTrue(detail.findViewById(R.id.lock_chapter_bt).isShown());
		detail.findViewById(R.id.lock_chapter_bt).performClick();
		waitUntil(() -> rows(list).contains("[锁]"));
		// The server stores the lock as islock 1 on chapter 2.
		assertEquals("1", Data.find(work("3901").getJSONArray("chapters"), "chapterId", "2").getString("islock"));
		// A freshly opened detail screen shows the mark too, so it comes from the server and not
		// only from this screen's state.
		assertTrue(rows((ListView) openWork("3901").findViewById(R.id.author_chapters_lv)).contains("[锁]"));

		// With the first chapter selected, the volume button asks for a title in a dialog.
		chapterRow(detail, 0).findViewById(R.id.chooseChapter_ll).performClick();
		detail.findViewById(R.id.add_juanbiao_bt).performClick();
		Dialog volume = ShadowDialog.getLatestDialog();
		((EditText) volume.findViewById(R.id.content_et)).setText("第一卷 春");
		volume.findViewById(R.id.ok_bt).performClick();
		waitUntil(() -> rows(list).contains("第一卷 春"));
		// A freshly opened detail screen shows the title too, so it was stored on the server.
		assertTrue(rows((ListView) openWork("3901").findViewById(R.id.author_chapters_lv)).contains("第一卷 春"));
	}

	@Test
	public void writeAndPublishChapterWithAuthorsNote() throws Exception {
		Author_Novel_Detail_Act detail = openWork("3901");
		ReleaseArticles_Act write = newChapter(detail);
		type(write, R.id.ra_et_title, "第三章 收笔");
		type(write, R.id.ra_et, "最后一章的正文。");
		write.findViewById(R.id.ra_tv_speak).performClick();
		AuthorSpeaks_Act speak = next(write, AuthorSpeaks_Act.class);
		type(speak, R.id.author_et_speaks, "谢谢阅读");
		speak.findViewById(R.id.ok).performClick();
		// Handed back before publishing, so the note is sent with the chapter.
		giveBack(speak, write);
		write.findViewById(R.id.release_ra_tv).performClick();
		waitUntil(write::isFinishing);
		// The server stores the author's note as sayBody on chapter 3.
		assertEquals("谢谢阅读", Data.find(work("3901").getJSONArray("chapters"), "chapterId", "3").getString("sayBody"));

		// a reader opens the work's newest chapter from its detail screen
		AppContext.putPreference("readpagefullsreeen", true); // no clock and battery corner (legacy graphics)
		Intent book = new Intent(RuntimeEnvironment.getApplication(), Novel_Detail_Act.class).putExtra("novelId", "3901").putExtra("isSearchAct", false);
		Novel_Detail_Act reader = Robolectric.buildActivity(Novel_Detail_Act.class, book).setup().get();
		// The reader's detail screen lists the new chapter as the newest before reading starts.
		waitUntil(() -> ((TextView) reader.findViewById(R.id.last_chapterId_tv)).getText().toString().contains("第三章 收笔"));
		reader.findViewById(R.id.rl).performClick();
		NovelPager_Act pager = next(reader, NovelPager_Act.class);
		// The pager's page factory is private, so reflection reads the text laid out on its pages.
		Field pages = NovelPager_Act.class.getDeclaredField("pagefactory");
		pages.setAccessible(true);
		waitUntil(() -> String.join("", ((BookPageFactory) pages.get(pager)).getPageInfos()).contains("最后一章的正文。"));
	}

	@Test
	public void draftComesBackAfterReopenAndTimedChapterPublishes() throws Exception {
		Author_Novel_Detail_Act detail = openWork("3901");
		ReleaseArticles_Act write = newChapter(detail);
		type(write, R.id.ra_et_title, "第三章 草稿");
		type(write, R.id.ra_et, "还没写完的一章");
		// Backing out asks whether to save; cancle_bt declines, yet the text comes back in the
		// next new-chapter screen.
		write.findViewById(R.id.ra_iv_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle_bt).performClick();
		assertTrue(write.isFinishing());
		ReleaseArticles_Act again = newChapter(detail);
		assertEquals("还没写完的一章", ((EditText) again.findViewById(R.id.ra_et)).getText().toString());

		// Saving stores the chapter as a draft, which the list then marks [草稿].
		again.findViewById(R.id.ra_tv_save).performClick();
		waitUntil(again::isFinishing);
		giveBack(again, detail);
		ListView list = (ListView) detail.findViewById(R.id.author_chapters_lv);
		waitUntil(() -> rows(list).contains("[草稿]"));
		// The third chapter row is the draft, at adapter position 3 because of the header.
		list.performItemClick(chapterRow(detail, 2), 3, 3);
		ReleaseArticles_Act draft = next(detail, ReleaseArticles_Act.class);
		idleUntilLoaded();
		draft.findViewById(R.id.rl_book_publish).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		int[] fields = {R.id.year_et, R.id.month_et, R.id.day_et, R.id.hour_et, R.id.minute_et, R.id.seconds_et};
		LocalDateTime due = LocalDateTime.now().plusSeconds(3).withNano(0); // the server publishes by its clock
		int[] at = {due.getYear(), due.getMonthValue(), due.getDayOfMonth(), due.getHour(), due.getMinute(), due.getSecond()};
		for (int i = 0; i < fields.length; i++) ((EditText) time.findViewById(fields[i])).setText(String.valueOf(at[i]));
		time.findViewById(R.id.update_bt).performClick();
		waitUntil(() -> !time.isShowing());
		// Just after scheduling, chapter 3 is not yet among the published chapters.
		assertNull(Data.find(work("3901").getJSONArray("chapters"), "chapterId", "3"));
		// Waits until the due second has passed; reopening the work then finds chapter 3 published
		// with the draft's text.
		waitUntil(() -> LocalDateTime.now().isAfter(due));
		openWork("3901");
		assertEquals("还没写完的一章", Data.find(work("3901").getJSONArray("chapters"), "chapterId", "3").getString("content"));
	}

	@Test
	public void antitheftSettings() throws Exception {
		Author_Novel_Detail_Act detail = openWork("3901");
		detail.findViewById(R.id.btn_top_right2).performClick();
		Antitheft_Act theft = next(detail, Antitheft_Act.class);
		idleUntilLoaded();
		// Takes the second option for buying, the first time window and the third protection type;
		// the detail screen then shows them as one rule sentence.
		int[][] picks = {{R.id.vip_buy_rl, 1}, {R.id.antitheft_time_rl, 0}, {R.id.antitheft_type_rl, 2}};
		for (int[] pick : picks) {
			theft.findViewById(pick[0]).performClick();
			choose(pick[1]);
		}
		theft.findViewById(R.id.btn_top_right6).performClick();
		waitUntil(theft::isFinishing);
		giveBack(theft, detail);
		waitUntil(() -> rows((ListView) detail.findViewById(R.id.author_chapters_lv)).contains("24小时内，已购买V章比例未达到50%的用户，禁止购买章节"));
	}

	@Test
	public void formsRefuseWhatTheCodeRefuses() throws Exception {
		Create_Book_Act create = Robolectric.buildActivity(Create_Book_Act.class).setup().get();
		idleUntilLoaded();
		// An empty form is refused on the device with a toast.
		create.findViewById(R.id.add_article_btn).performClick();
		assertEquals("作品名不能为空", ShadowToast.getTextOfLatestToast());
		ReleaseArticles_Act write = newChapter(openWork("3901"));
		type(write, R.id.ra_et_title, "第三章");
		// A title with no content is refused before anything is sent.
		write.findViewById(R.id.release_ra_tv).performClick();
		assertEquals("章节内容不能为空!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void antitheftSettingsThatFailToLoadOfferARetryAndLetTheAuthorLeave() throws Exception {
		Author_Novel_Detail_Act detail = openWork("3901");
		server.ApiServer.Handler answer = server.ApiServer.handler("androidapi/setProtectChapter");
		// Every request to this path throws, so the settings screen's first load fails.
		server.ApiServer.on("androidapi/setProtectChapter", req -> { throw new IllegalStateException("服务器异常"); });
		Antitheft_Act theft;
		try {
			detail.findViewById(R.id.btn_top_right2).performClick();
			theft = next(detail, Antitheft_Act.class);
			idleUntilLoaded();
		} finally {
			// Restored as soon as the screen has tried loading, so later requests and other tests
			// get the normal answer.
			server.ApiServer.on("androidapi/setProtectChapter", answer);
		}
		// The failed load leaves the error view shown.
		assertTrue(theft.findViewById(R.id.load_error).isShown());
		theft.findViewById(R.id.antitheft_type_rl).performClick(); // no options yet
		theft.findViewById(R.id.btn_top_left).performClick(); // nothing changed: leaves at once
		assertTrue(theft.isFinishing());
	}

	@Test
	public void aPullOnMyWorksThatFailsStopsTheSpinnerAndTheNextPullLoads() throws Exception {
		Writer_BookShelf_Act shelf = Robolectric.buildActivity(Writer_BookShelf_Act.class).setup().get();
		idleUntilLoaded();
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) shelf.findViewById(R.id.author_bookshelf_tile_more_swiperefreshlayout);
		// SwipeRefreshLayout keeps its listener in the private mListener, read by reflection so a
		// refresh can be fired as a pull would fire it.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		server.ApiServer.Handler answer = server.ApiServer.handler("androidapi/authorColumn");
		List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
		server.ApiServer.on("androidapi/authorColumn", req -> {
			asked.add(req.path);
			// Only the first request fails; later ones go to the saved handler, and each request
			// is recorded.
			if (asked.size() == 1) throw new IllegalStateException("服务器异常");
			return answer.handle(req);
		});
		try {
			for (int pull = 1; pull <= 2; pull++) {
				swipe.setRefreshing(true); // the finger's pull, then its listener
				((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
				// Copied into a final local so the lambda can use it.
				int n = pull;
				// After the failed first pull the spinner must stop, and the second pull must
				// still send a new request.
				waitUntil(() -> asked.size() == n && !swipe.isRefreshing());
			}
		} finally {
			server.ApiServer.on("androidapi/authorColumn", answer);
		}
	}

	@Test
	public void theWholeDirectoryThatFailsToLoadLeavesNoLoadingDialog() throws Exception {
		JSONArray chapters = work("3901").getJSONArray("chapters");
		// Adds chapters 3 to 12, making 12 chapters, so the list shows only part of them with a
		// "more" row.
		for (int i = 3; i <= 12; i++) {
			chapters.put(new JSONObject().put("chapterId", String.valueOf(i)).put("chapterName", "第" + i + "章").put("isVip", "0").put("price", "0").put("content", "正文" + i));
		}
		Author_Novel_Detail_Act detail = openWork("3901");
		ListView list = (ListView) detail.findViewById(R.id.author_chapters_lv);
		server.ApiServer.Handler answer = server.ApiServer.handler("androidapi/chapterList");
		server.ApiServer.on("androidapi/chapterList", req -> {
			// Only the request for the whole directory fails; the first page still loads normally.
			if ("1".equals(req.get("whole"))) throw new IllegalStateException("服务器异常");
			return answer.handle(req);
		});
		try {
			list.performItemClick(chapterRow(detail, 5), 6, 6); // the "more" row after the first five
			idleUntilLoaded();
		} finally {
			server.ApiServer.on("androidapi/chapterList", answer);
		}
		// The failed load leaves the error view shown, and the wait above found no loading dialog
		// still open.
		assertTrue(detail.findViewById(R.id.load_error).isShown());
	}

	@Test
	public void newNovelOfAnOriginWithoutTypesOrHighlightedTags() throws Exception {
		Data.file("store").getJSONObject("searchTypes").put("lx", new JSONArray()); // no type grouped under any origin
		Data.file("author").getJSONObject("tagGroups").put("4", new JSONArray()); // nor highlighted tags for 衍生
		Create_Book_Act create = Robolectric.buildActivity(Create_Book_Act.class).setup().get();
		idleUntilLoaded();
		create.findViewById(R.id.rl_yc).performClick();
		choose(1); // 衍生
		assertEquals("衍生", ((TextView) create.findViewById(R.id.article_original_tv)).getText().toString());
		create.findViewById(R.id.layout_label_add).performClick();
		Tag_Choose_Act tags = next(create, Tag_Choose_Act.class);
		GridView grid = (GridView) tags.findViewById(R.id.tags_gridview);
		// With no highlighted tags for this origin, the grid offers every tag in the store's bq
		// list.
		assertEquals(Data.file("store").getJSONObject("searchTypes").getJSONArray("bq").length(), grid.getAdapter().getCount());
	}

	@Test
	public void editedDraftWithoutClassificationAsksBeforeLeavingAndKeepsEarlyExposure() throws Exception {
		// The work becomes a draft with no classification and with early exposure on.
		work("3901").put("novelClass", "").put("isdraft", "1").put("exposure_status", "1");
		Author_Novel_Detail_Act detail = openWork("3901");
		detail.findViewById(R.id.btn_top_right3).performClick();
		UpdatePostBaseInfomation_Act edit = next(detail, UpdatePostBaseInfomation_Act.class);
		idleUntilLoaded();
		edit.findViewById(R.id.rl_zj).performClick();
		choose(1); // 正剧, the only change
		edit.findViewById(R.id.btn_top_left).performClick();
		// Unlike the classified work in editBaseInformation, this draft asks before leaving, and
		// the screen stays open.
		assertTrue(!edit.isFinishing() && ShadowDialog.getLatestDialog() instanceof CommonDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick(); // 发布
		waitUntil(edit::isFinishing);
		// Publishing keeps exposure_status at 1.
		assertEquals("正剧|1", work("3901").getString("novelStyle") + "|" + work("3901").getString("exposure_status"));
	}

	@Test
	public void publishTimeKeepsAFieldTypedBeforeGoingBackToIt() throws Exception {
		Data.list("author", "drafts").put(new JSONObject("{novelId:'3901',chapterId:'3',chapterName:'第三章 待发',chapterIntro:'',content:'定时发布的一章',"
				+ "sayBody:'',isVip:'0',price:'0',islock:'0',chapterDate:'0000-00-00 00:00:00'}"));
		Author_Novel_Detail_Act detail = openWork("3901");
		ListView list = (ListView) detail.findViewById(R.id.author_chapters_lv);
		list.performItemClick(chapterRow(detail, 2), 3, 3);
		ReleaseArticles_Act draft = next(detail, ReleaseArticles_Act.class);
		idleUntilLoaded();
		draft.findViewById(R.id.rl_book_publish).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		int[] fields = {R.id.year_et, R.id.month_et, R.id.day_et, R.id.hour_et, R.id.minute_et, R.id.seconds_et};
		String[] at = {"2031", "5", "6", "7", "8", "9"};
		for (int i = 0; i < fields.length; i++) {
			EditText field = (EditText) time.findViewById(fields[i]);
			// Each field is focused before typing, and then the focus returns to the year, so a
			// change of focus must not wipe a typed value.
			field.requestFocus();
			field.setText(at[i]);
		}
		time.findViewById(R.id.year_et).requestFocus(); // back to the year to look at it
		time.findViewById(R.id.update_bt).performClick();
		waitUntil(() -> !time.isShowing());
		// The single-digit parts are stored with two digits each, 5 becoming 05.
		assertEquals("2031-05-06 07:08:09", Data.find(Data.list("author", "drafts"), "chapterId", "3").getString("chapterDate"));
	}
}
