/*
 * Shows a small popup for users who are not logged in, inflated from its own layout and sized 120
 * by 100 dp converted to pixels. It is focusable and closes on outside touches.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.jinjiangshucheng.utils.DensityUtil;
import com.fenreren.reader.R;

/**
 * 描述：没有登录弹窗界面
 */
public class MyUnLoginPopupWindow extends PopupWindow {

	private Button btn_take_photo;

	private Button btn_pick_photo;

	private Button btn_cancel;

	private View mMenuView;

	public MyUnLoginPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popup_alert_unlogin, null);
		setContentView(mMenuView);
		// dip2px converts density-independent units so the popup keeps its physical size across
		// screen densities.
		setWidth(DensityUtil.dip2px(context, 120));
		setHeight(DensityUtil.dip2px(context, 100));
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// Android releases.
		setBackgroundDrawable(new BitmapDrawable());
	}

}
