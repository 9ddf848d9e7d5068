/*
 * Turns a list of novels into rows of the item_mybookshelf_list_new layout and can check a book
 * for new chapters. getView reads the shared imgLists, which setDate may swap out. It fills in the
 * name, intro, author, class, tags, size and serialisation step for each row, hides the update
 * icons and the reading-progress view, and loads the cover through ImageLoaderUtils with the
 * options built in the constructor. getUpdates posts a book's id and chapter count to the update
 * endpoint and saves the reply through BookInfoManager. It then shows either an update dialog or a
 * toast, and it stops the animation on the view it was given.
 */
package com.example.jinjiangshucheng.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.ui.custom.Update_Notice_Info_Dialog;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewComingBooksListView_Adapter extends BaseAdapter{
	/**
	 * Backing list for the rows. It may be null, which getCount treats as an empty list.
	 */
	private List<SerializableNovel> imgLists;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Context context;
	/**
	 * Cover options are built once per adapter. The default cover is shown while loading, for an
	 * empty URI and on failure. Images are cached in memory and on disk, and RGB_565 uses two
	 * bytes per pixel instead of four for ARGB_8888.
	 */
	private DisplayImageOptions options;
	/**
	 * The preference is read only at construction, so a later change to the setting takes effect
	 * only in a new adapter.
	 */
	private boolean isShowImage;
	/**
	 * Replaced with a new instance each time a successful update reply is handled.
	 */
	private BookInfoManager bookInfoManager;
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * Sets up the same image options, preference flag and inflater as the three-argument
	 * constructor below.
	 */
	public NewComingBooksListView_Adapter(Context context, List<SerializableNovel> imgLists,int tag, ImageLoader imageLoader) {
		isShowImage = AppContext.getBPreference("isShowImage");
		this.imgLists = imgLists;
		this.context = context;
		this.imageLoader = imageLoader;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defaultbook) 
		.showImageForEmptyUri(R.drawable.defaultbook)
		.showImageOnFail(R.drawable.defaultbook) 
		.cacheInMemory(true)	
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		isShowImage = AppContext.getBPreference("isShowImage");
		inflater = LayoutInflater.from(context);
	}
	public NewComingBooksListView_Adapter(Context context, List<SerializableNovel> imgLists, ImageLoader imageLoader) {
		super();
		this.imgLists = imgLists;
		this.context = context;
		this.imageLoader = imageLoader;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defaultbook) 
		.showImageForEmptyUri(R.drawable.defaultbook)
		.showImageOnFail(R.drawable.defaultbook) 
		.cacheInMemory(true)	
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		isShowImage = AppContext.getBPreference("isShowImage");
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Only swaps the reference. The caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setDate(List<SerializableNovel> imgLists) {
		this.imgLists = imgLists;
	}
	@Override
	public int getCount() {
		return imgLists == null ? 0: imgLists.size();
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A new row builds a holder and stores it in the view's tag, and a recycled row reuses
		// that holder, so findViewById runs once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mybookshelf_list_new, null);
			holder.image_book_iv = (ImageView) convertView.findViewById(R.id.image_book_iv);
			holder.book_name_tv = (TextView) convertView.findViewById(R.id.book_name_tv);
			holder.book_content_tv = (TextView) convertView.findViewById(R.id.book_content_tv);
			holder.book_readPg_tv = (TextView) convertView.findViewById(R.id.book_readPg_tv);
			holder.book_author_tv=(TextView) convertView.findViewById(R.id.book_author_tv);
			holder.book_series_status_tv=(TextView) convertView.findViewById(R.id.book_series_status_tv);
			holder.check_updates_iv = (ImageView) convertView.findViewById(R.id.check_updates_iv);
			holder.has_updates_iv = (ImageView) convertView.findViewById(R.id.has_updates_iv);
			holder.bs_book_tag_tv=(TextView) convertView.findViewById(R.id.bs_book_tag_tv);
			holder.bs_book_novelStep_tv=(TextView) convertView.findViewById(R.id.bs_book_novelStep_tv);
			holder.bs_book_sizes_tv=(TextView) convertView.findViewById(R.id.bs_book_sizes_tv);
			holder.bs_book_class_tv=(TextView) convertView.findViewById(R.id.bs_book_class_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// If the list shrinks through setDate before the view refreshes, a stale position fails
		// this check and the row is returned with its previous content instead of throwing.
		if(position<imgLists.size()){
			String itemName = imgLists.get(position).getNovelName();
			holder.book_name_tv.setText(itemName);
			holder.book_content_tv.setText(imgLists.get(position).getNovelIntro());
			holder.book_author_tv.setText(imgLists.get(position).getAuthorName());
			String cover=imgLists.get(position).getCover();
			holder.book_series_status_tv.setText(imgLists.get(position).getNovelClass());
			// These three views are hidden on every bind, so no row in this list ever shows them.
			holder.check_updates_iv.setVisibility(View.GONE);
			holder.has_updates_iv.setVisibility(View.GONE);
			holder.book_readPg_tv.setVisibility(View.GONE);
			String novelTags=imgLists.get(position).getNovelTags();
			// Tags arrive comma-separated, so "a,b,c" is shown as "a b c". A null value becomes
			// empty text so that a recycled row does not keep the previous book's tags.
			if(novelTags!=null){
				novelTags = novelTags.replaceAll(",", " ");
			}else{
				novelTags="";
			}
			holder.bs_book_tag_tv.setText(novelTags);
			// The size gets the 字 suffix, so 12000 is shown as "12000字".
			holder.bs_book_sizes_tv.setText(imgLists.get(position).getNovelSize()+"字");
			String novelStep = imgLists.get(position).getNovelStep();
			// Step "0", "1" and "2" map to paused, serialising and finished. Any other value
			// shows no status.
			if (novelStep.equals("0")) {
				holder.bs_book_novelStep_tv.setText("(暂停)");
			} else if (novelStep.equals("1")) {
				holder.bs_book_novelStep_tv.setText("(连载中)");
			} else if (novelStep.equals("2")) {
				holder.bs_book_novelStep_tv.setText("(已完成)");
			} else {
				holder.bs_book_novelStep_tv.setText("");
			}

			// 若设置了图片浏览模式
			if (isShowImage) {
				// 如果当前是wifi网络
				if (NetworkUtil.getNetworkType(context) == 1) {
					// 从网络中获取图片
					ImageLoaderUtils.setImageBackGround(imageLoader, cover,
							holder.image_book_iv, options);
				// 如果是其它网络
				} else {
					// 使用默认封面
					holder.image_book_iv
					.setBackgroundResource(R.drawable.defaultbook);
				}
			} else {
				// With the image preference off, the cover is requested whatever the network type
				// is.
				ImageLoaderUtils.setImageBackGround(imageLoader, cover,
						holder.image_book_iv, options);
			}
		}
		return convertView;
	}

	@SuppressWarnings("unused")
	protected void getUpdates(final Novel novel, final Animation animation,final View v) {
		String novelId = String.valueOf(novel.getNovelId());		
		final ReadHistoryManager historyManager = new ReadHistoryManager(context);	
		// The read-history row is looked up before the request and passed unchanged to the update
		// dialog.
		final Novel nov = historyManager.queryHistory(novelId);
		// bookInfo has the form "id:chapterCount", so novel 123 with 45 chapters sends "123:45".
		novelId = novelId + ":" + novel.getNovelChapterCount();

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("bookInfo", novelId);
		params.addQueryStringParameter("details", "1");
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(context)));
		http.send(HttpRequest.HttpMethod.POST, 
				AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONArray jsonArray = new JSONArray(responseInfo.result);
							// Each element of the reply array is handled on its own, and each one
							// clears the animation, stores its counts and shows either a dialog or
							// a toast.
							if (jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									String chapterCountChanged = jsonObject
											.getString("chapterCountChanged");
									String tempDateTime = jsonObject
											.getString("dateTime");
									ImageView iv = (ImageView) v;
									iv.clearAnimation();//更新完成，停止动画
									// Stores the changed-chapter count and time under this novel's
									// id whether or not the count is zero.
									bookInfoManager = new BookInfoManager(context);
									bookInfoManager.updateUpdateCounts(
											chapterCountChanged, tempDateTime,
											String.valueOf(novel.getNovelId()));
									// 判断更新章节数目是否为0
									if (!"0"
											.equals(chapterCountChanged)) {
										// 是否为VIP
										String isVip = jsonObject
												.getString("isVip");
										// 最新一章ID
										String chapterId = jsonObject
												.getString("chapterId");
										String chapterName = jsonObject
												.getString("chapterName");
										String dateTime = jsonObject
												.getString("dateTime");
										Update_Notice_Info_Dialog update_Notice_Info_Dialog = new Update_Notice_Info_Dialog(
												context, R.style.Dialog,
												chapterCountChanged,
												isVip, chapterId,
												chapterName, dateTime, novel,nov);
										update_Notice_Info_Dialog
										.setContentView(R.layout.dialog_chapter_update_notice);
										update_Notice_Info_Dialog.show();
									}else {
										T
										.show(context,context.getString(R.string.bookshelf_no_chapter_update), Toast.LENGTH_SHORT);
									}

								}
							}
						} catch (JSONException e) {
							// When the reply cannot be parsed, only the animation is stopped, and
							// no message is shown.
							ImageView iv = (ImageView) v;
							iv.clearAnimation();//停止动画
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// When the request fails, a network-error toast is shown and the spinning
						// icon is stopped.
						T.show(context,context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
						ImageView iv = (ImageView) v;
						iv.clearAnimation();//停止动画
					}
				});
	}

	/**
	 * Caches each row's child views so that binding does not repeat the view lookups.
	 */
	private class ViewHolder {
		public ImageView image_book_iv;
		public TextView book_name_tv;
		public TextView book_content_tv;
		public TextView book_readPg_tv;
		public ImageView check_updates_iv;
		public TextView book_author_tv;
		public TextView book_series_status_tv;
		public ImageView has_updates_iv;
		public TextView bs_book_tag_tv;
		public TextView bs_book_novelStep_tv;
		public TextView bs_book_sizes_tv;
		public TextView bs_book_class_tv;
	}

}
