package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.Comment;
import com.example.jinjiangshucheng.ui.custom.JJColorPickerView;
import com.example.jinjiangshucheng.ui.dialog.ActiveTipsDialog;
import com.example.jinjiangshucheng.ui.dialog.CommentWithPayDialog;
import com.example.jinjiangshucheng.utils.NetworkUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.fenreren.reader.R;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Novel Pager View
 */
@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, SpeechSynthesizerListener {
	/** 记录工具条是否为显示状态 */
	private boolean isReadToolLineShow = true;
	/** 日间及夜间模式 */
	private boolean isDay = false;
	private ImageView system_light_day_iv, system_light_iv;
	private LinearLayout potrait_light_change_day_ll,
			potrait_light_change_night_ll, custom_bg_color_ll,sound_bar_ll;
	private TextView color_bg_color_tv, time_notice_tv;
	/** 弹出，收起动画 */
	private Animation animation;
	private String novelId, cover, chapterCounts;
	private int itemChapterIdInt;
	/** 章节自动缓存 选项 及 当前 缓存数 的标记*/
	private int chapterAutoDownloadCount, recordDownloadConut;
	/** 色彩拾取器 */
	private JJColorPickerView custom_color_pkv;
	/**
	 * 记录 当前为 背景 还是 字体颜色 设置 <br />
	 * 1 : 背景 ; 2 : 字体
	 */
	private int colorPickStatus;
	private String vipStartChapterId;
	
	/**
	 * Returns true only when CDN is enabled, vipStartChapterId holds an integer, and the chapter
	 * comes before the VIP start or the VIP start is 0. With start "30", chapter 29 gives true and
	 * chapter 30 gives false. A null, empty or non-numeric id gives false.
	 */
	private boolean goCDN(int itemChapterIdInt) {
		if (AppConfig.getAppConfig().getCdnEnable() != 0
				&& !"".equals(vipStartChapterId)
				&& vipStartChapterId != null) {
			try {
				int vipChapId = Integer.valueOf(vipStartChapterId);
				if (itemChapterIdInt < vipChapId || vipChapId == 0) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * 连续 请求 下载 功能(对 预加载 、 向前加载 有效)
	 * @param curDownloadChapterID 当前 下载 章节
	 * @param isPreLoadNext true:向后加载 ; false : 向前加载
	 * */
	protected void continueAutoDownLoad(int curDownloadChapterID,
			boolean isPreLoadNext) {
		if (checkAutoDownloadUseable()) {
			// Each call loads at most one more chapter. With chapterAutoDownloadCount 3 the
			// counter goes 1, 2, 3 over three calls and is then reset to 0. A count of 1 stops at
			// once.
			if (recordDownloadConut == chapterAutoDownloadCount || chapterAutoDownloadCount  == 1) {
				// 目前已连续下载 完 预制数
				resetRecordDownloadCount();
			} else {
				recordDownloadConut++;
				if (isPreLoadNext) {
					// 如果该章节已 为 最后一章 ，则停止 继续下一章 的 连续缓存下载
					if (curDownloadChapterID + 1 <= Integer.valueOf(chapterCounts)) {
						loadNextPage(curDownloadChapterID + 1, 0, true, isPreLoadNext);
					} else {
						resetRecordDownloadCount();
					}
				} else {
					// Loading backward stops at chapter 1, the lowest id.
					if (curDownloadChapterID - 1 >= 1) {
						loadNextPage(curDownloadChapterID - 1, 0, true, isPreLoadNext);
					} else {
						resetRecordDownloadCount();
					}
				}
			}
		}
	}	

	/** 判断是 否 可以进行后台 自动 下载 */
	private boolean checkAutoDownloadUseable() {
		// Auto download runs on any network when "isWifiStateDownLoad" is set; otherwise only when
		// the network type reads exactly "Wi-Fi".
		if (AppContext.getBPreference("isWifiStateDownLoad")
				|| "Wi-Fi".equals(NetworkUtil.getCurrentNetworkType(NovelPager_Act.this))) {
			return true;
		}
		return false;
	}
	
	private void resetRecordDownloadCount() {
		recordDownloadConut = 0;
	}
	
	//******************************************点击 事件处理**************************************************************	
	/** 切换 是否 使用系统亮度 */
	private void setReadbgSystemLight() {
		boolean isUserSystemLight = AppContext.getBPreference("isUserSystemLight");
		if (isUserSystemLight) {//当前使用系统亮度，切换为自定义亮度
			AppContext.putPreference("isUserSystemLight", false);
			// The night drawables are used only when isDay is true.
			if (!isDay) {
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_normal);
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_normal);
			} else {
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_night_normal);
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_night_normal);
			}
			int brightNess = AppContext.getIntPreference("brightNess", 0);
			// A stored brightness of 0 means none was saved, so the current screen brightness is
			// applied instead.
			if (brightNess != 0) {
				SystemWorkUtils.setBrightness(this, brightNess);
			} else {
				SystemWorkUtils.setBrightness(this, SystemWorkUtils.getScreenBrightness(this));
			}
		} else {
			AppContext.putPreference("isUserSystemLight", true);
			if (!isDay) {
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_checked);
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_checked);
			} else {
				system_light_day_iv.setBackgroundResource(R.drawable.read_sys_btn_night_checked);
				system_light_iv.setBackgroundResource(R.drawable.read_sys_btn_night_checked);
			}
			SystemWorkUtils.setAutoBrightness(this);

		}
	
	}
	
	private void setTextRgbColor(int color) {
		try {
			// Drops the two alpha digits of the ARGB hex string, so -852228 gives "fff2fefc" and
			// shows "f2fefc". A string shorter than two characters, such as "0" for color 0,
			// throws and shows "ffffff".
			String tempColor = Integer.toHexString(color);
			tempColor = tempColor.substring(2, tempColor.length());
			color_bg_color_tv.setText("" + tempColor);
		} catch (Exception e) {
			color_bg_color_tv.setText("ffffff");
			e.printStackTrace();
		}
	}
	private NotificationManager soundbarNotificationManager;
	private SpeechSynthesizer mSpeechSynthesizer;
	//是否开始朗读结束播放
	private boolean isSoundStart;
	private com.iflytek.cloud.SpeechSynthesizer mTts;
	// 需要继续播放
	private boolean isNeedContinueSound;
	
	private void finishSoundPlay() {
		if (mTts != null || mSpeechSynthesizer != null) {
			mSpeechSynthesizer.stop();
			isNeedContinueSound = false;
			sound_bar_ll.setVisibility(View.GONE);
			isSoundStart = false;
			isReadToolLineShow = true;
			T.show(NovelPager_Act.this, "朗读结束!", Toast.LENGTH_SHORT);
			changeMiddleRlSize();
			if (soundbarNotificationManager != null) {
				// Notification id 11 is cancelled here when reading ends.
				soundbarNotificationManager.cancel(11);
			}
		}
		// The timer is reset even when no synthesizer exists.
		finishTimerTask();
	}
	
	private Timer timer ;
	private TimerTask timerTask ;
	private void finishTimerTask() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timer = null;
		}
		// The countdown display returns to "00:00" whenever the timer is finished.
		time_notice_tv.setText("00:00");
		
		resetTimerAdapter();
	}
	
	private void downloadXFYY() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(AppConfig.getAppConfig().DOWNLOAD_SOUND_PLAYER_PROTOCOL);
		intent.setData(content_url);
		// startActivity throws when no app handles the VIEW intent; a toast is shown instead.
		try {
			startActivity(intent);
		} catch (Exception e) {
			T.show(NovelPager_Act.this, "异常，请检查手机是否有浏览器!", Toast.LENGTH_SHORT);
		}
	}
	
