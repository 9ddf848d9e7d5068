/*
 * Lets the user browse folders for .txt files, tick entries and add them to a local shelf
 * database, or run a recursive scan from the current path. Both folder listing and scanning build
 * a fresh LocalFileInfo list on a background thread and post it to mHandler. On the UI thread,
 * mHandler checks that the work is still current, fills the shared filesList and creates or
 * refreshes the adapter. A scan is stopped through the isInterruptScan flag plus a thread
 * interrupt, and a new scan joins the previous scan thread before reusing tempFilesList.
 */
package com.example.jinjiangshucheng.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.FileListAdapter;
import com.example.jinjiangshucheng.bean.LocalFileInfo;
import com.example.jinjiangshucheng.db.NativeFileInfoManager;
import com.example.jinjiangshucheng.ui.dialog.CommonSimpleDialog;
import com.example.jinjiangshucheng.utils.FileSortByName;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 导入本地书籍
 */
public class Import_Local_File_Act extends BaseActivity {
	//刷新TextView内容
	private static final int REFRESH_TEXTVIEW = 1;
	/**
	 * Message codes handled by mHandler: RESET_FILE_LIST empties the list before a scan,
	 * SCAN_FINISH ends a scan and SORT_FINISH ends a folder load.
	 */
	private static final int RESET_FILE_LIST = 3;
	private static final int SCAN_FINISH = 4;
	private static final int SORT_FINISH=5;
	/**
	 * checkExt compares against this suffix case-sensitively, so a scan skips "A.TXT"; packageDate
	 * lowercases the name before checking, so folder listings do include it.
	 */
	private static final String mFileExt = ".txt";

	/**
	 * Current folder, shown in the header and used as the scan root; entering a folder leaves a
	 * trailing slash (e.g. "/sdcard/Books/"), while parent paths from getParent have none.
	 */
	private String sdcardPath;
	
	//启动时传入的路径
	private String locatePath;
	
	//具体文件夹路径
	private File mCurrentDirectory;
	
	//当前文件夹路径
	private TextView directory_file_name_tv;
	//向上到达上层目录按钮
	private TextView pre_directory_tv;
	//当前显示类型为全选还是取消全选
	private Button select_all_bt;
	//添加到收藏夹按钮
	private Button put_in_shelf_bt;
	
	private ImageButton btn_top_right2;
	
	private TextView btn_top_right6;

	private ListView mlvFileList;
	private FileListAdapter mAdapter;
	
	private NativeFileInfoManager nativeFileInfoManager;
	
	//判断是否扫描进行中
	private boolean isScanStart=false;
	
	//标识扫描过程中中断
	private boolean isInterruptScan=false;
	
	//本地扫描线程声明
	private Thread scanThread;
	
	//判断是哪中文件类型
	public static final int TXT_FILE=0;
	//是否为文件夹
	public static final int FOLDER=1;
	
	/**
	 * Selection state passed by reference into every FileListAdapter this activity creates.
	 */
	private SparseBooleanArray selectFiles=new SparseBooleanArray();
	
	//判断是否为全选
	private boolean isSelectAll=false;
	
	//本地已添加到收藏夹中书籍
	private List<String> localAddedFiles=null;
	/**
	 * The adapter's backing list; it is cleared and refilled only on the UI thread, in posted
	 * runnables or in mHandler, and then the adapter is reset.
	 */
	private List<LocalFileInfo> filesList=new ArrayList<LocalFileInfo>();
	
	public static final String NOTICE_MOVE_TO_BOOKSTORE_ACTION="NoticeMoreToBookStoreAction";
	public static final String NOTICE_CLOSE_LOCAL_FILE_ACT_ACTION="NoticeClose_Local_File_Act_Action";
	public static final String BatchDeleteBookBroadAction="BatchDeleteBookBroadReciverAction";
	
	//保存扫描过程中找到的文件
	private List<File> tempFilesList=new ArrayList<File>();
	private BroadcastReceiver mBroadcastReceiver;

