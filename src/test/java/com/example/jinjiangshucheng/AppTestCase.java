package com.example.jinjiangshucheng;

import com.example.jinjiangshucheng.db.DBHelper;
import com.example.jinjiangshucheng.ui.BookShelf_Fragment;
import com.example.jinjiangshucheng.utils.BookUpdateCheck;
import com.example.jinjiangshucheng.utils.FileUtil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import server.ApiServer;
import server.Data;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the API server replacement on port 80 (the hosts file points the app's hosts at it), its data
 * reloaded and the app's static state cleared before each test, as a new process would have it.
 */
public abstract class AppTestCase {

	@BeforeClass
	public static void startServer() throws Exception {
		ApiServer.start(80);
	}

	@Before
	public void clearProcessState() throws Exception {
		Data.reload();
		AppContext._context = RuntimeEnvironment.getApplication();
		// Bugly's crash handler (set by AppContext.onCreate) ends the process on an exception in any thread; in the
		// tests such an exception is printed, as the JVM does by default, and the run goes on.
		Thread.setDefaultUncaughtExceptionHandler(null);
		AppContext.READERID = "";
		AppContext.NICKNAME = "";
		AppContext.AUTHORID = null;
		AppContext.BALANCE = "0";
		AppContext.mainFragmentIndex = -1;
		AppContext.NEWREADENCODE_PWD = "";
		AppConfig.getAppConfig().JINJIANG_TOKEN = null;
		AppConfig.getAppConfig().JINJIANG_NETWORK_TYPE = 0;
		AppContext.itemCate = "";
		AppContext.checkbox_select.clear();
		BookShelf_Fragment.mState = 0;
		clearSingleton(FileUtil.class, "_instance");
		clearSingleton(DBHelper.class, "helper");
		clearSingleton(BookUpdateCheck.class, "bookInfoManagers");
		clearSingleton(BookUpdateCheck.class, "bookMaxChapterCounts");
	}

	/** The app's background tasks still running end within the test, so no result lands in the next one. */
	@After
	public void finishBackgroundTasks() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		ShadowLooper.idleMainLooper();
	}

	private static void clearSingleton(Class<?> type, String field) {
		try {
			java.lang.reflect.Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A finger's tap on the middle of the view where it stands on the screen, then a second of the main looper. */
	public static void tap(View view) {
		View root = view.getRootView();
		// the host draws no frames: one frame ends the scrolls under way, so the view stands where the screen shows it
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Runs the main looper until the condition holds (replies come from the server on other threads). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
