/*
 * Handles a WebView's page events and link clicks. Page start and finish go to an optional load
 * listener. A counter stored in preferences is read and bumped once each time a client is built,
 * then bumped in memory on every link click while an ad state is present. Once the counter exceeds
 * 2 and the ad state allows jumping, the link opens in ResultActivity instead of the WebView.
 */
package net.vallara.feast.js.bridge.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.vallara.feast.adapter.FeastNewsViewAdapter;
import net.vallara.feast.model.news.SimpleWebState;
import net.vallara.feast.ui.result.ResultActivity;
import net.vallara.feast.utils.LogUtils;
import net.vallara.feast.utils.preference.PreferenceUtils;

public class NewsWebViewClient extends WebViewClient {

    private static final String PREF_KEY_FEAST_OPEN_NUM = "sp_event_feast_open_num";

    private final Context context;
    private final SimpleWebState adState;
    private final FeastNewsViewAdapter.IWebViewLoadListener loadListener;
    /**
     * Starts at the stored count plus one; increments from link clicks stay in memory and are
     * never written back to preferences.
     */
    private int openCount;

    public NewsWebViewClient(Context context, SimpleWebState adState, FeastNewsViewAdapter.IWebViewLoadListener loadListener) {
        this.context = context;
        this.adState = adState;
        this.loadListener = loadListener;
        openCount = PreferenceUtils.getInt(context, PREF_KEY_FEAST_OPEN_NUM, 0);
        openCount++;
        PreferenceUtils.putInt(context, PREF_KEY_FEAST_OPEN_NUM, openCount);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtils.logDebug("NewsWebViewClient", "onPageFinished");
        super.onPageFinished(view, url);
        if (loadListener != null) {
            loadListener.onPageFinish();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtils.logDebug("NewsWebViewClient", "onPageStarted ");
        super.onPageStarted(view, url, favicon);
        if (loadListener != null) {
            loadListener.onPageStart();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        if (adState != null) {
            // Example: a first-ever client reads 0 and saves 1; its first link makes 2 and loads
            // in place, and its second makes 3 and can jump. A client built when 5 is stored
            // starts at 6, so its first link already jumps.
            openCount++;
            LogUtils.logDebug("NewsWebViewClient", "old isJump=" + adState.isJumpEnabled() + "; url=" + url + ";feastopennum =" + openCount);
            // Once past the first loads, open links in the result screen when jumping is enabled
            if (openCount > 2 && adState.isJumpEnabled()) {
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("cpid", adState.getCpid());
                // Needed to start an activity from a Context that may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, ResultActivity.class);
                context.startActivity(intent);
                // Returning true stops the WebView from loading the url itself.
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
