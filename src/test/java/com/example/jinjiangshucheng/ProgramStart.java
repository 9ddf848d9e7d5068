package com.example.jinjiangshucheng;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jinjiangshucheng.ui.BookShelf_Fragment;
import com.example.jinjiangshucheng.ui.BookStore_Fragment;
import com.example.jinjiangshucheng.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
public class ProgramStart extends AppTestCase {

	@Test
	public void startsToTheHomeScreenWithBothTabs() throws Exception {
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitUntil(() -> true);
		assertNotNull(findFragment(main, BookShelf_Fragment.class));
		assertNotNull(findFragment(main, BookStore_Fragment.class));

		View screen = main.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		visibleTexts(screen, texts);
		System.out.println("Home screen: " + texts);
		assertTrue(texts.contains("书架"));
		assertTrue(texts.contains("书城"));
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static Object findFragment(MainActivity main, Class<?> type) {
		for (Object f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	private static void visibleTexts(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				visibleTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
