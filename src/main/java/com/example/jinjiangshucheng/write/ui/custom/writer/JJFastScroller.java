package com.example.jinjiangshucheng.write.ui.custom.writer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Fast-scroll thumb of JJWriterEditText: shown at the right edge while a long text scrolls, hidden
 * again after a pause; dragging it reports the position as a fraction of the text (0 top, 1 end).
 */
public class JJFastScroller {

	public interface OnScrollListener {
		void onScroll(View view, float yPosition);
	}

	private static final int HIDE_DELAY = 1500;

	private final JJWriterEditText mView;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mThumbW;
	private final int mThumbH;
	private int mViewW;
	private int mViewH;
	private int mThumbY;
	private boolean mVisible;
	private boolean mDragging;
	private OnScrollListener mListener;

	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			if (!mDragging) {
				mVisible = false;
				mView.invalidate();
			}
		}
	};

	public JJFastScroller(Context context, JJWriterEditText view) {
		mView = view;
		float density = context.getResources().getDisplayMetrics().density;
		mThumbW = (int) (8 * density);
		mThumbH = (int) (48 * density);
		mPaint.setColor(0x88888888);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mListener = listener;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void stop() {
		mVisible = false;
		mDragging = false;
		mView.removeCallbacks(mHide);
		mView.invalidate();
	}

	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		mViewW = w;
		mViewH = h;
	}

	/**
	 * Places the thumb for a scroll offset; the thumb shows only when the text is taller than the
	 * visible area.
	 */
	public void onScroll(View view, int scrollY, int visibleHeight, int totalHeight) {
		if (totalHeight <= visibleHeight || visibleHeight <= 0) {
			mVisible = false;
			return;
		}
		if (!mDragging) {
			mThumbY = (int) ((long) (mViewH - mThumbH) * scrollY / (totalHeight - visibleHeight));
		}
		mVisible = true;
		mView.removeCallbacks(mHide);
		mView.postDelayed(mHide, HIDE_DELAY);
	}

	public void draw(Canvas canvas) {
		if (!mVisible) {
			return;
		}
		// The canvas is translated by the text's scroll offset, so the thumb is drawn relative to it.
		int left = mView.getScrollX() + mViewW - mThumbW;
		int top = mView.getScrollY() + Math.max(0, Math.min(mThumbY, mViewH - mThumbH));
		canvas.drawRoundRect(new RectF(left, top, left + mThumbW, top + mThumbH), mThumbW / 2, mThumbW / 2, mPaint);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mVisible && ev.getAction() == MotionEvent.ACTION_DOWN && isOnThumb(ev.getX(), ev.getY())) {
			mDragging = true;
			return true;
		}
		return false;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mThumbY = Math.max(0, Math.min((int) ev.getY() - mThumbH / 2, mViewH - mThumbH));
			if (mListener != null && mViewH > mThumbH) {
				// Stops short of 1, so the line index computed from it stays inside the text.
				mListener.onScroll(mView, Math.min(0.999f, (float) mThumbY / (mViewH - mThumbH)));
			}
			mView.invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			mView.postDelayed(mHide, HIDE_DELAY);
			break;
		default:
			break;
		}
		return true;
	}

	private boolean isOnThumb(float x, float y) {
		return x >= mViewW - mThumbW * 3 && y >= mThumbY && y <= mThumbY + mThumbH;
	}
}
