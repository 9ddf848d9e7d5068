/*
 * Shows the local bookshelf categories so the user can pick one when adding the current novel to
 * favourites. Picking a category needs a token from AppConfig. Without one, it shows a toast and
 * closes. With one, it shows a non-cancelable loading dialog and calls BookFavRequest with the
 * category ID and name. On a status other than -1, it shows a toast, deletes the novel from the
 * temp bookshelf table and broadcasts BatchDeleteBookBroadAction. On error JSON, code "1004" opens
 * the login screen and any other code shows the server's message.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.RequestFavBookListener;
import com.example.jinjiangshucheng.adapter.NovelDetailSort_ListView_Adapter;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.db.TempBookShelfManager;
import com.example.jinjiangshucheng.request.BookFavRequest;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加收藏时，提示自定义分类的 dialog
 */
public class FavNoticeDialog extends Dialog {

	private ListView listview_img;
	/**
	 * Passed empty to the list adapter; the list rows come from cateInfo.
	 */
	private List<Novel> _imgLists;
	private Context context;
	private CategroyManager categroyManager;
	private List<BookCateInfo> cateInfo;
	private NovelDetailSort_ListView_Adapter sort_ListView_Adapter;
	/**
	 * Left null by the one-argument constructor, so favouriting from that instance sends no novel
	 * ID.
	 */
	private String novelId = null;
	private RelativeLayout new_sort_rl;
	/**
	 * Broadcast after a successful favourite, once the novel has been removed from the temp
	 * bookshelf table.
	 */
	public static final String BatchDeleteBookBroadAction = "BatchDeleteBookBroadReciverAction";
	/**
	 * Kept so that closeDialog can dismiss it from any request callback.
	 */
	private LoadingAnimDialog loadingAnimDialog;
	// 白天/夜晚模式
	private View night_block_view;

	public FavNoticeDialog(Context context) {
		super(context);
		this.context = context;
	}

	public FavNoticeDialog(Context context, int theme, String novelId) {
		super(context, theme);
		this.context = context;
		this.novelId = novelId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new_sort_rl = (RelativeLayout) this.findViewById(R.id.new_sort_rl);
		listview_img = (ListView) findViewById(R.id.listview_img);
		// The row for creating a new category is hidden here.
		new_sort_rl.setVisibility(View.GONE);
		_imgLists = new ArrayList<Novel>();
		categroyManager = new CategroyManager(context);
		// The tapped position indexes this list because the adapter is built from the same list.
		cateInfo = categroyManager.queryAllClassInfoWithLocalImportClass();

		sort_ListView_Adapter = new NovelDetailSort_ListView_Adapter(context,
				_imgLists, cateInfo);
		listview_img.setAdapter(sort_ListView_Adapter);
		listview_img.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				// A null token is treated as not logged in.
				if (AppConfig.getAppConfig().getToken() == null) {
					T.show(context, context.getResources().getString(
							R.string.bookshelf_no_login_operate_div), Toast.LENGTH_SHORT);
					FavNoticeDialog.this.dismiss();
				} else {
					String classid = cateInfo.get(pos).getCateid();
					String classname = cateInfo.get(pos).getCateName();
					addFavorite(classid, pos,classname);
				}
			}
		});
		// The night-mode overlay is shown only when night mode is on; otherwise it keeps its
		// layout visibility.
		if (AppContext.isNightMode()) {
			night_block_view = this.findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 把当前小说加入收藏
	 */
	private void addFavorite(String class_id, final int pos,String class_name) {
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,
				"正在收藏");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		BookFavRequest.favBookAction(false, AppConfig.getAppConfig().getToken(),
				novelId, class_id, class_name, context,
				new RequestFavBookListener() {

					// 添加收藏的状态，0：已经添加收藏。-1：未添加。1：收藏成功
					@Override
					public void onFavSuccess(long favStatus, List<Novel> successBooks) {
						// On -1 the toast, deletion and broadcast are skipped, but the loading
						// dialog and this dialog still close.
						if (favStatus != -1) {
							T.show(context, context.getResources()
									.getString(R.string.add_fav_succ), Toast.LENGTH_SHORT);
							// 从最近阅读中删除该书
							TempBookShelfManager tempBookShelfManager = new TempBookShelfManager(
									context);
							// The novel is removed from the temp bookshelf table once it becomes a
							// favourite.
							tempBookShelfManager.deleteByNovelId(novelId);
							Intent intent = new Intent(BatchDeleteBookBroadAction);
							context.sendBroadcast(intent);
						}
						closeDialog();
						// Only the success path closes the category dialog; on failure or error
						// JSON it stays open for another try.
						FavNoticeDialog.this.dismiss();

					}

					@Override
					public void onFavFailure() {
						T.show(
								context,
								context.getResources().getString(
										R.string.network_error), Toast.LENGTH_SHORT);
						closeDialog();

					}

					@Override
					public void onJsonError(String errorJson) {
						errorAction(errorJson);
						closeDialog();

					}
				});
	}

	/**
	 * Clearing the field makes a second call do nothing.
	 */
	private void closeDialog() {
		if (null != loadingAnimDialog) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}


    /**
     * Does nothing when the JSON has no "code" key. Unparsable text only prints a stack trace.
     */
    protected void errorAction(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("code")) {
                String errorCode = jsonObject.getString("code");
                if ("1004".equals(errorCode)) {
                    Intent loginIntent = new Intent(context, UserLogin_Act.class);
                    context.startActivity(loginIntent);
                } else {
                    T.show(context, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
