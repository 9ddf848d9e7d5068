/*
 * Binds a list of Novel records to rows of an author's bookshelf list. Each row shows a cover,
 * name, author, intro, class, tags, size, step text and a lock badge. The list arrives through the
 * constructor or setDate, and getCount and getView read it on every redraw, so after replacing it
 * the caller must refresh the list itself. getView reuses rows through a ViewHolder stored in each
 * view's tag. getUpdates sends one novel's id and chapter count to the update endpoint and stores
 * the change count from each entry of the returned JSON array. It then opens an update dialog or
 * shows a no-update message, and it stops the animation on the passed view on every path.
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

public class MyAuthorBookshelf_ListView_Adapter extends BaseAdapter {

	/**
	 * Backing list; it may be null, in which case getCount reports zero rows.
	 */
	private List<Novel> imgLists;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Read once from preferences when the adapter is built, so a later change to the preference
	 * has no effect until a new adapter is created.
	 */
	private boolean isShowImage;
	private LayoutInflater inflater;
	
	public MyAuthorBookshelf_ListView_Adapter(Context context,
			List<Novel> imgLists, ImageLoader imageLoader) {
		this.imgLists = imgLists;
		this.context = context;
		this.imageLoader = imageLoader;

		// The default book drawable is shown while loading, for an empty URI and on failure;
		// bitmaps are cached in memory and on disk and decoded as RGB_565.
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultbook)
				.showImageForEmptyUri(R.drawable.defaultbook)
				.showImageOnFail(R.drawable.defaultbook)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		isShowImage = AppContext.getBPreference("isShowImage");
		
		inflater=LayoutInflater.from(context);

	}
	
	/**
	 * Only swaps the list reference and does not call notifyDataSetChanged, so the caller must
	 * trigger the redraw.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once, then kept in a ViewHolder
		// on the view's tag; recycled rows reuse that holder and skip findViewById.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_mybookshelf_author_list_new, null);
			holder.bs_image_book_iv=(ImageView) convertView.findViewById(R.id.bs_image_book_iv);
			holder.bs_book_name_tv=(TextView) convertView.findViewById(R.id.bs_book_name_tv);
			holder.bs_book_author_tv=(TextView)convertView.findViewById(R.id.bs_book_author_tv);
			holder.bs_book_desc_tv=(TextView)convertView.findViewById(R.id.bs_book_desc_tv);
			holder.bs_book_tag_tv=(TextView)convertView.findViewById(R.id.bs_book_tag_tv);		
			holder.bs_book_class_tv=(TextView)convertView.findViewById(R.id.bs_book_class_tv);
			holder.bs_book_sizes_tv=(TextView)convertView.findViewById(R.id.bs_book_sizes_tv);
			holder.bs_book_novelStep_tv=(TextView)convertView.findViewById(R.id.bs_book_novelStep_tv);
			holder.image_book_lock_iv=(ImageView) convertView.findViewById(R.id.image_book_lock_iv);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Guards against a position past the current list, for example after setDate shrank it;
		// such a row is returned with whatever the recycled view last showed.
		if (position < imgLists.size()) {		
			String novelName=imgLists.get(position).getNovelName();
			
			holder.bs_book_name_tv.setText(novelName);
			holder.bs_book_desc_tv.setText(imgLists.get(position).getNovelIntro());
			holder.bs_book_author_tv.setText(imgLists.get(position).getAuthorName());
			holder.bs_book_class_tv.setText(imgLists.get(position).getNovelClass());
			final String cover = imgLists.get(position).getCover(); 
			
			// When isShowImage is true, the cover is loaded only if getNetworkType returns 1, and
			// otherwise the default drawable is set; when it is false, the cover is always loaded.
			if(isShowImage){
				// 获取当前网络状态
				if (NetworkUtil.getNetworkType(context) == 1) {
					ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.bs_image_book_iv, options);
				} else {
					holder.bs_image_book_iv.setBackgroundResource(R.drawable.defaultbook);
				}
			}else{
				ImageLoaderUtils.setImageBackGround(imageLoader, cover,holder.bs_image_book_iv, options);
			}			
			
			
			// Tags arrive comma-separated and the commas become spaces, so "a,b,c" shows as "a b
			// c"; a null value stays null and goes to setText unchanged.
			String novel_class=imgLists.get(position).getNovelTags();
			if(novel_class!=null){
				novel_class=novel_class.replace(",", " ");
			}
			holder.bs_book_tag_tv.setText(novel_class);
			// Visibility is set on both paths so that a recycled row never keeps a stale state; a
			// non-null size gets the 字 suffix, for example "12000字".
			if(imgLists.get(position).getNovelSize()!=null){
				holder.bs_book_sizes_tv.setVisibility(View.VISIBLE);
				holder.bs_book_sizes_tv.setText(imgLists.get(position).getNovelSize()+"字");
			}else{
				holder.bs_book_sizes_tv.setVisibility(View.GONE);
			}
			
			String novelStep=imgLists.get(position).getNovelStep();
			holder.bs_book_novelStep_tv.setText("("+novelStep+")");
			
			// A value of "0" hides the badge (INVISIBLE keeps its space), "1" shows
			// lock_book_cover, and any other value, null included, shows red_lock_book_cover.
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
		}		
		return convertView;
	}
	
	private class ViewHolder {
		public ImageView bs_image_book_iv,image_book_lock_iv;
		public TextView bs_book_name_tv,bs_book_author_tv,bs_book_desc_tv,bs_book_tag_tv,bs_book_class_tv,bs_book_sizes_tv,bs_book_novelStep_tv;
	}
	
	/**
	 * Re-created for every entry of the response in getUpdates and used only there.
	 */
	private BookInfoManager bookInfoManager;
	/**
	 * Asks the server whether this novel has new chapters. The read history is fetched before the
	 * request and passed to the dialog. v must be an ImageView, because every callback path casts
	 * it to clear its animation.
	 */
	protected void getUpdates(final Novel novel, final Animation animation, final View v) {//检查更新
		String novelId=String.valueOf(novel.getNovelId());
		//nov拿到的是上次更新的历史章节信息
		final ReadHistoryManager historyManager = new ReadHistoryManager(
				context);
		final Novel nov = historyManager.queryHistory(novelId);
		// bookInfo takes the form "id:chapterCount"; for example, novel 123 with 45 chapters sends
		// "123:45".
		novelId=novelId+":"+novel.getNovelChapterCount();
		HttpUtils http=new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("bookInfo", novelId);
		params.addQueryStringParameter("details", "1");
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(context)));
		// POSTs to NOVEL_HASUPDATE_PROTOCOL with bookInfo and details=1 as query parameters and
		// versionCode in the body.
		http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL), params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONArray jsonArray=new JSONArray(responseInfo.result);
					// Each entry of the array is handled on its own. The animation is cleared and
					// the change count and dateTime are stored against the novel id. Then a count
					// other than "0" opens an Update_Notice_Info_Dialog, and "0" shows the
					// no-update message.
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
								// If a key is missing, getString throws JSONException and the loop
								// ends in the catch; entries handled before that keep their stored
								// counts and any dialogs they opened.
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
						// An empty array only stops the animation, with no message.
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
				// On a network failure the network_error string is shown, then the animation is
				// cleared.
				T.show(context,context.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT);
				ImageView iv=(ImageView)v;
				iv.clearAnimation();
			}
		});
	}
}
