package com.example.jinjiangshucheng.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 不滚动的GridView: measured to the full height of its rows, for use inside a ScrollView.
 */
public class MyNonScrollGridView extends GridView {

	public MyNonScrollGridView(Context context) {
		super(context);
	}

	public MyNonScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// AbsListView makes itself clickable whatever the layout says: android:clickable="false" is kept here
		setClickable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "clickable", true));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/** A grid that is not clickable (a row's small covers) leaves the touch to the view that holds it. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isClickable() && super.onTouchEvent(ev);
	}
}
