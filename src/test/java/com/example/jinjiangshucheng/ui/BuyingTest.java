/*
 * Drives the buying screens end to end with Robolectric against the in-process Data records. A
 * reader stands at locked chapter 3 of novel 3001 and opens the buy list, and an order screen
 * confirms the purchase. The tests then check the user record's balance and boughtChapters, the
 * app's static balance, the dialogs shown and the chapter files written under the download folder.
 * login runs before each test, so every test starts with reader11 holding a token and a balance of
 * 30, and with chapters 4 (price 10) and 5 (price 15) added after VIP chapter 3 (price 12). The
 * helpers chain: reader reaches a chapter, buyList follows the locked-chapter prompt, confirmOrder
 * accepts the order and hands its result back, and downloaded and bought check the outcome.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.ui.custom.Recharge_Notice_Dialog;
import com.example.jinjiangshucheng.ui.dialog.NovelBuy_Details_Dialog;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying VIP chapters, downloading chapters, managing VIP books (reader11, a monthly member, balance 30). */
@RunWith(RobolectricTestRunner.class)
public class BuyingTest extends AppTestCase {

	/**
	 * The Robolectric application, used for system services and for the shelf database.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The reader11 record in the served users list; tests change its balance directly and read its
	 * boughtChapters through bought.
	 */
	private JSONObject user;

	@Before
	public void login() throws Exception {
		// Runs the launcher activity through its whole lifecycle before any screen under test is
		// built.
		Robolectric.buildActivity(AppStart.class).setup();
		// Clears the static money fields so that amounts left by an earlier test do not carry into
		// this one.
		AppContext.money = 0;
		AppContext.orignMoney = 0;
		// Empties the download folder so each downloaded check sees only the files written by this
		// test.
		deleteAll(new File(FileUtil.getInstance().getDownloadFile()));
		user = Data.find(Data.list("users", "users"), "loginName", "reader11");
		// The same token goes on the user record and into the app config, so the app's session and
		// the reader11 record carry one value.
		user.put("token", "buy-token");
		AppConfig.getAppConfig().setToken("buy-token");
		// Sets the logged-in reader id and a balance of 30 in memory; the purchase tests expect 30
		// minus the order total, e.g. 30 - 12 = 18 after buying chapter 3.
		AppContext.READERID = "1000011";
		AppContext.BALANCE = "30";
		// two more VIP chapters of 山河故人 (the 3rd costs 12)
		Data.find(Data.list("novels", "novels"), "novelId", "3001").getJSONArray("chapters")
				.put(new JSONObject().put("chapterId", "4").put("chapterName", "第四章 归舟").put("isVip", "1").put("price", "10").put("content", "归舟"))
				.put(new JSONObject().put("chapterId", "5").put("chapterName", "第五章 故人").put("isVip", "1").put("price", "15").put("content", "故人"));
	}

