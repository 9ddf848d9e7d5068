/*
 * Lists the fonts available for reading, marking the one in use with an in-use layout and giving
 * every other entry a use button. Pressing that button passes the font string to the
 * FontChooseListener, stores it as the used font and calls notifyDataSetChanged, so every row
 * checks again which font is marked. The marked row is the one whose raw string in fonts equals
 * usedFontName exactly, not its displayed label.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.ui.ReadingSetting_Act;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 阅读界面字体选择ListView的Adapter
 * 
 * @Title: Custom_Fonts_Adapter.java
 * @Package com.example.jinjiangshucheng.adapter
 * 
 */
public class Custom_Fonts_Adapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<String> fonts;
	/**
	 * Compared with equals against the raw entries. A null value marks no row.
	 */
	private String usedFontName;
	private FontChooseListener fontChooseListener;

	public Custom_Fonts_Adapter(Context context, List<String> fonts,
			String usedFontName, FontChooseListener fontChooseListener) {
		super();
		this.mContext = context;
		this.fonts = fonts;
		this.fontChooseListener = fontChooseListener;
		this.usedFontName = usedFontName;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return fonts == null ? 0 : fonts.size();
	}

	@Override
	public Object getItem(int position) {
		return fonts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_font_custom,
					null, false);
			viewHolder.font_name_tv = (TextView) convertView
					.findViewById(R.id.font_name_tv);
			viewHolder.font_usage_rl = (RelativeLayout) convertView
					.findViewById(R.id.font_usage_rl);
			viewHolder.font_usage_bt = (Button) convertView
					.findViewById(R.id.font_usage_bt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener can capture this row's font.
		final String fontName = fonts.get(position);
		// Entry 0 is shown as stored. Other entries are paths, shown as the file name after the
		// last "/" up to its first ".". For example, "/fonts/kai.ttf" shows "kai".
		if(0 == position) {
			viewHolder.font_name_tv.setText(fontName);
		} else {
			// An empty name is shown blank.
			if (fontName.length() > 0) {
				viewHolder.font_name_tv.setText(ReadingSetting_Act.fontLabel(fontName));
			} else {
				viewHolder.font_name_tv.setText("");
			}
		}
		// 只有当前使用的字体显示使用中
		if (fontName.equals(usedFontName)) {
			viewHolder.font_usage_rl.setVisibility(View.VISIBLE);
			viewHolder.font_usage_bt.setVisibility(View.GONE);
		} else {
			viewHolder.font_usage_rl.setVisibility(View.GONE);
			viewHolder.font_usage_bt.setVisibility(View.VISIBLE);
		}
		// Set on every bind so the captured fontName matches the row now shown.
		viewHolder.font_usage_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener, nothing changes, including the local marking.
				if (null != fontChooseListener) {
					fontChooseListener.setFontName(fontName);
					setDate(fontName);// set adapter
					// Needed because only a rebind updates which row shows the in-use layout and
					// which rows show the button.
					notifyDataSetChanged();// refresh
				}
			}
		});
		return convertView;
	}

	/**
	 * 更新数据
	 */
	private void setDate(String newFontName) {
		this.usedFontName = newFontName;
	}

	static class ViewHolder {
		TextView font_name_tv;
		RelativeLayout font_usage_rl;
		Button font_usage_bt;
	}

	/**
	 * Receives the chosen entry exactly as stored in fonts, whether it is entry 0 or a path.
	 */
	public interface FontChooseListener {
		public void setFontName(String fontName);
	}
}
