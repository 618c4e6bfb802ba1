package net.vallara.feast.ui.result;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import net.vallara.feast.ui.FeastWebView;

/**
 * ResultActivity's WebView: a FeastWebView (cpid, first-drag event) with the game page settings.
 */
public class ResultWebView extends FeastWebView {

    public ResultWebView(Context context) {
        super(context);
    }

    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /** Stops loading, blanks the page, leaves the parent and is destroyed. */
    public void clear() {
        stopLoading();
        loadUrl("about:blank");
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
