package com.example.jinjiangshucheng.game.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 底部标签栏：每个标签对应容器中的一个Fragment，选中的标签显示按下状态的图标
 */
public class TabHostView extends LinearLayout {

	public interface TabDataProvider {
		int getTabIconDrawable(int position);

		String getTabText(int position);
	}

	private int containerId;
	private List<Fragment> fragments;
	private int current;
	private int[] normalRes, pressedRes;
	private String[] texts;
	private TextView[] items;

	public TabHostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public TabHostView addFragments(int containerId, List<Fragment> fragments, int current) {
		this.containerId = containerId;
		this.fragments = fragments;
		this.current = current;
		return this;
	}

	public TabHostView setItemRes(int[] normalRes, int[] pressedRes, String[] texts) {
		this.normalRes = normalRes;
		this.pressedRes = pressedRes;
		this.texts = texts;
		return this;
	}

	public void creatItems() {
		removeAllViews();
		items = new TextView[fragments.size()];
		FragmentTransaction ft = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			final int position = i;
			TextView item = new TextView(getContext());
			item.setGravity(Gravity.CENTER);
			item.setText(texts[i]);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(position);
				}
			});
			addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			items[i] = item;
			ft.add(containerId, fragments.get(i));
		}
		ft.commitNow();
		select(current);
	}

	public void setTabTextSize(int size) {
		for (TextView item : items) {
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	private void select(int position) {
		current = position;
		FragmentTransaction ft = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			items[i].setCompoundDrawablesWithIntrinsicBounds(0, i == position ? pressedRes[i] : normalRes[i], 0, 0);
			items[i].setSelected(i == position);
			if (i == position) {
				ft.show(fragments.get(i));
			} else {
				ft.hide(fragments.get(i));
			}
		}
		ft.commitNow();
	}
}
