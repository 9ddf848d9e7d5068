package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.speech.adapter.Sounder_Choose_Adapter;
import com.example.jinjiangshucheng.speech.adapter.Timer_Task_Choose_Adapter;
import com.example.jinjiangshucheng.speech.bean.SounderInfo;
import com.example.jinjiangshucheng.speech.bean.TimesInfo;
import com.example.jinjiangshucheng.speech.custom.SounderHorizontalScrollview;
import com.example.jinjiangshucheng.speech.custom.TimerTaskHorizontalScrollview;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.ui.dialog.CommonDialog;
import com.iflytek.cloud.SpeechUtility;
import com.fenreren.reader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 章节小说阅读页
 */
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,
        SpeechSynthesizerListener {

    //定时播放的布局样式
    private Timer_Task_Choose_Adapter timer_Task_Choose_Adapter;
    private Sounder_Choose_Adapter sounder_Choose_Adapter;
    private TimerTaskHorizontalScrollview timer_task_hrlv;
    /**
     * Static, so every instance of this activity shares one list. initTimerTaskItem clears and
     * refills it each time it runs.
     */
    private static final List<TimesInfo> timersInfos = new ArrayList<>();
    private List<SounderInfo> soundPlayers;
    private LinearLayout sound_install_ll;
    private SounderHorizontalScrollview sounder_scrollView;
    private TextView time_notice_tv;
    private CheckBox user_timer_task_cb,speak_only_wifi_cb;
    private String[] soundPlayTimes;
    private String bookName, authorname, cover, novelintro, chapterCounts, novelId;
    private ReadHistoryManager historyManager;
    private int itemChapterIdInt;// 章节顺序
    private boolean isNeedContinueSound;
    private String filePathCache;
    private boolean isReadLocalFile;// 是否打开本地文件
    private List<ChapterInfo> localFileChapterInfo;// 本地文件章节信息
    private boolean isClickBtnToPlay;// 是否点击功能按钮进入播放页面
    private boolean isSdCardCanUser;
    private String[] baiduSpeakContent;// 百度语音全文
    private int currFileChapter;// 当前读取的文件顺序，百度语音用
    private int speakingNumber;// 百度当前读到哪里了
    private SpeechSynthesizer mSpeechSynthesizer;// 百度合成语音类
    public String mSampleDirPath;// 百度离线语音存放地址
    private boolean isSoundStart;// 百度合成语音是否开始
    private boolean isSoundBarPlay;// 是否播放语音
    BookPageFactory pagefactory;
    private Handler mHandler;

    /***
     * 初始化定时播放
     */
    private void initTimerTaskItem() {
        // Clearing first keeps repeated calls from stacking duplicate timer entries.
        timersInfos.clear();
        for (int i = 0; i < soundPlayTimes.length; i++) {
            TimesInfo timesInfo = new TimesInfo();
            timesInfo.setSelect(false);
            timesInfo.setTimeName(soundPlayTimes[i]);
            timersInfos.add(timesInfo);
        }
        timer_Task_Choose_Adapter = new Timer_Task_Choose_Adapter(this, timersInfos,
                new Timer_Task_Choose_Adapter.ChooseTimeListener() {
                    @Override
                    public void chooseFeedBack(List<TimesInfo> times, int timerIndex) {
                        // Leaves exactly one entry selected, the one at timerIndex. An index
                        // outside the list leaves none selected.
                        for (int i = 0; i < times.size(); i++) {
                            if (timerIndex == i) {
                                times.get(i).setSelect(true);
                            } else {
                                times.get(i).setSelect(false);
                            }
                        }
                        user_timer_task_cb.setChecked(true);
                        // Computes the countdown before starting the timer. initTaskTimer also
                        // rewrites the countdown label as a side effect.
                        long durTimes = initTaskTimer(timerIndex);
                        // Resumes only when synthesis has already started. Before that there is
                        // nothing to resume, and the timer still starts.
                        if (isSoundStart) {
                            mSpeechSynthesizer.resume();
                            isSoundBarPlay = true;
                        }
                        startTimerTask(durTimes);
                        // Re-setting the adapter redraws the strip so the new selection shows.
                        timer_task_hrlv.setAdapter(NovelPager_Act.this,
                                timer_Task_Choose_Adapter);
                    }
                });
        timer_task_hrlv.setAdapter(this, timer_Task_Choose_Adapter);
    }


    /***
     * 初始化定时任务的倒数数值（秒）
     */
    protected long initTaskTimer(int timerIndex) {
        // Indexes 0 to 3 give 15, 30, 60 and 90 minutes in seconds; for example, index 3 gives 90
        // * 60 = 5400. The label is hours:minutes. Index 4 returns 0 and resets the label to
        // "00:00". Any other index also returns 0 but leaves the label unchanged.
        long durTimes = 0;
        if (timerIndex == 0) {
            durTimes = 15 * 60;
            time_notice_tv.setText("00:15");
        } else if (timerIndex == 1) {
            durTimes = 30 * 60;
            time_notice_tv.setText("00:30");
        } else if (timerIndex == 2) {
            durTimes = 60 * 60;
            time_notice_tv.setText("01:00");
        } else if (timerIndex == 3) {
            durTimes = 90 * 60;
            time_notice_tv.setText("01:30");
        } else if (timerIndex == 4) {
            durTimes = 0;
            time_notice_tv.setText("00:00");
        }
        return durTimes;
    }

    /***
     * 接收小部件的播放事件，马上开始播放
     */
    private void widgetActionForPager() {
        String widgetAction = this.getIntent().getExtras().getString("widget_action");
        if (widgetAction != null) {
            // Only the "play" action starts playback. isClickBtnToPlay is set before the message
            // goes out.
            if ("play".equals(widgetAction)) {
                isClickBtnToPlay = true;
                sendMessageBySoundCompoentLoadSucc();
            }
        }
    }


    /***
     * 根据历史记录的位置拉取历史记录
     */
    private void loadFromHistoryRecord(boolean continueRead) {
        Novel historyreadpos = historyManager.queryReadPosition(novelId);// 获取历史章节
        // 判断是否存在本地阅读章节历史记录
        if (historyreadpos != null) {
            // 章节ID保存在 readProcess 字段里
            if (historyreadpos.getReadProcess() != null) {
                // readProcess stores the chapter order as text. A non-numeric value makes
                // Integer.valueOf throw NumberFormatException.
                itemChapterIdInt = Integer.valueOf(historyreadpos.getReadProcess());
                if (continueRead && !isReadLocalFile) {
                    // When continuing an online novel, a stored chapter 0 is moved to chapter 1.
                    // Local files keep 0.
                    if (itemChapterIdInt == 0) {
                        itemChapterIdInt = 1;
                    }
                }
                if (isReadLocalFile) {
                    if (historyreadpos.getNovelChapterCount() != null && isSdCardCanUser) {
                        // currFileChapter is restored only when a chapter count was saved and the
                        // SD card is usable. Otherwise it keeps its previous value.
                        currFileChapter = Integer.parseInt(historyreadpos.getReadProcess());
                    }
                }
            }
            // 有保存过章节位置
            if (historyreadpos.getReadPosition() != null) {
                // The history row is rewritten with the current chapter before jumping to the
                // saved position.
                insertToReadHistory(novelId, bookName, authorname, cover,
                        novelintro, String.valueOf(itemChapterIdInt), chapterCounts);
                if (!isReadLocalFile) {
                    turnToPosChapter(itemChapterIdInt, Integer.valueOf(historyreadpos.getReadPosition()), false);
                } else {
                    // If the SD card is not usable, no local file is opened and the page stays
                    // empty.
                    if (isSdCardCanUser) {
                        // 本地文件定位到上次阅读位置，SD 卡可用时才允许阅读
                        initBookFactory(filePathCache,
                                Integer.valueOf(historyreadpos.getReadPosition()), 1);
                    }
                }
            }
        } else {//读取历史列表为空
            if (continueRead) {
                insertToReadHistory(novelId, bookName, authorname, cover,
                        novelintro, String.valueOf(itemChapterIdInt), chapterCounts);
                // A novelId containing "." is treated as a local file; checkChapterSaveTime uses
                // the same rule. This branch checks the SD card before opening, but the branch
                // taken when continueRead is false does not.
                if (novelId.contains(".")) {
                    if (isSdCardCanUser) {
                        initBookFactory(filePathCache, 0, 1);// 本地直接从头开始
                    }
                } else {
                    turnToPosChapter(itemChapterIdInt, 0, false);
                }
            } else {
                if (isReadLocalFile) {
                    initBookFactory(filePathCache, 0, 1);// 本地直接从头开始
                } else {
                    turnToPosChapter(itemChapterIdInt, 0, false);
                }
            }
        }
    }



    /***
     * 初始化百度语音组件
     */
    private void initBaiDuTts() {
        checkBaiDuSpeachers();
        setSounderAdapter(false);
        if (mSampleDirPath == null) {
            // The default folder sits under the external storage root. It is used only when no
            // path has been set beforehand.
            String sdcardPath = Environment.getExternalStorageDirectory()
                    .toString();
            mSampleDirPath = sdcardPath + "/baiduTTS";
        }
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(this);
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // 文本模型文件路径 (离线引擎使用)
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE,
                mSampleDirPath + "/bd_etts_text.dat");
        // 声学模型文件路径 (离线引擎使用)
        if ("1".equals(AppContext.getStringPreference("soundBaiDuplayername", ""))) {
            mSpeechSynthesizer.setParam(
                    SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath
                            + "/bd_etts_speech_male.dat");
        } else if ("3".equals(AppContext.getStringPreference("soundBaiDuplayername", ""))) {
            mSpeechSynthesizer.setParam(
                    SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath
                            + "/bd_etts_speech_male.dat");
        } else {
            mSpeechSynthesizer.setParam(
                    SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath
                            + "/bd_etts_speech_female.dat");
        }
        // APP_ID、API_KEY和SECRET_KEY
        mSpeechSynthesizer.setAppId("YOUR_BAIDU_APP_ID");
        mSpeechSynthesizer.setApiKey("YOUR_BAIDU_API_KEY",
                "YOUR_BAIDU_SECRET_KEY");
        // The model paths and credentials are set before initTts so the engine starts with them.
        mSpeechSynthesizer.initTts(TtsMode.MIX);

        speak_only_wifi_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked stores "SpeakOnlyWIFI" as false, and unchecked stores it as true. Only
                // switching to the data-using mode asks for confirmation.
                if (isChecked){
                    AppContext.putPreference("SpeakOnlyWIFI", false);
                    speak_only_wifi_cb.setText("无wifi时用离线");
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                            SpeechSynthesizer.MIX_MODE_DEFAULT);
                }else{
                    CommonDialog commonDialog = new CommonDialog(NovelPager_Act.this,
                            R.style.Dialog, "确认切换为【无wifi时用流量】模式么？切换后在进行语音阅读时将消耗您的流量，请您知晓。", "取消", "确认切换",
                            new CommonDialog.UserChooseListener() {
                                @Override
                                public void choose(boolean action) {
                                    if(action){
                                        AppContext.putPreference("SpeakOnlyWIFI",true);
                                        speak_only_wifi_cb.setText("无wifi时用流量");
                                        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE,
                                                SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);
                                    }else{
                                        // On cancel the box is re-checked. That fires this
                                        // listener again with true, which restores
                                        // MIX_MODE_DEFAULT and stores false.
                                        speak_only_wifi_cb.setChecked(true);
                                    }
                                }
                            });
                    // The layout is set before show so the dialog opens with it.
                    commonDialog.setContentView(R.layout.dialog_delete_bookmark);
                    commonDialog.show();
                }
            }
        });
    }

    /***
     * 初始化科大讯飞语音组件
     */
    private void initXunFeiTts() {
        checkSpeachers(true);
        setSounderAdapter(false);
    }

    /***
     * 设置声音适配器
     *
     * @param isNeedReStart
     */
    private void setSounderAdapter(boolean isNeedReStart) {
        if (sounder_Choose_Adapter == null) {
            sounder_Choose_Adapter = new Sounder_Choose_Adapter(this, soundPlayers,
                    new Sounder_Choose_Adapter.chooseSounderListener() {
                        @Override
                        public void sounderFeedBack(
                                List<SounderInfo> sounders, int sounderIndex) {
                            // A selected value of "2" marks the trailing "更多" entry. That entry
                            // opens the engine installer or settings instead of switching
                            // speakers.
                            SounderInfo sounderInfo = sounders.get(sounderIndex);
                            // 非“更多”项时切换发音人
                            if (!"2".equals(sounderInfo.getSounderSelected())) {
                                isNeedContinueSound = false;
                                AppContext.putPreference("soundBaiDuplayername",
                                        sounderInfo.getSounderName());
                                if ("1".equals(sounderInfo.getSounderName())
                                        || "3".equals(sounderInfo.getSounderName())) {
                                    mSpeechSynthesizer.loadModel(
                                            SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE,
                                            mSampleDirPath + "/bd_etts_speech_male.dat");
                                } else {
                                    mSpeechSynthesizer.loadModel(
                                            SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE,
                                            mSampleDirPath + "/bd_etts_speech_female.dat");
                                }
                                // Speech is stopped before the speaker changes, then restarted
                                // from the current segment. This needs baiduSpeakContent to be
                                // filled and speakingNumber to be a valid index into it. An empty
                                // segment is not spoken.
                                mSpeechSynthesizer.stop();
                                mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER,
                                        sounderInfo.getSounderName());// 更改发音人
                                resetSoundContentCounts();
                                if (!"".equals(baiduSpeakContent[speakingNumber])) {
                                    mSpeechSynthesizer
                                            .speak(baiduSpeakContent[speakingNumber]);
                                }

                                // Single selection: the chosen entry becomes "1" and all others
                                // become "0".
                                for (int i = 0; i < sounders.size(); i++) {
                                    if (i == sounderIndex) {
                                        sounders.get(i).setSounderSelected("1");
                                    } else {
                                        sounders.get(i).setSounderSelected("0");
                                    }
                                }
                                sounder_Choose_Adapter.setDate(sounders);
                                sounder_scrollView.setAdapter(NovelPager_Act.this,
                                        sounder_Choose_Adapter);
                                showNotification();
                            } else {
                                // 判断是否已安装语音+
                                if (!SpeechUtility.getUtility().checkServiceInstalled()) {
                                    // 安装提示
                                    sound_install_ll.setVisibility(View.VISIBLE);
                                    // 设置安装提示按钮位置到虚拟键之上
                                    RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) sound_install_ll
                                            .getLayoutParams();
                                    // Lifts the install tip by the stored virtual-key height, so
                                    // it is not covered. The height defaults to 0 when none is
                                    // stored.
                                    int a = AppContext.getIntPreference(
                                            "android_virtualkeyhigh", 0);
                                    laParams.setMargins(0, 0, 0, a);
                                    sound_install_ll.setLayoutParams(laParams);
                                } else {
                                    mSpeechSynthesizer.stop();
                                    isNeedContinueSound = false;
                                    // 打开语音+引擎设置
                                    SpeechUtility.getUtility().openEngineSettings(
                                            "tts");
                                }
                            }
                        }
                    });
            sounder_scrollView.setAdapter(this, sounder_Choose_Adapter);
        } else {
            sounder_Choose_Adapter.setDate(soundPlayers);
            sounder_scrollView.setAdapter(this, sounder_Choose_Adapter);
            // When isNeedReStart is true, the adapter is only rebound. When it is false, the
            // speaker is reset to "" and playback restarts from the current segment.
            if (!isNeedReStart) {
                if (mSpeechSynthesizer != null) {
                    mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "");// 更改发音人
                    resetSoundContentCounts();
                    mSpeechSynthesizer.stop();
                    if (!"".equals(baiduSpeakContent[speakingNumber])) {
                        mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);
                    }
                }
                showNotification();
            }
        }
    }

    /***
     * 科大讯飞语音合成扫描当前可以用的声音资源
     *
     * @param isFirstInit
     *            是不是第一次初始化
     */
    private void checkSpeachers(boolean isFirstInit) {
        String type = "all";
        String resource = SpeechUtility.getUtility().getParameter(type);
        // A first scan keeps the speaker the user stored earlier. Later scans adopt whichever
        // speaker the engine marks as selected and store it.
        if (isFirstInit) {
            parseSounderResourceForLocal(resource);
        } else {
            parseSounderResource(resource);
        }
    }

    /**
     * 百度语音合成可用的发音人：
     * 0 普通女声（默认）
     * 1 普通男声
     * 3 性感男声
     * 4 特别女声
     */
    private void checkBaiDuSpeachers() {
        soundPlayers.clear();
        SounderInfo s1 = new SounderInfo("0", "普通女声", "1");
        SounderInfo s2 = new SounderInfo("1", "普通男声", "0");
        SounderInfo s4 = new SounderInfo("3", "性感男声", "0");
        SounderInfo s5 = new SounderInfo("4", "特别女声", "0");
        soundPlayers.add(s1);
        soundPlayers.add(s2);
        soundPlayers.add(s4);
        soundPlayers.add(s5);
        // An empty preference is saved as "0". Otherwise only the entry whose name equals the
        // stored name is marked "1". A stored name matching none of the four leaves all of them at
        // "0".
        if ("".equals(AppContext.getStringPreference("soundBaiDuplayername", ""))) {
            AppContext.putPreference("soundBaiDuplayername", "0");
        } else {
            for (SounderInfo s : soundPlayers) {
                if (AppContext.getStringPreference("soundBaiDuplayername", "")
                        .equals(s.getSounderName())) {
                    s.setSounderSelected("1");
                    continue;
                }
                s.setSounderSelected("0");
            }
        }
    }

    private void parseSounderResource(String jsonRes) {
        soundPlayers.clear();
        try {
            JSONObject jsonObject = new JSONObject(jsonRes);
            // A missing key or bad JSON throws JSONException, which is caught. The list then keeps
            // whatever entries were parsed before the failure.
            if (jsonObject.getString("result") != null) {
                JSONArray jsonArray = jsonObject.getJSONObject("result")
                        .getJSONArray("tts");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SounderInfo sounderInfo = new SounderInfo();
                        jsonObject = jsonArray.getJSONObject(i);
                        sounderInfo.setSounderName(jsonObject.getString("name"));
                        sounderInfo.setSounderNickName(jsonObject
                                .getString("nickname"));
                        String selected = jsonObject.getString("selected");
                        // The engine's current choice overwrites "soundplayername" on every
                        // rescan.
                        if ("1".equals(selected)) {
                            AppContext.putPreference("soundplayername",
                                    jsonObject.getString("name"));
                        }
                        sounderInfo.setSounderSelected(selected);
                        soundPlayers.add(sounderInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 末尾追加“更多”项，selected 为 "2" 以便特殊处理
        SounderInfo sounderInfo = new SounderInfo();
        sounderInfo.setSounderName("");
        sounderInfo.setSounderNickName("更多");
        sounderInfo.setSounderSelected("2");
        soundPlayers.add(sounderInfo);
    }

    /**
     * 解析并设置默认的语音播放人
     *
     * @param jsonRes
     */
    private void parseSounderResourceForLocal(String jsonRes) {
        soundPlayers.clear();
        try {
            JSONObject jsonObject = new JSONObject(jsonRes);
            if (jsonObject.getString("result") != null) {
                JSONArray jsonArray = jsonObject.getJSONObject("result")
                        .getJSONArray("tts");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SounderInfo sounderInfo = new SounderInfo();
                        jsonObject = jsonArray.getJSONObject(i);
                        sounderInfo.setSounderName(jsonObject.getString("name"));
                        sounderInfo.setSounderNickName(jsonObject
                                .getString("nickname"));
                        // With no stored speaker, the engine's selection is adopted and saved.
                        // Otherwise the stored name decides which entry is marked.
                        if ("".equals(AppContext.getStringPreference("soundplayername", ""))) {
                            if ("1".equals(jsonObject.getString("selected"))) {
                                sounderInfo.setSounderSelected("1");
                                AppContext.putPreference("soundplayername", jsonObject.getString("name"));
                            } else {
                                sounderInfo.setSounderSelected("0");
                            }
                        } else {
                            if (AppContext.getStringPreference("soundplayername", "").equals(jsonObject.getString("name"))) {
                                sounderInfo.setSounderSelected("1");
                            } else {
                                sounderInfo.setSounderSelected("0");
                            }
                        }
                        soundPlayers.add(sounderInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 末尾追加“更多”项，selected 为 "2" 以便特殊处理
        SounderInfo sounderInfo = new SounderInfo();
        sounderInfo.setSounderName("");
        sounderInfo.setSounderNickName("更多");
        sounderInfo.setSounderSelected("2");
        soundPlayers.add(sounderInfo);
    }

    /***
     * 后台异步加载本地当前文件的目录数据
     */
    private void reLoadLocalChapterDirectory() {
        // 后台异步加载
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread. localFileChapterInfo is assigned there, and the UI
                // learns of it only through the message 13 sent to mHandler.
                if (pagefactory != null) {
                    localFileChapterInfo = pagefactory.getChapterFromLocalFile();
                    Message chapterMsg = Message.obtain();
                    chapterMsg.what = 13;
                    Bundle chaptersBundle = new Bundle();
                    // Always 1 here, whatever number of chapters was read.
                    chaptersBundle.putInt("chapterCounts", 1);
                    chapterMsg.setData(chaptersBundle);
                    mHandler.sendMessage(chapterMsg);
                }
            }
        }).start();
    }


    /***
     * 取缓存文件（否则取下载文件）的修改时间，发消息去核对
     */
    private void checkChapterSaveTime(final String cachePath, final String downloadPath,
                                      final int currentChapterId) {
        // 判断是否为网络小说
        if (novelId == null || novelId.contains(".")) {
            return;// 本地小说不需要核对
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File cacheFile = new File(cachePath);
                File downLoadFile = new File(downloadPath);
                // File.lastModified returns 0 for a missing file. So the cache copy wins, the
                // download is the fallback, and nothing is sent when neither exists.
                if (cacheFile.lastModified() > 0) {
                    postMsgToCheck(currentChapterId, cacheFile.lastModified());
                } else if (downLoadFile.lastModified() > 0) {
                    postMsgToCheck(currentChapterId, downLoadFile.lastModified());
                }
            }
        }).start();
    }


    /***
     * 发送异步更新消息
     *
     * @param currentChapterId
     * @param lastModifiedTime
     */
    private void postMsgToCheck(int currentChapterId, long lastModifiedTime) {
        // Message 11 carries the time in milliseconds from File.lastModified and the chapter
        // order. It is posted from a worker thread, so mHandler must already exist.
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putLong("fileModifiedTime", lastModifiedTime);
        b.putInt("currentChapter", currentChapterId);
        msg.setData(b);
        msg.what = 11;
        mHandler.sendMessage(msg);
    }

}
