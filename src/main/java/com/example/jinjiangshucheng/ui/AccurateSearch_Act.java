/*
 * Runs a filtered-search screen. One POST loads every filter category from the server, and each
 * category becomes a panel of toggle buttons inside a slide-in overlay. Taps add or remove names
 * in a per-category selection list. Closing an overlay redraws that category's row of chips on the
 * main page, and tapping a chip there deselects the name again. Searching turns each list into
 * comma-joined server keys in Intent extras for Search_Act and saves the list text to preferences.
 * The next load reads that text back to preselect buttons, so panels can only be built after the
 * response has filled the name arrays and maps.
 */
package com.example.jinjiangshucheng.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Sort_Pop_Adapter;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 精准搜索页面
 */
public class AccurateSearch_Act extends BaseActivity implements View.OnKeyListener {

    private Button network_refresh, check_bt, other_check_bt;
    private LinearLayout load_error;
    /**
     * Code of the overlay panel opened last: 1 fw, 2 yc, 3 xx, 4 sd, 5 lx, 6 fg, 8 fbsj, 9
     * completion state, 10 sj. initMainLineBtn reads it to redraw just that main row. It stays 0
     * until a panel opens, and the tag panel (code 7) never sets it.
     */
    private int typeFeedBack = 0;
    /**
     * Each flag is true while its category panel has not been built. A create*Btn method builds
     * only when handed true and then sets its own flag false, so reopening a panel keeps the same
     * buttons and the same selection.
     */
    private boolean fgFlag = true, sjFlag = true, lxFlag = true, sdFlag = true,
            ycFlag = true, bqFlag = true, fwFlag = true, xxFlag = true, fbsjFlag = true,isFinishFlag=true;
    /**
     * Display name to server key, one map per category, filled from the response. isFinishMap
     * instead comes from the two fixed arrays below. initParams looks up every selected name here,
     * and collMap turns the chosen sort name into collctionStatus.
     */
    private Map<String, String> fwMap, ycMap, xxMap, sdMap, lxMap, fgMap, bqMap,
            sjMap, collMap, fbsjMap, isFinishMap;
    /**
     * Panel buttons per category, indexed like the name arrays. Main-page chips search these by
     * text to restore a button's unselected look, and the single-choice panels loop over them to
     * clear every highlight before marking one.
     */
    private Button[] fwButtons, ycButtons, xxButtons, sdButtons, lxButtons,
            fgButtons, bqButtons, sjButtons, fbsjButtons,isFinishButtons;
    /**
     * Slide animation reused by every overlay open and close; it is reloaded before each use.
     */
    private Animation animation;
    /**
     * Category names in server order. Each array stays null until the response holds at least one
     * entry for it, and while it is null the matching onClick case returns without opening
     * anything.
     */
    private String[] fwArray, ycArray, xxArray, sdArray, lxArray, fgArray,
            bqArray, sjArray, collArray, fbsjArray;
    /**
     * The *_search layouts hold panel buttons, the *_search_rl rows open them, and the
     * *_btn_line_rl rows show the chosen chips on the main page. The tag case opens fw_search_sv;
     * all other cases open other_search_ll.
     */
    private RelativeLayout fw_search_rl, fw_search, ycx_search_rl, yc_search,
            xx_search, sd_search, lx_search, fg_search, sj_search,
            fbsj_search_rl, fbsj_search, isFinish_search,
            fw_btn_line_rl, ycx_btn_line_rl, xx_btn_line_rl, sd_btn_line_rl,
            lx_btn_line_rl, fg_btn_line_rl, sj_btn_line_rl,
            other_search_ll, xx_search_rl, sd_search_rl,
            lx_search_rl, fg_search_rl, sj_search_rl, bq_search_rl, bq_search,
            bq_btn_line_rl, process_search_rl,isFinish_btn_line_rl, fbsj_btn_line_rl;
    /**
     * Dimming layer shown behind an open overlay. Tapping it closes the overlay and redraws the
     * main row, the same as the confirm buttons do.
     */
    private View shadow_bg_view;

    private ScrollView fw_search_sv;
    /**
     * Names currently selected per category, in tap order. Building a panel replaces its list with
     * a new one. The chips drawn from a list hold that same object, so removing a chip also
     * deselects the name for the panel and for the next search.
     */
    private List<String> ycStatusList, xxStatusList, fwStatusList,
            sdStatusList, lxStatusList, fgStatusList, bqStatusList,
            sjStatusList, fbsjStatusList,isFinishStatusList;
    private EditText ac_search_info_et;
    private RelativeLayout ac_sear_rl;
    private ImageButton ac_arrow_ib;
    /**
     * Width and height of every panel button and chip in pixels, converted from 60 by 30 dp in
     * onCreate.
     */
    private int bt_w, bt_h;
    private TextView ac_sort_info_tv;
    private PopupWindow sortPopupWindow;
    private ListView mSortListView;
    private Sort_Pop_Adapter sort_Pop_Adapter;
    private ArrayList<String> sort_groups;
    private View mContentView;
    private LinearLayout ac_sort_rl;
    /**
     * Server key of the chosen sort option. It defaults to the first collectiontypes entry when
     * the list loads and changes through the sort popup. initParams sends it only when tags are
     * selected.
     */
    private String collctionStatus;
    /**
     * searchkeyWords mirrors the search box on every edit. The *L strings hold saved selection
     * text read from preferences, and each panel builder checks every name against its string to
     * decide the initial highlight.
     */
    private String searchkeyWords = "",bqL,fwL,ycL,xxL,sdL,lxL,fgL,sjL,fbsjL,isFinishL;
    private LoadingAnimDialog loadingAnimDialog;
    /**
     * Handle of the running list request, kept so cancelling the loading dialog can abort it.
     */
    private HttpHandler<String> httpHandler;
    /**
     * Set from the showTagLines extra. When true, the tag overlay opens once, right after the
     * first build.
     */
    private boolean isShowTagLine = false;

