package com.example.jinjiangshucheng.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment页面适配器. It listens to its own ViewPager: the page that is left is paused and the
 * selected page is resumed if it was paused or made beside the shown page (its onResume checks the
 * pager's current item; a page made as the selected one has resumed on its own), then the position
 * goes on to the OnExtraPageChangeListener. The fragment list can be replaced with setDate.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

	private List<Fragment> fragments;
	private List<Fragment> firstFragments; // 最初的页面
	private FragmentManager fragmentManager;
	private ViewPager viewPager;
	private OnExtraPageChangeListener onExtraPageChangeListener;
	private Fragment currentFragment; // 当前选中的页面
	private List<Fragment> pausedFragments = new ArrayList<Fragment>(); // 暂停的页面: 切走的和在旁边新建的

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager,
			List<Fragment> fragments) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		this.viewPager = viewPager;
		this.fragments = fragments;
		this.firstFragments = new ArrayList<Fragment>(fragments);
		viewPager.addOnPageChangeListener(this);
	}

	/**
	 * Replaces the pages; call notifyDataSetChanged afterwards. The pages that are in neither the new list
	 * nor the first one leave the FragmentManager; the first ones stay, as they load only once and come
	 * back with what they have loaded when their list is set again.
	 */
	public void setDate(List<Fragment> fragments) {
		this.fragments = fragments;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragmentManager.getFragments()) {
			if (fragment.getId() == viewPager.getId() && !fragments.contains(fragment)
					&& !firstFragments.contains(fragment)) {
				transaction.remove(fragment);
			}
		}
		transaction.commitNowAllowingStateLoss();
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

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		if (fragment.getView() != null) {
			fragment.getView().setVisibility(View.VISIBLE);
		} else if (position != viewPager.getCurrentItem() && resumesPageMadeBeside()) {
			pausedFragments.add(fragment); // 新建在当前页旁边, 恢复时不显示
		}
		return fragment;
	}

	/** Whether a page made beside the shown one is resumed when it is chosen (its onResume loads only as the current item). */
	protected boolean resumesPageMadeBeside() {
		return true;
	}

	/**
	 * A page keeps its view and what it has loaded: the pages load only once each, so a page is not
	 * detached when the pager moves away from it; its view is hidden until the pager takes it again.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = ((Fragment) object).getView();
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public void onPageSelected(int position) {
		// 暂停切换前的页面（ViewPager从第0页开始），恢复切换后暂停着的页面
		Fragment left = currentFragment != null ? currentFragment : fragments.get(0);
		currentFragment = fragments.get(position);
		if (left.isResumed()) {
			left.onPause();
			pausedFragments.add(left);
		}
		if (pausedFragments.remove(currentFragment) && currentFragment.isResumed()) {
			currentFragment.onResume();
		}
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
