/*
 * Shows a confirmation for buying the chapters of several novels at once, then sends the order and
 * saves the chapters the server returns. onCreate fills the views from the list and price strings
 * passed to the constructor; the confirm button calls buyBooks, which posts a signed request and,
 * on a download reply, lowers the cached balance in AppContext and the database. Each returned
 * chapter has its listed fields decrypted and is written as a file under the download folder. The
 * lazily loaded key in AppContext.NEWREADENCODE_PWD is shared between request signing and response
 * decryption.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.bean.WholeOrderInfo;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.jni.NativeReadPwd;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WholeOrderDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context;
	/* 待订购书籍列表 **/
	private List<WholeOrderInfo> orderList;
	
	private TextView whole_order_tv;	// 待购书籍详细
	private TextView whole_orgin_price_tv;	// 书籍原价
	private TextView whole_price_tv;	// 下载价格	
	private CheckBox whole_auto_buy_cb;		// 下章自动订阅
	private Button whole_cancle_bt;	// 取消
	private Button whole_ok_bt;	//  订阅
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Discounted total as a string; it is shown as the price and is later parsed as a double and
	 * subtracted from the balance.
	 */
	private String totalPrice;
	/**
	 * Undiscounted total, shown with a strike-through next to totalPrice.
	 */
	private String countOriginalPoint;

	public WholeOrderDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Constructor that supplies the order list and both price strings, which onCreate and buyBooks
	 * read.
	 */
	public WholeOrderDialog(Context context, int theme, List<WholeOrderInfo> orderList,String totalPrice ,String countOriginalPoint) {
		super(context, theme);
		this.context = context;
		this.orderList = orderList;
		this.totalPrice=totalPrice;
		this.countOriginalPoint=countOriginalPoint;
	}
	
	 /**
	  * Looks up the views, wires both buttons to onClick and fills the order summary and the two
	  * prices.
	  */
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 whole_order_tv = (TextView)findViewById(R.id.whole_order_tv);
		 whole_orgin_price_tv = (TextView)findViewById(R.id.whole_orgin_price_tv);
		 whole_price_tv = (TextView)findViewById(R.id.whole_price_tv);
		 whole_auto_buy_cb = (CheckBox)findViewById(R.id.whole_auto_buy_cb);
		 whole_cancle_bt = (Button)findViewById(R.id.whole_cancle_bt);
		 whole_ok_bt = (Button)findViewById(R.id.whole_ok_bt);
		 
		 whole_ok_bt.setOnClickListener(this);
		 whole_cancle_bt.setOnClickListener(this);
		 // Each order adds a title line and a chapter-range line; the last chapter line gets no
		 // trailing line break, so the text does not end with an empty line.
		 StringBuilder sb=new StringBuilder();
		 for (int i = 0; i < orderList.size(); i++) {
			 sb.append("小说标题:"+orderList.get(i).getNovelName()+"\r\n");
				if(i==orderList.size() - 1){
			 sb.append("订购内容:第["+orderList.get(i).getChapters()+"]章");
				}else{
			 sb.append("订购内容:第["+orderList.get(i).getChapters()+"]章\r\n");
				}
		 }
		 whole_order_tv.setText(sb.toString());
		 whole_price_tv.setText(totalPrice);
		 whole_orgin_price_tv.setText(countOriginalPoint);
		 // Adds the strike-through flag to the existing paint flags, so other flags stay set.
		 whole_orgin_price_tv.getPaint().setFlags(whole_orgin_price_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
		 
		// In night mode, an overlay view is made visible over the dialog.
		if (AppContext.isNightMode()) {
			night_block_view = (View)findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}
	 
	private View night_block_view;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.whole_cancle_bt:	// 取消
			dismiss();
			break;
		case R.id.whole_ok_bt:	// 确认按钮
			buyBooks();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 一键订购
	 * 1）上传参数sign: 时间戳:用户token  用NEWREADENCODE_PWD加密
	 * 		接口URL: WHOLEBOOK_BUYANDDOWN_PROTOCOL
	 * 		发送到服务器的参数: 		orderType 		：	15
	 * 					novelIds		：	1,2,3,4			//小说ID与小说ID之间用","号连接
	 * 					isautoBuy		：	1				//勾选自动订阅为1，否则为0
	 * 					versionCode		：	应用版本号
	 */
	private void buyBooks(){
		// The loading dialog cannot be cancelled, so it stays up until closeDialog runs from
		// either HTTP callback.
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在购买"); 
		loadingAnimDialog.show();  
		loadingAnimDialog.setCancelable(false);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params =new RequestParams();
		// The sign is the current time in milliseconds and the user token joined by a colon,
		// encoded with the shared key.
		String signContent=System.currentTimeMillis()+":"+ AppConfig.getAppConfig().getToken();
		String signs=null;
		try {
			// The key is fetched from NativeReadPwd only while it is still empty, then cached in
			// AppContext for later calls and for decrypting the response.
			if("".equals(AppContext.NEWREADENCODE_PWD)){
				AppContext.NEWREADENCODE_PWD=new NativeReadPwd().getNativeReadPwd();
			}
			signs=PhpDes.encode(AppContext.NEWREADENCODE_PWD, signContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.addQueryStringParameter("sign", signs);
		params.addBodyParameter("orderType", "15");

		// Builds a comma-separated id list, e.g. ids 12 and 34 give "12,34," and the trailing
		// comma is removed to give "12,34"; an empty list gives an empty string.
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<orderList.size();i++){
			sb.append(orderList.get(i).getNovelId()+",");
		}
		if(sb.length()>0){
			//删除最后一个","
			sb.deleteCharAt(sb.length()-1);
		}
		params.addBodyParameter("novelIds",sb.toString());
		// Sends 1 when the auto-buy checkbox is ticked and 0 otherwise.
		if(whole_auto_buy_cb.isChecked()){
			params.addBodyParameter("isautoBuy", "1");
		}else{
			params.addBodyParameter("isautoBuy", "0");
		}
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));
		// The callbacks run after the request finishes; onSuccess handles both error codes and
		// downloads.
		httpUtils.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().WHOLEBOOK_BUYANDDOWN_PROTOCOL),
				params, new  RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try{
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// A reply carrying "code" is passed to CodeUtils with its message; only a
						// reply without "code" and with action "download" is treated as a
						// purchase.
						if(jsonObject.has("code")){	//状态码
							CodeUtils.bookStoreCode(context, jsonObject.getString("code"), jsonObject.getString("message"),false);
						}else if(jsonObject.has("action") && "download".equals(jsonObject.getString("action"))){		//action不同则代表功能内容不同
							// Lowers the cached balance by the shown total, e.g. balance "10.5"
							// and total "3" give "7.5", then stores it for the current reader.
							double tempMoney = Double.valueOf(AppContext.BALANCE);
							double tempTotalPrice = Double.valueOf(totalPrice);
							AppContext.BALANCE = String.valueOf(tempMoney - tempTotalPrice);
							UserInfoManager infoManager = new UserInfoManager(context);
							infoManager.updateBalance(AppContext.READERID, AppContext.BALANCE);
							// Lists which chapter fields are encrypted; when the array is empty,
							// encryptField stays null and every field is used as received.
							JSONArray jsonArray2=jsonObject.getJSONArray("encryptField");
							List<String> encryptField=null;
							if(jsonArray2.length()>0){
							encryptField=	new ArrayList<String>();
								for(int i=0;i<jsonArray2.length();i++){
									encryptField.add(jsonArray2.getString(i));
								}
							}
							JSONArray jsonArray = jsonObject.getJSONArray("downloadContent");
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									jsonObject = jsonArray.getJSONObject(i);

									String novelId = jsonObject.getString("novelId");
									String chapterId = jsonObject.getString("chapterId");
										// Encrypted fields are decoded with the shared key
										// followed by the user token.
										if(encryptField!=null && encryptField.contains("chapterId")){
											if("".equals(AppContext.NEWREADENCODE_PWD)){
												AppContext.NEWREADENCODE_PWD=new NativeReadPwd().getNativeReadPwd();
											}
											chapterId=PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD+AppConfig.getAppConfig().getToken(), chapterId);
										}
									String chapterName ="";
									String content = "";
									String sayBody = "";
									String upDown = "";
									// Only entries with status "success" carry chapter fields;
									// other entries store their message as the content, leaving
									// the name, author note and position empty.
									if("success".equals(jsonObject.getString("status"))){
										if("".equals(AppContext.NEWREADENCODE_PWD)){
											AppContext.NEWREADENCODE_PWD=new NativeReadPwd().getNativeReadPwd();
										}
										chapterName = jsonObject.getString("chapterName");
										if(encryptField!=null && encryptField.contains("chapterName")){
											chapterName=	PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD+AppConfig.getAppConfig().getToken(), chapterName);
										}
										content = jsonObject.getString("content");
										if(encryptField!=null && encryptField.contains("content")){
											content=	PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD+AppConfig.getAppConfig().getToken(), content);
										}
										sayBody = jsonObject.getString("sayBody");

										if(encryptField!=null && encryptField.contains("sayBody")){
											sayBody=	PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD+AppConfig.getAppConfig().getToken(), sayBody);
										}
										upDown = jsonObject.getString("upDown");

										if(encryptField!=null && encryptField.contains("upDown")){
											upDown=	PhpDes.decodeValue(AppContext.NEWREADENCODE_PWD+AppConfig.getAppConfig().getToken(), upDown);
										}
										
										// Turns escaped break tags into line breaks in the author
										// note and content.
										sayBody=sayBody.replaceAll("&lt;br&gt;", "\r\n");
										sayBody=sayBody.replaceAll("&lt;br/&gt;&lt;br/&gt;", "\r\n");
										content=content.replaceAll("&lt;br&gt;", "\r\n");
									}else {
										content = jsonObject.getString("message");
									}

									File baseDir = new File(FileUtil.getInstance().getDownloadFile() + "noveldown");
									File file = new File(FileUtil.getInstance().getDownloadFile() + "noveldown" + "/"+ novelId+"");
									// Skips the entry when the novel folder or the chapter file
									// would resolve outside the expected folder, e.g. an id
									// containing "../".
									if (!isInsideDir(baseDir, file) || !isInsideDir(file, new File(file, chapterId + FileUtil.BOOKFORMAT))) {
										continue;
									}
									if (!file.exists()) {
										file.mkdirs();
									}
									String filePath = file+"/";
									String bookName = filePath + chapterId + FileUtil.BOOKFORMAT;
									String saveString;
								// When both an author note and its position are present, "0"
								// places the note before the content and any other value places it
								// after; otherwise only the heading and content are saved.
								if(!"".equals(sayBody)&&!"".equals(upDown)){

									if("0".equals(upDown)){//上
										saveString="第"+chapterId+"章      "+chapterName+"\r\n\r\n作者有话要说:\r\n"+sayBody+"\r\n" +
												"-----------------------\r\n\r\n" + content ;

									}else{//下
										saveString="第"+chapterId+"章      "+chapterName+"\r\n\r\n" +
												content+"\r\n\r\n\r\n-----------------------\r\n作者有话要说:\r\n\r\n"+sayBody;

									}
								}else{
									saveString = "第"+chapterId+"章      "+chapterName+"\r\n\r\n" +
											 content ;

								}
									// Writes the chapter text through WAFileUtil to the novel
									// folder, named after the chapter id.
									WAFileUtil.wafSaveStrWithDes(saveString, filePath, chapterId+FileUtil.BOOKFORMAT);
								}
							}
							T.show(context, "下载完成",Toast.LENGTH_SHORT);
							dismiss();
						}
						}catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after a handled code, a finished download, or a JSON parse error,
						// so the purchase dialog and the loading dialog both close in each of
						// those cases.
						dismiss();
						closeDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.show(context, context.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT);
						closeDialog();
					}
				});
	}
	
	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved first; the separator
	 * suffix means the folder itself, or a sibling such as "noveldown2", does not count as inside.
	 * An IOException counts as outside.
	 */
	private static boolean isInsideDir(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Closing is guarded by a null check, and the field is cleared afterwards, so a second call
	 * does nothing.
	 */
	private void closeDialog(){
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
}
