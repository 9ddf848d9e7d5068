package com.example.jinjiangshucheng.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.widget.Toast;

import com.example.jinjiangshucheng.AppContext;
import com.example.jinjiangshucheng.bean.ChapterInfo;
import com.example.jinjiangshucheng.bean.NovelCopyRight;
import com.example.jinjiangshucheng.cache.impl.DiskCacheImpl;
import com.example.jinjiangshucheng.db.CancelAuthorSpeak;
import com.example.jinjiangshucheng.utils.CheckUtils;
import com.example.jinjiangshucheng.utils.DensityUtil;
import com.example.jinjiangshucheng.utils.FileUtil;
import com.example.jinjiangshucheng.utils.SystemWorkUtils;
import com.example.jinjiangshucheng.utils.T;
import com.example.jinjiangshucheng.utils.WAFileUtil;
import com.example.jinjiangshucheng.utils.WAStringUtil;
import com.fenreren.reader.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taobe.tec.jcc.JChineseConvertor;

/**
 * Holds mutable paging state with no synchronisation, so one instance is meant to be driven from a
 * single thread.
 */
public class BookPageFactory {
	
    /**
     * Replaced as a whole by openbookForResult and showMsgResult; every paging offset in this
     * class indexes into it.
     */
    private byte[] m_mbBuf = null;                                    // 小说的字节数组

    /**
     * Paging loops stop once an end offset reaches this value, and onDraw divides by it to get the
     * read percentage.
     */
    private int m_mbBufLen = 0;                                       // 小说的字节长度

    /**
     * Offset of the first byte shown on the current page; getLastReadProcess returns it as the
     * saved reading position.
     */
    private int m_mbBufBegin = 0;                                     // 缓冲区开始的位置

    /**
     * Offset just past the last byte the current page used; nextPage starts the following page
     * here.
     */
    private int m_mbBufEnd = 0;                                       // 缓冲区结束的位置

    /**
     * Only openbookForResult with decoding enabled replaces this value; the names UTF-16LE and
     * UTF-16BE switch the paragraph scans to two-byte newlines.
     */
    private String m_strCharsetName = "GBK";                          // string 的编码类型

    private Bitmap m_book_bg = null;                                  // 阅读界面背景

    /**
     * Extra pixels added below each line; setLineSpace and setFontSize set it to curFontLineSpace
     * times 10.
     */
    private int mLineSpace = 0;
    /**
     * Keeps the user's line-space step so setFontSize can rebuild mLineSpace after the paint is
     * replaced.
     */
    private int curFontLineSpace = 3;
    /**
     * Keeps the user's margin step; each step is 10 dip of side margin, applied in setLineSpace
     * and setFontSize.
     */
    private int curFontPageSpace = 1;

    private int mWidth;                                               // 阅读界面的宽度

    private int mHeight;                                              // 阅读界面的高度

    private Paint mPaint;

    /**
     * Lines of the last laid-out page; drawCopyRightPage also reuses this vector as scratch space
     * for the text it wraps.
     */
    private Vector<String> m_lines = new Vector<String>();          // 存储解析结构的list

    /**
     * Set by prePage or nextPage when a move is refused because the window already sits at the
     * start or at the end.
     */
    private boolean m_isfirstPage, m_islastPage;

    /**
     * The constructor divides the visible height by the font size alone, while every setter
     * divides by font size plus line space.
     */
    private int mLineCount;

    private float mVisibleHeight;

    private float mVisibleWidth;

    private Context context;

    private boolean isCurdrawImg = true;                              //是否使用背景图

    private boolean isCurSmallImg = true;                             //是否使用Mini字号背景图

    private int m_fontSize = 0;                                             //小说字体大小

    private int m_textColor = 0xff0000;                               //字体颜色

    private int m_backColor = 0xfff3f3f3;                             //背景颜色

    private int marginWidth = 10;                                     // 左右与边缘的空白宽度

    private int marginHeight = 30;                                    //上下与边缘的空白高度

    private String strPercent;                                        //阅读百分比

    private Paint bottomInfo_paint;                                   //底部信息画笔

    private String keyName;
    
    private int lastDrawPage;                                          //书签
    
    /**
     * Goes up on nextPage and turnPage and down on prePage, so it counts moves rather than giving
     * an absolute page number.
     */
    private int curPageIndex = 0;                                      //每次页面翻过的数量
    
    /**
     * Reloaded from the "isFontStyleFt" preference in resetPage; when true, onDraw converts each
     * line to traditional characters before drawing it.
     */
    private boolean isFontFt = false;                                  //字体繁体
    
    /**
     * Set by getContentWithReg to the leading fragment of the paragraph that overflows the page;
     * it is added to the speech text.
     */
    private String deleteSoundStr = null;                              //语音播放时去除的内容
    
    private boolean isDayMode = false;
    
    /**
     * A path containing ".txt" marks a local book, which changes how the footer and chapter titles
     * are found.
     */
    private String localFilePath = null;                                     //本地小说路径
    
    /**
     * Title shown in the footer for text that is not a local file; getChapterName trims it to 25
     * characters.
     */
    private String chapterNumAndName = "";                                   //章节号及章节名称    
    
    private Bitmap logoBitmap;
    
    /**
     * Holds the "customfontStyle" preference after setCustomFont runs; the value "系统字体" selects
     * the default typeface.
     */
    private String customFontPath = null;
    
    private CancelAuthorSpeak mCancelAuthorSpeak;
    
    /**
     * Chosen and decoded once from the lock state seen first, then reused whatever isLock holds on
     * later draws.
     */
    private Bitmap lockBitmap;
    
    private boolean defaultFontType;
    
    private String bookName = "";
    
    /**
     * Battery level as a percentage, used to size the battery fill; stays at 80 until a real level
     * is supplied.
     */
    private int mbatteryPrower = 80;
    
    private boolean isFullScreen = false;
    
    private boolean isHasBottomData = false;
    
    private int chapterIndex = 1;
    
    /**
     * When true, a paragraph made of exactly "\r\n" is skipped while laying out pages and speech
     * text.
     */
    private boolean isFiterEmptyLine = false; //在线阅读过滤空白行。
	private NovelCopyRight novelCopyRight;

    /**
     * 构造函数
     * 
     * @param w
     *            阅读界面的宽度
     * @param h
     *            阅读界面的高度
     */
    public BookPageFactory(int w, int h, Context context, boolean isDay, String theBookName, boolean theFullScreen,
    					   int batteryLevel, boolean isHasBottomData, int chapterIndex) {
        this.context = context;
        
        this.isDayMode = isDay;
        this.isFullScreen = theFullScreen;
        this.chapterIndex = chapterIndex;
        
        // Default body size of 20 dip. For example, at density 3 this gives 60 px.
        m_fontSize = DensityUtil.dip2px(context, 20);
        
        marginWidth = DensityUtil.dip2px(context, 10);
        marginHeight = DensityUtil.dip2px(context, 30);
        mWidth = w;
        mHeight = h;
        // 创建画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(m_fontSize);
        mPaint.setColor(m_textColor);

        // Visible area is the view minus the margins on both sides. For example, 1080 − 2×30 px =
        // 1020 px wide at density 3.
        mVisibleWidth = mWidth - marginWidth * 2;
        mVisibleHeight = mHeight - marginHeight * 2;

        // For example, a height of 1920 px with 90 px margins leaves 1740 px; 1740 / 60 gives 29
        // lines. Line spacing is not counted here.
        mLineCount = (int) (mVisibleHeight / m_fontSize); // 可显示的行数
        
        //设置自定义字体
        if(!"系统字体".equals(customFontPath)){
        	setCustomFont();
        }

        if(theBookName != null){
        	// Names longer than 16 characters are cut to their first 14; names of 15 or 16
        	// characters are kept whole.
        	bookName = (theBookName.length() > 16) ? theBookName.substring(0, 14) : theBookName;
        }else{
        	bookName = "";
        }
        
        // -1 means the level is unknown, so the default of 80 is kept.
        if (batteryLevel != -1) mbatteryPrower = batteryLevel;
        
        this.isHasBottomData = isHasBottomData;
        
        isFiterEmptyLine = AppContext.getBPreference("readPageFiterEmptyLine");
    }

