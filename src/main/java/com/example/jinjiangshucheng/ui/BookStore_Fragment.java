/*
 * Builds the bookstore screen: a horizontal strip of radio-button tabs above a ViewPager of page
 * fragments, with an underline image that slides to the checked tab. Tabs and pages are linked by
 * id: button i has id _id+i and shows pager page i, and a page change clicks the matching button
 * back. A "channelChangeBroad" broadcast swaps the tab titles and the page list for another
 * channel, always keeping the 书城 page at position 0. The current channel is shared through
 * AppContext.BOOKSTORE_CHANNEL and several change flags that other screens read.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.ui.adapter.FragmentViewPagerAdapter;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.fenreren.reader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookStore_Fragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Fixed pages of channel 0; iniVariable creates them once per view, and reInitChannel reuses
     * them whenever channel 0 is chosen again.
     */
    private MainBookStore_Act b_Act_Fragment;
    private BookStore_Category_Act bookStoreCategory_fragment;
    private BookStore_Free_Act e_Act_Fragment;   //限免
    private BookStoreTags_Act d_Act_Fragment;   //标签
	private BookStore_Copyright_Act g_Act_Fragment;  //版权

    private BookStoreComplete_Act f_Act_Fragment;
    private BookStoreRank_Act c_Act_Fragment;
    /**
     * Backing list handed to the pager adapter; its order must match the tab order because pager
     * position equals tab index.
     */
    private List<Fragment> fragmentList;
	private RadioGroup myRadioGroup;
	private View bookstoreView;
    private Activity mContext;
	private HorizontalScrollView mHorizontalScrollView;
	/**
	 * Left edge of the last checked tab, used as the start x of the next underline slide.
	 */
	private float mCurrentCheckedRadioLeft;
    private LinearLayout layout;
	private ImageView mImageView;
	private ViewPager mViewPager;
	/**
	 * Horizontal tab padding in pixels, set by caclPading before any tab is built.
	 */
	private int resultPading = 0;
    private int resultLineHeight = 3;
	/**
	 * Base view id for tabs; tab index i gets id _id+i, so pager position is checkedId-_id.
	 */
	private int _id = 1000;
	/**
	 * Rows of tab titles read by initGroup; only the "title" value is shown on the tabs.
	 */
	private List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>();
	private FragmentViewPagerAdapter myPagerAdapter;


    /**
     * Action whose intents carry the new channel and pager position as numeric strings in
     * "channel" and "sub_site_pos".
     */
    private final String ACTION_NAME="channelChangeBroad";
	/**
	 * Sent at the start of every channel change, before the page list is rebuilt.
	 */
	public static final String BLOCK_REQUEST_RECEIVER__ACTION = "BlockRequestReceiverAction";
	public static final String NOTICE_MOVE_TO_BOOKSTORE_ACTION="NoticeMoreToBookStoreAction";
	private BroadcastReceiver mBroadcastReceiver = null;
    /**
     * Pages of channels 1 to 4, recreated on every channel change; createSubBookStore fills them
     * in index order.
     */
    private Sub_Main_BookStore_Act sub_Act1=null,
            sub_Act2=null,sub_Act3=null,sub_Act4=null,sub_Act5=null,
            sub_Act6=null,sub_Act7=null,sub_Act8=null,sub_Act9=null,sub_Act10=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        mContext=getActivity();
		// The steps below depend on their order: padding and title rows must exist before
		// initGroup builds tabs, and initGroup finds mViewPager, which iniVariable needs for the
		// adapter.
		bookstoreView = inflater.inflate(R.layout.frame_content, container,
				false);
        //初始化频道
        AppContext.BOOKSTORE_CHANNEL=0;
        //计算 padding
        caclPading();
        //初始化Content控件,注册广播
        initContr();
		// 初始化HorizontalScrollView的标题组
		getTitleInfo();
		// 设置Radiobutton的背景
		initGroup();
		iniVariable();
		// 防止重复创建fragment
		ViewGroup p = (ViewGroup) bookstoreView.getParent();
		if (p != null) {
			p.removeAllViewsInLayout();
		}
		return bookstoreView;
	}


    //计算横排显示的内容 padding
    private void caclPading(){
        // Padding is picked by screen width, with height only deciding inside the 801–1080 band.
        // Example: width 720 gives 17dp; width 1080 with height 1800 gives 24dp; width 1440 gives
        // 24dp.
        int width= AppContext.SCREENWIDTH;
        if(width<=780){
            resultPading= DensityUtil.dip2px(mContext, 17);
        }
        else if(width<=800){
            resultPading= DensityUtil.dip2px(mContext, 20);
        }
        else if(width<=1080){
            int mheight= AppContext.SCREENHEIGHT;
            if(mheight==1920){  //大屏幕手机 高度 ：1920
                resultPading= DensityUtil.dip2px(mContext, 18);
            }
            else if(mheight==1800){  //大屏幕手机 高度 ：1800
                resultPading= DensityUtil.dip2px(mContext, 24);
            }
            else{//默认处理
                resultPading= DensityUtil.dip2px(mContext, 18);
            }
        }
        else{
            resultPading= DensityUtil.dip2px(mContext, 24);
        }
        // Sets the field to the pixel value of 3 dp.
        resultLineHeight= DensityUtil.dip2px(mContext, 3);
    }


    /**
     * The receiver is created and registered on the host activity here, so it must be unregistered
     * on the same context in onDestroyView or onDestroy.
     */
    private void initContr(){
        //频道改变 标题改变的
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(ACTION_NAME)) {
                    String channel=intent.getStringExtra("channel");
                    String subSitePos=intent.getStringExtra("sub_site_pos");
                    // Both extras must be numeric strings. Otherwise the broadcast is ignored
                    // before any tab changes.
                    Integer i;
                    Integer subSitePosInt;
                    try {
                        i=Integer.valueOf(channel);
                        subSitePosInt=Integer.valueOf(subSitePos);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Titles come first so the radio group already has one button per new page
                    // when reInitChannel moves the pager and the adapter clicks button
                    // _id+position.
                    changeHrTitle(i);
                    reInitChannel(i,subSitePosInt);

                    //设置标题
                    try {
                        // A getActivity() that is null or not a MainActivity ends up in the catch.
                        // Only channels 0, 1 and 2 set a title.
                        MainActivity parentActivity=(MainActivity)getActivity();
                        if("0".equals(channel))
                            parentActivity.setBookStoreMainTitle("书城");
                        else if("1".equals(channel))
                            parentActivity.setBookStoreMainTitle("言情");
                        else if("2".equals(channel))
                            parentActivity.setBookStoreMainTitle("纯爱");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (NOTICE_MOVE_TO_BOOKSTORE_ACTION.equals(action)) {
                    //切换到分类界面
                    if(mViewPager.getCurrentItem()==0){
                        mViewPager.setCurrentItem(1);
                    }
                }
            }
        };
        //注册
        registerBoradcastReceiver();
    }


    /**
     * 频道切换 标题改变
     * 0:全部
     * 1: 言情
     * 2: 纯爱
     * @param i
     */
    protected void changeHrTitle(int i){
        // Channels 0 to 4 each have a title set of 6, 8, 5, 10 and 3 tabs; for 1 to 4 these counts
        // match the page counts given to createSubBookStore.
        String[] titleArr=null;
        if(i==0){
            titleArr=new String[]{"分类","排行","完结","限免","版权","标签"};
        }else if(i==1){
            titleArr=new String[]{"古言","现言","幻言","古穿","玄幻","科幻","衍生言情","二次元言情"};
        }else if(i==2){
            titleArr=new String[]{"现纯","古纯","百合","无CP","衍生纯爱"};
        }else if(i==3){
            titleArr=new String[]{"古言","现言","幻言","古穿","玄幻","科幻","现纯","古纯","百合","无CP"};
        }else if(i==4){
            titleArr=new String[]{"衍生纯爱","衍生言情","二次元言情"};
        }
        resetTitleLineText(titleArr);
    }


    /**
     * 重新设置每条线路标签
     * @param arr
     */
    private void resetTitleLineText(String[] arr){
        //重新设置radiobutton的标题和数量
        reInitRadioButton(arr);
        // Title k goes to child k+1 because child 0 is the 书城 tab, which every channel keeps.
        // Example: five titles leave six children, with children 1 to 5 renamed.
        int i=0;
        try {
            for (; i < arr.length; i++) {
                RadioButton rb = (RadioButton) myRadioGroup.getChildAt(i + 1);
                rb.setText(arr[i]);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    //重新设置Radio数量
    private void reInitRadioButton(String[] arr){
        // Grows or shrinks the group from its end only, so the leading tabs and their ids stay in
        // place. Example: 7 children and 10 titles (11 needed) adds tabs with ids 1007 to 1010; 7
        // children and 3 titles (4 needed) removes indices 6, 5 and 4.
        int newChannelSize=arr.length+1;  //在新标签基础上面 额外加了一个书城标签
        int oldChannelSize=myRadioGroup.getChildCount();
        //小于
        if(newChannelSize>oldChannelSize){
            while ((newChannelSize)>oldChannelSize){
                oldChannelSize++;
                // New tabs get an id and style but no text; resetTitleLineText writes their titles
                // right after this returns.
                addRadioButton(oldChannelSize-1);
            }
        }else if(newChannelSize<oldChannelSize) {
            while ((newChannelSize)<oldChannelSize){
                oldChannelSize--;
                try {
                    myRadioGroup.removeViewAt(oldChannelSize);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 1、重新初始化标签及内容；
     * 2、跳转到第1个
     * @param i
     */
    public void reInitChannel(int i,int sitePos){
        //1、去掉所有的子类  分类
        Intent blockRequestBroadReceiver=new Intent(BLOCK_REQUEST_RECEIVER__ACTION);
        mContext.sendBroadcast(blockRequestBroadReceiver);

        // 先回到书城页（各频道共有的第0页），页面列表再变：被选中的子页面在跳转时才轮到加载
        mViewPager.setCurrentItem(0, false);
        AppContext.BOOKSTORE_CHANNEL=i;
        // Channel 0 restores the seven fixed pages in tab order; other channels keep only the 书城
        // page and append fresh sub-pages.
        if(i==0){
            fragmentList.clear();
            fragmentList.add(b_Act_Fragment);
            fragmentList.add(bookStoreCategory_fragment);
            fragmentList.add(c_Act_Fragment);
            fragmentList.add(f_Act_Fragment);
            fragmentList.add(e_Act_Fragment);
            fragmentList.add(g_Act_Fragment);
            fragmentList.add(d_Act_Fragment);
            AppContext.BOOKCHANNELHASCHANGED=true;
        }else{
            fragmentList.clear();
            fragmentList.add(b_Act_Fragment);
            if(i==1){
                createSubBookStore(8);
            }else if(i==2){
                createSubBookStore(5);
            }else if(i==3){
                createSubBookStore(10);
            }else{
                createSubBookStore(3);
            }
            if(mHorizontalScrollView!=null){
                // Scrolls the tab strip back to its start, since the new channel's tabs begin
                // there.
                mHorizontalScrollView.smoothScrollTo(-200, 0);
            }
            // Every change flag is raised so each page sees that the channel changed; for channel
            // 0 only the general flag is raised.
            AppContext.BOOKCHANNELHASCHANGED=true;
            AppContext.BOOKCHANNELHASCHANGED_HONE=true;
            AppContext.BOOKCHANNELHASCHANGED_HTWO=true;
            AppContext.BOOKCHANNELHASCHANGED_HTHREE=true;
            AppContext.BOOKCHANNELHASCHANGED_HFOUR=true;
            AppContext.BOOKCHANNELHASCHANGED_HFIVE=true;
            AppContext.BOOKCHANNELHASCHANGED_HSIX=true;
            AppContext.BOOKCHANNELHASCHANGED_HSENVEN=true;
            AppContext.BOOKCHANNELHASCHANGED_HEIGHT=true;
            AppContext.BOOKCHANNELHASCHANGED_HNINE=true;
            AppContext.BOOKCHANNELHASCHANGED_HTEN=true;
        }
        // The adapter gets the same list object again, then is told its content changed so the
        // pager rebuilds its pages.
        myPagerAdapter.setDate(fragmentList);
        myPagerAdapter.notifyDataSetChanged();
        // A position of -1 means no sub-page was asked for, so the pager stays on the 书城 page.
        if(sitePos==-1){
            mViewPager.setCurrentItem(0);
        }else{
            mViewPager.setCurrentItem(sitePos);
        }
        if(b_Act_Fragment!=null){
            // Called directly so the 书城 page can refresh for the new channel, since it stays in
            // the list and is not recreated.
            b_Act_Fragment.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only channel 0 restores its titles here; for other channels the titles set by the last
        // broadcast are left on the tabs.
        if(AppContext.BOOKSTORE_CHANNEL==0){
            //重新设置标签
            String[] titleArr={"分类","排行","完结","限免","版权","标签"};
            resetTitleLineText(titleArr);
        }
    }

    // 创建 RadioButton
    private void addRadioButton(int count){
        // Same look as the tabs built in initGroup, in the unchecked style (size 15, default
        // color); the count decides the id.
        RadioButton radio = new RadioButton(mContext);
        radio.setBackgroundResource(R.drawable.radiobtn_selector);
        radio.setButtonDrawable(android.R.color.transparent);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT, 17);

        radio.setLayoutParams(l);
        radio.setGravity(Gravity.CENTER);// 居中显示
        radio.setPadding(resultPading, 12, resultPading, 12);
        radio.setId(_id+count);
        radio.setTag(_id+count);
        radio.setTextSize(15);
        radio.setTextColor(this.getResources().getColor(
                R.color.read_page_edge_day));
        radio.setOnCheckedChangeListener(this);
        myRadioGroup.addView(radio);
    }

	/**
	 * Rows are in tab order, and this order must match the fragment order in iniVariable: 书城, 分类,
	 * 排行, 完结, 限免, 版权, 标签.
	 */
	private void getTitleInfo() {
		titleList.clear();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", 1);
		map.put("title", "书城 ");
		titleList.add(map);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("id", 2);
		map1.put("title", "分类");
		titleList.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("id", 3);
		map2.put("title", "排行");
		titleList.add(map2);


        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("id", 4);
        map3.put("title", "完结");
        titleList.add(map3);

        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("id", 5);
        map4.put("title", "限免");
        titleList.add(map4);

        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("id", 6);
        map5.put("title", "版权");
        titleList.add(map5);

        Map<String, Object> map6 = new HashMap<String, Object>();
        map6.put("id", 7);
        map6.put("title", "标签");
        titleList.add(map6);
	}


	private void initGroup() {
        layout=(LinearLayout)bookstoreView.findViewById(R.id.lay);
		mImageView = (ImageView) bookstoreView.findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) bookstoreView
				.findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) bookstoreView.findViewById(R.id.pager);

        // The group is created in code and placed inside the scroll view's layout, so tabs can be
        // added and removed later.
        myRadioGroup =new RadioGroup(mContext); //当前活动的上下文
        myRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(myRadioGroup);
		for (int i = 0; i < titleList.size(); i++) {
			Map<String, Object> map = titleList.get(i);
			RadioButton radio = new RadioButton(mContext); // 代码动态创建RadioButton
			radio.setBackgroundResource(R.drawable.radiobtn_selector);

            radio.setButtonDrawable(android.R.color.transparent);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.FILL_PARENT, 17);

			radio.setLayoutParams(l);
			radio.setGravity(Gravity.CENTER);// 居中显示
			radio.setPadding(resultPading, 12, resultPading, 12);
			radio.setId(_id+i);
			radio.setText(map.get("title") + "");
			radio.setTag(_id+i);

			// The first tab starts checked and styled as selected; it is checked before the group
			// listener is set, so building the tabs does not move the pager.
			if (i == 0) {
				radio.setTextSize(16);
			} else {
				radio.setTextSize(15);
			}
			if (i == 0) {
				radio.setChecked(true);// 默认选中第一项
                radio.setTextColor(this.getResources().getColor(
                        R.color.text_green_bg));
				// The first underline width is the text width plus both paddings, because the tab
				// has no laid-out width yet.
				int itemWidth = (int)radio.getPaint().measureText(map.get("title") + "");
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(
						radio.getPaddingLeft() + itemWidth
								+ radio.getPaddingRight(), resultLineHeight));
			}else{
                radio.setTextColor(this.getResources().getColor(R.color.read_page_edge_day));
            }
			radio.setOnCheckedChangeListener(this);
			myRadioGroup.addView(radio);
		}
		// 添加到ViewPager
		myRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							final int checkedId) {
						final int radioButtonId = group
								.getCheckedRadioButtonId();
						final RadioButton rb = (RadioButton) bookstoreView
								.findViewById(radioButtonId);

						// 尚未布局时延迟执行动画
						if (rb.getLeft() == 0 && rb.getRight() == 0) {

							new Handler(Looper.getMainLooper())
									.postDelayed(new Runnable() {
										@Override
										public void run() {
											curPosWithAnim(rb);
										}
									}, 100);
						} else {
							curPosWithAnim(rb);
						}
						// Maps the checked id back to a page, e.g. id 1003 shows pager page 3.
						mViewPager.setCurrentItem(radioButtonId - _id);
					}
				});
	}

	private void curPosWithAnim(RadioButton rb){
		// Slides the underline from the previous tab's left edge to this tab's; fill-after keeps
		// it at the end position once the 300 ms animation ends.
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillBefore(true);
		animationSet.setFillAfter(true);
		animationSet.setDuration(300);
		mImageView.startAnimation(animationSet);
		// Stored after the animation is built, so the next slide starts from this tab.
		mCurrentCheckedRadioLeft = rb.getLeft();
        // Keeps the checked tab near the left of the strip, offset by the rdo2 dimension; channel
        // 4, with only 4 tabs, skips this scroll.
        if(AppContext.BOOKSTORE_CHANNEL!=4){
            mHorizontalScrollView.smoothScrollTo(
                    (int) mCurrentCheckedRadioLeft-(int)getResources().getDimension(R.dimen.rdo2), 0);
        }
		// After the slide, the underline width is set to the checked tab's real width.
		mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight()-rb.getLeft(),resultLineHeight));
	}


	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		// One receiver handles both the channel-change and move-to-category actions.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		myIntentFilter.addAction(NOTICE_MOVE_TO_BOOKSTORE_ACTION);
		// 注册广播
		mContext.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires for both the newly checked and the newly unchecked button, so the old tab goes
        // back to the default color and size 15 while the new one turns green at 16.
        if(buttonView.isChecked()){
            buttonView.setTextColor(this.getResources().getColor(
                    R.color.text_green_bg));
            buttonView.setTextSize(16);
        }else{
            buttonView.setTextColor(this.getResources().getColor(
                    R.color.read_page_edge_day));
            buttonView.setTextSize(15);
        }
	}

    //创建子标签
    private void createSubBookStore(int channelSize){
        // Index i fills field sub_Act(i+1); cases run up to index 9, enough for the largest set of
        // 10 sub-pages (channel 3).
        for(int i=0;i<channelSize;i++){
            switch (i){
                case 0:
                    sub_Act1=new Sub_Main_BookStore_Act();
                    fragmentList.add(sub_Act1);
                    break;
                case 1:
                    sub_Act2=new Sub_Main_BookStore_Act();
                    fragmentList.add(sub_Act2);
                    break;
                case 2:
                    sub_Act3=new Sub_Main_BookStore_Act();
                    fragmentList.add(sub_Act3);
                    break;
                case 3:
                    sub_Act4=new Sub_Main_BookStore_Act();
                    fragmentList.add(sub_Act4);
                    break;
                case 4:
                    sub_Act5=new Sub_Main_BookStore_Act();
                    fragmentList.add(sub_Act5);
                    break;
                case 5:
                    sub_Act6=new Sub_Main_BookStore_Act();
                    fragmentList.add(sub_Act6);
                    break;
                case 6:
                    sub_Act7=new Sub_Main_BookStore_Act();
                    fragmentList.add(sub_Act7);
                    break;
                case 7:
                    sub_Act8=new Sub_Main_BookStore_Act();
                    fragmentList.add(sub_Act8);
                    break;
                case 8:
                    sub_Act9=new Sub_Main_BookStore_Act();
                    fragmentList.add(sub_Act9);
                    break;
                case 9:
                    sub_Act10=new Sub_Main_BookStore_Act();
                    fragmentList.add(sub_Act10);
                    break;
            }
            // 子页面在pager中的位置（第0页为书城），Sub_Main_BookStore_Act按此判断何时加载
            Bundle bundle = new Bundle();
            bundle.putInt("custfragmentid", i + 1);
            // The last element is the sub-page just added in the switch, so each one gets its own
            // position.
            fragmentList.get(fragmentList.size() - 1).setArguments(bundle);

        }
    }


	// 初始化变量
	private void iniVariable() {
        //全部
        b_Act_Fragment = new MainBookStore_Act();
        // Must run after initGroup, because the adapter and listeners below use mViewPager and the
        // tab ids it created.
        bookStoreCategory_fragment=new BookStore_Category_Act();
        e_Act_Fragment = new BookStore_Free_Act();
        f_Act_Fragment = new BookStoreComplete_Act();
        g_Act_Fragment=new BookStore_Copyright_Act();
        c_Act_Fragment = new BookStoreRank_Act();
		d_Act_Fragment = new BookStoreTags_Act();

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(b_Act_Fragment);
        fragmentList.add(bookStoreCategory_fragment);
        fragmentList.add(c_Act_Fragment);
        fragmentList.add(f_Act_Fragment);
        fragmentList.add(e_Act_Fragment);
        fragmentList.add(g_Act_Fragment);
        fragmentList.add(d_Act_Fragment);

		myPagerAdapter = new FragmentViewPagerAdapter(getFragmentManager(),
				mViewPager, fragmentList);
		mViewPager.setAdapter(myPagerAdapter);// 设置fragment的适配器
		mViewPager.setCurrentItem(0);// 设置成最初显示第一个tab
		// ViewPager raises a limit below 1 to 1, so the pages next to the current one are still
		// kept.
		mViewPager.setOffscreenPageLimit(0);
		myPagerAdapter
				.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

					@Override
					public void onExtraPageSelected(int i) {
						// When the pager lands on page i, clicking tab _id+i checks it; the group
						// listener then slides the underline and sets the same page again.
						RadioButton radioButton = (RadioButton) bookstoreView
								.findViewById(_id+i);
						radioButton.performClick();
					}

				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
        try {
            // Cleared after unregistering so onDestroy does not unregister the same receiver a
            // second time.
            if(mBroadcastReceiver!=null){
                mContext.unregisterReceiver(mBroadcastReceiver);
                mBroadcastReceiver=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        try {
            // Acts only when onDestroyView did not already unregister and clear the receiver.
            if(mBroadcastReceiver!=null){
                mContext.unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
