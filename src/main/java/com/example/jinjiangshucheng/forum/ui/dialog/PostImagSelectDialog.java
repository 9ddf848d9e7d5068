package com.example.jinjiangshucheng.forum.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fenreren.reader.R;

/**
 * 发帖/回复选择图片来源：拍照或从手机相册选取，点击交给调用者处理
 */
public class PostImagSelectDialog extends Dialog {

	private View.OnClickListener clickListener;

	public PostImagSelectDialog(Context context, int theme, View.OnClickListener clickListener) {
		super(context, theme);
		this.clickListener = clickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.tv_photopicture).setOnClickListener(clickListener);
		findViewById(R.id.tv_picture).setOnClickListener(clickListener);
	}
}
