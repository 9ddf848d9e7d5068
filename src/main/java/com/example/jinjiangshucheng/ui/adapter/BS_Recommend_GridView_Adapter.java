/*
 * Fills a recommendation grid with book cells showing a cover, name and intro, and routes taps to
 * the detail, author-column or more-list screens. The constructors pick a mode: a plain or
 * per-channel list, a gold-list mode that carries currentIndexs, moreLists and isBookCity for the
 * more screen, and an author mode in which each Novel stands for an author. getView binds each
 * cell through a cached ViewHolder and shows a placeholder layer instead of content for entries
 * with no novel id. Unless isLowVersion is set, it also installs click listeners that read these
 * mode fields. The isShowImage preference is read once at construction, so changing it affects
 * only adapters built afterwards.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.MoreInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.Author_Columns_Act;
import com.example.jinjiangshucheng.ui.BookStore_More_Act;
import com.example.jinjiangshucheng.ui.Novel_Detail_Act;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class BS_Recommend_GridView_Adapter extends BaseAdapter {
    private ImageLoader imageLoader;

    private Context context;

    private List<Novel> imgLists;
    private List<MoreInfo> moreLists;

    private LayoutInflater inflater;

    private DisplayImageOptions options;
    /**
     * Holds the "isShowImage" preference; when it is true, getView fetches covers only while
     * NetworkUtil reports network type 1.
     */
    private boolean isShowImage;
    /**
     * When true, getView attaches no click listeners, so the cells only display data.
     */
    private boolean isLowVersion = false;
    private boolean isAuthor = false;

    /**
     * Sent to the more screen as the "currentIndex" extra; only the gold-list constructors set it.
     */
    private int currentIndexs;
    /**
     * Stays 0 when a constructor does not take it, and a value of 0 keeps the placeholder tap from
     * opening the more screen.
     */
    private int bs_channel;

    private boolean isBookCity; // 是否是书城

    public BS_Recommend_GridView_Adapter(Context context, List<Novel> imgLists, ImageLoader imageLoader,
            DisplayImageOptions options, boolean isLowVersion) {
        this.imgLists = imgLists;
        this.context = context;
        this.imageLoader = imageLoader;
        this.options = options;

        inflater = LayoutInflater.from(context);
        isShowImage = AppContext.getBPreference("isShowImage");
        this.isLowVersion = isLowVersion;
    }

    public BS_Recommend_GridView_Adapter(Context context, List<Novel> imgLists, ImageLoader imageLoader,
            DisplayImageOptions options, boolean isLowVersion, int bs_channel) {
        this.imgLists = imgLists;
        this.context = context;
        this.imageLoader = imageLoader;
        this.options = options;

        inflater = LayoutInflater.from(context);
        isShowImage = AppContext.getBPreference("isShowImage");
        this.isLowVersion = isLowVersion;
        this.bs_channel = bs_channel;
    }

    /**
     * 书城VIP金榜，频道金榜 专用
     * @param context
     * @param imgLists
     * @param imageLoader
     * @param options
     * @param isLowVersion
     * @param currentIndexs
     */
    public BS_Recommend_GridView_Adapter(Context context, List<Novel> imgLists, ImageLoader imageLoader,
            DisplayImageOptions options, boolean isLowVersion, int currentIndexs, List<MoreInfo> moreLists,
            boolean isBookCity) {
        this.imgLists = imgLists;
        this.context = context;
        this.imageLoader = imageLoader;
        this.options = options;

        inflater = LayoutInflater.from(context);
        isShowImage = AppContext.getBPreference("isShowImage");
        this.isLowVersion = isLowVersion;

        this.currentIndexs = currentIndexs;
        this.moreLists = moreLists;
        this.isBookCity = isBookCity;
    }

    public BS_Recommend_GridView_Adapter(Context context, List<Novel> imgLists, ImageLoader imageLoader,
            DisplayImageOptions options, boolean isLowVersion, int currentIndexs, List<MoreInfo> moreLists,
            boolean isBookCity, int bs_channel) {
        this.imgLists = imgLists;
        this.context = context;
        this.imageLoader = imageLoader;
        this.options = options;

        inflater = LayoutInflater.from(context);
        isShowImage = AppContext.getBPreference("isShowImage");
        this.isLowVersion = isLowVersion;

        this.currentIndexs = currentIndexs;
        this.moreLists = moreLists;
        this.isBookCity = isBookCity;
        this.bs_channel = bs_channel;
    }

    /**
     * Leaves imgLists, imageLoader and options null and isShowImage false; getCount reports zero
     * until setDate supplies a list.
     */
    public BS_Recommend_GridView_Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 作者推荐用，列表项中的小说实体代表作者
     */
    public BS_Recommend_GridView_Adapter(Context context, List<Novel> imgLists, ImageLoader imageLoader,
            DisplayImageOptions options, boolean isLowVersion, int bs_channel, boolean isAuthor) {
        this.imgLists = imgLists;
        this.context = context;
        this.imageLoader = imageLoader;
        this.options = options;

        inflater = LayoutInflater.from(context);
        isShowImage = AppContext.getBPreference("isShowImage");
        this.isLowVersion = isLowVersion;
        this.bs_channel = bs_channel;
        // isAuthor changes both the binding and the tap target: the name is written into the intro
        // view, and a cover tap opens the author column instead of the novel detail.
        this.isAuthor = isAuthor;
    }

    /**
     * Only the reference is swapped; the caller must call notifyDataSetChanged for the grid to
     * redraw.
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

    // ViewHolder视图容器
    private class ViewHolder {
        public ImageView bs_image_book_iv; // 图片
        public TextView bs_bookName_tv; // 书名
        public TextView bs_novel_desc_tv; // 描述
        public RelativeLayout book_cover_rl; //蒙板
        public RelativeLayout book_rl; // 最外层布局
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        /* 每个convert view都会调用此方法，获得当前所需要的view样式 */
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_bs_recommend_hr, null);

            holder.bs_image_book_iv = (ImageView) convertView.findViewById(R.id.bs_image_book_iv);

            holder.bs_bookName_tv = (TextView) convertView.findViewById(R.id.bs_bookName_tv);

            holder.bs_novel_desc_tv = (TextView) convertView.findViewById(R.id.bs_novel_desc_tv);

            holder.book_cover_rl = (RelativeLayout) convertView.findViewById(R.id.book_cover_rl);

            holder.book_rl = (RelativeLayout) convertView.findViewById(R.id.book_rl);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set explicitly in both branches because a recycled cell may have last
        // shown the other kind of entry.
        if (imgLists.get(position).getNovelId() == null) {
            // 没有小说ID时，隐藏图片和文字，显示蒙板
            holder.bs_image_book_iv.setVisibility(View.GONE);
            holder.bs_bookName_tv.setVisibility(View.GONE);
            holder.bs_novel_desc_tv.setVisibility(View.GONE);
            holder.book_cover_rl.setVisibility(View.VISIBLE);

            holder.book_rl.setVisibility(View.GONE);
        } else {
            holder.bs_image_book_iv.setVisibility(View.VISIBLE);
            holder.bs_bookName_tv.setVisibility(View.VISIBLE);
            holder.bs_novel_desc_tv.setVisibility(View.VISIBLE);
            holder.book_cover_rl.setVisibility(View.GONE);
            holder.book_rl.setVisibility(View.VISIBLE);
            // With the wifi-only preference on, the cover is fetched only when NetworkUtil reports
            // type 1, and on any other type the default book drawable is set instead; with the
            // preference off, every non-null cover is loaded.
            if (isShowImage) {
                // 是否为仅在WIFI情况下显示图片模式
                if (NetworkUtil.getNetworkType(context) == 1) {
                    if (imgLists.get(position).getCover() != null) {
                        ImageLoaderUtils.setImageBackGround(imageLoader, imgLists.get(position).getCover(),
                                holder.bs_image_book_iv, options);
                    }
                } else {
                    holder.bs_image_book_iv.setBackgroundResource(R.drawable.defaultbook);
                }
            } else {
                // 非仅WIFI显示图片模式
                if (imgLists.get(position).getCover() != null) {
                    ImageLoaderUtils.setImageBackGround(imageLoader, imgLists.get(position).getCover(),
                            holder.bs_image_book_iv, options);
                }
            }
            // In author mode only the intro view receives new text, and bs_bookName_tv is not
            // written.
            if (isAuthor) {
                // 作者推荐只显示名称
                holder.bs_novel_desc_tv.setText(imgLists.get(position).getNovelName());
            } else {
                holder.bs_bookName_tv.setText(imgLists.get(position).getNovelName());
                holder.bs_novel_desc_tv.setText(imgLists.get(position).getNovelIntro());
            }
        }
        // Listeners are reattached on every bind so each anonymous class captures the current
        // position; with isLowVersion set none are attached and taps do nothing.
        if (!isLowVersion) {
            holder.book_cover_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // bs_channel is non-zero only when a constructor that takes it was used;
                    // otherwise this tap does nothing.
                    if (bs_channel != 0) {
                        Intent intent = new Intent(context, BookStore_More_Act.class);
                        // The List is cast to Serializable for the extra, so moreLists must be a
                        // serializable implementation such as ArrayList, or the cast throws
                        // ClassCastException.
                        intent.putExtra("moreInfo", (Serializable) moreLists);
                        intent.putExtra("bs_channel", bs_channel);
                        intent.putExtra("currentIndex", currentIndexs);

                        // isBookCity picks the "BXname" title: "vip金榜" for the book city list and
                        // "频道金榜" for a channel list.
                        if (isBookCity) {
                            intent.putExtra("BXname", "vip金榜");
                        } else {
                            intent.putExtra("BXname", "频道金榜");
                        }
                        context.startActivity(intent);
                    }
                }

            });
            holder.bs_image_book_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // imgLists is read at tap time, so if setDate replaced the list after this
                    // bind, the tap resolves against the new list at the same position.
                    if (isAuthor) {
                        goToAuthorColumns(imgLists.get(position));
                    } else {
                        goToNovelDetail(imgLists.get(position));
                    }
                }
            });
        }
        return convertView;
    }

    private void goToNovelDetail(Novel novel) {
        // A missing novel or id shows a short toast instead of opening the detail screen; the
        // extras mark the launch as coming from the book store rather than from search.
        if (novel != null && novel.getNovelId() != null) {
            Intent intent = new Intent(context, Novel_Detail_Act.class);
            intent.putExtra("isSearchAct", false);
            intent.putExtra("novelId", novel.getNovelId());
            intent.putExtra("frombookstore", true);
            intent.putExtra("source", "BookStore_Fragment");
            context.startActivity(intent);
        } else {
            T.show(context, "小说Id丢失!", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 作者推荐跳转到作者专栏
     */
    private void goToAuthorColumns(Novel novel) {
        // Author mode reuses Novel fields: getNovelId supplies the authorId extra and getNovelName
        // supplies authorName.
        Intent intent = new Intent(context, Author_Columns_Act.class);
        intent.putExtra("authorId", novel.getNovelId());
        intent.putExtra("authorName", novel.getNovelName());
        context.startActivity(intent);
    }

}
