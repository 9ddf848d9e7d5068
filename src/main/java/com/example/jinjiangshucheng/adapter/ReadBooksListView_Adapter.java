/*
 * Builds the rows of a bookshelf-style list of Novel objects. Each row shows the novel's name,
 * short intro, author, category, word count and serial status, and loads its cover through the
 * shared ImageLoader. Both constructors build the same cover display options and read the
 * isShowImage preference, so a later change to that preference only shows up in a new adapter.
 * setDate only replaces the list reference and does not call notifyDataSetChanged. getUpdates is a
 * separate path: it sends the novel's id and chapter count to the update endpoint, stores the
 * reply through BookInfoManager, and opens a dialog when chapters changed.
 */
package com.example.jinjiangshucheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.ui.custom.Update_Notice_Info_Dialog;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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

public class ReadBooksListView_Adapter extends BaseAdapter {
    private Context context;
    /**
     * Backing rows. It may be null, in which case getCount reports zero rows. setDate replaces it.
     */
    private List<Novel> imgLists;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private BookInfoManager bookInfoManager;
    /**
     * Read from preferences at construction. getView uses it to choose whether the cover load
     * depends on the network type.
     */
    private boolean isShowImage;
    private DisplayImageOptions options;

    public ReadBooksListView_Adapter(Context context, List<Novel> imgLists, int tag, ImageLoader imageLoader) {
        isShowImage = AppContext.getBPreference("isShowImage");
        this.imgLists = imgLists;
        this.context = context;
        this.imageLoader = imageLoader;

        // The defaultbook drawable is shown while loading, for an empty URI and on failure. Covers
        // are cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of the
        // four of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaultbook)
                .showImageForEmptyUri(R.drawable.defaultbook)
                .showImageOnFail(R.drawable.defaultbook).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        isShowImage = AppContext.getBPreference("isShowImage");
        inflater = LayoutInflater.from(context);
    }

