package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.adapter.Sort_Pop_Adapter;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.db.BookMaxChapterCounts;
import com.example.jinjiangshucheng.db.CancelAuthorSpeak;
import com.example.jinjiangshucheng.db.ReadHistoryManager;
import com.example.jinjiangshucheng.ui.custom.Automatically_Subscribe_Dialog;
import com.example.jinjiangshucheng.ui.custom.BookPageFactory;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.PageWidget;
import com.example.jinjiangshucheng.ui.dialog.Permission_Dialog;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener,CompoundButton.OnCheckedChangeListener,SpeechSynthesizerListener {

	BookPageFactory  pagefactory;
	Bitmap mCurPageBitmap;
	Canvas mCurPageCanvas;
	private TextView btn_top_right1;
	private Intent intent;
	private String filePathCache;
	private int itemChapterIdInt;
	private String itemChapterId;
	private String chapterCounts;
	private String needPostion;
	private LoadingAnimDialog loadingAnimDialog;
	private PageWidget mPageWidget;
	private ListView moreListView;
	private View mContentView;
	private ArrayList<String> more_groups;
	private PopupWindow NovelMorePopupWindow;
	private String novelId;
	private ImageButton btn_top_right2;
	private ReadHistoryManager historyManager;
	private BookInfoManager bookInfoManager;
	private String bookMarkIndex;
	private BookMaxChapterCounts bookMaxChapterCounts;
	private String bookName;
	private String cover;
	private String authorname;
	private String novelintro;
	private int goBackPosOne;
	private int goBackPosTwo=0;
	private ImageButton btn_top_right4;
	private boolean isReadLocalFile;
	private CancelAuthorSpeak mCancelAuthorSpeak;
	private String isNovelFav="yes";
	private Sort_Pop_Adapter sort_Pop_Adapter;
	private String CheckAutoMessage;
	private boolean isStopSound;
	private ImageButton btn_top_right5;
	private CheckBox skip_words_cb;
	private boolean isSoundStart;
	private String[] baiduSpeakContent;
	private boolean isNeedFastReadBook;
	private boolean skipAuthorWords;
	private SerializableNovel  serializableNovel=null;
	private boolean saveReadHistoryFlag;
	private int speakingNumber;
	private String vipStartChapterId;
	private SpeechSynthesizer mSpeechSynthesizer;
	private com.iflytek.cloud.SpeechSynthesizer mTts;
	private Handler mHandler;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
      // Re-initialises only when the intent carries extras and iFlytek speech is not playing; a
      // null mTts counts as not playing. Otherwise the whole intent is ignored and the current
      // page stays.
      if(intent.getExtras()!=null&&(mTts==null||!mTts.isSpeaking())){
    	  if(mSpeechSynthesizer != null){//百度朗读终止
				mSpeechSynthesizer.stop();
			}
    	  if(intent.getExtras().getBoolean("isBackHome")){
  			goBackgroundAction();
  		}
    	 String widgetAction = intent.getExtras().getString("widget_action");
    	 if(widgetAction != null){
    		 isNeedFastReadBook=true;
    	 }
    	 filePathCache = intent.getExtras().getString("filePath");
    	 itemChapterId=intent.getExtras().getString("chapterId");
         try {
        	// A non-numeric or missing chapterId falls back to chapter 1, because Integer.valueOf
        	// throws NumberFormatException on both.
        	itemChapterIdInt= Integer.valueOf(itemChapterId);
		} catch (NumberFormatException e) {
			itemChapterIdInt=1;
			e.printStackTrace();
		}
         novelId = intent.getExtras().getString("novelId");
         // Any novelId containing a dot is treated as a local file path, not a server id.
         if(novelId!=null&&novelId.contains(".")){//如果novelid属性中包含“.”号，则判定为本地文件
 			isReadLocalFile=true;
 			setLocalNovelDiretory();
 		}else{
 			isReadLocalFile=false;
 		}
         bookName= intent.getExtras().getString("bookName");
         needPostion=intent.getExtras().getString("needPostion");
         bookMarkIndex= intent.getExtras().getString("bookmarkIndex");
         vipStartChapterId = intent.getExtras().getString("vipChapterid");
         serializableNovel=(SerializableNovel) intent.getSerializableExtra("novelObj");
         cover= intent.getExtras().getString("cover");
         authorname=intent.getExtras().getString("authorname");
         novelintro= intent.getExtras().getString("novelintro");
         if(bookMaxChapterCounts==null){
 			bookMaxChapterCounts=new BookMaxChapterCounts(NovelPager_Act.this);
 		}
 		if(novelId!=null&&!"".equals(novelId)){
 			chapterCounts= bookMaxChapterCounts.getChapterCounts(novelId);//根据小说id查询小说的最大章节总数
 		}else{
 			T.show(NovelPager_Act.this,"小说ID为空", 0);
 		}
 		// Stored counts of null, "0", the text "null" or an empty string all mean "unknown", so
 		// the count is rebuilt.
 		if(chapterCounts==null||"0".equals(chapterCounts)||"null".equals(chapterCounts)||"".equals(chapterCounts)){
 			getMaxChapterCounts();//获取本地章节总数
 		}
 		loadingAnimDialog=new LoadingAnimDialog(NovelPager_Act.this, R.style.Dialog,"正在加载");
 		// Both back positions start at the chapter just opened.
 		goBackPosOne=itemChapterIdInt;
 		goBackPosTwo=itemChapterIdInt;
 		bookInfoManager=new BookInfoManager(NovelPager_Act.this);
 		historyManager=new ReadHistoryManager(NovelPager_Act.this);
 		// A bookmark wins over a saved history position, which wins over the chapter start.
 		// bookmarkIndex must be numeric text, because unlike chapterId it has no fallback.
 		if(bookMarkIndex!=null){
 			turnToPosChapter(itemChapterIdInt,Integer.valueOf(bookMarkIndex),false);//跳转到书签指定的位置
 		}else if(needPostion!=null){
 			loadFromHistoryRecord(false);//是否需要根据历史记录位置，读取数据
 		}else{
			turnToPosChapter(itemChapterIdInt,0,false);//正常跳转到指定章节
 		}
         if(!isReadLocalFile){//如果是，网络小说，则走初始化处理
 			//根据小说id查询书籍的收藏状态
 			isNovelFav=bookInfoManager.queryFavStatus(novelId);//单机版获取收藏状态
 			AppContext.putPreference("curBookFavStatus", isNovelFav);
 			// A null local favourite status asks the server only when a login token exists.
 			if(isNovelFav==null){
 				if(AppConfig.getAppConfig().getToken()!=null){
 					getFavStatus();//联网版获取收藏状态
 				}
 			}
 			// The opened chapter is the last one in the known list, so the chapters after it are
 			// fetched over the network.
 			if(isNovelLastChapter(itemChapterIdInt)){
 				getTheLastChapter(false, false);//当前章节是最新列表的最后一章，则需要在网络获取后续的书籍内容
 			}
 			btn_top_right4.setVisibility(View.VISIBLE);
 		}else{//如果是本地文件，不走初始化处理流程
 			AppContext.putPreference("curBookFavStatus", "yes");
 			btn_top_right2.setVisibility(View.GONE);
 			btn_top_right1.setVisibility(View.GONE);
 			btn_top_right4.setVisibility(View.GONE);
 			btn_top_right5.setVisibility(View.VISIBLE);
 			reLoadLocalChapterDirectory();
 		}
      }
	}
	//功能：显示更多选项弹窗
	private void showPopUpWindow(View v) {
	     // The window is rebuilt on every show after a dismiss, because onDismiss clears it. This
	     // way the author-notes label is read again from the database each time.
	     if (NovelMorePopupWindow == null) {
	         mContentView = LayoutInflater.from(this).inflate(R.layout.popup_alert_sort, null);
	         moreListView = (ListView) mContentView.findViewById(R.id.lv_group);    //获取页面组件listview，可在popup_alert_sort.xml中定义    
	         more_groups = new ArrayList<String>();
	         more_groups.add("文章详情");
	         if(mCancelAuthorSpeak==null){
	        	 mCancelAuthorSpeak=new CancelAuthorSpeak(NovelPager_Act.this);
	         }
	         // True means the notes are currently hidden, so the menu offers to show them.
	         if(mCancelAuthorSpeak.queryAll(novelId)){//为true表示隐藏属性;false表示显示属性
          		 more_groups.add("显示作者有话说");
	         }else{
          		 more_groups.add("隐藏作者有话说");
	         }
	         more_groups.add("举报色情反动");
	         more_groups.add("举报刷分");
	         sort_Pop_Adapter = new Sort_Pop_Adapter(NovelPager_Act.this,more_groups);
	         moreListView.setAdapter(sort_Pop_Adapter);
	         NovelMorePopupWindow = new PopupWindow(mContentView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	         }
	     // Without a background drawable the popup does not close on outside touches or Back on
	     // older platforms.
	     NovelMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
	     NovelMorePopupWindow.setFocusable(true);
	     NovelMorePopupWindow.showAsDropDown(v,0, 0);
	     NovelMorePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				NovelMorePopupWindow=null;
			}
	    });
	     moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      @Override
	      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	       if(position == 0){//文章详情
	    	   goNovelDetailAct();
	       }else if(position == 1){//显示/隐藏作者有话说
	    	   // The label text, not a separate flag, decides whether to delete or insert the
	    	   // record. The label is then swapped so that it matches the new state.
	    	   if("显示作者有话说".equals(more_groups.get(position))){
		       		mCancelAuthorSpeak.delete(novelId);//删除记录，改为显示作者有话说
		       		more_groups.remove(position);
		       		more_groups.add(position,"隐藏作者有话说");
	    	   }else{//增加记录，改为隐藏作者有话说
	    		    mCancelAuthorSpeak.insert(novelId);//增加对这本小说的作者有话说属性
		       		more_groups.remove(position);
		       		more_groups.add(position,"显示作者有话说");
	    	   }
	    	   sort_Pop_Adapter.setData(more_groups);
	    	   sort_Pop_Adapter.notifyDataSetChanged();
	       		NovelMorePopupWindow.dismiss();//对作者有话说进行隐藏与显示处理，窗口消失
	       		hideTools();
	       }else if(position == 2){//举报色情反动
	    	   goReportCenter(0);
	       }else if(position == 3){//举报刷分
	    	   goReportCenter(1);
	       }
	      }
	      });
	}
	//功能：检测当前小说的自动订阅状态
	private void checkAutoSubscribe(){
		// The menu list and adapter must already exist, since onSuccess edits them directly.
		// Failures are ignored. A missing field throws JSONException, and then nothing is updated
		// and CheckAutoMessage keeps its old value.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("versionCode",String.valueOf(NetworkUtil.checkAppVersion(NovelPager_Act.this))); 
		params.addBodyParameter("sign",SignUtils.getSignedStr(AppConfig.getAppConfig().getToken(),novelId));
		http.send(HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(AppConfig.getAppConfig().GET_NOVEL_CHECKAUTO_SUBCRIBE),
			     params,	
				new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException error, String msg) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					String autoStatus=jsonObject.getString("autoSubscribeStatus");
					if("1".equals(autoStatus)){//1表示已自动订阅
						 more_groups.remove(1);
			       		 more_groups.add(1,"取消自动订阅");
					}
					CheckAutoMessage=jsonObject.getString("message");
					sort_Pop_Adapter.setData(more_groups);
		    	    sort_Pop_Adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	//功能：跳转至举报中心
	private void goReportCenter(int type){
		NovelMorePopupWindow.dismiss();
		hideTools();
		// A chapter id of 0 means no chapter is open, so reporting is refused.
		if(itemChapterIdInt!=0){//只有当前已经在阅读本书，才可以进行举报
			intent=new Intent(this,ReportCenter_Act.class);
			intent.putExtra("type", type);
			intent.putExtra("novelId", novelId);
			intent.putExtra("chapterId", String.valueOf(itemChapterIdInt));
			startActivity(intent);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		}else{
			T.show(NovelPager_Act.this,"请在问题章节页面进行举报",0);
		}
	}
	//功能：跳转至小说详情界面
	private void goNovelDetailAct(){
		NovelMorePopupWindow.dismiss();
		hideTools();
		intent=new Intent(NovelPager_Act.this, Novel_Detail_Act.class);
		intent.putExtra("novelId",novelId);
		intent.putExtra("isSearchAct",false);
		intent.putExtra("source","NovelPager_Act");
		startActivity(intent);
		overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
	}
	//功能：弹出自动订阅与取消自动订阅对话框
	private void showDialog(boolean isCancel) {
		Automatically_Subscribe_Dialog dialog=new Automatically_Subscribe_Dialog(NovelPager_Act.this,R.style.Dialog, isCancel,CheckAutoMessage,novelId);
		dialog.setContentView(R.layout.dialog_automatically_subscribe);
		dialog.show();
	}
	//功能：通知主线程刷新下一页
	private void refreshNextPage(){
		// Sends message 10 to mHandler, which does the page refresh on the handler's own thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg=Message.obtain();
				msg.what=10;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	//百度语音朗读完一页后，翻页并继续朗读
	private void BaiDuYuYinRefreshPage() {
		try {
			// The closed-state broadcast goes out before the next page is decided, so listeners
			// see playback as stopped, even if speaking resumes below.
			closeNotificationBar();//关闭已存在的通知栏
			isSoundStart=false;
			Intent intent=new Intent("com.fenreren.action.ControlSoundStatus");
			intent.putExtra("status", isSoundStart);
			sendBroadcast(intent);
			if(pagefactory!=null){
				if(isStopSound){
					finishSoundPlay();//停止语音播放
					isStopSound = false; 
				}else{
					// With skipping on and the author-notes point reached, the rest of the chapter
					// is dropped and reading jumps to the next chapter.
					if(skip_words_cb.isChecked()&&skipAuthorWords){
						skipAuthorWords=false;
						// chapterCounts must be numeric text here. A parse failure lands in the
						// outer catch, which ends the read-aloud chain silently.
						if (itemChapterIdInt >= Integer.parseInt(chapterCounts)) {//如果他是最后一章
	 						 if(AppContext.getBPreference("isContinueRead")){//连续阅读开关打开，播放下一章
	 							playNextNovels(1);
	 						 }else{
	 							finishTimerTask();//停止语音播放
	 						 }
	 					}else{//当前章节不是最后一章
	 						resetSoundContentCounts();
		 					turnToNextChapter();//继续播放下一章
	 					}
					}else{
						boolean flag=pagefactory.nextPage();//跳转至下一页,根据返回值判断是否显示底部工具栏
						if(flag){//显示上一章，下一章
							showBottomLayout();
						}
						pagefactory.onDraw(mCurPageCanvas);
						mPageWidget.invalidate();
						// The freshly drawn page bitmap is passed as both the current and the next
						// page.
						mPageWidget.setBitmaps(mCurPageBitmap, mCurPageBitmap,false);
						if(pagefactory.islastPage()){
							if(isReadLocalFile){
								T.show(this,getResources().getString(R.string.pager_at_last),0);
								if(AppContext.getBPreference("isContinueRead")){//连续阅读开关打开，播放下一章
									playNextNovels(1);
								}else{
									finishTimerTask();//停止语音播放
								}
							}else{
								if (itemChapterIdInt >= Integer.parseInt(chapterCounts)) {//如果他是最后一章
		 							 if(AppContext.getBPreference("isContinueRead")){//连续阅读开关打开，播放下一章
		 								playNextNovels(1);
		 							 }else{
		 								finishTimerTask();//停止语音播放
		 							 }
		 						}else{//当前章节不是最后一章
		 							if(isNovelLastChapter(itemChapterIdInt+1)){//下一章是最新列表的最后一章
								    	getTheLastChapter(false,false);//获取后续章节数据
								    }
			 						turnToNextChapter();//继续播放下一章
		 						}
							}
						}else{//不是最后一页
							// Reading history is written on every second page turn, because the
							// flag flips each time. Starting from false, pages 1, 3 and 5 skip the
							// write, and pages 2 and 4 write it.
							if(saveReadHistoryFlag){
								insertToReadHistory(novelId,bookName,authorname,cover,novelintro,String.valueOf(itemChapterIdInt),chapterCounts);//插入上次阅读记录
							}
							saveReadHistoryFlag=!saveReadHistoryFlag;
							baiduSpeakContent = getSpeekPageContent();
							// An empty segment is not sent to the synthesizer, but the
							// notification is still shown.
							if(!"".equals(baiduSpeakContent[speakingNumber])){
								mSpeechSynthesizer.speak(baiduSpeakContent[speakingNumber]);//调用朗读文本方法
							}
							showNotification();//显示图片通知栏播放
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean baiduVoince;
		// Only the first permission result is checked, and 0 is PERMISSION_GRANTED. An empty
		// result array, as from a cancelled request, counts as denied.
		if(grantResults.length > 0 && grantResults[0] == 0){
			baiduVoince=true;
		}else{
			baiduVoince=false;
		}
		if(baiduVoince){
			initBaiDuTts(); 
			useSoundToPlay();//使用player播放
		}else{
			Permission_Dialog permission_dialog = new Permission_Dialog(NovelPager_Act.this, R.style.Dialog, 1, new Permission_Dialog.UserChooseListener() {
				@Override
				public void choose(boolean action) {
					if(action){
						// On denial the user may open this app's system settings page to grant the
						// permission manually.
						Uri packageURI = Uri.parse("package:" + getPackageName());
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageURI);
						startActivity(intent);
					}
				}
			});
			permission_dialog.setContentView(R.layout.dialog_permission2);
			permission_dialog.show();
		}
	}

	public interface AnimationLinsener {
		void animationEnd();
	}

}
