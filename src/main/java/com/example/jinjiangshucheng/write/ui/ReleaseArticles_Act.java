/*
 * Lets an author write a new chapter or edit an existing one, then publish it, save it as a
 * manuscript, or change a draft's publish time through signed POST requests. onCreate reads the
 * novel and chapter from the intent extras. For an existing chapter it fetches the text from the
 * server; for a new chapter it restores a matching local copy and starts a seven-second autosave
 * timer. Text edits, timer ticks, keyboard resizes and the punctuation bar all post messages to
 * one main-thread Handler, which updates the word count, the cursor and the toolbar.
 * FLAG_EDITTEXT, set by touches, decides which of the three fields (title, intro, body) the
 * punctuation and cursor buttons act on. Leaving with unsaved changes asks whether to publish or
 * exit.
 */
package com.example.jinjiangshucheng.write.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.Interface.ReleaseTimeListener;
import com.example.jinjiangshucheng.db.AuthorWriteDbUtils;
import com.example.jinjiangshucheng.ui.UserLogin_Act;
import com.example.jinjiangshucheng.ui.WholeBaseActivity;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.dialog.CommonDialog;
import com.example.jinjiangshucheng.ui.dialog.Novel_CommentCode_Dialog;
import com.example.jinjiangshucheng.ui.dialog.RealNameCertification_Dialog;
import com.example.jinjiangshucheng.utils.CheckUtils;
import com.example.jinjiangshucheng.utils.CodeUtils;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SignUtils;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.write.bean.NewChapterInfo;
import com.example.jinjiangshucheng.write.ui.custom.JJWriterLayout;
import com.example.jinjiangshucheng.write.ui.dialog.SaveDraftDialog;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作者发布文章界面
 */

