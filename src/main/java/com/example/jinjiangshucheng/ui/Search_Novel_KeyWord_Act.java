/*
 * Searches the text of one book file, whose path arrives as the "novelId" extra, for a typed
 * keyword, and lists matching snippets 25 at a time. A worker thread reads the file line by line
 * in the charset detected at start-up. It stores a snippet in contentList and the byte offset of
 * each hit in sizeList. Messages tagged with the posting thread go to mHandler, which drops those
 * from a replaced thread and copies a page of contentList into newList for the adapter. loadmore
 * advances the page or retries while the worker still runs. Tapping a row returns all offsets, the
 * tapped position and the keyword as result 9003.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jinjiangshucheng.adapter.KeyWordSearch_Adapter;
import com.example.jinjiangshucheng.ui.custom.JJRefreshRecyclerView;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Search_Novel_KeyWord_Act extends BaseActivity implements AdapterView.OnItemClickListener,JJRefreshRecyclerView.ILoadListener{
	private JJRefreshRecyclerView keyword_search_lv;
	private EditText search_info_et;
	private KeyWordSearch_Adapter keyWordSearch_adapter;
	/**
	 * Rows handed to the adapter; cleared for each new search and then extended one page at a
	 * time.
	 */
	private List<String> newList = new ArrayList<String>();
	private String novelId,keyName;
	/**
	 * Exclusive end index into contentList of the latest page; it is reset to 25 per search and
	 * grows by 25 in loadmore.
	 */
	private int offset;
	/**
	 * Bytes counted for each line break when summing line lengths into file offsets.
	 */
	private int breakLineSize = 2;
	private String charset;
	private List<Long> sizeList;
	private List<String> contentList;
	private  Thread  mThread;
	private Button network_refresh;
	private LoadingAnimDialog loadingAnimDialog;
	private LinearLayout load_error;
	private RelativeLayout block_view_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_novel_keyword_search);
		getInt();
		setPageTitle();
	}
	/**
	 * 接收传过来的intent
	 */
	private void getInt() {
		novelId = getIntent().getStringExtra("novelId");//得到传过来的intent
		keyword_search_lv = (JJRefreshRecyclerView) findViewById(R.id.keyword_search_lv);//找到listview
		block_view_rl = (RelativeLayout) findViewById(R.id.block_view_rl); //找到布局
		load_error = (LinearLayout) findViewById(R.id.load_error);
		keyword_search_lv.setInterface(this);//listview刷新接口回调
		keyword_search_lv.setOnItemClickListener(this);//点击item跳转
		network_refresh = (Button)findViewById(R.id.network_refresh);
		// Detected once for the file and reused by every search.
		charset = FileUtil.getInstance().getCharset(new File(novelId));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * 设置标题
	 */
	private void setPageTitle() {
		setCustomTitle();
		setHideTopRightView(true);
		setHideTopRightView2(true);
		setHideTopRightView3(true);
		setHideTopLeftView(true);
		setHideSearchBGView(false);
		setHideSearchLeftView(false);
		setHideSearchRightView(false);
		setSearchTypeView(true);
		search_info_et = (EditText) findViewById(R.id.search_info_et);
		setTopLeftSearchViewClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in,
						R.anim.tran_pre_out);
			}
		});
		setTopRightSearchViewClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				keyName = search_info_et.getText().toString().trim();
				offset = 25;
				newList.clear();
				if (!"".equals(keyName)) {// 若搜索内容不为空时，在小说文件中搜索关键字
					// A new dialog is made only when none is showing, because mHandler nulls it
					// after dismissing.
					if(loadingAnimDialog == null) {
						loadingAnimDialog = new LoadingAnimDialog(
								Search_Novel_KeyWord_Act.this,
								R.style.Dialog, "正在加载");
						loadingAnimDialog.setCancelable(false);
						loadingAnimDialog.show();
					}
					// The old worker is interrupted and its queued messages dropped; any message
					// it still posts is also ignored, because mThread now points at the new
					// thread.
					if(mThread != null) {
						mThread.interrupt();
					}
					mHandler.removeCallbacksAndMessages(null);
					mThread = new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								parseBookFile(keyName);
							} catch (RuntimeException e) {
								e.printStackTrace();
								// A missing file ends up here and is shown as the "no such
								// keyword" toast.
								mHandler.obtainMessage(3, Thread.currentThread()).sendToTarget();
							}
						}
					});
					mThread.start();
				}
			}
		});
	}
	
	/**
	 * 搜索小说内容中所有的关鍵字
	 * @param name
	 */
	public synchronized void parseBookFile(String name) throws RuntimeException {
		BufferedReader br = null;
		String line = null;
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		if(contentList == null) {
			contentList = Collections.synchronizedList(new ArrayList<String>());
			sizeList = Collections.synchronizedList(new ArrayList<Long>());
		} else {
			contentList.clear();
			sizeList.clear();
		}
		File bookFile = new File(novelId);
		if (!bookFile.exists())
			throw new RuntimeException(novelId + "小说文件不存在");
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					bookFile), charset));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			long preByte = 0;
			// Checking the interrupt flag each line lets a replaced search stop early.
			while (!Thread.currentThread().isInterrupted() && (line = br.readLine()) != null) {
				if (line.indexOf(name) != -1) {
					test(line, name, preByte);
				}
				// Offsets are counted in GBK bytes; e.g. a line "ab" adds 2 + 2 = 4, so the next
				// line starts at byte 4.
				preByte = preByte
						+ line.getBytes("GBK").length
						+ breakLineSize;
			}
			// 0 hits posts 3 and 1 to 24 hits posts 2 to show them all; with 25 or more, test
			// already posted the first page when the 25th snippet was added.
			if(contentList.size() == 0) {
				mHandler.obtainMessage(3, Thread.currentThread()).sendToTarget();
			} else if(contentList.size() < 25 && contentList.size() > 0) {
				mHandler.obtainMessage(2, Thread.currentThread()).sendToTarget();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the thread that posted; messages from any thread other than the current
			// mThread are ignored.
			if(msg.obj != mThread) {
				return;
			}
			if(msg.what ==1) {
				// Handles a short last page, e.g. offset 50 and 37 snippets: q = 37 - 50 + 25 =
				// 12, so indices 25 to 36 are added.
				if((offset > contentList.size()) && (offset-25< contentList.size())) {
					int q = (contentList.size()- offset)+25;
					for(int i=offset-25;i<offset-25+q;i++) {
						newList.add(contentList.get(i));
					}
				}else{
					for(int i=offset-25;i<offset;i++) {
						newList.add(contentList.get(i));
					}
				}
			}else if(msg.what == 2) {
				for(int j=0;j < contentList.size();j++) {
					newList.add(contentList.get(j));
				}
			}else if(msg.what==3) {
				T.show(Search_Novel_KeyWord_Act.this,"没有该关键字",Toast.LENGTH_SHORT);
			}
			if (keyWordSearch_adapter == null) {
				keyWordSearch_adapter = new KeyWordSearch_Adapter(
						Search_Novel_KeyWord_Act.this, newList, keyName);
				keyword_search_lv.setAdapter(keyWordSearch_adapter);
			} else {
				keyWordSearch_adapter.setData(newList, keyName);
				keyWordSearch_adapter.notifyDataSetChanged();
			}
			if(loadingAnimDialog != null) {
				loadingAnimDialog.dismiss();
				loadingAnimDialog = null;
			}
			// Ends the list's loading-more state after every handled message.
			keyword_search_lv.loadComplete();
		};
	};
	
	/**
	 * 归纳关键字
	 */
	
	public void test(String content,String key,long preByte) throws UnsupportedEncodingException {
		// Cuts one line into snippets, one per hit, each running from the start of the remaining
		// text to 30 characters past the key. consumed counts the characters already cut off.
		// hitPos is the line's start offset plus the GBK byte length of the text before this hit.
		int index = content.indexOf(key);
		StringBuffer sb= new StringBuffer();
		String line = content;
		int consumed = 0;
		while (index != -1) {
			String temp;
			long hitPos = preByte + line.substring(0, consumed + index).getBytes("GBK").length;
			// Example: key "cat" at index 5 in a 50-character line: 3 + 5 + 30 = 38 fits, so the
			// snippet is the first 38 chars, 12 remain, and ".." is appended if the rest holds no
			// further key.
			if (content.length() >= key.length() + index + 30) {
				temp = content.substring(0, key.length() + index + 30);
				content = content.substring(key.length() + index + 30);
				consumed += key.length() + index + 30;
				int idx=content.indexOf(key);
				if(idx==-1&&content.length()>0) {
					temp = temp + "..";
				}
			} else {// 长度不够30
				temp = content;
				content = "";
			}
			// Keeps only 30 characters before the key, e.g. index 40 drops the first 10 and
			// prefixes "..".
			if(index>30) {
				temp = ".." + temp.substring(index-30);
			}
			index = content.indexOf(key);
			contentList.add(temp);
			sizeList.add(hitPos);
			// Posting exactly at the 25th snippet shows the first page while the file is still
			// being read.
			if(contentList.size() == 25 ) {		
				mHandler.obtainMessage(1, Thread.currentThread()).sendToTarget();
			}
		}
	
	}
	
	/**
	 * 实现item跳转   将持有该关键字数据的坐标点传了过去
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (contentList.size() > 0) {
			Intent intent = new Intent(Search_Novel_KeyWord_Act.this,
					NovelPager_Act.class);
			// sizeList is copied into an ArrayList so it can go into the intent as an extra; the
			// receiver picks the offset by position.
			intent.putExtra("list", new ArrayList<Long>(sizeList));//装配list
			intent.putExtra("position", position);//坐标赋值
			intent.putExtra("keyName", keyName);// 传递关键字
			setResult(9003, intent);//设定intent
			finish();
	   }
	}
	
	@Override
	public void loadmore() {
		//实现分页 信息回调
		offset = offset+25;
		boolean searching = mThread.isAlive();
		int size = contentList.size();
		// With offset now 50: 60 snippets shows a page, and 37 snippets with the search done shows
		// the partial page. 20 snippets while still searching moves offset back to 25 and retries
		// in 5 seconds. If the search is done with too few snippets, a toast says there are no
		// more.
		if(size >= offset || (size > (offset-25) && !searching)) {
			mHandler.obtainMessage(1, mThread).sendToTarget();
		} else {
			if(searching) {
				offset = offset-25;
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadmore();
					}
				}, 5000);
			} else {
				T.show(this,"没有更多关键字了", Toast.LENGTH_SHORT);
				keyword_search_lv.loadComplete();
			}
		}
	}

	@Override
	public void initView(int type) {
		
	}
}
