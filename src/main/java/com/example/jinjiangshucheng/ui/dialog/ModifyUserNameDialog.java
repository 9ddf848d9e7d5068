/*
 * Shows an editable field filled with an existing category name under a given title. Its one
 * button reports the new and old names to ModifyUserNameListener and then closes the dialog. Only
 * the five-argument constructor sets the title and the listener; the other constructors leave both
 * null, and onClick needs the listener.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

/**
 * 修改名称
 */
public class ModifyUserNameDialog extends Dialog implements android.view.View.OnClickListener {
	private Button rename_bt;
	private String cateName;
	private EditText sort_et;
	private Context context;
	private ModifyUserNameListener modifyListener;
	private String titleName;
	private TextView info_tv;
	/**
	 * 夜间模式
	 */
	private View night_block_view;

	public ModifyUserNameDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ModifyUserNameDialog(Context context, int theme, String cateName) {
		super(context, theme);
		this.context = context;
		this.cateName = cateName;
	}

	public ModifyUserNameDialog(Context context, int theme, String cateName, String titleName, ModifyUserNameListener modifyListener) {
		super(context, theme);
		this.context = context;
		this.cateName = cateName;
		this.titleName = titleName;
		this.modifyListener = modifyListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initControl();
	}

	private void initControl() {
		sort_et = (EditText) findViewById(R.id.sort_et);
		rename_bt = (Button) findViewById(R.id.rename_bt);
		info_tv = (TextView) findViewById(R.id.info_tv);
		// The old name fills the field, so a click without edits reports the trimmed old name as
		// newTxt and the old name as oldTxt.
		sort_et.setText(cateName);
		info_tv.setText(titleName);
		rename_bt.setOnClickListener(this);
		if (AppContext.isNightMode()) {
			night_block_view = (View) findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rename_bt:
			// There is no emptiness check, so a blank entry reaches feedBack as "". oldTxt is
			// always the name given at construction, not what the field showed.
			modifyListener.feedBack(sort_et.getText().toString().trim(), cateName);
			dismiss();
			break;
		}
	}

	public interface ModifyUserNameListener {

		public void feedBack(String newTxt, String oldTxt);
	}

}
