/*
 * Shows a swipeable, zoomable set of forum pictures and saves the current one from the image
 * loader's disk cache. The caller passes every picture URL plus the one that was tapped; that
 * URL's index picks the first page and becomes selectPicPos, which page changes keep current and
 * the save button reads. Each page is a PhotoView filled through ImageLoaderUtils, and tapping any
 * picture toggles the title bar.
 */
package com.example.jinjiangshucheng.forum.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.Forum_T;
import com.example.jinjiangshucheng.utils.ImageLoaderUtils;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看图片页面
 */

public class ForumImgDisplay_Act extends Activity {
	private RelativeLayout title_line_rl;

    private Bitmap			bitmap	;
    private ImageView 		goback_btn_iv;
    private TextView		save_img_tv, title_tv	;

    private TextView 		image_cur_tv;
    private ViewPager		mViewPager	;
    private String[]		urls		;
    /**
     * Index into urls of the page on screen; the counter text and the save action both read it.
     */
    private int 			selectPicPos= 0;

    private String			url			;
	
	/**
	 * Starts false, so the first tap on a picture makes the title bar visible.
	 */
	private boolean			isTitleShow 	= false;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_img_act);
		this.setPageTitle();
		this.initContr() ;
		
		// Both extras are required: urls is the full picture list and url the one to open first.
		urls = (String[]) getIntent().getExtras().get("urls");
		url = getIntent().getExtras().getString("url") ;
		// Exact string match; if url is not in the array, selectPicPos stays 0 and the first
		// picture opens.
		for (int i = 0; i < urls.length; i++) {
			if (url.equals(urls[i])) {
				selectPicPos = i;
				break;
			}
		}
		mViewPager.setAdapter(new MyAdapter());
		// Page 0 is the pager's starting page, so only other indexes need setting.
		if(selectPicPos!=0){
			mViewPager.setCurrentItem(selectPicPos);
		}
		// The counter is one-based: the third of five pictures shows "3/5".
		image_cur_tv.setText((selectPicPos+1)+"/"+urls.length) ;
		
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initContr() {
		title_line_rl		=	(RelativeLayout) findViewById(R.id.title_line_rl);
		goback_btn_iv		=	(ImageView) findViewById(R.id.goback_btn_iv);
		save_img_tv			= 	(TextView) findViewById(R.id.save_img_tv) ;
		title_tv			= 	(TextView) findViewById(R.id.title_tv) ;
		mViewPager			= 	(ViewPager) findViewById(R.id.viewpager) ;
		image_cur_tv		= 	(TextView) findViewById(R.id.image_cur_tv) ;
		
		goback_btn_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ForumImgDisplay_Act.this.finish();
				ForumImgDisplay_Act.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });
		
		title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	ForumImgDisplay_Act.this.finish();
				ForumImgDisplay_Act.this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            }
        });
		
		save_img_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	try{
            		//从图片缓存中取出当前图片文件
            		String subPath = ImageLoaderUtils.getImageLoader().getDiskCache().get(urls[selectPicPos]).getPath();
            		String fileSubPrefix = "jpg" ;	//默认为jpg
            		try{
            			// The suffix is the text after the last dot of the URL's file name, ignoring any
            			// query, so ".../a/b.png?x=1" gives "png". The "jpg" default stays if the name has no dot.
            			String picPath = urls[selectPicPos].split("[?#]")[0];
            			String picName = picPath.substring(picPath.lastIndexOf("/")+1);
            			if(picName.lastIndexOf(".")>=0){
            				fileSubPrefix = picName.substring(picName.lastIndexOf(".")+1);
            			}
            		}catch(Exception e){
            			e.printStackTrace();
            		}
            		
            		// The saved file keeps the cache file's name and takes the URL's suffix, so
            		// cache file ".../123" with a png URL becomes "123.png" under the forum image
            		// path.
            		String fileName = subPath.substring(subPath.lastIndexOf("/")+1, subPath.length());
            		String sourcePath = subPath.substring(0,subPath.lastIndexOf("/"));
            		if(subPath!=null){
            			String desPath = FileUtil.getInstance().getForumImgPath() ;
            			// An existing file of that name counts as already saved, so saving the
            			// same picture twice only shows a toast.
            			if(new File(desPath+fileName+"."+fileSubPrefix).exists()){
            				Forum_T.show(ForumImgDisplay_Act.this,"该图片已经保存到本地!",Toast.LENGTH_SHORT);
            				return;
            			}
            			WAFileUtil.wafCopyFile(sourcePath, fileName, desPath, fileName+"."+fileSubPrefix);
            		}
        			Forum_T.show(ForumImgDisplay_Act.this,"图片保存成功!",Toast.LENGTH_SHORT);
            	}catch(Exception e){
            		Forum_T.show(ForumImgDisplay_Act.this,"保存失败,可能还没有获取到资源!",Toast.LENGTH_SHORT);
            		e.printStackTrace();
            	}
            }
        });
		
	}

	private void setPageTitle() {
	}

	@Override
	protected void onDestroy() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public class MyAdapter extends PagerAdapter {

		public MyAdapter() {
		}

		@Override
		public int getCount() {
			// One page per URL.
			return urls.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Pages are built on demand and the PhotoView itself is the page key, which is why
			// isViewFromObject compares by identity and destroyItem removes that same object.
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					//点击图片切换标题栏的显示
					if(!isTitleShow){
		            	title_line_rl.setVisibility(View.VISIBLE);
		            }else{
		            	title_line_rl.setVisibility(View.GONE);
		            }
		            isTitleShow = !isTitleShow ;
				}
			});
			ImageLoaderUtils.setImageBackGround(ImageLoaderUtils.getImageLoader(), urls[position], photoView, ImageLoaderUtils.getForumPicShowOptions());
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public MyOnPageChangeListener() {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int pos) {
			// Keeps the index on the visible page so the save button copies the picture being
			// shown.
			selectPicPos = pos;
			image_cur_tv.setText((pos+1)+"/"+urls.length) ;
		}
	}
}
