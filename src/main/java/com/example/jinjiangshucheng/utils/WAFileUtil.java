/*
 * Builds storage directory paths and reads, writes, appends, deletes and copies files by joining a
 * directory with a file name, adding "/" between them when the directory lacks one. The directory
 * getters take the Context's files dir, append a fixed subfolder, create it through wafMakeDir and
 * return a path ending in "/". Save methods create a missing target directory before writing. The
 * DES variants pass bytes through WADESUtil and reuse the plain byte read and write methods.
 * wafIsExistFile stores the first child's name in a static field that getChapterIndex returns, so
 * the two must be called in that order.
 */
package com.example.jinjiangshucheng.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.UUID;

/**
 * 描述 : 本地操作文件类
 */
public class WAFileUtil {
	///應用程式目錄下的目錄結構
	private static final String WA_FILE_CACHE = "cache";
	/**
	 * Subfolder names under the files dir; each getter joins one as root + "/" + name + "/".
	 */
	private static final String WA_FILE_TEMP = "temp";
	private static final String WA_FILE_DOCUMENT = "document";

	/**
	 * Only wafIsExistFile assigns this. Each call clears it first, so a call that finds no
	 * children leaves it empty.
	 */
	private static String CHAPTERINDEX = "";

	/**
	 * 获取程序主目录
	 * 
	 * @param ContextTemp
	 *            ，运行牵Activity的
	 * @return 程序主目录
	 */
	public static String wafGetAppMainPath(Context ContextTemp) {
		String rootPathString = "";
		// getFilesDir is the app-private internal directory and its path has no trailing slash,
		// which is why the getters add "/" on both sides of the subfolder name.
		rootPathString = ContextTemp.getFilesDir().getAbsolutePath();
		
		return rootPathString;
	}

	/**
	 * 获取程序文件缓存目录 可以随时删除,删除后重新从服务器下载
	 * 
	 * @param ContextTemp
	 *            ，运行牵Activity的
	 * @return 文件缓存目录
	 */
	public static String wafGetAppCachePath(Context ContextTemp) {
		String CachePathString = "";
		String rootPathString = wafGetAppMainPath(ContextTemp);
		// Example: a files dir of /data/x/files gives /data/x/files/cache/.
		CachePathString = rootPathString + "/" + WA_FILE_CACHE + "/";

		// wafMakeDir returns false when the directory already exists, so its result is ignored
		// here; the path is returned whether or not creation succeeded.
		wafMakeDir(CachePathString);//防止目录不存在

		return CachePathString;
	}

	/**
	 * 获取程序临时文件目录
	 * 
	 * @param ContextTemp
	 *            ，运行牵Activity的
	 * @return 临时文件目录
	 */
	public static String wafGetAppTempPath(Context ContextTemp) {
		String FilePathString = "";
		String rootPathString = wafGetAppMainPath(ContextTemp);
		FilePathString = rootPathString + "/" + WA_FILE_TEMP + "/";

		wafMakeDir(FilePathString);//防止目录不存在

		return FilePathString;
	}

	/**
	 * 获取程序文件保存目录 用户用来保存信息的目录,不可删除,删除影响程序使用 这个目录估计包括用户文件，缓存文件不能删除，除非程序全部删除
	 * 
	 * @param ContextTemp
	 *            ，运行牵Activity的
	 * @return 文件保存目录
	 */
	public static String wafGetAppFilePath(Context ContextTemp) {
		String FilePathString = "";
		String rootPathString = wafGetAppMainPath(ContextTemp);
		FilePathString = rootPathString + "/" + WA_FILE_DOCUMENT + "/";

		wafMakeDir(FilePathString);//防止目录不存在

		return FilePathString;
	}

	/**
	 * 获取SD卡的路径，以/结尾
	 * 
	 * @return SD卡路径
	 */
	public static String wafGetSDCardPath() {
		String path ="";
		// The external storage path normally has no trailing slash, so one is appended; logToFile
		// joins a file name straight onto this result.
		File sdcardDir = Environment.getExternalStorageDirectory();
		 path = sdcardDir.getPath();
		if (path!= null && !path.endsWith("/"))
		{
			path = path+"/";
		}
		return path;
	}

	/**
	 * 
	 * 
	 * 获取系统分配给应用的缓存目录
	 * 
	 * @param ContextTemp
	 *            指向应用环境的指针
	 * @return 返回缓存目录
	 * 
	 */

