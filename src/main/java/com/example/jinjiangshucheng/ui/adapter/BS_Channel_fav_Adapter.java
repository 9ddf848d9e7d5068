/*
 * Binds one recommendation block per list row on a book-store channel screen. Each key in imgLists
 * picks a list of BookStoreChannelBook from baXainMap, and each book's position in that list
 * decides its slot: a channel header, one featured book with cover, author and intro, then up to
 * five title lines. Clicks leave the adapter by starting activities. Titles and the featured block
 * open the novel detail page, while the header goes to a finish-novel search, a more page or a
 * book-city more page, chosen by bs_channel, currentIndex and currentIndexId. When isZBX is set, a
 * series/finish tab pair on some rows reports back through FinishSwitch, and the owner answers
 * with setDate. getChannelColumnIds both returns an AppContext array and overwrites
 * currentIndexId, so getMoreInfo reads that field only after its lookups.
 */
package com.example.jinjiangshucheng.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.BookStoreChannelBook;
import com.example.jinjiangshucheng.bean.MoreInfo;
import com.example.jinjiangshucheng.ui.BookStore_More_Act;
import com.example.jinjiangshucheng.ui.FinishNovelSearch_Act;
import com.example.jinjiangshucheng.ui.Novel_Detail_Act;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.fenreren.reader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 书城频道推荐
 */
public class BS_Channel_fav_Adapter extends BaseAdapter {

	/**
	 * Used to start every activity and to query the network type. The inflater-only constructor
	 * leaves it null.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Row data keyed by the strings in imgLists. Within each list, a book's position chooses the
	 * slot it fills, so order matters.
	 */
	private Map<String, ArrayList<BookStoreChannelBook>> baXainMap;
	/**
	 * Keys in display order. Its size is the row count, and each row reads the key at its own
	 * position.
	 */
	private List<String> imgLists;
	private ImageLoader imageLoader;
	/**
	 * Set only by the third constructor. It turns on the 半价 tag for slots 5 and 6 and keeps tv4
	 * and tv5 from being hidden up front. It also sends type "all" to the finish search.
	 */
	private boolean isHalfPrice = false;
	/**
	 * Set only through setDate. It picks which tab is highlighted and which list goToMore builds.
	 */
	private boolean isFinish = false;
	/**
	 * Header clicks reach goToMore only while this is non-null. getChannelColumnIds overwrites it
	 * on every lookup that matches a sub-channel.
	 */
	private String currentIndexId = null;
	/**
	 * Index of the sub-channel. A value of 0 keeps header clicks away from goToMore, and it also
	 * matches no case in getChannelColumnIds.
	 */
	private int currentIndex = 0;
	private DisplayImageOptions options;
	/**
	 * Read once from preferences at construction, so a later change to the preference takes effect
	 * only in a new adapter.
	 */
	private boolean isShowImage;
	/**
	 * Drives header routing. A value of 16 means the finish search. A value of 0 drops the " >"
	 * suffix and makes goToNovelDetailForChannelFav return without starting anything.
	 */
	private int bs_channel;
	/**
	 * getView shows the tab bar only when this is set; with it false, the bar stays GONE on every
	 * row.
	 */
	private boolean isZBX = false;
	/**
	 * Supplied only by the second constructor. The two tab listeners in getView call it.
	 */
	private FinishSwitch mFinishSwitch;

	/**
	 * Sets up only the inflater: context, image loader, options and data stay unset. getCount
	 * returns 0 until setDate supplies a key list.
	 */
	public BS_Channel_fav_Adapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Tab-capable form. It takes the sub-channel state, the isZBX flag and the FinishSwitch
	 * callback, and leaves isHalfPrice false, so tv4 and tv5 start hidden on each bind.
	 */
	public BS_Channel_fav_Adapter(Context context,
			Map<String, ArrayList<BookStoreChannelBook>> baXainMap,
			List<String> imgLists, int bs_channel, String currentIndexId,
			int currentIndex, boolean isZBX, FinishSwitch mFinishSwitch) {
		this.imgLists = imgLists;
		this.context = context;
		this.baXainMap = baXainMap;
		this.currentIndexId = currentIndexId;
		this.currentIndex = currentIndex;
		this.mFinishSwitch = mFinishSwitch;// 完本接口
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();
		this.bs_channel = bs_channel;
		this.isZBX = isZBX;// 是否展示包月接口，展示完本按钮
		this.isShowImage = AppContext.getBPreference("isShowImage");

	}

	/**
	 * Half-price form, with no tabs and no callback. currentIndexId stays null and currentIndex
	 * stays 0, so header clicks never reach goToMore.
	 */
	public BS_Channel_fav_Adapter(Context context,
			Map<String, ArrayList<BookStoreChannelBook>> baXainMap,
			List<String> imgLists, int bs_channel, boolean isHalfPrice) {
		this.imgLists = imgLists;
		this.context = context;
		this.baXainMap = baXainMap;
		this.isHalfPrice = isHalfPrice;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoaderUtils.getImageLoader();
		options = ImageLoaderUtils.getOptions();
		this.bs_channel = bs_channel;
		this.isShowImage = AppContext.getBPreference("isShowImage");
	}

