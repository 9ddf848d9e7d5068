/*
 * A lazily created singleton that builds the app's storage layout once from the internal cache
 * directory and the external storage root, then hands out per-purpose directory paths and creates
 * each directory the first time it is asked for. A mode field, set at construction to external
 * when storage is mounted and to internal otherwise, picks which root of each pair the sound,
 * temp, picture and download getters use. The novel cache, download, image and photo helpers all
 * resolve through getDownloadFile, so they follow that same mode. Static helpers delete, copy,
 * list and size-compare files, and getCharset guesses a text file's encoding from its leading
 * bytes. AppContext._context must be set before the first getInstance call, because the
 * constructor reads its cache directory.
 */
package com.example.jinjiangshucheng.utils;

import android.content.Context;
import android.os.Environment;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.GenerateFileInfo;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
	 public static String      THUMB_PNG = "thumb.png";        		//  缩略图文件名
	 public static String 	   DISPLAY_PNG = "display.png";	   		//  原图文件名
	 public static String  	   SOUND_MP3 = "sound.mp3";        	//  声音文件名
	 /**
	  * Marks downloaded chapter files: hasDownLoadFileExist, getFileList and getFileTimeStamps
	  * match names containing it, and the part of the name before it is the chapter key.
	  */
	 public static String 	   BOOKFORMAT = ".jct";
	 public static String 	   ARTICLEFORMAT = ".txt";
	 private static FileUtil _instance = null;

		private String _novel_down_path;
		/**
		 * Rebuilt on every call so it follows the current mode. It also creates the download
		 * directory as a side effect of calling getDownloadFile.
		 */
		public String get_novel_down_path() {
			_novel_down_path=getDownloadFile()+"/noveldown";
			return _novel_down_path;
		}

		//  常量
	private final int SDCARD_TYPE = 0;
	private final int MEMORY_TYPE = 1;
	/**
	 * Holds SDCARD_TYPE or MEMORY_TYPE. Each mode-dependent getter branches on it, so changing it
	 * redirects later calls but leaves existing files where they are.
	 */
	private int CURR_LOG_TYPE = 0 ;   //  默认存入SdCard
	
	private String        SOUND_PATH_MEMORY_DIR ;    		//  声音文件存放的内存目录	
	private String        SOUND_PATH_SDCARD_DIR ;    		//  声音文件存放的SdCard目录
	private String        TEMP_PATH_MEMORY_DIR ;     		//  临时文件存放的内存目录	
	private String        TEMP_PATH_SDCARD_DIR ;     		//  临时文件存放的SdCard目录
	private String        PIC_PATH_MEMORY_DIR ;
	private String        pIC_PATH_SDCARD_DIR ;
	private String 		  _download_memory_path;
	private String 		  _download_sdcard_path;
	private String 		  _download_rep_cache;
	private String 		  fonts_path;
	private String 		  _download_forum_img_path;

	//创建函数
	public FileUtil( ){	    
		// Both roots are resolved only once here. Later storage changes affect only which root the
		// mode selects, not the root strings themselves.
		String lstrMemoryPath = AppContext._context.getCacheDir().getAbsolutePath();
		String lstrSdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "JinJiangReader" ;
		
		SOUND_PATH_MEMORY_DIR   = lstrMemoryPath + File.separator + "Sound" ;
		SOUND_PATH_SDCARD_DIR   = lstrSdcardPath + File.separator + "Sound" ;
		TEMP_PATH_MEMORY_DIR    = lstrMemoryPath + File.separator + "Temp" ;
		TEMP_PATH_SDCARD_DIR	= lstrSdcardPath + File.separator + "Temp" ;
		PIC_PATH_MEMORY_DIR	    = lstrMemoryPath + File.separator + "Picture" ;
		pIC_PATH_SDCARD_DIR		= lstrSdcardPath + File.separator + "Picture" ;
		_download_memory_path		= lstrMemoryPath + File.separator + "download" ;
		_download_sdcard_path		= lstrSdcardPath + File.separator + "download" ;
		// The filecache, fonts and images paths exist only under the external root, so they have
		// no internal counterpart.
		_download_rep_cache = lstrSdcardPath + File.separator + "filecache";
		fonts_path=lstrSdcardPath + File.separator + "fonts" ;
		_download_forum_img_path		= lstrSdcardPath + File.separator + "images" ;
		//  默认情况下使用SDCARD
		CURR_LOG_TYPE = getCurrentDiskType() ;
	}   
	
	/**
	 * Creates the instance on first use. Every static helper below that needs paths goes through
	 * this shared instance.
	 */
	public static FileUtil getInstance() {
		if (_instance == null) {
			_instance = new FileUtil();
		}
		return _instance;
	}
	
	public int getCurrentDiskType()
	{
		// MEDIA_MOUNTED is the state in which external storage is readable and writable, so any
		// other state falls back to the internal cache.
		if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
			return SDCARD_TYPE ;
		else
			return MEMORY_TYPE ;
	}
	
	/**
	 * A MEMORY_TYPE request is always accepted. An SDCARD_TYPE request quietly degrades to memory
	 * when storage is not mounted, and any other value leaves the mode unchanged.
	 */
	public void setCurrentDiskType( int aiType )
	{
		if( aiType == MEMORY_TYPE )
		{ 
			CURR_LOG_TYPE  = MEMORY_TYPE ;
		}
		else if( aiType == SDCARD_TYPE )
		{
			if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
				CURR_LOG_TYPE = SDCARD_TYPE ; 
			else 
				CURR_LOG_TYPE = MEMORY_TYPE ;
		}
	}
	
	/**
	 * Returns <sound dir>/<userID>/<msgID>.au but creates only the directory, not the file. For
	 * example, userID 42 and msgID 7 in external mode give <external root>/Sound/42/7.au.
	 */
	File createRandSoundFile( long userID , long msgID )
	{
		String dir ;
		if( CURR_LOG_TYPE == MEMORY_TYPE )
			dir = SOUND_PATH_MEMORY_DIR + File.separator + String.valueOf(userID );
		else 
			dir = SOUND_PATH_SDCARD_DIR + File.separator + String.valueOf(userID );
			
			File sampleDir = new File( dir );
		if (!sampleDir.isDirectory()) {
			sampleDir.mkdirs();
		}
		
		File tempFile = new File( sampleDir + File.separator + msgID + ".au" );
		return tempFile ;
	}
	
	/**
	 * Clears the user's old .au temp files and then creates a new, uniquely named empty one.
	 * Returns null if any step throws.
	 */
	public File getTempFile( long userID )
	{
		String dir ;
		if( CURR_LOG_TYPE == MEMORY_TYPE )
			dir = TEMP_PATH_MEMORY_DIR + File.separator + String.valueOf(userID );
		else
			dir = TEMP_PATH_SDCARD_DIR + File.separator + String.valueOf(userID );
		
		File sampleDir = new File( dir );
		if (!sampleDir.isDirectory()) {
			sampleDir.mkdirs();
		}

		File tempFile = null ;
		try {
			File []files = sampleDir.listFiles();
			if( files != null && files.length > 0 )
			{
				for( int i = 0 ; i < files.length ; i++ )
				{
					File fTemp = files[i];
					// Subdirectories and hidden files are skipped, so only visible regular files
					// directly in the folder are removed.
					if( !fTemp.isFile() || fTemp.isHidden() )
						continue ;
					
					// The match is a substring test, so a name such as x.au.bak is deleted as
					// well.
					if( fTemp.getName().indexOf( ".au" ) != -1 )
						fTemp.delete();
				}
			}
			
			// createTempFile creates the file on disk with a generated name of the form
			// temp<digits>.au, so the returned file already exists.
			tempFile = File.createTempFile( "temp", ".au" , sampleDir );
		} catch ( Exception ioe ) {} 
		
		return tempFile ;
	}
	
	/**
	 * The same per-user sound directory that createRandSoundFile and deleteSoundFile use. It is
	 * returned with a trailing separator so callers can append a file name.
	 */
	public String getFTAudioFileDir( long aiUserID )
	{
		String dir ; 
		if( CURR_LOG_TYPE == MEMORY_TYPE )
			dir = SOUND_PATH_MEMORY_DIR + File.separator + String.valueOf(aiUserID) ;
		else 
			dir = SOUND_PATH_SDCARD_DIR + File.separator + String.valueOf(aiUserID) ;
		
		File sampleDir = new File( dir );
		if (!sampleDir.isDirectory()) {
			sampleDir.mkdirs();
		}
		
		return dir + File.separator ;
	}

	public boolean FindFile(String path)
	{
		boolean bResult = false;      

		// A null path counts as not found instead of throwing.
		if (path==null)
		{
			return bResult;
		}

		File file = new File(path);

		bResult = file.exists();
		return bResult;
	}  

	/**
	 * Empties a directory but keeps the directory itself. If given a plain file, it deletes that
	 * file.
	 */
	public static void deleteSubDirectroy (File file){
		if (file.exists()){
			if (file.isFile()){
				file.delete();
			}else if (file.isDirectory()){
				File files[] = file.listFiles();
				for (int i=0; i<files.length; i++){
					deleteDirectroy(files[i]);
				}
			}
		}
	}
	
	/**
     * 删除某个目录下的所有文件和当前目录
     * @param file 目录
     */
	public static void deleteDirectroy (File file){
		if (file.exists()){
			if (file.isFile()){
				file.delete();
			}else if (file.isDirectory()){
				// Children go first because File.delete returns false on a non-empty directory, so
				// the parent's delete after the loop can succeed.
				File files[] = file.listFiles();
				for (int i=0; i<files.length; i++){
					deleteDirectroy(files[i]);
				}
				 file.delete();
			}
		}
	}
	
	//删除该id下的声音文件
	public void deleteSoundFile( long aiUserID )
	{
		String dir ;
		if( CURR_LOG_TYPE == MEMORY_TYPE )
			dir = SOUND_PATH_MEMORY_DIR + File.separator + String.valueOf(aiUserID);
		else 
			dir = SOUND_PATH_SDCARD_DIR + File.separator + String.valueOf(aiUserID);
		
		File file = new File( dir ) ;
		// Returns quietly when the folder is absent, which is the case before any sound file has
		// been requested for this user.
		if (file == null || !file.isDirectory())
		{
			return ;
		}

		File []allFiles = file.listFiles();
		for( File logFile : allFiles )
		{
			logFile.delete() ;
		}
	}
	
	public String getPictureFile( long userID )
	{
		String dir ; 
		if( CURR_LOG_TYPE == MEMORY_TYPE )
			dir = PIC_PATH_MEMORY_DIR + File.separator + String.valueOf(userID) ;
		else 
			dir = pIC_PATH_SDCARD_DIR + File.separator + String.valueOf(userID) ;
		
		File sampleDir = new File( dir );
		if (!sampleDir.isDirectory()) { 
			sampleDir.mkdirs();
		}
		
		return dir + File.separator ; 
	}
	/**
	 * Base directory for novelcache, noveldown, imgcache and userphotos. The trailing separator
	 * lets callers append those names directly.
	 */
	public String getDownloadFile(){//获取缓存目录
		String dir ; 
		if( CURR_LOG_TYPE == MEMORY_TYPE )
			dir = _download_memory_path ;
		else 
			dir = _download_sdcard_path ;
		 
		File sampleDir = new File( dir );
		if (!sampleDir.isDirectory()) { 
			sampleDir.mkdirs();
		}
		
		return dir + File.separator ; 
	}
	public String getJsonFileCache() {
		String dir = null;
		// Both branches pick the same external filecache path, so the mode does not affect this
		// getter.
		if (CURR_LOG_TYPE == MEMORY_TYPE)
			dir = _download_rep_cache;
		else
			dir = _download_rep_cache;

		File sampleDir = new File(dir);
		if (!sampleDir.isDirectory()) {
			sampleDir.mkdirs();
		}

		return dir + File.separator;
	}
	public String getFontsPath(){
		String dir ;
		// As with the JSON cache, both branches give the external fonts directory.
		if( CURR_LOG_TYPE == MEMORY_TYPE )
			dir = fonts_path ;
		else
			dir = fonts_path ;

		File sampleDir = new File( dir );
		if (!sampleDir.isDirectory()) {
			sampleDir.mkdirs();
		}

		return dir + File.separator ;
	}
	/**
	 * 获取论坛缓存目录
	 * @return
     */
	public String getForumImgPath(){
		 String dir = _download_forum_img_path ;

		File sampleDir = new File( dir );
		if (!sampleDir.isDirectory()) {
			sampleDir.mkdirs();
		}

		return dir + File.separator ;
	}
	public String getDownLoadPicPath(){
		String strDownloadString = getDownloadFile();
		// Appended to a path that already ends in a separator, giving <download>/userphotos/.
		strDownloadString = strDownloadString + "userphotos/" ;
		try{
			File file = new File(strDownloadString);
			if( !file.exists() )
				file.mkdirs();
		} 
		catch( Exception e )
		{
			e.printStackTrace() ;
		}
		
		return strDownloadString ; 
	}
	
	public Boolean isExsistFile( String str ){
		if( str == null )
			return false ;
		
		try
		{
			File file = new File( str );
			if( file.exists() )
				return true;
		}
		catch( Exception e )
		{
			e.printStackTrace() ;
		}
		
		return false;
	}
	
	/*
	 * Assert下的文件File和destFileName进行对比，是否存在，是否相等
	 */
	public static boolean isExsistFileAndEqual_Assert( Context _context , String _srcFileName , String _destFileName )
	{		
		long liDestLength = 0 ;
		InputStream fosFrom  = null ;
		boolean lbEqual = false ;	
		File toFile = new File( _destFileName ) ;
		//取得 父目录，判断目录是否存在
		if(  toFile.getParentFile().exists() == true )
		{
			liDestLength = toFile.length() ;
			try
			{
				long liSrcLength = 0 ;
				fosFrom = _context.getResources().getAssets().open( _srcFileName ) ;
				liSrcLength = fosFrom.available() ;
				fosFrom.close();
				if ( liSrcLength == liDestLength )
				{
					lbEqual = true ;
				}	
			}
			catch( Exception e )
			{
				e.printStackTrace() ;
			}
		}
		
		
		return lbEqual ;
	}	
	
	/**
	 * Res下的文件File和destFileName进行对比，是否存在，是否相等
	 * @param _context
	 * @param aiResID
	 * @param _destFileName
	 * @return
	 */
	public static boolean isExistFileAndEqual_Res( Context _context , int aiResID , String _destFileName )
	{		
		long liDestLength = 0 ;
		InputStream fosFrom  = null ;
		boolean lbEqual = false ;	
		File toFile = new File( _destFileName ) ;
		//取得 父目录，判断目录是否存在
		if(  toFile.getParentFile().exists() == true )
		{
			liDestLength = toFile.length() ;
			try
			{
				long liSrcLength = 0 ;
				// Same size-only comparison as the asset variant, but the source is a raw resource
				// identified by its id.
				fosFrom = _context.getResources().openRawResource( aiResID ) ;
				liSrcLength = fosFrom.available() ;
				fosFrom.close();
				if ( liSrcLength == liDestLength )
				{
					lbEqual = true ;
				}	
			}
			catch( Exception e )
			{
				e.printStackTrace() ;
			}
		}
		
		
		return lbEqual ;
	}	
	
	/**
	 * Reads the whole file with one read into a buffer sized by available(). Returns null for a
	 * null or empty path, a missing file, or any exception.
	 */
	public static byte[] getFileBuff( String path )
	{
		if( path != null && path.length() > 0 )
		{
			try
			{
				File file = new File( path );
				if( file != null && file.exists() ){
					InputStream in = new FileInputStream( file );
					int len = in.available();
					byte[] buff = new byte[len];
					in.read( buff );
					in.close();
					return buff;
				}
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Directory and name are joined by plain concatenation, so the directory arguments must end
	 * with a separator. A rename is tried first and a byte copy second. The source is deleted only
	 * if one of them succeeded and it still exists, which happens after a copy. The return value
	 * only reports that the source existed.
	 */
	public boolean moveFile2NewFile( String old_file_path , String old_file_name ,
			final String new_file_path, final String new_file_name ){
		
		//源文件完整路径
		final String old_full_path = old_file_path + old_file_name ;
		
		File file_old = new File( old_full_path );
		
		if( !file_old.exists() )  return false ;
		
		//目标文件目录是否存在，不存在时创建
		File file_new = new File( new_file_path );
		// mkdir creates only the last path component, so the parent of new_file_path must already
		// exist.
		if( file_new.isDirectory() == false )
			file_new.mkdir() ;
		
		File file_new1 = new File( new_file_path + new_file_name ) ;
		
		boolean moved = file_old.renameTo( file_new1 ) || copyFile( file_old , file_new1 ) ;
		
		if( moved && file_old.exists() ){
			file_old.delete() ;
		}
		
		return true ;
	}
	
	/**
	 * True means the file existed before the call, not that the delete succeeded.
	 */
	public boolean deleteFile( String file_path ){
		File file = new File( file_path ) ;
		if( file.exists() ){
			file.delete() ;
			return true;
		}
		
		
		return false;
	}
	
	   
	/**
	 * Returns the full paths of direct children that pass checkFilterFile. The list is empty when
	 * the path is null or not a directory.
	 */
	public ArrayList<String> getFileNameList( String file_path , String extern_name , String contains_option , String filter_option ){
		
		ArrayList<String> file_name_list = new ArrayList<String>() ;
		if( file_path != null ){
			File file = new File( file_path ) ;
		   	if( file.isDirectory() ){
		   		File[] child_files = file.listFiles() ;
		   		for( int i = 0 ; i < child_files.length ; i++  ){
		   			File child_file = child_files[i];
			   		if( checkFilterFile( child_file.getPath() , extern_name , contains_option , filter_option ) ){
			   			file_name_list.add( child_file.getPath() ) ;
			   		}
		   		}
		   	}
		}	
		
		return file_name_list ;
	}
	
	/**
	 * Each of the three filters is skipped when it is null or empty. Because name is a full path,
	 * the contains and exclude tests also see directory names. For example, with filter_option
	 * "cache", every child of /x/cache/ is rejected.
	 */
	private boolean checkFilterFile( String name , String extern_name , String contains_option , String filter_option ){
		if( name != null ){
			if( extern_name != null && extern_name.length() > 0 ){
				// The text after the last dot is lowercased and compared exactly, so extern_name
				// must be lowercase and have no dot. For example, /a/B.TXT matches "txt". With no
				// dot, lastIndexOf gives -1, so the whole path is compared.
				String file_extern = name.substring( name.lastIndexOf( "." ) + 1 , name.length()).toLowerCase() ;
				if( !file_extern.equals(extern_name) ) return false ;
			}
			if( contains_option != null && contains_option.length() > 0 ){
				if( !name.contains( contains_option ) ) return false ;
			}
			if( filter_option != null && filter_option.length() > 0 ){
				if( name.contains( filter_option ) ) return false ;
			}
			return true ;
		}
		return false;
	}
	
	public String getPicSavePath()
	{
		String lstrMemoryPath = "" ;
		String lstrSdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator ; ;
		
		String dir ; 
		if( CURR_LOG_TYPE == MEMORY_TYPE )
			dir = lstrMemoryPath + "Camera" ;
		else 
			dir = lstrSdcardPath + "DCIM/Camera/" ;  
		
		File sampleDir = new File( dir );
		if (!sampleDir.isDirectory()) { 
			sampleDir.mkdirs();
		}
		return dir ;
	}
	// 生成文件夹 dirname 要创建的文件夹路径
    public File createDir(String dirname)
    {
        File dir = new File(dirname);
        if (!dir.exists()) 
        {
            dir.mkdir();
        }
        return dir;
    }
    // 判断文件是否存在 filename 要判断的文件路径
   public boolean isFileExist(String fileName)
   {
        File file = new File(fileName);
        return file.exists();
   }
   	/**
   	 * 清理缓存文件
   	 * @param dir
   	 * @param curTime 修改时间早于此时间的文件将被删除
   	 * @return
   	 */
   	public static int clearCacheFolder(File dir, long curTime) {
   		int deletedFiles = 0;
   		if (dir != null && dir.isDirectory()) {
				try {
					for (File child : dir.listFiles()) {
						if (child.isDirectory()) {
							deletedFiles += clearCacheFolder(child, curTime);
						}
						if (child.lastModified() < curTime) {
							if (child.delete()) {
								deletedFiles++;
							}
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
   		}
   		return deletedFiles;
   	}
	
   	/**
   	 * 删除图片缓存
   	 */
	public static void deleteImgCache(){
		try {
			String path = FileUtil.getInstance().getDownloadFile() + "imgcache";
			
			File fileDir = new File(path);
			if (fileDir.isDirectory()) {
				File[] files = fileDir.listFiles();
				if (files != null) {
					int len = files.length;
					for (int i = 0; i < len; i++) {
						File tmp = files[i];
						if (tmp.isFile()) {
							tmp.delete();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除小说缓存
	 */
	public static void deleteNovelCache() {
		try {
			
			String path = FileUtil.getInstance().getDownloadFile() + "novelcache";
			
			File fileDir = new File(path);
			if (fileDir.isDirectory()) {
				File[] files = fileDir.listFiles();
				if (files != null) {
					int len = files.length;
					for (int i = 0; i < len; i++) {
						File tmp = files[i];
						if (tmp.isDirectory()) {
							File[] novelfiles = tmp.listFiles();
							if (novelfiles != null) {
								int length = novelfiles.length;
								for (int j = 0; j < length; j++) {
									File tmpp = novelfiles[j];
									if (tmpp.isFile()) {
										tmpp.delete();
									}
								}
							}
							if (tmp.isFile()) {
								tmp.delete();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除下载了的某本小说
	 */
	public static void deleteDownLoadNovel(String novelid) {
		try {
			
			String path = FileUtil.getInstance().getDownloadFile() + "noveldown/" + novelid;
			
			File fileDir = new File(path);
			if (fileDir.isDirectory()) {
				File[] files = fileDir.listFiles();
				if (files != null) {
					int len = files.length;
					for (int i = 0; i < len; i++) {
						File tmp = files[i];
						if (tmp.isFile()) {
							tmp.delete();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除该小说的缓存
	 */
	public void deleteTheNovelCache(String novelid) {
		try {
			String path = FileUtil.getInstance().getDownloadFile() + "novelcache/" + novelid;
			File fileDir = new File(path);
			if (fileDir.isDirectory()) {
				File[] files = fileDir.listFiles();
				if (files != null) {
					int len = files.length;
					for (int i = 0; i < len; i++) {
						File tmp = files[i];
						if (tmp.isFile()) {
							tmp.delete();
						}
					}
				}
			}
			//删除下载目录中的文件
			FileUtil .deleteDownLoadNovel(novelid);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 删除本地文件
	 */
	public void deleteLocalFile(String novelid) {
		try {
			File fileDir = new File(novelid);
			fileDir.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 当前是否存在SDCARD
	 * @return
	 */
	public boolean ExistSDCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 判断是否有下载文件
	 * @param novelid
	 * @return
	 */
	public String hasDownLoadFileExist(String novelid){
		String b="0";
		try {
			String path = FileUtil.getInstance().getDownloadFile() + "noveldown/" + novelid;
			
			File fileDir = new File(path);
			if (fileDir.isDirectory()) {
				File[] files = fileDir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						File tmp = files[i];
						String filename = tmp.getName();
						if(filename.contains(BOOKFORMAT)){
							b="1";
							return b;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	/**
	 * 取出字体文件
	 * @return
     */
	public String getFirstFontPath() {
		try {
			String path = FileUtil.getInstance().getFontsPath();

			File fileDir = new File(path);
			if (fileDir.isDirectory()) {
				File[] files = fileDir.listFiles();
				if (files != null) {
					for (int i = 0; i < 1; i++) {
						File tmp = files[i];
						String filename = tmp.getName();
						filename = filename.toLowerCase();
						if(filename.endsWith(".ttf")){
							return path + filename;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null when the fonts folder cannot be listed. Otherwise it returns a list, possibly
	 * empty, of regular .ttf files, with lowercased names joined to the fonts path.
	 */
	public List<String> getFontsPaths() {
		List<String> fontsList = null;
		try {
			String path = FileUtil.getInstance().getFontsPath();

			File fileDir = new File(path);
			if (fileDir.isDirectory()) {
				File[] files = fileDir.listFiles();
				if (files != null) {
					fontsList = new ArrayList<String>();
					for (int i = 0; i < files.length; i++) {
						File tmp = files[i];
						String filename = tmp.getName();
						filename = filename.toLowerCase();
						if(filename.endsWith(".ttf") && tmp.isFile()){
							fontsList.add(path + filename);
						}
					}
					return fontsList;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fontsList;
	}

	/**
	 * 获取下载目录下文件列表
	 * @param novelid
	 * @return
	 */
	public Integer[] getFileList(String novelid){
		Integer[] savedChapterName = null;
		try {
			String path = FileUtil.getInstance().getDownloadFile() + "noveldown/" + novelid;
			
			File fileDir = new File(path);
			if (fileDir.isDirectory()) {
				File[] files = fileDir.listFiles();
				if (files != null) {
					int len = files.length;
					savedChapterName = new Integer[len];
					for (int i = 0; i < len; i++) {
						File tmp = files[i];
						String filename = tmp.getName();
						if(filename.contains(BOOKFORMAT)){
							savedChapterName[i] = Integer.parseInt(tmp.getName().replace(BOOKFORMAT, ""));
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return savedChapterName;
	}
	
	/**
	 * 获取下载文件名时间戳
	 * @param novelid
	 * @return
	 */
	public GenerateFileInfo[] getFileTimeStamps(String novelid){
		GenerateFileInfo[] savedChapterName = null;
		try {
			String path = FileUtil.getInstance().getDownloadFile() + "novelcache/" + novelid;
			
			File fileDir = new File(path);
			if (fileDir.isDirectory()) {
				File[] files = fileDir.listFiles();
				if (files != null) {
					int len = files.length;
					savedChapterName = new GenerateFileInfo[len];
					for (int i = 0; i < len; i++) {
						File tmp = files[i];
						String filename = tmp.getName();
						if(filename.contains(BOOKFORMAT)){
							GenerateFileInfo generateFileInfo = new GenerateFileInfo();
							generateFileInfo.setFileName(tmp.getName().replace(BOOKFORMAT, ""));
							generateFileInfo.setGenerateTime(tmp.lastModified());
							savedChapterName[i] = generateFileInfo;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return savedChapterName;
	}

	/**
	 * Defaults to GBK. A byte-order mark picks UTF-16LE, UTF-16BE or UTF-8 directly. Otherwise the
	 * bytes after the first three are scanned for the first multibyte sequence. An empty file
	 * returns GBK.
	 */
	public String getCharset(File file) {
		String charset = "GBK";
		byte[] first3Bytes = new byte[3];
		try {
			boolean checked = false;
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(file));
			// The mark is never reset, so the scan below starts at the fourth byte.
			bis.mark(0);
			int read = bis.read(first3Bytes, 0, 3);
			if (read == -1){
				bis.close();
				return charset;
			}
			if (first3Bytes[0] == (byte) 0xFF && first3Bytes[1] == (byte) 0xFE) {
				charset = "UTF-16LE";
				checked = true;
			} else if (first3Bytes[0] == (byte) 0xFE
					&& first3Bytes[1] == (byte) 0xFF) {
				charset = "UTF-16BE";
				checked = true;
			} else if (first3Bytes[0] == (byte) 0xEF
					&& first3Bytes[1] == (byte) 0xBB
					&& first3Bytes[2] == (byte) 0xBF) {
				charset = "UTF-8";
				checked = true;
			} 
			
			if(!checked){
				int loc = 0;
				while ((read = bis.read()) != -1) {
					int curByte = read;
					loc++;
					// A lead byte of 0xF0 or higher, or a lone continuation byte in 0x80–0xBF,
					// ends the scan with GBK kept. Bytes below 0x80 just continue the loop.
					if (curByte >= 0xF0) {
						break;
					}
					if(curByte <= 0xBF && curByte >= 0x80){
						break;
					}
					// A two-byte lead followed by a valid continuation is accepted and scanning
					// goes on. Only a full three-byte sequence settles on UTF-8. Example: E4 B8 AD
					// gives UTF-8, while GBK bytes D6 D0 break at D0 and stay GBK.
					if(curByte >= 0xC0 && curByte <= 0xDF){
						curByte = bis.read();
						if(curByte < 0x80 || curByte > 0xBF){
							break;
						}
					}else if(curByte >= 0xE0 && curByte <= 0xEF){
						curByte = bis.read();
						if(curByte < 0x80 || curByte > 0xBF){
							break;
						}else{
							curByte = bis.read();
							if(curByte < 0x80 || curByte > 0xBF){
								break;
							}else{
								charset = "UTF-8";
								break;
							}
						}
					}
				}
			}

			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return charset;
	}

	/**
	 * Copies the app database book_1.db to cp.db under the external app folder in a single
	 * transferTo. Nothing happens if the database does not exist yet.
	 */
	public void copyDb(Context context) {
		File f = new File(context.getDatabasePath("book_1.db").getPath());
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File o = new File(sdcardPath + "/JinJiangReader/cp.db");
		if (f.exists()) {
			FileChannel outF = null;
			FileChannel inF = null;
			try {
				outF = new FileOutputStream(o).getChannel();
				inF = new FileInputStream(f).getChannel();
				inF.transferTo(0, f.length(), outF);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(inF);
				closeQuietly(outF);
			}

		}
	}

	/**
	 * transferTo may move fewer bytes than requested, so the loop advances pos until it reaches
	 * size. Example: 10 MB may go as 8 MB and then 2 MB. A call that moves nothing returns false
	 * instead of looping forever.
	 */
	private static boolean copyFile( File src , File dest ){
		FileChannel inF = null;
		FileChannel outF = null;
		try {
			inF = new FileInputStream( src ).getChannel();
			outF = new FileOutputStream( dest ).getChannel();
			long size = inF.size();
			long pos = 0;
			while( pos < size ){
				long n = inF.transferTo( pos , size - pos , outF );
				if( n <= 0 ) return false;
				pos += n;
			}
			return true;
		} catch( IOException e ){
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly( inF );
			closeQuietly( outF );
		}
	}

	/**
	 * Accepts null so finally blocks can close channels that failed to open. A close failure is
	 * logged and not rethrown.
	 */
	private static void closeQuietly( Closeable c ){
		if( c == null ) return;
		try {
			c.close();
		} catch( IOException e ){
			e.printStackTrace();
		}
	}
}