	public static String wafGetSysAppCacheDir(Context ContextTemp) {
		String sRetPath = "";
		// Unlike wafGetAppCachePath, this is the platform cache directory, returned without a
		// trailing slash and without creating a subfolder.
		sRetPath = ContextTemp.getCacheDir().getAbsolutePath();
		return sRetPath;
	}

	/**
	 * 
	 * 保证路径以斜杠结尾
	 * 
	 * @return 以/结尾的路径
	 * 
	 */
	public static String wafGetRightPath(String path) {
		String rightpath;
		// Example: "a/b" gives "a/b/", and "a/b/" is returned unchanged; a null path throws
		// NullPointerException.
		if (!path.endsWith("/")) {
			rightpath = path + "/";
		}
		else
			rightpath = path;
		return rightpath;
	}

	/**
	 * 追加方式保存到文件
	 * 
	 * @param saveString
	 *            需要保存了String
	 * @param path
	 *            保存的目录
	 * @param fileName
	 *            保存的文件名
	 * @return true:成功 ，false:失败
	 */
	public static boolean wafAppendStrToFile(String saveString, String path,
			String fileName) {
		// 存储状态
		boolean isSucess = false;
		// 判断路径是否存在
		boolean isRight = true;

		// 如果路径不存在,创建路径
		if (!wafIsExist(path)) {
			// If the directory cannot be created, isRight becomes false and the method returns
			// false without writing.
			isRight = wafMakeDir(path);
		}

		if (isRight) {
			try {
				// Path and file name are joined with no separator, so path must already end in
				// "/", as the result of wafGetSDCardPath does.
				String filePathName = path + fileName;
				FileWriter fw = null;
				// append为true时追加写入
				fw = new FileWriter(filePathName, true);
				fw.write(saveString);
				fw.close();
				isSucess = true;

			} catch (Exception e) {
				// Any exception from opening, writing or closing gives false.
				isSucess = false;

			}
		}
		return isSucess;
	}
	/**
	 * 将字符串保存到文本文件
	 * 
	 * @param saveString
	 *            需要保存了String
	 * @param path
	 *            保存的目录
	 * @param fileName
	 *            保存的文件名
	 * @return true:成功 ，false:失败
	 */
	public static boolean wafSaveStrToFile(String saveString, String path,
			String fileName) {
		// 存储状态
		boolean isSucess = false;
		// 判断路径是否存在
		boolean isRight = true;

		// 如果路径不存在,创建路径
		if (!wafIsExist(path)) {
			isRight = wafMakeDir(path);
		}
		try {
			// When wafMakeDir failed, the file is not touched and false is returned.
			if (isRight) {
				String filePathName;
				if (path.endsWith("/")) {
					filePathName = path + fileName;
				} else {
					filePathName = path + "/" + fileName;
				}

				File file = new File(filePathName);
				// FileOutputStream without an append flag truncates an existing file, so the whole
				// previous content is replaced.
				FileOutputStream fos = new FileOutputStream(file);
				// 根据内容设置文档编码
				byte[] bytes = saveString.getBytes(WAStringUtil.getEncoding(saveString));

				// The bytes use the charset WAStringUtil.getEncoding chose for this content; the
				// readers decode with WAStringUtil.getCodeString rather than a fixed charset.
				fos.write(bytes);
				fos.close();
				isSucess = true;
			}

		} catch (Exception e) {
			// 异常处理
			WALogUtil.log(WAFileUtil.class, e.getMessage());
			// The exception message is passed to WALogUtil.log and the result is false.
			isSucess = false;
		}

		return isSucess;
	}

