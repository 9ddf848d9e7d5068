/*
 * Shows an author's own published novel and lets the author manage its chapters. Two requests
 * start together: loadNovelInfo fills a header view with the novel's details, and getChapterInfo
 * fills a ListView with the chapter directory through Author_Novel_Directory_Adapter. The two
 * requests share one loading dialog, which closeDialogCheck dismisses only after both
 * isDetailLoadAlready and isChapterLoadAlready are set. Tapping a row reports its chapterList
 * index through the adapter callback into chooseChapterIndex, and the volume-label, lock and
 * unlock buttons act on that index with signed POST requests that then change chapterList in
 * place. Child screens are started for a result, and onActivityResult reloads both requests
 * depending on the result code they return.
 */
package com.example.jinjiangshucheng.write.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.custom.FocusedTextView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.dialog.CommonDialogWithEditor;
import com.example.jinjiangshucheng.ui.dialog.CommonDialogWithEditor.UserEditorChooseListener;
import com.example.jinjiangshucheng.utils.CheckUtils;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.write.adapter.Author_Novel_Directory_Adapter;
import com.example.jinjiangshucheng.write.adapter.Author_Novel_Directory_Adapter.ChapterChooseClickListener;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作者已发布的文章的详情页
 */
public class Author_Novel_Detail_Act extends BaseActivity {

    /**
     * Handle of the details request made by loadNovelInfo. It is cancelled by that request's
     * dialog-cancel listener and by onDestroy.
     */
    private HttpHandler httpHandler;

    /**
     * One handle shared by lockChapterAction and addJuanBiao. Each call overwrites it, so a dialog
     * cancel stops only the most recently started of these two requests.
     */
    private HttpHandler<String> lockHandler;

    /**
     * Handle of the directory request made by getChapterInfo. Cancelling the details loading
     * dialog also cancels it, because both requests run under that one dialog.
     */
    private HttpHandler httpHandler2;

    /**
     * Handle of the full-directory request made by getMoreDirectory. That request's own dialog
     * cancel and onDestroy stop it.
     */
    private HttpHandler httpHandler3;

    /**
     * One reference shared by every loading dialog on this screen. Each new request replaces it.
     * closeDialog and closeDialogCheck null it after dismissing, so a later dismiss call finds
     * nothing to act on.
     */
    private LoadingAnimDialog loadingAnimDialog; // loading提示框

    /**
     * The first row of this list is detail_header. A list position p therefore maps to chapterList
     * index p - 1.
     */
    private ListView author_chapters_lv;

    // 页面头
    private View detail_header;

    // 页面尾
    private Button add_juanbiao_bt;
    /**
     * Acts on the row held in chooseChapterIndex. For VIP novels the directory handler hides this
     * button.
     */
    private Button lock_chapter_bt;
    /**
     * Acts on the row held in chooseChapterIndex. For VIP novels it is hidden when the directory
     * holds no chapter whose isLock is 1.
     */
    private Button deblock_chapter_bt;

    // 标题
    private FocusedTextView book_name_tv;

    // 防盗描述
    private TextView antitheft_explain_tv;

    // 基本信息描述
    private TextView book_stype_tv;
    /**
     * Filled with the novelSize value from the details response, behind a fixed label.
     */
    private TextView book_words_tv;
    private TextView book_status_tv;
    private TextView book_series_tv;
    private TextView book_type_tv;

    /**
     * Shows the intro after HTML tags are stripped and escaped line breaks are turned into CRLF.
     */
    private TextView novelIntro_tv;

    /**
     * Shows novelIntroShort behind a fixed prefix.
     */
    private TextView short_novelIntro_tv;

    // 标签
    private TextView novel_tag_tv1;

    /**
     * Together with novel_tag_tv1, tv3 and tv4, shows up to four comma-separated tags. The views
     * past the tag count are hidden.
     */
    private TextView novel_tag_tv2;

    private TextView novel_tag_tv3;

    private TextView novel_tag_tv4;

    // 封面
    private ImageView image_book_iv;
    /**
     * Made visible after a successful details load, whether the real cover or the default image is
     * used.
     */
    private RelativeLayout book_rl;

    // 人设描述
    private TextView roler_tv;

    // 写新章
    private Button writer_new_chapter_bt;
    /**
     * Retry button. It reissues only the request or requests that have not yet reported success.
     */
    private Button network_refresh;
    /**
     * Error panel. It is shown on any request failure, on a details error code other than the lock
     * code, and on a details parse error.
     */
    private LinearLayout load_error;

    private LinearLayout lock_error; // 文章被锁定的提示信息
    /**
     * Registered with this activity as click listener. The switch in onClick has no case for its
     * id.
     */
    private Button lock_err_back;
    /**
     * Set to a grey or red lock icon depending on the islock value in a locked-novel response.
     */
    private ImageView detail_locked_iv;
    private TextView detail_locked_tv;

    /**
     * Starts as the intent extra used for the title bar. A successful details load overwrites it
     * with the decoded server name.
     */
    private String novelName;
    /**
     * Comes from the intent extra. It is sent with every request and is part of the signed content
     * of the lock and label requests.
     */
    private String novelId; // 文章Id
    private String novelCover;
    private String authorName;
    /**
     * Holds "0" until a details response sets the decoded authorId.
     */
    private String authorId = "0"; // 作者Id
    private String novelIntro; // 文章简介
    private String novelIntroWithHtml; // 文章简介(带HTML)
    /**
     * "1" marks a VIP novel. It is null until details arrive, so a directory response handled
     * before the details response skips the VIP lock-button logic.
     */
    private String isVip;
    /**
     * The four antitheft values below are read raw, not URL-decoded, from the details response.
     * They are forwarded to Antitheft_Act.
     */
    private String protectType; // 防盗方式
    private String buyRatio; // 防盗比率
    private String isProtect; // 是否防盗
    private String duration; // 防盗时长
    private String bookName; // 书名
    /**
     * Decoded renewChapterId from the details response. It is stored on the Novel object.
     */
    private String lastChaterId;

    /**
     * Passed as the cache flag to every sendCacheRequest call. It is true only when onCreate found
     * no network, and the retry button sets it back to false.
     */
    private boolean isLoadFromCache = false;
    /**
     * Set at the start of the details success callback, even when the response carries an error
     * code.
     */
    private boolean isDetailLoadAlready = false;
    /**
     * Set at the start of the directory success callback, before parsing. An error-code response
     * still counts as loaded.
     */
    private boolean isChapterLoadAlready = false;

    /**
     * getChapterInfo replaces it with a new list. getMoreDirectory clears and refills the same
     * list, and the lock and label handlers change entries in place before passing the list to the
     * adapter via setDate.
     */
    private List<ChapterInfo> chapterList; // 章节内容

    /**
     * Null until a details response parses. The edit-info button does nothing while it is null.
     */
    private Novel novel = null; // 书对象

    private Author_Novel_Directory_Adapter author_Novel_Directory_Adapter;

    private int offset = 0; // 文章章节Offset
    private int limit = 0; // 一次性加载章节数

    /**
     * True while the directory holds the "more" placeholder row. The item click handler uses it to
     * tell that row apart from chapters.
     */
    private boolean hasMoreClickButton = false; // 是否正在显示更多的内容

    /**
     * The isdraft value from details, kept as "0" when that key is absent. It is forwarded to the
     * chapter editor and the info editor.
     */
    private String theNovelIsDraft = "0"; // 当前这本书是否隐藏
    /**
     * The exposure_status value from details, kept as "0" when absent. It is forwarded to the info
     * editor.
     */
    private String isExposure_status = "0";

