/*
 * Shows the board categories of one forum block and lets the user open a board or expand an author
 * section. On create it reads the block id and name from the intent extras, sets up the title bar,
 * then posts a request whose JSON reply is flattened into one list of ForumBoard rows per
 * category: a header, its boards, and an optional "more authors" row. A tap on a board row opens
 * the board list, while a tap on an author row posts a second request and splices the returned
 * boards into the same list in place of that row. Both requests share one handler field and one
 * dialog field, and failures, cancels and the refresh button move the screen between the list and
 * the error overlay.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.forum.adapter.Forum_class_listView_Adapter;
import com.example.jinjiangshucheng.forum.bean.ForumBoard;
import com.example.jinjiangshucheng.forum.ui.custom.ForumLoadingAnimDialog;
import com.example.jinjiangshucheng.ui.WholeBaseActivity;
import com.example.jinjiangshucheng.utils.Forum_T;
import com.example.jinjiangshucheng.utils.NetworkUtil;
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
 * 论坛分类首页
 */
public class Class_Index_Act extends WholeBaseActivity implements View.OnClickListener {

	private	RelativeLayout 	main_title_view_rl	, bookshelf_rl;
	private	TextView 		forum_title_tv		;
	private	ImageButton 	title_btn_top_left	, btn_top_right1_ib	, btn_top_right2_ib	;
	private Button			network_refresh		;
	private LinearLayout	load_error			;
	
	private ListView	forum_class_lv			;
	private Forum_class_listView_Adapter	class_listView_Adapter	;
	
	//传过来的
	private String blockId, blockname;
	/**
	 * Flat row list behind the adapter; a ListView position is an index here, and each row's
	 * localType picks its role: 0 category header, 1 board, 2 author row.
	 */
	private List<ForumBoard> boardNameList;
    //是否有作者专栏
    private boolean isHasAuthor = false;
    
    private AppConfig appConfig;
    
    //加载数据的类
  	private HttpHandler<String> classHandler;
  	
