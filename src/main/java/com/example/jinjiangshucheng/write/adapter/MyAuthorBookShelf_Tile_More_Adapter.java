/*
 * An adapter for the author's bookshelf list, where each row is one category name from cateList.
 * Each row shows a horizontal strip of that category's novel covers, taken from sortNovelMap by
 * that name. The strip is a HorizontalListView on SDK 14 and below, or the custom scroll view on
 * later versions. Cover taps open the novel detail screen, and the download action first posts a
 * directory request and then opens the download screen. The "more" area and the last cover send
 * broadcasts instead. Both requests share one loading dialog field, which closeDialog dismisses
 * and clears.
 */
package com.example.jinjiangshucheng.write.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.ui.DownLoad_Act;
import com.example.jinjiangshucheng.ui.custom.HorizontalListView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.Update_Notice_Info_Dialog;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.write.ui.Author_Novel_Detail_Act;
import com.example.jinjiangshucheng.write.ui.custom.AuthorBookShelfCoverHorizontalScrollview;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAuthorBookShelf_Tile_More_Adapter extends BaseAdapter {

	private BookInfoManager bookInfoManager;
	/**
	 * Delete mode flag, set with deletePos through showDeleteIcon; while it is on, only the row at
	 * deletePos shows the delete icon.
	 */
	private boolean isShowDeleteIcon = false;
	private LoadingAnimDialog loadingAnimDialog;
	private Context context;

	private Intent intent;

	/**
	 * Static and shared by all instances; getDirectory resets it to null and returns it before its
	 * request has answered.
	 */
	public static String message;
	private HttpHandler<String> updateHandler;
	/**
	 * Static handle to the latest directory request, so the loading dialog's cancel listener can
	 * abort it.
	 */
	public static HttpHandler httpHandler;
	private LayoutInflater inflater;

	/**
	 * Chosen once in the constructor and used by every getView to pick which cover strip is filled
	 * and shown.
	 */
	private boolean isLowVersion = true;
	private static final int DEFAULT_ANDROID_VERSION = 14;

	private List<String> cateList;
	private HashMap<String, List<Novel>> sortNovelMap;
	/**
	 * Read once from preferences at construction and handed to every cover adapter, so a later
	 * preference change needs a new adapter.
	 */
	private boolean isShowImage;
	private Integer deletePos;


	/**
	 * Only swaps the list reference; the caller must refresh the list view for the change to
	 * appear.
	 */
	public void setCateList(List<String> cateList) {
		this.cateList = cateList;
	}

	public MyAuthorBookShelf_Tile_More_Adapter(Context context, List<String> cateList,
			HashMap<String, List<Novel>> sortNovelMap) {
		this.context = context;
		this.cateList = cateList;
		this.sortNovelMap = sortNovelMap;
		isShowImage = AppContext.getBPreference("isShowImage");
		// SDK 14 or lower keeps the HorizontalListView path, and 15 or higher switches to the
		// custom scroll view, e.g. SDK 19 sets isLowVersion false.
		if (SystemWorkUtils.getAndroidSDKVersion() > DEFAULT_ANDROID_VERSION) {
			isLowVersion = false;
		} else {
			isLowVersion = true;
		}
		inflater = LayoutInflater.from(context);
	}
	

	/**
	 * Replaces only the map; every name in cateList still needs an entry, because getView calls
	 * size() on the looked-up list.
	 */
	public void setDate1(HashMap<String, List<Novel>> sortNovelMap) {
		this.sortNovelMap = sortNovelMap;
	}

	/**
	 * Replaces both the map and the category list together, keeping each row's name matched to its
	 * novel list.
	 */
	public void setDate2(HashMap<String, List<Novel>> sortNovelMap, List<String> cateList) {
		this.sortNovelMap = sortNovelMap;
		this.cateList = cateList;
	}

	/**
	 * Takes effect only on the next getView pass, so the caller must refresh the list after
	 * calling this.
	 */
	public void showDeleteIcon(boolean isShowDeleteIcon, Integer pos) {
		this.isShowDeleteIcon = isShowDeleteIcon;
		this.deletePos = pos;
	}

	@Override
	public int getCount() {
		// One row per category; a null list gives zero rows rather than failing.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_author_booksort_list_new, null);
			holder.more_ll = (LinearLayout) convertView.findViewById(R.id.more_ll);
			holder.book_sort_tv = (TextView) convertView.findViewById(R.id.book_sort_tv);
			holder.bookshelf_low_version_lv = (HorizontalListView) convertView
					.findViewById(R.id.bookshelf_low_version_lv);
			holder.bookshelf_hr_lv = (AuthorBookShelfCoverHorizontalScrollview) convertView
					.findViewById(R.id.bookshelf_hr_lv);
			holder.delete_iv = (ImageView) convertView.findViewById(R.id.delete_iv);
			holder.no_sort_tv = (TextView) convertView.findViewById(R.id.no_sort_tv);
			holder.shelf_red_point_iv = (ImageView) convertView.findViewById(R.id.shelf_red_point_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new cover adapter is built on every call, recycled rows included, so a reused row
		// never keeps covers from its previous category.
		if (isLowVersion) {
			AuthorBookShelf_BookCover_Hr_Adapter bookShelf_BookCover_Hr_Adapter = new AuthorBookShelf_BookCover_Hr_Adapter(
					context, sortNovelMap.get(cateList.get(position)), cateList.get(position), isShowImage,
					new AuthorBookShelf_BookCover_Hr_Adapter.GoDownloadClickListener() {
						@Override
						public void goDownLoadActClick(Novel novel) {
							getDirectory(novel);
						}
					});
			holder.bookshelf_low_version_lv.setAdapter(bookShelf_BookCover_Hr_Adapter);
		} else {
			AuthorBookShelf_BookCover_With_Listenter_Hr_Adapter bookShelf_BookCover_Hr_Adapter = 
					new AuthorBookShelf_BookCover_With_Listenter_Hr_Adapter(
					context, sortNovelMap.get(cateList.get(position)), isShowImage,cateList.get(position),new AuthorBookShelf_BookCover_With_Listenter_Hr_Adapter.BookListener() {
						
						@Override
						public void goDownLoadActClick(Novel novel) {
							getDirectory(novel);
						}
						
						// Long presses on covers are received but do nothing in this list.
						@Override
						public void coverLongClick(Novel novel, String bookCate, String novelId) {
						}
						
						@Override
						public void coverClick(Novel novel) {
							goNovelDetial(novel);
						}
					});
			holder.bookshelf_hr_lv.setAdapter(context, bookShelf_BookCover_Hr_Adapter);
		}


		// The 1, 2 and 3-or-more branches set the same visibility. Only a count of 0 differs: both
		// strips are hidden, and no_sort_tv appears only when isShowNativeBook is on.
		int novelCounts = sortNovelMap.get(cateList.get(position)).size();
		if (novelCounts == 1) {
			holder.no_sort_tv.setVisibility(View.GONE);
			holder.more_ll.setVisibility(View.VISIBLE);
			if (isLowVersion) {
				holder.bookshelf_low_version_lv.setVisibility(View.VISIBLE);
				holder.bookshelf_hr_lv.setVisibility(View.GONE);
			} else {
				holder.bookshelf_low_version_lv.setVisibility(View.GONE);
				holder.bookshelf_hr_lv.setVisibility(View.VISIBLE);
			}
		} else if (novelCounts == 2) {
			holder.no_sort_tv.setVisibility(View.GONE);
			holder.more_ll.setVisibility(View.VISIBLE);
			if (isLowVersion) {
				holder.bookshelf_low_version_lv.setVisibility(View.VISIBLE);
				holder.bookshelf_hr_lv.setVisibility(View.GONE);
			} else {
				holder.bookshelf_low_version_lv.setVisibility(View.GONE);
				holder.bookshelf_hr_lv.setVisibility(View.VISIBLE);
			}
		} else if (novelCounts >= 3) {
			holder.no_sort_tv.setVisibility(View.GONE);
			holder.more_ll.setVisibility(View.VISIBLE);
			if (isLowVersion) {
				holder.bookshelf_low_version_lv.setVisibility(View.VISIBLE);
				holder.bookshelf_hr_lv.setVisibility(View.GONE);
			} else {
				holder.bookshelf_low_version_lv.setVisibility(View.GONE);
				holder.bookshelf_hr_lv.setVisibility(View.VISIBLE);
			}
		} else {
			boolean isShowNativeBook = AppContext.getBPreference("isShowNativeBook");
			if (isShowNativeBook) {
				holder.no_sort_tv.setVisibility(View.VISIBLE);
			} else {
				holder.no_sort_tv.setVisibility(View.GONE);
			}

			if (isLowVersion) {
				holder.bookshelf_low_version_lv.setVisibility(View.GONE);
				holder.bookshelf_hr_lv.setVisibility(View.GONE);
			} else {
				holder.bookshelf_low_version_lv.setVisibility(View.GONE);
				holder.bookshelf_hr_lv.setVisibility(View.GONE);
			}
		}

		// The red point appears only on the row whose name equals the temporary-shelf literal, and
		// only until the isFirstLoadTempBookShelf preference becomes true.
		if ("临时书架".equals(cateList.get(position)) && !AppContext.getBPreference("isFirstLoadTempBookShelf")) {
			holder.shelf_red_point_iv.setVisibility(View.VISIBLE);
		} else {
			holder.shelf_red_point_iv.setVisibility(View.GONE);
		}


		holder.book_sort_tv.setText(cateList.get(position));

		// This block runs after the count block and overrides more_ll. The row at deletePos hides
		// more_ll to make room for delete_iv. Any other row shows more_ll if it has novels, or if
		// it is empty and isShowNativeBook is off.
		if (isShowDeleteIcon) {
			if (position == deletePos) {
				holder.delete_iv.setVisibility(View.VISIBLE);
				holder.more_ll.setVisibility(View.GONE);
			} else {
				if (novelCounts > 0) {
					holder.delete_iv.setVisibility(View.GONE);
					holder.more_ll.setVisibility(View.VISIBLE);
				} else {
					boolean isShowNativeBook = AppContext.getBPreference("isShowNativeBook");
					if (isShowNativeBook) {
						holder.delete_iv.setVisibility(View.GONE);
						holder.more_ll.setVisibility(View.GONE);
					} else {
						holder.delete_iv.setVisibility(View.GONE);
						holder.more_ll.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			if (novelCounts > 0) {
				holder.delete_iv.setVisibility(View.GONE);
				holder.more_ll.setVisibility(View.VISIBLE);
			} else {
				boolean isShowNativeBook = AppContext.getBPreference("isShowNativeBook");
				if (isShowNativeBook) {
					holder.delete_iv.setVisibility(View.GONE);
					holder.more_ll.setVisibility(View.GONE);
				} else {
					holder.delete_iv.setVisibility(View.GONE);
					holder.more_ll.setVisibility(View.VISIBLE);
				}
			}

		}

		// Sends the category name as cateN, leaving the receiver to refresh the shelf for that
		// category.
		holder.more_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.fenreren.reader.noticeRefreshAuthorBookShelf");
				intent.putExtra("cateN", cateList.get(position));
				context.sendBroadcast(intent);
			}
		});

		// Only the low-version strip gets this listener; on the newer path, cover taps arrive
		// through the BookListener callbacks. With 7 or fewer novels, the last index sends the
		// show-mode broadcast. For example, with 5 novels, index 4 broadcasts and 0 to 3 open
		// details. With more than 7, index 7 broadcasts instead.
		holder.bookshelf_low_version_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int coverPositon, long id) {
				String cateName = cateList.get(position);
				int novelListSize = sortNovelMap.get(cateName).size();
				if (novelListSize <= 7) {
					if (coverPositon == novelListSize - 1) {
						Intent intent = new Intent("noticebookshelfchangeshowmodeReceiver");
						intent.putExtra("cateN", cateName);
						context.sendBroadcast(intent);
					} else {
						goNovelDetial(sortNovelMap.get(cateName).get(coverPositon));
					}
				} else {
					if (coverPositon == 7) {
						Intent intent = new Intent("noticebookshelfchangeshowmodeReceiver");
						intent.putExtra("cateN", cateName);
						context.sendBroadcast(intent);
					} else {
						goNovelDetial(sortNovelMap.get(cateName).get(coverPositon));
					}
				}

			}
		});

		return convertView;
	}

	/**
	 * Shows the loading dialog and posts novelId and versionCode to the directory protocol URL.
	 * The returned value is read at once, before the asynchronous answer arrives, so the real
	 * result is handled only inside the callback.
	 */
	private String getDirectory(final Novel novel) {
		message = null;
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();

		// Cancelling the dialog, e.g. with the back key, aborts the pending request through the
		// static handle.
		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (httpHandler != null)
					httpHandler.cancel(true);
			}
		});

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("novelId", novel.getNovelId());
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersionName(context)));
		httpHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// A response with no "code" key is treated as success and opens the
							// download screen with the novel's details. Otherwise the code and
							// message go to CodeUtils.
							if (!jsonObject.has("code")) {
								Intent intent = new Intent(context, DownLoad_Act.class);
								intent.putExtra("novelId", String.valueOf(novel.getNovelId()));
								// listselectpos carries the chapter count, the same value as
								// chapterCounts.
								intent.putExtra("listselectpos", novel.getNovelChapterCount());
								intent.putExtra("bookName", novel.getNovelName());
								intent.putExtra("chapterCounts", novel.getNovelChapterCount());
								intent.putExtra("cover", novel.getCover());
								intent.putExtra("authorname", novel.getAuthorName());
								intent.putExtra("novelintro", novel.getNovelIntro());
								context.startActivity(intent);
							} else {
								CodeUtils.bookStoreCode(context, jsonObject.getString("code"),
										jsonObject.getString("message"), false);
							}

							// On success closeDialog runs twice; the second call does nothing
							// because the first clears the field. The call after the catch still
							// closes the dialog if parsing throws.
							closeDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
						closeDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only closes the dialog and shows no message here.
						closeDialog();
					}

				});
		return message;
	}

	/**
	 * Opens the author novel detail screen, passing the fixed source tag BookShelf_Fragment along
	 * with the id and name.
	 */
	private void goNovelDetial(Novel novel) {
		intent = new Intent(context, Author_Novel_Detail_Act.class);
		intent.putExtra("novelId", novel.getNovelId());
		intent.putExtra("novelName", novel.getNovelName());
		intent.putExtra("source", "BookShelf_Fragment");
		context.startActivity(intent);
	}

	/**
	 * Clearing the field after dismissing makes repeated calls harmless and lets the next request
	 * create a fresh dialog.
	 */
	private void closeDialog() {
		if (null != loadingAnimDialog) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * Checks one novel for new chapters. It sends bookInfo as "id:chapterCount", e.g. id 123 with
	 * 45 chapters gives "123:45", along with details=1. Each entry in the JSON array updates the
	 * stored update count and date. Then it shows either an update notice dialog or a toast saying
	 * there is no update.
	 */
	protected void getUpdates(final Novel novel) {
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog, "正在加载");
		loadingAnimDialog.show();

		loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancels the pending update request if the user dismisses the loading dialog.
				if (null != updateHandler)
					updateHandler.cancel();
			}
		});

		String novelId = String.valueOf(novel.getNovelId());
		ReadHistoryManager historyManager = new ReadHistoryManager(context);
		final Novel nov;
		// The reading-history record is looked up before the request and handed to the notice
		// dialog; it may be whatever queryHistory returns for a novel never read.
		nov = historyManager.queryHistory(novelId);
		novelId = novelId + ":" + novel.getNovelChapterCount();

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("bookInfo", novelId);
		params.addQueryStringParameter("details", "1");
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));

		updateHandler = http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Closed before parsing, so a malformed response still clears the dialog;
						// the JSONException is only logged.
						closeDialog();
						JSONArray dataArr;
						try {
							dataArr = new JSONArray(responseInfo.result);
							if (dataArr.length() > 0) {
								for (int i = 0; i < dataArr.length(); i++) {
									JSONObject dataObj;
									dataObj = dataArr.getJSONObject(i);
									String chapterCountChanged = dataObj.getString("chapterCountChanged");
									String tempDateTime = dataObj.getString("dateTime");
									// Stored counts are updated for every entry, including those
									// reporting "0" changed chapters.
									bookInfoManager = new BookInfoManager(context);
									bookInfoManager.updateUpdateCounts(chapterCountChanged, tempDateTime,String.valueOf(novel.getNovelId()));
									// A count of exactly "0" means no new chapters; any other
									// value opens the notice dialog with that entry's chapter
									// fields.
									if (!"0".equals(chapterCountChanged)) {
										Update_Notice_Info_Dialog update_Notice_Info_Dialog;
										String isVip = dataObj.getString("isVip");
										String chapterId = dataObj.getString("chapterId");
										String chapterName = dataObj.getString("chapterName");
										String dateTime = dataObj.getString("dateTime");
										update_Notice_Info_Dialog = new Update_Notice_Info_Dialog(context,
												R.style.Dialog, chapterCountChanged, isVip, chapterId, chapterName,
												dateTime, novel, nov);
										update_Notice_Info_Dialog.setContentView(R.layout.dialog_chapter_update_notice);
										update_Notice_Info_Dialog.show();
									} else {
										T.show(context, context.getString(R.string.bookshelf_no_chapter_update), Toast.LENGTH_SHORT);
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
						// Unlike getDirectory, a failure here shows the network error toast.
						T.show(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
					}

				});
	}

	
	/**
	 * Cached in each row view's tag, so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		private LinearLayout more_ll;
		private TextView book_sort_tv;
		private HorizontalListView bookshelf_low_version_lv;
		private AuthorBookShelfCoverHorizontalScrollview bookshelf_hr_lv; //使用的自定义水平滑动ScrollView
		private ImageView delete_iv;
		private TextView no_sort_tv;
		private ImageView shelf_red_point_iv;
	}

}
