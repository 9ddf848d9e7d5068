/*
 * Screen where an author fills in and submits a new work. On creation it starts a request for the
 * category options (genre, origin, orientation, era, type, style, viewpoint), and only after that
 * succeeds it starts the tag-group request; the series request runs alongside from the start. The
 * loading dialog stays until all three report success through the isFirstReqOver, isSecondReqOver
 * and isThirdReqOver flags. Choices are made in a shared dropdown popup filled from the parsed
 * lists: key values go into string fields and display names into TextViews. The submit buttons
 * validate the form, then post every field together with a mode string and an exposure code.
 */
package com.example.jinjiangshucheng.write.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.jinjiangshucheng.ui.dialog.RealNameCertification_Dialog;
import com.example.jinjiangshucheng.utils.CheckUtils;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.write.adapter.Create_LabelTypePop_Adapter;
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

public class Create_Book_Act extends BaseActivity {

	//选择类型的点击事件
	private RelativeLayout rl_tc;// 选择体裁 1
	private RelativeLayout rl_yc;// 选择原创性 2
	private RelativeLayout rl_xx;// 选择性向3
	private RelativeLayout rl_sd;// 选择时代4
	private RelativeLayout rl_lx;// 选择类型 5
	private RelativeLayout rl_fg;// 选择风格
	private RelativeLayout rl_sj;// 选择视角

	RelativeLayout rl_series;//选择系列

	private RelativeLayout rl_change_img;//换一个验证码
	
	
	private TextView article_novel_tc_tv;// 体裁
	private TextView article_original_tv;// 原创性
	private TextView article_xx_tv;// 性向
	private TextView article_modern_tv;// 年代
	private TextView article_type_tv;// 类型
	private TextView article_drama_tv;// 风格
	private TextView article_novel_sj_tv;// 视角
	
	private TextView series;//系列
	
	private EditText article_name_et, //作品名称
					 article_short_introduction,//作品简介
					 article_one_introduction,//一句话总结内容
					 article_internet_img,//上传网络图片
					 article_series_et,//从属系列尾巴
					 article_numbers,//系列第几篇
					 article_zj_et,//主角关键词
					 article_pj_et,//配角关键词
					 article_qt_keyword_et,//其他关键词
					 verification_code_et;//验证码
	
	private Button add_article_btn, //添加文章
					save_article_btn,//添加草稿
					save_article_with_desc_btn;//公开草稿
	
	private String type_id;// 体裁id 为0、1、5时需要展示额外的选项
	private String yc;// 原创性id
	private String xx;// 性向id
	private String sd;// 时代id
	private String lx;// 类型id
	private String fg;// 风格id
	/**
	 * Viewpoint key value; it is sent under the parameter name "mainview".
	 */
	private String sj;
	private String seriesId;//系列id
	
	private String mysubmit= "publish";//提交类型 manuscripts保存草稿 publish发表文章
	
	AppConfig appConfig;

	/**
	 * Screen width in pixels. The era picker reads it to decide whether to shorten era names; it
	 * stays 0 if reading the metrics fails.
	 */
	private int width;

	/**
	 * Non-null while a dropdown is showing or being built. showBookShelfUpWindow builds new
	 * content only when this is null, so every dismiss path must reset it.
	 */
	private PopupWindow myPopupWindow;
	
	/**
	 * Type lists grouped by origin, keyed by the origin's display name rather than its key, so
	 * lookups use the text shown in article_original_tv.
	 */
	private Map<String, List<LableInfo>> lxMaps;
	/**
	 * Viewpoint lists grouped by orientation, keyed by the orientation's display name.
	 */
	private Map<String, List<LableInfo>> sjMaps;

	TextView label_value_tv;//标签具体值
        LinearLayout layout_label_add;//点击添加标签

	private ImageView verification_code_img_iv;

	//固定view
	private Button  network_refresh;
	private LinearLayout load_error;
	private View mContentView;
	private ListView myListView;
	private Create_LabelTypePop_Adapter lablePopAdapter;
	/**
	 * Backing list shared by the popup adapter and its item-click handler. It is filled when a
	 * popup opens and cleared on selection or dismiss, so only one category's entries are ever in
	 * it.
	 */
	ArrayList<LableInfo> dataList = new ArrayList<LableInfo>();

	//体裁 原创性 性向 等数据集合
	private List<LableInfo> typeList = new ArrayList<LableInfo>();
	private List<LableInfo> ycList = new ArrayList<LableInfo>();
	private List<LableInfo> xxList = new ArrayList<LableInfo>();
	private List<LableInfo> sdList = new ArrayList<LableInfo>();
	private List<LableInfo> lxList = new ArrayList<LableInfo>();
	private List<LableInfo> fgList = new ArrayList<LableInfo>();
	private List<LableInfo> sjList = new ArrayList<LableInfo>();

	/**
	 * Tags read from the "bq" array of the category response.
	 */
	private List<SearchTag> labelList = new ArrayList<SearchTag>();
	
	/**
	 * True when the matching fetch was recorded less than a day ago. The field, not a method
	 * parameter, is what the cached request helpers receive.
	 */
	Boolean isNeedCache= false;
	Boolean isNeedCacheTags = false;
	Boolean isNeedCacheSeries =false;
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Each flag is set only in its request's success callback. checkDialogClose waits for all
	 * three, and the refresh button re-sends only the requests whose flag is still false.
	 */
	private boolean isFirstReqOver=false;
	private boolean isSecondReqOver=false;
	private boolean isThirdReqOver =false;
	/**
	 * Tag names from group "5", sent to the tag chooser as the full list. bqRedArray holds group
	 * "4" or group "2" names, depending on the current origin, orientation and era labels.
	 */
	private String[] bqArray;
	private String[] bqRedArray;
	private String[] fourarr;
	private String[] twoarr;
	private HttpHandler firstHttpHandler;
	private HttpHandler secondHttpHandler;
	private HttpHandler thirdHttpHandler;
	/**
	 * Selected tag names joined by spaces. The value is posted as "tags" and is also passed back
	 * to the chooser as the preselection.
	 */
	private String tags;

