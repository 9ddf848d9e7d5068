package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.NovelCopyRight;
import com.example.jinjiangshucheng.db.BookMaxChapterCounts;
import com.example.jinjiangshucheng.db.CancelAuthorSpeak;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.ui.custom.PageWidget;
import com.example.jinjiangshucheng.ui.dialog.AnswerActiveDialog;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;
import java.io.IOException;

/**
 * The page factory's onDraw is called directly with the off-screen page canvas, which lint reports
 * as a wrong call.
 */
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener, SpeechSynthesizerListener {

    private boolean isDay = false;
    Bitmap mCurPageBitmap;
    Canvas mCurPageCanvas;
    private PageWidget mPageWidget;
    private Intent intent;

    private BroadcastReceiver batteryReceiver;

    private String novelId;

    private boolean isSreenPortrait = true;
    private String isNovelFav = "yes";
    private int batteryLevel = -1;

    private boolean isFingerTurn = true;

    private TextView chapter_num_tv;
    private SeekBar fontsize_change_seekbar;
    private SeekBar linemargine_change_seekbar;
    private SeekBar pagemargine_change_seekbar;
    private SeekBar chapterProcess_change_seekbar;
    private String bookName;
    private Button content_refresh_bt;
    private boolean fontStyleIsFt = false;
    private boolean notUseSoundKey = false;
    private int leftRightFingerMode = 0;

    private int screenOverMode = 0;

    private int curFontSize;

    private int curFontLineSpace;

    private int curFontPageSpace;
    private com.iflytek.cloud.SpeechSynthesizer mTts;

    private int httpTimeoutReConnection;
    private boolean isGetBottomInfo;

    private NovelCopyRight novelCopyRight;

    private SpeechSynthesizer mSpeechSynthesizer;
    private BookMaxChapterCounts bookMaxChapterCounts;

    private ImageView system_light_iv;
    private ImageView system_light_day_iv;
    private CancelAuthorSpeak mCancelAuthorSpeak;
    private long pauseTime;


    /**
     * One receiver handles battery updates and the app's reader broadcasts. It is registered at
     * the end, once it is fully built.
     */
    private void initSystemBattery() {
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    //显示电池电量
                    batteryLevel = intent.getIntExtra("level", 0);
                    // Before initBookFactory runs there is no factory, so the level is only kept
                    // and is later passed to the factory constructor.
                    if (pagefactory != null) {
                        pagefactory.setPower(batteryLevel);
                        // The page is redrawn into the off-screen canvas first; invalidate then
                        // makes the widget show the new bitmap.
                        pagefactory.onDraw(mCurPageCanvas);
                        mPageWidget.invalidate();
                    }
                } else if (action.equals("com.fenreren.finishActivityBroad")) {
                    boolean isWidgetAction = intent.getBooleanExtra("isWigetAction", false);
                    if (isWidgetAction) {
                        String widget_action = intent.getExtras().getString("widget_action");
                        if ("play".equals(widget_action)) {
                            // Once reading aloud has started, "play" toggles pause and resume.
                            // Otherwise it starts reading with the Baidu parameters.
                            if (isSoundStart) {
                                if (mTts == null && mSpeechSynthesizer == null) {
                                    return;
                                } else {
                                    if (isSoundBarPlay) {
                                        mSpeechSynthesizer.pause();
                                        isSoundBarPlay = false;
                                        changeNotificationStatus(isSoundBarPlay);
                                        // Widget status 1 is sent when paused and 2 when playing,
                                        // matching onPause.
                                        widgetRefreshAction(1);
                                    } else {
                                        mSpeechSynthesizer.resume();
                                        isSoundBarPlay = true;
                                        changeNotificationStatus(isSoundBarPlay);
                                        widgetRefreshAction(2);
                                    }
                                    finishSoundPlay();
                                }
                            } else {
                                if (mTts == null && mSpeechSynthesizer == null) {
                                    return;
                                } else {
                                    setBaiDuParam();
                                    startPlaySoundActions();
                                }
                            }
                        } else if ("pre".equals(widget_action)) {
                            playPreChapter();
                        } else if ("next".equals(widget_action)) {
                            playNextChapter();
                        }
                    } else {
                        String changeChapter = intent.getStringExtra("changeChapter");
                        String luckboxactive = intent.getStringExtra("luckboxactive");
                        String luckurl = intent.getStringExtra("luckurl");
                        if (changeChapter != null && !"".equals(changeChapter)) {
                            // changeChapter must be a decimal chapter number, and the seek bar is
                            // moved to match the jump.
                            itemChapterIdInt = Integer.valueOf(changeChapter);
                            turnToPosChapter(itemChapterIdInt, 0, false);
                            chapterProcess_change_seekbar.setProgress(itemChapterIdInt);
                        }
                        //幸运小抽奖弹出对话框
                        if (luckboxactive != null && !"".equals(luckboxactive) && "1".equals(luckboxactive)) {
                            AnswerActiveDialog answerActiveDialog = new AnswerActiveDialog(NovelPager_Act.this, R.style.Dialog, luckurl);
                            answerActiveDialog.setContentView(R.layout.dialog_active_answer);
                            answerActiveDialog.show();
                        }
                    }
                } else if (action.equals("notification_sound_stop")) {
                    if (isSoundStart) {
                        if (mSpeechSynthesizer != null) {
                            if (isSoundBarPlay) {
                                mSpeechSynthesizer.pause();
                                isSoundBarPlay = false;
                                changeNotificationStatus(isSoundBarPlay);
                            } else {
                                mSpeechSynthesizer.resume();
                                isSoundBarPlay = true;
                                changeNotificationStatus(isSoundBarPlay);
                            }
                            // The new play state is broadcast so other controls show the same
                            // state.
                            Intent updateHistoryIntent = new Intent("com.fenreren.action.ControlSoundStatus");
                            updateHistoryIntent.putExtra("status", isSoundBarPlay);
                            sendBroadcast(updateHistoryIntent);
                        }
                    }
                } else if (action.equals("sound_cancel")) {
                    finishSoundPlay();
                    closeNotificationBar();

                    isSoundStart = false;
                    Intent updateHistoryIntent = new Intent("com.fenreren.action.ControlSoundStatus");
                    updateHistoryIntent.putExtra("status", isSoundStart);
                    sendBroadcast(updateHistoryIntent);
                } else if (action.equals("notice_refresh_maxchapter")) {
                    chapterCounts = intent.getStringExtra("chapterCounts");
                    // The count can arrive as the literal text "null" as well as null or empty;
                    // all three fall back to looking it up.
                    if (!"null".equals(chapterCounts) && chapterCounts != null && !"".equals(chapterCounts)) {
                        chapterProcess_change_seekbar.setMax(Integer.valueOf(chapterCounts));
                    } else {
                        getMaxChapterCounts();
                    }

                } else if (action.equals("com.fenreren.action.novelpager.bookMark")) {
                    makeBookMark(true);
                } else if (action.equals("notification_sound_pre")) {//上一章节
                    playPreChapter();
                } else if (action.equals("notification_sound_next")) {
                    playNextChapter();
                } else if (action.equals("notification_sound_bookmark")) {//通知栏朗读书签
                    makeBookMark(false);
                } else if (action.equals("novel_detail_fav_receiver_action")) {
                    int collectionStatus = intent.getIntExtra("collectionStatus", 0);
                    String tempNovelId = intent.getStringExtra("novelId");
                    // Only broadcasts for the book open here change its favourite status, which is
                    // then persisted.
                    if (novelId != null && novelId.equals(tempNovelId)) {
                        if (collectionStatus == 1) {
                            //已收藏
                            isNovelFav = "yes";
                        } else {
                            isNovelFav = "no";
                        }
                        AppContext.putPreference("curBookFavStatus", isNovelFav);
                    }
                }
            }
        };
        registerBoradcastReceiver();
    }

    private void playPreChapter() {
        try {
            // Chapter 1 has no previous chapter, so it moves to another novel instead; any failure
            // takes the same path.
            if (itemChapterIdInt == 1) {
                playNextNovels(2);
            } else {
                resetSoundContentCounts();
                turnToPreChapter(false);
            }
        } catch (Exception e) {
            playNextNovels(2);
            e.printStackTrace();
        }
    }


    private void playNextChapter() {
        try {
            // A null or non-numeric chapter count makes parseInt throw NumberFormatException,
            // which is handled like reaching the last chapter.
            if (itemChapterIdInt >= Integer.parseInt(chapterCounts)) {
                playNextNovels(1);
            } else {
                resetSoundContentCounts();
                turnToNextChapter();
            }
        } catch (NumberFormatException e) {
            playNextNovels(1);
            e.printStackTrace();
        }
    }


    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        //添加finish广播
        myIntentFilter.addAction("com.fenreren.finishActivityBroad");
        //书签接收器
        myIntentFilter.addAction("com.fenreren.action.novelpager.bookMark");
        //收藏接收器
        myIntentFilter.addAction("novel_detail_fav_receiver_action");
        //刷新小说的最大章节
        myIntentFilter.addAction("notice_refresh_maxchapter");
        // 注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(batteryReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(batteryReceiver, myIntentFilter);
        }
    }

    private int tunPageMode = 0;
    private int itemTunPageMode = 0;
    private boolean readpagefullsreeen = false;

    private int naviteScreenTime = 0;

    private boolean isCancelAutoBrightness = false;
    private boolean isReadLocalFile;
    private boolean isSoundStart;
    private boolean isSoundBarPlay;
    private boolean playPreAndNextTAG;
    private boolean isNeedFastReadBook;

    @Override
    public void onResume() {
        super.onResume();
        BookMaxChapterCounts bookMaxChapterCounts = new BookMaxChapterCounts(this);
        // The count is re-read on every resume because it may have changed while the screen was in
        // the background. A stored value must be numeric.
        chapterCounts = bookMaxChapterCounts.getChapterCounts(novelId);
        if (chapterCounts != null) {
            chapterProcess_change_seekbar.setMax(Integer.valueOf(chapterCounts));
        }
        // The system screen-off time is captured before the reader's own timeout is applied, so
        // onPause can restore it.
        naviteScreenTime = SystemWorkUtils.getScreenOffTime(this);
        screenOverMode = AppContext.getIntPreference("screenOverMode", 0);
        setScreenOverTime(screenOverMode);
        MobclickAgent.onResume(this);
        if (isSoundStart) {
            if (mSpeechSynthesizer != null) {
                checkBaiDuSpeachers();
            }
        }
    }


    private String authorname;
    private String cover;
    private String novelintro;
    private String chapterCounts;
    private int itemChapterIdInt;

    @Override
    public void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
        if (isCancelAutoBrightness) {
            isCancelAutoBrightness = false;
        }
        // The timeout is restored only when a positive value was captured.
        if (naviteScreenTime > 0) {
            SystemWorkUtils.setScreenOffTime(naviteScreenTime, this);
        }
        // 添加阅读历史列表
        insertToReadHistory(novelId, bookName, authorname, cover, novelintro, String.valueOf(itemChapterIdInt), chapterCounts);
        if (mSpeechSynthesizer != null && isSoundStart) {
            widgetRefreshAction(2);
        } else {
            widgetRefreshAction(1);
        }
        MobclickAgent.onPause(this);
    }

    /**
     * pagefactory must already exist. The text sent looks like "bookName  chapterName", with two
     * spaces between, and a null bookName is replaced by an empty string.
     */
    private void widgetRefreshAction(int playStatus) {
        Intent updateHistoryIntent = new Intent("com.fenreren.action.CustomControlSoundStatus");
        if (bookName == null) {
            bookName = "";
        }
        String chapterInfos = pagefactory.getChapterName();
        chapterInfos = bookName + "  " + chapterInfos;
        updateHistoryIntent.putExtra("novelinfos", chapterInfos);
        updateHistoryIntent.putExtra("playStatus", playStatus);
        sendBroadcast(updateHistoryIntent);
    }


    private Handler mHandler;


    private void initReadSettings() {
        isDay = AppContext.getBPreference("isDay");

        curFontSize = 20;
        fontsize_change_seekbar = (SeekBar) findViewById(R.id.fontsize_change_seekbar);
        linemargine_change_seekbar = (SeekBar) findViewById(R.id.linemargine_change_seekbar);
        pagemargine_change_seekbar = (SeekBar) findViewById(R.id.pagemargine_change_seekbar);
        chapterProcess_change_seekbar = (SeekBar) findViewById(R.id.chapterProcess_change_seekbar);


        system_light_iv = (ImageView) findViewById(R.id.system_light_iv);
        system_light_day_iv = (ImageView) findViewById(R.id.system_light_day_iv);
        system_light_iv.setOnClickListener(this);
        system_light_day_iv.setOnClickListener(this);


        // The seek bar maximum is set only from a usable count. "0", empty, null and the literal
        // text "null" trigger a fresh lookup instead.
        if (chapterCounts != null && !"0".equals(chapterCounts) && !"".equals(chapterCounts) && !"null".equals(chapterCounts)) {
            chapterProcess_change_seekbar.setMax(Integer.valueOf(chapterCounts));
        } else {
            getMaxChapterCounts();
        }

        chapterProcess_change_seekbar.setProgress(itemChapterIdInt);
        // Sizes are stored as strings. An empty value means "never set" and falls back to the
        // defaults: font 20, line space 3, page gap 1. Stored values must be decimal integers.
        String curF = AppContext.getStringPreference("fontSize", "");
        if (!"".equals(curF)) {
            int curFontS = Integer.parseInt(curF);
            fontsize_change_seekbar.setProgress(curFontS);
            curFontSize = curFontS;
        } else {
            fontsize_change_seekbar.setProgress(curFontSize);
        }
        String curLS = AppContext.getStringPreference("lineSpace", "");
        if (!"".equals(curLS)) {
            int curFontLS = Integer.parseInt(curLS);
            linemargine_change_seekbar.setProgress(curFontLS);
            curFontLineSpace = curFontLS;
        } else {
            curFontLineSpace = 3;
            linemargine_change_seekbar.setProgress(3);
        }
        String curPS = AppContext.getStringPreference("pageGap", "");
        if (!"".equals(curPS)) {
            int curFontPS = Integer.parseInt(curPS);
            pagemargine_change_seekbar.setProgress(curFontPS);
            curFontPageSpace = curFontPS;
        } else {
            curFontPageSpace = 1;
            pagemargine_change_seekbar.setProgress(1);
        }
        // Listeners are attached only after the initial setProgress calls, so restoring saved
        // values does not fire onProgressChanged.
        fontsize_change_seekbar.setOnSeekBarChangeListener(this);
        linemargine_change_seekbar.setOnSeekBarChangeListener(this);
        pagemargine_change_seekbar.setOnSeekBarChangeListener(this);
        chapterProcess_change_seekbar.setOnSeekBarChangeListener(this);

        //字体样式是否为繁体
        fontStyleIsFt = AppContext.getBPreference("isFontStyleFt");

        //过滤声音板块按钮
        notUseSoundKey = AppContext.getBPreference("notUseSoundKey");

        //左右手指翻页模式
        leftRightFingerMode = AppContext.getIntPreference("leftRightFingerMode", 0);

        //翻页模式
        tunPageMode = AppContext.getIntPreference("tunPageMode", 3);
        // This keeps a separate copy of the turn mode, which defaults to 3 when unset.
        itemTunPageMode = tunPageMode;
    }

    BookPageFactory pagefactory;

    /**
     * 根据最大章节更新seekbar
     */
    private void findChapterCounts() {
        // The database lookup runs off the main thread. The result goes back to the UI through
        // mHandler as message 12.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BookMaxChapterCounts bookMaxChapterCounts = new BookMaxChapterCounts(NovelPager_Act.this);
                chapterCounts = bookMaxChapterCounts.getChapterCounts(novelId);
                if (chapterCounts != null && !"".equals(chapterCounts)) {
                    Message lose_chapter_msg = new Message();
                    Bundle bundle = new Bundle();
                    lose_chapter_msg.what = 12;
                    bundle.putInt("chapterCounts", Integer.parseInt(chapterCounts));
                    mHandler.sendMessage(lose_chapter_msg);
                } else {
                    getMaxChapterCounts();
                }
            }
        }).start();
    }

    /**
     * 初始化小说内容
     */
    private void initBookFactory(String filePath, int realitemChapterIdInt, int itemchapterid) {
        isFingerTurn = true;
        //获取屏幕分辨率
        AppContext.getIntPreference("android_screen_w", AppContext.SCREENWIDTH);
        AppContext.getIntPreference("android_screen_h", AppContext.SCREENHEIGHT);
        int mWidth;
        int mHeight;
        // The preferences hold the portrait width and height, so landscape swaps them. For
        // example, a stored 1080x1920 becomes 1920 wide and 1080 high.
        if (isSreenPortrait) {
            mWidth = AppContext.getIntPreference("android_screen_w", AppContext.SCREENWIDTH);
            mHeight = AppContext.getIntPreference("android_screen_h", AppContext.SCREENHEIGHT);
        } else {
            mWidth = AppContext.getIntPreference("android_screen_h", AppContext.SCREENHEIGHT);
            mHeight = AppContext.getIntPreference("android_screen_w", AppContext.SCREENWIDTH);
        }

        // batteryLevel is still -1 here if no battery broadcast has arrived yet.
        pagefactory = new BookPageFactory(mWidth, mHeight, this, isDay, bookName, readpagefullsreeen, batteryLevel, isGetBottomInfo, itemchapterid);
        pagefactory.setNovelCopyRight(novelCopyRight);
        pagefactory.setFontSize(curFontSize);//设置字体大小

        setFontColor(AppContext.getIntPreference("fontColor", -8684677));//设置字体颜色

        int itemI = AppContext.getIntPreference("bgColor", -852228);

        setBackGroundBg(itemI);//设置页面背景
        setGlobalBg(itemI);// 设置全局背景

        // These defaults must match the ones in initReadSettings (line space 3, page gap 1), or
        // the seek bars and the rendered page disagree.
        if ("".equals(AppContext.getStringPreference("lineSpace", ""))) {
            setLineSpace(3);
        } else {
            setLineSpace(Integer.valueOf(AppContext.getStringPreference("lineSpace", "")));//设置行间距大小
        }
        if ("".equals(AppContext.getStringPreference("pageGap", ""))) {
            setPageGap(1);
        } else {
            setPageGap(Integer.valueOf(AppContext.getStringPreference("pageGap", "")));//设置页面距离大小
        }
        try {
            // It is created once and reused by later loads.
            if (mCancelAuthorSpeak == null) {
                mCancelAuthorSpeak = new CancelAuthorSpeak(this);
            }
            byte[] b = pagefactory.openbookForResult(filePath, isReadLocalFile, mCancelAuthorSpeak.queryAll(novelId));
            // When the file yields no bytes, it falls back to loading the stored chapter.
            if (b == null) {
                turnToPosChapter(itemChapterIdInt, 0, false);
            }
            int i = 0;
            // 跳转序号
            if (realitemChapterIdInt < 0 && realitemChapterIdInt != -1) {
                i = 0;
            } else {
                i = realitemChapterIdInt;
            }

            hideBottomLayout();
            fastLoadToProcess(i);
            content_refresh_bt.setVisibility(View.GONE);
            setJumpChapterLineContent(itemchapterid);
            if (!isGetBottomInfo) {
                getNovelOtherInfos();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            T.show(this, "小说不存在", 0);
        }
    }

    private void setJumpChapterLineContent(int chapterIndex) {
        if (chapterIndex == 0) {
            chapter_num_tv.setText("版权页");
        } else {
            chapter_num_tv
                    .setText("第" + chapterIndex + "章" + "  " + pagefactory.getChapterNameForNovelPager().trim());
        }
    }

    /**
     * 快速定为到要显示的阅读内容处
     */
    private void fastLoadToProcess(int progress) {
        boolean isTurnToLastPage = false;
        try {
            // A progress of -1 means "open at the last page". Files longer than 200 jump to their
            // full length and then step back one page; shorter files open at offset 0.
            if (progress == -1) {
                if (pagefactory.getFileMaxLength() > 200) {
                    progress = pagefactory.getFileMaxLength();
                    isTurnToLastPage = true;
                } else {
                    isTurnToLastPage = false;
                    progress = 0;
                }
            }
            boolean isShowBottomToolsView = pagefactory.turnPage(progress);
            if (isShowBottomToolsView) {
                showBottomLayout();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException from turnPage is only logged, so the page is still drawn and shown with
        // whatever the factory holds.
        pagefactory.onDraw(mCurPageCanvas);
        mPageWidget.invalidate();
        // Both bitmaps are the same here because no page-turn animation is running, so the widget
        // shows the freshly drawn page still.
        mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);
        if (isTurnToLastPage) {
            try {
                // Stepping back from the end offset lands on the last full page, not on an empty
                // position past the text.
                boolean isShowBottomToolsView = pagefactory.prePage();
                if (isShowBottomToolsView) {
                    showBottomLayout();
                }
                mPageWidget.invalidate();
                pagefactory.onDraw(mCurPageCanvas);
                mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (playPreAndNextTAG) {
            resetSoundContentCounts();
        }
        // This is a one-shot flag. It is cleared before widgetActionForPager runs, so later loads
        // do not repeat it.
        if (isNeedFastReadBook) {
            isNeedFastReadBook = false;
            widgetActionForPager();
        }
        //成功加载到处之后，http请求次数置为1。
        httpTimeoutReConnection = 1;
        isContinueRead();
    }

}
