/*
 * Configures a FeastWebView for plain web pages and loads the page URL held in its state. Call
 * setWebViewState first, and setLoadListener if wanted, then init. Init reads the cpid from the
 * state, sets up JavaScript, caching, DOM storage and file-URL access, installs a
 * NewsWebViewClient that is given the state and the listener, and loads the bean's URL. Pause and
 * destroy do nothing.
 */
package net.vallara.feast.adapter;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebSettings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.vallara.feast.call.HSFeast;
import net.vallara.feast.js.bridge.news.NewsWebViewClient;
import net.vallara.feast.model.news.SimpleWebState;
import net.vallara.feast.model.request.FeastListResponse;
import net.vallara.feast.model.web.WebViewState;
import net.vallara.feast.ui.FeastWebView;
import net.vallara.feast.utils.LogUtils;

public class FeastNewsViewAdapter implements FeastWebViewAdapterImpl {
    /**
     * Stored as a SimpleWebState, because setWebViewState casts whatever it receives to that type.
     */
    private SimpleWebState viewState;
    private WebSettings webSettings;
    /**
     * Filled from the state during init, so getCpid reports 0 until init has run.
     */
    private int cpid;

    private IWebViewLoadListener loadListener;

    /**
     * Set this before init, because init hands the current listener to the web view client and a
     * later call does not reach that client.
     */
    public void setLoadListener(IWebViewLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface IWebViewLoadListener {
        void onPageStart();

        void onPageFinish();
    }


    @Override
    public int getCpid() {
        return cpid;
    }

    @Override
    public WebViewState getWebViewState() {
        return viewState;
    }

    @Override
    public void init(Activity activity, FeastWebView webView) {
        if (this.viewState != null) {
            this.cpid = viewState.getCpid();
        }
        LogUtils.logDebug("FeastNewsViewAdapter", "cpid=" + cpid);
        webSettings = webView.getSettings();
        if (null != webSettings) {
            webSettings.setDefaultTextEncodingName("utf-8"); //可以读中文
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//重新布局页面
            webSettings.setPluginState(WebSettings.PluginState.ON);

            webSettings.setLoadWithOverviewMode(true);//适应屏幕大小
            webSettings.setSupportZoom(false);//关闭缩放定位
            if (Build.VERSION.SDK_INT >= 16) {
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
                // The universal-access setter is also looked up on the runtime settings class and
                // invoked through reflection with false. Each reflection failure is printed, and
                // init carries on with the remaining settings.
                Class<? extends WebSettings> settingsClass = webView.getSettings().getClass();
                try {
                    Method method = settingsClass.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                    if(method != null) {
                        method.invoke(webView.getSettings(), false);
                    }
                } catch(NoSuchMethodException e) {
                    e.printStackTrace();
                } catch(IllegalAccessException e) {
                    e.printStackTrace();
                } catch(InvocationTargetException e) {
                    e.printStackTrace();
                }


            }

            webSettings.setAllowContentAccess(true);
            // The app cache is capped at 8 * 1024 * 1024 = 8,388,608 bytes and stored in the cache
            // directory of the HSFeast context, not the activity's.
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
            webSettings.setAppCachePath(HSFeast.getInstance().getContext().getCacheDir().getAbsolutePath());
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setDomStorageEnabled(true);// 设置适应Html5
        }
        // The client is installed even when no settings were available, and before loadUrl so that
        // it sees the first page load.
        webView.setWebViewClient(new NewsWebViewClient(HSFeast.getInstance().getContext(), viewState,loadListener));
        FeastListResponse.DataBean.FeastBean feastBean = viewState.getFeastBean();
        // If the bean or its URL is null, nothing is loaded.
        if (null != feastBean && null != feastBean.getUrl()) {
            LogUtils.logDebug("FeastNewsViewAdapter", "url=" + feastBean.getUrl());
            webView.loadUrl(feastBean.getUrl());
        }
    }


    @Override
    public void setWebViewState(WebViewState state) {
        this.viewState = (SimpleWebState) state;
    }

    @Override
    public void onPause() {

    }


    @Override
    public void onDestroy() {
    }

}