	/**
	 * Swaps the row data and the finish flag together, so the tab highlight and the shown lists
	 * agree. It does not refresh the list itself; the caller still has to call
	 * notifyDataSetChanged for rows to rebind.
	 */
	public void setDate(Map<String, ArrayList<BookStoreChannelBook>> baXainMap,
			List<String> imgLists, boolean isFinish) {
		this.baXainMap = baXainMap;
		this.imgLists = imgLists;
		this.isFinish = isFinish;
	}

	/**
	 * The row count follows imgLists alone; a null list gives 0 rows even if baXainMap holds data.
	 */
	@Override
	public int getCount() {
		return imgLists == null ? 0 : imgLists.size();
	}

	/**
	 * Rows are addressed through imgLists and baXainMap, so getItem and getItemId return fixed
	 * placeholders rather than row data.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds a row or reuses one through ViewHolder, resets every field it may fill, then walks
	 * the row's book list once. Because rows are recycled, the resets below keep a shorter list
	 * from showing books, highlight state or ellipsis left over from whichever row used this view
	 * before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bs_channel_recommend,
					null);
			holder.bs_baxian_view = (View) convertView
					.findViewById(R.id.bs_baxian_view);
			holder.bs_channel_bookName_tv = (TextView) convertView
					.findViewById(R.id.bs_channel_bookName_tv);
			holder.bs_channel_image_book_iv = (ImageView) convertView
					.findViewById(R.id.bs_channel_image_book_iv);
			holder.channel_value_tv = (TextView) convertView
					.findViewById(R.id.channel_value_tv);
			holder.biaoti_rl = (RelativeLayout) convertView
					.findViewById(R.id.biaoti_rl);
			holder.novelname_value_tv1 = (TextView) convertView
					.findViewById(R.id.novelname_value_tv1);
			holder.novelname_value_tv2 = (TextView) convertView
					.findViewById(R.id.novelname_value_tv2);
			holder.novelname_value_tv3 = (TextView) convertView
					.findViewById(R.id.novelname_value_tv3);

			holder.novelname_value_tv4 = (TextView) convertView
					.findViewById(R.id.novelname_value_tv4);
			holder.novelname_value_tv5 = (TextView) convertView
					.findViewById(R.id.novelname_value_tv5);
			holder.bs_series_tv = (TextView) convertView
					.findViewById(R.id.bs_series_tv);
			holder.bs_finish_tv = (TextView) convertView
					.findViewById(R.id.bs_finish_tv);

			holder.novel_info_ll = (LinearLayout) convertView
					.findViewById(R.id.novel_info_ll);
			holder.book_author_tv = (TextView) convertView
					.findViewById(R.id.book_author_tv);
			holder.book_intro_tv = (TextView) convertView
					.findViewById(R.id.book_intro_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 包月、完本 切换标题
		holder.biaoti_rl.setVisibility(View.GONE);
		// Both tab colours are set on every bind while isZBX holds, even on rows whose tab bar is
		// hidden. A recycled holder may have been styled under the other flag, so the highlight
		// always has to be reapplied.
		if (isZBX) {
			// The tab titles repeat every four rows: positions 0, 4, 8 and 12 show the series tab,
			// and 1, 5, 9 and 13 the finish tab. Other positions keep the tab bar hidden.
			if (position == 0 || position == 4 || position == 8
					|| position == 12) {
				holder.biaoti_rl.setVisibility(View.VISIBLE);
				holder.bs_series_tv.setVisibility(View.VISIBLE);
				holder.bs_finish_tv.setVisibility(View.GONE);
			} else if (position == 1 || position == 5 || position == 9
					|| position == 13) {
				holder.biaoti_rl.setVisibility(View.VISIBLE);
				holder.bs_series_tv.setVisibility(View.GONE);
				holder.bs_finish_tv.setVisibility(View.VISIBLE);
			}

			// 选中白，没选中+背景色
			if (isFinish) {
				// With isFinish true, the finish tab gets the white background and 0xff239a74
				// text, and the series tab gets white text on 0xffc4c4c4. The else branch swaps
				// the roles.
				holder.bs_finish_tv.setTextColor(0xff239a74);
				holder.bs_finish_tv.setBackgroundColor(0xffffffff);
				holder.bs_series_tv.setTextColor(0xffffffff);
				holder.bs_series_tv.setBackgroundColor(0xffc4c4c4);
			} else {
				holder.bs_series_tv.setTextColor(0xff239a74);
				holder.bs_series_tv.setBackgroundColor(0xffffffff);
				holder.bs_finish_tv.setTextColor(0xffffffff);
				holder.bs_finish_tv.setBackgroundColor(0xffc4c4c4);
			}
		}

		// 切换系列接口
		holder.bs_series_tv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The click only reports the choice. isFinish and the highlight change once the
				// owner calls setDate with the new data. The listener is attached on every row,
				// whether the tab is visible or not.
				mFinishSwitch.switcher(false);
			}
		});
		// 切换完本接口
		holder.bs_finish_tv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Mirrors the series click with true, which requests the finish list through the
				// same callback.
				mFinishSwitch.switcher(true);
			}
		});

		// Each row reads its own key. The map must hold a non-null list for that key, because the
		// loop below calls size on it directly.
		String mapKey = imgLists.get(position);

		List<BookStoreChannelBook> mList = baXainMap.get(mapKey);

		// 文本省略对齐方式定义
		holder.novelname_value_tv1.setEllipsize(TruncateAt.END);
		// Ellipsis goes back to END on all five title lines, because a starred book in an earlier
		// bind may have switched one of them to MIDDLE.
		holder.novelname_value_tv2.setEllipsize(TruncateAt.END);
		holder.novelname_value_tv3.setEllipsize(TruncateAt.END);
		holder.novelname_value_tv4.setEllipsize(TruncateAt.END);
		holder.novelname_value_tv5.setEllipsize(TruncateAt.END);

		// Clears every field first. A row whose list is shorter than the one last bound to this
		// view then shows blanks, not old titles, author, intro or cover.
		holder.bs_channel_bookName_tv.setText("");
		holder.book_author_tv.setText("");
		holder.book_intro_tv.setText("");
		holder.bs_channel_image_book_iv.setBackgroundResource(R.drawable.defaultbook);
		holder.novelname_value_tv1.setText("");
		holder.novelname_value_tv2.setText("");
		holder.novelname_value_tv3.setText("");
		holder.novelname_value_tv4.setText("");
		holder.novelname_value_tv5.setText("");
		// Outside half-price mode, tv4 and tv5 start hidden and reappear only if the list reaches
		// index 5 or 6.
		if (!isHalfPrice) {
			holder.novelname_value_tv4.setVisibility(View.GONE);
			holder.novelname_value_tv5.setVisibility(View.GONE);
		}
		// List index i maps to one slot: 0 the header, 1 the featured book, 2 to 4 tv1 to tv3, and
		// 5 and 6 tv4 and tv5. Books from index 7 on are never shown. For a list of 5 books, the
		// header, featured book and tv1 to tv3 are filled, and without half price tv4 and tv5 stay
		// hidden. Each listener captures its own final book, so a click uses the book bound at
		// that slot.
		for (int i = 0; i < mList.size(); i++) {
			final BookStoreChannelBook bookStoreChannelBook = mList.get(i);

			switch (i) {
			case 0:
				// Only a bs_channel of 0 shows the channel name without the " >" suffix.
				if (bs_channel != 0) {
					holder.channel_value_tv.setText(bookStoreChannelBook
							.getChannelName() + " >");
				} else {
					holder.channel_value_tv.setText(bookStoreChannelBook
							.getChannelName());
				}

				// The header click picks its target at click time from the fields. A bs_channel of
				// 16 goes to the finish-novel search. Otherwise, a non-null currentIndexId with a
				// non-zero currentIndex goes to goToMore, and anything else goes to
				// goToNovelDetailForChannelFav. With the half-price constructor currentIndexId is
				// null, so a bs_channel of 3, for instance, lands on the book-city more page.
				holder.channel_value_tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转到 更多 页面
						if (bs_channel == 16) {
							goToFinishNovelSearch(bookStoreChannelBook);
						} else {
							if (currentIndexId != null && currentIndex != 0) {
								goToMore(bookStoreChannelBook);
							} else {
								goToNovelDetailForChannelFav(bookStoreChannelBook);
							}
						}
					}
				});
				break;
			case 1:
				// With the isShowImage preference on, the cover is fetched only when NetworkUtil
				// reports type 1, and the default drawable is kept otherwise. With the preference
				// off, the cover always loads. The cover is set as a background through
				// ImageLoaderUtils, matching the defaultbook background reset above.
				if (isShowImage) {
					if (NetworkUtil.getNetworkType(context) == 1) {
						ImageLoaderUtils.setImageBackGround(imageLoader,
								bookStoreChannelBook.getNovelCover(),
								holder.bs_channel_image_book_iv, options);
					} else {
						holder.bs_channel_image_book_iv
								.setBackgroundResource(R.drawable.defaultbook);
					}
				} else {
					ImageLoaderUtils.setImageBackGround(imageLoader,
							bookStoreChannelBook.getNovelCover(),
							holder.bs_channel_image_book_iv, options);
				}
				// The featured title is read through getChannelName, the same getter the header
				// and the title lines use.
				holder.bs_channel_bookName_tv.setText(bookStoreChannelBook
						.getChannelName());
				holder.book_author_tv.setText(bookStoreChannelBook
						.getAuthorName());
				holder.book_intro_tv.setText(bookStoreChannelBook
						.getNovelIntroShort());
				// The whole featured block, not just its title, opens this book's detail page.
				holder.novel_info_ll.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToNovelDetail(bookStoreChannelBook.getNovelId());
					}
				});

				break;
			case 2:
				// A showStar of "1" renders the name as HTML with a trailing asterisk in a font
				// tag. The name is escaped by htmlName first, so characters such as < or & in it
				// stay text instead of being read as markup. Any other value, null included, shows
				// the plain name.
				if ("1".equals(bookStoreChannelBook.getShowStar())) {
					// MIDDLE truncation keeps the end of the text, so the asterisk stays visible
					// on a long name. The END reset near the top of getView undoes it for the next
					// bind.
					holder.novelname_value_tv1.setEllipsize(TruncateAt.MIDDLE);
					holder.novelname_value_tv1.setText(Html
							.fromHtml("<span>"
									+ htmlName(bookStoreChannelBook.getChannelName())
									+ "<font color='#009900'> *</font></span>"));
				} else {
					holder.novelname_value_tv1
							.setText(bookStoreChannelBook.getChannelName());
				}

				holder.novelname_value_tv1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToNovelDetail(bookStoreChannelBook.getNovelId());
					}
				});
				break;
			case 3:
				if ("1".equals(bookStoreChannelBook.getShowStar())) {
					holder.novelname_value_tv2.setEllipsize(TruncateAt.MIDDLE);
					holder.novelname_value_tv2.setText(Html
							.fromHtml("<span>"
									+ htmlName(bookStoreChannelBook.getChannelName())
									+ "<font color='#009900'> *</font></span>"));
				} else {
					holder.novelname_value_tv2
							.setText(bookStoreChannelBook.getChannelName());
				}

				holder.novelname_value_tv2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToNovelDetail(bookStoreChannelBook.getNovelId());
					}
				});
				break;
			case 4:
				if ("1".equals(bookStoreChannelBook.getShowStar())) {
					holder.novelname_value_tv3.setEllipsize(TruncateAt.MIDDLE);
					holder.novelname_value_tv3.setText(Html
							.fromHtml("<span>"
									+ htmlName(bookStoreChannelBook.getChannelName())
									+ "<font color='#009900'> *</font></span>"));
				} else {
					holder.novelname_value_tv3
							.setText(bookStoreChannelBook.getChannelName());
				}

				holder.novelname_value_tv3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToNovelDetail(bookStoreChannelBook.getNovelId());
					}
				});
				break;
			case 5:
				// Showing tv4 here undoes the GONE set near the top when the list has a sixth
				// book.
				holder.novelname_value_tv4.setVisibility(View.VISIBLE);
				// In half-price mode, a monthFlag of "1" adds the 半价 tag after the name, and after
				// the asterisk when both apply. For example, monthFlag "1" with showStar "0"
				// yields the escaped name plus the tag only. Without half price the flag is
				// ignored, and only the star rule applies, as for tv1 to tv3.
				if (isHalfPrice) {
					if ("1".equals(bookStoreChannelBook.getMonthFlag())) {
						String channerName = htmlName(bookStoreChannelBook
								.getChannelName());
						if ("1".equals(bookStoreChannelBook.getShowStar())) {
							holder.novelname_value_tv4
									.setEllipsize(TruncateAt.MIDDLE);
							holder.novelname_value_tv4.setText(Html
									.fromHtml("<span>"
											+ channerName
											+ "<font color='#009900'> *</font><font color='#3dd4a4'> 半价</font></span>"));
						} else {
							holder.novelname_value_tv4.setText(Html
									.fromHtml("<span>"
											+ channerName
											+ "<font color='#3dd4a4'> 半价</font></span>"));
						}
					} else {
						if ("1".equals(bookStoreChannelBook.getShowStar())) {
							holder.novelname_value_tv4
									.setEllipsize(TruncateAt.MIDDLE);
							holder.novelname_value_tv4.setText(Html
									.fromHtml("<span>"
											+ htmlName(bookStoreChannelBook
													.getChannelName())
											+ "<font color='#009900'> *</font></span>"));
						} else {
							holder.novelname_value_tv4
									.setText(bookStoreChannelBook
											.getChannelName());
						}
					}
				} else {
					if ("1".equals(bookStoreChannelBook.getShowStar())) {
						holder.novelname_value_tv4
								.setEllipsize(TruncateAt.MIDDLE);
						holder.novelname_value_tv4.setText(Html
								.fromHtml("<span>"
										+ htmlName(bookStoreChannelBook.getChannelName())
										+ "<font color='#009900'> *</font></span>"));
					} else {
						holder.novelname_value_tv4
								.setText(bookStoreChannelBook.getChannelName());
					}
				}

				holder.novelname_value_tv4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToNovelDetail(bookStoreChannelBook.getNovelId());
					}
				});
				break;
			case 6:
				// Same rules as tv4, applied to the seventh book in the list.
				holder.novelname_value_tv5.setVisibility(View.VISIBLE);
				if (isHalfPrice) {
					if ("1".equals(bookStoreChannelBook.getMonthFlag())) {
						String channerName = htmlName(bookStoreChannelBook
								.getChannelName());
						if ("1".equals(bookStoreChannelBook.getShowStar())) {
							holder.novelname_value_tv5
									.setEllipsize(TruncateAt.MIDDLE);
							holder.novelname_value_tv5.setText(Html
									.fromHtml("<span>"
											+ channerName
											+ "<font color='#009900'> *</font><font color='#3dd4a4'> 半价</font></span>"));
						} else {
							holder.novelname_value_tv5.setText(Html
									.fromHtml("<span>"
											+ channerName
											+ "<font color='#3dd4a4'> 半价</font></span>"));
						}
					} else {
						if ("1".equals(bookStoreChannelBook.getShowStar())) {
							holder.novelname_value_tv5
									.setEllipsize(TruncateAt.MIDDLE);
							holder.novelname_value_tv5.setText(Html
									.fromHtml("<span>"
											+ htmlName(bookStoreChannelBook
													.getChannelName())
											+ "<font color='#009900'> *</font></span>"));
						} else {
							holder.novelname_value_tv5
									.setText(bookStoreChannelBook
											.getChannelName());
						}
					}
				} else {
					if ("1".equals(bookStoreChannelBook.getShowStar())) {
						holder.novelname_value_tv5
								.setEllipsize(TruncateAt.MIDDLE);
						holder.novelname_value_tv5.setText(Html
								.fromHtml("<span>"
										+ htmlName(bookStoreChannelBook.getChannelName())
										+ "<font color='#009900'> *</font></span>"));
					} else {
						holder.novelname_value_tv5
								.setText(bookStoreChannelBook.getChannelName());
					}
				}
				holder.novelname_value_tv5.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						goToNovelDetail(bookStoreChannelBook.getNovelId());
					}
				});
				break;
			}
		}

		// 最后两项不再展示虚线
		if (imgLists.size() - position == 1 || imgLists.size() - position == 2) {
			// Hides the divider for the last two positions. With 6 keys, position 4 gives 6 − 4 =
			// 2 and position 5 gives 1, so both hide, while position 3 gives 3 and keeps it. It is
			// set both ways on every bind because views are recycled.
			holder.bs_baxian_view.setVisibility(View.GONE);
		} else {
			holder.bs_baxian_view.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Escapes the name with TextUtils.htmlEncode before it goes into the Html.fromHtml markup, and
	 * passes null through unchanged.
	 */
	private static String htmlName(String name) {
		return name == null ? null : TextUtils.htmlEncode(name);
	}

