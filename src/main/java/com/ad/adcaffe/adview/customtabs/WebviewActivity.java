/*
 * Shows one http or https address, passed as the "extra.url" intent extra, in a full-screen
 * WebView with close, back and forward controls. After each page load the client shows the back
 * and forward arrows only when the history allows that move. The hardware back key walks the same
 * history before leaving. A download started by a page is not saved here; its address is opened in
 * a Custom Tab, and the shouldFinish flag makes the activity close itself when it resumes after
 * that tab.
 */
package com.ad.adcaffe.adview.customtabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralraria.ad.adcaffe.R;
import sdk.ads.internal.common.SdkConfig;

public class WebviewActivity extends Activity {

    private WebView webView;

    private AppCompatImageView closeButton;

    private AppCompatImageView backButton;

    private AppCompatImageView forwardButton;

    private Activity activity;

    /**
     * Set by DownloadStarter after it launches a Custom Tab. onResume reads it so that coming back
     * from the tab closes this screen instead of showing the page that started the download.
     */
    private boolean shouldFinish = false;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Checked after every page load, because only then does the history include the new
            // page. INVISIBLE keeps the button's layout space, unlike GONE.
            if (WebviewActivity.this.webView.canGoBack()) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.INVISIBLE);
            }
            if (WebviewActivity.this.webView.canGoForward()) {
                forwardButton.setVisibility(View.VISIBLE);
            } else {
                forwardButton.setVisibility(View.INVISIBLE);
            }
            super.onPageFinished(view, url);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        activity = this;

        closeButton = (AppCompatImageView) findViewById(R.id.webview_activity_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        String url = intent.getStringExtra("extra.url");

        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new DownloadStarter());
        // Only http and https addresses are loaded. A null address, a deep link or any other
        // scheme is logged and the activity closes. finish() does not stop the rest of onCreate,
        // so the buttons below are still set up.
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            webView.loadUrl(url);
        } else {
            Log.e(SdkConfig.TAG, "Unsupported url=" + url);
            finish();
        }

        backButton = (AppCompatImageView) findViewById(R.id.webview_activity_back_button);
        // Both arrows start hidden until onPageFinished finds history for them to act on.
        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the forward arrow, the back arrow closes the screen when there is no
                // earlier page.
                if (WebviewActivity.this.webView.canGoBack()) {
                    WebviewActivity.this.webView.goBack();
                } else {
                    finish();
                }
            }
        });

        forwardButton = (AppCompatImageView) findViewById(R.id.webview_activity_forward_button);
        forwardButton.setVisibility(View.INVISIBLE);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WebviewActivity.this.webView.canGoForward()) {
                    WebviewActivity.this.webView.goForward();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At the first page the back key falls through to the default handling, which closes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        if (shouldFinish) {
            finish();
        }
        super.onResume();
    }

    private class DownloadStarter implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Log.i(SdkConfig.TAG, "url=" + url);
            Log.i(SdkConfig.TAG, "userAgent=" + userAgent);
            Log.i(SdkConfig.TAG, "contentDisposition=" + contentDisposition);
            Log.i(SdkConfig.TAG, "mimetype=" + mimetype);
            Log.i(SdkConfig.TAG, "contentLength=" + contentLength);

            // The logged values are not used further; the download is handed to the browser by
            // opening its URL.
            Uri uri = Uri.parse(url);

            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setStartAnimations(activity, R.anim.slide_in_right, R.anim.slide_out_left);
            builder.setExitAnimations(activity, R.anim.slide_in_right, R.anim.slide_out_left);
            CustomTabsIntent customTabsIntent = builder.build();

            // A null or empty package name leaves the intent without a package, so the system
            // picks which app opens the tab.
            String packageName = CustomTabsHelper.getPackageName(activity);
            if (packageName != null && packageName.length() > 0) {
                customTabsIntent.intent.setPackage(packageName);
            }

            customTabsIntent.launchUrl(activity, uri);

            // The activity stays open under the tab; it finishes in onResume when the user comes
            // back.
            shouldFinish = true;
        }

    }

}
