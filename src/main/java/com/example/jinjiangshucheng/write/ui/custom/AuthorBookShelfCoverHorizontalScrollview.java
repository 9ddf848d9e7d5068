/*
 * Subclass that adds nothing. Only the attribute-taking constructor exists, so layout XML can
 * create it but code cannot with a context alone.
 */
package com.example.jinjiangshucheng.write.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.example.jinjiangshucheng.ui.custom.BookShelfCoverHorizontalScrollview;

public class AuthorBookShelfCoverHorizontalScrollview extends BookShelfCoverHorizontalScrollview {

	public AuthorBookShelfCoverHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
