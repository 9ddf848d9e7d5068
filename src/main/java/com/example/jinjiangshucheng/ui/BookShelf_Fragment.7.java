package com.example.jinjiangshucheng.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.MyBookshelf_GridView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.ReadHistory_ListView_Adapter;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.BookMaxChapterCounts;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.ui.adapter.ReadHisGalleryAdapter;
import com.example.jinjiangshucheng.ui.custom.HeaderHistoryBookCoverScrollview;
import com.example.jinjiangshucheng.ui.custom.ReadHistory_Dialog;
import com.example.jinjiangshucheng.utils.BookUpdateCheck;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.ypy.eventbus.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: BookShelf_Fragment
 * @Description: 书架
 */
public class BookShelf_Fragment extends BaseFragment implements View.OnClickListener {
    public List<Novel> _imgLists = new ArrayList<>();
    private SwipeRefreshLayout gridview_swiperefreshlayout;
    private SwipeRefreshLayout scroll_listview_img_swiperefreshlayout;
    private SwipeRefreshLayout listmode_more_swiperefreshlayout;
    private HeaderHistoryBookCoverScrollview header_hisbook_high_lv;
    private ListView history_listview;
    private ListView booksort_lv;
    private ListView scroll_listview_img;
    private GridView gridview_img;
    private MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter;
    /**
     * This field is static, so it is shared by every instance and outlives this fragment.
     * showAuthorColumn replaces it on each call.
     */
    private static MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;
    private ReadHisGalleryAdapter readHisGalleryAdapter;
    private ReadHistory_ListView_Adapter readHistory_ListView_Adapter;
    private List<Novel> itemHistoryList, wholeHistoryBooks;
    private ReadHistoryManager historyManager;
    private Context mContext;
    private TextView header_no_his_hint_tv;
    private RelativeLayout with_sort_rl;
    private int singleShowType = 1;
    public int listType;

    private List<Novel> syncrList = new ArrayList<Novel>();
    private BookInfoManager bookInfoManager;
    private BookMaxChapterCounts bookMaxChapterCounts;
    private Intent intent = null;

    private BroadcastReceiver mBroadcastReceiver;

    /**
     * @param syncrList  待写入的书籍列表
     * @param isLoadMore 写入后是否重新加载书架
     * @return void
     * @Title: synchDate
     * @Description: 同步服务端与本地数据（写入数据库）
     */
    private void synchDate(final List<Novel> syncrList, final boolean isLoadMore) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                bookInfoManager = new BookInfoManager(mContext);

                // listType 1 writes through insertBatch; every other value writes through
                // haveReadInsertBatch.
                if (listType == 1) bookInfoManager.insertBatch(syncrList);
                else bookInfoManager.haveReadInsertBatch(syncrList);

