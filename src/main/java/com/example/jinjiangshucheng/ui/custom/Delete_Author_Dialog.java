/*
 * Confirms removal of a followed author and, on OK, posts the removal to the server.
 * cancelFavAuthor reads the author id from the list at the stored position and shows a loading
 * dialog whose cancellation aborts the request. On a reply naming that same id, it deletes the
 * author from the local AuthorInfoManager table and reports the position to
 * DeleteFavAuthorListener so the caller can update its list. Only the five-argument constructor
 * sets the list, position, listener and AppConfig that cancelFavAuthor reads.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.AuthorInfoManager;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.utils.CodeUtils;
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Delete_Author_Dialog extends Dialog implements View.OnClickListener{
	private Context context;
	private List<Novel> ahthorInfoList;
	private int position;
	private DeleteFavAuthorListener deleteFavAuthorListener;
	private LoadingAnimDialog loadingAnimDialog;
	private AppConfig appConfig;
	private HttpHandler httpHandler;
	private TextView delete_tv;
	private Button cancle_bt,ok_bt;
	private View night_block_view;

	public Delete_Author_Dialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public Delete_Author_Dialog(Context context, int theme, List<Novel> ahthorInfoList, int position, DeleteFavAuthorListener deleteFavAuthorListener) {
		super(context, theme);
		this.context = context;
		this.ahthorInfoList = ahthorInfoList;
		this.position = position;
		this.deleteFavAuthorListener = deleteFavAuthorListener;
		appConfig = AppConfig.getAppConfig();
	}
	
	public Delete_Author_Dialog(Context context, int theme, int num) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		delete_tv = (TextView) findViewById(R.id.delete_tv);
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		delete_tv.setText("确定要删除吗?");
		ok_bt.setOnClickListener(this);
		cancle_bt.setOnClickListener(this);
		if(AppContext.isNightMode()){
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both buttons dismiss this dialog; the request started by cancelFavAuthor continues behind
	 * its own loading dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ok_bt:
				cancelFavAuthor();
				break;
	
			default:
				break;
		}
		dismiss();
	}
	
	private void cancelFavAuthor() {
		final String authorId = ahthorInfoList.get(position).getNovelId();
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,"正在取消收藏");
		loadingAnimDialog.show();
		// The loading dialog is cancelable here, and cancelling it stops the pending HTTP request
		// through the stored handler.
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
				}
			}
		});
		
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
	    // Token and author id travel in the query string, the app version code in the POST body.
	    params.addQueryStringParameter("token", appConfig.getToken());
	    params.addQueryStringParameter("authorId", authorId);
	    params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));
	    
	    httpHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.DELFAVAUTHOR_PROTOCOL), params, new RequestCallBack<String>() {
	    		@Override
	    		public void onSuccess(ResponseInfo<String> response) {
					try {
						JSONArray jSONArray = new JSONArray(response.result);
						String mess = "";
						String code = "";
						if(jSONArray.length() > 0) {
							// Every element is read, so message and authorid end up taken from the
							// last object; an empty array leaves both as empty strings.
							for(int i = 0; i < jSONArray.length(); i++) {
								JSONObject jsonObject = jSONArray.getJSONObject(i);
								mess = jsonObject.getString("message");
								code = jsonObject.getString("authorid");
							}
                        }
						
                        closeDialog();
                        // The removal counts as done only when the returned authorid equals the
                        // requested id; otherwise nothing is deleted, shown or reported.
                        if(authorId.equals(code)){
                        	AuthorInfoManager authorInfoManager = new AuthorInfoManager(context);
        					authorInfoManager.delete(authorId);
                        	T.show(context, mess, Toast.LENGTH_SHORT);
                        	closeDialog();
                    		// The listener gets the position captured at construction, for example
                    		// 2 when the third author in the list was removed.
                    		if(deleteFavAuthorListener != null) {
                    			deleteFavAuthorListener.deleteSucc(position);
                    		}
 
                        } 	
					} catch (JSONException e) {
						// A non-array reply is reread as an object and, if it carries code, handed
						// with its message to CodeUtils.bookStoreCode.
						try {
							JSONObject jsonObject =new JSONObject(response.result);
							if(jsonObject.has("code")){
								 CodeUtils.bookStoreCode(context, jsonObject.getString("code"),jsonObject.getString("message"),false);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						closeDialog();
						Delete_Author_Dialog.this.dismiss();
						e.printStackTrace();
					}		
	    		}
	    		@Override
	    		public void onFailure(HttpException arg0, String arg1) {
	    			closeDialog();
	    		}	
	    });
	}
	
	private void goLoginAction() {
		Intent intent = new Intent(context, UserLogin_Act.class);
		this.context.startActivity(intent);
	}
	
	/**
	 * Dismisses the loading dialog and clears the field, so a second call, as in onSuccess, does
	 * nothing.
	 */
	private void closeDialog() {
		if(loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
	
	/**
	 * Callback to the screen that owns the author list, run only after the local delete.
	 */
	public interface DeleteFavAuthorListener {
		public void deleteSucc(int position);
	}
}
