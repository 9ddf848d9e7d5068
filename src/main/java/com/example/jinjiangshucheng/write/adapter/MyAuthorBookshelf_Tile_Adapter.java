/*
 * Binds Novel records to grid tiles on an author's bookshelf, each showing a cover, the novel name
 * and a lock badge. Tiles are inflated once and reused through a ViewHolder kept in each view's
 * tag. The list comes from the three-argument constructor or from setDate, and getCount treats a
 * null list as empty. getUpdates sends a novel's id and chapter count to the update endpoint and
 * stores the reported change count for each returned entry. It then opens an update dialog or
 * shows a no-update message, clearing the animation on the passed view on every path.
 */
package com.example.jinjiangshucheng.write.adapter;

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

public class MyAuthorBookshelf_Tile_Adapter extends BaseAdapter {

	private Context context;
	private List<Novel> imgLists;
	/**
	 * Read from preferences once per constructor call and never refreshed.
	 */
	private boolean isShowImage;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	
	public MyAuthorBookshelf_Tile_Adapter(Context context,
			List<Novel> imgLists,ImageLoader imageLoader) {
		this.imgLists = imgLists;
		this.context = context;
		this.imageLoader=imageLoader;
		// The default book drawable covers loading, empty URIs and failures; bitmaps are cached in
		// memory and on disk and decoded as RGB_565.
		this.options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.defaultbook)
		.showImageForEmptyUri(R.drawable.defaultbook)
		.showImageOnFail(R.drawable.defaultbook).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		isShowImage = AppContext.getBPreference("isShowImage");
		inflater=LayoutInflater.from(context);
		
	}

	/**
	 * Leaves the list, imageLoader and options unset; getCount stays 0 until setDate supplies a
	 * list.
	 */
	public MyAuthorBookshelf_Tile_Adapter(Context context) {
		this.context = context;
		isShowImage = AppContext.getBPreference("isShowImage");
		inflater=LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference, with no notifyDataSetChanged call, so the caller must refresh the
	 * grid.
	 */
	public void setDate(List<Novel> imgLists){
		this.imgLists = imgLists;
	}
	@Override
	public int getCount() {
		return imgLists == null ? 0 : imgLists.size();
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
		
		ViewHolder holder=null;
		
		// Child views are looked up once per newly inflated tile; recycled tiles get their holder
		// back from the tag.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_my_author_bookshelf_tile, null);
			holder.image_book_iv=(ImageView) convertView.findViewById(R.id.image_book_iv);
			holder.bookName_tv=(TextView) convertView.findViewById(R.id.bookName_tv);
			holder.image_book_lock_iv=(ImageView) convertView.findViewById(R.id.image_book_lock_iv);

			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}	

		// Reset first, so a recycled tile starts from the default cover rather than the previous
		// book's.
		holder.image_book_iv.setBackgroundResource(R.drawable.defaultbook);
		
		
		// The position is used without a bounds check, so imgLists must hold at least position+1
		// entries whenever the grid asks for this tile.
		final String cover = imgLists.get(position).getCover(); 
		// When isShowImage is true, the cover loads only if getNetworkType returns 1; when it is
		// false, the cover always loads.
		if(isShowImage){
			// 获取当前网络状态
			if (NetworkUtil.getNetworkType(context) == 1) {
				ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.image_book_iv, options);
			} else {
				holder.image_book_iv.setBackgroundResource(R.drawable.defaultbook);
			}
		}else{
			ImageLoaderUtils.setImageBackGround(imageLoader, cover,holder.image_book_iv, options);
		}
		
		holder.bookName_tv.setText(imgLists.get(position).getNovelName());
		
		// "0" hides the badge but keeps its space, "1" uses lock_book_cover, and anything else,
		// null included, uses red_lock_book_cover.
		String islock1=imgLists.get(position).getIslock();
		if ("0".equals(islock1)) {
			holder.image_book_lock_iv.setVisibility(View.INVISIBLE);			
		} else if("1".equals(islock1)){
			holder.image_book_lock_iv.setVisibility(View.VISIBLE);
			holder.image_book_lock_iv.setBackgroundResource(R.drawable.lock_book_cover);
		} else{
			holder.image_book_lock_iv.setVisibility(View.VISIBLE);
			holder.image_book_lock_iv.setBackgroundResource(R.drawable.red_lock_book_cover);
		}
		return convertView;
	}
	
	private class ViewHolder {
		public ImageView image_book_iv,image_book_lock_iv;
		public TextView bookName_tv;
	}
	
	private BookInfoManager bookInfoManager;
	/**
	 * The read history is fetched before the request and handed to the dialog; v must be an
	 * ImageView, because every callback path casts it.
	 */
	protected void getUpdates(final Novel novel,  final Animation animation, final View v) {//检查更新
		String novelId=String.valueOf(novel.getNovelId());
		//nov拿到的是上次更新的历史章节信息
		final ReadHistoryManager historyManager = new ReadHistoryManager(
				context);
		final Novel nov = historyManager.queryHistory(novelId);
		// For example, novel 123 with 45 chapters sends bookInfo "123:45".
		novelId=novelId+":"+novel.getNovelChapterCount();
		HttpUtils http=new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("bookInfo", novelId);
		params.addQueryStringParameter("details", "1");
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(context)));
		http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONArray jsonArray=new JSONArray(responseInfo.result);
					// Per entry: the animation is cleared, then the count and dateTime are stored
					// for the novel id; a count other than "0" opens the update dialog, and "0"
					// shows the no-update message.
					if(jsonArray.length()>0){
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject=jsonArray.getJSONObject(i);
							String chapterCountChanged	 = jsonObject.getString("chapterCountChanged");//更新数量
							String tempDateTime=jsonObject.getString("dateTime");
							ImageView iv=(ImageView)v;
							iv.clearAnimation();
							
							//数据库更新次数及时间
							bookInfoManager = new BookInfoManager(context);			
							bookInfoManager.updateUpdateCounts(chapterCountChanged,
									tempDateTime, String.valueOf(novel.getNovelId()));
							
							if (!"0".equals(chapterCountChanged)) {//有更新（不为0）
								Update_Notice_Info_Dialog update_Notice_Info_Dialog=null;
								// A missing key throws JSONException here and ends the loop in the
								// catch, while earlier entries stay applied.
								String isVip=jsonObject.getString("isVip");
								String chapterId=jsonObject.getString("chapterId");
								String chapterName=jsonObject.getString("chapterName");
								String dateTime=jsonObject.getString("dateTime");
								update_Notice_Info_Dialog=new Update_Notice_Info_Dialog(context,R.style.Dialog,chapterCountChanged,isVip,chapterId,chapterName,dateTime,novel,nov);
								update_Notice_Info_Dialog.setContentView(R.layout.dialog_chapter_update_notice);
								update_Notice_Info_Dialog.show();
									
							}else {
								T.show(context,context.getString(R.string.bookshelf_no_chapter_update),Toast.LENGTH_SHORT);
							}
						}
						
					} else {
						// An empty array only stops the animation.
						ImageView iv=(ImageView)v;
						iv.clearAnimation();
					}
				} catch (JSONException e) {
					ImageView iv=(ImageView)v;
					iv.clearAnimation();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Unlike the parse-error path, a failure also shows the fail_connection message
				// after stopping the animation.
				ImageView iv=(ImageView)v;
				iv.clearAnimation();
				T.show(context,context.getResources().getString(R.string.fail_connection),Toast.LENGTH_SHORT);
			}
		});
	}
	
}
