/*
 * Binds a list of ForumPostFavInfo entries to rows that show a title, a board name and a time.
 * Rows are inflated from the user-post layout. Their views are cached in a
 * Forum_User_Post_Adapter.ViewHolder stored in the row's tag, and getView reads that holder back
 * when a row is reused.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.ForumPostFavInfo;
import com.fenreren.reader.R;

import java.util.List;

public class Forum_Post_Fav_Adapter extends BaseAdapter {

    LayoutInflater inflater;
    private List<ForumPostFavInfo> list;
    private Context context;

    public Forum_Post_Fav_Adapter(Context context, List<ForumPostFavInfo> list) {
        super();
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null, because size() is called on it directly.
        return list.size();
    }

    /**
     * Replaces the list reference only. The caller must still call notifyDataSetChanged for the
     * rows to redraw.
     */
    public void setDate(List<ForumPostFavInfo> list) {
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position itself, so an item is identified only by
        // its index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tag is cast to Forum_User_Post_Adapter.ViewHolder, so any recycled row handed to
        // this adapter must carry a holder of that same type.
        Forum_User_Post_Adapter.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new Forum_User_Post_Adapter.ViewHolder();
            convertView = inflater.inflate(R.layout.activity_forum_user_post_adapter, null);
            viewHolder.post_title_tv = (TextView) convertView.findViewById(R.id.post_title_tv);
            viewHolder.post_content_tv = (TextView) convertView.findViewById(R.id.post_content_tv);
            viewHolder.post_label_tv = (TextView) convertView.findViewById(R.id.post_label_tv);
            viewHolder.post_time_tv = (TextView) convertView.findViewById(R.id.post_time_tv);

            // 将viewHolder与convertView对象绑定起来
            convertView.setTag(viewHolder);

        } else {
            // 用viewholder对象获取组件，此方法快
            viewHolder = (Forum_User_Post_Adapter.ViewHolder) convertView.getTag();
        }

        // 给组件设置数据
        viewHolder.post_title_tv.setText(list.get(position).getTitle());
        // Board name and time are read from the same entry as the title, looked up again by
        // position.
        viewHolder.post_label_tv.setText(list.get(position).getBoardName());
        viewHolder.post_time_tv.setText(list.get(position).getTime());
        return convertView;
    }

    /**
     * Holds four TextView slots for a row's title, content, label and time.
     */
    static class ViewHolder {
        TextView post_title_tv;
        TextView post_content_tv;
        TextView post_label_tv;
        TextView post_time_tv;
    }

}
