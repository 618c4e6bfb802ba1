/*
 * Static helpers for ad views: a network check through the AdCaffeManager singleton's context,
 * dp-to-pixel conversion, and detaching a view from its parent. Also a WebChromeClient that
 * answers every JavaScript dialog itself, and loading an HTML string into a WebView as base64
 * data. The presenters use loadBase64Html to show markup creatives.
 */
package app.ad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ad.adcaffe.network.AdCaffeManager;

import java.io.UnsupportedEncodingException;

public class AdViewUtils {

    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;

        // Any exception while getting the manager, its context or the service, including a null
        // ConnectivityManager, leaves the result false instead of propagating.
        try {
            AdCaffeManager adCaffeManager = AdCaffeManager.getInstance(context.getApplicationContext());
            Context ctx = adCaffeManager.getContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the presence of an active network entry is checked, not whether that network is
            // connected.
            if (connectivityManager.getActiveNetworkInfo() != null) {
                isAvailable = true;
            }
        } catch (Exception e) {
        }

        return isAvailable;
    }

    public static int dpToPx(int dp, View v) {
        float scale = v.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // so 28 px, where plain truncation would give 27.
        return (int) (dp * scale + 0.5f);
    }

    public static void removeFromParent(View view) {

        if (view != null && view.getParent() != null
                && view.getParent() instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) view.getParent();
            parentViewGroup.removeView(view);
        }
    }

    /**
     * 设置JS自动确认
     *
     * @param webView WebView
     */
    public static void setJsAutoConfirm(WebView webView) {
        // Each handler confirms the dialog and returns true, so no dialog is shown and the page
        // sees alert, confirm, beforeunload and prompt as accepted; this replaces any chrome
        // client set on the view earlier.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.confirm();
                return true;
            }
        });
    }

    public static void loadBase64Html(WebView webView, String html) {
        String data = null;

        try {
            // Base64 encoding keeps characters such as '#' or '%' in the markup from being read as
            // URL syntax by loadData.
            data = Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // If UTF-8 encoding fails, nothing is loaded and the web view keeps its previous content.
        if (data == null) {
            return;
        }
        webView.loadData(data, "text/html; charset=utf-8", "base64");
    }
}
