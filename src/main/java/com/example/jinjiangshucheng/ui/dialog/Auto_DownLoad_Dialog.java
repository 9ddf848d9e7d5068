/*
 * Lets the user pick an auto-download amount from a four-row list and toggle a checkbox tied to
 * the "isWifiStateDownLoad" preference. A row tap passes the row's position and label to
 * Auto_DownLoad_Interface and dismisses the dialog. A checkbox change writes the preference at
 * once. The checkbox shows the inverse of the stored value: checked means false is stored.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Auto_DownLoad_Options_Adapter;
import com.fenreren.reader.R;

import java.util.ArrayList;

public class Auto_DownLoad_Dialog extends Dialog implements
		CompoundButton.OnCheckedChangeListener {

	private Auto_DownLoad_Interface load_Interface;
	private Context context;
	private ListView down_load_lv;
	private CheckBox down_load_cb;
	/**
	 * Row labels in display order; the position passed back to the caller is the index into this
	 * list.
	 */
	private ArrayList<String> arrayList = new ArrayList<String>();
	private Auto_DownLoad_Options_Adapter options_Adapter;
	private boolean isWifiStateDownLoad = false;

	private View night_block_view;

	public Auto_DownLoad_Dialog(Context context, int theme,
			Auto_DownLoad_Interface interfaces) {
		super(context, theme);
		this.context = context;
		load_Interface = interfaces;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_auto_download_layout);
		initContr();
		// initContr must run first, because setAdapter uses the ListView that initContr looks up.
		setAdapter();
		
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// Position 0 turns auto-download off; positions 1, 2 and 3 are 1, 5 and 10 chapters.
		arrayList.add("关闭自动下载");
		arrayList.add("1章");
		arrayList.add("5章");
		arrayList.add("10章");
		options_Adapter = new Auto_DownLoad_Options_Adapter(context, arrayList);
		down_load_lv.setAdapter(options_Adapter);
	}

	/**
	 * 初始化控件
	 */
	private void initContr() {
		down_load_lv = (ListView) findViewById(R.id.down_load_lv);
		down_load_cb = (CheckBox) findViewById(R.id.down_load_cb);
		down_load_cb.setOnCheckedChangeListener(this);
		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}

		// A stored true leaves the box unchecked and a stored false (or missing, if getBPreference
		// defaults to false) checks it.
		isWifiStateDownLoad = AppContext.getBPreference("isWifiStateDownLoad");
		if (!isWifiStateDownLoad) {
			// The change listener is already attached, so this call fires onCheckedChanged, which
			// writes the same false value back to the preference.
			down_load_cb.setChecked(true);
		} else {
			down_load_cb.setChecked(false);
		}

		down_load_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The position indexes arrayList directly; e.g. tapping the third row sends (2,
				// "5章").
				load_Interface.backOptions(pos, arrayList.get(pos));
				dismiss();

			}
		});

	}

	public interface Auto_DownLoad_Interface {
		public void backOptions(int currentPostion, String options);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.down_load_cb:
			// Checking the box stores false and unchecking stores true, matching the inverse
			// mapping used when the dialog opens.
			if (down_load_cb.isChecked()) {
				isWifiStateDownLoad = false;
				AppContext.putPreference("isWifiStateDownLoad",
						isWifiStateDownLoad);
			} else {
				isWifiStateDownLoad = true;
				AppContext.putPreference("isWifiStateDownLoad",
						isWifiStateDownLoad);
			}
			break;

		default:
			break;
		}
	}

}
