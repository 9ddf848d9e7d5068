/*
 * Shows a list of ForumBoard entries in three row styles chosen by localType. Type 0 is a red name
 * with no rule or arrow, type 1 is a board with its rule and an arrow, and type 2 is a load-more
 * row. The list comes from the constructor or setDate. getAdapterList returns that same list, so a
 * caller can read the entry behind a tapped position.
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

public class Forum_class_listView_Adapter extends BaseAdapter {
    /**
     * Rows to show. It is null with the one-argument constructor, and getCount then gives zero.
     */
    private List<ForumBoard> imgLists;
    private LayoutInflater inflater;
    private Context context;

    public Forum_class_listView_Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context); // 得到一个LayoutInfalter对象用来导入布局
    }

    public Forum_class_listView_Adapter(Context context,List<ForumBoard> imgLists) {
        this.imgLists = imgLists;
        this.context = context;
        inflater = LayoutInflater.from(context); // 得到一个LayoutInfalter对象用来导入布局
    }

    /**
     * Changes the reference only. notifyDataSetChanged must follow for the list to redraw.
     */
    public void setDate(List<ForumBoard> imgList) {
        this.imgLists = imgList;
    }
    /*获取list*/
    public  List<ForumBoard> getAdapterList(){
        // Returns the adapter's own list reference, so a caller can map a position to its board.
        return imgLists;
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
         // Child views are found once per inflated row. A recycled row supplies them from the tag.
         if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_forum_class, null);
            holder.board_name_tv= (TextView) convertView.findViewById(R.id.board_name_tv);
            holder.board_rule_tv = (TextView) convertView.findViewById(R.id.board_rule_tv);
             holder.loadmore_tv = (TextView) convertView.findViewById(R.id.loadmore_tv);
             holder.board_right_icon = (ImageView) convertView.findViewById(R.id.board_right_icon);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

          ForumBoard forumboard = imgLists.get(position);
          holder.board_name_tv.setText(forumboard.getBoardName());

        // Type 0 shows the name in red 0xFFFF5656 and hides the rule and the arrow.
        if(forumboard.getLocalType() == 0){
            holder.board_rule_tv.setVisibility(View.GONE);
            holder.board_name_tv.setTextColor(0xFFFF5656);
            holder.board_name_tv.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the load-more view's space in the layout, while GONE removes the
            // rule's space.
            holder.loadmore_tv.setVisibility(View.INVISIBLE);
            holder.board_right_icon.setVisibility(View.GONE);
        }else if(1 == forumboard.getLocalType()){
            holder.board_rule_tv.setText(forumboard.getRule());
            holder.board_rule_tv.setVisibility(View.VISIBLE);
            holder.board_name_tv.setTextColor(0xFF212121);
            holder.loadmore_tv.setVisibility(View.INVISIBLE);
            holder.board_name_tv.setVisibility(View.VISIBLE);
            holder.board_right_icon.setVisibility(View.VISIBLE);
        }else if(2 == forumboard.getLocalType()){
            holder.board_rule_tv.setVisibility(View.GONE);
            holder.board_name_tv.setTextColor(0xFF212121);
            holder.loadmore_tv.setVisibility(View.VISIBLE);
            holder.loadmore_tv.setText("【+】 点击查看更多作者专栏");
            holder.board_name_tv.setVisibility(View.GONE);
            holder.board_right_icon.setVisibility(View.GONE);
        }
        // A localType other than 0, 1 or 2 skips every branch. The row then keeps the visibilities
        // and colours from its previous use and shows only the new name.
        return convertView;
    }

    /**
     * Caches the four views of a row that the three row styles toggle.
     */
    private class ViewHolder{
        public TextView board_name_tv;/*版块名称*/
        public TextView board_rule_tv;/*版块规则*/
        public ImageView board_right_icon;/*版块右箭头*/
        public TextView loadmore_tv;/*点击查看更多*/
    }
   }
