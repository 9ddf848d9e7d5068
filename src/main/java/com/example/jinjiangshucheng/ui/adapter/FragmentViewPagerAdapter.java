package com.example.jinjiangshucheng.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Fragment页面适配器. It listens to its own ViewPager and hands each selected page on to the
 * OnExtraPageChangeListener. The fragment list can be replaced with setDate.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

	private List<Fragment> fragments;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager,
			List<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
		viewPager.addOnPageChangeListener(this);
	}

	/**
	 * Replaces the pages; call notifyDataSetChanged afterwards.
	 */
	public void setDate(List<Fragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * Each fragment instance has its own id, so a replaced list brings in its new fragments
	 * instead of the ones kept for the old list.
	 */
	@Override
	public long getItemId(int position) {
		return System.identityHashCode(fragments.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		int position = fragments.indexOf(object);
		return position < 0 ? POSITION_NONE : position;
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public void onPageSelected(int position) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 页面切换的回调
	 */
	public interface OnExtraPageChangeListener {
		void onExtraPageSelected(int i);
	}
}
