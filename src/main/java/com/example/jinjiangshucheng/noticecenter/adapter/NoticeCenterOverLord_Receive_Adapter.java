/*
 * Feeds a flat list of received tickets: each OverLord in the held list becomes one row built from
 * item_notice_center_receive_overlord. A ViewHolder stored in the row's tag lets recycled rows
 * skip the findViewById lookups. The list is kept by reference, and setDate only swaps that
 * reference, so the list view shows new data only after a separate refresh.
 */
package com.example.jinjiangshucheng.noticecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.OverLord;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 收到的霸王票提醒适配器
 *
 */
public class NoticeCenterOverLord_Receive_Adapter extends BaseAdapter {

    /**
     * Used only in the constructor to obtain the inflater.
     */
    private Context mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * May be null, in which case getCount reports 0 rows and getView is never asked for one.
     */
    private List<OverLord> overLordList;

    public NoticeCenterOverLord_Receive_Adapter(Context context, List<OverLord> overLord) {
        mContext = context;
        overLordList = overLord;
        mLayoutInflater = LayoutInflater.from(mContext);
    }



    @Override
    public int getCount() {
        return overLordList == null ? 0 : overLordList.size(); 
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId give no real data, so callers cannot reach an OverLord through the
        // adapter; getView reads overLordList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated only when the list view offers no recycled one. Inflating with a
        // null parent means the layout's root layout params are not applied.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.item_notice_center_receive_overlord, null);
            viewHolder.overlord_name = (TextView) convertView.findViewById(R.id.overlord_name);
            viewHolder.overlord_torpedo = (TextView) convertView.findViewById(R.id.overlord_torpedo);
            viewHolder.overlord_date = (TextView) convertView.findViewById(R.id.overlord_date);
            viewHolder.overlord_action = (TextView) convertView.findViewById(R.id.overlord_action);
            viewHolder.overlord_target = (TextView) convertView.findViewById(R.id.overlord_target);
            viewHolder.overlord_num = (TextView) convertView.findViewById(R.id.overlord_num);
            viewHolder.overlord_novel = (TextView) convertView.findViewById(R.id.overlord_novel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The position is below getCount, so it is a valid index into the current list.
        OverLord ticket = overLordList.get(position);
        viewHolder.overlord_name.setText(ticket.getNickName());
        
        // An empty novel name marks a ticket aimed at the user; a null name fails equals and takes
        // the article branch. Both branches write the novel field, so a recycled row never keeps
        // the previous row's title.
        if ("".equals(ticket.getToNovelName())) {
            viewHolder.overlord_target.setText("对你");
            viewHolder.overlord_novel.setText(ticket.getToNovelName());
        } else {
            viewHolder.overlord_target.setText("对你的文章");
            viewHolder.overlord_novel.setText(ticket.getToNovelName());
        }
        
        // The count gets a unit suffix, for example 5 becomes "5个".
        viewHolder.overlord_num.setText(ticket.getTickNum() + "个");
        viewHolder.overlord_torpedo.setText(ticket.getTicketName());
        viewHolder.overlord_date.setText(ticket.getDateLine());

        return convertView;
    }
    
    /**
     * Replaces the reference only; nothing here notifies the view.
     */
    public void setDate(List<OverLord> dailyTickets) {
        overLordList = dailyTickets;
    }

    /**
     * Caches the row's views once per inflated row.
     */
    private class ViewHolder {
    	TextView overlord_name,
    		overlord_target,
    		overlord_num,
    		overlord_torpedo,
    		overlord_action,
    		overlord_date,overlord_novel;
    }

}
