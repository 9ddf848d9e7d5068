/*
 * Lists text entries and highlights where the search word appears in each one. Every row marks
 * only the first occurrence of name by giving it a background color span. setData replaces both
 * the entries and the word together. Rows pick up the change the next time they are bound.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenreren.reader.R;

import java.util.List;

public class KeyWordSearch_Adapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> mList;
    private Context mContext;
    private String name;

    /**
     * name is the word to highlight. Each entry in mList is expected to contain it.
     */
    public KeyWordSearch_Adapter(Context mContext, List<String> mList, String name) {
        this.mContext = mContext;
        this.mList = mList;
        this.name = name;
        inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<String> mList, String name) {
        this.mList = mList;
        this.name = name;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_keywordsearch_adapter, null);
            holder.keyword_content_tv = (TextView) convertView
                    .findViewById(R.id.keyword_content_tv);
            convertView.setTag(holder);
        }
        // The cached holder avoids a findViewById call each time a recycled row is bound.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        String content = mList.get(position);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // A new span is made for each bind, because a span object can be attached to only one
        // piece of text at a time.
        BackgroundColorSpan greenSpan = new BackgroundColorSpan(Color.parseColor("#00FFFF"));

        // indexOf finds only the first match. For content "abcab" and name "ab", index is 0 and
        // the span covers characters 0 to 2, so the second "ab" is not highlighted.
        int index = content.indexOf(name);
        builder.setSpan(greenSpan, index, (index + name.length()),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.keyword_content_tv.setText(builder);
        return convertView;
    }

    private class ViewHolder {
        public TextView keyword_content_tv;
    }

}
