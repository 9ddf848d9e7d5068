/*
 * Shows a fixed menu of four entries, each with an icon and a label. The position alone picks the
 * content: 0 to 3 map to the recharge, recharge-record, purchase-record and VIP icons. The list
 * passed in only sets how many rows appear, and its elements are never read.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.FinancialInfo;
import com.fenreren.reader.R;

import java.util.List;

public class Financial_Adapter extends BaseAdapter {

    /**
     * Only the size of this list is used; for example, a list of four items gives the four menu
     * rows.
     */
    private List<FinancialInfo> imgLists;
    private LayoutInflater inflater;

    private class ViewHolder {
        public ImageView notice_type_icon_iv;
        public TextView notice_type_name_tv;
    }

    public Financial_Adapter(Context mContext, List<FinancialInfo> imgLists) {
        this.imgLists = imgLists;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return imgLists == null ? 0 : imgLists.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once, when a row is first inflated, and cached in the tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_notice_center_index, null);
            holder.notice_type_name_tv = (TextView) convertView
                    .findViewById(R.id.notice_type_name_tv);
            holder.notice_type_icon_iv = (ImageView) convertView
                    .findViewById(R.id.notice_type_icon_iv);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // If a position is above 3, no branch matches, and the row keeps the icon and text from
        // its inflated or recycled view.
        if (position == 0) {
            holder.notice_type_icon_iv.setBackgroundResource(R.drawable.financial_recharge);
            holder.notice_type_name_tv.setText("充值");
        } else if (position == 1) {
            holder.notice_type_icon_iv.setBackgroundResource(R.drawable.financial_recharge_recoder);
            holder.notice_type_name_tv.setText("充值记录");
        } else if (position == 2) {
            holder.notice_type_icon_iv
                    .setBackgroundResource(R.drawable.financial_consume_recorder);
            holder.notice_type_name_tv.setText("购买记录");
        } else if (position == 3) {
            holder.notice_type_icon_iv.setBackgroundResource(R.drawable.vipservice);
            holder.notice_type_name_tv.setText("VIP服务");
        }
        return convertView;
    }
}
