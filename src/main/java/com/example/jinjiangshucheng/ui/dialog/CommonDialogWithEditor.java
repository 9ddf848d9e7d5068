/*
 * Shows a titled dialog with one text field and cancel/confirm buttons, whose texts all come from
 * the full constructor, and reports the outcome through UserEditorChooseListener. onCreate binds
 * the views and applies those texts. onClick then routes each button: cancel reports (false, null)
 * and closes the dialog, while confirm reports (true, text) only when the trimmed text is not
 * empty.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;

/**
 * 带输入框的通用对话框
 */
public class CommonDialogWithEditor extends Dialog implements android.view.View.OnClickListener {
	/**
	 * 回调
	 */
	private UserEditorChooseListener userEditorChooseListener;
	/**
	 * 取消
	 */
	private Button cancle_bt;
	/**
	 * 确定
	 */
	private Button ok_bt;
	/**
	 * 标题
	 */
	private TextView info_tv;
	/**
	 * 内容
	 */
	private EditText content_et;
	private Context context;
	private String titleName;
	private String cancelTx;
	private String okTx;
	private String contentHintTx;
	private TextView content_hint_tv;
	/**
	 * 夜间模式
	 */
	private View night_block_view;

	/**
	 * Leaves the texts and the listener null, so onClick needs the seven-argument constructor,
	 * which supplies everything it reads.
	 */
	public CommonDialogWithEditor(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 
	 * @param context
	 * @param theme
	 * @param titleNameTx 标题
	 * @param contentHintTx 内容提示
	 * @param cancelTx 取消
	 * @param okTx 确定
	 * @param userEditorChooseListener 回调
	 */
	public CommonDialogWithEditor(Context context, int theme, String titleNameTx, String contentHintTx, String cancelTx, String okTx,
			UserEditorChooseListener userEditorChooseListener) {
		super(context, theme);
		this.context = context;
		this.titleName = titleNameTx;
		this.contentHintTx = contentHintTx;
		this.cancelTx = cancelTx;
		this.okTx = okTx;
		this.userEditorChooseListener = userEditorChooseListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cancle_bt = (Button) findViewById(R.id.cancle_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		info_tv = (TextView) findViewById(R.id.info_tv);
		content_et = (EditText) findViewById(R.id.content_et);
		content_hint_tv = (TextView) findViewById(R.id.content_hint_tv);
		cancle_bt.setText(cancelTx);
		ok_bt.setText(okTx);
		info_tv.setText(titleName);
		content_hint_tv.setText(contentHintTx);
		cancle_bt.setOnClickListener(this);
		ok_bt.setOnClickListener(this);
		// The overlay view is looked up only in night mode, so night_block_view stays null
		// otherwise.
		if(AppContext.isNightMode()){
			night_block_view = (View) findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_bt:
			userEditorChooseListener.choose(false, null);
			dismiss();
			break;
		case R.id.ok_bt:
			// Checks the trimmed text but hands the untrimmed text to the listener, so "  ab "
			// passes with its spaces intact. Text made only of spaces shows a short toast instead,
			// and this path does not dismiss the dialog.
			if (content_et.getEditableText().toString().trim().length() > 0) {
				userEditorChooseListener.choose(true, content_et.getEditableText().toString());
			} else {
				T.show(context, "卷标不能为空哦!", Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	/**
	 * choose is true with the entered text for confirm, and false with null for cancel.
	 */
	public interface UserEditorChooseListener {
		public void choose(boolean choose, String editContent);
	}

}
