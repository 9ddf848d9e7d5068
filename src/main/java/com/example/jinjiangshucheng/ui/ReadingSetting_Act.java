/*
 * Shows and edits the reader's settings. On creation it reads each stored preference, shows it as
 * a label or checkbox, and only then attaches the click and check listeners. Checkbox toggles and
 * the auto-download choice are saved to preferences at once. Hand, page-turn and screen-timeout
 * picks come back through one shared dialog callback and are kept only in fields, while the font
 * choice comes back from a separate screen. Leaving by the top-left arrow or the back key packs
 * every field into an intent, returns it with result code 4000 and finishes.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.ReadSettingListener;
import com.example.jinjiangshucheng.ui.custom.ReadingSettingDialog;
import com.example.jinjiangshucheng.ui.dialog.Auto_DownLoad_Dialog;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 阅读设置
 * 
 */
public class ReadingSetting_Act extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Codes telling ReadingSettingDialog which setting it edits; the same code comes back as pos
	 * in readSettingListener, which uses it to pick the field and label to update.
	 */
	private int TURN_PAGE_CUSTOM = 1;

	private int TURN_MODE = 2;
	private int SCREENOVER_TIME = 3;

	private boolean notUseSoundKey = false;
	private int leftRightFingerMode = 0;
	private int screenOverMode = 0;
	private int tunPageMode = 0;
	private String customfontStyle = "系统字体";
	/**
	 * customFontPath keeps the stored value as chosen and is what gets sent back; customfontStyle
	 * is only the label shown, shortened by fontLabel unless it is the system-font text.
	 */
	private String customFontPath = "";

	private boolean readpagefullsreeen = false;
	private boolean isFiterEmptyLine = false;// 是否过滤空行
	/**
	 * Snapshot of the filter setting taken at start, so feedBackDate can tell whether it changed
	 * during this visit.
	 */
	private boolean tempFilterEmptyLine = false;
	private int chapterAutoDownloadCount = 0;// 自动缓存章节数 默认值0为关闭自动缓存

	private CheckBox sound_operate_cb;// 音量键操作
	private CheckBox full_screen_cb;// 全屏模式
	private CheckBox filter_empty_line_cb;// 过滤空行

	private TextView download_tv;
	private RelativeLayout setting_download_rl;
	private RelativeLayout leftRightFinger_change_rl;
	private RelativeLayout tunPage_change_rl;
	private RelativeLayout screenOver_change_rl;
	private RelativeLayout fontStyle_change_rl;

	private TextView leftRightFinger_change_tv;
	private TextView tunPage_change_tv;
	private TextView screenOver_change_tv;
	private TextView fontStyle_change_tv;
	private ImageView font_custom_point_iv;

	private ReadSettingListener readSettingListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reading_setting);
		setPageTitle();
		initContr();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the MobclickAgent.onPause call below so the analytics library can track time
		// spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置页面抬头
	 */
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("阅读设置");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The top-left arrow returns results the same way as the back key.
				feedBackDate();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initContr() {
		download_tv = (TextView) findViewById(R.id.download_tv);
		setting_download_rl = (RelativeLayout) findViewById(R.id.setting_download_rl);
		leftRightFinger_change_rl = (RelativeLayout) findViewById(R.id.leftRightFinger_change_rl);
		tunPage_change_rl = (RelativeLayout) findViewById(R.id.tunPage_change_rl);
		screenOver_change_rl = (RelativeLayout) findViewById(R.id.screenOver_change_rl);
		fontStyle_change_rl = (RelativeLayout) findViewById(R.id.fontStyle_change_rl);
		leftRightFinger_change_tv = (TextView) findViewById(R.id.leftRightFinger_change_tv);
		tunPage_change_tv = (TextView) findViewById(R.id.tunPage_change_tv);
		screenOver_change_tv = (TextView) findViewById(R.id.screenOver_change_tv);
		fontStyle_change_tv = (TextView) findViewById(R.id.fontStyle_change_tv);
		font_custom_point_iv = (ImageView) findViewById(R.id.font_custom_point_iv);
		leftRightFingerMode = AppContext.getIntPreference("leftRightFingerMode", 0);
		customfontStyle = AppContext.getStringPreference("customfontStyle", "系统字体");
		// Keep the full stored value before the label is shortened below.
		customFontPath = customfontStyle;
		// Label is the file name after the last "/" up to its first ".", e.g. "/sdcard/fonts/kai.ttf"
		// gives "kai".
		if (!"系统字体".equals(customfontStyle))
			customfontStyle = fontLabel(customfontStyle);
		fontStyle_change_tv.setText(customfontStyle);
		screenOverMode = AppContext.getIntPreference("screenOverMode", 0);
		// 0 means right hand; any other value shows left hand.
		if (leftRightFingerMode == 0) {
			leftRightFinger_change_tv.setText("右手");
		} else {
			leftRightFinger_change_tv.setText("左手");
		}
		// Modes 0 to 3 map to 2, 5 and 15 minutes and always on; any other value leaves the
		// layout's own text.
		if (screenOverMode == 0) {
			screenOver_change_tv.setText("2分钟");
		} else if (screenOverMode == 1) {
			screenOver_change_tv.setText("5分钟");
		} else if (screenOverMode == 2) {
			screenOver_change_tv.setText("15分钟");
		} else if (screenOverMode == 3) {
			screenOver_change_tv.setText("常亮");
		}
		
		// The marker dot on the font row stays visible until the stored tip flag is true; this
		// class only reads that flag.
		if(!AppContext.getBPreference("readsetting_customfont_tip")){
			font_custom_point_iv.setVisibility(View.VISIBLE);
		}else{
			font_custom_point_iv.setVisibility(View.GONE);
		}

		// The default mode 3 is the simulated page curl; modes 0 to 5 each have a label, and other
		// values keep the layout text.
		tunPageMode = AppContext.getIntPreference("tunPageMode", 3);
		if (tunPageMode == 0) {
			tunPage_change_tv.setText("无");
		} else if (tunPageMode == 1) {
			tunPage_change_tv.setText("左右拖动");
		} else if (tunPageMode == 2) {
			tunPage_change_tv.setText("上下滑动");
		} else if (tunPageMode == 3) {
			tunPage_change_tv.setText("仿真");
		} else if (tunPageMode == 4) {
			tunPage_change_tv.setText("上下拖动");
		} else if (tunPageMode == 5) {
			tunPage_change_tv.setText("左右滑动");
		}

		sound_operate_cb = (CheckBox) findViewById(R.id.sound_operate_cb);
		full_screen_cb = (CheckBox) findViewById(R.id.full_screen_cb);
		filter_empty_line_cb = (CheckBox) findViewById(R.id.filter_empty_line_cb);

		notUseSoundKey = AppContext.getBPreference("notUseSoundKey");
		readpagefullsreeen = AppContext.getBPreference("readpagefullsreeen");

		// These two boxes are inverted against their preferences: a true notUseSoundKey or
		// readpagefullsreeen leaves the box unchecked, so checked means the preference is false.
		if (notUseSoundKey) {
			sound_operate_cb.setChecked(false);
		} else {
			sound_operate_cb.setChecked(true);
		}
		if (readpagefullsreeen) {
			full_screen_cb.setChecked(false);
		} else {
			full_screen_cb.setChecked(true);
		}

		isFiterEmptyLine = AppContext.getBPreference("readPageFiterEmptyLine");
		tempFilterEmptyLine = isFiterEmptyLine;
		// Unlike the two boxes above, this one is checked when the stored value is true.
		if (isFiterEmptyLine) {
			filter_empty_line_cb.setChecked(true);
		} else {
			filter_empty_line_cb.setChecked(false);
		}

		chapterAutoDownloadCount = AppContext.getIntPreference("chapterAutoDownloadCount", 0);

		setAutoDownloadContr();

		// Listeners are attached only after every box has its initial state, so the setChecked
		// calls above do not fire onCheckedChanged and rewrite preferences. Passing this as a
		// click listener requires BaseActivity to implement View.OnClickListener.
		leftRightFinger_change_rl.setOnClickListener(this);
		tunPage_change_rl.setOnClickListener(this);
		screenOver_change_rl.setOnClickListener(this);
		fontStyle_change_rl.setOnClickListener(this);

		sound_operate_cb.setOnCheckedChangeListener(this);
		full_screen_cb.setOnCheckedChangeListener(this);
		filter_empty_line_cb.setOnCheckedChangeListener(this);
		setting_download_rl.setOnClickListener(this);

		// One callback serves all three ReadingSettingDialog instances. The picked values are kept
		// only in fields, not preferences, and reach the reader through the result intent.
		readSettingListener = new ReadSettingListener() {

			@Override
			public void feedBackDate(String info, int pos, int infoPos) {
				if (pos == TURN_PAGE_CUSTOM) {
					leftRightFingerMode = infoPos;
					leftRightFinger_change_tv.setText(info);
				} else if (pos == TURN_MODE) {
					tunPageMode = infoPos;
					tunPage_change_tv.setText(info);
				} else if (pos == SCREENOVER_TIME) {
					screenOverMode = infoPos;
					screenOver_change_tv.setText(info);
				}
			}
		};
		
		// Written as true every time this screen is initialised.
		AppContext.putPreference("readpage_adv_hide_emptyLine", true);
	}

	/** A font path's file name up to its first dot: "/fonts/kai.ttf" is "kai". */
	public static String fontLabel(String path) {
		// With no slash, lastIndexOf gives -1, so the whole path is used as the name.
		String name = path.substring(path.lastIndexOf("/") + 1);
		int dot = name.indexOf(".");
		// Without a dot the whole name is returned; with several dots only the part before the
		// first is kept, e.g. "a.b.ttf" gives "a".
		return dot >= 0 ? name.substring(0, dot) : name;
	}

	/**
	 * 自动缓存
	 */
	private void setAutoDownloadContr() {
		// Only 0, 1, 5 and 10 have labels; any other count leaves download_tv unchanged.
		switch (chapterAutoDownloadCount) {
		case 0:
			download_tv.setText("关闭");
			break;
		case 1:
			download_tv.setText("1章");
			break;
		case 5:
			download_tv.setText("5章");
			break;
		case 10:
			download_tv.setText("10章");
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fontStyle_change_rl:
			Intent goFontAct = new Intent(this, CustomFont_Act.class);
			// Request code 300; onActivityResult below checks the result code, which must also be
			// 300 for the font to be taken.
			startActivityForResult(goFontAct, 300);
			break;
		case R.id.leftRightFinger_change_rl:
			ReadingSettingDialog dialog = new ReadingSettingDialog(this, R.style.Dialog, TURN_PAGE_CUSTOM,
					readSettingListener, leftRightFingerMode);
			dialog.setContentView(R.layout.dialog_reading_setting);
			dialog.show();
			break;
		case R.id.screenOver_change_rl:
			ReadingSettingDialog dialog2 = new ReadingSettingDialog(this, R.style.Dialog, SCREENOVER_TIME,
					readSettingListener, screenOverMode);
			dialog2.setContentView(R.layout.dialog_reading_setting);
			dialog2.show();
			break;
		case R.id.setting_download_rl:
			Auto_DownLoad_Dialog auto_DownLoad_Dialog = new Auto_DownLoad_Dialog(this, R.style.Dialog,
					new Auto_DownLoad_Dialog.Auto_DownLoad_Interface() {

						@Override
						public void backOptions(int flag, String str) {
							// The dialog's flag is an option index: 2 becomes 5 chapters, 3
							// becomes 10, 1 stays 1, and 0 means off with the label forced to
							// "关闭". The mapped count is shown and saved at once, e.g. flag 3
							// stores chapterAutoDownloadCount 10.
							if (flag == 2) {
								flag = 5;
							} else if (flag == 3) {
								flag = 10;
							} else if (flag == 0) {
								str = "关闭";
							}

							download_tv.setText(str);
							chapterAutoDownloadCount = flag;
							AppContext.putIntPreference("chapterAutoDownloadCount", flag);
						}
					});
			auto_DownLoad_Dialog.show();
			break;
		case R.id.tunPage_change_rl:
			ReadingSettingDialog dialog3 = new ReadingSettingDialog(this, R.style.Dialog, TURN_MODE, readSettingListener,
					tunPageMode);
			dialog3.setContentView(R.layout.dialog_reading_setting);
			dialog3.show();
			break;
		default:
			break;
		}
		// Runs after the switch, so the base activity's own click handling still runs for every
		// view.
		super.onClick(v);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.sound_operate_cb:
			// Checked means the volume keys are used, so the stored flag is the negation of the
			// box.
			if (sound_operate_cb.isChecked()) {
				notUseSoundKey = false;
				AppContext.putPreference("notUseSoundKey", notUseSoundKey);
			} else {
				notUseSoundKey = true;
				AppContext.putPreference("notUseSoundKey", notUseSoundKey);

			}
			break;
		case R.id.full_screen_cb:
			// Same inversion as at start: a checked box stores readpagefullsreeen as false.
			if (full_screen_cb.isChecked()) {
				readpagefullsreeen = false;
				AppContext.putPreference("readpagefullsreeen", readpagefullsreeen);
			} else {
				readpagefullsreeen = true;
				AppContext.putPreference("readpagefullsreeen", readpagefullsreeen);
			}
			break;
		case R.id.filter_empty_line_cb:
			// Stored as shown: checked saves true. The change is also reported in the result
			// through the snapshot comparison.
			if (filter_empty_line_cb.isChecked()) {
				isFiterEmptyLine = true;
				AppContext.putPreference("readPageFiterEmptyLine", isFiterEmptyLine);
			} else {
				isFiterEmptyLine = false;
				AppContext.putPreference("readPageFiterEmptyLine", isFiterEmptyLine);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sends the result and finishes before the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			feedBackDate();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void feedBackDate() {
		// Every field is sent whether or not it changed, so the reader gets the complete current
		// state from this one intent.
		Intent intent = new Intent(this, NovelPager_Act.class);
		intent.putExtra("notUseSoundKey", notUseSoundKey);
		intent.putExtra("leftRightFingerMode", leftRightFingerMode);
		intent.putExtra("screenOverMode", screenOverMode);
		intent.putExtra("tunPageMode", tunPageMode);

		intent.putExtra("readpagefullsreeen", readpagefullsreeen);
		intent.putExtra("chapterAutoDownloadCount", chapterAutoDownloadCount);

		// This extra says whether the filter changed during this visit, not the filter value
		// itself; e.g. if the stored value was true and the box is still checked, it is false.
		if (tempFilterEmptyLine != isFiterEmptyLine) {
			intent.putExtra("readPageFiterEmptyLine", true);
		} else {
			intent.putExtra("readPageFiterEmptyLine", false);
		}
		// The full path is sent, not the shortened label, or the system-font text when no custom
		// font is set.
		intent.putExtra("choosedFont", customFontPath);
		// Result code 4000 is what the calling activity receives.
		setResult(4000, intent);
		finish();
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 300 from the font screen is accepted. The returned path becomes
		// customFontPath, and its label is shortened unless it is the system-font text.
		if (resultCode == 300) {
			String choosedFont = data.getStringExtra("choosedFont");
			customFontPath = choosedFont;
			if (!"系统字体".equals(choosedFont)) {
				customfontStyle = fontLabel(choosedFont);
			} else {
				customfontStyle=choosedFont;
			}
			fontStyle_change_tv.setText(customfontStyle);
		}
	}

}
