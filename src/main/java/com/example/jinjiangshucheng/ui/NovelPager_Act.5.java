package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.NovelCopyRight;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.ui.custom.PageWidget;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import java.io.IOException;
import java.lang.reflect.Field;

@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,
		SpeechSynthesizerListener {
	private Button content_refresh_bt;// 刷新
	private boolean mDoubleClickExit = true;// 用来标识是否正在退出
	private long firstExitTime = 0;// 用来标识第一次点击退出的时间
	private TextView chapter_num_tv;// 章节名称
	private String chapterCounts;// 小说总章节数
	private String cover;
	private String bookName;
	private PageWidget mPageWidget;// 翻书效果画布
	Bitmap mCurPageBitmap;
	Bitmap mNextPageBitmap;
	Canvas mCurPageCanvas;
	Canvas mNextPageCanvas;
	BookPageFactory pagefactory;
	private boolean isSreenPortrait = true;// 是否是竖屏，默认是
	private boolean isDay = false;
	private int itemChapterIdInt;// 当前章节
	private boolean isFingerTurn = true;// 是否是手指触摸翻页
	private int leftRightFingerMode = 0;// 左右手翻页
	private int batteryLevel = -1;
	private int curFontSize;// 字体大小
	private int curFontPageSpace;// 页间距
	private int curFontLineSpace;// 行间距

	private int tunPageMode = 0;

	private String subCounts = "";

	private boolean readpagefullsreeen = false;// 基类全屏
	private boolean itemReadpagefullsreeen = false;// 默认首次进去当前是否全屏
	private boolean isMeiZuM = false;
	private int systemStatusHeight;

	private boolean isReadLocalFile;
	private boolean isSoundStart;// 是否已经开始朗读
	private boolean isNeedContinueSound;// 是否应该暂停后继续
	private  SpeechSynthesizer mSpeechSynthesizer;

	private boolean isSoundBarPlay;
	private boolean playPreAndNextTAG;
	private int speakingNumber;
	private  String[] baiduSpeakContent;
	private boolean isGetBottomInfo;
	private NovelCopyRight novelCopyRight;
	
	
	/**
	 * 是否需要继续播放
	 */
	private void isContinueRead() {
		if (isNeedContinueSound) {
			// Page text is split again after a page change. speakingNumber is kept, so it must
			// stay below the new array's length.
			baiduSpeakContent = getSpeekPageContent();
			mSpeechSynthesizer.stop();
			if(playPreAndNextTAG){
				playPreAndNextTAG=false;
				// Empty segments are never passed to speak.
				if (!"".equals(baiduSpeakContent[speakingNumber])) {
					mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);
				}
			}else{
				if (!"".equals(baiduSpeakContent[speakingNumber])) {
					mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);
				}
			}
			showNotification();
		}
	}

	/**
	 * 初始化书籍工厂
	 * 
	 * @param file_name
	 * @param realitemChapterIdInt
	 * @param itemchapterid
	 * @param showMsg
	 * @param chapterName
	 */
	private void initBookFactory(String file_name, int realitemChapterIdInt,
			int itemchapterid, String showMsg, String chapterName) {
		// Stored width and height are the portrait values; landscape swaps them so the factory
		// lays pages out for the rotated screen. The first read just above is always overwritten
		// by one branch.
		isFingerTurn = true;
		int mWidth = AppContext.getIntPreference("android_screen_w",
				AppContext.SCREENWIDTH);
		int mHeight = AppContext.getIntPreference("android_screen_h",
				AppContext.SCREENHEIGHT);
		if (isSreenPortrait) {
			mWidth = AppContext.getIntPreference("android_screen_w",
					AppContext.SCREENWIDTH);
			mHeight = AppContext.getIntPreference("android_screen_h",
					AppContext.SCREENHEIGHT);
		} else {
			mWidth = AppContext.getIntPreference("android_screen_h",
					AppContext.SCREENHEIGHT);
			mHeight = AppContext.getIntPreference("android_screen_w",
					AppContext.SCREENWIDTH);
		}
		pagefactory = new BookPageFactory(mWidth, mHeight, NovelPager_Act.this,
				isDay, bookName, readpagefullsreeen, batteryLevel,
				isGetBottomInfo, itemchapterid);// 根据屏幕大小
		pagefactory.setNovelCopyRight(novelCopyRight);
		pagefactory.setFontSize(curFontSize);
		setFontColor(AppContext.getIntPreference("fontColor", 0xff7b7b7b));
		int itemI = AppContext.getIntPreference("bgColor", 0xfff2fefc);
		// 设置当前背景
		setBackGroundBg(itemI);
		setGlobalBg(itemI);

		// 设置默认值
		if ("".equals(AppContext.getStringPreference("lineSpace", ""))) {
			setLineSpace(3);
		} else {
			setLineSpace(Integer.valueOf(AppContext.getStringPreference(
					"lineSpace", "")));
		}
		if ("".equals(AppContext.getStringPreference("pageGap", ""))) {
			setPageGap(1);
		} else {
			setPageGap(Integer.valueOf(AppContext.getStringPreference(
					"pageGap", "")));
		}
		try {
			pagefactory.showMsgResult(showMsg);
			// Position rule: -1 means open at the last page, any other negative is clamped to 0, 0
			// stays on the first page, and a positive value is a page index.
			if (realitemChapterIdInt < 0 && realitemChapterIdInt != -1) {
				realitemChapterIdInt = 0;
			}
			if (realitemChapterIdInt == -1) {
				// 翻到最后一页
				while (true) {
					if (pagefactory.islastPage()) {
						break;
					} else {
						pagefactory.nextPage();
					}
				}
			} else if (realitemChapterIdInt == 0) {
			} else if (realitemChapterIdInt > 0) {
				int goitemChapterIdInt = 0;
				if (realitemChapterIdInt == 1) {
					// Index 1 gets a fixed two steps forward before the index is forced to 1,
					// instead of the counting loop below.
					pagefactory.nextPage();
					pagefactory.nextPage();
					pagefactory.setCurPageIndex(1);
				} else {
					// The loop stops at the last page or once the counter passes the target. For a
					// target of 3, nextPage runs up to four times (counter 1 to 4), then the index
					// is set to 3.
					while (true) {
						if (pagefactory.islastPage()
								|| goitemChapterIdInt > realitemChapterIdInt) {
							break;
						} else {
							goitemChapterIdInt++;
							pagefactory.nextPage();
						}
					}
					pagefactory.setCurPageIndex(realitemChapterIdInt);
				}
			}
			pagefactory.onDraw(mCurPageCanvas);
			// 刷新View
			mPageWidget.invalidate();
			
			if (itemchapterid == 0) {
				// 版权页
					chapter_num_tv.setText("版权页");
			} else {
					chapter_num_tv.setText("第" + itemchapterid + "章  "
						+ chapterName);
			}
			// A load message about the network connection makes the refresh button visible.
			if (showMsg != null && showMsg.contains("检查网络连接")) {
				content_refresh_bt.setText(getString(R.string.pager_refresh_btn_label));
				content_refresh_bt.setVisibility(android.view.View.VISIBLE);
			}

			// Runs after the new page is drawn, so speech, if active, restarts on that page's
			// text.
			isContinueRead();// 是否需要继续播放

		} catch (IOException e1) {
			e1.printStackTrace();
			T.show(NovelPager_Act.this, "小说不存在", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Maps stored background codes to the colour actually drawn. Values not listed are used
	 * unchanged.
	 */
	private void setBackGroundBg(int itemI) {
		// 设置当前背景
		if (itemI == -4088036) {
			itemI = -661306;
		} else if (itemI == 1044481) {
			itemI = -10058395;
		} else if (itemI == 1044482) {
			itemI = -13476219;
		} else if (itemI == 1044483) {
			itemI = -14669519;
		} else if (itemI == 1044484) {
			itemI = -13290177;
		} else if (itemI == 1044485) {
			itemI = -12959932;
		} else if (itemI == 1044486) {
			itemI = -466713;
		} else if (itemI == 1044487) {
			itemI = -3611933;
		} else if (itemI == 1044488) {
			itemI = -723732;
		} else if (itemI == 1044489) {
			itemI = -1185579;
		} else if (itemI == 1044496) {
			itemI = -1648471;
		}
		mPageWidget.setCurrentBg(itemI);
	}

	@Override
	public void onSynthesizeStart(String utteranceId) {
		
	}

	@Override
	public void onSynthesizeDataArrived(String utteranceId, byte[] data,
			int progress) {
	}

	@Override
	public void onSynthesizeFinish(String utteranceId) {
		
	}

	@Override
	public void onSpeechStart(String utteranceId) {
		// Marks speech as running so page turns continue reading. The broadcast carries the book,
		// chapter and cover for the playback controls.
		isSoundBarPlay = true;
		isSoundStart = true;
		isNeedContinueSound = true;
		Intent intent = new Intent("com.fenreren.action.ControlSoundStart");
		intent.putExtra("bookName", bookName);
		intent.putExtra("chapterName", pagefactory.getChapterName());
		intent.putExtra("cover", cover);
		sendBroadcast(intent);
	}

	@Override
	public void onSpeechProgressChanged(String utteranceId, int progress) {
		
	}

	@Override
	public void onSpeechFinish(String utteranceId) {
		// One segment finished: move to the next one. After the last segment the index wraps to 0
		// and the next page is loaded, which then resumes speech through isContinueRead.
		speakingNumber++;
		if (speakingNumber == baiduSpeakContent.length) {
			// 一页读完了
			speakingNumber = 0;
			// 自动切换下一页
			refreshNextPage();
		} else {

			if (!"".equals(baiduSpeakContent[speakingNumber])) {
				mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);
			}
		}
	}

	@Override
	public void onError(String utteranceId, SpeechError speechError) {
		T.show(NovelPager_Act.this, speechError.toString(), Toast.LENGTH_SHORT);
	}

	private void initPager() {
		int mWidth = AppContext.getIntPreference("android_screen_w",
				AppContext.SCREENWIDTH);
		int mHeight = AppContext.getIntPreference("android_screen_h",
				AppContext.SCREENHEIGHT);
		// Both page bitmaps use the portrait size from preferences.
		mCurPageBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
		mNextPageBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
		mCurPageCanvas = new Canvas(mCurPageBitmap);

		pagefactory = new BookPageFactory(mWidth, mHeight, NovelPager_Act.this,
				isDay, bookName, readpagefullsreeen, batteryLevel,
				isGetBottomInfo, itemChapterIdInt);// 根据屏幕大小
		pagefactory.setNovelCopyRight(novelCopyRight);
		pagefactory.setFontSize(curFontSize);
		setFontColor(AppContext.getIntPreference("fontColor", 0xff7b7b7b));
		int itemI = AppContext.getIntPreference("bgColor", 0xfff2fefc);

		// 设置当前背景
		setBackGroundBg(itemI);
		setGlobalBg(itemI);

		setLineSpace(curFontLineSpace);
		setPageGap(curFontPageSpace);

		try {
			pagefactory.showMsgResult("正在加载内容....");
			pagefactory.onDraw(mCurPageCanvas);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// 设置第一个画面的图片
		mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);
		mPageWidget.setTurnPageStyle(tunPageMode);

		mPageWidget.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ret = false;
				if (v == mPageWidget) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						hideBottomLayout();
						long doubleExitTime = System.currentTimeMillis();
						// 500毫秒内的重复按下不处理
						if (!mDoubleClickExit
								&& doubleExitTime - firstExitTime <= 500) {
							mDoubleClickExit = false;
							return false;
						}
						firstExitTime = doubleExitTime;
						mDoubleClickExit = false;
						mPageWidget.abortAnimation();
						mPageWidget.calcCornerXY(event.getX(), event.getY());
						pagefactory.onDraw(mCurPageCanvas);
						// With leftRightFingerMode 0, dragging right goes back a page and dragging
						// left goes forward. Any other mode swaps the two directions.
						if (mPageWidget.DragToRight()) {
							if (leftRightFingerMode == 0) {
								try {
									boolean isShowBottomToolsView = pagefactory
											.prePage();
									if (isShowBottomToolsView) {
										showBottomLayout();
									}
									mPageWidget.invalidate();
									isFingerTurn = false;

								} catch (IOException e1) {
									e1.printStackTrace();
								}
								// Going back past the first page stops speech. A local file or
								// chapter 0 only shows a toast; otherwise the previous chapter
								// opens. Returning here skips doTouchEvent, so no turn animation
								// runs for this press.
								if (pagefactory.isfirstPage()) {
									stopPlaySound();
									// 本地小说
									if (isReadLocalFile) {
										T.show(NovelPager_Act.this,
												getResources().getString(
														R.string.pager_at_first),
												Toast.LENGTH_SHORT);
										return false;
									}
									if (itemChapterIdInt == 0) {
										T.show(
												NovelPager_Act.this,
												getResources().getString(
														R.string.pager_at_first),
												Toast.LENGTH_SHORT);
									} else {
										turnToPreChapter(true);
									}
									return false;
								}
								reStartPlaySound();
								checkCurrPageIndex();
								pagefactory.onDraw(mNextPageCanvas);
							} else {
								try {
									boolean isShowBottomToolsView = pagefactory
											.nextPage();
									if (isShowBottomToolsView) {
										showBottomLayout();
									}
									mPageWidget.invalidate();
									isFingerTurn = false;
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								if (pagefactory.islastPage()) {
									stopPlaySound();
									if (isReadLocalFile) {
										T.show(NovelPager_Act.this,
												getResources().getString(
														R.string.pager_at_last),
												Toast.LENGTH_SHORT);
										return true;
									}
									// chapterCounts must parse as an integer. At or beyond the
									// last chapter, the tools and the update/comment dialog are
									// shown instead of turning.
									if (itemChapterIdInt >= Integer
											.parseInt(chapterCounts)) {
										showBottomLayout();
										showUpdateOrGoCommentDialog();
									} else {
										if (isNovelLastChapter(itemChapterIdInt + 1)) {
											getTheLastChapter(false, false);
										}
										turnToNextChapter();
									}
									return true;
								}
								reStartPlaySound();
								checkCurrPageIndex();
								pagefactory.onDraw(mNextPageCanvas);
							}
						} else {
							subCounts = "";
							if (leftRightFingerMode == 0) {
								try {
									boolean isShowBottomToolsView = pagefactory
											.nextPage();
									if (isShowBottomToolsView) {
										showBottomLayout();
									}
									mPageWidget.invalidate();
									isFingerTurn = false;
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								if (pagefactory.islastPage()) {
									stopPlaySound();
									if (isReadLocalFile) {
										T.show(NovelPager_Act.this,
												getResources().getString(
														R.string.pager_at_last),
												Toast.LENGTH_SHORT);
										return true;
									}
									if (itemChapterIdInt >= Integer
											.parseInt(chapterCounts)) {
										showBottomLayout();
										showUpdateOrGoCommentDialog();
									} else {
										if (isNovelLastChapter(itemChapterIdInt + 1)) {
											getTheLastChapter(false, false);
										}
										turnToNextChapter();
									}
									return true;
								}
								reStartPlaySound();
								checkCurrPageIndex();
							} else {
								try {
									boolean isShowBottomToolsView = pagefactory
											.prePage();
									if (isShowBottomToolsView) {
										showBottomLayout();
									}
									mPageWidget.invalidate();
									isFingerTurn = false;

								} catch (IOException e1) {
									e1.printStackTrace();
								}
								if (pagefactory.isfirstPage()) {
									stopPlaySound();
									// 本地小说
									if (isReadLocalFile) {
										T.show(NovelPager_Act.this,
												getResources().getString(
														R.string.pager_at_first),
												Toast.LENGTH_SHORT);
										return false;
									}
									if (itemChapterIdInt == 0) {
										T.show(
												NovelPager_Act.this,
												getResources().getString(
														R.string.pager_at_first),
												Toast.LENGTH_SHORT);
									} else {
										turnToPreChapter(true);
									}
									return false;
								}
								reStartPlaySound();
								checkCurrPageIndex();
							}
							pagefactory.onDraw(mNextPageCanvas);
						}
						// The page canvases are redrawn above before the bitmaps are handed over.
						// The flag is true only for a leftward drag.
						if (mPageWidget.DragToRight()) {
							mPageWidget.setBitmaps(mCurPageBitmap,
									mNextPageBitmap, false);
						} else {
							mPageWidget.setBitmaps(mCurPageBitmap,
									mNextPageBitmap, true);
						}

					}
					ret = mPageWidget.doTouchEvent(event);
					return ret;
				}

				return false;
			}
		});
	}

	@SuppressLint("NewApi")
	private void initTitle() {

		// These static screen sizes are shared through AppContext and overwritten from
		// preferences. In full-screen mode the height is replaced by the device-specific
		// full-screen height.
		AppContext.SCREENWIDTH = AppContext.getIntPreference("android_screen_w",
				AppContext.SCREENWIDTH);
		AppContext.SCREENHEIGHT = AppContext.getIntPreference(
				"android_screen_h", AppContext.SCREENHEIGHT);
		AppContext.OTHERSCREENHEIGHT = AppContext.getIntPreference(
				"android_screen_temp_h", AppContext.OTHERSCREENHEIGHT);

		AppContext.MEIZUSCREENHEIGHT = AppContext.getIntPreference(
				"android_screen_meizu_h", AppContext.MEIZUSCREENHEIGHT);
		readpagefullsreeen = AppContext
				.getBPreference("readpagefullsreeen");
		isMeiZuM = AppContext.getBPreference("isMeiZu");
		itemReadpagefullsreeen = readpagefullsreeen;
		if (readpagefullsreeen) {
			if (isMeiZuM) {
				// 全屏
				AppContext.SCREENHEIGHT = AppContext.MEIZUSCREENHEIGHT;
			} else {
				// 全屏
				AppContext.SCREENHEIGHT = AppContext.OTHERSCREENHEIGHT;
			}
		}
		// 无标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 表示全屏，状态栏被隐藏

		getSystemStatusHeight();// 获取状态栏高度

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		// 若状态栏被隐藏，则会铺满整个界面
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		if (readpagefullsreeen) {
			// 显示状态栏
			showStatusBar();
		}

		mPageWidget = new PageWidget(this);
		// setLayerType exists only from API 11, so the version check keeps older devices from
		// calling it.
		if (Integer.parseInt(Build.VERSION.SDK) >= 14) {
			mPageWidget.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

	}

	/**
	 * 获取系统状态栏的高度
	 */
	private void getSystemStatusHeight() {
		try {
			// 获取status_bar_height资源的ID
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			int y = getResources().getDimensionPixelSize(x);
			systemStatusHeight = y;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
