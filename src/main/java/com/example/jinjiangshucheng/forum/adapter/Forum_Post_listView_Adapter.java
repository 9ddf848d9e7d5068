/*
 * Binds a list of ForumPost topics to the rows of a board's topic list. Each row shows the author,
 * category name, date, reply count and subject. The title colour depends on the red-tag and
 * obsolete flags, and the author colour on the manager flag. Rows reuse a ViewHolder kept in the
 * view's tag.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.ForumPost;
import com.fenreren.reader.R;

import java.util.List;

public class Forum_Post_listView_Adapter extends BaseAdapter {

    /**
     * Topics to show. It is null with the one-argument constructor, and getCount then reports zero
     * rows.
     */
    private List<ForumPost> imgLists;
    private LayoutInflater inflater;
    private Context context;

    public Forum_Post_listView_Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context); // 得到一个LayoutInfalter对象用来导入布局
    }

    public Forum_Post_listView_Adapter(Context context,List<ForumPost> imgLists) {
        this.imgLists = imgLists;
        this.context = context;
        inflater = LayoutInflater.from(context); // 得到一个LayoutInfalter对象用来导入布局
    }

    /**
     * Changes only the reference. notifyDataSetChanged must follow for the list to redraw.
     */
    public void setDate(List<ForumPost> imgList) {
        this.imgLists = imgList;
    }

    // 得到item的总数
    @Override
    public int getCount() {
        // A null list counts as empty.
        return imgLists == null ? 0 : imgLists.size();
    }

    // 得到item所代表的对象
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    // 得到item的id
    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        ViewHolder holder = null;
        // Views are looked up only on first inflation. Reused rows bring their holder in the tag.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_forum_post_list, null);
            holder.post_author_tv= (TextView) convertView.findViewById(R.id.post_author_tv);
            holder.post_type_tv= (TextView) convertView.findViewById(R.id.post_type_tv);
            holder.post_date_tv= (TextView) convertView.findViewById(R.id.post_date_tv);
            holder.reply_comment_iv= (ImageView) convertView.findViewById(R.id.reply_comment_iv);
            holder.reply_count_tv= (TextView) convertView.findViewById(R.id.reply_count_tv);
            holder.post_title_tv= (TextView) convertView.findViewById(R.id.post_title_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        ForumPost forumPost = imgLists.get(position);
        holder.post_author_tv.setText(forumPost.getAuthor());
        holder.post_type_tv.setText(forumPost.getSubidName());
        holder.post_date_tv.setText(forumPost.getIdate());
        holder.reply_count_tv.setText(forumPost.getReplies());
        holder.post_title_tv.setText(forumPost.getSubject());
        // The red tag wins over the obsolete flag. A topic with both set to "1" shows red;
        // obsolete alone shows grey 0xFF808080; neither shows black. Every branch sets a colour,
        // so a recycled row never keeps its old one.
        if("1".equals(forumPost.getTagRed())){
            holder.post_title_tv.setTextColor(0xFFFF0000);
        }else if("1".equals(forumPost.getIsObsolete())){
            holder.post_title_tv.setTextColor(0xFF808080);
        }else{
            holder.post_title_tv.setTextColor(0xFF000000);
        }
        // Only isManager equal to "1" gives black author text. Any other value, null included,
        // gives light grey 0xFFCACACA.
        if("1".equals(forumPost.getIsManager())){
            holder.post_author_tv.setTextColor(0xFF000000);
        }else{
            holder.post_author_tv.setTextColor(0xFFCACACA);
        }

        return convertView;
    }


    /**
     * Caches a row's six child views, set as the row's tag.
     */
    private class ViewHolder{
        public TextView post_author_tv;/*作者*/
        public TextView post_type_tv;/*类型*/
        public TextView post_date_tv;/*时间*/
        public ImageView reply_comment_iv;/*评论*/
        public TextView reply_count_tv;/*评论数*/
        public TextView post_title_tv;/*标题*/
    }
   }
