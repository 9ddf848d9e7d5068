/*
 * Feeds a list of labels into a popup list and marks one row as the current choice. Each row shows
 * its label, and rows 0 and 1 also get their own icon. A check mark appears on row 0 when
 * singleShowType is 1 and on row 1 when it is 2. Rows are recycled through a ViewHolder kept in
 * each row view's tag.
 */
package com.example.jinjiangshucheng.write.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenreren.reader.R;

import java.util.ArrayList;

public class ListMode_Pop_Adapter extends BaseAdapter {

	
    private Context mContext;
    /**
     * Selects the checked row: 1 checks row 0, 2 checks row 1, and any other value checks none.
     */
    private int singleShowType;
    
	private LayoutInflater mLayoutInflater;
    /**
     * One label per row; getCount and getItem read it directly, so it must not be null.
     */
    private ArrayList<String> groups;

    public ListMode_Pop_Adapter(Context c, ArrayList<String> groups,int singleShowType) {
        mContext = c;
        this.groups = groups;
        this.singleShowType=singleShowType;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return groups.size();
    }

    public Object getItem(int position) {
        return groups.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView groupItemTextView;
        ImageView iv;
        View view_line;
        ImageView iv_checkStatus_item;
    }

	@Override
	public View getView(int p, View convertView, ViewGroup parent) {
		ViewHolder holder= null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_listmode_pop, null);
            holder.groupItemTextView = (TextView) convertView.findViewById(R.id.tv_group_item);
            holder.iv=(ImageView)convertView.findViewById(R.id.iv_group_item);
            holder.view_line=convertView.findViewById(R.id.view_line);
            holder.iv_checkStatus_item=(ImageView)convertView.findViewById(R.id.iv_checkStatus_item);
            // The tag stored here is what the else branch reads back when Android passes in a
            // recycled view.
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder)convertView.getTag();
        }
        holder.groupItemTextView.setText(groups.get(p));
        // Row 0 hides the divider and shows the shelf icon, while row 1 shows the divider and the
        // list icon; positions past 1 don't touch either view.
        if(p==0){
        	holder.iv.setVisibility(View.VISIBLE);
        	holder.view_line.setVisibility(View.INVISIBLE);
        	holder.iv.setBackgroundResource(R.drawable.shelfmode_icon);
        }else if(p==1){
        	holder.view_line.setVisibility(View.VISIBLE);
        	holder.iv.setVisibility(View.VISIBLE);
        	holder.iv.setBackgroundResource(R.drawable.listmode_icon);
        }
		
		// Visibility is set on every call, so a recycled row can't keep a stale check mark; for
		// example, singleShowType 2 shows the mark only at p == 1.
		if(singleShowType==1 && p==0){
			holder.iv_checkStatus_item.setVisibility(View.VISIBLE);
		}else if(singleShowType==2 && p==1){
			holder.iv_checkStatus_item.setVisibility(View.VISIBLE);
		}else{
			holder.iv_checkStatus_item.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
}
