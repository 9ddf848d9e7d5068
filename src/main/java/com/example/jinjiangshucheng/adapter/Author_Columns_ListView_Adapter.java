/*
 * Shows one row per category name in jsonKeys and fills up to three fixed novel slots in that row
 * from the list that hashMap holds under that name. getView inflates or reuses a row through
 * ViewHolder, picks one of four layouts from the list's size, and sets text, lock badges and
 * covers for each visible slot. It then attaches click listeners. A slot click goes to goDetail,
 * which either shows a lock toast or opens Novel_Detail_Act. The more_ll click opens
 * Author_Columns_Detail_Act with the whole map and the row's category name. Each jsonKeys entry
 * reached by position must be a key of hashMap that maps to a non-null list.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.SerializableMap;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.ui.Author_Columns_Detail_Act;
import com.example.jinjiangshucheng.ui.Novel_Detail_Act;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 作者书城adapter
 */
public class Author_Columns_ListView_Adapter extends BaseAdapter {

    /**
     * Maps each category name to its novels; the same object is also wrapped whole into the intent
     * for the category detail screen.
     */
    private HashMap<String, List<SerializableNovel>> hashMap;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Gives row order: position n shows the category jsonKeys.get(n), whose novels are then looked
     * up in hashMap.
     */
    private List<String> jsonKeys;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Read once in the constructor, so a later change to the stored preference has no effect on an
     * adapter that already exists.
     */
    private boolean isShowImage;
    /**
     * Shared by the more_ll click handler and goDetail; each click replaces it with a new Intent
     * before starting the activity.
     */
    private Intent intent;

