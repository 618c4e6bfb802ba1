package tracking.core.http.url;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ad.report.ConfigUtil;
import ad.report.Logger;
import ad.report.ThreadManager;

/**
 * Fires an ad source's third-party tracking URLs (impression, click, bid win notice) in the
 * background, one GET each; an empty URL is skipped.
 */
public class AdClickHelper {
    private final Context context;

    public AdClickHelper(Context context) {
        this.context = context;
    }

    public void report(String url) {
        report(TextUtils.isEmpty(url) ? Collections.<String>emptyList() : Collections.singletonList(url));
    }

    public void report(final List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    if (!TextUtils.isEmpty(url)) {
                        get(url);
                    }
                }
            }
        });
    }

    /** Reports a won bid: its win-notice URL ("nurl" of the bid entry). */
    public void trackBid(Map<String, ?> bidInfo) {
        report(ConfigUtil.getString(bidInfo, "", "nurl"));
    }

    private static void get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Logger.debug("AdClickHelper", url + " -> " + connection.getResponseCode());
        } catch (Exception e) {
            Logger.debug("AdClickHelper", url + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
