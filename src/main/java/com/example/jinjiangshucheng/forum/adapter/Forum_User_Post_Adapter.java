/*
 * Lists the user's own forum posts. Each row shows the title, board name and time from a
 * ForumMyPostInfo, inflated from activity_forum_user_post_adapter. Views are cached in a
 * ViewHolder tag, and rows are rebound on every getView call.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.ForumMyPostInfo;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 我的帖子列表：标题、版块名、时间
 */
public class Forum_User_Post_Adapter extends BaseAdapter {

    LayoutInflater inflater;
    private List<ForumMyPostInfo> list;

    public Forum_User_Post_Adapter(Context context, List<ForumMyPostInfo> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Unlike the other list adapters here, there is no null check, so the list must be
        // non-null when the adapter is created.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the boxed position rather than the post, so getItemAtPosition yields an
        // Integer here.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_forum_user_post_adapter, null);
            viewHolder.post_title_tv = (TextView) convertView.findViewById(R.id.post_title_tv);
            viewHolder.post_content_tv = (TextView) convertView.findViewById(R.id.post_content_tv);
            viewHolder.post_label_tv = (TextView) convertView.findViewById(R.id.post_label_tv);
            viewHolder.post_time_tv = (TextView) convertView.findViewById(R.id.post_time_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on each bind so that recycled rows drop the previous post's
        // values.
        viewHolder.post_title_tv.setText(list.get(position).getTitle());
        viewHolder.post_label_tv.setText(list.get(position).getBoardName());
        viewHolder.post_time_tv.setText(list.get(position).getTime());
        return convertView;
    }

    /**
     * The holder keeps the four TextViews found once when a row is first inflated.
     */
    static class ViewHolder {
        TextView post_title_tv;
        TextView post_content_tv;
        TextView post_label_tv;
        TextView post_time_tv;
    }
}