/** 延迟 恢复 色彩拾取器 游标位置 */
	private void setContrPkDefaultColor(final int contrNum) {
		Handler leftHandler = new Handler();
		// Runs 200 ms later on the Handler of the calling thread's Looper.
		leftHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				float leftXpos;
				float leftYpos;
				float rightXpos;
				float rightYpos;
				// contrNum 1 reads the background cursor keys; any other value reads the font
				// keys.
				if (contrNum == 1) {
					leftXpos = AppContext.getFloatPreference("bg_leftX", -200f);
					leftYpos = AppContext.getFloatPreference("bg_leftY", -200f);
					rightXpos = AppContext.getFloatPreference("bg_rightX", -200f);
					rightYpos = AppContext.getFloatPreference("bg_rightY", -200f);
				} else {
					leftXpos = AppContext.getFloatPreference("font_leftX", -200f);
					leftYpos = AppContext.getFloatPreference("font_leftY", -200f);
					rightXpos = AppContext.getFloatPreference("font_rightY", -200f);
					rightYpos = AppContext.getFloatPreference("font_rightY", -200f);
				}

				// -200 marks a position that was never saved. All four values must be saved, or
				// only the right cursor is placed, at (0, 100).
				if (leftXpos != -200f && leftYpos != -200f && rightXpos != -200f
						&& rightYpos != -200) {
					custom_color_pkv.setCursor(leftXpos, leftYpos, rightXpos, rightYpos);
				} else {
					custom_color_pkv.onlySetRightCursor(0f, 100f);
				}
				
			}
		}, 200);
	}
	
	/** 自定义 颜色 背景按钮点击 */
	private void showCustomColorPk() {
		potrait_light_change_day_ll.setVisibility(View.GONE);
		potrait_light_change_night_ll.setVisibility(View.GONE);
		animation = AnimationUtils.loadAnimation(
				this, R.anim.bottom_view_slide_in);
		custom_bg_color_ll.startAnimation(animation);
		custom_bg_color_ll.setVisibility(View.VISIBLE);
		// The bottom margin equals the stored virtual key height (0 when unset), which lifts the
		// panel by that amount.
		RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) custom_bg_color_ll.getLayoutParams();
		int virtualKeyHeight = AppContext.getIntPreference("android_virtualkeyhigh", 0);
		laParams.setMargins(0, 0, 0, virtualKeyHeight);
		custom_bg_color_ll.setLayoutParams(laParams);
		// colorPickStatus 1 shows the background color; any other value shows the font color, each
		// with its own default.
		if (colorPickStatus == 1) {
			setTextRgbColor(AppContext.getIntPreference("bgColor", -852228));
		} else {
			setTextRgbColor(AppContext.getIntPreference("fontColor", -8684677));
		}
		setContrPkDefaultColor(1);
	}
	
	/** 评论新  */
	private void showPayCommentViewDialog() {
		CommentWithPayDialog commentWithPayDialog = new CommentWithPayDialog(this, R.style.Dialog, novelId, String.valueOf(itemChapterIdInt), "NovelPager_Act",new CommentWithPayDialog.CommentCallBackListerner() {
					
					@Override
					public void commentSucess(Comment itemComment, String active, String activeTips,
							String isShare, String shareContent) {
						//评论成功回调
						if ("1".equals(isShare)) {
							// A share response takes precedence over the activity tips.
							showShareDialog(shareContent,cover);
						} else if ("1".equals(active)) {
							// The tips arrive with an HTML-escaped line break, so "a&lt;br/&gt;b"
							// becomes "a\nb".
							String s = activeTips.replaceAll("&lt;br/&gt;", "\n");
							ActiveTipsDialog activeTipsDialog = new ActiveTipsDialog(NovelPager_Act.this, R.style.Dialog, s, new ActiveTipsDialog.CloseDialogActionListener() {
										
										@Override
										public void closeDialogAction() {
											
										}
									});
							activeTipsDialog.setContentView(R.layout.dialog_active_tips);
							activeTipsDialog.show();
						}
						
					}
					
					@Override
					public void commentFail() {
						
						
					}
				});
		commentWithPayDialog.setContentView(R.layout.view_comment_score_coment_layout);
		commentWithPayDialog.show();
		
	}
}