                // The map is keyed by novel id. For a duplicate id, the later entry's chapter
                // count overwrites the earlier one.
                Map<String, String> chapterMap = new HashMap<String, String>();
                for (Novel n : (List<Novel>) syncrList) {
                    chapterMap.put(n.getNovelId(), n.getNovelChapterCount());
                }
                if (bookMaxChapterCounts == null) {
                    bookMaxChapterCounts = new BookMaxChapterCounts(mContext);
                }
                bookMaxChapterCounts.insertAllChapterCounts(chapterMap);
                // The flag becomes onPostExecute's result and decides there whether the shelf is
                // re-queried.
                return isLoadMore;
            }

            @Override
            protected void onPostExecute(Boolean result) {      //doInBackground 返回值给予 postExecute
                if (result) {
                    // _imgLists is emptied before queryBookInfo, so afterwards syncrList holds
                    // only what that query leaves in _imgLists.
                    _imgLists.clear();

                    // This clears the caller's list, because syncrList here is the parameter, not
                    // the field. It is then refilled from _imgLists, so the same list object
                    // becomes the adapters' data.
                    syncrList.clear();
                    queryBookInfo(AppContext.itemCate);
                    syncrList.addAll(_imgLists);

                    if (myBookshelf_ListView_Adapter != null) {
                        myBookshelf_ListView_Adapter.setDate(syncrList);
                        myBookshelf_ListView_Adapter.notifyDataSetChanged();
                    }
                    if (myBookshelf_GridViewAdapter != null) {
                        myBookshelf_GridViewAdapter.setDate(syncrList);
                        myBookshelf_GridViewAdapter.notifyDataSetChanged();
                    }
                }
                // completeLoad runs whether or not a reload happened, so the refresh indicators
                // stop even when isLoadMore is false.
                if (gridview_img != null) {
                    completeLoad(3);
                }

                // This flag is written after every sync, including ones that did not reload the
                // shelf.
                AppContext.putPreference("isAlreadySyncr", true);    //用于确认下次同步的形式
                if (scroll_listview_img != null) {
                    completeLoad(5);
                }

                // The toast is shown only while the fragment is still attached.
                if (isAdded()) {
                    T.show(mContext, mContext.getString(R.string.bookshelf_asy_succ), Toast.LENGTH_SHORT);
                }
                closeDialog();
            }
        }.execute();
    }

    /**
     * @Title: queryReadHisBook
     * @Description: 查询阅读历史数据
     */
    private void queryReadHisBook(int type) {
        if (historyManager == null)
            historyManager = new ReadHistoryManager(mContext);

        if (itemHistoryList != null && itemHistoryList.size() > 0)
            itemHistoryList.clear();

        itemHistoryList = historyManager.queryOrderByLimit(7);

        // Type 1 loads the full history list; any other type only refreshes the header gallery.
        if (type == 1)
            initHistoryDate();
        else
            resetHisAdapter();
    }

    private void resetHisAdapter() {
        if (itemHistoryList != null) {
            // The limit of 7 passed to queryOrderByLimit and this check must agree. A full result
            // gets an empty Novel appended as the "more" entry, so the gallery then holds 8 items.
            if (itemHistoryList.size() == 7)
            {
                // 历史记录已满时追加一个空项，用作"更多"入口
                Novel tempNovel = new Novel();
                itemHistoryList.add(tempNovel);

                header_no_his_hint_tv.setVisibility(View.GONE);
            } else if (itemHistoryList.size() == 0) header_no_his_hint_tv.setVisibility(View.VISIBLE);
            else header_no_his_hint_tv.setVisibility(View.GONE);

            if (readHisGalleryAdapter == null) {
                readHisGalleryAdapter = new ReadHisGalleryAdapter(mContext, itemHistoryList, new ReadHisGalleryAdapter.NovelCoverClickListener() {

                    @Override
                    public void getNovel(Novel novel) {
                        // An id containing "." is opened as a local file; any other id is opened
                        // as an online book through readBook.
                        if (novel.getNovelId().toString().contains(".")) {
                            readLocalFile(novel);
                        } else {
                            readBook(novel);
                        }
                    }

                    @Override
                    public void getMoreHistoryBooks() {
                        // Every shelf view is hidden so that only the full history list is
                        // visible.
                        with_sort_rl.setVisibility(View.GONE);
                        gridview_img.setVisibility(View.GONE);
                        gridview_swiperefreshlayout.setVisibility(View.GONE);
                        scroll_listview_img.setVisibility(View.GONE);
                        scroll_listview_img_swiperefreshlayout.setVisibility(View.GONE);
                        booksort_lv.setVisibility(View.GONE);
                        listmode_more_swiperefreshlayout.setVisibility(View.GONE);

                        initHistoryDate();
                    }

                    @Override
                    public void novelLongClick(int pos) {
                        ReadHistory_Dialog readHistory_Dialog = new ReadHistory_Dialog(mContext, R.style.Dialog,
                                itemHistoryList, readHisGalleryAdapter, pos,
                                new ReadHistory_Dialog.DeleteHisSuccListener() {
                                    @Override
                                    public void doSucess() {
                                        // After a delete, the header is re-queried with type 0, so
                                        // only the gallery is refreshed.
                                        queryReadHisBook(0);
                                    }
                                });
                        readHistory_Dialog.setContentView(R.layout.dialog_readhistory_lclick);
                        readHistory_Dialog.show();
                    }
                });
                header_hisbook_high_lv.setAdapter(mContext, readHisGalleryAdapter);
            } else {
                readHisGalleryAdapter.setDate(itemHistoryList);
                // setAdapter is called again after setDate, so the gallery rebinds to the new
                // list.
                header_hisbook_high_lv.setAdapter(mContext, readHisGalleryAdapter);
            }
        }
    }

    protected void initHistoryDate() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                historyManager = new ReadHistoryManager(mContext);

                if (wholeHistoryBooks != null && wholeHistoryBooks.size() > 0)
                    wholeHistoryBooks.clear();
                wholeHistoryBooks = historyManager.queryAll();

                return null;
            }

            @Override
            protected void onPostExecute(Void arg0) {
                // With no history, a toast is shown, but the list view is still made visible with
                // whatever adapter it already has.
                if (wholeHistoryBooks != null && wholeHistoryBooks.size() > 0) {
                    readHistory_ListView_Adapter = new ReadHistory_ListView_Adapter(mContext, wholeHistoryBooks, ImageLoaderUtils.getOptions(), ImageLoaderUtils.getImageLoader());
                    history_listview.setAdapter(readHistory_ListView_Adapter);
                    history_listview.setVisibility(View.VISIBLE);
                    history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                final int position, long id) {
                            if (wholeHistoryBooks.get(position).getNovelId()
                                    .toString().contains(".")) {
                                readLocalFile(wholeHistoryBooks
                                        .get(position));
                            } else
                                readBook(wholeHistoryBooks
                                        .get(position));
                        }
                    });

                    history_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> arg0,
                                                       View arg1, int pos, long arg3) {
                            ReadHistory_Dialog readHistory_Dialog = new ReadHistory_Dialog(
                                    mContext, R.style.Dialog,
                                    wholeHistoryBooks,
                                    readHistory_ListView_Adapter, pos,
                                    new ReadHistory_Dialog.DeleteHisSuccListener() {
                                        @Override
                                        public void doSucess() {
                                            queryReadHisBook(0);    //更新书架阅读历史数据
                                        }
                                    });
                            readHistory_Dialog.setContentView(R.layout.dialog_readhistory_lclick);
                            readHistory_Dialog.show();
                            // Returning true consumes the long press, so no item click follows it.
                            return true;
                        }
                    });
                } else {
                    if (isAdded()) {
                        T.show(mContext, getResources().getString(R.string.empty_readhistory), Toast.LENGTH_SHORT);
                    }
                    history_listview.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * @param novel
     * @return void
     * @Title: readBook
     * @Description: 阅读小说
     */
    private void readBook(Novel novel) {
        // The latest chapter count is stored before the reader opens, and the same value goes into
        // the "chapterCounts" extra.
        int newChapterCounts = BookUpdateCheck.checkBookUpdateByNovel(novel,
                AppContext.getAppContext());

        if (bookMaxChapterCounts == null)
            bookMaxChapterCounts = new BookMaxChapterCounts(
                    AppContext.getAppContext());

        bookMaxChapterCounts.insertChapterCounts(novel.getNovelId(),
                String.valueOf(newChapterCounts));

        FileUtil fileUtil = FileUtil.getInstance();
        // The cache directory is the download directory plus "novelcache/" plus the id. For id 123
        // the extra is "<download>novelcache/123/", with the trailing slash added below.
        String file_path = fileUtil.getDownloadFile() + "novelcache/"
                + novel.getNovelId();
        intent = new Intent(mContext, NovelPager_Act.class);
        intent.putExtra("filePath", file_path + "/");
        intent.putExtra("novelId", String.valueOf(novel.getNovelId()));
        intent.putExtra("bookName", novel.getNovelName());
        intent.putExtra("chapterCounts", String.valueOf(newChapterCounts));
        intent.putExtra("cover", novel.getCover());

        // A null read progress becomes "0"; any other value, "0" included, is passed on unchanged.
        if (novel.getReadProcess() != null) {
            String s;
            if (novel.getReadProcess().equals("0")) {
                s = "0";
            } else {
                s = novel.getReadProcess();
            }
            intent.putExtra("chapterId", s);
        } else {
            intent.putExtra("chapterId", "0");
        }
        intent.putExtra("authorname", novel.getAuthorName());
        intent.putExtra("novelintro", novel.getNovelIntro());
        intent.putExtra("readPosition", novel.getReadPosition());
        intent.putExtra("vipChapterid", novel.getIsVip());
        // The reader receives this flag as the string "true", not as a boolean.
        intent.putExtra("needPostion", "true");

        startActivity(intent);
    }

    /**
     * @Title: showAuthorColumn
     * @Description: 显示书柜
     * @return:void
     */
    protected void showAuthorColumn() {
        List<Novel> list = queryAuthorInfos();

        // singleShowType 1 shows the grid; any other value shows the list. Either way a new
        // adapter is built on each call.
        if (singleShowType == 1) {
            gridview_img.setVisibility(View.VISIBLE);
            gridview_swiperefreshlayout.setVisibility(View.VISIBLE);

            myBookshelf_GridViewAdapter = new MyBookshelf_GridView_Adapter(mContext, list,
                    ImageLoaderUtils.getImageLoader());
            gridview_img.setAdapter(myBookshelf_GridViewAdapter);
        } else {
            scroll_listview_img.setVisibility(View.VISIBLE);
            scroll_listview_img_swiperefreshlayout.setVisibility(View.VISIBLE);
            myBookshelf_ListView_Adapter = new MyBookshelf_ListView_Adapter(mContext, list,
                    ImageLoaderUtils.getImageLoader(), true);
            scroll_listview_img.setAdapter(myBookshelf_ListView_Adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 获取Adapter
     */
    public MyBookshelf_GridView_Adapter getMyBookshelf_GridViewAdapter() {
        return myBookshelf_GridViewAdapter;
    }

    public MyBookshelf_ListView_Adapter getMyBookshelf_ListView_Adapter() {
        return myBookshelf_ListView_Adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // A listType of 2 is reset to "1" in preferences, stored as a string, when the fragment is
        // destroyed.
        if (listType == 2)
            AppContext.putPreference("listType", "1");

        // unregisterReceiver throws if the receiver is not registered. The exception is caught, so
        // teardown carries on.
        try {
            if (mBroadcastReceiver != null)
                mContext.unregisterReceiver(mBroadcastReceiver);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
