/*
 * Backs a list of the user's bookshelf categories, where each row shows the category's sort value
 * and name in editable fields with a change button and a delete button. A change click checks the
 * edit locally, POSTs a rename to the server and, on success, updates the local category table and
 * the books filed under the old name. A delete click POSTs a delete, and on success a background
 * task moves that category's books to "尚未分类" and deletes the category locally. Both paths end by
 * broadcasting two refresh intents. The click listeners write shared fields that the later
 * callbacks read, so those fields hold the values from the most recent click.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetCollectionAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<BookCateInfo> itemClassNameList;// 分类名称

	/**
	 * Written by the row click listeners and read later by the network and background callbacks.
	 * Each holds the value from the latest click, not from the request that is finishing.
	 */
	private String deleteClassName;
	private String newName;
	private String oldName;
	private String newSort;
	private String oldSort;

	/**
	 * Only one dialog is tracked: each request replaces it, and the request's callbacks dismiss it
	 * and set it to null when that request ends.
	 */
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Action broadcast after a successful rename or delete so the bookshelf screen can reload its
	 * books.
	 */
	public final static String BatchDeleteBookBroadAction = "BatchDeleteBookBroadReciverAction";

	private BookInfoManager bookInfoManager;
	private CategroyManager categroyManager;
	private HttpHandler<String> delHttpHandler = null;

	public SetCollectionAdapter(Context context, List<BookCateInfo> import_itemClassNameList) {
		this.mContext = context;
		itemClassNameList = import_itemClassNameList;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return itemClassNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemClassNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id of their own, so the position serves as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_collection_list, null);
			holder.item_sort_et = (EditText) convertView.findViewById(R.id.item_sort_et);
			holder.item_collection_name_et = (EditText) convertView.findViewById(R.id.item_collection_name_et);
			holder.change_collection_bt = (Button) convertView.findViewById(R.id.change_collection_bt);
			holder.del_colltection_bt = (Button) convertView.findViewById(R.id.del_colltection_bt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.item_sort_et.setText(itemClassNameList.get(position).getSort());
		// Puts the cursor after the last character; getSort and getCateName must not return null
		// here.
		holder.item_sort_et.setSelection(itemClassNameList.get(position).getSort().length());
		holder.item_collection_name_et.setText(itemClassNameList.get(position).getCateName());
		holder.item_collection_name_et.setSelection(itemClassNameList.get(position).getCateName().length());

		// 删除按钮监听器
		holder.del_colltection_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Listeners are set on every getView call, not only at inflation, so a recycled
				// row acts on the position it currently shows.
				deleteClassName = itemClassNameList.get(position).getCateName();

				// 请求服务器删除分类数据
				deleteFavClass(deleteClassName, position);

			}
		});

		// A final copy is needed so the anonymous listener can capture the holder and read the
		// text the user typed at click time.
		final ViewHolder holder2 = holder;
		// 修改按钮监听器
		holder2.change_collection_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old values come from the list and the new ones from the EditTexts, so
				// comparing them shows whether the user edited the row.
				oldSort = itemClassNameList.get(position).getSort();
				oldName = itemClassNameList.get(position).getCateName();

				newName = holder2.item_collection_name_et.getText().toString();
				newSort = holder2.item_sort_et.getText().toString();

				changeFavClass(newName, newSort, oldName, oldSort, position);

			}
		});
		return convertView;
	}

	private void changeFavClass(String newname, String newsort, String oldname, String oldsort, int pos) {
		// If neither the name nor the sort changed, no request is sent and no message is shown.
		if (newname.equals(oldname) && newsort.equals(oldsort))
			return;
		else {
			// length() counts UTF-16 chars, so a 16-character name is rejected and a 15-character
			// one is accepted.
			if (newname.length() > 15) {
				T.show(mContext, "分类名过长!", Toast.LENGTH_SHORT);
			} else {
				// These four names belong to built-in shelves, so a category cannot be renamed to
				// any of them.
				if ("本地导入".equals(newname) || "临时书架".equals(newname) || "尚未分类".equals(newname) || "收藏作者".equals(newname)) {
					T.show(mContext, mContext.getResources().getString(R.string.bookshelf_classname_exist),
							Toast.LENGTH_SHORT);
				} else {
					renameAction(oldname, newname, newsort, pos);
				}
			}
		}
	}

	private void renameAction(String oldname, String newname, String newsort, int pos) {

		// The category id comes from the list entry at pos, and the values are copied into finals
		// for use inside the callback.
		final String classid = itemClassNameList.get(pos).getCateid();
		final String oName = oldname;
		final String newName = newname;
		final String sort = newsort;

		final AppConfig appConfig = AppConfig.getAppConfig();

		loadingAnimDialog = new LoadingAnimDialog(mContext, R.style.Dialog, "正在加载");
		// Not cancellable, so the user cannot dismiss it while the rename request is running.
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The token, class id, new name and sort travel in the query string, while versionCode is
		// sent as a body parameter.
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("classId", classid);
		params.addQueryStringParameter("newClassName", newName);
		params.addQueryStringParameter("sort", sort);
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.RENAME_SORTNAME_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {

							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// A "code" key marks a server-side error that CodeUtils handles, and
							// in that case status is not read.
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(mContext, jsonObject.getString("code"),
										jsonObject.getString("message"), false);
							} else {
								if (jsonObject.getString("status").equals("success")) {
									CategroyManager categroyManager = new CategroyManager(mContext);
									// The category name comes from the adapter's newName field,
									// which the change click stored; the books below use the local
									// copy of the same value.
									categroyManager.updateClassName(SetCollectionAdapter.this.newName, classid);
									categroyManager.updateClassSort(sort, classid);

									bookInfoManager = new BookInfoManager(mContext);

									int sortType = AppContext.getIntPreference("shelfBookSort", 0);

									// Lists the novels still filed under the old name and passes
									// each novel's name with the new name to update.
									List<Novel> novellist = bookInfoManager.query(oName, sortType, false);
									for (Novel n : novellist) {
										bookInfoManager.update(newName, n.getNovelName());
									}

									// The first broadcast refreshes the category list, and the
									// second refreshes the bookshelf.
									Intent intent = new Intent("setcollectionlistrefreshReceiver");
									mContext.sendBroadcast(intent);
									// 发广播，更新书架
									Intent intent2 = new Intent(BatchDeleteBookBroadAction);
									mContext.sendBroadcast(intent2);
								}
								// The server message is shown whether or not status is "success".
								T.show(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT);

							}
						} catch (JSONException e) {
							T.show(mContext, mContext.getResources().getString(R.string.server_error),
									Toast.LENGTH_SHORT);
							e.printStackTrace();
						}
						// Reached after both a parsed reply and a JSON error, so the dialog never
						// stays open after a reply.
						closeDialog();
					}

					@Override
					public void onFailure(HttpException exception, String errorMsg) {
						T.show(mContext, mContext.getResources().getString(R.string.network_error),
								Toast.LENGTH_SHORT);
						closeDialog();
					}
				});
	}

	/**
	 * Runs the local delete on a background thread. It reads the shared deleteClassName field,
	 * which the delete click set, and reports the row count from CategroyManager.delete to the UI
	 * thread.
	 */
	private void updateData() {
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... voids) {

				BookInfoManager infoManager = new BookInfoManager(mContext);
				int sortType = AppContext.getIntPreference("shelfBookSort", 0);
				List<Novel> itemList = infoManager.query(deleteClassName, sortType, false);

				if (itemList != null && itemList.size() > 0) {
					for (Novel novel : itemList) {
						// Books are moved to "尚未分类" before the category row is deleted, so no book
						// stays filed under a category that no longer exists.
						infoManager.update("尚未分类", novel.getNovelName());
					}
				}
				categroyManager = new CategroyManager(mContext);
				return categroyManager.delete(deleteClassName);
			}

			/**
			 * @param result 删除分类的结果, 1 表示成功
			 */
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (result == 1) {
					T.show(mContext, mContext.getResources().getString(R.string.cancel_bookmark_succ),
							Toast.LENGTH_SHORT);
					Intent intent = new Intent("setcollectionlistrefreshReceiver");
					mContext.sendBroadcast(intent);
					// 发广播，更新书架
					Intent intent2 = new Intent(BatchDeleteBookBroadAction);
					mContext.sendBroadcast(intent2);
				} else {
					T.show(mContext, mContext.getResources().getString(R.string.cancel_bookmark_fail),
							Toast.LENGTH_SHORT);
				}
			}
		}.execute();

	}

	/**
	 * POSTs the category name to the server. Only when the first element of the returned JSON
	 * array has status "success" does updateData change local data.
	 */
	public void deleteFavClass(String deleteClassName, int position) {

		loadingAnimDialog = new LoadingAnimDialog(mContext, R.style.Dialog, "正在删除");
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();

		// The parameter shadows the field of the same name. The request sends this copy, but
		// updateData later reads the field.
		final String deleteSortName = deleteClassName;
		AppConfig appConfig = AppConfig.getAppConfig();

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("className", deleteSortName);
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(mContext)));
		delHttpHandler = http.send(HttpRequest.HttpMethod.POST,
				appConfig.getRequestUrl(appConfig.DELETEFAV_CLASS_PROTOCOL), params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// The normal reply is an array. An empty array does nothing except
							// close the dialog.
							JSONArray jsonArray = new JSONArray(responseInfo.result);
							if (jsonArray.length() > 0) {

								JSONObject jsonObject = jsonArray.getJSONObject(0);
								String result = jsonObject.getString("status");
								if ("success".equals(result)) {
									updateData();
								} else {
									T.show(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT);
								}
							}
						} catch (JSONException e) {
							// If the body is not an array, it is parsed again as an object so that
							// an error "code" can still be handled.
							try {
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								if (jsonObject.has("code")) {
									CodeUtils.bookStoreCode(mContext, jsonObject.getString("code"),
											jsonObject.getString("message"), false);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
						}
						// Dismissed after every reply, parsed or not, and cleared so a later
						// request starts with no stale dialog.
						if (loadingAnimDialog != null) {
							loadingAnimDialog.dismiss();
							loadingAnimDialog = null;
						}
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {
						T.show(mContext, mContext.getResources().getString(R.string.network_error),
								Toast.LENGTH_SHORT);
						if (loadingAnimDialog != null) {
							loadingAnimDialog.dismiss();
							loadingAnimDialog = null;
						}
					}
				});
	}

	/**
	 * 跳转到登录界面
	 */
	private void goLoginAction() {
		Intent intent = new Intent(mContext, UserLogin_Act.class);
		mContext.startActivity(intent);
	}

	private void closeDialog() {
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * Caches a row's views in its tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		EditText item_sort_et;
		EditText item_collection_name_et;
		Button del_colltection_bt, change_collection_bt;
	}

}
