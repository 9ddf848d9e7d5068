/*
 * Hosts the bookshelf and bookstore fragments in one container and switches between them by
 * showing one and hiding the other, so each keeps its state. The chosen page is stored through
 * AppContext and reopened on the next launch. Title bar buttons open the user center, search and
 * forum screens. A broadcast receiver registered in onCreate and unregistered in onDestroy shows
 * the domain-line dialog or toggles the red point.
 */
package com.example.jinjiangshucheng.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.forum.ui.Forum_Index_Act;
import com.example.jinjiangshucheng.ui.dialog.ChooseDomainDialog;
import com.fenreren.reader.R;

/**
 * 主界面：书架和书城两个页面
 */
public class MainActivity extends BaseActivity {

	private BookShelf_Fragment bookShelf_Fragment;
	private BookStore_Fragment bookStore_Fragment;
	/**
	 * -1 until the first showPage; 0 is the bookshelf, 1 the bookstore.
	 */
	private int pageIndex = -1;
	private BroadcastReceiver mainReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setCustomTitle();
		setTopLeftViewBM(R.drawable.acc_user_photo);
		setTopRightViewBM1(R.drawable.btn_style_search_button);
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, UserCenter_Act.class));
			}
		});
		setTopRightViewClick1(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, GuessLike_Act.class));
			}
		});
		setTopRightViewBM2(R.drawable.forum_entry_icon);
		setTopRightViewClick2(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, Forum_Index_Act.class));
			}
		});
		setHideTopRightView3(true);
		findViewById(R.id.bookshelf_type_arrow_ib).setOnClickListener(this);
		setBookStorePicView(R.drawable.title_arrow);
		findViewById(R.id.bookstore_type_arrow_ib).setOnClickListener(this);
		findViewById(R.id.main_bookshelf_tab).setOnClickListener(this);
		findViewById(R.id.main_bookstore_tab).setOnClickListener(this);
		registerMainReceiver();
		// Only a stored 1 opens the bookstore; any other stored value falls back to the bookshelf.
		showPage(AppContext.getMainPageIndex() == 1 ? 1 : 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_bookshelf_tab:
			// A tap on the tab already shown asks the shelf fragment to go to its first page
			// instead of showing it again.
			if (pageIndex == 0) {
				bookShelf_Fragment.goPageIndex();
			} else {
				showPage(0);
			}
			break;
		case R.id.main_bookstore_tab:
			showPage(1);
			break;
		case R.id.bookshelf_type_arrow_ib:
			new AlertDialog.Builder(this).setItems(new String[] { "书架", "最近阅读", "关注作者" },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which is the row index: 0 书架, 1 最近阅读, 2 关注作者.
							bookShelf_Fragment.changeUIContr(which);
						}
					}).show();
			break;
		case R.id.bookstore_type_arrow_ib:
			// 书城回到全部频道
			Intent intent = new Intent("channelChangeBroad");
			intent.putExtra("channel", "0");
			intent.putExtra("sub_site_pos", "-1");
			sendBroadcast(intent);
			break;
		default:
			break;
		}
	}

	private void showPage(int index) {
		// After recreation the FragmentManager already holds both fragments under their tags, so
		// they are looked up before anything new is made.
		if (bookShelf_Fragment == null) {
			bookShelf_Fragment = (BookShelf_Fragment) getSupportFragmentManager().findFragmentByTag("bookShelf");
			bookStore_Fragment = (BookStore_Fragment) getSupportFragmentManager().findFragmentByTag("bookStore");
		}
		// Both are made together when either is missing, and commitNow adds them at once so the
		// show/hide transaction below finds them attached.
		if (bookShelf_Fragment == null || bookStore_Fragment == null) {
			bookShelf_Fragment = new BookShelf_Fragment();
			bookStore_Fragment = new BookStore_Fragment();
			getSupportFragmentManager().beginTransaction().add(R.id.main_content_fl, bookShelf_Fragment, "bookShelf")
					.add(R.id.main_content_fl, bookStore_Fragment, "bookStore").commitNow();
		}
		Fragment show = index == 0 ? bookShelf_Fragment : bookStore_Fragment;
		Fragment hide = index == 0 ? bookStore_Fragment : bookShelf_Fragment;
		getSupportFragmentManager().beginTransaction().show(show).hide(hide).commitNow();
		pageIndex = index;
		AppContext.setMainPageIndex(index);
		setTitle(index == 0 ? "书架" : "书城");
		// Each page has its own title view; for example, index 1 hides the bookshelf one and shows
		// the bookstore one.
		setHideBookShelfTitleView(index != 0);
		setHideBookStoreTitleView(index != 1);
	}

	public void setBookStoreMainTitle(String title) {
		// The bookstore's title is applied only while it is the shown page, so it never replaces
		// 书架.
		if (pageIndex == 1) {
			setTitle(title);
		}
	}

	private void registerMainReceiver() {
		mainReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("choose_line".equals(action)) {
					ChooseDomainDialog chooseDomainDialog = new ChooseDomainDialog(MainActivity.this, R.style.Dialog,
							new ChooseDomainDialog.DomainChooseListener() {
								@Override
								public void chooseChannel(int channelId) {
									// The chosen line id is saved into AppConfig; nothing else in
									// this class reacts to it.
									AppConfig.getAppConfig().setDomainChannel(channelId);
								}
							});
					chooseDomainDialog.setContentView(R.layout.dialog_domain_change);
					chooseDomainDialog.show();
				} else {
					// Any other action is one of the two red-point actions in the filter: the show
					// action makes the point visible, and the hide action removes it from layout.
					findViewById(R.id.main_red_point_iv).setVisibility(
							"show_red_point_tips_receiver".equals(action) ? View.VISIBLE : View.GONE);
				}
			}
		};
		IntentFilter filter = new IntentFilter("choose_line");
		filter.addAction("show_red_point_tips_receiver");
		filter.addAction("hide_red_point_tips_receiver");
		registerReceiver(mainReceiver, filter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 书架不在首页（分类中的书籍列表）时返回书架首页
		if (keyCode == KeyEvent.KEYCODE_BACK && pageIndex == 0 && bookShelf_Fragment.backToBookShelfIndexPage()) {
			bookShelf_Fragment.goPageIndex();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, pairing the single registerReceiver made in
		// onCreate.
		unregisterReceiver(mainReceiver);
		super.onDestroy();
	}
}
