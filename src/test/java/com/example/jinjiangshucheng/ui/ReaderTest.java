package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.fenreren.reader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTest extends AppTestCase {

	@Before
	public void prepare() throws Exception {
		Robolectric.buildActivity(AppStart.class).setup();
	}

	private Intent readIntent(String novelId, String chapterId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelPager_Act.class);
		intent.putExtra("filePath", FileUtil.getInstance().getDownloadFile() + "novelcache/" + novelId + "/");
		intent.putExtra("novelId", novelId);
		intent.putExtra("bookName", "山河故人");
		intent.putExtra("chapterId", chapterId);
		intent.putExtra("vipChapterid", "3");
		return intent;
	}

	static Object field(Object o, String name) throws Exception {
		Field f = NovelPager_Act.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void readsAChapter() throws Exception {
		final NovelPager_Act pager = BookDetailTest.start(NovelPager_Act.class, readIntent("3001", "1"));
		final TextView chapter = (TextView) pager.findViewById(R.id.chapter_num_tv);
		waitUntil(() -> chapter.getText().toString().contains("离家"));
		System.out.println("chapter: " + chapter.getText());
		Object factory = field(pager, "pagefactory");
		System.out.println(((com.example.jinjiangshucheng.ui.custom.BookPageFactory) factory).getCurrPageContent(0));
	}
}
