/*
 * Confirms and carries out removal of a book from the bookshelf views, choosing the path from the
 * book id and its category. Ids containing a dot go to the imported-file table and the
 * temporary-shelf category goes to its own table; both are deleted at once. Other books are either
 * removed only from the local book table, or first removed on the server through deleteFavNovel,
 * whose callback then runs updateDataInfo or updateDataMoreShelf with the ids the server
 * confirmed. Those local updates run in AsyncTasks that delete rows, refresh the passed adapters
 * or broadcast BatchDeleteBookBroadAction, and may delete downloaded files.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.MyBookSort_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_GridView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_ListView_Adapter;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.db.NativeFileInfoManager;
import com.example.jinjiangshucheng.db.TempBookShelfManager;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除提醒确认提示框
 */
public class MyWarnDialog extends Dialog implements View.OnClickListener {

	private Button cancle_bt;
	private Button ok_bt;
	private TextView delete_tv;
	private CheckBox select_iv;
	private Context context;
	/**
	 * Index into _imgLists of the book to delete; both are read again at click time and in the
	 * async callbacks, so the list should keep that item in place until the deletion finishes.
	 */
	private int _position;
	private List<Novel> _imgLists;
	private MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter;
	private MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;
	private MyBookSort_ListView_Adapter myBookSort_ListView_Adapter;
	/**
	 * Selects the deletion variant everywhere: 0 deletes the item at _position, 3 deletes the one
	 * book given by bookName/novelid from the more-shelf screen, and any other value deletes every
	 * novel in AppContext.checkbox_select.
	 */
	private int tag=0;
	private String bookName;
	/**
	 * Drives the OK branch: null blocks any deletion, and a value containing a dot marks a locally
	 * imported file.
	 */
	private String novelid;
	private String cateName;
	private NativeFileInfoManager nativeFileInfoManager;//本地文件 数据库管理对象
	private TempBookShelfManager tempBookShelfManager;//临时书架 数据库管理
	/**
	 * Read in onCreate; when true the checkbox label changes, and an unchecked box keeps the
	 * deletion local instead of contacting the server.
	 */
	private boolean isShowNativeBook;//是否显示本地 及 临时书架
	private final String LOCAL_IMPORT_FILE_STR="本地导入";//本地导入 文件 分类
	private final String TEMP_BOOKSHELF_STR="临时书架";//临时书架 分类
	private View night_block_view;
	/**
	 * Sent after each deletion path with isFreshLocal=true so that receivers reload their shelves.
	 */
	public static final String BatchDeleteBookBroadAction="BatchDeleteBookBroadReciverAction";
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Created in onClick before any branch; the AsyncTasks in updateDataInfo and
	 * updateDataMoreShelf read this field, so those methods must not run before an OK click.
	 */
	private BookInfoManager bookInfoManager;
	/**
	 * 本地导入 文件 更新 界面
	 */
	public static final String UPDATElOCALNOVELSHELFREFRESH="UpdateLocalNovelShelfRefresh";
	/**
	 * Set only by the more-shelf constructor; for imported files it adds the
	 * UPDATElOCALNOVELSHELFREFRESH broadcast.
	 */
	private boolean isLocalNovel;
	/**
	 * This constructor and the next one set no novelid, so pressing OK only shows the error toast
	 * and keeps the dialog open.
	 */
	public MyWarnDialog(Context context) {
		super(context);
		this.context = context;
	}

