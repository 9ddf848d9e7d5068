/*
 * A settings screen that loads saved preferences into checkboxes and writes each toggle back, and
 * also handles rows for version checking, cache clearing, the about page, quiet-hours time
 * pickers, domain channel choice and bookshelf sync. Sync is a chain: the sync row calls
 * getUserFavClass, which fetches categories, then loadUserNovelFav stores them off the UI thread,
 * getMoreUserNovelFav fetches up to 9 books, and synchMoreDate stores those and broadcasts a
 * refresh. The loadingAnimDialog field is shared by the version check and the sync chain, and
 * closeLoadingDialog or closeDialog dismiss it and null it. The categroyManager and
 * bookInfoManager fields are created at one step of the chain and reused by later steps, so the
 * steps must run in that order.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.TimeInterFace;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.UpgradeNoticeDialog;
import com.example.jinjiangshucheng.ui.dialog.ChooseDomainDialog;
import com.example.jinjiangshucheng.ui.dialog.TimeCustomDialog;
import com.example.jinjiangshucheng.utils.ApplicationUtils;
import com.example.jinjiangshucheng.utils.FileUtil;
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
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All checkboxes report to onCheckedChanged through this interface, while rows and text views
 * report to onClick, which overrides BaseActivity's handler.
 */
public class Setting_Act extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	protected static final String TAG = "Setting_Act" ;
	private RelativeLayout check_version_rl, about_rl, tongbu_rl,clear_rl,
			network_channel_rl;
	private TextView before_time_et, after_time_et, network_channel_tv;

	private CheckBox save_tra_cb, free_time_cb, receive_notice_cb, danmei_cb,
			auto_coll_cb, hand_update_cb, continue_read_cb, scan_file_cb;
	private CheckBox dn_control_cb;

	private SharedPreferences sp;
	private Intent intent;

	private PushAgent mPushAgent;
	private HttpHandler<String> httpHandler;

	final List<BookCateInfo> itemClassNameList = new ArrayList<BookCateInfo>();

	private BookInfoManager bookInfoManager;
	private CategroyManager categroyManager;
	/**
	 * Cleared and refilled from each successful book response, then handed to synchMoreDate for
	 * the batch insert.
	 */
	private List<Novel> syncrList = new ArrayList<Novel>();
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * queryCateInfoWithLocalImportClass replaces this reference with a new query result rather
	 * than filling the existing list.
	 */
	private List<BookCateInfo> cateList = new ArrayList<BookCateInfo>();
	/**
	 * Stamped as the backup time on every category parsed from the server response.
	 */
	private String NATIVEBACKUPTIMES = "1041350400";

	private TimeInterFace timeInterFace;

	/**
	 * Sync-row guard: set false on a tap and back to true 1000 ms later, so repeated taps within a
	 * second start only one sync.
	 */
	private boolean canClickAble = true;

	private ImageView channel_change_point_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setPageTitle();

		// Listeners are attached here before initCheckBox sets states, so any box that
		// initCheckBox turns on fires onCheckedChanged and re-saves the same value; for the push
		// boxes this also re-applies the push setting.
		initContro();
		initCheckBox();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics session follows this screen's
		// visibility.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initContro() {
		check_version_rl = (RelativeLayout) findViewById(R.id.check_version_rl);
		about_rl = (RelativeLayout) findViewById(R.id.about_rl);
		tongbu_rl = (RelativeLayout) findViewById(R.id.tongbu_rl);
		clear_rl = (RelativeLayout) findViewById(R.id.clear_rl);

		save_tra_cb = (CheckBox) findViewById(R.id.save_tra_cb);
		hand_update_cb = (CheckBox) findViewById(R.id.hand_update_cb);
		receive_notice_cb = (CheckBox) findViewById(R.id.receive_notice_cb);
		danmei_cb = (CheckBox) findViewById(R.id.danmei_cb);
		free_time_cb = (CheckBox) findViewById(R.id.free_time_cb);
		auto_coll_cb = (CheckBox) findViewById(R.id.auto_coll_cb);
		continue_read_cb = (CheckBox) findViewById(R.id.continue_read_cb);
		scan_file_cb = (CheckBox) findViewById(R.id.scan_file_cb);
		dn_control_cb = (CheckBox) findViewById(R.id.dn_control_cb);

		before_time_et = (TextView) findViewById(R.id.before_time_et);
		after_time_et = (TextView) findViewById(R.id.after_time_et);

		network_channel_tv = (TextView) findViewById(R.id.network_channel_tv);
		network_channel_rl = (RelativeLayout) findViewById(R.id.network_channel_rl);
		channel_change_point_iv = (ImageView) findViewById(R.id.channel_change_point_iv);
		// 判断是否显示线路切换小红点
		if (!AppContext.getBPreference("ishidechannelchangetips")) {
			channel_change_point_iv.setVisibility(View.VISIBLE);
		}

		check_version_rl.setOnClickListener(this);
		about_rl.setOnClickListener(this);
		tongbu_rl.setOnClickListener(this);
		clear_rl.setOnClickListener(this);

		save_tra_cb.setOnCheckedChangeListener(this);
		receive_notice_cb.setOnCheckedChangeListener(this);
		free_time_cb.setOnCheckedChangeListener(this);
		danmei_cb.setOnCheckedChangeListener(this);
		hand_update_cb.setOnCheckedChangeListener(this);
		auto_coll_cb.setOnCheckedChangeListener(this);
		continue_read_cb.setOnCheckedChangeListener(this);
		scan_file_cb.setOnCheckedChangeListener(this);
		dn_control_cb.setOnCheckedChangeListener(this);

		before_time_et.setOnClickListener(this);
		after_time_et.setOnClickListener(this);
		// 免打扰时间: 显示已保存的起止时间,选择后更新
		before_time_et.setText(AppContext.getStringPreference("beforeTime", "21:00"));
		after_time_et.setText(AppContext.getStringPreference("afterTime", "07:00"));
		timeInterFace = new TimeInterFace() {
			@Override
			public void feedBack(String hour, String minute, int type) {
				(type == 0 ? before_time_et : after_time_et).setText(hour + ":" + minute);
			}
		};
		// The setOnClickListener call further down replaces this listener, so taps on this row
		// reach the domain dialog and not onClick.
		network_channel_rl.setOnClickListener(this);

		// 如果渠道是googleplay则在此隐藏检查更新功能
		String appChanneLName = ApplicationUtils.getChannelFromMeta(this);
		// The literal is on the left, so a null channel from the meta data only leaves the row
		// visible.
		if ("googleplay".equals(appChanneLName)) {
			check_version_rl.setVisibility(View.GONE);
		}
		// 网络线路
		network_channel_tv.setText("线路切换              当前线路："
				+ AppContext.getIntPreference("networkChannel", 1));
		network_channel_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseDomainDialog chooseDomainDialog = new ChooseDomainDialog(
						Setting_Act.this, R.style.Dialog,
						new ChooseDomainDialog.DomainChooseListener() {
					@Override
					public void chooseChannel(int channelId) {
						// The chosen channel is handed to AppConfig, and the label is rewritten
						// with the new id so it matches without reloading the preference.
						AppConfig.getAppConfig().setDomainChannel(channelId);
						network_channel_tv
						.setText("线路切换              当前线路："
								+ channelId);
					}
				}
						);
				chooseDomainDialog.setContentView(R.layout.dialog_domain_change);
				chooseDomainDialog.setCancelable(false);
				chooseDomainDialog.show();

				// 点击后不显示小红点
				if (!AppContext.getBPreference("ishidechannelchangetips")) {
					AppContext.putPreference("ishidechannelchangetips", true);
					AppContext.putPreference("menu_redpacket_redpointshow", true);
					AppContext.putPreference("setting_redpacket_redpointshow", true);
					channel_change_point_iv.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.back_btn);

		setTitle("设置");
		setTitleSize(20);

		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(false);

		setTopRightViewBM3(R.drawable.btn_style_help_button);
		// The third top-right view opens Help_Act, and the left view below finishes this screen
		// with the reverse slide animation.
		setTopRightViewClick3(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Setting_Act.this, Help_Act.class);
				startActivity(intent);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			}
		});

		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each branch handles its own view. super.onClick runs after the switch for every click,
		// so BaseActivity still sees the ids handled here.
		switch (v.getId()) {
		case R.id.check_version_rl:
			// 判断网络状态
			if (NetworkUtil.getNetworkType(this) == 0) {
				T.show(this, getResources()
						.getString(R.string.network_error), Toast.LENGTH_SHORT);
			} else {
				checkVersion();
			}
			break;
		case R.id.clear_rl:
			clearAppCache();
			break;
		case R.id.about_rl:
			intent = new Intent(this, About_Act.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		case R.id.before_time_et:
			// 弹出时间菜单 免打扰时间
			TimeCustomDialog hourDialog = new TimeCustomDialog(Setting_Act.this, R.style.Dialog, timeInterFace, 0);
			hourDialog.show();
			break;
		case R.id.after_time_et:
			// 弹出时间菜单 免打扰时间
			TimeCustomDialog minuteDialog = new TimeCustomDialog(
					Setting_Act.this, R.style.Dialog, timeInterFace, 1);
			minuteDialog.show();
			break;
		case R.id.tongbu_rl:
			// A null token means there is no login, so the tap opens UserLogin_Act instead of
			// syncing.
			if (appConfig.getToken() != null) {
				if (canClickAble) {
					canClickAble = false;
					getUserFavClass(false);
					// The guard lifts after 1000 ms whether or not the sync chain has finished.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canClickAble = true;
						}
					}, 1000);
				}
			} else {
				goLoginAction();
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	private void goLoginAction() {
		intent = new Intent(Setting_Act.this, UserLogin_Act.class);
		startActivity(intent);
	}

	/**
	 * Posts type "checkMan", the channel and the local version code. Cancelling the loading dialog
	 * aborts the request through httpHandler.
	 */
	private void checkVersion() {
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog,
				"正在检测版本");
		loadingAnimDialog.show();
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
		params.addBodyParameter("type", "checkMan");
		params.addBodyParameter("channelId",
				ApplicationUtils.getChannelFromMeta(this));
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		// The handler is kept in a field so the dialog's cancel listener can call cancel(true) on
		// it.
		httpHandler = http
				.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig()
						.getRequestUrl(
								AppConfig.getAppConfig().USER_NEW_VERSION_PROTOCOL),
								params, new RequestCallBack<String>() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onFailure(HttpException exception,
									String message) {
								closeLoadingDialog();
								T.show(Setting_Act.this,
										getResources().getString(R.string.network_error),
										Toast.LENGTH_SHORT);
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								closeLoadingDialog();
								try {
									JSONObject jsonObject = new JSONObject(
											response.result);
									Integer serverVersion = 0;
									// Without "version_code" nothing further is shown, because the
									// dialog is already closed. Example: a server value of "120"
									// against a local 118 opens the upgrade screen, while 118
									// against 118 reports setting_version_newest.
									if (jsonObject.has("version_code")) {
										serverVersion = Integer.valueOf(jsonObject
												.getString("version_code"));
										Integer localVersionCode = NetworkUtil
												.checkAppVersion(Setting_Act.this);
										if (serverVersion > localVersionCode) {
											String versionName = jsonObject.getString("version_name");
											StringBuilder sb = new StringBuilder();
											JSONArray jsonArray = jsonObject
													.getJSONArray("version_msg");
											// Joins the version_msg entries with newlines and then
											// drops the last newline, so ["a","b"] becomes "a\nb".
											// An empty array stays "".
											for (int i = 0; i < jsonArray.length(); i++) {
												sb.append(jsonArray.getString(i)
														+ "\n");
											}
											if (sb.length() > 0) {
												sb.deleteCharAt(sb.length() - 1);
											}
											String downloadUrl = jsonObject
													.getString("download_url");
											String forced_updates = jsonObject
													.getString("forced_updates");
											// UpgradeNoticeDialog is started as an activity and
											// receives the message, download URL, forced-update
											// flag and version name as extras.
											Intent updateDialogintent = new Intent(
													Setting_Act.this,
													UpgradeNoticeDialog.class);
											updateDialogintent.putExtra("mess", sb.toString());
											updateDialogintent.putExtra("downloadUrl", downloadUrl);
											updateDialogintent.putExtra("forced_updates", forced_updates);
											updateDialogintent.putExtra("versionName", versionName);
											startActivity(updateDialogintent);
										} else {
											T
											.show(Setting_Act.this,
													getResources()
													.getString(
															R.string.setting_version_newest),
															0);
										}
									}
								} catch (JSONException e) {
									// The dialog was already closed at the top of onSuccess, so
									// this second call finds the field null and does nothing.
									closeLoadingDialog();
									e.printStackTrace();
								}
							}
						});

	}

	/**
	 * Nulling the field makes repeated calls no-ops. While the activity is finishing, the dismiss
	 * is skipped.
	 */
	private void closeLoadingDialog() {
		if (loadingAnimDialog != null
				&& !Setting_Act.this.isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * Five of these boxes show the negation of their preference (freeTime, updateNotice,
	 * handUpdateNotice, isnoticeNovelColl, scan_passSmallFile), so checked means the stored flag
	 * is false. onCheckedChanged writes the negation back, which keeps the round trip consistent.
	 */
	private void initCheckBox() {
		save_tra_cb.setChecked(AppContext.getBPreference("isShowImage"));
		danmei_cb.setChecked(AppContext.getBPreference("isChunAiFisrt"));
		free_time_cb.setChecked(!AppContext.getBPreference("freeTime"));
		receive_notice_cb.setChecked(!AppContext.getBPreference("updateNotice"));
		hand_update_cb.setChecked(!AppContext.getBPreference("handUpdateNotice"));
		auto_coll_cb.setChecked(!AppContext.getBPreference("isnoticeNovelColl"));
		continue_read_cb.setChecked(AppContext
				.getBPreference("isContinueRead"));
		scan_file_cb.setChecked(!AppContext.getBPreference("scan_passSmallFile"));
		dn_control_cb.setChecked(AppContext.getBPreference("whole_dn_mode"));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case reads the box's own isChecked(), which is the same value as the isChecked
		// argument. The inverted cases pass the opposite value to match initCheckBox.
		switch (buttonView.getId()) {
		case R.id.save_tra_cb:
			if (save_tra_cb.isChecked()) {
				saveTra(true);
			} else {
				saveTra(false);
			}
			break;
		case R.id.hand_update_cb:
			if (hand_update_cb.isChecked()) {
				saveHandUpdateNotice(false);
			} else {
				saveHandUpdateNotice(true);
			}
			break;
		case R.id.receive_notice_cb:
			if (receive_notice_cb.isChecked()) {
				saveUpdateNotice(false);
			} else {
				saveUpdateNotice(true);
			}
			break;
		case R.id.danmei_cb:
			if (danmei_cb.isChecked()) {
				saveTongren(true);
			} else {
				saveTongren(false);
			}
			break;
		case R.id.free_time_cb:
			if (free_time_cb.isChecked()) {
				saveFreeTime(false);
			} else {
				saveFreeTime(true);
			}
			break;
		case R.id.auto_coll_cb:
			if (auto_coll_cb.isChecked()) {
				saveAutoColl(false);
			} else {
				saveAutoColl(true);
			}
			break;
		case R.id.continue_read_cb:
			if (continue_read_cb.isChecked()) {
				saveContinueRead(true);
			} else {
				saveContinueRead(false);
			}
			break;
		case R.id.scan_file_cb:
			if (scan_file_cb.isChecked()) {
				savePassedSmallFile(false);
			} else {
				savePassedSmallFile(true);
			}
			break;
		case R.id.dn_control_cb:
			saveDnMode(dn_control_cb.isChecked());
			break;
		default:
			break;
		}
	}

	/**
	 * Clearing runs on a worker thread. The Handler is created on the calling thread, the UI
	 * thread when reached from onClick, and receives what 1 on success or -1 when clearCache
	 * throws.
	 */
	public void clearAppCache() {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					T.showShort(Setting_Act.this, R.string.cache_cleared_success);
				} else {
					T.showLong(Setting_Act.this, R.string.cache_cleared_fails);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					clearCache();
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 判断当前版本是否兼容目标版本的方法
	 *
	 * @param VersionCode
	 * @return
	 */
	public boolean isMethodsCompat(int VersionCode) {
		// Example: isMethodsCompat(8) is true on any device at API level 8 or higher.
		int currentVersion = Build.VERSION.SDK_INT;
		return currentVersion >= VersionCode;

	}

	/**
	 * 获取外部缓存目录
	 *
	 * @param context
	 * @return
	 */
	public File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();

	}

	/**
	 * 清除本地缓存
	 */
	private void clearCache() {
		// 清除数据缓存
		FileUtil.clearCacheFolder(AppContext._context.getFilesDir(),
				System.currentTimeMillis());
		FileUtil.clearCacheFolder(AppContext._context.getCacheDir(),
				System.currentTimeMillis());
		FileUtil.deleteImgCache();
		FileUtil.deleteNovelCache();
		if (isMethodsCompat(8)) {
			FileUtil.clearCacheFolder(getExternalCacheDir(AppContext._context),
					System.currentTimeMillis());
		}
	}

	/**
	 * Same behaviour as closeLoadingDialog. The sync chain calls this one at each of its end
	 * points.
	 */
	private void closeDialog() {
		if (loadingAnimDialog != null
				&& !Setting_Act.this.isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	protected void saveTime(String tongbuTime) {
		// Writes "synch" to the "config" preferences file; commit saves synchronously before
		// returning.
		sp = getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("synch", tongbuTime);
		editor.commit();
	}

	private void saveAutoColl(boolean b) {
		AppContext.putPreference("isnoticeNovelColl", b);
	}

	private void saveContinueRead(boolean b) {
		AppContext.putPreference("isContinueRead", b);
	}

	private void savePassedSmallFile(boolean b) {
		AppContext.putPreference("scan_passSmallFile", b);
	}

	/**
	 * 全局日夜间模式
	 * 
	 */
	private void saveDnMode(boolean b) {
		// 更新AppContext里的isNightMode
		AppContext.setIsNightMode(b);
		AppContext.putPreference("whole_dn_mode", b);
		Intent dnModeIntent = new Intent("whole_day_night_mode_recevier");
		if (b) {
			dnModeIntent.putExtra("isnight", true);
			AppContext.putPreference("isDay", true);
			// 夜间模式切换后整体背景颜色变量更新
			int nightBg = AppContext.getIntPreference("nightBg", -15460832);
			AppContext.putIntPreference("bgColor", nightBg);
			int night_fonts_color = AppContext.getIntPreference("nightFontColor",
					-12236965);
			AppContext.putIntPreference("fontColor", night_fonts_color);
		} else {
			dnModeIntent.putExtra("isnight", false);
			AppContext.putPreference("isDay", false);
			int dayBg = AppContext.getIntPreference("dayBg", -852228);
			AppContext.putIntPreference("bgColor", dayBg);
			int day_fonts_color = AppContext.getIntPreference("dayFontColor",
					-8684677);
			AppContext.putIntPreference("fontColor", day_fonts_color);
		}
		sendBroadcast(dnModeIntent);
	}

	/**
	 * 省流量模式
	 * 
	 */
	protected void saveTra(boolean b) {
		AppContext.putPreference("isShowImage", b);
	}

	private void saveFreeTime(boolean b) {
		// The push agent is created lazily and shared with saveUpdateNotice.
		if (mPushAgent == null) {
			mPushAgent = PushAgent.getInstance(this);
		}
		if (b) {
			// true passes all zeros to setNoDisturbMode. false sets the fixed window of 22:00 to
			// 07:00, not the times shown in the two time views.
			mPushAgent.setNoDisturbMode(0, 0, 0, 0);
			AppContext.putPreference("freeTime", b);
		} else {
			mPushAgent.setNoDisturbMode(22, 00, 7, 00);
			AppContext.putPreference("freeTime", b);
		}
	}

	private void saveUpdateNotice(boolean b) {
		if (mPushAgent == null) {
			mPushAgent = PushAgent.getInstance(this);
		}
		if (b) {
			// true disables push and false enables it. The callbacks are empty, so the preference
			// is written whether or not the SDK call succeeds.
			mPushAgent.disable(new IUmengCallback() {

				@Override
				public void onFailure(String arg0, String arg1) {
				}

				@Override
				public void onSuccess() {
				}
			});
			AppContext.putPreference("updateNotice", b);
		} else {
			mPushAgent.enable(new IUmengCallback() {

				@Override
				public void onFailure(String arg0, String arg1) {
				}

				@Override
				public void onSuccess() {
				}
			});
			AppContext.putPreference("updateNotice", b);
		}
	}

	// 手动更新提醒
	private void saveHandUpdateNotice(boolean b) {
		AppContext.putPreference("handUpdateNotice", b);
	}

	private void saveTongren(boolean b) {
		AppContext.putPreference("isChunAiFisrt", b);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取用户收藏分类
	 */
	private void getUserFavClass(final boolean isLoadMore) {
		// The dialog cannot be cancelled, so it stays up until one of the chain's closeDialog
		// calls.
		loadingAnimDialog = new LoadingAnimDialog(this,
				R.style.Dialog, "正在加载");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();

		final List<BookCateInfo> itemClassNameList = new ArrayList<BookCateInfo>();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", AppConfig.getAppConfig().getToken());
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(
				AppConfig.getAppConfig().GETFAVCLASS_PROTOCOL), params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				T.show(Setting_Act.this, getResources().getString(R.string.get_fav_class_fail), Toast.LENGTH_SHORT);
				closeDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					bookInfoManager = new BookInfoManager(Setting_Act.this);
					categroyManager = new CategroyManager(Setting_Act.this);
					// A JSON array is the normal reply. A non-empty array replaces all local
					// categories with the parsed ones, while an empty array continues with an
					// empty list and deletes nothing.
					JSONArray jsonArray = new JSONArray(responseInfo.result);
					if (jsonArray.length() > 0) {
						categroyManager.deleteAll();
						for (int i = 0; i < jsonArray.length(); i++) {
							// 解析收藏的分类信息
							BookCateInfo bookCateInfo = new BookCateInfo();
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							bookCateInfo
							.setCateName(jsonObject.getString("className"));
							bookCateInfo.setCateid(jsonObject
									.getString("classId"));
							bookCateInfo.setBackUpTime(NATIVEBACKUPTIMES);
							itemClassNameList.add(bookCateInfo);
						}
						loadUserNovelFav(itemClassNameList);
					} else {
						loadUserNovelFav(itemClassNameList);
					}
				} catch (JSONException e) {
					// A non-array reply throws here and is re-parsed as an object. "code" shows
					// the server message and ends the sync, and code "1004" also opens the login
					// screen. An empty "classId" clears categories and continues with the locally
					// imported ones.
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						if (jsonObject.has("code")) {
							T.show(Setting_Act.this, jsonObject.getString("message"),
									Toast.LENGTH_SHORT);
							closeDialog();
							String errCode = jsonObject.getString("code");
							if ("1004".equals(errCode)) {
								goLoginAction();
							}
						}
						if (jsonObject.has("classId")) {
							if ("".equals(jsonObject.getString("classId"))) {
								categroyManager.deleteAll();
								queryCateInfoWithLocalImportClass();
								itemClassNameList.addAll(cateList);
								loadUserNovelFav(itemClassNameList);
							}
						}
					} catch (JSONException e1) {
						closeDialog();
						e1.printStackTrace();
					}
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 查询本地导入书本的分类信息
	 * 
	 * @return
	 */
	private List<BookCateInfo> queryCateInfoWithLocalImportClass() {
		// Clearing affects only the previous list, because the field is then pointed at the fresh
		// query result.
		cateList.clear();
		categroyManager = new CategroyManager(this);
		cateList = categroyManager.queryAllClassInfoWithLocalImportClass();
		return cateList;
	}

	/**
	 * 保存收藏分类后加载用户收藏分类书籍（最多加载9本）
	 * 
	 * @param itemClassNameList
	 */
	private void loadUserNovelFav(final List<BookCateInfo> itemClassNameList) {
		// Categories are inserted off the UI thread. onPostExecute then continues the chain on the
		// UI thread, and a manager is created if the server path did not create one.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (categroyManager == null) {
					categroyManager = new CategroyManager(Setting_Act.this);
				}
				categroyManager.insert(itemClassNameList);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				getMoreUserNovelFav(itemClassNameList);
			}

		};
		task.execute();
	}

	/**
	 * 增加同步更多
	 * 
	 * 
	 */
	private void getMoreUserNovelFav(List<BookCateInfo> itemClassNameList) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", AppConfig.getAppConfig().getToken());
		// Example: ids 3 and 7 build ",3,7,", and deleteCharAt trims it to ",3,7", keeping the
		// leading comma. An empty list sends an empty "className" instead of "classId".
		if (itemClassNameList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(",");
			for (BookCateInfo cateInfo : itemClassNameList) {
				sb.append(cateInfo.getCateid() + ",");
			}
			sb.substring(0, sb.lastIndexOf(","));
			sb.deleteCharAt(sb.length() - 1);
			params.addBodyParameter("classId", sb.toString());
		} else {
			params.addBodyParameter("className", "");
		}
		params.addBodyParameter("order", "0");
		params.addBodyParameter("offset", "0");
		// Requests at most 9 books, starting at offset 0.
		params.addBodyParameter("limit", "9");
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(
				AppConfig.getAppConfig().INCREMENTFAVORITEBOOK_PROTOCOL),
				params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				T.show(Setting_Act.this, getResources()
						.getString(R.string.syncr_novel_fail), Toast.LENGTH_SHORT);
				closeDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					// A "code" key marks an error reply: its message is shown and the sync ends.
					if (jsonObject.has("code")) {
						T.show(Setting_Act.this, jsonObject.getString("message"),
								Toast.LENGTH_SHORT);
						closeDialog();
					} else {
						// A missing "addCount" makes getInt throw, which ends in the
						// bookshelf_no_more_data message.
						Integer addCountResult = jsonObject.getInt("addCount");
						if (addCountResult != null && addCountResult > 0) {
							// 同步前删掉全部记录
							bookInfoManager.deleteAll();
							syncrList.clear();
							JSONArray jsonArray = jsonObject
									.getJSONArray("addData");
							for (int i = 0; i < jsonArray.length(); i++) {
								Novel novel = new Novel();
								jsonObject = jsonArray.getJSONObject(i);
								String authorId = jsonObject
										.getString("authorId");
								// Entries whose authorId is the string "null" are left out of the
								// synced list.
								if (!"null".equals(authorId)) {
									novel.setAuthorId(Integer
											.parseInt(authorId));
									novel.setNovelId(jsonObject
											.getString("novelId"));
									novel.setNovelName(jsonObject
											.getString("novelName"));
									novel.setCover(jsonObject
											.getString("novelCover"));
									novel.setNovelintroShort(jsonObject
											.getString("novelintroshort"));
									novel.setNovelIntro(jsonObject
											.getString("novelintro"));
									novel.setNovelChapterCount(jsonObject
											.getString("maxChapterId"));
									novel.setAuthorName(jsonObject
											.getString("authorName"));
									novel.setRenewChapterId(jsonObject
											.getString("lastChapterId"));
									novel.setRenewChapterName(jsonObject
											.getString("lastChapterName"));
									String date = jsonObject
											.getString("lastChapterTime");
									novel.setIsAutoBuy(jsonObject
											.getString("renewStatus"));
									novel.setClassName(jsonObject
											.getString("className"));
									novel.setNovelClass(jsonObject
											.getString("novelClass"));
									novel.setNovelSize(jsonObject
											.getString("novelSize"));
									novel.setFavoriteDate(jsonObject
											.getString("favoriteDate"));
									novel.setNovelStep(jsonObject
											.getString("novelStep"));
									novel.setNovelTags(jsonObject
											.getString("tags"));
									novel.setRenewDate(date);
									syncrList.add(novel);
								}
							}
							// The isLoadMore argument is always false on this path.
							synchMoreDate(syncrList, false);
						} else {
							T.show(Setting_Act.this, "没有书籍变更",
									Toast.LENGTH_SHORT);
							closeDialog();
						}
					}
				} catch (JSONException e) {
					T.show(Setting_Act.this, getResources()
							.getString(R.string.bookshelf_no_more_data), Toast.LENGTH_SHORT);
					e.printStackTrace();
					closeDialog();
				}
			}
		});
	}

	/**
	 * 同步第二次请求的数据
	 * 
	 * @param syncrList
	 * @param isLoadMore
	 */
	private void synchMoreDate(final List<Novel> syncrList,
			final boolean isLoadMore) {
		// Books are batch-inserted off the UI thread. Then the "NoticeBoookShelfToRefresh"
		// broadcast, with clearAuthor false, tells listeners to reload, and the dialog is closed,
		// ending the sync chain.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				bookInfoManager = new BookInfoManager(Setting_Act.this);
				bookInfoManager.insertBatch(syncrList);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				T.show(Setting_Act.this, getString(R.string.setting_syncr_succ), Toast.LENGTH_SHORT);
				Intent intent = new Intent("NoticeBoookShelfToRefresh");
				intent.putExtra("clearAuthor", false);
				sendBroadcast(intent);
				closeDialog();

			}

		};
		task.execute();
	}

}
