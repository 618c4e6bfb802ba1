/*
 * WebView that hands page setup to a FeastWebViewAdapterImpl chosen by FeastView: the adapter is
 * set first, a news load listener may be set next, then init passes the activity and this view to
 * the adapter. destroy tears down the WebView, then notifies the adapter, then nulls a static
 * BrowserFrame field looked up by reflection when the platform has it. The first move gesture on a
 * view is logged once under the assigned cpid.
 */
package net.vallara.feast.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.lang.reflect.Field;

import net.vallara.feast.adapter.FeastNewsViewAdapter;
import net.vallara.feast.adapter.FeastWebViewAdapterImpl;
import net.vallara.feast.utils.RemoteLoggerUtils;

/**
 * 主要处理盛宴的 WebView 初始化，处理 WebView View 销毁、注册 WebView Adapter。
 */
public class FeastWebView extends WebView {

    
    /**
     * Found once by the static block; it stays null when the class or field is absent, and destroy
     * then skips it.
     */
    private static Field sConfigCallback;
    /**
     * Cleared on the first move, so feast_placement_move is logged once per view.
     */
    private boolean isFirstSlide = true;


    private FeastWebViewAdapterImpl feastWebViewAdapterImpl;

    private int cpid;

    private FeastNewsViewAdapter.IWebViewLoadListener mIWebViewLoadListener;

    public FeastWebView(Context context) {
        super(context);
    }

    public FeastWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (feastWebViewAdapterImpl != null) {
            // The adapter's cleanup runs after the WebView itself is destroyed.
            feastWebViewAdapterImpl.onDestroy();
        }
        try {
            if (null != sConfigCallback) {
                // A static field, so the instance argument is null; any exception is printed and
                // ignored.
                sConfigCallback.set(null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        try {
            Class<?> browserFrameClazz = Class.forName("android.webkit.BrowserFrame");
            sConfigCallback = browserFrameClazz.getDeclaredField("sConfigCallback");
            sConfigCallback.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && isFirstSlide) {
            isFirstSlide = false;

            RemoteLoggerUtils.getInstanceFromCPID(cpid).remoteLog("feast_placement_move");
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public int getCpid() {
        return cpid;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    /**
     * 进行 webView 初始化
     *
     * @param activity Activity
     */
    public void init(Activity activity) {
        // Only a news adapter takes the load listener, so setIWebViewLoadListener must precede
        // init; a null adapter makes the next line throw, so setFeastWebViewAdapterImpl must come
        // first.
        if (feastWebViewAdapterImpl instanceof FeastNewsViewAdapter) {
            FeastNewsViewAdapter newsAdapter = (FeastNewsViewAdapter) feastWebViewAdapterImpl;
            newsAdapter.setLoadListener(mIWebViewLoadListener);
        }
        feastWebViewAdapterImpl.init(activity, this);
    }

    /**
     * Returns this so calls can be chained.
     */
    public FeastWebView setFeastWebViewAdapterImpl(FeastWebViewAdapterImpl feastWebViewAdapterImpl) {
        this.feastWebViewAdapterImpl = feastWebViewAdapterImpl;
        return this;
    }


    public void setIWebViewLoadListener(FeastNewsViewAdapter.IWebViewLoadListener IWebViewLoadListener) {
        mIWebViewLoadListener = IWebViewLoadListener;
    }
}
