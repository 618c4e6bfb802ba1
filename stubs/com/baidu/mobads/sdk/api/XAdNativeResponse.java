// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members the app calls; no network.
package com.baidu.mobads.sdk.api;

import android.view.View;

/** A native ad built from its ad place id: texts and image urls named after it; a registered
 * view reports its exposure once it is attached. */
public class XAdNativeResponse implements NativeResponse {
    private final String adPlaceId;
    private int clicks;

    public XAdNativeResponse(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void handleClick(View view) {
        clicks++;
    }

    public String getBaiduLogoUrl() {
        return "http://127.0.0.1:8080/baidu/logo.png";
    }

    public String getDesc() {
        return "Baidu " + adPlaceId;
    }

    public boolean isNeedDownloadApp() {
        return false;
    }

    public String getIconUrl() {
        return "http://127.0.0.1:8080/baidu/" + adPlaceId + "/icon.png";
    }

    public String getImageUrl() {
        return "http://127.0.0.1:8080/baidu/" + adPlaceId + "/image.png";
    }

    public String getAppPackage() {
        return "";
    }

    public String getTitle() {
        return "Baidu " + adPlaceId;
    }

    public void registerViewForInteraction(View view, final AdInteractionListener listener) {
        if (view.isAttachedToWindow()) {
            listener.onADExposed();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onADExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
