/*
 * Builds the notice-centre index from NoticeCenterInfo records, using each record's noticeType to
 * decide how the shared row layout is shown. Category types (comment, overlord votes, site
 * notices, public and private messages) show the title line with a name, an icon and an unread
 * marker. Types 4 and 5 show the value line with a title, a date, HTML-rendered content and a
 * read-state icon. Comment, overlord and notice markers come from stored preference counts, while
 * the two message badges show count strings passed in through the constructor or setNumDate.
 */
package com.example.jinjiangshucheng.noticecenter.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.NoticeCenterInfo;
import com.fenreren.reader.R;

import java.util.List;

public class Notice_Center_Index_ListView_Adapter extends BaseAdapter{
	/**
	 * Compared with getNoticeType(): 0 to 3 and 6 select title rows, while 4 and 5 select value
	 * rows.
	 */
	public static final int TYPE_COMMENT=0;
	public static final int TYPE_OVERLORD=1;
	public static final int TYPE_INNERNOTICE=2;
	public static final int TYPE_PUBLIC_INNERMESSAGE=3;
	public static final int TYPE_INNERNOTICE_VALUE=4;
	public static final int TYPE_INNERMESSAGE_VALUE=5;
	public static final int TYPE_PRIVATE_INNERMESSAGE=6;
	
	private List<NoticeCenterInfo> imgLists;
	private LayoutInflater inflater;
	
	/**
	 * Kept as strings and shown verbatim as badge text; null or "0" hides the badge.
	 */
	private String smstotalPublic;
	private String smstotalPrivate;

	public Notice_Center_Index_ListView_Adapter(Context context,List<NoticeCenterInfo> imgLists){
		this.imgLists=imgLists;
		inflater=LayoutInflater.from(context);
	}
	
	public Notice_Center_Index_ListView_Adapter(Context context,List<NoticeCenterInfo> imgLists,int tag){
		this.imgLists=imgLists;
		inflater=LayoutInflater.from(context);
	}
	
	/**
	 * Seeds the badge counts; the other constructors leave them null, which hides both message
	 * badges.
	 */
	public Notice_Center_Index_ListView_Adapter(Context context,List<NoticeCenterInfo> imgLists,String smstotalPublic,String smstotalPrivate){
		this.imgLists=imgLists;
		inflater=LayoutInflater.from(context);
		
		this.smstotalPublic=smstotalPublic;
		this.smstotalPrivate=smstotalPrivate;
	}
	
	public void setDate(List<NoticeCenterInfo> imgLists){
		 this.imgLists=imgLists;
	}
	
	/**
	 * Only stores the values; badges change on the next getView, so the caller triggers the
	 * redraw.
	 */
	public void setNumDate(String smstotalPublic,String smstotalPrivate){
		this.smstotalPublic=smstotalPublic;
		this.smstotalPrivate=smstotalPrivate;
	}
	
