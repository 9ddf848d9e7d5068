package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Toast;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.db.ChapterClickManager;
import com.example.jinjiangshucheng.speech.adapter.Timer_Task_Choose_Adapter;
import com.example.jinjiangshucheng.speech.bean.TimesInfo;
import com.example.jinjiangshucheng.speech.custom.TimerTaskHorizontalScrollview;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongCall")
@SuppressWarnings("deprecation")
public class NovelPager_Act extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener,CompoundButton.OnCheckedChangeListener,
		SpeechSynthesizerListener {
	// 章节跳转前后位置记录
	private int goBackPosTwo = 0;
	private int goBackPosOne;
	// 字体大小进度
	private int fontProcess = 7;
	private int curFontSize;
	
	// 阅读页是否全屏 (结合hideStatusBar())
	private boolean readpagefullsreeen = false;
	
	private Animation animation;// 动画
	private com.iflytek.cloud.SpeechSynthesizer mTts;// 讯飞语音合成
	private com.baidu.tts.client.SpeechSynthesizer mSpeechSynthesizer;// 百度语音合成
	BookPageFactory pagefactory;
	/**
	 * Shared by every instance of this activity, so timer selections survive re-creation.
	 */
	private static final List<TimesInfo> timersInfos = new ArrayList<TimesInfo>();
	
	private String novelId;
	// 书章节总数
	private String chapterCounts;
	// 当前章节序号
	private int itemChapterIdInt;
	private boolean isDay = false;
	
	private LinearLayout potrait_light_change_night_ll;
	private LinearLayout potrait_light_change_day_ll;
	private CheckBox skip_words_cb;
	private CheckBox user_timer_task_cb;
	
	// 是否已开始朗读
	private boolean isSoundStart;
	// 朗读栏是否处于播放状态
	private boolean isSoundBarPlay;
	private SeekBar chapterProcess_change_seekbar;
	// 日间，夜间模式切换
	private RadioButton radio_night_rb;
	private RadioButton radio_day_rb;
	private RadioButton radio_night_rb_day;
	private RadioButton radio_day_rb_day;
	private ImageView system_light_iv;
	private ImageView system_light_day_iv;
	// 定时关闭任务
	private Timer_Task_Choose_Adapter timer_Task_Choose_Adapter;//语音定时任务
	private TimerTaskHorizontalScrollview timer_task_hrlv;//语音定时选项 自定义组件
	
	// 是否阅读本地文件
	private boolean isReadLocalFile;
	private int localFileChapterCounts;

	/**
	 * Last seek bar progress: a chapter index for online books, a position for local files.
	 */
	private int itemProgress = 0;
	// 保存百度合成的每段语音内容
	private String[] baiduSpeakContent;
	// 当前朗读段落序号
	private int speakingNumber;
	
	
	// 当前缓存目录
	private String filePathCache;
	// 当前下载目录
	private String filePathDown;

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case R.id.chapterProcess_change_seekbar:
			if (!isReadLocalFile) {
				hideBottomLayout();

				// For online books the seek bar progress is the chapter index, so the drag target
				// becomes the current chapter before it is loaded from its first page.
				itemChapterIdInt = itemProgress;
				turnToPosChapter(itemProgress, 0, false);

				// The two go-back slots shift only when the target differs from the last recorded
				// jump. Example: slots (3, 5), drag to 12 gives (5, 12); dragging to 12 again
				// leaves them unchanged.
				if (goBackPosTwo != itemProgress) {
					goBackPosOne = goBackPosTwo;
					goBackPosTwo = itemProgress;// 获取当前章节值
				}
			} else {
				if (localFileChapterCounts > 1) {

					// For local files the progress is a position, not a chapter. Values under 1500
					// load from the start; larger values load at that position. Files with one
					// chapter or none are ignored.
					if (itemProgress < 1500) {
						fastLoadToProcess(0);
					} else {
						fastLoadPager(itemProgress);
					}

					checkCurrPageIndex();
				}
			}
			break;

		case R.id.fontsize_change_seekbar:
			fontSizeChangeAction(fontProcess);
			break;

		case R.id.mlight_seekbar:
			brightContrFinal(seekBar.getProgress());
			break;
		case R.id.mlight_day_seekbar:
			brightContrFinal(seekBar.getProgress());
			break;

		case R.id.sound_speed_seekbar:
			if ((mTts != null) || (mSpeechSynthesizer != null)) {
				String soundProcess = String.valueOf(seekBar.getProgress());
				// Speed is progress / 10, so 57 is stored as "5". A progress of 100 would give 10,
				// so it is stored as 9 and the value stays within 0 to 9.
				if ((Integer.valueOf(soundProcess)) / 10 == 10) {
					AppContext.putPreference("BaiDuspeed_preference", "9");
				} else {
					String baiDuSpeed = String.valueOf(Integer
							.valueOf(soundProcess) / 10);
					AppContext.putPreference("BaiDuspeed_preference", baiDuSpeed);
				}

				mSpeechSynthesizer.stop();// 先停止朗读再设置语速
				// 设置百度语音语速
				mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED,
						AppContext.getStringPreference("BaiDuspeed_preference", "5"));
				// The current paragraph is spoken again from its start so the new speed is heard
				// at once; an empty paragraph is not sent to the synthesizer.
				resetSoundContentCounts();

				if (!("").equals(baiduSpeakContent[speakingNumber])) {
					mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);
				}

				showNotification();
			}
			break;

		}
	}
	// 字体改变后续操作
	private void fontSizeChangeAction(int currSize) {
		// Sizes of 6 or less store "6" and leave curFontSize unchanged.
		if (currSize <= 6) {
			T.show(this,"再小就看不见字啦",Toast.LENGTH_SHORT);
			AppContext.putPreference("fontSize", "6");
		} else {
			curFontSize = currSize;
			AppContext.putPreference("fontSize", String.valueOf(currSize));
		}
	}

	// 亮度最终处理和重置
	private void brightContrFinal(int brightness) {
		// Stored brightness is never below 1. Setting it by hand turns off the system-light option
		// and resets both light icons.
		AppContext.putIntPreference("brightNess", brightness < 1 ? 1 : brightness);
		AppContext.putPreference("isUserSystemLight", false);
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
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int idRes = buttonView.getId();

		switch (idRes) {
		case R.id.radio_day_rb:
			// The night panel and the day panel each have a day and a night button. Checking one
			// also checks its partner in the other panel and unchecks the opposite pair.
			if (radio_day_rb.isChecked()) {
				radio_day_rb_day.setChecked(true);
				radio_night_rb.setChecked(false);
				radio_night_rb_day.setChecked(false);
				isDay = false;
				AppContext.putPreference("isDay", false);

				animation = AnimationUtils.loadAnimation(NovelPager_Act.this,
						R.anim.bottom_view_slide_out);
				potrait_light_change_night_ll.startAnimation(animation);
				potrait_light_change_night_ll.setVisibility(View.GONE);

				animation = AnimationUtils.loadAnimation(NovelPager_Act.this,
						R.anim.bottom_view_slide_in);
				potrait_light_change_day_ll.startAnimation(animation);
				potrait_light_change_day_ll.setVisibility(View.VISIBLE);

				// The chosen background and font color are copied to the shared "bgColor" and
				// "fontColor" keys.
				int day_bg = AppContext.getIntPreference("dayBg", -852228);
				setGlobalBg(day_bg);
				setBackGroundBg(day_bg);
				pagefactory.setDay(isDay);
				AppContext.putIntPreference("bgColor", day_bg);

				int day_fonts_color = AppContext.getIntPreference("dayFontColor", -8684677);
				setFontColor(day_fonts_color);
				AppContext.putIntPreference("dayFontColor", day_fonts_color);
				AppContext.putIntPreference("fontColor", day_fonts_color);

				saveDnMode(false);
				setGlobalMenuBg(false);
				// An empty stored value falls back to line space 3 and page gap 1; a non-numeric
				// value makes Integer.valueOf throw.
				if (("").equals(AppContext.getStringPreference("lineSpace", ""))) {
					setLineSpace(3);
				} else {
					setLineSpace(Integer.valueOf(AppContext.getStringPreference("lineSpace", "")));
				}

				if (("").equals(AppContext.getStringPreference("pageGap", ""))) {
					setPageGap(1);
				} else {
					setPageGap(Integer.valueOf(AppContext.getStringPreference("pageGap", "")));
				}

			}
			break;
		case R.id.radio_day_rb_day:
			if (radio_day_rb_day.isChecked()) {
				radio_day_rb.setChecked(true);
				radio_night_rb.setChecked(false);
				radio_night_rb_day.setChecked(false);
				AppContext.putPreference("isDay", true);
				isDay = true;
			}
			break;
		case R.id.radio_night_rb:
			if (radio_night_rb.isChecked()) {
				radio_night_rb_day.setChecked(true);
				radio_day_rb_day.setChecked(false);
				radio_day_rb.setChecked(false);
				AppContext.putPreference("isDay", false);
				isDay = false;
			}
			break;
		case R.id.radio_night_rb_day:
			if (radio_night_rb_day.isChecked()) {
				radio_day_rb.setChecked(false);
				radio_day_rb_day.setChecked(false);
				radio_night_rb.setChecked(true);
				isDay = true;
				pagefactory.setDay(isDay);
				AppContext.putPreference("isDay", true);

				animation = AnimationUtils.loadAnimation(NovelPager_Act.this,
						R.anim.bottom_view_slide_out);
				potrait_light_change_day_ll.startAnimation(animation);
				potrait_light_change_day_ll.setVisibility(View.GONE);

				animation = AnimationUtils.loadAnimation(NovelPager_Act.this,
						R.anim.bottom_view_slide_in);
				potrait_light_change_night_ll.startAnimation(animation);
				potrait_light_change_night_ll.setVisibility(View.VISIBLE);

				int night_bg = AppContext.getIntPreference("nightBg", -15460832);
				setGlobalBg(night_bg);
				setBackGroundBg(night_bg);
				AppContext.putIntPreference("bgColor", night_bg);

				int night_fonts_color = AppContext.getIntPreference("nightFontColor", -12236965);
				setFontColor(night_fonts_color);
				AppContext.putIntPreference("nightFontColor", night_fonts_color);
				AppContext.putIntPreference("fontColor", night_fonts_color);

				saveDnMode(true);
				setGlobalMenuBg(true);
				if (("").equals(AppContext.getStringPreference("lineSpace", ""))) {
					setLineSpace(3);
				} else {
					setLineSpace(Integer.valueOf(AppContext.getStringPreference("lineSpace", "")));
				}

				if (("").equals(AppContext.getStringPreference("pageGap", ""))) {
					setPageGap(1);
				} else {
					setPageGap(Integer.valueOf(AppContext.getStringPreference("pageGap", "")));
				}

			}
			break;
		case R.id.skip_words_cb:
			if (skip_words_cb.isChecked()) {
				AppContext.putPreference("isPagerSkipWords", true);
			} else {
				AppContext.putPreference("isPagerSkipWords", false);
			}
			break;
		case R.id.user_timer_task_cb:
			if (user_timer_task_cb.isChecked()) {

				int timerIndex = -1;// 未选择定时项

				for (int i = 0; i < timersInfos.size(); i++) {
					if (timersInfos.get(i).isSelect()) {
						timerIndex = i;
						break;
					}
				}

				// When no timer item is selected, the first one is selected, so timersInfos must
				// not be empty here. The list is static and keeps its selection across instances
				// of this activity.
				if (timerIndex == -1) {
					timerIndex = 0;//默认选第一项
					timersInfos.get(timerIndex).setSelect(true);

					if (timer_Task_Choose_Adapter != null) {
						timer_Task_Choose_Adapter.setDate(timersInfos);
						timer_task_hrlv.setAdapter(this, timer_Task_Choose_Adapter);
					}
				}

				long durTimes = initTaskTimer(timerIndex);

				// If reading had started, playback resumes so the timer runs alongside the speech.
				if (isSoundStart) {
					mSpeechSynthesizer.resume();
					isSoundBarPlay = true;
				}

				startTimerTask(durTimes);

			} else {
				finishTimerTask();
			}
			break;
		}

	}

	// 清除定时任务选项
	private void resetTimerAdapter() {

		for (int i = 0; i < timersInfos.size(); i++) {
			timersInfos.get(i).setSelect(false);
		}

		timer_Task_Choose_Adapter.setDate(timersInfos);
		timer_task_hrlv.setAdapter(this, timer_Task_Choose_Adapter);

		// Unchecking the box goes through onCheckedChanged when this activity is the box's
		// listener, which ends the timer task.
		user_timer_task_cb.setChecked(false);
	}
	
	
	
	
	//显示状态栏
	private void showStatusBar() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Only the fullscreen bit is cleared; the other window flags are kept.
		lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(lp);
	}
	//隐藏状态栏
	private void hideStatusBar() {
		// The fullscreen flag is added only while readpagefullsreeen is false.
		if (!readpagefullsreeen) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();	// 获取当前窗口的布局参数
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;			// 添加到布局参数中
			getWindow().setAttributes(lp);
		}
	}

	// 跳转到下一章
	private void turnToNextChapter() {

		cancelAutoDownload();

		try {
			// The index is advanced before any file is checked, and the seek bar is set to it at
			// the end.
			itemChapterIdInt++;

			String nextChapterPageCache = filePathCache + itemChapterIdInt
					+ FileUtil.BOOKFORMAT;

			String nextChapterPageDown = filePathDown + itemChapterIdInt
					+ FileUtil.BOOKFORMAT;
			// 判断本地是否有缓存
			if (FileUtil.getInstance().isFileExist(nextChapterPageCache)
					|| FileUtil.getInstance().isFileExist(nextChapterPageDown)) {

				// When a chapter exists both as cache and as download, the cache copy is used.
				if (FileUtil.getInstance().isFileExist(nextChapterPageCache)) {
					initBookFactory(nextChapterPageCache, 0, itemChapterIdInt);
					recordClickAction(itemChapterIdInt);

				} else if (FileUtil.getInstance().isFileExist(
						nextChapterPageDown)) {
					initBookFactory(nextChapterPageDown, 0, itemChapterIdInt);
					recordClickAction(itemChapterIdInt);
				}

				checkChapterSaveTime(nextChapterPageCache, nextChapterPageDown,
						itemChapterIdInt);

				// 预加载下一章
				String realnextChapterPageCache = filePathCache
						+ (itemChapterIdInt + 1) + FileUtil.BOOKFORMAT;

				String realnextChapterPageDown = filePathDown
						+ (itemChapterIdInt + 1) + FileUtil.BOOKFORMAT;

				// With no network and the following chapter not stored locally, only a notice is
				// shown and nothing is preloaded.
				if ((NetworkUtil.getNetworkType(this) == 0)
						&& (!FileUtil.getInstance().isFileExist(
								realnextChapterPageCache) && !FileUtil
								.getInstance()
								.isFileExist(realnextChapterPageDown))) {
					T.show(this, getResources()
							.getString(R.string.notice_to_connection),
							Toast.LENGTH_SHORT);
				} else {
					// Preloading needs a network and stays within chapterCounts. Integer.valueOf
					// throws on a non-numeric count; the catch below then skips the seek bar
					// update.
					if (NetworkUtil.getNetworkType(this) != 0
							&& itemChapterIdInt + 1 <= Integer.valueOf(chapterCounts)) {
						loadNextPage(itemChapterIdInt + 1, 0, true, true);
					}
				}

			} else {

				//判断无网络连接
				if ((NetworkUtil.getNetworkType(this) == 0)) {

					// With no network and no local file, a page holding the error message is built
					// in place of the chapter.
					String blockMsg = editBlockContent(itemChapterIdInt, "",
							"获取章节失败,请检查网络连接!");
					initBookFactory(filePathCache, 0, itemChapterIdInt,blockMsg, "");

				} else {

					// 加载下一章
					loadNextPage(itemChapterIdInt, 0, false, true);
					
				}
			}
			
			chapterProcess_change_seekbar.setProgress(itemChapterIdInt);

		} catch (Exception e) {

		}
	}

	//章节记录
	private void recordClickAction(int chapterId) {

		// Chapter clicks are recorded only for online books, keyed by novelId.
		if (!isReadLocalFile) {
			ChapterClickManager chapterClickManager = new ChapterClickManager(
					this);
			String clickInfo = chapterClickManager
					.queryChapterClickInfo(novelId);

			//章节记录table
			StringBuilder chapterSb = new StringBuilder();
			if (clickInfo == null) {
				// Click records are stored as "chapter:count" pairs joined by commas, and a
				// chapter seen for the first time gets count 0. Example: "3:0,5:2" becomes
				// "3:0,5:3" after visiting 5, or "3:0,5:2,7:0" after visiting 7.
				chapterClickManager.insert(novelId, chapterId + ":" + 0);
			} else {
				if (clickInfo.contains(",")) {
					String[] clickChapters = clickInfo.split(",");

					boolean hasSomeChapter = false;
					for (int i = 0; i < clickChapters.length; i++) {
						String[] curChapterInfoArray = clickChapters[i]
								.split(":");
						String curCpt = curChapterInfoArray[0];
						String curCpC = curChapterInfoArray[1];

						if (curCpt.equals(String.valueOf(chapterId))) {
							hasSomeChapter = true;
							chapterSb.append(curCpt + ":"
									+ (Integer.valueOf(curCpC) + 1) + ",");
						} else {
							chapterSb.append(clickChapters[i] + ",");
						}
					}

					if (!hasSomeChapter) {
						chapterSb.append(chapterId + ":" + 0);
					}
				} else {
					String[] curChapterInfoArray = clickInfo.split(":");
					String curCpt = curChapterInfoArray[0];
					String curCpC = curChapterInfoArray[1];

					if (curCpt.equals(String.valueOf(chapterId))) {
						// A single record for the same chapter gets a trailing comma here, so
						// "3:1" becomes "3:2,"; the check below trims it.
						curCpt = curCpt + ":" + (Integer.valueOf(curCpC) + 1);
						chapterSb.append(curCpt + ",");
					} else {
						chapterSb.append(clickInfo + "," + chapterId + ":" + 0);
					}
				}

				// Every branch above appends at least one entry, so the builder is never empty
				// when its last character is read.
				if (',' == (chapterSb.toString().charAt(chapterSb.length() - 1))) {
					chapterSb.deleteCharAt(chapterSb.length() - 1);
				}

				chapterClickManager.updateClickCount(chapterSb.toString(),
						novelId);
			}
		}
	}

	// 后退
	private void turnToPreChapter(boolean isAutoTurn) {

		cancelAutoDownload();

		try {
			// -1 表示定位到章节末页，0 表示章节首页
			int itemI = isAutoTurn ? -1 : 0;
			itemChapterIdInt--;

			if (itemChapterIdInt < 0) {
				itemChapterIdInt = 0;
			}
			String nextChapterPageCache = filePathCache + itemChapterIdInt
					+ FileUtil.BOOKFORMAT;

			String nextChapterPageDown = filePathDown + itemChapterIdInt
					+ FileUtil.BOOKFORMAT;

			// 判断本地是否有缓存
			if (FileUtil.getInstance().isFileExist(nextChapterPageCache)
					|| FileUtil.getInstance().isFileExist(nextChapterPageDown)) {

				if (FileUtil.getInstance().isFileExist(nextChapterPageCache)) {

					resetSoundContentCounts();

					if (itemChapterIdInt == 0) {
						getNovelCopyRight(false, true, false);

					} else {
						initBookFactory(nextChapterPageCache, itemI,
								itemChapterIdInt);
						recordClickAction(itemChapterIdInt);
					}
				} else if (FileUtil.getInstance().isFileExist(
						nextChapterPageDown)) {

					resetSoundContentCounts();

					initBookFactory(nextChapterPageDown, itemI,
							itemChapterIdInt);
					recordClickAction(itemChapterIdInt);
				}

				//跳转章节 记录时间
				checkChapterSaveTime(nextChapterPageCache, nextChapterPageDown,
						itemChapterIdInt);

				// 预加载上一章
				if (itemChapterIdInt > 1) {
					String preChapterPageCache = filePathCache
							+ (itemChapterIdInt - 1) + FileUtil.BOOKFORMAT;

					String preChapterPageDown = filePathDown
							+ (itemChapterIdInt - 1) + FileUtil.BOOKFORMAT;
					if ((NetworkUtil.getNetworkType(this) != 0
							|| FileUtil.getInstance().isFileExist(preChapterPageCache)
							|| FileUtil.getInstance().isFileExist(preChapterPageDown))
							&& (itemChapterIdInt - 1) >= 1
							&& NetworkUtil.getNetworkType(this) != 0) {
						loadNextPage(itemChapterIdInt - 1, 0, true,
								false);
					}
				}

			} else {

				//判断无网络连接
				if ((NetworkUtil.getNetworkType(this) == 0)) {

					if (itemChapterIdInt == 0) {
						getNovelCopyRight(false, false, false);

					} else {
						String blockMsg = editBlockContent(itemChapterIdInt,
								"", "获取章节失败,请检查网络连接!");
						initBookFactory(filePathCache, 0, itemChapterIdInt,
								blockMsg, "");
					}

				} else if (NetworkUtil.getNetworkType(this) != 0) {
					// 加载上一章
					if (itemChapterIdInt == 0) {
						getNovelCopyRight(false, false, false);
					} else {
						loadNextPage(itemChapterIdInt, itemI, false, false);
					}
				}
			}
			
			chapterProcess_change_seekbar.setProgress(itemChapterIdInt);
		} catch (Exception e) {

		}

	}

	// 跳转到指定章节
	private void turnToPosChapter(int curPosChapter, int itemI,
			boolean jumpMainThread) {

		cancelAutoDownload();

		try {
			String nextChapterPageCache = filePathCache + curPosChapter
					+ FileUtil.BOOKFORMAT;

			String nextChapterPageDown = filePathDown + curPosChapter
					+ FileUtil.BOOKFORMAT;

			// 判断本地是否有缓存
			if (FileUtil.getInstance().isFileExist(nextChapterPageCache)
					|| FileUtil.getInstance().isFileExist(nextChapterPageDown)) {

				if (FileUtil.getInstance().isFileExist(nextChapterPageCache)) {
					if (curPosChapter == 0) {
						getNovelCopyRight(false, true, false);
					} else {
						initBookFactory(nextChapterPageCache, itemI,
								curPosChapter);
						recordClickAction(curPosChapter);
					}
				} else if (FileUtil.getInstance().isFileExist(
						nextChapterPageDown)) {
					initBookFactory(nextChapterPageDown, itemI, curPosChapter);
					recordClickAction(curPosChapter);
				}
				checkChapterSaveTime(nextChapterPageCache, nextChapterPageDown,
						curPosChapter);

			} else {

				// Unlike the next and previous moves, a jump calls loadNextPage without checking
				// the network first.
				if (curPosChapter == 0) {
					getNovelCopyRight(false, false, false);

				} else {
					loadNextPage(curPosChapter, itemI, false, true);
				}

			}
			
			chapterProcess_change_seekbar.setProgress(curPosChapter);
		} catch (Exception e) {

		}

	}

}
