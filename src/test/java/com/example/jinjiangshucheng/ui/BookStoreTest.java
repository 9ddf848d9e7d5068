package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppStart;
import com.example.jinjiangshucheng.AppTestCase;
import com.fenreren.reader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookStoreTest extends AppTestCase {

	private MainActivity main;

	@Before
	public void prepare() {
		AppStart.prepareDatabase(RuntimeEnvironment.getApplication());
	}

	private void openStore() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_bookstore_tab).performClick();
	}

	/** Lets the screens' delayed loads run, then waits until the text shows. */
	private static void waitForText(Activity a, String text) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitUntil(() -> texts(a.getWindow().getDecorView()).contains(text));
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
	public void storeHomeShowsItsBlocks() throws Exception {
		openStore();
		try {
			waitForText(main, "山河故人");
		} finally {
			System.out.println("TEXTS " + texts(main.getWindow().getDecorView()));
		}
	}
}