	/**
	 * 从文本文件获取字符串
	 * 
	 * @param path
	 *            保存的目录
	 * @param fileName
	 *            保存的文件名
	 * @return 字符串
	 */
	public static String wafGetSaveStrFromFile(String path, String fileName) {
		String fileString = "";
		// 判断目录是否存在,存在才执行后面操作
		if (wafIsFileExist(path)) {
			// Only the directory argument is checked for existence; a missing file makes
			// FileInputStream throw, and the catch leaves the result as "".
			try {
				String readpath;
				if (path.endsWith("/")) {
					readpath = path + fileName;
				} else {
					readpath = path + "/" + fileName;
				}
				File file = new File(readpath);
				FileInputStream fin = new FileInputStream(file);
				// 1024 * 1000 * 6 = 6,144,000 bytes; a single read call fills part of it and
				// readSize records how many bytes arrived.
				byte[] fileByte = new byte[1024 * 1000 * 6];
				int readSize;
				try {
					readSize = fin.read(fileByte);
				} finally {
					fin.close();
				}
				// Only the bytes actually read are copied, so the decoder sees no trailing zeros.
				// For an empty file read returns -1, this allocation throws, and the result stays
				// "".
				byte[] fileRealByte = new byte[readSize];
				for (int i = 0; i < readSize; i++) {
					fileRealByte[i] = fileByte[i];
				}

				// 根据文件内容获取字符串编码
				fileString = new String(fileRealByte,WAStringUtil.getCodeString(fileRealByte));
			} catch (Exception e) {
				WALogUtil.log(WAFileUtil.class, e.getStackTrace().toString());
			}

		}

		// "" is returned when the directory is missing or any step fails.
		return fileString;
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 *            保存的目录
	 * @param fileName
	 *            保存的文件名
	 * @return boolean
	 */
	public static boolean wafDeleteFile(String filePath, String fileName) {

		// 存储结果
		boolean isSucess = false;
		String readpath;
		if (filePath.endsWith("/")) {
			readpath = filePath + fileName;
		} else {
			readpath = filePath + "/" + fileName;
		}

		String fileFinalPath = readpath;

		// Returns false without deleting when the path is absent; otherwise the result of
		// File.delete, which is false for a non-empty directory.
		if (wafIsFileExist(fileFinalPath)) {
			try {
				// 删除文件
				File file = new File(fileFinalPath);
				isSucess = file.delete();
			} catch (Exception e) {

			}

		}
		return isSucess;

	}

	/**
	 * 将字符串保存到文本文件 保存的时候加密一下
	 *
	 *
	 * @param saveString
	 *            需要保存了String
	 * @param path
	 *            保存的目录
	 * @param fileName
	 *            保存的文件名
	 * @return true:成功 ，false:失败
	 */
	public static boolean wafSaveStrWithDes(String saveString, String path,
			String fileName) {
		// 存储结果
		boolean isSucess = false;

		try {
			// Encodes the string in a content-chosen charset, passes the bytes to WADESUtil.encode
			// with flag true, and writes them through wafSaveBytesToFile, so directory creation
			// and overwrite follow that method.
			byte[] descByts = WADESUtil.encode(saveString.getBytes(WAStringUtil.getEncoding(saveString)),true);
			isSucess = wafSaveBytesToFile(descByts, path, fileName);
		} catch (Exception e) {
			// Exceptions are only printed, and false is returned.
			e.printStackTrace();
		}
		return isSucess;
	}

	/**
	 * 从文本文件获取字节流 获取的时候需要解密一下
	 * 
	 * @param path
	 *            保存的目录
	 * @param fileName
	 *            保存的文件名
	 * @return 解密后的字节流
	 */
	public static byte[] wafGetSaveDesStr(String path, String fileName) {
		// Reads raw bytes and decodes them with the same true flag wafSaveStrWithDes uses. The
		// read gives null when the directory is missing, and that null is passed straight to
		// decode.
		byte[] saveByts = wafGetSaveBytesFromFile(path, fileName);
		byte[] unDesBytes = WADESUtil.decode(saveByts,true);
		return unDesBytes;
	}

	/**
	 * 从文本文件获取字符串 获取字符串的时候需要解密一下
	 * 
	 * @param path
	 *            保存的目录
	 * @param fileName
	 *            保存的文件名
	 * @return 字符串
	 * @throws UnsupportedEncodingException
	 */
	public static String wafGetSaveDesString(String path, String fileName) throws UnsupportedEncodingException {
		byte[] saveByts = wafGetSaveBytesFromFile(path, fileName);
		byte[] unDesBytes = WADESUtil.decode(saveByts,true);

		// The decrypted bytes are turned into text with the charset WAStringUtil.getCodeString
		// picks for them.
		String string = new String(unDesBytes,WAStringUtil.getCodeString(unDesBytes));
		return string;
	}

	/**
	 * 将二进制流保存到文本文件
	 * 
	 * @param saveBytes
	 *            需要保存的字节流
	 * @param path
	 *            保存的目录
	 * @param fileName
	 *            保存的文件名
	 * @return true:成功 ，false:失败
	 */
	public static boolean wafSaveBytesToFile(byte[] saveBytes, String path,String fileName) {
		// 存储状态
		boolean isSucess = false;
		// 判断路径是否存在
		boolean isRight = true;
		// 如果路径不存在,创建路径
		if (!wafIsExist(path)) {
			isRight = wafMakeDir(path);
		}
		try {
			// When directory creation failed, nothing is written and false is returned.
			if (isRight) {
				String writepath;
				if (path.endsWith("/")) {
					writepath = path + fileName;
				} else {
					writepath = path + "/" + fileName;
				}

				File file = new File(writepath);
				// Opens without append, so an existing file is overwritten in full.
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(saveBytes);
				fos.close();
				isSucess = true;
			}

		} catch (Exception e) {
			// 异常处理
			WALogUtil.log(WAFileUtil.class, e.getMessage());
			isSucess = false;
		}

		return isSucess;
	}

	/**
	 * 从文本文件获取字节流
	 * 
	 * @param path
	 *            保存的目录
	 * @param fileName
	 *            保存的文件名
	 * @return 字节流
	 */
	public static byte[] wafGetSaveBytesFromFile(String path, String fileName) {
		// 存储了文件中的字节流
		byte[] fileBytes = null;
		// 判断目录是否存在,存在才执行后面操作
		boolean wafIsFileExist = wafIsFileExist(path);
		try {
			// Null is returned when the directory is missing; a one-byte array is returned when
			// reading fails.
			if (wafIsFileExist) {
				String readpath;
				if (path.endsWith("/")) {
					readpath = path + fileName;
				} else {
					readpath = path + "/" + fileName;
				}

				File file = new File(readpath);
				FileInputStream fin = new FileInputStream(file);
				// available is taken as the file size, then one read fills the array.
				int strSize = fin.available();// 获取文件大小
				// An empty file still yields a one-element array, so callers get length 1 rather
				// than 0.
				if (strSize == 0)
					strSize = 1;
				fileBytes = new byte[strSize];
				fin.read(fileBytes);
				fin.close();
			}

		} catch (Exception e) {
			// On failure the caller receives one zero byte instead of null.
			fileBytes = new byte[1];
			WALogUtil.log(WAFileUtil.class, e.getStackTrace().toString());
		}

		return fileBytes;
	}
	
	/**
	 * 从文本文件获取字节流
	 * 
	 * @param path
	 *            文件的完整路径
	 * @return 字节流
	 */
	public static byte[] wafGetSaveBytesFromFile(String path) {
		// 存储了文件中的字节流
		byte[] fileBytes = null;
		// 判断文件是否存在,存在才执行后面操作
		boolean wafIsFileExist = wafIsFileExist(path);
		// Here the full file path is checked, unlike the two-argument overload, which checks only
		// the directory.
		if (wafIsFileExist) {
			try {
				File file = new File(path);
				FileInputStream fin = new FileInputStream(file);
				// 1024 * 1000 * 20 = 20,480,000 bytes, filled by a single read call.
				byte[] tempByte = new byte[1024 * 1000 * 20];
				int readsize;
				try {
					readsize = fin.read(tempByte);
				} finally {
					fin.close();
				}
				// For an empty file readsize is -1, this allocation throws, and the catch returns
				// a one-byte array; a missing file returns null.
				fileBytes = new byte[readsize];
				for (int i=0;i<readsize;i++)
				{
					fileBytes[i] = tempByte[i];
				}
			} catch (Exception e) {
				fileBytes = new byte[1];
				WALogUtil.log(WAFileUtil.class, e.getStackTrace().toString());
			}
		}
		return fileBytes;
	}

	
	
	
	/**
	 * 判断指定的路径是否存在
	 * 
	 * @param path
	 *            文件路径
	 * @return boolean
	 */
	public static boolean wafIsExist(String path) { // 判断文件是否存在
		File file = new File(path);
		// True for both files and directories.
		return file.exists() ? true : false;
	}

	/**
	 * Returns true only when path exists and lists at least one child, storing that child's name
	 * without extension in CHAPTERINDEX. listFiles gives null for a plain file, so a file path
	 * returns false.
	 */
	public static boolean wafIsExistFile(String path) {
		boolean isHave = false;
		CHAPTERINDEX = "";
		File file = new File(path);
		if (file.exists()) {
			File[] childFiles = file.listFiles();
			if (childFiles != null && childFiles.length > 0) {
				// Example: ".../book/12.txt" gives "12". listFiles has no fixed order, so the
				// first child is whatever the file system lists first. A name with no "." makes
				// the end index fall before the start and substring throws.
				String chapterpos = childFiles[0].getAbsolutePath();
				// 截取路径中的最后一个斜杠和最后一个点之间的组成章节的下标
				CHAPTERINDEX = childFiles[0].getAbsolutePath().substring(chapterpos.lastIndexOf("/") + 1, chapterpos.lastIndexOf("."));
				isHave = true;
			}
		}
		return isHave;
	}

	/**
	 * 获取这整本书已经缓存的章节下标
	 * @return 章节下标，没有则返回null
     */
	public static String getChapterIndex(){
		//如果此文件内有内容，返回取到的章节下标，如果没有，则从第一章开始缓存
		if(CHAPTERINDEX!=null && !"".equals(CHAPTERINDEX)){
			// Empty means the last wafIsExistFile call found no child or none has run yet, so null
			// is returned.
			return CHAPTERINDEX;
		}else{
			return null;
		}
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param filePath
	 *            路径地址
	 * @return 是否存在
	 */
	public static boolean wafIsFileExist(String filePath) {
		File file = new File(filePath);
		// Same check as wafIsExist; directories also count.
		return file.exists();
	}

	/**
	 * 判断路径是否存在，不存在创建路径
	 * 
	 * @param path
	 *            文件路径
	 * @return 创建成功返回true，路径已存在或创建失败返回false
	 */
	public static boolean wafMakeDir(String path) {

		boolean isSucess = true;
		// 如果路径已存在则直接返回false
		if (wafIsExist(path)) {
			// An existing path returns false, so callers that read false as failure must check
			// wafIsExist first, as the save methods do.
			isSucess = false;
		} else {
			File file = new File(path);
			// mkdirs also creates missing parent directories and returns false if creation fails.
			isSucess = file.mkdirs();
		}

		return isSucess;
	}

	/**
	 * 
	 * 获取路径名
	 * 
	 * @param filePathName
	 *            文件（夹）路径
	 * @return 路径名(不含最后的/)
	 */
	public static String wafGetPathPath(String filePathName) {

		String filePathNameArray[] = { "", "" };
		if (filePathName instanceof String && filePathName.length() > 0) {
			int lastinder = filePathName.lastIndexOf("/");
			// Example: "/sdcard/book/1.txt" gives the path "/sdcard/book". When the only slash is
			// at index 0, the path stays "". With no slash, the whole string becomes the name.
			if (lastinder > 0) {
				String path = filePathName.substring(0, lastinder);
				filePathNameArray[0] = path;
			}
			if (lastinder < filePathName.length() - 1) {
				String name = filePathName.substring(Math.max(lastinder, 0),
						filePathName.length());
				filePathNameArray[1] = name;
			}

		}
		// Only the directory half is returned; the name computed above is discarded. Example:
		// "/sdcard/book/" gives "/sdcard/book".
		return filePathNameArray[0];
	}

	/**
	 * 
	 * 获取文件名
	 * 
	 * @param filePathName
	 *            文件（夹）路径
	 * @return 文件名(从最后一个/开始，含该/)
	 */
	public static String wafGetPathName(String filePathName) {
		String filePathNameArray[] = { "", "" };
		// Same split as wafGetPathPath. A string with no "/" is returned whole as the name.
		if (filePathName instanceof String && filePathName.length() > 0) {
			int lastinder = filePathName.lastIndexOf("/");
			if (lastinder > 0) {
				String path = filePathName.substring(0, lastinder);
				filePathNameArray[0] = path;
			}
			if (lastinder < filePathName.length() - 1) {
				// Math.max turns a missing slash (-1) into 0 so the whole string is the name;
				// otherwise the name keeps its leading "/". Example: "/sdcard/book/1.txt" gives
				// "/1.txt", while "/sdcard/book/" gives "".
				String name = filePathName.substring(Math.max(lastinder, 0),
						filePathName.length());
				filePathNameArray[1] = name;
			}

		}
		return filePathNameArray[1];
	}

	/**
	 * 复制单个文件
	 * 
	 * @param fromPath
	 *            原文件所在目录
	 * @param fromFileName
	 *            原文件名
	 * @param toPath
	 *            目标目录，不存在时创建
	 * @param toFileName
	 *            目标文件名
	 */
	public static void wafCopyFile(String fromPath, String fromFileName,
			String toPath, String toFileName) {
		try {
			String fromfile = wafGetRightPath(fromPath) + fromFileName;

			if (!wafIsExist(toPath)) {
				// The target directory is created when missing; the source directory is not
				// checked.
				wafMakeDir(toPath);
			}
			String tofile = wafGetRightPath(toPath) + toFileName;

			BufferedInputStream fin = new BufferedInputStream(new FileInputStream(fromfile));
			BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(tofile));
			// Copies in 10 KB chunks until read returns -1, writing only len bytes of each chunk.
			byte[] b = new byte[1024 * 10];
			int len = 0;
			while ((len = fin.read(b)) != -1) {
				fout.write(b, 0, len);
			}
			// Flush pushes buffered bytes to the file before the streams close.
			fout.flush();
			fout.close();
			fin.close();
		} catch (Exception e) {
			// Failures are only printed; a target file opened before the error stays on disk.
			e.printStackTrace();
		}
	}

	// 转换文件大小
	public static String FormetFileSize(long fileS) {
		String fileSizeString;
		// "#.00" always prints two decimals with no leading zero below 1, so 0 gives ".00B".
		// Rounding follows DecimalFormat's default half-even mode.
		DecimalFormat df = new DecimalFormat("#.00");
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format(fileS / 1024.0) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format(fileS / 1048576.0) + "M";
		} else {
			fileSizeString = df.format(fileS / 1073741824.0) + "G";
		}
		return fileSizeString;
	}