    @Override  
    public int getCount(){  
        return imgLists==null ? 0 : imgLists.size();  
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
	public View getView(int position, View convertView, ViewGroup parent) {  
        ViewHolder holder=null; 
        if(convertView==null){
        	holder=new ViewHolder();
        	convertView=inflater.inflate(R.layout.item_notice_center_index, null);
        	holder.notice_type_name_tv=(TextView)convertView.findViewById(R.id.notice_type_name_tv);
        	holder.notice_type_icon_iv=(ImageView)convertView.findViewById(R.id.notice_type_icon_iv);
        	
        	holder.notice_type_value_icon_iv=(ImageView)convertView.findViewById(R.id.notice_type_value_icon_iv);
        	holder.notice_type_value_title_tv=(TextView)convertView.findViewById(R.id.notice_type_value_title_tv);
        	holder.notice_type_value_date_tv=(TextView)convertView.findViewById(R.id.notice_type_value_date_tv);
        	holder.notice_value_content=(TextView)convertView.findViewById(R.id.notice_value_content);
        	
        	holder.notice_title_line=(RelativeLayout)convertView.findViewById(R.id.notice_title_line);
        	holder.notice_value_line=(LinearLayout)convertView.findViewById(R.id.notice_value_line);
        	
        	holder.notice_red_point_iv=(ImageView)convertView.findViewById(R.id.notice_red_point_iv);
        	
        	holder.num_red_point_tv=(TextView)convertView.findViewById(R.id.num_red_point_tv);
        	
        	convertView.setTag(holder);
        }
        // The tag is read back on both fresh and recycled views, so both paths end with a bound
        // holder.
        holder=(ViewHolder)convertView.getTag();
        NoticeCenterInfo noticeCenterInfo=imgLists.get(position);
        // Each branch resets both lines' visibility because a recycled row may have shown another
        // type; a type outside 0 to 6 matches no branch and keeps whatever the previous item set.
        if(noticeCenterInfo.getNoticeType()==TYPE_COMMENT){
        	holder.notice_title_line.setVisibility(View.VISIBLE);
    		holder.notice_value_line.setVisibility(View.GONE);
    		
        	holder.notice_type_name_tv.setText("评论");
        	// The comment row uses only the dot marker, so the numeric badge is hidden.
        	holder.num_red_point_tv.setVisibility(View.INVISIBLE);
        	holder.notice_type_icon_iv.setImageResource(R.drawable.notice_comment_icon);
        	 
        	// Shows the red dot when the stored "receivedComment_counts" value (default 0) is
        	// above 0; unlike the other rows, it hides the dot with INVISIBLE, which keeps its
        	// space, where the others use GONE.
        	if(AppContext.getIntPreference("receivedComment_counts", 0)>0){
                  holder.notice_red_point_iv.setVisibility(View.VISIBLE);
        	}else{
        		holder.notice_red_point_iv.setVisibility(View.INVISIBLE);
        	}
        	
        }else if(TYPE_OVERLORD==noticeCenterInfo.getNoticeType()){
        	holder.notice_title_line.setVisibility(View.VISIBLE);
    		holder.notice_value_line.setVisibility(View.GONE);
        	
        	holder.notice_type_name_tv.setText("霸王票");
        	holder.num_red_point_tv.setVisibility(View.INVISIBLE);
        	holder.notice_type_icon_iv.setImageResource(R.drawable.notice_ba_icon);
        	// Same check, against "receivedOverLord_counts".
        	if(AppContext.getIntPreference("receivedOverLord_counts", 0)>0){
                   holder.notice_red_point_iv.setVisibility(View.VISIBLE);
        	}else{
        		holder.notice_red_point_iv.setVisibility(View.GONE);
        	}
        }else if(TYPE_INNERNOTICE==noticeCenterInfo.getNoticeType()){
        	holder.notice_title_line.setVisibility(View.VISIBLE);
    		holder.notice_value_line.setVisibility(View.GONE);
    		
        	holder.notice_type_name_tv.setText("站内公告");
        	holder.num_red_point_tv.setVisibility(View.INVISIBLE);
        	// Same check, against "receivedInnernotice_counts"; here the icon is set after the
        	// marker, which does not change the result.
        	if(AppContext.getIntPreference("receivedInnernotice_counts", 0)>0){
                holder.notice_red_point_iv.setVisibility(View.VISIBLE);
           }else{
        		holder.notice_red_point_iv.setVisibility(View.GONE);
           }
        	
        	holder.notice_type_icon_iv.setImageResource(R.drawable.notice_announcement_icon);
        }else if(TYPE_PUBLIC_INNERMESSAGE==noticeCenterInfo.getNoticeType()){
        	holder.notice_title_line.setVisibility(View.VISIBLE);
    		holder.notice_value_line.setVisibility(View.GONE);
    		
        	holder.notice_type_name_tv.setText("公共短信");
        	// Message rows swap the dot for the numeric badge.
        	holder.notice_red_point_iv.setVisibility(View.INVISIBLE);
        	holder.notice_type_icon_iv.setImageResource(R.drawable.notice_message_icon);
        	// "0".equals(null) is false, so the null test is what keeps a missing count hidden;
        	// e.g. "3" shows a badge reading 3, while "0" or null hides it.
        	if(!"0".equals(smstotalPublic) && smstotalPublic!=null){
        		holder.num_red_point_tv.setText(smstotalPublic);
        		holder.num_red_point_tv.setVisibility(View.VISIBLE);
        	}else{
        		holder.num_red_point_tv.setVisibility(View.INVISIBLE);
        	}
        }else if(TYPE_INNERNOTICE_VALUE==noticeCenterInfo.getNoticeType()){
        	holder.notice_title_line.setVisibility(View.GONE);
    		holder.notice_value_line.setVisibility(View.VISIBLE);

    		// Site-notice items always get the read-state icon, set as a background rather than as
    		// an image.
    		holder.notice_type_value_icon_iv.setBackgroundResource(R.drawable.notice_announcement_state_read);
    		holder.notice_type_value_title_tv.setText(noticeCenterInfo.getNoticeTitle());
    		holder.notice_type_value_date_tv.setText(noticeCenterInfo.getNoticeDate());
    		// Html.fromHtml turns the content's markup into styled text instead of showing the
    		// tags.
    		holder.notice_value_content.setText(Html.fromHtml(noticeCenterInfo.getNoticeContent()));
    		
        }else if(TYPE_INNERMESSAGE_VALUE==noticeCenterInfo.getNoticeType()){
        	
        	// Message items show the read icon only when review is exactly "yes"; any other value,
        	// null included, gives the unread icon.
        	if("yes".equals(noticeCenterInfo.getReview())){
        		holder.notice_type_value_icon_iv.setBackgroundResource(R.drawable.notice_message_state_read);
        	}else{
        		holder.notice_type_value_icon_iv.setBackgroundResource(R.drawable.notice_message_state_unread);
        	}
    		
    		holder.notice_type_value_title_tv.setText(noticeCenterInfo.getNoticeTitle());
    		holder.notice_type_value_date_tv.setText(noticeCenterInfo.getNoticeDate());
    		holder.notice_value_content.setText(Html.fromHtml(noticeCenterInfo.getNoticeContent()));
    		
    		// Visibility is set after the content here, unlike in the notice branch; the order has
    		// no effect on what is shown.
    		holder.notice_title_line.setVisibility(View.GONE);
    		holder.notice_value_line.setVisibility(View.VISIBLE);
        }else if(TYPE_PRIVATE_INNERMESSAGE==noticeCenterInfo.getNoticeType()){
        	holder.notice_title_line.setVisibility(View.VISIBLE);
    		holder.notice_value_line.setVisibility(View.GONE);
    		
        	holder.notice_type_name_tv.setText("私人短信");
        	holder.notice_red_point_iv.setVisibility(View.INVISIBLE);
        	holder.notice_type_icon_iv.setImageResource(R.drawable.notice_message_private_icon);
        	// Same rule as the public badge, using smstotalPrivate.
        	if(!"0".equals(smstotalPrivate) && smstotalPrivate!=null){
        		holder.num_red_point_tv.setText(smstotalPrivate);
        		holder.num_red_point_tv.setVisibility(View.VISIBLE);
        	}else{
        		holder.num_red_point_tv.setVisibility(View.INVISIBLE);
        	}
        }
        return convertView;  
    }  
    
    private class ViewHolder{
    	TextView notice_type_name_tv;
    	ImageView notice_type_icon_iv;
    	
    	ImageView notice_type_value_icon_iv,notice_red_point_iv;
    	TextView notice_type_value_title_tv,notice_type_value_date_tv,notice_value_content,num_red_point_tv;
    	
    	RelativeLayout notice_title_line;
    	LinearLayout notice_value_line;
    }
}
