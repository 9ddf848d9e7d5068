/*
 * Shows forum search results for a keyword within one board, filtered by a search type code, and
 * lets the user search again, change the type, page through results and open a post. onCreate
 * reads the keyword, board and type from the launching Intent, builds the title bar and views,
 * then sends a POST to the forum API. The response callback fills searchList, which is handed to
 * the result adapter; tapping a row opens the post page with that row's id. The page counter and
 * the static mState coordinate paging: loadmore advances page only while mState is idle, and
 * completeLoad resets mState after each request ends. A new loading dialog and HTTP handler are
 * created for each request, and cancelling the dialog cancels the handler.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.forum.adapter.Forum_Search_Adapter;
import com.example.jinjiangshucheng.forum.adapter.Forum_Sort_Pop_Adapter;
import com.example.jinjiangshucheng.forum.bean.ForumSearchInfo;
import com.example.jinjiangshucheng.forum.db.PostSearchHistoryManager;
import com.example.jinjiangshucheng.forum.ui.custom.ForumLoadingAnimDialog;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.Forum_T;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//精准搜索，根据不同的类型进行搜索，主题，主贴，回贴，楼主    楼主发的贴子，楼主发的内容
@SuppressWarnings("deprecation")
public class Forum_AccurateSearch_Act extends BaseActivity implements OnKeyListener, JJRefreshRecyclerView.ILoadListener {
    protected static final String TAG = "Search_Act";

    private LinearLayout load_error;
    private JJRefreshRecyclerView listview_img;
    private ForumLoadingAnimDialog loadingAnimDialog;

    private HttpHandler<String> httpHandler;
    private Forum_Search_Adapter search_Adapter;
    private Forum_Sort_Pop_Adapter sort_Pop_Adapter;
    private PostSearchHistoryManager postSearchHistoryManager;
    private Button network_refresh;
    private EditText search_info_et;
    private TextView search_type_tv;
    private String searchType;
    private String boardId;
    private String keyword;
    private String boardname;
    /**
     * Page index sent to the API, starting at 1. A request for page 1 replaces searchList, and any
     * later page appends to it.
     */
    private int page = 1;
    public static final int STATE_NONE = 0; //默认状态
    public static final int STATE_REFRESH = 1; //正在刷新
    /**
     * Static, so the flag is shared by every instance of this activity. While it is STATE_REFRESH,
     * loadmore ignores further calls until completeLoad sets it back to STATE_NONE.
     */
    public static int mState = STATE_NONE;  //刷新状态
    /**
     * Holds the accumulated rows for all pages loaded so far. The adapter and the item click
     * handler both read from it, so a row's position in the list is its index here.
     */
    private List<ForumSearchInfo> searchList = new ArrayList<ForumSearchInfo>();
    private View mContentView;
    private ListView mSortListView;
    private ArrayList<String> sort_groups;
    private PopupWindow sortPopupWindow;
    /**
     * This default is replaced in onCreate by the Intent's "typeid" extra. After that it changes
     * only through the type popup, and the new value takes effect on the next search.
     */
    private String typeid = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_accurate_search_layout);
        // getExtras() must be non-null. keyword must also be non-null, because setPageTitle calls
        // keyword.length() to place the cursor.
        keyword = getIntent().getExtras().getString("keyword");
        boardId = getIntent().getExtras().getString("boardId");
        boardname = getIntent().getExtras().getString("boardname");
        typeid = getIntent().getExtras().getString("typeid");
        searchType = getIntent().getExtras().getString("searchType");
        // This call must come first, because it looks up load_error, listview_img and
        // search_info_et. The network branch and hideKeyBoard below dereference those views.
        setPageTitle();
        hideKeyBoard();
        // The first page is requested right away. If there is no network, the error panel and a
        // toast are shown instead, and the refresh button can retry later.
        if (getNetworkType()) {
            load_error.setVisibility(View.GONE);
            searchByKeyword();
        } else {
            load_error.setVisibility(View.VISIBLE);
            Forum_T.show(Forum_AccurateSearch_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
        }
        initContr();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry sends whatever page and keyword are current, so a retry after a failed
            // load-more asks for the page that failed.
            case R.id.network_refresh:
                if (!getNetworkType()) {
                    load_error.setVisibility(View.VISIBLE);
                    Forum_T.show(Forum_AccurateSearch_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                } else {
                    load_error.setVisibility(View.GONE);
                    searchByKeyword();
                }
                break;
        }
    }

    private void initContr() {
        //单击进入帖子详细页
        listview_img.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position at or past the end of searchList is ignored, so rows beyond the
                // loaded data never index out of range.
                if (searchList.size() != 0 && position < searchList.size()) {
                    ForumSearchInfo searchInfo = searchList.get(position);
                    Intent goPostintent = new Intent(Forum_AccurateSearch_Act.this, Post_Index_Act.class);
                    goPostintent.putExtra("postId", searchInfo.getId());
                    goPostintent.putExtra("boardId", boardId);
                    // An empty or missing ndate is sent as the literal string "null" rather than
                    // as an empty or absent extra.
                    if (searchInfo.getNdate() == null || "".equals(searchInfo.getNdate())) {
                        goPostintent.putExtra("nDate", "null");
                    } else {
                        goPostintent.putExtra("nDate", searchInfo.getNdate());
                    }
                    goPostintent.putExtra("titleName", searchInfo.getSubject());
                    goPostintent.putExtra("boardName", boardname);
                    Forum_AccurateSearch_Act.this.startActivity(goPostintent);
                    Forum_AccurateSearch_Act.this.overridePendingTransition(R.anim.tran_next_in,
                            R.anim.tran_next_out);
                }
            }
        });
    }

    //根据关键词搜索
    private void searchByKeyword() {
        // A fresh dialog is created for every request. closeDialog dismisses the current one and
        // nulls the field, so only the latest dialog is tracked.
        loadingAnimDialog = new ForumLoadingAnimDialog(this, R.style.Dialog, "正在加载");
        loadingAnimDialog.show();
        loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Backing out of the dialog aborts the pending request if one exists. It then
                // shows the error panel and resets the paging state, so loadmore can run again.
                if (httpHandler != null) {
                    httpHandler.cancel(true);
                }
                load_error.setVisibility(View.VISIBLE);
                completeLoad();
            }
        });

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("action", "search");
        params.addQueryStringParameter("board", boardId);
        params.addQueryStringParameter("keyword", keyword);
        // The type code comes from the Intent or the popup. For example, choosing "跟贴内容" in the
        // popup sends topic=2.
        params.addQueryStringParameter("topic", typeid);   //(1:主贴;2:跟贴;3:主题;4:楼主;5:层主)
        params.addQueryStringParameter("page", String.valueOf(page));
        params.addQueryStringParameter("source", "android");
        params.addQueryStringParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(Forum_AccurateSearch_Act.this)));
        httpHandler = http.send(HttpMethod.POST, appConfig.getForumRequestUrl("bbsapi.php"),
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // On the first page the old results are cleared and the adapter is
                            // refreshed before parsing. Because of this, an empty or error
                            // response still leaves an empty list on screen instead of stale rows.
                            if (page == 1) {
                                searchList.clear();
                                initSearchResultAdapter();
                            }
                            // Code "30014" is handed to CodeUtils.bookStoreCode together with the
                            // server message. The early return skips the data parsing below, so
                            // the dialog and paging state are released here first.
                            if(jsonObject.has("code")&&jsonObject.getString("code").equals("30014")){
                                closeDialog();
                                CodeUtils.bookStoreCode(Forum_AccurateSearch_Act.this, jsonObject.getString("code"), jsonObject.getString("message"), true);
                                initSearchResultAdapter();
                                completeLoad();
                                return;
                            }
                            // Rows from this page are appended after those already loaded. For
                            // example, 20 rows on page 1 plus 20 on page 2 give 40 entries, and
                            // the second block starts at position 20.
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // The adapter is refreshed again here only when at least one item
                                // arrives.
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject item = jsonArray.getJSONObject(i);
                                        ForumSearchInfo searchInfo = new ForumSearchInfo();
                                        // Each of these getString calls throws JSONException if
                                        // its key is absent. The catch below then shows the error
                                        // panel and a server-error toast; rows appended before the
                                        // failing item stay in searchList.
                                        searchInfo.setId(item.getString("id"));
                                        searchInfo.setAuthor(item.getString("author"));
                                        searchInfo.setSubject(item.getString("subject"));
                                        searchInfo.setSubidName(boardname);
                                        searchInfo.setIdate(item.getString("idate"));
                                        searchInfo.setNdate(item.getString("ndate"));
                                        searchInfo.setReplies(item.getString("replies"));
                                        searchInfo.setExamine_status(item.getString("examine_status"));
                                        searchList.add(searchInfo);
                                    }
                                    initSearchResultAdapter();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            load_error.setVisibility(View.VISIBLE);
                            Forum_T.show(Forum_AccurateSearch_Act.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                        }
                        // This runs after both the parsed path and the JSON error path, so the
                        // dialog is always closed and mState reset when a response arrives.
                        closeDialog();
                        completeLoad();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network or HTTP failure does not change page or searchList. It only
                        // shows the error panel and releases the dialog and paging state.
                        load_error.setVisibility(View.VISIBLE);
                        closeDialog();
                        completeLoad();
                    }
                });
    }

    //搜索结果
    protected void initSearchResultAdapter() {
        // The adapter is created on first use and bound to the list view. After that the list is
        // passed again through setData and the view is notified to redraw.
        if (search_Adapter == null) {
            search_Adapter = new Forum_Search_Adapter(this, searchList);
            listview_img.setAdapter(search_Adapter);
        } else {
            search_Adapter.setData(searchList);
            search_Adapter.notifyDataSetChanged();
        }
    }

    private void closeDialog() {
        // The dialog is not dismissed once the activity is finishing. The field is nulled only
        // when dismissal happens, so a second call does nothing.
        if (loadingAnimDialog != null && !this.isFinishing()) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These analytics session calls are paired with the one in onPause.
        MobclickAgent.onResume(Forum_AccurateSearch_Act.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(Forum_AccurateSearch_Act.this);
    }

    /**
     * 页面标题
     */
    private void setPageTitle() {
        setCustomTitle();
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);
        setHideTopLeftView(false);
        setHideSearchBGView(false);
        setHideSearchLeftView(false);
        setHideSearchRightView(false);
        setSearchTypeView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_black_button);
        setTitleBarBgColor(getResources().getColor(R.color.forum_block_title_tv));
        setSearchBtnBackGround(R.drawable.btn_style_search_black_button);
        setSearchEditBackGround(R.drawable.searchbar_bg_pink);
        setEditTextTVColor(0xff212121);

        //搜索输入方式
        search_type_tv = (TextView) findViewById(R.id.search_type_tv);
        search_type_tv.setTextColor(getResources().getColor(R.color.forum_search_title_tv));
        search_type_tv.setText(searchType);

        //搜索结果
        listview_img = (JJRefreshRecyclerView) findViewById(R.id.listview_img);
        // Registers this activity as the list's load listener, which is how scrolling to the end
        // reaches loadmore.
        listview_img.setInterface(this);
        search_info_et = (EditText) findViewById(R.id.search_info_et);
        search_info_et.setOnKeyListener(this);
        // The previous keyword is pre-filled with the cursor at its end. This is the call that
        // requires keyword to be non-null.
        search_info_et.setText(keyword);
        search_info_et.setSelection(keyword.length());
        initListener();
        //刷新按钮
        network_refresh = (Button) findViewById(R.id.network_refresh);
        load_error = (LinearLayout) findViewById(R.id.load_error);
        network_refresh.setOnClickListener(this);
        network_refresh.setTextColor(getResources().getColor(R.color
                .forum_refresh_btn_color));
        network_refresh.setBackgroundColor(getResources().getColor(R.color
                .forum_refresh_btn_bg));

    }

    /**
     * 标题栏按钮及输入框监听
     */
    private void initListener() {
        //返回按钮触发事件
        setTopLeftSearchViewClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });

        //搜索触发事件
        setTopRightSearchViewClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search always restarts at page 1, so the response replaces the old results
                // instead of appending to them.
                page = 1;
                keyword = search_info_et.getText().toString().trim();
                if (getNetworkType()) {
                    // The history manager is created lazily on the first search. Each search with
                    // a network connection records the trimmed keyword with the current date and
                    // time, even if the keyword is empty.
                    if (postSearchHistoryManager == null) {
                        postSearchHistoryManager = new PostSearchHistoryManager(Forum_AccurateSearch_Act.this);
                    }
                    String currDate = SystemWorkUtils.getCurrentDetailDateTime();
                    postSearchHistoryManager.insert(keyword, currDate);
                    searchByKeyword();
                } else {
                    Forum_T.show(Forum_AccurateSearch_Act.this, getResources().getString(R
                            .string.network_error), Toast.LENGTH_SHORT);
                }
                // The keyboard is hidden whether or not the search was sent.
                hideKeyBoard();
            }
        });

        //切换搜索类型
        setSearchTypeViewClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopUpWindow(v);
            }
        });

        search_info_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void hideKeyBoard() {
        // Besides hiding the keyboard now, this sets the window's soft-input mode so the keyboard
        // stays hidden when the window gains focus. search_info_et must already be looked up,
        // because its window token is used.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(search_info_et.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter key-up is recognised but does nothing. Returning false lets every key, Enter
        // included, go on to the EditText's default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
        }
        return false;
    }

    //弹出下拉框，用于切换搜索类型
    private void showPopUpWindow(View v) {
        // The popup and its list are built only when the field is null. Dismissal nulls the field,
        // so each opening inflates a fresh content view.
        if (sortPopupWindow == null) {
            mContentView = LayoutInflater.from(this).inflate(
                    R.layout.forum_popup_alert_sort, null);
            mSortListView = (ListView) mContentView.findViewById(R.id.lv_group);
            sort_groups = new ArrayList<String>();
            sort_groups.add("贴子主题");
            sort_groups.add("主题贴内容");
            sort_groups.add("主题贴发贴人");
            sort_groups.add("跟贴内容");
            sort_groups.add("跟贴发贴人");

            sort_Pop_Adapter = new Forum_Sort_Pop_Adapter(Forum_AccurateSearch_Act.this, sort_groups);
            mSortListView.setAdapter(sort_Pop_Adapter);
            // The popup is 110 dp wide, converted to pixels for the current screen density, and as
            // tall as its content.
            sortPopupWindow = new PopupWindow(mContentView, DensityUtil.dip2px(Forum_AccurateSearch_Act.this, 110), LayoutParams.WRAP_CONTENT);
        }
        // A background drawable together with focusable lets a touch outside the popup or the back
        // key close it. Closing then triggers the dismiss listener below.
        sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sortPopupWindow.setFocusable(true);
        sortPopupWindow.showAsDropDown(v, 0, DensityUtil.dip2px(Forum_AccurateSearch_Act.this, 0));
        sortPopupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                sortPopupWindow = null;
            }
        });
        mSortListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Row order and type codes differ. Rows 0 to 4 map to type codes 3, 1, 4, 2 and 5,
                // and the label shows the short name that matches the code.
                if (position == 0) {
                    search_type_tv.setText("主题");
                    typeid = "3";
                } else if (position == 1) {
                    search_type_tv.setText("主贴");
                    typeid = "1";
                } else if (position == 2) {
                    search_type_tv.setText("楼主");
                    typeid = "4";
                } else if (position == 3) {
                    search_type_tv.setText("跟贴");
                    typeid = "2";
                } else if (position == 4) {
                    search_type_tv.setText("层主");
                    typeid = "5";
                }
                // Choosing a type only updates typeid and the label. The search runs with it when
                // the search button is next pressed or another page is loaded.
                sortPopupWindow.dismiss();
                sortPopupWindow = null;
            }
        });
    }


    public String delHTMLTag(String htmlStr) {
        // Only the exact literal "<br/>" is removed before trimming. For example, " a<br/>b "
        // becomes "ab", while "<br>" or "<br />" is left in place.
        htmlStr = htmlStr.replaceAll("<br/>", "");
        return htmlStr.trim();
    }


    //上啦加载
    @Override
    public void loadmore() {
        // The state guard drops repeated load-more triggers while a request is in flight.
        if (mState == STATE_NONE) {
            mState = STATE_REFRESH;
            page++;
            if (getNetworkType()) {
                searchByKeyword();
            } else {
                Forum_T.show(Forum_AccurateSearch_Act.this, getResources().getString(R
                        .string.network_error), Toast.LENGTH_SHORT);
                // Without a network the page increment is undone, so the next attempt asks for the
                // same page again. completeLoad then clears the flag and the list's loading
                // indicator.
                page--;
                completeLoad();
            }
        }
    }

    @Override
    public void initView(int type) {
    }

    private void completeLoad() {
        // Called at the end of every request path, including cancel, failure and the 30014 code.
        // This returns the shared state to idle and tells the list that loading has finished.
        mState = STATE_NONE;
        listview_img.loadComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running when the activity is destroyed, so its callback does
        // not touch the views afterwards.
        if (httpHandler != null) {
            httpHandler.cancel();
        }
    }
}
