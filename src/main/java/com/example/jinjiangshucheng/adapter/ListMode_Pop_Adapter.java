/*
 * Fills a popup menu of eight option rows. Rows 0 to 2 select a sort mode, rows 3 and 4 select a
 * display type and show an icon, and rows 5 and 6 are on/off toggles. Each row's check mark shows
 * whether its own setting is active: sortMode 0, 1 or 2 matches rows 0, 1 or 2; singleShowType 1
 * or 2 matches rows 3 or 4; isShowNativeBook matches row 5; and isShowFinishBook, read from
 * preferences at construction, matches row 6. Several rows can be checked at once. For example,
 * sortMode 1 with singleShowType 2 checks rows 1 and 4. Row 7 never gets a check mark.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

import java.util.ArrayList;

public class ListMode_Pop_Adapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> groups;
    private LayoutInflater mLayoutInflater;
    private int sortMode;
    private int singleShowType;
    private boolean isShowNativeBook;
    /**
     * Unlike the other state, this is not passed in; it is read from preferences when the adapter
     * is built.
     */
    private boolean isShowFinishBook;

    public ListMode_Pop_Adapter(Context context, ArrayList<String> groups, int sortMode,
            int singleShowType, boolean isShowNativeBook) {
        mContext = context;
        this.groups = groups;
        this.sortMode = sortMode;
        this.singleShowType = singleShowType;
        this.isShowNativeBook = isShowNativeBook;
        isShowFinishBook = AppContext.getBPreference("isShowFinishBook");
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    // 组数量
    @Override
    public int getCount() {
        // groups must not be null, and its size should match the eight rows that getView styles.
        return groups.size();
    }

    // 组数据
    @Override
    public Object getItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    // 组id
    @Override
    public long getItemId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getView(int groupPosition, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_listmode_pop, null);
            viewHolder.groupItemTextView = (TextView) convertView
                    .findViewById(R.id.tv_group_item);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_group_item);
            viewHolder.view_line = (View) convertView.findViewById(R.id.view_line);
            viewHolder.iv_checkStatus_item = (ImageView) convertView
                    .findViewById(R.id.iv_checkStatus_item);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row is reused without inflating again, so every visibility below must be
            // set explicitly on each bind.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.groupItemTextView.setText(groups.get(groupPosition));

        // The divider is visible on rows 2, 4 and 6 and invisible on rows 0, 1, 3, 5 and 7, which
        // closes off the sort, display and toggle blocks. Only rows 3 and 4 show an icon.
        if (groupPosition == 0) {
            viewHolder.iv.setVisibility(View.GONE);
            viewHolder.view_line.setVisibility(View.INVISIBLE);
        } else if (groupPosition == 1) {
            viewHolder.iv.setVisibility(View.GONE);
            viewHolder.view_line.setVisibility(View.INVISIBLE);
        } else if (groupPosition == 2) {
            viewHolder.view_line.setVisibility(View.VISIBLE);
            viewHolder.iv.setVisibility(View.GONE);
        } else if (groupPosition == 3) {
            viewHolder.iv.setVisibility(View.VISIBLE);
            viewHolder.view_line.setVisibility(View.INVISIBLE);
            viewHolder.iv.setBackgroundResource(R.drawable.shelfmode_icon);
        } else if (groupPosition == 4) {
            viewHolder.view_line.setVisibility(View.VISIBLE);
            viewHolder.iv.setVisibility(View.VISIBLE);
            viewHolder.iv.setBackgroundResource(R.drawable.listmode_icon);
        } else if (groupPosition == 5) {
            viewHolder.view_line.setVisibility(View.INVISIBLE);
            viewHolder.iv.setVisibility(View.GONE);
        } else if (groupPosition == 6) {
            viewHolder.view_line.setVisibility(View.VISIBLE);
            viewHolder.iv.setVisibility(View.GONE);
        } else if (groupPosition == 7) {
            viewHolder.view_line.setVisibility(View.INVISIBLE);
            viewHolder.iv.setVisibility(View.GONE);
        }

        // Each condition names a different position, so at most one can match a given row. The
        // chain therefore decides that row's own mark, and the final else hides the mark on every
        // other row.
        if (sortMode == 0 && groupPosition == 0) {
            viewHolder.iv_checkStatus_item.setVisibility(View.VISIBLE);
        } else if (sortMode == 1 && groupPosition == 1) {
            viewHolder.iv_checkStatus_item.setVisibility(View.VISIBLE);
        } else if (sortMode == 2 && groupPosition == 2) {
            viewHolder.iv_checkStatus_item.setVisibility(View.VISIBLE);
        } else if (singleShowType == 1 && groupPosition == 3) {
            viewHolder.iv_checkStatus_item.setVisibility(View.VISIBLE);
        } else if (singleShowType == 2 && groupPosition == 4) {
            viewHolder.iv_checkStatus_item.setVisibility(View.VISIBLE);
        } else if (isShowNativeBook == true && groupPosition == 5) {
            viewHolder.iv_checkStatus_item.setVisibility(View.VISIBLE);
        } else if (isShowFinishBook == true && groupPosition == 6) {
            viewHolder.iv_checkStatus_item.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_checkStatus_item.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView groupItemTextView;
        ImageView iv;
        View view_line;
        ImageView iv_checkStatus_item;
    }
}
