package com.example.jinjiangshucheng.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.adapter.MyBookshelf_GridView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_ListView_Adapter;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.ChapterUpdateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.ui.custom.Delete_Author_Dialog;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MyNoKeyBoListDialog;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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

public class BookShelf_Fragment extends BaseFragment implements View.OnClickListener {

    public List<Novel> _imgLists = new ArrayList<Novel>(); // 图片列表
    private GridView gridview_img;// 图片
    private Intent intent = null;
    private Context mContext;
    private ListView scroll_listview_img;
    private static MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;
    private MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter;
    // 储存每个分类和它的详细信息；
    private HashMap<String, List<Novel>> sortNovelMap = new HashMap<String, List<Novel>>();
    private BroadcastReceiver mBroadcastReceiver;

    private Handler mHandler;
    private BookInfoManager bookInfoManager;
    private RelativeLayout local_file_detail;
    private Animation animation;

    private List<ChapterUpdateInfo> chapterUpdateList;

    private HttpHandler<String> bookCheckUpdate;

    private List<Novel> updateNovels;

    private LoadingAnimDialog loadingAnimDialog;


    /**
     * 添加出去服务器返回的类以外默认的类文件夹
     */
    private void addDefaultClass(List<BookCateInfo> realCateList) {
        // 加入一个临时的分类用来存放临时阅读的书籍

        List<Novel> resultNovels = queryTempBookShelf();
        // The temp shelf category is listed only when it has books. Its map entry is stored even
        // when the list is empty, so lookups by name never miss.
        if (resultNovels.size() > 0) {
            BookCateInfo bookCateInfo = new BookCateInfo();
            bookCateInfo.setBackUpTime("1431501186");
            bookCateInfo.setCateid("-2");
            bookCateInfo.setCateName("临时书架");
            realCateList.add(bookCateInfo);
        }
        // The map is keyed by category name, so these names must match the names set on the
        // BookCateInfo objects above.
        sortNovelMap.put("临时书架", resultNovels);

        // 收藏作者
        resultNovels = queryAuthorInfos();
        // Favourite authors follow the same rule as the temp shelf: they are listed only when
        // non-empty but always stored in the map.
        if (resultNovels.size() > 0) {
            BookCateInfo bookCateInfo = new BookCateInfo();
            bookCateInfo.setBackUpTime("1431501186");
            bookCateInfo.setCateid("-3");
            bookCateInfo.setCateName("收藏作者");
            realCateList.add(bookCateInfo);
        }
        sortNovelMap.put("收藏作者", resultNovels);

        // 加入本地文件分类
        resultNovels = queryLocalFiles();
        // The local import category is appended unconditionally, after any server categories and
        // the two optional ones.
        BookCateInfo bookCateInfo = new BookCateInfo();
        bookCateInfo.setBackUpTime("1431501186");
        bookCateInfo.setCateid("-1");
        bookCateInfo.setCateName("本地导入");

        realCateList.add(bookCateInfo);
        sortNovelMap.put("本地导入", resultNovels);

    }

