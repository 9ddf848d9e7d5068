/*
 * Adapter for the shelf management list, one row per category. Each row shows the category name,
 * its item count, up to four cover thumbnails in a nested grid and an update badge. Tapping a row
 * reports the category name to DeleteClassAdapterListener. Tapping the name opens a rename/sort
 * dialog: a rename is posted to the server, and on success the local database, the category list
 * and the novel map are all updated in place. Delete requests are handed to the listener. cateList
 * and sortNovelMap must stay in sync, because rows look up their novels by category name.
 */
package com.example.jinjiangshucheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MyNonScrollGridView;
import com.example.jinjiangshucheng.ui.custom.SortReNameDialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  书架管理页
 *  收藏夹分割
 */

@SuppressLint("InflateParams")
public class BookShelf_ListMode_More_Adapter extends BaseAdapter {
	/**
	 * One row per entry, in list order; getCount returns its size, or 0 when it is null.
	 */
	private List<BookCateInfo> cateList;
	/**
	 * Novels grouped by category name. renameAction moves a list to its new key, so lookups by
	 * cateList names keep matching after a rename.
	 */
	private HashMap<String, List<Novel>> sortNovelMap;
	private LayoutInflater inflater;
	/**
	 * Scratch reference reused by getView; each loop pass assigns a fresh Novel, so the thumbnail
	 * list holds distinct objects.
	 */
	private Novel novel = null;
	private Context context;
	/**
	 * Set only while a rename request is in flight; closeDialog dismisses it and resets it to
	 * null.
	 */
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Called without a null check from row and name taps, so it must be non-null.
	 */
	private DeleteClassAdapterListener deleteClassAdapterListener;