    public void setHasBottomData(boolean isHasBottomData){
    	this.isHasBottomData = isHasBottomData;
    }
    
    public void setFilterEmptyLine(boolean isFiterEmptyLine){
    	this.isFiterEmptyLine = isFiterEmptyLine;
    }
    
    public void setDay(boolean isDay){
    	this.isDayMode = isDay;
    }
    
    public int getLastDrawPage() {
		return lastDrawPage;
	}

	public void setLastDrawPage(int lastDrawPage) {
		this.lastDrawPage = lastDrawPage;
	}

    /**
     * 获取小说字节数组的长度
     */
    public int getFileMaxLength() {
        return m_mbBufLen;
    }
    
    public void setNovelCopyRight(NovelCopyRight novelCopyRight) {
    	this.novelCopyRight = novelCopyRight;
    }
    
    /**
     * 获取小说字节数组
     * 
     * @param strFilePath
     *            文件位置
     * @param isNeedDecode
     *            是否需要解码
     * @param isRemoveAuthorSpeak
     *            是否去除作者留言
     * @return
     * @throws IOException
     */
    public byte[] openbookForResult(String strFilePath, boolean isNeedDecode, boolean isRemoveAuthorSpeak) throws IOException {
    	// Loads the chapter or local file into the paging buffer and returns the bytes, or null
    	// when nothing could be read. It does not reset m_mbBufBegin or m_mbBufEnd; callers set
    	// the position through turnPage or the paging methods.
    	byte[] unDesByte = null;
    	
    	localFilePath = strFilePath;
    	
        // Splits at the last '/'. For example, "/sdcard/books/a.txt" gives the folder
        // "/sdcard/books/" and the name "a.txt".
        String filePath = strFilePath.substring(0, strFilePath.lastIndexOf("/") + 1);
        String fileName = strFilePath.substring(strFilePath.lastIndexOf("/") + 1);
        
        // Decoded reading detects the charset from the file first. The other branch keeps whatever
        // charset is already set, which is GBK by default.
        if(isNeedDecode){
        	m_strCharsetName = FileUtil.getInstance().getCharset(new File(strFilePath));
        	unDesByte = WAFileUtil.wafGetSaveBytesFromFile(filePath, fileName);
        }else{
        	unDesByte = WAFileUtil.wafGetSaveDesStr(filePath, fileName);
        }
            
        // On a failed read the cached entry is deleted and the previous buffer stays loaded.
        if (unDesByte == null) {
        	DiskCacheImpl.getInstance().delete(filePath, fileName);
        	return null;
        }
        
        if(isRemoveAuthorSpeak){
        	unDesByte = removeAuthorSpeak(unDesByte);
        }
        
        m_mbBufLen = unDesByte.length;

        m_mbBuf = unDesByte;
        
        // For non-decoded content, the first paragraph of the buffer serves as the chapter title
        // in the footer.
        if(!isNeedDecode){
        	chapterNumAndName = getNovelChapterName(0);
        }
        
        return unDesByte;
    }
    
