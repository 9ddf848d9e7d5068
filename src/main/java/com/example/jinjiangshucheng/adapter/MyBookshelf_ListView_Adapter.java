/*
 * Binds a list of Novel records to rows of a bookshelf list in one of two layouts, chosen once by
 * the isAuthorCollect flag given to the constructor: a followed-author row with up to three work
 * covers, or a book row with cover, intro, tags, status and read progress. getView sends each row
 * to authorDetail or novelDetail. Both reuse recycled rows through a view holder stored as the
 * view's tag, and both reapply every field and click listener for the current position. Clicks
 * open the novel detail or author column screens. The not-downloaded mark on a book row posts a
 * directory request whose loading dialog and request handle live in static fields shared by all
 * instances. getUpdates posts a chapter-update check, stores the result through BookInfoManager
 * and reports it in a dialog or a toast.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.ui.Author_Columns_Act;
import com.example.jinjiangshucheng.ui.DownLoad_Act;
import com.example.jinjiangshucheng.ui.Novel_Detail_Act;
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

public class MyBookshelf_ListView_Adapter extends BaseAdapter {
    private final Context context;
    private final ImageLoader imageLoader;
    /**
     * Backing rows, replaced by setDate and read by index in getView and in every click listener,
     * so it must stay in step with what the list view currently shows.
     */
    private List<Novel> imgLists;
    /**
     * Cover display options, built the same way by each constructor.
     */
    private DisplayImageOptions options;
    private LayoutInflater inflater;
    /**
     * Read from the isShowImage preference only in the constructors, so a later change to the
     * preference reaches only adapters created afterwards.
     */
    private boolean isShowImage;
    /**
     * Static so that closeDialog can dismiss it without an instance; it holds only the dialog from
     * the most recent getDirectory call and is nulled once dismissed.
     */
    public static LoadingAnimDialog loadingAnimDialog;
    /**
     * Handle of the latest directory request, cancelled when its loading dialog is cancelled;
     * being static, a newer request from any instance replaces it.
     */
    public static HttpHandler httpHandler;
    /**
     * Reset to null at the start of each getDirectory call and returned by it.
     */
    public static String message;
    /**
     * Assigned a new BookInfoManager for each array element handled in the getUpdates callback.
     */
    private BookInfoManager bookInfoManager;

    /**
     * Selects the author row layout in getView; only the four-argument constructor sets it, so the
     * other two constructors always produce book rows.
     */
    private boolean isAuthorCollect = false;

    public MyBookshelf_ListView_Adapter(Context context, List<Novel> imgLists, int bookshelf_mode, ImageLoader imgLoad) {
        isShowImage = AppContext.getBPreference("isShowImage");
        this.imgLists = imgLists;
        this.context = context;
        this.imageLoader = imgLoad;

        // Loading, an empty URI and a failed load all show the default book drawable. Covers are
        // cached both in memory and on disk, and RGB_565 uses two bytes per pixel instead of the
        // four of ARGB_8888, halving the memory each cover bitmap takes.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultbook)
                .showImageForEmptyUri(R.drawable.defaultbook).showImageOnFail(R.drawable.defaultbook)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        isShowImage = AppContext.getBPreference("isShowImage");

        inflater = LayoutInflater.from(context);
    }

    /**
     * Book-row adapter, equivalent to the four-argument form with isAuthorCollect set to false.
     */
    public MyBookshelf_ListView_Adapter(Context context, List<Novel> imgLists, ImageLoader imgLoad) {
        this.imgLists = imgLists;
        this.context = context;
        this.imageLoader = imgLoad;

        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultbook)
                .showImageForEmptyUri(R.drawable.defaultbook).showImageOnFail(R.drawable.defaultbook)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        isShowImage = AppContext.getBPreference("isShowImage");

        inflater = LayoutInflater.from(context);
    }

    /**
     * Passing true makes every row an author row with three work slots.
     */
    public MyBookshelf_ListView_Adapter(Context context, List<Novel> imgLists, ImageLoader imgLoad, boolean isAuthorCollect) {
        this.imgLists = imgLists;
        this.context = context;
        this.imageLoader = imgLoad;
        this.isAuthorCollect = isAuthorCollect;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaultbook)
                .showImageForEmptyUri(R.drawable.defaultbook).showImageOnFail(R.drawable.defaultbook)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        isShowImage = AppContext.getBPreference("isShowImage");

        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged afterwards for the
     * list view to redraw, since nothing here triggers it.
     */
    public void setDate(List<Novel> imgLists) {
        this.imgLists = imgLists;
    }

    @Override
    public int getCount() {
        // A null list, such as one not yet supplied through setDate, shows as an empty list
        // instead of throwing.
        if (imgLists == null)
            return 0;
        return imgLists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // The flag never changes after construction, so a recycled row always carries the holder
        // type that its branch casts getTag to.
        if (isAuthorCollect) {
            return authorDetail(position, view, viewGroup);
        } else {
            return novelDetail(position, view, viewGroup);
        }
    }

    /**
     * Caches the views of one author row. The three work slots are, left to right, rlRenew with
     * imageViewRenew and tvNew, then rlFavorite with imageViewFavorite and tvHot, then
     * rlFavoriteEnd with imageViewFavoriteEnd and tvComplate.
     */
    private class ViewHolderAuthor {

        ImageView imageViewAuthor;

        TextView textViewAuthorName;

        TextView tvNew;

        ImageView imageViewRenew;

        TextView tvHot;

        ImageView imageViewFavorite;

        TextView tvComplate;

        ImageView imageViewFavoriteEnd;

        RelativeLayout rlRenew, rlFavorite, rlFavoriteEnd;
    }

    /**
     * Fills an author row with the author's name and picture, then packs whichever of the three
     * work covers exist into the slots from the left, so a shown slot never follows a hidden one.
     */
    private View authorDetail(final int position, View view, ViewGroup parent) {
        ViewHolderAuthor holderAuthor;
        // Inflating and looking up views only when no recycled view is given keeps findViewById
        // out of the scrolling path; the holder travels with the view as its tag.
        if (view == null) {
            holderAuthor = new ViewHolderAuthor();
            view = inflater.inflate(R.layout.item_collectauthor_list, null);
            holderAuthor.imageViewAuthor = (ImageView) view.findViewById(R.id.image_book_iv);

            holderAuthor.textViewAuthorName = (TextView) view.findViewById(R.id.author_name_tv);
            holderAuthor.imageViewRenew = (ImageView) view.findViewById(R.id.newest_book_iv);
            holderAuthor.imageViewFavorite = (ImageView) view.findViewById(R.id.hot_book_iv);
            holderAuthor.imageViewFavoriteEnd = (ImageView) view.findViewById(R.id.end_book_iv);
            holderAuthor.rlRenew = (RelativeLayout) view
                    .findViewById(R.id.newest_book_rl);
            holderAuthor.rlFavorite = (RelativeLayout) view.findViewById(R.id.hot_book_rl);
            holderAuthor.rlFavoriteEnd = (RelativeLayout) view
                    .findViewById(R.id.end_book_rl);
            holderAuthor.tvComplate = (TextView) view.findViewById(R.id.tv_complate);
            holderAuthor.tvNew = (TextView) view.findViewById(R.id.tv_new);
            holderAuthor.tvHot = (TextView) view.findViewById(R.id.tv_hot);
            view.setTag(holderAuthor);
        }

        // Read back from the tag for both fresh and recycled views, so the rest of the method has
        // a single path.
        holderAuthor = (ViewHolderAuthor) view.getTag();

        // In this mode a Novel carries author data: the name shown here and the id later used to
        // open the author column come from getNovelName and getNovelId.
        Novel novelAuthor = imgLists.get(position);

        holderAuthor.textViewAuthorName.setText(novelAuthor.getNovelName());
        // When the isShowImage preference is true, the cover is fetched only while
        // NetworkUtil.getNetworkType returns 1, and the default book drawable is set otherwise;
        // when the preference is false the cover is always fetched. Every image below follows this
        // same rule.
        if (isShowImage) {
            if (NetworkUtil.getNetworkType(context) == 1) {
                ImageLoaderUtils.setImageBackGround(imageLoader, novelAuthor.getCover(),
                        holderAuthor.imageViewAuthor, options);
            } else {
                holderAuthor.imageViewAuthor.setBackgroundResource(R.drawable.defaultbook);
            }
        } else {
            ImageLoaderUtils.setImageBackGround(imageLoader, novelAuthor.getCover(),
                    holderAuthor.imageViewAuthor, options);
        }
        // Covers are R (newest update), F (favorite) and E (favorite end). With none set, no slot
        // shows. E alone goes to slot 1. F, with or without E, goes to slot 1 and E to slot 2. R
        // goes to slot 1, then E takes slot 2 when F is null, else F takes slot 2 and E slot 3.
        // For example, with R null and F and E set, the row shows 最热小说 then 完结佳作, and slot 3 stays
        // hidden.
        if (novelAuthor.getRenewNovelCover() == null) {
            // Every branch of this tree sets the visibility of all three slots, since a recycled
            // row keeps whatever the previous author's covers left visible.
            if (novelAuthor.getFavoriteNovelCover() == null) {
                if (novelAuthor.getFavoriteEndNovelCover() == null) {
                    // 不显示任何作品
                    holderAuthor.imageViewRenew.setVisibility(View.INVISIBLE);
                    holderAuthor.tvNew.setVisibility(View.INVISIBLE);
                    holderAuthor.rlRenew.setVisibility(View.INVISIBLE);

                    holderAuthor.imageViewFavorite.setVisibility(View.INVISIBLE);
                    holderAuthor.tvHot.setVisibility(View.INVISIBLE);
                    holderAuthor.rlFavorite.setVisibility(View.INVISIBLE);

                    holderAuthor.imageViewFavoriteEnd.setVisibility(View.INVISIBLE);
                    holderAuthor.tvComplate.setVisibility(View.INVISIBLE);
                    holderAuthor.rlFavoriteEnd.setVisibility(View.INVISIBLE);
                } else {
                    // 至显示完结作品
                    holderAuthor.imageViewRenew.setVisibility(View.VISIBLE);
                    holderAuthor.tvNew.setVisibility(View.VISIBLE);
                    holderAuthor.rlRenew.setVisibility(View.VISIBLE);

                    // The label is set in each branch that shows its slot, because a recycled
                    // row's label text also persists; here slot 1 takes the finished-work caption.
                    holderAuthor.tvNew.setText("完结佳作");
                    if (isShowImage) {
                        if (NetworkUtil.getNetworkType(context) == 1) {
                            ImageLoaderUtils.setImageBackGround(imageLoader,
                                    novelAuthor.getFavoriteEndNovelCover(),
                                    holderAuthor.imageViewRenew, options);
                        } else {
                            holderAuthor.imageViewRenew.setBackgroundResource(R.drawable.defaultbook);
                        }
                    } else {
                        ImageLoaderUtils.setImageBackGround(imageLoader,
                                novelAuthor.getFavoriteEndNovelCover(),
                                holderAuthor.imageViewRenew, options);
                    }
                    holderAuthor.imageViewFavorite.setVisibility(View.INVISIBLE);
                    holderAuthor.tvHot.setVisibility(View.INVISIBLE);
                    holderAuthor.rlFavorite.setVisibility(View.INVISIBLE);

                    holderAuthor.imageViewFavoriteEnd.setVisibility(View.INVISIBLE);
                    holderAuthor.tvComplate.setVisibility(View.INVISIBLE);
                    holderAuthor.rlFavoriteEnd.setVisibility(View.INVISIBLE);

                }
            } else {
                // 只显示两个作品
                holderAuthor.imageViewRenew.setVisibility(View.VISIBLE);
                holderAuthor.tvNew.setVisibility(View.VISIBLE);
                holderAuthor.rlRenew.setVisibility(View.VISIBLE);

                holderAuthor.tvNew.setText("最热小说");
                if (isShowImage) {
                    if (NetworkUtil.getNetworkType(context) == 1) {
                        ImageLoaderUtils.setImageBackGround(imageLoader,
                                novelAuthor.getFavoriteNovelCover(),
                                holderAuthor.imageViewRenew, options);
                    } else {
                        holderAuthor.imageViewRenew.setBackgroundResource(R.drawable.defaultbook);
                    }
                } else {
                    ImageLoaderUtils.setImageBackGround(imageLoader,
                            novelAuthor.getFavoriteNovelCover(),
                            holderAuthor.imageViewRenew, options);
                }
                // F already fills slot 1, so E moves into slot 2 when present, and slot 3 stays
                // hidden either way.
                if (novelAuthor.getFavoriteEndNovelCover() == null) {
                    holderAuthor.imageViewFavorite.setVisibility(View.INVISIBLE);
                    holderAuthor.tvHot.setVisibility(View.INVISIBLE);
                    holderAuthor.rlFavorite.setVisibility(View.INVISIBLE);

                    holderAuthor.imageViewFavoriteEnd.setVisibility(View.INVISIBLE);
                    holderAuthor.tvComplate.setVisibility(View.INVISIBLE);
                    holderAuthor.rlFavoriteEnd.setVisibility(View.INVISIBLE);
                } else {
                    holderAuthor.imageViewFavorite.setVisibility(View.VISIBLE);
                    holderAuthor.tvHot.setVisibility(View.VISIBLE);
                    holderAuthor.rlFavorite.setVisibility(View.VISIBLE);

                    holderAuthor.tvHot.setText("完结佳作");
                    holderAuthor.imageViewFavoriteEnd.setVisibility(View.INVISIBLE);
                    holderAuthor.tvComplate.setVisibility(View.INVISIBLE);
                    holderAuthor.rlFavoriteEnd.setVisibility(View.INVISIBLE);
                    if (isShowImage) {
                        if (NetworkUtil.getNetworkType(context) == 1) {
                            ImageLoaderUtils.setImageBackGround(imageLoader,
                                    novelAuthor.getFavoriteEndNovelCover(),
                                    holderAuthor.imageViewFavorite, options);
                        } else {
                            holderAuthor.imageViewFavorite.setBackgroundResource(R.drawable.defaultbook);
                        }
                    } else {
                        ImageLoaderUtils.setImageBackGround(imageLoader,
                                novelAuthor.getFavoriteEndNovelCover(),
                                holderAuthor.imageViewFavorite, options);
                    }


                }
            }
        } else {
            // A newest-update cover always takes slot 1 under the 最新更新 caption.
            holderAuthor.imageViewRenew.setVisibility(View.VISIBLE);
            holderAuthor.tvNew.setVisibility(View.VISIBLE);
            holderAuthor.rlRenew.setVisibility(View.VISIBLE);
            holderAuthor.tvNew.setText("最新更新");
            if (isShowImage) {
                if (NetworkUtil.getNetworkType(context) == 1) {
                    ImageLoaderUtils.setImageBackGround(imageLoader,
                            novelAuthor.getRenewNovelCover(),
                            holderAuthor.imageViewRenew, options);
                } else {
                    holderAuthor.imageViewRenew.setBackgroundResource(R.drawable.defaultbook);
                }
            } else {
                ImageLoaderUtils.setImageBackGround(imageLoader,
                        novelAuthor.getRenewNovelCover(),
                        holderAuthor.imageViewRenew, options);
            }
            // Without a favorite cover, a finished-work cover moves up into slot 2.
            if (novelAuthor.getFavoriteNovelCover() == null) {
                if (novelAuthor.getFavoriteEndNovelCover() == null) {
                    holderAuthor.imageViewFavorite.setVisibility(View.INVISIBLE);
                    holderAuthor.tvHot.setVisibility(View.INVISIBLE);
                    holderAuthor.rlFavorite.setVisibility(View.INVISIBLE);

                    holderAuthor.imageViewFavoriteEnd.setVisibility(View.INVISIBLE);
                    holderAuthor.tvComplate.setVisibility(View.INVISIBLE);
                    holderAuthor.rlFavoriteEnd.setVisibility(View.INVISIBLE);
                } else {
                    holderAuthor.imageViewFavorite.setVisibility(View.VISIBLE);
                    holderAuthor.tvHot.setVisibility(View.VISIBLE);
                    holderAuthor.rlFavorite.setVisibility(View.VISIBLE);

                    holderAuthor.tvHot.setText("完结佳作");
                    holderAuthor.imageViewFavoriteEnd.setVisibility(View.INVISIBLE);
                    holderAuthor.tvComplate.setVisibility(View.INVISIBLE);
                    holderAuthor.rlFavoriteEnd.setVisibility(View.INVISIBLE);
                    if (isShowImage) {
                        if (NetworkUtil.getNetworkType(context) == 1) {
                            ImageLoaderUtils.setImageBackGround(imageLoader,
                                    novelAuthor
                                            .getFavoriteEndNovelCover(),
                                    holderAuthor.imageViewFavorite, options);
                        } else {
                            holderAuthor.imageViewFavorite.setBackgroundResource(R.drawable.defaultbook);
                        }
                    } else {
                        ImageLoaderUtils.setImageBackGround(imageLoader,
                                novelAuthor.getFavoriteEndNovelCover(),
                                holderAuthor.imageViewFavorite, options);
                    }

                }
            } else {
                holderAuthor.imageViewFavorite.setVisibility(View.VISIBLE);
                holderAuthor.tvHot.setVisibility(View.VISIBLE);
                holderAuthor.rlFavorite.setVisibility(View.VISIBLE);
                holderAuthor.tvHot.setText("最热小说");
                if (isShowImage) {
                    if (NetworkUtil.getNetworkType(context) == 1) {
                        ImageLoaderUtils.setImageBackGround(imageLoader,
                                novelAuthor.getFavoriteNovelCover(),
                                holderAuthor.imageViewFavorite, options);
                    } else {
                        holderAuthor.imageViewFavorite.setBackgroundResource(R.drawable.defaultbook);
                    }
                } else {
                    ImageLoaderUtils.setImageBackGround(imageLoader,
                            novelAuthor.getFavoriteNovelCover(),
                            holderAuthor.imageViewFavorite, options);
                }


                // Slot 3 is used only when all three covers exist.
                if (novelAuthor.getFavoriteEndNovelCover() == null) {
                    holderAuthor.imageViewFavoriteEnd.setVisibility(View.INVISIBLE);
                    holderAuthor.tvComplate.setVisibility(View.INVISIBLE);
                    holderAuthor.rlFavoriteEnd.setVisibility(View.INVISIBLE);
                } else {

                    holderAuthor.imageViewFavoriteEnd.setVisibility(View.VISIBLE);
                    holderAuthor.tvComplate.setVisibility(View.VISIBLE);
                    holderAuthor.rlFavoriteEnd.setVisibility(View.VISIBLE);

                    holderAuthor.tvComplate.setText("完结佳作");
                    if (isShowImage) {
                        if (NetworkUtil.getNetworkType(context) == 1) {
                            ImageLoaderUtils.setImageBackGround(imageLoader,
                                    novelAuthor.getFavoriteEndNovelCover(),
                                    holderAuthor.imageViewFavoriteEnd, options);
                        } else {
                            holderAuthor.imageViewFavoriteEnd.setBackgroundResource(R.drawable.defaultbook);
                        }
                    } else {
                        ImageLoaderUtils.setImageBackGround(imageLoader,
                                novelAuthor.getFavoriteEndNovelCover(),
                                holderAuthor.imageViewFavoriteEnd, options);
                    }
                }
            }
        }
        // Listeners are set on every bind, not only on inflate, so the captured position matches
        // the row now shown. They re-read the Novel at click time and pick the novel id with the
        // same precedence as the cover layout above.
        holderAuthor.rlRenew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Novel item = imgLists.get(position);
                if (item.getRenewNovelCover() != null) {
                    goToNovelDetail(item.getRenewNovelId());
                } else if (item.getFavoriteNovelCover() != null) {
                    goToNovelDetail(item.getFavoriteNovelId());
                } else {
                    goToNovelDetail(item.getFavoriteEndNovelId());
                }
            }
        });
        holderAuthor.rlFavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Novel item = imgLists.get(position);
                // Slot 2 holds the finished work whenever either earlier cover is missing, and
                // holds the favorite only when both exist. For example, with R set and F null,
                // slot 2 shows E and this opens E's id.
                if (item.getRenewNovelCover() == null || item.getFavoriteNovelCover() == null) {
                    goToNovelDetail(item.getFavoriteEndNovelId());
                } else {
                    goToNovelDetail(item.getFavoriteNovelId());
                }
            }
        });
        holderAuthor.rlFavoriteEnd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Slot 3 is visible only when all three covers exist, so it always maps to the
                // finished work.
                goToNovelDetail(imgLists.get(position).getFavoriteEndNovelId());
            }
        });

        holderAuthor.imageViewAuthor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The row's novel id, converted with String.valueOf, and its name are passed as
                // the author id and name; goToAuthorColumns drops the click when the id is empty.
                goToAuthorColumns(String.valueOf(imgLists.get(position).getNovelId()), imgLists.get(position).getNovelName());
            }

        });

        return view;
    }

    /**
     * Caches the views of one book row; bs_book_novelStep_tv holds the status label and
     * has_updates_iv the update dot.
     */
    private class ViewHolderNovel {
        public ImageView image_book_iv;

        public TextView book_name_tv;

        public TextView book_content_tv, book_readPg_tv, book_author_tv, book_series_status_tv;

        public TextView bs_book_tag_tv, bs_book_novelStep_tv, bs_book_sizes_tv;

        public ImageView check_updates_iv, has_updates_iv;

        public View shelf_divide_view;
    }

    /**
     * Fills a book row. Rows with a class name are shelf books, split again into locally imported
     * books and store books; rows without one show a column-style summary instead.
     */
    private View novelDetail(final int position, View convertview, ViewGroup parent) {
        ViewHolderNovel holderFavorite;
        if (convertview == null) {
            holderFavorite = new ViewHolderNovel();
            convertview = inflater.inflate(R.layout.item_mybookshelf_list_new, null);

            holderFavorite.image_book_iv = (ImageView) convertview.findViewById(R.id.image_book_iv);
            holderFavorite.book_name_tv = (TextView) convertview.findViewById(R.id.book_name_tv);

            holderFavorite.book_content_tv = (TextView) convertview
                    .findViewById(R.id.book_content_tv);

            holderFavorite.book_readPg_tv = (TextView) convertview
                    .findViewById(R.id.book_readPg_tv);

            holderFavorite.book_author_tv = (TextView) convertview
                    .findViewById(R.id.book_author_tv);

            holderFavorite.book_series_status_tv = (TextView) convertview
                    .findViewById(R.id.book_series_status_tv);

            holderFavorite.bs_book_tag_tv = (TextView) convertview
                    .findViewById(R.id.bs_book_tag_tv);
            holderFavorite.check_updates_iv = (ImageView) convertview
                    .findViewById(R.id.check_updates_iv);
            holderFavorite.has_updates_iv = (ImageView) convertview
                    .findViewById(R.id.has_updates_iv);
            holderFavorite.bs_book_novelStep_tv = (TextView) convertview
                    .findViewById(R.id.bs_book_novelStep_tv);
            holderFavorite.bs_book_sizes_tv = (TextView) convertview
                    .findViewById(R.id.bs_book_sizes_tv);
            holderFavorite.shelf_divide_view = convertview.findViewById(R.id.shelf_divide_view);
            convertview.setTag(holderFavorite);
        } else
            holderFavorite = (ViewHolderNovel) convertview.getTag();
        if (position < imgLists.size()) {

            String novelName = imgLists.get(position).getNovelName();

            holderFavorite.book_name_tv.setText(novelName);

            String cover = imgLists.get(position).getCover();

            if ("0".equals(imgLists.get(position).getIsDownload())) {// 显示未下载标志
                holderFavorite.check_updates_iv.setVisibility(View.VISIBLE);
            } else { // 隐藏未下载标志
                holderFavorite.check_updates_iv.setVisibility(View.INVISIBLE);
            }

            String updateCounts = imgLists.get(position).getHasUpdate();

            if (updateCounts == null || "0".equals(updateCounts)) { // 更新提醒小红点
                holderFavorite.has_updates_iv.setVisibility(View.GONE);
            } else {
                holderFavorite.has_updates_iv.setVisibility(View.VISIBLE);
            }

            String novelClassName = imgLists.get(position).getClassName();
            // A non-null class name marks a shelf book; a null one takes the summary branch at the
            // end.
            if (novelClassName != null) {
                holderFavorite.book_author_tv.setText(imgLists.get(position).getAuthorName());

                String novel_class = imgLists.get(position).getNovelClass();
                // The series status and step labels are made visible again here, because the
                // summary branch hides them and rows are recycled between both kinds.
                holderFavorite.book_series_status_tv.setText(novel_class);
                holderFavorite.book_series_status_tv.setVisibility(View.VISIBLE);
                holderFavorite.bs_book_novelStep_tv.setVisibility(View.VISIBLE);

                String tags = imgLists.get(position).getNovelTags();
                if (tags != null) {
                    // Commas become three spaces, so "a,b" shows as "a   b"; null tags clear the
                    // field so that a recycled row does not keep the old text.
                    String tag = tags.replace(",", "   ");
                    holderFavorite.bs_book_tag_tv.setText(tag);
                } else {
                    holderFavorite.bs_book_tag_tv.setText("");
                }

                // Locally imported books show the getNovelId value over three lines and hide the
                // divider, while store books show the intro on a single line with the divider.
                if ("本地导入".equals(novelClassName)) {
                    holderFavorite.shelf_divide_view.setVisibility(View.GONE);
                    holderFavorite.book_content_tv.setText(imgLists.get(position).getNovelId());
                    holderFavorite.book_content_tv.setLines(3);
                } else {
                    holderFavorite.shelf_divide_view.setVisibility(View.VISIBLE);
                    holderFavorite.book_content_tv.setText(imgLists.get(position).getNovelIntro());
                    holderFavorite.book_content_tv.setSingleLine(true);
                }


                if (imgLists.get(position).getNovelSize() != null) {
                    if ("本地导入".equals(novelClassName)) {
                        holderFavorite.bs_book_sizes_tv.setVisibility(View.GONE);
                    } else {
                        holderFavorite.bs_book_sizes_tv.setVisibility(View.VISIBLE);
                        // For example, a size of 120000 shows as 120000字; imported books hide the
                        // count.
                        holderFavorite.bs_book_sizes_tv.setText(imgLists.get(position).getNovelSize() + "字");
                    }
                }

                String novelStep = imgLists.get(position).getNovelStep();

                // Only "0", "1" and "2" set a status label. Any other value shows none.
                if (novelStep.equals("0")) {
                    holderFavorite.bs_book_novelStep_tv.setText("(暂停)");

                } else if (novelStep.equals("1")) {

                    holderFavorite.bs_book_novelStep_tv.setText("(连载中)");

                } else if (novelStep.equals("2")) {

                    holderFavorite.bs_book_novelStep_tv.setText("(已完成)");

                } else {
                    holderFavorite.bs_book_novelStep_tv.setText("");
                }

                // Re-shown for every shelf book because the summary branch hides it.
                holderFavorite.book_readPg_tv.setVisibility(View.VISIBLE);
                // Looked up for every shelf book, including imported ones whose progress comes
                // from the Novel instead; each lookup builds a new ReadHistoryManager.
                float readHistory = queryReadHistory(imgLists.get(position).getNovelId());
                if ("本地导入".equals(novelClassName)) {
                    if (isShowImage) {
                        if (NetworkUtil.getNetworkType(context) == 1) {
                            ImageLoaderUtils.setImageBackGround(imageLoader, "drawable://" + BookUtils.getLocalBookCoverId(novelName), holderFavorite.image_book_iv, options);
                        } else {
                            holderFavorite.image_book_iv.setBackgroundResource(R.drawable.defaultbook);
                        }
                    } else {
                        ImageLoaderUtils.setImageBackGround(imageLoader, "drawable://" + BookUtils.getLocalBookCoverId(novelName), holderFavorite.image_book_iv, options);

                    }
                    // Imported books show the stored getReadProcess value with a percent sign, and
                    // only when a read position is recorded.
                    if (imgLists.get(position).getReadPosition() != null) {
                        holderFavorite.book_readPg_tv.setText(imgLists.get(position).getReadProcess() + "%");
                    }
                } else {
                    // Store-book progress is chapters read over chapter count, truncated to an
                    // int. For example, a read history of 30 and a count of "120" give 30 / 120 *
                    // 100 = 25, shown as 25%. An unparseable count leaves y at 0 and shows 0%, so
                    // the division never runs with a zero divisor.
                    if (imgLists.get(position).getNovelChapterCount() != null && imgLists.get(position).getReadProcess() != null) {
                        float x = readHistory;
                        float y = 0;
                        try {
                            y = Float.valueOf(imgLists.get(position).getNovelChapterCount());
                        } catch (Exception e) {
                        }
                        if (y != 0 && y != 0.0f) {
                            holderFavorite.book_readPg_tv
                                    .setText((int) (x / y * 100f) + "%");
                        } else {
                            holderFavorite.book_readPg_tv.setText("0%");
                        }
                    }
                    if (isShowImage) {
                        if (NetworkUtil.getNetworkType(context) == 1) {
                            ImageLoaderUtils.setImageBackGround(imageLoader, cover, holderFavorite.image_book_iv, options);
                        } else {
                            holderFavorite.image_book_iv.setBackgroundResource(R.drawable.defaultbook);
                        }
                    } else {
                        ImageLoaderUtils.setImageBackGround(imageLoader, cover, holderFavorite.image_book_iv, options);
                    }
                }

            } else {
                // Summary row: the intro and author-name fields are reused with latest-update and
                // collected-count captions, and the book-only fields are hidden so values from a
                // recycled shelf row do not show.
                holderFavorite.shelf_divide_view.setVisibility(View.GONE);
                holderFavorite.book_content_tv.setText("最新更新小说: " + imgLists.get(position).getNovelIntro());
                holderFavorite.book_author_tv.setText("专栏被收藏数: " + imgLists.get(position).getAuthorName());

                // 隐藏无用字段
                holderFavorite.book_series_status_tv.setVisibility(View.GONE);
                holderFavorite.bs_book_sizes_tv.setVisibility(View.GONE);
                holderFavorite.bs_book_novelStep_tv.setVisibility(View.GONE);
                holderFavorite.book_readPg_tv.setVisibility(View.GONE);

                if (isShowImage) {
                    if (NetworkUtil.getNetworkType(context) == 1) {
                        ImageLoaderUtils.setImageBackGround(imageLoader, cover, holderFavorite.image_book_iv, options);
                    } else {
                        holderFavorite.image_book_iv.setBackgroundResource(R.drawable.defaultbook);
                    }
                } else {
                    ImageLoaderUtils.setImageBackGround(imageLoader, cover, holderFavorite.image_book_iv, options);
                }
            }
        }

        // Tapping the not-downloaded mark requests the book's directory and, on success, opens the
        // download screen.
        holderFavorite.check_updates_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDirectory(imgLists.get(position));
            }
        });


        return convertview;
    }

    /**
     * Shows a cancelable loading dialog, posts novelId and versionCode to the directory endpoint,
     * and opens DownLoad_Act for the book if the reply carries no code field. The request runs
     * asynchronously, so the method returns before either callback runs.
     */
    private String getDirectory(final Novel novel) {

        message = null;
        // Assigning the static field replaces any earlier dialog reference, so a later closeDialog
        // dismisses only this newest dialog.
        loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在加载");
        loadingAnimDialog.show();
        // Cancelling the dialog cancels the static httpHandler, which holds this request because
        // it is assigned right after the dialog is shown.
        loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (httpHandler != null) {
                    httpHandler.cancel(true);
                }
            }
        });
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("novelId", novel.getNovelId());
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersionName(context)));
        httpHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig()
                .getRequestUrl(AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL), params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            // A code field marks a status reply that CodeUtils handles; getString
                            // throws JSONException if message is absent, which lands in the catch
                            // below.
                            if (jsonObject.has("code")) {
                                CodeUtils.bookStoreCode(context, jsonObject.getString("code"), jsonObject.getString("message"), false);
                            } else {
                                // listselectpos and chapterCounts both carry the chapter count,
                                // and the novel id is passed through String.valueOf.
                                Intent intent = new Intent(context, DownLoad_Act.class);
                                intent.putExtra("novelId", String.valueOf(novel.getNovelId()));
                                intent.putExtra("listselectpos",
                                        novel.getNovelChapterCount());
                                intent.putExtra("bookName", novel.getNovelName());
                                intent.putExtra("chapterCounts",
                                        novel.getNovelChapterCount());
                                intent.putExtra("cover", novel.getCover());
                                intent.putExtra("authorname", novel.getAuthorName());

                                intent.putExtra("novelintro", novel.getNovelIntro());
                                context.startActivity(intent);
                            }
                            // closeDialog nulls the field, so the second call after the try does
                            // nothing on success and still closes the dialog when parsing throws.
                            closeDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        closeDialog();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request only closes the dialog, with no message shown.
                        closeDialog();
                    }
                });
        return message;
    }

    /**
     * Dismisses and forgets the shared dialog; further calls do nothing once the field is null.
     */
    public static void closeDialog() {
        if (loadingAnimDialog != null) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    /**
     * 查询本地某小说阅读记录
     *
     * @param novelId 查询的小说id
     * @return float 从数据库中取出的小说阅读记录
     */
    private float queryReadHistory(String novelId) {
        // A null or empty stored value counts as 0; a non-numeric one makes Float.valueOf throw
        // NumberFormatException, which is not caught here.
        ReadHistoryManager historyManager = new ReadHistoryManager(context);
        String readHistory = historyManager.queryHistoryByNovelId(novelId);
        if (readHistory == null || "".equals(readHistory)) {
            return 0;
        } else {
            return Float.valueOf(readHistory);
        }
    }

    /**
     * Asks the server whether a shelf book has new chapters and reports the answer. The view v
     * must be an ImageView that is animating while the check runs, since each callback casts it
     * and clears its animation.
     */
    protected void getUpdates(final Novel novel, final Animation animation, final View v) {
        String novelId = String.valueOf(novel.getNovelId());
        ReadHistoryManager historyManager = new ReadHistoryManager(context);
        // Read-history record for the book, handed to the update dialog along with novel.
        final Novel nov = historyManager.queryHistory(novelId);
        // bookInfo takes the form "id:chapterCount"; for example, id 12345 with 300 chapters gives
        // "12345:300".
        novelId = novelId + ":" + novel.getNovelChapterCount();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("bookInfo", novelId);
        params.addQueryStringParameter("details", "1");
        // Unlike getDirectory, which sends checkAppVersionName, this request sends
        // checkAppVersion.
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));
        http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL), params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = new JSONArray(responseInfo.result);
                            // Array elements are handled in turn: each one's chapterCountChanged
                            // and dateTime are stored against the book id before deciding what to
                            // show, so the stored values are updated even when the change is "0".
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String chapterCountChanged = jsonObject.getString("chapterCountChanged");
                                    String tempDateTime = jsonObject.getString("dateTime");
                                    ImageView iv = (ImageView) v;
                                    iv.clearAnimation();
                                    // A new BookInfoManager is created and stored in the field for
                                    // each element.
                                    bookInfoManager = new BookInfoManager(context);
                                    bookInfoManager.updateUpdateCounts(chapterCountChanged, tempDateTime, String.valueOf(novel.getNovelId()));
                                    // A nonzero change opens the update-notice dialog with that
                                    // element's chapter details; "0" shows the no-update toast
                                    // instead.
                                    if (!"0".equals(chapterCountChanged)) {
                                        String isVip = jsonObject.getString("isVip");
                                        String chapterId = jsonObject.getString("chapterId");
                                        String chapterName = jsonObject.getString("chapterName");
                                        String dateTime = jsonObject.getString("dateTime");
                                        Update_Notice_Info_Dialog update_Notice_Info_Dialog = new Update_Notice_Info_Dialog(context, R.style.Dialog, chapterCountChanged, isVip, chapterId, chapterName, dateTime, novel, nov);
                                        update_Notice_Info_Dialog.setContentView(R.layout.dialog_chapter_update_notice);
                                        update_Notice_Info_Dialog.show();
                                    } else {
                                        T.show(context, context.getString(R.string.bookshelf_no_chapter_update), Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON still stops the animation, and no message is shown.
                            ImageView iv = (ImageView) v;
                            iv.clearAnimation();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure shows the network error toast and stops the animation.
                        T.show(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                        ImageView iv = (ImageView) v;
                        iv.clearAnimation();
                    }
                });
    }

    /**
     * Opens the author column only for a non-empty id. "".equals(null) is false, so a null id
     * passes the first test and is then dropped by the null check.
     */
    private void goToAuthorColumns(String authorId, String authorName) {
        if (!"".equals(authorId) && authorId != null) {
            Intent intent = new Intent(context, Author_Columns_Act.class);
            intent.putExtra("authorId", authorId);
            intent.putExtra("authorName", authorName);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the detail screen flagged as coming from the bookshelf and not from search; a null or
     * empty id does nothing.
     */
    private void goToNovelDetail(String novelid) {
        if (!"".equals(novelid) && novelid != null) {
            Intent intent = new Intent(context, Novel_Detail_Act.class);
            intent.putExtra("novelId", novelid);
            intent.putExtra("isSearchAct", false);
            intent.putExtra("frombookstore", true);
            intent.putExtra("source", "BookShelf_Fragment");
            context.startActivity(intent);
        }
    }
}
