/*
 * Fills each row of an author list with the author's photo, name and up to three novel covers, and
 * turns taps on those views into new screens. getView inflates or reuses a row through ViewHolder.
 * It then packs whichever of the latest, hottest and finished covers are non-null into the
 * leftmost of three slots, in that order, and hides the slots left over. The click listeners
 * repeat the same packing rule to decide which novel id each slot opens. Every image follows the
 * isShowImage preference, which is read once in the constructor.
 */
package com.example.jinjiangshucheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.AuthorInfo;
import com.example.jinjiangshucheng.ui.Author_Columns_Act;
import com.example.jinjiangshucheng.ui.Novel_Detail_Act;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Author_Integral_ListView_Adapter extends BaseAdapter {

	private Context context;
	private List<AuthorInfo> mList;
	private LayoutInflater inflater;
	/**
	 * Read from the preferences only at construction, so a later change to the setting reaches
	 * only a newly built adapter. When true, images load only while NetworkUtil reports type 1;
	 * when false, they always load.
	 */
	private boolean isShowImage;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Replaces the list reference without copying; the list view shows the new rows only after
	 * notifyDataSetChanged is called on this adapter.
	 */
	public void getData(List<AuthorInfo> list) {
		mList = list;
	}

	public Author_Integral_ListView_Adapter() {
		super();
	}

	public Author_Integral_ListView_Adapter(List<AuthorInfo> mList,
			Context context) {
		super();
		this.mList = mList;
		this.context = context;
		isShowImage = AppContext.getBPreference("isShowImage");

		// Loader and display options come from the shared ImageLoaderUtils helpers instead of
		// being built here.
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested before a list is supplied.
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById; each RelativeLayout is one
	 * tappable slot holding a cover ImageView and a caption TextView.
	 */
	private class ViewHolder {
		ImageView imageViewAuthor;
		ImageView imageViewRenew;
		ImageView imageViewFavorite;
		ImageView imageViewFavoriteEnd;

		TextView textViewAuthorName;
		RelativeLayout rlRenew;
		RelativeLayout rlFavorite;
		RelativeLayout rlFavoriteEnd;
		TextView tvComplate, tvNew, tvHot;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Only a fresh row is inflated and wired; a recycled convertView already carries its
		// holder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the ListView supplies the layout parameters when it
			// attaches the row.
			convertView = inflater.inflate(R.layout.item_collectauthor_list,
					null);
			holder.imageViewAuthor = (ImageView) convertView
					.findViewById(R.id.image_book_iv);
			holder.textViewAuthorName = (TextView) convertView
					.findViewById(R.id.author_name_tv);

			holder.imageViewRenew = (ImageView) convertView
					.findViewById(R.id.newest_book_iv);

			holder.imageViewFavorite = (ImageView) convertView
					.findViewById(R.id.hot_book_iv);

			holder.imageViewFavoriteEnd = (ImageView) convertView
					.findViewById(R.id.end_book_iv);

			holder.rlRenew = (RelativeLayout) convertView
					.findViewById(R.id.newest_book_rl);
			holder.rlFavorite = (RelativeLayout) convertView
					.findViewById(R.id.hot_book_rl);
			holder.rlFavoriteEnd = (RelativeLayout) convertView
					.findViewById(R.id.end_book_rl);
			holder.tvComplate = (TextView) convertView
					.findViewById(R.id.tv_complate);
			holder.tvNew = (TextView) convertView.findViewById(R.id.tv_new);
			holder.tvHot = (TextView) convertView.findViewById(R.id.tv_hot);

			convertView.setTag(holder);
		}
		// Runs for both fresh and recycled rows, because the tag was set just above for a new one.
		holder = (ViewHolder) convertView.getTag();
		final AuthorInfo mAuthorIntegral = mList.get(position);
		holder.textViewAuthorName.setText(mAuthorIntegral.getAuthorName());

		// The author photo follows the same rule as every cover below: with isShowImage set and a
		// network type other than 1, the row gets the default book background and no load is
		// started.
		if (isShowImage) {
			int netWorkType = NetworkUtil.getNetworkType(context);
			if (netWorkType == 1) {
				ImageLoaderUtils.setImageBackGround(imageLoader,
						mAuthorIntegral.getAuthorPhoto(),
						holder.imageViewAuthor, options);
			} else {
				holder.imageViewAuthor
						.setBackgroundResource(R.drawable.defaultbook);
			}
		} else {
			ImageLoaderUtils.setImageBackGround(imageLoader,
					mAuthorIntegral.getAuthorPhoto(), holder.imageViewAuthor,
					options);
		}

		/** 根据服务器返回的数据依次填充 最新更新 最热小说 完结佳作 */

		// 1 最新更新不为空
		if (mAuthorIntegral.getRenewNovelCover() != null) {
			// Every path through these branches sets the visibility of all three slots, because a
			// recycled row may still show slots from the author it displayed before; dropping any
			// of these calls would leave stale covers visible.
			holder.imageViewRenew.setVisibility(View.VISIBLE);
			holder.tvNew.setVisibility(View.VISIBLE);
			holder.rlRenew.setVisibility(View.VISIBLE);
			holder.tvNew.setText("最新更新");
			if (isShowImage) {
				int netWorkType = NetworkUtil.getNetworkType(context);
				if (netWorkType == 1) {
					ImageLoaderUtils.setImageBackGround(imageLoader,
							mAuthorIntegral.getRenewNovelCover(),
							holder.imageViewRenew, options);
				} else {
					holder.imageViewRenew
							.setBackgroundResource(R.drawable.defaultbook);
				}
			} else {
				ImageLoaderUtils.setImageBackGround(imageLoader,
						mAuthorIntegral.getRenewNovelCover(),
						holder.imageViewRenew, options);
			}

			// 1.1 最热小说不为空
			if (mAuthorIntegral.getFavoriteNovelCover() != null) {

				holder.imageViewFavorite.setVisibility(View.VISIBLE);
				holder.tvHot.setVisibility(View.VISIBLE);
				holder.rlFavorite.setVisibility(View.VISIBLE);
				holder.tvHot.setText("最热小说");
				if (isShowImage) {
					int netWorkType = NetworkUtil.getNetworkType(context);
					if (netWorkType == 1) {
						ImageLoaderUtils.setImageBackGround(imageLoader,
								mAuthorIntegral.getFavoriteNovelCover(),
								holder.imageViewFavorite, options);
					} else {
						holder.imageViewFavorite
								.setBackgroundResource(R.drawable.defaultbook);
					}
				} else {
					ImageLoaderUtils.setImageBackGround(imageLoader,
							mAuthorIntegral.getFavoriteNovelCover(),
							holder.imageViewFavorite, options);
				}

				// 1.1.1 完结佳作不为空
				if (mAuthorIntegral.getFavoriteEndNovelCover() != null) {

					holder.imageViewFavoriteEnd.setVisibility(View.VISIBLE);
					holder.tvComplate.setVisibility(View.VISIBLE);
					holder.rlFavoriteEnd.setVisibility(View.VISIBLE);
					holder.tvComplate.setText("完结佳作");
					if (isShowImage) {
						int netWorkType = NetworkUtil.getNetworkType(context);
						if (netWorkType == 1) {
							ImageLoaderUtils.setImageBackGround(imageLoader,
									mAuthorIntegral.getFavoriteEndNovelCover(),
									holder.imageViewFavoriteEnd, options);
						} else {
							holder.imageViewFavoriteEnd
									.setBackgroundResource(R.drawable.defaultbook);
						}
					} else {
						ImageLoaderUtils.setImageBackGround(imageLoader,
								mAuthorIntegral.getFavoriteEndNovelCover(),
								holder.imageViewFavoriteEnd, options);
					}

				} else {// 1.1.2 完结佳作为空
					holder.imageViewFavoriteEnd.setVisibility(View.INVISIBLE);
					holder.tvComplate.setVisibility(View.INVISIBLE);
					holder.rlFavoriteEnd.setVisibility(View.INVISIBLE);
				}

				// 1.2 最热小说为空
			} else {
				// 1.2.1 完结佳作不为空, 显示在第二个位置
				if (mAuthorIntegral.getFavoriteEndNovelCover() != null) {

					holder.imageViewFavorite.setVisibility(View.VISIBLE);
					holder.tvHot.setVisibility(View.VISIBLE);
					holder.rlFavorite.setVisibility(View.VISIBLE);
					// The second slot's caption is rewritten on each visible path, since the same
					// TextView reads 最热小说 in one case and 完结佳作 in another.
					holder.tvHot.setText("完结佳作");
					holder.imageViewFavoriteEnd.setVisibility(View.INVISIBLE);
					holder.tvComplate.setVisibility(View.INVISIBLE);
					holder.rlFavoriteEnd.setVisibility(View.INVISIBLE);
					if (isShowImage) {
						int netWorkType = NetworkUtil.getNetworkType(context);
						if (netWorkType == 1) {
							ImageLoaderUtils.setImageBackGround(imageLoader,
									mAuthorIntegral.getFavoriteEndNovelCover(),
									holder.imageViewFavorite, options);
						} else {
							holder.imageViewFavorite
									.setBackgroundResource(R.drawable.defaultbook);
						}
					} else {
						ImageLoaderUtils.setImageBackGround(imageLoader,
								mAuthorIntegral.getFavoriteEndNovelCover(),
								holder.imageViewFavorite, options);
					}

				} else {// 1.2.2 最热小说和完结佳作都为空

					holder.imageViewFavorite.setVisibility(View.INVISIBLE);
					holder.tvHot.setVisibility(View.INVISIBLE);
					holder.rlFavorite.setVisibility(View.INVISIBLE);

					holder.imageViewFavoriteEnd.setVisibility(View.INVISIBLE);
					holder.tvComplate.setVisibility(View.INVISIBLE);
					holder.rlFavoriteEnd.setVisibility(View.INVISIBLE);

				}
			}
		} else {
			// 2 最新更新为空
			if (mAuthorIntegral.getFavoriteNovelCover() == null) {
				// 2.1 最热小说为空
				if (mAuthorIntegral.getFavoriteEndNovelCover() == null) {
					// 2.1.1 三项都为空

					holder.imageViewRenew.setVisibility(View.INVISIBLE);
					holder.tvNew.setVisibility(View.INVISIBLE);
					holder.rlRenew.setVisibility(View.INVISIBLE);

					holder.imageViewFavorite.setVisibility(View.INVISIBLE);
					holder.tvHot.setVisibility(View.INVISIBLE);
					holder.rlFavorite.setVisibility(View.INVISIBLE);

					holder.imageViewFavoriteEnd.setVisibility(View.INVISIBLE);
					holder.tvComplate.setVisibility(View.INVISIBLE);
					holder.rlFavoriteEnd.setVisibility(View.INVISIBLE);

				} else {
					// 2.1.2 完结佳作不为空, 显示在第一个位置
					holder.imageViewRenew.setVisibility(View.VISIBLE);
					holder.tvNew.setVisibility(View.VISIBLE);
					holder.rlRenew.setVisibility(View.VISIBLE);
					holder.tvNew.setText("完结佳作");
					holder.imageViewFavorite.setVisibility(View.INVISIBLE);
					holder.tvHot.setVisibility(View.INVISIBLE);
					holder.rlFavorite.setVisibility(View.INVISIBLE);
					holder.imageViewFavoriteEnd.setVisibility(View.INVISIBLE);
					holder.tvComplate.setVisibility(View.INVISIBLE);
					holder.rlFavoriteEnd.setVisibility(View.INVISIBLE);
					if (isShowImage) {
						int netWorkType = NetworkUtil.getNetworkType(context);
						if (netWorkType == 1) {
							ImageLoaderUtils.setImageBackGround(imageLoader,
									mAuthorIntegral.getFavoriteEndNovelCover(),
									holder.imageViewRenew, options);
						} else {
							holder.imageViewRenew
									.setBackgroundResource(R.drawable.defaultbook);
						}
					} else {
						ImageLoaderUtils.setImageBackGround(imageLoader,
								mAuthorIntegral.getFavoriteEndNovelCover(),
								holder.imageViewRenew, options);
					}

				}
			} else {
				// 2.2 最热小说不为空, 显示在第一个位置
				holder.imageViewRenew.setVisibility(View.VISIBLE);
				holder.tvNew.setVisibility(View.VISIBLE);
				holder.rlRenew.setVisibility(View.VISIBLE);
				holder.tvNew.setText("最热小说");
				if (isShowImage) {
					int netWorkType = NetworkUtil.getNetworkType(context);
					if (netWorkType == 1) {
						ImageLoaderUtils.setImageBackGround(imageLoader,
								mAuthorIntegral.getFavoriteNovelCover(),
								holder.imageViewRenew, options);
					} else {
						holder.imageViewRenew
								.setBackgroundResource(R.drawable.defaultbook);
					}
				} else {
					ImageLoaderUtils.setImageBackGround(imageLoader,
							mAuthorIntegral.getFavoriteNovelCover(),
							holder.imageViewRenew, options);
				}

				// 2.2.1 完结佳作为空
				if (mAuthorIntegral.getFavoriteEndNovelCover() == null) {
					holder.imageViewFavorite.setVisibility(View.INVISIBLE);
					holder.tvHot.setVisibility(View.INVISIBLE);
					holder.rlFavorite.setVisibility(View.INVISIBLE);
					holder.imageViewFavoriteEnd.setVisibility(View.INVISIBLE);
					holder.tvComplate.setVisibility(View.INVISIBLE);
					holder.rlFavoriteEnd.setVisibility(View.INVISIBLE);
				} else {
					// 2.2.2 完结佳作不为空, 显示在第二个位置
					holder.imageViewFavoriteEnd.setVisibility(View.INVISIBLE);
					holder.tvComplate.setVisibility(View.INVISIBLE);
					holder.rlFavoriteEnd.setVisibility(View.INVISIBLE);
					holder.imageViewFavorite.setVisibility(View.VISIBLE);
					holder.tvHot.setVisibility(View.VISIBLE);
					holder.rlFavorite.setVisibility(View.VISIBLE);
					holder.tvHot.setText("完结佳作");
					if (isShowImage) {
						int netWorkType = NetworkUtil.getNetworkType(context);
						if (netWorkType == 1) {
							ImageLoaderUtils.setImageBackGround(imageLoader,
									mAuthorIntegral.getFavoriteEndNovelCover(),
									holder.imageViewFavorite, options);
						} else {
							holder.imageViewFavorite
									.setBackgroundResource(R.drawable.defaultbook);
						}
					} else {
						ImageLoaderUtils.setImageBackGround(imageLoader,
								mAuthorIntegral.getFavoriteEndNovelCover(),
								holder.imageViewFavorite, options);
					}

				}
			}
		}

		// Slot one opens whichever novel the packing above placed there: the latest if its cover
		// exists, otherwise the hottest if its cover exists, otherwise the finished one.
		holder.rlRenew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is read at click time instead of capturing the bound AuthorInfo, so a
				// list swapped in by getData is used for this position.
				AuthorInfo info = mList.get(position);
				String novelId = info.getRenewNovelId();
				if (info.getRenewNovelCover() == null) {
					novelId = (info.getFavoriteNovelCover() != null) ? info
							.getFavoriteNovelId() : info.getFavoriteEndNovelId();
				}
				goToNovelDetail(novelId);
			}
		});
		holder.rlFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AuthorInfo info = mList.get(position);
				// Slot two holds the hottest novel only when both the latest and hottest covers
				// exist; in the other visible cases the packing put the finished novel there.
				// Example: latest present, hottest null, finished present yields the finished id,
				// as in branch 1.2.1.
				String novelId = (info.getRenewNovelCover() != null && info
						.getFavoriteNovelCover() != null) ? info
						.getFavoriteNovelId() : info.getFavoriteEndNovelId();
				goToNovelDetail(novelId);
			}
		});
		holder.rlFavoriteEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Slot three is visible only when all three covers exist, so here it always holds
				// the finished novel.
				String novelId = mList.get(position).getFavoriteEndNovelId();
				goToNovelDetail(novelId);
			}
		});
		holder.imageViewAuthor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The author id is turned into a string by concatenation before it is passed as an
				// extra.
				goToAuthorColumns(mList.get(position).getAuthorId() + "", mList
						.get(position).getAuthorName());
			}
		});

		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Rows themselves are not selectable; only the slot layouts and the author photo react to
		// taps, through their own listeners.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	/**
	 * Opens the author's column screen with the id and name as string extras.
	 */
	private void goToAuthorColumns(String authorId, String authorName) {
		Intent intent = new Intent(context, Author_Columns_Act.class);
		intent.putExtra("authorId", authorId);
		intent.putExtra("authorName", authorName);
		context.startActivity(intent);
	}

	private void goToNovelDetail(String novelid) {
		// The extras mark the visit as coming from the bookstore and not from search, and name
		// this adapter as the source.
		Intent intent = new Intent(context, Novel_Detail_Act.class);
		intent.putExtra("novelId", novelid);
		intent.putExtra("isSearchAct", false);
		intent.putExtra("frombookstore", true);
		intent.putExtra("source", "Author_Integral_ListView_Adapter");
		context.startActivity(intent);
	}

}
