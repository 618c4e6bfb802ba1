/*
 * Common contract for feast web view adapters: set and read the view state, report the cpid, set
 * up a view, and handle pause and destroy.
 */
package net.vallara.feast.adapter;

import android.app.Activity;

import net.vallara.feast.model.web.WebViewState;
import net.vallara.feast.ui.FeastWebView;

public interface FeastWebViewAdapterImpl {
    void setWebViewState(WebViewState state);

    WebViewState getWebViewState();

    int getCpid();

    void onPause();

    void onDestroy();

    void init(Activity activity, FeastWebView webView);

}
