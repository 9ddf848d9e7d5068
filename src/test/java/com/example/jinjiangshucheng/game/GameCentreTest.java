/*
 * Robolectric tests that drive the game centre screens the way a reader would, then check their
 * lists, dialogs, toasts, started intents, clipboard and stored counts. Each screen after the
 * first is built from the intent the previous screen started, which next() fetches and checks, so
 * control follows the app's own navigation. Work that loads in the background is awaited with
 * waitUntil from AppTestCase before any assertion reads it. Gift claims need the login helper
 * first, and the server side of a claim is checked through Data's game claims list.
 */
package com.example.jinjiangshucheng.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.db.RecreationCenterManager;
import com.example.jinjiangshucheng.game.ui.Game_WebView_Act;
import com.example.jinjiangshucheng.game.ui.Game_detail_Act;
import com.example.jinjiangshucheng.game.ui.My_Game_Act;
import com.example.jinjiangshucheng.game.ui.RecreationalCenter_Act;
import com.example.jinjiangshucheng.game.ui.dialog.Game_Show_Gift_Detail_Dialog;
import com.example.jinjiangshucheng.game.utils.H5GameLoginScriptObject;
import com.example.jinjiangshucheng.ui.UserCenter_Act;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.fenreren.reader.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Game centre jobs: browsing, playing a web game / downloading a package, claiming gift codes, my games and gifts. */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest extends AppTestCase {

	/**
	 * Runs before each test, so every test's database work starts from what
	 * AppStart.prepareDatabase sets up for the app context.
	 */
	@Before
	public void prepareDatabase() {
		AppStart.prepareDatabase(AppContext._context);
	}

	/** Logs reader01 in on the login screen the intent starts (null: the screen opened by itself). */
	static void login(Intent intent) throws Exception {
		// setup() takes the screen through create, start and resume, so its views and click
		// listeners exist before the fields are filled.
		UserLogin_Act login = Robolectric.buildActivity(UserLogin_Act.class, intent).setup().get();
		((EditText) login.findViewById(R.id.username_et)).setText("reader01");
		((EditText) login.findViewById(R.id.pwd_et)).setText("pass1234");
		login.findViewById(R.id.login_bt).performClick();
		// The click returns before login finishes, so this polls until a token is stored and
		// AppContext.READERID holds reader01's id; callers can then read the token.
		waitUntil(() -> AppConfig.getAppConfig().getToken() != null && "1000001".equals(AppContext.READERID));
	}

	/** The text of a view in a screen, dialog or row. */
	static String text(Object in, int id) {
		// A View is searched directly, a Dialog or Activity through its window's decor view; any
		// other object fails the cast to Activity.
		View v = in instanceof View ? (View) in : in instanceof Dialog ? ((Dialog) in).getWindow().getDecorView() : ((Activity) in).getWindow().getDecorView();
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The list's own rows, without its header and footer. */
	static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// A ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added;
		// unwrapping makes position 0 the first data row and leaves the header out of the count.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static View row(View list, int position) {
		// Builds a fresh row view from the data adapter with no recycled view, so it shows current
		// data and carries the listeners the adapter sets, but it is not the row on screen.
		return rows((ListView) list).getView(position, null, (ListView) list);
	}

	static Intent next(Activity a, Class<?> screen) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
		// next screen started; with none started, getComponent fails on null.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The game centre with its class lists loaded. */
	static RecreationalCenter_Act centre(Intent intent) throws Exception {
		// A null intent lets Robolectric use a default one, as when the screen is opened directly.
		RecreationalCenter_Act games = Robolectric.buildActivity(RecreationalCenter_Act.class, intent).setup().get();
		ListView hot = games.findViewById(R.id.game_index_listview);
		// The hot list's adapter is set only after the class lists load, so this marks the centre
		// as ready.
		waitUntil(() -> hot.getAdapter() != null);
		return games;
	}

	static Game_detail_Act detail(String gameCode, String name) throws Exception {
		// Details need the game code and name as extras; the name is also what the helper waits to
		// see on screen.
		return detail(new Intent(AppContext._context, Game_detail_Act.class).putExtra("gameCode", gameCode).putExtra("gameName", name), name);
	}

	static Game_detail_Act detail(Intent intent, String name) throws Exception {
		Game_detail_Act detail = Robolectric.buildActivity(Game_detail_Act.class, intent).setup().get();
		// The name field shows the expected name only once the details have loaded.
		waitUntil(() -> name.equals(text(detail, R.id.game_name_tv)));
		return detail;
	}

	/** The special offers list, loaded. */
	static ListView offers(Activity games) throws Exception {
		// The pull-to-refresh widget holds a plain ListView; the helper waits for exactly two
		// rows, the offers in the test data.
		ListView offers = ((PullToRefreshListView) games.findViewById(R.id.favorable_ad_list)).getRefreshableView();
		waitUntil(() -> rows(offers).getCount() == 2);
		return offers;
	}

	@Test
	public void browsesTheGameCentreFromTheUserCentre() throws Exception {
		login(null);
		UserCenter_Act user = Robolectric.buildActivity(UserCenter_Act.class).setup().get();
		user.findViewById(R.id.user_center_game_index_info_rl).performClick();
		RecreationalCenter_Act games = centre(next(user, RecreationalCenter_Act.class));
		ListView hot = games.findViewById(R.id.game_index_listview);
		// Position 0 of the full adapter is the header, so this uses getAdapter rather than
		// rows().
		View header = hot.getAdapter().getView(0, null, hot);
		assertEquals("推荐游戏", text(header, R.id.remmend_game_tv));
		assertEquals("热门游戏", text(header, R.id.whole_game_tv));
		assertEquals("网络游戏", text(games, R.id.right_tv));
		// Three data rows, header excluded; row 0 has a gift marker and row 2 has none.
		assertEquals(3, rows(hot).getCount());
		assertEquals("星海远征", text(row(hot, 0), R.id.game_name_tv));
		assertEquals(View.VISIBLE, row(hot, 0).findViewById(R.id.game_has_gift_iv).getVisibility());
		assertEquals(View.GONE, row(hot, 2).findViewById(R.id.game_has_gift_iv).getVisibility());
		// banners: one dot each; the first opens its game's details
		AdapterView<?> gallery = header.findViewById(R.id.game_gallery);
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) header.findViewById(R.id.game_lin)).getChildCount());
		// The first banner, position 0, opens game 4001's details.
		gallery.performItemClick(null, 0, 0);
		assertEquals("4001", next(games, Game_detail_Act.class).getStringExtra("gameCode"));
		// the online games tab; scrolling down hides the bottom tab bar, scrolling back shows it
		games.findViewById(R.id.right_tv).performClick();
		assertEquals("消消乐园", text(row(games.findViewById(R.id.online_index_listview), 0), R.id.online_gameName_tv));
		AbsListView.OnScrollListener scroll = shadowOf(hot).getOnScrollListener();
		// onScroll(view, firstVisible 2, visible 1, total 4) counts as scrolled down; firstVisible
		// 0 brings the tab bar back.
		scroll.onScroll(hot, 2, 1, 4);
		assertEquals(View.INVISIBLE, games.findViewById(R.id.tab).getVisibility());
		scroll.onScroll(hot, 0, 1, 4);
		assertEquals(View.VISIBLE, games.findViewById(R.id.tab).getVisibility());
		// the special offers tab
		((ViewGroup) games.findViewById(R.id.tab)).getChildAt(1).performClick();
		// The second tab's click shows the fragment at index 1.
		assertFalse(games.getSupportFragmentManager().getFragments().get(1).isHidden());
		assertEquals("江湖奇缘", text(row(offers(games), 0), R.id.game_name_tv));
	}

	@Test
	public void playsAWebGameAndDownloadsAGamePackage() throws Exception {
		login(null);
		// The token is kept to check that game addresses carry it.
		String token = AppConfig.getAppConfig().getToken();
		RecreationalCenter_Act games = centre(null);
		ListView hot = games.findViewById(R.id.game_index_listview);
		AdapterView<?> grid = hot.getAdapter().getView(0, null, hot).findViewById(R.id.game_index_gridview);
		// Grid item 2 is a web game, so its button reads 开始 and starts the web view.
		View webGame = grid.getAdapter().getView(2, null, grid).findViewById(R.id.game_down_tv);
		assertEquals("开始", ((TextView) webGame).getText().toString());
		webGame.performClick();
		Game_WebView_Act web = Robolectric.buildActivity(Game_WebView_Act.class, next(games, Game_WebView_Act.class)).setup().get();
		WebView page = web.findViewById(R.id.forum_webview);
		String url = "http://static.novelsite.example/game/h5/4003.html?gameId=4003";
		// The loaded address is the game's address with "&token=" and the token appended.
		assertEquals(url + "&token=" + token, shadowOf(page).getLastLoadedUrl());
		// a key typed in the game goes on to the page, not swallowed by the screen (the empty page takes none)
		assertFalse(web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		// the page's login bridge: asks the app to log in, then gets its address back with the token
		H5GameLoginScriptObject bridge = (H5GameLoginScriptObject) shadowOf(page).getJavascriptInterface("fenreren");
		// loginUrl takes the page's address and starts the login screen; sendUrl then gives back
		// url&step=pay&token=T for token T.
		bridge.loginUrl(url + "&step=pay");
		next(web, UserLogin_Act.class);
		assertEquals(url + "&step=pay&token=" + token, bridge.sendUrl());

		// a package game: its details, then the download opens the package's address
		hot.performItemClick(null, 1, 1);
		// Position 1 of the full adapter counts the header at 0, so it is the first data row,
		// 星海远征, code 4001.
		Intent opened = next(games, Game_detail_Act.class);
		assertEquals("4001", opened.getStringExtra("gameCode"));
		Game_detail_Act detail = detail(opened, "星海远征");
		detail.findViewById(R.id.download_btn).performClick();
		// The download starts an ACTION_VIEW intent for the package's address.
		Intent download = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://downapk.apphub.example/game/4001.apk", download.getDataString());
		// a special offer's download is counted per game
		View offer = row(offers(games), 1).findViewById(R.id.game_down_tv);
		offer.performClick();
		offer.performClick();
		// Each click is counted, even for the same game, so two clicks on offer 4005 store "2",
		// returned as a String.
		assertEquals("2", new RecreationCenterManager(games).queryDownLoadNum("4005"));
	}

	@Test
	public void claimsAGiftCodeOnceCopiesItAndFindsItInMyGames() throws Exception {
		login(null);
		Game_detail_Act detail = detail("4001", "星海远征");
		assertEquals("新手礼包：金币x1000，能量x50", text(detail, R.id.gift_name_tv));
		View get = detail.findViewById(R.id.detail_gift_get_tv);
		get.performClick();
		// The claim reply arrives in the background; the gift dialog appears only once it has.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof Game_Show_Gift_Detail_Dialog);
		TextView code = ShadowDialog.getLatestDialog().findViewById(R.id.gift_code_tv);
		String claimed = code.getText().toString();
		// The shown code must match a claim in the server's data for pack 901.
		assertEquals("901", Data.find(Data.list("game", "claims"), "code", claimed).getString("packId"));
		// A long press copies the code to the clipboard as its first item.
		code.performLongClick();
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(claimed, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// a second claim: the server answers that the code is held already, and shows it again
		get.performClick();
		// On a repeat claim the server sends this message and the dialog shows the code held
		// already.
		waitUntil(() -> "礼包码已领取，不可重复领取!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(claimed, text(ShadowDialog.getLatestDialog(), R.id.gift_code_tv));
		// my games (the game centre's top right): the gifts held, each with its code
		RecreationalCenter_Act games = Robolectric.buildActivity(RecreationalCenter_Act.class).setup().get();
		// The top right button of the centre starts My_Game_Act.
		games.findViewById(R.id.btn_top_right3).performClick();
		My_Game_Act mine = Robolectric.buildActivity(My_Game_Act.class, next(games, My_Game_Act.class)).setup().get();
		ListView played = mine.findViewById(R.id.played_game_lv);
		// The gift list sits in the last item of the played list's full adapter; its own adapter
		// loads later, so the wait is for both the adapter and its two gifts.
		ListView gifts = played.getAdapter().getView(played.getAdapter().getCount() - 1, null, played).findViewById(R.id.my_gift_lv);
		waitUntil(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() == 2);
		assertEquals("江湖奇缘-入门礼包", text(row(gifts, 0), R.id.game_name_tv));
		// Row 1 is the pack just claimed; its button reopens the dialog with the same code.
		row(gifts, 1).findViewById(R.id.game_down_tv).performClick();
		assertEquals(claimed, text(ShadowDialog.getLatestDialog(), R.id.gift_code_tv));
	}

	@Test
	public void giftClaimsNeedALoginAndASoldOutPackShowsTheServersMessage() throws Exception {
		// two packs: the list, and each row's own details
		Game_detail_Act detail = detail("4002", "江湖奇缘");
		// The more button opens a dialog listing the game's packs, two for 4002.
		detail.findViewById(R.id.more_gift_tv).performClick();
		ListView packs = ShadowDialog.getLatestDialog().findViewById(R.id.gift_icon_lv);
		assertEquals(2, packs.getAdapter().getCount());
		// Item 1 opens the second pack's own dialog, 豪华礼包.
		packs.performItemClick(null, 1, 1);
		Dialog gift = ShadowDialog.getLatestDialog();
		assertEquals("豪华礼包", text(gift, R.id.dialog_gift_name));
		gift.findViewById(R.id.gift_get_tv).performClick();
		// Without a login the claim starts the login screen from the details, and login()
		// completes it with that intent.
		login(next(detail, UserLogin_Act.class));
		// The same dialog is clicked again, now logged in.
		gift.findViewById(R.id.gift_get_tv).performClick();
		waitUntil(() -> "礼包已被领完".equals(ShadowToast.getTextOfLatestToast()));
		// A sold-out reply records no claim for pack 903.
		assertNull(Data.find(Data.list("game", "claims"), "packId", "903"));
	}

	@Test
	public void playHistoryListsTheWebGamesPlayedNewestFirst() throws Exception {
		// No login: play history is kept without one.
		RecreationalCenter_Act games = centre(null);
		games.findViewById(R.id.right_tv).performClick(); // 网络游戏
		ListView online = games.findViewById(R.id.online_index_listview);
		// six web games, the last row first: from the sixth row on, a row opens its details, whose 开始 starts it
		online.performItemClick(null, 5, 5);
		Game_detail_Act detail = detail(next(games, Game_detail_Act.class), "五子连珠");
		// Position 5 opens details rather than the game, and 开始 there starts the web view.
		detail.findViewById(R.id.download_btn).performClick();
		Robolectric.buildActivity(Game_WebView_Act.class, next(detail, Game_WebView_Act.class)).setup();
		// Positions 4 down to 0 are played in turn, so 消消乐园 at 0 is played last and listed first;
		// with 五子连珠 that makes six plays.
		for (int i = 4; i >= 0; i--) {
			online.performItemClick(null, i, i);
			Robolectric.buildActivity(Game_WebView_Act.class, next(games, Game_WebView_Act.class)).setup();
		}
		games.findViewById(R.id.btn_top_right3).performClick();
		My_Game_Act mine = Robolectric.buildActivity(My_Game_Act.class, next(games, My_Game_Act.class)).setup().get();
		ListView played = mine.findViewById(R.id.played_game_lv);
		// only the five newest are kept: the first played (五子连珠) is gone
		String[] newest = {"消消乐园", "三国霸业", "飞刀大侠", "开心农场", "赛车狂飙"};
		// Six games were played and five rows remain.
		assertEquals(newest.length, rows(played).getCount());
		for (int i = 0; i < newest.length; i++) {
			assertEquals(newest[i], text(row(played, i), R.id.game_name_tv));
		}
		// a played game starts again in the web view
		row(played, 1).findViewById(R.id.game_down_tv).performClick();
		// Row 1 is 三国霸业, restarted with gameId 4004.
		assertEquals("4004", next(mine, Game_WebView_Act.class).getStringExtra("gameId"));
	}
}
