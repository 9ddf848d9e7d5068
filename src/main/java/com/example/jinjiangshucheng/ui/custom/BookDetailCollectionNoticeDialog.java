/*
 * Lists the user's favourite folders, read from the local database including the local-import
 * folder, and reports the tapped folder through CollectionFeedBack. In type 2 the create-folder
 * row is hidden. Otherwise tapping that row opens MyNoticeDialog with this dialog's novel name,
 * novel id and type so a new folder can be made. A tap on a folder fires the callback only when a
 * login token exists. The dialog dismisses itself after any folder tap.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.NovelDetailSort_ListView_Adapter;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;

import java.util.ArrayList;
import java.util.List;

public class BookDetailCollectionNoticeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private List<Novel> _imgLists;
    private ListView listview_img;
    private RelativeLayout new_sort_rl;
    private TextView new_sort_tv;
    private NovelDetailSort_ListView_Adapter sort_ListView_Adapter;
    private List<BookCateInfo> cateInfo;
    private CategroyManager categroyManager;
    private String novelId;
    private String novelName;
    private int type;
    private View night_block_view;
    /**
     * Invoked only from the item-click path while a token is present, so it must be non-null in
     * that case.
     */
    private CollectionFeedBack collectionFeedBack;

    public interface CollectionFeedBack {
        void itemClickFeedBack(String classId, int position,String className);
    }

    public BookDetailCollectionNoticeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BookDetailCollectionNoticeDialog(Context context, int theme, String novelId, String novelName, int type, CollectionFeedBack collectionFeedBack) {
        super(context, theme);
        this.context = context;
        this.novelId = novelId;
        this.novelName = novelName;
        this.type = type;
        this.collectionFeedBack = collectionFeedBack;
    }

    /**
     * Leaves novelId and novelName null; they reach MyNoticeDialog only if type is not 2 and the
     * create row is tapped.
     */
    public BookDetailCollectionNoticeDialog(Context context, int theme, int type, CollectionFeedBack collectionFeedBack) {
        super(context, theme);
        this.context = context;
        this.type = type;
        this.collectionFeedBack = collectionFeedBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new_sort_tv = (TextView) findViewById(R.id.new_sort_tv);
        new_sort_rl = (RelativeLayout) findViewById(R.id.new_sort_rl);
        listview_img = (ListView) findViewById(R.id.listview_img);
        // Hiding the row as GONE also stops its click listener, set below, from ever firing in
        // type 2.
        if(type == 2){
            new_sort_rl.setVisibility(View.GONE);
        }
        // The adapter gets an empty novel list; rows come from cateInfo.
        _imgLists = new ArrayList<Novel>();
        categroyManager = new CategroyManager(context);
        // Item positions index straight into this list in onItemClick, so the adapter's rows must
        // keep cateInfo's order.
        cateInfo = categroyManager.queryAllClassInfoWithLocalImportClass();
        sort_ListView_Adapter = new NovelDetailSort_ListView_Adapter(context, _imgLists, cateInfo);
        listview_img.setAdapter(sort_ListView_Adapter);
        new_sort_rl.setOnClickListener(this);
        listview_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a token no callback is made and the not-logged-in string is shown
                // instead; in both cases the dialog is dismissed.
                if (AppConfig.getAppConfig().getToken() != null) {
                    String classid = cateInfo.get(position).getCateid();
                    String classname = cateInfo.get(position).getCateName();
                    collectionFeedBack.itemClickFeedBack(classid,position,classname);
                } else {
                    T.show(context, context.getResources().getString(R.string.bookshelf_no_login_operate_div), Toast.LENGTH_SHORT);
                }
                dismiss();
            }
        });
        if (AppContext.isNightMode()) {
            night_block_view = findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_sort_rl:
                // The row is recoloured and this dialog dismissed before the create-folder dialog
                // is built.
                new_sort_tv.setTextColor(Color.rgb(255, 255, 255));
                new_sort_rl.setBackgroundColor(Color.rgb(62, 211, 164));
                dismiss();
                MyNoticeDialog myNoticeDialog = new MyNoticeDialog(context, R.style.Dialog, novelName, novelId, type);
                // MyNoticeDialog gets its layout from here before show, as this dialog does from
                // its caller.
                myNoticeDialog.setContentView(R.layout.dialog_alert_create_sort);
                myNoticeDialog.show();
                break;
            default:
                break;
        }
    }
}