public class ReleaseArticles_Act extends WholeBaseActivity implements
		View.OnClickListener, View.OnTouchListener, View.OnKeyListener {
	/**
	 * View fields are bound in init(), which onCreate calls right after setContentView; they are
	 * null until then.
	 */
	ImageView ra_iv_return;
	EditText title_et, content_et, content_feed_et;
	LinearLayout ll_key_broad, ll_show_keyboard;
	TextView chapternum_tv, words_count_tv, speak_ra_tv, save_words_tv,
			release_ra_tv, comma_tv, end_tv, quotes_tv, question_mark_tv,
			colon_tv, exclamation_mark_tv, on_tv, next_tv, key_tv;
	/**
	 * Reloaded each time the punctuation bar is shown; see showSlowKeyBoardTools.
	 */
	private Animation mAnimation;
	/**
	 * BIGGER and SMALLER are the two values carried in arg1 of MESSAGE_KEYBOARD_CHANGE: SMALLER
	 * when the root layout's height shrinks, which the handler treats as the soft keyboard
	 * opening.
	 */
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	/**
	 * The TextWatcher captures the body text before and after each edit. The autosave tick
	 * compares the two and skips saving when they are equal or when beforeContent is empty.
	 * saveLocalContent copies afterContent into beforeContent, so an unchanged body is not written
	 * again.
	 */
	private String beforeContent, afterContent;
	/**
	 * Created with the activity but scheduled only for new chapters; onDestroy cancels it so its
	 * thread stops posting ticks.
	 */
	Timer timer = new Timer();
	/** 第一个输入框，第二个输入框获取输入的字数，显示在对应界面 */
	public static final int MESSAGE_ONE = 0x0000001;
	/** 第二个输入框，获取输入的内容，设置相关button点击事件 */
	public static final int MESSAGE_CONTENT = 0x0000002;
	/** 第二个输入框，获取输入的内容，设置相关按钮点击事件 */
	public static final int MESSAGE_QUOTESCONTENT = 0x0000003;
	/**
	 * 定时器监测第二个输入框的变化，如果刷新,则把当前的内容保存在本地，每次的时间间隔是七秒钟
	 */
	public static final int MESSAGE_TIMECHECK = 0x0000004;
	/** 监听软键盘状态 */
	public static final int MESSAGE_KEYBOARD_CHANGE = 0x0000005;
	/** 监听软键盘左右回退的事件 */
	public static final int MESSAGE_ENTER_KEY_CLICK = 0x0000006;
	/** 该标记判断输入框获取焦点 */
	public int FLAG_EDITTEXT = 0;
	/** 标记章节的状态，是草稿状态还是发布状态 */
	private String theNovelIsDraft;
	/**
	 * Title-bar containers whose visibility onCreate sets from isDraft, isWriteNewChapter and
	 * theNovelIsDraft.
	 */
	RelativeLayout rl_release, rl_save;
	RelativeLayout rl_book_publish;
	/**
	 * Latest body word count delivered through MESSAGE_ONE. checkTitleAndContent rejects anything
	 * above 30000, so the value must be current before publishing.
	 */
	int wordscount = 0;
	AppConfig appConfig;
	/**
	 * Both come from the intent and are signed into every request. chapterNum is replaced by the
	 * server's chapterid after an existing chapter loads.
	 */
	String novelid, chapterNum = "0";
	/**
	 * isWriteNewChapter selects the create path (local restore, autosave, add protocol) over the
	 * edit path (server load, modify protocol); isDraft marks the whole book as a draft.
	 */
	private boolean isWriteNewChapter = false, isDraft;
	/**
	 * Compared with 2 in checkTitleAndContent to apply the 167-character minimum, and passed back
	 * in backValue.
	 */
	private int isVip = 0;
	/**
	 * Request code for the author-note screen; onActivityResult only reads results that carry it.
	 */
	public static final int GET_CODE = 0;
	/**
	 * The chapter fields hold the values loaded from the server, and finishAction compares the
	 * edit fields against them to detect unsaved edits. mysubmit is sent with every publish or
	 * update. The save button sets it to "manuscripts" and it stays that way, while
	 * releaseChapterAction resets it to "publish" only on the new-chapter path.
	 */
	String chapterTitle, chapterContentFeed, chapterContent, note,
			chapterdate, mysubmit = "publish";// 默认是发布
	/**
	 * Created on demand by checkChapterInfo, saveLocalContent or the publish callback. The last
	 * two check for null first; checkChapterInfo always replaces it.
	 */
	private AuthorWriteDbUtils writeDbUtils;
	/**
	 * Shared by every request. closeDialog dismisses and clears it, and each new request
	 * overwrites the reference with a fresh dialog.
	 */
	private LoadingAnimDialog loadingAnimDialog;
	/**
	 * Kept as a field so a later server reply can dismiss it after the code has been resent.
	 */
	private Novel_CommentCode_Dialog novelCommmentCode;// 作品评论验证码对话框
	private SaveDraftDialog saveDraftDialog;
	private ImageView network_tips_iv;
	private LinearLayout load_error;
	private Button network_refresh;
	private TextView network_tips_tv;
	/**
	 * Y_up and y_down record touch positions on the body field so onTouch can tell a tap with no
	 * vertical movement from a drag.
	 */
	private float Y_up; // Y_up点击抬起的位置
	private float y_down; // y_down点击移动位置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// init() looks up views in this layout, so it must follow setContentView; everything below
		// uses those views.
		setContentView(R.layout.activity_release_articles_layout);
		init();
		appConfig = AppConfig.getAppConfig();
		// Every value is read through getExtras(), so the caller must always pass a bundle.
		// chapternum and chapterTitle seed the header and the title field.
		chapterNum = getIntent().getExtras().getString("chapternum");
		chapterTitle = getIntent().getExtras().getString("chapterTitle");
		novelid = getIntent().getExtras().getString("novelId");
		theNovelIsDraft = getIntent().getExtras().getString(
				"theNovelIsDraft");// 作品存在草稿状态
		isWriteNewChapter = getIntent().getExtras().getBoolean(
				"isWriteNewChapter",false);
		isDraft = getIntent().getExtras().getBoolean("isDraft");// 书是否是草稿
		isVip = getIntent().getExtras().getInt("isVip");
		// Shows "12章" for a chapternum of "12". The label is not refreshed when chapterInfo later
		// replaces chapterNum.
		chapternum_tv.setText(chapterNum + "章");

		// Draft book editing an existing chapter: the publish button is relabelled "保存" and the
		// publish-time control is shown. Draft book with a new chapter: the defaults stay.
		// Non-draft book: the save button is hidden. Afterwards, a theNovelIsDraft of "1" hides
		// the publish container in every case.
		if (isDraft) {// 书是草稿
			if (isWriteNewChapter) {
				// 草稿,并没有发布的情况下，也是存在保存的情况;->新建的章节
			} else {
				// 草稿->章节->不用存在保存 (默认的是保存)
				release_ra_tv.setText("保存");
				rl_release.setVisibility(View.VISIBLE);
				rl_save.setVisibility(View.GONE);
				rl_book_publish.setVisibility(View.VISIBLE);
				rl_book_publish.setOnClickListener(this);
			}
		} else {
			// 没有草稿
			rl_save.setVisibility(View.GONE);// 保存没有显示

		}
		if ("1".equals(theNovelIsDraft)) {
			rl_release.setVisibility(View.GONE);
		}
		// 获取章节的信息
		if (!isWriteNewChapter) {
			// Edit path: with no network (type 0) the error panel appears and its refresh button
			// can reload later; otherwise the chapter is fetched.
			if (NetworkUtil.getNetworkType(this) == 0) {
				load_error.setVisibility(View.VISIBLE);
				T.show(this,
						getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
			} else {
				chapterInfo(novelid);
			}
		} else {
			// New chapter: the passed title is shown first, then checkChapterInfo may overwrite
			// all fields from a matching local copy.
			title_et.setText(chapterTitle);
			title_et.setSelection(title_et.getText().toString().length());
			checkChapterInfo();// 章节的信息
			// The initial label uses the trimmed body length; once the TextWatcher fires, the
			// label switches to the count from CheckUtils.
			if (content_et.getText().toString().trim().length() <= 0) {
				words_count_tv.setText("0 字");
			} else {
				words_count_tv.setText(content_et.getText().toString().trim()
						.length()
						+ "字");
			}
			// A TimerTask runs on the Timer's own thread, so it only posts MESSAGE_TIMECHECK; the
			// save itself happens in the handler on the main thread.
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = MESSAGE_TIMECHECK;
					handler.sendMessage(message);
				}
			};
			// First tick 7000 ms after creation, then one every 7000 ms until onDestroy cancels
			// the timer.
			timer.schedule(task, 7000, 7000);
			// 每隔七秒钟定时保存一次信息
		}
	}

	/**
	 * Loads an existing chapter for editing behind a non-cancelable loading dialog, signing the
	 * request with the token, novel id and chapter number. A reply with a "code" key is an error:
	 * unless CodeUtils.bookStoreCode returns "1004", the error panel shows the server message with
	 * the refresh button hidden. A reply without "code" fills the three fields and the chapter
	 * fields that finishAction compares against.
	 */
	private void chapterInfo(String novelid) {
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog,
				"正在获取章节内容");
		loadingAnimDialog.show();
		loadingAnimDialog.setCancelable(false);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign",
				SignUtils.getSignedStrs(appConfig.getToken(), novelid,
						chapterNum));
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(
				HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(
						AppConfig.getAppConfig().AUTHORS_CHAPTER_CONTENT_PROTOCOL),
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Dismissed before parsing, so a malformed reply still leaves the screen
						// usable; JSON errors are only logged.
						closeDialog();
						// 请求成功，解析数据
						String jsonString = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(jsonString);

							if (jsonObject.has("code")) {
								String code = CodeUtils.bookStoreCode(
										ReleaseArticles_Act.this,
										jsonObject.getString("code"),
										jsonObject.getString("message"), false);
								if (!"1004".equals(code)) {
									// 其他code
									network_refresh.setVisibility(View.GONE);
									network_tips_tv.setText(jsonObject
											.getString("message"));
									load_error.setVisibility(View.VISIBLE);
									network_tips_iv
											.setBackgroundResource(R.drawable.unwriterable_icon);
								}
							} else {
								// 成功返回数据
								chapterNum = jsonObject.getString("chapterid");
								chapterTitle = jsonObject
										.getString("chaptername");
								chapterContentFeed = jsonObject
										.getString("chapterintro");
								chapterContent = jsonObject
										.getString("content");
								chapterdate = jsonObject
										.getString("chapterdate");
								note = jsonObject.getString("note");
								// Setting the text triggers the body's TextWatcher, which posts
								// the word count for the loaded content. chapterNum now holds the
								// server's chapterid, which later signs the update and
								// publish-time requests.
								title_et.setText(chapterTitle);
								content_feed_et.setText(chapterContentFeed);
								content_et.setText(chapterContent);
								if (title_et.getText().toString().length() > 0) {
									title_et.setSelection(title_et.getText()
											.toString().length());
								}
								// The author-note button turns yellow (0xffffff00) when a note
								// exists. The literal string "null" counts as empty, matching how
								// saveLocalContent stores a missing note.
								if (note != null && !"".equals(note)
										&& !"null".equals(note)) {
									speak_ra_tv.setTextColor(0xffffff00);
								} else {
									speak_ra_tv.setTextColor(0xffffffff);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Showing the error panel lets its refresh button retry chapterInfo.
						load_error.setVisibility(View.VISIBLE);
						T.show(ReleaseArticles_Act.this,
								getString(R.string.network_error), Toast.LENGTH_SHORT);
						closeDialog();
					}

				});

	}

	/**
	 * Restores a locally autosaved chapter. query_Write yields one record, and its fields are used
	 * only when both the chapter number and the novel id match the current ones; otherwise the
	 * fields keep their intent values. The restored note may be the string "null", which the
	 * request methods leave out.
	 */
	private void checkChapterInfo() {
		writeDbUtils = new AuthorWriteDbUtils(this);
		NewChapterInfo chapter = writeDbUtils.query_Write();
		if (chapter != null) {
			if (chapterNum.equals(chapter.getChapternum())
					&& novelid.equals(chapter.getNovelId())) {// 如果找到一个进行匹配
				content_feed_et.setText(chapter.getChapterfeed());
				content_et.setText(chapter.getChapterContent());
				title_et.setText(chapter.getChaptertitle());
				note = chapter.getSpeaks();
				if (title_et.getText().toString().length() > 0) {
					title_et.setSelection(title_et.getText().toString()
							.length());
				}
			}
		}
	}

	/**
	 * Posts a new chapter (mysubmit "publish") or a manuscript save ("manuscripts") to the
	 * add-chapter protocol. codes and randoms are null on the first try. If the server asks for a
	 * verification code, the dialog's callback calls this method again with the same text plus the
	 * entered code and random value, so the request repeats until it passes or the user gives up.
	 */
	private void reqReleaseArticle(final String novelid, final String chaptername,
			final String chapterintro, final String contents, final String note,
			final String mysubmit, final String codes, final String randoms) {
		hideKeyBoard();
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在发布中...");
		loadingAnimDialog.show();
		loadingAnimDialog.setCancelable(false);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", SignUtils.getSignedStrs(
				appConfig.getToken(), novelid, chapterNum));
		params.addBodyParameter("chaptername", chaptername);
		params.addBodyParameter("chapterintro", chapterintro);
		// Line breaks are sent as CRLF, so "a\nb" becomes "a\r\nb". Only the sent copy changes;
		// the field keeps LF.
		String content = contents.replaceAll("\n", "\r\n");
		params.addBodyParameter("content", content);
		// A null, empty or "null" note is left out of the request.
		if (note != null && !"".equals(note) && !"null".equals(note)) {
			params.addBodyParameter("note", note);
		}
		// The verification fields are sent only when both are present; the first attempt passes
		// null for both.
		if (randoms != null && codes != null) {
			params.addBodyParameter("random", randoms);
			params.addBodyParameter("authimg", codes);
		}
		params.addBodyParameter("mysubmit", mysubmit);
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(
				HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(
						AppConfig.getAppConfig().ADD_CHAPTER_CONTENT_PROTOCOL),
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						closeDialog();
						// 请求成功，解析数据
						String jsonString = responseInfo.result;
						// 成功返回数据
						try {
							JSONObject jsonObject = new JSONObject(jsonString);

							// A reply with "code" is routed by the value CodeUtils.bookStoreCode
							// returns. "6012" opens the verification-code dialog; "6013" opens the
							// real-name dialog with the server's message and authenUrl. Any other
							// code except "3013" dismisses an open verification dialog. A reply
							// without "code" only shows its message.
							if (jsonObject.has("code")) {
								// 提交码发布信息
								String code = CodeUtils.bookStoreCode(
										ReleaseArticles_Act.this,
										jsonObject.getString("code"),
										jsonObject.getString("message"), false);

								if ("6012".equals(code)) {
									novelCommmentCode = new Novel_CommentCode_Dialog(
											ReleaseArticles_Act.this,
											R.style.Dialog,
											new Novel_CommentCode_Dialog.VerificationCode() {
												@Override
												public void getVerificationCode(
														String code,
														String random) {
													// 该处调重新去发布书
													reqReleaseArticle(novelid, chaptername,
															chapterintro, contents, note, mysubmit,
															code, random);
												}
											});
									novelCommmentCode
											.setContentView(R.layout.dialog_novel_commentcode);
									novelCommmentCode.show();
								} else if ("6013".equals(code)) {
									String message = jsonObject
											.getString("message");
									String authenUrl = jsonObject
											.getString("authenUrl");
									RealNameCertification_Dialog realNameCertification_dialog = new RealNameCertification_Dialog(
											ReleaseArticles_Act.this,
											R.style.Dialog, message, authenUrl);
									realNameCertification_dialog
											.setContentView(R.layout.dialog_realname_certification);
									realNameCertification_dialog.show();
								} else if (!"3013".equals(code)) {
									if (novelCommmentCode != null)
										novelCommmentCode.dismiss();
								}
								// Has no effect when the call at the top of onSuccess already
								// cleared loadingAnimDialog.
								closeDialog();
							} else {
								// 显示信息发布==
								T.show(ReleaseArticles_Act.this,
										jsonObject.getString("message"), Toast.LENGTH_SHORT);
							}
							// Checked independently of "code". Status "1" deletes this novel's
							// local autosave by novel id, then returns to the detail screen
							// through backValue.
							if (jsonObject.has("status")) {
								// 发布成功就返回作者写作列表
								if ("1".equals(jsonObject.getString("status"))) {
									// 删除数据库的这本书
									if (writeDbUtils == null) {
										writeDbUtils = new AuthorWriteDbUtils(
												ReleaseArticles_Act.this);
									}
									writeDbUtils.deleteByNovelId(novelid);
									backValue();

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.show(ReleaseArticles_Act.this,
								getString(R.string.network_error), Toast.LENGTH_SHORT);
						closeDialog();
					}

				});
	}

	/**
	 * 修改章节的信息
	 */
	private void updateChapterInfo(final String novelid, final String chaptername,
			final String chapterintro, final String contents, final String note,
			final String mysubmit, final String codes, final String randoms) {
		// Mirrors reqReleaseArticle for an existing chapter but posts to the modify protocol, and
		// its verification retry calls updateChapterInfo again. Unlike the add path, it leaves the
		// local autosave untouched on success.
		hideKeyBoard();
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog, "正在发布中...");
		loadingAnimDialog.show();
		loadingAnimDialog.setCancelable(false);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign", SignUtils.getSignedStrs(
				appConfig.getToken(), novelid, chapterNum));
		params.addBodyParameter("chaptername", chaptername);
		params.addBodyParameter("chapterintro", chapterintro);
		if (note != null && !"".equals(note) && !"null".equals(note)) {
			params.addBodyParameter("note", note);
		}
		String content = contents.replaceAll("\n", "\r\n");
		params.addBodyParameter("content", content);
		params.addBodyParameter("mysubmit", mysubmit);
		if (randoms != null && codes != null) {
			params.addBodyParameter("random", randoms);
			params.addBodyParameter("authimg", codes);
		}
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(
				HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(
						AppConfig.getAppConfig()
								.MODIFY_CHAPTER_CONTENT_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						closeDialog();
						// 请求成功，解析数据
						String jsonString = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							// Same code routing as reqReleaseArticle; the closeDialog here repeats
							// the one at the top of onSuccess.
							if (jsonObject.has("code")) {
								// 提交码发布信息
								closeDialog();
								String code = CodeUtils.bookStoreCode(
										ReleaseArticles_Act.this,
										jsonObject.getString("code"),
										jsonObject.getString("message"), false);
								if ("6012".equals(code)) {
									novelCommmentCode = new Novel_CommentCode_Dialog(
											ReleaseArticles_Act.this,
											R.style.Dialog,
											new Novel_CommentCode_Dialog.VerificationCode() {
												@Override
												public void getVerificationCode(
														String code,
														String random) {
													// 该处调重新去发布书
													updateChapterInfo(novelid,
															chaptername,
															chapterintro,
															contents, note,
															mysubmit, code,
															random);
												}
											});
									novelCommmentCode
											.setContentView(R.layout.dialog_novel_commentcode);
									novelCommmentCode.show();
								} else if ("6013".equals(code)) {
									String message = jsonObject
											.getString("message");
									String authenUrl = jsonObject
											.getString("authenUrl");
									RealNameCertification_Dialog realNameCertification_dialog = new RealNameCertification_Dialog(
											ReleaseArticles_Act.this,
											R.style.Dialog, message, authenUrl);
									realNameCertification_dialog
											.setContentView(R.layout.dialog_realname_certification);
									realNameCertification_dialog.show();
								} else if (!"3013".equals(code)) {
									if (novelCommmentCode != null) {
										novelCommmentCode.dismiss();
									}
								}
							} else {
								// 显示信息发布==
								T.show(ReleaseArticles_Act.this,
										jsonObject.getString("message"), Toast.LENGTH_SHORT);
							}

							// Status "1" hands the result to the detail screen and closes this
							// one.
							if (jsonObject.has("status")) {
								// 发布成功就返回作者写作列表
								if ("1".equals(jsonObject.getString("status"))) {
									backValue();
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.show(ReleaseArticles_Act.this,
								getString(R.string.network_error), Toast.LENGTH_SHORT);
						closeDialog();
					}

				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Binds views and listeners. The punctuation and cursor TextViews all route to onClick. The
	 * three edit fields route touches to onTouch, which records the active field. The body field
	 * gets a TextWatcher for the word count and the autosave snapshots. The root JJWriterLayout
	 * reports size changes, which are used to detect the soft keyboard.
	 */
	private void init() {
		rl_release = (RelativeLayout) findViewById(R.id.rl_release_title);
		rl_save = (RelativeLayout) findViewById(R.id.rl_save_title);
		rl_book_publish = (RelativeLayout) findViewById(R.id.rl_book_publish);
		ra_iv_return = (ImageView) findViewById(R.id.ra_iv_back);
		title_et = (EditText) findViewById(R.id.ra_et_title);
		content_feed_et = (EditText) findViewById(R.id.et_content_feed);
		content_et = (EditText) findViewById(R.id.ra_et);
		ll_key_broad = (LinearLayout) findViewById(R.id.ll_key_broad);
		ll_show_keyboard = (LinearLayout) findViewById(R.id.ll_show_keyboard);
		chapternum_tv = (TextView) findViewById(R.id.ra_tv_chapternum);
		words_count_tv = (TextView) findViewById(R.id.ra_tv_wordnum);
		speak_ra_tv = (TextView) findViewById(R.id.ra_tv_speak);
		save_words_tv = (TextView) findViewById(R.id.ra_tv_save);
		release_ra_tv = (TextView) findViewById(R.id.release_ra_tv);
		comma_tv = (TextView) findViewById(R.id.point);
		end_tv = (TextView) findViewById(R.id.end);
		quotes_tv = (TextView) findViewById(R.id.quotes);
		question_mark_tv = (TextView) findViewById(R.id.question_mark);
		colon_tv = (TextView) findViewById(R.id.colon);
		exclamation_mark_tv = (TextView) findViewById(R.id.exclamation_mark);
		on_tv = (TextView) findViewById(R.id.on_left);
		next_tv = (TextView) findViewById(R.id.on_right);
		key_tv = (TextView) findViewById(R.id.close_keybroad);
		network_refresh = (Button) findViewById(R.id.network_refresh);
		network_tips_tv = (TextView) findViewById(R.id.network_tips_tv);
		load_error = (LinearLayout) findViewById(R.id.load_error);
		network_tips_iv = (ImageView) findViewById(R.id.network_tips_iv);

		network_refresh.setOnClickListener(this);
		ra_iv_return.setOnClickListener(this);
		speak_ra_tv.setOnClickListener(this);
		save_words_tv.setOnClickListener(this);
		release_ra_tv.setOnClickListener(this);
		title_et.setOnTouchListener(this);
		content_feed_et.setOnTouchListener(this);
		content_et.setOnTouchListener(this);
		ll_show_keyboard.setOnClickListener(this);
		comma_tv.setOnClickListener(this);
		end_tv.setOnClickListener(this);
		quotes_tv.setOnClickListener(this);
		question_mark_tv.setOnClickListener(this);
		colon_tv.setOnClickListener(this);
		exclamation_mark_tv.setOnClickListener(this);
		on_tv.setOnClickListener(this);
		next_tv.setOnClickListener(this);
		key_tv.setOnClickListener(this);
		content_et.setOnKeyListener(this); // 监听键盘点击事件
		// Every body edit recounts the whole text and posts MESSAGE_ONE; the before and after
		// snapshots feed the autosave tick.
		content_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts the full field text rather than s. The result from
				// CheckUtils.getChapterCountCount, not the raw length, feeds the 30000 limit.
				String chapterContent = content_et.getText().toString();
				int content_count = CheckUtils
						.getChapterCountCount(chapterContent);
				sendMsg(content_count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// 保存输入框改变之前的内容
				beforeContent = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				afterContent = s.toString();
			}
		});

		JJWriterLayout jjWriterLayout = (JJWriterLayout) findViewById(R.id.root_layout);
		// A shrinking height (h < oldh), such as 1200 to 700 as the keyboard opens, sends SMALLER
		// and the handler shows the punctuation bar; any other change sends BIGGER and hides it.
		jjWriterLayout.setOnResizeListener(new JJWriterLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;
				}
				Message msg = new Message();
				msg.what = MESSAGE_KEYBOARD_CHANGE;
				msg.arg1 = change;
				handler.sendMessage(msg); // 发送一个通知，注意更新UI只能在主线程更新
			}
		});
	}

	/**
	 * handler拿到值，通知更新UI
	 * 
	 * @param witchEdit
	 */
	public void sendMsg(int witchEdit) {
		// witchEdit carries the body word count, stored in the bundle under "count".
		Message message = Message.obtain();
		Bundle data = new Bundle();
		data.putInt("count", witchEdit);
		message.what = MESSAGE_ONE;
		message.setData(data);
		handler.sendMessage(message);
	}

	/**
	 * handler拿到值，通知更新UI
	 * 
	 * @param witchIndex
	 */
	public void sendContentMsg(int witchIndex) {
		// Posted after a punctuation mark was inserted at witchIndex; the handler moves the cursor
		// to just past it.
		Message message = Message.obtain();
		Bundle index = new Bundle();
		index.putInt("index", witchIndex);
		message.setData(index);
		message.what = MESSAGE_CONTENT;
		handler.sendMessage(message); // 通知UI更新
	}

	/**
	 * handler拿到值，通知更新UI
	 * 
	 * @param witchIndex
	 */
	public void sendQuotesMsg(int witchIndex) {
		// Only the insertion point is posted; the handler itself inserts the quote pair.
		Message message = Message.obtain();
		Bundle index = new Bundle();
		index.putInt("position", witchIndex);
		message.setData(index);
		message.what = MESSAGE_QUOTESCONTENT;
		handler.sendMessage(message); // 通知UI更新
	}

	/**
	 * Created on the main thread without an explicit Looper, so every message is handled on the UI
	 * thread, where views may be changed.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_ONE:
				wordscount = msg.getData().getInt("count", 0);
				words_count_tv.setText(wordscount + "字");
				break;
			case MESSAGE_CONTENT:
				// Setting the text to itself and then selecting index + 1 puts the cursor after
				// the mark: a "，" inserted at index 4 leaves the cursor at 5. setSelection must
				// come after setText, which resets the selection. A FLAG_EDITTEXT outside 0 to 2
				// changes nothing.
				int index = msg.getData().getInt("index", 0);
				if (FLAG_EDITTEXT == 0) {
					title_et.requestFocus();
					title_et.setText(title_et.getText().toString());
					title_et.setSelection(index + 1);// 设置文本的光标
				} else if (FLAG_EDITTEXT == 1) {
					content_feed_et.requestFocus();
					content_feed_et.setText(content_feed_et.getText()
							.toString());
					content_feed_et.setSelection(index + 1);
				} else if (FLAG_EDITTEXT == 2) {
					content_et.requestFocus();
					content_et.setText(content_et.getText().toString());
					content_et.setSelection(index + 1);// 设置文本的光标
				}
				break;
			case MESSAGE_QUOTESCONTENT:
				// Inserts the pair “” at position and places the cursor between the marks: at
				// position 5, “ lands at 5, ” at 6, and the cursor at 6.
				int position = msg.getData().getInt("position", 0);
				if (FLAG_EDITTEXT == 0) {
					title_et.requestFocus();
					title_et.getText().insert(position, "“”");
					title_et.setText(title_et.getText().toString());// 赋值在文本
					title_et.setSelection(position + 1);// 设置文本的光标
				} else if (FLAG_EDITTEXT == 1) {
					content_feed_et.requestFocus();
					content_feed_et.getText().insert(position, "“”");
					content_feed_et.setText(content_feed_et.getText()
							.toString());
					content_feed_et.setSelection(position + 1);
				} else if (FLAG_EDITTEXT == 2) {
					content_et.requestFocus();
					content_et.getText().insert(position, "“”");
					content_et.setText(content_et.getText().toString());// 赋值在文本
					content_et.setSelection(position + 1);// 设置文本的光标
				}
				break;
			case MESSAGE_TIMECHECK:
				// Skips the save while the body has no recorded earlier text or has not changed
				// since the last save; returning here also skips super.handleMessage.
				if ("".equals(beforeContent) || beforeContent == null) {
					return;
				}
				if (beforeContent.equals(afterContent)) {
					return;
				}
				saveLocalContent();
				break;
			case MESSAGE_KEYBOARD_CHANGE:
				// BIGGER means the layout grew, which is taken as the keyboard closing.
				if (msg.arg1 == BIGGER) {// 此时收起键盘的
					ll_key_broad.setVisibility(View.GONE);
				} else {
					showSlowKeyBoardTools();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Writes the current title, intro, note and body to the local store for new chapters only;
	 * edits of existing chapters are never autosaved. beforeContent takes afterContent first, so
	 * later ticks see no change until the body is edited again. ""+note turns a null note into the
	 * string "null".
	 */
	private void saveLocalContent() {
		if (isWriteNewChapter) {
			beforeContent = afterContent;
			if (writeDbUtils == null) {
				writeDbUtils = new AuthorWriteDbUtils(this);// 进行数据的信息存储
			}
			writeDbUtils.insertWrite(chapterNum, title_et.getText().toString().trim(),
					content_feed_et.getText().toString(), ""+note,novelid,
					content_et.getText().toString());
		}
	}

	/**
	 * Fades in the punctuation bar with bottom_alpha_slow_anim each time the keyboard opens.
	 */
	private void showSlowKeyBoardTools() {
		mAnimation = AnimationUtils.loadAnimation(this,
				R.anim.bottom_alpha_slow_anim);
		ll_key_broad.startAnimation(mAnimation);
		ll_key_broad.setVisibility(View.VISIBLE);
	}

	/**
	 * Dispatch for every clickable view bound in init. The punctuation and cursor buttons act on
	 * the field chosen by FLAG_EDITTEXT (0 title, 1 intro, 2 body) and request focus for it first,
	 * so the change appears in that field.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ra_iv_back:// 返回按钮
			hideKeyBoard();
			finishAction();
			break;
		case R.id.on_right:// 光标向后移动
			// Cursor right stops at the end of the text. At position 10 of 10 characters, the
			// title and intro do not move, while the body re-selects its end.
			if (FLAG_EDITTEXT == 0) {
				title_et.requestFocus();
				int index = title_et.getSelectionStart();
				int wordsCounts = title_et.length();
				if (index < wordsCounts) {
					index = index + 1;
					title_et.setSelection(index);
				}
			} else if (FLAG_EDITTEXT == 1) {
				content_feed_et.requestFocus();
				int index = content_feed_et.getSelectionStart();
				int wordsCounts = content_feed_et.length();
				if (index < wordsCounts) {
					index = index + 1;
					content_feed_et.setSelection(index);
				}
			} else if (FLAG_EDITTEXT == 2) {
				content_et.requestFocus();
				int index = content_et.getSelectionStart();
				int wordsCounts = content_et.getText().toString().length();// 如果指针到达了输入文本的末尾
																			// 那么应该进行换行
				if (index < wordsCounts) {
					index = index + 1;
					content_et.setSelection(index);
				} else {
					content_et.setSelection(wordsCounts);// 判断是否存在换行，添加换行
				}
			}
			break;
		case R.id.on_left:// 光标向前移动
			// Cursor left stops at position 0.
			if (FLAG_EDITTEXT == 0) {
				title_et.requestFocus();
				int indexs = title_et.getSelectionStart();
				if (indexs > 0) {
					indexs = indexs - 1;
					title_et.setSelection(indexs);
				}
			} else if (FLAG_EDITTEXT == 1) {
				content_feed_et.requestFocus();
				int indexs = content_feed_et.getSelectionStart();
				if (indexs > 0) {
					indexs = indexs - 1;
					content_feed_et.setSelection(indexs);
				}
			} else if (FLAG_EDITTEXT == 2) {
				content_et.requestFocus();
				int indexs = content_et.getSelectionStart();
				if (indexs > 0) {
					indexs = indexs - 1;
					content_et.setSelection(indexs);
				}
			}
			break;
		case R.id.close_keybroad:// 关闭键盘
			ll_key_broad.setVisibility(View.GONE);
			hideKeyBoard();
			break;
		case R.id.exclamation_mark:// 感叹号
			// Each mark is inserted at the selection start, then MESSAGE_CONTENT moves the cursor
			// past it. A selected range is not replaced; the mark goes in front of it.
			if (FLAG_EDITTEXT == 0) {
				title_et.requestFocus();
				int index6 = title_et.getSelectionStart();
				Editable editable6 = title_et.getText();
				editable6.insert(index6, "！");
				sendContentMsg(index6);
			} else if (FLAG_EDITTEXT == 1) {
				content_feed_et.requestFocus();
				int index6 = content_feed_et.getSelectionStart();
				Editable editable6 = content_feed_et.getText();
				editable6.insert(index6, "！");
				sendContentMsg(index6);
			} else if (FLAG_EDITTEXT == 2) {
				content_et.requestFocus();
				int index6 = content_et.getSelectionStart();
				Editable editable6 = content_et.getText();
				editable6.insert(index6, "！");
				sendContentMsg(index6);
			}
			break;
		case R.id.colon:// 冒号
			if (FLAG_EDITTEXT == 0) {
				title_et.requestFocus();
				int index5 = title_et.getSelectionStart();
				Editable editable5 = title_et.getText();
				editable5.insert(index5, "：");
				sendContentMsg(index5);
			} else if (FLAG_EDITTEXT == 1) {
				content_feed_et.requestFocus();
				int index5 = content_feed_et.getSelectionStart();
				Editable editable5 = content_feed_et.getText();
				editable5.insert(index5, "：");
				sendContentMsg(index5);
			} else if (FLAG_EDITTEXT == 2) {
				content_et.requestFocus();
				int index5 = content_et.getSelectionStart();
				Editable editable5 = content_et.getText();
				editable5.insert(index5, "：");
				sendContentMsg(index5);
			}
			break;
		case R.id.question_mark:// 问号
			if (FLAG_EDITTEXT == 0) {
				title_et.requestFocus();
				int index4 = title_et.getSelectionStart();
				Editable editable4 = title_et.getText();
				editable4.insert(index4, "？");
				sendContentMsg(index4);
			} else if (FLAG_EDITTEXT == 1) {
				content_feed_et.requestFocus();
				int index4 = content_feed_et.getSelectionStart();
				Editable editable4 = content_feed_et.getText();
				editable4.insert(index4, "？");
				sendContentMsg(index4);
			} else if (FLAG_EDITTEXT == 2) {
				content_et.requestFocus();
				int index4 = content_et.getSelectionStart();
				Editable editable4 = content_et.getText();
				editable4.insert(index4, "？");
				sendContentMsg(index4);
			}
			break;
		case R.id.quotes:// 双引号
			// The handler inserts the quotes, so the insertion and the cursor move happen in one
			// step.
			if (FLAG_EDITTEXT == 0) {
				title_et.requestFocus();
				int index3 = title_et.getSelectionStart();
				sendQuotesMsg(index3);
			} else if (FLAG_EDITTEXT == 1) {
				content_feed_et.requestFocus();
				int index3 = content_feed_et.getSelectionStart();
				sendQuotesMsg(index3);
			} else if (FLAG_EDITTEXT == 2) {
				content_et.requestFocus();
				int index3 = content_et.getSelectionStart();
				sendQuotesMsg(index3);
			}
			break;
		case R.id.end:// 句号
			if (FLAG_EDITTEXT == 0) {
				title_et.requestFocus();
				int index2 = title_et.getSelectionStart();
				Editable editable2 = title_et.getText();
				editable2.insert(index2, "。");
				sendContentMsg(index2);

			} else if (FLAG_EDITTEXT == 1) {
				content_feed_et.requestFocus();
				int index2 = content_feed_et.getSelectionStart();
				Editable editable2 = content_feed_et.getText();
				editable2.insert(index2, "。");
				sendContentMsg(index2);
			} else if (FLAG_EDITTEXT == 2) {
				content_et.requestFocus();
				int index2 = content_et.getSelectionStart();
				Editable editable2 = content_et.getText();
				editable2.insert(index2, "。");
				sendContentMsg(index2);
			}
			break;
		case R.id.point:// 逗号
			if (FLAG_EDITTEXT == 0) {
				title_et.requestFocus();
				int index1 = title_et.getSelectionStart();
				Editable editable1 = title_et.getText();
				editable1.insert(index1, "，");
				sendContentMsg(index1);
			} else if (FLAG_EDITTEXT == 1) {
				content_feed_et.requestFocus();
				int index1 = content_feed_et.getSelectionStart();
				Editable editable1 = content_feed_et.getText();
				editable1.insert(index1, "，");
				sendContentMsg(index1);
			} else if (FLAG_EDITTEXT == 2) {
				content_et.requestFocus();
				int index1 = content_et.getSelectionStart();
				Editable editable1 = content_et.getText();
				editable1.insert(index1, "，");
				sendContentMsg(index1);
			}
			break;
		case R.id.ll_show_keyboard:// 是为了第一次打开正文的键盘
			// Tapping the overlay selects the body field and forces the keyboard open.
			FLAG_EDITTEXT = 2;
			showKeyBoard(FLAG_EDITTEXT);
			break;
		case R.id.ra_tv_speak:// 作者有话说
			// Opens the author-note screen with the current note; the edited note comes back in
			// onActivityResult under GET_CODE.
			Intent intent = new Intent();
			intent.setClass(ReleaseArticles_Act.this,
					AuthorSpeaks_Act.class);
			intent.putExtra("note", note);
			startActivityForResult(intent, GET_CODE);
			overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			hideKeyBoard();
			break;
		case R.id.ra_tv_save:// 保存
			// Set before the checks and kept afterwards, so a later update through
			// releaseChapterAction also sends "manuscripts".
			mysubmit = "manuscripts";
			if (NetworkUtil.getNetworkType(this) == 0) {
				T.show(this,
						getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				return;
			}
			if (checkTitleAndContent(title_et.getText().toString(), content_et
					.getText().toString())) {
				// Saving always uses the add-chapter request, even when editing an existing
				// chapter.
				reqReleaseArticle(
						novelid,
						title_et.getText().toString().trim(),
						content_feed_et.getText().toString(),
						content_et.getText().toString(), note, mysubmit,
						null, null);
			}
			break;
		case R.id.release_ra_tv:// 发布章节
			releaseChapterAction();
			break;
		case R.id.network_refresh:// 重新刷新书籍详情的程序
			// Retries chapterInfo after a failed load; with no network the error panel stays.
			if (NetworkUtil.getNetworkType(this) == 0) {
				T.show(this,
						getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
				return;
			} else {
				load_error.setVisibility(View.GONE);
				chapterInfo(novelid);
			}
			break;
		case R.id.rl_book_publish:
			/**
			 * 设置发布书的时间,传给服务器，修改发布章节的时间
			 */
			saveDraftDialog = new SaveDraftDialog(this, R.style.Dialog,
					chapterdate, new ReleaseTimeListener() {

						@Override
						public void relTime(String time) {
							chapterdate = time;
							setDraftPublishTime(time);
						}
					});
			// Back cannot close the dialog. Its callback stores the chosen time in chapterdate
			// before the server confirms, and setDraftPublishTime dismisses the dialog only on a
			// status "1" reply.
			saveDraftDialog.setCancelable(false);
			saveDraftDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 发布章节
	 */
	private void releaseChapterAction() {
		// Also runs from the exit dialog's publish choice. The title is trimmed; the intro and
		// body are sent as typed. With a network, it validates and then either creates or updates
		// the chapter.
		String chaptername = title_et.getText().toString().trim();
		String chapterintro = content_feed_et.getText().toString();
		String content = content_et.getText().toString();
		if (NetworkUtil.getNetworkType(this) == 0) {// 判断网络状态,并且
			T.showLong(this,
					getResources().getString(R.string.network_error));
		} else {
			// mysubmit is reset to "publish" only here; the update branch sends whatever value the
			// save button may have left.
			if (isWriteNewChapter) {
				// 新建章节
				if (checkTitleAndContent(chaptername, content)) {
					mysubmit = "publish";
					reqReleaseArticle(novelid, chaptername, chapterintro,
							content, note, mysubmit, null, null);
				}
			} else {// 章节传的是Update
				if (checkTitleAndContent(chaptername, content)) {
					updateChapterInfo(novelid, chaptername, chapterintro,
							content, note, mysubmit, null, null);
				}
			}
		}
	}

	/**
	 * Validates in order and reports only the first failure: empty title, empty body, VIP (isVip
	 * 2) body under 167 characters, then more than 30000 words. The VIP check uses raw length,
	 * including spaces and line breaks, so 166 characters fails and 167 passes. The upper limit
	 * uses wordscount from the handler, not content.
	 */
	private boolean checkTitleAndContent(String title, String content) {
		boolean flag = false;
		if (title == null || "".equals(title.trim())) {
			T.show(ReleaseArticles_Act.this, "章节标题不能为空!", Toast.LENGTH_SHORT);
		} else if (content == null || "".equals(content.trim())) {
			T.show(ReleaseArticles_Act.this, "章节内容不能为空!", Toast.LENGTH_SHORT);
		} else if (isVip == 2 && content.length() < 167) {// VIP作品不能少于167个字
			flag = false;
			T.show(ReleaseArticles_Act.this, "VIP作品发表不能少于167个字，因为那样V章就白送人家啦！", Toast.LENGTH_SHORT);

		} else if (wordscount > 30000) {// 普通的章节的限制
			flag = false;
			T.show(ReleaseArticles_Act.this, "单章节内容请控制在3万字以内!", Toast.LENGTH_SHORT);
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 第一个参数为content_feed_et->1，参数为title_et->0，参数为content_et->2
	 */
	public void showKeyBoard(int witchContr) {
		// Requests the keyboard on all three fields, then focuses the one chosen by witchContr;
		// for the title, the cursor moves to the end. Nothing happens when the input method
		// manager is missing or isActive() is false.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.showSoftInput(content_feed_et, InputMethodManager.SHOW_FORCED);
			imm.showSoftInput(title_et, InputMethodManager.SHOW_FORCED);
			imm.showSoftInput(content_et, InputMethodManager.SHOW_FORCED);
			if (witchContr == 2) {
				content_et.requestFocus();
			} else if (witchContr == 1) {
				content_feed_et.requestFocus();
			} else if (witchContr == 0) {
				title_et.requestFocus();
				if (title_et.getText().toString().length() > 0) {
					title_et.setSelection(title_et.getText().toString()
							.length());
				}
			}
		}
	}

	/**
	 * Hides the punctuation bar first, then asks the input method manager to hide the keyboard for
	 * the focused view and for each of the three fields.
	 */
	public void hideKeyBoard() {
		// 隐藏软键盘
		ll_key_broad.setVisibility(View.GONE);// 键盘的整体部分都隐藏掉
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			imm.hideSoftInputFromWindow(content_et.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(content_feed_et.getWindowToken(),
					InputMethodManager.HIDE_IMPLICIT_ONLY);
			imm.hideSoftInputFromWindow(title_et.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Only a reply for GET_CODE with result code 0 and extras is used. Its "AUTHOR_SPEAK" becomes
	 * the note even when null or empty, and the button colour shows whether the note has text.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && data.getExtras() != null) {
			if (requestCode == GET_CODE) {
				if (resultCode == 0) {
					String backValuea = data.getExtras().getString(
							"AUTHOR_SPEAK");
					note = backValuea;
					if (backValuea != null && !"".equals(backValuea)) {
						speak_ra_tv.setTextColor(0xffffff00);// 设置有内容并且颜色是黄色
					} else {
						speak_ra_tv.setTextColor(0xffffffff);
					}
				}
			}
		}
	}

	/**
	 * Returning false leaves every key on the body field to the default handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * The first back press (repeat count 0) is consumed and routed through the unsaved-changes
	 * check; repeats from a held key fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			hideKeyBoard();
			finishAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Leaves at once only when all three fields equal the loaded chapter strings. For a new
	 * chapter, chapterContentFeed and chapterContent are never loaded, so equals(null) is false
	 * and the dialog always appears. Choosing publish runs releaseChapterAction, which closes the
	 * screen only on success; choosing exit autosaves a new chapter first.
	 */
	private void finishAction() {
		if (title_et.getText().toString().equals(chapterTitle)
				&& content_feed_et.getText().toString()
						.equals(chapterContentFeed)
				&& content_et.getText().toString().equals(chapterContent)) {
			finish();
			overridePendingTransition(R.anim.tran_pre_in,
					R.anim.tran_pre_out);
		} else {
			// 判断退出是否需要先发布再退呢?
			CommonDialog finishDialog = new CommonDialog(
					ReleaseArticles_Act.this, R.style.Dialog,
					"您的修改尚未保存发布，是否修改并发布", "退出", "发布",
					new CommonDialog.UserChooseListener() {
						@Override
						public void choose(boolean action) {
							if (action) {
								// 发布了
								releaseChapterAction();
							} else {
								if (isWriteNewChapter) {
									saveLocalContent();// 退出时进行本地存储（新草稿）
								}
								finish();
								overridePendingTransition(
										R.anim.tran_pre_in,
										R.anim.tran_pre_out);
							}
						}
					});
			finishDialog.setContentView(R.layout.dialog_delete_bookmark);
			finishDialog.show();
		}
	}

	/**
	 * Records the touched field in FLAG_EDITTEXT and returns false, so the field still gets the
	 * touch for cursor placement and scrolling. The title and intro open the keyboard on press.
	 * The body hides it on press and on move, and shows it on release only when the finger ends at
	 * the starting y: down at 300 and up at 300 shows it, while up at 280 keeps it hidden.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.et_content_feed:
			FLAG_EDITTEXT = 1;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				showKeyBoard(FLAG_EDITTEXT);
			}
			break;
		case R.id.ra_et:
			FLAG_EDITTEXT = 2;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				y_down = event.getY();
				hideKeyBoard();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				Y_up = event.getY();
				if ((y_down - Y_up) == 0) {
					showKeyBoard(FLAG_EDITTEXT);
				} else {
					hideKeyBoard();
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				hideKeyBoard();
			}
			break;
		case R.id.ra_et_title:
			FLAG_EDITTEXT = 0;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				showKeyBoard(FLAG_EDITTEXT);
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 界面销毁时取消Timer任务
	 */
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks; this also runs for edit sessions, where nothing was
		// scheduled.
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 关闭加载对话框
	 */
	private void closeDialog() {
		// Clears the reference after dismissing, so repeat calls do nothing. While the activity is
		// finishing, it neither dismisses nor clears the dialog.
		if (loadingAnimDialog != null && !this.isFinishing()) {
			loadingAnimDialog.dismiss();
			loadingAnimDialog = null;
		}
	}

	/**
	 * 返回值至作品详情
	 */
	private void backValue() {
		// Returns the chapter id, title, intro, VIP flag, submit mode and create flag to the
		// caller with result code 400, then closes. mysubmit tells the receiver whether this was a
		// publish or a manuscript save.
		Intent intent = new Intent(this, Author_Novel_Detail_Act.class);
		intent.putExtra("chapterId", chapterNum);// 是章节的id
		intent.putExtra("chapterTitle", title_et.getText().toString());
		intent.putExtra("chapterInfo", content_feed_et.getText().toString());
		intent.putExtra("isVip", isVip);
		intent.putExtra("mysubmit", mysubmit);// manuscripts(保存) publish(发布)
		intent.putExtra("isWriteNewChapter", isWriteNewChapter);
		setResult(400, intent);
		finish();
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}

	/**
	 * 设置发布书的时间
	 */
	private void setDraftPublishTime(final String dateTime) {
		// Posts the chosen chapterdate, signed like the other requests. Any reply with a message
		// shows it; status "1" also dismisses the time dialog, otherwise the dialog stays open for
		// another try. A reply without "message" throws inside the try, so no toast appears.
		loadingAnimDialog = new LoadingAnimDialog(this, R.style.Dialog,
				"正在修改发布时间");
		loadingAnimDialog.show();
		loadingAnimDialog.setCancelable(false);
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("sign",
				SignUtils.getSignedStrs(appConfig.getToken(), novelid,
						chapterNum));
		params.addBodyParameter("chapterdate", dateTime);
		params.addBodyParameter("versionCode",
				String.valueOf(NetworkUtil.checkAppVersion(this)));
		http.send(
				HttpRequest.HttpMethod.POST,
				AppConfig.getAppConfig().getRequestUrl(
						AppConfig.getAppConfig()
								.MODIFY_DRAFT_PUBLISH_DATE_PROTOCOL), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						closeDialog();
						// 请求成功，解析数据
						String jsonString = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							String message = jsonObject.getString("message");
							if (jsonObject.has("status")) {
								if ("1".equals(jsonObject.getString("status"))) {// 修改成功
									if (saveDraftDialog != null) {
										saveDraftDialog.dismiss();
									}
								}
							}
							T.show(ReleaseArticles_Act.this, message, Toast.LENGTH_SHORT);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						T.show(ReleaseArticles_Act.this,
								getString(R.string.network_error), Toast.LENGTH_SHORT);
						closeDialog();
					}
				});
	}

	/**
	 * 游客登录某些操作时开启登录界面
	 */
	protected void loginAction() {
		// Opens the login screen without waiting for a result.
		Intent loginLogin = new Intent(this, UserLogin_Act.class);
		startActivity(loginLogin);
	}
}
