/*
 * Shows a list of ForumBlock entries, each row with a block name, a sub-board name and its intro.
 * Each row has two tappable areas, and getView wires them to the two methods of MyClickListener
 * with the row position. The caller maps that position back to its own list.
 */
package com.example.jinjiangshucheng.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.forum.bean.ForumBlock;
import com.fenreren.reader.R;

import java.util.List;

public class Forum_block_listView_Adapter extends BaseAdapter {

    private List<ForumBlock> imgLists;
    private LayoutInflater inflater;
    private Context context;
   /**
    * Receives row taps. It is null with the one-argument constructor, and taps are then ignored.
    */
   private MyClickListener myClickListener;

    public Forum_block_listView_Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context); // 得到一个LayoutInfalter对象用来导入布局
    }

    public Forum_block_listView_Adapter(Context context,List<ForumBlock> imgLists,MyClickListener myClickListener) {
        this.imgLists = imgLists;
        this.context = context;
        this.myClickListener = myClickListener;
        inflater = LayoutInflater.from(context); // 得到一个LayoutInfalter对象用来导入布局
    }

    /**
     * Swaps the list reference only. The caller then needs notifyDataSetChanged.
     */
    public void setDate(List<ForumBlock> imgList) {
        this.imgLists = imgList;
    }

    // 得到item的总数
    @Override
    public int getCount() {
        // A null list is treated as empty.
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
         // Views are looked up only when a row is first inflated. A reused row brings its holder
         // in the tag.
         if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_forum_block, null);
            holder.block_name_tv= (TextView) convertView.findViewById(R.id.block_name_tv);
            holder.sub_board_name_tv= (TextView) convertView.findViewById(R.id.sub_board_name_tv);
            holder.sub_board_intro_tv= (TextView) convertView.findViewById(R.id.sub_board_intro_tv);
            holder.class_second_rl = (RelativeLayout) convertView.findViewById(R.id.class_second_rl);
             holder.class_line_rl = (RelativeLayout) convertView.findViewById(R.id.class_line_rl);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The three texts are read from the entry at this position.
        holder.block_name_tv.setText(imgLists.get(position).getBlockName());
        holder.sub_board_name_tv.setText(imgLists.get(position).getSubBoardName());
        holder.sub_board_intro_tv.setText(imgLists.get(position).getSubBoardIntro());
        /*节点跳转事件*/
        holder.class_second_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on class_second_rl reports boardItemClick. The listener is replaced on
                // every bind, so the captured position is always the one the row now shows.
                if(myClickListener!=null){
                    myClickListener.boardItemClick(position);
                }
            }
        });
        holder.class_line_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on class_line_rl reports classItemClick with the same position.
                if(myClickListener!=null){
                    myClickListener.classItemClick(position);
                }
            }
        });
        return convertView;
    }

    /*处理事件*/
    public interface MyClickListener{
        /**
         * classItemClick and boardItemClick receive only the position, so the caller's list must
         * match the one this adapter shows.
         */
        void classItemClick(int position);
        void boardItemClick(int position);
    }

    /**
     * Caches a row's three texts and its two tap areas.
     */
    private class ViewHolder{
        public TextView block_name_tv;/*版块名称*/
        public TextView sub_board_name_tv;/*子版名称*/
        public TextView sub_board_intro_tv;/*简介*/
        public RelativeLayout class_second_rl;/*次级版块*/
        public RelativeLayout class_line_rl;/*次级版块-外层*/
    }
   }
