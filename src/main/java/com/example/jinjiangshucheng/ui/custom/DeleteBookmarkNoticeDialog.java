/*
 * Confirmation dialog that deletes one bookmark. Confirming runs a background delete through
 * BookMarkManager, keyed by the entry's novel id, chapter id and position. When the delete returns
 * 1, the entry is removed from the shared list and the adapter is refreshed. The dialog dismisses
 * at once, so the result text appears after it has closed.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Novel_BookMark_Adapter;
import com.example.jinjiangshucheng.bean.BookMarkInfo;
import com.example.jinjiangshucheng.db.BookMarkManager;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;

import java.util.List;

public class DeleteBookmarkNoticeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Index into list; it must still point at the same entry when the background delete finishes,
     * because the removal uses it again.
     */
    private int position;
    private List<BookMarkInfo> list;
    private Novel_BookMark_Adapter novel_BookMark_Adapter;
    private View  night_block_view;
    public DeleteBookmarkNoticeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public DeleteBookmarkNoticeDialog(Context context,int theme) {
        super(context,theme);
        this.context = context;
    }

    /**
     * The list and adapter are the caller's own, so removing from the list here changes what the
     * bookmark screen shows.
     */
    public DeleteBookmarkNoticeDialog(Context context, int theme, int position, List<BookMarkInfo> list,
        Novel_BookMark_Adapter novel_BookMark_Adapter) {
        super(context, theme);
        this.context = context;
        this.list = list;
        this.position = position;
        this.novel_BookMark_Adapter = novel_BookMark_Adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button ok_bt = (Button)findViewById(R.id.ok_bt);
        Button cancle_bt = (Button)findViewById(R.id.cancle_bt);
        ok_bt.setOnClickListener(this);
        cancle_bt.setOnClickListener(this);
        if (AppContext.isNightMode()) {
            night_block_view = findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_bt:
                updateData();
                break;
            default:
                break;
        }
        dismiss();
    }

    private void updateData() {
        // The database delete runs off the UI thread. onPostExecute runs back on the UI thread,
        // where touching the list and adapter is allowed.
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                BookMarkManager bookMarkManager = new BookMarkManager(context);
                int i = bookMarkManager.delete(list.get(position).getNovelId(), list.get(position).getChapterId(),
                    list.get(position).getPosition());
                return i;
            }

            @Override
            protected void onPostExecute(Integer result) {

                super.onPostExecute(result);
                // Only a result of exactly 1 counts as success. For example, a result of 0 shows
                // the failure string and leaves the list and adapter unchanged.
                if (result == 1) {
                    T.show(context, context.getResources().getString(R.string.cancel_bookmark_succ), Toast.LENGTH_SHORT);
                    // The entry is removed before the list is handed back to the adapter, so the
                    // refresh shows one row fewer.
                    list.remove(position);
                    novel_BookMark_Adapter.setDate(list);
                    novel_BookMark_Adapter.notifyDataSetChanged();
                } else {
                    T.show(context, context.getResources().getString(R.string.cancel_bookmark_fail), Toast.LENGTH_SHORT);
                }

            }

        }.execute();
    }
}