	/**
	 * Deletes a file or folder tree depth first; listFiles gives null for plain files and missing
	 * paths, so those are only passed to delete, which leaves a missing path as it is.
	 */
	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) for (File c : children) deleteAll(c);
		file.delete();
	}

	/**
	 * Builds the activity from the intent and takes it through create, start and resume before
	 * returning it.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next screen started of this type (others started on the way are skipped). */
	private static Intent next(Class<?> type) {
		Intent i;
		// Pops started activities off the application's queue, dropping those of other types,
		// until one of the given type turns up or the queue runs empty; a null result fails the
		// assertion, with the class name as its message.
		do {
			i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (i != null && !type.getName().equals(i.getComponent().getClassName()));
		assertNotNull(type.getName(), i);
		return i;
	}

	/**
	 * Reads a TextView's text by id from an activity, a dialog or a plain view; if the view at
	 * that id is not a TextView the cast throws ClassCastException.
	 */
	private static String text(Object screen, int id) {
		View v = screen instanceof Activity ? ((Activity) screen).findViewById(id)
				: screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((View) screen).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** The row of a chapter in the buy/download list (its group expanded). */
	private static View chapterRow(Activity screen, String chapterId) {
		// Only rows currently attached as children are scanned, so a chapter not yet laid out
		// gives null; tests wait for that null to turn into a row.
		ViewGroup list = (ViewGroup) screen.findViewById(R.id.exp_list_ev);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Group headings share this id but hold a range such as 第1章-第5章, so they never equal a
			// bare chapter id.
			View id = list.getChildAt(i).findViewById(R.id.lblListHeader);
			if (id != null && chapterId.equals(((TextView) id).getText().toString())) return list.getChildAt(i);
		}
		return null;
	}

	/** The heading of the list's first group of chapters. */
	private static String firstGroup(Activity screen) {
		// The first child is the first group's heading, e.g. 第1章-第5章 when all five chapters fall
		// in one group.
		return text(((ViewGroup) screen.findViewById(R.id.exp_list_ev)).getChildAt(0), R.id.lblListHeader);
	}

	/** The buy list that the prompt of the reader at the locked chapter 3 opens. */
	private static BuyList_Act buyList() throws Exception {
		// Relies on the reader having just turned to the locked chapter, which starts
		// UnReadable_Act; its buy button in turn starts BuyList_Act.
		start(UnReadable_Act.class, next(UnReadable_Act.class)).findViewById(R.id.buy_bt).performClick();
		BuyList_Act list = start(BuyList_Act.class, next(BuyList_Act.class));
		// The list fills in asynchronously; it counts as ready once the price label reads 12, the
		// price of chapter 3 alone.
		waitUntil(() -> "需要12晋江币".equals(text(list, R.id.price_bt)));
		return list;
	}

	/** Confirms the order the screen opened and hands its result back; the order screen. */
	private static VipBuyOrder_Act confirmOrder(Activity from) throws Exception {
		// Must run right after an order was placed, because next takes the order intent off the
		// started-activity queue.
		Intent intent = next(VipBuyOrder_Act.class);
		VipBuyOrder_Act order = start(VipBuyOrder_Act.class, intent);
		order.findViewById(R.id.ok_bt).performClick();
		// Either outcome ends the wait: the order screen finishes on success, or the recharge
		// notice appears when the balance is too low.
		waitUntil(() -> order.isFinishing() || ShadowDialog.getLatestDialog() instanceof Recharge_Notice_Dialog);
		// Robolectric does not deliver activity results on its own, so on success the order's
		// result code and intent are handed to the screen that opened it; after a recharge notice
		// nothing is handed back.
		if (order.isFinishing()) shadowOf(from).receiveResult(intent, shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
		return order;
	}

	/** 山河故人 read from its detail screen on to that chapter. */
	private static NovelPager_Act reader(int chapter) throws Exception {
		// Goes through ReaderTest.open, which starts at the detail screen and taps on chapter by
		// chapter.
		return ReaderTest.open("3001", chapter);
	}

	private static String page(NovelPager_Act pager) throws Exception {
		return ReaderTest.page(pager);
	}

	private static File downloaded(String chapterId) {
		// Where a downloaded chapter of 3001 lands, e.g. chapter 3 as noveldown/3001/3 followed by
		// FileUtil.BOOKFORMAT under the download folder.
		return new File(FileUtil.getInstance().getDownloadFile() + "noveldown/3001/" + chapterId + FileUtil.BOOKFORMAT);
	}

	private boolean bought(String chapterId) throws Exception {
		// The quotes around the entry stop 3001:3 from matching a longer id such as 3001:30; a
		// user without a boughtChapters key gives false.
		return user.has("boughtChapters") && user.getJSONArray("boughtChapters").toString().contains("\"3001:" + chapterId + "\"");
	}

	@Test
	public void aLockedChapterBoughtFromTheReaderThenOpensThere() throws Exception {
		// the buying activity is on, the lucky draw over
		Data.file("buy").getJSONObject("buyActivity").put("from", "2000-01-01 00:00:00").put("to", "2099-12-31 23:59:59");
		Data.file("buy").getJSONObject("luckDraw").put("to", "2000-01-01 00:00:00");
		NovelPager_Act pager = reader(3);
		BuyList_Act list = buyList();
		list.findViewById(R.id.buyload_bt).performClick();
		confirmOrder(list);
		// 30 - 12 = 18, on the server's user record and in the app's static balance alike.
		assertEquals("18", user.getString("balance"));
		assertEquals("18", AppContext.BALANCE);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertEquals("新春订阅季进行中，感谢您的订阅！\n活动时间：1月20日至2月5日", text(notice, R.id.tips_mess_tv));
		// Closing the notice lets the reader reload chapter 3, which now shows its text instead of
		// the lock prompt, and the bought chapter is also saved as a download.
		notice.findViewById(R.id.check_btn).performClick();
		waitUntil(() -> page(pager).contains("十年之后，他站在同一个渡口"));
		waitUntil(() -> downloaded("3").exists());
		// the order also adds the book to the shelf: already there, it stays in its class
		BookInfoManager shelf = new BookInfoManager(app);
		// The shelf row is written asynchronously; once it exists, its class must still be the one
		// the book already had.
		waitUntil(() -> shelf.queryClassNameByNovelId("3001") != null);
		assertEquals("古风", shelf.queryClassNameByNovelId("3001"));
	}

	@Test
	public void withTooLittleBalanceTheOrderOffersRechargeAndTheChapterStaysLocked() throws Exception {
		// 5 is below chapter 3's price of 12, so the order has to stop at the recharge notice.
		user.put("balance", "5");
		reader(3);
		BuyList_Act list = buyList();
		list.findViewById(R.id.buyload_bt).performClick();
		confirmOrder(list);
		assertEquals("5", user.getString("balance"));
		assertFalse(bought("3"));
		// The notice's ok button leads on to the recharge screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_bt).performClick();
		next(Recharge_Act.class);
		// Reopening chapter 3 shows the lock prompt again, since nothing was bought.
		reader(3);
		next(UnReadable_Act.class);
	}

	@Test
	public void withAutoBuyTickedOnTheOrderTheNextVipChapterOpensAndIsCharged() throws Exception {
		reader(3);
		BuyList_Act list = buyList();
		list.findViewById(R.id.buyload_bt).performClick();
		// The order screen is opened by hand here instead of through confirmOrder, because the
		// auto-buy box has to be ticked before ok.
		VipBuyOrder_Act order = start(VipBuyOrder_Act.class, next(VipBuyOrder_Act.class));
		order.findViewById(R.id.auto_buy_cb).performClick();
		order.findViewById(R.id.ok_bt).performClick();
		waitUntil(order::isFinishing);
		// Chapter 4 opens with its text and no buy prompt, charged on top of chapter 3: 30 - 12 -
		// 10 = 8.
		NovelPager_Act pager = reader(4);
		String chapter = page(pager);
		assertTrue(chapter.contains("归舟") && !chapter.contains("购买"));
		assertEquals("8", user.getString("balance"));
		// the 5th costs 15, more than is left: the recharge notice, and the reader's label goes with the page it shows
		ReaderTest.tapRight(pager);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof Recharge_Notice_Dialog);
		// Both the chapter label and the page start with the fifth chapter's heading, although
		// that chapter stays unbought.
		assertTrue(text(pager, R.id.chapter_num_tv).startsWith("第5章") && page(pager).startsWith("第5章"));
	}

	@Test
	public void theOrderTotalFollowsTheSelectionAndTheHalfPriceRule() throws Exception {
		reader(3);
		BuyList_Act list = buyList();
		// Ticking chapter 5 beside the preselected chapter 3 gives 12 + 15 = 27.
		chapterRow(list, "5").findViewById(R.id.check_child_cb).performClick();
		assertEquals("需要27晋江币", text(list, R.id.price_bt));
		list.findViewById(R.id.buyload_bt).performClick();
		VipBuyOrder_Act order = start(VipBuyOrder_Act.class, next(VipBuyOrder_Act.class));
		// The order lists the chosen chapter numbers and repeats the same total.
		assertEquals("订购内容: 第[3, 5]章", text(order, R.id.order_tv));
		assertEquals("27晋江币", text(order, R.id.price_tv));
		// Cancelling the order leaves the list's selection as it was.
		order.findViewById(R.id.cancle_bt).performClick();

		// Unticking chapter 3 leaves 15; select all then adds up 12 + 10 + 15 = 37.
		chapterRow(list, "3").findViewById(R.id.check_child_cb).performClick();
		assertEquals("需要15晋江币", text(list, R.id.price_bt));
		list.findViewById(R.id.select_all_bt).performClick();
		assertEquals("需要37晋江币", text(list, R.id.price_bt));
		// a monthly member buys all that is left at half price
		list.findViewById(R.id.btn_top_right4).performClick();
		// Half of 37 is 18.5, and the label is only checked to start with 18; the balance falls
		// from 30 to 12 and all three VIP chapters are bought.
		order = confirmOrder(list);
		assertTrue(text(order, R.id.price_tv).startsWith("18晋江币"));
		assertEquals("12", user.getString("balance"));
		assertTrue(bought("3") && bought("4") && bought("5"));
		// Bought chapters are downloaded as well; the test waits for the last of them, chapter 5.
		waitUntil(() -> downloaded("5").exists());
	}

	@Test
	public void chaptersAreDownloadedTheUnpaidOneBoughtAndReadOffline() throws Exception {
		// the author has titled the first volume
		Data.find(Data.find(Data.list("novels", "novels"), "novelId", "3001").getJSONArray("chapters"), "chapterId", "1").put("volumeTitle", "卷一 少年");
		// Reads up to chapter 2 and opens the download screen from the reader's top bar.
		reader(2).findViewById(R.id.btn_top_right2).performClick();
		DownLoad_Act down = start(DownLoad_Act.class, next(DownLoad_Act.class));
		waitUntil(() -> chapterRow(down, "3") != null);
		// Even with a volume title on chapter 1, all five chapters form one group.
		assertEquals("第1章-第5章", firstGroup(down));
		// Chapter 3 is the only unpaid chapter ticked, so the price shown is its 12.
		chapterRow(down, "3").findViewById(R.id.check_child_cb).performClick();
		assertEquals("需要12晋江币", text(down, R.id.price_bt));
		down.findViewById(R.id.buyload_bt).performClick();
		confirmOrder(down);
		// Chapter 2, ticked as the chapter being read, and chapter 3 are saved while unticked
		// chapter 1 is not; only chapter 3 is charged, 30 - 12 = 18.
		waitUntil(() -> downloaded("2").exists() && downloaded("3").exists());
		assertFalse(downloaded("1").exists());
		assertEquals("18", user.getString("balance"));

		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The finished download posts one notification; its content intent is the one that opens
		// the reader.
		waitUntil(() -> shadowOf(notices).size() == 1);
		Intent read = shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent();
		// With the network off, the reader opened from the notification must take chapter 2 from
		// the downloaded file.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NovelPager_Act pager = start(NovelPager_Act.class, read);
		waitUntil(() -> page(pager).contains("渡口的船夫问他要去哪里"));
	}

	@Test
	public void aChapterLockedWhileReadIsSavedAsItsLockNotice() throws Exception {
		NovelPager_Act pager = reader(2);
		// meanwhile the author locks chapter 2
		Data.find(Data.find(Data.list("novels", "novels"), "novelId", "3001").getJSONArray("chapters"), "chapterId", "2").put("islock", "1");
		pager.findViewById(R.id.btn_top_right2).performClick();
		DownLoad_Act down = start(DownLoad_Act.class, next(DownLoad_Act.class));
		waitUntil(() -> chapterRow(down, "2") != null);
		down.findViewById(R.id.buyload_bt).performClick(); // the chapter read is ticked
		waitUntil(() -> downloaded("2").exists());
		// The saved chapter is read back through the app's own file reader; it must hold the lock
		// notice and none of the chapter's text.
		String saved = WAFileUtil.wafGetSaveDesString(downloaded("2").getParent(), downloaded("2").getName());
		assertTrue(saved, saved.contains("该章节已被锁定") && !saved.contains("渡口的船夫"));
	}

	@Test
	public void theReaderSetsHowManyChaptersDownloadAhead() {
		ReadingSetting_Act settings = start(ReadingSetting_Act.class, new Intent(app, ReadingSetting_Act.class));
		settings.findViewById(R.id.setting_download_rl).performClick();
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.down_load_lv);
		// Picking the third entry of the dialog's list stores 5 as the number of chapters to
		// download ahead.
		options.performItemClick(null, 2, 0);
		assertEquals(5, AppContext.getIntPreference("chapterAutoDownloadCount", 0));
	}

	@Test
	public void vipBooksAreListedTheirSwitchesChangedAndMoreChaptersOrdered() throws Exception {
		// Buys chapter 3 first, so the book appears on the VIP screen with one purchase.
		NovelPager_Act pager = reader(3);
		BuyList_Act bought = buyList();
		bought.findViewById(R.id.buyload_bt).performClick();
		confirmOrder(bought);
		VIPService_Act vip = start(VIPService_Act.class, new Intent(app, VIPService_Act.class));
		ListView rows = ((PullToRefreshListView) vip.findViewById(R.id.vip_service_lv)).getRefreshableView();
		// The adapter's count includes the list's header and footer views, so it only passes two
		// once a book row is present.
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
		// Builds the first book's row from the wrapped adapter, which leaves out the header: its
		// name, bought 1 of its 3 VIP chapters (3, 4, 5), then the update and auto-read switches.
		View row = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows);
		assertEquals("山河故人 已购1/3章 是 否", text(row, R.id.vip_novelName_tv) + " " + text(row, R.id.vip_subscriberNovel_tv)
				+ " " + text(row, R.id.vip_isUpdate_tv) + " " + text(row, R.id.vip_automaticRead_tv));

		row.findViewById(R.id.vip_automaticRead_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle_ordernocel_rl).performClick();
		// After the change the list is refreshed; the same row is read at position 1 of the header
		// adapter, just after its header, and its auto-read switch now reads 是.
		waitUntil(() -> "是".equals(text(((HeaderViewListAdapter) rows.getAdapter()).getView(1, null, rows), R.id.vip_automaticRead_tv)));
		// The buy list opened from the reader's top bar offers a button that cancels auto
		// subscription; afterwards the server's book record has renew set to 0.
		pager.findViewById(R.id.btn_top_right1).performClick();
		BuyList_Act list = start(BuyList_Act.class, next(BuyList_Act.class));
		waitUntil(() -> list.findViewById(R.id.btn_top_right5).isShown());
		list.findViewById(R.id.btn_top_right5).performClick();
		waitUntil(() -> "已取消自动订阅".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", Data.list("buy", "books").getJSONObject(0).getString("renew"));

		// Tapping the book name opens its details dialog; the last such dialog among those shown
		// is the one used.
		row.findViewById(R.id.vip_novelName_tv).performClick();
		Dialog details = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof NovelBuy_Details_Dialog) details = d;
		final GridView grid = (GridView) details.findViewById(R.id.novel_buy_details);
		// The grid shows the book's three VIP chapters, the first marked as bought.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		assertEquals("[已购买]", text(grid.getAdapter().getView(0, null, grid), R.id.ischapterBuy_tv));
		details.findViewById(R.id.novel_checkAll_tv).performClick();
		details.findViewById(R.id.novel_buy_tv).performClick();
		// Select all followed by buy orders only the chapters still unbought, 4 and 5.
		assertEquals("[4, 5]", java.util.Arrays.toString(next(VipBuyOrder_Act.class).getIntArrayExtra("arr")));

		// Cancelling the update attention drops the book from the list, leaving two items; the
		// top-right button then brings it back to three.
		row.findViewById(R.id.vip_isUpdate_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle_attention_rl).performClick();
		waitUntil(() -> rows.getAdapter().getCount() == 2);
		vip.findViewById(R.id.btn_top_right6).performClick();
		waitUntil(() -> rows.getAdapter().getCount() == 3);
	}

	@Test
	public void aBookWithOneVipChapterHeadsItsGroupWithThatChapter() throws Exception {
		// 山河故人 as served: chapter 3 is its only VIP chapter
		Data.find(Data.list("novels", "novels"), "novelId", "3001").getJSONArray("chapters").remove(4);
		Data.find(Data.list("novels", "novels"), "novelId", "3001").getJSONArray("chapters").remove(3);
		reader(3);
		// With chapter 3 the only VIP chapter, its group heading runs from chapter 3 to chapter 3.
		assertEquals("第3章-第3章", firstGroup(buyList()));
	}

	@Test
	public void selectAllCancelsAfterTheHalfPriceButtonAndSelectsAfterADownload() throws Exception {
		reader(3);
		BuyList_Act list = buyList();
		// After select all and then the half-price button, cancelling the order leaves select all
		// in its cancelling state, so the next press clears everything and the price drops to 0.
		list.findViewById(R.id.select_all_bt).performClick();
		list.findViewById(R.id.btn_top_right4).performClick();
		start(VipBuyOrder_Act.class, next(VipBuyOrder_Act.class)).findViewById(R.id.cancle_bt).performClick();
		list.findViewById(R.id.select_all_bt).performClick();
		assertEquals("需要0晋江币", text(list, R.id.price_bt));

		// On the download screen, after a download has finished, select all selects again and its
		// label turns to 取消.
		reader(2).findViewById(R.id.btn_top_right2).performClick();
		DownLoad_Act down = start(DownLoad_Act.class, next(DownLoad_Act.class));
		waitUntil(() -> chapterRow(down, "2") != null);
		down.findViewById(R.id.buyload_bt).performClick(); // the chapter read is ticked
		waitUntil(() -> downloaded("2").exists());
		down.findViewById(R.id.select_all_bt).performClick();
		assertEquals("取消", text(down, R.id.select_all_bt));
	}
}
