/*
 * Serves the fixed list of views given to the constructor as ViewPager pages. Page i is
 * views.get(i). instantiateItem adds that view to the container and returns the view itself as the
 * page key, and isViewFromObject matches by identity. destroyItem removes the view at the same
 * position. saveState returns null and restoreState does nothing, so the adapter keeps no page
 * state of its own.
 */
package com.example.jinjiangshucheng.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class MyBookShelf_Act$MyPagerAdapter extends PagerAdapter
{
  /**
   * getCount reads this list's size on each call, so the number of pages follows whatever the list
   * holds at that moment.
   */
  public List<View> views;
  final MyBookShelf_Act activity;

  public MyBookShelf_Act$MyPagerAdapter(MyBookShelf_Act activity, List<View> views)
  {
    this.activity = activity;
    this.views = views;
  }

  @Override
  public void destroyItem(View container, int position, Object object)
  {
    ((ViewPager)container).removeView((View)views.get(position));
  }

  @Override
  public void finishUpdate(View container)
  {
  }

  @Override
  public int getCount()
  {
    return views.size();
  }

  @Override
  public Object instantiateItem(View container, int position)
  {
    ((ViewPager)container).addView((View)views.get(position), 0);
    // The view doubles as the page key, which is why isViewFromObject can simply compare
    // references.
    return views.get(position);
  }

  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader)
  {
  }

  @Override
  public Parcelable saveState()
  {
    return null;
  }

  @Override
  public void startUpdate(View container)
  {
  }
}
