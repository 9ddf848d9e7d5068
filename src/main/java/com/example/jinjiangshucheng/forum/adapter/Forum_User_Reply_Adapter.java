/*
 * Binds a list of ForumPostInfo replies to rows showing the original post's title, the reply
 * content, a board label and a time. The list is fixed at construction. getView reuses rows
 * through a ViewHolder held in the row's tag.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.ForumPostInfo;
import com.fenreren.reader.R;

import java.util.List;

public class Forum_User_Reply_Adapter extends BaseAdapter {

    LayoutInflater inflater;
    private List<ForumPostInfo> list;
    private Context context;

    public Forum_User_Reply_Adapter(Context context, List<ForumPostInfo> list) {
        super();
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, because size() is called on it
        // directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // The position serves as both the item and its id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On a new row the layout is inflated and its four text views looked up once. A recycled
        // row gets them back from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_forum_user_reply, null);
            viewHolder.post_original_tv = (TextView) convertView.findViewById(R.id.post_original_tv);
            viewHolder.post_content_tv = (TextView) convertView.findViewById(R.id.post_content_tv);
            viewHolder.post_label_tv = (TextView) convertView.findViewById(R.id.post_label_tv);
            viewHolder.post_time_tv = (TextView) convertView.findViewById(R.id.post_time_tv);

            // 将viewHolder与convertView对象绑定起来
            convertView.setTag(viewHolder);

        } else {
            // 用viewholder对象获取组件，此方法快
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 给组件设置数据
        viewHolder.post_original_tv.setText(list.get(position).getOriginalpost());
        // Content, label and time come from the same reply as the original-post title, each looked
        // up by position.
        viewHolder.post_content_tv .setText(list.get(position).getContent());
        viewHolder.post_label_tv.setText(list.get(position).getLabel());
        viewHolder.post_time_tv.setText(list.get(position).getTime());
        return convertView;
    }

    /**
     * Holds a reply row's four text views and is stored as that row's tag.
     */
    static class ViewHolder {
        TextView post_original_tv;/*原帖主题*/
        TextView post_content_tv;/*回复内容*/
        TextView post_label_tv;/*板块标签*/
        TextView post_time_tv;/*回复时间*/
    }

}
