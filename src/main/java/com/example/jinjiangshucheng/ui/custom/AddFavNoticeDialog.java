/*
 * Asks whether to add the current novel to a favourites folder before the hosting Activity closes.
 * Confirming opens a folder picker, and its item callback leads into addFavorite. addFavorite
 * shows a loading dialog and calls BookFavRequest; on success its callbacks broadcast the new
 * status and finish the Activity. Declining also dismisses this dialog and finishes the Activity,
 * so both buttons lead out of the screen. onCreate only looks views up by id and never sets a
 * layout, so the caller must call setContentView with a layout holding these ids before show.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.RequestFavBookListener;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.request.BookFavRequest;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFavNoticeDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Held as an Activity rather than a plain Context so that the cancel path and the success path
     * can call finish().
     */
    private Activity context;
    private String novelId;
    private View night_block_view;
    private LoadingAnimDialog loadingAnimDialog;
    private CheckBox no_notice_cb;
    private BookDetailCollectionNoticeDialog bookDetailCollectionNoticeDialog;
    /**
     * Leaves novelId unset; only the three-argument constructor supplies the novel id that
     * addFavorite sends.
     */
    public AddFavNoticeDialog(Activity context) {
        super(context);
        this.context = context;
    }

    public AddFavNoticeDialog(Activity context, int theme, String novelId) {
        super(context, theme);
        this.context = context;
        this.novelId = novelId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button ok_bt = (Button) findViewById(R.id.ok_bt);
        Button cancle_bt = (Button) findViewById(R.id.cancle_bt);
        TextView delete_tv = (TextView) findViewById(R.id.delete_tv);
        // Kept in a field because onCheckedChanged reads its checked state later.
        no_notice_cb = (CheckBox) findViewById(R.id.no_notice_cb);
        TextView no_notice_tv = (TextView) findViewById(R.id.no_notice_tv);
        ok_bt.setOnClickListener(this);
        cancle_bt.setOnClickListener(this);
        // The night overlay is looked up only in night mode, so night_block_view stays null in day
        // mode.
        if (AppContext.isNightMode()) {
            night_block_view = findViewById(R.id.night_block_view);
            night_block_view.setVisibility(View.VISIBLE);
        }
        ok_bt.setText("加入收藏");
        cancle_bt.setText("下次再说");
        delete_tv.setText("加入收藏夹就可以在电脑上看了");
        no_notice_cb.setVisibility(View.VISIBLE);
        no_notice_tv.setVisibility(View.VISIBLE);
        no_notice_cb.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_bt:
                // Type 2 makes the picker hide its create-folder row. The feedback hands back the
                // chosen folder's id and name, and the novel id sent comes from this dialog.
                bookDetailCollectionNoticeDialog = new BookDetailCollectionNoticeDialog(context, R.style.Dialog, 2, new BookDetailCollectionNoticeDialog.CollectionFeedBack() {

                    @Override
                    public void itemClickFeedBack(String classid, int pos, String classname) {
                        addFavorite(classid, classname);
                    }
                });
                // The picker also sets no layout itself, so this layout has to be set before show.
                bookDetailCollectionNoticeDialog.setContentView(R.layout.dialog_alert_sort);
                bookDetailCollectionNoticeDialog.show();
                break;
            case R.id.cancle_bt:
                dismiss();
                context.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs one favourite request for novelId into the chosen folder, using the stored login token.
     */
    private void addFavorite(String classid, String className) {
        // Stored in a field so closeDialog can reach it from the request callbacks; making it
        // non-cancelable keeps it on screen until a callback closes it.
        loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在加载");
        loadingAnimDialog.setCancelable(false);
        loadingAnimDialog.show();
        BookFavRequest.favBookAction(false, AppConfig.getAppConfig().getToken(), novelId, classid, className, context, new RequestFavBookListener() {

            @Override
            public void onJsonError(String errorJson) {
                // The error body's message, if it has one, is shown first, and then the loading
                // dialog is closed. This dialog stays open.
                errorAction(errorJson);
                closeDialog();
            }

            @Override
            public void onFavSuccess(long favStatus, List<Novel> successBooks) {
                // A favStatus of -1 skips the success text, the preference and the broadcast. The
                // loading dialog is still closed, this dialog dismissed and the Activity finished.
                if (favStatus != -1) {
                    T.show(context, context.getResources().getString(R.string.add_fav_succ), Toast.LENGTH_SHORT);
                    AppContext.putPreference("curBookFavStatus", "yes");
                    // Listeners for this action receive collectionStatus 1 together with the novel
                    // id, so other screens can update their favourite state.
                    Intent sendFavBoard = new Intent(
                            "novel_detail_fav_receiver_action");
                    sendFavBoard.putExtra("collectionStatus", 1);
                    sendFavBoard.putExtra("novelId", novelId);
                    context.sendBroadcast(sendFavBoard);
                }
                closeDialog();
                // The qualified this is needed inside the anonymous listener; this dialog is
                // dismissed before its Activity is finished.
                AddFavNoticeDialog.this.dismiss();
                context.finish();
            }

            @Override
            public void onFavFailure() {
                // On failure only the loading dialog closes, so this dialog stays up and the user
                // can press the button again.
                T.show(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
                closeDialog();
            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.no_notice_cb:
                // Only the checked state writes the flag; unchecking writes nothing, so a true
                // value once stored stays stored.
                if (no_notice_cb.isChecked()) {
                    AppContext.putPreference("isnoticeNovelColl", true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The null check together with resetting the field makes repeated calls harmless.
     */
    private void closeDialog() {
        if (loadingAnimDialog != null) {
            loadingAnimDialog.dismiss();
            loadingAnimDialog = null;
        }
    }

    /**
     * Shows the message field of a JSON error body. A body without message shows nothing, and an
     * unparsable body is caught and only printed.
     */
    protected void errorAction(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.has("message")) {

                T.show(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
