/*
 * Lists the books for one tag or category, taken from intent extras, 20 at a time, with a
 * slide-out sift panel holding five filter groups. requestList builds POST parameters from the
 * extras, the offset and each group's boolean choices, shows a loading dialog and hands the reply
 * to ClassifyListCallback. onCreate also sends a separate request for filter conditions to
 * FilterConditionCallback. The footer buttons move offset by 20, and the panel's OK button resets
 * offset to 0 and reloads. Helper classes read and change loadingDialog, filterAdapter and
 * filterApplied through package-private fields and static methods.
 */
package com.example.jinjiangshucheng.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.jinjiangshucheng.util.ToastUtil;
import com.fenreren.reader.R;

import java.util.ArrayList;
import java.util.List;

public class Bs_Classify_Next_Act extends BaseActivity {

	/* 图书分类列表页 */
	private String tagKey;
	private String tagName;
	private String fgKey;
	private String typeKey;
	com.example.jinjiangshucheng.adapter.ClassifyBookAdapter listAdapter;
	List bookList = new ArrayList();
	private View footerView;// 底部脚布局
	private ImageButton preButton;
	private ImageButton nextButton;
	/**
	 * The index of the first book sent as "offset". In this class it changes only in steps of 20
	 * and is reset to 0 by the OK button.
	 */
	int offset = 0;
	/**
	 * Records the direction of the last paging click: true for next, false for previous.
	 */
	boolean isNextPage = true;
	int pageCount;

	/* 筛选面板元素 */
	private ImageView rangeIcon;// 范围图标
	private ImageView issueTimeIcon;// 发布时间图标
	private ImageView originalIcon;
	private ImageView orientationIcon;
	private ImageView timesIcon;

	private Button okButton;
	private Button cancelButton;
	private Button clearButton;
	RelativeLayout siftLayout;
	Animation slideOutAnim;
	/**
	 * Cleared by hideSiftPanel and set by markFilterApplied.
	 */
	boolean filterApplied = false;

	// 筛选项目
	String[] rangeOptions;
	String[] originalOptions;
	String[] orientationOptions;
	String[] timesOptions;
	String[] issueTimeOptions;

	/**
	 * Holds the handle of the most recent list request. Each call to requestList overwrites it.
	 */
	com.b.a.b.c_2 request;

	ListView filterListView;// 筛选条件ListView

	com.example.jinjiangshucheng.ui.adapter.FilterAdapter filterAdapter;

	com.example.jinjiangshucheng.ui.custom.LoadingDialog loadingDialog;

	// 范围
	List rangeValues;

	List originalValues;

	List orientationValues;

	List timesValues;

	// 发布时间
	List issueTimeValues;

	ListView tagListView;// 标签标签内容list
	int lastPosition = 0;
	
	/**
	 * Removes every "<br/>" and then trims the ends. For example, " a<br/>b " becomes "ab". A null
	 * content throws.
	 */
	public static String stripLineBreaks(String content){  
        String regx = "<br/>";  
        return content.replaceAll(regx, "").trim();//原始网页内容去掉头尾的 空格 
    } 

