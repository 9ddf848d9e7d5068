/*
 * Feeds a grid from the four fixed labels in NAMES, each cell inflated from
 * item_other_login_gridview. getItemId returns the position itself, so reordering NAMES changes
 * which login each cell stands for.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenreren.reader.R;

/**
 * 登录页的第三方登录方式: 位置0 QQ, 1 微信, 2 新浪微博, 3 盛大(与UserLogin_Act的点击处理一一对应)
 */
public class Other_Login_GridView_Adapter extends BaseAdapter {
	private static final String[] NAMES = { "QQ", "微信", "微博", "盛大" };
	private LayoutInflater inflater;

	public Other_Login_GridView_Adapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused and only its text is reset. Inflating with a null parent drops
		// the item layout's root layout params.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_other_login_gridview, null);
		}
		((TextView) convertView.findViewById(R.id.other_login_tv)).setText(NAMES[position]);
		return convertView;
	}
}
