package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RemoteViews;
import android.widget.SeekBar;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.NativeFileInfoManager;
import com.example.jinjiangshucheng.db.TempBookShelfManager;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.ui.custom.PageWidget;
import com.example.jinjiangshucheng.utils.CustomUMCount;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.T;
import com.iflytek.cloud.InitListener;
import com.fenreren.reader.R;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Activity that shows a book page by page and reads it aloud, using either the iFlytek synthesizer
 * (mTts) or the Baidu one (mSpeechSynthesizer), with playback controls in a notification.
 */
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener,CompoundButton.OnCheckedChangeListener,SpeechSynthesizerListener {
	private com.iflytek.cloud.SpeechSynthesizer mTts;

	private PageWidget mPageWidget;

	private CheckBox skip_words_cb;

	private String novelId;

	private String chapterCounts;//章节总数

	private BroadcastReceiver batteryReceiver;

	BookPageFactory pagefactory;

	private String bookName;

	private String authorname;//作者名称

	private String novelintro;//小说简介

	private String cover;//小说封面图片

	private String itemChapterId;// 跳转到某章节的id

	private BookInfoManager bookInfoManager;// 数据库查询对象

	private TempBookShelfManager tempBookShelfManager;

	private NativeFileInfoManager nativeFileInfoManager;

	Bitmap mCurPageBitmap;

	private static long soundDuration = 0;

	private boolean isStopSound;

	private boolean playPreAndNextTAG;

	private boolean isSoundStart;

	private String voicer;

	private String mEngineType;

	private boolean isNeedContinueSound;

	private InitListener mTtsInitListener;

	private NotificationManager soundbarNotificationManager;

	private Notification soundbarNotification;

	private int resetSoundContentCount;

	private String subCounts = "";

	private SpeechSynthesizer mSpeechSynthesizer;

	private String[] baiduSpeakContent;

	private boolean skipAuthorWords;

	private Handler mHandler;

	// 章节ID
	private int itemChapterIdInt;
	
	private boolean isReadLocalFile;//判断当前的页面是否为本地小说	

	private String filePathCache;
	
	private String filePathDown;
	
	private int speakingNumber;

	private void sendMessageBySoundCompoentLoadSucc() {
		Message msg = Message.obtain();
		msg.what = 15;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Builds the sentence list for the Baidu engine from the current page and resets
	 * speakingNumber to 0, so speech starts at the first sentence. An exception while trimming is
	 * swallowed, and the list is returned as built so far.
	 */
	private String[] getSpeekPageContent() {
		speakingNumber  =0;
		String[] newArrysoundContent = new String[0];
		List<String> ArrysoundlList = null;
		try {
			String soundContents = pagefactory.getCurrPageContent(pagefactory
					.getLastReadProcess());
			// Drops the first resetSoundContentCount characters, the count saved on the previous
			// call. The count is refreshed only after this trim.
			if (resetSoundContentCount > 0) {
				soundContents = soundContents.substring(resetSoundContentCount,
						soundContents.length());
			}
			// An empty page becomes one space, so the split below still yields a fragment and no
			// empty string is spoken.
			if ("".equals(soundContents)) {
				soundContents = " ";
			}
			if (skip_words_cb.isChecked()) {
				if (soundContents.contains("作者有话要说:")) {
					// On the page at read position 0 the chapter name is put back in front of the
					// text. The author note is cut or skipped using the dashed separator as a
					// marker. On other pages the text is cut at the note and skipAuthorWords is
					// set.
					if (pagefactory.getLastReadProcess() == 0) {
						skipAuthorWords = false;
						String pagerChapterNames = pagefactory.getChapterName();
						if (soundContents.contains("-----------------------")) {
							String skipedWords = soundContents.substring(soundContents
									.indexOf("-----------------------"),
									soundContents.length());
							if (skipedWords.contains("作者有话要说:")) {
								soundContents = soundContents.substring(0,
										soundContents.indexOf("作者有话要说:"));
							} else {
								soundContents = skipedWords;
								soundContents = pagerChapterNames + soundContents;
							}
						} else {
							// No separator on this page, so later pages are scanned for one. This
							// moves the reader forward.
							soundContents = scanContentSkipWords(soundContents);
							soundContents = pagerChapterNames + soundContents;
						}
					} else {
						skipAuthorWords = true;
						soundContents = soundContents.substring(0,
								soundContents.indexOf("作者有话要说:"));
						if ("".equals(soundContents)) {
							soundContents = " ";
						}
					}

				} else {
					skipAuthorWords = false;
				}
			}
			// Saved here and used twice: for the tail kept in subCounts below, and for the leading
			// trim on the next call.
			resetSoundContentCount = pagefactory.getDeleteSoundStr().length();
			// Pages showing a purchase, login or network-failure message set isStopSound, so that
			// message text is not read on into the next page.
			if (soundContents.contains("您还未购买该VIP章节")
					|| soundContents.contains("获取章节失败,请检查网络连接!")
					|| soundContents.contains("该章节为VIP章节，请登陆继续操作")) {
				isStopSound = true;
			}
			// Regex alternation: splits on the three full-width sentence marks. The marks
			// themselves are dropped and empty fragments are skipped below.
			String[] ArrysoundContent = soundContents.split("。|？|！");
			ArrysoundlList = new LinkedList<String>();
			for (int i = 0; i < ArrysoundContent.length; i++) {
				if (null != ArrysoundContent[i]
						&& !"".equals(ArrysoundContent[i])) {
					// The text kept from the previous page's tail is removed from the first
					// sentence, so it is not spoken twice.
					if (i == 0 && !"".equals(subCounts)) {
						if (ArrysoundContent[i].contains(subCounts)) {
							String content = ArrysoundContent[i].replace(
									subCounts, "");
							ArrysoundlList.add(content);
						} else {
							ArrysoundlList.add(ArrysoundContent[i]);
						}
					} else {
						ArrysoundlList.add(ArrysoundContent[i]);
					}
				}
			}
			// Keeps the last resetSoundContentCount characters. For example, with a count of 4 and
			// a page ending "…他说了再见", subCounts is "说了再见".
			subCounts = soundContents.substring(soundContents.length()
					- resetSoundContentCount, soundContents.length());
		} catch (Exception e) {
		}
		return ArrysoundlList.toArray(newArrysoundContent);
	}

	/**
	 * Same trimming and stop checks as getSpeekPageContent, but returns the whole string unsplit
	 * and leaves subCounts and speakingNumber alone. Returns null if the first page fetch throws.
	 */
	private String getCurrentPageContent() {
		String soundContents = null;
		try {
			soundContents = pagefactory.getCurrPageContent(pagefactory
					.getLastReadProcess());
			if (resetSoundContentCount > 0) {
				soundContents = soundContents.substring(resetSoundContentCount,
						soundContents.length());
			}
			if ("".equals(soundContents)) {
				soundContents = " ";
			}
			if (skip_words_cb.isChecked()) {
				if (soundContents.contains("作者有话要说:")) {
					if (pagefactory.getLastReadProcess() == 0) {
						skipAuthorWords = false;
						String pagerChapterNames = pagefactory.getChapterName();
						if (soundContents.contains("-----------------------")) {
							String skipedWords = soundContents.substring(soundContents
									.indexOf("-----------------------"),
									soundContents.length());
							if (skipedWords.contains("作者有话要说:")) {
								soundContents = soundContents.substring(0,
										soundContents.indexOf("作者有话要说:"));
							} else {
								soundContents = skipedWords;
								soundContents = pagerChapterNames + soundContents;
							}
						} else {
							soundContents = scanContentSkipWords(soundContents);
							soundContents = pagerChapterNames + soundContents;
						}
					} else {
						skipAuthorWords = true;
						soundContents = soundContents.substring(0,
								soundContents.indexOf("作者有话要说:"));
						if ("".equals(soundContents)) {
							soundContents = " ";
						}
					}

				} else {
					skipAuthorWords = false;
				}
			}
			resetSoundContentCount = pagefactory.getDeleteSoundStr().length();
			if (soundContents.contains("您还未购买该VIP章节")
					|| soundContents.contains("获取章节失败,请检查网络连接!")
					|| soundContents.contains("该章节为VIP章节，请登陆继续操作")) {
				isStopSound = true;
			}
		} catch (Exception e) {
		}
		return soundContents;
	}

	private String scanContentSkipWords(String soundContents) {
		try {
			// Turns pages until one contains the dashed separator or the last page is reached. The
			// returned text starts at the separator.
			while (!pagefactory.islastPage()) {
				boolean isShowBottomToolsView = pagefactory.nextPage();
				if(isShowBottomToolsView){
					showBottomLayout();
				}
				soundContents = pagefactory.getCurrPageContent(pagefactory
						.getLastReadProcess());
				if (soundContents.contains("-----------------------")) {
					soundContents = soundContents.substring(soundContents
							.indexOf("-----------------------"), soundContents
							.length());
					break;
				}
			}
			// The page has moved, so the current page is redrawn into the shared bitmap and passed
			// as both the current and the next page.
			pagefactory.onDraw(mCurPageCanvas);
			mPageWidget.invalidate();
			mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return soundContents;
	}

	// 当前页画布
	Canvas mCurPageCanvas;

	private void setXunFeiParam() {
		// Clears earlier parameters before setting new ones. Cloud mode uses voicer, local mode
		// uses the stored player name.
		mTts.setParameter("params", null);
		if (mEngineType.equals("cloud")) {
			mTts.setParameter("engine_type", "cloud");
			mTts.setParameter("voice_name", voicer);
		} else {
			mTts.setParameter("engine_type", "local");
			mTts.setParameter("voice_name", AppContext
					.getStringPreference("soundplayername", ""));
		}
		mTts.setParameter("speed", AppContext
				.getStringPreference("speed_preference", "50"));
		mTts.setParameter("pitch", AppContext
				.getStringPreference("pitch_preference", "50"));
		mTts.setParameter("volume", AppContext
				.getStringPreference("volume_preference", "50"));
		// Default "3" is AudioManager.STREAM_MUSIC.
		mTts.setParameter("stream_type", AppContext
				.getStringPreference("stream_preference", "3"));
		mTts.setParameter("request_audio_focus", "true");
	}

	private void setBaiDuParam() {
		mSpeechSynthesizer
				.setParam(SpeechSynthesizer.PARAM_VOLUME,
						"5");
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, AppContext
				.getStringPreference("BaiDuspeed_preference",
						"5"));
		mSpeechSynthesizer
				.setParam(SpeechSynthesizer.PARAM_PITCH,
						"5");
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, AppContext
				.getStringPreference("soundBaiDuplayername", "0"));
		// With SpeakOnlyWIFI set, the high-speed mix mode is chosen. Volume and pitch stay fixed
		// at "5".
		if (AppContext.getBPreference("SpeakOnlyWIFI")) {
			mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
					SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);
		} else {
			mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
					SpeechSynthesizer.MIX_MODE_DEFAULT);
		}
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE,
				SpeechSynthesizer.AUDIO_ENCODE_AMR);
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE,
				SpeechSynthesizer.AUDIO_BITRATE_AMR_15K85);
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "0");
	}

	private void initLayout(){
		mEngineType = "local";
		mTts = com.iflytek.cloud.SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
	}
	
	/**
	 * actionCode 1 moves to the next book in the shelf list and 2 to the previous one, stopping at
	 * the first. The current book is saved to history before novelId is replaced.
	 */
	protected void playNextNovels(int actionCode) {
		insertToReadHistory(novelId, bookName, authorname, cover, novelintro, String.valueOf(itemChapterIdInt), chapterCounts);
		playPreAndNextTAG = true;
		isNeedContinueSound = true;
		List<Novel> preparePlayNovel = null;
		boolean isShowNativeBook = AppContext.getBPreference("isShowNativeBook");
		// An id containing "." is a local file path, listed from the native file table.
		if (novelId.contains(".")) {
			if (null == nativeFileInfoManager) {
				nativeFileInfoManager = new NativeFileInfoManager(this);
			}
			preparePlayNovel = nativeFileInfoManager.queryAll(1, false);
		} else {
			if (null == bookInfoManager) {
				bookInfoManager = new BookInfoManager(this);
			}
			String bookCateName = bookInfoManager
					.queryClassNameByNovelId(novelId);
			if (null != bookCateName) {
				preparePlayNovel = bookInfoManager.query(bookCateName, 1,isShowNativeBook);
			} else {
				if (null == tempBookShelfManager) {
					tempBookShelfManager = new TempBookShelfManager(this);
				}
				if (null == tempBookShelfManager
						.queryClassNameByNovelId(novelId)) {
					T.show(this, "没有可播放的小说！", 0);
					return;
				} else {
					preparePlayNovel = tempBookShelfManager.queryAll(1,isShowNativeBook);
				}
			}
		}

		if (null != preparePlayNovel && preparePlayNovel.size() > 0 && null != novelId) {
			int tempPlayPos = -10;
			for (int i = 0; i < preparePlayNovel.size(); i++) {
				if (novelId.equals(preparePlayNovel.get(i).getNovelId())) {
					tempPlayPos = i;
					break;
				}
			}
			if (actionCode == 1) {
				tempPlayPos++;
			} else if (actionCode == 2) {
				if (tempPlayPos > 0)
					tempPlayPos--;
			}
			// Moving past the last book does nothing. A switched book always restarts at chapter
			// 1.
			if (tempPlayPos < preparePlayNovel.size()) {
				Novel playNovels = preparePlayNovel.get(tempPlayPos);
				itemChapterId = "1";
				itemChapterIdInt = Integer.valueOf(itemChapterId);
				novelId = playNovels.getNovelId();
				bookName = playNovels.getNovelName();
				setContentBookName();
				if (playNovels.getNovelId().contains(".")) {
					chapterCounts = "1";
					isReadLocalFile = true;
					filePathCache = novelId;
				} else {
					filePathCache = FileUtil.getInstance().getDownloadFile()
							+ "novelcache/" + novelId + "/";
					filePathDown = filePathCache.replaceAll("novelcache/", "noveldown/");
					isReadLocalFile = false;
					chapterCounts = playNovels.getNovelChapterCount();
					if ("null".equals(chapterCounts) || null == chapterCounts
							|| "".equals(chapterCounts)) {
						// 获取最大章节数
						getMaxChapterCounts();
					}
				}
				cover = playNovels.getCover();
				authorname = playNovels.getAuthorName();
				novelintro = playNovels.getNovelIntro();
				loadFromHistoryRecord(true);
			}

		}
	}

	/**
	 * Fetches fresh sentences before stopping the engine. The offset is zeroed afterwards, so the
	 * next fetch reads the page from its start, while subCounts has already been taken with the
	 * page's own count.
	 */
	private void reStartPlaySound() {
		if (isSoundStart) {
			baiduSpeakContent = getSpeekPageContent();
			if (mSpeechSynthesizer != null) {
				mSpeechSynthesizer.stop();
				resetSoundContentCounts();
				if (!"".equals(baiduSpeakContent[speakingNumber])) {
					mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);
				}
				showNotification();
			}
		}
	}

	private void stopPlaySound() {
			if (isSoundStart && mSpeechSynthesizer != null) {
				mSpeechSynthesizer.stop();
			}
	}

	/*--统计发音时长次数--*/
	private void countDurationTimeToUM() {
		try {
			// Nonzero soundDuration is taken as the start timestamp in ms. For example, 65,500 ms
			// elapsed is reported as 65 s (integer division), and the field then holds seconds. It
			// is static, so all instances share it.
			if(0 != soundDuration){
				soundDuration = System.currentTimeMillis() - soundDuration;
				soundDuration = soundDuration / 1000;
				int durationTimes = (int) soundDuration;
				Map<String, String> map_value = new HashMap<String, String>();
				map_value.put("novelId", novelId);
				map_value.put("novelName", bookName);
				CustomUMCount.onEvent(this, "sound_play_duration_times", map_value,durationTimes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*--每次开启次数统计--*/
	private void CountToUM(){
		CustomUMCount.onUMEvent(this, "sound_play_times");
	}

	private void showNotification() {
		soundbarNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		soundbarNotification = new Notification();
		soundbarNotification.icon = com.selrilio.kudemo.R.drawable.ic_launcher;
		soundbarNotification.contentView = new RemoteViews(getPackageName(),
				R.layout.notification_sound_bar);
		// 接收通知栏的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("notification_sound_stop");
		filter.addAction("sound_cancel");
		filter.addAction("notification_sound_pre");
		filter.addAction("notification_sound_next");
		filter.addAction("notification_sound_bookmark");
		// Registers batteryReceiver for the five notification actions each time this runs.
		registerReceiver(batteryReceiver, filter);
		Intent buttonIntent = new Intent("notification_sound_stop");
		Intent cancelIntent = new Intent("sound_cancel");
		Intent actionPreIntent = new Intent("notification_sound_pre");
		Intent actionNextIntent = new Intent("notification_sound_next");
		Intent actionBookmarkIntent = new Intent("notification_sound_bookmark");
		// All PendingIntents use request code 0. They stay distinct only because each Intent has a
		// different action.
		PendingIntent pendButtonIntent = PendingIntent.getBroadcast(this, 0,
				buttonIntent, 0);
		PendingIntent pendCancelButtonIntent = PendingIntent.getBroadcast(this,
				0, cancelIntent, 0);
		PendingIntent pendPreButtonIntent = PendingIntent.getBroadcast(this, 0,
				actionPreIntent, 0);
		PendingIntent pendNextPreIntentIntent = PendingIntent.getBroadcast(
				this, 0, actionNextIntent, 0);
		PendingIntent pendBookmarkPreIntentIntent = PendingIntent.getBroadcast(
				this, 0, actionBookmarkIntent, 0);
		soundbarNotification.contentView.setOnClickPendingIntent(
				R.id.sound_stop_tv, pendButtonIntent);
		soundbarNotification.contentView.setOnClickPendingIntent(
				R.id.sound_cancle_tv, pendCancelButtonIntent);
		soundbarNotification.contentView.setOnClickPendingIntent(
				R.id.sound_pre_tv, pendPreButtonIntent);
		soundbarNotification.contentView.setOnClickPendingIntent(
				R.id.sound_next_tv, pendNextPreIntentIntent);
		soundbarNotification.contentView.setOnClickPendingIntent(
				R.id.sound_bookmark_tv, pendBookmarkPreIntentIntent);
		Intent mIntent = new Intent(this, NovelPager_Act.class);
		soundbarNotification.contentIntent = PendingIntent.getActivity(this, 0,
				mIntent, 0);
		soundbarNotification.contentView.setTextViewText(
				R.id.notification_soundbar_title, bookName);
		soundbarNotification.contentView.setTextViewText(
				R.id.notification_chaptername, pagefactory.getChapterName());
		// FLAG_NO_CLEAR keeps the bar from being swiped away. Id 11 must match
		// changeNotificationStatus.
		soundbarNotification.flags = Notification.FLAG_NO_CLEAR;
		soundbarNotificationManager.notify(11, soundbarNotification);
	}

	private void closeNotificationBar() {
		try {
			// cancelAll removes every notification this app has posted, not only id 11.
			if (soundbarNotificationManager != null) {
				soundbarNotificationManager.cancelAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void destoryNotificationBar() {
		try {
			if (soundbarNotificationManager != null) {
				soundbarNotificationManager.cancelAll();
			}else{
				soundbarNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				closeNotificationBar();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 改变通知栏播放状态
	 * 
	 * @param isPlay
	 */
	private void changeNotificationStatus(boolean isPlay) {
		// Does nothing until showNotification has built the bar. Each change reposts the same
		// notification under id 11 with the icon swapped.
		if (soundbarNotification != null && soundbarNotificationManager != null) {
			if (isPlay) {
				soundbarNotification.contentView.setImageViewResource(
						R.id.sound_stop_tv, R.drawable.widget_pause_icon);
				soundbarNotificationManager.notify(11, soundbarNotification);

			} else {
				soundbarNotification.contentView.setImageViewResource(
						R.id.sound_stop_tv, R.drawable.widget_play_icon);
				soundbarNotificationManager.notify(11, soundbarNotification);
			}
		}
	}

	/*---回到桌面--*/
	private void goBackgroundAction(){
		// Shows the home screen without finishing this activity.
		Intent goHomeAction = new Intent(Intent.ACTION_MAIN);
		goHomeAction.addCategory(Intent.CATEGORY_HOME);
		startActivity(goHomeAction);
	}
	
	private void resetSoundContentCounts() {
		resetSoundContentCount = 0;
	}
}
