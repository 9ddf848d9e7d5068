package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.share.OverLordShareChooseDialog;
import com.example.jinjiangshucheng.speech.adapter.Sounder_Choose_Adapter;
import com.example.jinjiangshucheng.speech.adapter.Timer_Task_Choose_Adapter;
import com.example.jinjiangshucheng.speech.custom.SounderHorizontalScrollview;
import com.example.jinjiangshucheng.speech.custom.TimerTaskHorizontalScrollview;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.dialog.OverlordShareDialog;
import com.example.jinjiangshucheng.utils.DirectoryUtils;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.fenreren.reader.R;

import java.io.File;

/**
 * Suppresses lint's WrongCall check for the whole class.
 */
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		CompoundButton.OnCheckedChangeListener,SpeechSynthesizerListener {
	private RelativeLayout readpage_bottom_line_rl;
	private LinearLayout potrait_light_change_night_ll;
	private LinearLayout potrait_light_change_day_ll;
	private LinearLayout potrait_font_change_night_ll;
	private LinearLayout potrait_chapter_change_night_ll;
	private RadioButton       radio_night_rb_day;
	private RadioButton        radio_day_rb_day;
	private RadioButton       radio_night_rb;
	private RadioButton        radio_day_rb;
	private RelativeLayout readpage_top_line_rl;
	/**
	 * This value is passed to File as the book's path in generateDirectory and to the share
	 * chooser as the novel id.
	 */
	private String novelId;
	private ImageButton       btn_top_left;
	private ImageButton       btn_top_right3;
	private TextView        btn_top_right1;
	private ImageButton       btn_top_right2;
	private ImageView       menu_font_iv;
	private ImageView       menu_catalogue_iv;
	private ImageView       menu_light_iv;
	private ImageView       menu_progress_iv;
	private ImageView       menu_sound_player_iv;
	private View       menu_font_dv;
	private View       menu_light_dv;
	private View       menu_progress_dv;
	private View       menu_sound_player_view;
	private TextView         zitidaxiao_tv;
	private TextView         hangbianju_tv;
	private TextView         yebianju_tv;
	private View        zitidaxiao_dv;
	private View        hangbianju_dv;
	private View        yebianju_dv;
	private TextView         turn_screen_tv;
	private TextView         advance_option_tv;
	private RelativeLayout             advance_option_rl;
	private RelativeLayout             turn_screen_rl;
	private RelativeLayout             font_ft_change_rl;
	private ImageView       goTo_lastChapter_iv;
	private ImageView       goTo_nestChapter_iv;
	private ImageView       backToStart_iv;
	private View                     chapter_change_dv;
	private TextView									chapter_num_tv;
	private TextView									download_xf_tv;
	private TextView									notice_download_xf_tv;
	private TextView									sound_speed_tv;
	private TextView                    sound_fast_tv;
	private TextView                    sound_slow_tv;
	private TextView                    auto_stop_tips_tv;
	private TextView                    skip_words_tips_tv;
	private TextView                    finish_read_novel_tv;
	private TextView                    time_notice_tv;
	private ImageView                    time_clock_iv;
	private View         sound_contr_dv1;
	private View         sound_contr_dv2;
	private View         sound_contr_dv3;
	private ImageButton        sound_bookmark_iv;
	private TextView				   lightchange_tv;
	private View				   light_change_night_dv1;
	private View				   light_change_night_dv2;
	private View				   light_change_night_dv3;

	private TextView				   lightchange_day_tv;
	private View				   light_change_night_dv4;
	private View				   light_change_night_dv5;
	private View				   light_change_night_dv6;
	private ImageView				   font_size_down_iv;
	private ImageView	                  font_size_up_iv;
	private ImageView	                  line_down_iv;
	private ImageView	                  line_up_iv;
	private ImageView	                  page_span_down_iv;
	private ImageView					  page_span_up_iv;
	private ImageView	                   font_ft_change_iv;
	private TextView                     define_bg_color_tv;
	private TextView                     define_font_color_tv;
	private View                        define_bg_color_dv;
	private TextView                    color_bg_color_lab_tv;
	private ImageView 									pager_comment_iv;
	private ImageView 									pager_share_iv;
	private ImageView system_light_iv;
	private ImageView system_light_day_iv;
	private LinearLayout sound_install_ll;
	private LinearLayout custom_bg_color_ll;
	private LinearLayout main_sound_bar_ll;
	private TimerTaskHorizontalScrollview timer_task_hrlv;
	private SounderHorizontalScrollview sounder_scrollView;
	private Sounder_Choose_Adapter sounder_Choose_Adapter;
	/**
	 * Read by setGlobalMenuBg to choose the style icon for the current theme.
	 */
	private boolean fontStyleIsFt=false;//true is fan ,false is jian
	private Timer_Task_Choose_Adapter timer_Task_Choose_Adapter;//定时adapter
	/**
	 * This dialog is dismissed and set to null in closeLoadingAniDialog, so null means no
	 * directory-loading dialog is showing.
	 */
	private LoadingAnimDialog loadingAnimDialogDir;//读取目录
	private DirectoryUtils directoryUtils;

	/**
	 * Every view recolored in one branch is also recolored in the other. A view added to only one
	 * branch keeps the previous mode's look after a switch.
	 */
	private void setGlobalMenuBg(boolean day_zero_night_one) { // false day, true night
        // The day color is the default. It is replaced only when the night flag is true.
        int globalBackground = 0xFF0D916D;
		if (day_zero_night_one == true) { // night
            // Alpha 0xCE is 206 of 255, so the night panels are about 81% opaque black and the
            // page behind them still shows slightly. The day value above stays opaque.
            globalBackground = 0xCE000000;

			 //头部title 的背景
			readpage_top_line_rl.setBackgroundColor(globalBackground);
			btn_top_right1.setTextColor(0xFF7C7D7F);
			btn_top_right1.setBackgroundResource(R.drawable.textview_border_white_bg_night);
			pager_comment_iv.setBackgroundResource(R.drawable.btn_style_pager_comment_night);
			pager_share_iv.setBackgroundResource(R.drawable.btn_style_pager_share_night);
			btn_top_left.setBackgroundResource(R.drawable.back_night_btn);
			btn_top_right2.setBackgroundResource(R.drawable.download_night_btn);
			btn_top_right3.setBackgroundResource(R.drawable.bookmark_night_btn);
			//自定义颜色
			define_bg_color_tv.setBackgroundColor(globalBackground);
			define_bg_color_tv.setTextColor(0xFF7C7D7F);
			define_font_color_tv.setTextColor(0xFF7C7D7F);
			define_bg_color_dv.setBackgroundColor(0xFF7C7D7F);
			color_bg_color_lab_tv.setTextColor(0xFF7C7D7F);
			define_font_color_tv.setBackgroundColor(globalBackground);
			menu_font_iv.setBackgroundResource(R.drawable.font_icon_night_new);
			menu_light_iv.setBackgroundResource(R.drawable.light_icon_night_new);
			menu_progress_iv.setBackgroundResource(R.drawable.progress_icon_night_new);
			menu_sound_player_iv.setBackgroundResource(R.drawable.sound_player_icon_new);
			menu_catalogue_iv.setBackgroundResource(R.drawable.catalogue_icon_night_new);
			menu_font_dv.setBackgroundColor(0xFF7C7D7F);
			menu_light_dv.setBackgroundColor(0xFF7C7D7F);
			menu_progress_dv.setBackgroundColor(0xFF7C7D7F);
			menu_sound_player_view.setBackgroundColor(0xFF7C7D7F);

			//字体、行间距、页边距
			zitidaxiao_tv.setTextColor(0xFF7C7D7F);
			hangbianju_tv.setTextColor(0xFF7C7D7F);
			yebianju_tv.setTextColor(0xFF7C7D7F);
        
			zitidaxiao_dv.setBackgroundColor(0xFF7C7D7F);
			hangbianju_dv.setBackgroundColor(0xFF7C7D7F);
			yebianju_dv.setBackgroundColor(0xFF7C7D7F);
        
			//高级，字体转换
			advance_option_tv.setTextColor(0xFF7C7D7F);
			turn_screen_tv.setTextColor(0xFF7C7D7F);
			advance_option_rl.setBackgroundResource(R.drawable.textview_border_white_bg_night);
        	turn_screen_rl.setBackgroundResource(R.drawable.textview_border_white_bg_night);
			font_ft_change_rl.setBackgroundResource(R.drawable.textview_border_white_bg_night);
        
			//章节换页
			goTo_lastChapter_iv.setBackgroundResource(R.drawable.lastchapter_night_btn);
			goTo_nestChapter_iv.setBackgroundResource(R.drawable.nextchapter_night_btn);
			backToStart_iv.setBackgroundResource(R.drawable.cancel_night_btn);
			chapter_change_dv.setBackgroundColor(0xFF7C7D7F);
			chapter_num_tv.setTextColor(0xFF7C7D7F);
			notice_download_xf_tv.setTextColor(0xFF7C7D7F);
			download_xf_tv.setTextColor(0xFF7C7D7F);
			download_xf_tv.setBackgroundResource(R.drawable.textview_border_white_bg_night);
        
			//声音播放
			sound_slow_tv.setTextColor(0xFF7C7D7F);
			sound_fast_tv.setTextColor(0xFF7C7D7F);
			auto_stop_tips_tv.setTextColor(0xFF7C7D7F);
			skip_words_tips_tv.setTextColor(0xFF7C7D7F);
			finish_read_novel_tv.setTextColor(0xFF7C7D7F);
			time_notice_tv.setTextColor(0xFF7C7D7F);
			sound_speed_tv.setTextColor(0xFF7C7D7F);
			time_clock_iv.setBackgroundResource(R.drawable.sound_clock_night);
			sound_contr_dv1.setBackgroundColor(0xFF7C7D7F);
			sound_contr_dv2.setBackgroundColor(0xFF7C7D7F);
			sound_contr_dv3.setBackgroundColor(0xFF7C7D7F);
			sound_bookmark_iv.setBackgroundResource(R.drawable.bookmark_night_btn);
        
			//亮度更改
			lightchange_tv.setTextColor(0xFF7C7D7F);
			light_change_night_dv1.setBackgroundColor(0xFF7C7D7F);
			light_change_night_dv2.setBackgroundColor(0xFF7C7D7F);
			light_change_night_dv3.setBackgroundColor(0xFF7C7D7F);
			radio_day_rb.setTextColor(0xFF7C7D7F);
			radio_day_rb.setButtonDrawable(R.drawable.radio_style_dayornight_button_night);
			radio_night_rb.setTextColor(0xFF7C7D7F);
			radio_night_rb.setButtonDrawable(R.drawable.radio_style_dayornight_button_night);
        
        
			lightchange_day_tv.setTextColor(0xFF7C7D7F);
			light_change_night_dv4.setBackgroundColor(0xFF7C7D7F);
			light_change_night_dv5.setBackgroundColor(0xFF7C7D7F);
			light_change_night_dv6.setBackgroundColor(0xFF7C7D7F);
			radio_day_rb_day.setTextColor(0xFF7C7D7F);
			radio_day_rb_day.setButtonDrawable(R.drawable.radio_style_dayornight_button_night);
			radio_night_rb_day.setTextColor(0xFF7C7D7F);
			radio_night_rb_day.setButtonDrawable(R.drawable.radio_style_dayornight_button_night);
			font_size_up_iv.setBackgroundResource(R.drawable.font_size_up_night_icon);
			font_size_down_iv.setBackgroundResource(R.drawable.font_size_down_night_icon);
			line_up_iv.setBackgroundResource(R.drawable.line_span_up_night_icon);
			line_down_iv.setBackgroundResource(R.drawable.line_span_down_night_icon);
        	page_span_down_iv.setBackgroundResource(R.drawable.page_span_down_night);
			page_span_up_iv.setBackgroundResource(R.drawable.page_span_up_night);
			// The icon depends on both the theme and fontStyleIsFt. After fontStyleIsFt changes,
			// this method has to run again or the icon shows the old style.
			if (fontStyleIsFt) {
				font_ft_change_iv.setBackgroundResource(R.drawable.complex_style_night_btn);
			} else {
				font_ft_change_iv.setBackgroundResource(R.drawable.familiar_style_night_btn);
			}

			// The same stored preference drives both system-light buttons, one in the night light
			// panel and one in the day light panel, so they always show the same state.
			if (AppContext.getBPreference("isUserSystemLight")) {
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_night_checked);
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_night_checked);
			} else {
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_night_normal);
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_night_normal);
			}


		} else {
			//头部title 的背景
			btn_top_right1.setTextColor(0xFFFFFFFF);
			// The day branch styles the top bar with transparent-border drawables and white text
			// instead of gray.
			btn_top_right1.setBackgroundResource(R.drawable.textview_border_white_bg_tran);
			//热评，分享
			readpage_top_line_rl.setBackgroundResource(R.drawable.title_bg);
			pager_comment_iv.setBackgroundResource(R.drawable.btn_style_pager_comment_button);
			pager_share_iv.setBackgroundResource(R.drawable.btn_style_pager_share_button);
			btn_top_left.setBackgroundResource(R.drawable.btn_style_goback_button);
			btn_top_right2.setBackgroundResource(R.drawable.btn_style_download_button);
			btn_top_right3.setBackgroundResource(R.drawable.bookmark_btn);
			//自定义颜色
			define_bg_color_tv.setBackgroundResource(R.drawable.dialog_dpgreen2lgreen);
			define_bg_color_tv.setTextColor(0xFFFFFFFF);
			define_font_color_tv.setTextColor(0xFFFFFFFF);
			define_bg_color_dv.setBackgroundColor(0xFFCACACA);
			color_bg_color_lab_tv.setTextColor(0xFFFFFFFF);
			define_font_color_tv.setBackgroundResource(R.drawable.dialog_dpgreen2lgreen);
			menu_font_iv.setBackgroundResource(R.drawable.font_icon_night);
			menu_light_iv.setBackgroundResource(R.drawable.light_icon_night);
			menu_progress_iv.setBackgroundResource(R.drawable.progress_icon_night);
			menu_sound_player_iv.setBackgroundResource(R.drawable.sound_player_icon);
			menu_catalogue_iv.setBackgroundResource(R.drawable.catalogue_icon_night);
			menu_font_dv.setBackgroundColor(0xFFE8E8E8);
			menu_light_dv.setBackgroundColor(0xFFE8E8E8);
			menu_progress_dv.setBackgroundColor(0xFFE8E8E8);
			menu_sound_player_view.setBackgroundColor(0xFFE8E8E8);
			//字体大小
			zitidaxiao_tv.setTextColor(0xFFFFFFFF);
			hangbianju_tv.setTextColor(0xFFFFFFFF);
			yebianju_tv.setTextColor(0xFFFFFFFF);
			
			zitidaxiao_dv.setBackgroundColor(0xFFE8E8E8);
			hangbianju_dv.setBackgroundColor(0xFFE8E8E8);
			yebianju_dv.setBackgroundColor(0xFFE8E8E8);
			//高级选项，
			advance_option_tv.setTextColor(0xFFFFFFFF);
			turn_screen_tv.setTextColor(0xFFFFFFFF);
			advance_option_rl.setBackgroundResource(R.drawable.textview_border_white_bg_tran);
        	turn_screen_rl.setBackgroundResource(R.drawable.textview_border_white_bg_tran);
			font_ft_change_rl.setBackgroundResource(R.drawable.textview_border_white_bg_tran);
			
			//章节切换
			goTo_lastChapter_iv.setBackgroundResource(R.drawable.btn_style_lastchapter_night_button);
			goTo_nestChapter_iv.setBackgroundResource(R.drawable.btn_style_nextchapter_night_button);
			backToStart_iv.setBackgroundResource(R.drawable.btn_style_process_cancel_night_button);
			chapter_change_dv.setBackgroundColor(0xFFE8E8E8);
			chapter_num_tv.setTextColor(0xFFFFFFFF);
			notice_download_xf_tv.setTextColor(0xFFFFFFFF);
			download_xf_tv.setTextColor(0xFFFFFFFF);
			download_xf_tv.setBackgroundResource(R.drawable.textview_border_white_bg_tran);
			
			//声音播放
			sound_slow_tv.setTextColor(0xFFFFFFFF);
			sound_fast_tv.setTextColor(0xFFFFFFFF);



			auto_stop_tips_tv.setTextColor(0xFFFFFFFF);
			skip_words_tips_tv.setTextColor(0xFFFFFFFF);
			finish_read_novel_tv.setTextColor(0xFFFFFFFF);
			time_notice_tv.setTextColor(0xFFFFFFFF);
			sound_speed_tv.setTextColor(0xFFFFFFFF);
			time_clock_iv.setBackgroundResource(R.drawable.sound_clock);
			
			sound_contr_dv1.setBackgroundColor(0xFFE8E8E8);
			sound_contr_dv2.setBackgroundColor(0xFFE8E8E8);
			sound_contr_dv3.setBackgroundColor(0xFFE8E8E8);
			sound_bookmark_iv.setBackgroundResource(R.drawable.bookmark_btn);
			
			//亮度更改
			lightchange_tv.setTextColor(0xFFFFFFFF);
			light_change_night_dv1.setBackgroundColor(0xFFE8E8E8);
			light_change_night_dv2.setBackgroundColor(0xFFE8E8E8);
			light_change_night_dv3.setBackgroundColor(0xFFE8E8E8);
			radio_day_rb.setTextColor(0xFFFFFFFF);
			radio_day_rb.setButtonDrawable(R.drawable.radio_style_dayornight_button);
			radio_night_rb.setTextColor(0xFFFFFFFF);
			radio_night_rb.setButtonDrawable(R.drawable.radio_style_dayornight_button);
			
			lightchange_day_tv.setTextColor(0xFFFFFFFF);
			light_change_night_dv4.setBackgroundColor(0xFFE8E8E8);
			light_change_night_dv5.setBackgroundColor(0xFFE8E8E8);
			light_change_night_dv6.setBackgroundColor(0xFFE8E8E8);
			radio_day_rb_day.setTextColor(0xFFFFFFFF);
			radio_day_rb_day.setButtonDrawable(R.drawable.radio_style_dayornight_button);
			radio_night_rb_day.setTextColor(0xFFFFFFFF);
			radio_night_rb_day.setButtonDrawable(R.drawable.radio_style_dayornight_button);
			font_size_up_iv.setBackgroundResource(R.drawable.font_size_up_icon);
			font_size_down_iv.setBackgroundResource(R.drawable.font_size_down_icon);
			line_up_iv.setBackgroundResource(R.drawable.line_span_icon_up);
			line_down_iv.setBackgroundResource(R.drawable.line_span_icon_down);
			page_span_down_iv.setBackgroundResource(R.drawable.page_span_down);
			page_span_up_iv.setBackgroundResource(R.drawable.page_span_up);
			
			if (fontStyleIsFt) {
				font_ft_change_iv.setBackgroundResource(R.drawable.complex_style_btn);
			} else {
				font_ft_change_iv.setBackgroundResource(R.drawable.familiar_style_btn);
			}

			if (AppContext.getBPreference("isUserSystemLight")) {
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_checked);
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_checked);
			} else {
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_normal);
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_normal);
			}

		}
		// These panels take globalBackground in both modes, so this block must stay after the
		// if/else that picks the color. Moving it earlier would paint night panels green.
		readpage_bottom_line_rl.setBackgroundColor(globalBackground);
		potrait_light_change_night_ll.setBackgroundColor(globalBackground);
		potrait_light_change_day_ll.setBackgroundColor(globalBackground);
		potrait_font_change_night_ll.setBackgroundColor(globalBackground);
		potrait_chapter_change_night_ll.setBackgroundColor(globalBackground);
		sound_install_ll.setBackgroundColor(globalBackground);
		custom_bg_color_ll.setBackgroundColor(globalBackground);
		main_sound_bar_ll.setBackgroundColor(globalBackground);
		// Either adapter may still be null when the theme is applied. Each one is recolored only
		// if it exists, then handed to its scroll view again.
		if (timer_Task_Choose_Adapter!=null) {
			timer_Task_Choose_Adapter.setTextColors(day_zero_night_one);
			timer_task_hrlv.setAdapter(this,timer_Task_Choose_Adapter);
		}
		if (sounder_Choose_Adapter!=null) {
			sounder_Choose_Adapter.setTextColors(day_zero_night_one);
			sounder_scrollView.setAdapter(this,sounder_Choose_Adapter);
		}
	}

	/**
	 * Shows a two-button prompt with the share text. Confirming opens the share board for this
	 * novel.
	 */
	private void showShareDialog(final String shareContent,final String cover){
		OverlordShareDialog overlordShareDialog = new OverlordShareDialog(this,
				R.style.Dialog,shareContent, "关闭", "分享",
				new OverlordShareDialog.UserChooseCallBackListener() {
					@Override
					public void choose(boolean userchoose) {
						// Only the "分享" choice opens the share chooser. It receives novelId, the
						// share text and the cover. "关闭" just closes the dialog.
						if (userchoose) {//true yes , false no
							OverLordShareChooseDialog overLordShareChooseDialog = new OverLordShareChooseDialog(
									R.style.Dialog, NovelPager_Act.this,
									novelId, shareContent, cover);
							// The content view is set before show() on both dialogs.
							overLordShareChooseDialog.setContentView(R.layout.custom_share_board);
							overLordShareChooseDialog.show();
						}
					}
				});
		// 不可手动取消
		overlordShareDialog.setCancelable(false);
		overlordShareDialog.setContentView(R.layout.dialog_delete_bookmark);
		overlordShareDialog.show();
	}

	/**
	 * 获取目录
	 */
	private void generateDirectory() {
		// File reading and directory building run off the UI thread, so a large book does not
		// block the reading screen.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The charset is detected before DirectoryUtils is built because the encoding is
				// passed to its constructor. novelId is used here as a file path.
				String bookEncodedformat = FileUtil.getInstance().getCharset(
						new File(novelId));
				directoryUtils = new DirectoryUtils(novelId,
						bookEncodedformat, NovelPager_Act.this);
				directoryUtils.startProcess();
				// This runs only after startProcess returns, on the worker thread.
				// closeLoadingAniDialog moves the dismissal onto the UI thread.
				closeLoadingAniDialog();
			}
		}).start();
	}
	/**
	 * Safe to call from any thread, because the dismissal is posted to the UI thread. Clearing the
	 * field makes a second call do nothing, and a dialog that was never created is skipped.
	 */
	public void closeLoadingAniDialog() {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// This field is read and cleared only on the UI thread, inside this Runnable.
				if (NovelPager_Act.this.loadingAnimDialogDir != null) {
					NovelPager_Act.this.loadingAnimDialogDir.dismiss();
					NovelPager_Act.this.loadingAnimDialogDir = null;
				}

			}
		});
	}
}
