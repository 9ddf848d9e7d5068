/*
 * Binds the chapter directory rows. Each row shows the chapter number, a title with a colored
 * "(VIP)" suffix when isVip is 2, the intro, an update date for the newest chapters, and the lock
 * panel that matches isLock. The newest cutoff, itemPosition, is the chapter id of the last list
 * element, taken once in the constructor; setDate does not recompute it. Recycled rows are reset
 * on every bind.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.fenreren.reader.R;

import java.util.List;

public class LockAct_Directory_Adapter extends BaseAdapter {

    private List<ChapterInfo> imgLists;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Chapter id of the last element when the adapter was built. Rows with an id above
     * itemPosition minus 3 count as newly updated.
     */
    private int itemPosition;

    private class ViewHolder {
        TextView chapter_number_tv;
        TextView chapter_title_tv;
        TextView chapter_desc_tv;
        TextView chapter_date_tv;
        RelativeLayout lock_rl;
        RelativeLayout manager_lock_rl;
        RelativeLayout writer_lock_rl;
        LinearLayout load_more_ll;
        LinearLayout ll_main;
        LinearLayout lock_ll;
    }

    public LockAct_Directory_Adapter(Context context, List<ChapterInfo> imgLists) {
        this.imgLists = imgLists;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The list must be non-empty at construction. If the last chapter id is 50, chapters 48,
        // 49 and 50 show their date.
        itemPosition = imgLists.get(imgLists.size() - 1).getChapterId();
    }

    /**
     * Replaces the list but keeps the old itemPosition cutoff.
     */
    public void setDate(List<ChapterInfo> imgLists) {
        this.imgLists = imgLists;
    }

    public int getCount() {
        return imgLists.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_directory, null);
            holder.chapter_number_tv = (TextView) convertView.findViewById(R.id.chapter_number_tv);
            holder.chapter_title_tv = (TextView) convertView.findViewById(R.id.chapter_title_tv);
            holder.chapter_desc_tv = (TextView) convertView.findViewById(R.id.chapter_desc_tv);
            holder.chapter_date_tv = (TextView) convertView.findViewById(R.id.chapter_date_tv);
            holder.lock_rl = (RelativeLayout) convertView.findViewById(R.id.lock_rl);
            holder.manager_lock_rl = (RelativeLayout) convertView
                    .findViewById(R.id.manager_lock_rl);
            holder.writer_lock_rl = (RelativeLayout) convertView.findViewById(R.id.writer_lock_rl);
            holder.lock_ll = (LinearLayout) convertView.findViewById(R.id.lock_ll);
            holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
            holder.load_more_ll = (LinearLayout) convertView.findViewById(R.id.load_more_ll);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The list ends with a load-more row, so these are reset on each bind to keep a recycled
        // view from showing it.
        holder.load_more_ll.setVisibility(View.GONE);
        holder.ll_main.setVisibility(View.VISIBLE);
        holder.chapter_number_tv.setText(imgLists.get(position).getChapterId().toString());
        String title = imgLists.get(position).getChapterName();
        holder.chapter_desc_tv.setText(imgLists.get(position).getChapterIntro());
        //如果是新更新的章节,则显示更新日期
        if (imgLists.get(position).getChapterId() > (itemPosition - 3)) {
            // Takes the first ten characters, so getChapterDate must have at least that many. A
            // value in the form yyyy-MM-dd... becomes yyyy/MM/dd.
            String date = imgLists.get(position).getChapterDate().substring(0, 10)
                    .replace("-", "/");
            holder.chapter_date_tv.setText("(" + date + "更新)");
            holder.chapter_date_tv.setVisibility(View.VISIBLE);
            // Dated rows keep the intro to a single line. Other rows undo this, since the view may
            // be recycled.
            holder.chapter_desc_tv.setSingleLine();
            holder.chapter_date_tv.setVisibility(View.VISIBLE);
        } else {
            holder.chapter_date_tv.setVisibility(View.GONE);
            holder.chapter_desc_tv.setSingleLine(false);
        }
        //判断章节是否vip
        Integer isVip = imgLists.get(position).getIsVip();
        // isVip is unboxed here and must not be null.
        if (isVip == 2) {
            int len = title.length();
            title = title + "(VIP)";
            SpannableStringBuilder style = new SpannableStringBuilder(title);
            // The color runs from the old title length to the end. For a 5-character title it
            // covers characters 5 to 10, which is exactly "(VIP)".
            style.setSpan(new ForegroundColorSpan(
                    context.getResources().getColor(R.color.text_vip_color)), len, title.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.chapter_title_tv.setText(style);
        } else {
            holder.chapter_title_tv.setText(imgLists.get(position).getChapterName());
        }
        //根据锁定状态显示对应的提示
        Integer isLock = imgLists.get(position).getIsLock();
        // isLock must not be null. 1 shows the writer lock and 2 the manager lock. Any other value,
        // 3 included, shows the general lock, as a newly inflated row does.
        if (isLock == 1) {
            holder.lock_rl.setVisibility(View.GONE);
            holder.lock_ll.setVisibility(View.GONE);
            holder.manager_lock_rl.setVisibility(View.GONE);
            holder.writer_lock_rl.setVisibility(View.VISIBLE);
        } else if (isLock == 2) {
            holder.lock_rl.setVisibility(View.GONE);
            holder.lock_ll.setVisibility(View.GONE);
            holder.writer_lock_rl.setVisibility(View.GONE);
            holder.manager_lock_rl.setVisibility(View.VISIBLE);
        } else {
            holder.lock_ll.setVisibility(View.VISIBLE);
            holder.lock_rl.setVisibility(View.VISIBLE);
            holder.writer_lock_rl.setVisibility(View.GONE);
            holder.manager_lock_rl.setVisibility(View.GONE);
        }
        return convertView;
    }
}
