/*
 * Shows a list of Novel objects as two-line rows: the title wrapped in 《》, with a short
 * introduction below it. Rows are reused through a ViewHolder kept in each row's tag. setDate
 * swaps in a new list without notifying, so the caller must call notifyDataSetChanged afterwards.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.Novel;
import com.fenreren.reader.R;

import java.util.List;

public class Search_GuessYouLike_Adapter extends BaseAdapter {
	private List<Novel> imgLists;
	private Context context;
	private LayoutInflater inflater;

	public Search_GuessYouLike_Adapter(Context context, List<Novel> imgLists) {
		this.imgLists = imgLists;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setDate(List<Novel> imgLists) {
		this.imgLists = imgLists;
	}

	@Override
	public int getCount() {
		return imgLists == null ? 0 : imgLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Novel, so callers read the data from their
		// own list.
		return position;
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
			convertView = inflater.inflate(R.layout.item_guessyoulike_list,
					null);
			holder.book_name_tv = (TextView) convertView
					.findViewById(R.id.book_name_tv);
			holder.book_short_intro_tv = (TextView) convertView
					.findViewById(R.id.book_short_intro_tv);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		// A novel named X is shown as 《X》.
		holder.book_name_tv.setText("《" + imgLists.get(position).getNovelName()
				+ "》");
		holder.book_short_intro_tv.setText(imgLists.get(position)
				.getNovelintroShort());
		return convertView;
	}

	private class ViewHolder {
		public TextView book_name_tv;
		public TextView book_short_intro_tv;
	}
}
