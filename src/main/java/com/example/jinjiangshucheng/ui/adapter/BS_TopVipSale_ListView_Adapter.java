/*
 * Binds Novel records to VIP sales rows that show only the book name and intro. getView inflates
 * item_bkstore_totalvipsale only for rows that are not recycled, keeps both TextViews in a
 * ViewHolder tag, and reads the holder back on every bind. delHTMLTag is a separate string helper
 * that getView does not call.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.Novel;
import com.fenreren.reader.R;

import java.util.List;

public class BS_TopVipSale_ListView_Adapter extends BaseAdapter {

    private List<Novel> imgLists;
    private LayoutInflater inflater;

    public BS_TopVipSale_ListView_Adapter(Context context, List<Novel> imgLists) {
        this.imgLists = imgLists;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The tag argument is not read, so this constructor does the same work as the two-argument
     * one.
     */
    public BS_TopVipSale_ListView_Adapter(Context context, List<Novel> imgLists, int tag) {
        this.imgLists = imgLists;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only the reference is swapped; call notifyDataSetChanged afterwards so the list redraws.
     */
    public void setDate(List<Novel> imgLists) {
        this.imgLists = imgLists;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, which keeps getView from indexing into it.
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

    private class ViewHolder {
        TextView vip_novel_desc; // 小说简介
        TextView vip_novel_name; // 小说名称

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_bkstore_totalvipsale, null);
            holder.vip_novel_name = (TextView) convertView.findViewById(R.id.vip_novel_name);
            holder.vip_novel_desc = (TextView) convertView.findViewById(R.id.vip_novel_desc);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        holder.vip_novel_name.setText(imgLists.get(position).getNovelName());
        holder.vip_novel_desc.setText(imgLists.get(position).getNovelIntro());

        return convertView;
    }

    /**
     * 去除{*****}、#1244#等保留数字的标签、空格、跳行
     */
    public String delHTMLTag(String htmlStr) { //查出所有{****}型标签，全部替换为空字符串
        // Drops the span from the first '{' to the last '}' inclusive, so "a{x}b{y}c" becomes
        // "ac"; the index check skips strings where no '}' follows the first '{'.
        if (htmlStr.contains("{") && htmlStr.indexOf("{") < htmlStr.lastIndexOf("}")) {
            int startIndex = htmlStr.indexOf("{");
            int endIndex = htmlStr.lastIndexOf("}");
            String string = htmlStr.substring(startIndex, endIndex + 1);
            htmlStr = htmlStr.replace(string, "");
        }
        // This branch runs only when the string has a '#' and a '1' somewhere, and the '1' need
        // not come after the '#'.
        if (htmlStr.contains("#") && htmlStr.contains("1")) {
            int startIndex = htmlStr.indexOf("#");
            // Clamping to the length lets a short tail be cut too: "ab#12" loses "#12" and becomes
            // "ab", while a longer tail loses exactly 11 characters starting at the '#'.
            int endIndex = Math.min(htmlStr.indexOf("#") + 11, htmlStr.length()); // =索引+标题长度
            String string = htmlStr.substring(startIndex, endIndex);
            htmlStr = htmlStr.replace(string, "");
        }
        htmlStr = htmlStr.trim();
        return htmlStr;
    }
}
