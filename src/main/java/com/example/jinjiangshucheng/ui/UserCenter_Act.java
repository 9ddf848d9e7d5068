/*
 * Runs the account screen: a nickname, reader number and balance, the counters kept in AppContext
 * (NUTRITION, BORAX, BACKPOINT, BALANCE), and menu rows that open other screens. The presence of a
 * token in AppConfig decides the layout: initContr and loginSucessRefreshUserInfo fill the views
 * from AppContext, and logoutRefreshUserInfo restores the signed-out look. On each resume two POST
 * requests go out. The balance reply writes fresh values into AppContext and the local user table
 * and then redraws; the red-point reply switches the game badge. Broadcasts keep this screen in
 * step with others: it listens for a login refresh and a balance change, and it sends show or hide
 * broadcasts for red-point tips.
 */
package com.example.jinjiangshucheng.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.game.ui.RecreationalCenter_Act;
import com.example.jinjiangshucheng.noticecenter.NoticeCenterIndex_Act;
import com.example.jinjiangshucheng.ui.custom.BindPhoneNumberDialog;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.write.ui.Writer_BookShelf_Act;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.zbar.lib.CaptureActivity;

import org.json.JSONObject;

/**
 * Login state is read from appConfig.getToken() at each decision point rather than cached, so a
 * logout in onClick takes effect on the very next tap.
 */
public class UserCenter_Act extends BaseActivity {

	private TextView user_nickname_tv;

	private ImageView user_photo_icon_iv;

	private TextView user_center_has_money_tv;

	private RelativeLayout loginout_rl;

	private AppConfig appConfig;

	private TextView user_id_tv;

	private TextView register_login_btn_tv;

	private TextView go_back_point_act_tv;

	private TextView go_borax_act_tv;

	private TextView go_nutrition_act_tv;

	private TextView go_recharge_act_tv;

	/**
	 * Created in initBraodCast and unregistered in onDestroy; the null check there covers a
	 * destroy that comes before registration.
	 */
	private BroadcastReceiver mUserCenterBroadcastReceiver;

	private TextView user_center_unread_notice_tv;

	/**
	 * Created lazily by the first balance reply that changes a tracked value, then reused for
	 * later table updates.
	 */
	private UserInfoManager infoManager = null;

	private RelativeLayout user_center_pay_info_rl;
	private TextView user_center_pay_info_tv;
	private ImageView user_center_pay_info_iv;

	private RelativeLayout user_center_feedback_info_rl;
	private TextView user_center_feedback_info_tv;
	private ImageView user_center_feedback_info_iv;

	private RelativeLayout service_center_feedback_info_rl;
	private TextView service_center_feedback_info_tv;
	private ImageView service_center_feedback_info_iv;

	private RelativeLayout user_center_notice_info_rl;
	private TextView user_center_notice_info_tv;
	private ImageView user_center_notice_info_iv;

	private RelativeLayout user_center_setting_info_rl;
	private TextView user_center_setting_info_tv;
	private ImageView user_center_setting_info_iv;

	private RelativeLayout user_center_writer_info_rl;
	private TextView user_center_writer_info_tv;
	private ImageView user_center_writer_info_iv;

	private RelativeLayout user_center_redpacket_info_rl;
	private TextView user_center_redpacket_info_tv;
	private ImageView user_center_redpacket_info_iv;

	private View user_center_writer_info_view;

	/**
	 * Holds the latest balance request; getUserBalance cancels it before sending another, and
	 * onDestroy cancels it on exit.
	 */
	private HttpHandler<String> balanceHandler;

	private RelativeLayout user_center_game_index_info_rl; // 娱乐中心
	private TextView user_center_game_index_info_tv;
	private ImageView user_center_game_index_info_iv;
	private ImageView game_red_point_iv;

	/**
	 * Status from the last red-point reply; 1 means the game badge was shown, and a tap on the
	 * game row then hides it. Stays 0 until a reply arrives.
	 */
	private int status;
	/**
	 * Kept only so onDestroy can cancel the pending red-point request.
	 */
	private HttpHandler<String> recreationPointHandler;

	/**
	 * Built and shown at most once per activity, the first time a refresh finds the phone unbound.
	 */
	private BindPhoneNumberDialog mRechargeRemindDialog;

	/**
	 * The "class" value of the same red-point reply, passed unchanged to the game screen under the
	 * "class" extra.
	 */
	private int mClass;

	/**
	 * Set only by a balance reply that carries a balance key, and forwarded to the notice center;
	 * both are null before that.
	 */
	private String smstotalPublic;
	private String smstotalPrivate;

