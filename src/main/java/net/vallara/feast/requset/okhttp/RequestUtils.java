/*
 * Supplies the User-Agent string and connect timeout that OkHttpManager uses, plus the header
 * names for conditional requests.
 */
package net.vallara.feast.requset.okhttp;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import net.vallara.feast.utils.NetworkUtils;

public class RequestUtils {

    /**
     * 用来标记资源最后更新的时间
     */
    public static final String HEADER_ITEM_LAST_MODIFIED = "Last-Modified";
    /**
     * 用来标记客户端目前缓存文件的最后时间
     */
    public static final String HEADER_ITEM_IF_MODIFIED = "If-Modified-Since";

    public static String getUserAgent(Context context) {
        String webUserAgent = null;
        // WebSettings.getDefaultUserAgent exists from API 17. If it throws, or on older releases,
        // the http.agent system property is used instead.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                webUserAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                webUserAgent = System.getProperty("http.agent");
            }
        } else {
            webUserAgent = System.getProperty("http.agent");
        }

        StringBuilder result = new StringBuilder();
        int length = webUserAgent != null ? webUserAgent.length() : 0;
        for (int i = 0; i < length; i++) {
            char c = webUserAgent.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                result.append(c);
            } else {
                result.append(String.format("\\u%04x", (int) c));
            }
        }
        return result.toString();
    }

    public static int getConnectTimeout(Context context) {
        int connectTimeout = 10000;
        int networkType = NetworkUtils.getNetworkType(context);
        // NetworkUtils types 2 and 3 get 30000 ms; every other type keeps 10000 ms.
        if (networkType == 2 || networkType == 3) {
            connectTimeout = 30000;
        }
        return connectTimeout;
    }
}