    /**
     * The label-name dialog. addJuanBiaoSucc dismisses it and nulls it only after a successful
     * add.
     */
    private CommonDialogWithEditor commonDialogWithEditor; // 输入框

    private SwipeRefreshLayout author_Shelf_swiperefreshlayout;

    public static final int STATE_NONE = 0;

    public static final int STATE_REFRESH = 1;

    /**
     * Static, so it is shared by every instance of this activity. A pull refresh is ignored until
     * completeLoad puts it back to STATE_NONE.
     */
    public static int mState = STATE_NONE;

    /**
     * The count from the directory response. A new chapter is numbered count + 1, so a count of 12
     * sends chapternum "13".
     */
    private int count; // 最后一章的章节信息

    /**
     * An index into chapterList, not a list position. -1 means no row is chosen, and the three
     * edit buttons refuse to act then.
     */
    private int chooseChapterIndex = -1; // 选择的章节序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the two intent extras, builds the title bar and views, chooses cache mode, then
        // fires the details and directory requests, which run independently.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_novel_detail);

        novelId = getIntent().getStringExtra("novelId");
        novelName = getIntent().getStringExtra("novelName");

        // 设置页面标题
        setPageTitle();

        // 初始化控件
        initContr();

        // The result only decides the cache flag. The requests are sent either way.
        if (getNetworkTypeWithNoting()) { // 有网络
            isLoadFromCache = false;
        } else {
            // 无网络
            isLoadFromCache = true;
        }

        // 加载文章基本信息
        loadNovelInfo();

