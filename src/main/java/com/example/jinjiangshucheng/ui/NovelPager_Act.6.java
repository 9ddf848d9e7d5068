package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.example.jinjiangshucheng.adapter.Pager_Define_Custom_Color_Adapter;
import com.example.jinjiangshucheng.speech.custom.SounderHorizontalScrollview;
import com.example.jinjiangshucheng.speech.custom.TimerTaskHorizontalScrollview;
import com.example.jinjiangshucheng.ui.custom.JJColorPickerView;
import com.example.jinjiangshucheng.ui.custom.MyHorizontalListView;
import com.example.jinjiangshucheng.ui.custom.PageWidget;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.fenreren.reader.R;

/**
 * The activity registers itself as the click, seek-bar, checked-change and speech-synthesizer
 * listener, so one handler of each kind serves many views and must tell them apart by the view it
 * receives. The WrongCall lint check is silenced for the whole class.
 */
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity
		implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
		CompoundButton.OnCheckedChangeListener, SpeechSynthesizerListener {
	private PageWidget mPageWidget;
	private SeekBar mlight_seekbar, mlight_day_seekbar, sound_speed_seekbar;
	private CheckBox skip_words_cb, speak_only_wifi_cb;
	private RadioButton radio_night_rb_day, radio_day_rb_day, radio_day_rb,
			radio_night_rb;

	private ImageButton btn_top_left, btn_top_right2, btn_top_right3,
			btn_top_right4, sound_bookmark_iv;

	private TextView btn_top_right1, define_font_color_tv,
			define_bg_color_tv, color_bg_color_tv, chapter_num_tv,
			download_xf_tv, sound_speed_tv;

	private ImageButton btn_top_right5;

	private ImageView line_up_iv, line_down_iv, page_span_down_iv,
			page_span_up_iv, light_down_iv, light_up_iv, last_iv, search_iv,
			next_iv;

	private ImageView light_day_up_iv, light_day_down_iv;

	private ImageView font_size_up_iv, font_size_down_iv, system_light_day_iv,
			system_light_iv, goTo_lastChapter_iv, goTo_nestChapter_iv,
			menu_font_iv, menu_light_iv, menu_progress_iv, menu_catalogue_iv,
			menu_sound_player_iv;

	private ImageView aa_red_point_iv, backToStart_iv, pager_comment_iv,
			pager_share_iv, font_ft_change_iv, sound_red_point_iv,
			advance_setting_point_iv, time_clock_iv;

	private LinearLayout novel_page_ll, potrait_light_change_night_ll,
			potrait_font_change_night_ll, potrait_chapter_change_night_ll,
			potrait_light_change_day_ll, sound_bar_ll,
			sound_install_ll, custom_bg_color_ll, pager_bottom_tools_layout_ll,
			main_sound_bar_ll, key_word_ll;

	private View hangbianju_dv,
			light_change_night_dv1, light_change_night_dv2,
			light_change_night_dv3, light_change_night_dv4,
			light_change_night_dv5, light_change_night_dv6, menu_font_dv,
			menu_light_dv, menu_progress_dv, sound_contr_dv1, sound_contr_dv2,
			sound_contr_dv3, menu_sound_player_view,
			readpage_bottom_balckline, readpage_top_balckline,
			define_bg_color_dv, chapter_change_dv, define_font_color_view,
			define_bg_color_view;

	private RelativeLayout color_bg_color_ll, middle_rl,
			readpage_top_line_rl,
			readpage_bottom_line_rl, font_change_rl, light_change_rl,
			progress_change_rl, direction_change_rl, catalogu_change_rl,
			advance_option_rl, font_ft_change_rl, finish_read_novel_rl;

	private TextView hangbianju_tv,
			advance_option_tv, notice_download_xf_tv,
			sound_slow_tv, sound_fast_tv, auto_stop_tips_tv,
			skip_words_tips_tv, lightchange_tv, lightchange_day_tv,
			finish_read_novel_tv, page_tool_comment_tv,
			page_tool_overlord_tv, page_tool_yingyang_tv,
			page_tool_bookmark_tv, color_bg_color_lab_tv;

	private ImageView bottom_divide_three_view, bottom_divide_one_view,
			bottom_divide_two_view;

	private Button content_refresh_bt;

	private MyHorizontalListView night_custom_hrlv, day_custom_hrlv;

	private JJColorPickerView custom_color_pkv;

	private SounderHorizontalScrollview sounder_scrollView;

	/**
	 * This must be set before initContr runs. It becomes the height of the top black line, and a
	 * value of 0 leaves that line with no height.
	 */
	private int systemStatusHeight;

	/**
	 * Binds the reading-page views, restores their state from preferences and attaches listeners.
	 * mPageWidget, systemStatusHeight, isDay and fontStyleIsFt must be set before this is called.
	 * addView fails if the widget already has a parent, so this runs once per widget.
	 */
	private void initContr(String bookName) {
		novel_page_ll = (LinearLayout) findViewById(R.id.novel_page_ll);
		// The page widget goes into novel_page_ll before anything else.
		novel_page_ll.addView(mPageWidget);

		readpage_top_line_rl = (RelativeLayout) findViewById(R.id.readpage_top_line_rl);
		readpage_top_balckline = findViewById(R.id.readpage_top_balckline);
		readpage_bottom_balckline = findViewById(R.id.readpage_bottom_balckline);
		readpage_bottom_line_rl = (RelativeLayout) findViewById(R.id.readpage_bottom_line_rl);
		middle_rl = (RelativeLayout) findViewById(R.id.middle_rl);
		// This runs right after middle_rl is bound and before the other views are looked up.
		changeMiddleRlSize();
		btn_top_left = (ImageButton) findViewById(R.id.btn_top_left);
		aa_red_point_iv = (ImageView) findViewById(R.id.aa_red_point_iv);
		content_refresh_bt = (Button) findViewById(R.id.content_refresh_bt);
		content_refresh_bt.setOnClickListener(this);

		font_change_rl = (RelativeLayout) findViewById(R.id.font_change_rl);
		light_change_rl = (RelativeLayout) findViewById(R.id.light_change_rl);
		progress_change_rl = (RelativeLayout) findViewById(R.id.progress_change_rl);
		direction_change_rl = (RelativeLayout) findViewById(R.id.direction_change_rl);
		catalogu_change_rl = (RelativeLayout) findViewById(R.id.catalogu_change_rl);

		potrait_light_change_night_ll = (LinearLayout) findViewById(R.id.potrait_light_change_night_ll);
		potrait_font_change_night_ll = (LinearLayout) findViewById(R.id.potrait_font_change_night_ll);
		potrait_chapter_change_night_ll = (LinearLayout) findViewById(R.id.potrait_chapter_change_night_ll);

		goTo_lastChapter_iv = (ImageView) findViewById(R.id.goTo_lastChapter_iv);
		goTo_nestChapter_iv = (ImageView) findViewById(R.id.goTo_nestChapter_iv);
		chapter_num_tv = (TextView) findViewById(R.id.chapter_num_tv);

		goTo_nestChapter_iv.setOnClickListener(this);
		goTo_lastChapter_iv.setOnClickListener(this);

		potrait_light_change_day_ll = (LinearLayout) findViewById(R.id.potrait_light_change_day_ll);

		radio_night_rb_day = (RadioButton) findViewById(R.id.radio_night_rb_day);
		radio_day_rb_day = (RadioButton) findViewById(R.id.radio_day_rb_day);
		time_notice_tv = (TextView) findViewById(R.id.time_notice_tv);
		user_timer_task_cb = (CheckBox) findViewById(R.id.user_timer_task_cb);
		skip_words_cb = (CheckBox) findViewById(R.id.skip_words_cb);
		speak_only_wifi_cb = (CheckBox) findViewById(R.id.speak_only_wifi_cb);

		radio_day_rb = (RadioButton) findViewById(R.id.radio_day_rb);
		radio_night_rb = (RadioButton) findViewById(R.id.radio_night_rb);

		btn_top_right1 = (TextView) findViewById(R.id.btn_top_right1);
		btn_top_right2 = (ImageButton) findViewById(R.id.btn_top_right2);
		btn_top_right3 = (ImageButton) findViewById(R.id.btn_top_right3);
		btn_top_right4 = (ImageButton) findViewById(R.id.btn_top_right4);
		// The "more" button shows its pressed drawable only while the isShowMorelistRedPoint flag
		// is true.
		if (!AppContext.getBPreference("isShowMorelistRedPoint")) {

			btn_top_right4
					.setBackgroundResource(R.drawable.novelpager_btn_more);

		} else {
			btn_top_right4
					.setBackgroundResource(R.drawable.novelpager_btn_more_pressed);
		}
		btn_top_right5 = (ImageButton) findViewById(R.id.btn_top_right5);

		backToStart_iv = (ImageView) findViewById(R.id.backToStart_iv);

		time_task_ll = (LinearLayout) findViewById(R.id.time_task_ll);

		pager_comment_iv = (ImageView) findViewById(R.id.pager_comment_iv);
		pager_share_iv = (ImageView) findViewById(R.id.pager_share_iv);
		advance_option_rl = (RelativeLayout) findViewById(R.id.advance_option_rl);
		font_ft_change_rl = (RelativeLayout) findViewById(R.id.font_ft_change_rl);
		font_ft_change_iv = (ImageView) findViewById(R.id.font_ft_change_iv);
		sound_red_point_iv = (ImageView) findViewById(R.id.sound_red_point_iv);
		advance_setting_point_iv = (ImageView) findViewById(R.id.advance_setting_point_iv);

		sound_bar_ll = (LinearLayout) findViewById(R.id.sound_bar_ll);
		sound_speed_seekbar = (SeekBar) findViewById(R.id.sound_speed_seekbar);
		finish_read_novel_rl = (RelativeLayout) findViewById(R.id.finish_read_novel_rl);
		sounder_scrollView = (SounderHorizontalScrollview) findViewById(R.id.sounder_scrollView);
		timer_task_hrlv = (TimerTaskHorizontalScrollview) findViewById(R.id.timer_task_hrlv);

		sound_speed_tv = (TextView) findViewById(R.id.sound_speed_tv);

		sound_install_ll = (LinearLayout) findViewById(R.id.sound_install_ll);

		custom_bg_color_ll = (LinearLayout) findViewById(R.id.custom_bg_color_ll);

		download_xf_tv = (TextView) findViewById(R.id.download_xf_tv);
		turn_screen_rl = (RelativeLayout) findViewById(R.id.turn_screen_rl);

		sound_bookmark_iv = (ImageButton) findViewById(R.id.sound_bookmark_iv);

		define_font_color_tv = (TextView) findViewById(R.id.define_font_color_tv);
		define_bg_color_tv = (TextView) findViewById(R.id.define_bg_color_tv);
		color_bg_color_tv = (TextView) findViewById(R.id.color_bg_color_tv);
		color_bg_color_ll = (RelativeLayout) findViewById(R.id.color_bg_color_ll);
		define_font_color_view = findViewById(R.id.define_font_color_view);
		define_bg_color_view = findViewById(R.id.define_bg_color_view);

		custom_color_pkv = (JJColorPickerView) findViewById(R.id.custom_color_pkv);

		page_tool_comment_tv = (TextView) findViewById(R.id.page_tool_comment_tv);
		page_tool_overlord_tv = (TextView) findViewById(R.id.page_tool_overlord_tv);
		page_tool_yingyang_tv = (TextView) findViewById(R.id.page_tool_yingyang_tv);
		page_tool_bookmark_tv = (TextView) findViewById(R.id.page_tool_bookmark_tv);

		pager_bottom_tools_layout_ll = (LinearLayout) findViewById(R.id.pager_bottom_tools_layout_ll);
		bottom_divide_three_view = (ImageView) findViewById(R.id.bottom_divide_three_view);
		bottom_divide_one_view = (ImageView) findViewById(R.id.bottom_divide_one_view);
		bottom_divide_two_view = (ImageView) findViewById(R.id.bottom_divide_two_view);

		main_sound_bar_ll = (LinearLayout) findViewById(R.id.main_sound_bar_ll);

		menu_font_iv = (ImageView) findViewById(R.id.menu_font_iv);
		menu_font_dv = findViewById(R.id.menu_font_dv);
		menu_light_iv = (ImageView) findViewById(R.id.menu_light_iv);
		menu_light_dv = findViewById(R.id.menu_light_dv);
		menu_progress_iv = (ImageView) findViewById(R.id.menu_progress_iv);
		menu_progress_dv = findViewById(R.id.menu_progress_dv);
		menu_sound_player_iv = (ImageView) findViewById(R.id.menu_sound_player_iv);
		menu_sound_player_view = findViewById(R.id.menu_sound_player_view);
		menu_catalogue_iv = (ImageView) findViewById(R.id.menu_catalogue_iv);

		zitidaxiao_tv = (TextView) findViewById(R.id.zitidaxiao_tv);
		hangbianju_tv = (TextView) findViewById(R.id.hangbianju_tv);
		yebianju_tv = (TextView) findViewById(R.id.yebianju_tv);
		zitidaxiao_dv = findViewById(R.id.zitidaxiao_dv);
		hangbianju_dv = findViewById(R.id.hangbianju_dv);
		yebianju_dv = findViewById(R.id.yebianju_dv);
		advance_option_tv = (TextView) findViewById(R.id.advance_option_tv);
		turn_screen_tv = (TextView) findViewById(R.id.turn_screen_tv);
		chapter_change_dv = findViewById(R.id.chapter_change_dv);
		notice_download_xf_tv = (TextView) findViewById(R.id.notice_download_xf_tv);
		sound_slow_tv = (TextView) findViewById(R.id.sound_slow_tv);
		sound_fast_tv = (TextView) findViewById(R.id.sound_fast_tv);
		auto_stop_tips_tv = (TextView) findViewById(R.id.auto_stop_tips_tv);
		skip_words_tips_tv = (TextView) findViewById(R.id.skip_words_tips_tv);
		finish_read_novel_tv = (TextView) findViewById(R.id.finish_read_novel_tv);

		time_clock_iv = (ImageView) findViewById(R.id.time_clock_iv);

		sound_contr_dv1 = findViewById(R.id.sound_contr_dv1);
		sound_contr_dv2 = findViewById(R.id.sound_contr_dv2);
		sound_contr_dv3 = findViewById(R.id.sound_contr_dv3);
		lightchange_tv = (TextView) findViewById(R.id.lightchange_tv);
		light_change_night_dv1 = findViewById(R.id.light_change_night_dv1);
		light_change_night_dv2 = findViewById(R.id.light_change_night_dv2);
		light_change_night_dv3 = findViewById(R.id.light_change_night_dv3);
		lightchange_day_tv = (TextView) findViewById(R.id.lightchange_day_tv);
		light_change_night_dv4 = findViewById(R.id.light_change_night_dv4);
		light_change_night_dv5 = findViewById(R.id.light_change_night_dv5);
		light_change_night_dv6 = findViewById(R.id.light_change_night_dv6);

		font_size_up_iv = (ImageView) findViewById(R.id.font_size_up_iv);
		font_size_down_iv = (ImageView) findViewById(R.id.font_size_down_iv);

		line_up_iv = (ImageView) findViewById(R.id.line_up_iv);
		line_down_iv = (ImageView) findViewById(R.id.line_down_iv);
		page_span_down_iv = (ImageView) findViewById(R.id.page_span_down_iv);
		page_span_up_iv = (ImageView) findViewById(R.id.page_span_up_iv);
		light_down_iv = (ImageView) findViewById(R.id.light_down_iv);
		light_up_iv = (ImageView) findViewById(R.id.light_up_iv);
		light_day_up_iv = (ImageView) findViewById(R.id.light_day_up_iv);
		light_day_down_iv = (ImageView) findViewById(R.id.light_day_down_iv);
		define_bg_color_dv = findViewById(R.id.define_bg_color_dv);
		color_bg_color_lab_tv = (TextView) findViewById(R.id.color_bg_color_lab_tv);

		key_word_ll = (LinearLayout) findViewById(R.id.key_word_ll);

		last_iv = (ImageView) findViewById(R.id.last_iv);
		search_iv = (ImageView) findViewById(R.id.search_iv);
		next_iv = (ImageView) findViewById(R.id.next_iv);

		page_tool_comment_tv.setOnClickListener(this);
		page_tool_overlord_tv.setOnClickListener(this);
		page_tool_yingyang_tv.setOnClickListener(this);
		page_tool_bookmark_tv.setOnClickListener(this);

		font_size_up_iv.setOnClickListener(this);
		font_size_down_iv.setOnClickListener(this);
		line_up_iv.setOnClickListener(this);
		line_down_iv.setOnClickListener(this);
		page_span_down_iv.setOnClickListener(this);
		page_span_up_iv.setOnClickListener(this);
		light_down_iv.setOnClickListener(this);
		light_up_iv.setOnClickListener(this);
		light_day_up_iv.setOnClickListener(this);
		light_day_down_iv.setOnClickListener(this);

		last_iv.setOnClickListener(this);
		search_iv.setOnClickListener(this);
		next_iv.setOnClickListener(this);

		night_custom_hrlv = (MyHorizontalListView) findViewById(R.id.night_custom_hrlv);
		day_custom_hrlv = (MyHorizontalListView) findViewById(R.id.day_custom_hrlv);

		// the top black line takes the height of the system status bar
		android.widget.RelativeLayout.LayoutParams params2 = (android.widget.RelativeLayout.LayoutParams) readpage_top_balckline
				.getLayoutParams();
		// This reads systemStatusHeight as it is at this point; a later change does not resize the
		// line.
		params2.height = systemStatusHeight;
		readpage_top_balckline.setLayoutParams(params2);
		Pager_Define_Custom_Color_Adapter pager_night_Define_Custom_Color_Adapter = new Pager_Define_Custom_Color_Adapter(
				this, true);
		Pager_Define_Custom_Color_Adapter pager_day_Define_Custom_Color_Adapter = new Pager_Define_Custom_Color_Adapter(
				this, false);

		night_custom_hrlv.setAdapter(pager_night_Define_Custom_Color_Adapter);
		day_custom_hrlv.setAdapter(pager_day_Define_Custom_Color_Adapter);
		// The night list pairs with the adapter built with true, and passes true on to
		// setBgColorAndFontColor. The day list below uses false on both sides.
		night_custom_hrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setBgColorAndFontColor(true, position);
			}
		});

		day_custom_hrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setBgColorAndFontColor(false, position);
			}
		});

		custom_color_pkv.setOnColorChangedListenner(new JJColorPickerView.OnColorChangedListener() {

			@Override
			public void onColorChanging(int color, int originalColor,
					float saturation) {
				// colorPickStatus 1 edits the background, otherwise the font colour
				if (colorPickStatus == 1) {
					// The colour is saved first and then applied, so the stored value and the
					// screen agree while the picker is dragged.
					AppContext.putIntPreference("bgColor",
							color);
					setBackGroundBg(color);
					setBackGroundColor(color);

				} else {
					AppContext
							.putIntPreference("fontColor",
									color);
					setFontColor(color);

				}
				// The RGB text follows the picked colour for both background and font edits.
				setTextRgbColor(color);

			}

			@Override
			public void onColorChanged(float leftX,
					float leftY,
					float rightX,
					float rightY,
					int color) {
				// Only the colour under edit has its picker coordinates saved, so background and
				// font each keep their own four values.
				if (colorPickStatus == 1) {
					AppContext.putFloatPreference("bg_leftX",
							leftX);
					AppContext.putFloatPreference("bg_leftY",
							leftY);
					AppContext.putFloatPreference("bg_rightX",
							rightX);
					AppContext.putFloatPreference("bg_rightY",
							rightY);
					// When the isDay preference is true, the colour goes under the night keys.
					// This matches the rest of this method, where isDay true selects the night
					// drawables.
					if (AppContext.getBPreference("isDay")) {

						AppContext.putIntPreference(
								"nightBg", color);

					} else {

						AppContext.putIntPreference(
								"dayBg", color);
					}

				} else {
					AppContext.putFloatPreference("font_leftX",
							leftX);
					AppContext.putFloatPreference("font_leftY",
							leftY);
					AppContext.putFloatPreference("font_rightX",
							rightX);
					AppContext.putFloatPreference("font_rightY",
							rightY);
					if (AppContext.getBPreference("isDay")) {

						AppContext.putIntPreference(
								"nightFontColor",
								color);

					} else {

						AppContext.putIntPreference(
								"dayFontColor",
								color);
					}
				}

			}
		});

		color_bg_color_ll.setOnClickListener(this);
		define_bg_color_tv.setOnClickListener(this);
		define_font_color_tv.setOnClickListener(this);
		download_xf_tv.setOnClickListener(this);
		// The listener is attached before setProgress below, so restoring the speed already calls
		// onProgressChanged if the value differs.
		sound_speed_seekbar.setOnSeekBarChangeListener(this);
		finish_read_novel_rl.setOnClickListener(this);
		turn_screen_rl.setOnClickListener(this);
		sound_bookmark_iv.setOnClickListener(this);

		// The speed is stored as a string and scaled by 10 for the bar, so the default "5" gives
		// progress 50. A non-numeric stored value makes Integer.valueOf throw here.
		sound_speed_seekbar.setProgress(Integer.valueOf(AppContext
				.getStringPreference("BaiDuspeed_preference", "5")) * 10);
		// When fontStyleIsFt is false and isDay is false, no background is set and the layout's
		// own icon stays.
		if (fontStyleIsFt) {
			if (!isDay) {
				font_ft_change_iv
						.setBackgroundResource(R.drawable.complex_style_btn);
			} else {
				font_ft_change_iv
						.setBackgroundResource(R.drawable.complex_style_night_btn);
			}
		} else if (isDay) {
			font_ft_change_iv
					.setBackgroundResource(R.drawable.familiar_style_night_btn);
		}

		// The label shows the same scaled value as the bar, for example "50" for the default.
		sound_speed_tv.setText(String.valueOf(Integer.valueOf(AppContext
				.getStringPreference("BaiDuspeed_preference", "5")) * 10));

		setContentBookName();

		// The radio buttons are checked before their listeners are attached, so this restore does
		// not reach onCheckedChanged.
		if (!isDay) {
			radio_day_rb.setChecked(false);
			radio_day_rb_day.setChecked(true);
		} else {
			radio_night_rb.setChecked(true);
			radio_day_rb_day.setChecked(false);
		}

		if (!AppContext.getBPreference("isFirstUserSound")) {
			sound_red_point_iv.setVisibility(View.VISIBLE);
		} else {
			sound_red_point_iv.setVisibility(View.GONE);
		}
		// Both red points are hidden only when both tip flags are true. Either flag unset shows
		// them both.
		if (AppContext.getBPreference("readpage_advance_tips")
				&& AppContext
						.getBPreference("readpage_adv_hide_emptyLine")) {
			advance_setting_point_iv.setVisibility(View.GONE);
			aa_red_point_iv.setVisibility(View.GONE);
		} else {
			advance_setting_point_iv.setVisibility(View.VISIBLE);
			aa_red_point_iv.setVisibility(View.VISIBLE);
		}
		mlight_seekbar = (SeekBar) findViewById(R.id.mlight_seekbar);
		mlight_day_seekbar = (SeekBar) findViewById(R.id.mlight_day_seekbar);

		customFontStyle = AppContext
				.getStringPreference("customfontStyle",
						"系统字体");
		boolean isUserSystemLight = AppContext
				.getBPreference("isUserSystemLight");
		// With system brightness in use, the stored value only moves the two bars; the window
		// brightness is not changed here.
		if (isUserSystemLight) {
			if (!isDay) {
				system_light_iv
						.setBackgroundResource(R.drawable.read_sys_btn_checked);
				system_light_day_iv
						.setBackgroundResource(R.drawable.read_sys_btn_checked);
			} else {
				system_light_iv
						.setBackgroundResource(R.drawable.read_sys_btn_night_checked);
				system_light_day_iv
						.setBackgroundResource(R.drawable.read_sys_btn_night_checked);
			}

			// The two bars are set before their listener is attached, so these restores do not
			// call onProgressChanged.
			int brightNess = AppContext.getIntPreference(
					"brightNess", 0);
			mlight_seekbar.setProgress(brightNess);
			mlight_day_seekbar.setProgress(brightNess);
		} else {
			if (!isDay) {
				system_light_iv
						.setBackgroundResource(R.drawable.read_sys_btn_normal);
				system_light_day_iv
						.setBackgroundResource(R.drawable.read_sys_btn_normal);
			} else {
				system_light_iv
						.setBackgroundResource(R.drawable.read_sys_btn_night_normal);
				system_light_day_iv
						.setBackgroundResource(R.drawable.read_sys_btn_night_normal);
			}
			int brightNess = AppContext.getIntPreference(
					"brightNess", 0);
			// A stored 0 counts as "never set". Then the current screen brightness is shown on
			// both bars and applied again.
			if (brightNess != 0) {
				mlight_seekbar.setProgress(brightNess);
				mlight_day_seekbar.setProgress(brightNess);
				SystemWorkUtils.setBrightness(this, brightNess);
			} else {
				// getScreenBrightness is read three times. The bars and the applied value match
				// only if the reading does not change in between.
				mlight_seekbar.setProgress(SystemWorkUtils
						.getScreenBrightness(this));
				mlight_day_seekbar.setProgress(SystemWorkUtils
						.getScreenBrightness(this));
				SystemWorkUtils.setBrightness(this,
						SystemWorkUtils.getScreenBrightness(this));
			}
		}

		initSystemBattery();

		btn_top_right1.setOnClickListener(this);
		btn_top_right2.setOnClickListener(this);
		btn_top_right3.setOnClickListener(this);
		btn_top_right4.setOnClickListener(this);
		btn_top_right5.setOnClickListener(this);
		pager_comment_iv.setOnClickListener(this);
		pager_share_iv.setOnClickListener(this);
		time_task_ll.setOnClickListener(this);
		backToStart_iv.setOnClickListener(this);

		btn_top_left.setOnClickListener(this);

		middle_rl.setOnClickListener(this);

		font_change_rl.setOnClickListener(this);
		light_change_rl.setOnClickListener(this);
		progress_change_rl.setOnClickListener(this);
		direction_change_rl.setOnClickListener(this);
		catalogu_change_rl.setOnClickListener(this);

		radio_day_rb_day.setOnCheckedChangeListener(this);
		radio_night_rb_day.setOnCheckedChangeListener(this);

		radio_day_rb.setOnCheckedChangeListener(this);
		radio_night_rb.setOnCheckedChangeListener(this);

		mlight_seekbar.setOnSeekBarChangeListener(this);
		mlight_day_seekbar.setOnSeekBarChangeListener(this);

		user_timer_task_cb.setOnCheckedChangeListener(this);

		// The listener is attached before setChecked, so restoring isPagerSkipWords calls
		// onCheckedChanged when the stored value is true.
		skip_words_cb.setOnCheckedChangeListener(this);
		skip_words_cb.setChecked(AppContext
				.getBPreference("isPagerSkipWords"));

		speak_only_wifi_cb.setOnCheckedChangeListener(this);
		// The label text follows the SpeakOnlyWIFI preference. It is set before the box is ever
		// toggled.
		if (AppContext.getBPreference("SpeakOnlyWIFI")) {
			speak_only_wifi_cb.setText("无wifi时用流量");
		} else {
			speak_only_wifi_cb.setText("无wifi时用离线");
		}

		advance_option_rl.setOnClickListener(this);
		font_ft_change_rl.setOnClickListener(this);

		// Only with isDay true is the menu background changed. Otherwise the layout's own
		// background stays.
		if (isDay) {
			setGlobalMenuBg(isDay);
		}
	}

}
