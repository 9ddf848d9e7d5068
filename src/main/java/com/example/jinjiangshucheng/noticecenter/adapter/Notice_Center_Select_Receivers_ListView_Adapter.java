/*
 * Lists possible message receivers: an item whose managerId is "0" is drawn as a group heading,
 * and every other item as a selectable entry with a check mark. The check first follows
 * receiverId, marking entries whose managerId equals it. Once setCheckItem is called, receiverId
 * is cleared and only the entry at selectPos is checked. For example, receiverId "12" checks the
 * entry with managerId "12", and setCheckItem(4) then checks only the entry at position 4.
 */
package com.example.jinjiangshucheng.noticecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.SmsReceivers;
import com.fenreren.reader.R;

import java.util.List;

public class Notice_Center_Select_Receivers_ListView_Adapter extends BaseAdapter{
	private List<SmsReceivers> imgLists;
	private LayoutInflater inflater;
	private Context context;
	private String receiverId;
	/**
	 * Null means no position has been picked yet.
	 */
	private Integer selectPos;
	public Notice_Center_Select_Receivers_ListView_Adapter(Context context,List<SmsReceivers> imgLists,String receiverId){
		this.imgLists=imgLists;
		this.context=context;
		this.receiverId=receiverId;
		inflater=LayoutInflater.from(context);
	}
	
	/**
	 * Leaves receiverId and selectPos null, so no entry is checked until setCheckItem.
	 */
	public Notice_Center_Select_Receivers_ListView_Adapter(Context context,List<SmsReceivers> imgLists,int tag){
		this.imgLists=imgLists;
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	
	public void setDate(List<SmsReceivers> imgLists){
		this.imgLists=imgLists;
	}
	
    /**
     * Clearing receiverId stops the initial match from checking a second entry; the caller still
     * has to request the redraw.
     */
    public void setCheckItem(Integer selectPos){
		this.selectPos=selectPos;
		this.receiverId=null;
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
    public View getView(int position, View convertView, ViewGroup parent) {  
    	ViewHolder holder=null;
        if(convertView == null){
        	holder=new ViewHolder();
        	convertView=inflater.inflate(R.layout.item_notice_center_select_receivers, null);
        	holder.manager_key_rl=(RelativeLayout)convertView.findViewById(R.id.manager_key_rl);
        	holder.manager_value_rl=(RelativeLayout)convertView.findViewById(R.id.manager_value_rl);
        	
        	holder.titleName_tv=((TextView)convertView.findViewById(R.id.titleName_tv));
        	holder.titleValue_tv=(TextView)convertView.findViewById(R.id.titleValue_tv);
        	holder.receiver_checked_iv=(ImageView)convertView.findViewById(R.id.receiver_checked_iv);
        	convertView.setTag(holder);
        }else{
        	holder=(ViewHolder)convertView.getTag();
        }
        SmsReceivers smsReceivers=imgLists.get(position);
        
        // Heading rows never touch the check icon; the entry line is hidden with GONE instead.
        if("0".equals(smsReceivers.getManagerId())){
        	holder.manager_key_rl.setVisibility(RelativeLayout.VISIBLE);
        	holder.manager_value_rl.setVisibility(RelativeLayout.GONE);
        	holder.titleName_tv.setText(smsReceivers.getItem());
        }else{
        	holder.manager_key_rl.setVisibility(RelativeLayout.GONE);
        	holder.manager_value_rl.setVisibility(RelativeLayout.VISIBLE);
        	
        	holder.titleValue_tv.setText(smsReceivers.getItem());
        	// The null test is needed because position==selectPos unboxes the Integer, which would
        	// throw on null.
        	if(selectPos!=null && position==selectPos){
        		holder.receiver_checked_iv.setVisibility(ImageView.VISIBLE);
        	}else if(receiverId!=null&&receiverId.equals(smsReceivers.getManagerId())){
        		holder.receiver_checked_iv.setVisibility(ImageView.VISIBLE);
        	}else{
        		// Reset explicitly, since a recycled view may still show another entry's check.
        		holder.receiver_checked_iv.setVisibility(ImageView.GONE);
        	}
        }
        
        return convertView;  
    }  
    
    private class ViewHolder{
    	public RelativeLayout manager_key_rl,manager_value_rl;
    	public ImageView receiver_checked_iv;
    	public TextView titleName_tv,titleValue_tv;
    }
}
