/*
 * A themed dialog that shows a progress layout with a text message and closes itself when
 * cancelled. Only the three-argument constructor sets the text; with the other constructors it
 * stays null. show() inflates and sets the layout on every call.
 */
package com.example.jinjiangshucheng.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenreren.reader.R;

public class LoadingDialog extends Dialog {

	private Context context;
	private String resource;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingDialog(Context context, int theme, String resource) {
		super(context, theme);
		this.context = context;
		this.resource = resource;

	}

	public LoadingDialog(Context context, int theme,int num) {
		super(context, theme);
		this.context = context;

	}

	 public LoadingDialog(Activity context,int theme,int num) {
	        super(context, theme);
	        this.context = context;

	    }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}
	
	@Override
	public void show() {
		super.show();

		View view = LayoutInflater.from(context).inflate(R.layout.loading_self_progress, null);
		TextView contentView = (TextView) view.findViewById(R.id.progressContent);
		contentView.setText(resource);
		setContentView(view);
		// Installed inside show(), so a cancel listener set before show() is replaced, and one set
		// afterwards replaces this.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				 dialog.dismiss();  
			}
		});
	}



}
