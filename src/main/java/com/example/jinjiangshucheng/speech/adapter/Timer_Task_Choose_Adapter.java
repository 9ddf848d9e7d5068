/*
 * Shows a list of TimesInfo entries as one-TextView rows using the same row layout as the voice
 * list, with the time name as text. A bordered background marks entries whose isSelect() is true.
 * Tapping a row sends the current list and the position to the ChooseTimeListener declared at the
 * end of the class. The isDay flag chooses between two border drawables and two text colors. Only
 * the three-argument constructor reads the "isDay" preference; the other constructors leave the
 * flag false until setTextColors changes it.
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
import com.example.jinjiangshucheng.speech.bean.TimesInfo;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Timer_Task_Choose_Adapter extends BaseAdapter {

    private Context context;
    private List<TimesInfo> imgLists;
    private LayoutInflater inflater;
    private ChooseTimeListener timeChooseListener;
    private boolean isDay = false;


    public Timer_Task_Choose_Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public Timer_Task_Choose_Adapter(Context context,
                                     List<TimesInfo> imgLists, ImageLoader imageLoader,
                                     DisplayImageOptions options, boolean isSinglePoolImg) {
        this.imgLists = imgLists;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without notifying, so the caller has to notify the adapter
     * before the rows change.
     */
    public void setDate(List<TimesInfo> lists) {
        this.imgLists = lists;
    }


    public Timer_Task_Choose_Adapter(Context context, List<TimesInfo> lists, ChooseTimeListener timeChooseListener) {
        this.imgLists = lists;
        this.context = context;
        this.timeChooseListener = timeChooseListener;
        inflater = LayoutInflater.from(context);
        this.isDay = AppContext.getBPreference("isDay");
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        return imgLists == null ? 0 : imgLists.size();
    }

    @Override
    public Object getItem(int position) {
        // Lookups through the adapter return null and every id is 0, so entries are reached only
        // through imgLists.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation happens only when there is no recycled row; recycled rows bring their holder
        // back through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater
                    .inflate(R.layout.item_choose_sounder, null);
            viewHolder.sounder_tv = (TextView) convertView.findViewById(R.id.sounder_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Attached on every bind because a recycled row's old listener would report the wrong
        // position.
        viewHolder.sounder_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                timeChooseListener.chooseFeedBack(imgLists, position);

            }
        });
        // Selection comes from the boolean isSelect(); the else branch resets the background so
        // recycled rows lose a stale border.
        if (imgLists.get(position).isSelect()) {
            if (!isDay) {
                viewHolder.sounder_tv.setBackgroundResource(R.drawable.textview_border_white_bg_tran);
            } else {
                viewHolder.sounder_tv.setBackgroundResource(R.drawable.textview_border_white_bg_night);
            }
        } else {
            viewHolder.sounder_tv.setBackgroundResource(R.color.abs_transparent);
        }
        viewHolder.sounder_tv.setText(imgLists.get(position).getTimeName());
        // When false the text is white, when true it is the fixed 0xff7c7d7f, and it is applied on
        // every bind so reused rows match the flag.
        if (!isDay) {
            viewHolder.sounder_tv.setTextColor(Color.WHITE);
        } else {
            viewHolder.sounder_tv.setTextColor(0xff7c7d7f);
        }
        return convertView;
    }

    /**
     * Only stores the flag; the new colors appear on rows bound after the change.
     */
    public void setTextColors(boolean isChecked) {
        this.isDay = isChecked;
    }

    private class ViewHolder {
        public TextView sounder_tv;
    }

    /**
     * Receives the adapter's list and the tapped index on each row tap.
     */
    public interface ChooseTimeListener {
        void chooseFeedBack(List<TimesInfo> lists, int postion);
    }
}
