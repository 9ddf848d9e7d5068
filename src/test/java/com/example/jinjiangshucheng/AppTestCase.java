package com.example.jinjiangshucheng;

import com.example.jinjiangshucheng.ui.BookShelf_Fragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import server.ApiServer;

import static org.junit.Assert.assertTrue;

/**
 * Base of the tests: the API server replacement on port 80 (the hosts file points the app's hosts at it), and
 * the app's static state cleared between tests, as a new process would have it.
 */
public abstract class AppTestCase {

	@BeforeClass
	public static void startServer() throws Exception {
		ApiServer.start(80);
	}

	@Before
	public void clearProcessState() {
		AppContext._context = RuntimeEnvironment.getApplication();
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
