/*
 * Dialog for editing a category. It pre-fills a name field and a sort-number field and hands
 * either the edited values or a delete request to a SortDialogListener. The six-argument
 * constructor also supplies the title and the listener. initControl, called from onCreate, fills
 * the fields and registers this dialog for both buttons. onClick trims both fields and passes the
 * original cateName with them, so the receiver knows which category was edited.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

public class SortReNameDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private String cateName;
	private String sort;
	private String titleName;
	private SortDialogListener sortDialogListener;

	public SortReNameDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * This constructor sets neither title nor listener, so info_tv receives null text.
	 */
	public SortReNameDialog(Context context, int theme, String cateName,
			String cateStatus) {
		super(context, theme);
		this.context = context;
		this.cateName = cateName;
		// The cateStatus argument is stored as sort and shown in the sort-number field.
		this.sort = cateStatus;
	}

	public SortReNameDialog(Context context, int theme, String cateName,
			String cateStatus, String rename,
			SortDialogListener sortDialogListener) {
		super(context, theme);
		this.context = context;
		this.cateName = cateName;
		this.sort = cateStatus;
		this.titleName = rename;
		this.sortDialogListener = sortDialogListener;
	}

	private EditText sort_et, sortnum_et;
	private Button rename_bt, delete_cate_bt;
	private TextView info_tv;
	private View night_block_view;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initControl();
	}

	private void initControl() {
		sort_et = (EditText) findViewById(R.id.sort_et);
		sortnum_et = (EditText) findViewById(R.id.sortnum_et);
		rename_bt = (Button) findViewById(R.id.rename_bt);
		info_tv = (TextView) findViewById(R.id.info_tv);
		delete_cate_bt = (Button) findViewById(R.id.delete_cate_bt);
		sortnum_et.setText(sort);
		sort_et.setText(cateName);
		info_tv.setText(titleName);
		rename_bt.setOnClickListener(this);
		delete_cate_bt.setOnClickListener(this);
		// Night mode reveals the block view covering the dialog.
		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rename_bt:
			// Input is trimmed: a name of " 小说 " and a number of " 2" arrive as "小说" and "2".
			// Empty fields arrive as empty strings.
			sortDialogListener.feedBack(sort_et.getText().toString().trim(),
					sortnum_et.getText().toString().trim(), cateName);
			dismiss();
			break;
		case R.id.delete_cate_bt:
			// The delete callback carries no category data. Both branches dismiss, while any other
			// id leaves the dialog open.
			sortDialogListener.deleteCateAction();
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface SortDialogListener {
		void feedBack(String sort, String sortNum, String cateName);

		void deleteCateAction();
	}
}