	// 跳转到书城更多页面
	private void goToNovelDetailForChannelFav(
			final BookStoreChannelBook bookStoreChannelBook) {

		// Opens BookStore_More_Act at tab 0, with the book-city list from getBookCityMoreInfo and
		// the header name as BXname. For bs_channel 0 it returns without starting anything.
		// getBookCityMoreInfo reads AppContext.BOOKSTORE_CHANNEL, not bs_channel.
		if (bs_channel != 0) {
			Intent intent = new Intent(context, BookStore_More_Act.class);
			intent.putExtra("moreInfo",
					(Serializable) getBookCityMoreInfo());
			intent.putExtra("bs_channel", bs_channel);
			intent.putExtra("currentIndex", 0);
			intent.putExtra("BXname", bookStoreChannelBook.getChannelName());
			// Android requires this flag when startActivity is called from a Context that is not
			// an Activity; the same flag is added before each start in this adapter.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

		return;

	}

	// 跳转到小说简介页面
	private void goToNovelDetail(String goNovelIds) {
		// Opens the novel detail page for one id; every title line and the featured block route
		// here. The extras mark the start as coming from the store and not from search, and source
		// names this adapter.
		Intent intent = new Intent(context, Novel_Detail_Act.class);
		intent.putExtra("isSearchAct", false);
		intent.putExtra("novelId", goNovelIds);
		intent.putExtra("frombookstore", true);
		intent.putExtra("source", "BS_Channel_fav_Adapter");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		return;
	}

	/**
	 * 资源属性文件获取更多id和名称
	 */
	private List<MoreInfo> getBookCityMoreInfo() {

		// 页面记录id
		String[] currentIndexIds = new String[] { "2900001", "2900002",
				"2900003", "2900004", };
		// The id and name lists come from the same switch and must line up by index.
		// AppContext.BOOKSTORE_CHANNEL has to be 1 to 4: any other value makes getBookCityInfo
		// return null and also falls outside currentIndexIds.
		List<String> Id = getBookCityInfo(AppContext.BOOKSTORE_CHANNEL, 1);

		List<String> Name = getBookCityInfo(AppContext.BOOKSTORE_CHANNEL, 2);

		List<MoreInfo> listInfo = new ArrayList<MoreInfo>();
		// The "vip金榜" entry always leads. It takes its id from currentIndexIds at the channel
		// number minus one; channel 2, for example, gives "2900002".
		listInfo.add(new MoreInfo(
				currentIndexIds[AppContext.BOOKSTORE_CHANNEL - 1], "vip金榜"));
		// The loop runs over the id list, so the name list needs at least as many entries.
		for (int i = 0; i < Id.size(); i++) {
			listInfo.add(new MoreInfo(Id.get(i), Name.get(i)));
		}
		return listInfo;
	}

	/**
	 * Returns the id array (whichData 1) or the name array (whichData 2) for one of four channels,
	 * as a fixed-size list view from Arrays.asList. Any other channel or code falls through to
	 * null.
	 */
	private List<String> getBookCityInfo(int bschannel, int whichData) {
		switch (bschannel) {
		case 1:
			if (whichData == 1) {
				return Arrays.asList(AppContext.NEW_YQ_GC_MORE_ID);
			} else if (whichData == 2) {
				return Arrays.asList(AppContext.NEW_YQ_GC_MORE_NAME);
			}
			break;
		case 2:
			if (whichData == 1) {
				return Arrays.asList(AppContext.NEW_CA_GC_MORE_ID);
			} else if (whichData == 2) {
				return Arrays.asList(AppContext.NEW_CA_GC_MORE_NAME);
			}
			break;
		case 3:
			if (whichData == 1) {
				return Arrays.asList(AppContext.NEW_YC_GC_MORE_ID);
			} else if (whichData == 2) {
				return Arrays.asList(AppContext.NEW_YC_GC_MORE_NAME);
			}
			break;
		case 4:
			if (whichData == 1) {
				return Arrays.asList(AppContext.NEW_YS_GC_MORE_ID);
			} else if (whichData == 2) {
				return Arrays.asList(AppContext.NEW_YS_GC_MORE_NAME);
			}
			break;
		}
		return null;

	}

	/**
	 * Starts the finish-novel search for the header's channel id and name; type tells that screen
	 * which set to show.
	 */
	private void goToFinishNovelSearch(BookStoreChannelBook mBookStoreChannelBook) {
		Intent intent = new Intent(context, FinishNovelSearch_Act.class);
		intent.putExtra("channelId", mBookStoreChannelBook.getChannelId());
		intent.putExtra("channelName", mBookStoreChannelBook.getChannelName());
		// The half-price adapter sends "all", and every other adapter sends "free".
		if (isHalfPrice) {
			intent.putExtra("type", "all");
		} else {
			intent.putExtra("type", "free");
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		return;
	}

	/**
	 * 跳转到更多页面
	 */
	private void goToMore(BookStoreChannelBook mBookStoreChannelBook) {
		// isFinish chooses the completed-works tab list over the ordinary one, and the same flag
		// is passed to the next page. The channel passed is the current one, as the tab lists use.
		Intent sIntent = new Intent(context, BookStore_More_Act.class);

		if (isFinish) {

			sIntent.putExtra("moreInfo", (Serializable) getFinishMoreInfo());
			sIntent.putExtra("isFinish", true);
		} else {
			sIntent.putExtra("moreInfo", (Serializable) getMoreInfo());
			sIntent.putExtra("isFinish", false);
		}

		sIntent.putExtra("bs_channel", AppContext.BOOKSTORE_CHANNEL);
		sIntent.putExtra("currentIndex", currentIndex);
		sIntent.putExtra("BXname", mBookStoreChannelBook.getChannelName());
		sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(sIntent);

	}

	/**
	 * 资源属性文件获取更多id和名称
	 */
	private List<MoreInfo> getMoreInfo() {
		// Both lookups run before currentIndexId is read below, because getChannelColumnIds
		// overwrites that field for the current sub-channel. For channel 1 and currentIndex 2, the
		// field becomes "1200000" and the lists come from the NEW_XDYQ_BX_MORE arrays.
		List<String> Id = getChannelColumnIds(AppContext.BOOKSTORE_CHANNEL, 4);

		List<String> Name = getChannelColumnIds(AppContext.BOOKSTORE_CHANNEL, 5);

		List<MoreInfo> listInfo = new ArrayList<MoreInfo>();
		// The "频道金榜" entry heads the list with the sub-channel id set by the lookup above. Id and
		// name pairs matched by index follow it.
		listInfo.add(new MoreInfo(currentIndexId, "频道金榜"));
		for (int i = 0; i < Id.size(); i++) {
			listInfo.add(new MoreInfo(Id.get(i), Name.get(i)));
		}
		return listInfo;
	}

	/**
	 * 完本接口
	 */
	private List<MoreInfo> getFinishMoreInfo() {
		// Ids come from code 6, while names reuse code 5, the same names getMoreInfo pairs with
		// the code 4 ids. No "频道金榜" entry is added here, so the first tab is the first pair.
		List<String> Id = getChannelColumnIds(AppContext.BOOKSTORE_CHANNEL, 6);

		List<String> Name = getChannelColumnIds(AppContext.BOOKSTORE_CHANNEL, 5);

		List<MoreInfo> listInfo = new ArrayList<MoreInfo>();
		for (int i = 0; i < Id.size(); i++) {
			listInfo.add(new MoreInfo(Id.get(i), Name.get(i)));
		}
		return listInfo;
	}

	/**
	 * 资源文件取得二级频道对应id和名称
	 */
	private List<String> getChannelColumnIds(int bschannel, int whichData) {

		// Looks up an AppContext array by channel, sub-channel index (currentIndex) and data code.
		// The codes are: 0 sub-channel ids, 1 the RAKNS ids, 2 BX ids, 3 BX names, 4 and 5 the
		// more-page ids and names, 6 the WJ more ids, and 7 the WJ BX ids. Each matched
		// sub-channel first writes its own currentIndexId, even when the code then falls through
		// to null. An unmatched channel or index returns null and leaves the field as it was.
		if (bschannel == 1) {

			switch (currentIndex) {
			case 1:
				currentIndexId = "1100000";
				if (whichData == 0) {

					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_CHANNEL_GY_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_GDYQ_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_GDYQ_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_GDYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_CHANNEL_GY_BX_IDS);
				}
				break;
			case 2:
				currentIndexId = "1200000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_CHANNEL_XY_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_XDYQ_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_XDYQ_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_XDYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_CHANNEL_XY_BX_IDS);
				}
				break;
			case 3:
				currentIndexId = "1300000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_IDS);
				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_CHANNEL_HY_RAKNS_IDS);
				} else if (whichData == 2) {

					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_BX_IDS);
				} else if (whichData == 3) {

					return Arrays
							.asList(AppContext.NEW_SUB_CHANNEL_HY_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_HXXY_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_HXXY_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_HXXY_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_CHANNEL_HY_BX_IDS);
				}
				break;

