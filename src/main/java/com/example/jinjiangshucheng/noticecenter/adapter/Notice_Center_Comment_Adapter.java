/*
 * Binds a list of Comment records to rows showing the commenter, the date, a "commented on 《novel》
 * chapter N" line, the comment body and a nested reply list that gets its own adapter on each
 * bind. Bodies are clamped to 5 lines, except for one row, remembered as isCommentOpen plus _pos,
 * which gets 300. Tapping a body marks that row as the open one, so expanding another row moves
 * the mark there. The reply button hands the comment and its position to a ReplyBtnListener
 * supplied by the owner, and a static helper sizes a ListView to the summed height of its rows.
 */
package com.example.jinjiangshucheng.noticecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.adapter.Reply_ListView_Adapter;
import com.example.jinjiangshucheng.bean.Comment;
import com.example.jinjiangshucheng.ui.custom.MyListView;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 收到的评论列表
 */
public class Notice_Center_Comment_Adapter extends BaseAdapter{
	private int tag=0;
	private List<Comment> imgLists;
	private LayoutInflater inflater;
	private Reply_ListView_Adapter reply_ListView_Adapter;
	private Context context;
	private boolean isCommentOpen=false;
	private int _pos;
	private boolean isFromReceive;
	private ReplyBtnListener replyBtnListener;
	

	/**
	 * Leaves imgLists null, so getCount returns 0 until setDate supplies a list.
	 */
	public Notice_Center_Comment_Adapter(Context context){
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	
	public Notice_Center_Comment_Adapter(Context context,List<Comment> imgLists){
		this.imgLists=imgLists;
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	
	public Notice_Center_Comment_Adapter(Context context,List<Comment> imgLists,int tag){
		this.imgLists=imgLists;
		this.context=context;
		this.tag=tag;
		inflater=LayoutInflater.from(context);
	}
	
	public Notice_Center_Comment_Adapter(Context context,List<Comment> imgLists,boolean isFromReceive,ReplyBtnListener replyBtnListener){
		this.imgLists=imgLists;
		this.context=context;
		this.isFromReceive=isFromReceive;
		this.replyBtnListener=replyBtnListener;
		inflater=LayoutInflater.from(context);
	}
	
	/**
	 * Only swaps the reference; nothing here notifies observers, so the caller must call
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void setDate(List<Comment> imgLists){
		 this.imgLists=imgLists;
	}
	/**
	 * Also records which row is expanded; with isCommentOpen false every row is bound with 5 lines
	 * whatever _pos holds.
	 */
	public void setDate(List<Comment> imgLists,boolean isCommentOpen,int _pos){
		 this.isCommentOpen=isCommentOpen;
		 this._pos=_pos;
		 this.imgLists=imgLists;
   }
	
    @Override  
    public int getCount(){  
        return imgLists == null ? 0 : imgLists.size();  
    }  
  
    @Override  
    public Object getItem(int position) {  
        return null;  
    }  
  
    @Override  
    public long getItemId(int position) {  
        return 0;  
    }  
  
    @Override  
    public View getView(final int position, View convertView, ViewGroup parent) {  
    	ViewHolder holder=null;
        if(convertView == null){
        	holder=new ViewHolder();
        	convertView=inflater.inflate(R.layout.item_notice_center_received_comment, null);
        	
        	holder.notice_commenter_tv=((TextView)convertView.findViewById(R.id.notice_commenter_tv));
        	holder.notice_dateline_tv=(TextView)convertView.findViewById(R.id.notice_dateline_tv);
        	holder.notice_comment_content_tv=(TextView)convertView.findViewById(R.id.notice_comment_content_tv);
        	holder.notice_chapter_selection_tv=(TextView)convertView.findViewById(R.id.notice_chapter_selection_tv);
        	holder.reply_bt=(Button)convertView.findViewById(R.id.reply_bt);
        	holder.reply_lv=(MyListView)convertView.findViewById(R.id.reply_lv);
        	convertView.setTag(holder);
        }else{
        	holder=(ViewHolder)convertView.getTag();
        }
        // getView is only asked for positions below getCount, so imgLists is non-null here.
        final Comment comment=imgLists.get(position);
        
        holder.notice_commenter_tv.setText(comment.getCommentAuthor());
        holder.notice_dateline_tv.setText(comment.getCommentDate());
        String chapterSelection="评论了《"+comment.getNovelName()+"》第"+comment.getComment_chapterId()+"章";
        holder.notice_chapter_selection_tv.setText(chapterSelection);
        // Turns the escaped line-break text "&lt;br&gt;" into CRLF; replaceAll takes a regex, but
        // this pattern has no special characters, so it matches literally.
        String commBody=comment.getCommentBody().replaceAll("&lt;br&gt;","\r\n");
        
        holder.notice_comment_content_tv.setText(commBody);
        // Reapplied on every bind because rows are recycled: a view that showed the expanded row
        // must be clamped back to 5 lines when it is reused for another position.
        if(isCommentOpen && position==_pos){
        	holder.notice_comment_content_tv.setMaxLines(300);
        }else{
	        holder.notice_comment_content_tv.setMaxLines(5);
        }
        
        // Picks how the reply adapter is built: with replyTotal "8" and no expand flag, the first
        // branch passes 1 plus the position and the whole list; with "3" or a set flag it passes
        // 0. A non-numeric replyTotal makes parseInt throw NumberFormatException.
        if(comment.getReplyTotal()!=null && Integer.parseInt(comment.getReplyTotal())>5 && comment.getIsExpandReply()==null){
        	reply_ListView_Adapter=new Reply_ListView_Adapter(context, comment.getCommentReplyList(), 1,comment,comment.getReplyTotal(),position,imgLists);
        }else{
        	reply_ListView_Adapter=new Reply_ListView_Adapter(context, comment.getCommentReplyList(), 0,comment,comment.getReplyTotal());
        }
        holder.reply_lv.setAdapter(reply_ListView_Adapter);
        
        holder.reply_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// replyBtnListener is only set by the four-argument constructor, so with the other
				// constructors this click does nothing.
				if(replyBtnListener!=null){
					replyBtnListener.replyClick(comment,position); 
				}
			}
		});
        
