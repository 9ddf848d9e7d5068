/*
 * Shows a purchase confirmation screen for paid chapters of a novel, filled from intent extras.
 * Confirming posts a buy order to the server and adds the book to the user's favourites. A
 * successful response updates the stored balance and hands a result intent back to the caller,
 * with code 51 when chapters were passed in arr and 200 otherwise. Error codes open a recharge
 * prompt or a verification-code dialog that re-runs the purchase with the entered code. For source
 * "3" with download ticked, the chapters are also fetched, decrypted where listed, written to
 * files, and announced by a notification that opens the reader.
 */
package com.example.jinjiangshucheng.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.RequestFavBookListener;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.BookMaxChapterCounts;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.jni.NativeReadPwd;
import com.example.jinjiangshucheng.request.BookFavRequest;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.Recharge_Notice_Dialog;
import com.example.jinjiangshucheng.ui.dialog.Novel_CommentCode_Dialog;
import com.example.jinjiangshucheng.utils.BookUpdateCheck;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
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
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipBuyOrder_Act extends WholeBaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	protected static final String TAG = "VipBuyOrder_Act";
	private Button cancle_bt;
	private Button ok_bt;
	private TextView title_tv;
	private TextView order_tv;
	private TextView helf_price_tv;
	private TextView price_tv;
	private TextView orgin_price_tv;
	private TextView price_title_tv;
	private CheckBox download_cb;
	private CheckBox auto_buy_cb;
	private String bookName;
	private String chapterId;
	private String orignPoint;
	private Novel_CommentCode_Dialog novelCommmentCode;
	private String novelId;
	private String chapterCounts;
	private String isSub;
	/**
	 * Sent as isautoBuy, "1" or "0". Preset from isSub in initContr, then kept in step with
	 * auto_buy_cb by onCheckedChanged.
	 */
	private String isAutoBuy = "0";
	private String point;
	private SerializableNovel serializableNovel;
	/**
	 * When non-null, its values become the chapters parameter, and arr[0] is returned as
	 * changeChapter; when null, the chapterId path and readBook are used instead.
	 */
	private int[] arr;// 记录长按的章节
	/**
	 * Chapter numbers joined into the chapterIds parameter of the batch download; read only by
	 * downLoad.
	 */
	private List<Integer> downloadList;// 下载列表
	private Intent intent;
	/**
	 * Overwritten from the extras in onCreate. "1" and "2" choose which result intent is returned,
	 * and "3" enables the download after a successful purchase.
	 */
	private String sourceFrom = "1";
	private LoadingAnimDialog loadingAnimDialog;
	private boolean isTheNovelFree;// 今日限免
	private TextView antitheft_tips_tv;
	/**
	 * Handle of the purchase request only, cancelled in onDestroy; the download request is not
	 * kept.
	 */
	private HttpHandler<String> httpHandler;
	/**
	 * Parsed with Integer.valueOf; any value above zero buys by month (buyType) instead of by
	 * chapter list, and shows the half price.
	 */
	private String vipMonthFlag = "0"; // 判断是否是vip月订阅
	private String halfMoney; // 半价金币
	private String halfMoneyMessage; // 半价文字
	private String protectMeassge;// 防盗版弹窗note
	/**
	 * Set from the number of downloaded entries; showMsg uses it to choose between single-chapter
	 * and range wording.
	 */
	private boolean isSingleChapter = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_vip_buy);
		// Every value comes from the launching intent's extras, so the intent must carry a Bundle;
		// getExtras() returns null otherwise.
		bookName = getIntent().getExtras().getString("bookName");
		chapterId = getIntent().getExtras().getString("chapterId");
		orignPoint = getIntent().getExtras().getString("orignPoint");
		isSub = getIntent().getExtras().getString("isSub");
		point = getIntent().getExtras().getString("point");
		novelId = getIntent().getExtras().getString("novelId");
		chapterCounts = getIntent().getExtras().getString("chapterCounts");
		serializableNovel = (SerializableNovel) getIntent()
				.getSerializableExtra("novelObj");
		arr = getIntent().getExtras().getIntArray("arr");
		downloadList = getIntent().getIntegerArrayListExtra("downloadList");
		sourceFrom = getIntent().getExtras().getString("sourceFrom");
		isTheNovelFree = getIntent().getExtras().getBoolean("isTheNovelFree",
				false);
		protectMeassge= getIntent().getExtras().getString("protectMeassge");
		vipMonthFlag = getIntent().getExtras().getString("vipMonthFlag");
		halfMoney = getIntent().getExtras().getString("halfMoney");
		halfMoneyMessage = getIntent().getExtras().getString("halfMoneyMessage");
		// Defaulted because the flag is later parsed with Integer.valueOf, which cannot take null.
		if(vipMonthFlag==null){
			vipMonthFlag ="0";
		}
		 initContr();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent records each visible session of this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initContr() {
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		title_tv = (TextView) findViewById(R.id.title_tv);
		order_tv = (TextView) findViewById(R.id.order_tv);
		helf_price_tv = (TextView) findViewById(R.id.helf_price_tv);
		price_tv = (TextView) findViewById(R.id.price_tv);
		orgin_price_tv = (TextView) findViewById(R.id.orgin_price_tv);
		price_title_tv = (TextView) findViewById(R.id.price_title_tv);
		download_cb = (CheckBox) findViewById(R.id.download_cb);
		auto_buy_cb = (CheckBox) findViewById(R.id.auto_buy_cb);
		antitheft_tips_tv = (TextView) findViewById(R.id.antitheft_tips_tv);
		price_title_tv.setText("价        格: ");
		// setFlags replaces all paint flags, so anti-aliasing is set again alongside the
		// strike-through used for the original price.
		orgin_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		title_tv.setText(("小说标题: " + bookName));
		// 签约是否自动购买
		if (isSub != null) {
			if ("true".equals(isSub)) {
				auto_buy_cb.setChecked(true);
				isAutoBuy = "1";
			}
		}
		// Original price fallback order: AppContext.orignMoney if positive, else the orignPoint
		// extra, else 0. Example: orignMoney 0 and orignPoint "30" give "30" plus the currency
		// label.
		if (AppContext.orignMoney > 0) {
			orgin_price_tv.setText(AppContext.orignMoney + "晋江币");
		} else {
			if (orignPoint != null) {
				orgin_price_tv.setText(orignPoint + "晋江币");
			} else {
				orgin_price_tv.setText("0" + "晋江币");
			}
		}
		
		// A half-price message, rendered as HTML, takes the place of the order line.
		if (halfMoneyMessage!=null && !"".equals(halfMoneyMessage)) {
			order_tv.setVisibility(View.GONE);
			helf_price_tv.setVisibility(View.VISIBLE);
			helf_price_tv.setText(Html.fromHtml(halfMoneyMessage));
		}else{
			if (arr != null) {
				// Arrays.toString brackets the list, so {3,4,5} reads 第[3, 4, 5]章.
				order_tv.setText("订购内容: 第" + Arrays.toString(arr) + "章");
			} else {
				order_tv.setText("订购内容: 第" + chapterId + "章");
			}
		}
		// The monthly flag shows halfMoney with a red half-price label. Otherwise AppContext.money
		// is shown if positive, else the point extra.
		if (Integer.valueOf(vipMonthFlag)>0) {
			price_tv.setText(Html.fromHtml("<span>"+halfMoney+"晋江币" +"<font color=red> "+"    半价"+"</font></span>"));
		}else {
			if (AppContext.money > 0) {
				price_tv.setText(AppContext.money + "晋江币"); 
			} else {
				price_tv.setText(point + "晋江币");
			}
		}
		if(protectMeassge!=null){
			antitheft_tips_tv.setText(protectMeassge);
		}
        // The price is hidden and a free-today label is shown instead; the purchase still goes
        // through the same request.
        if(isTheNovelFree){
        	price_tv.setVisibility(View.GONE);
        	TextView free_novel_tv=(TextView) findViewById(R.id.free_novel_tv);
        	free_novel_tv.setText("(今日限免)");
        	free_novel_tv.setVisibility(View.VISIBLE);
        }
        //默认勾选
        if(AppContext.getBPreference("vipBuyAutoDownload")){
        	download_cb.setChecked(false);
        }
		// Listeners are attached last, so the preset setChecked calls above do not trigger
		// onCheckedChanged.
		ok_bt = (Button) findViewById(R.id.ok_bt);
		cancle_bt.setOnClickListener(this);
		ok_bt.setOnClickListener(this);
		auto_buy_cb.setOnCheckedChangeListener(this);
		download_cb.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_bt:
			finish();
			break;
		// The purchase and the favourite request run side by side. The favourite outcome is
		// ignored, so it neither blocks nor changes the purchase.
		case R.id.ok_bt:
			// 发起订购请求,刷新数据
			buyVipChapter(null, null);
			// 收藏加书架
			addFavorite();
			break;
		default:
			break;
		}
	}
	 
	/**
	 * codes and randoms are null on the first attempt. They carry the user's input when the
	 * verification dialog calls back. Each call shows a new non-cancelable loading dialog and
	 * replaces httpHandler.
	 */
	private void buyVipChapter(String codes,String randoms) {
		loadingAnimDialog = new LoadingAnimDialog(VipBuyOrder_Act.this,
				R.style.Dialog, "正在加载");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		AppConfig appConfig = AppConfig.getAppConfig();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("novelId", novelId);
		// Both values must be present for the verification fields to be sent.
		if(randoms!=null && codes!=null){//验证码
			params.addBodyParameter("random", randoms);
			params.addBodyParameter("authimg", codes);
		}
	  if (Integer.valueOf(vipMonthFlag)>0) {
			params.addQueryStringParameter("buyType", "buyMonthAndroid");
		}else {
			if (arr != null) {
				// Joins the chapter numbers and drops the trailing comma. Example: {3,4,5} builds
				// "3,4,5," and deleteCharAt turns it into "3,4,5".
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < arr.length; i++) {
					sb.append(arr[i] + ",");
				}
				sb.substring(0, sb.lastIndexOf(","));
				sb.deleteCharAt(sb.length() - 1);
				params.addQueryStringParameter("chapters", sb.toString());
			} else {
				// With auto-buy ticked, every chapter from chapterId to chapterCounts inclusive is
				// ordered. Example: "10" and "12" give "10,11,12". Both extras must be integer
				// strings.
				int posStart = Integer.parseInt(chapterId);
				int posEnd = Integer.parseInt(chapterCounts);
				if (auto_buy_cb.isChecked()) {
					StringBuilder sb = new StringBuilder();
					for (int i = posStart; i <= posEnd; i++) {
						sb.append(i + ",");
					}
					sb.substring(0, sb.lastIndexOf(","));
					sb.deleteCharAt(sb.length() - 1);
					params.addQueryStringParameter("chapters", sb.toString());
				} else {
					params.addQueryStringParameter("chapters", chapterId);
				}
			}
		}
		params.addQueryStringParameter("orderType", "15");
		params.addQueryStringParameter("isautoBuy", isAutoBuy);

		// The signature is computed from the session token and novelId.
		params.addBodyParameter("sign",
				SignUtils.getSignedStr(appConfig.getToken(), novelId));
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(
						AppConfig.getAppConfig().VIP_CHAPTER_BUY), params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.show(VipBuyOrder_Act.this,
								getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
						closeDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// 刷新用户账户余额
							if (jsonObject.has("jj")) {
								String result_mess = jsonObject
										.getString("jj");
								if (!"".equals(result_mess)) {
									try {
										Integer jj = Integer
												.valueOf(result_mess);
										Integer j = (int) Double
												.parseDouble(AppContext.BALANCE);
										AppContext.BALANCE = String
												.valueOf(Integer.valueOf(j - jj));

										UserInfoManager infoManager = new UserInfoManager(
												VipBuyOrder_Act.this);
										infoManager.updateBalance(
												AppContext.READERID,
												AppContext.BALANCE);
									} catch (Exception e) {
									}

								}
							}
							// 购买失败判断
							if (jsonObject.has("code")) {
								closeDialog();
								String errorCode = CodeUtils.bookStoreCode(
										VipBuyOrder_Act.this,
										jsonObject.getString("code"),
										jsonObject.getString("message"),
										false);
								if (getResources().getString(
										R.string.not_enough_money_code).equals(
										errorCode)) {
									Recharge_Notice_Dialog notice_Dialog = new Recharge_Notice_Dialog(
											VipBuyOrder_Act.this,
											R.style.Dialog,
											jsonObject.getString("message"));
									notice_Dialog
											.setContentView(R.layout.dialog_delete_bookmark);
									notice_Dialog.show();
								} else if ("6012".equals(errorCode)) {
									novelCommmentCode = new Novel_CommentCode_Dialog(
											VipBuyOrder_Act.this, R.style.Dialog,
											new Novel_CommentCode_Dialog.VerificationCode() {
												
												@Override
												public void getVerificationCode(String code,
														String random) {
													buyVipChapter(code,random);
												}
											});
									novelCommmentCode
											.setContentView(R.layout.dialog_novel_commentcode);
									novelCommmentCode.show();
								} else {
									if(!"3013".equals(errorCode)){
										if(novelCommmentCode!=null){
											novelCommmentCode.dismiss();
										}
										}							
								}
							} else {
								// Success with an explicit chapter list. For source "3" with
								// download ticked, the batch download starts before the screen
								// finishes.
								if (arr != null) {
									if ("3".equals(sourceFrom)
											&& download_cb.isChecked()) {
										downLoad();
									}
									// All four keys are read with getString. A missing key throws
									// into the JSONException handler, which skips setResult and
									// finish.
									String active = jsonObject
											.getString("active");
									String activeTips = jsonObject
											.getString("message");
									String luckboxactive = jsonObject
											.getString("luckboxactive");
									String luckurl = jsonObject
											.getString("luckurl");
									// Escaped line breaks in the server message become real
									// newlines before it is shown or passed on.
									activeTips = activeTips.replaceAll(
											"&lt;br/&gt;", "\n");
									// The toast appears only when neither flag is "1"; otherwise
									// the tips travel in the result intent.
									if (!"1".equals(active) && !"1".equals(luckboxactive)) {
										T.show(VipBuyOrder_Act.this,
												activeTips, Toast.LENGTH_SHORT);
									}
										// The cached prices are cleared, so the next purchase
										// screen falls back to the values in its extras.
										AppContext.money=0;
										AppContext.orignMoney=0;
									if ("1".equals(sourceFrom)) {
										Intent intent = new Intent(
												VipBuyOrder_Act.this,
												BuyList_Act.class);
										intent.putExtra("isNeedDownload",
												download_cb.isChecked());
										// When active is "1" the message text is returned;
										// otherwise the marker "code_1" is returned.
										if ("1".equals(active)) {
											intent.putExtra("activeTips",
													activeTips);
										} else {
											intent.putExtra("activeTips",
													"code_1");
										}
										intent.putExtra("changeChapter",
												String.valueOf(arr[0]));
										setResult(51, intent);
									} else if ("2".equals(sourceFrom)) {
										Intent intent = new Intent(
												VipBuyOrder_Act.this,
												DownLoad_Act.class);
										intent.putExtra("isNeedDownload",
												download_cb.isChecked());
										if ("1".equals(active)) {
											intent.putExtra("activeTips",
													activeTips);
										} else {
											intent.putExtra("activeTips",
													"code_1");
										}
										intent.putExtra("changeChapter",
												String.valueOf(arr[0]));
										setResult(51, intent);
									}
									// A lucky-box result is set after the source-specific one, and
									// the last setResult call wins.
									if ("1".equals(luckboxactive)) {
										Intent intent = new Intent(
												VipBuyOrder_Act.this,
												DownLoad_Act.class);
										intent.putExtra("isNeedDownload",
												download_cb.isChecked());
											intent.putExtra("activeTips","code_1");
										intent.putExtra("luckboxactive",luckboxactive);
										intent.putExtra("changeChapter",
												String.valueOf(arr[0]));
										intent.putExtra("luckurl",luckurl);
										setResult(51, intent);
									}
									
									finish();
									
								} else {
									// Without arr the purchase came from reading a single chapter,
									// so readBook returns the reader intent with code 200.
									AppContext.money=0;
									AppContext.orignMoney=0;
									readBook();
								}
								closeDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	protected void closeDialog() {
		// Skipped once the activity is finishing. The field is nulled, so later calls, such as the
		// second one in the download callback, do nothing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.auto_buy_cb:
			// Mirrors the box into the isautoBuy parameter used by the next buyVipChapter call.
			if (auto_buy_cb.isChecked()) {
				isAutoBuy = "1";
			} else {
				isAutoBuy = "0";
			}
			break;
		case R.id.download_cb:
			// Stores the inverse of the tick, matching the check in initContr.
			if(download_cb.isChecked()){
				AppContext.putPreference("vipBuyAutoDownload", false);
			}else{
				AppContext.putPreference("vipBuyAutoDownload", true);
			}
			break;

		default:
			break;
		}
	}

	// 跳转至阅读界面
	private void readBook() {

		// Asks for the book's current chapter count, stores it against novelId, then builds the
		// reader intent pointing at the novelcache/<novelId>/ folder.
		int newChapterCounts = BookUpdateCheck.checkBookUpdate(novelId,
				chapterCounts, this);
		BookMaxChapterCounts bookMaxChapterCounts = new BookMaxChapterCounts(
				this);
		bookMaxChapterCounts.insertChapterCounts(novelId,
				String.valueOf(newChapterCounts));

		FileUtil fileUtil = FileUtil.getInstance();
		String file_path = fileUtil.getDownloadFile() + "novelcache/"
				+ novelId;
		intent = new Intent(VipBuyOrder_Act.this, NovelPager_Act.class);
		intent.putExtra("filePath", file_path + "/");
		intent.putExtra("novelId", novelId);
		intent.putExtra("bookName", bookName);
		intent.putExtra("chapterId", chapterId);
		intent.putExtra("chapterCounts", String.valueOf(chapterCounts));
		Bundle bundle = new Bundle();
		bundle.putSerializable("novelObj", serializableNovel);
		intent.putExtras(bundle);
		// Returns 200 with the reader intent; the caller decides whether to open it.
		setResult(200, intent);
		finish();
	}

	// 收藏书籍
	private void addFavorite() {
		// All three callbacks are empty, so success or failure of the favourite request has no
		// effect here.
		BookFavRequest.favBookAction(false, AppConfig.getAppConfig().getToken(),
				novelId, null, AppContext.NOVEL_DEFAULT_CLASSNAME, this,
				new RequestFavBookListener() {

					@Override
					public void onFavSuccess(long favStatus, List<Novel> successBooks) {

					}

					@Override
					public void onFavFailure() {


					}

					@Override
					public void onJsonError(String errorJson) {

					}
				});
	}
	/**
	 * First and last chapter ids of the latest download, read by showMsg. endIndex is only
	 * assigned when more than one entry arrives.
	 */
	private String startIndex;
	private String endIndex;
	// 下载小说
	private void downLoad() {
		// Joins downloadList the same way as the chapter list. Example: [7,8] gives "7,8".
		StringBuilder sb = new StringBuilder();
		for (Integer i : downloadList) {
			sb.append(i + ",");
		}
		sb.substring(0, sb.lastIndexOf(","));
		sb.deleteCharAt(sb.length() - 1);

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("novelId", novelId);
		params.addBodyParameter("chapterIds", sb.toString());
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		// The token is added only when one exists.
		if (AppConfig.getAppConfig().getToken() != null) {
			params.addBodyParameter("token", AppConfig.getAppConfig().getToken());
		}
		http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig()
				.getRequestUrl(AppConfig.getAppConfig().NEW_BATCHDOWNLOAD_PROTOCOL),
				params, new RequestCallBack<String>() {

					@Override
					@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							
			                // 是否有要解密的字段
			                JSONArray jsonArray2;
			                // Stays null when the key is absent or the array is empty, and no
			                // field is then decoded.
			                List<String> encryptField = null;
			                if (jsonObject.has("encryptField")) {
			                    jsonArray2 = jsonObject.getJSONArray("encryptField");
			                    if (jsonArray2.length() > 0) {
			                        encryptField = new ArrayList<String>();
			                        for (int i = 0; i < jsonArray2.length(); i++) {
			                            encryptField.add(jsonArray2.getString(i));
			                        }
			                    }
			                }
			                // The key is loaded once from native code while the shared value is
			                // still empty, and is reused afterwards.
			                if("".equals(AppContext.NEWREADENCODE_PWD)){   
						           AppContext.NEWREADENCODE_PWD = new NativeReadPwd().getNativeReadPwd();
						    }  
			                String decodeKeys;
			                // The chapterId key appends the token only when one exists. The other
			                // fields below always append getToken() directly.
			                if (AppConfig.getAppConfig().getToken() != null){
			                    decodeKeys=AppContext.NEWREADENCODE_PWD+AppConfig.getAppConfig().getToken();
			                }else{
			                    decodeKeys=AppContext.NEWREADENCODE_PWD;
			                }
							JSONArray jsonArray = jsonObject.getJSONArray("downloadContent");
							if (jsonArray.length() > 0) {
								   if(jsonArray.length()<=1){
										 isSingleChapter=true;
									}else{
										 isSingleChapter=false;
									}
								for (int i = 0; i < jsonArray.length(); i++) {
									// jsonObject is reused for each entry, since the outer
									// response is no longer needed.
									jsonObject = jsonArray.getJSONObject(i);
									String novelId = jsonObject.getString("novelId");
									String chapterId = jsonObject.getString("chapterId");
				                    if (encryptField != null && encryptField.contains("chapterId")) {
				                        chapterId = PhpDes.decodeValue(decodeKeys, chapterId);
				                    }
				                    // Because of else-if, a single entry sets only startIndex,
				                    // which matches isSingleChapter.
				                    if(i==0){
				                     startIndex =  chapterId;
				                    }else if (i==jsonArray.length()-1){
				                      endIndex  =  chapterId;
				                    } 
				                    
				                    if("".equals(AppContext.NEWREADENCODE_PWD)){   
								           AppContext.NEWREADENCODE_PWD = new NativeReadPwd().getNativeReadPwd();
								    } 
									String chapterName = jsonObject.getString("chapterName");
				                    if (encryptField != null && encryptField.contains("chapterName")) {
				                        chapterName = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD + AppConfig.getAppConfig().getToken(), chapterName);//章节名字
				                    }
									String content = jsonObject.getString("content");
				                    if (encryptField != null && encryptField.contains("content")) {
				                        content = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD + AppConfig.getAppConfig().getToken(), content);//内容
				                    }
									
									
									String sayBody = jsonObject.getString("sayBody");
				                    if (encryptField != null && encryptField.contains("sayBody")) {
				                        sayBody = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD + AppConfig.getAppConfig().getToken(), sayBody);//作者有话
				                    }

									String upDown = jsonObject.getString("upDown");
				                    if (encryptField != null && encryptField.contains("upDown")) {
				                        upDown = PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD + AppConfig.getAppConfig().getToken(), upDown);//排版
				                    }
				                    
				                    // Escaped breaks become CRLF. For content, only the &lt;br&gt;
				                    // form is converted.
				                    sayBody = sayBody.replaceAll("&lt;br&gt;", "\r\n");
			                    	sayBody = sayBody.replaceAll("&lt;br/&gt;&lt;br/&gt;", "\r\n");
									content = content.replaceAll("&lt;br&gt;", "\r\n");
				                    
									File downloadDir = new File(FileUtil.getInstance()
											.getDownloadFile()
											+ "noveldown");
									File file = new File(FileUtil.getInstance()
											.getDownloadFile()
											+ "noveldown"
											+ "/"
											+ novelId + "");
									// Canonical paths are compared, so an entry whose novelId or
									// chapterId resolves outside the noveldown folder, for example
									// through "..", is skipped rather than written.
									if (!isInsideFolder(downloadDir, file)
											|| !isInsideFolder(downloadDir, new File(file, chapterId + FileUtil.BOOKFORMAT))) {
										continue;
									}
									if (!file.exists()) {
										file.mkdirs();
									}
									String filePath = file + "/";
									String fileName=filePath+chapterId+FileUtil.BOOKFORMAT;
									String saveString="";
				                    // The header is 第<id>章 plus the chapter name. When sayBody and
				                    // upDown are both non-empty, upDown "0" puts the author's note
				                    // above the content and any other value puts it below,
				                    // separated by a dashed line. Otherwise only the content
				                    // follows.
				                    if (!"".equals(sayBody) && !"".equals(upDown)) {
				                        if ("0".equals(upDown)) {//作者有话块显示在上
				                        	saveString = "第" + chapterId + "章      " + chapterName + "\r\n\r\n"+ "作者有话要说:" + "\r\n" + sayBody+ "\r\n-----------------------\r\n\r\n" + content;
				                        } else {//作者有话块显示在下
				                        	saveString= "第" + chapterId + "章      " + chapterName  + "\r\n\r\n" + content+ "\r\n\r\n\r\n" + "-----------------------\r\n"+ "作者有话要说:" + "\r\n\r\n" + sayBody;
				                        }
				                    }else {
				                    	saveString = "第" + chapterId + "章      " + chapterName + "\r\n\r\n"+ content;
				                    }
									// Writes the chapter text into filePath under chapterId plus
									// BOOKFORMAT, using WAFileUtil's encrypted save.
									WAFileUtil.wafSaveStrWithDes(saveString, filePath, chapterId+FileUtil.BOOKFORMAT);
								}
							}
							// 下载完成通知
							T.show(VipBuyOrder_Act.this,
									getResources().getString(R.string.download_succ),
									Toast.LENGTH_SHORT);
							FileUtil fileUtil = FileUtil.getInstance();
							String file_path = fileUtil.getDownloadFile()
									+ "novelcache/" + novelId;
							showMsg(file_path, chapterCounts);
							closeDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
						closeDialog();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						closeDialog();
						T.show(VipBuyOrder_Act.this,
								getResources().getString(R.string.download_fail),
								Toast.LENGTH_SHORT);

					}
				});
	}

	/**
	 * The trailing separator blocks sibling-prefix matches. Example: base /x/noveldown and target
	 * /x/noveldownX/a compare against "/x/noveldown/", giving false. Canonical resolution can
	 * throw IOException.
	 */
	private static boolean isInsideFolder(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(basePath);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showMsg(String file_path, String chapterCounts) {
		// The notification is built only on API 16 and above, where Notification.Builder.build
		// exists. The chapter count is stored afterwards on every version.
		if (android.os.Build.VERSION.SDK_INT >= 16) {
			// 通知管理
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			CharSequence contentText = "";
			// Example: startIndex 7 and endIndex 9 give 第7-9章; a single chapter gives 第7章.
			if(isSingleChapter){
				contentText ="第" + startIndex +"章"+"已经下载完成,点击阅读。";
			}else{
				contentText ="第" + startIndex +"-"+endIndex+"章"+"已经下载完成,点击阅读。";
			}
			// 创建一个Notification
			Notification.Builder builder = new Notification.Builder(VipBuyOrder_Act.this)
					.setSmallIcon(com.selrilio.kudemo.R.drawable.ic_launcher)
					.setContentTitle("《" + bookName + "》").setContentText(contentText)
					.setWhen(System.currentTimeMillis());

			Intent notificationIntent = new Intent(this, NovelPager_Act.class);
			notificationIntent.putExtra("filePath", file_path + "/");
			notificationIntent.putExtra("novelId", novelId);
			notificationIntent.putExtra("bookName", bookName);
			notificationIntent.putExtra("chapterCounts",chapterCounts);
			notificationIntent.putExtra("chapterId", startIndex);
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("novelObj", serializableNovel);
			notificationIntent.putExtras(bundle1);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
			// extras, so tapping opens the reader at the newest startIndex.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(contentIntent);
			 Notification notification = builder.build();
			 // Notification id 0 is fixed, so each download replaces the previous notification
			 // instead of adding another.
			 mNotificationManager.notify(0, notification);
		} 
		BookMaxChapterCounts bookMaxChapterCounts = new BookMaxChapterCounts(this);
		bookMaxChapterCounts.insertChapterCounts(novelId, chapterCounts);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels an in-flight purchase, so its callback does not update dialogs or results of a
		// destroyed activity.
		if (httpHandler != null) {
			httpHandler.cancel(); 
		}
	}

}
