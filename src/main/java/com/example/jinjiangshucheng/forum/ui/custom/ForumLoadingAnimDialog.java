/*
 * Shows a themed loading dialog with a frame animation and an optional message. All content is
 * built in show() rather than onCreate(), so each call to show() inflates a fresh layout, picks
 * one of two animations from the "isDay" preference, starts it and replaces the dialog's content
 * view.
 */
package com.example.jinjiangshucheng.forum.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.fenreren.reader.R;

public class ForumLoadingAnimDialog extends Dialog {
	
	private Context context;
	private String message;

	public ForumLoadingAnimDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ForumLoadingAnimDialog(Context context, int theme, String message) {
		super(context, theme);
		this.context = context;
		this.message = message;
	}

	public ForumLoadingAnimDialog(Context context, int theme, int num) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Like the Context overload, num is ignored and message stays null.
	 */
	public ForumLoadingAnimDialog(Activity context, int theme, int num) {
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
		// This runs after super.show(), so the dialog is already on screen when its content view
		// is set below.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_forum_loading_anim_layout, null); 
		TextView contentView = (TextView)view.findViewById(R.id.progressContent);
		
		ImageView anim_iv = (ImageView)view.findViewById(R.id.anim_iv);
		// When the boolean preference "isDay" is true, the text is set to a grey colour and the
		// night animation resource is used; otherwise the default text colour and animation are
		// kept.
		if(AppContext.getBPreference("isDay")) {
			contentView.setTextColor(0xff7c7d7f);
			anim_iv.setBackgroundResource(R.anim.dialog_forum_loading_night_animation);
		} else {
			anim_iv.setBackgroundResource(R.anim.dialog_forum_loading_animation);
		}
		// The cast holds only if both animation resources inflate to an AnimationDrawable;
		// anything else throws ClassCastException here.
		AnimationDrawable anim = (AnimationDrawable)anim_iv.getBackground();
		anim.start();
		// message is null for every constructor except the one taking a String, which leaves the
		// text view empty.
		contentView.setText(message);
		
		setContentView(view);
		setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}

}