	private ImageView noticec_red_point_iv; // 通知中心

	private ImageView servicec_red_point_iv; // 客服与帮助

	private ImageView setting_red_point_iv; // 系统设置

	private ImageView payinfo_red_point_iv; // 账务中心
	private View user_center_game_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center_index);
		setPageTitle();
		// Must be set before initContr, which reads the token through it.
		appConfig = AppConfig.getAppConfig();
		initContr();
		initBraodCast();
		// Runs once here, and again on every onResume. Each new balance request cancels the
		// previous one, so balanceHandler holds the only pending request.
		getUserBalance();
	}

	private void initBraodCast() {
		mUserCenterBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();
				// A login refresh redraws the whole signed-in layout, while a balance notice only
				// rewrites the balance label from AppContext.BALANCE, with no network call.
				if (action
						.equals("refresh_user_center_receiver_action")) {
					loginSucessRefreshUserInfo();
				} else if (action.equals("com.fenreren.reader.noticeRefreshUserCenterBalance")) {
					// 如果余额改变了 需要更新 
					user_center_has_money_tv.setText(AppContext.BALANCE + "点书币");
				}
			}
		};
		// Registered right away, so both broadcasts are handled from onCreate until onDestroy,
		// even while the screen is paused.
		registerBoradcastReceiver();
	}

	/**
	 * Greys everything in the view's current text after the first textView.length() characters, so
	 * the value prefix keeps its normal colour. Example: BACKPOINT "120" gives "120\n积分"; startPos
	 * 3 and endPos 6 grey only the line break and label. Must run after setText, because it reads
	 * the view's text.
	 */
	protected void setTextFormat(TextView view, String textView) {
		try {
			// 获取点的起始和结束的位置
			int startPos = textView.length();
			int endPos = view.getText().length();
			Spannable wordtoSpan = new SpannableString(view.getText());
			wordtoSpan.setSpan(new ForegroundColorSpan(0xff999999), startPos,
					endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.setText(wordtoSpan);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same split as setTextFormat, but the tail is red. Example: BALANCE "50" and prefix "50点"
	 * give startPos 3 on "50点\n去充值" (length 7), so "\n去充值" turns red and "50点" keeps its colour.
	 */
	protected void setTextFormatForBalance(TextView view, String textView) {
		try {
			// 获取点的起始和结束的位置
			int startPos = textView.length();
			int endPos = view.getText().length();
			Spannable wordtoSpan = new SpannableString(view.getText());
			wordtoSpan.setSpan(new ForegroundColorSpan(0xfff30000), startPos,
					endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.setText(wordtoSpan);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// These two actions are the only ones the receiver above handles; registration happens
		// once, from onCreate.
		myIntentFilter.addAction("refresh_user_center_receiver_action");
		myIntentFilter.addAction("com.fenreren.reader.noticeRefreshUserCenterBalance");
		// 注册广播
		registerReceiver(mUserCenterBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Called before the token check; the method returns early by itself when offline or
		// without a token.
		getRecreationRedPoint();
		// Redraws from AppContext first so values changed on other screens show at once; the
		// balance request below then fetches fresh ones.
		if (AppConfig.getAppConfig().getToken() != null) {
			go_back_point_act_tv.setText(AppContext.BACKPOINT + "\n积分");
			setTextFormat(go_back_point_act_tv, AppContext.BACKPOINT);
			go_borax_act_tv.setText(AppContext.BORAX + "\n月石");
			setTextFormat(go_borax_act_tv, AppContext.BORAX);
			go_recharge_act_tv.setText(AppContext.BALANCE + "点\n去充值");
			setTextFormatForBalance(go_recharge_act_tv, AppContext.BALANCE
					+ "点");
			user_center_has_money_tv.setText(AppContext.BALANCE + "点书币");
		}
		getUserBalance();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Looks up every view, sets the fixed labels and icons of the menu rows, and routes clicks to
	 * onClick. Must run after setContentView and before any refresh method, since those touch
	 * these fields without null checks.
	 */
	private void initContr() {
		loginout_rl = (RelativeLayout) findViewById(R.id.loginout_rl);
		// Shown only when a token exists; otherwise the row keeps the visibility the layout gives
		// it.
		if (appConfig.getToken() != null) {
			loginout_rl.setVisibility(View.VISIBLE);
		}

		/** 通知中心 小红点 **/
		noticec_red_point_iv = (ImageView) findViewById(R.id.noticec_red_point_iv);
		// Each red dot is made visible while its preference flag reads false. onClick and
		// itemGoAction set the flag to true the first time the row is opened, so the dot shows
		// only until that first visit, across launches.
		if (!AppContext.getBPreference("isShowTitleRedPoint")) {
			noticec_red_point_iv.setVisibility(View.VISIBLE);
		}

		/** 客服与帮助 小红点 **/
		servicec_red_point_iv = (ImageView) findViewById(R.id.servicec_red_point_iv);
		if (!AppContext.getBPreference("isShowServiceRedPoint")) {
			servicec_red_point_iv.setVisibility(View.VISIBLE);
		}

		/** 系统设置 小红点 **/
		setting_red_point_iv = (ImageView) findViewById(R.id.setting_red_point_iv);
		if (!AppContext.getBPreference("isShowSettingRedPoint")) {
			setting_red_point_iv.setVisibility(View.VISIBLE);
		}

		/** 账务中心 小红点 **/
		payinfo_red_point_iv = (ImageView) findViewById(R.id.payinfo_red_point_iv);
		if (!AppContext.getBPreference("isShowPayinfoRedPoint")) {
			payinfo_red_point_iv.setVisibility(View.VISIBLE);
		}

		go_nutrition_act_tv = (TextView) findViewById(R.id.go_nutrition_act_tv);
		go_borax_act_tv = (TextView) findViewById(R.id.go_borax_act_tv);
		go_recharge_act_tv = (TextView) findViewById(R.id.go_recharge_act_tv);
		user_nickname_tv = (TextView) findViewById(R.id.user_nickname_tv);
		user_id_tv = (TextView) findViewById(R.id.user_id_tv);
		user_photo_icon_iv = (ImageView) findViewById(R.id.user_photo_icon_iv);
		register_login_btn_tv = (TextView) findViewById(R.id.register_login_btn_tv);
		go_back_point_act_tv = (TextView) findViewById(R.id.go_back_point_act_tv);
		user_center_game_view=findViewById(R.id.user_center_game_view);

		user_center_unread_notice_tv = (TextView) findViewById(R.id.user_center_unread_notice_tv);
		user_center_has_money_tv = (TextView) findViewById(R.id.user_center_has_money_tv);

		user_center_pay_info_rl = (RelativeLayout) findViewById(R.id.user_center_pay_info_rl);
		user_center_pay_info_tv = (TextView) findViewById(R.id.user_center_pay_info_tv);
		user_center_pay_info_iv = (ImageView) findViewById(R.id.user_center_pay_info_iv);
		user_center_pay_info_tv.setText("账务");
		user_center_pay_info_iv.setBackgroundResource(R.drawable.over_icon);

		user_center_writer_info_rl = (RelativeLayout) findViewById(R.id.user_center_writer_info_rl);
		user_center_writer_info_tv = (TextView) findViewById(R.id.user_center_writer_info_tv);
		user_center_writer_info_iv = (ImageView) findViewById(R.id.user_center_writer_info_iv);
		user_center_writer_info_view = findViewById(R.id.user_center_writer_info_view);
		user_center_writer_info_tv.setText("写作");
		user_center_writer_info_iv
				.setBackgroundResource(R.drawable.one_writer_icon);
		user_center_writer_info_rl.setOnClickListener(this);
		// The writing row and its divider appear only when a non-empty authorId is stored;
		// loginSucessRefreshUserInfo repeats this check.
		if (!"".equals(AppContext.getStringPreference("authorId", ""))) {
			user_center_writer_info_rl.setVisibility(View.VISIBLE);
			user_center_writer_info_view.setVisibility(View.VISIBLE);
		} else {
			user_center_writer_info_rl.setVisibility(View.GONE);
			user_center_writer_info_view.setVisibility(View.GONE);
		}

		user_center_notice_info_rl = (RelativeLayout) findViewById(R.id.user_center_notice_info_rl);
		user_center_notice_info_tv = (TextView) findViewById(R.id.user_center_notice_info_tv);
		user_center_notice_info_iv = (ImageView) findViewById(R.id.user_center_notice_info_iv);
		user_center_notice_info_tv.setText("通知中心");
		user_center_notice_info_iv.setBackgroundResource(R.drawable.message_icon);

		user_center_feedback_info_rl = (RelativeLayout) findViewById(R.id.user_center_feedback_info_rl);
		user_center_feedback_info_tv = (TextView) findViewById(R.id.user_center_feedback_info_tv);
		user_center_feedback_info_iv = (ImageView) findViewById(R.id.user_center_feedback_info_iv);
		user_center_feedback_info_tv.setText("问题反馈");
		user_center_feedback_info_iv
				.setBackgroundResource(R.drawable.feedback_icon);

		service_center_feedback_info_rl = (RelativeLayout) findViewById(R.id.service_center_feedback_info_rl);
		service_center_feedback_info_tv = (TextView) findViewById(R.id.service_center_feedback_info_tv);
		service_center_feedback_info_iv = (ImageView) findViewById(R.id.service_center_feedback_info_iv);
		service_center_feedback_info_tv.setText("客服与帮助");
		service_center_feedback_info_iv
				.setBackgroundResource(R.drawable.service_help_icon);

		user_center_setting_info_rl = (RelativeLayout) findViewById(R.id.user_center_setting_info_rl);
		user_center_setting_info_tv = (TextView) findViewById(R.id.user_center_setting_info_tv);
		user_center_setting_info_iv = (ImageView) findViewById(R.id.user_center_setting_info_iv);
		user_center_setting_info_tv.setText("系统设置");
		user_center_setting_info_iv
				.setBackgroundResource(R.drawable.setting_center_icon);

		user_center_redpacket_info_rl = (RelativeLayout) findViewById(R.id.user_center_redpacket_info_rl);
		user_center_redpacket_info_tv = (TextView) findViewById(R.id.user_center_redpacket_info_tv);
		user_center_redpacket_info_iv = (ImageView) findViewById(R.id.user_center_redpacket_info_iv);
		user_center_redpacket_info_tv.setText("推荐得书币");
		user_center_redpacket_info_iv
				.setBackgroundResource(R.drawable.redpacket_icon);
		user_center_redpacket_info_rl.setOnClickListener(this);

		user_center_feedback_info_rl.setOnClickListener(this);
		user_center_notice_info_rl.setOnClickListener(this);
		user_center_pay_info_rl.setOnClickListener(this);
		user_center_setting_info_rl.setOnClickListener(this);
		loginout_rl.setOnClickListener(this);
		service_center_feedback_info_rl.setOnClickListener(this);
		go_back_point_act_tv.setOnClickListener(this);
		go_nutrition_act_tv.setOnClickListener(this);
		go_borax_act_tv.setOnClickListener(this);
		go_recharge_act_tv.setOnClickListener(this);
		user_nickname_tv.setOnClickListener(this);
		if (appConfig.getToken() != null) {
			// Falls back to the first row of the local user table when the in-memory nickname is
			// empty or null; with an empty table the label keeps its layout text.
			if (!"".equals(AppContext.NICKNAME) && AppContext.NICKNAME != null) {
				user_nickname_tv.setText(AppContext.NICKNAME);
			} else {
				UserInfoManager userInfoManager = new UserInfoManager(this);
				if (userInfoManager.query().size() > 0) {
					user_nickname_tv.setText(userInfoManager.query().get(0)
							.getNickName());
				}
			}
			user_id_tv.setText("(客户号：" + AppContext.READERID + ")");
			go_nutrition_act_tv.setText(AppContext.NUTRITION + "\n营养液");
			setTextFormat(go_nutrition_act_tv, AppContext.NUTRITION);
			go_borax_act_tv.setText(AppContext.BORAX + "\n月石");
			setTextFormat(go_borax_act_tv, AppContext.BORAX);
			go_back_point_act_tv.setText(AppContext.BACKPOINT + "\n积分");
			setTextFormat(go_back_point_act_tv, AppContext.BACKPOINT);
			go_recharge_act_tv.setText(AppContext.BALANCE + "点\n去充值");
			setTextFormatForBalance(go_recharge_act_tv, AppContext.BALANCE
					+ "点");
			// The unread count comes from the preference written by the last balance reply, shown
			// as "0" when none is stored.
			user_center_unread_notice_tv.setText("未读"
					+ AppContext.getStringPreference("unread_notice_message",
							"0") + "条");
			user_center_has_money_tv.setText(AppContext.BALANCE + "点书币");
			user_center_unread_notice_tv.setVisibility(View.VISIBLE);
			user_center_has_money_tv.setVisibility(View.VISIBLE);
			user_nickname_tv.setTextColor(0xff212121);
			user_nickname_tv.setBackgroundColor(Color.WHITE);
			user_photo_icon_iv.setVisibility(View.GONE);
			user_id_tv.setVisibility(View.VISIBLE);
		} else {
			// Signed out: the register button and avatar show and the reader number hides; the
			// counter labels keep their layout text.
			register_login_btn_tv.setVisibility(View.VISIBLE);
			register_login_btn_tv.setOnClickListener(this);
			user_photo_icon_iv.setVisibility(View.VISIBLE);
			user_id_tv.setVisibility(View.GONE);
		}

		user_center_game_index_info_rl = (RelativeLayout) findViewById(R.id.user_center_game_index_info_rl);
		user_center_game_index_info_tv = (TextView) findViewById(R.id.user_center_game_index_info_tv);
		user_center_game_index_info_iv = (ImageView) findViewById(R.id.user_center_game_index_info_iv);
		user_center_game_index_info_tv.setText("娱乐中心");
		user_center_game_index_info_iv
				.setBackgroundResource(R.drawable.game_center_game_icon);
		user_center_game_index_info_rl.setOnClickListener(this);

		game_red_point_iv = (ImageView) findViewById(R.id.game_red_point_iv);
		// The game badge shows while this flag reads false; getRecreationRedPoint later sets the
		// badge from the server status.
		if (!AppContext.getBPreference("game173tips_show")) {
			game_red_point_iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 标题栏的设置
	 */
	private void setPageTitle() {

		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("个人中心");
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(false);
		setTopRightViewBM3(R.drawable.btn_style_user_center_qrcode_button);
		// Back closes the screen with the reverse slide animation.
		setTopLeftViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserCenter_Act.this.finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}
		});

		// The third top-right button opens the scanner activity.
		setTopRightViewClick3(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goCaptureActAction();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each of the four counter shortcuts sends a signed-out user to login instead of the
		// record screen.
		case R.id.go_nutrition_act_tv:
			if (appConfig.getToken() == null) {
				goLoginAction();
				return;
			}
			goNutritionActAction();
			break;
		case R.id.go_borax_act_tv:
			if (appConfig.getToken() == null) {
				goLoginAction();
				return;
			}
			goBoraxActAction();
			break;
		case R.id.go_back_point_act_tv:
			if (appConfig.getToken() == null) {
				goLoginAction();
				return;
			}
			goBackPointActAction();
			break;
		case R.id.go_recharge_act_tv:
			if (appConfig.getToken() == null) {
				goLoginAction();
				return;
			}
			goRechargeAction();
			break;
		case R.id.user_nickname_tv:
			if (appConfig.getToken() == null) {
				goLoginAction();
			} else {
				goUserInfoAction();
			}
			break;
		case R.id.register_login_btn_tv:
			goRegisterAction();
			break;
		case R.id.user_center_notice_info_rl:
			itemGoAction(2);
			break;
		case R.id.user_center_pay_info_rl:
			// The first visit to a row hides its dot, stores the flag so the dot stays hidden on
			// later launches, and tells other screens to hide their red-point tips.
			if (!AppContext.getBPreference("isShowPayinfoRedPoint")) {
				payinfo_red_point_iv.setVisibility(View.GONE);
				AppContext.putPreference("isShowPayinfoRedPoint", true);
				hideTitleMessageTips();
			}
			itemGoAction(0);
			break;
		case R.id.user_center_setting_info_rl:
			if (!AppContext.getBPreference("isShowSettingRedPoint")) {
				setting_red_point_iv.setVisibility(View.GONE);
				AppContext.putPreference("isShowSettingRedPoint", true);
				hideTitleMessageTips();
			}
			goSettingAction();
			break;
		case R.id.user_center_writer_info_rl:
			itemGoAction(1);
			break;
		case R.id.user_center_redpacket_info_rl:
			itemGoAction(4);
			break;
		// Logout order: the token is cleared first so every later token check sees a signed-out
		// user, the local user table is cleared off the main thread, then the views are reset.
		case R.id.loginout_rl:
			appConfig.setToken(null);
			T.show(UserCenter_Act.this, this.getResources().getString(R.string.loginout_succ), Toast.LENGTH_SHORT);
			deleteUserInfoTable();
			loginout_rl.setVisibility(View.GONE);
			AppContext.putPreference("isneedTB", false);
			logoutRefreshUserInfo();
			break;
		case R.id.service_center_feedback_info_rl:
			if (!AppContext.getBPreference("isShowServiceRedPoint")) {
				servicec_red_point_iv.setVisibility(View.GONE);
				AppContext.putPreference("isShowServiceRedPoint", true);
				hideTitleMessageTips();
			}
			goServiceCenterAction();
			break;
		case R.id.user_center_feedback_info_rl:
			Intent intent = new Intent(UserCenter_Act.this,
					Ad_WebView_Act.class);
			intent.putExtra("urlpath",
					"http://android.novelsite.example/androidapi/aikf");
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in,
					R.anim.tran_next_out);
			break;
		case R.id.user_center_game_index_info_rl:
			// The game screen needs both a non-empty reader id and a token.
			if ("".equals(AppContext.READERID)
					|| AppConfig.getAppConfig().getToken() == null) {
				goLoginAction();
			} else {
				// Only status 1 from the last red-point reply hides the badge here.
				if (status == 1) {
					game_red_point_iv.setVisibility(View.GONE);
				}
				goGameIndexAction();
			}
			break;
		}
	}

	private void goConsumeRecordActAction() {
		Intent intent = new Intent(UserCenter_Act.this, Consume_Act.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	private void goBackPointActAction() {
		Intent intent = new Intent(UserCenter_Act.this,
				Back_Point_Record_Act.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	private void goServiceCenterAction() {
		Intent intent = new Intent(UserCenter_Act.this,
				ServiceCenter_Act.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	private void goGameIndexAction() {
		Intent intent = new Intent(UserCenter_Act.this,
				RecreationalCenter_Act.class);
		intent.putExtra("class", mClass);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and cancels both pending requests started by this screen.
		if (mUserCenterBroadcastReceiver != null) {
			unregisterReceiver(mUserCenterBroadcastReceiver);
		}
		if (balanceHandler != null) {
			balanceHandler.cancel();
		}
		if (recreationPointHandler != null) {
			recreationPointHandler.cancel();
		}
	}

	private void goUserInfoAction() {
		Intent intent = new Intent(UserCenter_Act.this, UserInfo_Act.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	private void goLoginAction() {
		Intent intent = new Intent(UserCenter_Act.this, UserLogin_Act.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	private void goRechargeAction() {
		Intent intent = new Intent(UserCenter_Act.this, Recharge_Act.class);
		intent.putExtra("isRecharge", "yes");
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	private void goRegisterAction() {
		Intent intent = new Intent(this, UserPhoneRegister_Act.class);
		intent.putExtra("urlpath",
				"http://my.novelsite.example/register/index.php?source=android");
		intent.putExtra("titleName", "注册");
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	private void goSettingAction() {
		Intent intent = new Intent(this, Setting_Act.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	private void goCaptureActAction() {
		Intent intent = new Intent(this, CaptureActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	private void goNutritionActAction() {
		Intent intent = new Intent(this, Nutrition_Act.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	private void goBoraxActAction() {
		Intent intent = new Intent(this, Borax_Record_Act.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 300 is taken as a finished login and triggers the same refresh as the login
		// broadcast.
		if (resultCode == 300) {
			loginSucessRefreshUserInfo();
		}
	}

	/**
	 * Redraws the signed-in layout from AppContext and starts a balance request. If that reply
	 * differs from AppContext, it writes the new values there and calls this method again; the
	 * next reply then matches, so the cycle stops after one extra round unless the server values
	 * keep changing.
	 */
	private void loginSucessRefreshUserInfo() {
		if (!"".equals(AppContext.NICKNAME) && AppContext.NICKNAME != null) {
			user_nickname_tv.setText(AppContext.NICKNAME);
		} else {
			UserInfoManager userInfoManager = new UserInfoManager(this);
			user_nickname_tv.setText(userInfoManager.query().get(0)
					.getNickName());
		}
		user_id_tv.setText("(客户号：" + AppContext.READERID + ")");
		go_nutrition_act_tv.setText(AppContext.NUTRITION + "\n营养液");
		setTextFormat(go_nutrition_act_tv, AppContext.NUTRITION);
		go_back_point_act_tv.setText(AppContext.BACKPOINT + "\n积分");
		setTextFormat(go_back_point_act_tv, AppContext.BACKPOINT);
		go_borax_act_tv.setText(AppContext.BORAX + "\n月石");
		setTextFormat(go_borax_act_tv, AppContext.BORAX);
		go_recharge_act_tv.setText(AppContext.BALANCE + "点\n去充值");
		setTextFormatForBalance(go_recharge_act_tv, AppContext.BALANCE + "点");
		register_login_btn_tv.setVisibility(View.GONE);
		loginout_rl.setVisibility(View.VISIBLE);
		user_photo_icon_iv.setVisibility(View.GONE);
		user_id_tv.setVisibility(View.VISIBLE);
		if (!"".equals(AppContext.getStringPreference("authorId", ""))) {
			user_center_writer_info_rl.setVisibility(View.VISIBLE);
			user_center_writer_info_view.setVisibility(View.VISIBLE);
		} else {
			user_center_writer_info_rl.setVisibility(View.GONE);
			user_center_writer_info_view.setVisibility(View.GONE);
		}
		// Placeholder until the balance reply sets the real unread count.
		user_center_unread_notice_tv.setText("未读0条");
		user_center_has_money_tv.setText(AppContext.BALANCE + "点书币");
		user_center_unread_notice_tv.setVisibility(View.VISIBLE);
		user_center_has_money_tv.setVisibility(View.VISIBLE);
		user_nickname_tv.setTextColor(0xff212121);
		user_nickname_tv.setBackgroundColor(Color.WHITE);

		getUserBalance();

		// ISBINDPHONE "0" asks for phone binding; the null check stops later refreshes from
		// showing the dialog again.
		if ("0".equals(AppContext.ISBINDPHONE)) {
			if (null == mRechargeRemindDialog) {
				mRechargeRemindDialog = new BindPhoneNumberDialog(this, R.style.Dialog, "为保护您的账号安全，请进行手机绑定。");
				mRechargeRemindDialog.setContentView(R.layout.dialog_recharge_remind);
				mRechargeRemindDialog.show();
			}
		}
	}

	/**
	 * Restores the signed-out look without touching AppContext values; the counter labels lose
	 * their numbers and the nickname gets the green border background.
	 */
	private void logoutRefreshUserInfo() {
		user_nickname_tv.setText(this.getString(R.string.login_no_token_status));
		user_photo_icon_iv.setVisibility(View.VISIBLE);
		user_id_tv.setVisibility(View.GONE);
		go_nutrition_act_tv.setText("营养液");
		go_borax_act_tv.setText("月石");
		go_back_point_act_tv.setText("回馈积分");
		go_recharge_act_tv.setText("去充值");
		register_login_btn_tv.setVisibility(View.VISIBLE);
		register_login_btn_tv.setOnClickListener(this);
		user_center_unread_notice_tv.setVisibility(View.GONE);
		user_center_has_money_tv.setVisibility(View.GONE);
		user_center_writer_info_rl.setVisibility(View.GONE);
		loginout_rl.setVisibility(View.GONE);
		user_nickname_tv.setTextColor(0xffffffff);
		user_nickname_tv
				.setBackgroundResource(R.drawable.textview_border_half_radius_green);
	}

	private void getRecreationRedPoint() {
		// Network type 0 is treated as offline; no request is sent then, nor without a token.
		if (NetworkUtil.getNetworkType(this) == 0 || appConfig.getToken() == null) {
			return;
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The server's last "time" is sent back as updateTime; when none is stored, or an empty
		// string is, the fixed zero timestamp is sent.
		String upDateTime = AppContext.getStringPreference("updateTime",
				"0000-00-00 00:00:00");
		if (upDateTime == null || "".equals(upDateTime)) {
			params.addQueryStringParameter("updateTime", "0000-00-00 00:00:00");
		} else {
			params.addQueryStringParameter("updateTime", upDateTime);
		}
		recreationPointHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig
				.getAppConfig().getRequestUrl(
						AppConfig.getAppConfig().GET_USER_CENTER_RECREATION_RED_POINT), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// Saved before status and class are parsed, so a reply missing either
							// still advances updateTime while the badge stays as it was.
							AppContext.putPreference("updateTime",
									jsonObject.getString("time"));
							status = jsonObject.getInt("status");
							mClass = jsonObject.getInt("class");
							// Status 1 shows the badge, stores isV470GoGameIndex false and
							// broadcasts show; any other value makes the badge INVISIBLE (keeping
							// its space), stores true and broadcasts hide.
							if (status == 1) {
								game_red_point_iv.setVisibility(View.VISIBLE);
								AppContext.putPreference("isV470GoGameIndex",
										false);
								showTitleMessageTips();
							} else {
								game_red_point_iv.setVisibility(View.INVISIBLE);
								AppContext.putPreference("isV470GoGameIndex",
										true);
								hideTitleMessageTips();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// A failed request changes nothing; the badge keeps its current state.
					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	protected void getUserBalance() {
		if (NetworkUtil.getNetworkType(this) == 0 || appConfig.getToken() == null) {
			return;
		}
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The token goes in the query string and the app version code in the body.
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));

		// Cancelling first leaves at most one balance request in flight, so an older reply cannot
		// overwrite a newer one.
		if (balanceHandler != null) {
			balanceHandler.cancel();
		}
		balanceHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig()
				.getRequestUrl(AppConfig.getAppConfig().GET_USER_CENTER_BALLANCE_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// Replies without a balance key are ignored. The six values from
							// balance through coinstotal are all read before AppContext is
							// written, so a missing key among them throws into the catch before
							// any shared value changes.
							if (jsonObject.has("balance")) {
								final String balance = jsonObject.getString("balance");
								final String smstotal = jsonObject.getString("smstotal");
								final String nutrition = jsonObject.getString("nutrition");
								final String noFeeds = jsonObject.getString("nofeeds");
								final String backPoint = jsonObject.getString("backPoint");
								final String borax = jsonObject.getString("coinstotal");
								smstotalPublic = jsonObject.getString("smstotalPublic");
								smstotalPrivate = jsonObject.getString("smstotalPrivate");
								// hasChange tracks only balance, nutrition, coinstotal (stored as
								// BORAX) and backPoint; a new unread count alone updates the label
								// but not the table. Example: AppContext.BALANCE "50" and a reply
								// of "45" set hasChange, so the table row for READERID is updated
								// and the layout redrawn.
								boolean hasChange = false;
								if (!(balance.equals(AppContext.BALANCE))) {
									hasChange = true;
								}
								if (!(nutrition.equals(AppContext.NUTRITION))) {
									hasChange = true;
								}
								if (!(borax.equals(AppContext.BORAX))) {
									hasChange = true;
								}
								if (!(backPoint.equals(AppContext.BACKPOINT))) {
									hasChange = true;
								}
								AppContext.NUTRITION = nutrition;
								AppContext.BALANCE = balance;
								AppContext.BORAX = borax;
								AppContext.BACKPOINT = backPoint;
								AppContext.putPreference("unread_notice_message", smstotal);
								AppContext.putPreference("unread_feedback_message", noFeeds);
								user_center_unread_notice_tv.setText("未读" + smstotal + "条");
								// Red for any count other than the exact string "0", light grey
								// otherwise.
								if (!"0".equals(smstotal)) {
									user_center_unread_notice_tv.setTextColor(Color.RED);
								} else {
									user_center_unread_notice_tv.setTextColor(0xffcacaca);
								}
								user_center_has_money_tv.setText(AppContext.BALANCE + "点书币");
								if (hasChange) {
									if (infoManager == null) {
										infoManager = new UserInfoManager(UserCenter_Act.this);
									}
									infoManager
											.updateBalanceOrNutrition(
													AppContext.READERID,
													AppContext.BALANCE,
													AppContext.NUTRITION,
													AppContext.BACKPOINT,
													AppContext.BORAX);
									loginSucessRefreshUserInfo();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// A failed request leaves AppContext, the table and the labels as they were.
					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Maps a row index to its screen: 0 finance, 1 writer bookshelf, 2 notice center, 3 feedback,
	 * 4 referral. A signed-out user goes to login instead.
	 */
	private void itemGoAction(int pos) {
		if (appConfig.getToken() == null) {
			goLoginAction();
		} else {
			Intent intent = null;
			if (pos == 0) {
				intent = new Intent(UserCenter_Act.this, Financial_Act.class);
			} else if (pos == 1) {
				intent = new Intent(UserCenter_Act.this,
						Writer_BookShelf_Act.class);
			} else if (pos == 2) {
				// Opening the notice center clears its dot for good, even if no balance reply has
				// filled the counts yet.
				noticec_red_point_iv.setVisibility(View.GONE);
				AppContext.putPreference("isShowTitleRedPoint", true);
				hideTitleMessageTips();
				intent = new Intent(UserCenter_Act.this,
						NoticeCenterIndex_Act.class);
				// Both counts are null until a balance reply has arrived.
				intent.putExtra("smstotalPublic", smstotalPublic);
				intent.putExtra("smstotalPrivate", smstotalPrivate);
			} else if (pos == 3) {
				intent = new Intent(UserCenter_Act.this, FeedBack_Act.class);
			} else if (pos == 4) {
				intent = new Intent(UserCenter_Act.this,
						Red_Packet_Recommend_Act.class);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		}
	}

	protected void deleteUserInfoTable() {
		// Deletion runs on a new thread, so the view reset in onClick does not wait for it, and
		// the table may still hold rows for a moment.
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserInfoManager userInfoManager = new UserInfoManager(
						UserCenter_Act.this);
				userInfoManager.deleteAll();
			}
		}).start();
	}

	private void hideTitleMessageTips() {
		// Meant for other screens that listen for this action; this screen does not register for
		// it.
		Intent broadcast = new Intent("hide_red_point_tips_receiver");
		sendBroadcast(broadcast);
	}

	private void showTitleMessageTips() {
		// Counterpart of hideTitleMessageTips, sent when the red-point reply reports status 1.
		Intent broadcast = new Intent("show_red_point_tips_receiver");
		sendBroadcast(broadcast);
	}
}