	public MyWarnDialog(Context context, int theme,int num) {
		super(context, theme);
		this.context = context;
	}
	/**
	 * ListView 批量  单个  删除
	 * @param context
	 * @param theme
	 * @param _position
	 * @param _imgLists
	 * @param myBookshelf_ListView_Adapter
	 * @param myBookshelf_GridViewAdapter
	 * @param tag
	 */
	public MyWarnDialog(Context context, int theme, int _position, List<Novel> _imgLists,
						MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter,
						MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter, int tag) {
		super(context, theme);
		this.context = context;
		this._position = _position;
		this._imgLists = _imgLists;
		this.myBookshelf_ListView_Adapter = myBookshelf_ListView_Adapter;
		this.myBookshelf_GridViewAdapter = myBookshelf_GridViewAdapter;
		this.tag = tag;
		// An empty list or an out-of-range position leaves novelid null, which onClick rejects;
		// cateName then stays null, so the temporary-shelf check cannot match.
		if(_imgLists.size()>0&&_position<_imgLists.size()){
			novelid=_imgLists.get(_position).getNovelId();
			cateName=_imgLists.get(_position).getClassName();
		}else{
			novelid=null;
		}
	}
	/**
	 * 更多书架  删除
	 * @param context
	 * @param theme
	 * @param myBookshelf_ListView_Adapter
	 * @param myBookshelf_GridViewAdapter
	 * @param tag
	 */
	public MyWarnDialog(Context context, int theme,
						MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter,
						MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter, int tag,
						String bookName, MyBookSort_ListView_Adapter myBookSort_ListView_Adapter,
						String novelid,String cateName,boolean isLocalNovel) {
		super(context, theme);
		this.context = context;
		this.myBookshelf_ListView_Adapter = myBookshelf_ListView_Adapter;
		this.myBookshelf_GridViewAdapter = myBookshelf_GridViewAdapter;
		this.tag = tag;
		this.bookName = bookName;
		this.myBookSort_ListView_Adapter=myBookSort_ListView_Adapter;
		this.novelid=novelid;
		this.cateName=cateName;
		this.isLocalNovel=isLocalNovel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		select_iv = (CheckBox) findViewById(R.id.select_iv);
		delete_tv= (TextView) findViewById(R.id.delete_tv);
		// The same preference is read again later to decide whether an unchecked box still deletes
		// only locally.
		isShowNativeBook=AppContext.getBPreference("isShowNativeBook");
		if(isShowNativeBook){
			delete_tv.setText("同时删除收藏夹文件!");
		}else{
			delete_tv.setText("同时删除本地文件!");
		}
		cancle_bt.setOnClickListener(this);
		ok_bt.setOnClickListener(this);
		if(AppContext.isNightMode()){
			night_block_view=findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancle_bt:
				this.dismiss();
				break;
			case R.id.ok_bt:
				// The break skips dismiss(), so the dialog stays on screen after this error.
				if(novelid==null){
					T.show(context,"删除出现异常,请切换分类以后重新尝试!",Toast.LENGTH_SHORT);
					break;
				}
				bookInfoManager=new BookInfoManager(context);
				// Imported files and temporary-shelf books are deleted synchronously on the UI
				// thread, and the server is never contacted for them.
				if(novelid.contains(".")){//本地导入
					//删除 书架 信息
					NativeFileInfoManager nativeFileInfoManager=new NativeFileInfoManager(context);
					int result = nativeFileInfoManager.deleteByNovelId(novelid);
					// A row count of 0 means no row matched the id.
					if(result!=0){
						T.show(context,"删除成功!",Toast.LENGTH_SHORT);
					}else{
						T.show(context,"删除失败!",Toast.LENGTH_SHORT);
					}
					Intent broadIntent=new Intent(BatchDeleteBookBroadAction);
					broadIntent.putExtra("isFreshLocal",true);
					context.sendBroadcast(broadIntent);
					if(isLocalNovel){
						Intent localIntent=new Intent(UPDATElOCALNOVELSHELFREFRESH);
						context.sendBroadcast(localIntent);
					}
					//删除本地文件
					if(select_iv.isChecked()){
						//删除文件
						FileUtil.getInstance().deleteLocalFile(novelid);
					}
				}else if(TEMP_BOOKSHELF_STR.equals(cateName)){//临时书架
					//删除 书架 信息
					TempBookShelfManager tempBookShelfManager=new TempBookShelfManager(context);
					int result = tempBookShelfManager.deleteByNovelId(novelid);
					if(result!=0){
						T.show(context,"删除成功!",Toast.LENGTH_SHORT);
					}else{
						T.show(context,"删除失败!",Toast.LENGTH_SHORT);
					}
					Intent broadIntent=new Intent(BatchDeleteBookBroadAction);
					broadIntent.putExtra("isFreshLocal",true);
					context.sendBroadcast(broadIntent);
					//删除本地文件
					if(select_iv.isChecked()){
						//删除文件
						FileUtil.getInstance().deleteLocalFile(novelid);
					}
				}else if(isShowNativeBook){
					//删除
					if(select_iv.isChecked()){
						// A checked box also removes the book on the server; unchecked, only the
						// local row is deleted, and tag picks which local update runs.
						deleteAction();
					}else {//删除内存
						if(tag==0){
							updateDataInfo(new ArrayList<String>());
						}else if(tag==3){//更多书架 删除
							updateDataMoreShelf(new ArrayList<String>());
						}else{//批量 删除
							updateDataBottom();
						}
					}
				}else{
					// With the native-book view off, every deletion goes through the server first.
					deleteAction();
				}
				// Dismissed right after the async work starts; the callbacks still use context,
				// select_iv and the adapters afterwards.
				this.dismiss();
				break;
		}
	}
	private void deleteAction(){
		// A server deletion needs a login token and a network connection; network type 0 is
		// treated as offline.
		if(AppConfig.getAppConfig().getToken()!=null){//已经登陆
			if(NetworkUtil.getNetworkType(context)==0){//没网
                T.show(context,
                        context.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT);
            }else{
                deleteFavNovel(tag);
            }
		}else{
            T.show(context,
                    context.getResources().getString(R.string.bookshelf_no_login_operate_delete),Toast.LENGTH_SHORT);
		}
	}
	private void updateDataBottom() {//批量删除 进入
	    //批量更新内存
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                int result=0;
                BookInfoManager bookInfoManager=new BookInfoManager(context);
                // Each selected novel is deleted by name and removed from _imgLists. result keeps
                // only the last delete's return value, so the toast reflects the last novel. With
                // no selection, result stays 0 and the failure toast shows.
                for(Novel novel:AppContext.checkbox_select){
                    result=bookInfoManager.delete(novel.getNovelName());
                    _imgLists.remove(novel);
                }
                return result;
            }
            @Override
            protected void onPostExecute(Integer result) {
                if (result == 1) {
                    T.show(context,
                            context.getResources().getString(R.string.cancel_bookmark_succ),Toast.LENGTH_SHORT);
                } else {
                    T.show(context,
                            context.getResources().getString(R.string.cancel_bookmark_fail),Toast.LENGTH_SHORT);
                }
                //更新内存
                if (myBookshelf_ListView_Adapter!= null) {//listview 删除
                    myBookshelf_ListView_Adapter.setDate(_imgLists);
                    myBookshelf_ListView_Adapter.notifyDataSetChanged();
                }
                if (myBookshelf_GridViewAdapter != null) {//gridview "收藏" 删除
                    myBookshelf_GridViewAdapter.setDate(_imgLists);
                    myBookshelf_GridViewAdapter.notifyDataSetChanged();
                }
            }

        }.execute();
	}
	//更多书架 编辑 删除
    private void updateDataMoreShelf(final List<String> deleteNovel) {
		new AsyncTask<Void, Void, HashMap<String, List<Novel>>>() {

			@Override
			protected HashMap<String, List<Novel>> doInBackground(Void... params) {
				// Sort order and the native-book flag are read fresh here because the category
				// lists are rebuilt with them.
				int sortType=AppContext.getIntPreference("shelfBookSort", 0);
				boolean isShowNativeBook=AppContext.getBPreference("isShowNativeBook");
				int result;
				// Ids confirmed by the server come first; an empty list, passed on the local-only
				// path, deletes by bookName instead.
				if(deleteNovel!=null&&deleteNovel.size()>0){
					result=bookInfoManager.deleteByNovelId(deleteNovel.get(0));
				}else{
					result=bookInfoManager.delete(bookName);
				}
				HashMap<String, List<Novel>> sortNovelMap=new HashMap<String, List<Novel>>();
				// The category map is rebuilt when at least one row was deleted (a book listed in
				// both the favourites and the read list has two); otherwise an empty map is returned.
				if(result>0){
					CategroyManager categroyManager=new CategroyManager(context);
					BookInfoManager bookInfoManager2=new BookInfoManager(context);
					List<String> cate1=categroyManager.queryAll();
					//查询
					for (String cate:cate1){
						List<Novel> listNovel = bookInfoManager2.query(cate,sortType,isShowNativeBook);
						sortNovelMap.put(cate, listNovel);
					}
					if(nativeFileInfoManager==null){
						 nativeFileInfoManager=new NativeFileInfoManager(context);
					}
					if(tempBookShelfManager==null){
						tempBookShelfManager=new TempBookShelfManager(context);
					}
					sortNovelMap.put(LOCAL_IMPORT_FILE_STR,nativeFileInfoManager.queryAll(sortType, false));
					sortNovelMap.put(TEMP_BOOKSHELF_STR,tempBookShelfManager.queryAll(sortType, false));
				}
				return sortNovelMap;
			}

			@Override
			protected void onPostExecute(HashMap<String, List<Novel>> result) {
				// An empty map means no row was deleted, so nothing else happens.
				if(result.isEmpty()){
					T.show(context,
							context.getResources().getString(R.string.cancel_bookmark_fail),Toast.LENGTH_SHORT);
					return;
				}
		              //删除文件
		        if(isShowNativeBook){
		           // With the native-book view on, the downloaded file is removed whether or not
		           // the box is checked; otherwise it is removed only when the box is checked.
		           // updateDataInfo uses the same rule.
		           FileUtil.deleteDownLoadNovel(String.valueOf(novelid));
		        }else if(select_iv.isChecked()){//选中了删除文件
		           FileUtil.deleteDownLoadNovel(String.valueOf(novelid));
		        }
                Intent broadIntent=new Intent(BatchDeleteBookBroadAction);
                broadIntent.putExtra("isFreshLocal",true);
                context.sendBroadcast(broadIntent);
				T.show(context,"删除成功:"+bookName,Toast.LENGTH_SHORT);
			}

		}.execute();
	}//网络 删除 完成 更新内存
	private void updateDataInfo(final List<String> deleteNovel) {
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				int result=0;
				// The server-confirmed id is used when present; otherwise the item at _position is
				// deleted by name, and an out-of-range position returns 0.
				if(deleteNovel!=null&&deleteNovel.size()>0){
					result=bookInfoManager.deleteByNovelId(deleteNovel.get(0));
				}else{
					if(_imgLists.size()>_position){
						result=bookInfoManager.delete(_imgLists.get(_position).getNovelName());
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Success needs exactly one deleted row; only then is the item dropped from
				// _imgLists before the adapters receive the list.
				if (result == 1) {
					T.show(context,"删除成功:"+_imgLists.get(_position).getNovelName(),Toast.LENGTH_SHORT);
					_imgLists.remove(_position);
				} else {
					T.show(context,
							context.getResources().getString(R.string.cancel_bookmark_fail),Toast.LENGTH_SHORT);
				}
				//更新内存
				if (myBookshelf_ListView_Adapter!= null) {//listview 删除
					myBookshelf_ListView_Adapter.setDate(_imgLists);
					myBookshelf_ListView_Adapter.notifyDataSetChanged();
				}
				if (myBookshelf_GridViewAdapter != null) {//gridview "收藏" 删除
					myBookshelf_GridViewAdapter.setDate(_imgLists);
					myBookshelf_GridViewAdapter.notifyDataSetChanged();
				}
				//删除文件
				if(isShowNativeBook){
					FileUtil.deleteDownLoadNovel(String.valueOf(novelid));
				}else if(select_iv.isChecked()){//选中了删除文件
					FileUtil.deleteDownLoadNovel(String.valueOf(novelid));
				}
			}

		}.execute();
	}
	/**
	 * 删除收藏的小说
	 *
	 * @param tag
	 */
	public void deleteFavNovel(final int tag) {
		// Not cancelable, so the user waits for the request; it is dismissed in both onSuccess and
		// onFailure.
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,"正在删除");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		AppConfig appConfig = AppConfig.getAppConfig();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", appConfig.getToken());
		// If _position is out of range, no novelId parameter is sent at all.
		if (tag == 0) {// 单个 删除
			if(_imgLists.size()>_position){
				params.addQueryStringParameter("novelId", String.valueOf(_imgLists.get(_position).getNovelId()));
			}
		}else if(tag==3){
			params.addQueryStringParameter("novelId", String.valueOf(novelid));
		} else {//批量 删除
			StringBuilder sb = new StringBuilder();
			for (Novel n : AppContext.checkbox_select) {// 这里是手机端本地 所操作的数据
				sb.append(n.getNovelId() + ",");
			}
			sb.substring(0, sb.lastIndexOf(","));
			// Ids are joined with commas and the trailing comma is removed: ids 12 and 34 give
			// "12,34," and then "12,34". At least one selected novel is required, because
			// deleteCharAt(-1) on an empty builder throws.
			sb.deleteCharAt(sb.length() - 1);
			params.addQueryStringParameter("novelId", sb.toString());
		}
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(context)));
		http.send(HttpRequest.HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.DELETEFAV_NOVEL_PROTOCOL),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The body is expected to be a JSON array of objects with status and
							// novelid; only entries whose status is "200" count as deleted.
							JSONArray jsonArray = new JSONArray(
									responseInfo.result);
							if (jsonArray.length() > 0) {
								List<String> deleteNovels=new ArrayList<String>();
								for(int i=0;i<jsonArray.length();i++){
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									String status = jsonObject.getString("status");
									if("200".equals(status)){
										deleteNovels.add(jsonObject.getString("novelid"));
									}
								}
								// Only tags 0 and 3 start a local update from here; for a batch
								// deletion this callback changes nothing locally.
								if(deleteNovels!=null&&deleteNovels.size()>0){
									if(tag==0){//单个 删除
										updateDataInfo(deleteNovels);
									}else if(tag==3){//更多书架编辑 删除
										updateDataMoreShelf(deleteNovels);
									}
								}
							}
						} catch (JSONException e) {
							// A body that is not an array is parsed as an error object: code
							// "1004" opens the login screen, and the message is shown whenever any
							// code is present.
							try {
								JSONObject errorJsonObject=new JSONObject(responseInfo.result);
                                if(errorJsonObject.has("code")){
                                    if("1004".equals(errorJsonObject.getString("code"))){//token错误 重新登陆
                                        goLoginAction();
                                    }
                                    T.show(context,errorJsonObject.getString("message"),Toast.LENGTH_SHORT);
                                }
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
						}
						// The loading dialog closes once the local update has been started, not
						// when it finishes.
						if (loadingAnimDialog != null) {
							loadingAnimDialog.dismiss();
							loadingAnimDialog = null;
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						T.show(context,
								context.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT);
						if (loadingAnimDialog != null) {
							loadingAnimDialog.dismiss();
							loadingAnimDialog = null;
						}
					}
				});
	}

    //删除 失败 token 更新 登陆
    private void goLoginAction() {
        Intent intent=new Intent(context, UserLogin_Act.class);
        context.startActivity(intent);
    }
}