	/**
	 * 得到文件的大小
	 * 
	 * @param fileName
	 * 
	 * @return 返回文件名相应的文件大小
	 */
	public static int wafGetFileSize(String fileName) {
		int fileSize = 0;
		if (fileName != null) {
			boolean isHave = wafIsExist(fileName);
			if (isHave) {
				try {
					File dF = new File(fileName);
					FileInputStream fis = new FileInputStream(dF);
					// available is taken as the size in bytes. Null, a missing path, a directory
					// or a read error all give 0.
					fileSize = fis.available();
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileSize;
	}

	/**
	 * 把图片保存在指定文件
	 * 
	 * @param bimap
	 *            要保存的图片
	 * @param savepath
	 *            保存的文件路径
	 * @param fileMaxSize
	 *            要求达到的最大大小
	 * @param imageType
	 *            保存图片的扩展名
	 * @return String 图片的完整路径，失败返回空串，参数为null时返回null
	 */

	public static String wafSaveBimap(Bitmap bimap, String savepath,
			int fileMaxSize, String imageType) {
		String filename = null;
		if (bimap == null || savepath == null) {
			// A null bitmap or path returns null, while other failures return "".
			return filename;
		}
		// A random UUID name means each call writes a new file. imageType sets only the extension;
		// the content is always JPEG.
		filename = UUID.randomUUID().toString() + "." + imageType;

		// 生成文件路径
		String imagePath = savepath;
		if (savepath.endsWith("/")) {
			imagePath = imagePath + filename;
		} else {
			imagePath = imagePath + "/" + filename;
		}

		try {
			if (!wafIsExist(savepath)) {
				wafMakeDir(savepath);
			}

			File myCaptureFile = new File(imagePath);
			// 压缩成JPEG格式
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bimap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100;
			// Each pass lowers quality by 4 and recompresses into the cleared buffer until the
			// size is at most fileMaxSize. Example: 100, 96, …, 4; after 25 steps options reaches
			// 0 and the loop stops with quality 0.
			while (baos.toByteArray().length > fileMaxSize) {
				options = options - 4;
				baos.reset();
				if (options <= 0) {
					break;
				}
				bimap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			// The bitmap is compressed again at the chosen quality directly into the file rather
			// than copying the buffer's bytes.
			bimap.compress(Bitmap.CompressFormat.JPEG, options, bos);
			bos.flush();
			bos.close();
			baos.flush();
			baos.close();

		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the returned path is "".
			imagePath = "";
		}

		return imagePath;
	}

}
