package com.example.jinjiangshucheng.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.example.jinjiangshucheng.bean.MoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多页面的适配器: a FragmentViewPagerAdapter whose page i gets the MoreInfo list as "content"
 * and its index i as "flag" in its arguments. A page loads on its own resume, also when made beside
 * the shown one, so choosing it resumes it only if the adapter paused it.
 */
public class MoreFragmentViewPagerAdapter extends FragmentViewPagerAdapter {

	public MoreFragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager,
			List<Fragment> fragments, List<MoreInfo> moreList) {
		super(fragmentManager, viewPager, fragments);
		for (int i = 0; i < fragments.size(); i++) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("content", new ArrayList<MoreInfo>(moreList));
			bundle.putInt("flag", i);
			fragments.get(i).setArguments(bundle);
		}
	}

	@Override
	protected boolean resumesPageMadeBeside() {
		return false;
	}
}
