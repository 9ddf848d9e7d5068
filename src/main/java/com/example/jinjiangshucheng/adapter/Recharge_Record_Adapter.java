/*
 * Builds the rows of the recharge history list from RechargeInfo records. Each row shows the order
 * id, pay type, the start of the date-time and the amount, using a ViewHolder kept in the row's
 * tag.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.RechargeInfo;
import com.fenreren.reader.R;

import java.util.List;

public class Recharge_Record_Adapter extends BaseAdapter {

    private Context context;
    private List<RechargeInfo> imgLists;
    private LayoutInflater inflater;

    public Recharge_Record_Adapter(Context context, List<RechargeInfo> imgLists) {
        this.imgLists = imgLists;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDate(List<RechargeInfo> imgLists) {
        this.imgLists = imgLists;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_recharge_record, null);

            holder.recharge_date = (TextView) convertView
                    .findViewById(R.id.recharge_date);
            holder.recharge_vip = (TextView) convertView
                    .findViewById(R.id.recharge_vip);
            holder.recharge_receipts = (TextView) convertView
                    .findViewById(R.id.recharge_receipts);
            holder.order_tv = (TextView) convertView.findViewById(R.id.order_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs only when the list has entries. The row position itself is not
        // bounds-checked against the list.
        if (imgLists.size() > 0) {
            holder.order_tv.setText(imgLists.get(position).getPayid());
            String date = null;
            date = imgLists.get(position).getDatetime();
            // Keeps the first 11 characters of the date-time string, so getDatetime must return at
            // least 11 characters or substring throws StringIndexOutOfBoundsException.
            date = date.substring(0, 11);

            holder.recharge_vip.setText(imgLists.get(position).getPaytype());
            holder.recharge_date.setText(date);
            String Payid = imgLists.get(position).getPayid();
            holder.recharge_receipts.setText(imgLists.get(position).getMoney());
        }
        return convertView;

    }

    private class ViewHolder {
        TextView recharge_vip;
        TextView recharge_date;
        TextView recharge_receipts;
        TextView order_tv;
    }

}
