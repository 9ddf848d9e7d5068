/*
 * Lets an author edit a novel's basic information and submit it, then hands the result back to the
 * screen that opened it. onCreate reads the novel's current values from the intent extras, binds
 * the views in init, and starts three requests: option lists (getValueForKey), tag groups
 * (getTags) and the author's series (getSeriesInfo). When the option lists arrive, parseJson fills
 * the lists and maps, and setArticleData converts the stored names into keys and fills the views.
 * Pop-up menus then change a shown name and its key field together, and save posts every key and
 * text through doUpdateNovelintro. On success, backValue finishes with result code 300.
 */
package com.example.jinjiangshucheng.write.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.SearchTag;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.dialog.CommonDialog;
import com.example.jinjiangshucheng.ui.dialog.Novel_CommentCode_Dialog;
import com.example.jinjiangshucheng.ui.dialog.RealNameCertification_Dialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.write.adapter.LableTypePopAdapter;
import com.example.jinjiangshucheng.write.bean.LableInfo;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePostBaseInfomation_Act extends BaseActivity implements View.OnFocusChangeListener{

	/**
	 * Set to true only when the save response has no "code" field and its "status" is "1".
	 * backValue passes it back as the "isUpdate" extra, and the back key checks it.
	 */
	boolean isUpdate = false;//是否修改成功
	/**
	 * True when the option lists were last fetched less than 24 hours ago. getValueForKey passes
	 * this field, not its own parameter, to sendCacheRequest.
	 */
	Boolean isNeedCache = false;//是否需要缓存
	Boolean isNeedCacheTags = false;//是否需要缓存
	private Button network_refresh;
	private LoadingAnimDialog loadingAnimDialog;
	private LinearLayout load_error;//加载失败的布局
	RelativeLayout rl_xs,rl_yc,rl_ca,rl_jxd,rl_aq,rl_zj,rl_sj;
	TextView article_type_tv,article_lock_tv,
	article_add_lable,article_novel_tv,article_original_tv,article_truelove_tv,article_modern_tv,
	article_love_tv,article_drama_tv,article_zsj_tv,article_content_lable_tv;//作品阶段,作品状态,小说类型,原创,真爱,时代,情感类型,剧情分类
	View view_1,view_2,view_3,view_4,view_5;
	EditText article_name_et,//作品名
	article_introduction_et,//文章简介
	article_introduction_short_et,//一句话简介
	article_pic_link_et,//图片网络链接
	article_protagonist_et,//文章主角
	article_supportingrole_et,//文章配角
	article_keyword_et;//其他
	ArrayList<LableInfo> dataList = new ArrayList<LableInfo>();
	private Novel_CommentCode_Dialog novelCommmentCode;
	private LinearLayout layout_exposure_ll,layout_exposure_in_advance,layout_non_exposure_in_advance,type_ll;
	private View mContentView,type_view;
	private LableTypePopAdapter lablePopAdapter;
	private PopupWindow myPopupWindow;
	private ListView myListView;
	/**
	 * These start as the values from the intent. Pop-up picks, and setArticleData's name lookups,
	 * replace yc, xx, sd, lx, fg, sj, novelstep, islock, type_id and seriesId with option keys,
	 * and doUpdateNovelintro sends them. fg holds a name until setArticleData converts it to a
	 * key.
	 */
	private String novelid,novelname,type_id,series,seriesId,seriesorder,seriestail,tags,
	type,fg,sj,novelintro,novelintroshort,
	novelstep,islock,yc,xx,sd,lx,writeState,writeType,novelState,novelType1,novelType2,novelType3,novelType4,
	novelType5,novelType6,cover,
	opt_searchkey1_s,opt_searchkey2_s,opt_searchkey3_s;
	Button update_save_btn;
	private HttpHandler firstHttpHandler;
	private HttpHandler secondHttpHandler;
	private HttpHandler thirdHttpHandler;
	/**
	 * jdList and lockList are filled with fixed entries at the end of parseJson. The other option
	 * lists are appended from the server response.
	 */
	private List<LableInfo> jdList = new ArrayList<LableInfo>();
	private List<LableInfo> lockList = new ArrayList<LableInfo>();
	private List<LableInfo> typeList = new ArrayList<LableInfo>();
	private List<LableInfo> ycList = new ArrayList<LableInfo>();
	private List<LableInfo> xxList = new ArrayList<LableInfo>();
	private List<LableInfo> sdList = new ArrayList<LableInfo>();
	private List<LableInfo> lxList = new ArrayList<LableInfo>();
	private List<LableInfo> fgList = new ArrayList<LableInfo>();
	private List<LableInfo> sjList = new ArrayList<LableInfo>();
	private List<SearchTag> labelList = new ArrayList<SearchTag>();
	/**
	 * twoarr, fourarr and bqArray hold the tag names from groups "2", "4" and "5" of the tag
	 * response. They stay null when a group is empty or missing.
	 */
	private String[] twoarr,fourarr;
	private String[] bqArray,bqRedArray;
	/**
	 * Maps a yc option name to the lx options allowed under it. Built in parseJson from "lxNew",
	 * which is keyed by yc key.
	 */
	private Map<String, List<LableInfo>> lxMaps;
	/**
	 * The three flags tell the refresh button which requests still need to be sent again.
	 * checkDialogClose looks only at the first two.
	 */
	private boolean isFirstReqOver = false;//第一次请求数据是否结束
	private boolean isSecondReqOver = false;//第二次请求数据是否结束
	private boolean isThirdReqOver = false;//第三次请求数据是否结束
	/**
	 * exposure is sent only when theNovelIsDraft is "1". init presets it from isExposure_status,
	 * and the two exposure rows toggle it between "1" and "0".
	 */
	private String exposure="0",theNovelIsDraft = "0",isExposure_status = "0";
	private CheckBox exposure_in_advance_cb,dont_exposure_in_advance_cb;
	private int width;
	/**
	 * isChange sets this to true when every stored value equals the text on screen, so true means
	 * nothing was edited. Apart from a caught NullPointerException, no shown line sets it back to
	 * false.
	 */
	private boolean isChangeContent = false;//为true时退出不再提示
	/**
	 * Maps an xx option name to its mainview options. Built from "mainviewNew" in parseJson and
	 * used to refill the sj choice when xx changes.
	 */
	private Map<String, List<LableInfo>> sjMaps;
	private TextView article_series;
	private RelativeLayout rl_series;
	private EditText article_series_et,article_numbers;
	/**
	 * parseJsonSeries inserts a "无从属系列" entry with an empty key at index 0. Picking it sends an
	 * empty series value.
	 */
	ArrayList<LableInfo> seriesList = new ArrayList<LableInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_postinfo_layout);
		setPageTitle();
		// These two extras are read before init because init uses them to show and preselect the
		// exposure checkboxes. getExtras() must not be null here.
		theNovelIsDraft = getIntent().getExtras().getString("theNovelIsDraft");//是否是草稿
		isExposure_status = getIntent().getExtras().getString("isExposure_status");//是否提前投放标记
		init();
		novelid = getIntent().getExtras().getString("novelId");
		novelname = getIntent().getExtras().getString("novelName");
		type_id = getIntent().getExtras().getString("type_id");
		type = getIntent().getExtras().getString("type");
		fg = getIntent().getExtras().getString("fg");
		sj = getIntent().getExtras().getString("sj");
		novelintro = getIntent().getExtras().getString("novelintro");
		novelintroshort = getIntent().getExtras().getString("novelintroshort");
		novelstep = getIntent().getExtras().getString("novelstep");
		islock = getIntent().getExtras().getString("islock");
		series = getIntent().getExtras().getString("series");
		seriesId = getIntent().getExtras().getString("seriesid");
		seriesorder = getIntent().getExtras().getString("seriesorder");
		seriestail = getIntent().getExtras().getString("seriestail");
		tags = getIntent().getExtras().getString("tags");
		cover = getIntent().getExtras().getString("cover");
		opt_searchkey1_s = getIntent().getExtras().getString("opt_searchkey1_s");
		opt_searchkey2_s = getIntent().getExtras().getString("opt_searchkey2_s");
		opt_searchkey3_s = getIntent().getExtras().getString("opt_searchkey3_s");
		// novelType6 keeps the incoming sj text so that isChange can compare article_zsj_tv
		// against it. Nothing in setArticleData resolves sj into a key.
		novelType6 = sj;
		article_zsj_tv.setText(sj);
		article_series.setText(series);
		article_series_et.setText(seriestail);
		article_numbers.setText(seriesorder);
		// All three requests run at the same time. The views that need option keys are filled only
		// after the first request's callback runs setArticleData.
		isGetValueForKey();
		isGetTag();
		getSeriesInfo();
	}
	
	private void isGetValueForKey(){
		// Works out how old the cached option lists are. With the default "0", the age is the
		// whole epoch time, which is far above 86400000 ms (24*60*60*1000), so the cache is
		// bypassed. Long.valueOf throws NumberFormatException if the stored text is not numeric.
		long current = new Date().getTime();
		String currentTimeStr = AppContext.getStringPreference("getValueForKeyCurrentTime", "0");
		long creatTimeLong = Long.valueOf(currentTimeStr);
		long time = current - creatTimeLong;
		if(time > 86400000L){
			isNeedCache = false;
		}else{
			isNeedCache = true;
		}
		// isNeedCache doubles as updateCacheTime. The success callback writes a new timestamp only
		// when it is false, so the stored time moves forward at most once per 24 hours.
		getValueForKey(isNeedCache,true);
	}
	
	/**
	 * 获取所有可供选择的标签信息接口，
	 */
	private void isGetTag(){
		// Same 24-hour rule as isGetValueForKey, with its own preference key, so tags and option
		// lists expire separately.
		long current = new Date().getTime();
		String currentTimeStr = AppContext.getStringPreference("getTagsCurrentTime", "0");
		long creatTimeLong = Long.valueOf(currentTimeStr);
		long time = current - creatTimeLong;
		if(time > 86400000L){
			isNeedCacheTags = false;
		}else{
			isNeedCacheTags = true;
		}
		getTags(isNeedCacheTags);
	}
	
	/**
	 * 设置界面信息
	 */
	private void setArticleData(){
		// Runs after parseJson, so the lists used for name-to-key lookups are filled. The text
		// fields and all opt_searchkey values must be non-null, or replace throws.
		article_name_et.setText(novelname);
		article_introduction_et.setText(novelintro);
		article_introduction_short_et.setText(novelintroshort);
		article_pic_link_et.setText(cover);
		// Strips the label prefixes the server puts in front of the values. For example, "主角：X"
		// becomes "X", and only "X" is shown and later sent.
		opt_searchkey1_s = opt_searchkey1_s.replace("主角：", "");
		opt_searchkey2_s = opt_searchkey2_s.replace("配角：", "");
		opt_searchkey3_s = opt_searchkey3_s.replace("其它：", "");
		article_protagonist_et.setText(opt_searchkey1_s);
		article_supportingrole_et.setText(opt_searchkey2_s);
		article_keyword_et.setText(opt_searchkey3_s);
		// Stored tags are comma separated, but this screen and onActivityResult use spaces. For
		// example, "a,b" is shown as "a b".
		if(tags.contains(",")){
			tags = tags.replaceAll(",", " ");
		}
		article_content_lable_tv.setText(tags);
		// Finds the display name for the stored novelstep key. The loop does not break, so the
		// last matching entry wins; the three jdList keys are distinct.
		for(int i = 0;i<jdList.size();i++){
			if(novelstep.equals(jdList.get(i).getKeyValue())){
				writeState = jdList.get(i).getKeyName();
				article_type_tv.setText(writeState);
			}
		}
		// With no stored type, the four category keys default to "1" and the first sd name is
		// shown. On widths of 720 pixels or less, the name is cut to two characters, and substring
		// throws if it is shorter than two.
		if(type == null || "".equals(type)){//如果type为空的话，默认选择上第一行数据
			 yc = "1";
			 xx = "1";
			 sd = "1";
			 lx = "1";
			 //判断屏幕宽度
				if(width > 720){
						article_modern_tv.setText(sdList.get(0).getKeyName());
				}else{
						article_modern_tv.setText(sdList.get(0).getKeyName().substring(0, 2));
				}
		}else{
			if(type!=null && !"".equals(type)){
				// type is a dash-joined list of names in the order yc, xx, sd, lx. For example,
				// "A-B-C-D" sets yc to the key whose ycName is "A", and so on. A name with no
				// matching option leaves that key unchanged, but the name is still shown.
				String[] types = type.split("-");
				for(int i = 0;i<types.length;i++){
					if(i == 0){
						if(types[i]!=null && !"".equals(types[i])){
							for(int j = 0;j<ycList.size();j++){
								if(types[i].equals(ycList.get(j).getKeyName())){
									yc = ycList.get(j).getKeyValue();
									break;
								}
							}
							novelType1 = types[i];
							article_original_tv.setText(novelType1);
						}
					}else if(i == 1){
						if(types[i]!=null && !"".equals(types[i])){
							for(int j = 0;j<xxList.size();j++){
								if(types[i].equals(xxList.get(j).getKeyName())){
									xx = xxList.get(j).getKeyValue();
									break;
								}
							}
							novelType2 = types[i];
							article_truelove_tv.setText(novelType2);
						}
					}else if(i == 2){
						if(types[i]!=null && !"".equals(types[i])){
							for(int j = 0;j<sdList.size();j++){
								if(types[i].equals(sdList.get(j).getKeyName())){
									sd = sdList.get(j).getKeyValue();
									break;
								}
							}
							//判断屏幕宽度
							if(width > 720){
								novelType3 = types[i];
								article_modern_tv.setText(novelType3);
							}else{
								if(types[i].length()>=4){ 
									String dataStr = types[i].substring(0, 2);
									novelType3 = dataStr;
									article_modern_tv.setText(novelType3);
								}
							}
							
						}
					}else if(i == 3){
						if(types[i]!=null && !"".equals(types[i])){
							for(int j = 0;j<lxList.size();j++){
								if(types[i].equals(lxList.get(j).getKeyName())){
									lx = lxList.get(j).getKeyValue();
									break;
								}
							}
						}
						// Unlike the other three positions, novelType4 and the label are set even
						// when the fourth part is empty.
						novelType4 = types[i];
						article_love_tv.setText(novelType4);
					}
				}
			}
		}
		// An empty fg falls back to "1". That value is shown as text and then looked up as a name
		// in fgList; without a match it is sent as "1".
		if(fg == null || "".equals(fg)){
			fg = "1";
		}
		novelType5 = fg;
		article_drama_tv.setText(novelType5);
		// Converts fg from the stored display name into its key. The view keeps the name.
		for(int i = 0;i<fgList.size();i++){
			if(fg.equals(fgList.get(i).getKeyName())){
				fg = fgList.get(i).getKeyValue();
			}
		}
		for(int i = 0;i<typeList.size();i++){
			if(type_id!=null && !"".equals(type_id)){
				if(type_id.equals(typeList.get(i).getKeyValue())){
					writeType = typeList.get(i).getKeyName();
					article_novel_tv.setText(writeType);
				}
			}
		}
		// islock must not be null here. Its key is turned into the lock-state name, and novelState
		// keeps that name for isChange.
		for(int i = 0;i<lockList.size();i++){
			if(islock.equals(lockList.get(i).getKeyValue())){
				novelState = lockList.get(i).getKeyName();
				article_lock_tv.setText(novelState);
			}
		}
		// Only type_id "0", "1" and "5" show the category row; setTextValue applies the same rule
		// when the type changes.
		if(type_id!=null && !"".equals(type_id)){
			if(type_id.equals("0")||type_id.equals("1")||type_id.equals("5")){
				type_ll.setVisibility(View.VISIBLE);
				type_view.setVisibility(View.VISIBLE);
			}else{
				type_ll.setVisibility(View.GONE);
				type_view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds every view and sets this activity as their click and focus listener. It must run
	 * before anything calls setText on these views, which is why onCreate calls it first.
	 */
	private void init() {
		network_refresh = (Button) findViewById(R.id.network_refresh);
		load_error = (LinearLayout)findViewById(R.id.load_error);
		//作品名
		article_name_et = (EditText) findViewById(R.id.article_name_et);
		//作品阶段
		article_type_tv = (TextView) findViewById(R.id.article_type_tv);
		//作品状态
		article_lock_tv = (TextView) findViewById(R.id.article_lock_tv);
		//小说类型
		article_novel_tv = (TextView) findViewById(R.id.article_novel_tv);
		//原创
		article_original_tv = (TextView) findViewById(R.id.article_original_tv);
		//真爱
		article_truelove_tv = (TextView) findViewById(R.id.article_truelove_tv);
		//时代
		article_modern_tv = (TextView) findViewById(R.id.article_modern_tv);
		//情感类型
		article_love_tv = (TextView) findViewById(R.id.article_love_tv);
		//剧情分类
		article_drama_tv = (TextView) findViewById(R.id.article_drama_tv);
		//主视角
		article_zsj_tv = (TextView) findViewById(R.id.article_zsj_tv);
		//文字简介
		article_introduction_et = (EditText) findViewById(R.id.article_introduction_et);
		//一句话简介
		article_introduction_short_et = (EditText) findViewById(R.id.article_introduction_short_et);
		//图片网络链接
		article_pic_link_et = (EditText) findViewById(R.id.article_pic_link_et);
		//文章主角
		article_protagonist_et = (EditText) findViewById(R.id.article_protagonist_et);
		//文章配角
		article_supportingrole_et = (EditText) findViewById(R.id.article_supportingrole_et);
		//文章其他
		article_keyword_et = (EditText) findViewById(R.id.article_keyword_et);
		//文章内容标签
		article_content_lable_tv = (TextView) findViewById(R.id.article_content_lable_tv);
		
		update_save_btn = (Button) findViewById(R.id.update_save_btn);
		article_add_lable = (TextView) findViewById(R.id.article_add_lable);
		rl_xs = (RelativeLayout) findViewById(R.id.rl_xs);
		rl_yc = (RelativeLayout) findViewById(R.id.rl_yc);
		rl_ca = (RelativeLayout) findViewById(R.id.rl_ca);
		rl_jxd = (RelativeLayout) findViewById(R.id.rl_jxd);
		rl_aq = (RelativeLayout) findViewById(R.id.rl_aq);
		rl_zj = (RelativeLayout) findViewById(R.id.rl_zj);
		rl_sj = (RelativeLayout) findViewById(R.id.rl_sj);
		type_ll = (LinearLayout) findViewById(R.id.type_ll);
		type_view = findViewById(R.id.type_view);
		
		layout_exposure_in_advance = (LinearLayout) findViewById(R.id.layout_exposure_in_advance);
		layout_non_exposure_in_advance = (LinearLayout) findViewById(R.id.layout_non_exposure_in_advance);
		
		exposure_in_advance_cb = (CheckBox) findViewById(R.id.exposure_in_advance_cb);
		dont_exposure_in_advance_cb = (CheckBox) findViewById(R.id.dont_exposure_in_advance_cb);
		
		layout_exposure_ll = (LinearLayout) findViewById(R.id.layout_exposure_ll);
		
		rl_series = (RelativeLayout) findViewById(R.id.rl_series);
		article_series = (TextView) findViewById(R.id.series_tv);
		
		article_series_et = (EditText) findViewById(R.id.article_series_et);
		
		article_numbers = (EditText) findViewById(R.id.article_numbers);
		
		//草稿作品显示是否提前曝光的选项
		if("1".equals(theNovelIsDraft)){
			layout_exposure_ll.setVisibility(View.VISIBLE);
			if("1".equals(isExposure_status)){
				exposure_in_advance_cb.setChecked(true);
				exposure = "1";
			}else{
				dont_exposure_in_advance_cb.setChecked(true);
				exposure = "0";
			}
		}
		
		view_1 = (View)findViewById(R.id.view_1);
		view_2 = (View)findViewById(R.id.view_2);
		view_3 = (View)findViewById(R.id.view_3);
		view_4 = (View)findViewById(R.id.view_4);
		view_5 = (View)findViewById(R.id.view_5);
		
		article_type_tv.setOnClickListener(this);
		article_lock_tv.setOnClickListener(this);
		update_save_btn.setOnClickListener(this);
		article_content_lable_tv.setOnClickListener(this);
		network_refresh.setOnClickListener(this);
		article_add_lable.setOnClickListener(this);
		rl_xs.setOnClickListener(this);
		rl_yc.setOnClickListener(this);
		rl_ca.setOnClickListener(this);
		rl_jxd.setOnClickListener(this);
		rl_aq.setOnClickListener(this);
		rl_zj.setOnClickListener(this);
		rl_sj.setOnClickListener(this);
		rl_series.setOnClickListener(this);
		
		//输入框焦点变化时切换提示文字
		article_name_et.setOnFocusChangeListener(this);
		article_introduction_et.setOnFocusChangeListener(this);
		article_introduction_short_et.setOnFocusChangeListener(this);
		article_pic_link_et.setOnFocusChangeListener(this);
		
		layout_exposure_in_advance.setOnClickListener(this);
		layout_non_exposure_in_advance.setOnClickListener(this);
		
		// Must come after the category text views are bound, because TextWordsShow sets their
		// widths.
		getScreenWidth();
	}

	/**
	 * 获取屏幕宽度
	 */
	private void getScreenWidth() {
		// If reading the metrics fails, width stays 0, and every width check then takes the
		// narrow-screen branch.
		try {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;  // 屏幕宽度（像素）
		TextWordsShow(width);
		} catch (Exception e) {
			
		}
	}

	/**
	 * 根据屏幕宽度设置各分类文字的最大宽度
	 */
	private void TextWordsShow(int width) {
		// Screens wider than 720 pixels let category labels show four ems; narrower ones allow
		// two. This matches the two-character cut used for sd names.
		if(width>720){
			article_novel_tv.setMaxEms(4);
			article_original_tv.setMaxEms(4);
			article_truelove_tv.setMaxEms(4);
			article_modern_tv.setMaxEms(4);
			article_love_tv.setMaxEms(4);
			article_drama_tv.setMaxEms(4);
			article_zsj_tv.setMaxEms(4);
		}else{
			article_novel_tv.setMaxEms(2);
			article_original_tv.setMaxEms(2);
			article_truelove_tv.setMaxEms(2);
			article_modern_tv.setMaxEms(2);
			article_love_tv.setMaxEms(2);
			article_drama_tv.setMaxEms(2);
			article_zsj_tv.setMaxEms(2);
		}
	}
	
	/**
	 * 设置各个pop框数据
	 * @param v
	 */
	private void showBookShelfUpWindow(View v,final int type) {
		// The pop-up is built only when none is open. Both the dismiss listener and the item click
		// reset it to null and clear dataList, so each opening refills the list for the given type
		// from scratch.
		if (myPopupWindow == null) {
			mContentView = LayoutInflater.from(this).inflate(R.layout.popup_alert_unlogin, null);
			myListView = (ListView)mContentView.findViewById(R.id.lv_group);
			//取出相应类型的数据
			
			if(type==1){//作品阶段
				dataList.addAll(jdList);
			}else if(type==2){//作品状态
				dataList.addAll(lockList);
			}else if(type==3){//小说类型
				dataList.addAll(typeList);
			}else if(type==4){//原创
				dataList.addAll(ycList);
			}else if(type==5){//真爱
				dataList.addAll(xxList);
			}else if(type==6){//时代
				dataList.addAll(sdList);
			}else if(type==7){//情感类型
				// The lx options depend on the yc name currently shown; a name with no list in
				// lxMaps offers none.
				if(lxMaps!=null && lxMaps.get(article_original_tv.getText().toString())!=null){
					dataList.addAll(lxMaps.get(article_original_tv.getText().toString()));
				}
			}else if(type==8){//剧情分类
				dataList.addAll(fgList);
			}else if(type==9){//主视角
				// The mainview options shown depend on the xx name currently in
				// article_truelove_tv, and sjMaps must hold an entry for it.
				dataList.addAll(sjMaps.get(article_truelove_tv.getText().toString()));
			}else if(type==10){//系列
				dataList.addAll(seriesList);
			}
			lablePopAdapter = new LableTypePopAdapter(this,dataList,type);
			myListView.setAdapter(lablePopAdapter);
			// The list is a fixed 100 dp wide and as tall as its content, anchored below the
			// tapped view.
			myPopupWindow = new PopupWindow(mContentView,DensityUtil.dip2px(this, 100),
					 LinearLayout.LayoutParams.WRAP_CONTENT);//LayoutParams.WRAP_CONTENT这个地方设置例表的高度
		}
		// Setting a background together with focusable lets a touch outside the pop-up, or the
		// back key, dismiss it, which runs the listener below.
		myPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		myPopupWindow.setFocusable(true);
		myPopupWindow.showAsDropDown(v,0,DensityUtil.dip2px(this, 0));
		
		myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				myPopupWindow = null;
				dataList.clear();
			}
		});
		
		// position indexes dataList, the same list the adapter was built from, so the picked
		// entry's name goes to the label and its key goes to the matching field.
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(type==1){//作品阶段
					String value = dataList.get(position).getKeyName();
					novelstep = dataList.get(position).getKeyValue();
					article_type_tv.setText(value);
				}else if(type==2){//作品状态
					String value = dataList.get(position).getKeyName();
					islock = dataList.get(position).getKeyValue();
					article_lock_tv.setText(value);
				}else if(type==3){//小说类型
					String value = dataList.get(position).getKeyName();
					type_id = dataList.get(position).getKeyValue();
					article_novel_tv.setText(value);
					// Changing the novel type may reset all category keys and labels through
					// setTextValue and setinitValue.
					setTextValue(type_id);
				}else if(type==4){//原创
					String value = dataList.get(position).getKeyName();
					yc = dataList.get(position).getKeyValue();
					article_original_tv.setText(value);
					// Changing yc resets lx to the first option under the new yc, so the pair sent
					// to the server stays consistent. A yc with no list in lxMaps leaves lx as it is.
					if(lxMaps!=null && lxMaps.get(value)!=null){
						LableInfo tempLxNew = lxMaps.get(value).get(0);
						article_love_tv.setText(tempLxNew.getKeyName());
						lx = tempLxNew.getKeyValue();
					}
				}else if(type==5){//真爱
					String value = dataList.get(position).getKeyName();
					xx = dataList.get(position).getKeyValue();
					article_truelove_tv.setText(value);
					// Changing xx resets sj to the first mainview option listed under the new xx
					// name, so the pair stays consistent. sjMaps must hold that name.
					List<LableInfo> mainviewList = sjMaps.get(value);
					LableInfo tempLxNew = mainviewList.get(0);
					article_zsj_tv.setText(tempLxNew.getKeyName());
					sj = tempLxNew.getKeyValue();
				}else if(type==6){//时代
					String value = dataList.get(position).getKeyName();
					sd = dataList.get(position).getKeyValue();
					// Uses the same narrow-screen rule as setArticleData, except that names
					// shorter than four characters are shown in full.
					if(width > 720){
						article_modern_tv.setText(value);
					}else{
						if(value.length()>=4){
							String dataStr = value.substring(0, 2);
							article_modern_tv.setText(dataStr);
						}else{
							article_modern_tv.setText(value);
						}
					}
				}else if(type==7){//情感类型
					String value = dataList.get(position).getKeyName();
					lx = dataList.get(position).getKeyValue();
					article_love_tv.setText(value);
				}else if(type==8){//剧情分类
					String value = dataList.get(position).getKeyName();
					fg = dataList.get(position).getKeyValue();
					article_drama_tv.setText(value);
				}else if(type==9){//主视角
					String value = dataList.get(position).getKeyName();
					sj = dataList.get(position).getKeyValue();
					article_zsj_tv.setText(value);
				}else if(type == 10){
					String value = dataList.get(position).getKeyName();
					article_series.setText(value);
					seriesId = dataList.get(position).getKeyValue();
				}
				myPopupWindow.dismiss();
				myPopupWindow = null;
				dataList.clear();
			}
		});
	}
	
	/**
	 * 根据小说类型显示或隐藏分类选项，显示时重置为各列表的第一项
	 */
	private void setTextValue(String type_id){
		// When the row is shown, every category is reset to its first option. When it is hidden,
		// the old keys stay and are still sent.
		if(type_id.equals("0")||type_id.equals("1")||type_id.equals("5")){
			type_ll.setVisibility(View.VISIBLE);
			type_view.setVisibility(View.VISIBLE);
			setinitValue();
		}else{
			type_ll.setVisibility(View.GONE);
			type_view.setVisibility(View.GONE);
		}
	}

	/**
	 * The lx and sj labels are taken from the lxMaps and sjMaps entries for the first yc and xx
	 * names, so both maps must hold those names. After the literal assignments below, all six keys
	 * are "1" whatever the list keys are.
	 */
	private void setinitValue(){
		yc = ycList.get(0).getKeyValue();
		xx = xxList.get(0).getKeyValue();
		sd = sdList.get(0).getKeyValue();
		lx = lxList.get(0).getKeyValue();
		fg = fgList.get(0).getKeyValue();
		sj = sjList.get(0).getKeyValue();
		//每个筛选标签以第一个选项为初始化内容
		 yc = "1";
		 xx = "1";
		 sd = "1";
		 lx = "1";
		 fg = "1";
		 sj = "1";
		
		 if(width>720){
			 article_novel_tv.setMaxEms(4);
			 article_original_tv.setMaxEms(4);
			 article_truelove_tv.setMaxEms(4);
			 article_modern_tv.setMaxEms(4);
			 article_love_tv.setMaxEms(4);
			 article_drama_tv.setMaxEms(4);
			 article_zsj_tv.setMaxEms(4);
			 article_original_tv.setText(ycList.get(0).getKeyName());
			 article_truelove_tv.setText(xxList.get(0).getKeyName());
			 article_modern_tv.setText(sdList.get(0).getKeyName());
			 article_love_tv.setText(lxMaps.get(ycList.get(0).getKeyName()).get(0).getKeyName());
			 article_drama_tv.setText(fgList.get(0).getKeyName());
			 article_zsj_tv.setText(sjMaps.get(xxList.get(0).getKeyName()).get(0).getKeyName());
		 }else{
			 article_novel_tv.setMaxEms(2);
			 article_original_tv.setMaxEms(2);
			 article_truelove_tv.setMaxEms(2);
			 article_modern_tv.setMaxEms(2);
			 article_love_tv.setMaxEms(2);
			 article_drama_tv.setMaxEms(2);
			 article_zsj_tv.setMaxEms(2);
			 article_original_tv.setText(ycList.get(0).getKeyName());
			 article_truelove_tv.setText(xxList.get(0).getKeyName());
			 article_modern_tv.setText(sdList.get(0).getKeyName());
			 article_love_tv.setText(lxMaps.get(ycList.get(0).getKeyName()).get(0).getKeyName());
			 article_drama_tv.setText(fgList.get(0).getKeyName());
			 article_zsj_tv.setText(sjMaps.get(xxList.get(0).getKeyName()).get(0).getKeyName());
		 }
		}
	
	/**
	 * 接口：修改作品信息
	 * @param code
	 * @param random
	 */
	private void doUpdateNovelintro(final String code,final String random){
		// When NetworkUtil reports type 0, only a toast is shown and nothing is sent.
		if (NetworkUtil.getNetworkType(this) == 0) {
			T.showLong(UpdatePostBaseInfomation_Act.this,getResources().getString(R.string.network_error));
		} else {
			// Copies the current text into the stored fields before sending. After a submit,
			// isChange therefore compares against the edited text.
			novelname = article_name_et.getText().toString().trim();
			novelintro = article_introduction_et.getText().toString().trim();
			novelintroshort = article_introduction_short_et.getText().toString().trim();
			opt_searchkey1_s = article_protagonist_et.getText().toString().trim();
			opt_searchkey2_s = article_supportingrole_et.getText().toString().trim();
			opt_searchkey3_s = article_keyword_et.getText().toString().trim();
			tags = article_content_lable_tv.getText().toString().trim();
			cover = article_pic_link_et.getText().toString().trim();
			loadingAnimDialog = new LoadingAnimDialog(
					UpdatePostBaseInfomation_Act.this,R.style.Dialog,"正在修改中...");
			loadingAnimDialog.show();
			loadingAnimDialog.setCancelable(false);
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			// The signature is built from the user token and novelid, so novelid from the intent
			// must be set.
			params.addBodyParameter("sign", SignUtils.getSignedStr(appConfig.getToken(),novelid));
			params.addBodyParameter("novelname", novelname);
			params.addBodyParameter("yc", yc);
			params.addBodyParameter("xx", xx);
			params.addBodyParameter("sd", sd);
			params.addBodyParameter("lx", lx);
			params.addBodyParameter("fg", fg);
			params.addBodyParameter("mainview", sj);
			params.addBodyParameter("novelintro", novelintro);
			params.addBodyParameter("novelintroshort", novelintroshort);
			params.addBodyParameter("novelstep", novelstep);
			params.addBodyParameter("islock", islock);
			params.addBodyParameter("type_id", type_id);
			params.addBodyParameter("ebookurl", cover);
			params.addBodyParameter("tags", tags);
			params.addBodyParameter("opt_searchkey1_s", opt_searchkey1_s);
			params.addBodyParameter("opt_searchkey2_s", opt_searchkey2_s);
			params.addBodyParameter("opt_searchkey3_s", opt_searchkey3_s);
			params.addBodyParameter("series", seriesId);
			params.addBodyParameter("seriestail", article_series_et.getText().toString().trim());
			params.addBodyParameter("seriesorder", article_numbers.getText().toString().trim());
			// The verification pair is added only on a retry from the code dialog. A plain save
			// passes null for both.
			if(random!=null&&code!=null){
				params.addBodyParameter("random", random);
				params.addBodyParameter("authimg", code);
			}
			if("1".equals(theNovelIsDraft)){
				params.addBodyParameter("exposure", exposure);
			}
			params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(this)));
			http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(
					AppConfig.getAppConfig().EDIT_NOVEL_DETAIL_INFO_PROTOCOL),
					params, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							closeDialog();
							try {
								// A "code" field marks a rejected request, and CodeUtils maps it.
								// Without one, "status" decides success.
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								String code="";
								if(jsonObject.has("code")){
									closeDialog();
									code = CodeUtils.bookStoreCode(UpdatePostBaseInfomation_Act.this,jsonObject.getString("code"), jsonObject.getString("message"),false);
									// On "6012", a verification-code dialog opens, and its
									// callback runs doUpdateNovelintro again with the entered code
									// and random, resending every field.
									if("6012".equals(code)){
										novelCommmentCode = new Novel_CommentCode_Dialog(UpdatePostBaseInfomation_Act.this,R.style.Dialog,false,new Novel_CommentCode_Dialog.VerificationCode() {
											
											@Override
											public void getVerificationCode(String code, String random) {
												doUpdateNovelintro(code, random);
											}
										});
										novelCommmentCode.setContentView(R.layout.dialog_novel_commentcode);
										novelCommmentCode.show();
									}else if("6013".equals(code)){
										String message = jsonObject.getString("message");
										String authenUrl = jsonObject.getString("authenUrl");
										RealNameCertification_Dialog realNameCertification_dialog = new RealNameCertification_Dialog(UpdatePostBaseInfomation_Act.this,R.style.Dialog,message,authenUrl);
									    realNameCertification_dialog.setContentView(R.layout.dialog_realname_certification);
									    realNameCertification_dialog.show();
									}else{
										// Any other mapped code except "3013" closes a
										// verification dialog left open from an earlier retry.
										if(!"3013".equals(code)){
											if(novelCommmentCode!=null){
												novelCommmentCode.dismiss();
											}
										}
									}
								}else{ 
									// Success sets isUpdate and finishes through backValue before
									// the toast below is shown.
									if (jsonObject.getString("status").equals("1")) {
										isUpdate = true;
										backValue();
									} else {
										isUpdate = false;
									}
								}
								// Every branch toasts "message". If the field is missing, the
								// JSONException is caught and nothing is shown.
								String message = jsonObject.getString("message");
								T.show(UpdatePostBaseInfomation_Act.this, message, Toast.LENGTH_SHORT);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							closeDialog();
						}
					});
		}
	}
	/**
	 * 获取小说的部分属性值列表
	 */
	private void getValueForKey(final boolean updateCacheTime,boolean isShowDialog){
			// On refresh, onClick has already shown the dialog, so it passes false to avoid a
			// second one.
			if(isShowDialog){
				showDialog();
			}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(this)));
		firstHttpHandler = sendCacheRequest(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(
				AppConfig.getAppConfig().GET_SEARCH_TYPE_LIST_PROTOCOL),
				params, isNeedCache,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						isFirstReqOver = true;
						checkDialogClose();
						// parseJson appends to the lists, and setArticleData then fills the views.
						// The timestamp is written only when the cache was not used.
						parseJson(responseInfo.result);
						if(!updateCacheTime){
							//缓存当前时间
							AppContext.putPreference("getValueForKeyCurrentTime", String.valueOf(new Date().getTime()));
						}
						setArticleData();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failure shows the retry layout. isFirstReqOver stays false, so the
						// refresh button sends this request again.
						load_error.setVisibility(View.VISIBLE);
						closeDialog();
					}
				});
	}
	
	private void getTags(final boolean updateCacheTime){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		secondHttpHandler = sendCacheRequest(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(
				AppConfig.getAppConfig().GET_TAGS_TYPE_LIST_PROTOCOL),
				params, isNeedCacheTags,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						isSecondReqOver = true;
						checkDialogClose();
						// Fills only the tag-name arrays. The views do not depend on this
						// response.
						parseTagsJson(responseInfo.result);
						if(!updateCacheTime){
							//缓存当前时间
							AppContext.putPreference("getTagsCurrentTime", String.valueOf(new Date().getTime()));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						load_error.setVisibility(View.VISIBLE);
						closeDialog();
					}
				});
	}
	
	private void parseTagsJson(String result) {
		try {
			JSONObject rootJsonOject = new JSONObject(result);	
		
			// "bq" holds a JSON object as a string whose keys "2", "4" and "5" each hold an array
			// as a string. Only each entry's bqName is kept. A missing group throws and skips the
			// groups after it.
			JSONObject bq = new JSONObject(rootJsonOject.getString("bq"));
			String two = bq.getString("2");
			JSONArray rootArray = new JSONArray(two);
			if(rootArray.length() > 0){
				twoarr = new String[rootArray.length()];
				for(int i = 0;i<rootArray.length();i++){
					JSONObject jsonObject = rootArray.getJSONObject(i);
					SearchTag tag = new SearchTag();
					tag.setTagId(jsonObject.getString("bqKey"));
					tag.setTagName(jsonObject.getString("bqName"));
					twoarr[i] = jsonObject.getString("bqName");
				}
			}
			JSONObject bq1 = new JSONObject(rootJsonOject.getString("bq"));
			String four = bq1.getString("4");
			 rootArray = new JSONArray(four);
			if(rootArray.length() > 0){
				fourarr = new String[rootArray.length()];
				for(int i = 0;i<rootArray.length();i++){
					JSONObject jsonObject = rootArray.getJSONObject(i);
					SearchTag tag = new SearchTag();
					tag.setTagId(jsonObject.getString("bqKey"));
					tag.setTagName(jsonObject.getString("bqName"));
					fourarr[i] = jsonObject.getString("bqName");
				}
			}
			JSONObject bq2 = new JSONObject(rootJsonOject.getString("bq"));
			String five = bq2.getString("5");
			 rootArray = new JSONArray(five);
			if(rootArray.length() > 0){
				bqArray = new String[rootArray.length()];
				for(int i = 0;i<rootArray.length();i++){
					JSONObject jsonObject = rootArray.getJSONObject(i);
					SearchTag tag = new SearchTag();
					tag.setTagId(jsonObject.getString("bqKey"));
					tag.setTagName(jsonObject.getString("bqName"));
					bqArray[i] = jsonObject.getString("bqName");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

	private void parseJson(String json) {
		try {
			JSONObject rootJsonOject = new JSONObject(json);			
			// Each section reads a string field, parses it as an array, and appends name/key pairs
			// to its list. A JSONException in any section stops the rest, including the lxMaps,
			// sjMaps, jdList and lockList setup below.
			String type_id = rootJsonOject.getString("type_id");
			JSONArray rootArray = new JSONArray(type_id);
			if(rootArray.length() > 0){
				for(int i = 0;i<rootArray.length();i++){
					JSONObject jsonObject = rootArray.getJSONObject(i);
					LableInfo info = new LableInfo();
					info.setKeyName(jsonObject.getString("typeName"));
					info.setKeyValue(jsonObject.getString("typeKey"));
					typeList.add(info);
				}
			}
		
			String ycs = rootJsonOject.getString("yc");
			JSONArray rootArray1 = new JSONArray(ycs);
			if(rootArray1.length() > 0){
				for(int i = 0;i<rootArray1.length();i++){
					JSONObject jsonObject = rootArray1.getJSONObject(i);
					LableInfo info = new LableInfo();
					info.setKeyName(jsonObject.getString("ycName"));
					info.setKeyValue(jsonObject.getString("ycKey"));
					ycList.add(info);
				}
			}
		
			String xxs = rootJsonOject.getString("xx");
			JSONArray rootArray2 = new JSONArray(xxs);
			if(rootArray2.length() > 0){
				for(int i = 0;i<rootArray2.length();i++){
					JSONObject jsonObject = rootArray2.getJSONObject(i);
					LableInfo info = new LableInfo();
					info.setKeyName(jsonObject.getString("xxName"));
					info.setKeyValue(jsonObject.getString("xxKey"));
					xxList.add(info);
				}
			}
			
			String sds = rootJsonOject.getString("sd");
			JSONArray rootArray3 = new JSONArray(sds);
			if(rootArray3.length() > 0){
				for(int i = 0;i<rootArray3.length();i++){
					JSONObject jsonObject = rootArray3.getJSONObject(i);
					LableInfo info = new LableInfo();
					info.setKeyName(jsonObject.getString("sdName"));
					info.setKeyValue(jsonObject.getString("sdKey"));
					sdList.add(info);
				}
			}

			String lxs = rootJsonOject.getString("lx");
			JSONArray rootArray4 = new JSONArray(lxs);
			if(rootArray4.length() > 0){
				for(int i = 0;i<rootArray4.length();i++){
					JSONObject jsonObject = rootArray4.getJSONObject(i);
					LableInfo info = new LableInfo();
					info.setKeyName(jsonObject.getString("lxName"));
					info.setKeyValue(jsonObject.getString("lxKey"));
					lxList.add(info);
				}
			}
			
			String fgs = rootJsonOject.getString("fg");
			JSONArray rootArray5 = new JSONArray(fgs);
			if(rootArray5.length() > 0){
				for(int i = 0;i<rootArray5.length();i++){
					JSONObject jsonObject = rootArray5.getJSONObject(i);
					LableInfo info = new LableInfo();
					info.setKeyName(jsonObject.getString("fgName"));
					info.setKeyValue(jsonObject.getString("fgKey"));
					fgList.add(info);
				}
			}
			
			String sjs = rootJsonOject.getString("mainview");
			JSONArray rootArray6 = new JSONArray(sjs);
			if(rootArray6.length() > 0){
				for(int i = 0;i<rootArray6.length();i++){
					JSONObject jsonObject = rootArray6.getJSONObject(i);
					LableInfo info = new LableInfo();
					info.setKeyName(jsonObject.getString("mainviewName"));
					info.setKeyValue(jsonObject.getString("mainviewKey"));
					sjList.add(info);
				}
			}
			
			String bq = rootJsonOject.getString("bq");
			JSONArray rootArray7 = new JSONArray(bq);
			if(rootArray7.length() > 0){
				for(int i = 0;i<rootArray7.length();i++){
					JSONObject jsonObject = rootArray7.getJSONObject(i);
					SearchTag tag = new SearchTag();
					tag.setTagId(jsonObject.getString("bqKey"));
					tag.setTagName(jsonObject.getString("bqName"));
					labelList.add(tag);
				}
			}
			
			// Example: an yc entry with name "A" and key "2" takes lxNew["2"] and stores it under
			// "A". The pop-ups then look it up by the shown yc name.
			lxMaps = new HashMap<String, List<LableInfo>>();
			JSONObject tempJsonObject = rootJsonOject.getJSONObject("lxNew");
			for(int i = 0;i<ycList.size();i++){
				String curYcKey = ycList.get(i).getKeyValue();
				// An yc key with no entry in lxNew is skipped, so parsing goes on to fill sjMaps,
				// jdList and lockList.
				JSONArray tempJsonArray = tempJsonObject.optJSONArray(curYcKey);
				if(tempJsonArray != null && tempJsonArray.length() > 0){
					List<LableInfo> curInfos = new ArrayList<LableInfo>();
					for(int j =0;j<tempJsonArray.length();j++){
						JSONObject jsonObject = tempJsonArray.getJSONObject(j);
						LableInfo lableInfo = new LableInfo();
						lableInfo.setKeyName(jsonObject.getString("lxName"));
						lableInfo.setKeyValue(jsonObject.getString("lxKey"));
						curInfos.add(lableInfo);
					}
					lxMaps.put(ycList.get(i).getKeyName(), curInfos);
				}
			}
			
			sjMaps = new HashMap<String, List<LableInfo>>();
			JSONObject sjJsonObject = rootJsonOject.getJSONObject("mainviewNew");
			for(int i = 0;i<xxList.size();i++){
				String curYcKey = xxList.get(i).getKeyValue();
				// Unlike lxNew, getJSONArray throws when an xx key is missing, which skips jdList
				// and lockList.
				JSONArray tempJsonArray = sjJsonObject.getJSONArray(curYcKey);
				if(tempJsonArray.length() > 0){
					List<LableInfo> curInfos = new ArrayList<LableInfo>();
					for(int j =0;j<tempJsonArray.length();j++){
						JSONObject jsonObject = tempJsonArray.getJSONObject(j);
						LableInfo lableInfo = new LableInfo();
						lableInfo.setKeyName(jsonObject.getString("mainviewName"));
						lableInfo.setKeyValue(jsonObject.getString("mainviewKey"));
						curInfos.add(lableInfo);
					}
					sjMaps.put(xxList.get(i).getKeyName(), curInfos);
				}
			}
			
			// The work-stage and lock options are not sent by the server. They are fixed here as
			// stage keys 0/1/2 and lock keys 0/1.
			LableInfo info = new LableInfo();
			info.setKeyValue("0");
			info.setKeyName("暂停");
			jdList.add(0,info);
			
			LableInfo info1 = new LableInfo();
			info1.setKeyValue("1");
			info1.setKeyName("连载中");
			jdList.add(1,info1);
			
			LableInfo info2 = new LableInfo();
			info2.setKeyValue("2");
			info2.setKeyName("已完成");
			jdList.add(2,info2);
			
			LableInfo info3 = new LableInfo();
			info3.setKeyValue("0");
			info3.setKeyName("解锁");
			lockList.add(0,info3);
			
			LableInfo info31 = new LableInfo();
			info31.setKeyValue("1");
			info31.setKeyName("锁定");
			lockList.add(1,info31);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * 接口：获取系列信息
	 */
	private void getSeriesInfo(){
		appConfig = AppConfig.getAppConfig();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Signed with the user token and an empty second part. This request is not cached and does
		// not show its own loading dialog.
		params.addBodyParameter("sign", SignUtils.getSignedStr(appConfig.getToken(),""));
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(this)));
		thirdHttpHandler = http.send(HttpRequest.HttpMethod.POST,  AppConfig.getAppConfig().getRequestUrl(
				AppConfig.getAppConfig().GET_SERIES_INFO_PROTOCOL), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				isThirdReqOver = true;
				// checkDialogClose ignores isThirdReqOver, so this callback closes the dialog only
				// if the other two requests have already finished.
				checkDialogClose();
				parseJsonSeries(responseInfo.result);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				closeDialog();
			}
		});
	}
	
	private void parseJsonSeries(String jsonContent){
		try {
			// The response is a top-level array of series objects.
			JSONArray jsonArray = new JSONArray(jsonContent);
			JSONObject jsonObject = new JSONObject();
			if(jsonArray.length() > 0){
				for(int i = 0;i<jsonArray.length();i++){
					jsonObject = jsonArray.getJSONObject(i);
					LableInfo seriesInfo = new LableInfo();
					seriesInfo.setAuthorid(jsonObject.getString("authorid"));
					seriesInfo.setKeyValue(jsonObject.getString("seriesid"));
					seriesInfo.setSeriesindex(jsonObject.getString("seriesindex"));
					seriesInfo.setKeyName(jsonObject.getString("seriesname"));
					seriesList.add(seriesInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Runs even when parsing fails, so the list holds at least the "no series" entry at index
		// 0 with an empty key.
		LableInfo info = new LableInfo();
		info.setAuthorid("");
		info.setKeyValue("");
		info.setSeriesindex("");
		info.setKeyName("无从属系列");
		seriesList.add(0,info);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause paired for every activity it tracks.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("修改基本信息");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		// The title bar's back button goes through finishAction, the same path as the back key
		// when nothing has been saved.
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAction();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's handler runs first, and then this switch handles the screen's own views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.article_add_lable://添加标签
		case R.id.article_content_lable_tv://添加标签
			goSelectTagAction();
			break;
		case R.id.article_lock_tv://作品状态
			showBookShelfUpWindow(v,2);
			break;
		case R.id.article_type_tv://作品阶段
			showBookShelfUpWindow(v,1);
			break;
		case R.id.update_save_btn://保存并提交
			doUpdateNovelintro(null,null);
			break;
		// Refresh sends again only the requests that have not succeeded, cancelling each stale
		// handler first. getValueForKey gets false, so a successful retry writes a new cache
		// timestamp.
		case R.id.network_refresh:
			boolean isNetOk = getNetworkType();
			if(!isNetOk){
				load_error.setVisibility(View.VISIBLE);
				T.show(this, getResources().getString(R.string.network_error),Toast.LENGTH_SHORT);
			}else{
				load_error.setVisibility(View.GONE);
				showDialog();
				if(!isFirstReqOver){
					if(firstHttpHandler != null){
						firstHttpHandler.cancel();
					}
					getValueForKey(false,false);
				}
				if(!isSecondReqOver){
					if(secondHttpHandler != null){
						secondHttpHandler.cancel();
					}
					getTags(false);
				}
				if(!isThirdReqOver){
					if(thirdHttpHandler != null){
						thirdHttpHandler.cancel();
					}
					getSeriesInfo();
				}
			}
			break;
		case R.id.rl_xs:
			showBookShelfUpWindow(v,3);//小说类型
			break;
		case R.id.rl_yc:
			showBookShelfUpWindow(v,4);//原创
			break;
		case R.id.rl_ca:
			showBookShelfUpWindow(v,5);//真爱
			break;
		case R.id.rl_jxd:
			showBookShelfUpWindow(v,6);//时代
			break;
		case R.id.rl_aq:	
			showBookShelfUpWindow(v,7);//情感类型
			break;
		case R.id.rl_zj:
			showBookShelfUpWindow(v,8);//剧情分类
			break;
		case R.id.rl_sj:
			showBookShelfUpWindow(v,9);//主视角
			break;
		// The two exposure rows act as a radio pair. Tapping the one already checked changes
		// nothing.
		case R.id.layout_exposure_in_advance://提前曝光
			if(!exposure_in_advance_cb.isChecked()){
				exposure_in_advance_cb.setChecked(true);
				dont_exposure_in_advance_cb.setChecked(false);
				exposure = "1";
			}
			break;
		case R.id.layout_non_exposure_in_advance://不提前曝光
			if(!dont_exposure_in_advance_cb.isChecked()){
				dont_exposure_in_advance_cb.setChecked(true);
				exposure_in_advance_cb.setChecked(false);
				exposure = "0";
			}
			break;
		case R.id.rl_series:
			showBookShelfUpWindow(v, 10);//系列列表
			break;
		default:
			break;
		}
	}
	
	/**
	 * This picks the tag list to highlight, bqRedArray. "衍生" uses fourarr. "原创" with "言情" or "女尊",
	 * set in "近代现代" or "幻想未来", uses twoarr. In every other case bqRedArray is null. fourarr and
	 * twoarr stay null until parseTagsJson has filled them; a group still null highlights none.
	 */
	private void goSelectTagAction(){
		bqRedArray = null;
		if(article_original_tv.getText().toString().equals("衍生") && fourarr != null){
			bqRedArray = new String[fourarr.length];
			for(int i = 0;i<fourarr.length;i++){
				bqRedArray[i] = fourarr[i];
			}
		}else if(("原创").contains(article_original_tv.getText().toString())){
			if(("言情").contains(article_truelove_tv.getText().toString())){
				if(twoarr != null && (("近代现代").contains(article_modern_tv.getText().toString())||("幻想未来").contains(article_modern_tv.getText().toString()))){
					bqRedArray = new String[twoarr.length];
					for(int i = 0;i<twoarr.length;i++){
						bqRedArray[i] = twoarr[i];
					}
				}
			}else if(("女尊").contains(article_truelove_tv.getText().toString())){
				if(twoarr != null && (("近代现代").contains(article_modern_tv.getText().toString())||("幻想未来").contains(article_modern_tv.getText().toString()))){
					bqRedArray = new String[twoarr.length];
					for(int i = 0;i<twoarr.length;i++){
						bqRedArray[i] = twoarr[i];
					}
				}
			}
		}

		// Tag_Choose_Act gets every group-5 tag name, the group to highlight and the current
		// space-separated tags. Its answer arrives in onActivityResult.
		Intent intent = new Intent(UpdatePostBaseInfomation_Act.this,Tag_Choose_Act.class);
		intent.putExtra("bq", bqArray);
		intent.putExtra("bqred", bqRedArray);
		intent.putExtra("seletcedtag", tags);
		intent.putExtra("from", "updateAct");
		startActivityForResult(intent, 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(data!=null&&data.getExtras()!=null){
			// Only the result code is checked, and it must be 100.
			if (resultCode == 100) {
				ArrayList<String> tag = data.getExtras().getStringArrayList("selectTags");
				if(tag!=null){
					// Joins the picked tags with spaces. For example, ["a","b"] becomes "a b " and
					// is trimmed to "a b". An empty pick stores " ", which doUpdateNovelintro
					// trims to "" before sending.
					StringBuffer buffer = new StringBuffer();
					for(int i = 0;i<tag.size();i++){
						String lableName = tag.get(i)+" ";
						buffer.append(lableName);
					}
					if(buffer.toString().length()>0){
						tags = buffer.toString().trim();
					}else{
						tags = " ";
					}
					article_content_lable_tv.setText(tags);
				}
			}
		}
	}
	
	private void backValue() {
		// The intent only carries the "isUpdate" extra back to the caller with result code 300.
		Intent intent = new Intent(UpdatePostBaseInfomation_Act.this,
				Author_Novel_Detail_Act.class);
		intent.putExtra("isUpdate", isUpdate);
		setResult(300, intent);
		finish();
		overridePendingTransition(R.anim.tran_pre_in,R.anim.tran_pre_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown = false;
		// Only the first back-key event is handled, so key repeats are ignored. Other keys go to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (isUpdate) {
				backValue();
			}else{
				finishAction();
			}
			isKeyDown = true;
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}
	
	/**
	 * If isChange() finds nothing edited, this returns straight away through backValue(). If any
	 * stored field is null, or something was edited, it asks whether to publish first: "发布" submits through
	 * doUpdateNovelintro and "退出" leaves without saving.
	 */
	private void finishAction(){
		isChange();
		if(isChangeContent){
			backValue();
		}else{
			CommonDialog finishDialog = new CommonDialog(this, R.style.Dialog, "您的修改尚未保存发布，是否修改并发布", "退出", "发布", new CommonDialog.UserChooseListener() {
				
				@Override
				public void choose(boolean chooseAction) {
					if(chooseAction){//发布
						doUpdateNovelintro(null,null);
					}else{//退出
						backValue();
					}
				}
			});
			finishDialog.setContentView(R.layout.dialog_delete_bookmark);
			finishDialog.show();
		}
	}
	
	/**
	 * 判断作品信息是否有改动，如果有则在退出的时候提示相应的对话框，如果无则直接退出
	 */
	private void isChange(){
		try {
			// Every stored value is compared with the text on screen. A stored value that is still
			// null throws, and that counts as changed. For example, writeState stays null if
			// novelstep matched no jdList entry, so the exit prompt appears.
			if(novelname.equals(article_name_et.getText().toString())&&
					novelintro.equals(article_introduction_et.getText().toString())&&
					novelintroshort.equals(article_introduction_short_et.getText().toString())&&
					cover.equals(article_pic_link_et.getText().toString())&&
					opt_searchkey1_s.equals(article_protagonist_et.getText().toString())&&
					opt_searchkey2_s.equals(article_supportingrole_et.getText().toString())&&
					opt_searchkey3_s.equals(article_keyword_et.getText().toString())&&
					tags.equals(article_content_lable_tv.getText().toString())&&
					writeState.equals(article_type_tv.getText().toString())&&
					novelState.equals(article_lock_tv.getText().toString())&&
					writeType.equals(article_novel_tv.getText().toString())&&
					novelType1.equals(article_original_tv.getText().toString())&&
					novelType2.equals(article_truelove_tv.getText().toString())&&
					novelType3.equals(article_modern_tv.getText().toString())&&
					novelType4.equals(article_love_tv.getText().toString())&&
					novelType5.equals(article_drama_tv.getText().toString())&&
					novelType6.equals(article_zsj_tv.getText().toString())){
				isChangeContent = true;
			}
		} catch (NullPointerException e) {
			isChangeContent = false;
		}
		
	}
	
	private void closeDialog() {
		// Nulling the reference after dismiss lets checkDialogClose and later calls see that no
		// dialog is open. A finishing activity's dialog is left alone.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}

	}
	
	/**
	 * 检查请求是否都已经结束
	 */
	private void checkDialogClose(){
		if (loadingAnimDialog != null && !isFinishing()) {
			// Hides the loading dialog once both the option-list and tag requests have succeeded,
			// whichever finishes last.
			if(isFirstReqOver && isSecondReqOver){
				loadingAnimDialog.dismiss();
				loadingAnimDialog = null;
			}
		}
	}

	/**
	 * All three request handlers are cancelled here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(thirdHttpHandler!=null){
			thirdHttpHandler.cancel();
		}
		if(secondHttpHandler!=null){
			secondHttpHandler.cancel();
		}
		if(firstHttpHandler!=null){
			firstHttpHandler.cancel();
		}
	}
	
	private void showDialog(){
		// Replaces any dialog reference held before. setCancelable(false) stops the back key from
		// cancelling it, so the listener below runs only on an explicit cancel.
		loadingAnimDialog = new LoadingAnimDialog(this,R.style.Dialog,"正在获取中");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		//对话框取消时取消请求
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling stops the option-list and tag requests and shows the retry layout.
				// The series request keeps running.
				if(firstHttpHandler != null){
					firstHttpHandler.cancel();
				}
				if(secondHttpHandler!=null){
					secondHttpHandler.cancel();
				}
				load_error.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the four fields registered in init reach here. Each one shows its name as a hint
		// only while it is not focused.
		switch (v.getId()) {
		case R.id.article_introduction_et:
			isEditTextFocus("文章简介", hasFocus, article_introduction_et);
			break;
		case R.id.article_introduction_short_et:
			isEditTextFocus("一句话简介", hasFocus, article_introduction_short_et);
			break;
		case R.id.article_name_et:
			isEditTextFocus("作品名", hasFocus, article_name_et);
			break;
		case R.id.article_pic_link_et:
			isEditTextFocus("图片网络链接", hasFocus, article_pic_link_et);
			break;
		default:
			break;
		}
	}
	
	private void isEditTextFocus(String name,boolean flag,EditText ed){
		// Removing the hint on focus and putting it back on blur keeps the label out of the way
		// while typing.
		if(flag){
			ed.setHint(null);
		}else{
			ed.setHint(name);
		}
	}

}
