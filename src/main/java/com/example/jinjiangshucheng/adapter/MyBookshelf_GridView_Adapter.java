/*
 * Fills a bookshelf grid with one tile per Novel, showing its cover, name, a reading-progress bar
 * and badges for downloads and updates, and starts the network requests those badges lead to.
 * getView reads every field from the current imgLists on each call and resets each recycled tile,
 * so setDate followed by notifyDataSetChanged is enough to redraw. Tapping the download badge runs
 * getDirectory, which shows a loading dialog held in static fields shared by all instances, posts
 * the novel id and, unless the reply carries a code, opens DownLoad_Act. closeDialog tears that
 * dialog down. getUpdates posts the novel id with its stored chapter count, records the changed
 * count through BookInfoManager and shows either an update dialog or a toast.
 */
package com.example.jinjiangshucheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.ChapterUpdateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.ui.DownLoad_Act;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.Update_Notice_Info_Dialog;
import com.example.jinjiangshucheng.utils.BookUtils;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBookshelf_GridView_Adapter extends BaseAdapter {

    /**
     * Books to show. In the first constructor this stays null until setDate, and getCount then
     * reports zero so no tile is drawn.
     */
    private List<Novel> imgLists;
    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Read once from preferences at construction, so a later change of the setting reaches only
     * adapters built after it. When true, covers are loaded only if NetworkUtil.getNetworkType
     * returns 1; when false they are always loaded.
     */
    private boolean isShowImage;
    /**
     * Assigned only inside getUpdates, with a fresh manager for each element of a reply.
     */
    private BookInfoManager bookInfoManager;

    /**
     * Leaves imgLists, imageLoader and options unset, so imgLists must be supplied through setDate
     * before getCount reports any tile.
     */
    public MyBookshelf_GridView_Adapter(Context context) {
        this.context = context;
        this.isShowImage = AppContext.getBPreference("isShowImage");
        inflater = LayoutInflater.from(context);
    }

    public MyBookshelf_GridView_Adapter(Context context, List<Novel> imgLists, List<ChapterUpdateInfo> chapterUpdateList, ImageLoader imageLoader) {
        this.imgLists = imgLists;
        this.context = context;
        this.imageLoader = imageLoader;
        // Covers show defaultbook while loading, for an empty URI and on failure, are cached in
        // memory and on disk, and decode as RGB_565, which takes two bytes per pixel instead of
        // the four of ARGB_8888.
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultbook)//加载到
                .showImageForEmptyUri(R.drawable.defaultbook)//为空
                .showImageOnFail(R.drawable.defaultbook)//为失败
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.isShowImage = AppContext.getBPreference("isShowImage");
        inflater = LayoutInflater.from(context);
    }

    public MyBookshelf_GridView_Adapter(Context context, List<Novel> imgLists, ImageLoader imageLoader) {
        this.imgLists = imgLists;
        this.context = context;
        this.imageLoader = imageLoader;
        // Same display options as the four-argument constructor.
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultbook)//加载到
                .showImageForEmptyUri(R.drawable.defaultbook)//为空
                .showImageOnFail(R.drawable.defaultbook)//为失败
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.isShowImage = AppContext.getBPreference("isShowImage");
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the list reference without calling notifyDataSetChanged, so the grid shows the new
     * list only once that is called.
     */
    public void setDate(List<Novel> imgLists) {
        this.imgLists = imgLists;
    }

    @Override
    public int getCount() {
        return imgLists == null ? 0 : imgLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_mybookshelf_tile, null);
            holder.image_book_iv = (ImageView) convertView.findViewById(R.id.image_book_iv);
            holder.progress_iv = (ImageView) convertView.findViewById(R.id.progress_iv);
            holder.bookName_tv = (TextView) convertView.findViewById(R.id.bookName_tv);
            holder.check_updates_iv = (ImageView) convertView.findViewById(R.id.check_updates_iv);
            holder.has_updates_iv = (ImageView) convertView.findViewById(R.id.has_updates_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
	    // A recycled tile still shows the previous book's cover, so the default is put back before
	    // any cover is chosen for this position.
	    holder.image_book_iv.setBackgroundResource(R.drawable.defaultbook);
        holder.bookName_tv.setText(imgLists.get(position).getNovelName());
        // A null class name takes the else branch at the end, which shows only the cover and hides
        // both badges and the progress bar.
        final String novelClassName = imgLists.get(position).getClassName();
        final String cover = imgLists.get(position).getCover();
        if (novelClassName != null) {

            //加载本地导入的小说封面
            if ("本地导入".equals(novelClassName)) {
                if (isShowImage) {
                    if (NetworkUtil.getNetworkType(context) == 1) {
                        ImageLoaderUtils.setImageBackGround(imageLoader, "drawable://" + BookUtils.getLocalBookCoverId(imgLists.get(position).getNovelName()), holder.image_book_iv, options);
                    } else {
                        //设置为默认的封面
                        holder.image_book_iv.setBackgroundResource(R.drawable.defaultbook);
                    }
                } else {
                    ImageLoaderUtils.setImageBackGround(imageLoader, "drawable://" + BookUtils.getLocalBookCoverId(imgLists.get(position).getNovelName()), holder.image_book_iv, options);
                }
            } else {
                //加载远程的小说封面
                if (isShowImage) {
                    if (NetworkUtil.getNetworkType(context) == 1) {
                        ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.image_book_iv, options);
                    } else {
                        //设置为默认的封面
                        holder.image_book_iv.setBackgroundResource(R.drawable.defaultbook);
                    }
                } else {
                    ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.image_book_iv, options);
                }
            }


            // An isDownload of "0" shows the badge whose click runs getDirectory. Any other value,
            // including null, hides it but keeps its space in the layout.
            if ("0".equals(imgLists.get(position).getIsDownload())) {//未下载
                holder.check_updates_iv.setVisibility(View.VISIBLE);
            } else {
                holder.check_updates_iv.setVisibility(View.INVISIBLE);
            }
            //获取是否有更新信息
            String updateCounts = imgLists.get(position).getHasUpdate();
            // A null or "0" count hides the badge and frees its space. Any other string, even one
            // that is not a number, shows it.
            if (updateCounts == null || "0".equals(updateCounts)) {//无更新
                holder.has_updates_iv.setVisibility(View.GONE);
            } else {//有更新
                holder.has_updates_iv.setVisibility(View.VISIBLE);
            }
            // Made visible again because the null-class-name branch hides it, and this tile may
            // have been recycled from such a row.
            holder.progress_iv.setVisibility(View.VISIBLE);
            //无阅读进度时显示最低进度
            if (imgLists.get(position).getNovelChapterCount() == null || imgLists.get(position).getReadProcess() == null) {
                // Tag 0 marks a book with no known progress. It shares the lowest drawable with
                // the 8 and 9 brackets, so only the tag tells these cases apart.
                holder.progress_iv.setTag(0);
                holder.progress_iv.setBackgroundResource(R.drawable.progressline_read_one);
            } else {
                // A readProcess that is not a number leaves readCount at 0, which lands in the
                // lowest bracket with tag 8.
                float readCount = 0;
                try {
                    readCount = Float.valueOf(imgLists.get(position).getReadProcess());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // A chapter count that fails to parse keeps the divisor at 1, so the result
                // becomes readCount times 100.
                float chapterCounts = 1;
                try {
                    chapterCounts = Float.valueOf(imgLists.get(position).getNovelChapterCount());
                } catch (Exception e) {
                }
                // Truncating percentage: 45 chapters read of 120 gives 0.375 * 100 = 37.5, cut to
                // 37. With a parsed count of 0, float division gives Infinity, which casts to
                // Integer.MAX_VALUE and hits the top bracket. If readCount is also 0 it gives NaN,
                // which casts to 0 and hits the bottom bracket.
                int progressCount = (int) ((readCount / chapterCounts) * 100);
//                如果是本地导入的书
                if ("本地导入".equals(novelClassName)) {
                    // For local books readProcess is used directly as the percentage and the
                    // chapter count is ignored. For example "57.8" becomes 57 and selects the >=
                    // 49 bracket.
                    progressCount = (int) readCount;
                }
                // Brackets are tested from the highest threshold down, so the first match wins.
                // Each tag stores the bracket's lower bound: 37 gets tag 29 and
                // progressline_read_three, and anything below 9 gets tag 8.
                if (progressCount >= 99) {
                    holder.progress_iv.setTag(99);
                    holder.progress_iv.setBackgroundResource(R.drawable.progressline_read_ten);
                } else if (progressCount >= 89) {
                    holder.progress_iv.setTag(89);
                    holder.progress_iv.setBackgroundResource(R.drawable.progressline_read_nine);
                } else if (progressCount >= 79) {
                    holder.progress_iv.setTag(79);
                    holder.progress_iv.setBackgroundResource(R.drawable.progressline_read_eight);
                } else if (progressCount >= 69) {
                    holder.progress_iv.setTag(69);
                    holder.progress_iv.setBackgroundResource(R.drawable.progressline_read_seven);
                } else if (progressCount >= 59) {
                    holder.progress_iv.setTag(59);
                    holder.progress_iv.setBackgroundResource(R.drawable.progressline_read_six);
                } else if (progressCount >= 49) {
                    holder.progress_iv.setTag(49);
                    holder.progress_iv.setBackgroundResource(R.drawable.progressline_read_five);
                } else if (progressCount >= 39) {
                    holder.progress_iv.setTag(39);
                    holder.progress_iv.setBackgroundResource(R.drawable.progressline_read_four);
                } else if (progressCount >= 29) {
                    holder.progress_iv.setTag(29);
                    holder.progress_iv.setBackgroundResource(R.drawable.progressline_read_three);
                } else if (progressCount >= 19) {
                    holder.progress_iv.setTag(19);
                    holder.progress_iv.setBackgroundResource(R.drawable.progressline_read_two);
                } else if (progressCount >= 9) {
                    holder.progress_iv.setTag(9);
                    holder.progress_iv.setBackgroundResource(R.drawable.progressline_read_one);
                } else {
                    holder.progress_iv.setTag(8);
                    holder.progress_iv.setBackgroundResource(R.drawable.progressline_read_one);
                }
            }
            // Each bind installs a new listener in place of the recycled one. It reads imgLists at
            // click time, so after setDate it acts on whatever book is then at that index.
            holder.check_updates_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDirectory(imgLists.get(position));
                }
            });

        } else {
            //加载远程的小说封面
            if (isShowImage) {
                if (NetworkUtil.getNetworkType(context) == 1) {
                    ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.image_book_iv, options);
                } else {
                    //设置为默认的封面
                    holder.image_book_iv.setBackgroundResource(R.drawable.defaultbook);
                }
            } else {
                ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.image_book_iv, options);
            }
            // Both badges and the progress bar are hidden here, so a tile recycled from a shelf
            // book shows none of them.
            holder.check_updates_iv.setVisibility(View.INVISIBLE);
            holder.has_updates_iv.setVisibility(View.GONE);
            holder.progress_iv.setVisibility(View.GONE);
        }
        return convertView;

    }

    /**
     * Caches the five child views of one tile and is stored as the tile's tag, so findViewById
     * runs only when a tile is first inflated.
     */
    private class ViewHolder {
        public ImageView image_book_iv;
        public ImageView progress_iv;
        public TextView bookName_tv;
        public ImageView has_updates_iv;
        public ImageView check_updates_iv;

    }

    /**
     * Static, so a single dialog, request handle and message are shared by every adapter instance.
     * A second getDirectory call replaces these references before the first request finishes.
     */
    public static LoadingAnimDialog loadingAnimDialog;
    public static HttpHandler httpHandler;
    public static String message;

    /**
     * Shows a cancellable loading dialog and posts novelId and versionCode. On reply it either
     * passes the server's code and message to CodeUtils.bookStoreCode or opens DownLoad_Act with
     * the book's details. The request is asynchronous, so the method returns before any reply
     * arrives.
     */
    private String getDirectory(final Novel novel) {
        message = null;
        loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在加载");
        loadingAnimDialog.show();
        // Cancelling the dialog aborts the request held in httpHandler. That handle is assigned
        // just below, as soon as send returns.
        loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (httpHandler != null) {
                    httpHandler.cancel(true);
                }
            }
        });
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("novelId", novel.getNovelId());
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersionName(context)));
        //发送请求
        String url = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL);
        httpHandler = http.send(HttpRequest.HttpMethod.POST, url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        //解析json字符串
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // A reply containing a code key is handed over as a status message. If
                            // it lacks message, getString throws, and the catch skips the rest of
                            // this block.
                            if (jsonObject.has("code")) {
                                CodeUtils.bookStoreCode(context, jsonObject.getString("code"), jsonObject.getString("message"), false);
                            } else {
                                Intent intent = new Intent(context, DownLoad_Act.class);
                                intent.putExtra("novelId", String.valueOf(novel.getNovelId()));
                                // listselectpos and chapterCounts both carry the stored chapter
                                // count.
                                intent.putExtra("listselectpos", novel.getNovelChapterCount());
                                intent.putExtra("bookName", novel.getNovelName());
                                intent.putExtra("chapterCounts", novel.getNovelChapterCount());
                                intent.putExtra("cover", novel.getCover());
                                intent.putExtra("authorname", novel.getAuthorName());
                                intent.putExtra("novelintro", novel.getNovelIntro());
                                context.startActivity(intent);
                            }
                            closeDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even after a JSON error. After the earlier call it does nothing,
                        // because closeDialog clears the field.
                        closeDialog();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        closeDialog();
                    }

                });
        return message;
    }

    /**
     * Dismisses and clears the shared dialog, and returns at once if there is none, so repeated
     * calls do no harm.
     */
    public static void closeDialog() {
        if (loadingAnimDialog != null) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    /**
     * Asks the server whether this novel has chapters beyond the count on record. The animation on
     * v, which must be an ImageView, is cleared on failure, on a parse error, on an empty reply,
     * and for each element of a non-empty reply.
     */
    protected void getUpdates(final Novel novel, Animation operatingAnim, View v) {
        final String novelId = String.valueOf(novel.getNovelId());
        ReadHistoryManager historyManager = new ReadHistoryManager(context);
        // The read-history entry is fetched before the request is sent and passed to the update
        // dialog unchanged.
        final Novel nov = historyManager.queryHistory(novelId);
        // Built as id:count, for example novel 1234 with 56 chapters sends "1234:56". The count is
        // the one already stored on the Novel.
        String bookInfo = novelId + ":" + novel.getNovelChapterCount();
        HttpUtils http = new HttpUtils();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // bookInfo and details go in the query string, while versionCode, here taken from
        // checkAppVersion, goes in the body.
        params.addQueryStringParameter("bookInfo", bookInfo);
        params.addQueryStringParameter("details", "1");
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));//传递参数名称，和值
        //发送请求
        String url = AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL);
        final View vs = v;

        http.send(HttpRequest.HttpMethod.POST, url,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONArray jsonArray = new JSONArray(responseInfo.result);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // getString throws JSONException for a missing key, which ends
                                    // the loop. Elements already handled keep their database
                                    // writes and dialogs.
                                    String chapterCountChanged = jsonObject.getString("chapterCountChanged");
                                    String tempDateTime = jsonObject.getString("dateTime");
                                    ImageView iv = (ImageView) vs;
                                    iv.clearAnimation();
                                    bookInfoManager = new BookInfoManager(context);
                                    // The changed count and its time are saved under the novel id
                                    // even when the count is "0".
                                    bookInfoManager.updateUpdateCounts(chapterCountChanged, tempDateTime, String.valueOf(novel.getNovelId()));
                                    // A count other than "0" opens a dialog with the new chapter's
                                    // details. A count of "0" shows a toast instead, once for each
                                    // such element.
                                    if(!"0".equals(chapterCountChanged)){
                                        String isVip = jsonObject.getString("isVip");
                                        String chapterId = jsonObject.getString("chapterId");
                                        String chapterName = jsonObject.getString("chapterName");
                                        String dateTime = jsonObject.getString("dateTime");
                                        Update_Notice_Info_Dialog update_Notice_Info_Dialog = new Update_Notice_Info_Dialog(context,
                                                R.style.Dialog, chapterCountChanged, isVip, chapterId, chapterName, dateTime, novel, nov);
                                        update_Notice_Info_Dialog.setContentView(R.layout.dialog_chapter_update_notice);
                                        update_Notice_Info_Dialog.show();
                                    }else{
                                    	T.show(context, context.getString(R.string.bookshelf_no_chapter_update), Toast.LENGTH_SHORT);
                                    }
                                }
                            } else {
                                ((ImageView) vs).clearAnimation();
                            }
                        } catch (JSONException e) {
                            final ImageView iv = (ImageView) vs;
                            iv.clearAnimation();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        final ImageView iv = (ImageView) vs;
                        iv.clearAnimation();
                        // A failed request only clears the animation and shows a toast, and writes
                        // nothing to the database.
                        T.show(context, context.getResources().getString(R.string.fail_connection), Toast.LENGTH_SHORT);

                    }

                });
    }
}