	private void requestList() {

		// A new dialog replaces the field on every call. Its cancel listener lets the user abandon
		// the load.
		loadingDialog = new com.example.jinjiangshucheng.ui.custom.LoadingDialog(this, "正在加载");
		loadingDialog.show();

		loadingDialog.setOnCancelListener(new ClassifyLoadCancelListener(this));

		com.b.a.a_2 client = new com.b.a.a_2();

		final com.b.a.b.f_2 params = new com.b.a.b.f_2();

		params.a("offset", String.valueOf(this.offset));
		// The fixed limit of 20 matches the plus or minus 20 offset steps in onClick.
		params.a("limit", "20");
		// Each tag, fg or type key is sent only when the intent supplied it.
		if (null != tagKey) {
			params.a("bq", tagKey);
		}
		if (null != fgKey) {
			params.a("fg", fgKey);
		}
		if (null != typeKey) {
			params.a("lx", typeKey);
		}
		// While filterAdapter is null, no filter parameters are sent.
		if (null != filterAdapter) {

			String searchText = "";
			// Choice index i maps to rangeValues.get(i), so each choice array must line up with
			// its value list. For example, choices [true, false, true] over values [a, b, c] send
			// fw = "a,c". With no choice selected, fw is sent as an empty string.
			boolean[] choice = filterAdapter.getRangeChoices();
			// 可以选择多个范围
			if (choice.length > 0) {

				for (int i = 0; i < choice.length; i++) {
					if (choice[i]) {
						searchText += rangeValues.get(i)+",";
					}
				}
				// 去掉最后一个,
				if (searchText.length() > 0)
					searchText = searchText.substring(0, searchText.length() - 1);
				params.a("fw", searchText);
			}

			String searchTime = "";
			// Values are joined without commas, which relies on only one issue-time choice being
			// selected. For example, [false, true] over [x, y] sends fbsj = "y".
			boolean[] timeChoice = filterAdapter.getIssueTimeChoices();
			// 只能选择一个时间
			if (timeChoice.length > 0) {

				for (int i = 0; i < timeChoice.length; i++) {
					if (timeChoice[i]) {
						searchTime += issueTimeValues.get(i);
					}
				}
				params.a("fbsj", searchTime);
			}

			String searchOriginal = "";
			// Same comma-join pattern as the range group, sent under yc.
			boolean[] originalChoice = filterAdapter.getOriginalChoices();
			// 可以选择多个范围
			if (originalChoice.length > 0) {

				for (int i = 0; i < originalChoice.length; i++) {
					if (originalChoice[i]) {
						searchOriginal += originalValues.get(i)+",";
					}
				}
				// 去掉最后一个,
				if (searchOriginal.length() > 0)
					searchOriginal = searchOriginal.substring(0, searchOriginal.length() - 1);
				params.a("yc", searchOriginal);
			}

			String searchOrientation = "";
			// Same comma-join pattern, sent under xx.
			boolean[] orientationChoice = filterAdapter.getOrientationChoices();
			// 可以选择多个范围
			if (orientationChoice.length > 0) {

				for (int i = 0; i < orientationChoice.length; i++) {
					if (orientationChoice[i]) {
						searchOrientation += orientationValues.get(i)+",";
					}
				}
				// 去掉最后一个,
				if (searchOrientation.length() > 0)
					searchOrientation = searchOrientation.substring(0, searchOrientation.length() - 1);
				params.a("xx", searchOrientation);
			}

			String searchTimes = "";
			// Same comma-join pattern, sent under sd.
			boolean[] timesChoice = filterAdapter.getTimesChoices();
			// 可以选择多个范围
			if (timesChoice.length > 0) {

				for (int i = 0; i < timesChoice.length; i++) {
					if (timesChoice[i]) {
						searchTimes +=timesValues.get(i)+",";
					}
				}
				// 去掉最后一个,
				if (searchTimes.length() > 0)
					searchTimes = searchTimes.substring(0, searchTimes.length() - 1);
				params.a("sd", searchTimes);
			}

		}
		// 排列顺序
		params.a("sortType", String.valueOf("2"));

		// The reply is processed by ClassifyListCallback, which is given this activity.
		request = client.a(com.b.a.b.b.b_2.POST, appConfig.classifySearchUrl, params, new ClassifyListCallback(this));

	}

	/** 隐藏筛选面板 **/
	final void hideSiftPanel() {
		// Hiding the panel also clears filterApplied, whether the panel closed through OK, cancel
		// or back.
		filterApplied = false;
		slideOutAnim = AnimationUtils.loadAnimation(Bs_Classify_Next_Act.this, R.anim.right_view_slide_out);
		siftLayout.setVisibility(View.GONE);
		siftLayout.startAnimation(slideOutAnim);
	}

