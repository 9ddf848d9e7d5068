/*
 * A comment dialog anchored to the bottom of the screen for a novel or chapter, where the reader
 * can also attach one of six ticket choices, one of three nutrition choices, or both. The
 * selection state lives in ticketPos and nutritionPos, where null means nothing is chosen. Taps
 * toggle those fields, and selectTicket and selectNutrition then repaint the rings and the cost
 * text; every ticket selection also fetches a server text that is appended to the comment body. On
 * submit, a plain comment goes through postComment. A paid one goes through checkPayStatus when a
 * ticket is chosen and then postTicketComment. Both posts handle server code 6012 by opening a
 * verification-code dialog that calls the same method again with the entered code and random
 * value. On success they build a Comment, hand it to CommentCallBackListerner and dismiss.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.CheckPayOverlordListener;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.bean.Comment;
import com.example.jinjiangshucheng.db.UserInfoManager;
import com.example.jinjiangshucheng.jni.NativeReadPwd;
import com.example.jinjiangshucheng.request.CheckPayOverLordRequest;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.DataUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.PhoneCodeUtils;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.DecimalFormat;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentWithPayDialog extends Dialog implements
		android.view.View.OnClickListener {
	/**
	 * Used for resources, services, the local user database and every child dialog this class
	 * opens.
	 */
	private Context context;
	private TextView ticket_one_tv;
	private ImageView ticket_one_iv;
	private TextView ticket_two_tv;
	private ImageView ticket_two_iv;
	private TextView ticket_three_tv;
	private ImageView ticket_three_iv;
	private TextView ticket_four_tv;
	private ImageView ticket_four_iv;
	private TextView ticket_five_tv;
	private ImageView ticket_five_iv;
	private TextView nutrition_one_tv;
	private ImageView nutrition_one_iv;
	private TextView nutrition_all_tv;
	private ImageView nutrition_all_iv;
	private TextView nutrition_num_tv;
	private ImageView nutrition_num_iv;
	private EditText num_overlords_et;
    private EditText num_nutrition_et;
	private EditText comment_content_et1;
	private EditText comment_nickName_et;
	private Button comment_bt;
	/**
	 * ticketPos is 0 to 5, where 5 means a count typed into num_overlords_et. nutritionPos is 0
	 * for one bottle, 1 for a typed count and 2 for all. A null in either field means that option
	 * is not selected, and the submit flow branches on exactly that.
	 */
	private Integer ticketPos, nutritionPos;
	private RelativeLayout comment_score_rl;
	private TextView comment_score_info_tv;
	private ImageView ticket_six_iv;
	private TextView ticket_six_tv;
	/**
	 * Shared by all requests here. closeDialog dismisses it and sets it to null, and
	 * postTicketComment reuses one that checkPayStatus left open instead of stacking a second.
	 */
	private LoadingAnimDialog loadingAnimDialog;
	private String novelId;
	private String commentChapterId;
	private CommentCallBackListerner commentCallBackListerner;
	/**
	 * Holds the score "1" to "5" sent with the comment. The score dialog maps its positions onto
	 * these values, and the success handlers map them to a mark from "2" down to "-2".
	 */
	private String commnet_score = "5"; // 评论分数
	private AppConfig appConfig;
	/**
	 * Kept so that cancelling the loading dialog during postComment can abort the request still in
	 * flight.
	 */
	private HttpHandler<String> commentHttpHandler;
	private TextView cost_jj_num_tv;
	private TextView cost_nutruition_num_tv;
	/**
	 * The verification-code dialog from the last 6012 answer. Each success path dismisses it so it
	 * does not stay on screen after a retried post succeeds.
	 */
	private Novel_CommentCode_Dialog novelCommmentCode;
	private View night_block_view;
	/**
	 * Only the exact value "NovelPager_Act" is told apart in getCommentInfoToJson; any other
	 * value, null included, is reported as the whole-comment source.
	 */
	private String source;
	/**
	 * Captured when the themed constructor runs and sent as startDate in the signed comment info,
	 * with the send time beside it as endDate.
	 */
	private String startDate;
	/**
	 * Implemented by the opener. commentSucess receives the locally built comment plus the active,
	 * message, share and share-message values; commentFail is called only when postComment cannot
	 * parse the response.
	 */
	public interface CommentCallBackListerner {
		void commentSucess(Comment itemComment, String active, String message,String share,String shareMessage);

		void commentFail();
	}
	
	/**
	 * Leaves novelId, commentChapterId, source, startDate and the callback unset. Every callback
	 * use is null-checked, so success and failure then go unreported.
	 */
	public CommentWithPayDialog(Context context) { // 没主题的构造
		super(context);
		this.context = context;
	}

	// 有主题的构造
	public CommentWithPayDialog(Context context, int theme, String novelId,
			String commentChapterId, String source,CommentCallBackListerner commentCallBackListerner) {
		// The caller must still set a content view holding all the ids looked up in initContr
		// before show(), since onCreate sets no layout of its own.
		super(context, theme);
		this.context = context;
		this.novelId = novelId;
		this.source = source;
		this.commentChapterId = commentChapterId;
		this.startDate = DataUtils.getSystemTime();
		this.commentCallBackListerner = commentCallBackListerner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bottom gravity plus a width equal to the display width makes the dialog span the bottom
		// edge of the screen.
		this.getWindow().setGravity(Gravity.BOTTOM);
		// 获取Dialog的大小
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕
		getWindow().setAttributes(p); // 设置生效
		appConfig = AppConfig.getAppConfig();
		// Runs after super.onCreate so the views from the caller's content view can be found.
		initContr();
	}

	private void initContr() {
		// The night overlay is looked up and shown only in night mode; otherwise it keeps its
		// layout default.
		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
		ticket_one_tv = (TextView) findViewById(R.id.ticket_one_tv);
		ticket_one_iv = (ImageView) findViewById(R.id.ticket_one_iv);
		ticket_two_tv = (TextView) findViewById(R.id.ticket_two_tv);
		ticket_two_iv = (ImageView) findViewById(R.id.ticket_two_iv);
		ticket_three_tv = (TextView) findViewById(R.id.ticket_three_tv);
		ticket_three_iv = (ImageView) findViewById(R.id.ticket_three_iv);
		ticket_four_tv = (TextView) findViewById(R.id.ticket_four_tv);
		ticket_four_iv = (ImageView) findViewById(R.id.ticket_four_iv);
		ticket_five_tv = (TextView) findViewById(R.id.ticket_five_tv);
		ticket_five_iv = (ImageView) findViewById(R.id.ticket_five_iv);
		ticket_six_iv = (ImageView) findViewById(R.id.ticket_six_iv);
		ticket_six_tv = (TextView) findViewById(R.id.ticket_six_tv);
		num_overlords_et = (EditText) findViewById(R.id.num_overlords_et);

		// 找到营养液对象
		nutrition_one_iv = (ImageView) findViewById(R.id.nutrition_one_iv);
		nutrition_one_tv = (TextView) findViewById(R.id.nutrition_one_tv);
		num_nutrition_et = (EditText) findViewById(R.id.num_nutrition_et);
		nutrition_num_tv = (TextView) findViewById(R.id.nutrition_num_tv);
		nutrition_num_iv = (ImageView) findViewById(R.id.nutrition_num_iv);
		nutrition_all_tv = (TextView) findViewById(R.id.nutrition_all_tv);
		nutrition_all_iv = (ImageView) findViewById(R.id.nutrition_all_iv);
		comment_content_et1 = (EditText) findViewById(R.id.comment_content_et1);
		// Together with SOFT_INPUT_STATE_ALWAYS_VISIBLE at the end of this method, this opens the
		// keyboard on the comment body.
		comment_content_et1.requestFocus();
		comment_nickName_et = (EditText) findViewById(R.id.comment_nickName_et);
		comment_bt = (Button) findViewById(R.id.comment_bt);
		comment_score_rl = (RelativeLayout) findViewById(R.id.comment_score_rl);
		comment_score_info_tv = (TextView) findViewById(R.id.comment_score_info_tv);
		cost_jj_num_tv = (TextView) findViewById(R.id.cost_jj_num_tv);
		cost_nutruition_num_tv = (TextView) findViewById(R.id.cost_nutruition_num_tv);
		// The nickname is prefilled only for a logged-in user. AppContext.NICKNAME is used when it
		// is non-empty; otherwise the nickname comes from the first row the local user database
		// returns.
		if (AppConfig.getAppConfig().getToken() != null) {
			if (!"".equals(AppContext.NICKNAME) && AppContext.NICKNAME != null) { // 用户有昵称的情况
				comment_nickName_et.setText(AppContext.NICKNAME);
			} else { // 用户无昵称，查询本地数据库
				UserInfoManager userInfoManager = new UserInfoManager(context);
				comment_nickName_et.setText(userInfoManager.query().get(0)
						.getNickName());
			}
		}
		// Each ticket and nutrition option has a text and an icon view, and both views route to
		// the same toggle in onClick.
		comment_score_rl.setOnClickListener(this);
		ticket_one_tv.setOnClickListener(this);
		ticket_one_iv.setOnClickListener(this);
		ticket_two_tv.setOnClickListener(this);
		ticket_two_iv.setOnClickListener(this);
		ticket_three_tv.setOnClickListener(this);
		ticket_three_iv.setOnClickListener(this);
		ticket_four_tv.setOnClickListener(this);
		ticket_four_iv.setOnClickListener(this);
		ticket_five_tv.setOnClickListener(this);
		ticket_five_iv.setOnClickListener(this);
		ticket_six_iv.setOnClickListener(this);
		ticket_six_tv.setOnClickListener(this);
		nutrition_one_iv.setOnClickListener(this);
		nutrition_one_tv.setOnClickListener(this);
		nutrition_num_tv.setOnClickListener(this);
		nutrition_num_iv.setOnClickListener(this);
		nutrition_all_tv.setOnClickListener(this);
		nutrition_all_iv.setOnClickListener(this);
		comment_bt.setOnClickListener(this);
		// 监听输入的数量，更新消耗提示
		num_overlords_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The cost line follows the typed count only while the custom ticket option (5) is
				// selected. Each unit costs 10000, so "3" shows 30000. Text that is not a number
				// throws NumberFormatException, which is caught, so the previous cost text stays.
				String currentText = s.toString().trim();
				try {
					if (ticketPos != null && ticketPos == 5) {
						if (!"".equals(currentText)) {
							cost_jj_num_tv.setText("将消耗"
									+ Integer.valueOf(currentText) * 10000
									+ "点晋江币");
						} else {
							cost_jj_num_tv.setText("将消耗0点晋江币");
						}
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 获取输入框焦点
		num_overlords_et
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// Focusing the count field selects the custom ticket. Because
							// selectTicket also requests a random comment, every focus gain sends
							// that request again.
							ticketPos = 5;
							selectTicket();
						}
					}
				});
		// 监听输入的数量，更新消耗提示
		num_nutrition_et.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
	    		int count) {
	    	// This text is shown without parsing, so "12" reads as 12 bottles. It updates only
	    	// while the typed-count nutrition option (1) is selected.
	    	String currentText = s.toString().trim();
	    	try {
	    		if (nutritionPos != null && nutritionPos == 1) {
					if (!"".equals(currentText)) {
						cost_nutruition_num_tv.setText("本次将消耗"
								+ currentText + "瓶");
					} else {
						cost_nutruition_num_tv.setText("本次将消耗0瓶");
					}
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
	    		int after) {

	    }

	    @Override
	    public void afterTextChanged(Editable s) {

	    }
   });
		// 获取输入框焦点
		num_nutrition_et
		.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Focusing the nutrition count field selects option 1 and repaints the
					// nutrition rings.
					nutritionPos = 1;
					selectNutrition();
				}
			}
		});
		// 设置模式
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_bt: // 评论按钮
			// Whitespace-only content counts as empty, and no request is sent.
			if ("".equals(comment_content_et1.getText().toString().trim())) {
				T.show(context, context.getResources().getString(R.string.comment_empty),
								Toast.LENGTH_SHORT);
			} else {
				// With nothing selected, the comment goes out through postComment without a login
				// check; a logged-out user is then identified by the stored uniqueNum.
				if (ticketPos == null && nutritionPos == null) {
					postComment(null,null);
				} else {
					// Any paid option needs a token; without one the login screen opens and
					// nothing is posted.
					if (appConfig.getToken() != null) {
						if (ticketPos != null) {
							// A custom ticket needs a non-empty count. The break leaves the switch
							// before checkPayStatus runs.
							if (ticketPos != null
									&& ticketPos == 5) {
								String kingTicketNums = num_overlords_et
										.getText().toString();
								if (kingTicketNums == null
										|| kingTicketNums.length() == 0) {
									T.show(context,
											"请输入深水鱼雷的数量!", Toast.LENGTH_SHORT)
											;
									break;
								}
							}
							checkPayStatus();
						} else {
							// Nutrition without a ticket skips the pay-status check and posts
							// directly.
							postTicketComment(null, null);
						}
					} else {
						LoginAction();
					}
				}
			}
			break;
		case R.id.ticket_one_tv: // 如果选择了图标
			// Tapping the selected option again clears it (cancelTicket then null); tapping any
			// other option replaces the selection. The same pattern repeats for each ticket and
			// nutrition view below.
			if (ticketPos != null && ticketPos == 0) {
				cancelTicket(0);
				ticketPos = null;
			} else {
				ticketPos = 0;
				selectTicket(); // 选择
			}
			break;
		case R.id.ticket_one_iv: // 如果选择了图标
			if (ticketPos != null && ticketPos == 0) {
				cancelTicket(0);
				ticketPos = null;
			} else {
				ticketPos = 0;
				selectTicket(); // 选择
			}
			break;
		case R.id.ticket_two_tv: // 如果选择了图标
			if (ticketPos != null && ticketPos == 1) {
				cancelTicket(1);
				ticketPos = null;
			} else {
				ticketPos = 1; // 设置位置
				selectTicket(); // 选择
			}
			break;
		case R.id.ticket_two_iv: // 如果选择了图标
			if (ticketPos != null && ticketPos == 1) {
				cancelTicket(1);
				ticketPos = null;
			} else {
				ticketPos = 1; // 设置位置
				selectTicket(); // 选择
			}
			break;
		case R.id.ticket_three_tv: // 如果选择了图标
			if (ticketPos != null && ticketPos == 2) {
				cancelTicket(2);
				ticketPos = null;
			} else {
				ticketPos = 2;
				selectTicket(); // 选择
			}
			break;
		case R.id.ticket_three_iv: // 如果选择了图标
			if (ticketPos != null && ticketPos == 2) {
				cancelTicket(2);
				ticketPos = null;
			} else {
				ticketPos = 2;
				selectTicket(); // 选择
			}
			break;
		case R.id.ticket_four_tv: // 如果选择了图标
			if (ticketPos != null && ticketPos == 3) {
				cancelTicket(3);
				ticketPos = null;
			} else {
				ticketPos = 3;
				selectTicket(); // 选择
			}
			break;
		case R.id.ticket_four_iv: // 如果选择了图标
			if (ticketPos != null && ticketPos == 3) {
				cancelTicket(3);
				ticketPos = null;
			} else {
				ticketPos = 3;
				selectTicket(); // 选择
			}
			break;
		case R.id.ticket_five_tv: // 如果选择了图标
			if (ticketPos != null && ticketPos == 4) {
				cancelTicket(4);
				ticketPos = null;
			} else {
				ticketPos = 4;
				selectTicket(); // 选择
			}
			break;
		case R.id.ticket_five_iv: // 如果选择了图标
			if (ticketPos != null && ticketPos == 4) {
				cancelTicket(4);
				ticketPos = null;
			} else {
				ticketPos = 4;
				selectTicket(); // 选择
			}
			break;
		case R.id.ticket_six_iv: // 如果选择了图标
			if (ticketPos != null && ticketPos == 5) {
				cancelTicket(5);
				ticketPos = null;
			} else {
				ticketPos = 5;
				selectTicket(); // 选择
			}
			break;
		case R.id.ticket_six_tv: // 如果选择了图标
			if (ticketPos != null && ticketPos == 5) {
				cancelTicket(5);
				ticketPos = null;
			} else {
				ticketPos = 5;
				selectTicket(); // 选择
			}
			break;
			// ---------------------------营养液-----------------;			
		case R.id.nutrition_one_tv:
			if (nutritionPos != null && nutritionPos == 0) {
				cancelNutrition(0);
				nutritionPos = null;
			} else {
				nutritionPos = 0; // 设置位置
				selectNutrition();// 选择
			}
			break;
		case R.id.nutrition_one_iv:
			if (nutritionPos != null && nutritionPos == 0) {
				cancelNutrition(0);
				nutritionPos = null;
			} else {
				nutritionPos = 0; // 设置位置
				selectNutrition();// 选择
			}
			break;
		case R.id.nutrition_num_iv:
			if (nutritionPos != null && nutritionPos == 1) {
				cancelNutrition(1);
				nutritionPos = null;
			} else {
				nutritionPos = 1; // 设置位置
				selectNutrition(); // 选择
			}
			break;
		case R.id.nutrition_num_tv:
			if (nutritionPos != null && nutritionPos == 1) {
				cancelNutrition(1);
				nutritionPos = null;
			} else {
				nutritionPos = 1; // 设置位置
				selectNutrition(); // 选择
			}
			break;
		case R.id.nutrition_all_tv:
			if (nutritionPos != null && nutritionPos == 2) {
				cancelNutrition(2);
				nutritionPos = null;
			} else {
				nutritionPos = 2; // 设置位置
				selectNutrition();// 选择
			}
			break;
		case R.id.nutrition_all_iv:
			if (nutritionPos != null && nutritionPos == 2) {
				cancelNutrition(2);
				nutritionPos = null;
			} else {
				nutritionPos = 2; // 设置位置
				selectNutrition();// 选择
			}
			break;
		case R.id.comment_score_rl:// 页面打分
			ScoreSelectDialog scoreSelectDialog = new ScoreSelectDialog(context,
					R.style.Dialog,
					new ScoreSelectDialog.ScoreSelectCallBackListener() {
						@Override
						public void selectAction(String position,
								String result_score) {
							// Positions "0" to "4" are reversed onto scores "5" to "1", so
							// position "1" becomes "4". Any other position string is stored
							// unchanged.
							commnet_score = position;
							if ("0".equals(commnet_score)) { // 根据用户所选的每分区间映射成实际分数
								commnet_score = "5";
							} else if ("1".equals(commnet_score)) {
								commnet_score = "4";
							} else if ("2".equals(commnet_score)) {
								commnet_score = "3";
							} else if ("3".equals(commnet_score)) {
								commnet_score = "2";
							} else if ("4".equals(commnet_score)) {
								commnet_score = "1";
							}
							// The label shows the text the score dialog passed back, not the
							// mapped score.
							comment_score_info_tv.setText(result_score);
						}
					});
			scoreSelectDialog.setContentView(R.layout.popup_chapter_select);
			scoreSelectDialog.show();
			break;
		}
	}

	// 根据位置取消选中
	private void cancelNutrition(int pos) {
		// Only the ring for the given position is reset. The cost line is hidden for any position,
		// even one outside 0 to 2.
		if (pos == 0) { // 1瓶营养液
			nutrition_one_iv
					.setBackgroundResource(R.drawable.choose_ring_overlord);
		} else if (pos == 1) { // 自定义数量营养液
			nutrition_num_iv
					.setBackgroundResource(R.drawable.choose_ring_overlord);
		} else if (pos == 2) { // 全部营养液
			nutrition_all_iv
					.setBackgroundResource(R.drawable.choose_ring_overlord);
		}
		cost_nutruition_num_tv.setVisibility(View.GONE);
	}

	/**
	 * nutritionPos must already be non-null; it is unboxed in the comparisons below. All rings are
	 * reset first so at most one shows as selected.
	 */
	private void selectNutrition() {
		nutrition_one_iv
				.setBackgroundResource(R.drawable.choose_ring_overlord);
		nutrition_num_iv
				.setBackgroundResource(R.drawable.choose_ring_overlord);
		nutrition_all_iv
				.setBackgroundResource(R.drawable.choose_ring_overlord);
		if (nutritionPos == 0) {
			nutrition_one_iv
					.setBackgroundResource(R.drawable.choose_round_overlord);
			cost_nutruition_num_tv.setText("本次将消耗1瓶");
			// The field is cleared after nutritionPos is set to 0, so the watcher ignores this
			// change and the "1 bottle" text stays.
			num_nutrition_et.setText("");
		} else if (nutritionPos == 1) {
			nutrition_num_iv
					.setBackgroundResource(R.drawable.choose_round_overlord);
			// For option 1 the cost reflects whatever count is already typed, or 0 when the field
			// is empty.
			String num_nutritions = num_nutrition_et.getText()
					.toString();
			if (num_nutritions == null || num_nutritions.length() <= 0) {
				cost_nutruition_num_tv.setText("本次将消耗0瓶");
			} else {
				cost_nutruition_num_tv.setText("本次将消耗"
						+ num_nutritions + "瓶");
			}
		} else if (nutritionPos == 2) {
			nutrition_all_iv
					.setBackgroundResource(R.drawable.choose_round_overlord);
			cost_nutruition_num_tv.setText("本次将消耗所有的营养液");
			// Same ordering as the one-bottle case: clearing the field does not overwrite the
			// "all" text, because the watcher only acts for option 1.
			num_nutrition_et.setText("");
		}
		cost_nutruition_num_tv.setVisibility(View.VISIBLE);
	}

	// 根据位置取消选中
	private void cancelTicket(int pos) {
		// Mirrors cancelNutrition: the matching ring is reset and the cost line is hidden for any
		// position.
		if (pos == 0) {
			ticket_one_iv
					.setBackgroundResource(R.drawable.choose_ring_overlord);
		} else if (pos == 1) {
			ticket_two_iv
					.setBackgroundResource(R.drawable.choose_ring_overlord);
		} else if (pos == 2) {
			ticket_three_iv
					.setBackgroundResource(R.drawable.choose_ring_overlord);
		} else if (pos == 3) {
			ticket_four_iv
					.setBackgroundResource(R.drawable.choose_ring_overlord);
		} else if (pos == 4) {
			ticket_five_iv
					.setBackgroundResource(R.drawable.choose_ring_overlord);
		} else if (pos == 5) {
			ticket_six_iv
					.setBackgroundResource(R.drawable.choose_ring_overlord);
		}
		cost_jj_num_tv.setVisibility(View.GONE);
	}

	/**
	 * ticketPos must be non-null before this call. All six rings are reset, then the chosen one is
	 * highlighted and its cost shown.
	 */
	private void selectTicket() {
		ticket_one_iv
				.setBackgroundResource(R.drawable.choose_ring_overlord);
		ticket_two_iv
				.setBackgroundResource(R.drawable.choose_ring_overlord);
		ticket_three_iv
				.setBackgroundResource(R.drawable.choose_ring_overlord);
		ticket_four_iv
				.setBackgroundResource(R.drawable.choose_ring_overlord);
		ticket_five_iv
				.setBackgroundResource(R.drawable.choose_ring_overlord);
		ticket_six_iv
				.setBackgroundResource(R.drawable.choose_ring_overlord);
		if (ticketPos == 0) {
			ticket_one_iv
					.setBackgroundResource(R.drawable.choose_round_overlord);
			// Fixed costs are 100, 500, 1000, 5000 and 10000 for positions 0 to 4. These match the
			// amounts postTicketComment deducts from the balance on success.
			cost_jj_num_tv.setText("将消耗100点晋江币");
			// The count field is cleared while ticketPos is not 5, so the watcher leaves the fixed
			// cost text alone.
			num_overlords_et.setText("");
		} else if (ticketPos == 1) {
			ticket_two_iv
					.setBackgroundResource(R.drawable.choose_round_overlord);
			cost_jj_num_tv.setText("将消耗500点晋江币");
			num_overlords_et.setText("");
		} else if (ticketPos == 2) {
			ticket_three_iv
					.setBackgroundResource(R.drawable.choose_round_overlord);
			cost_jj_num_tv.setText("将消耗1000点晋江币");
			num_overlords_et.setText("");
		} else if (ticketPos == 3) {
			ticket_four_iv
					.setBackgroundResource(R.drawable.choose_round_overlord);
			cost_jj_num_tv.setText("将消耗5000点晋江币");
			num_overlords_et.setText("");
		} else if (ticketPos == 4) {
			ticket_five_iv
					.setBackgroundResource(R.drawable.choose_round_overlord);
			cost_jj_num_tv.setText("将消耗10000点晋江币");
			num_overlords_et.setText("");
		} else if (ticketPos == 5) {
			ticket_six_iv
					.setBackgroundResource(R.drawable.choose_round_overlord);
			String num_overlords = num_overlords_et.getText().toString();
			if (num_overlords == null || num_overlords.length() <= 0) {
				cost_jj_num_tv.setText("将消耗0点晋江币");
			} else {
				try {
					// Same rule as the watcher: typed count times 10000. If the text does not
					// parse, the exception is swallowed and the old cost text stays.
					cost_jj_num_tv.setText("将消耗"
							+ Integer.valueOf(num_overlords) * 10000
							+ "点晋江币");
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		cost_jj_num_tv.setVisibility(View.VISIBLE);
		// Every selection, including re-selecting through focus, fetches a new text that is added
		// to the comment body.
		getRandomComment(ticketPos);
	}

	// 获取霸王票评论内容
	private void getRandomComment(Integer ticketPos) {
		// Opens a fresh loading dialog and stores it in the shared field, so the later closeDialog
		// dismisses this one.
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,
				"正在加载");
		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		com.lidroid.xutils.http.RequestParams params = new RequestParams();
		// ticketType goes out as a query parameter holding the raw position 0 to 5, and
		// versionCode goes in the body.
		params.addQueryStringParameter("ticketType", String.valueOf(ticketPos));
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(context)));
		http.send(
				HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(
						AppConfig.getAppConfig().GET_OVERLORD_RANDOM_COMMENT_PROTOCOL),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// A response with "code" is treated as an error and handed to
							// CodeUtils. Otherwise kingComment is appended to the trimmed body
							// after two spaces, so "good" becomes "good  " followed by the server
							// text.
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(context, jsonObject.getString("code"), 
										jsonObject.getString("message"),false);
							} else {
								String cComment = comment_content_et1.getText()
										.toString().trim();
								comment_content_et1.setText(cComment + " "
										+ " " + jsonObject.getString("kingComment"));
							}
							closeDialog();
						} catch (JSONException e) {
							closeDialog(); // 异常关闭对话框
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						closeDialog();
					}
				});
	}

	/**
	 * Safe to call repeatedly: the null check and the reset to null make a second call do nothing.
	 * Many paths call it after another path has already closed the dialog.
	 */
	private void closeDialog() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * code and random are null on a first attempt and hold the verification-dialog values on a
	 * retry.
	 */
	private void postComment(String code,String random) {

		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,
				"正在发送评论");
		loadingAnimDialog.show();
		// Cancelling the loading dialog aborts the stored request handle.
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (commentHttpHandler != null) {
					commentHttpHandler.cancel();
				}
			}
		});
		hideKeyBoard();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		StringBuilder signSb = new StringBuilder();
		// The signed text is novelId|chapterId|score| followed by either token| or an empty field
		// and uniqueNum. For example "12|3|5|tok|" when logged in, or "12|3|5||" plus uniqueNum
		// when logged out.
		signSb.append(novelId + "|" + commentChapterId + "|" + commnet_score
				+ "|");
		params.addBodyParameter("commentBody", comment_content_et1.getText()
				.toString().trim());
		if (!"".equals(comment_nickName_et.getText().toString().trim())) {
			params.addQueryStringParameter("commentAuthor", comment_nickName_et
					.getText().toString().trim());
		}
		if (appConfig.getToken() != null) { // 已登录时用token签名
			signSb.append(appConfig.getToken() + "|");
		} else {
			// uniqueNum is created once, on the first anonymous post, and reused from preferences
			// afterwards.
			if ("".equals(AppContext.getStringPreference("uniqueNum", ""))) {
				createRandomNum(); // 无用户情况下没有唯一化随机数，先创建
			}
			signSb.append("" + "|"
					+ AppContext.getStringPreference("uniqueNum", ""));
		}
		try {
			// The key is fetched through JNI only while the cached AppContext value is empty, then
			// kept for later posts.
			if ("".equals(AppContext.NEWREADENCODE_PWD)) {
				NativeReadPwd nativeReadPwd = new NativeReadPwd();
				AppContext.NEWREADENCODE_PWD = nativeReadPwd
						.getNativeReadPwd(); // 调用jni方法
			}
			String sign = PhpDes.encode(AppContext.NEWREADENCODE_PWD,
					signSb.toString());
			params.addBodyParameter("sign", sign);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Both values must be present; a half-filled pair adds neither.
		if(random != null && code != null){
			params.addQueryStringParameter("random", random);
			params.addQueryStringParameter("authimg", code);
		}
		//对要评论的内容进行签名处理
		params.addBodyParameter("signCommentInfo", SignUtils.getSignedStr(getCommentInfoToJson()));
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(context)));
		// The handle is kept for the cancel listener registered above.
		commentHttpHandler = http.send(HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.POST_COMMENT_PROTOCOL), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// Error answers carry "code". CodeUtils resolves it, and 6012 and 6013
							// open follow-up dialogs, while any other code just closes the loading
							// dialog.
							if (jsonObject.has("code")) {
								String code = CodeUtils.bookStoreCode(context, jsonObject.getString("code"), 
										jsonObject.getString("message"), false);
								if ("6012".equals(code)) {
									closeDialog();
									// The verification dialog's callback re-enters postComment
									// with the entered code and random value, which rebuilds all
									// parameters from the current fields.
									novelCommmentCode = new Novel_CommentCode_Dialog(
											context, R.style.Dialog,
											new Novel_CommentCode_Dialog.VerificationCode() {
												@Override
												public void getVerificationCode(
														String code, String random) {
													postComment(code,random);

												}
											});
									novelCommmentCode.setContentView(R.layout.dialog_novel_commentcode);
									novelCommmentCode.show();
								}else if ("6013".equals(code)){
									// The message and authenUrl from the response are passed into
									// the certification dialog.
									String message = jsonObject.getString("message");
									String authenUrl =jsonObject.getString("authenUrl");
									RealNameCertification_Dialog realNameCertification_dialog=new RealNameCertification_Dialog(context,R.style.Dialog,message,authenUrl);
									realNameCertification_dialog.setContentView(R.layout.dialog_realname_certification);
									realNameCertification_dialog.show();
									closeDialog();
								} else {
									closeDialog(); // 出现异常关闭对话框
								}
							} else {
								closeDialog(); // 关闭加载对话框
								// Only status "1" counts as success. Any other status with no code
								// shows the server message and keeps the dialog open for editing.
								if (jsonObject.has("status")) {
									if ("1".equals(jsonObject
											.getString("status"))) { // 评论成功
										if (novelCommmentCode != null) {
											novelCommmentCode.dismiss();
										}
										Comment itemComment = new Comment();
										itemComment.setCommentBody(comment_content_et1
												.getText().toString().trim());
										// Maps score to mark: 5→2, 4→1, 3→0, 2→-1, 1→-2. Scores
										// outside this range leave the mark unset.
										if("5".equals(commnet_score)){
											itemComment.setCommentMark("2");
										}else if("4".equals(commnet_score)){
											itemComment.setCommentMark("1");
										}else if("3".equals(commnet_score)){
											itemComment.setCommentMark("0");
										}else if("2".equals(commnet_score)){
											itemComment.setCommentMark("-1");
										}else if("1".equals(commnet_score)){
											itemComment.setCommentMark("-2");
										}
										itemComment.setNovelId(novelId);
										itemComment.setComment_chapterId(commentChapterId);
										itemComment.setCommentId(jsonObject
												.getString("commentId"));
										// The comment is built locally rather than read from the
										// response; only commentId comes from the server. The date
										// is a fixed "just now" label and an empty nickname
										// becomes a placeholder author.
										itemComment.setCommentDate("1秒钟前");
										String itemCommAuthor = comment_nickName_et
												.getText().toString().trim();
										if ("".equals(itemCommAuthor)) {
											itemComment.setCommentAuthor("路人甲");
										} else {
											itemComment
													.setCommentAuthor(itemCommAuthor);
										}
										if(commentCallBackListerner != null){
											   // A plain comment always reports active "0", an
											   // empty message, share "0" and no share text.
											   commentCallBackListerner.commentSucess(itemComment,"0","","0","");
										}
										dismiss();
									} else {
										T.show(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
									}
								}
							}
						} catch (JSONException e) {
							// Only a parse failure reaches commentFail. A network failure shows an
							// error string and does not call the listener.
							closeDialog(); // 关闭加载对话框
							if(commentCallBackListerner != null){
								commentCallBackListerner.commentFail();
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						T.show(context, context.getResources().getString(R.string.comment_comment_fail_networkerr), Toast.LENGTH_SHORT);
						closeDialog(); // 关闭加载对话框
					}

				});
	}

	public void hideKeyBoard() {
		// Hides the keyboard using the window tokens of both editable fields, so it closes
		// whichever field opened it.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(comment_nickName_et.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(comment_content_et1.getWindowToken(), 0); //强制隐藏键盘
		}
	}

	// 创建随机数（评论时用户没登录的情况）
	private void createRandomNum() {
		DecimalFormat dFormat;
		Random random = new Random();
		// Each number falls in 1 to 999999998 and is padded to nine digits, so 42 becomes
		// "000000042" and the two numbers always form 18 digits.
		int num = random.nextInt(999999998) + 1;
		int num1 = random.nextInt(999999998) + 1;
		dFormat = new DecimalFormat("000000000");
		String formatNum = dFormat.format(num);
		String formatNum1 = dFormat.format(num1);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The two numbers, the device text from PhoneCodeUtils and the line number from
		// TelephonyManager are joined with colons. The result is stored under "uniqueNum", where
		// postComment reads it back.
		String uniqueText = formatNum + formatNum1 + ":"+ PhoneCodeUtils.getUniqueMess(context) + ":"+ tm.getLine1Number();
		AppContext.putPreference("uniqueNum", uniqueText);
	}

	/**
	 * Called from onClick when a paid option is chosen without a token.
	 */
	protected void LoginAction() { // 跳转到登陆页面
		Intent loginLogin = new Intent(context, UserLogin_Act.class);
		context.startActivity(loginLogin);
	}

	// 支持霸王票或者营养液
	private void postTicketComment(String code, String random) {
		// A typed nutrition count must be non-empty; any loading dialog left open by
		// checkPayStatus is closed before returning.
		if(nutritionPos != null && nutritionPos == 1){
			String nutritionNums = num_nutrition_et.getText()
					.toString();
			if(nutritionNums == null || nutritionNums.length()==0){
				T.show(context, "请输入要灌溉的数量!", Toast.LENGTH_SHORT);
				closeDialog();
				return;
			}
		}
		// After a non-"1" pay status the loading dialog from checkPayStatus is still showing and
		// is reused here. After the confirm dialog path it was already closed, so a new one is
		// created.
		if (loadingAnimDialog == null) {
			loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,
					"正在加载");
			loadingAnimDialog.show();
		}
		hideKeyBoard();
		// Made non-cancelable for the paid post; unlike postComment, no handle is kept to abort
		// it.
		loadingAnimDialog.setCancelable(false);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("commentBody", comment_content_et1.getText()
				.toString().trim());
		if(random != null && code != null){
			params.addQueryStringParameter("random", random);
			params.addQueryStringParameter("authimg", code);
		}
		if (!"".equals(comment_nickName_et.getText().toString().trim())) {
			params.addQueryStringParameter("commentAuthor", comment_nickName_et
					.getText().toString().trim());
		}
		try {
			// 加密评论信息
			String commentSignInfo = SignUtils
					.getSignedStrForPayComment(appConfig.getToken() + ":"
							+ novelId + ":" + commentChapterId + ":"
							+ commnet_score);
			params.addBodyParameter("signComment", commentSignInfo);
			// 是否投霸王票信息
			if (ticketPos != null) {
				String ticketNumbers = "1";
				Integer tempticketPos = ticketPos;
				// Fixed tickets send their position with count "1". The custom ticket is sent as
				// position 4 with the typed count, so ticketPos 5 with "3" yields ":novelid:4:3"
				// and ticketPos 2 yields ":novelid:2:1".
				if (tempticketPos == 5) {
					ticketNumbers = num_overlords_et.getText().toString();
				}
				if (tempticketPos == 5) {
					tempticketPos = 4;
				}
				params.addBodyParameter("isHaveKingtTickets", "1");
				String signKingtTicketInfo = SignUtils
						.getSignedStrForPayComment(appConfig.getToken() + ":"
								+ novelId + ":" + "novelid" + ":" + tempticketPos
								+ ":" + ticketNumbers);
				params.addBodyParameter("signKingtTickets", signKingtTicketInfo);
			} else {
				params.addBodyParameter("isHaveKingtTickets", "0");
			}
			// 是否投营养液信息
			if (nutritionPos != null) {
				// Option 0 sends count "1" with an empty type, option 1 sends the typed count with
				// an empty type, and option 2 sends count "1" with type "ALL".
				String theNutritionNum = "1";
				String nutritionType = "";
				if (nutritionPos == 1) {// 营养液个数
					theNutritionNum = num_nutrition_et.getText()
							.toString();
				} else if (nutritionPos == 2) {
					nutritionType = "ALL";
				}
				params.addBodyParameter("isHaveNutrition", "1");
				String signsignNutritionInfo = SignUtils
						.getSignedStrForPayComment(appConfig.getToken() + ":"
								+ novelId + ":" + theNutritionNum + ":"
								+ nutritionType);
				params.addBodyParameter("signNutrition", signsignNutritionInfo);
			} else {
				params.addBodyParameter("isHaveNutrition", "0");
			}
		} catch (Exception e1) {
			T.show(context, "加密出现异常!", Toast.LENGTH_SHORT);;
			e1.printStackTrace();
			return;
		}
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(context)));
		http.send(
				HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.PAY_COMMENT_NUTRITION_OVERLORD_PROTOCOL),
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							String active = "0";
							String isShare = "0";
							String shareContent = "";
							JSONObject jsonObject = new JSONObject(arg0.result);
							// Among the codes, only 6012 is acted on: it opens the verification
							// dialog, whose callback calls postTicketComment again with the code
							// and random value. Other codes fall through to closeDialog.
							if (jsonObject.has("code")) {
								String code = CodeUtils.bookStoreCode(context, jsonObject.getString("code"), 
										jsonObject.getString("message"),false);
								if("6012".equals(code)){
									closeDialog();
									novelCommmentCode = new Novel_CommentCode_Dialog(context,R.style.Dialog,new Novel_CommentCode_Dialog.VerificationCode(){
										@Override
										public void getVerificationCode(String code,String random) {
											postTicketComment(code,random);
										}
									});
									novelCommmentCode.setContentView(R.layout.dialog_novel_commentcode);
									novelCommmentCode.show();
									return;
								}
							}else{
								String status = jsonObject.getString("status");
								// Success is status "200" here, not the "1" that postComment
								// checks.
								if ("200".equals(status)) {
									if (novelCommmentCode != null) {
										novelCommmentCode.dismiss();
									}
									int cost = 0;
									// Only tickets change the cached balance; nutrition costs are
									// not deducted. For example, BALANCE "1200.0" with ticketPos 1
									// becomes "700.0", and ticketPos 5 with "2" subtracts 20000.
									if(ticketPos != null){
										if (ticketPos == 0) {
											cost = 100;
										} else if (ticketPos == 1) {
											cost = 500;
										} else if (ticketPos == 2) {
											cost = 1000;
										} else if (ticketPos == 3) {
											cost = 5000;
										} else if (ticketPos == 4) {
											cost = 10000;
										} else if (ticketPos == 5) {
											cost = Integer
													.valueOf(num_overlords_et
															.getText().toString()) * 10000;
										}
										double balance = Double
												.valueOf(AppContext.BALANCE);
										AppContext.BALANCE = String
												.valueOf(balance - cost);
										// The new balance is written to the local user database on
										// a background thread so the database call stays off the
										// UI thread.
										new Thread(new Runnable() {
											@Override
											public void run() {
												UserInfoManager infoManager = new UserInfoManager(
														context);
												infoManager.updateBalance(
														AppContext.READERID,
														AppContext.BALANCE);
											}
										}).start();
									}
									Comment itemComment = new Comment();
									itemComment.setCommentBody(comment_content_et1
											.getText().toString().trim());
									if("5".equals(commnet_score)){
										itemComment.setCommentMark("2");
									}else if("4".equals(commnet_score)){
										itemComment.setCommentMark("1");
									}else if("3".equals(commnet_score)){
										itemComment.setCommentMark("0");
									}else if("2".equals(commnet_score)){
										itemComment.setCommentMark("-1");
									}else if("1".equals(commnet_score)){
										itemComment.setCommentMark("-2");
									}
									itemComment.setNovelId(novelId);
									itemComment.setComment_chapterId(commentChapterId);
									itemComment.setCommentDate("1秒钟前");
									String itemCommAuthor = comment_nickName_et
											.getText().toString().trim();
									if ("".equals(itemCommAuthor)) {
										itemComment.setCommentAuthor("路人甲");
									} else {
										itemComment
												.setCommentAuthor(itemCommAuthor);
									}
									// active, share and shareMessage default to "0", "0" and
									// empty, and change only when the response sets them.
									if (jsonObject.has("active") && "1".equals(jsonObject.getString("active"))) {
										active = "1";
									}
									// 分享信息
									if(jsonObject.has("share") && "1".equals(jsonObject.getString("share"))){
										isShare="1";
									}
									if(jsonObject.has("shareMessage")){
										shareContent=jsonObject.getString("shareMessage");
									}
									if(commentCallBackListerner !=null){
										commentCallBackListerner.commentSucess(itemComment,active,jsonObject.getString("message"),isShare,shareContent);
									}
									dismiss();
									// Clearing ticketPos after dismiss keeps a later reuse of this
									// instance from counting the same ticket again.
									ticketPos = null;
								}
								// The server message is shown whenever active stays "0": on a
								// non-200 status, and on a success without active "1". When active
								// is "1", the message goes only to the listener.
								if ("0".equals(active)) {
									T.show(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
								}
							}
							closeDialog();
						} catch (JSONException e) {
							closeDialog();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						closeDialog();
					}

				});
	}

	// 检查支付状态
	private void checkPayStatus() {
		// This loading dialog either stays open for postTicketComment to reuse or is closed before
		// the confirm dialog appears.
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,
				"正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setCancelable(false);
		CheckPayOverLordRequest.checkPayStatusAction(AppConfig
				.getAppConfig().getToken(), context,
				new CheckPayOverlordListener() {
					@Override
					public void onPaySuccess(String status, String msg) {
						// Status "1" asks for confirmation with the server message and posts only
						// when the user confirms; any other status posts at once.
						if ("1".equals(status)) {
							CommonDialog commonDialog = new CommonDialog(
									context, R.style.Dialog, msg, "取消",
									"确认", new CommonDialog.UserChooseListener() {
										@Override
										public void choose(boolean action) {
											if (action)
												postTicketComment(null, null);
										}
									});
							commonDialog.setContentView(R.layout.dialog_delete_bookmark);
							commonDialog.show();
							// Closed after showing the confirm dialog, so the confirmed post
							// creates its own loading dialog.
							closeDialog();
						} else {
							postTicketComment(null, null);
						}
					}

					@Override
					public void onPayFailure() {
						T.show(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
						closeDialog();
					}

					@Override
					public void onJsonError(String errorJson) {
						// Error JSON goes to errorAction, which can open the login page for code
						// 1004.
						errorAction(errorJson);
						closeDialog();
					}
				});
	}

	// 处理返回的错误信息
	protected void errorAction(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Code 1004 opens the login page and any other code shows the server message. A
			// response with no code does nothing, and unparseable text is only logged.
			if (jsonObject.has("code")) {
				String errorCode = jsonObject.getString("code");
				if ("1004".equals(errorCode)) {
					loginAction();
				} else {
					T.show(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 跳转到登陆页面
	protected void loginAction() {
		Intent loginLogin = new Intent(context, UserLogin_Act.class);
		context.startActivity(loginLogin);
	}
	/**
	 * 返回评论信息的json
	 */
	private String getCommentInfoToJson(){
        // Used only by postComment for the signCommentInfo parameter. The object is created before
        // any put, so the returned string is never built from null.
        JSONObject mJSONObject1 = null;
	    try {
	    	mJSONObject1 = new JSONObject();
	    	if("NovelPager_Act".equals(source)){
	    		mJSONObject1.put("source", "NovelPager_Act");//来源
	    	}else{
	    		mJSONObject1.put("source", "Whole_Comment_Act");//来源
	    	}
	    	mJSONObject1.put("action", "CommentWithPayDialog");//动作
	    	mJSONObject1.put("startDate", startDate);//开始时间
	    	mJSONObject1.put("endDate", DataUtils.getSystemTime());//结束时间
	    	// focusDate is always sent as this fixed placeholder string.
	    	mJSONObject1.put("focusDate","0000-00-00 00:00:00");//获取焦点时间
	    	if(appConfig.getToken() != null){
	    		mJSONObject1.put("token",appConfig.getToken());
	    	}else{
	    		// A logged-out user sends an empty token instead of leaving the key out.
	    		mJSONObject1.put("token", "");
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    return mJSONObject1.toString();
	}
}
