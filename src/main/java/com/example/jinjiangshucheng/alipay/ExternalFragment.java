/*
 * Fragment that only inflates the msp_demo_external layout and returns it as its view, with no
 * state or listeners.
 */
package com.example.jinjiangshucheng.alipay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenreren.reader.R;

public class ExternalFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View fragment = inflater.inflate(R.layout.msp_demo_external, container,
				false);

		return fragment;
	}

}
