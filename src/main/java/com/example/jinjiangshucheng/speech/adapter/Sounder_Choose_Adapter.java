/*
 * Binds a list of SounderInfo entries to rows that each hold one TextView showing the entry's nick
 * name, with a bordered background on entries whose selected marker is the string "1". Tapping a
 * row passes the adapter's current list and the tapped position to the chooseSounderListener; the
 * adapter never changes the list itself. The isDay flag picks one of two border drawables and one
 * of two text colors. It is read from the "isDay" preference by two of the constructors, or set
 * through setTextColors.
 */
package com.example.jinjiangshucheng.speech.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.speech.bean.SounderInfo;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Sounder_Choose_Adapter extends BaseAdapter {

    private Context context;
    private List<SounderInfo> imgLists;
    private LayoutInflater inflater;
    private chooseSounderListener sounderListener;
    /**
     * Stays false with the Context-only constructor, which never reads the preference.
     */
    private boolean isDay = false;


    /**
     * Called on every row tap with the whole list and the row index, so the receiver can update
     * entries in place.
     */
    public interface chooseSounderListener {

        void sounderFeedBack(List<SounderInfo> lists, int postion);
    }

    public Sounder_Choose_Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public Sounder_Choose_Adapter(Context context,
                                  List<SounderInfo> imgLists, ImageLoader imageLoader,
                                  DisplayImageOptions options, boolean isSinglePoolImg) {
        this.imgLists = imgLists;
        inflater = LayoutInflater.from(context);
        this.isDay = AppContext.getBPreference("isDay");
    }

    /**
     * Only swaps the reference and does not notify the list view, so rows keep old data until the
     * adapter is notified.
     */
    public void setDate(List<SounderInfo> lists) {
        this.imgLists = lists;
    }


    public Sounder_Choose_Adapter(Context context, List<SounderInfo> lists, chooseSounderListener sounderListener) {
        this.imgLists = lists;
        this.context = context;
        this.sounderListener = sounderListener;
        inflater = LayoutInflater.from(context);
        this.isDay = AppContext.getBPreference("isDay");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows instead of failing.
        return imgLists == null ? 0 : imgLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Item lookups through the adapter return nothing, so entries are reached only through
        // imgLists, as the listener receives it.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The row is inflated only when no recycled view is offered; the holder in the tag then
        // spares the findViewById call on reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.item_choose_sounder, null);
            viewHolder.sounder_tv = (TextView) convertView.findViewById(R.id.sounder_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new click listener is attached on every bind because a recycled row may previously
        // have shown another position.
        viewHolder.sounder_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sounderListener.sounderFeedBack(imgLists, position);
            }
        });
        // Only the exact string "1" counts as selected: "0", null or any other value falls to the
        // transparent background.
        if ("1".equals(imgLists.get(position).getSounderSelected())) {
            if (!isDay) {
                viewHolder.sounder_tv.setBackgroundResource(R.drawable.textview_border_white_bg_tran);
            } else {
                viewHolder.sounder_tv.setBackgroundResource(R.drawable.textview_border_white_bg_night);
            }
        } else {
            // The background is reset explicitly so that a recycled row does not keep a previous
            // row's border.
            viewHolder.sounder_tv.setBackgroundResource(R.color.abs_transparent);
        }
        viewHolder.sounder_tv.setText(imgLists.get(position).getSounderNickName());
        // The color is set on every bind for the same recycling reason: false gives white and true
        // gives the fixed 0xff7c7d7f.
        if (!isDay) {
            viewHolder.sounder_tv.setTextColor(Color.WHITE);
        } else {
            viewHolder.sounder_tv.setTextColor(0xff7c7d7f);
        }
        return convertView;
    }

    /**
     * Changes only the flag; rows already on screen keep their colors until they are bound again.
     */
    public void setTextColors(boolean isChecked) {
        this.isDay = isChecked;
    }

    private class ViewHolder {
        public TextView sounder_tv;
    }
}
