/*
 * Builds a fixed help screen for the reader app: each of sixteen answer views gets a set Chinese
 * explanation, and most of them show small toolbar icons drawn inline as ImageSpans placed over
 * single spaces in the text. onCreate inflates the layout, sets up the title bar inherited from
 * BaseActivity, then fills every answer view in one pass, and nothing is loaded or changed
 * afterwards. The only other work is analytics session reporting in onResume and onPause.
 */
package com.example.jinjiangshucheng.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

public class Help_Act extends BaseActivity {
	/**
	 * One view per answer in the help layout, looked up in init and written once.
	 */
	private TextView a_tv,b_tv,c_tv,d_tv,e_tv,f_tv,g_tv,h_tv,i_tv,j_tv,k_tv,l_tv,m_tv,n_tv,o_tv,p_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated first: before setContentView, init's findViewById lookups
		// would return null and the setText calls would throw.
		setContentView(R.layout.activity_help);
		setPageTitle();
		init();
	}
	/**
	 * Looks up all sixteen views, then builds each answer in layout order. Every setSpan offset
	 * must lie inside its string or SpannableString throws IndexOutOfBoundsException, so editing
	 * any text means recounting every offset after the edit.
	 */
	private void init() {
		a_tv=(TextView)findViewById(R.id.a_tv);
		b_tv=(TextView)findViewById(R.id.b_tv);
		c_tv=(TextView)findViewById(R.id.c_tv);
		d_tv=(TextView)findViewById(R.id.d_tv);
		e_tv=(TextView)findViewById(R.id.e_tv);
		f_tv=(TextView)findViewById(R.id.f_tv);
		g_tv=(TextView)findViewById(R.id.g_tv);
		h_tv=(TextView)findViewById(R.id.h_tv);
		i_tv=(TextView)findViewById(R.id.i_tv);
		j_tv=(TextView)findViewById(R.id.j_tv);
		k_tv=(TextView)findViewById(R.id.k_tv);
		l_tv=(TextView)findViewById(R.id.l_tv);
		m_tv=(TextView)findViewById(R.id.m_tv);
		
		n_tv=(TextView)findViewById(R.id.n_tv);
		o_tv=(TextView)findViewById(R.id.o_tv);
		p_tv=(TextView)findViewById(R.id.p_tv);
		
		// 图标通过ImageSpan嵌入到说明文字中的空格位置
		ImageSpan span = new ImageSpan(this, R.drawable.tip_help_a);
	    SpannableString spanStr = new SpannableString("A：点击阅读页面内的中间区域,出现上下两个状态栏,点击左上角的 即可回到之前进行过操作的那一页。");
	    // Offsets count UTF-16 chars, so each Chinese character and the full-width colon count as
	    // one: 'A' is 0, '：' is 1, '左上角的' ends at 30, and the space at 31 becomes the icon through
	    // the range 31 to 32.
	    spanStr.setSpan(span, 31, 32, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    a_tv.setText(spanStr);
	    
	    
	    ImageSpan span1 = new ImageSpan(this, R.drawable.tip_help_b);
	    SpannableString spanStr1 = new SpannableString("A：点击向下小三角  可展开被省略的章节,勾选所需下载的章节,如有需要可勾选全选,页面左下角会显示下载章节所需晋江币,点击右下角下载即可,如想撤销请点击取消。");
	    // Spaces follow '小三角' at 9 and 10. Only the second carries the icon, so the first stays as
	    // a visible gap before it.
	    spanStr1.setSpan(span1, 10, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    b_tv.setText(spanStr1);
	    
	    
	    ImageSpan span2 = new ImageSpan(this, R.drawable.tip_help_c);
	    SpannableString spanStr2 = new SpannableString("A：点击阅读页面内的中间区域,出现上下两个状态栏,点击右上角的   可加书签,再点击一次书签即被取下。");
	    spanStr2.setSpan(span2, 32, 33, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    c_tv.setText(spanStr2);
	    
	    
	    ImageSpan span3 = new ImageSpan(this, R.drawable.tip_help_d);
	    SpannableString spanStr3 = new SpannableString("A：点击阅读页面内的中间区域,出现上下两个状态栏,点击左下角的 ,进行左右拖动即可调节字体大小、行间距和页边距。");
	    spanStr3.setSpan(span3, 31, 32, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    d_tv.setText(spanStr3);
	    
	    
	    ImageSpan span4 = new ImageSpan(this, R.drawable.tip_help_e);
	    SpannableString spanStr4 = new SpannableString("A：点击阅读页面内的中间区域,出现上下两个状态栏,点击下面状态栏的  ,进行左右拖动即可调节背景颜色和亮度,点击选择夜间模式即可切换。");
	    spanStr4.setSpan(span4, 34, 35, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    e_tv.setText(spanStr4);
	    
	    
	    ImageSpan span5 = new ImageSpan(this, R.drawable.tip_help_f);
	    SpannableString spanStr5 = new SpannableString("A：点击阅读页面内的中间区域,出现上下两个状态栏,点击下面状态栏的 ,再点击左右箭头即可换章节,进度条显示你的阅读进度, 可进行左右拖拽,点击最右的 可回到上一次阅读位置。");
	    // This string carries two icons: the space at 33 after '下面状态栏的' and, below, the space at
	    // 74 after '最右的'. f_tv is set only after both are attached.
	    spanStr5.setSpan(span5, 33, 34, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    
	    
	    ImageSpan span6 = new ImageSpan(this, R.drawable.tip_help_g);
	    spanStr5.setSpan(span6, 74, 75, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    
	    f_tv.setText(spanStr5);
	    
	    
	    ImageSpan span7 = new ImageSpan(this, R.drawable.tip_help_h);
	    SpannableString spanStr6 = new SpannableString("A：点击阅读页面内的中间区域,出现上下两个状态栏,点击下面状态栏的 即可切换横竖屏。");
	    spanStr6.setSpan(span7, 33, 34, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    g_tv.setText(spanStr6);
	    
	    
	    ImageSpan span8 = new ImageSpan(this, R.drawable.tip_help_i);
	    SpannableString spanStr7 = new SpannableString("A：点击阅读页面内的中间区域,出现上下两个状态栏,点击右下角的  即可进入目录页。");
	    spanStr7.setSpan(span8, 32, 33, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    h_tv.setText(spanStr7);
	    
	    
	    ImageSpan span9 = new ImageSpan(this, R.drawable.tip_help_j);
	    SpannableString spanStr8 = new SpannableString("A：点击进入目录页,再点击右上角的  即可查看加了书签的章节。");
	    spanStr8.setSpan(span9, 18, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    i_tv.setText(spanStr8);
	    
	    
	    ImageSpan span10 = new ImageSpan(this, R.drawable.tip_help_k);
	    SpannableString spanStr9 = new SpannableString("A：点击进入目录页,再点击右下角的  即可让目录页先显示最新更新章节。");
	    spanStr9.setSpan(span10, 18, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    j_tv.setText(spanStr9);
	    
	    ImageSpan span11 = new ImageSpan(this, R.drawable.tip_help_l);
	    SpannableString spanStr10 = new SpannableString("A：点击进入目录页,再点击左下角的 即可查看小说文案。在本页面,点击 会跳转到本书的第一章,点击收藏可将本书加到我的书架。  显示最新更新章节。点击    可进行继续阅读。");
	    // Four icons go into this one string, at 17, 34, 62 and 74, before k_tv is set.
	    spanStr10.setSpan(span11, 17, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    ImageSpan span12 = new ImageSpan(this, R.drawable.tip_help_m);
	    spanStr10.setSpan(span12, 34, 35, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    ImageSpan span13 = new ImageSpan(this, R.drawable.tip_help_n);
	    spanStr10.setSpan(span13, 62, 63, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    ImageSpan span14 = new ImageSpan(this, R.drawable.tip_help_o);
	    spanStr10.setSpan(span14, 74, 75, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    
	    k_tv.setText(spanStr10);
	    
	    // Each icon gets its own ImageSpan object even when the drawable repeats, as tip_help_l
	    // does here and tip_help_q does again for m_tv.
	    ImageSpan span15 = new ImageSpan(this, R.drawable.tip_help_l);
	    SpannableString spanStr11 = new SpannableString("A：点击进入目录页,再点击左下角的  进入小说详情页面,点击右面空白区域 或者点击右上角的专栏 即可进入作者专栏,查看作者作品和作收。想要查看作者全部作品可点击各分类最右边的 ,如想要关注该作者动态可点击 。");
	    spanStr11.setSpan(span15, 18, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    ImageSpan span16 = new ImageSpan(this, R.drawable.tip_help_p);
	    spanStr11.setSpan(span16, 36, 37, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    ImageSpan span17 = new ImageSpan(this, R.drawable.tip_help_q);
	    spanStr11.setSpan(span17, 87, 88, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    ImageSpan span18 = new ImageSpan(this, R.drawable.tip_help_r);
	    spanStr11.setSpan(span18, 102, 103, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    
	    l_tv.setText(spanStr11);
	    
	    ImageSpan span19 = new ImageSpan(this, R.drawable.tip_help_s);
	    SpannableString spanStr12 = new SpannableString("A：在我的书架页面点击 即可查看所有分类,在任一分类的最右点击 显示该分类所有藏书。下拉页面可同步数据（注：同步操作会清空之前同步的数据,重新获取收藏夹的最新数据）。藏书的排列顺序：刚刚看过的书会排在第一位。");
	    spanStr12.setSpan(span19, 11, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    ImageSpan span20 = new ImageSpan(this, R.drawable.tip_help_q);
	    spanStr12.setSpan(span20, 31, 32, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // Red runs from 52, the first character after the full-width '（', up to 81, the closing
        // '）', so the note turns red while both brackets keep the default colour.
        spanStr12.setSpan(colorSpan, 52, 81, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    m_tv.setText(spanStr12);
	    
	    ImageSpan span21 = new ImageSpan(this, R.drawable.tip_help_t);
	    SpannableString spanStr13 = new SpannableString("A：在我的书架页面,选择并点击进入任一分类,点击  和  可切换图标排列方式,每本书最右的  显示的是本书的阅读进度。如想查看本分类所有藏书请点击 ,在此页面上拉可加载更多。");
	    // In '点击  和  可' the two-space pairs sit at 24 to 25 and 27 to 28. Icons go on the second
	    // space of each pair, leaving a gap before each icon.
	    spanStr13.setSpan(span21, 25, 26, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    ImageSpan span22 = new ImageSpan(this, R.drawable.tip_help_u);
	    spanStr13.setSpan(span22, 28, 29, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    ImageSpan span23 = new ImageSpan(this, R.drawable.tip_help_v);
	    spanStr13.setSpan(span23, 46, 47, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    ImageSpan span24 = new ImageSpan(this, R.drawable.tip_help_w);
	    spanStr13.setSpan(span24, 73, 74, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	    
	    n_tv.setText(spanStr13);
	    
	    String g="A：长按一本书可进行如下操作：将本书进行分类,如现有分类不符合你对本书的定义可新建分类;可对本书进行下载,可删除本书,点击批量整理书架可对本分类中所有藏书进行批量操作";
	    SpannableString spanStr14 = new SpannableString(g);
	    // These last two answers get no spans, so they show as plain text.
	    o_tv.setText(spanStr14);
	    
	    String h="A：目前书架的同步方式为：当处于全部分类下时,下拉同步将会获取用户所有分类下的各9本书籍;当处于具体的某一个分类下时 (如:尚未分类),下拉同步会获取这个分类的所有书籍,然后这个分类以后的同步会按增量去获取。";
	    SpannableString spanStr15 = new SpannableString(h);
	    p_tv.setText(spanStr15);
	}
	/**
	 * Sets up the title bar provided by BaseActivity: a custom title of size 20, a visible back
	 * button, and the first three right-hand buttons hidden.
	 */
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.back_btn);
		setTitle("帮助");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		
	
		// 返回上一级操作
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish, this sets the animation used while this screen closes
				// and the previous page returns.
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
		
		// The fifth right-hand button is shown and given its image and listener only when
		// AppConfig's setIsDebug returns true.
		if (AppConfig.getAppConfig().setIsDebug()) {
			setHideTopRightView5(false);
			setTopRightViewBM5(R.drawable.btn_style_commit_feedback_button);
			setTopRightViewClick5(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
				}
			});
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below, so the analytics agent can mark when this page
		// becomes visible and when it stops being visible.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