        // holder is assigned more than once, so it is copied into a final local for the click
        // listener to capture.
        final ViewHolder holder1=holder;
        holder.notice_comment_content_tv.setOnClickListener(new View.OnClickListener() {  
			
			@Override
			public void onClick(View v) {
				// Expands the tapped view at once and records its position so the next rebind
				// keeps it at 300 lines; no redraw is requested, so a row expanded earlier stays
				// open on screen until it is rebound.
				holder1.notice_comment_content_tv.setMaxLines(300);
				Notice_Center_Comment_Adapter.this.setDate(Notice_Center_Comment_Adapter.this.imgLists, true,position);   
			} 
		});
  
        return convertView;  
    }
    
    protected void showDialog(){
	}
    
    private class ViewHolder{
    	public TextView notice_commenter_tv,notice_dateline_tv,notice_comment_content_tv,notice_chapter_selection_tv;
    	public Button reply_bt;
    	public MyListView reply_lv;
    }
    
    /**
     * Passes null as convertView so every row is inflated afresh, and measure(0, 0) leaves width
     * and height unspecified; e.g. 3 rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124 px.
     * It returns without change when the list has no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) { 
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            return;  
        }  
  
        int totalHeight = 0;  
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0); // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));  
        /* listView.getDividerHeight()获取子项间分隔符占用的高度 params.height 最后得到整个ListView完整显示需要的高度 */  
        listView.setLayoutParams(params);  
  
    }  
    
    /**
     * Callback for the reply button; position is the row index that getView was bound with.
     */
    public interface ReplyBtnListener{
    	void replyClick(Comment comment,int position);
    }
}