  //圆形进度条
    private ForumLoadingAnimDialog loadingAnimDialog ;
  	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_class);
		appConfig = AppConfig.getAppConfig();
		// The extras must be read before initContr, which sets the title from blockname, and
		// before getForumClass, which sends blockId.
		getBundleThings();
		this.initContr();
		//加载数据
		this.getForumClass() ;
	}
	
	//请求论坛分类
	private void getForumClass() {
		//开启加载圆形进度条
		loadingAnimDialog = new ForumLoadingAnimDialog(this,R.style.Dialog,"正在加载");
		// If the user cancels the dialog, the pending request is stopped and the error overlay
		// shown, from which the refresh button calls this method again.
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (classHandler != null) {
					classHandler.cancel(true);
				}
				//显示错误覆盖层
    			load_error.setVisibility(View.VISIBLE);
			}
		});
		
		HttpUtils http = new HttpUtils();		
		RequestParams params = new RequestParams();
		// Body of the category request: action names the operation, classid carries the block id
		// from the intent, and versionCode is the app version as a string.
		params.addBodyParameter("action", "bindexinfo");
		params.addBodyParameter("classid", blockId);
		params.addBodyParameter("source", "android") ;
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this))) ;
		// The handle is kept so the cancel listener and onDestroy can stop the request;
		// getMoreAuthor later overwrites this same field.
		classHandler =  http.send(HttpRequest.HttpMethod.POST, appConfig.getForumRequestUrl("bbsapi.php"),
		        params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					// The reply must be a JSON array of category objects, each with bindexName,
					// type and a data array; a missing key throws JSONException and shows the
					// error overlay.
					JSONArray jsonArray = new JSONArray(response.result);
					// An empty array leaves the list and adapter untouched and only closes the
					// dialog.
					if (jsonArray.length() > 0) {	
						// Each successful load builds a new list, so a refresh rebuilds every row,
						// including author rows that were already expanded.
						boardNameList = new ArrayList<ForumBoard>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i) ;
							// 分类名字
							String bindexName = jsonObject.getString("bindexName") ;
							String type = jsonObject.getString("type") ;
							// isHasAuthor is set again for each category, so only a category
							// that carries "authorclass" gets an author row.
							isHasAuthor = false;
							if (jsonObject.has("authorclass")) {
								//有作者专栏
								isHasAuthor = true;						
							}
							//分类标题
							ForumBoard board = new ForumBoard();							
							board.setBoardName(bindexName);							
							// Header rows carry only a name; the item click handler does nothing
							// for localType 0.
							board.setLocalType(0);
							boardNameList.add(board);
							
							//子分类数组
							JSONArray dataJsonArray = jsonObject.getJSONArray("data");	
							if (dataJsonArray.length() > 0) {	
								for (int j = 0; j < dataJsonArray.length(); j++) {
									jsonObject = dataJsonArray.getJSONObject(j) ;
									board = new ForumBoard();
									// Each board row keeps boardno as its id and moderate as its
									// shown name; both are passed on when the row is tapped.
									board.setBoardId(jsonObject.getString("boardno"));
									board.setRule(jsonObject.getString("rule"));
									board.setLocalType(1);
									board.setBoardName(jsonObject.getString("moderate"));
									boardNameList.add(board);							
								}						
							}	
							
							//作者专栏要显示在最后
							if (isHasAuthor) {
								//作者专栏名字
								ForumBoard authorBoard = new ForumBoard();							
								authorBoard.setBoardName("查看更多作者专栏");							
								authorBoard.setLocalType(2);
								// The category's type is stored on the author row so getMoreAuthor
								// can send it when that row is tapped.
								authorBoard.setType(type);
								authorBoard.setExpan(false);
								boardNameList.add(authorBoard);		
							}
							
						}
						// The adapter is built once over the whole list; for two categories where
						// only the second has authorclass, with boards A, B and then C, the rows
						// are [header1, A, B, header2, C, more].
						class_listView_Adapter = new Forum_class_listView_Adapter(Class_Index_Act.this, boardNameList) ;
						forum_class_lv.setAdapter(class_listView_Adapter) ;
					}								
				} catch (JSONException e) {
					e.printStackTrace();
					//显示错误覆盖层
	    			load_error.setVisibility(View.VISIBLE);
				}
				//关闭加载窗
    			closeDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				//关闭加载窗
        		closeDialog();
    			// A network failure closes the dialog and shows the error overlay; the list keeps
    			// whatever rows it had.
    			load_error.setVisibility(View.VISIBLE);
			}
		});
	}

	private void getBundleThings() {
		Bundle extras = getIntent().getExtras();
		// The Bundle is used without a null check, so the starting intent must carry blockId and
		// blockname.
		blockId = extras.getString("blockId");
		blockname = extras.getString("blockname");		
	}
	
	private void initContr() {
		forum_class_lv		=	(ListView) findViewById(R.id.forum_class_lv) ;
		
		bookshelf_rl		=	(RelativeLayout) findViewById(R.id.bookshelf_rl) ;
		forum_title_tv		=	(TextView) findViewById(R.id.forum_title_tv) ;
		title_btn_top_left	=	(ImageButton) findViewById(R.id.title_btn_top_left) ;
		btn_top_right1_ib	=	(ImageButton) findViewById(R.id.btn_top_right1_ib) ;
		btn_top_right2_ib	=	(ImageButton) findViewById(R.id.btn_top_right2_ib) ;
		btn_top_right2_ib	.	setBackgroundResource(R.drawable.forum_user_center_icon);
		btn_top_right1_ib	.	setVisibility(View.GONE) ;
		bookshelf_rl		.	setVisibility(View.GONE) ;
		main_title_view_rl	=	(RelativeLayout) findViewById(R.id.main_title_view_rl) ;
		// Opaque ARGB colors for the title bar background and the title text.
		main_title_view_rl	.	setBackgroundColor(0xffffdbef) ;
		forum_title_tv		.	setTextColor(0xff212121);
		forum_title_tv		.	setVisibility(View.VISIBLE) ;
		forum_title_tv		.	setText(blockname) ;
		title_btn_top_left	.	setVisibility(View.VISIBLE) ;
		title_btn_top_left	.	setBackgroundResource(R.drawable.btn_style_goback_black_button) ;
		
		//刷新按钮与错误覆盖层
		network_refresh		=	(Button) findViewById(R.id.network_refresh) ;
		load_error			=	(LinearLayout) findViewById(R.id.load_error) ;
		
		 //增加监听
        network_refresh			.	setOnClickListener(this) ;
        
        //刷新按钮的字体颜色
        network_refresh.setTextColor(getResources().getColor(R.color.forum_refresh_btn_color)) ;
        
        //增加背景色
        network_refresh.setBackgroundColor(getResources().getColor(R.color.forum_refresh_btn_bg)) ;
        
        //点击进入个人中心
        btn_top_right2_ib.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//页面跳转到论坛个人中心
				Intent goUserCenterAction = new Intent(Class_Index_Act.this,Forum_User_Center.class) ;
				startActivity(goUserCenterAction);
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out) ;
			}
		});
        
        //返回事件
        title_btn_top_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//返回上一个页面
				Class_Index_Act.this.finish() ;
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out) ;
			}
		});
        
        forum_class_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes boardNameList directly because the adapter is built over
				// this same list or handed it again through setDate.
				ForumBoard board = boardNameList.get(position);
				if (board.getLocalType() == 1) {
					//板块,页面跳转
					Intent goBoardListIntent = new Intent(Class_Index_Act.this,Board_List_Act.class) ;
					// The target screen is given the board id and name as the boardId and
					// boardname extras.
					goBoardListIntent.putExtra("boardId", board.getBoardId());
					goBoardListIntent.putExtra("boardname", board.getBoardName());
					startActivity(goBoardListIntent);
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out); 
				}else if (board.getLocalType() == 2) {
					//作者专栏item点击事件
					if (board.isExpan()) {
						Forum_T.show(Class_Index_Act.this, "没有更多的数据啦!", Toast.LENGTH_SHORT) ;
					}else {
						// The row is marked expanded before the request starts. A second tap then
						// shows the no-more-data toast instead of loading again; a failed or
						// cancelled request marks it back.
						boardNameList.get(position).setExpan(true);
						getMoreAuthor(blockId, board.getType(), position);
					}
				}
			}
		});
	}
	
	/**
	 * 取消未完成的请求
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (classHandler != null) {
			// Cancels whichever request started last, since both loaders store their handle in
			// classHandler.
			classHandler.cancel();
		}
	}
	/**
	 * 关闭加载动画
	 */
	private void closeDialog(){
		// The dialog is dismissed only while the activity is not finishing; clearing the field
		// makes a second call do nothing.
		if (loadingAnimDialog != null && !isFinishing()) {
			loadingAnimDialog.dismiss() ;
			loadingAnimDialog = null ;
		}
	} 

	/**
	 * 获取作者专栏更多内容
	 * @param blockId
	 * @param type
	 * @param pos
	 */
	private void getMoreAuthor(String blockId,String type,final int pos) {
		// A new dialog replaces the field; cancelling it stops the request and marks the author
		// row at pos unexpanded so it can be tapped again.
		loadingAnimDialog = new ForumLoadingAnimDialog(this,R.style.Dialog,"正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				if (classHandler != null) {
					classHandler.cancel(true);
				}
				boardNameList.get(pos).setExpan(false);
			}
		});
		
		HttpUtils http = new HttpUtils();		
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "authorclassMore");
		params.addBodyParameter("classid", blockId);
		// type comes from the tapped author row and classid is the same block id the category
		// request used.
		params.addBodyParameter("type", type);
		params.addBodyParameter("source", "android") ;
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this))) ;
		classHandler =  http.send(HttpRequest.HttpMethod.POST, appConfig.getForumRequestUrl("bbsapi.php"),
		        params,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					// The reply is an array of objects whose data arrays are flattened into board
					// rows; no other key of those objects is read.
					JSONArray jsonArray = new JSONArray(response.result);
					if (jsonArray.length() > 0) {	
						List<ForumBoard> authorBoard = new ArrayList<ForumBoard>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i) ;
							ForumBoard board = new ForumBoard();						
							//子分类数组
							JSONArray dataJsonArray = jsonObject.getJSONArray("data");	
							if (dataJsonArray.length() > 0) {
								for (int j = 0; j < dataJsonArray.length(); j++) {
									jsonObject = dataJsonArray.getJSONObject(j) ;
									board = new ForumBoard();
									board.setBoardId(jsonObject.getString("boardno"));
									board.setRule(jsonObject.getString("rule"));
									board.setLocalType(1);
									board.setBoardName(jsonObject.getString("moderate"));
									authorBoard.add(board);							
								}	
							}	
						}
						// The author row at pos is removed only when some category brings
						// boards, and all those boards are then inserted from pos on. With
						// [header, A, B, more] and pos 3, boards X and Y give [header, A,
						// B, X, Y].
						if (!authorBoard.isEmpty()) {
							boardNameList.remove(pos);
							//在Pos位置添加进boardList
							boardNameList.addAll(pos, authorBoard);
						}
						// Creates the adapter if none exists yet; otherwise hands it the updated
						// list and asks it to redraw.
						if (class_listView_Adapter == null) {
							class_listView_Adapter = new Forum_class_listView_Adapter(Class_Index_Act.this, boardNameList) ;
							forum_class_lv.setAdapter(class_listView_Adapter) ;
						}else {
							class_listView_Adapter.setDate(boardNameList);
							class_listView_Adapter.notifyDataSetChanged() ;
						}
						
					}								
				} catch (JSONException e) {
					// A JSON error here shows no overlay; the dialog still closes and the row
					// stays marked expanded.
					e.printStackTrace();
				}
				//关闭加载窗
    			closeDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				//关闭加载窗
        		closeDialog();
        		// A network failure marks the row unexpanded again, so the next tap retries the
        		// load.
        		boardNameList.get(pos).setExpan(false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//刷新
		case R.id.network_refresh:
			//检查网络状态,可以使用
			if (NetworkUtil.getNetworkType(this) == 0) {
				//没有网络,显示窗口
				load_error.setVisibility(View.VISIBLE);
				Forum_T.show(this, this.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT) ;
			}else {
				//隐藏错误窗口
        		load_error.setVisibility(View.GONE);
        		
        		//初始化
        		this.getForumClass();
			}
			break;
		}
	}	
	
	// ===================================================================================
	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking is paired between onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
