/*
 * Shows a one-button dialog with a text message and closes it either on a button tap or by itself
 * 5 seconds after onCreate, calling CloseDialogActionListener in both cases. The timer posts a
 * delayed Runnable, which sends CLOSE_MESSAGE to the handler field. The handler dismisses only
 * while the dialog is still showing, so a dialog already closed by the button does not call the
 * listener a second time. Night mode shows an overlay view.
 */
package com.example.jinjiangshucheng.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

/**
 * 活动提示dialog
 * 
 * @ClassName: ActiveTipsDialog
 */
public class ActiveTipsDialog extends Dialog implements View.OnClickListener {

	private static final int CLOSE_MESSAGE = 0x1;
	private Context context;
	private Button check_btn;
	private TextView tips_mess_tv;
	private String contentTxt;
	private CloseDialogActionListener closeDialogActionListener;
	private View night_block_view;

	/**
	 * With this constructor contentTxt and the listener stay null, so the text is set to null and
	 * the close callback is skipped.
	 */
	public ActiveTipsDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ActiveTipsDialog(Context context, int theme, String contentTxt,
			CloseDialogActionListener listener) {
		super(context, theme);
		this.context = context;
		this.contentTxt = contentTxt;
		this.closeDialogActionListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tips_mess_tv = (TextView) findViewById(R.id.tips_mess_tv);
		check_btn = (Button) findViewById(R.id.check_btn);
		check_btn.setOnClickListener(this);
		tips_mess_tv.setText(contentTxt);
		if (AppContext.isNightMode()) {
			night_block_view = findViewById(R.id.night_block_view);
			night_block_view.setVisibility(View.VISIBLE);
		}
		closeDialogTask();
	}

	// 5秒之后自己关闭
	private void closeDialogTask() {
		// This Handler and the handler field are both created on the thread that builds and shows
		// the dialog, so the close runs on that thread's looper.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Message message = Message.obtain();
				message.what = CLOSE_MESSAGE;
				handler.sendMessage(message);
			}
		}, 5000);

	}

	/**
	 * The isShowing check means the timed close is a no-op if the dialog was already dismissed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what ==CLOSE_MESSAGE) {
				try {
					if (ActiveTipsDialog.this.isShowing()) {
						dismiss();
						if (closeDialogActionListener != null) {
							closeDialogActionListener.closeDialogAction();
						}
					}
				} catch (Exception e) {
					// Any exception from dismiss or the listener is printed and swallowed, so the
					// delayed close cannot crash the app.
					e.printStackTrace();
				}
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_btn:
			dismiss();
			if (closeDialogActionListener != null) {
				closeDialogActionListener.closeDialogAction();
			}
			break;

		default:
			break;
		}

	}

	public interface CloseDialogActionListener {
		public void closeDialogAction();
	}
}
