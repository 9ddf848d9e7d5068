/*
 * Binds a list of ForumSearchInfo results to rows showing a subject, category name, reply count
 * and date. The list comes from the constructor or setData. getView reuses rows through a
 * ViewHolder held in the row's tag.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.ForumSearchInfo;
import com.fenreren.reader.R;

import java.util.List;

public class Forum_Search_Adapter extends BaseAdapter {

    LayoutInflater inflater;
    private List<ForumSearchInfo> searchList;
    private Context context;

    public Forum_Search_Adapter(Context context, List<ForumSearchInfo> list) {
        super();
        this.context = context;
        this.searchList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null, since size() is called on it without a check.
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        // Position doubles as both the item and its id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Swaps the results only. The caller must call notifyDataSetChanged to show them.
     */
    public void setData(List<ForumSearchInfo> list){
       this.searchList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views looked up once. A recycled row takes its holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.forum_search_adapter_layout, null);
            viewHolder.post_theme_tv = (TextView) convertView.findViewById(R.id.post_theme_tv);
            viewHolder.post_comments_count_tv = (TextView) convertView.findViewById(R.id.post_comments_count_tv);
            viewHolder.post_area_tv = (TextView) convertView.findViewById(R.id.post_area_tv);
            viewHolder.post_time_tv = (TextView) convertView.findViewById(R.id.post_time_tv);
            viewHolder.post_reply_iv = (ImageView) convertView.findViewById(R.id.post_reply_iv);

            // 将viewHolder与convertView对象绑定起来
            convertView.setTag(viewHolder);

        } else {
            // 用viewholder对象获取组件，此方法快
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 给组件设置数据
        viewHolder.post_theme_tv.setText(searchList.get(position).getSubject());
        // Each field reads the result at this position again, so the list must still hold that
        // index when the row is drawn.
        viewHolder.post_area_tv .setText(searchList.get(position).getSubidName());
        viewHolder.post_comments_count_tv.setText(searchList.get(position).getReplies());
        viewHolder.post_time_tv.setText(searchList.get(position).getNdate());
        return convertView;
    }

    /**
     * Holds the five child views of a result row, stored as the row's tag.
     */
    static class ViewHolder {
        TextView post_theme_tv;/*帖子主题*/
        TextView post_comments_count_tv;/*评论数*/
        TextView post_area_tv;/*区域*/
        TextView post_time_tv;/*时间*/
        ImageView post_reply_iv;/*是否有评论图片*/
    }

}
