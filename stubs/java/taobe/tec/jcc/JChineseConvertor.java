// Stand-in for the JChineseConvertor library (simplified/traditional Chinese); hands on to opencc4j (com.github.houbb:opencc4j).
package taobe.tec.jcc;

import java.io.IOException;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class JChineseConvertor {
	private static JChineseConvertor instance;

	public static synchronized JChineseConvertor getInstance() throws IOException {
		if (instance == null) {
			// Construction here reads nothing and cannot throw, whereas the library loads its
			// conversion tables at this point.
			instance = new JChineseConvertor();
		}
		return instance;
	}

	public String s2t(String simplified) {
		return ZhConverterUtil.toTraditional(simplified);
	}

	public String t2s(String traditional) {
		return ZhConverterUtil.toSimple(traditional);
	}
}
