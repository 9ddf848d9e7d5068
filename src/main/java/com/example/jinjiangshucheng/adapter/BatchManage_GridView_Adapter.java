/*
 * Shows a grid of novels, each with a cover, a name and a checkbox, for choosing several books at
 * once. The selection is kept in two places that must stay in step: the position-keyed
 * selectNovels map and the shared AppContext.checkbox_select collection of Novel objects.
 * selectAll, cancleAll and each checkbox click update both of them. getUpdates is a separate
 * network path: it asks the server whether one novel has new chapters, stores the result in the
 * book database and then shows either a notice dialog or a toast.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

public class BatchManage_GridView_Adapter extends BaseAdapter{
	private Context context;
	private List<Novel> imgLists;
	/**
	 * Keyed by list position, not by novel; SparseBooleanArray.get returns false for a missing
	 * key, so a position that was never set shows as unchecked.
	 */
	private SparseBooleanArray selectNovels;//包含某几项Novel 是否被选中
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private BookInfoManager bookInfoManager;

	/**
	 * Read once from the "isShowImage" preference when the adapter is built; when true, rows show
	 * the default drawable instead of loading the cover.
	 */
	private boolean isShowImage;
	/**
	 * Clears the shared list before adding every novel, so novels added by earlier clicks are not
	 * duplicated. This does not call notifyDataSetChanged, so visible checkboxes change only when
	 * the grid rebinds.
	 */
	public void selectAll() {
		AppContext.checkbox_select.clear();
		AppContext.checkbox_select.addAll(imgLists);
		for (int i = 0; i <imgLists.size(); i++) {
			selectNovels.put(i, true);
		}
	}

	/**
	 * Marks each current position false and empties the shared list; the view refresh is left to
	 * the caller, as in selectAll.
	 */
	public void cancleAll() {
		AppContext.checkbox_select.clear();
		for (int i = 0; i <imgLists.size(); i++) {
			selectNovels.put(i, false);
		}
	}

	/**
	 * Leaves the list, the selection map, the image loader and the options unset, so getCount
	 * reports 0 until setDate supplies data.
	 */
	public BatchManage_GridView_Adapter(Context context){
		this.context=context;
		isShowImage=AppContext.getBPreference("isShowImage");
		inflater=LayoutInflater.from(context);
	}
	public BatchManage_GridView_Adapter(Context context, List<Novel> imgLists, SparseBooleanArray selectNovels){
		this.imgLists=imgLists;
		this.context=context;
		this.selectNovels=selectNovels;
		isShowImage=AppContext.getBPreference("isShowImage");
		options = ImageLoaderUtils.getOptions();
		imageLoader = ImageLoaderUtils.getImageLoader();
		inflater=LayoutInflater.from(context);
	}

	/**
	 * Swaps in both references without notifying the grid; the map's keys must match indices in
	 * the new list.
	 */
	public void setDate(List<Novel> imgLists, SparseBooleanArray selectNovels){
		this.imgLists=imgLists;
		this.selectNovels=selectNovels;
	}
	@Override
	public int getCount() {
		int count=0;
		if(imgLists == null){
			count=0;
		}else{
			count=imgLists.size();
		}
		return count;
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
		final ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_batchmanage, null);
			holder.image_book_iv=(ImageView)convertView.findViewById(R.id.image_book_iv);
			holder.select_iv=(CheckBox)convertView.findViewById(R.id.select_iv);
			holder.bookName_tv=(TextView)convertView.findViewById(R.id.bookName_tv);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Resets the background before either branch, so a recycled cell does not keep the
		// previous book's cover while a new one loads.
		holder.image_book_iv.setBackgroundResource(R.drawable.defaultbook);
		String cover=imgLists.get(position).getCover();
		if(isShowImage){
			holder.image_book_iv.setBackgroundResource(R.drawable.defaultbook);
		}else{
			ImageLoaderUtils.setImageBackGround(imageLoader,cover,holder.image_book_iv,options);
		}
		holder.bookName_tv.setText(imgLists.get(position).getNovelName());
		// Restores the checkbox from the map, because a recycled view still carries the state of
		// whatever row it showed last.
		holder.select_iv.setChecked(selectNovels.get(position));
		// The listener is replaced on every bind and captures this position, so a recycled
		// checkbox updates the row it now shows. By the time onClick runs, the CheckBox has
		// already toggled itself, so isChecked is the new state.
		holder.select_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox cb = (CheckBox) v;
				if(cb.isChecked()){
					selectNovels.put(position, true);
					AppContext.checkbox_select.add(imgLists.get(position));
				}
				else{
					selectNovels.put(position, false);
					// List.remove(Object) drops the first element equal to this novel, using
					// Novel's equals.
					AppContext.checkbox_select.remove(imgLists.get(position));
				}
			}
		});

		return convertView;
	}

	/**
	 * Looks up the reading-history record first, because it is passed to the dialog unchanged. The
	 * request sends "id:chapterCount" as bookInfo; for example, id 123 with 45 chapters becomes
	 * "123:45". The app version code goes in the POST body.
	 */
	protected void getUpdates(final Novel novel, final Animation animation, final View imageView, final TextView textView) {

		String novelId = String.valueOf(novel.getNovelId());
		ReadHistoryManager historyManager = new ReadHistoryManager(context);
		final Novel nov = historyManager.queryHistory(novelId);
		novelId = novelId + ":" + novel.getNovelChapterCount();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("bookInfo", novelId);
		params.addQueryStringParameter("details", "1");
		params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(context)));

		http.send(HttpRequest.HttpMethod.POST, AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().NOVEL_HASUPDATE_PROTOCOL),params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					final JSONArray jsonArray = new JSONArray(responseInfo.result);
					if(jsonArray.length() > 0){
						for(int i = 0;i<jsonArray.length();i++){
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String chapterCountChanged = jsonObject.getString("chapterCountChanged");
							String tempDateTime = jsonObject.getString("dateTime");
							// Each array entry stops the caller's spinning animation and writes
							// its changed-chapter count and time to the database under this
							// novel's id.
							ImageView iv = (ImageView)imageView;
							iv.clearAnimation();
							bookInfoManager = new BookInfoManager(context);
							bookInfoManager.updateUpdateCounts(chapterCountChanged,tempDateTime,String.valueOf(novel.getNovelId()));

							// A count other than "0" shows the count on the badge and opens the
							// notice dialog with the chapter details. A count of "0" only shows a
							// toast. An array with several entries produces one dialog or toast
							// for each entry.
							if(!"0".equals(chapterCountChanged)){
								String isVip = jsonObject.getString("isVip");
								String chapterId = jsonObject.getString("chapterId");
								String chapterName = jsonObject.getString("chapterName");
								String dateTime = jsonObject.getString("dateTime");
								textView.setText(chapterCountChanged);
								textView.setVisibility(View.VISIBLE);
								Update_Notice_Info_Dialog update_Notice_Info_Dialog = new Update_Notice_Info_Dialog(context, R.style.Dialog, chapterCountChanged, isVip, chapterId, chapterName, dateTime, novel ,nov);
								update_Notice_Info_Dialog.setContentView(R.layout.dialog_chapter_update_notice);
								update_Notice_Info_Dialog.show();
							}else{
								T.show(context, context.getString(R.string.bookshelf_no_chapter_update), Toast.LENGTH_SHORT);
							}
						}
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged; the animation is not cleared on this path.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure, the animation is stopped and an error toast is shown; the
				// database is left unchanged.
				imageView.clearAnimation();
				T.show(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			}
		});
	}
	/**
	 * Caches the three child views, so findViewById runs only when a cell is first inflated.
	 */
	private class ViewHolder{
		public ImageView image_book_iv;
		public CheckBox select_iv;
		public TextView bookName_tv;
	}


}