    public ReadBooksListView_Adapter(Context context, List<Novel> imgLists, ImageLoader imageLoader) {
        this.imgLists = imgLists;
        this.context = context;
        this.imageLoader = imageLoader;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaultbook)
                .showImageForEmptyUri(R.drawable.defaultbook)
                .showImageOnFail(R.drawable.defaultbook).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        isShowImage = AppContext.getBPreference("isShowImage");
        inflater = LayoutInflater.from(context);
    }

    public void setDate(List<Novel> imgLists) {
        this.imgLists = imgLists;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be attached before any data has been
        // set.
        return imgLists == null ? 0 : imgLists.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed here. getView reads each row's data straight from imgLists by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and looked up only for a fresh row. A recycled convertView brings its
        // ViewHolder back through getTag, which skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the layout's root layout_* attributes are not
            // applied from the parent, which is why InflateParams is suppressed.
            convertView = inflater.inflate(R.layout.item_mybookshelf_list_new,
                    null);
            holder.image_book_iv = (ImageView) convertView
                    .findViewById(R.id.image_book_iv);
            holder.book_name_tv = (TextView) convertView
                    .findViewById(R.id.book_name_tv);
            holder.book_content_tv = (TextView) convertView
                    .findViewById(R.id.book_content_tv);
            holder.book_readPg_tv = (TextView) convertView
                    .findViewById(R.id.book_readPg_tv);
            holder.book_author_tv = (TextView) convertView
                    .findViewById(R.id.book_author_tv);
            holder.book_series_status_tv = (TextView) convertView
                    .findViewById(R.id.book_series_status_tv);
            holder.check_updates_iv = (ImageView) convertView
                    .findViewById(R.id.check_updates_iv);
            holder.has_updates_iv = (ImageView) convertView
                    .findViewById(R.id.has_updates_iv);

            // 作品状态和总字数
            holder.bs_book_novelStep_tv = (TextView) convertView
                    .findViewById(R.id.bs_book_novelStep_tv);
            holder.bs_book_sizes_tv = (TextView) convertView
                    .findViewById(R.id.bs_book_sizes_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If the list shrank before the view was refreshed, a stale position skips binding and
        // returns the recycled row unchanged instead of indexing past the end.
        if(position < imgLists.size()){
            final String novelName = imgLists.get(position).getNovelName();
            holder.book_name_tv.setText(novelName);
            holder.book_content_tv.setText(imgLists.get(position).getNovelintroShort());
            holder.book_author_tv.setText(imgLists.get(position).getAuthorName());
            String cover = imgLists.get(position).getCover();

            // The update markers and reading progress are hidden on every bind, so a recycled row
            // never keeps them visible in this list.
            holder.check_updates_iv.setVisibility(View.GONE);
            holder.has_updates_iv.setVisibility(View.GONE);
            holder.book_readPg_tv.setVisibility(View.GONE);

            String novelClassName = imgLists.get(position).getClassName();
            // An empty class name becomes the unclassified label. A null class name is not caught
            // here and prints as "null" through string concatenation.
            if("".equals(novelClassName)){
                novelClassName = "尚未分类";
            }
            holder.book_series_status_tv.setText("所属分类:   "+novelClassName);

            // The size gets the 字 suffix appended, so a size of 120000 shows as "120000字".
            holder.bs_book_sizes_tv.setText(imgLists.get(position).getNovelSize()+"字");
            // novelStep must be non-null, since equals is called on it. Any value other than "0",
            // "1" or "2" shows no status.
            String novelStep = imgLists.get(position).getNovelStep();
            //注意novel的status  0：暂停 1：连载中 2：已完成
            if(novelStep.equals("0")){
                holder.bs_book_novelStep_tv.setText("(暂停)");
            }else if(novelStep.equals("1")){
                holder.bs_book_novelStep_tv.setText("(连载中)");
            }else if(novelStep.equals("2")){
                holder.bs_book_novelStep_tv.setText("(已完成)");
            }else{
                // Clears the status, so a recycled row doesn't keep the previous novel's label.
                holder.bs_book_novelStep_tv.setText("");
            }

            // With isShowImage true, the cover is loaded only when the network type is 1, and
            // otherwise the default drawable is set. With it false, the cover is always loaded.
            if (isShowImage) {
                if (NetworkUtil.getNetworkType(context) == 1) {
                    ImageLoaderUtils.setImageBackGround(imageLoader,
                            cover, holder.image_book_iv, options);
                } else {
                    holder.image_book_iv
                            .setBackgroundResource(R.drawable.defaultbook);
                }
            } else {
                ImageLoaderUtils.setImageBackGround(imageLoader,
                        cover, holder.image_book_iv, options);
            }

        }

        return convertView;
    }

    /**
     * Asks the server whether a novel has new chapters and reports the answer in a dialog or a
     * toast. v must be an ImageView. Every response path clears its
     * animation.
     */
    protected void getUpdates(final Novel novel, final Animation animation,
                              final View v) {
        // The plain id is used for the history lookup before it is reformatted into the request
        // value.
        String novelId = String.valueOf(novel.getNovelId());
        ReadHistoryManager historyManager = new ReadHistoryManager(context);
        final Novel nov = historyManager.queryHistory(novelId);

        // The bookInfo value is "id:chapterCount", so novel 123 with 45 chapters sends "123:45".
        novelId = novelId + ":" + novel.getNovelChapterCount();

        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("bookInfo", novelId);
        params.addQueryStringParameter("details", "1");
        // versionCode travels in the POST body, while bookInfo and details go in the query string.
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));
        // send returns at once, and exactly one of the callbacks below runs later with the result.
        http.send(HttpRequest.HttpMethod.POST,
                AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL),
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        try {
                            // The reply must be a JSON array. Each element is handled on its own,
                            // so an array of two elements gives two dialogs or messages.
                            JSONArray jsonArray = new JSONArray(
                                    responseInfo.result);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray
                                            .getJSONObject(i);

                                    // getString throws JSONException when a key is missing. That
                                    // jumps to the catch block and skips the remaining elements.
                                    String chapterCountChanged = jsonObject
                                            .getString("chapterCountChanged");

                                    String tempDateTime = jsonObject
                                            .getString("dateTime");
                                    ImageView iv = (ImageView) v;
                                    iv.clearAnimation();

                                    // The changed count and time are stored before deciding what
                                    // to show, so the stored values are updated even when the
                                    // count is "0".
                                    bookInfoManager = new BookInfoManager(context);
                                    bookInfoManager.updateUpdateCounts(chapterCountChanged, tempDateTime, String.valueOf(novel.getNovelId()));

                                    // Only the exact string "0" means no new chapters. Any other
                                    // value, even a non-numeric one, opens the dialog.
                                    if (!"0".equals(chapterCountChanged)) {

                                        String isVip = jsonObject
                                                .getString("isVip");
                                        String chapterId = jsonObject
                                                .getString("chapterId");
                                        String chapterName = jsonObject
                                                .getString("chapterName");
                                        String dateTime = jsonObject
                                                .getString("dateTime");


                                        // The dialog receives both the novel passed in and the
                                        // history record found for it.
                                        Update_Notice_Info_Dialog update_Notice_Info_Dialog = new Update_Notice_Info_Dialog(context, R.style.Dialog, chapterCountChanged, isVip, chapterId, chapterName, dateTime, novel, nov);
                                        update_Notice_Info_Dialog.setContentView(R.layout.dialog_chapter_update_notice);
                                        update_Notice_Info_Dialog.show();
                                    } else {
                                        T.show(
                                                context,
                                                context.getString(R.string.bookshelf_no_chapter_update),
                                                0);
                                    }
                                }
                            } else {
                                // An empty array gets the same no-update message as a reply of
                                // "0".
                                ImageView iv = (ImageView) v;
                                iv.clearAnimation();
                                T.show(
                                        context,
                                        context.getString(R.string.bookshelf_no_chapter_update),
                                        0);
                            }

                        } catch (JSONException e) {
                            // A parse failure stops the animation but shows the user nothing.
                            ImageView iv = (ImageView) v;
                            iv.clearAnimation();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0,
                                          String arg1) {
                        // A network failure shows the network error string and stops the
                        // animation.
                        T.show(
                                context,
                                context.getResources().getString(
                                        R.string.network_error),
                                0);
                        ImageView iv = (ImageView) v;
                        iv.clearAnimation();
                    }
                });

    }

    /**
     * Caches one row's child views. It is stored as the row view's tag in getView.
     */
    private class ViewHolder {
        public ImageView image_book_iv;
        public TextView book_name_tv;
        public TextView book_content_tv;
        public TextView book_readPg_tv;
        public TextView book_author_tv;
        public TextView book_series_status_tv;
        public ImageView check_updates_iv;
        public ImageView has_updates_iv;

        public TextView bs_book_sizes_tv;
        public TextView bs_book_novelStep_tv;
    }

}
