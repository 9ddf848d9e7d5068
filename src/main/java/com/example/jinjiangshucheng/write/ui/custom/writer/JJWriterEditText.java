/*
 * Provides an EditText for writing that adds a draggable fast-scroll thumb, double-tap activation
 * and tab entry. Activation is reported through a MiscEvent that other code can listen to. A
 * JJFastScroller is created in init and is fed the view's size, scroll offset, touches and
 * drawing. Dragging the thumb turns its fraction of the height into a line and moves the cursor
 * there. Touches go first to the scroller, then to Touch, and only then to the normal EditText
 * handling. A double tap or activateSelection sends a cloned event with the "activated text" flag
 * and the "textOffset" value, and reports whether any listener put the "processed" key.
 */
package com.example.jinjiangshucheng.write.ui.custom.writer;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

// an edit text with fast scrolling and misc event support
public class JJWriterEditText extends EditText implements MiscEventSource {
	// MiscEvent
	protected MiscEvent miscEvent = new MiscEvent(this);
	protected GestureDetector gestureDetector;
	protected boolean didMove;
	protected JJFastScroller mFastScroller;

	public JJWriterEditText(Context context) {
		super(context);
		init(context);
	}

	public JJWriterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public JJWriterEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MiscEvent getMiscEvent() {
		return miscEvent;
	}

	/**
	 * Maps the tap to a text offset by finding the line at the tap's y and then the offset at its
	 * x on that line. Before a layout exists it returns false.
	 */
	protected GestureDetector.SimpleOnGestureListener dblClickListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Layout layout = getLayout();
			if (layout != null) {
				int line = layout.getLineForVertical((int) e.getY());
				int x = (int) e.getX();
				int selStart = layout.getOffsetForHorizontal(line, x);
				return activateSelection(selStart);
			} else
				return false;
		}
	};

	protected void init(Context context) {
		if (!isInEditMode()) {
		}
		// Fast scrolling is on from construction; setFastScrollEnabled(false) removes it.
		mFastScroller = new JJFastScroller(getContext(), this);
		mFastScroller.setOnScrollListener(new JJFastScroller.OnScrollListener() {

			@Override
			public void onScroll(View view, float yPosition) {
				int line = (int) (getLineCount() * yPosition);
				moveToLine(line);
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The scroller draws after the text so that it sits on top of it.
		super.onDraw(canvas);
		if (mFastScroller != null) {
			mFastScroller.draw(canvas);
		}
	}

	public void setFastScrollEnabled(boolean enabled) {
		if (enabled) {
			// Enabling again when a scroller already exists keeps the same instance.
			if (mFastScroller == null) {
				mFastScroller = new JJFastScroller(getContext(), this);
				mFastScroller.setOnScrollListener(new JJFastScroller.OnScrollListener() {

					@Override
					public void onScroll(View view, float yPosition) {
						int line = (int) (getLineCount() * yPosition);
						moveToLine(line);
					}
				});
			}
		} else {
			if (mFastScroller != null) {
				mFastScroller.stop();
				mFastScroller = null;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mFastScroller != null) {
			// When the scroller consumes the event, Touch.cancelFling is called and the event goes
			// no further, so neither Touch nor super sees it.
			if (mFastScroller.onInterceptTouchEvent(event)) {
				Touch.cancelFling(this, getText());
				return true;
			}
			if (mFastScroller.onTouchEvent(event)) {
				Touch.cancelFling(this, getText());
				return true;
			}
		}
		if (Touch.onTouchEvent(this, getText(), event)) {
			return true;
		}

		return super.onTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (mFastScroller != null) {
			mFastScroller.onSizeChanged(w, h, oldw, oldh);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public int getVisibleHeight() {
		// For example, bottom 900, top 100 and extended paddings of 20 and 30 give 750 visible
		// pixels.
		return this.getBottom() - this.getTop() - this.getExtendedPaddingBottom() - this.getExtendedPaddingTop();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mFastScroller != null) {
			// Passes the scroll offset, the visible height and the full text height so the
			// scroller can place its thumb.
			mFastScroller.onScroll(this, t, getVisibleHeight(), getLayout().getHeight());
		}
	}

	@Override
	public boolean isVerticalScrollBarEnabled() {
		// The standard scrollbar is hidden while the fast-scroll thumb is visible, so only one
		// indicator shows.
		return mFastScroller == null || !mFastScroller.isVisible();
	}

	/**
	 * After a backward selection the start is past the end; these two methods return the offsets
	 * in order.
	 */
	public int getSelectionLow() {
		return Math.min(getSelectionStart(), getSelectionEnd());
	}

	public int getSelectionHigh() {
		return Math.max(getSelectionStart(), getSelectionEnd());
	}

	public void moveToLine(int line) {
		// Collapses the selection to the first character of the line, so the cursor moves there.
		int offset = getLayout().getLineStart(line);
		Selection.setSelection(getText(), offset, offset);
	}

	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	public boolean hasSoftInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive();
	}

	/**
	 * Sends a clone of miscEvent and returns true only if a listener put "processed" into that
	 * clone during send. An offset of -1 returns false without sending anything.
	 */
	public boolean activateSelection(int selStart) {
		if (selStart == -1)
			return false;
		else
			return getMiscEvent().cloneIt().put("activated text").put("textOffset", selStart).send().hasKey("processed");
	}

	public boolean activateSelection() {
		return activateSelection(getSelectionStart());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Character 9 is tab. Both key down and key up are consumed, but only key down inserts, so
		// one press gives one tab. The tab replaces the current selection.
		if (event.getUnicodeChar() == 9) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				getText().replace(getSelectionLow(), getSelectionHigh(), "\t");
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	public static enum ScrollTo {
		DEFAULT, TOP, MIDDLE
	};

	/**
	 * TOP scrolls the line holding start to the top of the view; the baseline plus the ascent,
	 * which is negative, is the top of the line. MIDDLE also subtracts half the inner height. For
	 * example, a line top of 1200 and an inner height of 800 scroll to 800. With no layout, or
	 * with DEFAULT, only the selection changes.
	 */
	public void setSelection(int start, int end, ScrollTo scrollTo) {
		setSelection(start, end);
		switch (scrollTo) {
		case TOP: {
			Layout layout = getLayout();
			if (layout != null) {
				int line = layout.getLineForOffset(start);
				int yPos = layout.getLineBaseline(line) + layout.getLineAscent(line);
				scrollTo(getScrollX(), yPos);
			}
		}
		break;
		case MIDDLE: {
			Layout layout = getLayout();
			if (layout != null) {
				int line = layout.getLineForOffset(start);
				int yPos = layout.getLineBaseline(line) + layout.getLineAscent(line);
				int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
				scrollTo(getScrollX(), yPos - innerHeight / 2);
			}
		}
		break;
		default:
			break;
		}
	}
}
