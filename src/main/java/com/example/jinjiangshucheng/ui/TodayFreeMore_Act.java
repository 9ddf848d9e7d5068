/*
 * Hosts two fragments in a pager, Today_Free_Fragment on page 0 and Newest_Finish_Fragment on page
 * 1, with two tab labels and a sliding cursor under them. The intent extra "type" is parsed as the
 * index of the first page shown. Tab clicks switch pages through onClick, and each page change
 * reported by the adapter's extra listener recolours the labels and slides the cursor by half the
 * screen width per page. onCreate calls initView before initFragment because initFragment uses the
 * pager and labels.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.ui.adapter.FragmentViewPagerAdapter;
import com.example.jinjiangshucheng.ui.custom.MyViewPager;
import com.fenreren.reader.R;

import java.util.ArrayList;
import java.util.List;

//限免更多
public class TodayFreeMore_Act extends BaseActivity implements View.OnClickListener {


    private List<Fragment> fragmentList;
    private FragmentViewPagerAdapter myPagerAdapter;
    private MyViewPager free_pager_more;
    /**
     * Current x position of the cursor in pixels; it is the start of the next animation, since
     * setFillAfter keeps the view where the last animation ended.
     */
    private int startIndex = 0;
    private TextView notice_center_btn1_tv, notice_center_btn2_tv;
    private View cursor_iv;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_free);
        type = getIntent().getStringExtra("type");

        setPageTitle();
        initView();
        initFragment();

    }

    private void initFragment() {
        fragmentList = new ArrayList<>();
        // 添加第一界面
        Fragment fragment1 = new Today_Free_Fragment();
        fragmentList.add(fragment1);
        // 添加第二界面
        Fragment fragment2 = new Newest_Finish_Fragment();
        fragmentList.add(fragment2);

        myPagerAdapter=new FragmentViewPagerAdapter(getSupportFragmentManager(),free_pager_more,fragmentList);
        free_pager_more.setAdapter(myPagerAdapter);
        myPagerAdapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageSelected(int i) {
                int srceenWidth = getScreenWidth();
                // Each tab is half the screen wide, so page i puts the cursor at i * wid; on a
                // 1080-pixel screen, page 1 moves it from 0 to 540.
                int wid = srceenWidth / 2;
                // Both labels get the unselected colour first, then only the selected page's label
                // gets the selected colour.
                notice_center_btn1_tv.setTextColor(0xff8b8b8b);
                notice_center_btn2_tv.setTextColor(0xff8b8b8b);
                if (i == 0) {
                    notice_center_btn1_tv.setTextColor(0xff239a74);
                    cursorAnimation(startIndex, i * wid);
                } else if (i == 1) {
                    notice_center_btn2_tv.setTextColor(0xff239a74);
                    cursorAnimation(startIndex, i * wid);
                }
            }
        });

        // A null or non-numeric "type" extra makes Integer.parseInt throw NumberFormatException
        // here.
        free_pager_more.setCurrentItem(Integer.parseInt(type));
        free_pager_more.setOffscreenPageLimit(0);

    }

    /**
     * Slides the cursor horizontally from startPos to endPos over 300 ms and records endPos as the
     * start of the next slide.
     */
    private void cursorAnimation(int startPos, int endPos) {
        Animation animation = new TranslateAnimation(startPos, endPos, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursor_iv.startAnimation(animation);
        startIndex = endPos;

    }

    private void initView() {
        free_pager_more = (MyViewPager) findViewById(R.id.free_pager_more);

        notice_center_btn1_tv = (TextView) findViewById(R.id.notice_center_btn1_tv);
        notice_center_btn2_tv = (TextView) findViewById(R.id.notice_center_btn2_tv);
        cursor_iv = findViewById(R.id.cursor_iv);
        notice_center_btn1_tv.setText("往期限免");
        notice_center_btn2_tv.setText("最新完结");
        notice_center_btn1_tv.setOnClickListener(this);
        notice_center_btn2_tv.setOnClickListener(this);
    }

    private void setPageTitle(){
        setCustomTitle();
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        setTitle("限免");
        setTitleSize(20);
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);
        setTopLeftViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });
    }

    private int getScreenWidth() {
        // AppContext.SCREENWIDTH caches the width; zero means it is not yet measured, so the
        // window manager is queried only then.
        if (AppContext.SCREENWIDTH == 0) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            AppContext.SCREENWIDTH = wm.getDefaultDisplay().getWidth();
        }
        return AppContext.SCREENWIDTH;
    }

    @Override
    public void onClick(View v) {
        // Clicks only change the page; label colours and the cursor follow from the page-change
        // listener.
        switch (v.getId()) {
            case R.id.notice_center_btn1_tv:
                free_pager_more.setCurrentItem(0);
                break;
            case R.id.notice_center_btn2_tv:
                free_pager_more.setCurrentItem(1);
                break;
        }
    }
}
