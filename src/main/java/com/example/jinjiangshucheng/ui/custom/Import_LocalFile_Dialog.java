/*
 * A dialog asking whether to import files, with ok, cancel and a checkbox. Ok passes the checkbox
 * state to the ImportLocalFile callback when one was given, and any click closes the dialog.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;

import com.fenreren.reader.R;

/**
 * 是否导入内存卡中的程序包下的文件
 */
public class Import_LocalFile_Dialog extends Dialog implements OnClickListener{

	private Context context;
	private CheckBox mCheckBox;		//是否记住选择
	private Button cancle_bt;
	private Button ok_bt;
	private ImportLocalFile mImportLocalFile;

	/**
	 * This constructor leaves mImportLocalFile null, so pressing ok reports to no callback.
	 */
	public Import_LocalFile_Dialog(Context context) {
		super(context);
	}

	/**
	 * The only constructor that stores the callback.
	 */
	public Import_LocalFile_Dialog(Context context, int theme ,ImportLocalFile mImportLocalFile) {
		super(context, theme);
		this.context = context;
		this.mImportLocalFile = mImportLocalFile;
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
		
		// Ok without a callback skips reporting but still dismisses.
		case R.id.ok_bt:
			if (mImportLocalFile == null)
				break;
			if (mCheckBox.isChecked())
				mImportLocalFile.IsimportFile(true);
			else
				mImportLocalFile.IsimportFile(false);
			break;

		// Cancel lands here and only dismisses.
		default:
			break;
		}
		// Runs after every click, so each button closes the dialog.
		dismiss();
	}
	
	/**
	 * 是否导入 记忆卡中程序包下的文件
	 *
	 */
	public interface ImportLocalFile{
		/**
		 * Receives true when the checkbox was checked at the time ok was pressed.
		 */
		public void IsimportFile(boolean isImport);
	}

}
