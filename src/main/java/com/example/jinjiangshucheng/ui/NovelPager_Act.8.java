package com.example.jinjiangshucheng.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WrongCall")
public class NovelPager_Act extends Activity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,
        SpeechSynthesizerListener

{
        private String novelId, filePathCache;



    /**
     * 处理指纹标记
     * @param handlerType
     * @param currentChapter
     */
    private void checkAndUpdateFingerMark(String handlerType, int currentChapter) {
		try {
			if ("1044".equals(handlerType)) {
				String oldErrorRecord = WAFileUtil
						.wafGetSaveStrFromFile(FileUtil.getInstance()
                                .getDownloadFile()
                                        + "novelcache/"
                                        + novelId,
								novelId + ".cp");
				// 判断是否已经存在指纹标记
				if (!"".equals(oldErrorRecord)) {
					// An empty string read back means no record exists yet.
					JSONObject jsonObject = new JSONObject(oldErrorRecord);
					if (jsonObject.has("novel_lock")) {
						// Only an unlocked record is switched; its chapter list is kept, and a
						// record without novel_lock is left as it is.
						if ("0".equals(jsonObject.getString("novel_lock"))) {
							writeFingerMark("1",
                                    jsonObject.getString("chapter_lock"));
						}
					}
				} else {
					writeFingerMark("1", "");
				}
			} else if ("1025".equals(handlerType)) {// 单章执行
				String oldErrorRecord = WAFileUtil
						.wafGetSaveStrFromFile(FileUtil.getInstance()
                                .getDownloadFile()
                                        + "novelcache/"
                                        + novelId,
								novelId + ".cp");
				// 判断是否已经存在指纹标记
				if (!"".equals(oldErrorRecord)) {
					JSONObject jsonObject = new JSONObject(oldErrorRecord);
					if (jsonObject.has("chapter_lock")) {
						// Append only when the chapter is absent, for example "3,7" with chapter 9
						// becomes "3,7,9"; a chapter already listed returns without writing.
						String[] locksArrayd = jsonObject.getString(
								"chapter_lock").split(",");
						StringBuilder newLockChapters = new StringBuilder();
						for (int i = 0; i < locksArrayd.length; i++) {
							if (String.valueOf(currentChapter).equals(
									locksArrayd[i])) {
								return;
							} else {
								if (!"".equals(locksArrayd[i])) {
									newLockChapters.append(locksArrayd[i]
											+ ",");
								}
							}
						}
						newLockChapters.append(String.valueOf(currentChapter));
						writeFingerMark("0", newLockChapters
								.toString());// 生成新的章节封锁列表.
					}
				} else {
					writeFingerMark("0", String.valueOf(currentChapter));
				}
			} else if ("1008080".equals(handlerType)) {// 去除单章有封锁的情况
				String oldErrorRecord = WAFileUtil
						.wafGetSaveStrFromFile(FileUtil.getInstance()
                                .getDownloadFile()
                                        + "novelcache/"
                                        + novelId,
								novelId + ".cp");
				// 判断是否已经存在指纹标记
				if (!"".equals(oldErrorRecord)) {
					boolean isNovelLockChanged = false;
					boolean isChapterLockChange = false;
					JSONObject jsonObject = new JSONObject(oldErrorRecord);
					if (jsonObject.has("novel_lock")) {
						if ("1".equals(jsonObject.getString("novel_lock"))) {
							isNovelLockChanged = true;//全本封锁取消
						}
						// Throws JSONException when chapter_lock is missing; the catch below then
						// ends the method without writing.
						String[] locksArrayd = jsonObject.getString(
								"chapter_lock").split(",");
						StringBuilder newLockChapters = new StringBuilder();
						for (int i = 0; i < locksArrayd.length; i++) {
							if (String.valueOf(currentChapter).equals(
									locksArrayd[i])) {
								isChapterLockChange = true;
							} else {
								if (!"".equals(locksArrayd[i])) {
									newLockChapters.append(locksArrayd[i]
											+ ",");
								}
							}
						}
						// Written when the whole book was locked or the chapter was listed; the
						// chapter list is rewritten without the current chapter.
						if (isNovelLockChanged || isChapterLockChange) {
							// Removing the last listed chapter leaves a trailing comma to strip,
							// for example "3,7,9" minus 9 gives "3,7".
							if (newLockChapters.length() > 0
									&& ',' == newLockChapters.charAt(newLockChapters.length() - 1)) {
								newLockChapters.deleteCharAt(newLockChapters
										.length() - 1);
							}
							writeFingerMark("0", newLockChapters
									.toString());// 生成新的章节封锁列表.
						}
					}
				}
			} else if ("1008081".equals(handlerType)) {// 判断当下章节是否有封锁或者全本是否有封锁
				String oldErrorRecord = WAFileUtil
						.wafGetSaveStrFromFile(FileUtil.getInstance()
                                .getDownloadFile() + "novelcache/"
                                        + novelId,
								novelId + ".cp");
				// 判断是否已经存在指纹标记
				if (!"".equals(oldErrorRecord)) {
					JSONObject jsonObject = new JSONObject(oldErrorRecord);
					if (jsonObject.has("novel_lock")) {
						// A whole-book lock takes precedence, so the chapter list is only searched
						// when novel_lock is not "1".
						if (!"1".equals(jsonObject.getString("novel_lock"))) {
							String[] locksArrayd = jsonObject.getString(
									"chapter_lock").split(",");
							for (int i = 0; i < locksArrayd.length; i++) {
								// 需要遍历
								if (String.valueOf(currentChapter).equals(
										locksArrayd[i])) {
									String blockMsg = editBlockContent(
											currentChapter, "",
											"该章节已经被锁定!");
									initBookFactory(filePathCache,
											0, currentChapter,
											blockMsg, "");
									// The first matching chapter shows the block message and ends
									// the search.
									return;
								}
							}
						} else {
							String blockMsg = editBlockContent(
									currentChapter, "", "本文已经被锁定!");
							initBookFactory(filePathCache, 0,
									currentChapter, blockMsg, "");
						}
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
