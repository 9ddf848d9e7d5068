/*
 * Shows a row of tab radio buttons over a ViewPager, with one Rank_More_Fragment page per MoreInfo
 * entry received in the launching Intent. onCreate reads the Intent first, because the title, the
 * tabs, the pages and the starting page all depend on moreList, titleName and index. Checking a
 * tab moves and resizes the underline image with an animation, scrolls the tab strip and switches
 * the page. Swiping to a page clicks the matching tab. Tab ids are _id plus the position, so an id
 * and a page index convert by adding or subtracting 1000.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.MoreInfo;
import com.example.jinjiangshucheng.ui.adapter.MoreFragmentViewPagerAdapter;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 子页面
 * 
 */
public class BookStore_More_Act extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private String BXname;
	private boolean isFinish;
	private List<MoreInfo> moreList;
	private String titleName;
	private LinearLayout layout;
	private MoreFragmentViewPagerAdapter mPagerAdapter;
	private ImageView mImageView;
	private HorizontalScrollView mHorizontalScrollView;
	private float mCurrentCheckedRadioLeft;
	private RadioGroup myRadioGroup;
	/**
	 * Base for tab ids: the tab at position i gets id 1000 + i, so the third tab has id 1002 and
	 * maps to page 2.
	 */
	private int _id = 1000;
	private ViewPager mViewPager;// 页卡内容
	private List<Fragment> fragmentList;
	private int index;
	private int bs_channel;
	/**
	 * Filled in by caclPading as pixels.
	 */
	private int resultPading = 0;
	/**
	 * Starts as 3 in dp and is converted to pixels once in caclPading, which must run before
	 * initView reads it.
	 */
	private int resultLineHeight = 3;
	/**
	 * Indexed by bs_channel - 1 when no title is passed and currentIndex is 0, so bs_channel is
	 * expected to be 1 to 4 there.
	 */
	private String[] title1 = { "言情", "纯爱", "原创", "衍生" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookstore_mare);
		// Order matters: getIntentData sets titleName, moreList and index, which setPageTitle,
		// initView and initFragment read. caclPading must also run before initView builds the
		// tabs.
		getIntentData();
		setPageTitle();
		caclPading();
		initView();
		initFragment();
	}

	private void initFragment() {
		fragmentList = new ArrayList<Fragment>();
		// One fragment per entry, in the same order as the tabs, so page i always pairs with the
		// tab whose id is _id + i.
		for (int i = 0; i < moreList.size(); i++) {
			fragmentList.add(new Rank_More_Fragment());
		}
		mPagerAdapter = new MoreFragmentViewPagerAdapter(
				getSupportFragmentManager(), mViewPager, fragmentList, moreList);
		mViewPager.setAdapter(mPagerAdapter);
		mPagerAdapter
				.setOnExtraPageChangeListener(new MoreFragmentViewPagerAdapter.OnExtraPageChangeListener() {
					@Override
					public void onExtraPageSelected(int i) {
						// A swipe clicks the matching tab. That checks it and fires the group
						// listener, which animates the underline and sets the same page again.
						RadioButton radioButton = (RadioButton) layout
								.findViewById(_id + i);
						radioButton.performClick();
					}
				});
		// index is the position whose name matched BXname, or 0 if none matched.
		mViewPager.setCurrentItem(index);
		mViewPager.setOffscreenPageLimit(0);
	}

	private void initView() {
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.pager);

		layout = (LinearLayout) findViewById(R.id.lay);
		mImageView = (ImageView) findViewById(R.id.img1);

		myRadioGroup = new RadioGroup(this);
		myRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
		layout.addView(myRadioGroup);
		// Only the first tab starts checked. Its text width plus padding sizes the underline now,
		// because tab bounds are unknown until layout.
		for (int i = 0; i < moreList.size(); i++) {
			RadioButton radio = new RadioButton(this);
			radio.setBackgroundResource(R.drawable.radiobtn_selector);
			radio.setButtonDrawable(android.R.color.transparent);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 17);
			radio.setLayoutParams(params);
			radio.setGravity(Gravity.CENTER);
			radio.setPadding(resultPading, 12, resultPading, 12);
			radio.setId(_id + i);
			radio.setText(moreList.get(i).getName());
			radio.setTag(_id + i);
			if (i == 0) {
				radio.setTextSize(16);
			} else {
				radio.setTextSize(15);
			}
			if (i == 0) {
				radio.setChecked(true);
				radio.setTextColor(getResources().getColor(R.color.text_green_bg));
				// Measured with the paint after the text size was set to 16, so the width matches
				// the checked style.
				int itemWidth = (int) radio.getPaint().measureText(
						moreList.get(i).getName());
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(
						radio.getPaddingLeft() + itemWidth
								+ radio.getPaddingRight(), resultLineHeight));
			} else {
				radio.setTextColor(getResources().getColor(R.color.read_page_edge_day));
			}
			radio.setOnCheckedChangeListener(this);
			myRadioGroup.addView(radio);
		}

		myRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						int radioButtonId = group.getCheckedRadioButtonId();
						final RadioButton rb = (RadioButton) findViewById(radioButtonId);
						// Before the first layout pass left and right are both 0, so the animation
						// waits 100 ms to read real bounds.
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
						// The checked id minus the base gives the page, e.g. 1002 - 1000 = page 2.
						mViewPager.setCurrentItem(radioButtonId - _id);
					}
				});
	}

	/**
	 * Slides the underline from the last stored left edge to the tab's left edge over 300 ms.
	 * fillAfter keeps it there, and the new left is stored as the start of the next slide. It also
	 * resizes the underline to the tab's width.
	 */
	private void curPosWithAnim(RadioButton rb) {
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillBefore(true);
		animationSet.setFillAfter(true);
		animationSet.setDuration(300);
		mImageView.startAnimation(animationSet);
		mCurrentCheckedRadioLeft = rb.getLeft();
		// On any channel but 5, scrolls the strip so the checked tab sits the rdo2 dimension to
		// the right of the strip's left edge.
		if(AppContext.BOOKSTORE_CHANNEL!=5){
			mHorizontalScrollView.smoothScrollTo(
					(int) mCurrentCheckedRadioLeft - (int)getResources().getDimension(R.dimen.rdo2), 0);
		}
		mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight()
				- rb.getLeft(), resultLineHeight));
	}

	/**
	 * 得到上一页的数据
	 */
	private void getIntentData() {
		Intent mIntent = getIntent();
		BXname = mIntent.getStringExtra("BXname");
		isFinish = mIntent.getBooleanExtra("isFinish", false);
		int currentIndex = mIntent.getIntExtra("currentIndex", 0);
		moreList = (List<MoreInfo>) mIntent.getSerializableExtra("moreInfo");
		bs_channel = mIntent.getIntExtra("bs_channel", 0);
		// A non-empty titleName extra wins. Otherwise the title is derived, e.g. currentIndex 2
		// with bs_channel 2 gives changeHrTitle(2)[1] = "古纯", with "完结" appended when isFinish is
		// set.
		if (!"".equals(mIntent.getStringExtra("titleName"))
				&& mIntent.getStringExtra("titleName") != null) {
			titleName = mIntent.getStringExtra("titleName");
		} else {
			if (currentIndex == 0) {
				titleName = title1[bs_channel - 1];
			} else {
				String[] titles = changeHrTitle(bs_channel);
				titleName = titles[currentIndex - 1];// 标题
				if (isFinish) {
					titleName += "完结";
				}
			}
		}
		// BXname must be present. If names repeat, the last matching position wins.
		for (int i = 0; i < moreList.size(); i++) {
			if (BXname.equals(moreList.get(i).getName())) {
				index = i;
			}
		}
	}

	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置页面标题
	 */
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle(titleName);
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookStore_More_Act.this.finish();
				BookStore_More_Act.this.overridePendingTransition(
						R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}

	/**
	 * 计算padding
	 */
	private void caclPading() {
		// Chooses tab padding by screen width, with one width band split further by height. For
		// example, width 720 gives 17 dp, and width 1080 with height 1800 gives 24 dp.
		int width = AppContext.SCREENWIDTH;
		if (width <= 780) {
			resultPading = DensityUtil.dip2px(this, 17);
		} else if (width <= 800) {
			resultPading = DensityUtil.dip2px(this, 20);
		} else if (width <= 1080) {
			int mheight = AppContext.SCREENHEIGHT;
			if (mheight == 1920) {
				resultPading = DensityUtil.dip2px(this, 18);
			} else if(mheight == 1800){
				resultPading = DensityUtil.dip2px(this, 24);
			}else {
				resultPading = DensityUtil.dip2px(this, 18);
			}
		} else {
			resultPading = DensityUtil.dip2px(this, 24);
		}
		// Converts in place, so a second call would convert an already converted value.
		resultLineHeight = DensityUtil.dip2px(this, resultLineHeight);
	}

	/**
	 * Returns null for any position other than 1 to 4.
	 */
	protected String[] changeHrTitle(int position) {
		String[] titleArr = null;
		if (position == 1) {
			titleArr = new String[] { "古言", "现言", "幻言", "古穿", "玄幻", "科幻", "衍生言情", "二次元言情" };
		} else if (position == 2) {
			titleArr = new String[] { "现纯", "古纯", "百合", "无CP", "衍生纯爱" };
		} else if (position == 3) {
			titleArr = new String[] { "古言", "现言", "幻言", "古穿", "玄幻", "科幻", "现纯",
					"古纯", "百合", "无CP" };
		} else if (position == 4) {
			titleArr = new String[] { "衍生纯爱", "衍生言情", "二次元言情" };
		}
		return titleArr;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.isChecked()) {
			buttonView.setTextColor(getResources().getColor(R.color.text_green_bg));
			buttonView.setTextSize(16);
		} else {
			buttonView.setTextColor(getResources().getColor(R.color.read_page_edge_day));
			buttonView.setTextSize(15);
		}
	}

}
