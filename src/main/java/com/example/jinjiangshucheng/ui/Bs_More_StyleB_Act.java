/*
 * Opens one ranking list on its own screen. The intent's "titleName" becomes the page title, and
 * RANK_IDS turns it into the module id of a single MoreInfo. That MoreInfo goes to a
 * Rank_More_Fragment as "content" with "flag" 0, the same argument layout
 * MoreFragmentViewPagerAdapter gives page 0 of its pager.
 */
package com.example.jinjiangshucheng.ui;

import android.os.Bundle;
import android.view.View;

import com.example.jinjiangshucheng.bean.MoreInfo;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 排行榜的“更多”：按"titleName"（榜单名称）分页显示该榜单的全部小说
 */
public class Bs_More_StyleB_Act extends BaseActivity {
	/** 榜单名称对应的书城模块id，与BookStoreRank_Act请求的模块一致 **/
	private static final Map<String, String> RANK_IDS = new HashMap<String, String>();
	static {
		// Keys must match the "titleName" extra exactly; a name missing here gives the MoreInfo a
		// null id.
		RANK_IDS.put("月榜", "700000");
		RANK_IDS.put("季榜", "700005");
		RANK_IDS.put("半年榜", "700010");
		RANK_IDS.put("新晋作者榜", "700025");
		RANK_IDS.put("长生殿", "700015");
		RANK_IDS.put("勤奋指数榜", "600005");
		RANK_IDS.put("完结金榜", "100005");
		RANK_IDS.put("总分榜", "700020");
		RANK_IDS.put("霸王票总榜", "800000");
		RANK_IDS.put("读者栽培总榜", "600000");
		RANK_IDS.put("驻站作者榜", "700030");
	}
	private String titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bs_more_style_b);
		titleName = getIntent().getStringExtra("titleName");
		setPageTitle();
		// On recreation the FragmentManager restores the earlier fragment itself, so adding one
		// here again would stack a second copy in rank_more_fl.
		if (savedInstanceState == null) {
			ArrayList<MoreInfo> moreList = new ArrayList<MoreInfo>();
			moreList.add(new MoreInfo(RANK_IDS.get(titleName), titleName));
			Bundle bundle = new Bundle();
			bundle.putSerializable("content", moreList);
			bundle.putInt("flag", 0);
			Rank_More_Fragment fragment = new Rank_More_Fragment();
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.rank_more_fl, fragment).commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void setPageTitle() {
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle(titleName);
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setTopLeftViewClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish comes first, then overridePendingTransition swaps in the backward slide
				// animation for this close.
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		});
	}
}
