/*
 * A confirmation dialog for deleting reading history with a single check box; OK passes the box's
 * checked state to DeleteHistoryListener, and either button closes the dialog.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.fenreren.reader.R;

public class Delete_readHistory_Dialog extends Dialog implements View.OnClickListener {

	private Button cancle_bt,ok_bt;
	private CheckBox mCheckBox;
	private Context context;
	private DeleteHistoryListener deleteHistoryListener;

	public Delete_readHistory_Dialog(Context context) {
		super(context);
	}


	/**
	 * Only this constructor sets the listener that onClick calls on OK.
	 */
	public Delete_readHistory_Dialog(Context context, int theme, DeleteHistoryListener deleteHistoryListener) {
		super(context, theme);
		this.context = context;
		this.deleteHistoryListener = deleteHistoryListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCheckBox = (CheckBox) findViewById(R.id.select_iv);
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		cancle_bt.setOnClickListener(this);
		ok_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_bt:
			// The check box is read at the moment OK is pressed, so true is passed only if it is
			// ticked then.
			if (mCheckBox.isChecked()) {
				deleteHistoryListener.deleteHistory(true);
			}else {
				deleteHistoryListener.deleteHistory(false);
			}
			break;
		default:
			break;
		}
		dismiss();
	}

	/**
	 * The boolean is the check box state; what it changes is left to the implementer.
	 */
	public interface DeleteHistoryListener {
		public void deleteHistory(boolean isDined);
	}


}
