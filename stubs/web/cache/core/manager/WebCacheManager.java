// Stand-in for the WebView cache library (CacheWebView's interceptor) that the game centre calls
// (HSFeast, GameWebViewClient, ResultActivity): it caches nothing, so the WebView loads every page
// and resource itself.
package web.cache.core.manager;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class WebCacheManager {
    private static final WebCacheManager instance = new WebCacheManager();

    public static WebCacheManager getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    /** Loads the page into the view. */
    public void cacheWebPage(WebView view, String url) {
        view.loadUrl(url);
    }

    public void loadUrl(WebView view, String url) {
        view.loadUrl(url);
    }

    /** null: nothing cached, the WebView fetches it. */
    public WebResourceResponse interceptUrl(String url) {
        return null;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return null;
    }
}
