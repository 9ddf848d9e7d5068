// Stand-in for the ZBar QR scanner's CaptureActivity: no camera here; the text to scan is what it was given, its
// intent's data. It hands the text on as the scanner module does: a forum thread link (showmsg.php with board and id)
// opens that thread, any other link the app's web screen; then it returns at once.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.jinjiangshucheng.forum.bean.RequestParmsUrl;
import com.example.jinjiangshucheng.forum.ui.Post_Index_Act;
import com.example.jinjiangshucheng.ui.Ad_WebView_Act;
import com.example.jinjiangshucheng.utils.StringUtils;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getIntent().getDataString();
		if (text != null) {
			RequestParmsUrl params = StringUtils.getUrlParams(text);
			Intent intent;
			if (StringUtils.filterQrScanReq(text).endsWith("/showmsg.php") && params.getBoard() != null && params.getId() != null) {
				intent = new Intent(this, Post_Index_Act.class).putExtra("boardId", params.getBoard()).putExtra("postId", params.getId());
				if (params.getPage() != null) {
					intent.putExtra("page", params.getPage());
				}
			} else {
				intent = new Intent(this, Ad_WebView_Act.class).putExtra("urlpath", text);
			}
			startActivity(intent);
		}
		finish();
	}
}
