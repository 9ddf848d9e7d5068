/*
 * Builds the action menu shown for one book in the reading history and carries out whichever row
 * is tapped: opening details, deleting history or downloaded files, adding to favorites or moving
 * category, downloading, checking updates, or batch management. The caller passes the shared
 * history list, an index into it, and either a list adapter or a gallery adapter. Deletion removes
 * the entry from that shared list, refreshes whichever adapter is set, calls the success listener
 * and broadcasts a refresh action. A novel id containing a dot marks a locally imported book, and
 * every network action is refused for it with a toast. Network calls go through xUtils HttpUtils
 * behind a LoadingAnimDialog that closeDialog tears down.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.RequestFavBookListener;
import com.example.jinjiangshucheng.adapter.ReadHistory_ListView_Adapter;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.request.BookFavRequest;
import com.example.jinjiangshucheng.ui.BatchManage_Act;
import com.example.jinjiangshucheng.ui.DownLoad_Act;
import com.example.jinjiangshucheng.ui.Novel_Detail_Act;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.adapter.ReadHisGalleryAdapter;
import com.example.jinjiangshucheng.ui.dialog.BatchSortNoticeDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadHistory_Dialog extends Dialog implements View.OnClickListener {

    /**
     * Broadcast action sent after the delete confirmation callback runs, so receivers registered
     * for this string can refresh the shelf's history view.
     */
    public static final String NoticeBoookShelfToRefreshHistoryAction = "NoticeBoookShelfToRefreshHistory";

    private TextView book_title_tv,detail_book_tv,delete_book_tv,colle_book_tv,down_load_tv,look_update_tv,batch_book_tv,delete_downloadfile_tv;
    private List<Novel> itemHistoryList; 
    private ReadHistory_ListView_Adapter readHistory_ListView_Adapter;
    /**
     * Index into itemHistoryList of the book this menu acts on; branches check size() > _position
     * because the list is shared and shrinks on deletion.
     */
    private int _position;
    /**
     * Invoked by deleteReadHistory after a successful delete, without a null check.
     */
    private DeleteHisSuccListener succListener;
    
    private String novelId,novelName;
    public interface DeleteHisSuccListener{
        void doSucess();
    }
    
    private RelativeLayout detail_ll,delete_ll,colle_ll,down_load_ll,look_update_ll,batch_book_ll,delete_downloadfile_ll;
    private Context context;
    
    private ReadHisGalleryAdapter readHisGalleryAdapter;
    
    private Intent intent;
    private LoadingAnimDialog loadingAnimDialog;
    private MyWarnDialog myWarnDialog;
    
    /**
     * onCreate reads itemHistoryList, which only the two list-taking constructors set; this one
     * and the one taking num leave it null.
     */
    public ReadHistory_Dialog(Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * List view variant: readHisGalleryAdapter stays null, which deleteReadHistory uses to choose
     * the list adapter for refreshing.
     */
    public ReadHistory_Dialog(Context context, int theme,List<Novel> itemHistoryList,ReadHistory_ListView_Adapter readHistory_ListView_Adapter,int _position,DeleteHisSuccListener succListener) {
        super(context, theme);
        this.context = context;
        this.itemHistoryList = itemHistoryList;
        this.readHistory_ListView_Adapter = readHistory_ListView_Adapter;
        this._position = _position;
        this.succListener = succListener;
    }
    
    /**
     * Gallery variant: readHistory_ListView_Adapter stays null, so deleteReadHistory falls through
     * to refreshing the gallery adapter.
     */
    public ReadHistory_Dialog(Context context, int theme,List<Novel> itemHistoryList,ReadHisGalleryAdapter readHisGalleryAdapter,int _position,DeleteHisSuccListener succListener) {
        super(context, theme);
        this.context = context;
        this.itemHistoryList = itemHistoryList;
        this.readHisGalleryAdapter = readHisGalleryAdapter;
        this._position = _position;
        this.succListener = succListener;
    }
    
    public ReadHistory_Dialog(Context context, int theme,int num) {
        super(context, theme);
        this.context = context;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    book_title_tv = (TextView)this.findViewById(R.id.book_title_tv);
	    delete_ll = (RelativeLayout)this.findViewById(R.id.delete_ll);
	    detail_ll = (RelativeLayout)this.findViewById(R.id.detail_ll);
	    delete_downloadfile_ll = (RelativeLayout) findViewById(R.id.delete_downloadfile_ll);
	    
	    colle_ll = (RelativeLayout)this.findViewById(R.id.colle_ll);
	    down_load_ll = (RelativeLayout)this.findViewById(R.id.down_load_ll);
	    look_update_ll = (RelativeLayout)this.findViewById(R.id.look_update_ll);
	    batch_book_ll = (RelativeLayout)this.findViewById(R.id.batch_book_ll);
	    
	    detail_book_tv = (TextView)this.findViewById(R.id.detail_book_tv);
	    delete_book_tv = (TextView)this.findViewById(R.id.delete_book_tv);
	    colle_book_tv = (TextView)this.findViewById(R.id.colle_book_tv);
	    down_load_tv = (TextView)this.findViewById(R.id.down_load_tv);
	    look_update_tv = (TextView)this.findViewById(R.id.look_update_tv);
	    batch_book_tv = (TextView)this.findViewById(R.id.batch_book_tv);
	    
	    // Id and name are captured once here; the click handlers reread the list at _position
	    // instead of using these fields.
	    novelId = itemHistoryList.get(_position).getNovelId();
	    novelName = itemHistoryList.get(_position).getNovelName();
	    book_title_tv.setText(itemHistoryList.get(_position).getNovelName());
	    delete_ll.setOnClickListener(this);
	    colle_ll.setOnClickListener(this);
	    detail_ll.setOnClickListener(this);
	    down_load_ll.setOnClickListener(this);
	    look_update_ll.setOnClickListener(this);
	    batch_book_ll.setOnClickListener(this);
	    delete_downloadfile_ll.setOnClickListener(this);
	    
	    // The overlay view is looked up only in night mode, so night_block_view stays null
	    // otherwise.
	    if(AppContext.isNightMode()){
	        night_block_view = (View)this.findViewById(R.id.night_block_view);
	        night_block_view.setVisibility(View.VISIBLE);
	    }
	    // The label that getFavStatus writes is read back in onClick to choose between moving
	    // category and adding to favorites.
	    getFavStatus();
	}
	
	private View night_block_view;
	
	/**
	 * Looks up the book's shelf class by novel name, not id, in the local book database; a
	 * non-null class switches the row to the move-category label, otherwise it shows the
	 * add-to-favorites label.
	 */
	private void getFavStatus(){
	    BookInfoManager mBookInfoManager = new BookInfoManager(context);
	    String className = mBookInfoManager.queryClassName(itemHistoryList.get(_position).getNovelName());
	    if(className != null){
	        colle_book_tv.setText("转移分类至");
	    }else{
	        colle_book_tv.setText("加入收藏夹");
	    }
	}
	
	@Override
    public void onClick(View v) {
        // Every branch except delete dismisses this menu after acting; delete dismisses first and
        // then opens a confirmation dialog, and only when the index is still valid.
        switch (v.getId()) {
        case R.id.batch_book_ll:
          //跳转到批量管理界面
            Intent mIntent = new Intent(context, BatchManage_Act.class);
            mIntent.putExtra("cateName", "最近阅读");
            context.startActivity(mIntent);
            this.dismiss();
            break;
        case R.id.colle_ll:
            // The tapped row is recolored to white text on green as press feedback before the menu
            // closes.
            if(itemHistoryList.size()>_position){
                colle_book_tv.setTextColor(Color.rgb(255, 255, 255));
                colle_ll.setBackgroundColor(Color.rgb(62, 211, 164));
                // The label text set in getFavStatus acts as the state flag here, so changing one
                // of the two strings without the other breaks this check.
                if("转移分类至".equals(colle_book_tv.getText().toString())){
                    //判断是否登陆
                    if(AppConfig.getAppConfig().getToken()==null){
                        loginAction();
                    }else{
                        //单条转移分类
                        sortBookClass();
                    }
                }else{
                    // Only non-null ids without a dot count as network books; a dot id or a null
                    // id gets the local-import toast.
                    if(itemHistoryList.get(_position).getNovelId()!=null&&!itemHistoryList.get(_position).getNovelId().contains(".")){
                        collectNovel();
                    }else{
                        T.show(context, "本地导入书籍无法加入收藏夹!", Toast.LENGTH_SHORT);
                    }
                }
            }
            this.dismiss();
            break;
        case R.id.delete_downloadfile_ll:
            if(itemHistoryList.size()>_position){
                // Removes only the downloaded files stored under the novel id through FileUtil;
                // the history entry is kept.
                delete_downloadfile_ll.setBackgroundColor(Color.rgb(62, 211, 164));
                if(itemHistoryList.get(_position).getNovelId()!=null&&!itemHistoryList.get(_position).getNovelId().contains(".")){
                    FileUtil.deleteDownLoadNovel(String.valueOf(itemHistoryList.get(_position).getNovelId()));
                    T.show(context, "已删除下载文件", Toast.LENGTH_SHORT);
                }else{
                    T.show(context, "本地导入书籍无法删除下载文件!", Toast.LENGTH_SHORT);
                }
            }
            this.dismiss();
            break;
        case R.id.delete_ll:
            if(itemHistoryList.size()>_position){
                delete_book_tv.setTextColor(Color.rgb(255, 255, 255));
                delete_ll.setBackgroundColor(Color.rgb(62, 211, 164));
                // This menu is dismissed before the confirmation shows, but the anonymous listener
                // still holds this instance's list and _position, so deleteReadHistory runs
                // correctly after dismissal.
                this.dismiss();
                Delete_readHistory_Dialog deleteHistoryDialog = new Delete_readHistory_Dialog(context, R.style.Dialog,
                        new Delete_readHistory_Dialog.DeleteHistoryListener() {
                            @Override
                            public void deleteHistory(boolean historyFileSelected) {
                                // Local book (id with a dot): with historyFileSelected true only a
                                // toast is shown and nothing is deleted, not even history; with
                                // false the history entry alone is removed.
                                if(itemHistoryList.get(_position).getNovelId()!=null&&itemHistoryList.get(_position).getNovelId().contains(".")){
                                    //本地导入小说
                                    if(historyFileSelected){
                                        if(itemHistoryList.size()>_position){
                                            T.show(context, "本地导入书籍无法删除下载文件!", Toast.LENGTH_SHORT);
                                        }
                                    }else{
                                        //仅删除历史
                                        deleteReadHistory();
                                    }
                                }else if(itemHistoryList.get(_position).getNovelId()!=null&&!itemHistoryList.get(_position).getNovelId().contains(".")){
                                    //网络小说
                                    if(historyFileSelected){
                                      //删除历史及本地文件
                                        if(itemHistoryList.size()>_position){
                                            String id = String.valueOf(itemHistoryList.get(_position).getNovelId());
                                            FileUtil.deleteDownLoadNovel(id);
                                            deleteReadHistory();
                                        }
                                    }else{
                                        //仅删除历史
                                        deleteReadHistory();
                                    }
                                }
                                // Sent whichever branch ran and whether or not the database delete
                                // succeeded.
                                Intent broadIntent = new Intent(NoticeBoookShelfToRefreshHistoryAction);
                                context.sendBroadcast(broadIntent);
                            }
                        });
                deleteHistoryDialog.setContentView(R.layout.dialog_alert_delete_warn);
                deleteHistoryDialog.show();
            }
            break;
        case R.id.detail_ll:
            if(itemHistoryList.size()>_position){
                detail_book_tv.setTextColor(Color.rgb(255, 255, 255));
                detail_ll.setBackgroundColor(Color.rgb(62, 211, 164));
                // Details open only for network books, passing the id as a string plus isSearchAct
                // false and a source tag naming this dialog.
                if(itemHistoryList.get(_position).getNovelId()!=null&&!itemHistoryList.get(_position).getNovelId().contains(".")){
                    intent = new Intent(context, Novel_Detail_Act.class);
                    intent.putExtra("novelId", String.valueOf(itemHistoryList.get(_position).getNovelId()));
                    intent.putExtra("isSearchAct", false);
                    intent.putExtra("source", "ReadHistory_Dialog");
                    context.startActivity(intent);
                }else{
                    T.show(context, "本地导入书籍无法跳转到详情页!", Toast.LENGTH_SHORT);
                }
            }
            this.dismiss();
            break;
        case R.id.down_load_ll:
            if(itemHistoryList.size()>_position){
                // The download screen is not opened here; goDownLoadActAction first requests the
                // directory and opens it from that request's success callback.
                if(itemHistoryList.get(_position).getNovelId()!=null&&!itemHistoryList.get(_position).getNovelId().contains(".")){
                    goDownLoadActAction();
                }else{
                    T.show(context, "本地导入书籍无法下载!", Toast.LENGTH_SHORT);
                }
            }
            this.dismiss();
            break;
        case R.id.look_update_ll:
            if(itemHistoryList.size()>_position){
                if(itemHistoryList.get(_position).getNovelId()!=null&&!itemHistoryList.get(_position).getNovelId().contains(".")){
                    // The menu is dismissed right after this call while the request continues; its
                    // callbacks only use context.
                    getUpdates(itemHistoryList.get(_position));
                }else{
                    T.show(context, "本地导入书籍无法更新!", Toast.LENGTH_SHORT);
                }
            }
            this.dismiss();
            break;
            default:
        }
    }
	
	/**
     * 删除阅读历史
     */
    private void deleteReadHistory(){
        // A nonzero delete count from ReadHistoryManager means a row was removed; only then is the
        // entry dropped from the shared list. Example: three books with _position 1, after success
        // the list has two and the former third book sits at index 1.
        if(itemHistoryList.size()>_position){
            ReadHistoryManager historyManager = new ReadHistoryManager(context);
            int result  = historyManager.delete(String.valueOf(itemHistoryList.get(_position).getNovelId()));
            if(result!=0){
                itemHistoryList.remove(_position);
                // The constructors set exactly one adapter, so a null list adapter means the
                // gallery adapter is the one to refresh.
                if(readHistory_ListView_Adapter!=null){
                    readHistory_ListView_Adapter.setDate(itemHistoryList);
                    readHistory_ListView_Adapter.notifyDataSetChanged();
                }else{
                    readHisGalleryAdapter.setDate(itemHistoryList);
                    readHisGalleryAdapter.notifyDataSetChanged();
                }
                T.show(context, context.getResources().getString(R.string.cancel_bookmark_succ) , Toast.LENGTH_SHORT);
                succListener.doSucess();
            }else{
                T.show(context, context.getResources().getString(R.string.cancel_bookmark_fail), Toast.LENGTH_SHORT);
            }
        }
    }
	
	private void collectNovel() {
		// Network type 0 is treated as no connection and gives the error toast. With a token the
		// class picker opens; without one the login screen opens with isRecharge false.
		if (NetworkUtil.getNetworkType(context) == 0) {
			T.show(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
		} else {
			AppConfig appConfig = AppConfig.getAppConfig();
			if (appConfig.getToken() != null) {  //判断是否有token
                    showSortList();
			} else {
				intent = new Intent(context, UserLogin_Act.class);
	        	intent.putExtra("isRecharge", false);
				context.startActivity(intent);
			}
		}
	}
	
	private BookDetailCollectionNoticeDialog bookDetailCollectionNoticeDialog;
	
	private void showSortList(){
	    // The picker gets the id, name and the constant 1; its callback forwards the chosen class
	    // id and name to addFavorite and ignores pos.
	    bookDetailCollectionNoticeDialog = new BookDetailCollectionNoticeDialog(context,R.style.Dialog,itemHistoryList.get(_position).getNovelId(),itemHistoryList.get(_position).getNovelName(),1,new BookDetailCollectionNoticeDialog.CollectionFeedBack() {
	        @Override
	        public void itemClickFeedBack(String classid,int pos ,String classname) {
	            addFavorite(classid,classname);
	        }
	    });
	    bookDetailCollectionNoticeDialog.setContentView(R.layout.dialog_alert_sort);
	    bookDetailCollectionNoticeDialog.show();
	}
	
	
	private void addFavorite(String classid,String className) {
        loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在收藏");
        // Dismissing the loading dialog cancels the favorite request held by BookFavRequest, so
        // closeDialog in each callback below also runs that cancel once the request has finished.
        loadingAnimDialog.setOnDismissListener(new OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                HttpHandler<String> httpHandler = BookFavRequest.getFavHttpHandler();
              if (httpHandler!=null) {
                  httpHandler.cancel(true);
              }
            }
        });
    	loadingAnimDialog.show();
        // The first argument is false and the token is the current one; favStatus -1 suppresses
        // the success toast, but the loading dialog is still closed.
        BookFavRequest.favBookAction(false,
                AppConfig.getAppConfig().getToken(),
                itemHistoryList.get(_position).getNovelId(), classid, className, context,
                new RequestFavBookListener() {
                    @Override
                    public void onFavSuccess(long favStatus, List<Novel> successBooks) {
                        if (favStatus != -1) {
                            T.show(context,context.getResources().getString(R.string.add_fav_succ), Toast.LENGTH_SHORT);
                        }
                        closeDialog();
                        ReadHistory_Dialog.this.dismiss();
                    }

                    @Override
                    public void onFavFailure() {
                        T.show(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                        closeDialog();
                    }

                    @Override
                    public void onJsonError(String errorJson) {
                        errorAction(errorJson);
                        closeDialog();
                    }
                });
	}
	
	 /**
	  * Nulling the field after dismissing makes repeated calls from several callbacks harmless
	  * no-ops.
	  */
	 private void closeDialog(){
	        if (loadingAnimDialog != null) {
	        	loadingAnimDialog.dismiss();
	            loadingAnimDialog = null;
	        }
	}
	
	  /**
	   * Parses the error body; only code "1004" opens the login screen, other codes are ignored
	   * and unparsable text just prints a stack trace.
	   */
	  protected void errorAction(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("code")) {
                String errorCode = jsonObject.getString("code");
                if ("1004".equals(errorCode)) {
                    LoginAction();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the login screen with no extras, like loginAction, which differs only in the case of
     * its name.
     */
    protected void LoginAction() {
        Intent loginLogin = new Intent(context, UserLogin_Act.class);
        context.startActivity(loginLogin);
    }
    
    /**
     * The local history row nov is loaded before the request and later handed to the notice dialog
     * alongside the caller's novel.
     */
    protected void getUpdates(Novel novel){
        String novelId = String.valueOf(novel.getNovelId());
        ReadHistoryManager historyManager = new ReadHistoryManager(context);
        Novel nov = historyManager.queryHistory(novelId);
        // bookInfo is the id and chapter count joined by a colon, so id 123 with 50 chapters sends
        // "123:50".
        novelId += ":"+novel.getNovelChapterCount();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        
        params.addQueryStringParameter("bookInfo", novelId);
        params.addQueryStringParameter("details","1");
        // This request sends checkAppVersion as versionCode, while getDirectory sends
        // checkAppVersionName under the same key.
        params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(context)));
        http.send(HttpRequest.HttpMethod.POST,
                AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL),
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // getUpdates creates no loading dialog of its own, so this only closes one
                        // left by another request.
                        closeDialog();
                        try {
                            JSONArray jsonArray  = new JSONArray(responseInfo.result);
                            if(jsonArray.length()>0){
                                // Each array element stores its change count and time for the
                                // novel id; a count of "0" shows the no-update toast and any other
                                // count opens an update notice with the chapter details. An empty
                                // array shows nothing.
                                for(int i = 0;i<jsonArray.length();i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String chapterCountChanged = jsonObject.getString("chapterCountChanged");
                                    String tempDateTime = jsonObject.getString("dateTime");
                                    // The bookInfoManager field is replaced for every element
                                    // before the update call.
                                    bookInfoManager = new BookInfoManager(context);
                                    bookInfoManager.updateUpdateCounts(chapterCountChanged,tempDateTime,String.valueOf(novel.getNovelId()));
                                    if("0".equals(chapterCountChanged)){
                                        T.show(context, context.getString(R.string.bookshelf_no_chapter_update), Toast.LENGTH_SHORT);
                                    }else{
                                        String isVip = jsonObject.getString("isVip");
                                        String chapterId = jsonObject.getString("chapterId");
                                        String chapterName = jsonObject.getString("chapterName");
                                        String dateTime = jsonObject.getString("dateTime");
                                        Update_Notice_Info_Dialog update_Notice_Info_Dialog =new Update_Notice_Info_Dialog(context, R.style.Dialog, chapterCountChanged,isVip,chapterId,chapterName,dateTime,novel,nov);
                                        update_Notice_Info_Dialog.setContentView(R.layout.dialog_chapter_update_notice);
                                        update_Notice_Info_Dialog.show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeDialog();
                        T.show(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                    }
                });
    }
   
    /**
     * Static, so it is shared across instances; it holds the latest directory request so the
     * loading dialog's cancel listener can abort it.
     */
    public static HttpHandler httpHandler;
    public static String message;
    //获取目录
    private void goDownLoadActAction(){
        getDirectory(itemHistoryList.get(_position));
    }
    /**
     * Resets message to null, starts the directory request and returns message right away, before
     * any callback can run.
     */
    private String getDirectory(final Novel novel) {
        message = null;
        loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在加载");
        loadingAnimDialog.show();
        // Registered after show but before send; cancelling the loading dialog aborts the request
        // stored in httpHandler.
        loadingAnimDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (httpHandler != null) {
                    httpHandler.cancel(true);
                }
            }
        });
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // 设置请求参数
        params.addBodyParameter("novelId", novel.getNovelId()); 
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersionName(context)));
        httpHandler = http.send(HttpRequest.HttpMethod.POST, 
                AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL),
        params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A "code" key marks an error reply handed to CodeUtils.bookStoreCode with its
                    // message; otherwise DownLoad_Act opens with the book's metadata, where
                    // listselectpos and chapterCounts both carry the chapter count.
                    if (jsonObject.has("code")) {
                       String code = jsonObject.getString("code");
                       CodeUtils.bookStoreCode(context, code, jsonObject.getString("message"),false);
                    } else {
                        Intent intent = new Intent(context, DownLoad_Act.class);
                        intent.putExtra("novelId", String.valueOf(novel.getNovelId()));
                        intent.putExtra("listselectpos", novel.getNovelChapterCount());
                        intent.putExtra("bookName", novel.getNovelName());
                        intent.putExtra("chapterCounts", novel.getNovelChapterCount());
                        intent.putExtra("cover", novel.getCover());
                        intent.putExtra("authorname", novel.getAuthorName());
                        intent.putExtra("novelintro", novel.getNovelIntro());
                        context.startActivity(intent);
                    }
                    // Called on the normal path and again below; the second call is a no-op
                    // because closeDialog nulls the field, and it also covers an exception thrown
                    // while parsing.
                    closeDialog();
                } catch (Exception e) { 
                    e.printStackTrace();
                }
                closeDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed request only closes the loading dialog; no toast is shown.
                closeDialog();
            }
        });
        return message;
    }
    private BookInfoManager bookInfoManager;
    private void loginAction() {
        // A local Intent is used here, leaving the intent field untouched.
        Intent intent = new Intent(context, UserLogin_Act.class);
        context.startActivity(intent);
    }
    private void sortBookClass(){
        // The whole list and the index are passed to BatchSortNoticeDialog; the update callback is
        // empty, so nothing here refreshes after a move.
        BatchSortNoticeDialog batchSortNoticeDialog = new BatchSortNoticeDialog(context, R.style.Dialog,itemHistoryList,_position,new BatchSortNoticeDialog.UpdateBatchManagerActSortListener() {
            
            @Override
            public void updateSortAct() {
            }
        });
        batchSortNoticeDialog.setContentView(R.layout.dialog_alert_sort);
        batchSortNoticeDialog.show();
     }
}
