/*
 * Turns the server's reply to a favourite-book request into Novel objects, stores them in the
 * local book database through BookInfoManager, then reports the outcome to a
 * RequestFavBookListener. The reply is a JSON array: the single-book path reads only its first
 * element, while the batch path walks every element and keeps the ones whose status is "1" or "2".
 * Both parsers fill Novel fields the same way and share one static BookInfoManager field with the
 * insert helpers. Any JSONException, such as a missing key, is caught and the raw reply is handed
 * to onJsonError.
 */
package com.example.jinjiangshucheng.parse;

import android.content.Context;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.Interface.RequestFavBookListener;
import com.example.jinjiangshucheng.bean.Novel;
import com.example.jinjiangshucheng.db.BookInfoManager;
import com.example.jinjiangshucheng.utils.T;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookFavJson{
	/**
	 * Shared by both insert helpers: insertBatchToSql creates it only while it is still null, and
	 * insertToSql replaces it on every call.
	 */
	private static BookInfoManager bookInfoManager;
	/**
	 * Reply status values that count as a stored favourite; "1" and "2" both lead to the same
	 * insert path.
	 */
	private static final String FAVNOVELSUCC = "1";
	private static final String FAVNOVELREPEAET = "2";	
	/**
	 * Single-book parse. An empty array ends the method without any listener call. On status "1"
	 * or "2" the listener gets the insert result and a null list; on any other status the server's
	 * message is shown as a short toast and the listener gets -1.
	 */
	public static void parseNovelFavJson(String datajson, final Context context,final String class_name,final RequestFavBookListener requestFavBookListener) {
		try {
			JSONArray jSONArray = new JSONArray(datajson);
			if(jSONArray.length()>0){
				JSONObject  jsonObject = jSONArray.getJSONObject(0);
				// Read before the status check so the failure branch can show it; a missing key
				// throws and ends in onJsonError.
				String message = jsonObject.getString("message");
				String favStatus = jsonObject.getString("status");
				
				// 收藏成功
				if (FAVNOVELSUCC.equals(favStatus) || FAVNOVELREPEAET.equals(favStatus)) {
					Novel novel = new Novel();
					novel.setNovelId(jsonObject.getString("novelid"));
					novel.setNovelName(jsonObject.getString("novelName"));
					novel.setCover(jsonObject.getString("novelCover"));
					novel.setNovelTags(jsonObject.getString("tags"));
					novel.setNovelIntro(jsonObject.getString("novelintroshort"));
					novel.setNovelintroShort(jsonObject.getString("novelintroshort"));
					novel.setNovelClass(jsonObject.getString("novelClass"));
					novel.setNovelStep(jsonObject.getString("novelStep"));
					novel.setNovelSize(jsonObject.getString("novelSize"));
					novel.setAuthorName(jsonObject.getString("authorName"));
					novel.setFavoriteDate(jsonObject.getString("favoriteDate"));
					novel.setNovelChapterCount(jsonObject.getString("chapterCount"));
					novel.setRenewChapterId(jsonObject.getString("lastChapterId"));
					novel.setRenewChapterName(jsonObject.getString("lastChapterName"));
					// 作品更新（最新章节）
					novel.setNovelTags(jsonObject.getString("tags"));
					String date = jsonObject.getString("lastChapterTime");
					novel.setRenewDate(date);
					String tempClassName = jsonObject.getString("classname");
					
					// An empty classname falls back to AppContext.NOVEL_DEFAULT_CLASSNAME; on this
					// path the result is passed to insertToSql rather than set on the novel.
					String className = (tempClassName!=null&& !"".equals(tempClassName))?tempClassName:AppContext.NOVEL_DEFAULT_CLASSNAME;
					String authorId = jsonObject.getString("authorId");
					// Android's org.json returns the text "null" for a JSON null, so that case
					// becomes author id 0 before parsing; for example "authorId":null gives 0,
					// while "1234" gives 1234.
					if(authorId == null || "null".equals(authorId)) {
						authorId = "0";
					}
					novel.setAuthorId(Integer.parseInt(authorId));
					//添加到数据库
					long favStauts =  insertToSql(className, novel, context);
					if(requestFavBookListener != null){
						requestFavBookListener.onFavSuccess(favStauts, null);
					}
			}else{
					T.show(context, message, Toast.LENGTH_SHORT);
					if(requestFavBookListener != null){
						requestFavBookListener.onFavSuccess(-1L, null);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if(requestFavBookListener != null){
				requestFavBookListener.onJsonError(datajson);
			}
		}
		
	}

	/**
	 * Inserts the whole list in one call and returns insertBatch's result; the manager is built
	 * from the given context only on first use.
	 */
	protected static long insertBatchToSql(List<Novel> successNovel,
			Context context) {
		if(bookInfoManager == null){
			bookInfoManager = new BookInfoManager(context);
		}
		long l = bookInfoManager.insertBatch(successNovel);
		return l;
	}

	/**
	 * 把解析数据插入数据库
	 * */
	protected static long insertToSql(String class_name,Novel novel,Context context) {
		 // Writes one favourite row. A new BookInfoManager is created on every call and replaces
		 // the shared field. The current time in milliseconds is stored as a string next to the
		 // parsed fields, and the other arguments are fixed literals.
		 bookInfoManager = new BookInfoManager(context);
		long l = bookInfoManager.insertSingle(novel.getNovelId(), novel.getNovelName(), novel.getAuthorId().toString(), novel.getAuthorName(),
				novel.getNovelClass(), novel.getNovelTags(), novel.getCover(), novel.getNovelStep(), 
				novel.getNovelIntro(),novel.getNovelintroShort(), "", "", novel.getNovelSize(),novel.getNovelChapterCount() , String.valueOf(new Date().getTime()), 
				novel.getRenewChapterId(), novel.getRenewChapterName(), "", "", "", "","yes", class_name,"0", novel.getRenewDate(),"0","0", novel.getFavoriteDate(), "0");  
				// Prints the insert result and the main novel fields to standard output.
				System.out.println("l:"+l+"----"+novel.getNovelId()+"-"+ novel.getNovelName()+"-"+ novel.getAuthorId().toString()+"-"+ novel.getAuthorName()+"-"+
						novel.getNovelClass()+"-"+novel.getNovelStep()+"-"+
						novel.getNovelIntro());
		return l;
	}

	/**
	 * Batch parse: every element is checked, and entries with other statuses are skipped without
	 * notice. insertBatchToSql still runs when none qualified. The listener gets the batch result
	 * together with the list that was passed to the insert.
	 */
	public static void parseNovelFavWithBatchJson(String datajson,
			final Context context, final String class_name,
			RequestFavBookListener requestFavBookListener) {
		try {
			JSONArray jSONArray = new JSONArray(datajson);
			if(jSONArray.length()>0){
				List<Novel> successNovel = new ArrayList<Novel>();
				for (int i = 0; i < jSONArray.length(); i++) {
					JSONObject jsonObject = jSONArray.getJSONObject(i);
					
					String favStatus = jsonObject.getString("status");
					
					if (FAVNOVELSUCC.equals(favStatus) || FAVNOVELREPEAET.equals(favStatus)) {
						 // 收藏成功
						Novel novel = new Novel();
						novel.setNovelId(jsonObject.getString("novelid"));
						novel.setNovelName(jsonObject.getString("novelName"));
						novel.setCover(jsonObject.getString("novelCover"));
						novel.setNovelIntro(jsonObject.getString("novelintroshort"));
						novel.setNovelintroShort(jsonObject.getString("novelintroshort"));
						novel.setNovelClass(jsonObject.getString("novelClass"));
						novel.setNovelStep(jsonObject.getString("novelStep"));
						novel.setNovelSize(jsonObject.getString("novelSize"));
						novel.setAuthorName(jsonObject.getString("authorName"));
						novel.setFavoriteDate(jsonObject.getString("favoriteDate"));
						novel.setNovelChapterCount(jsonObject.getString("chapterCount"));
						novel.setRenewChapterId(jsonObject.getString("lastChapterId"));
						novel.setRenewChapterName(jsonObject.getString("lastChapterName"));
						
						// 作品更新（最新章节）
						
						String date = jsonObject.getString("lastChapterTime");
						novel.setNovelTags(jsonObject.getString("tags"));
						novel.setRenewDate(date);
						String tempClassName = jsonObject.getString("classname");
						String className = (tempClassName != null && !"".equals(tempClassName)) ? tempClassName : AppContext.NOVEL_DEFAULT_CLASSNAME;
						// Unlike the single path, the resolved class name is stored on each novel,
						// because the batch insert takes only the list.
						novel.setClassName(className);
						String authorId = jsonObject.getString("authorId");
						if(authorId == null || "null".equals(authorId)) {
							authorId = "0";
						}
						novel.setAuthorId(Integer.parseInt(authorId));
						successNovel.add(novel);
					}
				}
				 
				long favStauts = insertBatchToSql(successNovel, context);
				if (requestFavBookListener != null) {
					requestFavBookListener.onFavSuccess(favStauts, successNovel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if(requestFavBookListener != null){
				requestFavBookListener.onJsonError(datajson);
			}
		}
		
	}
}
