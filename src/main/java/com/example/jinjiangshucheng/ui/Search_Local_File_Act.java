/*
 * Lets the user type part of a book name, scans the whole external storage tree on a background
 * thread for .txt files whose name contains that text, and shows the hits in a checkable list
 * whose checked entries can be saved to the local-file database. onCreate first loads the
 * already-added paths from NativeFileInfoManager, and they are handed to the list adapter. The
 * worker thread fills tempFilesList, groups the hits into filesList, then posts SCAN_FINISH to
 * mHandler. On the UI thread, mHandler dismisses the loading dialog and creates or refreshes
 * FileListAdapter. Adding to the shelf saves the adapter's chosen files, reloads the saved paths
 * into the adapter and sends a broadcast.
 */
package com.example.jinjiangshucheng.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.adapter.FileListAdapter;
import com.example.jinjiangshucheng.bean.LocalFileInfo;
import com.example.jinjiangshucheng.db.NativeFileInfoManager;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.utils.FileSortByName;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索本地书籍
 *
 */
public class Search_Local_File_Act extends BaseActivity implements View.OnClickListener,View.OnKeyListener{
	
	private TextView nofind_tv;
	private EditText search_info_et;
	private Button select_all_bt,put_in_shelf_bt;
	private ListView mlvFileList;
	private FileListAdapter mAdapter;
	private String sdcardPath;
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Toggle state for select_all_bt: flipped on every press, and the button label switches
	 * between the select-all and cancel texts to match.
	 */
	private boolean isSelectAll = false;
	private LinearLayout show_ll;
	/**
	 * 广播标识
	 */
	public static final String BatchDeleteBookBroadAction = "BatchDeleteBookBroadReciverAction";
	/**
	 * 数据库中已添加的本地文件路径
	 */
	private List<String> localAddedFiles = null;
	
	// 用于搜索的文件列表  可变性数据list
	private List<File> tempFilesList = new ArrayList<File>(); 
	// 用于展示的文件list  存储对象
	private List<LocalFileInfo> filesList = new ArrayList<LocalFileInfo>();

