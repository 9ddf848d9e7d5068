/*
 * Dialog that lists complaint reasons for a book comment. Picking a reason either forwards to a
 * free-text report screen or posts the report straight to the server. onCreate binds the reason
 * list through ReportComment_Adapter, and its item click handler sends the "其他" entry to
 * ReportComment_Other_Act and any other entry to reportMessage. reportMessage shows a loading
 * dialog and sends a signed POST, and closeDialog removes the loading dialog on success or
 * failure. The request handle is kept in a static field so the loading dialog's dismiss listener
 * can cancel it.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.CommentReportInfo;
import com.example.jinjiangshucheng.ui.ReportComment_Other_Act;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.adapter.ReportComment_Adapter;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ReportComment_Dialog extends Dialog {
	private Context context;
	private List<CommentReportInfo> reportMessageList;
	private String title;
	private String novelId;
	private String commentId;
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Static, so every instance shares it. A newer report overwrites the handle, and any loading
	 * dialog's dismiss listener cancels whichever request was stored last.
	 */
	public static HttpHandler httpHandler;
	public static String message;;

	public ReportComment_Dialog(Context context) {
		super(context);
		this.context = context;
	}

	public ReportComment_Dialog(Context context, int theme,
			List<CommentReportInfo> reportMessageList, String title,
			String novelId, String commentId) {
		super(context, theme);
		this.context = context;
		this.reportMessageList = reportMessageList;
		this.title = title;
		this.novelId = novelId;
		this.commentId = commentId;
	}

	private View night_block_view;
	private TextView report_comment_tv;
	private ListView report_comment_lv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		report_comment_tv = (TextView) findViewById(R.id.report_comment_tv);
		report_comment_lv = (ListView) findViewById(R.id.report_comment_lv);
		report_comment_tv.setText(title);
		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
		ReportComment_Adapter reportComment_adapter = new ReportComment_Adapter(
				context, reportMessageList);
		report_comment_lv.setAdapter(reportComment_adapter);
		report_comment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The reason is chosen by its displayed text. The 其他 entry passes novelId and
				// commentId on, with the comment id under the extra key chapterId.
				if ("其他".equals(reportMessageList.get(position)
						.getComplaintContent())) {
					Intent mIntent = new Intent(context,
							ReportComment_Other_Act.class);
					mIntent.putExtra("typeName", "投诉书评");
					mIntent.putExtra("novelId", novelId);
					mIntent.putExtra("chapterId", commentId);
					context.startActivity(mIntent);
				} else {
					reportMessage(position);
				}
				// The list dialog closes in both branches. The loading dialog and request started
				// by reportMessage carry on independently of it.
				dismiss();
			}
		});
	}

	private void reportMessage(final int position) {
		loadingAnimDialog = new LoadingAnimDialog(context,
				R.style.Dialog, "正在提交");
		// Dismissing the loading dialog cancels the report request sent below, if any.
		loadingAnimDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (null != httpHandler) {
					httpHandler.cancel(true);
				}
			}
		});
		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Only two body parameters are sent. sign is built by SignUtils from the token, novel id,
		// comment id and the chosen reason's complaint key, and versionCode comes from
		// NetworkUtil.
		params.addBodyParameter("sign", SignUtils.getSignedStrs(AppConfig
				.getAppConfig().getToken(), novelId, commentId,
				reportMessageList.get(position).getComplaintKey()));
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(context)));
		httpHandler = http.send(
				HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(
						AppConfig.getAppConfig().NOVEL_COMMENT_COMMIT), params,
				new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// Code 1004 opens the login screen. The server message is still shown
							// as a toast afterwards, for 1004 as for any other parsed code.
							if ("1004".equals(jsonObject.getString("code"))) {
								LoginAction();
							}
							T.show(context,
									jsonObject.getString("message"),
									0);
						} catch (JSONException e) {
							// A malformed body or a missing key only logs the exception. The
							// loading dialog is still closed below.
							e.printStackTrace();
						}
						// closeDialog runs before dismiss. The second dismiss acts on a list
						// dialog that was already closed when the item was clicked.
						closeDialog();
						dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.show(
								context,
								context.getResources().getString(
										R.string.network_error),
								0);
						// On failure only the loading dialog closes, and the toast shows the
						// network_error string instead of any server text.
						closeDialog();
					}

				});
	}

	/**
	 * Clearing the field after dismissing makes a repeated call do nothing. Dismissing here also
	 * fires the listener from reportMessage, which calls cancel on the stored handler.
	 */
	private void closeDialog() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * Starts UserLogin_Act from the dialog's context. It is called when the server answers with
	 * code 1004.
	 */
	protected void LoginAction() {
		Intent loginLogin = new Intent(context, UserLogin_Act.class);
		context.startActivity(loginLogin);
	}

}
