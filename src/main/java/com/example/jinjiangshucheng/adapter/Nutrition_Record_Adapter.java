/*
 * Shows one row for each NutritionRecord, giving its novel name, count and date in three text
 * views. Rows are recycled through a tag-stored ViewHolder. A null list counts as empty. setDate
 * only swaps the list reference, so the adapter's observers must be notified before the new
 * records appear.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.NutritionRecord;
import com.fenreren.reader.R;

import java.util.List;

/**
 * 
 *营养液交易记录适配
 */
public class Nutrition_Record_Adapter extends BaseAdapter {
	private List<NutritionRecord> imgLists;
	private Context context;
	private LayoutInflater inflater;
	
	public Nutrition_Record_Adapter(Context context, List<NutritionRecord> imgLists) {
		this.imgLists = imgLists;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces only the list reference; the adapter is not notified, so the list view still shows
	 * the old rows until the adapter's observers are notified.
	 */
	public void setDate(List<NutritionRecord> imgLists) {
		this.imgLists = imgLists;
	}
	
	private class ViewHolder {
		TextView nutrition_pay_name_tv,nutrition_pay_receipts,nutrition_pay_date;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position before a list is
		// set.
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

	/**
	 * All three text views are set on every call, so a recycled row never shows values left from
	 * another record.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_nutrition_record, null);
			holder.nutrition_pay_name_tv = (TextView) convertView.findViewById(R.id.nutrition_pay_name_tv);
			holder.nutrition_pay_receipts = (TextView) convertView.findViewById(R.id.nutrition_pay_receipts);
			holder.nutrition_pay_date = (TextView) convertView.findViewById(R.id.nutrition_pay_date);
			convertView.setTag(holder);
		}
		// The holder is read back from the tag, whether the row was just inflated or recycled.
		holder = (ViewHolder) convertView.getTag();
		NutritionRecord novelRecord =  imgLists.get(position);
		holder.nutrition_pay_name_tv.setText(novelRecord.getNovelname());
		holder.nutrition_pay_receipts.setText(novelRecord.getCount());
		holder.nutrition_pay_date.setText(novelRecord.getDate());
		
		return convertView;
	}
}
