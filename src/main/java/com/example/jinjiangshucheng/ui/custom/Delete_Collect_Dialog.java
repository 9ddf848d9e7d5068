/*
 * A confirmation dialog that shows a caller-supplied hint and, when OK is pressed, hands the
 * decision to DeleteCollectListener before closing; Cancel only closes it.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenreren.reader.R;

public class Delete_Collect_Dialog extends Dialog implements View.OnClickListener {
	
	private Button cancle_bt,ok_bt;
	private Context context;
	private TextView delete_tv;
	private DeleteCollectListener deleteCollectListener;
    private String hintContent;
	public Delete_Collect_Dialog(Context context) {
		super(context);
	}
	
	
	/**
	 * Sets the hint text and the listener that onCreate and onClick read; the one-argument
	 * constructor sets neither, so OK needs this constructor.
	 */
	public Delete_Collect_Dialog(Context context, int theme, String hintContent, DeleteCollectListener deleteCollectListener) {
		super(context, theme);
		this.context = context;
		this.hintContent = hintContent;
		this.deleteCollectListener = deleteCollectListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		delete_tv = (TextView) findViewById(R.id.delete_tv);
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		delete_tv.setText(hintContent);
		cancle_bt.setOnClickListener(this);
		ok_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_bt:
			deleteCollectListener.deleteNovelCollect();
			break;
		default:
			break;
		}
		dismiss();
	}
	
	/**
	 * Implemented by the caller, which performs the actual deletion when OK is pressed.
	 */
	public interface DeleteCollectListener {
		public void deleteNovelCollect();
	}
	
	
}
