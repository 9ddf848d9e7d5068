/*
 * Shows a list of ForumBoard entries, each with a name and a favourite icon that reflects isFav. A
 * tap on the icon goes to the FavActionistener with the board and its position. The adapter does
 * not change isFav itself, so the listener must update the data and refresh the list for the icon
 * to change.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.ForumBoard;
import com.fenreren.reader.R;

import java.util.List;

public class Forum_Select_Board_listView_Adapter extends BaseAdapter {

    private List<ForumBoard> imgLists;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives icon taps. It stays null with the one-argument constructor, and taps then do
     * nothing.
     */
    private FavActionistener favActionistener;

    public Forum_Select_Board_listView_Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context); // 得到一个LayoutInfalter对象用来导入布局
    }

    public Forum_Select_Board_listView_Adapter(Context context,List<ForumBoard> imgLists,FavActionistener favActionistener) {
        this.imgLists = imgLists;
        this.context = context;
        this.favActionistener = favActionistener;
        inflater = LayoutInflater.from(context); // 得到一个LayoutInfalter对象用来导入布局
    }

    /**
     * Replaces the list reference only. A notifyDataSetChanged call is needed afterwards.
     */
    public void setDate(List<ForumBoard> imgList) {
        this.imgLists = imgList;
    }

    // 得到item的总数
    @Override
    public int getCount() {
        // A null list yields zero rows.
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
         if(convertView==null){
            holder = new ViewHolder();
            // Views are looked up only when a row is first inflated. Recycled rows reuse the
            // holder in their tag.
            convertView = inflater.inflate(R.layout.item_forum_fav_board, null);
            holder.fav_status_iv = (ImageView) convertView.findViewById(R.id.fav_status_iv);
            holder.board_name_tv= (TextView) convertView.findViewById(R.id.board_name_tv);
             convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below can capture this row's board.
        final ForumBoard forumBoard = imgLists.get(position);
        holder.board_name_tv.setText(forumBoard.getBoardName());
        // Only isFav equal to 1 shows the faved drawable. Any other value, such as 0 or 2, shows
        // the unfav one.
        if(forumBoard.getIsFav() == 1){
            holder.fav_status_iv .setBackgroundResource(R.drawable.forum_board_faved);
        }else{
            holder.fav_status_iv .setBackgroundResource(R.drawable.forum_board_unfav);
        }
        /*收藏添加*/
        holder.fav_status_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // A new listener is set on every bind, replacing the one from the row's previous use.
             // A recycled row therefore always reports the board it now shows.
             if(favActionistener != null) {
                 favActionistener.favAction(forumBoard,position);
             }
            }
        });
        return convertView;
    }

    /**
     * Called with the tapped board and its position. The implementer decides what adding or
     * removing a favourite means.
     */
    public interface FavActionistener {
       void favAction(ForumBoard forumBoard,int position);
    }

    /**
     * Caches the icon and the name view of one row.
     */
    private class ViewHolder{
        public ImageView fav_status_iv;/*图片*/
        public TextView board_name_tv;/*版块名称*/
    }
   }
