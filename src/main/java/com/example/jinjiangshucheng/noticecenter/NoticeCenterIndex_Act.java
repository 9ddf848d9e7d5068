package com.example.jinjiangshucheng.noticecenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.jinjiangshucheng.bean.NoticeCenterInfo;
import com.example.jinjiangshucheng.noticecenter.adapter.Notice_Center_Index_ListView_Adapter;
import com.example.jinjiangshucheng.ui.BaseActivity;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeCenterIndex_Act extends BaseActivity {
	private ListView notice_center_lv;
	// ---类型: 0评论 1霸王票 2站内公告 3公共短信 4广播消息 5公共短信一条 6私人短信
	public final static int TYPE_COMMENT = 0;
	public final static int TYPE_OVERLORD = 1;
	public final static int TYPE_INNERNOTICE = 2;
	public final static int TYPE_PUBLIC_INNERMESSAGE = 3;
	public final static int TYPE_INNERNOTICE_VALUE = 4;
	public final static int TYPE_INNERMESSAGE_VALUE = 5;
	public final static int TYPE_PRIVATE_INNERMESSAGE = 6;
	private List<NoticeCenterInfo> noticeCenterList;
	private NoticeCenterInfo bulletinSmsInfo; // 广播消息（一个）
	private NoticeCenterInfo publicSmsInfo; // 公共短信（一个）
	private String smstotalPublic;
	private String smstotalPrivate;
	private Notice_Center_Index_ListView_Adapter notice_Center_Index_ListView_Adapter;
	private LoadingAnimDialog loadingAnimDialog;
	private boolean isFirstInit = false;
	private boolean isSecondInit = false;
	private boolean isthirdInit = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_center_index);
		setPageTitle();
		initContr();
		initDate();
		getPublicSms();
		getBulletinSms();
		getRedNum(true);

	}
	private void getRedNum(final boolean isFlag){
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", appConfig.getToken());
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpUtils.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.GET_RECEIVE_SMS_REDNUM), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                if (isFlag) {
                    isthirdInit = true;
                    addDateBySever();
                }
            }
			@Override

			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.has("code")) {
						CodeUtils.bookStoreCode(NoticeCenterIndex_Act.this,
								json.getString("code"),
								json.getString("message"),false);
					} else {
						smstotalPublic = json.getString("smstotalPublic");
						smstotalPrivate = json.getString("smstotalPrivate");
						if (isFlag) {
							isthirdInit = true;
						}
					}
					if (isFlag) {
						addDateBySever();
					} else {
						//--根据服务器数据处理界面
						if(smstotalPrivate!=null && smstotalPublic!=null) {
							notice_Center_Index_ListView_Adapter.setNumDate(smstotalPublic,
									smstotalPrivate);
						}
						notice_Center_Index_ListView_Adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					T.show(
							NoticeCenterIndex_Act.this,
                            getString(R.string.server_error), Toast.LENGTH_SHORT);
					closeDialog();
					e.printStackTrace();
				}
				closeDialog();
			}
		});
	}
	private void getPublicSms() {
        loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog,
                "正在加载");
        loadingAnimDialog.show();
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params=new RequestParams();
        params.addBodyParameter("token", appConfig.getToken());
        params.addBodyParameter("offset", "0");
        params.addBodyParameter("limit", "1");
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
        httpUtils.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.GET_RECEIVE_SMS_LIST), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                isFirstInit = true;
                addDateBySever();
                closeDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                isFirstInit = true;
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    if (json.has("code")) {
                        CodeUtils.bookStoreCode(NoticeCenterIndex_Act.this,
                                json.getString("code"),json.getString("message"),false);
                    } else {
                        Integer count = json.getInt("count");
                        if (count != null && count.intValue() > 0) {
                            JSONArray jay = json.getJSONArray("allSms");
                            if (jay.length() > 0) {
                                for (int i = 0; i < jay.length(); i++) {
                                    publicSmsInfo = new NoticeCenterInfo();
                                    json = jay.getJSONObject(i);
                                    publicSmsInfo.setNoticeId(json.getString("smsId"));
                                    // 标题用发送者名称
                                    publicSmsInfo.setNoticeTitle(json.getString("sendName"));
                                    publicSmsInfo.setNoticeContent(json.getString("smsSubject"));
                                    publicSmsInfo.setNoticeDate(json.getString("smsDate"));
                                    publicSmsInfo.setReview(json.getString("review"));
                                    publicSmsInfo.setSmsClassType(json.getString("smsClassType"));
                                    // 固定为文本类型
                                    publicSmsInfo.setTextTpye("text");
                                    publicSmsInfo.setNoticeType(TYPE_INNERMESSAGE_VALUE);
                                }
                                addDateBySever();
                            }
                        }
                    }
                } catch (JSONException e) {
                    T.show(
                            NoticeCenterIndex_Act.this,
                            getString(R.string.server_error), Toast.LENGTH_SHORT);
                    isFirstInit = true;
                    closeDialog();
                    e.printStackTrace();
                }
                closeDialog();
            }
        });
	}

	protected void addDateBySever() {
		if (isSecondInit && isFirstInit&&isthirdInit) {
			if (bulletinSmsInfo != null)
				noticeCenterList.add(3, bulletinSmsInfo);
			if (publicSmsInfo != null)
				noticeCenterList.add(noticeCenterList.size(), publicSmsInfo);
			if (smstotalPrivate != null && smstotalPublic != null) {
				notice_Center_Index_ListView_Adapter.setNumDate(
						smstotalPublic, smstotalPrivate);
			}
			notice_Center_Index_ListView_Adapter.setDate(noticeCenterList);
			notice_Center_Index_ListView_Adapter.notifyDataSetChanged();
		}
	}

	private void getBulletinSms() {
		HttpUtils httpUtils=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("token", appConfig.getToken());
		params.addBodyParameter("offset", "0");
		params.addBodyParameter("limit", "1");
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		httpUtils.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.GET_BULLETIN_LIST), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                isSecondInit = true;
                addDateBySever();
                closeDialog();
            }
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
                isSecondInit = true;
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    if (json.has("code")) {
                        CodeUtils.bookStoreCode(NoticeCenterIndex_Act.this,
                                json.getString("code"),
                                json.getString("message"),false);
                    } else {
                        Integer count = json.getInt("count");
                        if (count != null && count.intValue() > 0) {
                            JSONArray jay = json.getJSONArray("notice");
                            if (jay.length() > 0) {
                                for (int i = 0; i < jay.length(); i++) {
                                    bulletinSmsInfo = new NoticeCenterInfo();
                                    json = jay.getJSONObject(i);
                                    bulletinSmsInfo.setNoticeId(json.getString("noticeId"));
                                    bulletinSmsInfo.setNoticeTitle(json.getString("renewTitle"));
                                    bulletinSmsInfo.setNoticeContent(json.getString("renewText"));
                                    bulletinSmsInfo.setNoticeDate(json.getString("renewDate"));
                                    bulletinSmsInfo.setTextTpye(json.getString("textTpye"));
                                    bulletinSmsInfo.setHref(json.getString("href"));
                                    bulletinSmsInfo.setNoticeType(TYPE_INNERNOTICE_VALUE);
                                }
                                addDateBySever();
                            }
                        }
                    }
                } catch (JSONException e) {
                    T.show(
                            NoticeCenterIndex_Act.this,
                            getString(R.string.server_error), Toast.LENGTH_SHORT);
                    closeDialog();
                    e.printStackTrace();
                }
                closeDialog();
			}
		});
	}

	private void closeDialog() {
		if (loadingAnimDialog != null && isSecondInit && isFirstInit
				&& !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	private void initDate() {
		noticeCenterList = new ArrayList<NoticeCenterInfo>();
		for (int i = 0; i < 5; i++) {
			NoticeCenterInfo n = new NoticeCenterInfo();
			if (i == 4) {
				i = TYPE_PRIVATE_INNERMESSAGE;
			}
			n.setNoticeType(i);
			noticeCenterList.add(n);
		}
		notice_Center_Index_ListView_Adapter = new Notice_Center_Index_ListView_Adapter(
				this, noticeCenterList, smstotalPublic, smstotalPrivate);
		notice_center_lv.setAdapter(notice_Center_Index_ListView_Adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		getRedNum(false);
		if (smstotalPrivate != null && smstotalPublic != null) {
			notice_Center_Index_ListView_Adapter.setNumDate(smstotalPublic,
					smstotalPrivate);
		}
		notice_Center_Index_ListView_Adapter.notifyDataSetChanged();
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
		setTitle("通知中心");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}
		});
	}

	private void initContr() {
		notice_center_lv = (ListView) findViewById(R.id.notice_center_lv);
		notice_center_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NoticeCenterInfo noticeCenterInfo = noticeCenterList
						.get(position);
				if (noticeCenterInfo.getNoticeType() == TYPE_COMMENT) {// ---评论
					Intent intent = new Intent(NoticeCenterIndex_Act.this,
							Notice_Center_List_Act.class);
					intent.putExtra("titleValue", "评论");
					intent.putExtra("activityType",
							noticeCenterInfo.getNoticeType());
					startActivity(intent);
					overridePendingTransition(R.anim.tran_next_in,
							R.anim.tran_next_out);
				} else if (noticeCenterInfo.getNoticeType() == TYPE_OVERLORD) {// --霸王票

					Intent intent = new Intent(NoticeCenterIndex_Act.this,
							NoticeCenter_OverLord_Act.class);
					intent.putExtra("titleValue", "霸王票");
					intent.putExtra("activityType",
							noticeCenterInfo.getNoticeType());
					startActivity(intent);
					overridePendingTransition(R.anim.tran_next_in,
							R.anim.tran_next_out);
				} else if (noticeCenterInfo.getNoticeType() == TYPE_INNERNOTICE) {// ----站内公告

					Intent intent = new Intent(NoticeCenterIndex_Act.this,
							Notice_Center_List_Act.class);
					intent.putExtra("titleValue", "站内公告");
					intent.putExtra("activityType",
							noticeCenterInfo.getNoticeType());
					startActivity(intent);
					overridePendingTransition(R.anim.tran_next_in,
							R.anim.tran_next_out);
				} else if (noticeCenterInfo.getNoticeType() == TYPE_PUBLIC_INNERMESSAGE) {
					Intent intent = new Intent(
							NoticeCenterIndex_Act.this,
							Notice_Center_Public_Sms_List_Act.class);
					intent.putExtra("titleValue", "公共短信");
					startActivity(intent);
					overridePendingTransition(R.anim.tran_next_in,
							R.anim.tran_next_out);
				} else if (noticeCenterInfo.getNoticeType() == TYPE_INNERNOTICE_VALUE) {// --广播消息
					if ("link".equals(noticeCenterInfo.getTextTpye())) {// 链接
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(noticeCenterInfo.getHref());
						intent.setData(content_url);
						try {
							startActivity(intent);
						} catch(Exception e) {
							T.show(NoticeCenterIndex_Act.this, "无法启动浏览器!", Toast.LENGTH_SHORT);
							e.printStackTrace();
						}
						overridePendingTransition(R.anim.tran_next_in,
								R.anim.tran_next_out);
					} else if ("text".equals(noticeCenterInfo.getTextTpye())) {
					}
				} else if (noticeCenterInfo.getNoticeType() == TYPE_INNERMESSAGE_VALUE) {// --公共短信一条
					Intent intent = new Intent(NoticeCenterIndex_Act.this,
							NoticeSmsDetail_Act.class);
					intent.putExtra("titleValue", noticeCenterInfo.getNoticeContent());
					intent.putExtra("smsId", noticeCenterInfo.getNoticeId());
					intent.putExtra("smsClassType", noticeCenterInfo.getSmsClassType());
					startActivity(intent);
					overridePendingTransition(R.anim.tran_next_in,
							R.anim.tran_next_out);
				} else if (noticeCenterInfo.getNoticeType() == TYPE_PRIVATE_INNERMESSAGE) {// --私人短信
					Intent intent = new Intent(NoticeCenterIndex_Act.this,
							Notice_Center_List_Act.class);
					intent.putExtra("titleValue", "私人短信");
					intent.putExtra("activityType", noticeCenterInfo.getNoticeType());
					startActivity(intent);
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				}
			}
		});
	}
}