    /**
     * The caller supplies the image loader and display options, and every cover load in getView
     * goes through them via ImageLoaderUtils.
     */
    public Author_Columns_ListView_Adapter(Context context, HashMap<String, List<SerializableNovel>> hashMap,
                                           List<String> jsonKeys, ImageLoader imageLoader, DisplayImageOptions options) {
        this.context = context;
        // Boolean preference keyed "isShowImage"; getView uses it together with
        // NetworkUtil.getNetworkType to decide whether to request cover images at all.
        isShowImage = AppContext.getBPreference("isShowImage");
        this.hashMap = hashMap;
        this.jsonKeys = jsonKeys;
        this.imageLoader = imageLoader;
        this.options = options;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counts map entries, not jsonKeys entries, so positions handed to getView run from 0 to
        // hashMap.size() - 1 and are used as indexes into jsonKeys.
        return (hashMap == null) ? 0 : hashMap.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed through this method; row data is reached only by position
        // through jsonKeys and hashMap.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so nothing can tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row gets all its child views looked up once and cached in a ViewHolder; a recycled
        // row reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_authornovel_list, null);
            holder.more_ll = (LinearLayout) convertView.findViewById(R.id.more_ll);
            holder.book_sort_tv = (TextView) convertView
                    .findViewById(R.id.book_sort_tv);
            holder.book_sort_rl1 = (LinearLayout) convertView
                    .findViewById(R.id.book_sort_rl1);
            holder.book_sort_rl2 = (LinearLayout) convertView
                    .findViewById(R.id.book_sort_rl2);
            holder.book_sort_rl3 = (LinearLayout) convertView
                    .findViewById(R.id.book_sort_rl3);
            holder.author_novelname_tv1 = (TextView) convertView
                    .findViewById(R.id.author_novelname_tv1);
            holder.author_novelname_tv2 = (TextView) convertView
                    .findViewById(R.id.author_novelname_tv2);
            holder.author_novelname_tv3 = (TextView) convertView
                    .findViewById(R.id.author_novelname_tv3);
            holder.author_novelstate_tv1 = (TextView) convertView
                    .findViewById(R.id.author_novelstate_tv1);
            holder.author_novelstate_tv2 = (TextView) convertView
                    .findViewById(R.id.author_novelstate_tv2);
            holder.author_novelstate_tv3 = (TextView) convertView
                    .findViewById(R.id.author_novelstate_tv3);
            holder.author_noveltype_tv1 = (TextView) convertView
                    .findViewById(R.id.author_noveltype_tv1);
            holder.author_noveltype_tv2 = (TextView) convertView
                    .findViewById(R.id.author_noveltype_tv2);
            holder.author_noveltype_tv3 = (TextView) convertView
                    .findViewById(R.id.author_noveltype_tv3);
            holder.author_novelintroduce_tv1 = (TextView) convertView
                    .findViewById(R.id.author_novelintroduce_tv1);
            holder.author_novelintroduce_tv2 = (TextView) convertView
                    .findViewById(R.id.author_novelintroduce_tv2);
            holder.author_novelintroduce_tv3 = (TextView) convertView
                    .findViewById(R.id.author_novelintroduce_tv3);
            holder.author_noveltime_tv1 = (TextView) convertView
                    .findViewById(R.id.author_noveltime_tv1);
            holder.author_noveltime_tv2 = (TextView) convertView
                    .findViewById(R.id.author_noveltime_tv2);
            holder.author_noveltime_tv3 = (TextView) convertView
                    .findViewById(R.id.author_noveltime_tv3);
            holder.image_book_iv1 = (ImageView) convertView
                    .findViewById(R.id.image_book_iv1);
            holder.image_book_iv2 = (ImageView) convertView
                    .findViewById(R.id.image_book_iv2);
            holder.image_book_iv3 = (ImageView) convertView
                    .findViewById(R.id.image_book_iv3);
            holder.image_book__lock_iv1 = (ImageView) convertView
                    .findViewById(R.id.image_book__lock_iv1);
            holder.image_book__lock_iv2 = (ImageView) convertView
                    .findViewById(R.id.image_book__lock_iv2);
            holder.image_book__lock_iv3 = (ImageView) convertView
                    .findViewById(R.id.image_book__lock_iv3);
            // The holder is stored as the tag so that the else branch can get it back when this
            // view is handed back for reuse.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The category name becomes the row title; the same text is set again after the branches
        // below.
        holder.book_sort_tv.setText(jsonKeys.get(position));
        // Branch on how many novels the category has. For example, 1 shows slot 1 only, 2 shows
        // slots 1 and 2, and 5 shows slots 1 to 3 from the first three list entries, with the rest
        // reachable only through more_ll.
        if (hashMap.get(jsonKeys.get(position)).size() == 1) {
            holder.book_sort_rl1.setVisibility(View.VISIBLE);
            holder.book_sort_rl2.setVisibility(View.GONE);
            holder.book_sort_rl3.setVisibility(View.GONE);
            // Lock flag of the only novel, read as a string and compared with literals below.
            String islock = hashMap.get(jsonKeys.get(position)).get(0).getIslock();
            holder.author_novelname_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getNovelName());
            // State line is the novel size followed by "字" (characters), two spaces, then the
            // step-words text, e.g. "12000字  " plus that text.
            holder.author_novelstate_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getNovelSize() + "字  " +
                    hashMap.get(jsonKeys.get(position)).get(0).getNovelStepWords());
            holder.author_noveltype_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getType());
            holder.author_novelintroduce_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getNovelTags());
            // The renew date is shown after the label "发表时间：" (publish time).
            holder.author_noveltime_tv1.setText("发表时间：" + hashMap.get(jsonKeys.get(position)).get(0).getRenewDate());
            // Lock badge rule, repeated for every slot: "0" hides the badge but keeps its space,
            // "1" shows lock_book_cover, and any other value, including null, shows
            // red_lock_book_cover.
            if ("0".equals(islock)) {
                holder.image_book__lock_iv1.setVisibility(View.INVISIBLE);
            } else if ("1".equals(islock)) {
                holder.image_book__lock_iv1.setVisibility(View.VISIBLE);
                holder.image_book__lock_iv1.setBackgroundResource(R.drawable.lock_book_cover);
            } else {
                holder.image_book__lock_iv1.setVisibility(View.VISIBLE);
                holder.image_book__lock_iv1.setBackgroundResource(R.drawable.red_lock_book_cover);
            }
            // When the preference is on, covers load only if NetworkUtil.getNetworkType returns 1;
            // otherwise the slot gets the defaultbook drawable. When the preference is off, the
            // cover is always requested.
            if (isShowImage) {
                if (NetworkUtil.getNetworkType(context) == 1) {
                    String cover = hashMap.get(jsonKeys.get(position)).get(0).getCover();
                    ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.image_book_iv1, options);
                } else {
                    holder.image_book_iv1.setImageResource(R.drawable.defaultbook);
                }
            } else {
                String cover = hashMap.get(jsonKeys.get(position)).get(0).getCover();
                ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.image_book_iv1, options);
            }
            // Listeners are set on every bind, replacing those from the view's earlier use, so a
            // recycled row opens the novel of its current position.
            holder.book_sort_rl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetail(hashMap.get(jsonKeys.get(position)).get(0));
                }
            });

        } else if (hashMap.get(jsonKeys.get(position)).size() == 2) {
            // Two-novel case: slots 1 and 2 are filled from list indexes 0 and 1 with the same
            // text and badge rules as the single-novel case.
            String islock1 = hashMap.get(jsonKeys.get(position)).get(0).getIslock();
            holder.author_novelname_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getNovelName());
            holder.author_novelstate_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getNovelSize() + "字  " +
                    hashMap.get(jsonKeys.get(position)).get(0).getNovelStepWords());
            holder.author_noveltype_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getType());
            holder.author_novelintroduce_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getNovelTags());
            holder.author_noveltime_tv1.setText("发表时间：" + hashMap.get(jsonKeys.get(position)).get(0).getRenewDate());
            if ("0".equals(islock1)) {
                holder.image_book__lock_iv1.setVisibility(View.INVISIBLE);
            } else if ("1".equals(islock1)) {
                holder.image_book__lock_iv1.setVisibility(View.VISIBLE);
                holder.image_book__lock_iv1.setBackgroundResource(R.drawable.lock_book_cover);
            } else {
                holder.image_book__lock_iv1.setVisibility(View.VISIBLE);
                holder.image_book__lock_iv1.setBackgroundResource(R.drawable.red_lock_book_cover);
            }
            // Slot 2 uses its own lock flag, so each novel's badge depends only on that novel's
            // islock.
            String islock2 = hashMap.get(jsonKeys.get(position)).get(1).getIslock();
            holder.author_novelname_tv2.setText(hashMap.get(jsonKeys.get(position)).get(1).getNovelName());
            holder.author_novelstate_tv2.setText(hashMap.get(jsonKeys.get(position)).get(1).getNovelSize() + "字  " +
                    hashMap.get(jsonKeys.get(position)).get(1).getNovelStepWords());
            holder.author_noveltype_tv2.setText(hashMap.get(jsonKeys.get(position)).get(1).getType());
            holder.author_novelintroduce_tv2.setText(hashMap.get(jsonKeys.get(position)).get(1).getNovelTags());
            holder.author_noveltime_tv2.setText("发表时间：" + hashMap.get(jsonKeys.get(position)).get(1).getRenewDate());
            if ("0".equals(islock2)) {
                holder.image_book__lock_iv2.setVisibility(View.INVISIBLE);
            } else if ("1".equals(islock2)) {
                holder.image_book__lock_iv2.setVisibility(View.VISIBLE);
                holder.image_book__lock_iv2.setBackgroundResource(R.drawable.lock_book_cover);
            } else {
                holder.image_book__lock_iv2.setVisibility(View.VISIBLE);
                holder.image_book__lock_iv2.setBackgroundResource(R.drawable.red_lock_book_cover);
            }

            // Slot 3 is GONE so that a recycled row which last showed three novels does not keep a
            // stale third entry on screen.
            holder.book_sort_rl1.setVisibility(View.VISIBLE);
            holder.book_sort_rl2.setVisibility(View.VISIBLE);
            holder.book_sort_rl3.setVisibility(View.GONE);
            // Same image decision as the single-novel case, applied to both covers: either both
            // are requested or both get defaultbook.
            if (isShowImage) {
                if (NetworkUtil.getNetworkType(context) == 1) {
                    String cover1 = hashMap.get(jsonKeys.get(position)).get(0).getCover();
                    ImageLoaderUtils.setImageBackGround(imageLoader, cover1, holder.image_book_iv1, options);
                    String cover2 = hashMap.get(jsonKeys.get(position)).get(1).getCover();
                    ImageLoaderUtils.setImageBackGround(imageLoader, cover2, holder.image_book_iv2, options);
                } else {
                    holder.image_book_iv1.setImageResource(R.drawable.defaultbook);
                    holder.image_book_iv2.setImageResource(R.drawable.defaultbook);
                }
            } else {
                String cover1 = hashMap.get(jsonKeys.get(position)).get(0).getCover();
                ImageLoaderUtils.setImageBackGround(imageLoader, cover1, holder.image_book_iv1, options);
                String cover2 = hashMap.get(jsonKeys.get(position)).get(1).getCover();
                ImageLoaderUtils.setImageBackGround(imageLoader, cover2, holder.image_book_iv2, options);
            }

            // Each slot's listener passes a fixed list index (0 or 1) to goDetail, so the tapped
            // slot always matches the list entry shown in it.
            holder.book_sort_rl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetail(hashMap.get(jsonKeys.get(position)).get(0));
                }
            });

            // Slot 2 maps to list index 1 of the same category.
            holder.book_sort_rl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetail(hashMap.get(jsonKeys.get(position)).get(1));
                }
            });


        } else if (hashMap.get(jsonKeys.get(position)).size() >= 3) {

            // Three or more novels: only indexes 0, 1 and 2 are read, so the list must hold at
            // least three entries, which the size check guarantees.
            String islock1 = hashMap.get(jsonKeys.get(position)).get(0).getIslock();
            holder.author_novelname_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getNovelName());
            holder.author_novelstate_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getNovelSize() + "字  " +
                    hashMap.get(jsonKeys.get(position)).get(0).getNovelStepWords());
            holder.author_noveltype_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getType());
            holder.author_novelintroduce_tv1.setText(hashMap.get(jsonKeys.get(position)).get(0).getNovelTags());
            holder.author_noveltime_tv1.setText("发表时间：" + hashMap.get(jsonKeys.get(position)).get(0).getRenewDate());

            if ("0".equals(islock1)) {
                holder.image_book__lock_iv1.setVisibility(View.INVISIBLE);
            } else if ("1".equals(islock1)) {
                holder.image_book__lock_iv1.setVisibility(View.VISIBLE);
                holder.image_book__lock_iv1.setBackgroundResource(R.drawable.lock_book_cover);
            } else {
                holder.image_book__lock_iv1.setVisibility(View.VISIBLE);
                holder.image_book__lock_iv1.setBackgroundResource(R.drawable.red_lock_book_cover);
            }

            // Second slot, same text format and badge rule as the first.
            String islock2 = hashMap.get(jsonKeys.get(position)).get(1).getIslock();
            holder.author_novelname_tv2.setText(hashMap.get(jsonKeys.get(position)).get(1).getNovelName());
            holder.author_novelstate_tv2.setText(hashMap.get(jsonKeys.get(position)).get(1).getNovelSize() + "字  " +
                    hashMap.get(jsonKeys.get(position)).get(1).getNovelStepWords());
            holder.author_noveltype_tv2.setText(hashMap.get(jsonKeys.get(position)).get(1).getType());
            holder.author_novelintroduce_tv2.setText(hashMap.get(jsonKeys.get(position)).get(1).getNovelTags());
            holder.author_noveltime_tv2.setText("发表时间：" + hashMap.get(jsonKeys.get(position)).get(1).getRenewDate());

            if ("0".equals(islock2)) {
                holder.image_book__lock_iv2.setVisibility(View.INVISIBLE);
            } else if ("1".equals(islock2)) {
                holder.image_book__lock_iv2.setVisibility(View.VISIBLE);
                holder.image_book__lock_iv2.setBackgroundResource(R.drawable.lock_book_cover);
            } else {
                holder.image_book__lock_iv2.setVisibility(View.VISIBLE);
                holder.image_book__lock_iv2.setBackgroundResource(R.drawable.red_lock_book_cover);
            }

            // Third slot, index 2; entries past index 2 are never displayed in this row.
            String islock3 = hashMap.get(jsonKeys.get(position)).get(2).getIslock();
            holder.author_novelname_tv3.setText(hashMap.get(jsonKeys.get(position)).get(2).getNovelName());
            holder.author_novelstate_tv3.setText(hashMap.get(jsonKeys.get(position)).get(2).getNovelSize() + "字  " +
                    hashMap.get(jsonKeys.get(position)).get(2).getNovelStepWords());
            holder.author_noveltype_tv3.setText(hashMap.get(jsonKeys.get(position)).get(2).getType());
            holder.author_novelintroduce_tv3.setText(hashMap.get(jsonKeys.get(position)).get(2).getNovelTags());
            holder.author_noveltime_tv3.setText("发表时间：" + hashMap.get(jsonKeys.get(position)).get(2).getRenewDate());

            if ("0".equals(islock3)) {
                holder.image_book__lock_iv3.setVisibility(View.INVISIBLE);
            } else if ("1".equals(islock3)) {
                holder.image_book__lock_iv3.setVisibility(View.VISIBLE);
                holder.image_book__lock_iv3.setBackgroundResource(R.drawable.lock_book_cover);
            } else {
                holder.image_book__lock_iv3.setVisibility(View.VISIBLE);
                holder.image_book__lock_iv3.setBackgroundResource(R.drawable.red_lock_book_cover);
            }

            // All three slots are made visible here because a recycled view may have had slots 2
            // or 3 set to GONE.
            holder.book_sort_rl1.setVisibility(View.VISIBLE);
            holder.book_sort_rl2.setVisibility(View.VISIBLE);
            holder.book_sort_rl3.setVisibility(View.VISIBLE);
            // Each of the three covers is decided in the same way as the one- and two-novel cases.
            if (isShowImage) {
                if (NetworkUtil.getNetworkType(context) == 1) {
                    String cover1 = hashMap.get(jsonKeys.get(position)).get(0).getCover();
                    ImageLoaderUtils.setImageBackGround(imageLoader, cover1, holder.image_book_iv1, options);
                    String cover2 = hashMap.get(jsonKeys.get(position)).get(1).getCover();
                    ImageLoaderUtils.setImageBackGround(imageLoader, cover2, holder.image_book_iv2, options);
                    String cover3 = hashMap.get(jsonKeys.get(position)).get(2).getCover();
                    ImageLoaderUtils.setImageBackGround(imageLoader, cover3, holder.image_book_iv3, options);
                } else {
                    holder.image_book_iv1.setImageResource(R.drawable.defaultbook);
                    holder.image_book_iv2.setImageResource(R.drawable.defaultbook);
                    holder.image_book_iv3.setImageResource(R.drawable.defaultbook);
                }
            } else {
                String cover1 = hashMap.get(jsonKeys.get(position)).get(0).getCover();
                ImageLoaderUtils.setImageBackGround(imageLoader, cover1, holder.image_book_iv1, options);
                String cover2 = hashMap.get(jsonKeys.get(position)).get(1).getCover();
                ImageLoaderUtils.setImageBackGround(imageLoader, cover2, holder.image_book_iv2, options);
                String cover3 = hashMap.get(jsonKeys.get(position)).get(2).getCover();
                ImageLoaderUtils.setImageBackGround(imageLoader, cover3, holder.image_book_iv3, options);
            }
            // Slots 1 to 3 map to list indexes 0 to 2 in order.
            holder.book_sort_rl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetail(hashMap.get(jsonKeys.get(position)).get(0));
                }
            });
            holder.book_sort_rl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetail(hashMap.get(jsonKeys.get(position)).get(1));
                }
            });
            holder.book_sort_rl3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetail(hashMap.get(jsonKeys.get(position)).get(2));
                }
            });

        } else {
            // An empty list hides all three slots. Only the category title and the more_ll link
            // remain visible for the row.
            holder.book_sort_rl1.setVisibility(View.GONE);
            holder.book_sort_rl2.setVisibility(View.GONE);
            holder.book_sort_rl3.setVisibility(View.GONE);
        }

        // Title is set again after the branches; every row ends with the text of
        // jsonKeys.get(position).
        holder.book_sort_tv.setText(jsonKeys.get(position));
        // The "more" area is bound for every row, including rows whose list is empty.
        holder.more_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //拿到需要跳转的Act
                intent = new Intent(context, Author_Columns_Detail_Act.class);

                //传递全部分类数据和当前分类名
                SerializableMap myMap = new SerializableMap();
                // The whole category map, not just this row's list, is wrapped so it can go into
                // the Bundle as a single Serializable.
                myMap.setMap(hashMap);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", myMap);
                intent.putExtras(bundle);

                // The row's category name is sent as "novel_style" alongside the map, so the
                // detail screen receives both the full map and the category to show.
                intent.putExtra("novel_style", jsonKeys.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views so findViewById runs once per inflated view rather than on
     * every getView call.
     */
    private class ViewHolder {

        LinearLayout book_sort_rl1;
        LinearLayout book_sort_rl2;
        LinearLayout book_sort_rl3;
        TextView book_sort_tv;
        TextView author_novelname_tv1;
        TextView author_novelname_tv2;
        TextView author_novelname_tv3;
        TextView author_novelstate_tv1;
        TextView author_novelstate_tv2;
        TextView author_novelstate_tv3;
        TextView author_noveltype_tv1;
        TextView author_noveltype_tv2;
        TextView author_noveltype_tv3;
        TextView author_novelintroduce_tv1;
        TextView author_novelintroduce_tv2;
        TextView author_novelintroduce_tv3;
        TextView author_noveltime_tv1;
        TextView author_noveltime_tv2;
        TextView author_noveltime_tv3;
        ImageView image_book_iv1;
        ImageView image_book_iv2;
        ImageView image_book_iv3;
        /**
         * Lock badges, one per slot, shown or hidden by the islock rule in getView.
         */
        ImageView image_book__lock_iv1;
        ImageView image_book__lock_iv2;
        ImageView image_book__lock_iv3;
        /**
         * The "more" area whose click opens the category detail screen.
         */
        LinearLayout more_ll;
    }

    /**
     * 去详情
     *
     * @param serializableNovel
     */
    public void goDetail(SerializableNovel serializableNovel) {
        // A null novel does nothing: no toast and no navigation.
        if (serializableNovel != null) {
            // "1" shows a toast saying the author locked the work. "2" shows one saying the site
            // locked it. Any other value, including null, opens the detail screen.
            if ("1".equals(serializableNovel.getIslock())) {
                T.show(context, "本文已经被作者自行锁定", Toast.LENGTH_SHORT);
            } else if ("2".equals(serializableNovel.getIslock())) {
                T.show(context, "本文已经被网站锁定", Toast.LENGTH_SHORT);
            } else {
                intent = new Intent(context, Novel_Detail_Act.class);
                // The novel id is passed as a String via String.valueOf. isSearchAct is false and
                // source names this adapter, so the detail activity gets the same three extras on
                // every call.
                intent.putExtra("novelId", String.valueOf(serializableNovel.getNovelId()));
                intent.putExtra("isSearchAct", false);
                intent.putExtra("source", "Author_Columns_ListView_Adapter");
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored rather than passed to BaseAdapter's observable, which rejects
        // null with an IllegalArgumentException.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
