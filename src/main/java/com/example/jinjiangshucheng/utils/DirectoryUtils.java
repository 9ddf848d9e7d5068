/*
 * Splits a local text novel into a chapter table by scanning for heading lines. parseBookFile
 * reads the file line by line in m_charset and builds a ChapterInfo with a byte offset for each
 * heading match. Each entry goes into the shared static lists, and all of them are saved as a JSON
 * array in the app cache. startProcess clears those lists before parsing, and its three-argument
 * form also writes titles and offsets to a text file. getChapters returns the list filled by the
 * last parse.
 */
package com.example.jinjiangshucheng.utils;

import android.content.Context;

import com.example.jinjiangshucheng.bean.ChapterInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地小说拆分
 */
public class DirectoryUtils {
    /**
     * Used both to decode the file and to count byte offsets, so it must match the file's real
     * encoding or every chapter position drifts.
     */
    public String m_charset = "GBK";
    private String m_bookPath;
    /**
     * Added once per line because readLine drops the line break. Offsets are right only when each
     * break in the file takes this many bytes.
     */
    private int breakLineSize = 2;  // 换行占用字节长度
    private Context context;


    public DirectoryUtils(String bookPath, String charset, Context context) {
        m_bookPath = bookPath;
        m_charset = charset;
        // The lists are static, so this points every instance at new empty lists; a list returned
        // earlier by getChapters keeps its old contents.
        positionList = new ArrayList<Long>();
        titileList = new ArrayList<String>();
        chapters = new ArrayList<ChapterInfo>();
        this.context = context;
    }

    // 开始处理目录
    public void startProcess(String bookNamePath, String bookName , String contentFileName) {
        // Clears titles, positions and chapters before each parse.
        initContainer();
        try {
            // 处理解析目录
            parseBookFile();
        } catch (RuntimeException e1) {
            e1.printStackTrace();
            // Returning here skips writeContentToFile, so a missing book file produces no new
            // table file.
            return;
        }
        try {
            // Must run after parseBookFile, because it writes from titileList and positionList as
            // that parse filled them.
            writeContentToFile(bookNamePath,contentFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    // 开始处理目录
    public void startProcess() {
        initContainer();
        try {
            // 处理解析目录
            parseBookFile();
        } catch (RuntimeException e1) {
            e1.printStackTrace();
            return;
        }
    }

    public List<ChapterInfo> getChapters() {
        return chapters;
    }

    private void initContainer() {

        titileList.clear();
        positionList.clear();
        chapters.clear();
    }

    public void parseBookFiles() throws RuntimeException {
        // Reads the whole file and only prints the decoded text; none of the chapter lists are
        // filled.
        byte[] byteStrs = WAFileUtil.wafGetSaveBytesFromFile(m_bookPath);
        String str = null;
        try {
            str = new String(byteStrs, m_charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.out.println(str);
    }

    public void parseBookFile() throws RuntimeException {
        BufferedReader br = null;
        File bookFile = new File(m_bookPath);
        if (!bookFile.exists()) {
            // startProcess catches this and stops.
            throw new RuntimeException(m_bookPath + "小说文件不存在");
        }
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(
                    bookFile), m_charset));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Byte offset of the current line's start, summed over all earlier lines.
        long preByte = 0L;
        Pattern pattern = Pattern.compile(patternStr);
        try {
            String currentContentText;
            int chapterStart = 1;
            JSONArray jsonArray = new JSONArray();
            while ((currentContentText = br.readLine()) != null) {
                Matcher matcher = pattern.matcher(currentContentText);
                // Each match becomes its own chapter, so a line holding two headings yields two
                // entries with the same offset.
                while (matcher.find()) {
                    ChapterInfo chapterInfo = new ChapterInfo();
                    // With start fixed at 0 the prefix is empty and currentSize is 0. The stored
                    // position is therefore the line start, not the match start: a heading on a
                    // line beginning at byte 500 gets 500.
                    int start = 0;
                    int end = matcher.end();
                    String chapterName = currentContentText.substring(matcher.start(), end);
                    String preContentText = currentContentText.substring(0, start);
                    // 章节位置取所在行的行首
                    int currentSize = preContentText.getBytes(m_charset).length;
                    chapterInfo.setLocalNovel(true);
                    chapterInfo.setChapterId(chapterStart);
                    chapterInfo.setChapterName(chapterName);
                    chapterInfo.setChapterIntro("");
                    chapterInfo.setIsLock(0);
                    chapterInfo.setChapterDate(SystemWorkUtils.getCurrentDetailDateTime());
                    chapterInfo.setIsVip(0);
                    chapterInfo.setChapterPos(currentSize + preByte);
                    chapters.add(chapterInfo);
                    titileList.add(chapterName);
                    positionList.add(currentSize + preByte);
                    // Each entry goes to all lists and to the JSON array in the same order, so
                    // index i means one chapter everywhere.
                    generateJson(chapterInfo, jsonArray);
                    chapterStart++;
                }
                // Offsets are counted in bytes of m_charset. For example, in GBK a line of 10
                // Chinese characters adds 20 + 2 = 22 bytes.
                int length = currentContentText.getBytes(m_charset).length + breakLineSize;
                preByte += length;
            }
            // The cache name is derived from the book path by wafGetUniqueStr. The file is written
            // even when nothing matched, holding an empty array.
            String finalKey = WAStringUtil.wafGetUniqueStr(m_bookPath);
            String cachePath = WAFileUtil.wafGetAppCachePath(context);
            WAFileUtil.wafSaveStrToFile(jsonArray.toString(), cachePath, finalKey);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void generateJson(ChapterInfo chapterInfo, JSONArray jsonArray) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("chapterid", chapterInfo.getChapterId());
            jsonObject.put("isLocalNovel", chapterInfo.getIsLocalNovel());
            jsonObject.put("chapterName", chapterInfo.getChapterName());
            jsonObject.put("chapterintro", chapterInfo.getChapterIntro());
            jsonObject.put("islock", chapterInfo.getIsLock());
            jsonObject.put("chapterdate", chapterInfo.getChapterDate());
            jsonObject.put("isvip", chapterInfo.getIsVip());
            jsonObject.put("chapterPos", chapterInfo.getChapterPos());
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 将目录内容写入到文件
    public void writeContentToFile(String bookNamePath, String fileName)
            throws IOException {

        // PrintWriter replaces existing contents, so each call rewrites the whole table as one
        // line per chapter. A title at offset 1234 becomes title/1234.
        File contentFile = new File(bookNamePath + File.separator + fileName);
        if (contentFile != null && !contentFile.exists()) {
            contentFile.createNewFile();
        }

        PrintWriter pw = new PrintWriter(contentFile);
        for (int i = 0; i < titileList.size(); i++) {
            pw.println(titileList.get(i) + "/" + positionList.get(i));
        }
        pw.flush();
        pw.close();
        // The file is written either way; these messages only report whether any heading was
        // found.
        if (titileList.size() > 0) {
            System.out.println("目录生成成功");
        } else {
            System.out.println("目录生成失败");
        }

    }

    // 目录容器
    public static List<String> titileList;
    /**
     * Static, so shared by all instances like the other two lists.
     */
    public static List<ChapterInfo> chapters;
    // 位置容器
    public static List<Long> positionList;
    // 标题的正则表达式
    private static final String patternStr = "[\u7b2c][\\s]{0,2}[\\d\u3000" +
            "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u767e\u5343]+[\\s]{0,2}[\u7ae0\u7bc0" +
            "\u8282\u96c6][\\s\uff1a\u3000:]{0,6}\\s*.{0,15}";
}