	public BookShelf_ListMode_More_Adapter(Context context,
			HashMap<String, List<Novel>> sortNovelMap, List<BookCateInfo> cateList,
			DeleteClassAdapterListener deleteClassAdapterListener) {
		this.sortNovelMap = sortNovelMap;
		this.context = context;
		this.cateList = cateList;
		this.deleteClassAdapterListener = deleteClassAdapterListener;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the references; the caller still has to call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setDate2(HashMap<String, List<Novel>> sortNovelMap,
			List<BookCateInfo> cateList) {
		this.sortNovelMap = sortNovelMap;
		this.cateList = cateList;
	}

	public void setDateDeleteIcon(boolean isShowDeleteIcon, int selectPos) {
	}

	@Override
	public int getCount() {
		return cateList == null ? 0 : cateList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mybookshelf_list_more,null);
			holder.gridview_img = (MyNonScrollGridView) convertView.findViewById(R.id.gridview_img);
			holder.sort_name_tv = (TextView) convertView.findViewById(R.id.sort_name_tv);
			holder.book_counts_tv = (TextView) convertView.findViewById(R.id.book_counts_tv);
			holder.mainrl = (RelativeLayout) convertView.findViewById(R.id.mainrl);
			holder.update_iv = (ImageView) convertView.findViewById(R.id.update_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 书籍数目
		int size = 0;
		try {
			// If the category has no map entry, get returns null and the call throws; the catch
			// leaves size at 0, so the row shows a count of 0, no thumbnails and no badge.
			size = sortNovelMap.get(cateList.get(position).getCateName()).size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<Novel> list = new ArrayList<Novel>();
		// This one category counts people rather than books, so the count suffix differs.
		if ("收藏作者".equals(cateList.get(position).getCateName())) {
			holder.book_counts_tv.setText("共" + size + "位");
		} else {
			holder.book_counts_tv.setText("共" + size + "本");
		}
		boolean hasUpdateNovel = false;
		// Only the first four novels are copied (cover, name and category only) and checked for
		// updates. For example, a category with 10 books shows 4 covers, and the badge appears
		// only if one of those four has a pending update.
		for (int i = 0; i < size; i++) {
			if (i < 4) {
				String novelClassName = cateList.get(position).getCateName();
				novel = new Novel();
				List<Novel> tempList = sortNovelMap.get(novelClassName);
				novel.setCover(tempList.get(i).getCover());
				novel.setNovelName(tempList.get(i).getNovelName());
				novel.setClassName(novelClassName);
				list.add(novel);
				//更新数为null或0时视为无更新
				String updateCounts =tempList.get(i).getHasUpdate();
				// Any non-null value other than "0", such as "3", counts as an update.
				if(updateCounts!=null&&!"0".equals(updateCounts)){
					hasUpdateNovel=true;
				}
			}
		}
		//更新
		if(hasUpdateNovel){holder.update_iv.setVisibility(View.VISIBLE);}
		else{holder.update_iv.setVisibility(View.GONE);}
		
		// A new small-image adapter is built on every bind, so a recycled row never shows another
		// category's covers.
		ListModeSmallImageAdapter listModeSmallImageAdapter = new ListModeSmallImageAdapter(	context, list);
		holder.gridview_img.setAdapter(listModeSmallImageAdapter);
		holder.sort_name_tv.setText(cateList.get(position).getCateName());
		// Listeners are reattached on every bind so that the captured position matches the row
		// currently shown.
		holder.mainrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteClassAdapterListener.itemFeedBack(cateList.get(position).getCateName());
			}
		});
		holder.sort_name_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cateList.size() != 0) {
					// The dialog is seeded with the current name and sort. It reports back the
					// edited name and sort plus the original name as sourceName.
					SortReNameDialog sortReNameDialog = new SortReNameDialog(context, R.style.Dialog, cateList.get(position).getCateName(), cateList.get(position).getSort(), "收藏类别管理", new SortReNameDialog.SortDialogListener() {
						@Override
						public void feedBack(String newName, String newSort, String sourceName) {

							// The four built-in categories cannot be renamed; only a message is
							// shown.
							if ("本地导入".equals(sourceName) || "临时书架".equals(sourceName)
									|| "尚未分类".equals(sourceName) || "收藏作者".equals(sourceName)) {
								T.show(context,
										context.getResources().getString(R.string.rename_default_sort_deny), Toast.LENGTH_SHORT);
							} else {
								// A null sort is compared as "0". So if the dialog returns sort
								// "0" and the name is unchanged, nothing happens.
								String oldSort="0";
								if(cateList.get(position).getSort()!=null){
									oldSort=cateList.get(position).getSort().toString();
								}
								// 名称和排序均未变化时不处理
								if (newName.equals(cateList.get(position).getCateName())&& newSort.equals(oldSort)) {

								} else {
									// Names over 15 characters are rejected, and so is any new
									// name equal to a built-in category.
									if (newName.length() > 15) {
										T.show(context, "分类名过长!", Toast.LENGTH_SHORT);
									} else if ("本地导入".equals(newName)
											|| "临时书架".equals(newName)
											|| "尚未分类".equals(newName)
											|| "收藏作者".equals(newName)) {
										T.show(
												context,
												context.getResources()
														.getString(
																R.string.bookshelf_classname_exist),
												0);
									} else {
										// The old name is passed so renameAction can find the
										// class id and the map key to move.
										renameAction(cateList.get(position).getCateName(), newName, newSort, holder.sort_name_tv, position);
									}
								}
							}

						}

						@Override
						public void deleteCateAction() {
							// Deletion itself is left to the listener, which gets the name and row
							// position.
							String tempCateName = cateList.get(position).getCateName();
							if ("本地导入".equals(tempCateName)
									|| "临时书架".equals(tempCateName)
									|| "尚未分类".equals(tempCateName)
									|| "收藏作者".equals(tempCateName)) {
								T.show(
										context,
										context.getResources()
												.getString(
														R.string.delete_default_sort_deny),
										0);
							} else {
								// 将当前类别名传入进行删除
								deleteClassAdapterListener.feedBack(tempCateName, position);
							}
						}

					});
					// The layout is set before show so the dialog opens with its content.
					sortReNameDialog.setContentView(R.layout.dialog_rename_sort);
					sortReNameDialog.show();
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		MyNonScrollGridView gridview_img;
		TextView sort_name_tv;
		TextView book_counts_tv;
		RelativeLayout mainrl;
		ImageView update_iv;
	}
	/**
	 * Callbacks through which rows hand navigation and deletion to the owning screen.
	 */
	public interface DeleteClassAdapterListener{
		//删除对应类别
		public void feedBack(String sortName,int postion);
		//跳入某一类别
		public void itemFeedBack(String sortName);
		//长按出删除按钮
		public void itemLongFeedBack(int postion);
	}
	/**
	 * The local category table supplies the server class id for oldName; when there is none, a
	 * message is shown and no request is sent. Otherwise a non-cancelable loading dialog opens,
	 * and a POST is sent with the token, class id, new name and sort as query parameters and
	 * versionCode as a body parameter.
	 */
	private void  renameAction(final String oldName,final String newName,final String newsort,
			final TextView tv,final int pos){
			CategroyManager categroyManager=new CategroyManager(context);
			final String classid=categroyManager.queryClassId(oldName);
			if(classid==null){
				T.show(context, "临时书架和本地导入无法进行修改!", Toast.LENGTH_SHORT);
			}else{
				AppConfig appConfig = AppConfig.getAppConfig();
				loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在加载");
				loadingAnimDialog.setCancelable(false);
				loadingAnimDialog.show();
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("token", appConfig.getToken());
				params.addQueryStringParameter("classId", classid);
				params.addQueryStringParameter("newClassName", newName);
				params.addQueryStringParameter("sort", newsort);
				params.addBodyParameter("versionCode",
						String.valueOf(NetworkUtil.checkAppVersion(context)));
				http.send(HttpRequest.HttpMethod.POST, appConfig.getRequestUrl(appConfig.RENAME_SORTNAME_PROTOCOL), params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> response) {
								try {
									JSONObject jsonObject = new JSONObject(
											response.result);
									// A response carrying "code" is handed to CodeUtils. Otherwise
									// "status" decides whether local data changes, and "message"
									// is shown either way.
									if (jsonObject.has("code")) {
										CodeUtils.bookStoreCode(
												context,
												jsonObject.getString("code"),
												jsonObject.getString("message"),
												false);
									} else {
										if(jsonObject.getString("status").equals("success")){
											// On success, the category row's name and sort are
											// updated first. Next, every book queried under the
											// old name (using the saved shelf sort preference) is
											// moved to the new name. Then the in-memory list and
											// map change, and finally the label.
											CategroyManager categroyManager=new CategroyManager(context);
											categroyManager.updateClassName(newName,
													classid);
											categroyManager.updateClassSort(newsort,
													classid);
											//修改数据库
											BookInfoManager bookInfoManager=new BookInfoManager(context);
											int sortType = AppContext.getIntPreference("shelfBookSort", 0);//获取书架的排序类
											List<Novel> novellist=bookInfoManager.query(oldName, sortType, false);
											for(Novel n:novellist){
												bookInfoManager.update(newName, n.getNovelName());
											}
											//修改内存数据
											cateList.get(pos).setCateName(newName);
											cateList.get(pos).setSort(newsort);
											List<Novel> newList=sortNovelMap.get(oldName);
											// A missing map entry becomes an empty list so that
											// the new key still exists afterwards.
											if(newList==null){newList=new ArrayList<Novel>();}
											for(int i=0;i<newList.size();i++){
												newList.get(i).setClassName(newName);
											}
											// Removing before putting keeps this correct when only
											// the sort changed: newName equals oldName and the put
											// restores the same list.
											sortNovelMap.remove(oldName);
											sortNovelMap.put(newName, newList);
											tv.setText(newName);
										}
										T.show(context,jsonObject.getString("message"), Toast.LENGTH_SHORT);
									}
								} catch (JSONException e) {
									T.show(
											context,
											context.getResources().getString(
													R.string.server_error), Toast.LENGTH_SHORT);
									e.printStackTrace();
								}
								// The dialog is closed after both a parsed and an unparsable
								// response; onFailure closes it too.
								closeDialog();
							}
							@Override
							public void onFailure(HttpException exception,
									String message) {
								T.show(
										context,
										context.getResources().getString(
												R.string.network_error), Toast.LENGTH_SHORT);
								closeDialog();
							}
			});
			}
	}
	private void goLoginAction() {
		Intent intent = new Intent(context, UserLogin_Act.class);
		context.startActivity(intent);
	}

	/**
	 * 取消对话框显示
	 */
	private void closeDialog() {
		// The null check makes a repeated call harmless.
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}
}
