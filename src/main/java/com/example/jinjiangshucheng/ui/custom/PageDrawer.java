package com.example.jinjiangshucheng.ui.custom;

import android.graphics.Canvas;

import java.io.IOException;

/**
 * BookView 用来翻页和画页的页面模型
 */
public interface PageDrawer {
	int getCurrentPage();

	void prevPage() throws IOException;

	void nextPage() throws IOException;

	void setCurrentPage(int page);

	void drawPage(Canvas canvas);
}
