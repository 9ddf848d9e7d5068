/*
 * Shows a fixed list of six customer-service contact channels, each row a label and an icon chosen
 * by position. No data list backs it: getCount returns 6 and the switch in getView covers
 * positions 0 to 5, so adding a channel means changing both.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenreren.reader.R;

public class Service_Contact_Adapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	public Service_Contact_Adapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Must match the cases in getView, since a position with no case would keep a recycled
		// row's old text and icon.
		return 6;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.item_service_center_contact, null);
			holder.contact_tv = (TextView) convertView
					.findViewById(R.id.contact_tv);
			holder.type_iv = (ImageView) convertView
					.findViewById(R.id.type_iv);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		// Each case sets both the text and the icon, so a recycled row never mixes two channels.
		switch (position) {
		case 0:
			holder.contact_tv.setText("在线客服");
			holder.type_iv.setBackgroundResource(R.drawable.service_robot_icon);
			break;
		case 1:
			holder.contact_tv.setText("400-000-0000");
			holder.type_iv.setBackgroundResource(R.drawable.service_phone_icon);
			break;
		case 2:
			holder.contact_tv.setText("010-00000000 ( 国际用户专享 )");
			holder.type_iv
					.setBackgroundResource(R.drawable.service_global_phone_icon);
			break;
		case 3:
			holder.contact_tv.setText("阅读客服小助手");
			holder.type_iv
					.setBackgroundResource(R.drawable.service_weibo_icon);
			break;
		case 4:
			holder.contact_tv.setText("help@mail.example");
			holder.type_iv
					.setBackgroundResource(R.drawable.service_email_icon);
			break;
		case 5:
			holder.contact_tv.setText("100000000 ( APP封测群 )");
			holder.type_iv
					.setBackgroundResource(R.drawable.service_qq_icon);
			break;
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView contact_tv;
		public ImageView type_iv;
	}
}
