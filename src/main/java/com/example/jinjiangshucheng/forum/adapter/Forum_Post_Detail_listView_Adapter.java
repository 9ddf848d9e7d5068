/*
 * Binds a list of Post objects to the rows of a thread view, one row per post. The list comes from
 * the constructor or setDate, and getCount and getView read it. getView reuses rows through a
 * ViewHolder kept in each row's tag. It fills the author, a floor label and the body text with
 * break tags turned into line breaks. For a post that is not a reply it also shows the subject,
 * and it colours the author name by the manager flag.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.Post;
import com.fenreren.reader.R;

import java.util.List;

public class Forum_Post_Detail_listView_Adapter extends BaseAdapter {

    /**
     * Rows to show. It stays null when the one-argument constructor is used, and getCount then
     * reports zero rows.
     */
    private List<Post> imgLists;
    private LayoutInflater inflater;
    private Context context;

    public Forum_Post_Detail_listView_Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context); // 得到一个LayoutInfalter对象用来导入布局
    }

    public Forum_Post_Detail_listView_Adapter(Context context,List<Post> imgLists) {
        this.imgLists = imgLists;
        this.context = context;
        inflater = LayoutInflater.from(context); // 得到一个LayoutInfalter对象用来导入布局
    }

    /**
     * Swaps the list reference only. The caller must call notifyDataSetChanged before the list
     * view redraws with the new rows.
     */
    public void setDate(List<Post> imgList) {
        this.imgLists = imgList;
    }

    // 得到item的总数
    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested before data is set.
        return imgLists == null ? 0 : imgLists.size();
    }

    // 得到item所代表的对象
    @Override
    public Object getItem(int arg0) {
        // Returns null for every position, so a click handler has to look the Post up in its own
        // list by position.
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
        // Child views are looked up only when a row is first inflated. A recycled convertView
        // already holds its ViewHolder in the tag, so the findViewById calls are not repeated.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_forum_post_detial, null);
            holder.floor_tv = (TextView) convertView.findViewById(R.id.floor_tv);
            holder.author_tv= (TextView) convertView.findViewById(R.id.author_tv);
            holder.post_content_tv= (TextView) convertView.findViewById(R.id.post_content_tv);
            holder.post_title_tv= (TextView) convertView.findViewById(R.id.post_title_tv);
            holder.user_icon_iv = (ImageView) convertView.findViewById(R.id.user_icon_iv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        Post post = imgLists.get(position);
        holder.author_tv.setText(post.getAuthor());
        // The floor number is the zero-based position, so the first post shows №0, three spaces,
        // then its date.
        holder.floor_tv.setText("№"+position+"   "+post.getIdate());
        // Turns the escaped and literal break tags into CRLF line breaks and &nbsp; into spaces,
        // because the TextView shows plain text. For example "a&lt;br/&gt;b" becomes "a", CRLF,
        // "b". replaceAll takes a regex, so the slash is escaped.
        String postContent = post.getBody().replaceAll("&lt;br\\/&gt;","\r\n").replaceAll("<br>","\r\n").replaceAll("<br />","\r\n").replaceAll("&nbsp;"," ");
        setUserIcon(holder.user_icon_iv,post.getImageno());
        holder.post_content_tv .setText(postContent);
        // Each branch sets the title's visibility because a recycled row keeps whatever state it
        // had for its last post. A reply hides the title; any other post shows its subject.
        if(post.isReply() ){
            holder.post_title_tv.setVisibility(View.GONE);
        }else{
            holder.post_title_tv.setText(post.getSubject());
            holder.post_title_tv.setVisibility(View.VISIBLE);
        }
         // Ismanger equal to "0" gives opaque black author text. Any other value, null included,
         // gives pink 0xFFFF0099.
         if("0".equals(post.getIsmanger())){
            holder.author_tv.setTextColor(0xFF000000);
        }else{
            holder.author_tv.setTextColor(0xFFFF0099);
        }
        return convertView;
    }

    private void setUserIcon(final ImageView user_icon_iv, String imageno) {

    }


    /**
     * Caches the five child views of one inflated row so that getView can refill a recycled row
     * without looking them up again.
     */
    private class ViewHolder{
        public TextView floor_tv;/*楼层*/
        public TextView author_tv;/*作者*/
        public TextView post_title_tv;/*主题*/
        public TextView post_content_tv;/*内容*/
        public ImageView user_icon_iv;/*头像*/
    }
}
