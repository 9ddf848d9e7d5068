/*
 * Moves one bookshelf novel, or every novel in the shared batch selection, into a category, or
 * opens a dialog to create a new category. onCreate lists the category names from CategroyManager.
 * Tapping one needs a login token, and then changeNovelClass posts the name and the comma-joined
 * novel ids while a loading dialog shows. If the reply has no error code, local records are
 * updated through BookInfoManager, the listener and a broadcast tell other screens to refresh, and
 * the shared selection is cleared. classNamePos picks the mode: an index into imgLists for one
 * novel, or null for batch mode over AppContext.checkbox_select.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.example.jinjiangshucheng.adapter.MyBookshelf_GridView_Adapter;
import com.example.jinjiangshucheng.adapter.MyBookshelf_ListView_Adapter;
import com.example.jinjiangshucheng.adapter.Sort_ListView_Adapter;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MyNoticeDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * onCreate only looks views up by id and never sets a layout, so the caller must call
 * setContentView before show, as onClick does for MyNoticeDialog.
 */
public class BatchSortNoticeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout new_sort_rl;
    private TextView new_sort_tv;
    private ListView listview_img;
    private MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;
    private MyBookshelf_ListView_Adapter myBookshelf_ListView_Adapter;
    /**
     * Index of the single novel to sort within imgLists. Null switches every step to batch mode
     * over AppContext.checkbox_select.
     */
    private Integer classNamePos = null;
    /**
     * Id and name of the novel at classNamePos. They are filled only when that index is in range,
     * stay null in batch mode, and are passed to the create-category dialog.
     */
    private String novelid;
    private Sort_ListView_Adapter sort_ListView_Adapter;
    private List<Novel> imgLists ;
    private List<Novel> _imgLists;
    private BookInfoManager bookInfoManager;
    /**
     * Category names in list order. A tapped row's position indexes this list directly, so the
     * adapter's rows must match it one for one.
     */
    private List<String> cateInfo;
    private String bookName;
    private View night_block_view;
    private LoadingAnimDialog loadingAnimDialog;
    private HttpHandler httpHandler;

    /**
     * Called after the server accepts the change, so the opening screen can refresh its sort view.
     */
    private UpdateBatchManagerActSortListener updateBatchManagerActSortListener;

    /**
     * Action of the broadcast sent after a successful move, so receivers elsewhere can reload the
     * shelf.
     */
    public static final String BatchDeleteBookBroadAction = "BatchDeleteBookBroadReciverAction";

    public BatchSortNoticeDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * imgList may be null when classNamePor is null, because every use of imgList here and in
     * changeNovelClass is reached only after that null check.
     */
    public BatchSortNoticeDialog(Context context, int theme, List<Novel> imgList, Integer classNamePor,UpdateBatchManagerActSortListener updateBatchManagerActSortListener) {
        super(context, theme);
        // The size check leaves novelid null for an out-of-range index instead of throwing.
        if (classNamePor != null&&imgList.size()>classNamePor){
            novelid = imgList.get(classNamePor).getNovelId();
        }
        this.context = context;
        this.imgLists = imgList;
        this.classNamePos = classNamePor;
        if (classNamePos != null&&imgList.size()>classNamePos){
            bookName = imgList.get(classNamePos).getNovelName();
        }
        this.updateBatchManagerActSortListener = updateBatchManagerActSortListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new_sort_rl = (RelativeLayout) findViewById(R.id.new_sort_rl);
        new_sort_tv = (TextView) findViewById(R.id.new_sort_tv);
        listview_img = (ListView) findViewById(R.id.listview_img);
        _imgLists = new ArrayList<Novel>();
        CategroyManager categroyManager = new CategroyManager(context);
        cateInfo = categroyManager.queryAllWithLocalImportClass();
        sort_ListView_Adapter = new Sort_ListView_Adapter(context, _imgLists,cateInfo);
        listview_img.setAdapter(sort_ListView_Adapter);
        new_sort_rl.setOnClickListener(this);
        listview_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Without a token no request is made and only a toast shows. bookInfoManager is
                // created here because onSuccess later uses it for the local update.
                if (AppConfig.getAppConfig().getToken() != null) {
                    bookInfoManager = new BookInfoManager(context);
                    // Example: tapping row 2 sends cateInfo.get(2) as the new class name.
                    String class_name = cateInfo.get(position);
                    changeNovelClass(class_name, position);
                } else {
                    T.show(context, context.getResources().getString(R.string.bookshelf_no_login_operate_div), Toast.LENGTH_SHORT);
                }
                // The picker closes at once in both cases. Progress then shows in the separate
                // loading dialog opened by changeNovelClass.
                dismiss();
            }
        });
        if(AppContext.isNightMode()){
            night_block_view = findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_sort_rl:
                // The row turns white on green before this dialog closes and the create-category
                // dialog opens for the same novel's name and id.
                new_sort_tv.setTextColor(Color.rgb(255, 255, 255));
                new_sort_rl.setBackgroundColor(Color.rgb(62, 211, 164));
                dismiss();
                MyNoticeDialog myNoticeDialog = new MyNoticeDialog(context, R.style.Dialog, bookName, myBookshelf_GridViewAdapter, myBookshelf_ListView_Adapter, novelid);
                myNoticeDialog.setContentView(R.layout.dialog_alert_create_sort);
                myNoticeDialog.show();
                break;
        }
    }

    /**
     * Sends the change asynchronously. Each callback path, whether an error code, a parse error,
     * success or a network failure, ends with closeDialog.
     */
    public void changeNovelClass(final String classname, int position) {
        loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在分类");
        loadingAnimDialog.show();
        // Dismissing the loading dialog, including by the back key, cancels the pending request.
        // closeDialog also dismisses it, so this runs after a reply too.
        loadingAnimDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (httpHandler != null){
                    httpHandler.cancel();
                }
            }
        });
        AppConfig appConfig = AppConfig.getAppConfig();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", appConfig.getToken());
        // The unclassified placeholder name, 尚未分类, is sent as an empty className.
        if ("尚未分类".equals(classname)) {
            params.addQueryStringParameter("className", "");
        } else {
            params.addQueryStringParameter("className", classname);
        }
        // Builds novelIds. In batch mode every selected id is joined by commas, so ids 11, 12 and
        // 13 give "11,12,13". In single mode it is the one id, or an empty string if the index is
        // out of range.
        StringBuilder sb = new StringBuilder();
        if (classNamePos == null){
            for (Novel n : AppContext.checkbox_select){
                sb.append(n.getNovelId()+",");
            }
            // Drops the trailing comma. The selection must hold at least one novel here, since an
            // empty builder has no character to delete.
            sb.deleteCharAt(sb.length()-1);
        }else {
            if (imgLists.size()>classNamePos){
                sb.append(imgLists.get(classNamePos).getNovelId());
            }
        }
        params.addQueryStringParameter("novelIds", sb.toString());
        // versionCode goes in the body, while token, className and novelIds go in the query
        // string.
        params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));
        // The handler is kept so the loading dialog's dismiss listener can cancel this request.
        httpHandler = http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.CHANGE_FAV_NOVEL_CLASS_PROTOCOL), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A response carrying "code" is handed to CodeUtils and closes the loading
                    // dialog. The local update and the success toast below are then skipped.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.has("code")) {
                        CodeUtils.bookStoreCode(context, jsonObject.getString("code"), jsonObject.getString("message"), false);
                        closeDialog();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    T.show(context, context.getResources().getString(R.string.div_classname_fail), Toast.LENGTH_SHORT);
                    closeDialog();
                    return;
                }
                // Local records are updated by novel name, not id. Each update that returns 0
                // shows the failure toast for that novel.
                int result_code = 1;
                if(classNamePos == null){
                    for (Novel n : AppContext.checkbox_select){
                        result_code = bookInfoManager.update(classname, n.getNovelName());
                        if (result_code == 0) {
                            T.show(context, context.getResources().getString(R.string.div_classname_fail), Toast.LENGTH_SHORT);
                        }
                    }
                }else {
                    result_code = bookInfoManager.update(classname, imgLists.get(classNamePos).getNovelName());
                    if (result_code == 0) {
                        T.show(context, context.getResources().getString(R.string.div_classname_fail), Toast.LENGTH_SHORT);
                    }
                }

                // The listener is called without a null check, so the constructor that takes it
                // must have been given a non-null one.
                updateBatchManagerActSortListener.updateSortAct();
                Intent broadIntent = new Intent(BatchDeleteBookBroadAction);
                context.sendBroadcast(broadIntent);
                // The shared selection is emptied only on this path, so after an error code or a
                // network failure the checked novels stay selected.
                AppContext.checkbox_select.clear();
                T.show(context, context.getResources().getString(R.string.div_classname_succ), Toast.LENGTH_SHORT);
                closeDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only shows a toast. Nothing changes locally, and the selection
                // is kept.
                T.show(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                closeDialog();
            }
        });

    }


    // 关闭dialog
    private void closeDialog() {
        // The null check makes a repeated call do nothing instead of dismissing an already
        // released dialog.
        if (loadingAnimDialog != null) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    private void goLoginAction() {
        Intent intent = new Intent(context, UserLogin_Act.class);
        context.startActivity(intent);
    }

    /**
     * Implemented by the screen that opened the dialog. It is called once for each successful
     * move.
     */
    public interface UpdateBatchManagerActSortListener{
        void updateSortAct();
    }

}
