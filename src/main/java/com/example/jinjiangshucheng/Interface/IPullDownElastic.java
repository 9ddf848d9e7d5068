package com.example.jinjiangshucheng.Interface;

import android.view.View;
import android.view.animation.Animation;

/**
 *
 *         下拉刷新接口
 */
public interface IPullDownElastic {

    /**
     * State codes for changeElasticState. The four values 0 to 3 must stay distinct.
     */
    public static final int RELEASE_To_REFRESH = 0;
    public static final int PULL_To_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int DONE = 3;

    /**
     * Returns the view that stretches during the pull. getElasticHeight reports its height.
     */
    public View getElasticLayout();

    /**
     * set the time when pull down
     */
    public void setLastUpdateText(String text);

    /**
     * let the progress bar visible or not.
     *
     * @param visibility
     */
    public void showProgressBar(int visibility);

    /**
     * let the arrow visible or not
     *
     * @param visibility
     */
    public void showArrow(int visibility);

    /**
     * show the tips.
     *
     * @param text
     */
    public void setTips(String text);

    /**
     * show last update.
     *
     * @param visibility
     */
    public void showLastUpdate(int visibility);

    /**
     * @param state  From RELEASE_To_REFRESH--->PULL_To_REFRESH--->REFRESHING--
     *               -->DONE at last, then repeats the first to last again.
     * @param isMove set if the elastic view is moving,this param is used to
     *               judge either you move the elastic view or you don't
     */
    public void changeElasticState(int state, boolean isMove);

    /**
     * clear the Animation.
     */
    public void clearAnimation();

    /**
     * start the Animation.
     *
     * @param animation
     */
    public void startAnimation(Animation animation);

    /**
     * get the elastic view's height.
     */
    public int getElasticHeight();
}
