package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.alipay.PhpDes;
import com.example.jinjiangshucheng.bean.SerializableNovel;
import com.example.jinjiangshucheng.db.GuardUpdateManager;
import com.example.jinjiangshucheng.jni.NativeReadPwd;
import com.example.jinjiangshucheng.ui.custom.LoadingAnimDialog;
import com.example.jinjiangshucheng.ui.custom.Recharge_Notice_Dialog;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.fenreren.reader.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小说阅读处理类
 */
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,
		SpeechSynthesizerListener {
	private SerializableNovel serializableNovel = null;
	private String bookName;
	private LoadingAnimDialog loadingAnimDialog;
	private GuardUpdateManager guardUpdateManager;
	/**
	 * 利用HttpUtils的send（）方法请求数据 XUtils框架进行数据请求时，需要使用HttpHandler<?>对象来获取请求结果
	 * handler取消请求时才不会返回fail结果 否则默认不能取消返回结果
	 **/
	private HttpHandler<String> handler;

	private String filePathCache;
	private String filePathDown;

	private String novelId;// 取得当前小说id
	private int httpTimeoutReConnection;
	private Intent intent;
	private Button content_refresh_bt;

	private int itemChapterIdInt;// 当前章节序号
	private String chapterCounts;
	private int chapterAutoDownloadCount;

	private String vipStartChapterId;
	private SeekBar chapterProcess_change_seekbar;
	private TextView chapter_num_tv;

	/**
	 * 加载指定章节内容；isPreLoad为真时表示预加载，isPreLoadNext表示向后加载
	 **/
	protected void loadNextPage(final int chapterIndex, final int arealitemChapterIdInt, final boolean isPreLoad, final boolean isPreLoadNext) {
		if (chapterIndex == 0) {
			getNovelCopyRight(isPreLoad, true, false);
			return;
		}

		if (isPreLoad) {
			String nextChapterPageCache = filePathCache + chapterIndex + FileUtil.BOOKFORMAT;
			if (FileUtil.getInstance().isFileExist(nextChapterPageCache)) {
				getChapterAutoDownloadCount();
				continueAutoDownLoad(chapterIndex, isPreLoadNext);
				return;
			} else {
				String nextChapterPagedown = filePathDown + chapterIndex + FileUtil.BOOKFORMAT; // 先查找文件是否存在
				if (FileUtil.getInstance().isFileExist(nextChapterPagedown)) {
					getChapterAutoDownloadCount();
					continueAutoDownLoad(chapterIndex, isPreLoadNext);
					return;
				}
			}
		}

		final String token = AppConfig.getAppConfig().getToken();
		if (!isPreLoad) {
			try {
				if (this.isFinishing()) {
					return;
				}
				this.loadingAnimDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.loadingAnimDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override public void onCancel(DialogInterface dialog) {
					if (handler != null) {
						handler.cancel();
						handler = null;
						if (!isPreLoad) {
							httpTimeoutReConnection = 1;// 重置重连计数
							String blockMsg = editBlockContent(itemChapterIdInt,"", "获取章节失败,请检查网络连接!");
							initBookFactory(filePathCache, 0, itemChapterIdInt, blockMsg, "");
							content_refresh_bt.setText(getString(R.string.pager_refresh_btn_label));
							content_refresh_bt.setVisibility(View.VISIBLE);
						}
						resetRecordDownloadCount();
					}
				}
			});
		}

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		HttpRequest.HttpMethod httpPostOrGet = HttpRequest.HttpMethod.POST;
		String reqUrl = AppConfig.getAppConfig().getRequestUrl(
				AppConfig.getAppConfig().NOVEL_CONTENT_PROTOCOL);

		final boolean isGoCdn = goCDN(chapterIndex);
		if (isGoCdn) {// 如果走CDN，获取参数的方式不同
			params.addQueryStringParameter("novelId", novelId);
			params.addQueryStringParameter("chapterId", String.valueOf(chapterIndex));
			reqUrl = AppConfig.getAppConfig()
					.getCDNRequestUrl( AppConfig.getAppConfig().NOVEL_CONTENT_PROTOCOL);
			httpPostOrGet = HttpRequest.HttpMethod.GET;
		} else {
			if (isPreLoad) {// 预加载标识
				params.addBodyParameter("readState", "readahead");
			}
			params.addBodyParameter("novelId", novelId);
			params.addBodyParameter("versionCode", String.valueOf(NetworkUtil.checkAppVersion(this)));

			if (token != null) {
				params.addBodyParameter("token", token);
			}
			// 章节序号
			params.addBodyParameter("chapterId", String.valueOf(chapterIndex));
		}

		handler = http.send(httpPostOrGet, reqUrl, params,new RequestCallBack<String>() {
			@Override public void onSuccess(ResponseInfo<String> responseInfo) {
				closeLoadingDialog();
				handler = null;
				try {
					final JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("code")) {
						if (jsonObject.getString("code").equals(getResources().getString(R.string.token_permission_deny))) {
							vipStartChapterId = jsonObject.getString("vipChapterid");
							if (!isPreLoad) {
								itemChapterIdInt = chapterIndex;
								if(isGoCdn){
									loadNextPage(itemChapterIdInt, 0, false, true);
								} else {
									intent = new Intent(NovelPager_Act.this,UserLogin_Act.class);
									intent.putExtra("isRecharge", "novelpage");
									startActivityForResult(intent, 7001);
									T.show(NovelPager_Act.this,jsonObject.getString("message"),	Toast.LENGTH_SHORT);
								}
								chapter_num_tv.setText("第" + itemChapterIdInt + "章" + "  "+ jsonObject.getString("chapterName"));
								chapterProcess_change_seekbar.setProgress(itemChapterIdInt);
								String blockMsg = editBlockContent(
										chapterIndex,jsonObject.getString("chapterName"),jsonObject.getString("message"));
								initBookFactory(filePathCache, 0,chapterIndex, blockMsg,	jsonObject.getString("chapterName"));
							}
							resetRecordDownloadCount();
							return;
						} else if (jsonObject.getString("code").equals(getResources().getString(R.string.read_permission_deny))) {
							if (!isPreLoad) {
								itemChapterIdInt = chapterIndex;
								if ("0".equals(jsonObject.getString("islock"))) {// 章节未被锁定
									intent = new Intent(NovelPager_Act.this,UnReadable_Act.class);
									intent.putExtra("novelId", novelId);
									intent.putExtra("bookName", bookName);
									intent.putExtra("point",jsonObject.getString("porint"));
									intent.putExtra("orignPoint",jsonObject.getString("originalPrice"));
									intent.putExtra("chapterCounts",chapterCounts);
									intent.putExtra("chapterId",String.valueOf(chapterIndex));
									Bundle bundle = new Bundle();
									bundle.putSerializable("novelObj",serializableNovel);
									intent.putExtras(bundle);

									String cpName = jsonObject.getString("chapterName");
									chapter_num_tv.setText("第" + chapterIndex
											+ "章" + "  " + cpName);
									chapterProcess_change_seekbar.setProgress(chapterIndex);
									String blockMsg = editBlockContent(
											chapterIndex,cpName,jsonObject.getString("message"));
									initBookFactory(filePathCache, 0,chapterIndex, blockMsg,jsonObject.getString("chapterName"));
									startActivity(intent);
									overridePendingTransition(R.anim.tran_next_in,R.anim.tran_next_out);
								} else {// 章节已被锁定
									chapter_num_tv.setText("第"+ itemChapterIdInt + "章" + "  "+ jsonObject.getString("chapterName"));
									chapterProcess_change_seekbar.setProgress(itemChapterIdInt);
									String blockMsg = editBlockContent(
											itemChapterIdInt,jsonObject.getString("chapterName"),jsonObject.getString("message"));
									initBookFactory(filePathCache, 0,itemChapterIdInt, blockMsg,jsonObject.getString("chapterName"));
									content_refresh_bt.setText(getString(R.string.pager_chapter_islocked_label));
									content_refresh_bt.setVisibility(View.VISIBLE);
									return;
								}
							}
							resetRecordDownloadCount();
							return;
						} else if (jsonObject.getString("code").equals("1049")) {
							if (!isPreLoad) {
								itemChapterIdInt = chapterIndex;
								T.show(NovelPager_Act.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
								String blockMsg = editBlockContent(
										itemChapterIdInt,
										jsonObject.getString("chapterName"),
										jsonObject.getString("message"));
								initBookFactory(filePathCache, 0,itemChapterIdInt,blockMsg,
										jsonObject.getString("chapterName"));
							}
							continueAutoDownLoad(chapterIndex,isPreLoadNext);
							return;
						} else if (jsonObject.getString("code").equals("1044") ||"1062".equals(jsonObject.getString("code"))) {
							lockAction(jsonObject.getString("islock"),jsonObject.getString("message"));
							return;
						} else if (jsonObject.getString("code").equals("1013")) {
							Recharge_Notice_Dialog notice_Dialog = new Recharge_Notice_Dialog(NovelPager_Act.this,R.style.Dialog,jsonObject.getString("message"));
							notice_Dialog.setContentView(R.layout.dialog_delete_bookmark);
							notice_Dialog.show();
						} else {
							if (!isPreLoad) {
								itemChapterIdInt = chapterIndex;
								T.show(NovelPager_Act.this,jsonObject.getString("message"),Toast.LENGTH_SHORT);
								String blockMsg = editBlockContent(itemChapterIdInt, jsonObject.getString("chapterName"), jsonObject.getString("message"));
								initBookFactory(filePathCache, 0,itemChapterIdInt, blockMsg,jsonObject.getString("chapterName"));
							}
							resetRecordDownloadCount();
							return;
						}
					}

					String tempHasUpdate = jsonObject.getString("update");
					if (!"0".equals(tempHasUpdate)) {
						// 初始化解密密码
						if ("".equals(AppContext.NEWREADENCODE_PWD)) {
							AppContext.NEWREADENCODE_PWD = new NativeReadPwd()
									.getNativeReadPwd();
						}
						String decodeKeys;
						if (AppConfig.getAppConfig().getToken() != null) {
							decodeKeys = AppContext.NEWREADENCODE_PWD
									+ AppConfig.getAppConfig().getToken();
						} else {
							decodeKeys = AppContext.NEWREADENCODE_PWD;
						}
						// 需要解密的字段
						List<String> encryptField = null;

						if (jsonObject.has("encryptField")) {
							JSONArray jsonArray2 = jsonObject.getJSONArray("encryptField");
							if (jsonArray2.length() > 0) {
								encryptField = new ArrayList<String>();
								for (int i = 0; i < jsonArray2.length(); i++) {
									encryptField.add(jsonArray2.getString(i));
								}
							}
						}

						String chapterName = jsonObject.getString("chapterName");
						if (encryptField != null
								&& encryptField.contains("chapterName")) {
							chapterName = PhpDes.decodeValue(decodeKeys,
									chapterName);
						}

						String content = jsonObject.getString("content");
						if (encryptField != null
								&& encryptField.contains("content")) {
							content = PhpDes.decodeValue(decodeKeys, content)
									.trim();
						}

						String sayBody = jsonObject.getString("sayBody");
						if (encryptField != null
								&& encryptField.contains("sayBody")) {
							sayBody = PhpDes.decodeValue(decodeKeys, sayBody);
						}

						String upDown = jsonObject.getString("upDown");
						if (encryptField != null
								&& encryptField.contains("upDown")) {
							upDown = PhpDes.decodeValue(decodeKeys, upDown);
						}
						// save is protect start
						new Thread(new Runnable() {
							@Override public void run() {
								try {
									String isProtect = jsonObject.getString("isProtect");
									if (isProtect != null) {
										String isProtect2 = guardUpdateManager.queryIsGuard(novelId,String.valueOf(chapterIndex));
										if (isProtect2 != null) {// 已有记录则更新
											guardUpdateManager.update(novelId,String.valueOf(chapterIndex),isProtect);
										} else {
											guardUpdateManager.insert(novelId,String.valueOf(chapterIndex),isProtect);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}).start();
						// save is protect end
						sayBody = sayBody.replaceAll("&lt;br&gt;", "\r\n");
						sayBody = sayBody.replaceAll("&lt;br/&gt;&lt;br/&gt;","\r\n");
						sayBody = sayBody.replaceAll("&nbsp;&nbsp;", "  ");
						sayBody = sayBody.replaceAll("&amp;#160;", " ");
						content = content.replaceAll("&lt;br&gt;", "\r\n")
								.replaceAll("&lt;br/&gt;", "\r\n")
								.replaceAll("&quot;", "\"")
								.replaceAll("&amp;#160;", " ");

						File file = new File(FileUtil.getInstance()
								.getDownloadFile()
								+ "novelcache/"
								+ novelId);
						if (!file.exists()) {
							file.mkdirs();
						}
						String filePath = file + "/" + chapterIndex + FileUtil.BOOKFORMAT;
						String saveString;
						if (!"".equals(sayBody) && !"".equals(upDown)) {
							// 对作者有话要说进行解析，前后位置根据其标记
							if ("0".equals(upDown)) {// 表示作者说在前面
								saveString = "第" + chapterIndex + "章      "
										+ chapterName + "\r\n\r\n作者有话要说:\r\n"
										+ sayBody + "\r\n"
										+ "-----------------------" + "\r\n\r\n"
										+ content;
							} else {// 表示作者说在后面，显示在文章下面
								saveString = "第" + chapterIndex + "章      "
										+ chapterName + "\r\n\r\n" + content
										+ "\r\n\r\n\r\n" + "-----------------------"
										+ "\r\n作者有话要说:\r\n\r\n" + sayBody;
							}
						} else {// 没有作者说及标记的逻辑
							saveString = "第" + chapterIndex + "章      " + chapterName + "\r\n\r\n" + content;
						}

						getChapterAutoDownloadCount();

						if (chapterIndex - itemChapterIdInt >= 2) {// 超过两章以上，是自动下载预加载情况，文件保存在下载中
							File novelDownFile = new File(FileUtil.getInstance().getDownloadFile() + "noveldown/"+ novelId);
							if (!novelDownFile.exists()) {
								novelDownFile.mkdirs();
							}
							WAFileUtil.wafSaveStrWithDes(saveString,"" + novelDownFile, chapterIndex+ FileUtil.BOOKFORMAT);
						} else if (chapterIndex - itemChapterIdInt == 1 && chapterAutoDownloadCount > 0) {// 仅仅指下章且预加载次数大于零
							WAFileUtil.wafSaveStrWithDes(saveString,"" + file, chapterIndex + FileUtil.BOOKFORMAT);
							if (checkAutoDownloadUseable()) {// 自动下载可用时同时保存到下载目录
								File novelDownFile = new File(FileUtil.getInstance().getDownloadFile() + "noveldown/" + novelId);
								if (!novelDownFile.exists()) {
									novelDownFile.mkdirs();
								}
								WAFileUtil.wafSaveStrWithDes(saveString,"" + novelDownFile, chapterIndex+ FileUtil.BOOKFORMAT);
							}
						} else {
							WAFileUtil.wafSaveStrWithDes(saveString,"" + file, chapterIndex + FileUtil.BOOKFORMAT);
						}

						if (!isPreLoad) {// 针对界面的刷新
							itemChapterIdInt = chapterIndex;
							if (!isPreLoadNext) {
								resetSoundContentCounts();
							}
							initBookFactory(filePath,arealitemChapterIdInt,chapterIndex);

							if (itemChapterIdInt + 1 <= Integer.valueOf(chapterCounts)) {
								if (isPreLoadNext) {
									loadNextPage(itemChapterIdInt + 1, 0,true, isPreLoadNext);
								} else {
									loadNextPage(itemChapterIdInt - 1, 0,true, isPreLoadNext);
								}
							}
						} else if (chapterAutoDownloadCount != 0
								&& chapterAutoDownloadCount != 1) {// 对于预加载
							continueAutoDownLoad(chapterIndex,isPreLoadNext);
						}
					}
				} catch (Exception e) {
					if ("Error:No candidate servers found"
							.equals(responseInfo.result)) {
						T.show(NovelPager_Act.this,	"下一章被服务器不小心弄丢啦，暂时请先查看其他章节，技术小哥努力追回ing", Toast.LENGTH_SHORT);
					}

					if (itemChapterIdInt <= chapterIndex) {
						itemChapterIdInt = itemChapterIdInt - 1;
						if (itemChapterIdInt <= 0) {
							itemChapterIdInt = 1;
						}
					}

					resetRecordDownloadCount();
					e.printStackTrace();
				}
			}

			@Override public void onStart() {
				super.onStart();
				content_refresh_bt.setVisibility(View.GONE);
				Log.d("reader_dev", "onStart");
			}

			@Override public void onFailure(HttpException error,String msg) {
				if (AppContext.TIMEOUTRECONNECTIONCOUNT > httpTimeoutReConnection) {
					if (!isPreLoad) {
						httpTimeoutReConnection++;
						loadNextPage(chapterIndex,arealitemChapterIdInt,isPreLoad, isPreLoadNext);
					}
				} else {
					if (!isPreLoad) {
						String blockMsg = editBlockContent(itemChapterIdInt,"", "获取章节失败,请检查网络连接!");
						initBookFactory(filePathCache, 0,itemChapterIdInt, blockMsg, "");
						content_refresh_bt.setText(getString(R.string.pager_refresh_btn_label));
						content_refresh_bt.setVisibility(View.VISIBLE);
					}
					closeLoadingDialog();
				}
				handler = null;
			}
		});
	}

}
