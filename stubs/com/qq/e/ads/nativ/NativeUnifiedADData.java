// Stand-in for the GDT (Tencent Youlianghui) ad SDK, com.qq.e: only the members the app calls; no network.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.List;

/** One self-rendered ad; its texts come from the position id it was loaded for. */
public class NativeUnifiedADData {
    private final String posId;
    private final int patternType;
    private NativeADEventListener eventListener;
    private boolean exposed;

    NativeUnifiedADData(String posId, int patternType) {
        this.posId = posId;
        this.patternType = patternType;
    }

    public String getTitle() {
        return "GDT " + posId;
    }

    public String getDesc() {
        return "GDT ad " + posId;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public int getAdPatternType() {
        return patternType;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void preloadVideo(VideoPreloadListener listener) {
        listener.onVideoCached();
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    /** The container's clicks are the ad's; it is exposed once it is bound on screen. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams adLogoParams, List<View> clickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            }
        };
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(click);
            }
        }
        if (!exposed && eventListener != null) {
            exposed = true;
            eventListener.onADExposed();
        }
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        if (listener != null) {
            listener.onVideoInit();
            listener.onVideoReady();
        }
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
    }
}
