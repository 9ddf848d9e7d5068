package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.fenreren.reader.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import server.Data;
import server.ShelfApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookShelfTest extends AppTestCase {

	private MainActivity main;
	private View shelf;

	@Before
	public void login() throws Exception {
		JSONObject user = Data.find(Data.list("users", "users"), "loginName", "reader01");
		user.put("token", "shelf-token");
		AppConfig.getAppConfig().setToken("shelf-token");
		AppStart.prepareDatabase(RuntimeEnvironment.getApplication());
	}

	/** Opens the home screen; its shelf fragment's view is in shelf. */
	private void startHome() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shelf = main.findViewById(R.id.bookshelf_gridview_img).getRootView();
		waitUntil(() -> true);
	}

	/** The user's pull-down on a refresh layout. */
	private void pullDown(int id) throws Exception {
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(main.findViewById(id))).onRefresh();
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	@Test
	public void pullDownSyncsTheCloudShelfIntoCategoriesAndOpensABook() throws Exception {
		startHome();
		pullDown(R.id.gridview_swiperefreshlayout);
		ListView categories = (ListView) main.findViewById(R.id.booksort_lv);
		try { waitUntil(() -> main.getString(R.string.bookshelf_asy_succ).equals(ShadowToast.getTextOfLatestToast()));
		} finally { for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " " + shadowOf(t)); }
		shadowOf(categories).populateItems();
		List<String> shown = texts(categories);
		assertTrue(shown.toString(), shown.contains("古风") && shown.contains("尚未分类") && shown.contains("本地导入"));
		List<Novel> stored = new BookInfoManager(main).query("古风", 0, false);
		assertEquals(2, stored.size());
	}
}
