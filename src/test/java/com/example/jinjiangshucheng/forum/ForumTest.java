package com.example.jinjiangshucheng.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.forum.ui.Board_List_Act;
import com.example.jinjiangshucheng.forum.ui.Class_Index_Act;
import com.example.jinjiangshucheng.forum.ui.Forum_Index_Act;
import com.example.jinjiangshucheng.forum.ui.Post_Index_Act;
import com.example.jinjiangshucheng.ui.MainActivity;
import com.fenreren.reader.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumTest extends AppTestCase {

	@Before
	public void prepare() {
		AppStart.prepareDatabase(RuntimeEnvironment.getApplication());
	}

	/** What login stores: the token, also on the server's user. */
	static void login() throws Exception {
		Data.find(Data.list("users", "users"), "loginName", "reader01").put("token", "forum-token");
		AppConfig.getAppConfig().setToken("forum-token");
	}

	/** The screen the last click started, opened with its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of each row of a list. */
	static List<String> rows(AdapterView<?> list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) return "";
		if (view instanceof TextView) return ((TextView) view).getText() + " ";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}

	static String html(Post_Index_Act post) {
		WebView web = ((PullToRefreshWebView) post.findViewById(R.id.forum_post_wb)).getRefreshableView();
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void homeLeadsToSectionsAndBoards() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btn_top_right2).performClick();
		Forum_Index_Act home = next(main, Forum_Index_Act.class);
		AdapterView<?> blocks = home.findViewById(R.id.forum_block_lv);
		waitUntil(() -> blocks.getAdapter().getCount() == 2);
		assertTrue(rows(blocks).get(0), rows(blocks).get(0).contains("原创小说 碧水江汀 书评与推文"));
		blocks.getAdapter().getView(0, null, blocks).findViewById(R.id.class_line_rl).performClick();
		Class_Index_Act section = next(home, Class_Index_Act.class);
		AdapterView<?> boards = section.findViewById(R.id.forum_class_lv);
		waitUntil(() -> boards.getAdapter() != null);
		assertEquals("[言情书评 , 碧水江汀 书评与推文 , 读书心得 分享读后感 , 作者专栏 , 作者专栏总版 作者专栏的公告 ,  【+】 点击查看更多作者专栏 ]",
				rows(boards).toString());
		boards.performItemClick(null, 5, 0);
		waitUntil(() -> rows(boards).toString().contains("青山专栏"));
		boards.performItemClick(null, 6, 0);
		Board_List_Act board = next(section, Board_List_Act.class);
		assertEquals("白鹭专栏", ((TextView) board.findViewById(R.id.forum_title_tv)).getText());
	}
}
