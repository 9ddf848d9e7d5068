/*
 * Runs a search entry screen that, when created, asks the server for recommended novels and a
 * suggested search word, then fills a recommendation list and the input hint with them, and keeps
 * the server's "searchRecommend" entries for later. Typing into the input runs local database
 * lookups by novel or author name and shows the matches in a list that opens the reader.
 * Submitting with the search button or Enter takes the typed text, or the hint if nothing was
 * typed, and records it in a search history of at most four entries stored as a JSON string
 * preference. It then starts Search_Act with the term, the search type and the kept
 * recommendations. The search type, chosen from a popup menu, is shared by the text watcher and
 * the submit path, and onResume reloads the history from preferences.
 */
package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.NativeSearchNovel_Adapter;
import com.example.jinjiangshucheng.adapter.Search_GuessYouLike_Adapter;
import com.example.jinjiangshucheng.adapter.Search_Type_Pop_Adapter;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.BookMaxChapterCounts;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MyListView;
import com.example.jinjiangshucheng.utils.BookUpdateCheck;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuessLike_Act extends BaseActivity implements OnKeyListener {

    protected static final String TAG = "Search_Act";
    private EditText search_info_et;
    /**
     * 搜索类型
     */
    private String searchType = "1";

    private TextView search_type_tv;

    private MyListView userLike_lv;// 您可能喜欢的listview
	@SuppressWarnings("deprecation")
	private PopupWindow mSearchTypePopupWindow;
    private ListView mSearchTypeListView;
    /**
     * Shared between the text watcher, which replaces it on every change, and the local result
     * list's click handler, whose row position indexes into it, so the adapter must always be
     * built from this same list.
     */
    private List<Novel> searchByNovelName = null;// 根据书名搜索的集合
    private ListView native_novel_info_lv;
    
    private TextView clear_historysear_tv;//清空历史搜索
    private RelativeLayout native_historysearch_rl;//搜索历史
    private Search_Type_Pop_Adapter searchHistoryAdapter;
    private ListView native_history_lv;
    /**
     * In-memory search history, newest first, at most four terms; it mirrors the "searchHistory"
     * preference, a JSON array of {"searchHistory": term} objects.
     */
    private ArrayList<String> searchHistoryAeeList = new ArrayList<String>();
    private JSONArray jsonArray;
    /**
     * 您可能喜欢的内容搜索请求失败或整合请求数据
     */
    private List<Novel> requestFailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setPageTitle must run before hideKeyBoard and getUserLike: it binds search_info_et,
        // which hideKeyBoard dereferences, and userLike_lv, which the request callback fills.
        setContentView(R.layout.activity_guesslike);
        setPageTitle();
        hideKeyBoard();
        getUserLike();
    }

    private static final String GUESS_YOU_LIKE_LIMIT = "10";//猜你喜欢个数
    private List<Novel> userLikeList;// 您可能喜欢的集合
    private Search_GuessYouLike_Adapter search_ListView_Adapter;
    private void getUserLike() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // bookNum asks the server for up to GUESS_YOU_LIKE_LIMIT (10) recommendations.
        params.addQueryStringParameter("bookNum", GUESS_YOU_LIKE_LIMIT);
        params.addQueryStringParameter("versionCode", NetworkUtil.checkAppVersion(this) + "");
        http.send(HttpMethod.POST,
                appConfig.getRequestUrl(appConfig.GET_GUESSYOULIKLE_PROTOCOL), params,
                new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info)
                    {
                        try
                        {

                            JSONObject jsonObject1 = new JSONObject(info.result);
                            JSONArray jsonArray = jsonObject1.getJSONArray("youLike");
                            // An empty "youLike" array leaves userLikeList null and no adapter is
                            // set, so the recommendation list stays empty and its click handler
                            // does nothing.
                            if (jsonArray.length() > 0)
                            {
                                userLikeList = new ArrayList<Novel>();
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    Novel novel = new Novel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String novelId  = jsonObject.getString("novelId");
                                    // Entries whose novelId reads back as the text "null" are
                                    // dropped, so 10 returned entries with 2 null ids give an
                                    // 8-row list, and row positions still match userLikeList.
                                    if(novelId!=null&&!"null".equalsIgnoreCase(novelId)){
                                    	  novel.setNovelId(novelId);
                                          novel.setNovelName(jsonObject.getString("novelName"));
                                          novel.setAuthorName(jsonObject.getString("authorName"));
                                          novel.setCover(jsonObject.getString("cover"));
                                          novel.setNovelintroShort(jsonObject.getString("novelIntroShort"));
                                          userLikeList.add(novel);
                                    }
                                }
                                search_ListView_Adapter = new Search_GuessYouLike_Adapter(GuessLike_Act.this,
                                        userLikeList);
                                userLike_lv.setAdapter(search_ListView_Adapter);
                            }
                            //搜索词
                            String searchInfo=jsonObject1.getJSONObject("searchList").getString("novelname");
                            if(searchInfo!=null&&!"".equals(searchInfo)){
                            	search_info_et.setHint(searchInfo);
                            	// The server's suggested word becomes the hint, which toSearchAct
                            	// submits when the user types nothing.
                            	search_info_et.setHintTextColor(0xffBBBBBB);
                            }
                            
                                //您可能喜欢的内容搜索请求失败或整合请求数据
                                JSONArray jsonArray1=jsonObject1.getJSONArray("searchRecommend");
                                requestFailList=new ArrayList<Novel>();
                                for (int i = 0; i < jsonArray1.length(); i++)
                                {
                                	JSONObject jsonObject2= jsonArray1.getJSONObject(i);
                                	Novel novel = new Novel();
                                	novel.setNovelId(jsonObject2.getString("novelid"));
									novel.setNovelName(jsonObject2.getString("novelname"));
									novel.setAuthorId(jsonObject2.getInt("authorid"));
									novel.setAuthorName(jsonObject2.getString("authorname"));
									novel.setCover(jsonObject2.getString("cover"));
									novel.setNovelIntro(jsonObject2.getString("novelintroshort"));
									novel.setNovelStep(jsonObject2.getString("novelstep"));
									novel.setNovelTags(jsonObject2.getString("tags"));
									novel.setNovelSize(jsonObject2.getString("novelsize"));
									requestFailList.add(novel);
                                }

                        } catch (JSONException e)
                        {
                        	// Any parse failure re-reads the raw body and shows its "message"
                        	// field as a toast; if that also fails, only stack traces are printed.
                        	JSONObject jsonObject;
                            try {
                            	jsonObject = new JSONObject(info.result);
                            	 T.show(GuessLike_Act.this,
                                         jsonObject.getString("message"), Toast.LENGTH_SHORT);
                            	 
                            } catch (JSONException e1) {
                            	e1.printStackTrace();
                            }
                           
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // The history is rebuilt on every resume so entries saved before leaving the screen appear
        // again; an empty or missing preference clears the list, which is the state the clear
        // button writes.
        String s = AppContext.getPreference("searchHistory");
        if (s == null || "".equals(s)) {
            if (searchHistoryAeeList.size() > 0) {
                searchHistoryAeeList.clear();
            }
        } else {
            try {
                // Clearing first avoids duplicate entries across repeated resumes; a parse error
                // part-way leaves only the entries read before it.
                searchHistoryAeeList.clear();
                JSONArray jsonArray = new JSONArray(s.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    searchHistoryAeeList.add(jsonObj.getString("searchHistory"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void setPageTitle() {
        setCustomTitle();
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);
        setHideTopLeftView(true);

        setHideSearchBGView(false);
        setHideSearchLeftView(false);
        setHideSearchRightView(false);
        setSearchTypeView(false);

        search_type_tv = (TextView) findViewById(R.id.search_type_tv);

        userLike_lv = (MyListView) findViewById(R.id.userLike_lv);
        native_novel_info_lv = (ListView) findViewById(R.id.native_novel_info_lv);
        
        native_history_lv=(ListView) findViewById(R.id.native_history_lv);
        native_historysearch_rl=(RelativeLayout) findViewById(R.id.native_historysearch_rl);
        clear_historysear_tv=(TextView) findViewById(R.id.clear_historysear_tv);
        
        RelativeLayout rl_accurate_search_rl=(RelativeLayout) findViewById(R.id.rl_accurate_search_rl);
        // Picking a history entry sets it as the input text, which fires the text watcher and its
        // local search, then hides the history panel.
        native_history_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search_info_et.setText(searchHistoryAeeList.get(position));
				native_historysearch_rl.setVisibility(View.GONE);
			}
		});
        // Tapping the history panel's background also hides it.
        native_historysearch_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				native_historysearch_rl.setVisibility(View.GONE);
			}
		});
        rl_accurate_search_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuessLike_Act.this, AccurateSearch_Act.class);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
		});
        // searchType starts as "1", so this branch only changes the label if the field was set to
        // "2" before this method runs.
        if ("2".equals(searchType)) {
            search_type_tv.setText("作者");
        }

        search_info_et = (EditText) findViewById(R.id.search_info_et);
        
        search_info_et.setOnKeyListener(this);
        // initListener must come after the findViewById calls above, because it attaches a click
        // handler to userLike_lv.
        initListener();
        search_info_et.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The history panel opens only when there is at least one saved term, and a new
				// adapter is built each time so it reflects the latest list.
				if(searchHistoryAeeList.size()>0){
					 native_historysearch_rl.setVisibility(View.VISIBLE);
					 searchHistoryAdapter = new Search_Type_Pop_Adapter(GuessLike_Act.this, searchHistoryAeeList,1);
					 native_history_lv.setAdapter(searchHistoryAdapter);
				}
			}
		});
        clear_historysear_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchHistoryAeeList.clear();
				native_historysearch_rl.setVisibility(View.GONE);
				// Writing an empty string means the next onResume takes the no-history branch and
				// keeps the list empty.
				AppContext.putPreference("searchHistory", "");
			}
		});
        search_info_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 监听输入类型，根据输入值搜索相应内容
                BookInfoManager bookInfoManager = new BookInfoManager(
                        GuessLike_Act.this);
                if ("1".equals(searchType)) {
                    if (!"".equals(s.toString().trim())) {
                        searchByNovelName = bookInfoManager.queryByNovelName(s
                                .toString());
                        // A null or empty query result hides the list, so stale rows from an
                        // earlier keystroke are never shown.
                        if ((null != searchByNovelName) && (searchByNovelName.size() > 0)) {

                            NativeSearchNovel_Adapter nativeSearchNovel_Adapter = new NativeSearchNovel_Adapter(
                                    GuessLike_Act.this,
                                    searchByNovelName, imageLoader, options);
                            native_novel_info_lv
                                    .setAdapter(nativeSearchNovel_Adapter);
                            native_novel_info_lv.setVisibility(View.VISIBLE);
                        } else {
                            native_novel_info_lv.setVisibility(View.GONE);

                        }
                    } else {
                        native_novel_info_lv.setVisibility(View.GONE);
                    }

                } else {
                    if (!"".equals(s.toString().trim())) {
                        searchByNovelName = bookInfoManager.queryByAuthorName(s
                                .toString());
                        if ((null != searchByNovelName)
                                && (searchByNovelName.size() > 0)) {
                            NativeSearchNovel_Adapter nativeSearchNovel_Adapter = new NativeSearchNovel_Adapter(
                                    GuessLike_Act.this,
                                    searchByNovelName, imageLoader, options);
                            native_novel_info_lv
                                    .setAdapter(nativeSearchNovel_Adapter);
                            native_novel_info_lv.setVisibility(View.VISIBLE);
                        } else {
                            native_novel_info_lv.setVisibility(View.GONE);
                        }
                    } else {
                        native_novel_info_lv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        native_novel_info_lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The guard prevents indexing when the shared result list is null or empty;
                // otherwise the tapped row opens that local book in the reader.
                if ((null != searchByNovelName)
                        && (searchByNovelName.size() > 0)) {
                    readBook(searchByNovelName.get(position));
                }
            }
        });

    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        setTopLeftSearchViewClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The top-left search view closes this screen with the backward slide animation.
                finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });
        setTopRightSearchViewClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyBoard();
                // A network type of 0 counts as offline: only a toast is shown and no search is
                // started.
                if (NetworkUtil.getNetworkType(GuessLike_Act.this) == 0) {
                    T.show(GuessLike_Act.this,
                            getResources().getString(R.string.network_error),
                            Toast.LENGTH_SHORT);
                } else {
                    toSearchAct();
                }
            }
        });
        setSearchTypeViewClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchTypeUpWindow(v);
            }
        });
        userLike_lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row position indexes userLikeList, the list the adapter was built from, and
                // the detail screen is told it was opened from this screen.
                if ((null != userLikeList)
                        && (userLikeList.size() > 0)) {
                    Intent intent = new Intent(GuessLike_Act.this, Novel_Detail_Act.class);
                    intent.putExtra("novelId", userLikeList
                            .get(position).getNovelId());
                    intent.putExtra("isSearchAct", true);
                    intent.putExtra("source", "GuessLike");
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                }
            }
        });
    }

    /**
     * 去搜索页面
     */
    private void toSearchAct() {
        // Whitespace-only input counts as empty and falls back to the hint; for example, an empty
        // box with a server hint opens Search_Act with that hinted word and saves it to history.
        String search_info = search_info_et.getText().toString().trim();
        if ("".equals(search_info)) {
            CharSequence search_info_char = search_info_et.getHint();
            // With neither text nor hint, a toast asks for a keyword and the method returns before
            // saving history or starting a screen.
            if(search_info_char==null||"".equals(search_info_char)){
            	 T.show(GuessLike_Act.this,
                 getResources().getString(R.string.empty_search_key),
                 Toast.LENGTH_SHORT);
            	 return;
            }
            //没有输入搜索词时，跳转输入框内hint的内容
                search_info = search_info_char.toString();
        }
        saveSearchHistory(search_info);
        Intent intent = new Intent(this, Search_Act.class);
        intent.putExtra("search_info", search_info);
        intent.putExtra("searchType", searchType);
        Bundle bundle=new Bundle();
        
        // requestFailList is forwarded as-is, including null when the recommendation response
        // could not be fully parsed.
        intent.putExtra("requestFailList", (Serializable)requestFailList);
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }
    /**
     * Keeps the history most-recent-first with no duplicates: with [a, b, c, d], searching c gives
     * [c, a, b, d]; searching e gives [e, a, b, c, d], then index 4 is removed, leaving [e, a, b,
     * c].
     */
    private void saveSearchHistory(String search_info){
    	native_historysearch_rl.setVisibility(View.GONE);
    	for(int i=0;i<searchHistoryAeeList.size();i++){
    		if(search_info.equals(searchHistoryAeeList.get(i))){
    			searchHistoryAeeList.remove(i);
    		}
    	}
        searchHistoryAeeList.add(0,search_info);
        // The list can only reach five entries here, one new term over the limit, so removing
        // index 4 drops exactly the oldest entry.
        if(searchHistoryAeeList.size()>4){
        	searchHistoryAeeList.remove(4);
        }
        
        //临时的JSONArray
        jsonArray=null;
        //需要存到字符串中的jsonArray
        jsonArray=new JSONArray();
        for(int i=0;i<searchHistoryAeeList.size();i++){
        	
        	  object = new JSONObject();
        	  try {
        		  object.put("searchHistory", searchHistoryAeeList.get(i));
        		  jsonArray.put(object);
        	  } catch (JSONException e) {
        		  e.printStackTrace();
        	  }
        }
        
        // Stored as the JSON array text that onResume parses back into searchHistoryAeeList.
        AppContext.putPreference("searchHistory", jsonArray.toString());
    }
    private JSONObject object;
    /**
     * 让软键盘处于隐藏状态
     */
    public void hideKeyBoard() {
        // Setting the window mode keeps the keyboard from appearing on entry, and the explicit
        // hide call closes it if it is already showing; search_info_et must already be bound.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(search_info_et.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled: it restores the search text and type from the returned
        // extras and puts the cursor at the end of the text.
        if (requestCode == 0) {
            if (data != null) {
                String text = data.getExtras().getString("search_info");
                searchType = data.getExtras().getString("searchType");
                search_info_et.setText(text);
                if (text != null) {
                    search_info_et.setSelection(text.length());
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Submits once per Enter press by acting only on the key-up; returning false leaves the
        // event unconsumed for other handlers.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP) {
            toSearchAct();
        }
        return false;
    }

    //-----------设置搜索类型，下拉框-----------------
    /**
     * 搜索类型
     */
    @SuppressLint("InflateParams")
    private void showSearchTypeUpWindow(View v) {

        // The popup is built lazily and rebuilt after each dismissal, because both the item click
        // and the dismiss listener set the field back to null.
        if (mSearchTypePopupWindow == null) {

            View mContentView = LayoutInflater.from(this).inflate(
                    R.layout.popup_alert_unlogin, null);
            mSearchTypeListView = (ListView) mContentView
                    .findViewById(R.id.lv_group);

            ArrayList<String> unlogin_groups = new ArrayList<String>();
            unlogin_groups.add("按书名");
            unlogin_groups.add("按作者");
            unlogin_groups.add("按主角");
            unlogin_groups.add("按配角");
            unlogin_groups.add("按其他");

            Search_Type_Pop_Adapter search_Type_Pop_Adapter = new Search_Type_Pop_Adapter(
                    GuessLike_Act.this, unlogin_groups);
            mSearchTypeListView.setAdapter(search_Type_Pop_Adapter);

            // The popup is one third of the display width wide and only as tall as its list of
            // five options.
            mSearchTypePopupWindow = new PopupWindow(mContentView,
                    getWindowManager().getDefaultDisplay().getWidth() / 3,
                    LayoutParams.WRAP_CONTENT);
        }

        // A background drawable together with focusability lets a touch outside the popup or the
        // Back key dismiss it.
        mSearchTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mSearchTypePopupWindow.setFocusable(true);

        // Shown 8 dp below the anchor view, converted to pixels for the current screen density.
        mSearchTypePopupWindow.showAsDropDown(v, 0,
                DensityUtil.dip2px(GuessLike_Act.this, 8));

        // 设置lv_unlogin_groups点击事件的监听
        mSearchTypeListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // 根据position判断点击的是哪项(0、1、2...)
                if (position == 0) {
                    search_type_tv.setText("书名");
                    searchType = "1";
                } else if (position == 1) {
                    search_type_tv.setText("作者");
                    searchType = "2";
                } else if (position == 2) {
                    search_type_tv.setText("主角");
                    searchType = "3";
                } else if (position == 3) {
                    search_type_tv.setText("配角");
                    searchType = "4";
                } else if (position == 4) {
                    search_type_tv.setText("其他");
                    searchType = "5";
                }
                mSearchTypePopupWindow.dismiss();
                mSearchTypePopupWindow = null;
            }
        });

        mSearchTypePopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clearing the reference here covers outside-touch and Back dismissals, so the
                // next tap creates a fresh popup.
                mSearchTypePopupWindow = null;
            }
        });
    }// end showSearchTypeUpWindow

    protected void closeDialog() {
        // Dismissing is skipped while the activity is finishing, and the reference is cleared so a
        // later call does nothing.
        if (loadingAnimDialog != null && (!isFinishing())) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    private LoadingAnimDialog loadingAnimDialog;

    /**
     * 进入小说
     */
    private void readBook(Novel entity) {
        // The latest chapter count is computed for the book and saved to the database before the
        // reader opens, so both use the same value.
        int newChapterCounts = BookUpdateCheck.checkBookUpdateByNovel(entity,
                this);
        // 将新的更新章节数放入数据库
        BookMaxChapterCounts bookMaxChapterCounts = new BookMaxChapterCounts(
                this);
        bookMaxChapterCounts.insertChapterCounts(entity.getNovelId(),
                String.valueOf(newChapterCounts));
        FileUtil fileUtil = FileUtil.getInstance();
        // The reader receives the book's cache folder, <download dir>novelcache/<novelId>/,
        // including the trailing slash.
        String file_path = fileUtil.getDownloadFile() + "novelcache/"
                + entity.getNovelId();
        Intent intent = new Intent(this, NovelPager_Act.class);
        intent.putExtra("filePath", file_path + "/");
        intent.putExtra("novelId", String.valueOf(entity.getNovelId()));
        intent.putExtra("bookName", entity.getNovelName());
        intent.putExtra("chapterCounts", String.valueOf(newChapterCounts));
        // A recorded read progress is passed as the chapter to resume from; a null progress starts
        // at chapter "0".
        if (entity.getReadProcess() != null) {
            intent.putExtra(
                    "chapterId",
                    entity.getReadProcess().equals("0") ? "0" : entity
                            .getReadProcess());
        } else {
            intent.putExtra("chapterId", "0");
        }
        intent.putExtra("cover", entity.getCover());
        intent.putExtra("authorname", entity.getAuthorName());
        intent.putExtra("novelintro", entity.getNovelIntro());
        intent.putExtra("readPosition", entity.getReadPosition());
        // needPostion "true", together with readPosition, tells the reader to restore the saved
        // position within the chapter.
        intent.putExtra("needPostion", "true");
        intent.putExtra("vipChapterid", entity.getIsVip());
        startActivity(intent);// 进入小说分页器

        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);

    }
}
