/*
 * Shows the forum home: a grid of followed boards and a list of board categories, both filled from
 * one POST with action index to bbsapi.php. The request runs on every onResume, cancelling any
 * earlier one, under a cancellable loading dialog; a cancel, a network failure or a reply that is
 * not the expected JSON reveals the load_error panel, whose refresh button retries. With a token
 * the request carries a sign and followed boards come from the reply's notice array; without one
 * they come from boards stored locally by FavBoardManager. Taps open Class_Index_Act for a
 * category, Board_List_Act for a board, and Select_Fav_Board_Act with the followed board ids.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.forum.adapter.Forum_block_listView_Adapter;
import com.example.jinjiangshucheng.forum.adapter.Forum_fav_block_GridView_Adapter;
import com.example.jinjiangshucheng.forum.bean.ForumBlock;
import com.example.jinjiangshucheng.forum.bean.ForumBoard;
import com.example.jinjiangshucheng.forum.db.FavBoardManager;
import com.example.jinjiangshucheng.forum.ui.custom.ForumLoadingAnimDialog;
import com.example.jinjiangshucheng.jni.NativePwd;
import com.example.jinjiangshucheng.ui.WholeBaseActivity;
import com.example.jinjiangshucheng.ui.custom.MyListView;
import com.example.jinjiangshucheng.ui.custom.MyNonScrollGridView;
import com.example.jinjiangshucheng.utils.Forum_T;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛首页：我关注的版块(未登录时为本地收藏的版块)和各分类版块
 */
public class Forum_Index_Act extends WholeBaseActivity implements View.OnClickListener {

	private RelativeLayout main_title_view_rl, bookshelf_rl;
	private TextView forum_title_tv, forum_fav_edit_tv, forum_fav_more_tv;
	private ImageButton title_btn_top_left, btn_top_right1_ib, btn_top_right2_ib;
	private Button network_refresh;
	private LinearLayout load_error;
	private MyNonScrollGridView forum_fav_gv;
	private MyListView forum_block_lv;

	/**
	 * Backs the followed-boards grid; cleared and refilled by each successful load, then read by
	 * clicks on the grid and by the edit button.
	 */
	private List<ForumBoard> favBoardList = new ArrayList<ForumBoard>();
	/**
	 * Backs the category list; each entry also carries one sub-board, which the adapter's board
	 * click opens.
	 */
	private List<ForumBlock> blockList = new ArrayList<ForumBlock>();
	private Forum_fav_block_GridView_Adapter fav_block_GridView_Adapter;
	private Forum_block_listView_Adapter block_listView_Adapter;
	/**
	 * Whether the followed-boards grid shows all boards; flipped by the more button and handed to
	 * the grid adapter.
	 */
	private boolean isExpan = false;

