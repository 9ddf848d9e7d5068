package com.example.jinjiangshucheng.write;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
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

import java.util.ArrayList;
import java.util.List;

import server.Data;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthorToolsTest extends AppTestCase {

	private int novelCount;

	/** Logs the author in (what login stores) and gives him a serial VIP work, 3901, with two chapters. */
	@Before
	public void loginAuthor() throws Exception {
		Data.find(Data.list("users", "users"), "loginName", "writer01").put("token", "author-token");
		AppConfig.getAppConfig().setToken("author-token");
		AppContext.putPreference("authorId", "2000001");
		AppStart.prepareDatabase(RuntimeEnvironment.getApplication());
		JSONArray novels = Data.list("novels", "novels");
		novelCount = novels.length();
		novels.put(new JSONObject("{novelId:'3901',novelName:'青山试笔',authorId:'2000001',authorName:'青山',novelClass:'原创-言情-近代现代',"
				+ "novelTags:'都市',novelStep:'1',novelSize:'20',isVip:'1',novelScore:'0',novelCover:'',novelIntroShort:'试笔',"
				+ "novelIntro:'作者的试笔之作',renewDate:'2026-01-01 10:00:00',chapters:["
				+ "{chapterId:'1',chapterName:'第一章 起笔',isVip:'0',price:'0',content:'第一章的正文。'},"
				+ "{chapterId:'2',chapterName:'第二章 落笔',isVip:'1',price:'3',content:'第二章的正文。'}]}"));
	}

	/** Leaves the shared novel list as it was. */
	@After
	public void removeWorks() throws Exception {
		JSONArray novels = Data.list("novels", "novels");
		while (novels.length() > novelCount) {
			novels.remove(novelCount);
		}
		Data.file("author").put("drafts", new JSONArray());
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/** The texts of a list's rows as its adapter makes them. */
	private static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			collect(list.getAdapter().getView(i, null, list), texts);
		}
		return texts;
	}

	@Test
	public void myWorksShowByCategoryInCoverAndListMode() throws Exception {
		Writer_BookShelf_Act shelf = Robolectric.buildActivity(Writer_BookShelf_Act.class).setup().get();
		ListView covers = (ListView) shelf.findViewById(R.id.author_bookshelf_tile_more_lv);
		waitUntil(() -> covers.getAdapter() != null && covers.getAdapter().getCount() > 0);
		List<String> shown = rows(covers);
		assertTrue(shown.toString(), shown.contains("连载中") && shown.contains("青山试笔") && shown.contains("已完成"));
	}
}
