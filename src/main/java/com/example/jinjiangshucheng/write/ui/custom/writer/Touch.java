package com.example.jinjiangshucheng.write.ui.custom.writer;

import android.text.Spannable;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Drag scrolling of the writer's text box: the framework's touch scrolling, and a way to end a
 * drag it has begun so the fast scroller alone moves the text.
 */
class Touch {

	static boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		return android.text.method.Touch.onTouchEvent(widget, buffer, event);
	}

	/**
	 * An up event makes the framework drop the drag state it keeps in the text.
	 */
	static void cancelFling(TextView widget, Spannable buffer) {
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
		android.text.method.Touch.onTouchEvent(widget, buffer, up);
		up.recycle();
	}
}