	/**
	 * Static so callbacks can close the dialog. Nulling the field makes a second call do nothing.
	 */
	static void dismissLoadingDialog(Bs_Classify_Next_Act act) {
		if (act.loadingDialog != null) {
			act.loadingDialog.dismiss();
			act.loadingDialog = null;
		}
	}

	/**
	 * Resets all five icons to normal and then highlights the chosen one. The adapter is loaded
	 * with that group's options, its number 1 to 5, and its current choices, so selections survive
	 * switching tabs. The boolean passed is true only for the issue-time group.
	 */
	private void selectFilter(int i) {
		rangeIcon.setBackgroundResource(R.drawable.sift_range_icon);
		issueTimeIcon.setBackgroundResource(R.drawable.sift_issuetime_icon);
		originalIcon.setBackgroundResource(R.drawable.sift_original_icon);
		orientationIcon.setBackgroundResource(R.drawable.sift_orientation_icon);
		timesIcon.setBackgroundResource(R.drawable.sift_times_icon);
		if (i == 1) {
			rangeIcon.setBackgroundResource(R.drawable.sift_range_icon_choose);
			if (filterAdapter != null) {
				filterAdapter.setOptions(rangeOptions, false, 1, filterAdapter.getRangeChoices());
				filterAdapter.notifyDataSetChanged();
			}
		} else if (i == 2) {
			issueTimeIcon.setBackgroundResource(R.drawable.sift_issuetime_icon_choose);
			if (filterAdapter != null) {
				filterAdapter.setOptions(issueTimeOptions, true, 2, filterAdapter.getIssueTimeChoices());
				filterAdapter.notifyDataSetChanged();
			}
		} else if (i == 3) {
			originalIcon.setBackgroundResource(R.drawable.sift_original_icon_choose);
			if (filterAdapter != null) {
				filterAdapter.setOptions(originalOptions, false, 3, filterAdapter.getOriginalChoices());
				filterAdapter.notifyDataSetChanged();
			}
		} else if (i == 4) {
			orientationIcon.setBackgroundResource(R.drawable.sift_orientation_icon_choose);
			if (filterAdapter != null) {
				filterAdapter.setOptions(orientationOptions, false, 4, filterAdapter.getOrientationChoices());
				filterAdapter.notifyDataSetChanged();
			}
		} else if (i == 5) {
			timesIcon.setBackgroundResource(R.drawable.sift_times_icon_choose);
			if (filterAdapter != null) {
				filterAdapter.setOptions(timesOptions, false, 5, filterAdapter.getTimesChoices());
				filterAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Static hook that lets helper classes flag that the filter is in use.
	 */
	static void markFilterApplied(Bs_Classify_Next_Act act) {
		act.filterApplied = true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pre_bt:
			// At offset 0 there is no earlier page, so a toast is shown. Otherwise the offset
			// steps back, for example from 40 to 20, and the list reloads.
			if (this.offset == 0) {

				ToastUtil.showToast(Bs_Classify_Next_Act.this, getResources().getString(R.string.search_at_first));
			} else {
				this.offset -= 20;
				isNextPage = false;
				requestList();
			}
			break;

		case R.id.next_bt:

			// No upper bound is checked here before moving forward.
			this.offset += 20;
			isNextPage = true;
			requestList();
			break;

		case R.id.img1:
			this.selectFilter(1);
			break;
		case R.id.img2:
			this.selectFilter(2);
			break;
		case R.id.img3:
			this.selectFilter(3);
			break;
		case R.id.img4:
			this.selectFilter(4);
			break;
		case R.id.img5:
			this.selectFilter(5);
			break;
		case R.id.bs_filter_cancel_bt:
			hideSiftPanel();
			break;
		// Clearing only resets the choices and redraws. Nothing is reloaded until OK is pressed.
		case R.id.bs_filter_clear_bt:
			if (filterAdapter != null) {
				filterAdapter.clearChoices();
				// 刷新适配器
				filterAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.bs_filter_ok_bt:
			// The offset goes back to 0 so the filtered results start from their first page.
			hideSiftPanel();
			// 重置页数
			this.offset = 0;
			requestList();
			break;
		}

		// Every click, including the ids handled above, is also passed on to BaseActivity.onClick.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bs_classify_next);

		// Any missing extra stays null and is left out of requestList's parameters.
		tagKey = this.getIntent().getStringExtra("bqkey");
		tagName = this.getIntent().getStringExtra("bqName");
		fgKey = this.getIntent().getStringExtra("fgkey");
		typeKey = this.getIntent().getStringExtra("lxkey");

		initLeftButton();
		setLeftTextVisible(false);
		setLeftButtonBackground(R.drawable.btn_style_goback_button);
		// The screen title is the tag name from the intent.
		this.setTitle(tagName);

		initTitle();
		setTitleVisible(true);
		setRightLayoutVisible(true);
		setRightButtonVisible(true);

		initRightButton();
		setRightButtonBackground(R.drawable.btn_style_classify_sift__button);

		setLeftButtonListener(new ClassifyBackListener(this));

		setRightButtonListener(new ClassifySiftListener(this));

		siftLayout = (RelativeLayout) this.findViewById(R.id.sift_rl);
		filterListView = (ListView) this.findViewById(R.id.filter_condition_lv);
		tagListView = (ListView) this.findViewById(R.id.tag_search_listview);

		rangeIcon = (ImageView) this.findViewById(R.id.img1);
		issueTimeIcon = (ImageView) this.findViewById(R.id.img2);
		originalIcon = (ImageView) this.findViewById(R.id.img3);
		orientationIcon = (ImageView) this.findViewById(R.id.img4);
		timesIcon = (ImageView) this.findViewById(R.id.img5);

		okButton = (Button) this.findViewById(R.id.bs_filter_ok_bt);
		cancelButton = (Button) this.findViewById(R.id.bs_filter_cancel_bt);
		clearButton = (Button) this.findViewById(R.id.bs_filter_clear_bt);

		/* 分页 */

		footerView = this.getLayoutInflater().inflate(R.layout.view_search_act_footer, null);

		// The paging buttons live in the inflated footer, not in the activity layout, so they are
		// looked up there.
		preButton = (ImageButton) footerView.findViewById(R.id.pre_bt);
		nextButton = (ImageButton) footerView.findViewById(R.id.next_bt);
		// 分页布局
		tagListView.addFooterView(footerView);

		// 监听事件
		preButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// 筛选事件
		rangeIcon.setOnClickListener(this);
		issueTimeIcon.setOnClickListener(this);
		originalIcon.setOnClickListener(this);
		orientationIcon.setOnClickListener(this);
		timesIcon.setOnClickListener(this);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		tagListView.setOnItemClickListener(new ClassifyItemClickListener(this));// 跳转

		// The list request is sent before the filter-condition request. Both are asynchronous, so
		// the first list load sends no filter parameters unless filterAdapter is already set.
		requestList();

		com.b.a.a_2 client = new com.b.a.a_2();
		// 请求筛选条件
		com.b.a.b.f_2 params = new com.b.a.b.f_2();
		// The filter-condition request sends empty parameters, and its handle is not kept.
		client.a(com.b.a.b.b.b_2.POST, appConfig.classifyFilterUrl, params, new FilterConditionCallback(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean goBack;
		// While the sift panel is visible, Back only hides it and consumes the key instead of
		// leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && siftLayout.isShown()) {

			hideSiftPanel();
			goBack = true;
		} else {
			goBack = super.onKeyDown(keyCode, event);
		}
		return goBack;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the call in onResume, and made after super.onPause.
		com.e.a.f_2.a(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f_2.b(this);
	}

}
