/*
 * Keeps the book shelf activity's header in step with the ViewPager's selected page. Each
 * selection moves the slide menu to that page and stores the index in the static
 * MyBookShelf_Act.defaultMode. Only page 0 changes the header. An open slide menu gets a plain
 * title. A shelf with no books shows the empty view and stops there. Otherwise the listener may
 * schedule a delayed refresh, then shows either the rank header or the shelf tabs, depending on
 * whether rankView is on screen.
 */
package com.example.jinjiangshucheng.ui;

import android.os.Handler;
import android.support.v4.view.ViewPager;

public class MyBookShelf_Act$MyOnPageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final MyBookShelf_Act activity;

  public MyBookShelf_Act$MyOnPageChangeListener(MyBookShelf_Act activity)
  {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public void onPageSelected(int position)
  {
    activity.slideMenuTo(position);

    // The field is static, so the last selected page is shared by every MyBookShelf_Act instance.
    MyBookShelf_Act.defaultMode = position;
    // Any position other than 0 leaves the title, the buttons and the slide setting as they were.
    if (position == 0)
    {
      if (activity.slideMenu.isOpened())
      {
        activity.showTitleTabs(false);
        activity.setTitle("星海书苑");
        activity.showTitleText(true);
      }
      else
      {
        if (!activity.hasBooks())
        {
          if (activity.rankView.isShown())
          {
            activity.showRankButtons(true);
            activity.showShelfButtons(false);
            activity.showTitleText(true);
            activity.showTitleTabs(false);
            activity.setTitle("VIP金榜");
          }
          else
          {
            activity.showTitleTabs(true);
            activity.showTitleText(false);
          }
          activity.setSlideEnabled(true);

          // 0 is View.VISIBLE.
          activity.emptyView.setVisibility(0);
          return;
        }

        if (activity.needRefresh) {
          // The Handler uses the looper of the calling thread and runs ShelfPageRunnable 300 ms
          // later; access$18400 runs right away, before it.
          new Handler().postDelayed(new ShelfPageRunnable(this), 300L);

          MyBookShelf_Act.access$18400(activity);
        }

        if (activity.rankView.isShown())
        {
          activity.showRankButtons(true);
          activity.showShelfButtons(false);
          activity.showTitleText(true);
          activity.showTitleTabs(false);
          activity.setTitle("VIP金榜");
        }
        else
        {
          activity.showTitleTabs(true);
          activity.showTitleText(false);
        }
      }
      activity.setSlideEnabled(true);
    }
  }
}