	Boolean isUpdate;//是否是修改文章
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initContr has to run before the requests start, because their callbacks and the cancel
		// listener use load_error, and the captcha load needs the image view bound first.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_create_book);
		
		setPageTitle();
		
		//初始化控件 共通设置
		initContr();
		//获取屏幕宽度
		getScreenWidth();
		//获取属性值 一天内使用缓存
		isGetValueForKey();
		//获取系列
		getSeriesInfo();
	}
	/**
	 * Chooses between the cache and a fresh fetch for the category options. With the default
	 * stored time "0", the gap is far over a day, so isNeedCache becomes false and a fresh fetch
	 * follows. A fetch stored an hour ago gives true.
	 */
	private void isGetValueForKey(){

		long nowTime = System.currentTimeMillis();
		String lastTime = AppContext.getStringPreference("getValueForKeyCurrentTime", "0");
		// 1000*60*60*24 is 86,400,000 ms, which is one day and still fits in an int before it is
		// compared with the long difference.
		if(nowTime-Long.valueOf(lastTime)>1000*60*60*24){
			isNeedCache = false;
		}else{
			isNeedCache=  true;
		}

		getValueForKey(isNeedCache,true);
	}

	/**
	 * Same one-day cache rule as isGetValueForKey, but for the tag groups with their own stored
	 * time. It is called only from the category request's success callback, so tags load after the
	 * categories.
	 */
	private void isGetTag(){
		long nowTime = new Date().getTime();
		String lastTime = AppContext.getStringPreference("getTagsCurrentTime", "0");
		if(nowTime-Long.valueOf(lastTime)>86400000L){
			isNeedCacheTags = false;
		}else{
			isNeedCacheTags = true;
		}
		getTags(isNeedCacheTags);
	}
	
    /**
     * Any failure is swallowed and leaves width at 0. The era picker then always uses the short
     * form.
     */
    private void getScreenWidth(){
		 try{
			 DisplayMetrics metric = new DisplayMetrics();
			 getWindowManager().getDefaultDisplay().getMetrics(metric);
			 width=metric.widthPixels;  // 屏幕宽度（像素）
			}catch(Exception e){}
	  }

	/**
	 * Binds every view and registers the activity as the click listener for all selector rows,
	 * buttons, the refresh button and the captcha row. onClick then dispatches by view id.
	 */
	private void initContr(){
		network_refresh = (Button) findViewById(R.id.network_refresh);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		rl_tc = (RelativeLayout) findViewById(R.id.rl_tc);
		rl_yc = (RelativeLayout) findViewById(R.id.rl_yc);
		rl_xx = (RelativeLayout) findViewById(R.id.rl_xx);
		rl_sd = (RelativeLayout) findViewById(R.id.rl_sd);
		rl_lx = (RelativeLayout) findViewById(R.id.rl_lx);
		rl_fg = (RelativeLayout) findViewById(R.id.rl_fg);
		rl_sj = (RelativeLayout) findViewById(R.id.rl_sj);

		type_view = findViewById(R.id.type_view);
		type_ll = (LinearLayout) findViewById(R.id.type_ll);

		article_novel_tc_tv = (TextView) findViewById(R.id.article_novel_tc_tv);
		article_original_tv = (TextView) findViewById(R.id.article_original_tv);
		article_xx_tv = (TextView) findViewById(R.id.article_xx_tv);
		article_modern_tv = (TextView) findViewById(R.id.article_modern_tv);
		article_type_tv = (TextView) findViewById(R.id.article_type_tv);
		article_drama_tv = (TextView) findViewById(R.id.article_drama_tv);
		article_novel_sj_tv = (TextView) findViewById(R.id.article_novel_sj_tv);
		rl_series = (RelativeLayout) findViewById(R.id.rl_series);
		layout_label_add = (LinearLayout) findViewById(R.id.layout_label_add);

		article_name_et = (EditText) findViewById(R.id.article_name_et);
		article_short_introduction = (EditText) findViewById(R.id.article_short_introduction);
		article_one_introduction = (EditText) findViewById(R.id.article_one_introduction);
		article_internet_img =(EditText) findViewById(R.id.article_internet_img);	
		series = (TextView) findViewById(R.id.series_tv);
		article_series_et = (EditText) findViewById(R.id.article_series_et);	
		article_numbers = (EditText) findViewById(R.id.article_numbers);	
		article_zj_et = (EditText) findViewById(R.id.article_zj_et);	
		article_pj_et = (EditText) findViewById(R.id.article_pj_et);	
		article_qt_keyword_et = (EditText) findViewById(R.id.article_qt_keyword_et);	
		
		add_article_btn = (Button) findViewById(R.id.add_article_btn);	
		save_article_btn = (Button) findViewById(R.id.save_article_btn);	
		save_article_with_desc_btn = (Button) findViewById(R.id.save_article_with_desc_btn);

		verification_code_img_iv = (ImageView) findViewById(R.id.verification_code_img_iv);
		// Loads the first captcha image as soon as its ImageView is bound.
		displayCheckImg();
		rl_change_img=(RelativeLayout) findViewById(R.id.rl_change_img);
		verification_code_et =(EditText) findViewById(R.id.verification_code_et);

		add_article_btn.setOnClickListener(this);
		save_article_btn.setOnClickListener(this);
		save_article_with_desc_btn.setOnClickListener(this);
		
		label_value_tv = (TextView) findViewById(R.id.label_value_tv);
		

		rl_tc.setOnClickListener(this);
		rl_yc.setOnClickListener(this);
		rl_xx.setOnClickListener(this);
		rl_sd.setOnClickListener(this);
		rl_lx.setOnClickListener(this);
		rl_fg.setOnClickListener(this);
		rl_sj.setOnClickListener(this);
		rl_series.setOnClickListener(this);
		layout_label_add.setOnClickListener(this);
		network_refresh.setOnClickListener(this);
		rl_change_img.setOnClickListener(this);
	}

	/**
	 * Builds the captcha URL by appending sign, which is the trimmed token Base64-encoded with
	 * NO_WRAP so no line break ends up in the query. Calling it again, as rl_change_img does,
	 * requests the image anew.
	 */
	private void displayCheckImg() {
		String geneSign =Base64.encodeToString(AppConfig.getAppConfig().getToken().trim().getBytes(), Base64.NO_WRAP);
		String sign=AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().GET_CAPTCHA_PROTOCOL )+"?sign="+ geneSign;
		ImageLoaderUtils.setImageBackGround(ImageLoaderUtils.getImageLoader(), sign, verification_code_img_iv, ImageLoaderUtils.getImgCheckOptions());
	}

	
	
	/**
	 * Sets up the custom title bar with only the back button visible. That button finishes without
	 * the save prompt that the hardware back key shows.
	 */
	private void setPageTitle(){
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("发表新文");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		
	    setTopLeftViewClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Create_Book_Act.this.finish();
				Create_Book_Act.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Popup type codes are 1 genre, 2 origin, 3 orientation, 4 era, 5 type, 6 style, 7 series
		// and 8 viewpoint; viewpoint uses 8, not 7. The submit buttons pair mysubmit with an
		// exposure code: publish 2, save draft 0, public draft 1.
		switch (v.getId()) {
		case R.id.rl_tc://体裁
			showBookShelfUpWindow(v,1);
			break;
		case R.id.rl_yc://原创性
			showBookShelfUpWindow(v,2);
			break;
		case R.id.rl_xx://性向
			showBookShelfUpWindow(v,3);
			break;
		case R.id.rl_sd://时代
			showBookShelfUpWindow(v,4);
			break;
		case R.id.rl_lx://类型
			showBookShelfUpWindow(v,5);
			break;
		case R.id.rl_fg://风格
			showBookShelfUpWindow(v,6);
			break;
		case R.id.rl_sj://视角
			showBookShelfUpWindow(v,8);
			break;
		case R.id.rl_series://系列
			showBookShelfUpWindow(v,7);
			break;

		case R.id.add_article_btn:// 发布文章
			mysubmit= "publish";
			createBookAction(2);
			break;
		case R.id.save_article_btn:// 保存草稿
			mysubmit="manuscripts";
			createBookAction(0);
			break;
		case R.id.save_article_with_desc_btn:// 公开草稿
			 mysubmit="manuscripts";
				createBookAction(1);
			break;
		case R.id.layout_label_add://选择标签
			goSelectTagAction();
			break;

		case R.id.network_refresh:
			// Refresh first checks connectivity. When online, it shows one loading dialog and
			// cancels and re-sends only the unfinished requests.
			if (!getNetworkType()) {
				load_error.setVisibility(View.VISIBLE);
				T.show(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			}else {
				load_error.setVisibility(View.GONE);

				showDialog();
				if(!isFirstReqOver){
					if(firstHttpHandler!=null){
						firstHttpHandler.cancel();
					}
					// Passes isShowDialog false because showDialog was already called above.
					// Passes updateCacheTime false so the fetch time is stored on success. The
					// request itself still uses the current isNeedCache field.
					getValueForKey(false,false);
				}
				if(!isSecondReqOver){
					if(secondHttpHandler!=null){
						secondHttpHandler.cancel();
					}
					getTags(false);
				}
				if(!isThirdReqOver){
					if(thirdHttpHandler!=null){
						thirdHttpHandler.cancel();
					}
					getSeriesInfo();
				}
			}
			break;

		case R.id.rl_change_img:
			displayCheckImg();
			break;
		default:
			break;
		}
			
	}
	
	/**
	 * When NetworkUtil reports type 0, only the network-error toast appears. Otherwise a request
	 * is sent only if checkCommitData accepts the form.
	 */
	private void createBookAction(int exposure){
		if(NetworkUtil.getNetworkType(this)==0){
			T.show(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
		}else{
			if(checkCommitData()){
				setCreateBookReq(exposure);
			}
		}
	}
	
	/**
	 * Shows a non-cancelable dialog, then posts every form field. Selector ids still unset are
	 * passed as they are, and text fields are trimmed.
	 */
	private void setCreateBookReq(int exposure){
		appConfig = AppConfig.getAppConfig();

		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在发布...");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("novelname",article_name_et.getText().toString().trim());//小说名字
		params.addBodyParameter("type_id", type_id);//体裁
		params.addBodyParameter("yc", yc);//原创性
		params.addBodyParameter("xx", xx);//性向
		params.addBodyParameter("sd", sd);//时代
		params.addBodyParameter("lx", lx);//类型
		params.addBodyParameter("fg", fg);//风格
		params.addBodyParameter("mainview", sj); //视角
		params.addBodyParameter("novelintro",article_short_introduction.getText().toString().trim());
		params.addBodyParameter("novelintroshort",article_one_introduction.getText().toString().trim());
		params.addBodyParameter("do",mysubmit);

		params.addBodyParameter("authimg",verification_code_et.getText().toString().trim());
		params.addBodyParameter("novelstep","");//写作流程
		params.addBodyParameter("islock","");//是否锁定
		params.addBodyParameter("series",seriesId);//所属系列
		params.addBodyParameter("seriestail",article_series_et.getText().toString().trim());//系列尾巴
		params.addBodyParameter("seriesorder",article_numbers.getText().toString().trim());//系列第几篇

		params.addBodyParameter("tags",tags);//标签
		params.addBodyParameter("opt_searchkey1_s",article_zj_et.getText().toString().trim());//主角关键词
		params.addBodyParameter("opt_searchkey2_s", article_pj_et.getText().toString().trim());//配角关键词
		params.addBodyParameter("opt_searchkey3_s", article_qt_keyword_et.getText().toString().trim());//其他关键词
		params.addBodyParameter("coverimg",article_internet_img.getText().toString().trim());
		// Publishing passes 2, so no exposure parameter is added. Save draft passes 0 and sends
		// "exposure"="0"; the public draft sends "1".
		if(exposure!= 2){
			params.addBodyParameter("exposure", String.valueOf(exposure));//草稿公开状态
		}
		
		params.addBodyParameter("sign", SignUtils.getSignedStr(appConfig.getToken(),""));
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));

		http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl( AppConfig.getAppConfig().DO_PUBLISH_NOVEL_PROTOCOL ),
		params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is closed before parsing, so it is already gone if the JSON is
				// malformed.
				closeDialog();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					//需要实名认证
					if(jsonObject.has("code") && "6013".equals(jsonObject.getString("code"))){
						String message = jsonObject.getString("message");
						String authenUrl = jsonObject.getString("authenUrl");
						RealNameCertification_Dialog realNameCertification_dialog
								= new RealNameCertification_Dialog(Create_Book_Act.this, R.style.Dialog, message,authenUrl);
						realNameCertification_dialog.setContentView(R.layout.dialog_realname_certification);
						realNameCertification_dialog.show();
					}
					String message = jsonObject.getString("message");
					T.show(Create_Book_Act.this, message, Toast.LENGTH_SHORT);
					// status arrives as a string. Only 1 leads to backAct; any other value toasts
					// the message a second time and stays on the form.
					int status=Integer.valueOf(jsonObject.getString("status"));
					if (status==1) {
						backAct(status);
					}else{
						T.show(Create_Book_Act.this, message, Toast.LENGTH_SHORT);
					}				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				closeDialog();
				T.show(Create_Book_Act.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			}
		});
	}
	
	/**
	 * Sets result code 300 on an intent naming Writer_BookShelf_Act, then finishes with the same
	 * back animation used elsewhere.
	 */
	private void backAct(int status){
		Intent intent = new Intent();
		intent.setClass(Create_Book_Act.this, Writer_BookShelf_Act.class);
		setResult(300, intent);
		finish();
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}
	
	
	//判断字段是否填写规范
	private boolean checkCommitData(){
		/*作品名、作品简介、一句话简介必填
		网络图片可为空，填写时须为有效地址*/
		if( !"".equals(article_name_et.getText().toString()) && article_name_et.getText().toString()!=null){
			if( !"".equals(article_short_introduction.getText().toString()) && article_short_introduction.getText().toString()!=null){
				if( !"".equals(article_one_introduction.getText().toString()) && article_one_introduction.getText().toString()!=null){
					// Name, introduction and one-line summary are checked in that order, and each
					// empty one gets its own toast. The image address may be empty, but when
					// filled it must pass CheckUtils.isUseFullUrl.
					if( !"".equals(article_internet_img.getText().toString()) && article_internet_img.getText().toString()!=null && !CheckUtils.isUseFullUrl(article_internet_img.getText().toString())){
						T.show(Create_Book_Act.this, "无效的图片地址", Toast.LENGTH_SHORT);
					}else{
						//体裁为小说或剧本时，以下必填
						if(article_novel_tc_tv.getText().toString().equals("小说" )|| article_novel_tc_tv.getText().toString().equals("剧本")){
							
							//体裁
							if( "".equals(type_id) || type_id==null){
								// The required-id checks run only when the genre label text equals
								// one of the two names above. They go in the order genre, style,
								// orientation, era, type, and the first missing id stops the
								// check.
								T.show(Create_Book_Act.this, "如果“体裁”填写不全，将会导致文章无法上榜，请填写周全", Toast.LENGTH_SHORT);
								return false;						
							}
							
							//风格
							if( "".equals(fg) || fg==null){
								T.show(Create_Book_Act.this, "如果“原创性、性向、时代、类型、风格”填写不全，将会导致文章无法上榜，请填写周全", Toast.LENGTH_SHORT);
								return false;	
							}
							
							//性向
							if( "".equals(xx) || xx==null){
								T.show(Create_Book_Act.this, "如果“原创性、性向、时代、类型、风格”填写不全，将会导致文章无法上榜，请填写周全", Toast.LENGTH_SHORT);
								return false;		
							}
							//时代
							if( "".equals(sd) || sd==null){
								T.show(Create_Book_Act.this, "如果“原创性、性向、时代、类型、风格”填写不全，将会导致文章无法上榜，请填写周全", Toast.LENGTH_SHORT);
								return false;
							}
							
							
							//类型
							if( "".equals(lx) || lx==null){
								T.show(Create_Book_Act.this, "如果“原创性、性向、时代、类型、风格”填写不全，将会导致文章无法上榜，请填写周全", Toast.LENGTH_SHORT);
								return false;
							}
						}
						
						// Reached when the text fields are filled and the image address is
						// acceptable. For the two listed genres, all five ids must also be set.
						return true;
					}
					
				}else{
					T.show(Create_Book_Act.this, "请一句话总结文章大意", Toast.LENGTH_SHORT);
				}
					
			}else{
				T.show(Create_Book_Act.this, "请填写作品简介", Toast.LENGTH_SHORT);
			}
						
		}else{
			T.show(Create_Book_Act.this, "作品名不能为空", Toast.LENGTH_SHORT);
		}
		
		
		// Every branch that showed a toast without returning ends up here.
		return false;
	}
	
	//标签选择页面
	private void goSelectTagAction(){
		// Reset first so a highlight set from an earlier visit does not carry over when no
		// condition matches now.
		bqRedArray = null;
		// A derivative origin highlights group "4". The later branches call contains on the fixed
		// word, so they match when the label text is part of it; for example, an origin label of
		// "原创" matches "原创".contains(...).
		if(article_original_tv.getText().toString().equals("衍生") && fourarr!=null){
			bqRedArray = new String[fourarr.length];
			for(int i=0;i<fourarr.length;i++){
				bqRedArray[i]=fourarr[i];
			}
		}else if("原创".contains(article_original_tv.getText().toString())
				&& "言情".contains(article_xx_tv.getText().toString())
				&& ("近代现代".contains(article_modern_tv.getText().toString())
				  ||"幻想未来".contains(article_modern_tv.getText().toString())) && twoarr!=null){
			// Original origin with romance orientation and a modern or future era highlights the
			// group "2" names.
			bqRedArray = new String[twoarr.length];
			for(int i=0;i<twoarr.length;i++){
				bqRedArray[i]=twoarr[i];
			}
		}else if("原创".contains(article_original_tv.getText().toString())
				&& "女尊".contains(article_xx_tv.getText().toString())
				&& ("近代现代".contains(article_modern_tv.getText().toString())
				||"幻想未来".contains(article_modern_tv.getText().toString())) && twoarr!=null){
			// The same group "2" highlight applies when the orientation label reads "女尊" instead.
			bqRedArray = new String[twoarr.length];
			for(int i=0;i<twoarr.length;i++){
				bqRedArray[i]=twoarr[i];
			}
		}

			// Starts the chooser with request code 100. bqred may be null, and onActivityResult
			// reads the chosen tags from result code 100.
			Intent intent2 =new Intent();
			intent2.setClass(this, Tag_Choose_Act.class);
			intent2.putExtra("bq", bqArray);
			intent2.putExtra("bqred", bqRedArray);
			intent2.putExtra("seletcedtag",tags);
			intent2.putExtra("from","createAct");
			startActivityForResult(intent2,100);

	}

	/**
	 * Content is rebuilt only when no popup exists. dataList is filled from the source list for
	 * this type code, and the adapter gets the same code.
	 */
	private void showBookShelfUpWindow(View v,final int type) {
		if (myPopupWindow == null) {
			mContentView = LayoutInflater.from(this).inflate(R.layout.popup_alert_unlogin, null);
			myListView = (ListView) mContentView.findViewById(R.id.lv_group);

			if(type==1){
				dataList.addAll(typeList);
			}else if(type==2){
				dataList.addAll(ycList);
			}else if(type==3){
				dataList.addAll(xxList);
			}else if(type==4){
				dataList.addAll(sdList);
			}else if(type==5){
				// The label reads the placeholder "原创性" until an origin is picked. Until then the
				// full type list is offered; afterwards only the types grouped under the chosen
				// origin's name are offered, none when that origin has no type list.
				if(article_original_tv.getText().toString().equals("原创性")){
					dataList.addAll(lxList);
				}else if(lxMaps!=null && lxMaps.get(article_original_tv.getText().toString())!=null){
					dataList.addAll(lxMaps.get(article_original_tv.getText().toString()));
				}
			}else if(type==6){
				dataList.addAll(fgList);
			}else if(type==7){
				dataList.addAll(seriesList);
			}else if(type==8){
				// While the orientation label still shows its placeholder "性向", the full viewpoint
				// list is offered. Otherwise the list grouped under the chosen orientation's name
				// is offered.
				if(article_xx_tv.getText().toString().equals("性向")){
					dataList.addAll(sjList);
				}else{
					dataList.addAll(sjMaps.get(article_xx_tv.getText().toString()));
				}
			}


			//加载数据
			lablePopAdapter = new Create_LabelTypePop_Adapter(this, dataList,type);
			myListView.setAdapter(lablePopAdapter);
			
			// The popup is 120dp wide and as tall as its list.
			myPopupWindow = new PopupWindow(mContentView, DensityUtil.dip2px(this, 120), LayoutParams.WRAP_CONTENT);
		}
		// A background drawable together with focus lets the popup close on an outside touch or
		// the back key, which runs the dismiss listener.
		myPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		myPopupWindow.setFocusable(true);
		
        myPopupWindow.showAsDropDown(v, 0, DensityUtil.dip2px(this, 0));
		//隐藏
		myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				myPopupWindow = null;
				dataList.clear();
			}
		});
		
		// The handler reads dataList by position before the list is cleared below, so the entry at
		// position matches what the adapter showed.
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				//根据每一个选择做处理
				if( type == 1){
					String typeName= dataList.get(position).getKeyName();
					type_id= dataList.get(position).getKeyValue();
					article_novel_tc_tv.setText( typeName );

					// The genre key decides whether the extra option rows are shown.
					isHiddenView(type_id);

				}else  if( type == 2 ){
					String typeName= dataList.get(position).getKeyName();
					yc= dataList.get(position).getKeyValue();
					article_original_tv.setText( typeName );
					// Choosing an origin that has a type list resets the type to the first entry
					// listed for that origin. The lookup
					// uses typeName because lxMaps is keyed by display name.
					if(lxMaps!=null && lxMaps.get(typeName)!=null){
						LableInfo tempLxNew= lxMaps.get(typeName).get(0);
						article_type_tv.setText(tempLxNew.getKeyName());
						lx =tempLxNew.getKeyValue();
					}
				}else  if( type == 3 ){
					// Choosing an orientation resets the viewpoint to the first entry listed under
					// that orientation's name in sjMaps.
					String typeName= dataList.get(position).getKeyName();
					xx= dataList.get(position).getKeyValue();
					article_xx_tv.setText( typeName );
					LableInfo tempMainviewNew= sjMaps.get(typeName).get(0);
					article_novel_sj_tv.setText(tempMainviewNew.getKeyName());
					sj = tempMainviewNew.getKeyValue();
				}else  if( type == 4 ){
					String typeName= dataList.get(position).getKeyName();
					sd= dataList.get(position).getKeyValue();
					// On screens wider than 720px the full era name is shown. Otherwise names of 4
					// or more characters are cut to their first 2; for example, "近代现代" becomes
					// "近代", while a 3-character name is kept. The sd key is stored either way.
					if( width > 720){
						article_modern_tv.setText( typeName );
					}else{
						if( typeName.length() >= 4 ){
							typeName = typeName.substring(0, 2);
							article_modern_tv.setText( typeName );
						}else{
							article_modern_tv.setText( typeName );
						}
					}
				}else  if( type == 5 ){
					String typeName= dataList.get(position).getKeyName();
					lx= dataList.get(position).getKeyValue();
					article_type_tv.setText( typeName );
				}else  if( type == 6 ){
					String typeName= dataList.get(position).getKeyName();
					fg= dataList.get(position).getKeyValue();
					article_drama_tv.setText( typeName );
				}else  if( type == 7 ){
					String typeName= dataList.get(position).getKeyName();
					series.setText( typeName );
					seriesId= dataList.get(position).getKeyValue();
				}else  if( type == 8 ){
					String typeName= dataList.get(position).getKeyName();
					sj= dataList.get(position).getKeyValue();
					article_novel_sj_tv.setText( typeName );
				}
				// dismiss also runs the dismiss listener, which resets the same state that is
				// reset just below.
				myPopupWindow.dismiss();
				myPopupWindow =null;
				
				dataList.clear();
				
			}
			
		});
		
	}

	private View type_view;
	private LinearLayout type_ll;
	/**
	 * Genre keys "0", "1" and "5" show type_view and type_ll; every other key hides both. rl_tc is
	 * made visible in both cases.
	 */
	private void  isHiddenView(String typeId){
		if(typeId.equals("0")||typeId.equals("1")||typeId.equals("5")){

			rl_tc.setVisibility(View.VISIBLE);
			type_view.setVisibility(View.VISIBLE);
			type_ll .setVisibility(View.VISIBLE);
		}else{
			rl_tc.setVisibility(View.VISIBLE);
			type_view.setVisibility(View.GONE);
			type_ll .setVisibility(View.GONE);
		}
	}

	/**
	 * Series entries for the popup. It is appended to on every parse, with the "无从属系列" entry
	 * inserted at the front.
	 */
	ArrayList<LableInfo>  seriesList=new ArrayList<LableInfo>();
	/**
	 * Posts a signed request for the author's series. Success sets the third flag before
	 * checkDialogClose so the shared dialog can close. Failure only closes the dialog.
	 */
	private void getSeriesInfo(){
		appConfig = AppConfig.getAppConfig();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", SignUtils.getSignedStr(appConfig.getToken(),""));
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));

		thirdHttpHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl( AppConfig.getAppConfig().GET_SERIES_INFO_PROTOCOL),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						isThirdReqOver=true;
						checkDialogClose();
						parseJsonSeries(responseInfo.result);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
					}
				});

	}
	/**
	 * Expects a top-level array of objects with authorid, seriesid, seriesindex and seriesname.
	 * The placeholder with an empty key is inserted at index 0 after the try block, so it leads
	 * the list even when parsing fails; choosing it sets seriesId to "".
	 */
	private void parseJsonSeries(String jsonContent){
		try {
			JSONArray jsonArray =new JSONArray(jsonContent);
			JSONObject jsonObject =new JSONObject();
			if(jsonArray.length()>0){
				for(int i=0;i<jsonArray.length();i++){
					jsonObject=jsonArray.getJSONObject(i);
					LableInfo item = new LableInfo();
					item.setAuthorid(jsonObject.getString("authorid"));
					item.setKeyValue(jsonObject.getString("seriesid"));
					item.setSeriesindex(jsonObject.getString("seriesindex"));
					item.setKeyName(jsonObject.getString("seriesname"));
					seriesList.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LableInfo info = new LableInfo();
		info.setAuthorid("");
		info.setKeyValue("");
		info.setSeriesindex("");
		info.setKeyName("无从属系列");
		seriesList.add(0,info);
	}
	//获取类型

	private void getValueForKey(final boolean updateCacheTime, boolean isShowDialog) {
		if(isShowDialog){
		showDialog();
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
	   	firstHttpHandler = sendCacheRequest(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl( AppConfig.getAppConfig().GET_SEARCH_TYPE_LIST_PROTOCOL ), params
				, isNeedCache,new RequestCallBack<String>() {


			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				isFirstReqOver = true;
				checkDialogClose();
				// Parsing finishes before isGetTag runs, so the category lists are complete before
				// the tag request is sent.
				parseJson(responseInfo.result);
				if(!updateCacheTime){
					AppContext.putPreference("getValueForKeyCurrentTime", String.valueOf(System.currentTimeMillis()));
				}
				isGetTag();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				load_error.setVisibility(View.VISIBLE);
				closeDialog();
			}
		});
	}

	/**
	 * Each category field is read with getString and then parsed as a JSONArray, so both an array
	 * and a string containing one are accepted. The lists are only appended to here.
	 */
	private void parseJson(String json) {
		try {
			JSONObject rootJsonOject = new JSONObject(json);
			// This local shadows the field type_id. It holds the raw genre array text, not a
			// selected key.
			String type_id = rootJsonOject.getString("type_id");
			JSONArray jsonArray = new JSONArray(type_id);
			JSONObject jsonObject;
			if(jsonArray.length()>0){
				for(int i=0;i<jsonArray.length();i++){
					jsonObject = jsonArray.getJSONObject(i);
					LableInfo info = new LableInfo();
					info.setKeyName(jsonObject.getString("typeName"));
					info.setKeyValue(jsonObject.getString("typeKey"));
					typeList.add(info);
				}
			}
			
			String ycs = rootJsonOject.getString("yc");
			JSONArray jsonArray1 = new JSONArray(ycs);
			if(jsonArray1.length()>0){
				for(int i=0;i<jsonArray1.length();i++){
					jsonObject = jsonArray1.getJSONObject(i);
					LableInfo info = new LableInfo();
					info.setKeyName(jsonObject.getString("ycName"));
					info.setKeyValue(jsonObject.getString("ycKey"));
					ycList.add(info);
				}
			}
			
			String xxs = rootJsonOject.getString("xx");
			JSONArray jsonArray2 = new JSONArray(xxs);
			if(jsonArray2.length()>0){
				for(int i=0;i<jsonArray2.length();i++){
					jsonObject = jsonArray2.getJSONObject(i);
					LableInfo info = new LableInfo();
					info.setKeyName(jsonObject.getString("xxName"));
					info.setKeyValue(jsonObject.getString("xxKey"));
					xxList.add(info);
				}
			}
			
			String sds = rootJsonOject.getString("sd");
			JSONArray jsonArray3 = new JSONArray(sds);
			if(jsonArray3.length()>0){
				for(int i=0;i<jsonArray3.length();i++){
					jsonObject = jsonArray3.getJSONObject(i);
					LableInfo info = new LableInfo();
					info.setKeyName(jsonObject.getString("sdName"));
					info.setKeyValue(jsonObject.getString("sdKey"));
					sdList.add(info);
				}
			}
			String lxs = rootJsonOject.getString("lx");
			JSONArray jsonArray4 = new JSONArray(lxs);
			if(jsonArray4.length()>0){
				for(int i=0;i<jsonArray4.length();i++){
					jsonObject = jsonArray4.getJSONObject(i);
					LableInfo info = new LableInfo();
					info.setKeyName(jsonObject.getString("lxName"));
					info.setKeyValue(jsonObject.getString("lxKey"));
					lxList.add(info);
				}
			}
			
			String fgs = rootJsonOject.getString("fg");
			JSONArray jsonArray5 = new JSONArray(fgs);
			if(jsonArray5.length()>0){
				for(int i=0;i<jsonArray5.length();i++){
					jsonObject = jsonArray5.getJSONObject(i);
					LableInfo info = new LableInfo();
					info.setKeyName(jsonObject.getString("fgName"));
					info.setKeyValue(jsonObject.getString("fgKey"));
					fgList.add(info);
				}
			}
			
			String sjs = rootJsonOject.getString("mainview");
			JSONArray jsonArray6 = new JSONArray(sjs);
			if(jsonArray6.length()>0){
				for(int i=0;i<jsonArray6.length();i++){
					jsonObject = jsonArray6.getJSONObject(i);
					LableInfo info = new LableInfo();
					info.setKeyName(jsonObject.getString("mainviewName"));
					info.setKeyValue(jsonObject.getString("mainviewKey"));
					sjList.add(info);
				}
			}
			
			
			//标签
			String bq = rootJsonOject.getString("bq");
			JSONArray jsonArray7 = new JSONArray(bq);
			if(jsonArray7.length()>0){
				for(int i=0;i<jsonArray7.length();i++){
					jsonObject = jsonArray7.getJSONObject(i);
					SearchTag tag = new SearchTag();
					tag.setTagId(jsonObject.getString("bqKey"));
					tag.setTagName(jsonObject.getString("bqName"));
					labelList.add(tag);
				}
			}

			//按原创性分组的类型
			lxMaps =  new HashMap<String, List<LableInfo>>();
			JSONObject tempJsonObject = rootJsonOject.getJSONObject("lxNew");
			for(int i=0;i<ycList.size();i++){
				String curYcKey = ycList.get(i).getKeyValue();
				// An origin key absent from lxNew is skipped, so parsing goes on to build sjMaps.
				JSONArray jsonArray21 = tempJsonObject.optJSONArray(curYcKey);
				if(jsonArray21!=null && jsonArray21.length()>0){
					List<LableInfo> curInfos = new ArrayList<LableInfo>();
					for(int j=0;j<jsonArray21.length();j++){
						jsonObject = jsonArray21.getJSONObject(j);
						LableInfo lableInfo = new LableInfo();
						lableInfo.setKeyName(jsonObject.getString("lxName"));
						lableInfo.setKeyValue(jsonObject.getString("lxKey"));
						curInfos.add(lableInfo);
					}

					lxMaps.put(ycList.get(i).getKeyName(),curInfos);

				}
			}

			// Unlike the type grouping above, getJSONArray throws when an orientation key is
			// missing from mainviewNew. That exception ends the parse at the catch below, leaving
			// sjMaps partly filled.
			sjMaps =  new HashMap<String, List<LableInfo>>();
			JSONObject sjJsonObject = rootJsonOject.getJSONObject("mainviewNew");
			for(int i=0;i<xxList.size();i++){
				String curYcKey = xxList.get(i).getKeyValue();
				JSONArray jsonArray21 = sjJsonObject.getJSONArray(curYcKey);
				if(jsonArray21.length()>0){
					List<LableInfo> curInfos = new ArrayList<LableInfo>();
					for(int j=0;j<jsonArray21.length();j++){
						jsonObject = jsonArray21.getJSONObject(j);
						LableInfo lableInfo = new LableInfo();
						lableInfo.setKeyName(jsonObject.getString("mainviewName"));
						lableInfo.setKeyValue(jsonObject.getString("mainviewKey"));
						curInfos.add(lableInfo);
					}
					sjMaps.put(xxList.get(i).getKeyName(),curInfos);

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Same pattern as getValueForKey without a dialog option. The request uses the isNeedCacheTags
	 * field, and the time is stored when updateCacheTime is false.
	 */
	private void getTags(final boolean updateCacheTime) {

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
	    secondHttpHandler =sendCacheRequest(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl( AppConfig.getAppConfig().GET_TAGS_TYPE_LIST_PROTOCOL ), params,
				isNeedCacheTags, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				isSecondReqOver = true;
				checkDialogClose();
				parseTagsJson(responseInfo.result);
				if(!updateCacheTime){
					AppContext.putPreference("getTagsCurrentTime", String.valueOf(System.currentTimeMillis()));
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				load_error.setVisibility(View.VISIBLE);
				closeDialog();
			}
		});
	}

	//解析标签
	private void parseTagsJson(String result){
		try {
			String bq = new JSONObject(result).getString("bq");
			String two = new JSONObject(bq).getString("2");
			JSONArray jsonArray2 = new JSONArray(two);
			if(jsonArray2.length()>0){
				JSONObject jsonObject = new JSONObject();
				twoarr   = new String[jsonArray2.length()];
				for(int i=0;i<jsonArray2.length();i++){
					jsonObject = jsonArray2.getJSONObject(i);
					SearchTag tag = new SearchTag();
					tag.setTagId(jsonObject.getString("bqKey"));
					tag.setTagName(jsonObject.getString("bqName"));
					twoarr[i] = jsonObject.getString("bqName");
				}
			}
			bq = new JSONObject(result).getString("bq");
			String four = new JSONObject(bq).getString("4");
			JSONArray jsonArray3 = new JSONArray(four);
			if(jsonArray3.length()>0){
				JSONObject jsonObject = new JSONObject();
				fourarr   = new String[jsonArray3.length()];
				for(int i=0;i<jsonArray3.length();i++){
					jsonObject = jsonArray3.getJSONObject(i);
					SearchTag tag = new SearchTag();
					tag.setTagId(jsonObject.getString("bqKey"));
					tag.setTagName(jsonObject.getString("bqName"));
					fourarr[i] = jsonObject.getString("bqName");
				}
			}
			bq = new JSONObject(result).getString("bq");
			String five = new JSONObject(bq).getString("5");
			JSONArray jsonArray4 = new JSONArray(five);
			if(jsonArray4.length()>0){
				JSONObject jsonObject = new JSONObject();
				bqArray   = new String[jsonArray4.length()];
				for(int i=0;i<jsonArray4.length();i++){
					jsonObject = jsonArray4.getJSONObject(i);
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

	/**
	 * Closes the dialog without regard to the request flags; it is used by failures and by the
	 * submit response. The isFinishing check avoids dismissing after the activity is going away.
	 */
	private void closeDialog(){
		if(loadingAnimDialog!=null && !isFinishing()){
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	/**
	 * Closes the loading dialog only once all three startup requests have succeeded. The flag that
	 * completes the set decides which callback does it.
	 */
	private void checkDialogClose() {
		if(loadingAnimDialog!=null && isFirstReqOver && isSecondReqOver&&isThirdReqOver && !isFinishing()){
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// All three pending requests are cancelled so their callbacks do not touch views of a
		// destroyed activity.
		super.onDestroy();
		if(secondHttpHandler!=null){
			secondHttpHandler.cancel();
		}
		if(firstHttpHandler!=null){
			firstHttpHandler.cancel();
		}
		if(thirdHttpHandler!=null){
			thirdHttpHandler.cancel();
		}
	}

	/**
	 * A new dialog replaces the field each time. Cancelling it stops all three requests and shows
	 * load_error, which makes the refresh button reachable.
	 */
	private void showDialog() {
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在获取中");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (null != firstHttpHandler) {
					firstHttpHandler.cancel();
				}
				if (null != secondHttpHandler) {
					secondHttpHandler.cancel();
				}
				if (null != thirdHttpHandler) {
					thirdHttpHandler.cancel();
				}
				load_error.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The check is on result code 100, not request code. With no extras, nothing changes.
		if(data==null || data.getExtras()==null)
			return;
		if(resultCode ==100){
			ArrayList<String> tag = data.getExtras().getStringArrayList("selectTags");
			if(tag!=null){
				StringBuffer buffer = new StringBuffer();
				// Names are joined with a trailing space and then trimmed; for example, ["A","B"]
				// gives "A B". An empty list sets tags to "暂无标签内容", which is both shown and later
				// posted.
				for(int i=0;i<tag.size();i++){
					String lableName = tag.get(i)+" ";
					buffer.append(lableName);
				}
				if(buffer.toString().length()>0){
					tags =buffer.toString().trim();
				}else{
					tags ="暂无标签内容";
				}

				label_value_tv.setText(tags);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
        // Paired with the onPause call below so Umeng analytics can track this page's session.
        MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is intercepted and opens the leave prompt.
		// Held-key repeats are passed to the default handling.
		if(keyCode== KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0){
			finishAction();
			
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	private void finishAction(){
		// "发布" sends the form through the same path as the publish button, including validation.
		// "退出" finishes the screen without saving.
		CommonDialog finishDialog = new CommonDialog(this, R.style.Dialog,  "您的修改尚未保存发布，是否修改并发布", "退出", "发布", new CommonDialog.UserChooseListener() {
			
			@Override
			public void choose(boolean action) {
				if (action) {
					mysubmit="publish";
					createBookAction(2);
				} else {
					Create_Book_Act.this.finish();
					Create_Book_Act.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
				}
			}
		});
		finishDialog.setContentView(R.layout.dialog_delete_bookmark);
		finishDialog.show();
	}

}
