package com.example.jinjiangshucheng.game.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 游戏中心广告条
 */
public class JJGameGallery extends Gallery {

	public JJGameGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
