/*
 * Builds the rows of a recommended-novels list. Each row shows the name, author, serial status, up
 * to two content tags and a description that joins the short intro and the full intro. The
 * description goes through delHTMLTag, which cuts a brace span and a run starting at '#', and then
 * escaped br tags and &nbsp; are removed. The list must be non-null before the view asks for its
 * count.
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

public class Recommend_Novel_ListView_Adapter extends BaseAdapter {
    private Context context;
    private List<Novel> imgLists;
    private LayoutInflater inflater;


    public Recommend_Novel_ListView_Adapter(Context context, List<Novel> imgLists) {
        this.imgLists = imgLists;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The int argument is not read. This builds the same state as the two-argument constructor.
     */
    public Recommend_Novel_ListView_Adapter(Context context, List<Novel> imgLists, int tag) {
        this.imgLists = imgLists;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDate(List<Novel> imgLists) {
        this.imgLists = imgLists;
    }

    @Override
    public int getCount() {
        // Unlike the other adapters, there is no null check, so imgLists must be set before the
        // list view asks for its count.
        return imgLists.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_viptopsale, null);
            holder.vip_novel_name = (TextView) convertView.findViewById(R.id.vip_novel_name);
            holder.vip_author_name = (TextView) convertView.findViewById(R.id.vip_author_name);
            holder.vip_novel_step = (TextView) convertView.findViewById(R.id.vip_novel_step);
            holder.vip_novel_tags = (TextView) convertView.findViewById(R.id.vip_novel_tags);
            holder.vip_novel_desc = (TextView) convertView.findViewById(R.id.vip_novel_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String novelname = imgLists.get(position).getNovelName();
        holder.vip_novel_name.setText(novelname);

        holder.vip_author_name.setText(imgLists.get(position).getAuthorName());

        //注意novel的status  0：暂停 1：连载中 2：已完成
        String novelStep = imgLists.get(position).getNovelStep();
        // Comparing from the literal side keeps a null status from throwing.
        if ("0".equals(novelStep)) {
            holder.vip_novel_step.setText("暂停");
        } else if ("1".equals(novelStep)) {
            holder.vip_novel_step.setText("连载中");
        } else if ("2".equals(novelStep)) {
            holder.vip_novel_step.setText("已完成");
        }

        // The tags string must be non-null. "a,b,c" shows the first two as "a b", and an empty
        // string splits to one empty tag.
        String[] tag = imgLists.get(position).getNovelTags().split(",");
        if (tag.length >= 2) {
            holder.vip_novel_tags.setText("内容标签: " + tag[0] + " " + tag[1]);
        } else if (tag.length > 0) {
            holder.vip_novel_tags.setText("内容标签: " + tag[0]);
        }
        String novelintroshort = imgLists.get(position).getNovelintroShort();
        String novelintro = imgLists.get(position).getNovelIntro();

        // The short and full intros are joined with a space before cleaning. The trim in
        // delHTMLTag drops that space again when one side is empty.
        novelintroshort = novelintroshort + " " + novelintro;
        novelintroshort = delHTMLTag(novelintroshort);
        novelintroshort = novelintroshort.replaceAll("&lt;br/&gt;", "");
        novelintroshort = novelintroshort.replaceAll("&nbsp;", " ");
        holder.vip_novel_desc.setText(novelintroshort);

        return convertView;

    }

    private class ViewHolder {
        public TextView vip_novel_name;
        public TextView vip_author_name;
        public TextView vip_novel_step;
        public TextView vip_novel_tags;
        public TextView vip_novel_desc;
    }

    /**
     * Cuts everything from the first '{' to the last '}', inclusive, and then an 11-character run
     * that starts at the first '#'. The second cut applies only when the text also contains a '1'
     * somewhere. Finally the result is trimmed.
     */
    public String delHTMLTag(String htmlStr) {
        // 去掉从第一个{到最后一个}之间的内容
        if (htmlStr.contains("{") && htmlStr.contains("}")
                && htmlStr.indexOf("{") < htmlStr.lastIndexOf("}")) {
            // "ab{x}c{y}d" has its first '{' at 2 and its last '}' at 8, so "{x}c{y}" is cut and
            // the result is "abd".
            String s = htmlStr.substring(htmlStr.indexOf("{"), htmlStr.lastIndexOf("}") + 1);
            // replace removes every occurrence of the span, not only the first one.
            htmlStr = htmlStr.replace(s, "");
        }

        // 去掉从第一个#开始的11个字符
        if (htmlStr.contains("#") && htmlStr.contains("1")
                && htmlStr.indexOf("#") + 11 <= htmlStr.length()) {
            // The run is cut only when at least 11 characters follow from the first '#'.
            String s = htmlStr.substring(htmlStr.indexOf("#"), htmlStr.indexOf("#") + 11);
            // "x#12345678901y" loses "#1234567890" and becomes "x1y".
            htmlStr = htmlStr.replace(s, "");
        }
        // Trimming removes leading and trailing whitespace left behind by the cuts or by the join
        // in getView.
        htmlStr = htmlStr.trim();
        return htmlStr;
    }

}
