/*
 * Starts the app as a user would and checks the home screen, a stored login, repeated request
 * failures and recreation, all under Robolectric with native graphics so the home screen can be
 * drawn into a bitmap. The first test follows AppStart's intent to MainActivity, prints the home
 * screen's visible texts and saves a picture of it to target/screen.png; visibleTexts and
 * endAnimations walk the view tree recursively for this. The other tests prepare the database
 * themselves and build MainActivity directly, without the launcher.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.ui.dialog.ChooseDomainDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command runs this: the launcher activity (AppStart) opens the home screen; its visible
 * texts are printed and a picture of it is saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest extends AppTestCase {

	@Test
	public void startsToTheHomeScreenWithBothTabs() throws Exception {
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		// AppStart hands over to MainActivity and finishes itself.
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertNotNull(findFragment(main, BookShelf_Fragment.class));
		assertNotNull(findFragment(main, BookStore_Fragment.class));

		View screen = main.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		visibleTexts(screen, texts);
		System.out.println("Home screen: " + texts);
		assertTrue(texts.contains("书架"));
		assertTrue(texts.contains("书城"));
		// The picture takes the decor view's laid-out width and height.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// the host draws no frames, so the shelf rows' fade-in would stay at its start: the picture shows them as
		// they stand once it has run
		endAnimations(screen);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, which must already contain a target
		// folder.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void aStoredLoginIsRestoredWhenAScreenResumes() throws Exception {
		// The database is prepared directly, since AppStart is not run in this test.
		AppStart.prepareDatabase(RuntimeEnvironment.getApplication());
		AccountTest.login("reader01", "pass1234");
		// a new process: the login's database row and preferences stay, the fields in memory are gone
		AppContext.READERID = AppContext.NICKNAME = "";
		AppContext.BALANCE = "0";
		AppConfig.getAppConfig().JINJIANG_TOKEN = null;
		// Resuming MainActivity has to read the reader's id, nickname and balance back from
		// storage.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("1000001", AppContext.READERID);
		assertEquals("读者一号", AppContext.NICKNAME);
		assertEquals("500", AppContext.BALANCE);
	}

	@Test
	public void requestsThatKeepFailingOfferTheLineSwitch() throws Exception {
		AppStart.prepareDatabase(RuntimeEnvironment.getApplication());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A one-element array lets the anonymous callback count failures, which a plain local int
		// captured by it could not.
		final int[] failures = { 0 };
		for (int i = 0; i < 5; i++) {
			// Every request goes to a host under the reserved .invalid domain, so each one ends in
			// onFailure.
			main.sendCacheRequest(HttpRequest.HttpMethod.POST, "http://unreachable.invalid/androidapi/adCheck",
					new RequestParams(), false, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							failures[0]++;
						}
					});
			final int expected = i + 1;
			waitUntil(() -> failures[0] == expected);
			// After each of the first four failures the ErrorNum preference equals the number of
			// failures so far; after the fifth the line-switch dialog is shown and the counter is
			// back at 0.
			if (i < 4) {
				assertEquals(expected, AppContext.getIntPreference("ErrorNum", 0));
			}
		}
		assertTrue(ShadowDialog.getLatestDialog() instanceof ChooseDomainDialog);
		assertEquals(0, AppContext.getIntPreference("ErrorNum", 0));
	}

	/**
	 * Returns the first attached fragment of the given type, or null when there is none.
	 */
	private static Object findFragment(MainActivity main, Class<?> type) {
		for (Object f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Clears animations on every view in the tree and layout animations on each group, so the
	 * drawn frame shows views as they stand once the animations would have ended.
	 */
	private static void endAnimations(View view) {
		view.clearAnimation();
		if (view instanceof ViewGroup) {
			((ViewGroup) view).setLayoutAnimation(null);
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				endAnimations(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void visibleTexts(View view, List<String> texts) {
		// A view that is not shown hides its whole subtree, so the subtree is skipped without
		// visiting its children.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out; the rest are added in depth-first order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				visibleTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void theHomeScreenTurnedShowsOnePage() throws Exception {
		AppStart.prepareDatabase(RuntimeEnvironment.getApplication());
		// recreate destroys and rebuilds the activity from its saved state; afterwards exactly one
		// fragment may be visible.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		int shown = 0;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) shown++;
		}
		assertEquals(1, shown);
	}
}
