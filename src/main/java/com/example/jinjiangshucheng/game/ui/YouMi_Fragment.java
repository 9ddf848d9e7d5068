/*
 * Shows a paged list of offer-wall ads in a pull-to-refresh list, with two tabs that switch the
 * requested ad type between 4 and 6 and reload from page 1. onCreate configures the SDK object
 * with the user id and a listener before any view exists, and onCreateView then builds the views
 * and requests the first page. updateAdList and updateStatus take a request result or an error
 * code and post every view change through runOnUiThread. Tapping a row opens
 * OfferWallAdDetailActivity for that ad, and the explanation link opens EarnExplainGame.
 */
package com.example.jinjiangshucheng.game.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.base.BaseFragment;
import com.example.jinjiangshucheng.game.adapter.AdListAdapter;
import com.example.jinjiangshucheng.game.bean.AdItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenreren.reader.R;

import java.util.ArrayList;

public class YouMi_Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private View rootView;
	PullToRefreshListView adListView;
	AdListAdapter adapter;
	private TextView rightTab;
	private TextView leftTab;
	private TextView earnExplainTv;
	LinearLayout additionalLayout;
	private ListView listView;

	/**
	 * Ad type sent with each request: 4 for the left tab (the default) and 6 for the right tab.
	 * Type 6 also makes updateAdList expand each ad into one item per qualifying image.
	 */
	private int adType = 4;

	/**
	 * Page requested by loadAds; both tabs reset it to 1 before reloading.
	 */
	int pageIndex = 1;
	private static final int PAGE_SIZE = 10;

	int offset = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK object is fetched again from the activity context for each of the three calls,
		// and all three run before onCreateView issues the first request.
		xa.qwe.xz.c.d.a((Context) getActivity()).a(AppContext.youMiUserId);
		xa.qwe.xz.c.d.a((Context) getActivity()).a(true);
		xa.qwe.xz.c.d.a((Context) getActivity()).a(new OfferWallListener(this));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_youmi, container, false);

		initViews();
		// The first page is requested only after initViews, so the adapter already exists when a
		// result arrives.
		loadAds();
		return rootView;
	}

	final void loadAds() {
		// Requests page pageIndex with PAGE_SIZE items of type adType, using a listener that holds
		// this fragment.
		xa.qwe.xz.c.a.o.a(getActivity()).a(adType, pageIndex, PAGE_SIZE, new AdListRequestListener(this));
	}

	private void initViews() {
		leftTab = (TextView) rootView.findViewById(R.id.youmi_left_tv);
		rightTab = (TextView) rootView.findViewById(R.id.youmi_right_tv);
		earnExplainTv = (TextView) rootView.findViewById(R.id.earn_explain_tv);
		additionalLayout = (LinearLayout) rootView.findViewById(R.id.additional_ll);
		adListView = (PullToRefreshListView) rootView.findViewById(R.id.sr_ad_list);
        // Mode BOTH allows pulling at both the top and the bottom of the list, and
        // AdListRefreshListener handles both.
        adListView.setMode(PullToRefreshBase.Mode.BOTH);
		adListView.setPullToRefreshOverScrollEnabled(false);
        adListView.setOnRefreshListener(new AdListRefreshListener(this));
		// The adapter starts with null items until updateAdList supplies a list.
		adapter = new AdListAdapter(getActivity(), null);
		adListView.setAdapter(adapter);
		adListView.setOnItemClickListener(this);

		leftTab.setOnClickListener(this);
		rightTab.setOnClickListener(this);
		earnExplainTv.setOnClickListener(this);

        adListView.setOnScrollListener(new AdListScrollListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
	}


	final void updateAdList(xa.qwe.xz.c.a.m adResult) {
		// A null result, or one whose e() is true, shows the empty state instead of building
		// items.
		if (adResult == null || adResult.e()) {
			getActivity().runOnUiThread(new EmptyAdListRunnable(this));
			return;
		}
		ArrayList<AdItem> list = new ArrayList<>();
		for (int i = 0; i < adResult.f(); i++) {
			// Example: if an ad's x() holds three images with format values 0, 2 and 1, it yields
			// two items, with image indexes 0 and 2.
			if (adType == 6) {
				// one list item per image of the ad whose format is 0 or 1
				xa.qwe.xz.c.a.j adInfo = adResult.a(i).x();
				for (int j = 0; j < adInfo.b(); j++) {
					xa.qwe.xz.c.a.i adMInfo = adInfo.a(j);
					if (adMInfo.d() == 0 || adMInfo.d() == 1) {
						AdItem ad = new AdItem();
						ad.setAd(adResult.a(i));
						ad.setIcon((Bitmap)null);
						ad.setRichMedia(true);
						ad.setImageIndex(j);
						list.add(ad);
					}
				}
			} else {
				AdItem ad = new AdItem();
				ad.setAd(adResult.a(i));
				ad.setIcon((Bitmap)null);
				list.add(ad);
			}
		}
		// The adapter and views are updated through runOnUiThread because this method may be
		// reached off the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.setAdItems(list);
			}
		});
		// This runnable is queued after the one above, so it runs once the adapter holds the new
		// items.
		getActivity().runOnUiThread(new AdListUpdatedRunnable(this));

	}

	final void updateStatus(final int errorCode, final int pageIndex) {
		// The pageIndex parameter shadows the field, so the value passed in is what reaches
		// AdLoadFailedRunnable.
		getActivity().runOnUiThread(new AdLoadFailedRunnable(this, errorCode, pageIndex));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(getActivity(), OfferWallAdDetailActivity.class);
		// position - 1 skips the header row of the pull-to-refresh list, so tapping position 1
		// opens adapter item 0.
		intent.putExtra("ad", adapter.getAdItem(position - 1).getAd());
		intent.putExtra("AppName", adapter.getAdItem(position - 1).getAd().l());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.youmi_left_tv: {
				// The left tab reloads type 4 from page 1, shows the list and hides
				// additionalLayout.
				adType = 4;
				pageIndex = 1;
				loadAds();
				leftTab.setTextColor(Color.BLACK);
				rightTab.setTextColor(0xff8b8b8b);
				adListView.setVisibility(View.VISIBLE);
				additionalLayout.setVisibility(View.GONE);
			}
			break;
			case R.id.youmi_right_tv: {
				// The right tab changes only the type, the page and the tab colours, and leaves
				// the visibility of the list and additionalLayout as it was.
				adType = 6;
				pageIndex = 1;
				loadAds();
				leftTab.setTextColor(0xff8b8b8b);
				rightTab.setTextColor(Color.BLACK);
			}
			break;
			case R.id.earn_explain_tv:{
				startActivity(new Intent(getActivity(),EarnExplainGame.class));
			}
			break;
		}
	}

}