	private AppConfig appConfig;
	/**
	 * The running index request, kept so a new load, the dialog's cancel or onDestroy can stop it.
	 */
	private HttpHandler<String> indexHandler;
	private ForumLoadingAnimDialog loadingAnimDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_index);
		appConfig = AppConfig.getAppConfig();
		// Only builds views and adapters; the first load comes from onResume, which runs after
		// onCreate.
		initContr();
	}

	private void initContr() {
		main_title_view_rl = (RelativeLayout) findViewById(R.id.main_title_view_rl);
		bookshelf_rl = (RelativeLayout) findViewById(R.id.bookshelf_rl);
		forum_title_tv = (TextView) findViewById(R.id.forum_title_tv);
		title_btn_top_left = (ImageButton) findViewById(R.id.title_btn_top_left);
		btn_top_right1_ib = (ImageButton) findViewById(R.id.btn_top_right1_ib);
		btn_top_right2_ib = (ImageButton) findViewById(R.id.btn_top_right2_ib);
		btn_top_right2_ib.setBackgroundResource(R.drawable.forum_user_center_icon);
		btn_top_right1_ib.setVisibility(View.GONE);
		bookshelf_rl.setVisibility(View.GONE);
		main_title_view_rl.setBackgroundColor(0xffffdbef);
		forum_title_tv.setTextColor(0xff212121);
		forum_title_tv.setVisibility(View.VISIBLE);
		forum_title_tv.setText("论坛");
		title_btn_top_left.setVisibility(View.VISIBLE);
		title_btn_top_left.setBackgroundResource(R.drawable.btn_style_goback_black_button);

		forum_fav_gv = (MyNonScrollGridView) findViewById(R.id.forum_fav_gv);
		forum_block_lv = (MyListView) findViewById(R.id.forum_block_lv);
		forum_fav_edit_tv = (TextView) findViewById(R.id.forum_fav_edit_tv);
		forum_fav_more_tv = (TextView) findViewById(R.id.forum_fav_more_tv);
		network_refresh = (Button) findViewById(R.id.network_refresh);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		network_refresh.setTextColor(getResources().getColor(R.color.forum_refresh_btn_color));
		network_refresh.setBackgroundColor(getResources().getColor(R.color.forum_refresh_btn_bg));

		title_btn_top_left.setOnClickListener(this);
		btn_top_right2_ib.setOnClickListener(this);
		forum_fav_edit_tv.setOnClickListener(this);
		forum_fav_more_tv.setOnClickListener(this);
		network_refresh.setOnClickListener(this);

		// Adapters hold the same list objects that the reply handler clears and refills, so
		// notifyDataSetChanged is enough to show new data.
		fav_block_GridView_Adapter = new Forum_fav_block_GridView_Adapter(this, favBoardList);
		forum_fav_gv.setAdapter(fav_block_GridView_Adapter);
		forum_fav_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position maps straight into favBoardList because the grid adapter was built over
				// that list.
				ForumBoard board = favBoardList.get(position);
				goBoardList(board.getBoardId(), board.getBoardName());
			}
		});

		block_listView_Adapter = new Forum_block_listView_Adapter(this, blockList,
				new Forum_block_listView_Adapter.MyClickListener() {
					@Override
					public void classItemClick(int position) {
						ForumBlock block = blockList.get(position);
						Intent goClassIntent = new Intent(Forum_Index_Act.this, Class_Index_Act.class);
						goClassIntent.putExtra("blockId", block.getBlockId());
						goClassIntent.putExtra("blockname", block.getBlockName());
						startActivity(goClassIntent);
						overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
					}

					@Override
					public void boardItemClick(int position) {
						ForumBlock block = blockList.get(position);
						// The board row inside a category opens that category's sub-board, using
						// boardno and moderate from the reply.
						goBoardList(block.getSubBoardNo(), block.getSubBoardName());
					}
				});
		forum_block_lv.setAdapter(block_listView_Adapter);
	}

	/**
	 * Opens the thread list of one board, passing its id and name as the boardId and boardname
	 * extras.
	 */
	private void goBoardList(String boardId, String boardName) {
		Intent goBoardListIntent = new Intent(this, Board_List_Act.class);
		goBoardListIntent.putExtra("boardId", boardId);
		goBoardListIntent.putExtra("boardname", boardName);
		startActivity(goBoardListIntent);
		overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
	}

	/**
	 * 请求首页：分类版块，登录时还有关注的版块
	 */
	private void getForumIndex() {
		// Stops a load still in flight so two replies cannot refill the lists, as happens when the
		// screen resumes again before the last reply.
		if (indexHandler != null) {
			indexHandler.cancel();
		}
		// Drops any dialog left from an earlier load before a new one is made, so only one is ever
		// referenced.
		closeDialog();
		loadingAnimDialog = new ForumLoadingAnimDialog(this, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();
		// Backing out of the dialog aborts the request and shows the retry panel, since the lists
		// were not refreshed.
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (indexHandler != null) {
					indexHandler.cancel(true);
				}
				load_error.setVisibility(View.VISIBLE);
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "index");
		params.addBodyParameter("source", "android");
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));
		// A null token means no login: no sign is sent and the followed boards come from local
		// storage in the reply handler.
		if (appConfig.getToken() != null) {
			// Fills AppContext.NEWENCODE_PWD from NativePwd when it is still empty, before the
			// sign is built.
			if ("".equals(AppContext.NEWENCODE_PWD)) {
				AppContext.NEWENCODE_PWD = new NativePwd().getNativePwd();
			}
			params.addBodyParameter("sign", SignUtils.getForumSignedStr(appConfig.getToken()));
		}
		indexHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getForumRequestUrl("bbsapi.php"), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject jsonObject = new JSONObject(response.result);
							JSONArray blockArray = jsonObject.getJSONArray("block");
							// Cleared before refilling so that repeated loads, one per resume, do
							// not pile up duplicate categories.
							blockList.clear();
							for (int i = 0; i < blockArray.length(); i++) {
								JSONObject blockObject = blockArray.getJSONObject(i);
								ForumBlock block = new ForumBlock();
								// The category id, name, sub-board id, sub-board name and rule
								// come from classid, bindexName, boardno, moderate and rule; a
								// missing key throws JSONException and shows the retry panel.
								block.setBlockId(blockObject.getString("classid"));
								block.setBlockName(blockObject.getString("bindexName"));
								block.setSubBoardNo(blockObject.getString("boardno"));
								block.setSubBoardName(blockObject.getString("moderate"));
								block.setSubBoardIntro(blockObject.getString("rule"));
								blockList.add(block);
							}
							favBoardList.clear();
							// Token is checked again here, so a login that changed while the
							// request ran decides which source is used.
							if (appConfig.getToken() == null) {
								// 未登录：本地收藏的版块
								List<ForumBoard> localBoards = new FavBoardManager(Forum_Index_Act.this).queryAll();
								// A null result from the local store leaves the grid empty rather
								// than failing.
								if (localBoards != null) {
									favBoardList.addAll(localBoards);
								}
							} else if (jsonObject.has("notice")) {
								JSONArray noticeArray = jsonObject.getJSONArray("notice");
								for (int i = 0; i < noticeArray.length(); i++) {
									JSONObject noticeObject = noticeArray.getJSONObject(i);
									ForumBoard board = new ForumBoard();
									board.setBoardId(noticeObject.getString("boardno"));
									board.setBoardName(noticeObject.getString("moderate"));
									favBoardList.add(board);
								}
							}
							// The expand button appears only past four boards, e.g. five followed
							// boards show it and four hide it.
							forum_fav_more_tv.setVisibility(favBoardList.size() > 4 ? View.VISIBLE : View.GONE);
							fav_block_GridView_Adapter.notifyDataSetChanged();
							block_listView_Adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
							load_error.setVisibility(View.VISIBLE);
						}
						// Runs after both success and a parse error, so the dialog never outlives
						// the reply.
						closeDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
						load_error.setVisibility(View.VISIBLE);
					}
				});
	}

	private void closeDialog() {
		// Skipped while the screen is finishing, so dismiss is not called on a window that is
		// going away.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_top_left:
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			break;
		case R.id.btn_top_right2_ib:
			startActivity(new Intent(this, Forum_User_Center.class));
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		case R.id.forum_fav_edit_tv:
			// 当前关注的版块在选择页显示为已关注
			String[] boardIdArr = new String[favBoardList.size()];
			for (int i = 0; i < favBoardList.size(); i++) {
				boardIdArr[i] = favBoardList.get(i).getBoardId();
			}
			Intent goSelectIntent = new Intent(this, Select_Fav_Board_Act.class);
			goSelectIntent.putExtra("boardIdArr", boardIdArr);
			startActivity(goSelectIntent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			break;
		case R.id.forum_fav_more_tv:
			// Each tap flips between all boards and the shorter grid, and the label switches
			// between 收起 and 展开 to match.
			isExpan = !isExpan;
			forum_fav_more_tv.setText(isExpan ? "收起" : "展开");
			fav_block_GridView_Adapter.setExpandeList(isExpan);
			fav_block_GridView_Adapter.notifyDataSetChanged();
			break;
		case R.id.network_refresh:
			// When NetworkUtil.getNetworkType returns 0, the retry panel stays and a toast shows
			// instead of sending a request.
			if (NetworkUtil.getNetworkType(this) == 0) {
				load_error.setVisibility(View.VISIBLE);
				Forum_T.show(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			} else {
				load_error.setVisibility(View.GONE);
				getForumIndex();
			}
			break;
		}
	}

	/**
	 * Each resume reloads the whole page, which also picks up changes made on the follow-selection
	 * screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 从关注页返回时刷新关注的版块
		getForumIndex();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending request so its callback does not touch this screen's views after it is
		// destroyed.
		if (indexHandler != null) {
			indexHandler.cancel();
		}
	}
}