	/**
	 * Hides the author's note that follows the marker "作者有话要说:" by replacing it with a
	 * placeholder. The bytes are decoded and re-encoded in m_strCharsetName. If the charset is
	 * unsupported, the input bytes come back unchanged.
	 */
	protected byte[] removeAuthorSpeak(byte[] unDesByte) {
		try {
			String oldContent = new String(unDesByte, m_strCharsetName);
			String newContent = null;
			
			if(oldContent.contains("作者有话要说:")){
				int firstIndex = oldContent.indexOf("作者有话要说:");
				int secondIndex = oldContent.indexOf("-----------------------");
				// This branch also covers a missing separator line, because indexOf then returns
				// -1, which is smaller than any marker position.
				if(firstIndex > secondIndex){
					// Fewer than 28 characters after the marker start means only the marker itself
					// is present, so nothing is hidden.
					if((oldContent.length() - firstIndex) <= 27){
						newContent = oldContent;
					}else{
						// A fixed suffix is appended, so the cut-out text runs to the new end. For
						// example, with the marker at 100 in 200 characters, characters 127
						// onward, suffix included, are replaced.
						oldContent = oldContent + "elpmaxe.koob";
						String replaceContent = oldContent.substring(firstIndex + 27, oldContent.length());
						// String.replace swaps every occurrence of that text, not just the one
						// after the marker.
						newContent = oldContent.replace(replaceContent, "..... 【已隐藏】");
					}
				}else{
					if(secondIndex - firstIndex <= 27){
						newContent = oldContent;
					}else{
						// Keeps 25 characters from the marker start and drops the two characters
						// before the separator. For example, marker at 10 and separator at 100
						// hide characters 35 to 97.
						String replaceContent = oldContent.substring(firstIndex + 25, secondIndex - 2);
						newContent = oldContent.replace(replaceContent, " ..... 【已隐藏】");
					}
				}
				unDesByte = newContent.getBytes(m_strCharsetName);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return unDesByte;
	}
    
	/**
	 * 显示提示信息
	 * @param strMsg
	 * @return
	 * @throws IOException
	 */
	public byte[] showMsgResult(String strMsg) throws IOException {
		// Always encoded as GBK, while paging decodes with m_strCharsetName, so the two must agree
		// for the message to display as written. The offsets are not reset.
		byte[] unDesByte = strMsg.getBytes("GBK");
		m_mbBufLen = unDesByte.length;

		m_mbBuf = unDesByte;
		
		try {
			// The text before the first space becomes the chapter title. For example, "第一章 开始"
			// gives "第一章".
			if(strMsg.contains(" ")){
				chapterNumAndName = strMsg.substring(0, strMsg.indexOf(" "));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return unDesByte;
    }

    /**
     * 读取上一段落（已经正确识别到编码）
     * 
     * @param nFromPos
     *            数据开始的index
     * @return byte[]
     */
    protected byte[] readParagraphBack(int nFromPos) {
    	// Returns the bytes of the paragraph that ends at nFromPos, including its own trailing
    	// newline. The newline sitting just before nFromPos is skipped, so the scan stops at the
    	// newline before it. For example, in "ab\ncd\n" with nFromPos 6, the scan skips index 5,
    	// stops at the newline at index 2 and returns the three bytes "cd\n".
    	int i;
        int nEnd = nFromPos;
        if (m_strCharsetName.equals("UTF-16LE")) {
            i = nEnd - 2;
            while (i > 0) {
                byte b0 = m_mbBuf[i];
                byte b1 = m_mbBuf[i + 1];
                // The i != nEnd - 2 test ignores the newline code unit that ends this same
                // paragraph.
                if (b0 == 0x0a && b1 == 0x00 && i != nEnd - 2) {
                    i += 2;
                    break;
                }
                i--;
            }

        } else if (m_strCharsetName.equals("UTF-16BE")) {
            i = nEnd - 2;
            while (i > 0) {
                byte b0 = m_mbBuf[i];
                byte b1 = m_mbBuf[i + 1];
                if (b0 == 0x00 && b1 == 0x0a && i != nEnd - 2) {
                    i += 2;
                    break;
                }
                i--;
            }
        } else {
            i = nEnd - 1;
            int byteCounts = 0;
            while (i > 0) {
                byte b0 = m_mbBuf[i];
                if (b0 == 0x0a && i != nEnd - 1) {
                    i += 1;
                    break;
                }
                i--;
                // Stops after about 9000 bytes, so a very long paragraph is returned in chunks
                // rather than in one read.
                if(byteCounts > 9000){
                	break;
                }
                byteCounts ++;
            }
        }
        // The loop runs only while i > 0, so byte 0 is never tested as a newline; reaching the
        // start returns everything from offset 0.
        if (i < 0)
            i = 0;
        int nParaSize = nEnd - i;
        int j;
        byte[] buf = new byte[nParaSize];
        for (j = 0; j < nParaSize; j++) {
            buf[j] = m_mbBuf[i + j];
        }
        return buf;
    }

    /**
     * 读取下一段落（以及正确识别到编码）
     * 
     * @param nFromPos
     *            数据开始的index
     * @return byte[]
     */
    protected byte[] readParagraphForward(int nFromPos) {
        // Returns the bytes from nFromPos through the next newline inclusive, or through the end
        // of the buffer. For example, "ab\ncd" from 0 gives "ab\n". Starting at m_mbBufLen gives
        // an empty array. The UTF-16 branches read two bytes at a time, so nFromPos must fall on a
        // code-unit boundary.
        int nStart = nFromPos;
        int i = nStart;
        byte b0, b1;
        if (m_strCharsetName.equals("UTF-16LE")) {
            while (i < m_mbBufLen - 1) {
                b0 = m_mbBuf[i++];
                b1 = m_mbBuf[i++];
                if (b0 == 0x0a && b1 == 0x00) {
                    break;
                }
            }
        } else if (m_strCharsetName.equals("UTF-16BE")) {
            while (i < m_mbBufLen - 1) {
                b0 = m_mbBuf[i++];
                b1 = m_mbBuf[i++];
                if (b0 == 0x00 && b1 == 0x0a) {
                    break;
                }
            }
        } else {
        	int byteCounts = 0;
            while (i < m_mbBufLen) {
                b0 = m_mbBuf[i++];
                if (b0 == 0x0a) {
                    break;
                }
                // As in readParagraphBack, about 9000 bytes without a newline ends the read early.
                if(byteCounts > 9000){
                	break;
                }
                byteCounts ++;
            }
        }
        int nParaSize = i - nStart;
        byte[] buf = new byte[nParaSize];
        for (i = 0; i < nParaSize; i++) {
            buf[i] = m_mbBuf[nFromPos + i];
        }
        return buf;
    }

    /**
     * Lays out one page forward from m_mbBufEnd and advances m_mbBufEnd past the text it used.
     * Callers set m_mbBufEnd to the page start before calling.
     */
    protected Vector<String> pageDown() {
        String strParagraph = "";
        Vector<String> lines = new Vector<String>();

        while (lines.size() < mLineCount && m_mbBufEnd < m_mbBufLen) {
            byte[] paraBuf = readParagraphForward(m_mbBufEnd); // 读取一个段落
            // The whole paragraph is counted first; any part that does not fit is given back at
            // the end of the loop.
            m_mbBufEnd += paraBuf.length;
            try {
                strParagraph = new String(paraBuf, m_strCharsetName);

                if (strParagraph != null) {
                    strParagraph = CheckUtils.replaceDot(strParagraph);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            
            //过滤空白行
            if(isFiterEmptyLine){
                // A length of 2 matches only a paragraph that is exactly CR LF; an empty line
                // ending in a bare "\n" is kept.
                if(strParagraph.length() == 2 && strParagraph.contains("\r\n")){
                	continue;
                }
            }
            String strReturn = "";
            // The line-break form is remembered so the correct byte count can be returned if the
            // paragraph overflows the page.
            if (strParagraph.indexOf("\r\n") != -1) {
                strReturn = "\r\n";
                strParagraph = strParagraph.replaceAll("\r\n", "");
            } else if (strParagraph.indexOf("\n") != -1) {
                strReturn = "\n";
                strParagraph = strParagraph.replaceAll("\n", "");
            }

            // A paragraph that held only a line break still takes one blank line, which keeps the
            // gap between paragraphs.
            if (strParagraph.length() == 0) {
                lines.add(strParagraph);
            }
            while (strParagraph.length() > 0) {
                // breakText counts how many leading characters fit in the visible width using the
                // current typeface and size.
                int nSize = mPaint.breakText(strParagraph, true, mVisibleWidth,
                        null);
                lines.add(subStringTheText(nSize, strParagraph));
                strParagraph = subStringTheTextFromPos(nSize, strParagraph);

                if(lines.size() >= mLineCount){
                	break;
                }
            }
            
            // Text left over after the page filled is re-encoded with its line break and
            // subtracted. For example, if 22 bytes remain, m_mbBufEnd moves back 22 so the next
            // page begins at that leftover text.
            if (strParagraph.length() != 0) {
                try {
                    m_mbBufEnd -= (strParagraph + strReturn)
                            .getBytes(m_strCharsetName).length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return lines;
    }
    
    /**
     * Jumps the window to the byte offset process and lays out a page from there, using the same
     * paragraph loop as pageDown. Offsets at or past the end are clamped to m_mbBufLen, which
     * yields an empty page.
     */
    protected Vector<String> pageTurnProcess(int process) {
    	m_mbBufBegin = process;
    	m_mbBufEnd = process;
        if (m_mbBufEnd >= m_mbBufLen) {
        	
        	m_mbBufBegin = m_mbBufEnd = m_mbBufLen;
        }
        String strParagraph = "";
        Vector<String> lines = new Vector<String>();

        while (lines.size() < mLineCount && m_mbBufEnd < m_mbBufLen) {
            byte[] paraBuf = readParagraphForward(m_mbBufEnd); // 读取一个段落
            m_mbBufEnd += paraBuf.length;
            try {
                strParagraph = new String(paraBuf, m_strCharsetName);
                if (strParagraph != null) {
                    strParagraph = CheckUtils.replaceDot(strParagraph);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            
            //过滤空白行
            if(isFiterEmptyLine){
                if(strParagraph.length() == 2 && strParagraph.contains("\r\n")){
                	continue;
                }
            }
            String strReturn = "";
            if (strParagraph.indexOf("\r\n") != -1) {
                strReturn = "\r\n";
                strParagraph = strParagraph.replaceAll("\r\n", "");
            } else if (strParagraph.indexOf("\n") != -1) {
                strReturn = "\n";
                strParagraph = strParagraph.replaceAll("\n", "");
            }

            if (strParagraph.length() == 0) {
                lines.add(strParagraph);
            }
            
            while (strParagraph.length() > 0) {
                int nSize = mPaint.breakText(strParagraph, true, mVisibleWidth,
                        null);
                lines.add(subStringTheText(nSize, strParagraph));
                strParagraph = subStringTheTextFromPos(nSize, strParagraph);

                if(lines.size() >= mLineCount){
                	break;
                }
            }
            
            if (strParagraph.length() != 0) {
                try {
                    m_mbBufEnd -= (strParagraph + strReturn)
                            .getBytes(m_strCharsetName).length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return lines;
    }

    /**
     * 播放朗读语音时，去除带提示及非提示前的作者留言
     * @param process 
     * @return
     */
    protected String getContentWithReg(int process) {
    	// Builds the text to read aloud for the page starting at process. It uses a local end
    	// offset, so the displayed window and m_lines are not changed. Lines are collected only to
    	// stop at the same mLineCount limit as the display.
    	deleteSoundStr = null;
    	StringBuilder soundContent = new StringBuilder();
    	int soundEnd = process;
    	if(soundEnd >= m_mbBufLen){
    		soundEnd = m_mbBufLen;
    	}
    	String strParagraph = "";
        Vector<String> lines = new Vector<String>();

        while (lines.size() < mLineCount && soundEnd < m_mbBufLen) {
            byte[] paraBuf = readParagraphForward(soundEnd); // 读取一个段落
            soundEnd += paraBuf.length;
            try {
                strParagraph = new String(paraBuf, m_strCharsetName);
                if (strParagraph != null) {
                    strParagraph = CheckUtils.replaceDot(strParagraph);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            
            //朗读时过滤空白行
            if(isFiterEmptyLine){
                if(strParagraph.length() == 2 && strParagraph.contains("\r\n")){
                	continue;
                }
            }
            
            String strReturn = "";
            if (strParagraph.indexOf("\r\n") != -1) {
                strReturn = "\r\n";
                strParagraph = strParagraph.replaceAll("\r\n", "");
            } else if (strParagraph.indexOf("\n") != -1) {
                strReturn = "\n";
                strParagraph = strParagraph.replaceAll("\n", "");
            }

            if (strParagraph.length() == 0) {
                lines.add(strParagraph);
            }
            while (strParagraph.length() > 0) {
                int nSize = mPaint.breakText(strParagraph, true, mVisibleWidth,
                        null);
                lines.add(subStringTheText(nSize, strParagraph));
                // A wrapped line ending in a space gets "。" appended, which adds a pause to the
                // spoken text.
                if (strParagraph.substring(0, nSize).endsWith(" ")) {
                	soundContent.append(subStringTheText(nSize, strParagraph) + "。");
                } else {
                	soundContent.append(subStringTheText(nSize, strParagraph));
				}
                strParagraph = subStringTheTextFromPos(nSize, strParagraph);

                if(lines.size() >= mLineCount){
                	break;
                }
            }
            
            // When the page ends mid-paragraph, the leftover text up to its first punctuation mark
            // is added, so speech does not stop mid-phrase. The same fragment is saved in
            // deleteSoundStr.
            if (strParagraph.length() != 0) {
                try {
                    soundEnd -= (strParagraph + strReturn)
                            .getBytes(m_strCharsetName).length;
                    deleteSoundStr = getExtraSoundContent(strParagraph);
                    soundContent.append(deleteSoundStr);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // A single space is returned instead of an empty string when the page has no text.
        if (soundContent.toString().length() == 0) {
			soundContent.append(" ");
		}
        
        return soundContent.toString();
    }

    
    public void onKeyName(String keyName) {
        this.keyName = keyName;
    }

    /**
     * Returns the first paragraph at process, cut to 25 characters, as a chapter title. Any
     * trailing line break is kept. When chapterIndex is 0 it returns "" without reading.
     */
    protected String getNovelChapterName(int process) {
        String strParagraph = "";
        
	    if (chapterIndex != 0) {
	    	byte[] paraBuf = readParagraphForward(process); // 读取一个段落
	        
	        try {
	        	strParagraph = new String(paraBuf, m_strCharsetName);
	        	
	        	if (strParagraph != null) {
	        		strParagraph = CheckUtils.replaceDot(strParagraph);
	        	}
	        } catch (UnsupportedEncodingException e) {
	        	e.printStackTrace();
	        }
	        
	        if(strParagraph != null && strParagraph.length() > 25){
	        	strParagraph = strParagraph.substring(0, 25);
	        }
	    }
	    
	    return strParagraph;
    }
    
    public void setChapterIndex(int chapterIndex){
    	this.chapterIndex = chapterIndex;
    }

    /**
     * Moves m_mbBufBegin back by whole paragraphs until at least one page of lines is gathered or
     * the start of the buffer is reached. Each paragraph's lines are put in front of those already
     * gathered.
     */
    protected void pageUp() {
        if (m_mbBufBegin < 0)
            m_mbBufBegin = 0;
        Vector<String> lines = new Vector<String>();
        String strParagraph = "";
        while (lines.size() < mLineCount && m_mbBufBegin > 0) {
            Vector<String> paraLines = new Vector<String>();
            byte[] paraBuf = readParagraphBack(m_mbBufBegin);
            m_mbBufBegin -= paraBuf.length;
            try {
                strParagraph = new String(paraBuf, m_strCharsetName);
                if (strParagraph != null) {
                    strParagraph = CheckUtils.replaceDot(strParagraph);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            strParagraph = strParagraph.replaceAll("\r\n", "").replaceAll("\n",
                    "");
            if (strParagraph.length() == 0) {
                paraLines.add(strParagraph);
            }
            while (strParagraph.length() > 0) {
                int nSize = mPaint.breakText(strParagraph, true, mVisibleWidth,
                        null);
                paraLines.add(subStringTheText(nSize, strParagraph));
                strParagraph = subStringTheTextFromPos(nSize, strParagraph);
            }
            lines.addAll(0, paraLines);
        }
        // Surplus lines are dropped from the top, and their encoded length is added back to
        // m_mbBufBegin. For example, with 29 lines allowed and 32 gathered, the first 3 are
        // dropped.
        while (lines.size() > mLineCount) {
            try {
                m_mbBufBegin += lines.get(0).getBytes(m_strCharsetName).length;
                lines.remove(0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The end is reset to the begin offset so that the pageDown call after this one lays the
        // page out forward from the new start.
        m_mbBufEnd = m_mbBufBegin;
    }

    /**
     * Re-lays out the current page from m_mbBufBegin after a settings change, reloading the
     * traditional-character preference first.
     */
    public void resetPage() {
    	isFontFt = AppContext.getBPreference("isFontStyleFt");
        m_lines.clear();
        m_mbBufEnd = m_mbBufBegin;
        m_lines = pageDown();
    }

    /**
     * Returns true when the page reached by going back runs to the end of the buffer. At the start
     * it only sets the first-page flag and leaves m_lines as they are.
     */
    public boolean prePage() throws IOException {
    	boolean isLast = false;
        if (m_mbBufBegin <= 0) {
            m_mbBufBegin = 0;
            m_isfirstPage = true;
        } else {
            m_isfirstPage = false;
            m_lines.clear();
            curPageIndex --;
            pageUp();
            m_lines = pageDown();
            if(m_mbBufEnd >= m_mbBufLen)
            	isLast = true;
        }
        return isLast;
    }

    /**
     * Starts the next page where the current one ended. It returns true when that page reaches the
     * end of the buffer. At the end it only sets the last-page flag.
     */
    public boolean nextPage() throws IOException {
    	boolean isLast = false;
        if (m_mbBufEnd >= m_mbBufLen) {
            m_islastPage = true;
        } else {
            m_islastPage = false;
            m_lines.clear();
            m_mbBufBegin = m_mbBufEnd;
            curPageIndex ++;
            m_lines = pageDown();
            if(m_mbBufEnd >= m_mbBufLen)
            	isLast = true;
        }
        return isLast;
    }
    
    /**
     * Lays out a page at an absolute byte offset. The last-page flag reflects the requested
     * offset, while the return value reflects where layout actually ended.
     */
    public boolean turnPage(int process) throws IOException {
    	boolean isLast = true;
    	if (process >= m_mbBufLen) {
    		m_islastPage = true;
		} else {
			m_islastPage = false;
		}
    	
    	m_lines.clear();
    	m_mbBufEnd = process;
    	m_mbBufBegin = process;
    	curPageIndex ++;
    	m_lines = pageTurnProcess(process);
    	if(m_mbBufEnd < m_mbBufLen)
    		isLast = false;
    	return isLast;
    }

    /**
     * The converter is fetched on every draw; it is used only when isFontFt is set.
     */
    public void onDraw(Canvas canvas) {
    	JChineseConvertor jChineseConvertor = null;
		try {
			jChineseConvertor = JChineseConvertor.getInstance();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// With chapterIndex 0, novelCopyRight must already be set through setNovelCopyRight,
		// because it is read here before anything else.
		if (chapterIndex == 0 && novelCopyRight.getNovelName() != null) {
			drawCopyRightPage(canvas, novelCopyRight);
		} else {
	        // An empty m_lines triggers a forward layout from m_mbBufEnd, which lets a page be
	        // drawn without an explicit paging call.
	        if (m_lines.size() == 0){
	        	m_lines = pageDown();
	        }
	        
	        if (m_lines.size() > 0) {
	            if(isCurdrawImg){
		            if(m_book_bg == null){
		            	canvas.drawColor(m_backColor);
		            }else{
				        try {
				            if(isCurSmallImg){
				                // Tile counts use ceiling division. For example, a width of 1080
				                // with 500 px tiles gives (1080+499)/500 = 3 columns.
				                int count = (mWidth + m_book_bg.getWidth() - 1) / m_book_bg.getWidth();
				                int heightCount = (mHeight + m_book_bg.getHeight() - 1) / m_book_bg.getHeight();
				                for (int j = 0; j < heightCount; j++) {
				                    for (int idx = 0; idx < count; idx++){
				                    	canvas.drawBitmap(m_book_bg, idx * m_book_bg.getWidth(), j * m_book_bg.getHeight(), null);
				                    }
				                }
				            }else{
				                // The non-tiled mode stretches the bitmap over the whole view.
				                RectF rectF = new RectF(0, 0, mWidth, mHeight);
				                canvas.drawBitmap(m_book_bg, null, rectF, null);
				            }
				        } catch (Exception e) {
				            e.printStackTrace();
				        }
		            }
	            }else{
	                canvas.drawColor(m_backColor);
	            }
	            // Each baseline moves down by font size plus line space before drawing, so the
	            // first line sits at marginHeight + m_fontSize + mLineSpace.
	            int y = marginHeight;
	            for (String strLine : m_lines) {
	                y += m_fontSize + mLineSpace;
	                if(isFontFt){
		            	strLine = jChineseConvertor.s2t(strLine);
		            }
	                if (keyName != null) {
	                    int index = strLine.indexOf(keyName);
	                    // Lines containing keyName are drawn in opaque cyan (0xff00ffff); the
	                    // paint colour is reset for every line, so the highlight does not carry
	                    // over.
	                    if (index != -1) {
	                        mPaint.setColor(0xff00ffff);
	                        canvas.drawText(strLine, marginWidth, y, mPaint);
	                    } else {
	                        mPaint.setColor(m_textColor);
	                        canvas.drawText(strLine, marginWidth, y, mPaint);
	                    }
	                } else {
	                    mPaint.setColor(m_textColor);
	                    canvas.drawText(strLine, marginWidth, y, mPaint);
	                }
	            }
	        }
	
	        // A new paint is built on every draw, so it always picks up the current text colour.
	        bottomInfo_paint = new Paint();
	        // 底部信息画笔设置抗锯齿
	        bottomInfo_paint.setAntiAlias(true);
	        bottomInfo_paint.setTextSize(DensityUtil.dip2px(context, 14));
	        bottomInfo_paint.setColor(m_textColor);
	        // Progress comes from the page start offset. For example, begin 5000 of 20000 bytes
	        // gives 0.25, formatted as "25.0".
	        float fPercent = (float) (m_mbBufBegin * 1.0 / m_mbBufLen);
	        DecimalFormat df = new DecimalFormat("#0.0");
	        strPercent = df.format(fPercent * 100);
	        // Space is reserved for the widest expected label, "999.9%", plus one pixel, so the
	        // label's right edge does not move as it changes.
	        int nPercentWidth = (int) bottomInfo_paint.measureText("999.9%") + 1;
	        
	        // The header with book name, clock and battery appears only outside full-screen mode.
	        if (!isFullScreen) {
	        	int timeWidth = (int) bottomInfo_paint.measureText("00:00") + 1;
	        	
	        	try {
					canvas.drawText(bookName, DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 20),
							bottomInfo_paint);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	
	        	try {
					canvas.drawText(SystemWorkUtils.getCurrentTime(),
							mWidth - nPercentWidth - timeWidth, DensityUtil.dip2px(context, 20), bottomInfo_paint);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	
	        	drawBattey(canvas, mWidth - timeWidth, DensityUtil.dip2px(context, 8));
			}
	        
	        // The footer is drawn when the page is not the last, for a local .txt file, or when
	        // the view has no bottom data. On the last page of an online chapter with bottom data,
	        // it is omitted.
	        if (m_mbBufEnd < m_mbBufLen) {
	        	canvas.drawText(strPercent + "%", mWidth - nPercentWidth,
	                    mHeight - DensityUtil.dip2px(context, 5), bottomInfo_paint);
	        	canvas.drawText(getChapterName(), DensityUtil.dip2px(context, 10),
	                    mHeight - DensityUtil.dip2px(context, 5), bottomInfo_paint);
			}else if(localFilePath != null && localFilePath.contains(".txt")){
	        	canvas.drawText(strPercent + "%", mWidth - nPercentWidth,
		                    mHeight - DensityUtil.dip2px(context, 5), bottomInfo_paint);
	        	canvas.drawText(getChapterName(), DensityUtil.dip2px(context, 10),
	                    mHeight - DensityUtil.dip2px(context, 5), bottomInfo_paint);
	        }else if(!isHasBottomData){
	        	canvas.drawText(strPercent + "%", mWidth - nPercentWidth,
	        			mHeight - DensityUtil.dip2px(context, 5), bottomInfo_paint);
	        	canvas.drawText(getChapterName(), DensityUtil.dip2px(context, 10),
	        			mHeight - DensityUtil.dip2px(context, 5), bottomInfo_paint);
	        }
		}
    }

	private void drawCopyRightPage(Canvas canvas, NovelCopyRight novelCopyRight) {
		RectF targetRect = new RectF(0, 0, mWidth, mHeight);
		if (isCurdrawImg) {
			if(m_book_bg == null){
            	canvas.drawColor(m_backColor);
            }else{
		        try {
		            if(isCurSmallImg){
		            	// Unlike onDraw's manual loop, a repeating shader tiles the bitmap across
		            	// the full rectangle.
		            	BitmapShader bs =new BitmapShader(m_book_bg,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		                Paint p = new Paint();
		                p.setShader(bs);
		                canvas.drawRect(targetRect, p);
		            }else{
		                canvas.drawBitmap(m_book_bg, null, targetRect, null);
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
            }
        }else{
            canvas.drawColor(m_backColor);
        }
		
		// Sizes are in dip and converted per use through DensityUtil.
		int copyRightTitleSize = 25; //版权书名尺寸
		int copyRightAuthorSize = 20; //版权作者尺寸
		int copyRightBottomTxtSize = 14; //版权底部文字
		int copyRightMiddleTxtSize = 12; //版权中部文字
		int bottomTxtPos = mHeight - DensityUtil.dip2px(context, 11); //底部文字 logo 坐标
		
		//书名版权
		Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setStrokeWidth(10);
		titlePaint.setTextSize(DensityUtil.dip2px(context, copyRightTitleSize));
		titlePaint.setColor(m_textColor);
		titlePaint.setTextAlign(Paint.Align.CENTER);
		
		int y = marginHeight;
		getCopyRightDrawContent(novelCopyRight.getNovelName(), titlePaint);
		for (int i = 0; i <  m_lines.size(); i++) {
			if (i == 0) {
				// The first title line starts three body-font heights below the top margin; line
				// steps use the body font size, not the title paint's size.
				y += m_fontSize * 3 + mLineSpace;
			} else {
				y += m_fontSize + mLineSpace;
			}
			canvas.drawText(m_lines.get(i), targetRect.centerX(), y, titlePaint);
		}
		
		Paint authorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		authorPaint.setTextSize(DensityUtil.dip2px(context, copyRightAuthorSize));
		authorPaint.setColor(m_textColor);
		authorPaint.setTextAlign(Paint.Align.CENTER);
		
		getCopyRightDrawContent(novelCopyRight.getAuthorName(), authorPaint);
		for (String strLine : m_lines) {
            y += m_fontSize + mLineSpace;
            canvas.drawText(strLine, targetRect.centerX(), y, authorPaint);
        }
		
		String isLock = novelCopyRight.getIsLock();
		// Any value other than "0", including null, draws a lock: "1" uses the grey image, and
		// anything else uses the red one.
		if (!"0".equals(isLock)) {
			if (lockBitmap == null) {
				if("1".equals(isLock)){
				    lockBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.copyright_grey_lock);
				}else{
				    lockBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.copyright_red_lock);
				}
			}
			y += m_fontSize;
			
			canvas.drawBitmap(lockBitmap, targetRect.centerX() - lockBitmap.getWidth() / 2, y, null);
			
		}
		
		authorPaint.setTextSize(DensityUtil.dip2px(context, copyRightBottomTxtSize));
		canvas.drawText("版权所有 侵权必究", targetRect.centerX(), bottomTxtPos, authorPaint);
		
		if (logoBitmap == null) {
			logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.copyright_logo);
		}
		// The logo sits above the bottom notice, leaving two body-line heights of gap, with its
		// top edge at the computed position.
		int logoPos = mHeight - DensityUtil.dip2px(context, 11) - m_fontSize * 2 - logoBitmap.getHeight();
		canvas.drawBitmap(logoBitmap, targetRect.centerX() - logoBitmap.getWidth() / 2, logoPos, null); //底部文字 logo
		
		
		String publishTime = "发表时间:" +
				novelCopyRight.getNovelborndate();
		
		String novelSize = "字数:" + novelCopyRight.getNovelSize() + " (" +
				novelCopyRight.getNovelStep() + ")";
		String novelType = "类型:" + novelCopyRight.getNovelType();
		
		authorPaint.setTextSize(DensityUtil.dip2px(context, copyRightMiddleTxtSize));
		// Measures a fixed sample string of the publish-time format to get one shared left x. The
		// three detail lines then start at the same column, and the block stays roughly centred.
		int novelTypeLength = getStringWidth("发表时间:2016-04-28 16:34", authorPaint);
		int midNovelTypePos = (mWidth - novelTypeLength) / 2;
		
		
		
		authorPaint.setTextAlign(Paint.Align.LEFT);
		getCopyRightDrawContent(publishTime, authorPaint);
		// Details stack upward from half a logo height above the logo: publish time, then size,
		// then type, each one body-font height higher, with the header two heights above type.
		int mainLineLastInfo = logoPos - logoBitmap.getHeight() / 2;
		int thirdLineLastInfo = mainLineLastInfo - m_fontSize;
		int secondLineLastInfo = thirdLineLastInfo - m_fontSize;
		int firstLineLastInfo = secondLineLastInfo - m_fontSize * 2;
		for (String strLine : m_lines) {
            canvas.drawText(strLine, midNovelTypePos, mainLineLastInfo, authorPaint);
        }
		
		getCopyRightDrawContent(novelSize, authorPaint);
		for (String strLine : m_lines) {
            canvas.drawText(strLine, midNovelTypePos, thirdLineLastInfo, authorPaint);
        }
		getCopyRightDrawContent(novelType, authorPaint);
		for (String strLine : m_lines) {
            canvas.drawText(strLine, midNovelTypePos, secondLineLastInfo, authorPaint);
        }
		
		authorPaint.setTextAlign(Paint.Align.CENTER);
		getCopyRightDrawContent("● 版权信息 ●", authorPaint);
		for (String strLine : m_lines) {
			canvas.drawText(strLine, targetRect.centerX(), firstLineLastInfo, authorPaint);
		}
	}
	
	private int getStringWidth(String str, Paint paint) {
		return (int)(paint.measureText(str));
	}
	
	/**
	 * Wraps content into m_lines at mVisibleWidth using the given paint, up to mLineCount lines;
	 * empty content leaves m_lines empty. content must not be null.
	 */
	private void getCopyRightDrawContent(String content, Paint paint) {
		m_lines.clear();
		while (content.length() > 0) {
            int nSize = paint.breakText(content, true, mVisibleWidth, null);
            m_lines.add(subStringTheText(nSize, content));
            content = subStringTheTextFromPos(nSize, content);
            if(m_lines.size() >= mLineCount || content.length() == 0) {
            	break;
            }
        }
	}

	public String getStrPercent() {
        // "0" stands in until onDraw has computed a percentage.
        return strPercent == null ? "0" : strPercent;
    }

    public void setStrPercent(String strPercent) {
        this.strPercent = strPercent;
    }

    /**
     * For a local .txt file, returns the file name after the last '/', cut to 16 characters;
     * otherwise it returns "".
     */
    public String getChapterNum() {
    	String chapterNum = "";
        if (localFilePath != null && localFilePath.contains(".txt")) {
        	chapterNum = localFilePath.substring(localFilePath.lastIndexOf("/") + 1, localFilePath.length());
        	if(chapterNum.length() > 16){
        		chapterNum = chapterNum.substring(0, 16);
        	}
        	
		}
        return chapterNum;
    }
    
    /**
     * For a local .txt file, finds the chapter containing m_mbBufEnd using chapter start offsets
     * cached for that file. Without a cache it falls back to the file name cut to 16 characters.
     * Other content uses chapterNumAndName.
     */
    public String getChapterName() {
    	String localNovelName;
        if (localFilePath != null && localFilePath.contains(".txt")) {
        	
        	List<ChapterInfo> chapterList = getChapterFromLocalFile();
        	if(chapterList == null){
        		localNovelName = localFilePath.substring(localFilePath.lastIndexOf("/") + 1, localFilePath.length());
        		if(localNovelName.length() > 16){
        			localNovelName = localNovelName.substring(0, 16);
        		}
        		return localNovelName;
        	}
        	
        	try {
        		int size = chapterList.size();
            	for (int i = 0; i < size; i++) {
            		if(i < 1){
            			// The first entry matches only while the end offset is still before its
            			// start. For example, with chapters at 100, 5000 and 9000, an end of 50
            			// gives the first title.
            			if(m_mbBufEnd < chapterList.get(i).getChapterPos() && m_mbBufEnd > 0){
            				localNovelName = chapterList.get(i).getChapterName();
            				return localNovelName;
            			}
            		}else{
            			// Entry i-1 is chosen when the end offset falls between its start and the
            			// next one. For example, an end of 6000 gives the chapter at 5000. An end
            			// past the last start matches nothing and falls through to
            			// chapterNumAndName.
            			if(m_mbBufEnd < chapterList.get(i).getChapterPos() && chapterList.get(i-1).getChapterPos() < m_mbBufEnd){
            				localNovelName = chapterList.get(i - 1).getChapterName();
            				return localNovelName;
            			}
            		}
            	}
			} catch (ArrayIndexOutOfBoundsException e) {
				T.show(context, "本地书籍已被删除", Toast.LENGTH_SHORT);
			}
		}
        
        // Trims the stored title itself, so the shortened form persists.
        if (chapterNumAndName.length() > 25) {
        	chapterNumAndName = chapterNumAndName.substring(0, 25);
		}
        
        localNovelName = chapterNumAndName;
        return localNovelName;
    }
    
    /**
     * For online text, returns the title after its first "章" with spaces removed. For example,
     * "第12章 雨夜" gives "雨夜". Without "章", indexOf returns -1 and the whole string is kept. Local
     * files give "".
     */
    public String getChapterNameForNovelPager(){
    	String chapterName = "";
    	if (localFilePath != null && localFilePath.contains(".txt")) {
    		chapterName = "";
		}else{
			String tempChapterName = chapterNumAndName.replace(" ", "");
			chapterName = tempChapterName.substring(tempChapterName.indexOf("章")+1, tempChapterName.length());
		}
		return chapterName;
    	
    }
    
    public int getCurPageIndex() {
		return curPageIndex;
	}

	/**
	 * Returns the start offset of the current page, suitable for passing back to turnPage later.
	 */
	public int getLastReadProcess(){
    	return m_mbBufBegin;
    }

	public void setCurPageIndex(int index) {
		this.curPageIndex = index;
	}

    public boolean isfirstPage() {
        return m_isfirstPage;
    }

    public boolean islastPage() {
    	if(chapterIndex == 0)
    		return true;
        return m_islastPage;
    }

    public void setIsCurUseImgBg(boolean isDrawImg, boolean isSmallBg) {
        this.isCurdrawImg = isDrawImg;
        this.isCurSmallImg = isSmallBg;
    }

    public void setBgBitmap(Bitmap bg) {
        m_book_bg = bg;
    }

    public void setBgColor(int bgColor){
        this.m_backColor = bgColor;
    }

    /**
     * Each margin step adds 10 dip per side. For example, step 2 gives 20 dip on the left and
     * right.
     */
    public void setPageMargin(int widthMargin) {
        curFontPageSpace = widthMargin;
    	marginWidth = DensityUtil.dip2px(context, widthMargin * 10);
        mVisibleWidth = mWidth - marginWidth * 2;
        mVisibleHeight = mHeight - marginHeight * 2;
        mLineCount = (int) (mVisibleHeight / (m_fontSize + mLineSpace)); // 可显示的行数
    }
    
    public void setLineSpace(int lineSpace){
        curFontLineSpace = lineSpace;
        // Line space is in raw pixels, unlike the margins, which are converted from dip.
        mLineSpace = lineSpace * 10; // 每行空白
        // 因为有了不同字体还要涉及页边距
        marginWidth = DensityUtil.dip2px(context, curFontPageSpace * 10);
        mVisibleWidth = mWidth - marginWidth * 2;
        mVisibleHeight = mHeight - marginHeight * 2;
        mLineCount = (int) (mVisibleHeight / (m_fontSize + mLineSpace)); // 可显示的行数
    }

    /**
     * A new Paint starts with the default typeface, so the custom font is applied again unless the
     * system font is selected. Line space and side margin are then rebuilt from the stored steps.
     */
    public void setFontSize(int fontSize) {
        m_fontSize = DensityUtil.dip2px(context, fontSize);
        marginHeight = DensityUtil.dip2px(context, 30);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(m_fontSize);
        mPaint.setColor(m_textColor);
        
        if(!"系统字体".equals(customFontPath)){
        	setCustomFont();
        }
        
        mLineSpace = curFontLineSpace * 10; // 每行空白
        // 因为有了不同字体还要涉及页边距
        marginWidth = DensityUtil.dip2px(context, curFontPageSpace * 10);
        mVisibleWidth = mWidth - marginWidth * 2;
        mVisibleHeight = mHeight - marginHeight * 2;
        mLineCount = (int) (mVisibleHeight / (m_fontSize + mLineSpace)); // 可显示的行数
    }

    /**
     * Margins return to the 10 dip and 30 dip defaults; a margin step chosen earlier is applied
     * again only by setPageMargin, setLineSpace or setFontSize.
     */
    public void setWidthHeight(int width, int height) {
        marginWidth = DensityUtil.dip2px(context, 10);
        marginHeight = DensityUtil.dip2px(context, 30);
        mWidth = width;
        mHeight = height;
        mVisibleWidth = mWidth - marginWidth * 2;
        mVisibleHeight = mHeight - marginHeight * 2;
        mLineCount = (int) (mVisibleHeight / (m_fontSize + mLineSpace));
    }

    /**
     * Only the body paint changes here; the header, footer and battery paints read m_textColor
     * when they are next drawn.
     */
    public void setFontColor(int fontColor) {
        m_textColor = fontColor;
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(m_fontSize);
        mPaint.setColor(m_textColor);
    }

	/**
	 * Looks up the chapter index cached for the local file under a key derived from its path. It
	 * returns null when no path is set or no cache file exists.
	 */
	public List<ChapterInfo> getChapterFromLocalFile(){
		String key;
		String cacheString;
		String cachePath;
		String cacheFinalFile;
		List<ChapterInfo> chapterList = null;
		if(localFilePath != null){
		    key = WAStringUtil.wafGetUniqueStr(localFilePath);
		    cachePath = WAFileUtil.wafGetAppCachePath(context);
		    cacheFinalFile = cachePath + key;
		    boolean isExist = WAFileUtil.wafIsFileExist(cacheFinalFile);
		    if(isExist){
		        cacheString = WAFileUtil.wafGetSaveStrFromFile(cachePath, key);
		        chapterList = parseJson(cacheString, chapterList);
		    }
		}
    	return chapterList;
	}
	
	/**
	 * Fills and returns the given list, creating it when needed. A JSONException stops parsing and
	 * keeps the entries already added, or returns the input list if parsing never started. Numeric
	 * fields go through Long.valueOf and Integer.valueOf, so a non-numeric value throws
	 * NumberFormatException out of this method. Boolean.valueOf gives true only for "true",
	 * ignoring case.
	 */
	private List<ChapterInfo> parseJson(String cacheString, List<ChapterInfo> chapterList) {
		JSONArray jsonArray = null;
		if (cacheString != null) {
			try {
				jsonArray = new JSONArray(cacheString);
				JSONObject jsonObject = null;
				if(cacheString.length() > 0){
					if (chapterList == null) {
		                chapterList = new ArrayList<ChapterInfo>();
					}
					ChapterInfo chapterInfo = null;
					for (int i = 0; i < jsonArray.length(); i++) {
		                chapterInfo = new ChapterInfo();
						jsonObject = jsonArray.getJSONObject(i);
		                chapterInfo.setChapterPos(Long.valueOf(jsonObject.getString("chapterPos")));
		                chapterInfo.setChapterDate(jsonObject.getString("chapterdate"));
		                chapterInfo.setChapterIntro(jsonObject.getString("chapterintro"));
		                chapterInfo.setLocalNovel(Boolean.valueOf(jsonObject.getString("isLocalNovel")));
		                chapterInfo.setChapterName(jsonObject.getString("chapterName"));
		                chapterInfo.setChapterId(Integer.valueOf(jsonObject.getString("chapterid")));
		                chapterInfo.setIsVip(Integer.valueOf(jsonObject.getString("isvip")));
		                chapterInfo.setIsLock(Integer.valueOf(jsonObject.getString("islock")));
		                chapterList.add(chapterInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return chapterList;
	}
    
    public Vector<String> getPageInfos() {
    	return m_lines;
    }
    
    public String getCurrPageContent(int process) {
    	return getContentWithReg(process);
    }
    
    /**
     * Returns the first posStart characters; an out-of-range index falls back to the whole string.
     */
    private String subStringTheText(int posStart, String content) {
    	String s = null;
    	try {
    	    s = content.substring(0, posStart);
    	} catch (Exception e) {
    	    e.printStackTrace();
    	    s = content.substring(0, content.length());
    	}
    	return s;
    }
    
    /**
     * Returns the text after posStart; an out-of-range index falls back to an empty string.
     */
    private String subStringTheTextFromPos(int posStart, String content) {
    	String s = null;
    	try {
			s = content.substring(posStart);
		} catch (Exception e) {
			e.printStackTrace();
			s = content.substring(content.length());
		}
		return s;
    }
    
    /**
     * 去除语音关键字之后的语音内容
     * @param content
     * @return
     */
    private String getExtraSoundContent(String content) {
    	// Punctuation is tried in a fixed order, not by position: "他说。好,走" is cut at "," and gives
    	// "他说。好", even though "。" comes first. With no match the whole text is returned.
    	if (content.contains(",")) {
    		content = content.substring(0, content.indexOf(","));
		} else if (content.contains(".")) {
			content = content.substring(0, content.indexOf("."));
		} else if (content.contains("，")) {
			content = content.substring(0, content.indexOf("，"));
		} else if (content.contains("。")) {
			content = content.substring(0, content.indexOf("。"));
		} else if (content.contains("……")) {
			content = content.substring(0, content.indexOf("……"));
		} else if (content.contains("!")) {
			content = content.substring(0, content.indexOf("!"));
		} else if (content.contains("！")) {
			content = content.substring(0, content.indexOf("！"));
		} else if (content.contains("?")) {
			content = content.substring(0, content.indexOf("?"));
		} else if (content.contains("？")) {
			content = content.substring(0, content.indexOf("？"));
		} else if (content.contains(" ")) {
			content = content.substring(0, content.indexOf(" "));
		}
    	
		return content;
    }
	
	public String getDeleteSoundStr() {
		// An empty string replaces null and is stored, so later calls return the same value.
		if(deleteSoundStr == null){
			deleteSoundStr = "";
		}
		return deleteSoundStr;
	}
	
	public void setCustomFont(){
		
		// Re-reads the preference on every call; a font file that fails to load falls back to the
		// default typeface.
		customFontPath = AppContext.getStringPreference("customfontStyle","系统字体");
		Typeface typeface = null;
		
		try {
			if("系统字体".equals(customFontPath)){
				mPaint.setTypeface(Typeface.DEFAULT);
			}else{
				typeface = Typeface.createFromFile(customFontPath);
				mPaint.setTypeface(typeface);
			}
		} catch (Exception e) {
			mPaint.setTypeface(Typeface.DEFAULT);
			e.printStackTrace();
		}
	}
	
	/**
	 * Draws a 20×13 dip battery outline at the given top-left corner, a fill sized by
	 * mbatteryPrower, and a 2×2 dip terminal centred on its right edge, all in the text colour.
	 */
	private void drawBattey(Canvas canvas, int left, int top) {
		
		int battery_left = left;
		int battery_top = top;
		int battery_width = DensityUtil.dip2px(context, 20);

		int battery_height = DensityUtil.dip2px(context, 13);
		// 电池头部的长宽
		int battery_head_width = DensityUtil.dip2px(context, 2);
		int battery_head_height = DensityUtil.dip2px(context, 2);

		int battery_inside_margin = DensityUtil.dip2px(context, 2);

		Paint paint = new Paint();
		paint.setColor(m_textColor);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		// 画电池的轮廓
		Rect rect = new Rect(battery_left, battery_top, battery_left
				+ battery_width, battery_top + battery_height);
		canvas.drawRect(rect, paint);

		float power_percent = (float) mbatteryPrower / 100;

		Paint paint2 = new Paint(paint);
		paint2.setStyle(Paint.Style.FILL);

		// 画电池中的可用部分
		if (power_percent != 0) {
			int p_left = battery_left + battery_inside_margin;

			int p_top = battery_top + battery_inside_margin;

			// Fill width is (outline width − inset) × level. For example, at density 3 with 80%,
			// (60−6)×0.8 = 43 px, starting at the inset.
			int p_right = p_left - battery_inside_margin
					+ (int) (((battery_width - battery_inside_margin) * power_percent));

			// The fill is inset by the margin at both top and bottom, so its height is the outline
			// height minus two margins.
			int p_bottom = p_top + battery_height - battery_inside_margin * 2;
			Rect rect2 = new Rect(p_left, p_top, p_right, p_bottom);

			canvas.drawRect(rect2, paint2);
		}
		// 画电池的头部
		int h_left = battery_left + battery_width;

		int h_top = battery_height / 2 + battery_top - battery_head_height / 2;

		int h_right = h_left + battery_head_width;

		int h_bottom = h_top + battery_head_height;

		Rect rect3 = new Rect(h_left, h_top, h_right, h_bottom);

		canvas.drawRect(rect3, paint2);
	}

	public void setPower(int power) {
		mbatteryPrower = power;
		// Negative levels are clamped to 0, which skips the fill drawing.
		if (mbatteryPrower < 0) mbatteryPrower = 0;
	}

	public void setScreenStatus(boolean theFullScreen) {
		this.isFullScreen = theFullScreen;
	}
	
}
