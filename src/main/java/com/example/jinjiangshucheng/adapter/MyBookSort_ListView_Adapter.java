/*
 * Builds one list row per bookshelf category, each row holding a horizontal strip of covers taken
 * from sortNovelMap under that row's category name. The category name is the link between the two
 * structures: cateList gives row order, names and sort values, and sortNovelMap maps each name to
 * its novels, so a rename must change both. Cover taps, cover long presses, the row's "more" area
 * and its title each lead to reading, author, detail, download, management or rename/delete
 * dialogs. The three network actions (download check, update check, rename) each put a new
 * LoadingAnimDialog in the shared loadingAnimDialog field, which closeDialog dismisses and clears.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.BookShelf_BookCover_With_Listenter_Hr_Adapter.BookListener;
import com.example.jinjiangshucheng.bean.BookCateInfo;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.BookMaxChapterCounts;
import com.example.jinjiangshucheng.db.CategroyManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.ui.Author_Columns_Act;
import com.example.jinjiangshucheng.ui.DownLoad_Act;
import com.example.jinjiangshucheng.ui.Import_Local_File_Act;
import com.example.jinjiangshucheng.ui.NovelPager_Act;
import com.example.jinjiangshucheng.ui.Novel_Detail_Act;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.custom.BookShelfCoverHorizontalScrollview;
import com.example.jinjiangshucheng.ui.custom.DeleteSortNoticeDialog;
import com.example.jinjiangshucheng.ui.custom.Delete_Author_Dialog;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.MySortNoKeyBoDialog;
import com.example.jinjiangshucheng.ui.custom.MySortNoKeyBoDialog.CheckBookUpdateClick;
import com.example.jinjiangshucheng.ui.custom.MySortNoKeyBoDialog.LocalNovelDetailsClick;
import com.example.jinjiangshucheng.ui.custom.SortReNameDialog;
import com.example.jinjiangshucheng.ui.custom.Update_Notice_Info_Dialog;
import com.example.jinjiangshucheng.utils.BookUpdateCheck;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 书架分类ListView适配器
 * 
 */
public class MyBookSort_ListView_Adapter extends BaseAdapter {
	/** NAME */
	protected String tag = "MyBookSort_ListView_Adapter";
	/**
	 * Static, so it is shared by every instance; getDirectory sets it to null before each request
	 * and returns it.
	 */
	public static String message;
	/** Context */
	private Context context;
	/**
	 * Created from the context in both constructors and used to inflate each row layout.
	 */
	private LayoutInflater inflater;
	/** Intent */
	private Intent intent;
	/** 分类信息数据 */
	private List<BookCateInfo> cateList;
	/** 分类下面的书籍信息数据 */
	private HashMap<String, List<Novel>> sortNovelMap;
	/** 图片加载开关 */
	private boolean isShowImage;
	/** LoadingAnimDialog */
	private LoadingAnimDialog loadingAnimDialog;
	/** DB Maager */
	private BookInfoManager bookInfoManager;
	/**
	 * Not used by the rows themselves; showDialog passes it on to the long-press dialog so that
	 * dialog can also update the grid view of the shelf.
	 */
	private MyBookshelf_GridView_Adapter myBookshelf_GridViewAdapter;
	/** HttpHandler */
	private HttpHandler<String> updateHandler;
	/**
	 * Static handle of the latest download-check request, so the loading dialog's cancel listener
	 * can cancel it; being static, it is shared across all instances of this adapter.
	 */
	public static HttpHandler httpHandler;
	/** LoadLocalNovelDetail */
	private LoadLocalNovelDetail mLoadLocalNovelDetail;

