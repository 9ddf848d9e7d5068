// Stand-in for the ZBar QR scanner's CaptureActivity: no camera here, so it scans nothing and returns at once with what it was given.
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, getIntent());
		finish();
	}
}