	/**
	 * Values written to LocalFileInfo.type by packageDate: TXT_FILE for a .txt file, FOLDER for a
	 * directory.
	 */
	public static final int TXT_FILE = 0, FOLDER = 1;
	/**
	 * 选中list
	 */
	private SparseBooleanArray selectFiles = new SparseBooleanArray();
	/**
	 * 数据库操作对象
	 */
	private NativeFileInfoManager nativeFileInfoManager;
	/**
	 * 检索出来的文件的后缀名
	 */
	private static final String mFileExt = ".txt";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_search_file);
		initView();
		findLocalDate();
		setPageTitle();
	}
	/**
	 * 初始化
	 */
	private void initView() {
		// Root of every search; scanAllFiles walks down from here.
		sdcardPath = Environment.getExternalStorageDirectory().getPath();
		nofind_tv = (TextView) findViewById(R.id.nofind_tv);
		select_all_bt = (Button) findViewById(R.id.select_all_bt);
		put_in_shelf_bt = (Button) findViewById(R.id.put_in_shelf_bt);
		mlvFileList = (ListView) findViewById(R.id.local_files_lv);
		show_ll = (LinearLayout) findViewById(R.id.show_ll);
		select_all_bt.setOnClickListener(this);
		put_in_shelf_bt.setOnClickListener(this);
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
	 * 设置搜索标题样式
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
		search_info_et.setOnKeyListener(this);
		setTopRightSearchViewClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchLocalBook();
			}
		});
	}
	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.put_in_shelf_bt:
			// mAdapter stays null until the first scan finishes, so before that this button does
			// nothing.
			if(mAdapter != null ) {
				  List<LocalFileInfo> addFiles = mAdapter.getAddedFiles();
				  if(addFiles !=null && addFiles.size() >0) {
					  if(nativeFileInfoManager == null) {
				        	nativeFileInfoManager = new NativeFileInfoManager(Search_Local_File_Act.this);
				        }
					  // Saves the files first, then re-reads the stored paths, so the adapter's
					  // list of added paths includes the new ones before the list redraws.
					  nativeFileInfoManager.insertBatch(addFiles);
					  localAddedFiles = nativeFileInfoManager.queryAllPath(1,true);
					  mAdapter.setDate(localAddedFiles);;
					  mAdapter.notifyDataSetChanged(); 
					  // The broadcast carries no extras; any receiver registered for
					  // BatchDeleteBookBroadAction is told the stored book set changed.
					  Intent broadIntent = new Intent(BatchDeleteBookBroadAction);
						sendBroadcast(broadIntent);
						T.show(this,"已添加至书架!", Toast.LENGTH_SHORT);
				  } else {
					  T.show(this,"没有可添加的书籍", Toast.LENGTH_SHORT);
				  }
				
			}
			break;
		case R.id.select_all_bt:
			if (mAdapter != null) {
				if (isSelectAll) {
					mAdapter.cancleAll();
					isSelectAll = false;
					select_all_bt.setText("全选");
				} else {
					mAdapter.selectAll();
					isSelectAll = true;
					select_all_bt.setText("取消全选");
				}
				mAdapter.notifyDataSetChanged();
			}
			break;
		default:

			break;
		}
		// Both buttons' clicks are also passed on to BaseActivity.onClick after the local
		// handling.
		super.onClick(v);
	}
	/**
	 * 扫描完成后刷新界面
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SCAN_FINISH:
				if(loadingAnimDialog != null) {
					loadingAnimDialog.dismiss();
					loadingAnimDialog = null;
				}
				// The first finished search builds the adapter with the shared selectFiles and
				// localAddedFiles; later searches only swap in the refilled filesList.
				if(mAdapter == null) {
					mAdapter = new FileListAdapter(Search_Local_File_Act.this,selectFiles,localAddedFiles,filesList);
					mlvFileList.setAdapter(mAdapter);
				} else {
					mAdapter.reInit(filesList);
					mAdapter.notifyDataSetChanged();
				}
						
				// The empty-result message is decided by tempFilesList, the raw hit list, rather
				// than by filesList.
				if(tempFilesList.size() == 0) {
					nofind_tv.setText("未搜索到相关书籍");
					nofind_tv.setVisibility(View.VISIBLE);
					show_ll.setVisibility(View.INVISIBLE);
				} else {
					nofind_tv.setVisibility(View.INVISIBLE);
					show_ll.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};
	/**
	 * The only message code mHandler reacts to.
	 */
	private static final int SCAN_FINISH = 4;
	/**
	 * 搜索本地书籍
	 * 起始目录为sd卡
	 * 先进行递归调用 寻找出所有txt文件
	 * 再分组排序
	 * 刷新界面
	 */
	private void searchLocalBook() {
		final String novelName = search_info_et.getText().toString();
		if(!TextUtils.isEmpty(novelName)) {
			 loadingAnimDialog = new LoadingAnimDialog(Search_Local_File_Act.this,
					R.style.Dialog,"正在搜索本地书籍");
			 // Not cancelable, so it stays up until mHandler dismisses it on SCAN_FINISH.
			 loadingAnimDialog.setCancelable(false);
			 loadingAnimDialog.show();
			 new Thread(new Runnable() {
				
				@Override
				public void run() {
						// Cleared on the worker thread at the start of each run, so hits never
						// carry over between searches.
						tempFilesList.clear();
						scanAllFiles(new File(sdcardPath),novelName);
						if(tempFilesList.size()>0) {
							FileSortByName fileSortByName = new FileSortByName();
							List<File> needSortList = fileSortByName.getFile(tempFilesList);
							// filesList is emptied and rebuilt only when there is at least one
							// hit.
							filesList.clear();
							sortFileList(needSortList);
						} 
						// Sent whether or not anything matched, so the dialog is always dismissed.
						Message msg = Message.obtain();
						msg.what = SCAN_FINISH;
						mHandler.sendMessage(msg);
				}
			}).start();
		} else {
			T.show(this,"请输入搜索内容", Toast.LENGTH_SHORT);
		}
	
	}
	
	/**
	 * 递归查询本地文件，将文件名包含novelName的txt文件加入tempFilesList
	 */
	private void scanAllFiles(File root,String novelName) {
		// listFiles returns null when the directory can't be read, and the null check skips such
		// directories.
		File[] files = root.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				File f = files[i];
				// 递归查询文件
				if(f.isDirectory()) {
					scanAllFiles(f,novelName);
				}  else {
					// endsWith is case-sensitive, so a name such as "BOOK.TXT" is never collected.
					if (checkExt(f.getName())){
						//先找到长度 然后截取mfileext长度得到文件名
						int lenth = f.getName().length();
						StringBuilder sb = new StringBuilder(f.getName());
						// Strips the extension before matching, e.g. "abc.txt" (length 7) minus 4
						// gives "abc", so typing "txt" does not match every file.
						String s = sb.substring(0, lenth - Search_Local_File_Act.mFileExt.length());
						if(s.contains(novelName)) {
							tempFilesList.add(f);
						}
					}
				 }
			}
		}

	}
	/**
	 * 检查类型 目前只查询txt后缀
	 * 
	 * @param itemName
	 */
	private boolean checkExt(String itemName) {
		return itemName.endsWith(mFileExt);
	}
	
	/**
	 * 获取数据库中已添加的文件路径
	 */
	private void findLocalDate() {
		if(nativeFileInfoManager == null) {
        	nativeFileInfoManager = new NativeFileInfoManager(Search_Local_File_Act.this);
        }
		// The flag passed is false here but true after an insert in onClick; both results fill the
		// same field.
		localAddedFiles = nativeFileInfoManager.queryAllPath(1, false);
	}
	
	/**
	 * 按文件名首字符分组（数字、字母、其他），生成可供界面展示的filesList
	 * 
	 * @param lFiles
	 */
	private void sortFileList(List<File> lFiles) {
		List<LocalFileInfo> list_zm = new ArrayList<LocalFileInfo>();
		List<LocalFileInfo> list_num = new ArrayList<LocalFileInfo>();
		List<LocalFileInfo> list_qt = new ArrayList<LocalFileInfo>();
		for (File f : lFiles) {
			// Names are never empty here because each ends with ".txt". 97-122 and 65-90 are ASCII
			// a-z and A-Z, 48-57 are 0-9. For example, "3body.txt" lands in list_num and a name
			// starting with a Chinese character lands in list_qt.
			char num = f.getName().charAt(0);// 判断是不是字母 是字母
			if (num >= 97 && num <= 122 || num >= 65 && num <= 90) {
				packageDate(f, list_zm);
			} else if (num >= 48 && num <= 57) {// 判断是不是数字 是数字
				packageDate(f, list_num);
			} else {
				packageDate(f, list_qt);
			}
		}
		// Final order is digits, then letters, then all others; within each group the order of
		// lFiles is kept.
		filesList.addAll(list_num);
		filesList.addAll(list_zm);
		filesList.addAll(list_qt);

	}
	
	/**
	 * 对实体对象内容赋值
	 * 
	 * @param f
	 * @param tolist
	 */
	private void packageDate(File f, List<LocalFileInfo> tolist) {
		// For a directory, counts direct children that are .txt files or subdirectories, e.g. two
		// .txt files, one folder and one .jpg give 3.
		if (f.isDirectory()) {// 处理单个文件夹
			LocalFileInfo item = new LocalFileInfo();
			if (f.listFiles() != null) {
				int itemCount = 0;
				File[] tempFiles = f.listFiles();
				for (int i = 0; i < tempFiles.length; i++) {
					if (this.checkExt(tempFiles[i].getName())
							|| tempFiles[i].isDirectory()) {
						itemCount++;
					}
				}
				item.folderChildCount = itemCount;
			} else {
				item.folderChildCount = 0;
			}
			item.fileName = f.getName();
			item.type = FOLDER;
			tolist.add(item);
		} else {
			// Lowercased before the check, so here any capitalisation of ".txt" is accepted.
			if (this.checkExt(f.getName().toLowerCase())) {// 处理单个文件
																// 先转小写
				String fileSize = "1B";
				try {
					fileSize = WAFileUtil.FormetFileSize(f.length());
				} catch (Exception e) {
				}
				LocalFileInfo item = new LocalFileInfo();
				item.fileName = f.getName();
				item.folderChildCount = 0;
				item.fileSize = fileSize;
				item.type = TXT_FILE;
				item.filePath = f.getPath();
				tolist.add(item);
			}

		}

	}
	
	/**
	 * enter键搜索本地书籍
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_UP triggers, so one Enter press starts one search rather than one for the
		// key-down and one for the key-up. Returning false lets the EditText still handle the key.
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				&& (event.getAction() == KeyEvent.ACTION_UP)) {// 表示要搜索
			searchLocalBook();
		}
		return false;
	}
	

}