        // 加载目录
        getChapterInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 300 reloads only when the returned extras say isUpdate is true. Result code
        // 400 always reloads both the details and the directory.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 300) {
            // Reads the extras of the returned intent, where the isUpdate flag travels.
            Bundle bundle = data.getExtras();
            boolean isModify = bundle.getBoolean("isUpdate", false);
            if (isModify) {
                // 加载文章信息
                loadNovelInfo();

                // 加载目录
                getChapterInfo();
            }
        } else if (resultCode == 400) {
            // 加载文章信息
            loadNovelInfo();

            // 加载目录
            getChapterInfo();
        }
    }

    /**
     * 章节选择之后的点击操作
     */
    protected void chapterChooseAction(int pos) {
        // Called from the adapter's choose callback. It stores the index, passes it to the adapter
        // for highlighting and forces a redraw of the rows.
        chooseChapterIndex = pos;
        author_Novel_Directory_Adapter.setChoosePos(pos);
        author_Novel_Directory_Adapter.notifyDataSetChanged();
    }

    /**
     * 获取章节信息
     */
    private void getChapterInfo() {
        // 获取该文章的目录
        RequestParams params = new RequestParams();
        // Asks for the directory as author, with the user token in the query. The reply is either
        // a JSON object carrying "code" and "message", or one carrying "count" and "chapterlist".
        params.addQueryStringParameter("novelId", novelId);
        params.addQueryStringParameter("role", "author");
        params.addQueryStringParameter("token", AppConfig.getAppConfig().getToken()); // 用户token
        // The app version code travels in the body while the other values go in the query string.
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
        // The handle is kept so that cancelling the details dialog, or onDestroy, can stop this
        // request.
        httpHandler2 = sendCacheRequest(HttpMethod.POST, AppConfig
                .getAppConfig().getRequestUrl(
                        AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL), params,
                isLoadFromCache, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Dismisses the shared dialog at once, whatever state the details request
                        // is in. isChapterLoadAlready stays false, so the retry button will
                        // reissue this request.
                        closeDialog(); // 关闭提示
                        load_error.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {

                        // Set before parsing. Because of this, an error-code reply or a malformed
                        // reply does not block closeDialogCheck, and the retry button will not
                        // reissue this request.
                        isChapterLoadAlready = true;

                        // A new list on every response. The old list held by the adapter is
                        // replaced through setDate or the constructor.
                        chapterList = new ArrayList<ChapterInfo>();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(info.result);
                            // Error reply: the generic handler deals with the code, then an empty
                            // directory is shown.
                            if (jsonObject.has("code")) { // 返回错误码

                                // 对返回的错误情况进行通用的处理
                                CodeUtils.bookStoreCode(Author_Novel_Detail_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), false);

                                // The adapter is created lazily on the first reply. Later replies
                                // only swap its data with setDate and notify.
                                if (author_Novel_Directory_Adapter == null) {
                                    author_Novel_Directory_Adapter = new Author_Novel_Directory_Adapter(Author_Novel_Detail_Act.this,
                                            chapterList, novelId, chooseChapterIndex, new ChapterChooseClickListener() {
                                        @Override
                                        public void chooseIndex(int pos) {
                                            chapterChooseAction(pos);
                                        }
                                    });
                                    author_chapters_lv.setAdapter(author_Novel_Directory_Adapter);
                                } else {
                                    // 更新章节列表UI
                                    author_Novel_Directory_Adapter.setDate(chapterList);
                                    author_Novel_Directory_Adapter.notifyDataSetChanged();
                                }
                            } else {
                                // limit is set equal to count here.
                                count = jsonObject.getInt("count"); // 最后一章的章节信息
                                limit = count; // 一次性加载章节数
                                JSONArray jsonArray = jsonObject.getJSONArray("chapterlist");

                                // With more than ten chapters, the server rows are kept and a
                                // "more" placeholder is inserted. For example, with count 25 rows
                                // 0–4 are chapters, row 5 is the placeholder and the rest follow
                                // it.
                                if (count > 10) {

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject chapterJson = jsonArray.getJSONObject(i);
                                        ChapterInfo chapterInfo = new ChapterInfo();
                                        chapterInfo.setChapterId(Integer.parseInt(chapterJson.getString("chapterid")));
                                        chapterInfo.setChapterName(chapterJson.getString("chaptername"));

                                        String itemchapterintro = chapterJson.getString("chapterintro");
                                        // Html.fromHtml decodes entities and markup into text,
                                        // then the two CheckUtils helpers remove whatever tags or
                                        // labels remain. Only this branch cleans intros; the
                                        // branch below stores them as received.
                                        itemchapterintro = CheckUtils.delHTMLLabel(CheckUtils.delHTMLTag(Html.fromHtml(itemchapterintro).toString()));
                                        chapterInfo.setChapterIntro(itemchapterintro);
                                        // islock and isvip arrive as strings and are parsed to
                                        // int. A non-numeric value throws, and the catch below
                                        // only logs it, so no adapter update happens for that
                                        // reply.
                                        chapterInfo.setIsLock(Integer.parseInt(chapterJson.getString("islock")));
                                        chapterInfo.setChapterDate(chapterJson.getString("chapterdate"));
                                        chapterInfo.setIsVip(Integer.parseInt(chapterJson.getString("isvip")));
                                        chapterInfo.setChapterType(chapterJson.getString("chaptertype"));
                                        chapterList.add(chapterInfo);
                                    }

                                    // 插入"更多"占位项
                                    ChapterInfo chapterInfo = new ChapterInfo();
                                    // The placeholder has a null chapterId and no chapterType. The
                                    // item click handler recognises it by getChapterType()
                                    // returning null while hasMoreClickButton is true.
                                    chapterInfo.setChapterId(null);
                                    // Inserted at a fixed index 5, which becomes list position 6
                                    // because of the header row.
                                    chapterList.add(5, chapterInfo);

                                    // 判定请求更多的逻辑
                                    hasMoreClickButton = true;
                                } else {
                                    // Ten chapters or fewer: every row is added with its raw
                                    // intro, and no placeholder is added.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject chapterJson = jsonArray.getJSONObject(i);
                                        ChapterInfo chapterInfo = new ChapterInfo();
                                        chapterInfo.setChapterId(Integer.parseInt(chapterJson.getString("chapterid")));
                                        chapterInfo.setChapterName(chapterJson.getString("chaptername"));
                                        chapterInfo.setChapterIntro(chapterJson.getString("chapterintro"));
                                        chapterInfo.setIsLock(Integer.parseInt(chapterJson.getString("islock")));
                                        chapterInfo.setChapterDate(chapterJson.getString("chapterdate"));
                                        chapterInfo.setIsVip(Integer.parseInt(chapterJson.getString("isvip")));
                                        chapterInfo.setChapterType(chapterJson.getString("chaptertype"));
                                        chapterList.add(chapterInfo);
                                    }
                                }

                                // Same lazy create-or-update step as in the error branch, now with
                                // the parsed chapters.
                                if (author_Novel_Directory_Adapter == null) {
                                    author_Novel_Directory_Adapter = new Author_Novel_Directory_Adapter(Author_Novel_Detail_Act.this,
                                            chapterList, novelId, chooseChapterIndex, new ChapterChooseClickListener() {
                                        @Override
                                        public void chooseIndex(int pos) {
                                            chapterChooseAction(pos);
                                        }
                                    });
                                    author_chapters_lv.setAdapter(author_Novel_Directory_Adapter);
                                } else {
                                    // 更新章节UI
                                    author_Novel_Directory_Adapter.setDate(chapterList);
                                    author_Novel_Directory_Adapter.notifyDataSetChanged();
                                }


                                // 章节锁定处理
                                if ("1".equals(isVip)) {
                                    // For VIP novels the lock button is hidden. No code on this
                                    // screen shows it again.
                                    lock_chapter_bt.setVisibility(View.GONE);

                                    // 计算当前文章已锁定章数
                                    int num = 0;
                                    // Counts rows whose isLock is exactly 1. Rows with 2 or 0, and
                                    // placeholders, are not counted.
                                    for (int i = 0; i < chapterList.size(); i++) {
                                        // Comparing through Integer.equals avoids unboxing, so a
                                        // row with a null isLock is skipped without an exception.
                                        if (Integer.valueOf(1).equals(chapterList.get(i).getIsLock())) {
                                            ++num;
                                        }
                                    }

                                    if (num == 0) {
                                        // The unlock button is hidden when no chapter is locked.
                                        // Like the lock button, it is never shown again here.
                                        deblock_chapter_bt.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // Dismisses the dialog only if the details request has also finished;
                            // otherwise the details callback dismisses it.
                            closeDialogCheck(); // 关闭提示
                        } catch (Exception e) {
                            // Any parse or index error is only logged.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session call made here is paired with the one in onPause.
        MobclickAgent.onResume(this); // 友盟统计
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 友盟统计
    }

    /**
     * 设置页面标题
     */
    private void setPageTitle() {
        // Builds the custom title bar: a back button on the left, an antitheft button that stays
        // hidden until a VIP novel is detected, and an edit-info button.
        setCustomTitle();// 设置自定义标题
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        String tempNovelName = novelName;
        // Names longer than 8 characters are cut to their first 8 characters plus "...", so a
        // 10-character name shows as 8 characters then "...". Shorter names and null pass through
        // unchanged.
        if (tempNovelName != null && tempNovelName.length() > 8) {
            tempNovelName = tempNovelName.substring(0, 8);
            tempNovelName = tempNovelName + "...";
        }
        setTitle(tempNovelName); // 设置标题
        setTitleSize(20);
        setHideTopRightView(true);
        // The antitheft button stays hidden here. The details callback shows it only when isVip is
        // "1".
        setHideTopRightView2(true); // 默认隐藏防盗设置
        setTopRightViewBM2(R.drawable.antitheft_off);
        setTopRightViewClick2(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forwards the current antitheft strings, which are still null if details have not
                // loaded.
                Intent modifyIntent = new Intent(Author_Novel_Detail_Act.this, Antitheft_Act.class);
                modifyIntent.putExtra("novelid", novelId);
                modifyIntent.putExtra("buyratio", buyRatio);
                modifyIntent.putExtra("duration", duration);
                modifyIntent.putExtra("protecttype", protectType);
                // Request code 300. onActivityResult acts on the result code, not on this request
                // code.
                startActivityForResult(modifyIntent, 300);
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out); // 动画效果
            }
        });
        setHideTopRightView3(false);
        setTopRightViewBM3(R.drawable.author_change_copyright);
        setTopRightViewClick3(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens until a details reply has built the novel object.
                if (novel != null) {
                    Intent modifyIntent = new Intent(Author_Novel_Detail_Act.this, UpdatePostBaseInfomation_Act.class);
                    modifyIntent.putExtra("novelId", novelId);
                    modifyIntent.putExtra("novelName", bookName);
                    modifyIntent.putExtra("type_id", novel.getType_id());
                    modifyIntent.putExtra("type", novel.getNovelClass());
                    modifyIntent.putExtra("fg", novel.getNovelStyle());
                    modifyIntent.putExtra("sj", novel.getMeanView());
                    // Passes the HTML form of the intro, not the stripped text shown in the
                    // header.
                    modifyIntent.putExtra("novelintro", novelIntroWithHtml);// 简介
                    modifyIntent.putExtra("novelintroshort", novel.getNovelintroShort());
                    modifyIntent.putExtra("novelstep", novel.getNovelStep());
                    modifyIntent.putExtra("islock", novel.getIslock());
                    modifyIntent.putExtra("series", novel.getSeries());
                    modifyIntent.putExtra("seriesorder", novel.getSeriesorder());
                    modifyIntent.putExtra("seriestail", novel.getSeriestail());
                    modifyIntent.putExtra("seriesid", novel.getSeriesid());
                    modifyIntent.putExtra("tags", novel.getNovelTags());
                    modifyIntent.putExtra("cover", novel.getCover());
                    modifyIntent.putExtra("opt_searchkey1_s", novel.getProtagonist());
                    modifyIntent.putExtra("opt_searchkey2_s", novel.getCostar());
                    modifyIntent.putExtra("opt_searchkey3_s", novel.getOther());
                    // Hidden and exposure states are forwarded as the raw strings taken from the
                    // details reply.
                    modifyIntent.putExtra("theNovelIsDraft", theNovelIsDraft);
                    modifyIntent.putExtra("isExposure_status", isExposure_status);
                    startActivityForResult(modifyIntent, 300);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out); // 动画效果
                }
            }
        });
        setTopLeftViewClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the screen with the reverse slide animation.
                finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out); // 动画效果
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initContr() {
        author_chapters_lv = (ListView) findViewById(R.id.author_chapters_lv);
        // The header is inflated with no parent and looked up on its own. Its views are found on
        // detail_header, not on the activity layout.
        detail_header = getLayoutInflater().inflate(R.layout.view_author_novel_detail_layout_header, null);
        add_juanbiao_bt = (Button) findViewById(R.id.add_juanbiao_bt);
        lock_chapter_bt = (Button) findViewById(R.id.lock_chapter_bt);
        deblock_chapter_bt = (Button) findViewById(R.id.deblock_chapter_bt);

        // 初始化头文件相关内容
        book_name_tv = (FocusedTextView) detail_header.findViewById(R.id.book_name_tv);
        antitheft_explain_tv = (TextView) detail_header.findViewById(R.id.antitheft_explain_tv); // 防盗描述信息
        book_stype_tv = (TextView) detail_header.findViewById(R.id.book_stype_tv);
        book_words_tv = (TextView) detail_header.findViewById(R.id.book_words_tv);
        book_status_tv = (TextView) detail_header.findViewById(R.id.book_status_tv);
        book_series_tv = (TextView) detail_header.findViewById(R.id.book_series_tv);
        book_type_tv = (TextView) detail_header.findViewById(R.id.book_type_tv);
        novelIntro_tv = (TextView) detail_header.findViewById(R.id.novelIntro_tv);

        short_novelIntro_tv = (TextView) detail_header.findViewById(R.id.short_novelIntro_tv);
        novel_tag_tv1 = (TextView) detail_header.findViewById(R.id.novel_tag_tv1);

        novel_tag_tv2 = (TextView) detail_header.findViewById(R.id.novel_tag_tv2);
        novel_tag_tv3 = (TextView) detail_header.findViewById(R.id.novel_tag_tv3);
        novel_tag_tv4 = (TextView) detail_header.findViewById(R.id.novel_tag_tv4);
        image_book_iv = (ImageView) detail_header.findViewById(R.id.image_book_iv);
        book_rl = (RelativeLayout) detail_header.findViewById(R.id.book_rl);
        roler_tv = (TextView) detail_header.findViewById(R.id.roler_tv);
        writer_new_chapter_bt = (Button) detail_header.findViewById(R.id.writer_new_chapter_bt);
        // The error and lock panels belong to the activity layout, not to the header.
        network_refresh = (Button) findViewById(R.id.network_refresh);
        load_error = (LinearLayout) findViewById(R.id.load_error);
        lock_error = (LinearLayout) findViewById(R.id.lock_error); // 锁定错误
        lock_err_back = (Button) findViewById(R.id.lock_err_back); // 锁定错误返回
        detail_locked_iv = (ImageView) findViewById(R.id.detail_locked_iv);
        detail_locked_tv = (TextView) findViewById(R.id.detail_locked_tv);

        // These buttons route to onClick below. writer_new_chapter_bt is only wired later, when
        // details report the novel as being serialized.
        network_refresh.setOnClickListener(this); // 错误刷新按钮
        lock_err_back.setOnClickListener(this); // 文章锁定返回
        add_juanbiao_bt.setOnClickListener(this); // 添加卷标
        lock_chapter_bt.setOnClickListener(this); // 锁定章节
        deblock_chapter_bt.setOnClickListener(this); // 解锁章节

        // Added as a non-selectable header, so it occupies list position 0.
        author_chapters_lv.addHeaderView(detail_header, null, false);

        author_chapters_lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Position 0 is the header. Any other position maps to chapterList[position - 1];
                // for example, position 6 with more than ten chapters hits the placeholder at
                // index 5.
                if (position != 0) { // 判定是否是点击头部数据
                    // 更多操作
                    if (hasMoreClickButton && chapterList.get(position - 1).getChapterType() == null) {
                        getMoreDirectory(offset, limit);
                    } else {
                        // Rows with chapterType "1" are volume labels and do nothing when tapped.
                        // Every other row opens the chapter editor for that index.
                        if (!"1".equals(chapterList.get(position - 1).getChapterType())) { // 判定是否编辑卷标
                            // 写章节操作
                            writeChaptersAction(position - 1, false);
                        }
                    }
                }
            }
        });

        author_Shelf_swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.author_Shelf_swiperefreshlayout);
        // The same colour resource is used for all four spinner colours.
        author_Shelf_swiperefreshlayout.setColorSchemeResources(
                R.color.button_color, R.color.button_color,
                R.color.button_color, R.color.button_color);

        // 事件监听
        author_Shelf_swiperefreshlayout
                .setOnRefreshListener(new OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Only one refresh runs at a time. completeLoad is what re-arms the
                        // refresh.
                        if (mState == STATE_NONE) {
                            mState = STATE_REFRESH;

                            // Without a token it asks for login and ends the refresh at once. With
                            // a token it reloads both the details and the directory.
                            if (AppConfig.getAppConfig().getToken() == null) {
                                LoginAction();
                                completeLoad();
                            } else {
                                // 加载章节信息
                                loadNovelInfo();

                                // 加载目录
                                getChapterInfo();
                            }
                        }
                    }
                });
    }

    /**
     * 写章节操作
     *
     * @param position
     */
    private void writeChaptersAction(int position, boolean isWriterNewChapter) {
        // A negative index is ignored. For a new chapter the index is not used, and 0 is passed.
        if (position >= 0) {
            Intent intent = new Intent(Author_Novel_Detail_Act.this, ReleaseArticles_Act.class);

            if (isWriterNewChapter) { // 写新章节，传递当前文章最新的章节信息
                // The new chapter gets the number after count, an empty title and draft mode.
                intent.putExtra("chapternum", "" + (count + 1));
                intent.putExtra("chapterTitle", "");
                intent.putExtra("isDraft", true);
                intent.putExtra("theNovelIsDraft", theNovelIsDraft);
                if (chapterList != null && chapterList.size() > 0) {
                    // Copies isVip from the last entry of chapterList, whatever that entry's type.
                    // With an empty or null list it sends 0.
                    intent.putExtra("isVip", chapterList.get(chapterList.size() - 1).getIsVip()); // 沿用最后一章是否是V章
                } else {
                    intent.putExtra("isVip", 0); // 没有章节时默认非V章
                }
            } else {
                // An existing chapter sends its chapterId as the chapter number, together with its
                // name and VIP flag.
                ChapterInfo tempChapterInfo = chapterList.get(position);
                intent.putExtra("chapternum", tempChapterInfo.getChapterId().toString());
                intent.putExtra("chapterTitle", tempChapterInfo.getChapterName());
                intent.putExtra("isVip", tempChapterInfo.getIsVip());

                String dateTime = tempChapterInfo.getChapterDate();
                long updateTime = SystemWorkUtils.getTimeFromStr(dateTime); // 发布时间
                // The chapter opens as a draft when its date string starts with "0" or the parsed
                // time lies in the future. Otherwise it opens as published.
                if (dateTime.startsWith("0") || updateTime > System.currentTimeMillis()) {
                    intent.putExtra("isDraft", true);
                } else {
                    intent.putExtra("isDraft", false);
                }
            }
            intent.putExtra("novelId", novelId);
            intent.putExtra("isWriteNewChapter", isWriterNewChapter); // 是否点击了写新章
            // Request code 400. Any result code of 400 triggers a full reload in onActivityResult.
            startActivityForResult(intent, 400);
            overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out); // 动画效果
        }

    }

    /**
     * 请求更多的章节
     */
    protected void getMoreDirectory(int offset, int limit) {

        // 等待dialog
        loadingAnimDialog = new LoadingAnimDialog(Author_Novel_Detail_Act.this, R.style.Dialog, "正在加载");
        // Cancelling this dialog stops only the full-directory request.
        loadingAnimDialog.show();
        loadingAnimDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (httpHandler3 != null) {
                    httpHandler3.cancel(true);
                }
            }
        });

        // 发送请求
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("novelId", novelId);
        params.addQueryStringParameter("role", "author");
        params.addQueryStringParameter("token", AppConfig.getAppConfig().getToken());
        // Asks for the whole directory through the same endpoint, using the more and whole flags.
        params.addQueryStringParameter("more", "0");
        params.addQueryStringParameter("whole", "1");
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
        // Uses the same cache flag as the initial loads.
        httpHandler3 = sendCacheRequest(HttpMethod.POST, AppConfig
                .getAppConfig().getRequestUrl(
                        AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL),
                params, isLoadFromCache, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        // 重置选中章节索引
                        reSetChooseChapterIndex();

                        JSONObject jsonObject = null;

                        try {
                            // Every chapter intro is cleaned the same way as in the more-than-ten
                            // branch of getChapterInfo.
                            jsonObject = new JSONObject(info.result);
                            JSONArray jsonArray = jsonObject.getJSONArray("chapterlist");

                            if (jsonArray != null) {
                                // The existing list is cleared in place, placeholder included, and
                                // refilled from the reply.
                                chapterList.clear();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ChapterInfo chapterInfo = new ChapterInfo();
                                    JSONObject json = jsonArray.getJSONObject(i);
                                    chapterInfo.setChapterId(Integer.parseInt(json.getString("chapterid")));
                                    chapterInfo.setChapterName(json.getString("chaptername"));
                                    String itemchapterintro = json.getString("chapterintro");
                                    itemchapterintro = CheckUtils.delHTMLLabel(CheckUtils.delHTMLTag(Html.fromHtml(itemchapterintro).toString()));
                                    chapterInfo.setChapterIntro(itemchapterintro);
                                    chapterInfo.setIsLock(Integer.parseInt(json.getString("islock")));
                                    chapterInfo.setChapterDate(json.getString("chapterdate"));
                                    chapterInfo.setIsVip(Integer.parseInt(json.getString("isvip")));
                                    chapterInfo.setChapterType(json.getString("chaptertype"));
                                    chapterList.add(chapterInfo);
                                }

                                if (author_Novel_Directory_Adapter == null) {
                                    author_Novel_Directory_Adapter = new Author_Novel_Directory_Adapter(Author_Novel_Detail_Act.this,
                                            chapterList, novelId, chooseChapterIndex, new ChapterChooseClickListener() {
                                        @Override
                                        public void chooseIndex(int pos) {
                                            chapterChooseAction(pos);
                                        }
                                    });
                                    author_chapters_lv.setAdapter(author_Novel_Directory_Adapter);
                                } else {
                                    // 更新章节显示
                                    author_Novel_Directory_Adapter.setDate(chapterList);
                                    author_Novel_Directory_Adapter.notifyDataSetChanged();
                                }
                            } else {
                                // A directory-empty notice is shown when there is no chapter array
                                // to use.
                                T.show(Author_Novel_Detail_Act.this, getResources().getString(R.string.directory_no_more_data), Toast.LENGTH_SHORT);
                            }


                            // 关闭loading 动画
                            closeDialog();
                            // After the full load no row counts as the placeholder, so item taps
                            // go straight to the editor.
                            hasMoreClickButton = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // 显示服务器异常提示
                        T.show(Author_Novel_Detail_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                        // On failure hasMoreClickButton stays true, so tapping the placeholder
                        // again retries the full load.
                        load_error.setVisibility(View.VISIBLE);
                        closeDialog(); // 关闭提示
                    }

                });
    }

    /**
     * 重置选中章节索引
     */
    protected void reSetChooseChapterIndex() {
        // Passing -1 to the adapter clears the highlight. The catch absorbs the exception when the
        // adapter has not been created yet.
        chooseChapterIndex = -1;
        try {
            author_Novel_Directory_Adapter.setChoosePos(chooseChapterIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; then the switch handles this screen's
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_juanbiao_bt:
                // 添加/编辑卷标

                // 判定是否选择了章节
                if (chooseChapterIndex == -1) {
                    T.show(Author_Novel_Detail_Act.this,
                            "请选择章节进行编辑!", Toast.LENGTH_SHORT);
                    return;
                }

                // Only a confirm passes the typed text on to addJuanBiao. Cancel just closes the
                // dialog.
                commonDialogWithEditor = new CommonDialogWithEditor(Author_Novel_Detail_Act.this, R.style.Dialog,
                        "添加卷标", "卷标名称", "取消", "确定", new UserEditorChooseListener() {

                    @Override
                    public void choose(boolean action, String chapterName) {
                        if (action) { // 弹出框点击了确认按钮
                            // 添加卷标操作
                            addJuanBiao(chapterName);
                        }
                    }
                });
                // The editor layout is set before show.
                commonDialogWithEditor.setContentView(R.layout.dialog_alert_with_editor);
                commonDialogWithEditor.show();
                break;
            case R.id.lock_chapter_bt:
                // 判定是否选择了章节
                if (chooseChapterIndex == -1) {
                    T.show(Author_Novel_Detail_Act.this, "请选择章节进行编辑!", Toast.LENGTH_SHORT);
                    return;
                }

                // Any non-zero isLock (1 or 2) counts as already locked.
                if (chapterList.get(chooseChapterIndex).getIsLock() != 0) {
                    T.show(Author_Novel_Detail_Act.this, "该章节已被锁定，请勿重复操作!", Toast.LENGTH_SHORT);
                    return;
                }

                // 锁定章节操作
                lockChapterAction("lock");

                break;
            case R.id.deblock_chapter_bt:
                // 判定是否选择了章节
                if (chooseChapterIndex == -1) {
                    T.show(Author_Novel_Detail_Act.this,
                            "请选择章节进行编辑!", Toast.LENGTH_SHORT);
                    return;
                }

                // 判定当前章节是否被锁定操作
                if (chapterList.get(chooseChapterIndex).getIsLock() == 0) {
                    T.show(Author_Novel_Detail_Act.this, "该章节并未锁定!", Toast.LENGTH_SHORT);
                    return;
                } else {
                    // 判定锁定类型
                    if (chapterList.get(chooseChapterIndex).getIsLock() == 2) {
                        T.show(Author_Novel_Detail_Act.this, "您没有权限对该章节进行解锁操作，请联系管理员进行处理!", Toast.LENGTH_SHORT);
                        return;
                    } else {
                        // 解锁章节操作
                        lockChapterAction("unlock");
                    }
                }
                break;
            case R.id.network_refresh:
                // 判定是否网络连接正常
                if (!getNetworkType()) {
                    load_error.setVisibility(View.VISIBLE);
                    T.show(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                    return;
                }

                load_error.setVisibility(View.GONE); // 异常提示消失
                // Retries always ask the network rather than the cache.
                isLoadFromCache = false;

                // 判定后期加载的页面
                if (!isDetailLoadAlready) {
                    loadNovelInfo();
                }

                if (!isChapterLoadAlready) {
                    getChapterInfo();
                }

                break;
            case R.id.writer_new_chapter_bt:
                // 写新章操作
                writeChaptersAction(0, true);
                break;
        }
    }

    /**
     * 加载小说信息
     */
    private void loadNovelInfo() {
        // 等待dialog
        loadingAnimDialog = new LoadingAnimDialog(Author_Novel_Detail_Act.this,
                R.style.Dialog, "正在加载");
        // Cancelling this dialog stops both the details and the directory requests and ends any
        // pull refresh.
        loadingAnimDialog.show();
        loadingAnimDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (httpHandler != null) {
                    httpHandler.cancel(true);
                    // The error panel is only shown when a details request was actually started.
                    load_error.setVisibility(View.VISIBLE);
                }

                // 也停止第二个异步请求
                if (httpHandler2 != null) {
                    httpHandler2.cancel(true);
                }

                completeLoad(); // 完成请求
            }
        });

        RequestParams params = new RequestParams();
        // Unlike the directory request, this one carries no token.
        params.addQueryStringParameter("novelId", novelId);
        params.addQueryStringParameter("role", "author");
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
        // Goes through the appConfig field instead of AppConfig.getAppConfig(); the cache flag is
        // the same as for the directory.
        httpHandler = sendCacheRequest(HttpMethod.POST, appConfig.getRequestUrl(appConfig.NOVEL_DETAIL_PROTOCOL),
                params, isLoadFromCache, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        // Set before parsing, so a later parse failure still stops the retry
                        // button from reloading details.
                        isDetailLoadAlready = true;

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(info.result);
                            if (jsonObject.has("code")) { // 返回错误码
                                String error_code = jsonObject.getString("code");
                                // The novel-locked code shows the lock panel, with an islock value
                                // of "1" and "2" choosing different icon and text. Any other code
                                // shows the error panel and the server message.
                                if (getResources().getString(R.string.novel_lock_code).equals(error_code)) { // 文章被锁定
                                    lock_error.setVisibility(View.VISIBLE);
                                    if (jsonObject.has("islock")) {
                                        String lockStatus = jsonObject.getString("islock");
                                        if ("1".equals(lockStatus)) { // 作者自行锁定
                                            detail_locked_iv.setBackgroundResource(R.drawable.grey_lock_icon);
                                            detail_locked_tv.setText("本文已经被作者自行锁定");
                                        } else if ("2".equals(lockStatus)) { // 网站锁定
                                            detail_locked_iv.setBackgroundResource(R.drawable.red_lock_icon);
                                            detail_locked_tv.setText("本文已经被网站锁定");
                                        }
                                    }
                                } else {
                                    load_error.setVisibility(View.VISIBLE);
                                    T.show(Author_Novel_Detail_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                                }

                                // The error path dismisses the dialog whatever the directory state
                                // is, ends the refresh and returns before any field parsing.
                                closeDialog(); // 关闭提示
                                closeDialogCheck();
                                completeLoad(); // 完成加载
                                return;
                            }

                            // A new Novel is built on each successful load. The edit-info button
                            // reads from it.
                            novel = new Novel();

                            isProtect = jsonObject.getString("isProtect"); // 是否防盗
                            buyRatio = jsonObject.getString("buyratio");
                            duration = jsonObject.getString("duration");
                            protectType = jsonObject.getString("protecttype");

                            // 设置防盗方式图标和描述信息
                            if ("1".equals(isProtect)) {
                                if ("1".equals(protectType)) {
                                    setTopRightViewBM2(R.drawable.antitheft_on);
                                    antitheft_explain_tv.setText(duration + "小时内，已购买V章比例未达到"
                                            + buyRatio + "%的用户，显示随机防盗章节");
                                } else if ("2".equals(protectType)) {
                                    setTopRightViewBM2(R.drawable.antitheft_on);
                                    antitheft_explain_tv.setText(duration + "小时内，已购买V章比例未达到"
                                            + buyRatio + "%的用户，禁止购买章节");
                                } else if ("3".equals(protectType)) {
                                    setTopRightViewBM2(R.drawable.antitheft_on);
                                    antitheft_explain_tv.setText(duration + "小时内，已购买V章比例未达到"
                                            + buyRatio + "%的用户，千字十分购买章节");
                                }
                            } else {
                                // Protection off resets the icon and shows the "not set" text.
                                setTopRightViewBM2(R.drawable.antitheft_off);
                                antitheft_explain_tv.setText("未设置防盗方式");
                            }
                            // This local variable shadows the field, so the novelId field keeps
                            // the value from the intent.
                            String novelId = jsonObject.getString("novelId");
                            // decodeContent URL-decodes as UTF-8, so "a+b%2Cc" becomes "a b,c".
                            novelId = decodeContent(novelId);
                            novel.setNovelId(novelId);

                            novelCover = jsonObject.getString("novelCover");
                            novelCover = decodeContent(novelCover);
                            novel.setCover(novelCover);

                            // Overwrites the field with the decoded server name. bookName keeps a
                            // copy for the edit screen.
                            novelName = jsonObject.getString("novelName");
                            novelName = decodeContent(novelName);
                            novel.setNovelName(novelName);

                            bookName = novelName;

                            book_name_tv.setText(novelName);
                            authorName = jsonObject.getString("authorName");
                            authorName = decodeContent(authorName);

                            String novelChapterCount = jsonObject.getString("novelChapterCount");
                            novelChapterCount = decodeContent(novelChapterCount);
                            novel.setNovelChapterCount(novelChapterCount);

                            isVip = jsonObject.getString("isVip");
                            // Most text fields below are decoded this same way before being shown
                            // or stored.
                            isVip = decodeContent(isVip);

                            // VIP文章显示防盗设置
                            if ("1".equals(isVip)) {
                                setHideTopRightView2(false); // 显示防盗设置
                                antitheft_explain_tv.setVisibility(View.VISIBLE);
                            }

                            String isPackage = jsonObject.getString("isPackage");
                            isPackage = decodeContent(isPackage);
                            // The package and VIP flags are kept on the Novel object.
                            novel.setIsPackage(isPackage); // 设置到书本类中，作后期判定锁定状态

                            novel.setIsVip(isVip); // 设置到书本类中，作后期判定锁定状态

                            String novelintroShort = jsonObject.getString("novelIntroShort");
                            novelintroShort = decodeContent(novelintroShort);
                            short_novelIntro_tv.setText("一句话简介:" + novelintroShort);
                            novel.setNovelintroShort(novelintroShort);

                            novel.setAuthorName(authorName);

                            String novelClass = jsonObject.getString("novelClass");
                            novelClass = decodeContent(novelClass);
                            novel.setNovelClass(novelClass);

                            authorId = jsonObject.getString("authorId");
                            authorId = decodeContent(authorId);
                            // authorId must parse as an integer to be stored on the Novel.
                            novel.setAuthorId(Integer.parseInt(authorId));

                            // 所属系列
                            String novel_series = jsonObject.getString("series");
                            novel_series = decodeContent(novel_series);
                            book_series_tv.setText("所属系列: " + novel_series);
                            novel.setSeries(novel_series);

                            // 所属系列Id
                            String novel_seriesid = jsonObject.getString("seriesid");
                            novel_seriesid = decodeContent(novel_seriesid);
                            novel.setSeriesid(novel_seriesid);

                            String novel_seriestail = jsonObject.getString("seriestail");
                            novel_seriestail = decodeContent(novel_seriestail);
                            novel.setSeriestail(novel_seriestail);

                            String novel_seriesorder = jsonObject.getString("seriesorder");
                            novel_seriesorder = decodeContent(novel_seriesorder);
                            novel.setSeriesorder(novel_seriesorder);

                            String novelStyle = jsonObject.getString("novelStyle");
                            novelStyle = decodeContent(novelStyle);
                            novel.setNovelStyle(novelStyle); // 作品风格

                            // 叙述视角
                            String mainview = jsonObject.getString("mainview");
                            novel.setMeanView(mainview);

                            book_stype_tv.setText("作品风格: " + novelStyle);
                            book_type_tv.setText("文章类型: " + novelClass);

                            lastChaterId = jsonObject.getString("renewChapterId"); // 最后一个章节Id
                            lastChaterId = decodeContent(lastChaterId);

                            String novelScore = jsonObject.getString("novelScore");
                            novelScore = decodeContent(novelScore);

                            String islock = jsonObject.getString("islock");
                            islock = decodeContent(islock);
                            novel.setIslock(islock);

                            novel.setNovelScore(novelScore);
                            novel.setRenewChapterId(lastChaterId);

                            String renewChapterName = jsonObject.getString("renewChapterName");
                            renewChapterName = decodeContent(renewChapterName);
                            novel.setRenewChapterName(renewChapterName);
                            String renewDate = jsonObject.getString("renewDate");
                            renewDate = decodeContent(renewDate);
                            // The decoded renew date is reformatted by SystemWorkUtils.getTime
                            // before being stored.
                            renewDate = SystemWorkUtils.getTime(renewDate);
                            novel.setRenewDate(renewDate);

                            String novelStep = jsonObject.getString("novelStep");
                            novelStep = decodeContent(novelStep);
                            novel.setNovelStep(novelStep);

                            // 小说更新状态控制
                            if ("0".equals(novelStep)) {
                                book_status_tv.setText("(暂停)");
                                writer_new_chapter_bt.setVisibility(View.GONE);
                            } else if ("1".equals(novelStep)) {
                                book_status_tv.setText("(连载中)");
                                writer_new_chapter_bt.setVisibility(View.VISIBLE);
                                writer_new_chapter_bt.setOnClickListener(Author_Novel_Detail_Act.this);
                            } else {
                                book_status_tv.setText("(已完结)");
                                writer_new_chapter_bt.setVisibility(View.GONE);
                            }

                            // 标签设置
                            String tag = jsonObject.getString("novelTags");
                            tag = decodeContent(tag);
                            novel.setNovelTags(tag);
                            // An empty tag string leaves the tag views as they were.
                            if (!"".equals(tag)) {
                                String[] tags = tag.split(",");

                                novel_tag_tv1.setVisibility(View.VISIBLE);
                                novel_tag_tv2.setVisibility(View.VISIBLE);
                                novel_tag_tv3.setVisibility(View.VISIBLE);
                                novel_tag_tv4.setVisibility(View.VISIBLE);
                                // For example, "x,y" fills two views and hides the last two. Four
                                // or more tags fall into the last branch, which shows the first
                                // four.
                                if (tags.length == 1) {
                                    novel_tag_tv1.setText(tags[0]);
                                    novel_tag_tv2.setVisibility(View.GONE);
                                    novel_tag_tv3.setVisibility(View.GONE);
                                    novel_tag_tv4.setVisibility(View.GONE);
                                } else if (tags.length == 2) {
                                    novel_tag_tv1.setText(tags[0]);
                                    novel_tag_tv2.setText(tags[1]);
                                    novel_tag_tv3.setVisibility(View.GONE);
                                    novel_tag_tv4.setVisibility(View.GONE);
                                } else if (tags.length == 3) {
                                    novel_tag_tv1.setText(tags[0]);
                                    novel_tag_tv2.setText(tags[1]);
                                    novel_tag_tv3.setText(tags[2]);
                                    novel_tag_tv4.setVisibility(View.GONE);
                                } else {
                                    novel_tag_tv1.setText(tags[0]);
                                    novel_tag_tv2.setText(tags[1]);
                                    novel_tag_tv3.setText(tags[2]);
                                    novel_tag_tv4.setText(tags[3]);
                                }
                            }

                            String protagonist = jsonObject
                                    .getString("protagonist"); // 主角
                            protagonist = decodeContent(protagonist);
                            String costar = jsonObject.getString("costar"); // 配角
                            costar = decodeContent(costar);

                            String other = jsonObject.getString("other"); // 其它

                            other = decodeContent(other);
                            // type_id is forwarded unchanged to the info editor.
                            String type_id = jsonObject.getString("type_id");

                            type_id = decodeContent(type_id);
                            novel.setProtagonist(protagonist);
                            novel.setCostar(costar);
                            novel.setOther(other);
                            novel.setType_id(type_id);
                            novel.setProtagonist(protagonist);
                            // The protagonist, co-star and other fields are joined with six spaces
                            // into the role line.
                            roler_tv.setText(protagonist + "      " + costar
                                    + "      " + other);

                            String words = jsonObject.getString("novelSize");
                            words = decodeContent(words);
                            novel.setNovelSize(words);
                            book_words_tv.setText("全文字数: " + words);

                            // The intro is decoded here and cleaned below; the HTML copy is kept
                            // separately for the editor.
                            novelIntro = jsonObject.getString("novelIntro");
                            novelIntro = decodeContent(novelIntro);
                            novelIntroWithHtml = jsonObject.getString("novelintro_html");
                            novelIntroWithHtml = decodeContent(novelIntroWithHtml);
                            novelIntro = CheckUtils.delHTMLTag(novelIntro); // 去除HTML标签
                            // Escaped break runs are replaced from longest to shortest, so that a
                            // run of two becomes one CRLF instead of being removed piece by piece.
                            // For example, "A&lt;br/&gt;&lt;br/&gt;B" becomes "A\r\nB", while a
                            // single escaped break is deleted.
                            novelIntro = novelIntro.replaceAll("&lt;br/&gt;&lt;br/&gt;&lt;br/&gt;&lt;br/&gt;", "\r\n");
                            novelIntro = novelIntro.replaceAll("&lt;br/&gt;&lt;br/&gt;&lt;br/&gt;", "\r\n");
                            novelIntro = novelIntro.replaceAll("&lt;br/&gt;&lt;br/&gt;", "\r\n");
                            novelIntro = novelIntro.replaceAll("&lt;br/&gt;", "");
                            // Non-breaking space entities become plain spaces.
                            novelIntro = novelIntro.replaceAll("&nbsp;", " ");
                            novel.setNovelIntro(novelIntro);

                            novelIntro_tv.setText(novelIntro);

                            // 设置小说隐藏状态
                            if (jsonObject.has("isdraft")) {
                                theNovelIsDraft = jsonObject.getString("isdraft");
                            }

                            // 设置小说曝光状态
                            if (jsonObject.has("exposure_status")) {
                                isExposure_status = jsonObject.getString("exposure_status");
                            }

                            // When the isShowImage preference is false, the cover always loads.
                            // When it is true, the cover loads only when getNetworkType returns 1;
                            // otherwise the default book image is shown.
                            if (!AppContext.getBPreference("isShowImage")) { // 显示封面
                                ImageLoaderUtils.setImageBackGround(imageLoader, novelCover, image_book_iv, options);
                                book_rl.setVisibility(View.VISIBLE);
                            } else {
                                if (NetworkUtil.getNetworkType(Author_Novel_Detail_Act.this) == 1) {
                                    ImageLoaderUtils.setImageBackGround(imageLoader, novelCover, image_book_iv, options);
                                } else {
                                    image_book_iv.setBackgroundResource(R.drawable.defaultbook);
                                }
                                book_rl.setVisibility(View.VISIBLE); // 显示封面
                            }
                        } catch (JSONException e) {
                            // A parse failure shows the error panel and a server-error toast, then
                            // still falls through to the dialog check and completeLoad below.
                            e.printStackTrace();
                            load_error.setVisibility(View.VISIBLE);
                            T.show(Author_Novel_Detail_Act.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        }
                        // Dismisses the dialog only if the directory has also reported.
                        closeDialogCheck(); // 关闭提示

                        completeLoad(); // 完成加载
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // isDetailLoadAlready stays false, so the retry button will reload
                        // details.
                        load_error.setVisibility(View.VISIBLE);
                        closeDialog(); // 关闭提示
                        completeLoad(); // 完成加载
                    }
                });
    }

    /**
     * 关闭dialog
     */
    private void closeDialog() {
        // Dismisses the dialog regardless of the other request's state. It is skipped while the
        // activity is finishing.
        if (loadingAnimDialog != null && !isFinishing()) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    /**
     * 关闭dialog检查
     */
    protected void closeDialogCheck() {
        // Example: details done but directory still pending leaves the dialog up, and the
        // directory callback's call then closes it.
        if (isDetailLoadAlready && isChapterLoadAlready && !isFinishing() && loadingAnimDialog != null) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    /**
     * 取消未完成的请求
     */
    @Override
    protected void onDestroy() {
        // Stops the three request handles that can still be running when the screen goes away.
        super.onDestroy();
        if (httpHandler != null) {
            httpHandler.cancel(true);
        }
        if (httpHandler2 != null) {
            httpHandler2.cancel(true);
        }
        if (httpHandler3 != null) {
            httpHandler3.cancel(true);
        }
    }

    /**
     * 完成请求
     */
    private void completeLoad() {
        // Resets the shared static state, stops the spinner and re-enables pull-to-refresh.
        mState = STATE_NONE;

        if (author_Shelf_swiperefreshlayout != null) {
            author_Shelf_swiperefreshlayout.setRefreshing(false);
            author_Shelf_swiperefreshlayout.setEnabled(true);
        }
    }

    /**
     * 解码
     *
     * @param content
     * @return
     */
    private String decodeContent(String content) {
        try {
            // On the failure path the input is returned unchanged.
            content = URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 锁定或者解锁章节
     *
     * @param lockAction 锁定/解锁
     */
    private void lockChapterAction(final String lockAction) {
        // 显示loading 动画dialog
        loadingAnimDialog = new LoadingAnimDialog(Author_Novel_Detail_Act.this,
                R.style.Dialog, "正在加载");
        // Cancelling this dialog stops the current lock or label request held in lockHandler.
        loadingAnimDialog.show();
        loadingAnimDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (lockHandler != null) {
                    lockHandler.cancel(true);
                }
            }
        });

        // Sent with a fresh HttpUtils rather than sendCacheRequest, so no cache flag applies.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The colon-joined content is timestamp, token, novelId, chapterId and action, for example
        // "<millis>:<token>:<novelId>:45:lock". Only its signature and the version code are
        // posted.
        String content = System.currentTimeMillis() + ":"
                + AppConfig.getAppConfig().getToken() + ":" + novelId + ":"
                + chapterList.get(chooseChapterIndex).getChapterId() + ":"
                + lockAction;
        String signStr = SignUtils.getSignedStr(content);
        params.addBodyParameter("sign", signStr);
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
        lockHandler = httpUtils.send(HttpMethod.POST, AppConfig
                        .getAppConfig().getRequestUrl(
                                AppConfig.getAppConfig().LOCK_CHAPTER_PROTOCOL), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);

                            // An error code goes to the generic handler, but the status field is
                            // still checked afterwards.
                            if (jsonObject.has("code")) {
                                // 对返回的错误情况进行通用的处理
                                CodeUtils.bookStoreCode(Author_Novel_Detail_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), false);
                            }

                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                // On status "1" the chosen row's isLock becomes 1 or 0 locally,
                                // without reloading the directory. The server message is shown for
                                // any status.
                                if ("1".equals(status)) {
                                    // 更新章节状态
                                    if ("lock".equals(lockAction)) { // 锁定
                                        chapterList.get(chooseChapterIndex).setIsLock(1);
                                    } else { // 解锁
                                        chapterList.get(chooseChapterIndex).setIsLock(0);
                                    }
                                    // 刷新章节
                                    author_Novel_Directory_Adapter.setDate(chapterList);
                                    author_Novel_Directory_Adapter.notifyDataSetChanged();
                                }
                                // 显示提示信息
                                T.show(Author_Novel_Detail_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog is closed after every success callback, including one whose
                        // reply failed to parse.
                        closeDialog(); // 关闭提示
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // 显示服务器异常提示
                        T.show(Author_Novel_Detail_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                        closeDialog(); // 关闭提示
                    }
                });
    }

    /**
     * 添加卷标
     */
    private void addJuanBiao(final String chapterName) {
        // 显示loading 动画dialog
        loadingAnimDialog = new LoadingAnimDialog(Author_Novel_Detail_Act.this,
                R.style.Dialog, "正在加载");
        // This dialog cancels lockHandler, which this method also uses for its request.
        loadingAnimDialog.show();
        loadingAnimDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (lockHandler != null) {
                    lockHandler.cancel(true);
                }
            }
        });

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Signed content for the label request: timestamp, token, novelId, chapterId, the typed
        // name and the literal action, all joined by colons.
        String content = System.currentTimeMillis() + ":"
                + AppConfig.getAppConfig().getToken() + ":" + novelId + ":"
                + chapterList.get(chooseChapterIndex).getChapterId() + ":"
                + chapterName + ":addNovelTitle";
        String signStr = SignUtils.getSignedStr(content);
        params.addBodyParameter("sign", signStr);
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
        lockHandler = httpUtils.send(HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().DO_CHAPTER_TITLE_PROTOCOL), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(
                                    responseInfo.result);
                            if (jsonObject.has("code")) {
                                // 对返回的错误情况进行通用的处理
                                CodeUtils.bookStoreCode(Author_Novel_Detail_Act.this,
                                        jsonObject.getString("code"),
                                        jsonObject.getString("message"), false);
                            }
                            if (jsonObject.has("status")) {
                                String status = jsonObject.getString("status");
                                // Only status "1" changes the local list. The server message is
                                // shown for any status.
                                if ("1".equals(status)) {
                                    // 添加成功
                                    addJuanBiaoSucc(chapterName);
                                }
                                // 显示提示信息
                                T.show(Author_Novel_Detail_Act.this,
                                        jsonObject.getString("message"),
                                        Toast.LENGTH_SHORT);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The loading dialog closes here, but the name editor stays open unless
                        // the add succeeded.
                        closeDialog(); // 关闭提示
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // 显示服务器异常提示
                        T.show(Author_Novel_Detail_Act.this,
                                getResources().getString(R.string.network_error),
                                Toast.LENGTH_SHORT);
                        closeDialog(); // 关闭提示
                    }
                });
    }

    /**
     * 卷标添加成功
     */
    protected void addJuanBiaoSucc(String newChapterName) {
        // 判定当前选择章节的前一项是否为卷标
        String chapterType;
        // For the first row the row itself is checked; for any other row the row above it is
        // checked.
        if (chooseChapterIndex == 0) { // 当前章节是第一章
            chapterType = chapterList.get(chooseChapterIndex).getChapterType();
        } else {
            chapterType = chapterList.get(chooseChapterIndex - 1).getChapterType();
        }
        // A label found there means rename rather than insert.
        if ("1".equals(chapterType)) { // 该章节是卷标，更新章节
            // The label above the chosen chapter (or the chosen first row itself) is renamed in
            // place, and the list length does not change.
            chapterList.get(chooseChapterIndex == 0 ? 0 : chooseChapterIndex - 1).setChapterName(newChapterName);
        } else {
            // Otherwise a new label row is inserted at the chosen index, carrying the chosen
            // chapter's id. For example, choosing index 3 with a chapter at index 2 puts the label
            // at 3 and moves the chapter to 4.
            ChapterInfo chapterInfo = new ChapterInfo();
            chapterInfo.setChapterType("1");
            chapterInfo.setChapterId(chapterList.get(chooseChapterIndex).getChapterId());
            chapterInfo.setChapterName(newChapterName);
            chapterList.add(chooseChapterIndex, chapterInfo);
        }

        // 重置当前选中章节
        reSetChooseChapterIndex();

        // 刷新章节
        author_Novel_Directory_Adapter.setDate(chapterList);
        // The redraw happens after the selection reset, so no stale highlight survives the shifted
        // indices.
        author_Novel_Directory_Adapter.notifyDataSetChanged();

        // 关闭弹出框
        if (commonDialogWithEditor != null && commonDialogWithEditor.isShowing()) {
            // The editor is closed only on a successful add, and the reference is cleared.
            commonDialogWithEditor.dismiss();
            commonDialogWithEditor = null;
        }
    }

}