	/**
	 * Replaces only the category list and does not call notifyDataSetChanged. A row whose name has
	 * no key in sortNovelMap gets a null list for its strip and a count of 0.
	 */
	public void setCateList(List<com.example.jinjiangshucheng.bean.BookCateInfo> cateList)
	{
		this.cateList = cateList;
	}
	/**
	 * Leaves mLoadLocalNovelDetail null, so the long-press dialog's local-detail action has no
	 * listener to reach; the five-argument constructor supplies one.
	 */
	public MyBookSort_ListView_Adapter(Context context,
			List<BookCateInfo> cateList,MyBookshelf_GridView_Adapter 
			myBookshelf_GridViewAdapter, HashMap<String, List<Novel>> sortNovelMap) {
		super();
		this.context = context;
		this.cateList = cateList;
		this.myBookshelf_GridViewAdapter = myBookshelf_GridViewAdapter;
		this.sortNovelMap = sortNovelMap;
		// Read once here, so a later change to the "isShowImage" preference is not seen until the
		// adapter is rebuilt.
		this.isShowImage = AppContext.getBPreference("isShowImage");
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Same setup as the four-argument constructor, plus the callback that showDialog forwards
	 * local-novel detail requests to.
	 */
	public MyBookSort_ListView_Adapter(Context context,
			List<BookCateInfo> cateList,MyBookshelf_GridView_Adapter 
			myBookshelf_GridViewAdapter, HashMap<String, List<Novel>> sortNovelMap,
			LoadLocalNovelDetail mLoadLocalNovelDetail) {
		super();
		this.context = context;
		this.cateList = cateList;
		this.myBookshelf_GridViewAdapter = myBookshelf_GridViewAdapter;
		this.sortNovelMap = sortNovelMap;
		this.mLoadLocalNovelDetail = mLoadLocalNovelDetail;
		this.isShowImage = AppContext.getBPreference("isShowImage");
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Swaps only the novel map; the caller decides when to refresh, as deleteSucc does right
	 * after.
	 */
	public void setDate1(HashMap<String, List<Novel>> sortNovelMap)
	{
		this.sortNovelMap = sortNovelMap;
	}

	/**
	 * Replaces names and contents together, keeping the row names and the map keys in step.
	 */
	public void setDate2(HashMap<String, List<Novel>> sortNovelMap,
			List<BookCateInfo> cateList)
	{
		this.sortNovelMap = sortNovelMap;
		this.cateList = cateList;
	}

	/**
	 * 不做任何处理
	 */
	public void showDeleteIcon(boolean isShowDeleteIcon,
			Integer deletePos) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView shows nothing instead of failing.
		return cateList == null ? 0 : cateList.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Rows are built from cateList and sortNovelMap directly inside getView, so no item object
		// is exposed through this method.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Standard holder reuse: the child views are looked up once per inflated row and kept in
		// the tag. Because rows are recycled, every visibility below is set in both branches so a
		// reused row does not keep the previous category's state.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_booksort_list_new,
					null);
			holder.more_ll = (LinearLayout) convertView
					.findViewById(R.id.more_ll);
			holder.book_sort_tv = (TextView) convertView
					.findViewById(R.id.book_sort_tv);
			holder.bookshelf_hr_lv = (BookShelfCoverHorizontalScrollview) convertView
					.findViewById(R.id.bookshelf_hr_lv);
			holder.no_sort_tv = (TextView) convertView
					.findViewById(R.id.no_sort_tv);
			holder.shelf_red_point_iv = (ImageView) convertView
					.findViewById(R.id.shelf_red_point_iv);
			holder.add_local_file_tv = (TextView) convertView
					.findViewById(R.id.add_local_file_tv);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// A new cover adapter is built on every getView call, even for a recycled row, so the
		// strip shows the list currently stored for this position's name. The listener methods
		// capture position and read cateList again when they fire.
		BookShelf_BookCover_With_Listenter_Hr_Adapter
		bookShelf_BookCover_Hr_Adapter = new BookShelf_BookCover_With_Listenter_Hr_Adapter(
				context, sortNovelMap.get(cateList.get(position).getCateName()), 
				isShowImage, cateList.get(position).getCateName(), new BookListener(){

					@Override
					public void coverLongClick(Novel novel, String bookCate,
							String novelId, int pos) {
						// Long press in the "收藏作者" row opens the author-delete dialog on that
						// row's list; every other category goes to the general management dialog
						// in showDialog.
						if("收藏作者".equals(bookCate))
						{
							Delete_Author_Dialog delete_Author_Dialog = new Delete_Author_Dialog(context, R.style.Dialog,
									sortNovelMap.get(cateList.get(position).getCateName()),
									pos, new Delete_Author_Dialog.DeleteFavAuthorListener() {
										@Override
										public void deleteSucc(int pos) {
											// Removes the deleted entry by its index from the list
											// stored in the map, writes the list back under
											// "收藏作者", then redraws the rows.
											List<Novel> authorLists = sortNovelMap.get(cateList.get(position).getCateName());
											authorLists.remove(pos);
											sortNovelMap.put("收藏作者", authorLists);
											// 刷新数据显示
											setDate1(sortNovelMap);
											notifyDataSetChanged();
										}
							});
							delete_Author_Dialog.setContentView(R.layout.dialog_delete_bookmark);
							delete_Author_Dialog.show();
						} else
						{
							showDialog(novel, bookCate, novelId);
						}
					}

					@Override
					public void coverClick(Novel novel, String typeNovel) {
						// 选择进入的book类型
						checkBookType(novel, typeNovel);
					}

					@Override
					public void goDownLoadActClick(Novel novel) {
						// 进入下载界面
						getDirectory(novel);
					}
			
		});
		// 设置bookshelf_hr_lv
		holder.bookshelf_hr_lv.setAdapter(context, bookShelf_BookCover_Hr_Adapter);
		/* 添加空分类头部提示**/
		if ("临时书架".equals(cateList.get(position).getCateName())) {
			// The hint text is shown only on the "临时书架" row.
			holder.no_sort_tv.setVisibility(View.VISIBLE);
		} else {
			holder.no_sort_tv.setVisibility(View.GONE);
		}
		// 本地导入的时候显示导入本地文件
		if("本地导入".equals(cateList.get(position).getCateName()))
		{
			// The import-local-file link appears only on the "本地导入" row; its click handler is set
			// below.
			holder.add_local_file_tv.setVisibility(View.VISIBLE);
		} else
		{
			holder.add_local_file_tv.setVisibility(View.GONE);
		}
		// 设置分类大小
		int novelCounts = 0;
		// A name with no key in the map yields null and the resulting exception is caught, leaving
		// novelCounts at 0. For example, a new empty category with no map entry ends up with its
		// strip hidden instead of crashing the list.
		try {
			novelCounts = sortNovelMap.get(
				cateList.get(position).getCateName()).size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 当novelCounts为0时不显示bookshelf_hr_lv
		if(novelCounts == 0)
		{
			holder.bookshelf_hr_lv.setVisibility(View.GONE);
		} else
		{
			holder.bookshelf_hr_lv.setVisibility(View.VISIBLE);
		}
		// 临时书架是否进入
		if ("临时书架".equals(cateList.get(position).getCateName())
				&& !AppContext.getBPreference("isFirstLoadTempBookShelf")) {
			// The red dot marks the "临时书架" row until the "isFirstLoadTempBookShelf" preference
			// becomes true.
			holder.shelf_red_point_iv.setVisibility(View.VISIBLE);
		} else {
			holder.shelf_red_point_iv.setVisibility(View.GONE);
		}
		holder.book_sort_tv.setText(cateList.get(position).getCateName());
		// Clicking "more" broadcasts the category name under one of two actions, one for "收藏作者"
		// and one for every other category, to whichever receiver registered for them.
		holder.more_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if("收藏作者".equals(cateList.get(position).getCateName()))
				{
					Intent intent = new Intent("noticebookshelfchangeshowAuthorCollectListView");
					intent.putExtra("cateN", cateList.get(position).getCateName());
					context.sendBroadcast(intent);
				} else
				{
					Intent intent = new Intent(
							"noticebookshelfchangeshowmodeReceiver");
					intent.putExtra("cateN", cateList.get(position).getCateName());
					context.sendBroadcast(intent);
				}
			}
		});
		holder.add_local_file_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goImportLocalFileAction();
			}
		});
		holder.book_sort_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards against an empty list before reading the entry at position.
				if (cateList.size() != 0) {
					// The dialog starts with the row's current name and sort value; its callbacks
					// below either rename or delete the category.
					SortReNameDialog sortReNameDialog = new SortReNameDialog(
							context, R.style.Dialog, cateList.get(position)
									.getCateName(), cateList.get(position)
									.getSort(), "收藏类别管理",
							new SortReNameDialog.SortDialogListener() {

								@Override
								public void feedBack(String newsortName,
										String sort, String sourcename) {
									// sourcename is the category being edited; the four built-in
									// categories cannot be renamed.
									if ("本地导入".equals(sourcename)
											|| "临时书架".equals(sourcename)
											|| "尚未分类".equals(sourcename)
											|| "收藏作者".equals(sourcename)) {
										T.show(
												context,
												context.getResources()
														.getString(
																R.string.rename_default_sort_deny),
												Toast.LENGTH_SHORT);
									} else {
										// A null sort is compared as "0". For example, if a
										// category has a null sort and the user keeps its name and
										// enters "0", the method returns here and sends no
										// request.
										String oldsort = cateList.get(position).getSort() != null ? cateList.get(position).getSort().toString() : "0";
										// 如果名字和序号都没变就直接返回
										if(newsortName.equals(cateList.get(position).getCateName())
												&& sort.equals(oldsort))
										{
											return;
										}
										// The length check runs first, so a new name longer than
										// 15 characters is rejected before the reserved-name
										// check.
										if (newsortName.length() > 15) {
											T.show(context, "分类名过长!",
													Toast.LENGTH_SHORT);
										} else if ("本地导入".equals(newsortName)
												|| "临时书架".equals(newsortName)
												|| "尚未分类".equals(newsortName)
												|| "收藏作者".equals(newsortName)) {
											T.show(
													context,
													context.getResources()
															.getString(
																	R.string.bookshelf_classname_exist),
													Toast.LENGTH_SHORT);
										} else {
											// 处理修改分类名情况
											renameAction(cateList.get(position).getCateName(), newsortName,sort, holder.book_sort_tv,position);
										}
									}
								}

								@Override
								public void deleteCateAction() {
									// 本地导入和临时书架尚未分类收藏作者是不能删除的
									if ("本地导入".equals(cateList.get(position).getCateName())
											|| "临时书架".equals(cateList.get(position).getCateName())
											|| "尚未分类".equals(cateList.get(position).getCateName())
											|| "收藏作者".equals(cateList.get(position).getCateName())) {
										T.show(
												context,
												context.getResources()
														.getString(
																R.string.delete_default_sort_deny),
												Toast.LENGTH_SHORT);
									} else {
										// 删除收藏类别
										DeleteSortNoticeDialog deleteSortNoticeDialog = new DeleteSortNoticeDialog(context,
												R.style.Dialog, position, MyBookSort_ListView_Adapter.this, 
												cateList.get(position).getCateName());
										deleteSortNoticeDialog.setContentView(R.layout.dialog_delete_sort_notice);
										deleteSortNoticeDialog.show();
									}
								}
							});
					// The layout is set before show so the dialog has its content when it is first
					// shown.
					sortReNameDialog.setContentView(R.layout.dialog_rename_sort);
					sortReNameDialog.show();
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private LinearLayout more_ll;
		private TextView book_sort_tv;
		private TextView no_sort_tv;
		private BookShelfCoverHorizontalScrollview bookshelf_hr_lv;
		private TextView add_local_file_tv;
		private ImageView shelf_red_point_iv;
	}

	/**
	 * 获取下载信息
	 * 
	 * @param novel
	 * @return
	 */
	private String getDirectory(final Novel novel) {
		// Shows a cancellable loading dialog, then POSTs novelId and versionCode to the directory
		// endpoint. The reply body is checked only for a "code" field: if present, it is handed to
		// CodeUtils.bookStoreCode; otherwise DownLoad_Act is started with the novel's fields.
		// Cancelling the dialog cancels httpHandler.
		message = null;
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,
				"正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if(httpHandler != null) {
					httpHandler.cancel(true);
				}
			}
		});
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("novelId", novel.getNovelId());
		// This request sends the version name, while getUpdates and renameAction send
		// checkAppVersion.
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil
						.checkAppVersionName(context)));
		httpHandler = http.send(HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(
				AppConfig.getAppConfig().NOVEL_DIRECTORY_PROTOCOL), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(context,
										jsonObject.getString("code"),
										jsonObject.getString("message"), false);
							} else {
								Intent intent = new Intent(context, DownLoad_Act.class);
								intent.putExtra("novelId",
										String.valueOf(novel.getNovelId()));
								// The selected position and the chapter count both come from the
								// novel's stored chapter count.
								intent.putExtra("listselectpos", novel.getNovelChapterCount());
								intent.putExtra("bookName", novel.getNovelName());
								intent.putExtra("chapterCounts", novel.getNovelChapterCount());
								intent.putExtra("cover", novel.getCover());
								intent.putExtra("authorname", novel.getAuthorName());
								intent.putExtra("novelintro", novel.getNovelIntro());
								context.startActivity(intent);
							}
							// closeDialog nulls the field after dismissing, so calling it again
							// below has no further effect.
							closeDialog();
						} catch (Exception e) {
							// A JSON error is only logged; the loading dialog is still closed on
							// the next line.
							e.printStackTrace();
						}
						closeDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeDialog();
					}

				});
		// send is asynchronous, so this returns before any callback has run, with message as it
		// was set at the start.
		return message;
	}

	/**
	 * 长按书架封面弹出Dialog
	 * 
	 * @param book
	 * @param className
	 * @param novelid
	 */
	private void showDialog(Novel book, String className,
			final String novelid) {
		// Gives the dialog this adapter, the grid adapter, the map and cateList so it can change
		// shelf data itself. Its two callbacks lead to getUpdates and to the local-detail listener
		// passed in the constructor.
		MySortNoKeyBoDialog mySortNoKeyBoDialog = new MySortNoKeyBoDialog(
				context, R.style.Dialog, book, this, className,
				myBookshelf_GridViewAdapter, novelid, sortNovelMap, cateList, new CheckBookUpdateClick() {
			// 检测更新信息
			@Override
			public void checkUpdate(Novel book) {
				getUpdates(book);
			}
		}, new LocalNovelDetailsClick() {
			// 查看本地书籍详情
			@Override
			public void checkLocalNovel(String id) {
				mLoadLocalNovelDetail.loadNovelDetail(id);
			}
		});
		mySortNoKeyBoDialog.setContentView(R.layout.dialog_alert_book_longclick);
		mySortNoKeyBoDialog.show();
	}

	/**
	 * 判断阅读哪一类型小说
	 * 
	 * @param novel
	 *            小说
	 * @param typeNovel
	 *            小说类型
	 */
	private void checkBookType(final Novel novel, String typeNovel) {
		// 1.被导入的本地小说
		if ("本地导入".equals(typeNovel)) {
			// Any typeNovel other than the four handled here does nothing.
			readLocalFile(novel);
		} else if ("收藏作者".equals(typeNovel)) { // 收藏作者的目录
			goAuthorColumnAct(novel);
		} else if ("小说阅读".equals(typeNovel)) { // 2.小说阅读
			readBook(novel);
		} else if("最近更新".equals(typeNovel)) {
			// 进入详情页
			intent = new Intent(context, Novel_Detail_Act.class);
			// Recently updated entries open the detail screen with getRenewNovelId instead of
			// getNovelId.
			intent.putExtra("novelId", novel.getRenewNovelId());
			intent.putExtra("isSearchAct", false);
			intent.putExtra("source", "BookShelf_Fragment");
			context.startActivity(intent);
		}
	}
	
	/**
	 * 进入栏目页面
	 */
	private void goAuthorColumnAct(Novel novel)
	{
		// For author entries, the Novel carries the author id in novelId and the author name in
		// novelName.
		intent = new Intent(context, Author_Columns_Act.class);
		intent.putExtra("authorId", novel.getNovelId());
		intent.putExtra("authorName", novel.getNovelName());
		context.startActivity(intent);
	}
	
	/**
	 * 阅读本地文件
	 */
	private void readLocalFile(Novel novel)
	{
		// For imported files, novelId holds the file path, so it is sent as both filePath and
		// novelId. Cover and intro are blank, and isReadLocalFile tells the reader to treat it as
		// a local file.
		intent = new Intent(context, NovelPager_Act.class);
		intent.putExtra("filePath", novel.getNovelId());
		intent.putExtra("novelId",
				novel.getNovelId());
		intent.putExtra("bookName", novel.getNovelName());
		intent.putExtra("chapterCounts",
				novel.getNovelChapterCount());
		intent.putExtra("cover", "");
		intent.putExtra("novelintro", "");
		intent.putExtra("authorname", novel.getAuthorName());
		// 存放的ChapterId随便都可以
		intent.putExtra("chapterId", "1");
		intent.putExtra("readPosition", novel.getReadPosition());
		intent.putExtra("needPostion", "true");
		// 标记是阅读本地文件
		intent.putExtra("isReadLocalFile", true);
		context.startActivity(intent);
	}
	
	/**
	 * 阅读网络小说
	 */
	private void readBook(Novel novel)
	{
		// 获取最新的小说章节数
		int newChapterCounts = BookUpdateCheck
				.checkBookUpdateByNovel(novel, context);
		BookMaxChapterCounts bookMaxChapterCounts = new BookMaxChapterCounts(context);
		bookMaxChapterCounts.insertChapterCounts(
				novel.getNovelId(), String.valueOf(newChapterCounts));
		FileUtil fileUtil = FileUtil.getInstance();
		// The cache path is the download directory with "novelcache/" and the id appended
		// directly. For example, id 123 gives the download directory followed by "novelcache/123",
		// and "/" is added when it is passed.
		final String file_path = fileUtil.getDownloadFile()
				+ "novelcache" + "/"
				+ novel.getNovelId();
		intent = new Intent(context,
				NovelPager_Act.class);
		intent.putExtra("filePath", file_path + "/");
		intent.putExtra("novelId",
				String.valueOf(novel.getNovelId()));
		intent.putExtra("bookName", novel.getNovelName());
		intent.putExtra("chapterCounts",
				String.valueOf(newChapterCounts));
		intent.putExtra("cover", novel.getCover());
		if(novel.getReadProcess() != null)
		{
			// A null read progress becomes "0"; any other value, including "0", passes through
			// unchanged.
			String chapterId = novel.getReadProcess().equals("0") ? "0" : novel.getReadProcess();
			intent.putExtra("chapterId", chapterId);
		} else
		{
			intent.putExtra("chapterId", "0");
		}
		intent.putExtra("authorname", novel.getAuthorName());
		intent.putExtra("novelintro", novel.getNovelIntro());
		intent.putExtra("needPostion", "true");
		intent.putExtra("readPosition", novel.getReadPosition());
		intent.putExtra("vipChapterid", novel.getIsVip());
		context.startActivity(intent);
	}

	/**
	 * 关闭Dialog
	 */
	private void closeDialog() {
		// Clearing the field makes repeated calls harmless, and each request creates a fresh
		// dialog.
		if (loadingAnimDialog != null) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/***
	 * 获取更新信息
	 */
	protected void getUpdates(final Novel novel) {
		// Shows a cancellable loading dialog whose cancel aborts updateHandler. It then reads the
		// local read history for the novel and POSTs bookInfo as "id:count". For example, novel
		// 123 with 45 stored chapters sends "123:45", with details=1.
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,
				"正在加载");
		loadingAnimDialog.show();
		loadingAnimDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if(updateHandler != null) {
					updateHandler.cancel();
				}				
			}
		});
		String novelId = String.valueOf(novel.getNovelId());
		final ReadHistoryManager historyManager = new ReadHistoryManager(
				context);
		// 最后一次看的章节VIP状态和章节阅读日期
		final Novel nov = historyManager
				.queryHistory(novelId);
		novelId = novelId + ":" + novel.getNovelChapterCount();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("bookInfo", novelId);
		params.addQueryStringParameter("details", "1");
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(context)));
		updateHandler = http.send(HttpMethod.POST, AppConfig.getAppConfig()
				.getRequestUrl(
						AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL),
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is closed first, so it goes away even if parsing fails below.
						closeDialog();
						JSONArray jsonArray;
						try {
							String chapterId, chapterName, isVip, dateTime, chapterCountChanged, tempDateTime;
							jsonArray = new JSONArray(responseInfo.result);
							if (jsonArray.length() > 0) {
								// For each array entry, the changed count and date are saved in
								// BookInfoManager. A non-"0" count opens a notice dialog; "0"
								// shows a no-update toast. An empty array gives no feedback at
								// all.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									chapterCountChanged = jsonObject
											.getString("chapterCountChanged");
									tempDateTime = jsonObject
											.getString("dateTime");
									// A new manager is created for each entry and kept in the
									// shared field.
									bookInfoManager = new BookInfoManager(
											context);
									bookInfoManager.updateUpdateCounts(
											chapterCountChanged,
											tempDateTime,
											String.valueOf(novel.getNovelId()));
									if (!"0".equals(chapterCountChanged)) {
										isVip = jsonObject.getString("isVip");
										chapterId = jsonObject
												.getString("chapterId");
										chapterName = jsonObject
												.getString("chapterName");
										dateTime = jsonObject
												.getString("dateTime");
										Update_Notice_Info_Dialog update_Notice_Info_Dialog = 
												new Update_Notice_Info_Dialog(context, R.style.Dialog, chapterCountChanged, isVip
														, chapterId, chapterName, dateTime, novel, nov);
										update_Notice_Info_Dialog.setContentView(R.layout.dialog_chapter_update_notice);
										update_Notice_Info_Dialog.show();
									} else {
										T
												.show(context,
														context.getString(R.string.bookshelf_no_chapter_update),
														Toast.LENGTH_SHORT);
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
						T.show(context,
								context.getResources().getString(R.string.network_error), 
								Toast.LENGTH_SHORT);
					}
				});
	}

	/***
	 * 重命名分类
	 * 
	 * @param oldname
	 * @param newname
	 * @param newsort
	 * @param tv
	 * @param pos
	 */
	private void renameAction(final String oldname, final String newname,final String newsort,
			final TextView tv,final int pos) {
		// The class id is looked up by the old name; no id means no local category record, so the
		// user sees a toast and no request is sent.
		CategroyManager categroyManager = new CategroyManager(context);
		final String classid = categroyManager.queryClassId(oldname);
		if (classid == null) {
			T.show(context, "临时书架和本地导入无法进行修改!", Toast.LENGTH_SHORT);
			return;
		}
		AppConfig appConfig = AppConfig.getAppConfig();
		loadingAnimDialog = new LoadingAnimDialog(context, R.style.Dialog,
				"正在加载");
		// Not cancellable, so the user cannot leave the screen state half-updated while the rename
		// request is in flight.
		loadingAnimDialog.setCancelable(false);
		loadingAnimDialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Token, class id, new name and sort go in the query string, and versionCode goes in the
		// body.
		params.addQueryStringParameter("token", appConfig.getToken());
		params.addQueryStringParameter("classId", classid);
		params.addQueryStringParameter("newClassName", newname);
		params.addQueryStringParameter("sort",newsort);
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(context)));
		http.send(HttpMethod.POST,
				appConfig
						.getRequestUrl(appConfig.RENAME_SORTNAME_PROTOCOL),
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.has("code")) {
								CodeUtils.bookStoreCode(context,
										jsonObject.getString("code"),
										jsonObject.getString("message"), false);
							} else {
								// On "success", the local category table, each book's category
								// (matched by novel name), the cateList entry, the map key, each
								// novel's className and the row title are all updated. The server
								// message is shown whether or not the status is success.
								if (jsonObject.getString("status").equals(
										"success")) {
									// 更新本地
									CategroyManager categroyManager = new CategroyManager(context);
									categroyManager.updateClassName(newname, classid);
									categroyManager.updateClassSort(newsort, classid);
									bookInfoManager = new BookInfoManager(context);
									// The saved shelf sort order only affects the order books are
									// returned in; every book in the old category is updated
									// anyway.
									int sortType = AppContext.getIntPreference("shelfBookSort", 0);
									List<Novel> novellist = bookInfoManager.query(oldname, sortType, false);
									for(Novel n : novellist)
									{
										bookInfoManager.update(newname, n.getNovelName());
									}
									// 修改分类名字
									cateList.get(pos).setCateName(newname);
									// 修改分类序号
									cateList.get(pos).setSort(newsort);
									// sortNovelMap进行更新
									List<Novel> newList = sortNovelMap.get(oldname);
									for(int i=0; newList != null && i<newList.size(); i++)
									{
										newList.get(i).setClassName(newname);
									}
									// Moves the list from the old key to the new one; if the old
									// name had no list, the new key maps to null.
									sortNovelMap.remove(oldname);
									sortNovelMap.put(newname, newList);
									tv.setText(newname);
								}
								T.show(context,
										jsonObject.getString("message"),
										Toast.LENGTH_SHORT);
							}
						} catch (JSONException e) {
							// Unparseable replies show a server-error toast; the loading dialog is
							// still closed after the catch.
							T.show(context,
									context.getResources().getString(R.string.server_error),
									Toast.LENGTH_SHORT);
							e.printStackTrace();
						}
						closeDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.show(context,
								context.getResources().getString(R.string.network_error), 
								Toast.LENGTH_SHORT);
						closeDialog();
					}
				});
	}
	
	private void goLoginAction() {
		// Opens the login screen with a plain intent and no extras.
		Intent intent = new Intent(context, UserLogin_Act.class);
		context.startActivity(intent);
	}
	
	/**
	 * 进入本地文件导入界面
	 */
	private void goImportLocalFileAction() {
		// Reached from the import link, which is shown only on the "本地导入" row.
		Intent localFileIntent = new Intent(context, Import_Local_File_Act.class);
		context.startActivity(localFileIntent);
	}
	
	/**
	 * MyBookSort_ListView_Adapter回调接口
	 * 
	 *
	 */
	public interface LoadLocalNovelDetail
	{
		/**
		 * Receives the id from the long-press dialog's local-detail action; implemented by whoever
		 * uses the five-argument constructor.
		 */
		void loadNovelDetail(String novelId);
	}
	
}
