/*
 * A custom view that renders one page of a book through a PageDrawer. On each draw it moves the
 * drawer one page at a time from the drawer's current page to currentIndex. It then sets that page
 * on the drawer and draws it onto the canvas. If paging fails with an IOException, nothing is
 * drawn for that frame.
 */
package com.example.jinjiangshucheng.read.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.example.jinjiangshucheng.ui.custom.PageDrawer;

import java.io.IOException;

public class BookView extends View {
	
	Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
	String drawText=null;
	Context context;
	private PageDrawer pageDrawer;
	private int currentIndex;
	
	public BookView(Context context, AttributeSet attrs) {
		super(context,attrs);
		// Starts as an empty string so the null check in onDraw passes unless something later sets
		// it to null.
		drawText="";
		this.context=context;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Until a PageDrawer is present, the view draws only its background.
		if(pageDrawer==null)
			return;
		if(drawText==null)
			throw new NullPointerException("drawText is null");
		try {
			int realcurrent=pageDrawer.getCurrentPage();
			int	current=currentIndex;
			System.out.println(current+"==="+realcurrent);
			// 逐页翻到目标页
			if(current<realcurrent){
			// Pages back one call at a time. For example, with realcurrent 5 and currentIndex 2,
			// the loop runs for i = 5, 4, 3, so prevPage is called three times.
			for(int i=realcurrent;i>current;i--)
				pageDrawer.prevPage();
			} else if(current>realcurrent){
			// Pages forward one call at a time. From page 2 to page 4 this calls nextPage twice
			// and logs 3 and then 4.
			for(int i=realcurrent;i<current;i++){
				pageDrawer.nextPage();
				Log.i("for check",i+1+"");
			}
			}
			Log.i("page",current+"    "+realcurrent+"");
		} catch (IOException e) {
			// Returning here skips setCurrentPage and drawPage, so the frame keeps the drawer
			// wherever the partial stepping left it.
			e.printStackTrace();
			return;
		}
		
		Log.i("currentindex",currentIndex+"");
		// Reached only when stepping completed without an IOException.
		pageDrawer.setCurrentPage(currentIndex);
		pageDrawer.drawPage(canvas);
	}
}