	//判断是否扫描小文件
	private boolean scan_notPassSmallFile=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_file);
		setPageTitle();
		scan_notPassSmallFile=AppContext.getBPreference("scan_passSmallFile");
		findLocalDate();
		initContr();
		// Optional start folder; without it the browser opens at the external storage root.
		locatePath=getIntent().getStringExtra("locatePath");
		initBoardCast();
		if(locatePath!=null){
			sdcardPath=locatePath;
		}else{
			sdcardPath=Environment.getExternalStorageDirectory().getPath();
		}
		
		directory_file_name_tv.setText(sdcardPath);
		mCurrentDirectory=new File(sdcardPath);
		AdapterView.OnItemClickListener itemClick=new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only a folder changes the current path.
				
				if(filesList.get(position).type==FOLDER){
					
					String name=filesList.get(position).fileName;
					// A name of ".." moves to the parent folder; any other folder name is appended
					// with a trailing slash, e.g. "/sdcard" and "Books" give "/sdcard/Books/".
					// File entries are ignored here.
					if(name.equals("..")){
						sdcardPath=mCurrentDirectory.getParent();
					}else{
						sdcardPath=mCurrentDirectory.getPath()+"/"+name+"/";
					}
					
					mCurrentDirectory=new File(sdcardPath);
					loadFileList(mCurrentDirectory);
					directory_file_name_tv.setText(sdcardPath);
					
					
				}
				
			}
		};
		
		// With no SD card the list is never loaded and the adapter stays null until a scan creates
		// it.
		if(FileUtil.getInstance().ExistSDCard()){
			loadFileList(mCurrentDirectory);
		}else{
			T.show(this, "未发现sd卡!",  0);
		}
		mlvFileList.setOnItemClickListener(itemClick);
	}

	protected void showFinishTips() {
		
		// With small files skipped and the dialog never shown, the scan-tips dialog appears once,
		// and the preference then switches later scans to a plain toast.
		if(scan_notPassSmallFile||AppContext.getBPreference("isFirstScanBigerFile")){
			T.show(this, "扫描完成!",  0);
		}else{
			CommonSimpleDialog commonSimpleDialog=new CommonSimpleDialog(this, R.style.Dialog);
			commonSimpleDialog.setContentView(R.layout.dialog_scan_tips);
			commonSimpleDialog.show();
			
			AppContext.putPreference("isFirstScanBigerFile", true);
		}
	}

	private void loadFileList(File directory){
		   // listFiles returns null for a path that is not a readable directory; the toast is
		   // shown and the current list is left as it was.
		   File[] directoryArrs = directory.listFiles();
		   
		   if(directoryArrs==null){
			   T.show(this, "未找到任何目录或者文件!",  0);
		   }else{
			   List<File> waitSortList=Arrays.asList(directoryArrs);
			   final List<File> list_directorys=new ArrayList<File>();
			   final List<File> list_files=new ArrayList<File>();
			   FileSortByName fileSortByName=new FileSortByName();
			   // Sorted once by FileSortByName, then split into folders and files, keeping the
			   // sorted order within each group.
			   List<File> sortedList=fileSortByName.getFile(waitSortList);
			   for(File f:sortedList){
				   if (f.isDirectory()){
						list_directorys.add(f);
		            }else{
						list_files.add(f);
		            }
			   }
			   
			   // The worker sorts into its own list; the UI thread then swaps the entries in and
			   // refreshes the adapter in one step.
			   final File loadDirectory=directory;
			   
			   // packageDate lists every subfolder to count its children, and that work runs on
			   // this thread rather than the UI thread.
			   new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					final List<LocalFileInfo> sortedInfos=new ArrayList<LocalFileInfo>();
					sortFileList(list_directorys, sortedInfos);
					sortFileList(list_files, sortedInfos);
					
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							// A later folder load replaces this one.
							if(loadDirectory!=mCurrentDirectory)return;
							filesList.clear();
							filesList.addAll(sortedInfos);
							// dispatchMessage runs handleMessage immediately on this UI thread
							// instead of queueing it.
							mHandler.dispatchMessage(Message.obtain(mHandler, SORT_FINISH));
						}
					});
					
				}
			}).start();
		   }
		   
		}

	//对全部文件夹或者文件列表进行排序
	private void sortFileList(List<File> lFiles, List<LocalFileInfo> target) {
		List<LocalFileInfo> list_zm=new ArrayList<LocalFileInfo>();
		List<LocalFileInfo> list_num=new ArrayList<LocalFileInfo>();
		List<LocalFileInfo> list_qt=new ArrayList<LocalFileInfo>();
		for(File f:lFiles){
			   
			   // Buckets by the first character of the file name; order inside each bucket follows
			   // the input list.
			   char num=f.getName().charAt(0);
			   // Example: "b.txt", "3.txt", "_x.txt" come out as "3.txt", "b.txt", "_x.txt"; names
			   // starting with a non-ASCII character, such as Chinese text, go to the last bucket.
			   if((num>='a'&&num<='z')||(num>='A'&&num<='Z')){
				   
				   packageDate(f, list_zm);
				   
			   }else if(num>='0'&&num<='9'){
				   
				   packageDate(f, list_num);
				   
				   
			   }else{
				   packageDate(f, list_qt);
				   
			   }
			   
		   }
		// Appends to the target list rather than replacing it: digits first, then letters, then
		// everything else.
		target.addAll(list_num);
		target.addAll(list_zm);
		target.addAll(list_qt);
	}

	//本地查询收藏夹内数据
	private void findLocalDate(){
		if(nativeFileInfoManager==null){
			nativeFileInfoManager=new NativeFileInfoManager(this);
		}
		// The result is kept in localAddedFiles and passed to the adapter when the adapter is
		// created.
		localAddedFiles=nativeFileInfoManager.queryAllPath(FOLDER, false);
	}
	
	/**
	 * 初始化广播接收器
	 */
	private void initBoardCast() {
		
		mBroadcastReceiver=new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The close action forwards the move-to-bookstore broadcast and then finishes with
				// the same transition as the back button; the move action this receiver also gets
				// is ignored.
				if(intent.getAction().equals(NOTICE_CLOSE_LOCAL_FILE_ACT_ACTION)){
					Intent moveIntent=new Intent(NOTICE_MOVE_TO_BOOKSTORE_ACTION);
					sendBroadcast(moveIntent);
					finish();
					overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
				}
			}
		};
		registerBoradcastReceiver();
	}
	
	public void registerBoradcastReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		// 广播Action
		myIntentFilter.addAction(NOTICE_MOVE_TO_BOOKSTORE_ACTION);
		myIntentFilter.addAction(NOTICE_CLOSE_LOCAL_FILE_ACT_ACTION);

		// Registered in onCreate and unregistered in onDestroy.
		registerReceiver(mBroadcastReceiver, myIntentFilter);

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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Makes a running scan's loops stop at their next check once the activity is gone.
		isInterruptScan=true;
		
		if(mBroadcastReceiver!=null)unregisterReceiver(mBroadcastReceiver);
		
	}
	
	private void setPageTitle() {
		
		setCustomTitle();
		setHideTopLeftView(false);
		setTopLeftViewBM(R.drawable.btn_style_goback_button);
		setTitle("导入本地书籍");// 标题
		setTitleSize(20);
		setHideTopRightView(true);
		setHideTopRightView2(false);
		btn_top_right2=(ImageButton) findViewById(R.id.btn_top_right2);
		btn_top_right2.setBackgroundResource(R.drawable.btn_style_search_button);
		setHideTopRightView3(true);
		setHideTopRightView6(false);
		
		btn_top_right6=(TextView) findViewById(R.id.btn_top_right6);
		btn_top_right6.setBackgroundResource(R.drawable.textview_border_white);
		btn_top_right6.setText("扫描");
		
		setTopRightViewClick2(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent searchIntent=new Intent(Import_Local_File_Act.this, Search_Local_File_Act.class);
				startActivity(searchIntent);
			}
		});
		
		setTopRightViewClick6(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stopping does not discard work: the scan thread unwinds and still posts what it
				// found. scanThread still points to it, so that partial result is shown and
				// SCAN_FINISH runs.
				if(isScanStart){
					btn_top_right6.setText("扫描");
					isInterruptScan=true;
					scanThread.interrupt();
					isScanStart=false;
				}else{
					// Captured before scanThread is replaced, so the new thread can wait for it.
					final Thread previousScan=scanThread;
					isInterruptScan=false;
					isScanStart=true;
					btn_top_right6.setText("停止扫描");
					
					// The old entries are cleared here on the UI thread, before the scan thread adds
					// its results.
					mHandler.dispatchMessage(Message.obtain(mHandler, RESET_FILE_LIST));
					//启动本地扫描
					scanThread=new Thread(new Runnable() {
						
						@Override
						public void run() {
							// Waits for a stopped scan to unwind before the temp list is reused.
							if(previousScan!=null){
								try {
									// If this scan is stopped while it waits, it returns without
									// scanning or posting; the stop branch has already reset the
									// button.
									previousScan.join();
								} catch (InterruptedException e) {
									return;
								}
							}
							tempFilesList.clear();
							//保证扫描过程只扫其文件中符合条件的文件,不扫文件夹
							scanAllFiles(new File(sdcardPath),true);
						}
					});
					
					scanThread.start();
				}
			}
		});
		
		setTopLeftViewClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
				
			}
		});
		
	}

	private void initContr() {
		directory_file_name_tv=(TextView) findViewById(R.id.directory_file_name_tv);
		pre_directory_tv=(TextView) findViewById(R.id.pre_directory_tv);
		select_all_bt=(Button) findViewById(R.id.select_all_bt);
		put_in_shelf_bt=(Button) findViewById(R.id.put_in_shelf_bt);
		mlvFileList=(ListView) findViewById(R.id.local_files_lv);
		
		pre_directory_tv.setOnClickListener(this);
		select_all_bt.setOnClickListener(this);
		put_in_shelf_bt.setOnClickListener(this);
	}
	
	//扫描本地所有指定文件列表
	private void scanAllFiles(File root,boolean begin) {
		
		// Depth-first recursion; a null listing (unreadable folder) skips the loop but still lets
		// the top-level call post its result.
		File[] files=root.listFiles();
		if(files!=null){
			// The stop flag and the interrupt are checked before each entry at every depth, so a
			// stop unwinds the recursion quickly.
			for(int i=0;i<files.length&&!isInterruptScan&&!Thread.currentThread().isInterrupted();i++){
				File f=files[i];
				
				if(f.isDirectory()){
					// Progress update: the header shows each folder as it is entered.
					sendMsg(f.getPath());
					scanAllFiles(f,false);
				}else{
					if(checkExt(f.getName())){
						if(!scan_notPassSmallFile){
							// 10*1024 = 10240 bytes, and the test is strict, so a file of exactly
							// 10240 bytes is skipped.
							if(f.length()>10*1024) {
								tempFilesList.add(f);
							}
						}else{
							//扫描小文件
							tempFilesList.add(f);
						}
					}
				}
			}
		}
		
		// Only the outermost call sorts and posts the result; recursive calls only add to
		// tempFilesList.
		if(begin){
			final Thread scanSelf=Thread.currentThread();
			final List<LocalFileInfo> scanResult=new ArrayList<LocalFileInfo>();
			
			if(tempFilesList.size()>0){
				
				FileSortByName fileSortByName=new FileSortByName();
				List<File> needSortList=fileSortByName.getFile(tempFilesList);
				sortFileList(needSortList, scanResult);
			}
			
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					// A scan started later owns the list and the button, so this result is dropped.
					if(scanSelf!=scanThread)return;
					filesList.addAll(scanResult);
					mHandler.dispatchMessage(Message.obtain(mHandler, SCAN_FINISH));
				}
			});
		}
	}
	
	//判断是否为满足条件的文件格式
	private boolean checkExt(String itemName) {
		return itemName.endsWith(mFileExt);
	}
	
	private void sendMsg(String filePath){
		
		// The only path from the scan thread to the UI; the handler runs the text update on the
		// main thread.
		Message refreshMessage=Message.obtain();
		refreshMessage.what=REFRESH_TEXTVIEW;
		Bundle data=new Bundle();
		data.putString("filePath", filePath);
		refreshMessage.setData(data);
		mHandler.sendMessage(refreshMessage);
	}
	
	
	/**
	 * Created during activity construction on the main thread, so it is bound to the main looper;
	 * every handled case touches views.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			if(msg.what==REFRESH_TEXTVIEW){
				Bundle data=msg.getData();
				if(data!=null){
					String tempPath=msg.getData().getString("filePath");
					if(tempPath!=null)directory_file_name_tv.setText(tempPath);
				}
			}else if(msg.what==RESET_FILE_LIST){
				// Cleared in place, so an adapter that already holds this list sees the change
				// before reInit.
				filesList.clear();
				if(mAdapter==null){
					// The adapter receives filesList itself, so later clear/addAll calls reach it
					// once it is notified.
					mAdapter=new FileListAdapter(Import_Local_File_Act.this,selectFiles,localAddedFiles,filesList);
					mlvFileList.setAdapter(mAdapter);
				}else{
					mAdapter.reInit(filesList);
					mAdapter.notifyDataSetChanged();
				}
			}else if(msg.what==SCAN_FINISH){
				if(mAdapter==null){
					mAdapter=new FileListAdapter(Import_Local_File_Act.this,selectFiles,localAddedFiles,filesList);
					mlvFileList.setAdapter(mAdapter);
				}else{
					mAdapter.reInit(filesList);
					mAdapter.notifyDataSetChanged();
				}
				// Restores the idle state after a finished or stopped scan so the button starts a
				// new scan.
				isScanStart=false;
				btn_top_right6.setText("扫描");
				// Skips the toast or dialog when the activity is already closing.
				if(!isFinishing()){
					
					try {
						showFinishTips();
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
				
			}else if(msg.what==SORT_FINISH){
				if(mAdapter==null){
					mAdapter=new FileListAdapter(Import_Local_File_Act.this,selectFiles,localAddedFiles,filesList);
					mlvFileList.setAdapter(mAdapter);
				}else{
					mAdapter.reInit(filesList);
					mAdapter.notifyDataSetChanged();
				}
				
			}
		}
		
	};
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pre_directory_tv:
			backPreDirectory(false);
			break;
		case R.id.put_in_shelf_bt:
			
			if(mAdapter!=null){
				List<LocalFileInfo> addFiles=mAdapter.getAddedFiles();
				if(addFiles!=null&&addFiles.size()>0){
					if(nativeFileInfoManager==null){
						nativeFileInfoManager=new NativeFileInfoManager(this);
					}
					nativeFileInfoManager.insertBatch(addFiles);
					// Re-reads the stored paths after the insert so the adapter can mark the newly
					// added books, and notifies other screens by broadcast.
					localAddedFiles=nativeFileInfoManager.queryAllPath(FOLDER, true);
					
					mAdapter.setDate(localAddedFiles);
					mAdapter.notifyDataSetChanged();
					Intent broadIntent=new Intent(BatchDeleteBookBroadAction);
					sendBroadcast(broadIntent);
					T.show(this, "已添加至书架!",  0);
				}else{
					T.show(this, "没有可添加的书籍",  0);
				}
				
			}
			
			break;
		case R.id.select_all_bt:
			if(mAdapter!=null){
				// Toggles between selecting and clearing every entry; isSelectAll and the button
				// text follow the adapter state.
				if(isSelectAll){
					mAdapter.cancleAll();
					isSelectAll=false;
					select_all_bt.setText("全选");
				}else{
					mAdapter.selectAll();
					isSelectAll=true;
					select_all_bt.setText("取消全选");
				}
				
				mAdapter.notifyDataSetChanged();
			}
			
			break;
		}
		
		// The base class also gets every click, including the ones handled above.
		super.onClick(v);
		
	}
	
	private void backPreDirectory(boolean isBackKey){
		
		if(!isScanStart){
			// Does nothing during a scan. The root check uses sdcardPath: at "/" the header button
			// does nothing and the back key closes the screen.
			String parentPath=mCurrentDirectory.getParent();
			if(!"/".equals(sdcardPath)){
				sdcardPath=parentPath;
				mCurrentDirectory= new File(parentPath);
				loadFileList(mCurrentDirectory);
				directory_file_name_tv.setText(parentPath);
			}else if(isBackKey){
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			}
		}
	}
	
	//清空列表选中项
	private void clearFileItem(){
		// Requires mAdapter to exist; it resets the selection and the select-all toggle together.
		mAdapter.cancleAll();
		select_all_bt.setText("全选");
		isSelectAll=false;
	}

	/**
	 * 封装符合要求的文件或者文件夹数据包装成本地文件或者文件夹对象
	 */
	private void packageDate(File f,List<LocalFileInfo> tolist){
		// A folder's count includes children ending in ".txt" (case-sensitive) and subfolders; for
		// an unreadable folder listFiles returns null and the count is 0.
		if (f.isDirectory())
        {
            final LocalFileInfo item = new LocalFileInfo();
            if (f.listFiles() != null)
            {
                int itemCount = 0;
                File[] tempFiles=f.listFiles();
                for (int i = 0; i < tempFiles.length; i++)
                {
                    if (checkExt(tempFiles[i].getName())||tempFiles[i].isDirectory())
                    {
                        itemCount++;
                    }
                }
                item.folderChildCount = itemCount;
            }
            else
            {
                item.folderChildCount = 0;
            }
            item.fileName=f.getName();
            item.type=FOLDER;
            tolist.add(item);
        }
        else
        {
            if (checkExt(f.getName().toLowerCase()))
            {
            	// Falls back to "1B" if formatting the size throws.
            	String fileSize="1B";
            	try {
            		fileSize=WAFileUtil.FormetFileSize(f.length());
				} catch (Exception e) {}
            	
            	
                final LocalFileInfo item = new LocalFileInfo();
                item.fileName=f.getName();
                item.folderChildCount=0;
                item.fileSize=fileSize;
                item.type=TXT_FILE;
                item.filePath=f.getPath();
                tolist.add(item);
            }
        }
	}
	
	/**
     * 监听按键动作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // The back key only calls backPreDirectory and returns false without passing the event to
        // super; every other key goes to the base class.
        boolean flag = false;
        //判断是否是返回按键
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	backPreDirectory(true);
        }
        else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;    
    }
    
}