			case 4:
				currentIndexId = "1100006";
				if (whichData == 0) {

					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_CHANNEL_GC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_GDCY_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_GDCY_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_GDCY_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_CHANNEL_GC_BX_IDS);
				}
				break;

			case 5:
				currentIndexId = "1100007";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_CHANNEL_XH_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_XHQH_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_XHQH_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_XHQH_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_CHANNEL_XH_BX_IDS);
				}
				break;
			case 6:
				currentIndexId = "1100008";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_CHANNEL_KH_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_KHWY_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_KHWY_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_KHWY_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_CHANNEL_KH_BX_IDS);
				}
				break;
			case 7:
				currentIndexId = "1400000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_TRYS_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_YSYQ_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_YSYQ_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_YSYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_SITE_TRYS_BX_IDS);
				}
				break;
			case 8:
				currentIndexId = "2700000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_TRDM_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_ECYYQ_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_ECYYQ_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_ECYYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_SITE_TRDM_BX_IDS);
				}
				break;
			}
		} else if (bschannel == 2) {
			switch (currentIndex) {
			case 1:
				currentIndexId = "1700000";
				if (whichData == 0) {

					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_IDS);

				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_XDCA_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_XDCA_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_XDCA_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_SITE_XC_BX_IDS);
				}
				break;

			case 2:
				currentIndexId = "1600000";
				if (whichData == 0) {

					return Arrays.asList(AppContext.NEW_SUB_SITE_GC_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_GC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_GC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_GC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_GDCA_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_GDCA_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_GDCA_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_SITE_GC_BX_IDS);
				}
				break;
			case 3:
				currentIndexId = "1800000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_BH_IDS);
				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_BH_RAKNS_IDS);
				} else if (whichData == 2) {

					return Arrays.asList(AppContext.NEW_SUB_SITE_BH_BX_IDS);
				} else if (whichData == 3) {

					return Arrays
							.asList(AppContext.NEW_SUB_SITE_BH_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_BHXS_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_BHXS_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_BHXS_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_SITE_BH_BX_IDS);
				}
				break;

			case 4:
				currentIndexId = "2800000";
				if (whichData == 0) {

					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_WCP_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_BX_IDS);
				} else if (whichData == 3) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_WCP_BX_NAMES);
				} else if (whichData == 4) {
					// For this sub-channel, codes 4 and 5 return the same BX id and name arrays as
					// codes 2 and 3, and codes 6 and 7 have no branch, so they return null after
					// currentIndexId is set.
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_BX_IDS);

				} else if (whichData == 5) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_WCP_BX_NAMES);
				}
				break;

			case 5:
				currentIndexId = "1900000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TC_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_TC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_YSCA_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_YSCA_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_YSCA_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_SITE_TC_BX_IDS);
				}
				break;
			}
		} else if (bschannel == 3) {
			switch (currentIndex) {
			case 1:
				// Channel 3 repeats channel 1's sub-channels for indexes 1 to 6, with the same ids
				// and arrays, and continues at index 7 with channel 2's.
				currentIndexId = "1100000";
				if (whichData == 0) {

					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_CHANNEL_GY_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GY_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_GDYQ_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_GDYQ_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_GDYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_CHANNEL_GY_BX_IDS);
				}
				break;

			case 2:
				currentIndexId = "1200000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_CHANNEL_XY_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XY_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_XDYQ_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_XDYQ_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_XDYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_CHANNEL_XY_BX_IDS);
				}
				break;
			case 3:
				currentIndexId = "1300000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_IDS);
				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_CHANNEL_HY_RAKNS_IDS);
				} else if (whichData == 2) {

					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_HY_BX_IDS);
				} else if (whichData == 3) {

					return Arrays
							.asList(AppContext.NEW_SUB_CHANNEL_HY_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_HXXY_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_HXXY_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_HXXY_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_CHANNEL_HY_BX_IDS);
				}
				break;

			case 4:
				currentIndexId = "1100006";
				if (whichData == 0) {

					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_CHANNEL_GC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_GC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_GDCY_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_GDCY_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_GDCY_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_CHANNEL_GC_BX_IDS);
				}
				break;

			case 5:
				currentIndexId = "1100007";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_CHANNEL_XH_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_XH_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_XHQH_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_XHQH_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_XHQH_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_CHANNEL_XH_BX_IDS);
				}
				break;
			case 6:
				currentIndexId = "1100008";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_CHANNEL_KH_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_CHANNEL_KH_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_KHWY_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_KHWY_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_KHWY_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_CHANNEL_KH_BX_IDS);
				}
				break;

			case 7:
				// Indexes 7 to 10 mirror channel 2's indexes 1 to 4: 7 sets "1700000", 8
				// "1600000", 9 "1800000" and 10 "2800000", each with the same arrays.
				currentIndexId = "1700000";
				if (whichData == 0) {

					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_IDS);

				} else if (whichData == 1) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_XC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_XDCA_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_XDCA_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_XDCA_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_SITE_XC_BX_IDS);
				}
				break;

			case 8:
				currentIndexId = "1600000";
				if (whichData == 0) {

					return Arrays.asList(AppContext.NEW_SUB_SITE_GC_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_GC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_GC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_GC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_GDCA_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_GDCA_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_GDCA_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_SITE_GC_BX_IDS);
				}
				break;
			case 9:
				currentIndexId = "1800000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_BH_IDS);
				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_BH_RAKNS_IDS);
				} else if (whichData == 2) {

					return Arrays.asList(AppContext.NEW_SUB_SITE_BH_BX_IDS);
				} else if (whichData == 3) {

					return Arrays
							.asList(AppContext.NEW_SUB_SITE_BH_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_BHXS_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_BHXS_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_BHXS_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_SITE_BH_BX_IDS);
				}
				break;

			case 10:
				currentIndexId = "2800000";
				// Only codes 0 to 5 are answered here; 6 and 7 give null after currentIndexId is
				// set.
				if (whichData == 0) {

					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_WCP_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_BX_IDS);
				} else if (whichData == 3) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_WCP_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_WCP_BX_IDS);

				} else if (whichData == 5) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_WCP_BX_NAMES);
				}
				break;
			}
		} else if (bschannel == 4) {
			switch (currentIndex) {
			case 1:
				// Channel 4 has three sub-channels, all shared with other channels. Index 1
				// matches channel 2's index 5, and indexes 2 and 3 match channel 1's indexes 7 and
				// 8.
				currentIndexId = "1900000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TC_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_TC_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TC_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TC_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_YSCA_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_YSCA_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_YSCA_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_SITE_TC_BX_IDS);
				}
				break;

			case 2:
				currentIndexId = "1400000";
				if (whichData == 0) {

					return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_TRYS_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRYS_BX_IDS);
				} else if (whichData == 3) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_TRYS_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_YSYQ_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_YSYQ_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_YSYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_SITE_TRYS_BX_IDS);
				}
				break;

			case 3:
				currentIndexId = "2700000";
				if (whichData == 0) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_IDS);

				} else if (whichData == 1) {
					return Arrays
							.asList(AppContext.NEW_SUB_SITE_TRDM_RAKNS_IDS);
				} else if (whichData == 2) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_BX_IDS);
				} else if (whichData == 3) {
					return Arrays.asList(AppContext.NEW_SUB_SITE_TRDM_BX_NAMES);
				} else if (whichData == 4) {
					return Arrays.asList(AppContext.NEW_ECYYQ_BX_MORE_ID);

				} else if (whichData == 5) {
					return Arrays.asList(AppContext.NEW_ECYYQ_BX_MORE_NAME);

					// 完结问卷
				} else if (whichData == 6) {
					return Arrays.asList(AppContext.WJ_NEW_ECYYQ_BX_MORE_ID);
				} else if (whichData == 7) {
					return Arrays
							.asList(AppContext.WJ_NEW_SUB_SITE_TRDM_BX_IDS);
				}
				break;
			}
		}
		// Reached for a channel outside 1 to 4, for an index with no case, or for a code with no
		// branch in the matched case.
		return null;
	}

	/**
	 * Holds the views found once at inflation, so recycled rows skip the findViewById calls; it is
	 * stored in the row's tag.
	 */
	private class ViewHolder {
		public TextView bs_channel_bookName_tv;
		public ImageView bs_channel_image_book_iv;
		public TextView channel_value_tv;
		public RelativeLayout biaoti_rl;
		public TextView novelname_value_tv1;
		public TextView novelname_value_tv2;
		public TextView novelname_value_tv3;
		public TextView novelname_value_tv4;
		public TextView novelname_value_tv5;
		public TextView book_author_tv;
		public TextView book_intro_tv;
		public LinearLayout novel_info_ll;
		public TextView bs_series_tv;
		public TextView bs_finish_tv;
		public View bs_baxian_view;
	}

	/**
	 * Callback into the owner for the tab pair. getView calls it with true from the finish tab and
	 * false from the series tab; the owner then passes the matching data through setDate.
	 */
	public interface FinishSwitch {
		public void switcher(boolean finish);
	}
}
