package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.cache.impl.DiskCacheImpl;
import com.example.jinjiangshucheng.db.GuardUpdateManager;
import com.example.jinjiangshucheng.jni.NativeReadPwd;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reading screen for one novel. It pages through chapter text, stores colour settings, runs a
 * sleep countdown, checks the server for newer chapter text and shows lock or block notices. It
 * also receives speech synthesis callbacks. Lint's WrongCall check is silenced for the whole
 * class.
 */
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,
        SpeechSynthesizerListener {

    Bitmap mCurPageBitmap, mNextPageBitmap;
    private TimerTask timerTask;
    private Timer timer;
    private boolean isStopSoundMsg = false;
    /**
     * Seconds left on the sleep countdown. The timer task lowers it by 60 each minute.
     */
    private long activeTimes;
    private boolean fontStyleIsFt = false;
    private BroadcastReceiver batteryReceiver;
    private com.iflytek.cloud.SpeechSynthesizer mTts;
    private SpeechSynthesizer mSpeechSynthesizer;
    private int chapterAutoDownloadCount;
    private Handler mHandler;
    private String novelId, bookName, chapterCounts, authorname,
            filePathCache,
            novelintro;

    /**
     * Chapter shown now. onDestroy writes it to read history, so an update reload sets it before
     * the reload.
     */
    private int itemChapterIdInt;
    private boolean isReadLocalFile = false;
    private GuardUpdateManager guardUpdateManager;
    private HttpHandler<String> handler, copyRightHandler, checkUpdateHandler,
            searchChapterHandler, getBottomInfoHandler;
    private RelativeLayout middle_rl;
    private String cover;
    /**
     * Compared with the time in onDestroy; history is written only when more than 1000 ms have
     * passed since this value.
     */
    private long pauseTime;

    /**
     * Reads the stored preference (default 0) only while the field holds -1, then keeps the value
     * it read.
     */
    private int getChapterAutoDownloadCount() {
        if (chapterAutoDownloadCount == -1) {
            chapterAutoDownloadCount = AppContext.getIntPreference("chapterAutoDownloadCount", 0);
        }
        return chapterAutoDownloadCount;
    }

    /**
     * bgLength picks a preset pair: 0 to 14 are fixed background and font colours, each with its
     * own day and night pair. 15 opens the custom colour picker. Any other value changes nothing.
     */
    protected void setBgColorAndFontColor(boolean isNight, int bgLength) {
        switch (bgLength) {
            case 0:
                if (isNight) {
                    setDefualSelectColor(1044481, -3287405, isNight);
                } else {
                    setDefualSelectColor(1044486, -7311235, isNight);
                }
                break;
            case 1:
                if (isNight) {
                    setDefualSelectColor(1044482, -2754561, isNight);
                } else {
                    setDefualSelectColor(1044487, -15840897, isNight);
                }
                break;
            case 2:
                if (isNight) {
                    setDefualSelectColor(1044483, -12299689, isNight);
                } else {
                    setDefualSelectColor(1044488, -7961482, isNight);
                }
                break;
            case 3:
                if (isNight) {
                    setDefualSelectColor(1044484, -5197386, isNight);
                } else {
                    setDefualSelectColor(1044489, -10127751, isNight);
                }
                break;
            case 4:
                if (isNight) {
                    setDefualSelectColor(1044485, -3289651, isNight);
                } else {
                    setDefualSelectColor(1044496, -13421773, isNight);
                }
                break;
            case 5:
                if (isNight) {
                    setDefualSelectColor(-15460832, -12236965, isNight);
                } else {
                    setDefualSelectColor(-852228, -8684677, isNight);
                }
                break;
            case 6:
                if (isNight) {
                    setDefualSelectColor(-12432560, -9009012, isNight);
                } else {
                    setDefualSelectColor(-2560528, -9067607, isNight);
                }
                break;
            case 7:
                if (isNight) {
                    setDefualSelectColor(-13619152, -10527911, isNight);
                } else {
                    setDefualSelectColor(-856868, -5733276, isNight);
                }
                break;
            case 8:
                if (isNight) {
                    setDefualSelectColor(-12764336, -11509651, isNight);
                } else {
                    setDefualSelectColor(-472631, -8165510, isNight);
                }
                break;
            case 9:
                if (isNight) {
                    setDefualSelectColor(-12360346, -8876150, isNight);
                } else {
                    setDefualSelectColor(-135449, -9474193, isNight);
                }
                break;
            case 10:
                if (isNight) {
                    setDefualSelectColor(-12240835, -9343633, isNight);
                } else {
                    setDefualSelectColor(-1718835, -5737086, isNight);
                }
                break;
            case 11:
                if (isNight) {
                    setDefualSelectColor(-16777216, -12434878, isNight);
                } else {
                    setDefualSelectColor(-4088036, -16777216, isNight);
                }
                break;
            case 12:
                if (isNight) {
                    setDefualSelectColor(-14540254, -12434878, isNight);
                } else {
                    setDefualSelectColor(-3416337, -10000537, isNight);
                }
                break;
            case 13:
                if (isNight) {
                    setDefualSelectColor(-12429729, -9078921, isNight);
                } else {
                    setDefualSelectColor(-7754586, -12553881, isNight);
                }
                break;
            case 14:
                if (isNight) {
                    setDefualSelectColor(-11509651, -8487298, isNight);
                } else {
                    setDefualSelectColor(-1115410, -13227475, isNight);
                }
                break;
            case 15:
                showCustomColorPk();// 自定义背景与文字
                break;
        }
    }

    /**
     * Night and day pairs go to separate keys, so switching modes can restore each one. The plain
     * "fontColor" and "bgColor" keys always hold the pair applied last, whichever mode it came
     * from.
     */
    private void setDefualSelectColor(int bgColor, int fontColor,
                                      boolean isNight) {
        if (isNight) {
            AppContext.putIntPreference("nightBg", bgColor);
            AppContext.putIntPreference("nightFontColor", fontColor);
        } else {
            AppContext.putIntPreference("dayBg", bgColor);
            AppContext.putIntPreference("dayFontColor", fontColor);
        }
        AppContext.putIntPreference("fontColor", fontColor);

        AppContext.putIntPreference("bgColor", bgColor);
        this.setFontColor(fontColor);
        this.setGlobalBg(bgColor);
        this.setBackGroundBg(bgColor);
    }

    /**
     * Converts only when traditional script is on and a book name is known.
     */
    private void setContentBookName() {
        if (bookName != null) {
            if (fontStyleIsFt == true) {
                s2tOrt2s(fontStyleIsFt, bookName);
            }
        }
    }

    /**
     * durTimes is a number of seconds. The value 4 cancels a running countdown. When no task
     * exists, 4 falls through and starts a countdown like any other value.
     */
    private void startTimerTask(long durTimes) {
        if (durTimes == 4 && null != timerTask) {
            timerTask.cancel();
            timerTask = null;
            timer = null;
        } else {
            // Each tick sends message 16 carrying the seconds still left. For example, 1800 gives
            // 1740 after the first minute and 0 after the thirtieth.
            activeTimes = durTimes;
            // The old task is cancelled before the new one is made, so two tasks never lower
            // activeTimes at once.
            if (null != timerTask) {
                timerTask.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    activeTimes = activeTimes - 60;
                    Message message = Message.obtain();
                    message.what = 16;
                    Bundle bundle = new Bundle();
                    bundle.putLong("activeTime", activeTimes);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            };
            // The first tick comes after a full minute, then one every minute.
            timer.schedule(timerTask, 60000, 60 * 1000);
        }
    }

    /**
     * Shrinks the middle area to half the screen width and a third of its height, e.g. 1080x1920
     * becomes 540x640.
     */
    private void changeMiddleRlSize() {
        RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) middle_rl
                .getLayoutParams();
        laParams.width = AppContext.SCREENWIDTH / 2;
        laParams.height = AppContext.SCREENHEIGHT / 3;
        middle_rl.setLayoutParams(laParams);
    }

    /**
     * Restores the middle area to the full screen size.
     */
    private void changeMiddleRlSize1() {
        RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) middle_rl
                .getLayoutParams();
        laParams.width = AppContext.SCREENWIDTH;
        laParams.height = AppContext.SCREENHEIGHT;
        middle_rl.setLayoutParams(laParams);
    }

    @Override
    protected void onDestroy() {
        // A destroy within a second of the last pause writes no history entry.
        if (System.currentTimeMillis() - pauseTime > 1000) {
            System.out.println("做记录");
            insertToReadHistory(novelId, bookName, authorname, cover, novelintro,
                    String.valueOf(itemChapterIdInt), chapterCounts);
        }
        // Set before the requests are cancelled.
        isStopSoundMsg = true;
        if (handler != null) {
            handler.cancel(true);
        }
        if (copyRightHandler != null) {
            copyRightHandler.cancel(true);
        }
        if (checkUpdateHandler != null) {
            checkUpdateHandler.cancel(true);
        }
        if (searchChapterHandler != null) {
            searchChapterHandler.cancel(true);
        }
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        if (getBottomInfoHandler != null) {
            getBottomInfoHandler.cancel(true);
        }
        // The bookshelf refreshes history; isFreshLocal tells it whether the book came from a
        // local file.
        Intent intent = new Intent(
                "NoticeBoookShelfToRefreshHistory");
        if (!isReadLocalFile) {
            intent.putExtra("isFreshLocal", false);
        } else {
            intent.putExtra("isFreshLocal", true);
        }
        sendBroadcast(intent);

        if (mTts != null || mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
        }
        destoryNotificationBar();
        // Clears the flag that marks this reader as open.
        AppContext.putPreference("pager_exist", false);
        // The page bitmaps are recycled after everything else that might still draw them, just
        // before super.
        recycleBitmap(mCurPageBitmap);
        recycleBitmap(mNextPageBitmap);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Asks the server whether a cached chapter has newer text. fileModifiedTime 0 means no local
     * time is known, and then no request is sent. Any earlier check still running is cancelled
     * first, so only one answer can reload the page.
     */
    protected void searchChapterUpdateAction(final int chapterIdx,
                                             final long fileModifiedTime) {
        if (null != searchChapterHandler) {
            searchChapterHandler.cancel(true);
        }
        String token = AppConfig.getAppConfig().getToken();
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("novelId", novelId);
        String isProtect = guardUpdateManager.queryIsGuard(novelId,
                String.valueOf(chapterIdx));
        // isProtect is sent only when the local guard table has an entry for this chapter.
        if (isProtect != null) {
            params.addBodyParameter("isProtect", isProtect);
        }
        if (0 != fileModifiedTime) {
            // 本地文件有最后修改时间
            String modifiedTime = SystemWorkUtils.changeTimeFormat(fileModifiedTime);
            params.addBodyParameter("updateTime", modifiedTime);
            params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(NovelPager_Act.this)));
            if (null != token) {
                params.addBodyParameter("token", token);
            }
            params.addBodyParameter("chapterId", String.valueOf(chapterIdx));
            searchChapterHandler = http
                    .send(HttpRequest.HttpMethod.POST,
                            AppConfig
                                    .getAppConfig()
                                    .getRequestUrl(
                                            AppConfig
                                                    .getAppConfig().NOVEL_CONTENT_PROTOCOL),
                            params, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(
                                        ResponseInfo<String> responseInfo) {
                                    try {
                                        JSONObject searchjsonObject = new JSONObject(
                                                responseInfo.result);
                                        // A "code" key marks a lock, block or other refusal rather
                                        // than chapter text.
                                        if (searchjsonObject.has("code")) {
                                            // 锁章处理 禁章处理
                                            dealFingerMarkActions(novelId,
                                                    chapterIdx, responseInfo.result);
                                        } else {
                                            // A normal answer records code 1008080 for the
                                            // chapter, before the update check.
                                            checkAndUpdateFingerMark(
                                                    "1008080",
                                                    chapterIdx);
                                            String tempHasUpdate = searchjsonObject
                                                    .getString("update");
                                            // "0" means the local copy is current; nothing is
                                            // saved or reloaded.
                                            if (!"0".equals(tempHasUpdate)) {
                                                String decodeKeys;
                                                if ("".equals(AppContext.NEWREADENCODE_PWD)) {
                                                    AppContext.NEWREADENCODE_PWD = new NativeReadPwd().getNativeReadPwd();
                                                }
                                                // A logged-in user's key is the stored password
                                                // followed by the token, so text fetched under one
                                                // login decodes only with the same token.
                                                if (null != AppConfig.getAppConfig().getToken()) {
                                                    decodeKeys = AppContext.NEWREADENCODE_PWD
                                                            + AppConfig.getAppConfig().getToken();
                                                } else {
                                                    decodeKeys = AppContext.NEWREADENCODE_PWD;
                                                }

                                                List<String> encryptField = null;
                                                // encryptField lists which of chapterName, content,
                                                // sayBody and upDown arrive encoded. When the key is
                                                // missing or the array is empty, all four are used
                                                // as they are.
                                                if (searchjsonObject
                                                        .has("encryptField")) {
                                                    JSONArray jsonArray2 = searchjsonObject
                                                            .getJSONArray("encryptField");
                                                    if (jsonArray2.length() > 0) {
                                                        encryptField = new ArrayList<String>();
                                                        for (int i = 0; i < jsonArray2
                                                                .length(); i++) {
                                                            encryptField
                                                                    .add(jsonArray2
                                                                            .getString(i));
                                                        }
                                                    }
                                                }
                                                String chapterName = searchjsonObject
                                                        .getString("chapterName");
                                                if (encryptField != null
                                                        && encryptField
                                                        .contains("chapterName")) {
                                                    chapterName = PhpDes
                                                            .decodeValue(
                                                                    decodeKeys,
                                                                    chapterName);
                                                }
                                                String content = searchjsonObject
                                                        .getString("content");
                                                if (encryptField != null
                                                        && encryptField
                                                        .contains("content")) {
                                                    content = PhpDes
                                                            .decodeValue(
                                                                    decodeKeys,
                                                                    content);
                                                }
                                                String sayBody = searchjsonObject
                                                        .getString("sayBody");
                                                if (encryptField != null
                                                        && encryptField
                                                        .contains("sayBody")) {
                                                    sayBody = PhpDes
                                                            .decodeValue(
                                                                    decodeKeys,
                                                                    sayBody);
                                                }
                                                String upDown = searchjsonObject
                                                        .getString("upDown");
                                                if (encryptField != null
                                                        && encryptField
                                                        .contains("upDown")) {
                                                    upDown = PhpDes
                                                            .decodeValue(
                                                                    decodeKeys,
                                                                    upDown);
                                                }

                                                final JSONObject finalSearchjsonObject = searchjsonObject;
                                                // The new protect flag is written to the guard table
                                                // on a separate thread. A missing "isProtect" key
                                                // prints the exception and leaves the table
                                                // unchanged.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String isProtect = null;
                                                        try {
                                                            isProtect = finalSearchjsonObject
                                                                    .getString("isProtect");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        if (isProtect != null) {
                                                            guardUpdateManager
                                                                    .update(novelId,
                                                                            String.valueOf(chapterIdx),
                                                                            isProtect);
                                                        }
                                                    }
                                                }).start();
                                                // Turns escaped markup in the author note into line
                                                // breaks and spaces before the text is saved.
                                                sayBody = sayBody
                                                        .replaceAll(
                                                                "&lt;br&gt;",
                                                                "\r\n");
                                                sayBody = sayBody
                                                        .replaceAll(
                                                                "&lt;br/&gt;&lt;br/&gt;",
                                                                "\r\n");
                                                sayBody = sayBody
                                                        .replaceAll(
                                                                "&nbsp;&nbsp;",
                                                                "  ");
                                                sayBody = sayBody
                                                        .replaceAll(
                                                                "&amp;#160;",
                                                                " ");
                                                // Same clean-up for the chapter body.
                                                content = content
                                                        .replaceAll(
                                                                "&lt;br/&gt;",
                                                                "\r\n");
                                                content = content
                                                        .replaceAll(
                                                                "&lt;br&gt;",
                                                                "\r\n");
                                                content = content
                                                        .replaceAll(
                                                                "&amp;#160;",
                                                                " ");
                                                // The cache folder for this novel is created on
                                                // first use.
                                                File file = new File(
                                                        FileUtil.getInstance()
                                                                .getDownloadFile()
                                                                + "novelcache/"
                                                                + novelId);
                                                if (!file.exists()) {
                                                    file.mkdirs();
                                                }
                                                // This path must equal the folder and file name
                                                // passed to save below, because initBookFactory
                                                // reopens it.
                                                String filePath = file + "/"
                                                        + chapterIdx
                                                        + FileUtil.BOOKFORMAT;

                                                String saveString;
                                                // upDown "0" puts the author note above the chapter
                                                // text; any other value puts it below. When sayBody
                                                // or upDown is empty, only the heading and text are
                                                // stored, e.g. "第12章      name" followed by a blank
                                                // line and the content.
                                                if (!"".equals(sayBody)
                                                        && !"".equals(upDown)) {
                                                    if ("0".equals(upDown)) {
                                                        saveString = "第"
                                                                + chapterIdx
                                                                + "章      "
                                                                + chapterName
                                                                + "\r\n\r\n作者有话要说:\r\n"
                                                                + sayBody
                                                                + "\r\n-----------------------\r\n\r\n"
                                                                + content;
                                                    } else {
                                                        saveString = "第"
                                                                + chapterIdx
                                                                + "章      "
                                                                + chapterName
                                                                + "\r\n\r\n"
                                                                + content
                                                                + "\r\n\r\n\r\n-----------------------\r\n作者有话要说:\r\n\r\n"
                                                                + sayBody;
                                                    }
                                                } else {
                                                    saveString = "第"
                                                            + chapterIdx
                                                            + "章      "
                                                            + chapterName
                                                            + "\r\n\r\n"
                                                            + content;
                                                }
                                                DiskCacheImpl
                                                        .getInstance()
                                                        .save(saveString,
                                                                file + "",
                                                                chapterIdx
                                                                        + FileUtil.BOOKFORMAT,
                                                                true);
                                                // 刷新阅读界面
                                                itemChapterIdInt = chapterIdx;
                                                initBookFactory(filePath, 0,
                                                        chapterIdx);
                                                T
                                                        .show(NovelPager_Act.this,
                                                                "检测到章节内容有更新，替换成功!",
                                                                Toast.LENGTH_SHORT);
                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A failed request leaves the cached chapter as it is, with no
                                // message.
                                @Override
                                public void onFailure(HttpException error,
                                                      String msg) {
                                }
                            });
        }
    }

    /**
     * Handles a refusal code from the chapter request. 1059 shows the block message and then
     * deletes the whole novel cache. 1044 and 1062 record the code and cover the page with a lock
     * notice. 1049 shows the block message and deletes this chapter's downloaded and cached files.
     * 1025 acts only when "islock" is present and not "0". Other codes are ignored. A missing key
     * throws, is printed, and skips the steps after it, e.g. the cache delete in 1059.
     */
    protected void dealFingerMarkActions(final String novelId, int chapterIdx, String errorJson) {
        try {
            JSONObject jsonObject = new JSONObject(errorJson);
            String actionCode = jsonObject.getString("code");
            if ("1059".equals(actionCode)) {
                // 删除缓存
                String blockMsg = editBlockContent(chapterIdx,
                        jsonObject.getString("chapterName"),
                        jsonObject.getString("message"));
                // The block message is shown before the cache is deleted, using filePathCache.
                this.initBookFactory(filePathCache, 0, chapterIdx, blockMsg,
                        jsonObject.getString("chapterName"));
                FileUtil.getInstance().deleteTheNovelCache(novelId);
            } else if ("1044".equals(actionCode) || "1062".equals(actionCode)) {
                // 写finger mark 状态
                checkAndUpdateFingerMark(actionCode, chapterIdx);
                lockAction(jsonObject.getString("islock"), jsonObject.getString("message"));
            } else if ("1049".equals(actionCode)) {
                // 删除缓存
                String blockMsg = editBlockContent(chapterIdx,
                        jsonObject.getString("chapterName"),
                        jsonObject.getString("message"));
                this.initBookFactory(filePathCache, 0, chapterIdx, blockMsg,
                        jsonObject.getString("chapterName"));
                String filedownpath = FileUtil.getInstance().getDownloadFile()
                        + "noveldown/" + novelId + "/" + chapterIdx
                        + FileUtil.BOOKFORMAT;
                String filecachepath = FileUtil.getInstance().getDownloadFile()
                        + "novelcache/" + novelId + "/" + chapterIdx
                        + FileUtil.BOOKFORMAT;
                FileUtil.getInstance().deleteLocalFile(filedownpath);
                FileUtil.getInstance().deleteLocalFile(filecachepath);
            } else if ("1025".equals(actionCode)) {
                if (jsonObject.has("islock") && !"0".equals(jsonObject.getString("islock"))) {
                    String blockMsg = editBlockContent(chapterIdx,
                            jsonObject.getString("chapterName"),
                            jsonObject.getString("message"));
                    this.initBookFactory(filePathCache, 0, chapterIdx, blockMsg,
                            jsonObject.getString("chapterName"));
                    // 保存finger mark
                    checkAndUpdateFingerMark(actionCode, chapterIdx);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a lock overlay over the reading view. Its size comes from the stored screen width and
     * height preferences, which default to 0. An islock of "1" shows the grey icon and any other
     * value the red one. The back button closes the reader with the backward transition.
     */
    private void lockAction(String islock, String message) {
        RelativeLayout rootlayout = (RelativeLayout) findViewById(R.id.vertical_bg);
        View lock_view = View.inflate(this, R.layout.lock_error,
                null);
        LinearLayout lock_error_ll = (LinearLayout) lock_view
                .findViewById(R.id.lock_error);
        ImageView lock_error_iv = (ImageView) lock_view
                .findViewById(R.id.detail_locked_iv);
        TextView lock_error_tv = (TextView) lock_view
                .findViewById(R.id.detail_locked_tv);
        Button lock_error_btn = (Button) lock_view
                .findViewById(R.id.lock_err_back);
        rootlayout.addView(lock_view,
                AppContext.getIntPreference("android_screen_w", 0),
                AppContext.getIntPreference("android_screen_h", 0));
        if ("1".equals(islock)) {
            lock_error_iv.setBackgroundResource(R.drawable.grey_lock_icon);
        } else {
            lock_error_iv.setBackgroundResource(R.drawable.red_lock_icon);
        }
        lock_error_tv.setText(message);
        lock_error_ll.setVisibility(View.VISIBLE);
        lock_error_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NovelPager_Act.this.finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });
    }

    /**
     * Saves the novel and chapter lock states as JSON in novelId.cp inside this novel's cache
     * folder.
     */
    private void writeFingerMark(String novel_status, String chaptersLocked) {
        try {
            JSONObject errorMsgJson = new JSONObject();
            errorMsgJson.put("novel_lock", novel_status);
            errorMsgJson.put("chapter_lock", chaptersLocked);
            WAFileUtil.wafSaveStrToFile(errorMsgJson.toString(),
                    FileUtil.getInstance().getDownloadFile() + "novelcache/" + novelId,
                    novelId + ".cp");
        } catch (JSONException e) {
            e.printStackTrace();
        }
      }
}