    /**
     * Completion choices are fixed here rather than loaded. isFinishKeyArray holds the key for the
     * name at the same index, and getSearTypeList pairs them into isFinishMap.
     */
    private static final String[] isFinishArray = { "连载中", "已完成" };  //完成状态1连载 2完结
    private static final String[] isFinishKeyArray = { "1", "2" };  
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and title setup come before the request, so the loading dialog and error view
        // exist when its callbacks run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accurate_search);
        // Pixel sizes are computed once here because every button and chip layout reuses them.
        bt_w = DensityUtil.dip2px(this, 60);
        bt_h = DensityUtil.dip2px(this, 30);
        // The extras can be absent. In that case isShowTagLine keeps its false default and the tag
        // overlay is not auto-opened.
        Bundle datesParams = getIntent().getExtras();
		if (datesParams != null) {
			isShowTagLine = datesParams.getBoolean("showTagLines", false);
		}
        // Looks up every view and wires listeners before the request starts, since the request's
        // callbacks write into load_error and ac_sort_info_tv.
        setPageTitle();
        // 请求网络获取搜索条件列表
        getSearTypeList();
        // Keeps the soft keyboard closed when the page first appears, even though the search box
        // is on screen.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session timing starts here and pauses in onPause, so only the time this page is in
        // front is counted.
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Sets the base activity's title bar to a back button plus one text button that clears all
     * filters. It then finds every view and registers this activity as the click listener for the
     * rows, buttons and dim layer. It must run before getSearTypeList, which relies on these
     * fields.
     */
    private void setPageTitle() {
        setCustomTitle();
        setHideTopLeftView(false);
        setTopLeftViewBM(R.drawable.btn_style_goback_button);
        setTitle("精准搜索");
        setTitleSize(20);
        setHideTopRightView(true);
        setHideTopRightView2(true);
        setHideTopRightView3(true);
        setHideTopRightView6(false);
        setTopRightViewTitleSize(18);
        setTopRightView6Title("清空");

        network_refresh = (Button) findViewById(R.id.network_refresh);
        network_refresh.setOnClickListener(this);

        load_error = (LinearLayout) findViewById(R.id.load_error);

        fw_search_rl = (RelativeLayout) findViewById(R.id.fw_search_rl);
        ycx_search_rl = (RelativeLayout) findViewById(R.id.ycx_search_rl);
        fw_search_sv = (ScrollView) findViewById(R.id.fw_search_sv);
        shadow_bg_view = (View) findViewById(R.id.shadow_bg_view);
        bq_search = (RelativeLayout) findViewById(R.id.bq_search);
        fw_search = (RelativeLayout) findViewById(R.id.fw_search);
        yc_search = (RelativeLayout) findViewById(R.id.yc_search);
        xx_search = (RelativeLayout) findViewById(R.id.xx_search);
        sd_search = (RelativeLayout) findViewById(R.id.sd_search);
        lx_search = (RelativeLayout) findViewById(R.id.lx_search);
        fg_search = (RelativeLayout) findViewById(R.id.fg_search);
        sj_search = (RelativeLayout) findViewById(R.id.sj_search);
        fbsj_search = (RelativeLayout) findViewById(R.id.fbsj_search);
        isFinish_search = (RelativeLayout) findViewById(R.id.isfinish_search);
        check_bt = (Button) findViewById(R.id.check_bt);
        other_search_ll = (RelativeLayout) findViewById(R.id.other_search_ll);
        xx_search_rl = (RelativeLayout) findViewById(R.id.xx_search_rl);
        sd_search_rl = (RelativeLayout) findViewById(R.id.sd_search_rl);
        lx_search_rl = (RelativeLayout) findViewById(R.id.lx_search_rl);
        fg_search_rl = (RelativeLayout) findViewById(R.id.fg_search_rl);
        sj_search_rl = (RelativeLayout) findViewById(R.id.sj_search_rl);
        bq_search_rl = (RelativeLayout) findViewById(R.id.bq_search_rl);
        process_search_rl = (RelativeLayout) findViewById(R.id.process_search_rl);
        fbsj_search_rl = (RelativeLayout) findViewById(R.id.fbsj_search_rl);

        other_check_bt = (Button) findViewById(R.id.other_check_bt);
        fw_btn_line_rl = (RelativeLayout) findViewById(R.id.fw_btn_line_rl);
        ycx_btn_line_rl = (RelativeLayout) findViewById(R.id.ycx_btn_line_rl);
        xx_btn_line_rl = (RelativeLayout) findViewById(R.id.xx_btn_line_rl);
        sd_btn_line_rl = (RelativeLayout) findViewById(R.id.sd_btn_line_rl);
        lx_btn_line_rl = (RelativeLayout) findViewById(R.id.lx_btn_line_rl);
        bq_btn_line_rl = (RelativeLayout) findViewById(R.id.bq_btn_line_rl);
        fg_btn_line_rl = (RelativeLayout) findViewById(R.id.fg_btn_line_rl);
        sj_btn_line_rl = (RelativeLayout) findViewById(R.id.sj_btn_line_rl);
        fbsj_btn_line_rl = (RelativeLayout) findViewById(R.id.fbsj_btn_line_rl);
        isFinish_btn_line_rl = (RelativeLayout) findViewById(R.id.isFinish_btn_line_rl);
        ac_sort_rl = (LinearLayout) findViewById(R.id.ac_sort_rl);
        ac_search_info_et = (EditText) findViewById(R.id.ac_search_info_et);
        ac_sear_rl = (RelativeLayout) findViewById(R.id.ac_sear_rl);
        ac_arrow_ib = (ImageButton) findViewById(R.id.ac_arrow_ib);
        ac_sort_info_tv = (TextView) findViewById(R.id.ac_sort_info_tv);

        // Leaves the page with the reverse slide transition, matching the back key when no overlay
        // is open.
        setTopLeftViewClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });

        // Clear action. It does nothing until both the fw and tag names have loaded, because the
        // panels it rebuilds read those arrays.
        setTopRightViewClick6(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fwArray == null || fwArray.length == 0) {
                    return;
                }
                
                if (bqArray == null || bqArray.length == 0) {
                    return;
                }
                
                if(fwStatusList != null)
                {
                    fwStatusList.clear();
                }
                
                if(ycStatusList != null)
                {
                    ycStatusList.clear();
                }
                
                if(xxStatusList != null)
                {
                    xxStatusList.clear();
                }
                if(sdStatusList != null)
                {
                    sdStatusList.clear();
                }
                if(lxStatusList != null)
                {
                    lxStatusList.clear();
                }
                if(fgStatusList != null)
                {
                    fgStatusList.clear();
                }
                
                if(sjStatusList != null)
                {
                    sjStatusList.clear();
                }
                
                if(bqStatusList != null)
                {
                    bqStatusList.clear();
                }
                
                if(fbsjStatusList != null)
                {
                    fbsjStatusList.clear();
                }
                if(isFinishStatusList != null)
                {
                    isFinishStatusList.clear();
                } 
                
                // Writes null under each saved-selection key, the same keys getSearTypeList reads
                // back, so a later visit starts with nothing preselected.
                AppContext.putPreference("fwStatusList", null);
                AppContext.putPreference("fgStatusList", null);
                AppContext.putPreference("sjStatusList", null);
                AppContext.putPreference("ycStatusList", null);
                AppContext.putPreference("xxStatusList", null);
                AppContext.putPreference("sdStatusList", null);
                AppContext.putPreference("lxStatusList", null);
                AppContext.putPreference("bqStatusList", null);
                AppContext.putPreference("fbsjStatusList", null);
                AppContext.putPreference("isFinishStatusList", null);
                
                // The saved strings must be nulled before the rebuild below. Otherwise the panel
                // builders would find the old names in them and mark those buttons selected again.
                fwL = null;
                fgL = null;
                sjL = null;
                ycL = null;
                xxL = null;
                sdL = null;
                lxL = null;
                bqL = null;
                fbsjL = null;
                isFinishL = null;
                
                // Screens 320 wide or less use a 5 dp gap between panel buttons, and others use 10
                // dp. Passing true forces every panel to rebuild with an empty selection, so the
                // old buttons are removed first.
                fw_search.removeAllViews();
                bq_search.removeAllViews();
                fg_search.removeAllViews();
                sj_search.removeAllViews();
                lx_search.removeAllViews();
                sd_search.removeAllViews();
                xx_search.removeAllViews();
                yc_search.removeAllViews();
                fbsj_search.removeAllViews();
                isFinish_search.removeAllViews();
                if (AppContext.SCREENWIDTH <= 320) {
                    createFwBtn(5,true);
                    createBqBtn(5,true);
                    createFgBtn(5,true);
                    createSjBtn(5,true);
                    createLxBtn(5,true);
                    createSdBtn(5,true);
                    createXxBtn(5,true);
                    createYcBtn(5,true);
                    createFbsjBtn(5, true);
                    createIsFinishBtn(5, true);
                    // The rebuilt tag list is empty, so this replaces the tag row's chips with the
                    // placeholder.
                    preToCreateShowBtn();
                } else {
                    createFwBtn(10,true);
                    createBqBtn(10,true);
                    createFgBtn(10,true);
                    createSjBtn(10,true);
                    createLxBtn(10,true);
                    createSdBtn(10,true);
                    createXxBtn(10,true);
                    createYcBtn(10,true);
                    createFbsjBtn(10, true);
                    createIsFinishBtn(10, true);
                    preToCreateShowBtn();
                }
                // The other nine rows are reset by hand to a lone placeholder. This drops chips
                // whose click handlers still hold the lists discarded by the rebuild.
                fw_btn_line_rl.removeAllViews();
                addMoreBtn(fw_btn_line_rl);
                ycx_btn_line_rl.removeAllViews();
                addMoreBtn(ycx_btn_line_rl);
                xx_btn_line_rl.removeAllViews();
                addMoreBtn(xx_btn_line_rl);
                sd_btn_line_rl.removeAllViews();
                addMoreBtn(sd_btn_line_rl);
                lx_btn_line_rl.removeAllViews();
                addMoreBtn(lx_btn_line_rl);
                fg_btn_line_rl.removeAllViews();
                addMoreBtn(fg_btn_line_rl);
                sj_btn_line_rl.removeAllViews();
                addMoreBtn(sj_btn_line_rl);
                fbsj_btn_line_rl.removeAllViews();
                addMoreBtn(fbsj_btn_line_rl);
                isFinish_btn_line_rl.removeAllViews();
                addMoreBtn(isFinish_btn_line_rl);
                
                T.show(AccurateSearch_Act.this, "清空成功!", Toast.LENGTH_SHORT);
            }
        });

        ac_search_info_et.setOnKeyListener(this);
        fw_search_rl.setOnClickListener(this);
        shadow_bg_view.setOnClickListener(this);
        check_bt.setOnClickListener(this);
        ycx_search_rl.setOnClickListener(this);
        xx_search_rl.setOnClickListener(this);
        sd_search_rl.setOnClickListener(this);
        lx_search_rl.setOnClickListener(this);
        fg_search_rl.setOnClickListener(this);
        sj_search_rl.setOnClickListener(this);
        fbsj_search_rl.setOnClickListener(this);
        bq_search_rl.setOnClickListener(this);
        process_search_rl.setOnClickListener(this);
        other_check_bt.setOnClickListener(this);
        ac_sear_rl.setOnClickListener(this);
        ac_sort_rl.setOnClickListener(this);
        ac_arrow_ib.setOnClickListener(this);
        // Copies the text on every change, so searchAction can send the current words without
        // reading the view.
        ac_search_info_et.addTextChangedListener(new TextWatcher() {//添加监听器

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                searchkeyWords = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles every click wired in setPageTitle. A panel row opens its overlay only once that
        // category's names exist; otherwise the case returns before super.onClick. Every other
        // path falls through to the base class at the end.
        switch (v.getId()) {
        case R.id.network_refresh:
            // getNetworkType comes from the base class. With no network, the error view stays and
            // a toast shows; otherwise the error view hides and the whole list is requested again.
            boolean isNetWork = getNetworkType();
            if (!isNetWork) {
                load_error.setVisibility(View.VISIBLE);
                T.show(AccurateSearch_Act.this,
                        getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            } else {
                load_error.setVisibility(View.GONE);
                // 重新请求网络获取搜索条件列表
                getSearTypeList();
            }
            break;
        case R.id.shadow_bg_view:
            // Hides every inner panel, then closes whichever overlay is up and redraws its main
            // row. The tag overlay redraws the tag row; the shared overlay redraws the row chosen
            // by typeFeedBack.
            hideBtnView();
            if (fw_search_sv.isShown()) {
                closeAnim();
                preToCreateShowBtn();
            } else if (other_search_ll.isShown()) {
                closeAnim();
                initMainLineBtn();
            }
            break;
        // Confirm button of the tag overlay. It redraws the tag row from bqStatusList after
        // sliding out.
        case R.id.check_bt:
            closeAnim();
            preToCreateShowBtn();
            break;
        case R.id.ac_sort_rl:
            // 创建弹出式listview
            final RotateAnimation rotate = new RotateAnimation(0, -180,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            // The arrow turns half a turn about its centre and keeps the end state, until the
            // popup's dismiss listener turns it back.
            rotate.setDuration(200);
            rotate.setFillAfter(true);
            ac_arrow_ib.startAnimation(rotate);
            showPopUpWindow(v);

            break;
        // Tapping the search row searches with the current text and filters, the same as pressing
        // Enter in the box.
        case R.id.ac_sear_rl:
            searchAction();
            break;
        case R.id.ac_arrow_ib:

            break;
        case R.id.ycx_search_rl:
            // Opens the shared overlay with the yc panel and records code 2, so closing redraws
            // only the yc row. initButton builds the panel on the first open only.
            if (ycArray != null) {
                animation = AnimationUtils.loadAnimation(this,
                        R.anim.right_view_slide_in);
                other_search_ll.setVisibility(View.VISIBLE);
                shadow_bg_view.setVisibility(View.VISIBLE);
                other_search_ll.startAnimation(animation);
                yc_search.setVisibility(View.VISIBLE);
                typeFeedBack = 2;
                initButton(2);
                break;
            }
            return;
        case R.id.xx_search_rl:
            // Same pattern for xx with code 3. Any panel left visible from an earlier open was
            // hidden by hideBtnView when that overlay closed.
            if (xxArray != null) {
                animation = AnimationUtils.loadAnimation(this,
                        R.anim.right_view_slide_in);
                other_search_ll.setVisibility(View.VISIBLE);
                shadow_bg_view.setVisibility(View.VISIBLE);
                other_search_ll.startAnimation(animation);
                xx_search.setVisibility(View.VISIBLE);
                typeFeedBack = 3;
                initButton(3);
                break;
            }
            return;
        case R.id.sd_search_rl:
            // Same pattern for sd with code 4.
            if (sdArray != null) {
                animation = AnimationUtils.loadAnimation(this,
                        R.anim.right_view_slide_in);
                other_search_ll.setVisibility(View.VISIBLE);
                shadow_bg_view.setVisibility(View.VISIBLE);
                other_search_ll.startAnimation(animation);
                sd_search.setVisibility(View.VISIBLE);
                typeFeedBack = 4;
                initButton(4);
                break;
            }
            return;
        case R.id.lx_search_rl:
            // Same pattern for lx with code 5.
            if (lxArray != null) {
                animation = AnimationUtils.loadAnimation(this,
                        R.anim.right_view_slide_in);
                other_search_ll.setVisibility(View.VISIBLE);
                shadow_bg_view.setVisibility(View.VISIBLE);
                other_search_ll.startAnimation(animation);
                lx_search.setVisibility(View.VISIBLE);
                typeFeedBack = 5;
                initButton(5);
                break;
            }
            return;
        case R.id.fg_search_rl:// 风格
            // Same pattern for fg with code 6.
            if (fgArray != null) {
                animation = AnimationUtils.loadAnimation(this,
                        R.anim.right_view_slide_in);
                other_search_ll.setVisibility(View.VISIBLE);
                shadow_bg_view.setVisibility(View.VISIBLE);
                other_search_ll.startAnimation(animation);
                fg_search.setVisibility(View.VISIBLE);
                typeFeedBack = 6;
                initButton(6);
                break;
            }
            return;
        case R.id.fw_search_rl:
            // Same pattern for fw with code 1.
            if (fwArray != null) {
                animation = AnimationUtils.loadAnimation(this,
                        R.anim.right_view_slide_in);
                other_search_ll.setVisibility(View.VISIBLE);
                shadow_bg_view.setVisibility(View.VISIBLE);
                other_search_ll.startAnimation(animation);
                fw_search.setVisibility(View.VISIBLE);
                typeFeedBack = 1;
                initButton(1);
                break;
            }
            return;
        case R.id.bq_search_rl:// 标签
            // Tags use their own scroll overlay and leave typeFeedBack unchanged. Closing that
            // overlay redraws the tag row through preToCreateShowBtn instead.
            if (bqArray != null) {
                animation = AnimationUtils.loadAnimation(this,
                        R.anim.right_view_slide_in);
                fw_search_sv.setVisibility(View.VISIBLE);
                shadow_bg_view.setVisibility(View.VISIBLE);
                fw_search_sv.startAnimation(animation);
                initButton(7);
                break;
            }
            return;
        case R.id.sj_search_rl:// 视角
            // Same pattern as the other shared-overlay panels, for sj with code 10.
            if (sjArray != null) {
                animation = AnimationUtils.loadAnimation(this,
                        R.anim.right_view_slide_in);
                other_search_ll.setVisibility(View.VISIBLE);
                shadow_bg_view.setVisibility(View.VISIBLE);
                other_search_ll.startAnimation(animation);
                sj_search.setVisibility(View.VISIBLE);
                typeFeedBack = 10;
                initButton(10);
                break;
            }
            return;
        case R.id.process_search_rl:// 进度
            // The completion names are a fixed array, so this check always passes. The panel can
            // therefore open even before the list request has finished.
            if (isFinishArray != null) {
                animation = AnimationUtils.loadAnimation(this,
                        R.anim.right_view_slide_in);
                other_search_ll.setVisibility(View.VISIBLE);
                shadow_bg_view.setVisibility(View.VISIBLE);
                other_search_ll.startAnimation(animation);
                isFinish_search.setVisibility(View.VISIBLE);
                typeFeedBack = 9;
                initButton(9);
                break;
            }
            return;
        case R.id.fbsj_search_rl:// 发表时间
            // Same pattern for fbsj with code 8. Its buttons allow only one choice.
            if (fbsjArray != null) {
                animation = AnimationUtils.loadAnimation(this,
                        R.anim.right_view_slide_in);
                other_search_ll.setVisibility(View.VISIBLE);
                shadow_bg_view.setVisibility(View.VISIBLE);
                other_search_ll.startAnimation(animation);
                fbsj_search.setVisibility(View.VISIBLE);
                typeFeedBack = 8;
                initButton(8);
                break;
            }
            return;
        // Confirm button of the shared overlay. It redraws the open category's row, slides the
        // overlay out, and hides its panels so the next open shows only one.
        case R.id.other_check_bt:
            initMainLineBtn();
            closeAnim();
            hideBtnView();
            break;
        default:
            break;
        }
        super.onClick(v);
    }

    /*
     * 搜索，将值通过intent传递
     */
    private void searchAction() {
        // Starts Search_Act with the typed words, two fixed "1" flags and every filter added by
        // initParams. This page is not finished here, so its selection is still on screen after
        // returning.
        Intent intent = new Intent(AccurateSearch_Act.this, Search_Act.class);
        intent.putExtra("search_info", searchkeyWords);
        intent.putExtra("searchType", "1");
        intent.putExtra("accurateSearch", "1");
        initParams(intent);
        startActivity(intent);
        overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
    }

    // 弹窗alert
    private void showPopUpWindow(View v) {

        // The popup is inflated only when none exists, at the width of the sort row. Its list
        // copies collArray in order, so a row's position indexes collArray directly.
        if (sortPopupWindow == null) {
            mContentView = LayoutInflater.from(this).inflate(
                    R.layout.popup_alert_sort, null);
            mSortListView = (ListView) mContentView.findViewById(R.id.lv_group);
            sort_groups = new ArrayList<String>();
            // With no sort types loaded, the popup opens with an empty list.
            if (collArray != null && collArray.length > 0) {
                for (int i = 0; i < collArray.length; i++) {
                    sort_groups.add(collArray[i]);
                }
            }
            sort_Pop_Adapter = new Sort_Pop_Adapter(AccurateSearch_Act.this,
                    sort_groups);
            mSortListView.setAdapter(sort_Pop_Adapter);
            sortPopupWindow = new PopupWindow(mContentView,
                    ac_sort_rl.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        // A background drawable plus focus lets a tap outside the popup, or the back key, dismiss
        // it.
        sortPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        sortPopupWindow.setFocusable(true);
        sortPopupWindow.showAsDropDown(v, 0, 0);
        // Dismissal turns the arrow back and drops the popup, so the next open inflates a fresh
        // one and attaches its listeners again.
        sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final RotateAnimation rotate = new RotateAnimation(-180, 0,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(100);
                rotate.setFillAfter(true);
                ac_arrow_ib.startAnimation(rotate);
                sortPopupWindow = null;
            }
        });

        mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                // Shows the chosen name and stores its server key. sort_groups and collArray share
                // order, so position picks the same entry in both.
                ac_sort_info_tv.setText(sort_groups.get(position));
                collctionStatus = collMap.get(collArray[position]);
                sortPopupWindow.dismiss();
                sortPopupWindow = null;
            }
        });

    }

    // 初始化值传给精准搜索
    private void initParams(Intent intent) {
        // For each category, a non-empty selection becomes its server keys joined by commas in tap
        // order. An empty or null list sends "0". Example: fw names A then B with keys "3" and "7"
        // append "3,7,", and the trailing comma is deleted, giving "3,7".
        StringBuilder sb = new StringBuilder();
       
        if (fwStatusList != null && fwStatusList.size() > 0) {
            for (int i = 0; i < fwStatusList.size(); i++) {
                sb.append(fwMap.get(fwStatusList.get(i)) + ",");
            }
            // Drops the comma after the last key. The list is non-empty on this path, so there is
            // always one comma to remove.
            sb.deleteCharAt(sb.length() - 1);
            intent.putExtra("accuratefw", sb.toString());
          
        } else {
            intent.putExtra("accuratefw", "0");
        }
        
        // Saves the list's text form, for example "[A, B]", which the next load checks names
        // against. An empty list is still saved, as "[]", so it replaces any earlier selection.
        if (fwStatusList != null) {
            AppContext.putPreference("fwStatusList", fwStatusList.toString());
        }


        if (ycStatusList != null && ycStatusList.size() > 0) {
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < ycStatusList.size(); i++) {
                sb1.append(ycMap.get(ycStatusList.get(i)) + ",");
            }
            sb1.deleteCharAt(sb1.length() - 1);
            intent.putExtra("accurateyc", sb1.toString());
        } else {
            intent.putExtra("accurateyc", "0");
        }
        if (ycStatusList != null) {
            AppContext.putPreference("ycStatusList", ycStatusList.toString());
        }

        if (xxStatusList != null && xxStatusList.size() > 0) {
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < xxStatusList.size(); i++) {
                sb1.append(xxMap.get(xxStatusList.get(i)) + ",");
            }
            sb1.deleteCharAt(sb1.length() - 1);
            intent.putExtra("accuratexx", sb1.toString());

        } else {

            intent.putExtra("accuratexx", "0");
        }
        if (xxStatusList != null) {
            AppContext.putPreference("xxStatusList", xxStatusList.toString());
        }

        if (sdStatusList != null && sdStatusList.size() > 0) {
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < sdStatusList.size(); i++) {
                sb1.append(sdMap.get(sdStatusList.get(i)) + ",");
            }
            sb1.deleteCharAt(sb1.length() - 1);
            intent.putExtra("accuratesd", sb1.toString());
        } else {
            intent.putExtra("accuratesd", "0");
        }
        if (sdStatusList != null) {
            AppContext.putPreference("sdStatusList", sdStatusList.toString());
        }
        if (fbsjStatusList != null && fbsjStatusList.size() > 0) {
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < fbsjStatusList.size(); i++) {
                sb1.append(fbsjMap.get(fbsjStatusList.get(i)) + ",");
            }
            sb1.deleteCharAt(sb1.length() - 1);
            intent.putExtra("accuratefbsj", sb1.toString());
        } else {
            intent.putExtra("accuratefbsj", "0");
        }
        if (fbsjStatusList != null) {
            AppContext.putPreference("fbsjStatusList", fbsjStatusList.toString());
        }
        // Completion keys come from isFinishMap, which pairs the fixed arrays by index; choosing
        // the second name sends "2".
        if (isFinishStatusList != null && isFinishStatusList.size() > 0) {
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < isFinishStatusList.size(); i++) {
                sb1.append(isFinishMap.get(isFinishStatusList.get(i)) + ",");
            }
            sb1.deleteCharAt(sb1.length() - 1);
            intent.putExtra("accurateisFinish", sb1.toString());
        } else {
            intent.putExtra("accurateisFinish", "0");
        }
        if (isFinishStatusList != null) {
            AppContext.putPreference("isFinishStatusList", isFinishStatusList.toString());
        }
        
        if (lxStatusList != null && lxStatusList.size() > 0) {
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < lxStatusList.size(); i++) {
                sb1.append(lxMap.get(lxStatusList.get(i)) + ",");
            }
            sb1.deleteCharAt(sb1.length() - 1);
            intent.putExtra("accuratelx", sb1.toString());
        } else {
            intent.putExtra("accuratelx", "0");
        }
        if (lxStatusList != null) {
            AppContext.putPreference("lxStatusList", lxStatusList.toString());
        }
        if (fgStatusList != null && fgStatusList.size() > 0) {
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < fgStatusList.size(); i++) {
                sb1.append(fgMap.get(fgStatusList.get(i)) + ",");
            }
            sb1.deleteCharAt(sb1.length() - 1);
            intent.putExtra("accuratefg", sb1.toString());
        } else {
            intent.putExtra("accuratefg", "0");
        }
        if (fgStatusList != null) {
            AppContext.putPreference("fgStatusList", fgStatusList.toString());
        }
        // sj names map to keys that came from the response's mainview field. They are sent under
        // accuratesj.
        if (sjStatusList != null && sjStatusList.size() > 0) {
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < sjStatusList.size(); i++) {
                sb1.append(sjMap.get(sjStatusList.get(i)) + ",");
            }
            sb1.deleteCharAt(sb1.length() - 1);
            intent.putExtra("accuratesj", sb1.toString());
        } else {
            intent.putExtra("accuratesj", "0");
        }
        
        if (sjStatusList != null) {
            AppContext.putPreference("sjStatusList", sjStatusList.toString());
        }

        if (bqStatusList != null && bqStatusList.size() > 0) {
            StringBuilder sb1 = new StringBuilder();
            for (int i = 0; i < bqStatusList.size(); i++) {
                sb1.append(bqMap.get(bqStatusList.get(i)) + ",");
            }
            sb1.deleteCharAt(sb1.length() - 1);
            intent.putExtra("accurateBq", sb1.toString());
            // The sort key travels only with a tag selection; with no tags chosen, accurateColl is
            // left out.
            intent.putExtra("accurateColl", collctionStatus);
        } else {
            intent.putExtra("accurateBq", "0");
        }
        if (bqStatusList != null) {
            AppContext.putPreference("bqStatusList", bqStatusList.toString());
        }
        
    }

    // 如果之前选择了，重新创建
    private void preToCreateShowBtn() {
        // Redraws the main tag row from bqStatusList. Chips appear when something is selected and
        // the placeholder when the list is empty. Nothing changes while the list is null, which is
        // before the tag panel has ever been built.
        if (bqStatusList != null && bqStatusList.size() > 0) {
            bq_btn_line_rl.removeAllViews();
            createShowButton(bqStatusList, bq_btn_line_rl, bqButtons, 7);
        } else if (bqStatusList != null && bqStatusList.size() == 0) {
            bq_btn_line_rl.removeAllViews();
            addMoreBtn(bq_btn_line_rl);
        }

    }

    // 主页面标签创建
    private void initMainLineBtn() {
        // Redraws the single main row picked by typeFeedBack, using the same three-way rule as the
        // tag row. Code 7 has no case because preToCreateShowBtn handles tags, and 0 matches
        // nothing.
        switch (typeFeedBack) {
        case 1:
            if (fwStatusList != null && fwStatusList.size() > 0) {
                fw_btn_line_rl.removeAllViews();
                createShowButton(fwStatusList, fw_btn_line_rl, fwButtons, 1);
            } else if (fwStatusList != null && fwStatusList.size() == 0) {
                fw_btn_line_rl.removeAllViews();
                addMoreBtn(fw_btn_line_rl);
            }
            break;
        case 2:
            if (ycStatusList != null && ycStatusList.size() > 0) {
                ycx_btn_line_rl.removeAllViews();
                createShowButton(ycStatusList, ycx_btn_line_rl, ycButtons, 2);
            } else if (ycStatusList != null && ycStatusList.size() == 0) {
                ycx_btn_line_rl.removeAllViews();
                addMoreBtn(ycx_btn_line_rl);
            }
            break;
        case 3:
            if (xxStatusList != null && xxStatusList.size() > 0) {
                xx_btn_line_rl.removeAllViews();
                createShowButton(xxStatusList, xx_btn_line_rl, xxButtons, 3);
            } else if (xxStatusList != null && xxStatusList.size() == 0) {
                xx_btn_line_rl.removeAllViews();
                addMoreBtn(xx_btn_line_rl);
            }
            break;
        case 4:
            if (sdStatusList != null && sdStatusList.size() > 0) {
                sd_btn_line_rl.removeAllViews();
                createShowButton(sdStatusList, sd_btn_line_rl, sdButtons, 4);
            } else if (sdStatusList != null && sdStatusList.size() == 0) {
                sd_btn_line_rl.removeAllViews();
                addMoreBtn(sd_btn_line_rl);
            }
            break;
        case 5:
            if (lxStatusList != null && lxStatusList.size() > 0) {
                lx_btn_line_rl.removeAllViews();
                createShowButton(lxStatusList, lx_btn_line_rl, lxButtons, 5);
            } else if (lxStatusList != null && lxStatusList.size() == 0) {
                lx_btn_line_rl.removeAllViews();
                addMoreBtn(lx_btn_line_rl);
            }
            break;
        case 6:
            if (fgStatusList != null && fgStatusList.size() > 0) {
                fg_btn_line_rl.removeAllViews();
                createShowButton(fgStatusList, fg_btn_line_rl, fgButtons, 6);
            } else if (fgStatusList != null && fgStatusList.size() == 0) {
                fg_btn_line_rl.removeAllViews();
                addMoreBtn(fg_btn_line_rl);
            }
            break;
        case 8:
            if (fbsjStatusList != null && fbsjStatusList.size() > 0) {
                fbsj_btn_line_rl.removeAllViews();
                createShowButton(fbsjStatusList, fbsj_btn_line_rl, fbsjButtons, 6);
            } else if (fbsjStatusList != null && fbsjStatusList.size() == 0) {
                fbsj_btn_line_rl.removeAllViews();
                addMoreBtn(fbsj_btn_line_rl);
            }
            break;
        case 9:
            if (isFinishStatusList != null && isFinishStatusList.size() > 0) {
                isFinish_btn_line_rl.removeAllViews();
                createShowButton(isFinishStatusList, isFinish_btn_line_rl, isFinishButtons, 6);
            } else if (isFinishStatusList != null && isFinishStatusList.size() == 0) {
                isFinish_btn_line_rl.removeAllViews();
                addMoreBtn(isFinish_btn_line_rl);
            }
            break;
        case 10:
            if (sjStatusList != null && sjStatusList.size() > 0) {
                sj_btn_line_rl.removeAllViews();
                createShowButton(sjStatusList, sj_btn_line_rl, sjButtons, 6);
            } else if (sjStatusList != null && sjStatusList.size() == 0) {
                sj_btn_line_rl.removeAllViews();
                addMoreBtn(sj_btn_line_rl);
            }
            break;
        }
    }

    /**
     * Adds the grey placeholder button meaning no limit at the row's top-left corner; both margins
     * work out to 0 dp. It has no click handler. Callers clear the row first when the placeholder
     * should stand alone.
     */
    private void addMoreBtn(RelativeLayout rll) {

        Button b = new Button(this);
        b.setText("不限");
        b.setTextColor(Color.parseColor("#8b8b8b"));
        b.setTextSize(10f);
        b.setBackgroundResource(R.drawable.tag_key_bg);
        RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
                bt_w, bt_h);
        btParams.leftMargin = DensityUtil.dip2px(this, (0 % 4) * 60 + 0);
        btParams.topMargin = DensityUtil.dip2px(this, 0);
        rll.addView(b, btParams);
    }

    
    // 创建按钮，主页面
    private void createShowButton(final List<String> list,
            final RelativeLayout rl, final Button[] itemBtns, int btnNum) {
        // Chips go in a grid of four per row. Column i % 4 sits (i % 4) * 75 dp from the left (a
        // 60 dp button plus a 15 dp gap), and row j sits j * 35 dp down. j starts at -1 so the
        // first chip moves it to row 0. Example: the sixth chip, i = 5, lands in column 1 of row
        // 1, at 75 dp and 35 dp.
        int j = -1;
        // Keeps this row's chips so the rest can be laid out again after one is removed.
        final ArrayList<Button> btnArrayList = new ArrayList<Button>();
        for (int i = 0; i < list.size(); i++) {
            final Button btn = new Button(this);
            btnArrayList.add(btn);
            btn.setText(list.get(i));
            btn.setTextColor(Color.parseColor("#8b8b8b"));
            btn.setTextSize(10f);
            btn.setBackgroundResource(R.drawable.tag_key_bg);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removing a chip takes its name out of the shared selection list, so the
                    // panel and the next search see the change at once. Then the panel button with
                    // the same text returns to the unselected look.
                    Button bt = (Button) v;
                    list.remove(bt.getText().toString());
                    rl.removeView(v);
                    for (int i = 0; i < itemBtns.length; i++) {
                        String delBtn = itemBtns[i].getText().toString();
                        if (delBtn.equals(bt.getText().toString())) {
                            itemBtns[i].setTextColor(Color
                                    .parseColor("#8b8b8b"));
                            itemBtns[i]
                                    .setBackgroundResource(R.drawable.tag_key_bg);
                            // When the last chip goes, the placeholder is added. This sits inside
                            // the text match, so it relies on a panel button carrying the chip's
                            // text.
                            if (list.size() == 0) {
                                addMoreBtn(rl);
                            }
                        }
                    }
                    // Forgets the removed chip, so the relayout below skips it.
                    for (int i = 0; i < btnArrayList.size(); i++) {
                        Button temBt = btnArrayList.get(i);
                        if (temBt.equals(bt)) {
                            btnArrayList.remove(i);
                            break;
                        }
                    }
                    int j = -1;
                    // With chips left, the row is emptied and they are placed again from index 0,
                    // closing the gap. With none left, the row is not cleared, so the placeholder
                    // just added stays.
                    if (list.size() != 0) {
                        rl.removeAllViews();
                    }
                    // Uses the same grid as the first layout. For example, after removing the
                    // first of three chips, the other two move to columns 0 and 1 of row 0.
                    for (int k = 0; k < btnArrayList.size(); k++) {
                        Button temBth = btnArrayList.get(k);

                        RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
                                bt_w, bt_h);
                        if (k % 4 == 0) {
                            j++;
                        }
                        btParams.leftMargin = DensityUtil.dip2px(
                                AccurateSearch_Act.this, (k % 4) * 60 + (k % 4)
                                        * 15);
                        btParams.topMargin = DensityUtil.dip2px(
                                AccurateSearch_Act.this, j * 35);
                        rl.addView(temBth, btParams);
                    }
                }
            });
            RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
                    bt_w, bt_h);
            if (i % 4 == 0) {
                j++;
            }
            btParams.leftMargin = DensityUtil.dip2px(this, (i % 4) * 60
                    + (i % 4) * 15);
            btParams.topMargin = DensityUtil.dip2px(this, j * 35);
            rl.addView(btn, btParams);
        }

    }

    // 关闭动画
    private void closeAnim() {
        // Slides out whichever overlay is showing, checking the tag overlay first, and hides the
        // dim layer. It does not touch the inner panels; callers pair it with hideBtnView where
        // needed.
        animation = AnimationUtils.loadAnimation(this,
                R.anim.right_view_slide_out);
        shadow_bg_view.setVisibility(View.GONE);
        if (fw_search_sv.isShown()) {
            fw_search_sv.setVisibility(View.GONE);
            fw_search_sv.startAnimation(animation);
        } else if (other_search_ll.isShown()) {
            other_search_ll.setVisibility(View.GONE);
            other_search_ll.startAnimation(animation);
        }
    }

    /**
     * 创建按钮
     * 
     * @param searchType
     */
    private void initButton(int searchType) {
        // Builds the panel for the code passed by onClick or initViewFromCache. The gap between
        // buttons is 5 dp on screens up to 320 wide and 10 dp otherwise. The category's flag is
        // passed through, so after the first build the call does nothing and the current selection
        // stays.
        if (1 == searchType) {
            // 分辨率是否是高于320
            if (AppContext.SCREENWIDTH <= 320) {
                createFwBtn(5,fwFlag);
            } else {

                createFwBtn(10,fwFlag);
            }
        } else if (7 == searchType) {
            // 分辨率是否是高于320
            if (AppContext.SCREENWIDTH <= 320) {
                createBqBtn(5,bqFlag);

            } else {

                createBqBtn(10,bqFlag);

            }
        } else if (2 == searchType) {
            if (AppContext.SCREENWIDTH <= 320) {
                createYcBtn(5,ycFlag);
            } else {
                createYcBtn(10,ycFlag);
            }
        } else if (3 == searchType) {
            // 分辨率是否是高于320
            if (AppContext.SCREENWIDTH <= 320) {
                createXxBtn(5,xxFlag);
            } else {
                createXxBtn(10,xxFlag);
            }
        } else if (4 == searchType) {
            // 分辨率是否是高于320
            if (AppContext.SCREENWIDTH <= 320) {
                createSdBtn(5,sdFlag);
            } else {
                createSdBtn(10,sdFlag);
            }
        } else if (5 == searchType) {
            // 分辨率是否是高于320
            if (AppContext.SCREENWIDTH <= 320) {
                createLxBtn(5,lxFlag);
            } else {
                createLxBtn(10,lxFlag);
            }
        } else if (6 == searchType) {
            if (AppContext.SCREENWIDTH <= 320) {
                createFgBtn(5,fgFlag);
            } else {
                createFgBtn(10,fgFlag);
            }

        }else if (8 == searchType) {
            if (AppContext.SCREENWIDTH <= 320) {
                createFbsjBtn(5, fbsjFlag);
            } else {
                createFbsjBtn(10, fbsjFlag);
            }
        }else if (9 == searchType) {
            if (AppContext.SCREENWIDTH <= 320) {
                createIsFinishBtn(5, isFinishFlag);
            } else {
                createIsFinishBtn(10, isFinishFlag);
            }
        }else if (10 == searchType) {

            if (AppContext.SCREENWIDTH <= 320) {
                createSjBtn(5,sjFlag);
            } else {
                createSjBtn(10,sjFlag);
            }
        }
    }

    // 隐藏按钮，放回或者在点击
    private void hideBtnView() {
        // Hides every panel in the shared overlay, so the next open shows only the chosen one.
        // bq_search is not in this list; it is reached only through fw_search_sv.
        fw_search.setVisibility(View.GONE);
        yc_search.setVisibility(View.GONE);
        xx_search.setVisibility(View.GONE);
        sd_search.setVisibility(View.GONE);
        lx_search.setVisibility(View.GONE);
        fg_search.setVisibility(View.GONE);
        sj_search.setVisibility(View.GONE);
        fbsj_search.setVisibility(View.GONE);
        isFinish_search.setVisibility(View.GONE);
    }

    // 创建视角按钮
    private void createSjBtn(int marginSize,boolean status) {

        // Builds the sj panel when status is true and names exist, replacing sjButtons and
        // sjStatusList. A name starts selected when the saved text sjL contains it; for example,
        // "[A, B]" contains "A". Buttons sit four per row, (i % 4) * (60 + marginSize) dp from the
        // left and j * 55 + 20 dp from the top. With a 10 dp gap, i = 6 is column 2 of row 1, at
        // 140 dp and 75 dp.
        if (status && sjArray != null) {

            sjButtons = new Button[sjArray.length];
            sjStatusList = new ArrayList<String>();
            int j = -1;
            for (int i = 0; i < sjArray.length; i++) {
                sjButtons[i] = new Button(this);
                sjButtons[i].setText(sjArray[i]);
                if (sjL != null && sjL.contains(sjArray[i])) {
                    sjStatusList.add(sjArray[i]);
                    sjButtons[i].setTextColor(Color.parseColor("#ffffff"));
                    sjButtons[i]
                            .setBackgroundResource(R.drawable.tag_bg_pressed);
                } else {
                    sjButtons[i].setTextColor(Color.parseColor("#8b8b8b"));
                    sjButtons[i].setBackgroundResource(R.drawable.tag_key_bg);
                }
                sjButtons[i].setTextSize(10f);
                sjButtons[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Button bt = (Button) v;
                        // Multi-choice toggle: an unselected name is appended and highlighted, and
                        // a selected one is removed and greyed. The list order therefore follows
                        // the taps, which decides the key order sent by initParams.
                        if (sjStatusList != null
                                && !sjStatusList.contains(bt.getText()
                                        .toString())) {
                            sjStatusList.add(bt.getText().toString());
                            bt.setTextColor(Color.parseColor("#ffffff"));
                            bt.setBackgroundResource(R.drawable.tag_bg_pressed);
                        } else {
                            bt.setTextColor(Color.parseColor("#8b8b8b"));
                            bt.setBackgroundResource(R.drawable.tag_key_bg);
                            sjStatusList.remove(bt.getText().toString());
                        }

                    }
                });

                RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
                        bt_w, bt_h);

                if (i % 4 == 0) {
                    j++;
                }
                btParams.leftMargin = DensityUtil.dip2px(this, (i % 4) * 60
                        + (i % 4) * marginSize);
                btParams.topMargin = DensityUtil.dip2px(this, j * 55 + 20);
                sj_search.addView(sjButtons[i], btParams);

            }
            // Marks the panel as built, so initButton will not rebuild it and lose the selection.
            sjFlag = false;
        }

    }

    // 创建风格按钮
    private void createFgBtn(int marginSize,boolean status) {

        // Builds the fg panel by the same rules as the sj panel: preselection from fgL, four
        // buttons per row with the given gap, multi-choice toggling, and fgFlag cleared after the
        // build.
        if (status && fgArray != null) {

            fgButtons = new Button[fgArray.length];
            fgStatusList = new ArrayList<String>();
            int j = -1;
            for (int i = 0; i < fgArray.length; i++) {
                fgButtons[i] = new Button(this);
                fgButtons[i].setText(fgArray[i]);
                // Preselection checks the saved fg text, so choices from the last search reappear
                // highlighted and in fgStatusList.
                if (fgL != null && fgL.contains(fgArray[i])) {
                    fgStatusList.add(fgArray[i]);
                    fgButtons[i].setTextColor(Color.parseColor("#ffffff"));
                    fgButtons[i]
                            .setBackgroundResource(R.drawable.tag_bg_pressed);
                } else {
                    fgButtons[i].setTextColor(Color.parseColor("#8b8b8b"));
                    fgButtons[i].setBackgroundResource(R.drawable.tag_key_bg);
                }
                fgButtons[i].setTextSize(10f);
                fgButtons[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Button bt = (Button) v;
                        if (fgStatusList != null
                                && !fgStatusList.contains(bt.getText()
                                        .toString())) {
                            fgStatusList.add(bt.getText().toString());
                            bt.setTextColor(Color.parseColor("#ffffff"));
                            bt.setBackgroundResource(R.drawable.tag_bg_pressed);
                        } else {
                            bt.setTextColor(Color.parseColor("#8b8b8b"));
                            bt.setBackgroundResource(R.drawable.tag_key_bg);
                            fgStatusList.remove(bt.getText().toString());
                        }

                    }
                });

                RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
                        bt_w, bt_h);

                if (i % 4 == 0) {
                    j++;
                }
                btParams.leftMargin = DensityUtil.dip2px(this, (i % 4) * 60
                        + (i % 4) * marginSize);
                btParams.topMargin = DensityUtil.dip2px(this, j * 55 + 20);
                fg_search.addView(fgButtons[i], btParams);

            }
            fgFlag = false;
        }

    }

    // 创建类型标签
    private void createLxBtn(int marginSize,boolean status) {
        // Builds the lx panel by the shared rules, preselecting from lxL. Example with a 5 dp gap:
        // i = 3 is column 3 of row 0, at 195 dp from the left and 20 dp down.
        if (status && lxArray != null) {
            lxButtons = new Button[lxArray.length];
            lxStatusList = new ArrayList<String>();
            int j = -1;
            for (int i = 0; i < lxArray.length; i++) {
                lxButtons[i] = new Button(this);
                lxButtons[i].setText(lxArray[i]);
                if (lxL != null && lxL.contains(lxArray[i])) {
                    lxStatusList.add(lxArray[i]);
                    lxButtons[i].setTextColor(Color.parseColor("#ffffff"));
                    lxButtons[i]
                            .setBackgroundResource(R.drawable.tag_bg_pressed);
                } else {
                    lxButtons[i].setTextColor(Color.parseColor("#8b8b8b"));
                    lxButtons[i].setBackgroundResource(R.drawable.tag_key_bg);
                }
                lxButtons[i].setTextSize(10f);
                lxButtons[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Button bt = (Button) v;
                        if (lxStatusList != null
                                && !lxStatusList.contains(bt.getText()
                                        .toString())) {
                            // Each selected name is later mapped through lxMap, so only names that
                            // came from the response should reach this list.
                            lxStatusList.add(bt.getText().toString());
                            bt.setTextColor(Color.parseColor("#ffffff"));
                            bt.setBackgroundResource(R.drawable.tag_bg_pressed);
                        } else {
                            bt.setTextColor(Color.parseColor("#8b8b8b"));
                            bt.setBackgroundResource(R.drawable.tag_key_bg);
                            lxStatusList.remove(bt.getText().toString());
                        }

                    }
                });

                RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
                        bt_w, bt_h);

                if (i % 4 == 0) {
                    j++;
                }
                btParams.leftMargin = DensityUtil.dip2px(this, (i % 4) * 60
                        + (i % 4) * marginSize);
                btParams.topMargin = DensityUtil.dip2px(this, j * 55 + 20);
                lx_search.addView(lxButtons[i], btParams);

            }
            lxFlag = false;
        }
    }

    private void createSdBtn(int marginSize,boolean status) {
        // Builds the sd panel by the shared rules, preselecting from sdL. Example: i = 4 starts
        // row 1, at 0 dp from the left and 75 dp down, whatever the gap.
        if (status && sdArray != null) {
            sdButtons = new Button[sdArray.length];
            sdStatusList = new ArrayList<String>();
            int j = -1;
            for (int i = 0; i < sdArray.length; i++) {
                sdButtons[i] = new Button(this);
                sdButtons[i].setText(sdArray[i]);
                if (sdL != null && sdL.contains(sdArray[i])) {
                    sdStatusList.add(sdArray[i]);
                    sdButtons[i].setTextColor(Color.parseColor("#ffffff"));
                    sdButtons[i]
                            .setBackgroundResource(R.drawable.tag_bg_pressed);
                } else {
                    sdButtons[i].setTextColor(Color.parseColor("#8b8b8b"));
                    sdButtons[i].setBackgroundResource(R.drawable.tag_key_bg);
                }
                sdButtons[i].setTextSize(10f);
                sdButtons[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Button bt = (Button) v;
                        if (sdStatusList != null
                                && !sdStatusList.contains(bt.getText()
                                        .toString())) {
                            sdStatusList.add(bt.getText().toString());
                            bt.setTextColor(Color.parseColor("#ffffff"));
                            bt.setBackgroundResource(R.drawable.tag_bg_pressed);
                        } else {
                            bt.setTextColor(Color.parseColor("#8b8b8b"));
                            bt.setBackgroundResource(R.drawable.tag_key_bg);
                            sdStatusList.remove(bt.getText().toString());
                        }

                    }
                });

                RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
                        bt_w, bt_h);

                if (i % 4 == 0) {
                    j++;
                }
                btParams.leftMargin = DensityUtil.dip2px(this, (i % 4) * 60
                        + (i % 4) * marginSize);
                btParams.topMargin = DensityUtil.dip2px(this, j * 55 + 20);
                sd_search.addView(sdButtons[i], btParams);

            }
            sdFlag = false;
        }
    }

    private void createYcBtn(int marginSize,boolean status) {
        // Builds the yc panel by the shared rules, preselecting from ycL. Example with a 10 dp
        // gap: i = 9 is column 1 of row 2, at 70 dp from the left and 130 dp down.
        if (status && ycArray != null) {
            ycButtons = new Button[ycArray.length];
            ycStatusList = new ArrayList<String>();

            int j = -1;

            for (int i = 0; i < ycArray.length; i++) {
                ycButtons[i] = new Button(this);
                ycButtons[i].setText(ycArray[i]);
                if (ycL != null && ycL.contains(ycArray[i])) {
                    ycStatusList.add(ycArray[i]);
                    ycButtons[i].setTextColor(Color.parseColor("#ffffff"));
                    ycButtons[i]
                            .setBackgroundResource(R.drawable.tag_bg_pressed);
                } else {
                    ycButtons[i].setTextColor(Color.parseColor("#8b8b8b"));
                    ycButtons[i].setBackgroundResource(R.drawable.tag_key_bg);
                }
                ycButtons[i].setTextSize(10f);
                ycButtons[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Button bt = (Button) v;
                        if (ycStatusList != null
                                && !ycStatusList.contains(bt.getText()
                                        .toString())) {
                            ycStatusList.add(bt.getText().toString());
                            bt.setTextColor(Color.parseColor("#ffffff"));
                            bt.setBackgroundResource(R.drawable.tag_bg_pressed);
                        } else {
                            bt.setTextColor(Color.parseColor("#8b8b8b"));
                            bt.setBackgroundResource(R.drawable.tag_key_bg);
                            ycStatusList.remove(bt.getText().toString());
                        }

                    }
                });

                RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
                        bt_w, bt_h);

                if (i % 4 == 0) {
                    j++;
                }
                btParams.leftMargin = DensityUtil.dip2px(this, (i % 4) * 60
                        + (i % 4) * marginSize);
                btParams.topMargin = DensityUtil.dip2px(this, j * 55 + 20);
                yc_search.addView(ycButtons[i], btParams);

            }
            ycFlag = false;
       }
    }

    private void createXxBtn(int marginSize,boolean status) {

        // Builds the xx panel by the shared rules, preselecting from xxL. Example with a 5 dp gap:
        // i = 7 is column 3 of row 1, at 195 dp and 75 dp.
        if (status && xxArray != null) {
            xxButtons = new Button[xxArray.length];
            xxStatusList = new ArrayList<String>();

            int j = -1;

            for (int i = 0; i < xxArray.length; i++) {
                xxButtons[i] = new Button(this);
                xxButtons[i].setText(xxArray[i]);
                if (xxL != null && xxL.contains(xxArray[i])) {
                    xxStatusList.add(xxArray[i]);
                    xxButtons[i].setTextColor(Color.parseColor("#ffffff"));
                    xxButtons[i]
                            .setBackgroundResource(R.drawable.tag_bg_pressed);
                } else {
                    xxButtons[i].setTextColor(Color.parseColor("#8b8b8b"));
                    xxButtons[i].setBackgroundResource(R.drawable.tag_key_bg);
                }
                xxButtons[i].setTextSize(10f);
                xxButtons[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Button bt = (Button) v;
                        if (xxStatusList != null
                                && !xxStatusList.contains(bt.getText()
                                        .toString())) {
                            xxStatusList.add(bt.getText().toString());
                            bt.setTextColor(Color.parseColor("#ffffff"));
                            bt.setBackgroundResource(R.drawable.tag_bg_pressed);
                        } else {
                            bt.setTextColor(Color.parseColor("#8b8b8b"));
                            bt.setBackgroundResource(R.drawable.tag_key_bg);
                            xxStatusList.remove(bt.getText().toString());
                        }

                    }
                });

                RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
                        bt_w, bt_h);

                if (i % 4 == 0) {
                    j++;
                }
                btParams.leftMargin = DensityUtil.dip2px(this, (i % 4) * 60
                        + (i % 4) * marginSize);
                btParams.topMargin = DensityUtil.dip2px(this, j * 55 + 20);
                xx_search.addView(xxButtons[i], btParams);

            }
            xxFlag = false;
        }
    }

    /**
     * Builds the fw panel from fwArray, preselecting names found in the saved text fwL. Taps
     * toggle names in fwStatusList, and the layout follows the same four-column grid as the other
     * panels.
     */
    private void createFwBtn(int marginSize,boolean status) {

        // The panel is built only when status is true and the server sent fw names, and fwFlag is
        // then set false. Normal opens therefore build it once. The clear action passes true to
        // force a rebuild from the saved text.
        if (status && fwArray != null) {

            fwButtons = new Button[fwArray.length];
            fwStatusList = new ArrayList<String>();
            int j = -1;
            for (int i = 0; i < fwArray.length; i++) {
                fwButtons[i] = new Button(this);
                fwButtons[i].setText(fwArray[i]);
                if (fwL != null && fwL.contains(fwArray[i])) {
                    fwStatusList.add(fwArray[i]);
                    fwButtons[i].setTextColor(Color.parseColor("#ffffff"));
                    fwButtons[i]
                            .setBackgroundResource(R.drawable.tag_bg_pressed);
                } else {
                    fwButtons[i].setTextColor(Color.parseColor("#8b8b8b"));
                    fwButtons[i].setBackgroundResource(R.drawable.tag_key_bg);
                }
                fwButtons[i].setTextSize(10f);
                fwButtons[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap adds the name if absent and removes it if present. The chips drawn
                        // later from fwStatusList use the same list object.
                        Button bt = (Button) v;
                        if (fwStatusList != null
                                && !fwStatusList.contains(bt.getText()
                                        .toString())) {
                            fwStatusList.add(bt.getText().toString());
                            bt.setTextColor(Color.parseColor("#ffffff"));
                            bt.setBackgroundResource(R.drawable.tag_bg_pressed);
                        } else {
                            bt.setTextColor(Color.parseColor("#8b8b8b"));
                            bt.setBackgroundResource(R.drawable.tag_key_bg);
                            fwStatusList.remove(bt.getText().toString());
                        }

                    }
                });

                RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
                        bt_w, bt_h);

                if (i % 4 == 0) {
                    j++;
                }
                btParams.leftMargin = DensityUtil.dip2px(this, (i % 4) * 60
                        + (i % 4) * marginSize);
                btParams.topMargin = DensityUtil.dip2px(this, j * 55 + 20);
                fw_search.addView(fwButtons[i], btParams);

            }
            fwFlag = false;
        }

    }

    // 创建从其他界面回到本界面的初始化数据
    private void initViewFromCache() {
        // Runs once the response is parsed. It builds every panel whose flag is still true,
        // preselecting from the saved strings. It then redraws the nine main rows and the tag row,
        // so earlier choices show without opening any overlay. Last, if the caller asked for it,
        // the tag overlay opens once.
        if (AppContext.SCREENWIDTH <= 320) {

            createFwBtn(5,fwFlag);
            createBqBtn(5,bqFlag);
            createFgBtn(5,fgFlag);
            createSjBtn(5,sjFlag);
            createLxBtn(5,lxFlag);
            createSdBtn(5,sdFlag);
            createXxBtn(5,xxFlag);
            createYcBtn(5,ycFlag);
            createFbsjBtn(5, fbsjFlag);
            createIsFinishBtn(5, isFinishFlag);
            // initMainLineBtn redraws only the row named by typeFeedBack, so each code is passed
            // in turn. Code 7 is left out because preToCreateShowBtn handles tags.
            initMainLineBtnWithTemp(1);
            initMainLineBtnWithTemp(2);
            initMainLineBtnWithTemp(3);
            initMainLineBtnWithTemp(4);
            initMainLineBtnWithTemp(5);
            initMainLineBtnWithTemp(6);
            initMainLineBtnWithTemp(8);
            initMainLineBtnWithTemp(9);
            initMainLineBtnWithTemp(10);
            preToCreateShowBtn();
        } else {

            createFwBtn(10,fwFlag);
            createBqBtn(10,bqFlag);
            createFgBtn(10,fgFlag);
            createSjBtn(10,sjFlag);
            createLxBtn(10,lxFlag);
            createSdBtn(10,sdFlag);
            createXxBtn(10,xxFlag);
            createYcBtn(10,ycFlag);
            createFbsjBtn(10, fbsjFlag);
            createIsFinishBtn(10, isFinishFlag);
            initMainLineBtnWithTemp(1);
            initMainLineBtnWithTemp(2);
            initMainLineBtnWithTemp(3);
            initMainLineBtnWithTemp(4);
            initMainLineBtnWithTemp(5);
            initMainLineBtnWithTemp(6);
            initMainLineBtnWithTemp(8);
            initMainLineBtnWithTemp(9);
            initMainLineBtnWithTemp(10);
            preToCreateShowBtn();
        }
        if (isShowTagLine) {
    		// Reset first, so later loads such as a refresh after an error do not open the overlay
    		// again.
    		isShowTagLine = false;
    		if (bqArray != null) {
    			animation = AnimationUtils.loadAnimation(this,
    					R.anim.right_view_slide_in);
    			fw_search_sv.setVisibility(View.VISIBLE);
    			shadow_bg_view.setVisibility(View.VISIBLE);
    			fw_search_sv.startAnimation(animation);
    			initButton(7);
    		}
    	}

    }

    // 创建从其他界面回到本界面时显示选择的标签
    private void initMainLineBtnWithTemp(int atypeFedback) {
        // Points typeFeedBack at the given code for one initMainLineBtn call and then restores it.
        // The overlay close path therefore still redraws the row the user opened last.
        int tempFadeBack = typeFeedBack;
        typeFeedBack = atypeFedback;
        initMainLineBtn();
        typeFeedBack = tempFadeBack;
    }

    // 创建发表时间按钮
    private void createFbsjBtn(int marginSize, boolean status) {
        // Builds the fbsj panel with the shared layout and preselection from fbsjL, but its taps
        // allow only one choice.
        if (status && fbsjArray != null) {

            fbsjButtons = new Button[fbsjArray.length];
            fbsjStatusList = new ArrayList<String>();
            int j = -1;
            for (int i = 0; i < fbsjArray.length; i++) {
                fbsjButtons[i] = new Button(this);
                fbsjButtons[i].setText(fbsjArray[i]);

                if (fbsjL != null && fbsjL.contains(fbsjArray[i])) {
                    fbsjStatusList.add(fbsjArray[i]);
                    fbsjButtons[i].setTextColor(Color.parseColor("#ffffff"));
                    fbsjButtons[i]
                            .setBackgroundResource(R.drawable.tag_bg_pressed);

                } else {
                    fbsjButtons[i].setTextColor(Color.parseColor("#8b8b8b"));
                    fbsjButtons[i].setBackgroundResource(R.drawable.tag_key_bg);
                }
                fbsjButtons[i].setTextSize(10f);
                fbsjButtons[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Button bt = (Button) v;
                        // 单选
                        if (fbsjStatusList != null
                                && !fbsjStatusList.contains(bt.getText().toString())) {
                            // Picking a new name greys every button and empties the list before
                            // adding, so a tap leaves at most one name selected. Tapping the
                            // selected name clears it and leaves the list empty, which initParams
                            // sends as "0".
                            for (int k = 0; k < fbsjButtons.length; k++) {
                                fbsjButtons[k].setTextColor(Color
                                        .parseColor("#8b8b8b"));
                                fbsjButtons[k]
                                        .setBackgroundResource(R.drawable.tag_key_bg);
                            }
                            fbsjStatusList.clear();
                            fbsjStatusList.add(bt.getText().toString());
                            bt.setTextColor(Color.parseColor("#ffffff"));
                            bt.setBackgroundResource(R.drawable.tag_bg_pressed);
                        } else {
                            bt.setTextColor(Color.parseColor("#8b8b8b"));
                            bt.setBackgroundResource(R.drawable.tag_key_bg);
                            fbsjStatusList.remove(bt.getText().toString());
                        }

                    }
                });

                RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
                        bt_w, bt_h);

                if (i % 4 == 0) {
                    j++;
                }
                btParams.leftMargin = DensityUtil.dip2px(this, (i % 4) * 60
                        + (i % 4) * marginSize);
                btParams.topMargin = DensityUtil.dip2px(this, j * 55 + 20);
                fbsj_search.addView(fbsjButtons[i], btParams);

            }
            fbsjFlag = false;
        }
    
    
    }

    // 创建标签按钮
    private void createBqBtn(int marginSize, boolean status) {

        // Builds the tag panel with the shared layout rules, preselecting from bqL; taps toggle
        // names in bqStatusList. Its container is bq_search, which the tag overlay shows. The main
        // tag row is redrawn from this list by preToCreateShowBtn.
        if (status && bqArray != null) {

            bqButtons = new Button[bqArray.length];
            bqStatusList = new ArrayList<String>();
            int j = -1;
            for (int i = 0; i < bqArray.length; i++) {
                bqButtons[i] = new Button(this);
                bqButtons[i].setText(bqArray[i]);
                if (bqL != null && bqL.contains(bqArray[i])) {
                    bqStatusList.add(bqArray[i]);
                    bqButtons[i].setTextColor(Color.parseColor("#ffffff"));
                    bqButtons[i]
                            .setBackgroundResource(R.drawable.tag_bg_pressed);
                } else {
                    bqButtons[i].setTextColor(Color.parseColor("#8b8b8b"));
                    bqButtons[i].setBackgroundResource(R.drawable.tag_key_bg);
                }
                bqButtons[i].setTextSize(10f);
                bqButtons[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Button bt = (Button) v;
                        if (bqStatusList != null
                                && !bqStatusList.contains(bt.getText()
                                        .toString())) {
                            bqStatusList.add(bt.getText().toString());
                            bt.setTextColor(Color.parseColor("#ffffff"));
                            bt.setBackgroundResource(R.drawable.tag_bg_pressed);
                        } else {
                            bt.setTextColor(Color.parseColor("#8b8b8b"));
                            bt.setBackgroundResource(R.drawable.tag_key_bg);
                            bqStatusList.remove(bt.getText().toString());
                        }

                    }
                });

                RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
                        bt_w, bt_h);

                if (i % 4 == 0) {
                    j++;
                }
                btParams.leftMargin = DensityUtil.dip2px(this, (i % 4) * 60
                        + (i % 4) * marginSize);
                btParams.topMargin = DensityUtil.dip2px(this, j * 55 + 20);
                bq_search.addView(bqButtons[i], btParams);

            }
            bqFlag = false;
        }
    
    }
    
    /**
     * Builds the completion panel from the fixed two-name array, so unlike the others it needs no
     * loaded data. The two buttons fill columns 0 and 1 of row 0. Taps work as single choice, like
     * fbsj.
     */
    private void createIsFinishBtn(int marginSize, boolean status) {
        if (status) {
            isFinishButtons = new Button[isFinishArray.length];
            isFinishStatusList = new ArrayList<String>();
            int j = -1;
            for (int i = 0; i < isFinishArray.length; i++) {
                isFinishButtons[i] = new Button(this);
                isFinishButtons[i].setText(isFinishArray[i]);

                if (isFinishL != null && isFinishL.contains(isFinishArray[i])) {
                    isFinishStatusList.add(isFinishArray[i]);
                    isFinishButtons[i].setTextColor(Color.parseColor("#ffffff"));
                    isFinishButtons[i]
                            .setBackgroundResource(R.drawable.tag_bg_pressed);

                } else {
                    isFinishButtons[i].setTextColor(Color.parseColor("#8b8b8b"));
                    isFinishButtons[i].setBackgroundResource(R.drawable.tag_key_bg);
                }
                isFinishButtons[i].setTextSize(10f);
                isFinishButtons[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Button bt = (Button) v;
                        // 单选
                        if (isFinishStatusList != null
                                && !isFinishStatusList.contains(bt.getText().toString())) {
                            // Clears every highlight before marking the tapped button, so at most
                            // one completion state stays chosen.
                            for (int k = 0; k < isFinishButtons.length; k++) {
                                isFinishButtons[k].setTextColor(Color
                                        .parseColor("#8b8b8b"));
                                isFinishButtons[k]
                                        .setBackgroundResource(R.drawable.tag_key_bg);
                            }
                            isFinishStatusList.clear();
                            isFinishStatusList.add(bt.getText().toString());
                            bt.setTextColor(Color.parseColor("#ffffff"));
                            bt.setBackgroundResource(R.drawable.tag_bg_pressed);
                        } else {
                            bt.setTextColor(Color.parseColor("#8b8b8b"));
                            bt.setBackgroundResource(R.drawable.tag_key_bg);
                            isFinishStatusList.remove(bt.getText().toString());
                        }

                    }
                });

                RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(
                        bt_w, bt_h);

                if (i % 4 == 0) {
                    j++;
                }
                btParams.leftMargin = DensityUtil.dip2px(this, (i % 4) * 60
                        + (i % 4) * marginSize);
                btParams.topMargin = DensityUtil.dip2px(this, j * 55 + 20);
                isFinish_search.addView(isFinishButtons[i], btParams);

            }
            isFinishFlag = false;
        }
        
    }
    /**
     * Back closes an open overlay the same way a tap on the dim layer does: it hides the panels
     * and redraws the matching row. It then returns before super.onKeyDown, so that press does not
     * leave the page. With no overlay open, the page finishes with the reverse slide.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (fw_search_sv.isShown()) {
                Animation animation = AnimationUtils.loadAnimation(
                        AccurateSearch_Act.this, R.anim.right_view_slide_out);
                fw_search_sv.setVisibility(View.GONE);
                shadow_bg_view.setVisibility(View.GONE);
                fw_search_sv.startAnimation(animation);
                hideBtnView();
                preToCreateShowBtn();
                return false;
            } else if (other_search_ll.isShown()) {
                Animation animation = AnimationUtils.loadAnimation(
                        AccurateSearch_Act.this, R.anim.right_view_slide_out);
                other_search_ll.setVisibility(View.GONE);
                shadow_bg_view.setVisibility(View.GONE);
                other_search_ll.startAnimation(animation);
                hideBtnView();
                initMainLineBtn();
                return false;
            } else {
                finish();
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }

        }
        // Reached for keys other than back, and for back after finish has already been called.
        return super.onKeyDown(keyCode, event);
    }

    protected void getSavedPrefer() {

    }

    // 获取搜索数据
    private void getSearTypeList() {
        // Shows a cancellable loading dialog and POSTs the app version to the search-type
        // endpoint. On success, each category field is parsed into a name array and a name-to-key
        // map, the saved selections are read, and the page is built. A parse error or a failed
        // request shows the error view with its refresh button instead.
        loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog,"正在加载");
        loadingAnimDialog.show();
        // Cancelling the dialog aborts the request and shows the error view, so the user can retry
        // with the refresh button.
        loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (httpHandler != null) {
                    httpHandler.cancel(true);
                    load_error.setVisibility(View.VISIBLE);
                }
            }
        });

        HttpUtils http = new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("versionCode",
                String.valueOf(NetworkUtil.checkAppVersion(this)));
        httpHandler = http.send(HttpRequest.HttpMethod.POST,
                appConfig.getRequestUrl(appConfig.GET_SEARCH_TYPE_LIST_PROTOCOL),params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            // Each category value is read as a string and parsed again as an
                            // array. A missing field or entry key throws, which skips every later
                            // category and lands in the catch below.
                            String bqs = new JSONObject(info.result)
                                    .getString("bq");
                            JSONArray jsonArray = new JSONArray(bqs);
                            // An empty array leaves the field as it was, which is null on the
                            // first load, so that category's panel will not open.
                            if (jsonArray.length() > 0) {
                                bqArray = new String[jsonArray.length()];
                                bqMap = new HashMap<String, String>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray
                                            .getJSONObject(i);
                                    bqArray[i] = jsonObject.getString("bqName");
                                    // Names become button labels and map keys. If a name appears
                                    // twice, both stay in the array but the map keeps the later
                                    // key.
                                    bqMap.put(bqArray[i],
                                            jsonObject.getString("bqKey"));
                                }
                            }
                            String fws = new JSONObject(info.result)
                                    .getString("fw");
                            JSONArray jsonArray1 = new JSONArray(fws);
                            if (jsonArray1.length() > 0) {
                                fwArray = new String[jsonArray1.length()];
                                fwMap = new HashMap<String, String>();
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject jsonObject = jsonArray1
                                            .getJSONObject(i);
                                    fwArray[i] = jsonObject.getString("fwName");
                                    fwMap.put(fwArray[i],
                                            jsonObject.getString("fwKey"));
                                }
                            }
                            
                            String ycs = new JSONObject(info.result)
                                    .getString("yc");
                            JSONArray jsonArray2 = new JSONArray(ycs);
                            if (jsonArray2.length() > 0) {
                                ycArray = new String[jsonArray2.length()];
                                ycMap = new HashMap<String, String>();
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    JSONObject jsonObject = jsonArray2
                                            .getJSONObject(i);
                                    ycArray[i] = jsonObject.getString("ycName");
                                    ycMap.put(ycArray[i],
                                            jsonObject.getString("ycKey"));
                                }
                            }
                            
                            String xxs = new JSONObject(info.result)
                                    .getString("xx");
                            JSONArray jsonArray3 = new JSONArray(xxs);
                            if (jsonArray3.length() > 0) {
                                xxArray = new String[jsonArray3.length()];
                                xxMap = new HashMap<String, String>();
                                for (int i = 0; i < jsonArray3.length(); i++) {
                                    JSONObject jsonObject = jsonArray3
                                            .getJSONObject(i);
                                    xxArray[i] = jsonObject.getString("xxName");
                                    xxMap.put(xxArray[i],
                                            jsonObject.getString("xxKey"));
                                }
                            }
                            
                          
                            String sds = new JSONObject(info.result)
                                    .getString("sd");
                            JSONArray jsonArray4 = new JSONArray(sds);
                            if (jsonArray4.length() > 0) {
                                sdArray = new String[jsonArray4.length()];
                                sdMap = new HashMap<String, String>();
                                for (int i = 0; i < jsonArray4.length(); i++) {
                                    JSONObject jsonObject = jsonArray4
                                            .getJSONObject(i);
                                    sdArray[i] = jsonObject.getString("sdName");
                                    sdMap.put(sdArray[i],
                                            jsonObject.getString("sdKey"));
                                }
                            }
                            
                            String lxs = new JSONObject(info.result)
                                    .getString("lx");
                            JSONArray jsonArray5 = new JSONArray(lxs);
                            if (jsonArray5.length() > 0) {
                                lxArray = new String[jsonArray5.length()];
                                lxMap = new HashMap<String, String>();
                                for (int i = 0; i < jsonArray5.length(); i++) {
                                    JSONObject jsonObject = jsonArray5
                                            .getJSONObject(i);
                                    lxArray[i] = jsonObject.getString("lxName");
                                    lxMap.put(lxArray[i],
                                            jsonObject.getString("lxKey"));
                                }
                            }
                            
                            String fgs = new JSONObject(info.result)
                                    .getString("fg");
                            JSONArray jsonArray6 = new JSONArray(fgs);
                            if (jsonArray6.length() > 0) {
                                fgArray = new String[jsonArray6.length()];
                                fgMap = new HashMap<String, String>();
                                for (int i = 0; i < jsonArray6.length(); i++) {
                                    JSONObject jsonObject = jsonArray6
                                            .getJSONObject(i);
                                    fgArray[i] = jsonObject.getString("fgName");
                                    fgMap.put(fgArray[i],
                                            jsonObject.getString("fgKey"));
                                }
                            }
                            
                            // The sj category comes from the response's mainview field, with
                            // mainviewName and mainviewKey per entry.
                            String sjs = new JSONObject(info.result)
                                    .getString("mainview");
                            JSONArray jsonArray7 = new JSONArray(sjs);
                            if (jsonArray7.length() > 0) {
                                sjArray = new String[jsonArray7.length()];
                                sjMap = new HashMap<String, String>();
                                for (int i = 0; i < jsonArray7.length(); i++) {
                                    JSONObject jsonObject = jsonArray7
                                            .getJSONObject(i);
                                    sjArray[i] = jsonObject
                                            .getString("mainviewName");
                                    sjMap.put(sjArray[i],
                                            jsonObject.getString("mainviewKey"));
                                }
                            }
                            

                            String collectiontypes = new JSONObject(info.result)
                                    .getString("collectiontypes");
                            JSONArray jsonArray8 = new JSONArray(collectiontypes);
                            if (jsonArray8.length() > 0) {
                                collArray = new String[jsonArray8.length()];
                                collMap = new HashMap<String, String>();
                                for (int i = 0; i < jsonArray8.length(); i++) {
                                    JSONObject jsonObject = jsonArray8
                                            .getJSONObject(i);
                                    collArray[i] = jsonObject
                                            .getString("collectionName");
                                    collMap.put(collArray[i],
                                            jsonObject.getString("collectionKey"));
                                }
                                // The first sort type is the default and is shown at once, until
                                // the user picks another in the popup.
                                collctionStatus = collMap.get(collArray[0]);
                                ac_sort_info_tv.setText(collArray[0]);
                            }
                            
                            String fbsjName = new JSONObject(info.result)
                                    .getString("fbsj");
                            JSONArray jsonArray9 = new JSONArray(fbsjName);
                            if (jsonArray9.length() > 0) {
                                fbsjArray = new String[jsonArray9.length()];
                                fbsjMap = new HashMap<String, String>();
                                for (int i = 0; i < jsonArray9.length(); i++) {
                                    JSONObject jsonObject = jsonArray9
                                            .getJSONObject(i);
                                    fbsjArray[i] = jsonObject
                                            .getString("fbsjName");
                                    fbsjMap.put(fbsjArray[i],
                                            jsonObject.getString("fbsjKey"));
                                }
                            }
                            
                            // Completion keys are paired by index from the fixed arrays rather
                            // than taken from the response.
                            isFinishMap = new HashMap<String, String>();
                            for(int i = 0;i<isFinishArray.length;i++)
                            {
                                isFinishMap.put(isFinishArray[i], isFinishKeyArray[i]);
                            }
                            
                            // 获取缓存的已选条件
                            fwL = AppContext.getPreference("fwStatusList");
                            fgL = AppContext.getPreference("fgStatusList");
                            sjL = AppContext.getPreference("sjStatusList");
                            ycL = AppContext.getPreference("ycStatusList");
                            xxL = AppContext.getPreference("xxStatusList");
                            sdL = AppContext.getPreference("sdStatusList");
                            lxL = AppContext.getPreference("lxStatusList");
                            bqL = AppContext.getPreference("bqStatusList");
                            fbsjL = AppContext.getPreference("fbsjStatusList");
                            isFinishL = AppContext.getPreference("isFinishStatusList");
                            // The saved strings above are read before initViewFromCache, since the
                            // panel builders test each name against them. The dialog closes first
                            // so the page is visible while buttons are added.
                            closeDialog();
                            initViewFromCache();
                        } catch (Exception e) {
                            // Fields parsed before the failure keep their values. Categories that
                            // loaded can therefore still open their panels while the error view is
                            // shown.
                            T.show(AccurateSearch_Act.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
                            closeDialog();
                            load_error.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // On a network failure the dialog closes and the error view offers a retry
                        // through network_refresh.
                        closeDialog();
                        load_error.setVisibility(View.VISIBLE);

                    }
                });

    }

    /**
     * Dismisses the loading dialog unless the page is finishing, then drops the reference, so a
     * later call does nothing.
     */
    private void closeDialog() {
        if (loadingAnimDialog != null && !isFinishing()) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    /**
     * 
     * hide the key board
     * */

    public void hideKeyBoard() {
        // Hides the soft keyboard attached to the search box's window. The null check covers the
        // service not being available.
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(this.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(ac_search_info_et.getWindowToken(), 0);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Enter in the search box starts a search on key release only, so one press searches once.
        // Returning false lets the box handle the key as usual.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_UP) {
            searchAction();

        }
        return false;
    }
    
}
