/*
 * Builds cache keys from a request URL plus its xUtils RequestParams. The URL is first rewritten
 * so the second and third domains map onto the first, which gives one request the same key under
 * any of the three. The class also parses scanned QR URLs: it strips the query part, or extracts
 * the board, id and page values into a RequestParmsUrl.
 */
package com.example.jinjiangshucheng.utils;

import com.example.jinjiangshucheng.AppConfig;
import com.example.jinjiangshucheng.forum.bean.RequestParmsUrl;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.apache.http.NameValuePair;

public class StringUtils {
    /**
     * 生成唯一的key
     */
    public static String getUniqueKey(String url, RequestParams params) {
        String unicKey = url;

        // Normalizing first makes the same request sent through any of the three domains produce
        // one key.
        unicKey = replaceUrl(unicKey);

        // params must be non-null; only query-string params count here, while getUniqueKeyForBs
        // uses body params.
        List<NameValuePair> paramsList = params.getQueryStringParams();

        if (paramsList != null) {

            for (int i = 0; i < paramsList.size(); i++) {
                NameValuePair aNameValue = paramsList.get(i);
                // Names and values are appended with no separators, in list order. For example,
                // id=5 and p=2 add "id5p2", and the same params in reverse order give a different
                // key.
                unicKey = unicKey + aNameValue.getName();
                unicKey = unicKey + aNameValue.getValue();
            }
        }

        return unicKey;
    }

    /**
     * 生成唯一的key
     */
    public static String getUniqueKeyForBs(String url, RequestParams params) {
        String unicKey = url;

        unicKey = replaceUrl(unicKey);

        // Body params instead of query params, appended the same way as in getUniqueKey.
        List<NameValuePair> paramsList = params.getBodyParams();

        if (paramsList != null) {

            for (int i = 0; i < paramsList.size(); i++) {
                NameValuePair aNameValue = paramsList.get(i);
                unicKey = unicKey + aNameValue.getName();
                unicKey = unicKey + aNameValue.getValue();
            }
        }

        return unicKey;
    }

    /**
     * 域名转换：第二、第三域名统一换成第一域名
     *
     * @param url 原始URL
     * @return 转换后的URL
     */
    private static String replaceUrl(String url) {
        try {
            AppConfig.getAppConfig();
            String firstDomain = "http://android.reader.example/";
            // 第一域名
            if (!url.contains(firstDomain)) {
                // 第二域名
                String secondDomain = "http://app.mirror.example/";
                // At most one replacement happens: nothing changes if the first domain is already
                // present, and the second domain is checked before the third. A null url makes
                // contains throw; the exception is caught and null is returned.
                if (url.contains(secondDomain)) {
                    url = url.replace(secondDomain, firstDomain);
                } else {
                    // 第三域名
                    String thirdDomain = "http://app.backup.example/";
                    if (url.contains(thirdDomain)) {
                        url = url.replace(thirdDomain, firstDomain);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 过滤扫码的URL，去掉问号后的参数部分
     *
     * @param url 扫码URL
     * @return 返回
     */
    public static String filterQrScanReq(String url) {
        // Cuts at the first '?', so "page?id=3" becomes "page"; a URL with no '?' is returned
        // unchanged. url must be non-null.
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf('?'));
        }
        return url;
    }

    /**
     * 解析URL中的board、id、page参数
     *
     * @param url 扫码URL
     * @return 返回
     */
    public static RequestParmsUrl getUrlParams(String url) {
        RequestParmsUrl requestParmsUrl = new RequestParmsUrl();
        if (url != null) {
            try {
                // With no '?', indexOf gives -1, so the whole string is parsed as parameters.
                String[] urlWithParams = url.substring(url.indexOf("?") + 1,
                        url.length()).split("&");
                for (int i = 0; i < urlWithParams.length; i++) {
                    String[] string = urlWithParams[i].split("=");
                    // split drops trailing empty strings, so "id=" gives one element and is
                    // skipped, as is a bare name such as "x".
                    if (string.length < 2) {
                        continue;
                    }
                    for (int j = 0; j < string.length; j++) {
                        // A later duplicate overrides an earlier one, and text after a second '='
                        // is ignored, so "id=1=2" sets id to "1". For "p?board=3&id=77&page=2",
                        // board is "3", id is "77" and page is "2".
                        if (string[0].equals("board")) {
                            requestParmsUrl.setBoard(string[1]);
                        } else if (string[0].equals("id")) {
                            requestParmsUrl.setId(string[1]);
                        } else if (string[0].equals("page")) {
                            requestParmsUrl.setPage(string[1]);
                        }
                    }

                }
            } catch (Exception e) {
                // Fields set before an exception stay on the returned object; a null url returns
                // an empty RequestParmsUrl.
                e.printStackTrace();
            }
        }
        return requestParmsUrl;
    }
}
