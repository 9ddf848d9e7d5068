/*
 * Feeds a fixed list of page views to a ViewPager. instantiateItem adds the view for a position to
 * the pager and returns that same view as the page key, so isViewFromObject is an identity check
 * and destroyItem removes the same list entry. When the last page is created, the image with id
 * iv_start_weibo inside the pager gets a HelpStartClickListener. Saving and restoring state do
 * nothing, so pages are rebuilt from the list.
 */
package com.example.jinjiangshucheng.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.fenreren.reader.R;

import java.util.List;

public class HelpViewPagerAdapter extends PagerAdapter {
	
	private List views;
	Activity activity;

	public HelpViewPagerAdapter(List views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager shows nothing instead of throwing.
		if(views!=null){
			return views.size();
		}else{
			return 0;
		}
		
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position), 0);
		// The last page is already added at this point, so findViewById on the container can reach
		// its iv_start_weibo image. With three views, only position 2 wires up the click listener.
		if(position == views.size()-1){
			ImageView imageView = (ImageView) container.findViewById(R.id.iv_start_weibo);
			imageView.setOnClickListener(new HelpStartClickListener(this));
		}
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so a view and its key are the same object.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