    /**
     * 获取章节更新
     */
    private void getChapterUpdateCount() {

        // With no network the method returns before any dialog is created, so there is nothing to
        // close.
        if(NetworkUtil.getNetworkType(mContext) == 0)
            return;
        //加动画 提示更新中
        loadingAnimDialog = new LoadingAnimDialog(mContext, R.style.Dialog, "努力找更新中~");
        loadingAnimDialog.show();
        loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling only stops a request that was actually started. The dialog reference
                // is cleared only in that case.
                if(bookCheckUpdate != null) {
                    bookCheckUpdate.cancel();
                    loadingAnimDialog = null ;
                }
            }
        });

        StringBuilder chapterUpdateInfo = null;
        chapterUpdateList = new ArrayList<ChapterUpdateInfo>() ;
        if(updateNovels != null && updateNovels.size() > 0) {

            chapterUpdateInfo = new StringBuilder() ;
            int chaptersCounts = 0 ;

            // The counter only grows for novels that are actually appended, so skipped entries
            // don't use up the quota. Because the check is "<= 100", up to 101 novels can go into
            // one request before the loop stops.
            for(int i = 0 ; i < updateNovels.size() && chaptersCounts <= 100 ; ++ i) {
                Novel updateNovel = updateNovels.get(i) ;

                // Three kinds of entries are never sent: ids containing "." (the click handlers
                // open these as local file paths), books on the temp shelf, and entries whose read
                // flag is null.
                if(updateNovel.getNovelId().contains(".") ||
                        "临时书架".equals(updateNovel.getClassName()) ||
                        updateNovel.getIsRead() == null) {
                    continue;
                }

                // Each entry has the form "id:chapterCount,". The trailing comma is removed after
                // the loop, so three books give "12:30,45:7,88:102".
                chapterUpdateInfo.append(updateNovel.getNovelId() + ":" + updateNovel.getNovelChapterCount() + ",") ;
                ++ chaptersCounts ;

            }

            if(chapterUpdateInfo.length() > 0)
                chapterUpdateInfo.deleteCharAt(chapterUpdateInfo.length() - 1) ;

            // This clears the pending list after one use. A later call sends nothing and just
            // closes the dialog unless updateNovels is filled again.
            updateNovels = null ;

        }

        // If every novel was skipped or the list was empty, no request is made and the dialog is
        // closed right away.
        if(chapterUpdateInfo != null && chapterUpdateInfo.length() > 0) {

            HttpUtils http = new HttpUtils();

            RequestParams params = new RequestParams();
            params.addBodyParameter("bookInfo", chapterUpdateInfo.toString());
            params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));

            bookCheckUpdate = http.send(HttpRequest.HttpMethod.POST,
                    AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL),
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {

                            try {
                                JSONArray jsonArray = new JSONArray(response.result);

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    Integer chapterCountChanged = jsonArray
                                            .getJSONObject(i).getInt("chapterCountChanged");

                                    // 大于0 才算更新。
                                    if (chapterCountChanged != null
                                            && chapterCountChanged > 0) {

                                        ChapterUpdateInfo chapterUpdateInfo = new ChapterUpdateInfo();

                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        chapterUpdateInfo.setBookId(jsonObject.getString("bookId"));
                                        chapterUpdateInfo
                                                .setChapterCountChanged(jsonObject
                                                        .getString("chapterCountChanged"));

                                        String tempDateTime = jsonObject.getString("dateTime");
                                        String tempTime = SystemWorkUtils.getTime(tempDateTime);
                                        chapterUpdateInfo.setDateTime(tempTime);

                                        chapterUpdateList.add(chapterUpdateInfo);

                                    }
                                }

                                // This is also called when the list is empty, so the handler still
                                // receives message 5 after every successful response.
                                updateUpdateCounts(chapterUpdateList);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                closeDialog();
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            closeDialog();
                            T.show(mContext, mContext.getString(R.string.network_error), 0);
                        }
                    });

        }else{
            closeDialog();
        }

    }

    /**
     * All of these actions are delivered to mBroadcastReceiver, which has to be assigned before
     * this is called.
     */
    public void registeradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter
                .addAction("noticebookshelfchangeshowmodeReceiver");
        myIntentFilter
                .addAction("noticebookshelfchangeshowAuthorCollectListView");
        myIntentFilter.addAction("BatchDeleteBookBroadReciverAction");
        myIntentFilter.addAction("NoticeBoookShelfToRefresh");

        myIntentFilter.addAction("NoticeBoookShelfToRefreshHistory");

        myIntentFilter.addAction("NoticeBoookShelfToRefreshHistoryBook");

        myIntentFilter.addAction("com.fenreren.reader.noticeRefreshBookshelfAuthorFav");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 更新数据库更新数量
     */
    protected void updateUpdateCounts(List<ChapterUpdateInfo> chapterUpdates) {

        // The database is touched only when at least one book changed. The manager is created on
        // first use.
        if (chapterUpdates.size() > 0) {

            if (bookInfoManager == null)
                bookInfoManager = new BookInfoManager(mContext);

            bookInfoManager.updateUpdateCountsBatch(chapterUpdates);
        }
        Message msg = new Message();
        msg.what = 5 ;
        // Message 5 is posted whether or not anything was written.
        mHandler.sendMessage(msg);

    }




    private void initClick() {

        gridview_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions at or beyond the list size are ignored.
                if (position < _imgLists.size()) {
                    // The order of checks matters. An id containing "." is opened as a local file
                    // even if its class is null. Only after that does a null class mean an author
                    // column entry.
                    if (_imgLists.get(position).getNovelId().contains(".")) {
                        readLocalFile(_imgLists.get(position));
                    }else if(_imgLists.get(position).getNovelClass() == null){
                        goAuthorColumnAct(_imgLists.get(position));
                    }
                    else {
                        readBook(_imgLists.get(position));
                    }
                }
            }
        });

        // 长按显示操作框
        gridview_img.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                showNoKeyBoDialog(myBookshelf_GridViewAdapter, position);
                return true;
            }
        });

        // 长按显示操作框
        scroll_listview_img
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(
                            AdapterView<?> parent,
                            View view,
                            final int position, long id) {

                        // Author entries, which have a null class, get a delete dialog. Everything
                        // else gets the book action dialog.
                        if (_imgLists.get(position).getNovelClass() == null) {
                            Delete_Author_Dialog delete_Author_Dialog = new Delete_Author_Dialog(mContext, R.style.Dialog, _imgLists, position, new Delete_Author_Dialog.DeleteFavAuthorListener() {
                                @Override
                                public void deleteSucc(int pos) {
                                    // The list is changed first and then passed back to the list
                                    // adapter. Only the list view is refreshed here.
                                    _imgLists.remove(pos);
                                    myBookshelf_ListView_Adapter.setDate(_imgLists);
                                    myBookshelf_ListView_Adapter.notifyDataSetChanged();
                                }
                            });
                            delete_Author_Dialog.setContentView(R.layout.dialog_delete_bookmark);
                            delete_Author_Dialog.show();
                        } else {
                            MyNoKeyBoListDialog dialog1 = new MyNoKeyBoListDialog(mContext, R.style.Dialog,
                                    myBookshelf_ListView_Adapter, position,
                                    _imgLists, myBookshelf_GridViewAdapter, new MyNoKeyBoListDialog.CheckListBookUpdateClick() {
                                @Override
                                public void checkUpdate(Novel novel) {
                                    getUpdates(novel);
                                }
                            }, new MyNoKeyBoListDialog.LoadLocalNovelDetail() {
                                @Override
                                public void loadNovelDetail(String novelId) {
                                    // The details are loaded before the panel slides in and
                                    // becomes visible.
                                    loadNovelDetails(novelId);
                                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_view_slide_in);
                                    local_file_detail.startAnimation(animation);
                                    local_file_detail.setVisibility(View.VISIBLE);
                                }
                            });
                            dialog1.setContentView(R.layout.dialog_alert_book_longclick);
                            dialog1.show();
                        }
                        return true;
                    }
                });

        scroll_listview_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // This guards the same way as the grid click: an empty list or an out-of-range
                // position does nothing.
                if(_imgLists.size() == 0 || _imgLists.size() <= position) return ;
                if (_imgLists.get(position).getNovelId().contains(".")) {

                    readLocalFile(_imgLists.get(position));

                } else if(_imgLists.get(position).getNovelClass() == null){ //这里是作者专栏
                    goAuthorColumnAct(_imgLists.get(position));
                }
                else {
                    readBook(_imgLists.get(position));
                }
            }
        });

    }

    private void readLocalFile(Novel novel) {
        intent = new Intent(mContext, NovelPager_Act.class);
        // For local files the id is the file path, so it is passed both as "filePath" and as
        // "novelId".
        intent.putExtra("filePath",
                novel.getNovelId());

        intent.putExtra("novelId", novel.getNovelId());
        intent.putExtra("bookName", novel.getNovelName());
        intent.putExtra("chapterCounts",
                novel.getNovelChapterCount());
        intent.putExtra("cover", "");
        intent.putExtra("novelintro", "");
        intent.putExtra("authorname",
                novel.getAuthorName());
        // Local files always start from chapter "1". The stored read position, together with
        // "needPostion" set to the string "true", restores the place inside it.
        intent.putExtra("chapterId", "1");

        intent.putExtra("readPosition",
                novel.getReadPosition());

        intent.putExtra("needPostion",
                "true");

        intent.putExtra("isReadLocalFile", true);

        startActivity(intent);
    }


    private void goAuthorColumnAct(Novel novel) {
        intent = new Intent(mContext, Author_Columns_Act.class);
        // For author entries the novel id holds the author id and the novel name holds the author
        // name.
        intent.putExtra("authorId", novel.getNovelId());
        intent.putExtra("authorName",
                novel.getNovelName());
        startActivity(intent);
    }

}
