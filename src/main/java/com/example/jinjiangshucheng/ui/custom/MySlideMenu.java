/*
 * Horizontal sliding container with two children: child 0 is a menu placed just off the left edge
 * and child 1 is the main content filling the view. The menu is revealed by scrolling this group
 * to a negative x between -menuWidth and 0. A touch that starts within 40dp of the left edge is
 * intercepted and dragged with the finger. On release, a Scroller snaps the view to 0 or
 * -menuWidth, and computeScroll steps that animation each frame. setDate must supply the activity
 * before interception runs, and the listener hears each settle.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.ui.MainActivity;
import com.fenreren.reader.R;

public class MySlideMenu extends ViewGroup {
	private Context context;
	private Scroller scroller;
	private int lastX;
	private int touchSlop;
	private int menuState;// 标记 menu是否打开
	/**
	 * openedState settles the scroll at 0 with the menu off-screen; closedState settles it at
	 * -menuWidth with the menu showing.
	 */
	private final int closedState = 1;
	private final int openedState = 2;
	private MainActivity activity;
	private int mainState;// mainActivity的状态
	/**
	 * This is in raw pixels. A drag moves the view only while dragLimit is at most 40dp in pixels,
	 * and ACTION_MOVE lowers it to a start position near the edge.
	 */
	private int dragLimit = 100;// 限制拖动范围
	private int edgeWidth = 20;// 边界宽度
	private MenuStatusListener statusListener;// 菜单状态改变监听
	// 监听状态的接口
	public interface MenuStatusListener {
		void onStatusChanged(boolean isOpened);
	}
	
	public MySlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The initial scroll is 0, so the menu starts hidden.
		menuState = openedState;
		this.context = context;
		scroller = new Scroller(context);
		edgeWidth = DensityUtil.dip2px(context, edgeWidth);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureMenuAndMain(widthMeasureSpec, heightMeasureSpec);
	}

	// 测量子View， 并设定menu的宽度
	private void measureMenuAndMain(int widthMeasureSpec, int heightMeasureSpec) {
		// 设定菜单的宽度
		View menu = getChildAt(0);
		// The menu keeps its layout-params width, resolved against the parent spec, while main
		// takes the parent's own specs and fills the view.
		int menuWidth = menu.getLayoutParams().width;
		menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, menuWidth), heightMeasureSpec);

		View main = getChildAt(1);
		main.measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// 菜单放在屏幕的左外侧
		View menu = getChildAt(0);
		// A right edge at 0 puts the whole menu left of the visible area, and a negative scrollX
		// slides it in.
		menu.layout(-menu.getMeasuredWidth(), 0, 0, b);

		// Main放在左边0的位置
		View main = getChildAt(1);
		main.layout(l, 0, r, b);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				lastX = (int) event.getX();
				break;

			case MotionEvent.ACTION_MOVE :

				// This stops the touch parent from taking over the drag; ACTION_CANCEL releases it
				// again.
				MainActivity.getTouchParent().requestDisallowInterceptTouchEvent(true);
				int moveX = (int) event.getX();
				
				// When lastX lies within 40dp of the left edge, dragLimit takes that value, which
				// unlocks scrollBy below until release resets it to 100.
				if(lastX <= DensityUtil.dip2px(context, 40.0F)){
					dragLimit = lastX;
				}
				int dx = lastX - moveX;// 移动的距离
				int targetX = dx + getScrollX();// 目标距离

				// 限定目标距离在两个临界值之间 有菜单打开和没有菜单范围
				if (targetX < -getChildAt(0).getWidth()) {
					scrollTo(-getChildAt(0).getWidth(), 0);
				} else if (targetX > 0) {
					scrollTo(0, 0);
				} else {
					if(dragLimit <= DensityUtil.dip2px(context, 40.0F))
						scrollBy(dx, 0);
					lastX = moveX;
				}
				break;

			case MotionEvent.ACTION_UP :
				// 获得MENU 的一半宽度(后面要偏移一半的宽度)

				int width = -(getChildAt(0).getWidth() / 2);
				if (getScrollX() > width) {
					menuState = openedState;
					dragLimit = 100;
				} else {
					menuState = closedState;
					scrollTo(-getChildAt(0).getWidth(), 0);
				}
				// 有惯性滑动的效果
				animateToState();
				break;
			case MotionEvent.ACTION_CANCEL :
				MainActivity.getTouchParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		return true;
	}

	// 水平滑动超过阈值时，仅在主界面状态为0且从左侧边缘开始滑动时拦截事件
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN :
				lastX = (int) ev.getX();
				break;
			case MotionEvent.ACTION_MOVE :
				int moveX = (int) ev.getX();
				// Only movement past the system touch slop decides; smaller moves fall through to
				// the ViewGroup default.
				if(Math.abs(moveX - lastX) > touchSlop){
					// The touch is intercepted only when the activity reports main state 0 and the
					// down was within 40dp of the left edge.
					mainState = activity.getMainState();
                    if(mainState == 0 && lastX <= DensityUtil.dip2px(context, 40.0F))
                        return true;
                    else
                        return false;
				}
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void computeScroll() {

		// invalidate schedules another draw, which calls computeScroll again until the Scroller
		// finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}

	/**
	 * 有惯性滑动的效果
	 */
	private void animateToState() {
		int scrollX = getScrollX();
		int dx = 0;
		// openedState animates to 0, hides bg_fl and reports true; closedState animates to
		// -menuWidth, shows bg_fl and reports false.
		if (menuState == openedState) {
			dx = 0 - scrollX;
			findViewById(R.id.bg_fl).setVisibility(View.GONE);
			if (statusListener != null) {
				statusListener.onStatusChanged(true);
			}
		} else if (menuState == closedState) {
			dx = -getChildAt(0).getWidth() - scrollX;
			findViewById(R.id.bg_fl).setVisibility(View.VISIBLE);
			if (statusListener != null) {
				statusListener.onStatusChanged(false);
			}
		}
		// The duration is twice the distance in ms, so 120px takes 240 ms.
		scroller.startScroll(scrollX, 0, dx, 0, 2 * Math.abs(dx));// 持续2*dx时间
		invalidate();// 重新绘制
	}

	public boolean isMenuOpen() {

		// This is true only in closedState, where the view settles at -menuWidth with the menu
		// showing.
		return menuState == closedState;
	}

	public void closeMenu() {
		menuState = openedState;
		animateToState();
	}

	public void openMenu() {
		menuState = closedState;
		animateToState();
	}

	public void setOnMenuStatusListener(MenuStatusListener listener) {
		this.statusListener = listener;
	}
	
	public void setDate(MainActivity activity){
		// Supplies the activity that onInterceptTouchEvent queries for its main state.
		this.activity = activity;
	}
	
}
