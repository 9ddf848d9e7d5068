/*
 * Feeds a list view from one list of Novel objects, in which an entry with a null novelId acts as
 * a section header and any other entry as a book row. getView inflates one layout that contains
 * both shapes and toggles visibility between the header block and the two book blocks, so any
 * recycled row can show either kind. Book rows fill in name, intro, author, class, tags, size and
 * step count. They then load the cover through ImageLoaderUtils with the display options built in
 * the constructor. Whether a cover is requested depends on the isShowImage preference, read once
 * at construction, and on the network type.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.ui.Novel_Detail_Act;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.http.HttpHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FinishPush_Adapter extends BaseAdapter {
	private List<Novel> imgLists;

	private LayoutInflater inflater;

	private boolean isShowImage;
	private Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public static HttpHandler httpHandler;
	public static String message;


	public FinishPush_Adapter(Context context, List<Novel> mList) {
		this.context = context;
		imgLists = mList;
		// Read once here, so a later change to the preference only affects adapters created
		// afterwards.
		isShowImage = AppContext.getBPreference("isShowImage");
		inflater = LayoutInflater.from(context);
		// Loading, empty-URI and failure states all show the defaultbook drawable. Bitmaps are
		// cached in memory and on disk and decoded as RGB_565, which uses two bytes per pixel
		// instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaultbook)
				.showImageForEmptyUri(R.drawable.defaultbook).showImageOnFail(R.drawable.defaultbook) // 下载失败之后的图片
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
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
		// The holder keeps every view found at inflation, so later binds of a recycled row skip
		// findViewById.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_finish_push, null);
			holder.title_ll = (LinearLayout) convertView.findViewById(R.id.title_ll);
			holder.view1 = convertView.findViewById(R.id.view1);
			holder.book_sort_tv = (TextView) convertView.findViewById(R.id.book_sort_tv);

			holder.bs_image_book_iv = (ImageView) convertView.findViewById(R.id.bs_image_book_iv);
			holder.bs_book_name_tv = (TextView) convertView.findViewById(R.id.bs_book_name_tv);
			holder.bs_book_author_tv = (TextView) convertView.findViewById(R.id.bs_book_author_tv);
			holder.bs_book_desc_tv = (TextView) convertView.findViewById(R.id.bs_book_desc_tv);

			holder.bs_book_tag_tv = (TextView) convertView.findViewById(R.id.bs_book_tag_tv);
			holder.bs_book_sizes_tv = (TextView) convertView.findViewById(R.id.bs_book_sizes_tv);
			holder.bs_book_class_tv = (TextView) convertView.findViewById(R.id.bs_book_class_tv);
			holder.bs_book_novelStep_tv = (TextView) convertView.findViewById(R.id.bs_book_novelStep_tv);

			holder.bs_book_rl = (RelativeLayout) convertView.findViewById(R.id.bs_book_rl);
			holder.bs_book2_rl = (RelativeLayout) convertView.findViewById(R.id.bs_book2_rl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Header rows hide both book blocks and reuse getNovelName as the section title. The
		// divider view1 is hidden only at position 0, so no divider appears before the first row.
		if (imgLists.get(position).getNovelId() == null) {
			holder.title_ll.setVisibility(View.VISIBLE);
			holder.bs_book_rl.setVisibility(View.GONE);
			holder.bs_book2_rl.setVisibility(View.GONE);
			if (position == 0) {
				holder.view1.setVisibility(View.GONE);
			} else {
				holder.view1.setVisibility(View.VISIBLE);
			}
			holder.book_sort_tv.setText(imgLists.get(position).getNovelName());
		} else {
			// Visibility is set in both branches because a recycled view may last have been used
			// as the other kind of row.
			holder.title_ll.setVisibility(View.GONE);
			holder.bs_book_rl.setVisibility(View.VISIBLE);
			holder.bs_book2_rl.setVisibility(View.VISIBLE);
			holder.bs_book_name_tv.setText(imgLists.get(position).getNovelName());
			holder.bs_book_desc_tv.setText(imgLists.get(position).getNovelintroShort());
			holder.bs_book_author_tv.setText(imgLists.get(position).getAuthorName());
			holder.bs_book_class_tv.setText(imgLists.get(position).getNovelClass());
			String cover = imgLists.get(position).getCover();
			String tags = imgLists.get(position).getNovelTags();
			// The else branch clears the tag text so a recycled row does not keep the tags of the
			// book it showed before.
			if (tags != null) {
				// Commas become three spaces for display, e.g. "a,b" shows as "a   b". When tags
				// is null, the tag view is cleared.
				String tag = tags.replace(",", "   ");
				holder.bs_book_tag_tv.setText(tag);
			} else {
				holder.bs_book_tag_tv.setText("");
			}

			// Size and step count get fixed suffixes, so a size of 12000 displays as "12000字".
			holder.bs_book_sizes_tv.setText(imgLists.get(position).getNovelSize() + "字");
			holder.bs_book_novelStep_tv.setText(imgLists.get(position).getNovelStep() + "收藏");

			// With isShowImage true, covers load only when NetworkUtil.getNetworkType returns 1;
			// otherwise the defaultbook drawable is set as the background. With it false, covers
			// always load. In both paths an empty cover string shows coverdefault without issuing
			// a request.
			if (isShowImage) {
				if (NetworkUtil.getNetworkType(context) == 1) {
					if ("".equals(cover)) {
						holder.bs_image_book_iv.setImageResource(R.drawable.coverdefault);
					} else {
						ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.bs_image_book_iv, options);
					}
				} else {
					holder.bs_image_book_iv.setBackgroundResource(R.drawable.defaultbook);
				}
			} else {
				if ("".equals(cover)) {
					holder.bs_image_book_iv.setImageResource(R.drawable.coverdefault);
				} else {
					ImageLoaderUtils.setImageBackGround(imageLoader, cover, holder.bs_image_book_iv, options);
				}
			}

		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	/**
	 * Opens Novel_Detail_Act for the novel at pos and passes its novelId. It sets isSearchAct and
	 * frombookstore to false and a source tag naming this adapter, so the detail screen can tell
	 * where the request came from.
	 */
	private void goToAuthorDetail(List<Novel> list, int pos) {

		Intent intent = new Intent(context, Novel_Detail_Act.class);
		intent.putExtra("isSearchAct", false);
		intent.putExtra("novelId", list.get(pos).getNovelId());
		intent.putExtra("frombookstore", false);
		intent.putExtra("source", "FinishPush_Adapter");
		context.startActivity(intent);

	}

	/**
	 * Header fields (title_ll, view1, book_sort_tv) and book fields live in one holder because
	 * every row inflates the same layout.
	 */
	private class ViewHolder {

		private LinearLayout title_ll;
		private View view1;
		private TextView book_sort_tv;

		public ImageView bs_image_book_iv;
		public TextView bs_book_name_tv;
		public TextView bs_book_author_tv;
		public TextView bs_book_desc_tv;
		public TextView bs_book_tag_tv1;

		public TextView bs_book_tag_tv;
		public TextView bs_book_sizes_tv;
		public TextView bs_book_class_tv;
		public TextView bs_book_novelStep_tv;

		public RelativeLayout bs_book_rl;
		private RelativeLayout bs_book2_rl;
	}

}
