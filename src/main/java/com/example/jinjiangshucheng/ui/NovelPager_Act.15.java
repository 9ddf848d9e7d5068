package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.example.jinjiangshucheng.ui.custom.AddFavNoticeDialog;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.PageWidget;
import com.example.jinjiangshucheng.ui.dialog.CommonDialog;
import com.example.jinjiangshucheng.utils.BookUpdateCheck;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

/**
 * WrongCall is suppressed because pagefactory.onDraw is called directly with the page canvas
 * instead of through the view system.
 */
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        CompoundButton.OnCheckedChangeListener, SpeechSynthesizerListener {

    /**
     * When set, choosing comments at the last page shows noReadMessage instead of opening the
     * comment screen.
     */
    private boolean noRead = false;
    private String noReadMessage;


    /**
     * Holds the in-flight update request so the loading dialog can cancel it.
     */
    private HttpHandler<String> checkUpdateHandler;


    /**
     * True while the reading tool bars are hidden. The menu key shows them when it is true, and
     * every back-key close sets it back to true.
     */
    private boolean isReadToolLineShow = true;
    private List<ChapterInfo> localFileChapterInfo;
    private String isNovelFav = "yes";
    private String novelId;
    private int itemChapterIdInt;
    private String chapterCounts;
    private LoadingAnimDialog loadingAnimDialog;
    BookPageFactory pagefactory;
    private PageWidget mPageWidget;
    Bitmap mCurPageBitmap;
    Canvas mCurPageCanvas;
    private RelativeLayout readpage_bottom_line_rl;
    private RelativeLayout readpage_top_line_rl;
    private View readpage_top_balckline;
    private LinearLayout potrait_light_change_night_ll;
    private LinearLayout potrait_font_change_night_ll;
    private LinearLayout potrait_chapter_change_night_ll;
    private LinearLayout potrait_light_change_day_ll;
    private SeekBar chapterProcess_change_seekbar;
    private LinearLayout sound_install_ll;
    private ImageView pager_comment_iv;
    private ImageView pager_share_iv;
    private LinearLayout custom_bg_color_ll;
    private boolean isFingerTurn = true;
    private SpeechSynthesizer mSpeechSynthesizer;



    private boolean notUseSoundKey = false;

    private boolean isReadLocalFile;
    private int currFileChapter;

    private boolean isSoundStart;
    private LinearLayout sound_bar_ll;


    /**
     * Both page slots get the same bitmap, so the widget shows the redrawn page without a turn
     * between two different pages. An IOException from prePage is only logged and the page is
     * still redrawn.
     */
    private void fastLoadPager(int tempReadPosition) {
        fastLoadToProcess(tempReadPosition);
        try {
            boolean isShowBottomToolsView = pagefactory.prePage();
            if (isShowBottomToolsView) {
                showBottomLayout();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        pagefactory.onDraw(mCurPageCanvas);
        mPageWidget.invalidate();
        mPageWidget.setBitmaps(this.mCurPageBitmap, this.mCurPageBitmap, false);

    }

    // 设置屏幕超时的时间
    private void setScreenOverTime(int pos) {
        // Positions 0 to 2 map to 2, 5 and 15 minutes in milliseconds, e.g. 1000 * 60 * 5 =
        // 300000. Position 3 keeps the screen on, and any other value does nothing.
        if (pos == 0) {
            SystemWorkUtils.setScreenOffTime(1000 * 60 * 2, this); // 2分钟
        } else if (pos == 1) {
            SystemWorkUtils.setScreenOffTime(1000 * 60 * 5, this);// 5分钟
        } else if (pos == 2) {
            SystemWorkUtils.setScreenOffTime(1000 * 60 * 15, this);// 15分钟
        } else if (pos == 3){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any action except ACTION_UP turns the page, so holding the key keeps turning pages on
        // repeats. Returning false when volume paging is off or reading aloud leaves the key to
        // volume handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() != KeyEvent.ACTION_UP) {
            if (!notUseSoundKey && !isSoundStart) { // 允许音量键翻页且未在朗读
                try {
                    boolean isShowBottomToolsView = pagefactory.nextPage();
                    if (isShowBottomToolsView) {
                        showBottomLayout();
                    }
                    if (isFingerTurn) {
                        pagefactory.onDraw(mCurPageCanvas);
                    } else {
                        pagefactory.onDraw(mCurPageCanvas);
                    }
                    mPageWidget.invalidate();
                    mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (pagefactory.islastPage()) { // 当前章末页
                    if (isReadLocalFile) {
                        T.show(this, getResources().getString(R.string.pager_at_last), 0);
                    } else {
                        // chapterCounts must hold a number here. A chapter index at or beyond it
                        // counts as the last chapter and shows the end dialog instead of loading
                        // the next chapter.
                        if(itemChapterIdInt >= Integer.parseInt(chapterCounts)){
                            showUpdateOrGoCommentDialog(); // 弹出最后一页的对话框
                        }else{
                            turnToNextChapter();
                        }
                    }
                }
                return true;
            }
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() != KeyEvent.ACTION_UP) {
            if (!notUseSoundKey && !isSoundStart) {
                try {
                    boolean isShowBottomToolsView = pagefactory.prePage();
                    if (isShowBottomToolsView) {
                        showBottomLayout();
                    }

                    if (isFingerTurn) {
                        pagefactory.onDraw(mCurPageCanvas);
                    } else {
                        pagefactory.onDraw(mCurPageCanvas);
                    }
                    mPageWidget.invalidate();
                    mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap, false);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (pagefactory.isfirstPage()) { // 当前章是首页
                    if (isReadLocalFile) {
                        T.show(this, getResources().getString(R.string.pager_at_first), 0);
                    } else {
                        // Chapter index 0 is treated as the first chapter, so there is nothing
                        // earlier to load.
                        if (itemChapterIdInt == 0) {
                            T.show(this, getResources().getString(R.string.pager_at_first), 0);
                        } else {
                            turnToPreChapter(true);
                        }
                    }
                }
                return true;
            }
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() != KeyEvent.ACTION_UP) {
            if (isReadToolLineShow) {
                showTools();
            } else {
                hideTools();
            }
        }
        // getRepeatCount() == 0 means holding back closes one layer only. Each press closes the
        // top-most open layer in the order listed: sound settings, sound bar, playback, then tool
        // panels.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() != KeyEvent.ACTION_UP) {
            if (sound_install_ll.isShown()) {
                sound_install_ll.setVisibility(View.GONE);
                changeMiddleRlSize();
                isReadToolLineShow = true;
                hideStatusBar();
                return true;
            } else if (sound_bar_ll.isShown()) {
                sound_bar_ll.setVisibility(View.GONE);
                changeMiddleRlSize();
                isReadToolLineShow = true;
                hideStatusBar();
                // Closing the sound bar resumes speech playback.
                mSpeechSynthesizer.resume();
                return true;
            } else if (isSoundStart) { // 结束正在播放命令
                finishSoundPlay();
                return true;
            } else if (readpage_bottom_line_rl.isShown()
                    || readpage_top_line_rl.isShown()
                    || potrait_light_change_night_ll.isShown()
                    || potrait_font_change_night_ll.isShown()
                    || potrait_chapter_change_night_ll.isShown()
                    || potrait_light_change_day_ll.isShown()
                    || custom_bg_color_ll.isShown()) {
                custom_bg_color_ll.setVisibility(View.GONE);
                readpage_bottom_line_rl.setVisibility(View.GONE);
                readpage_top_line_rl.setVisibility(View.GONE);
                readpage_top_balckline.setVisibility(View.GONE);
                potrait_light_change_night_ll.setVisibility(View.GONE);
                potrait_font_change_night_ll.setVisibility(View.GONE);
                potrait_chapter_change_night_ll.setVisibility(View.GONE);
                potrait_light_change_day_ll.setVisibility(View.GONE);
                changeMiddleRlSize();
                isReadToolLineShow = true;
                hideStatusBar();
                pager_comment_iv.setVisibility(View.GONE);
                pager_share_iv.setVisibility(View.GONE);
                return false;
            } else {
                return checkShowFacDialog();
            }
        }
        // Every key event that reaches here, including ACTION_UP events and keys not handled
        // above, is reported as consumed. super.dispatchKeyEvent is never called, so no key gets
        // the default Activity handling.
        return true;
    }

    /**
     * Returns true when the activity finishes, and false when the favourite prompt is shown
     * instead. The prompt appears only for online books when the notice preference is off, the
     * book is not marked "yes", and a token exists.
     */
    private boolean checkShowFacDialog() {
        boolean isBackPressed = true;
        if (isReadLocalFile) {
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        } else {
            if (!AppContext.getBPreference("isnoticeNovelColl")) {
                isNovelFav = AppContext.getStringPreference("curBookFavStatus", null);
                // A missing favourite status counts the same as "no".
                if (isNovelFav == null || "no".equals(isNovelFav)) { // 如果没有收藏过
                    if (AppConfig.getAppConfig().getToken() != null) {
                        AddFavNoticeDialog addFavNoticeDialog = new AddFavNoticeDialog(this, R.style.Dialog, novelId);
                        addFavNoticeDialog.setContentView(R.layout.dialog_readpage_coll);
                        addFavNoticeDialog.show();
                        isBackPressed = false;
                    } else {
                        finish();
                        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                    }

                } else {
                    finish();
                    overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                }
            } else {
                finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        }
        return isBackPressed;
    }

    /**
     * 简繁转换，Convert为true时简体转繁体，否则繁体转简体
     */
    private String s2tOrt2s(boolean Convert, String strToConvert) {
        JChineseConvertor jChineseConvertor = null;
        try {
            jChineseConvertor = JChineseConvertor.getInstance();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If getInstance failed, jChineseConvertor is null and the call throws, but the catch
        // below absorbs it. Any failure returns the input string unchanged.
        try {
            if (Convert) {
                strToConvert = jChineseConvertor.s2t(strToConvert);// 简体转繁体
            } else {
                strToConvert = jChineseConvertor.t2s(strToConvert);// 繁体转简体
            }
        } catch (Exception e) {
            e.printStackTrace();// 简繁转换出错异常
        }
        return strToConvert;
    }

    // 判断当前阅读的章节数是否是末章
    private boolean isNovelLastChapter(int chapternum) {
        // A null or non-numeric chapter count answers false rather than throwing.
        try {
            if (chapterCounts != null) {
                if (chapternum >= Integer.parseInt(chapterCounts)) {
                    return true;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void getMaxChapterCounts() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("sign", SignUtils.getSignedStrs(novelId));
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
        http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_MAX_CHAPTERCOUNTS_PROTOCOL), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {

                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response.result);
                            if ("200".equals(jsonObject.getString("code"))) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                chapterCounts = dataObject.getString("maxChapterId");
                                // org.json's getString turns a JSON null into the text "null", so
                                // that text, null and the empty string all skip the seek bar
                                // update.
                                if (!"null".equals(chapterCounts) && chapterCounts != null && !"".equals(chapterCounts)) {
                                    chapterProcess_change_seekbar.setMax(Integer.valueOf(chapterCounts));
                                }
                                BookUpdateCheck.checkBookChapterCounts(novelId, Integer.valueOf(chapterCounts), NovelPager_Act.this);
                            } else {
                                // A non-200 reply or a failed request leaves "1" as the chapter
                                // count, so later parseInt calls on it still get a number.
                                chapterCounts = "1";
                                T.show(NovelPager_Act.this, jsonObject.getString("message"), 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        chapterCounts = "1";
                    }
                });

    }

    // 设置更新章节的章节数和显示更新章节
    private void getTheLastChapter(final boolean isOpenDialog, final boolean isLoseCount) {
        // When getNetworkType reports 0 no request is sent, and the toast appears only if a dialog
        // was asked for.
        if (NetworkUtil.getNetworkType(this) == 0) {
            if (isOpenDialog) {
                T.show(this, getString(R.string.network_error), 0);
            }
        } else {
            if (isOpenDialog) {
                if (loadingAnimDialog == null) {
                    loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在加载");
                }
                loadingAnimDialog.show();
                // Cancelling the loading dialog cancels the request still in flight through
                // checkUpdateHandler.
                loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (checkUpdateHandler != null) {
                            checkUpdateHandler.cancel();
                            checkUpdateHandler = null;
                        }
                    }
                });
            }

            // 请求更新，获取更新数量
            HttpUtils http = new HttpUtils();
            RequestParams params = new RequestParams();
            // The book is sent as "novelId:chapterCounts", e.g. book 123 with 45 chapters gives
            // "123:45".
            params.addBodyParameter("bookInfo", novelId + ":" + chapterCounts);
            String currContents = getCurrentPageContent(); // 获取当前页内容
            // A draft-chapter notice on the current page adds the current count as chapterId.
            if (currContents != null && currContents.contains("章节为存稿")) {
                params.addBodyParameter("chapterId", chapterCounts);
            }
            params.addBodyParameter("versionCode", String.valueOf((NetworkUtil.checkAppVersion(this))));
            checkUpdateHandler = http.send(HttpRequest.HttpMethod.POST,
                    AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL), params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            try {
                                JSONArray array = new JSONArray(response.result);
                                JSONObject object = array.getJSONObject(0);
                                Integer chapterCountChanged = object.getInt("chapterCountChanged");
                                // With isLoseCount, the server value replaces the chapter count
                                // outright. Otherwise it is added to the existing count.
                                if (isLoseCount) {
                                    chapterCounts = String.valueOf(chapterCountChanged);
                                    chapterProcess_change_seekbar.setMax(chapterCountChanged);
                                } else {
                                    if (chapterCountChanged != null && chapterCountChanged > 0) { // 更新多章
                                        // 更新后的章节数
                                        Integer tempChapterCounts = Integer
                                                .parseInt(chapterCounts);
                                        // The first new chapter is the old count plus one. With 45
                                        // chapters and 3 new ones, the count becomes 48 and
                                        // chapter 46 opens.
                                        Integer loadCurrChapter = tempChapterCounts + 1;
                                        tempChapterCounts += chapterCountChanged;
                                        chapterCounts = String.valueOf(tempChapterCounts);
                                        chapterProcess_change_seekbar
                                                .setMax(tempChapterCounts);
                                        if (isOpenDialog) {
                                            // 跳到指定章节
                                            closeLoadingDialog();
                                            turnToPosChapter(loadCurrChapter, 0, false);
                                        }
                                    } else if (chapterCountChanged != null && chapterCountChanged == -1) {
                                        Integer tempChapterCounts = Integer.parseInt(chapterCounts);
                                        if (isOpenDialog) {
                                            closeLoadingDialog();
                                        }
                                        turnToPosChapter(tempChapterCounts, 0, false);
                                    } else {
                                        if (isOpenDialog) {
                                            closeLoadingDialog();
                                            T.show(NovelPager_Act.this, "没有章节更新!", 0);
                                        }
                                    }
                                }
                                // 检查书籍的章节数
                                if (!"null".equals(chapterCounts)) {
                                    BookUpdateCheck.checkBookChapterCounts(novelId, Integer.valueOf(chapterCounts), NovelPager_Act.this);
                                }
                            } catch (JSONException e) {
                                if (isOpenDialog) {
                                    closeLoadingDialog();
                                }
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException exception,
                                              String message) {
                            if (isOpenDialog) {
                                closeLoadingDialog();
                            }
                        }
                    });
        }
    }

    // 阅读到最后一页的操作对话框
    private void showUpdateOrGoCommentDialog() {
        CommonDialog commonDialog;
        commonDialog = new CommonDialog(this, R.style.Dialog, "已经到最后一页了!", "去看评论", "查看更新",
                new CommonDialog.UserChooseListener() {
                    @Override
                    public void choose(boolean action) {
                        // true checks for updates and adds the reported chapters to the current
                        // count. false opens comments unless noRead is set, in which case
                        // noReadMessage is shown instead.
                        if (action) { // 查看更新
                            getTheLastChapter(true,false);
                        } else {
                            if (noRead) {
                                T.show(NovelPager_Act.this, noReadMessage, 0);
                            } else {
                                goToCommentAct();
                            }
                        }
                    }
                });
        commonDialog.setContentView(R.layout.dialog_delete_bookmark);
        commonDialog.show();
    }

    // 设置显示出错报错Content
    private String editBlockContent(int chapterIndex, String chapterName, String errMsg) {
        StringBuilder builder = new StringBuilder();
        builder.append("第");
        builder.append(chapterIndex);
        builder.append("章      ");
        builder.append(chapterName);
        builder.append("\r\n\r\n");
        builder.append(errMsg);
        builder.append("\r\n\r\n\r\n\r\n\r\n");
        return builder.toString();
    }

    // 根据阅读进度查找本地文件当前所在的章节
    private void checkCurrPageIndex() {
        if (localFileChapterInfo != null && localFileChapterInfo.size() > 0) {
            // Scans from the last chapter backwards, so the first chapter whose start position is
            // strictly below the read progress wins. With starts 0, 1000 and 5000, progress 1200
            // selects the chapter at 1000, and progress exactly 1000 selects the one at 0. If
            // nothing matches, the chapter falls back to 1; a null or empty list leaves
            // currFileChapter unchanged.
            for (int i = localFileChapterInfo.size() - 1; i >= 0; i--) {
                if (pagefactory.getLastReadProcess() > localFileChapterInfo.get(i).getChapterPos()) {
                    currFileChapter = localFileChapterInfo.get(i).getChapterId();
                    break;
                } else {
                    currFileChapter = 1;
                }
            }
        }
    }

    /**
     * 获取书签的内容
     */
    private String getBookMarkContents() {
        StringBuilder bookMarks = new StringBuilder();
        if (pagefactory != null) {
            Vector<String> bookmarkMess = pagefactory.getPageInfos();
            // Takes at most the first two page-info entries, joined by two spaces and trimmed. The
            // result is empty when pagefactory is null.
            for (int i = 0; i < bookmarkMess.size(); i++) {
                if (i == 2) {
                    break;
                }
                bookMarks.append(bookmarkMess.get(i) + "  ");
            }
        }
        return bookMarks.toString().trim();
    }

}
