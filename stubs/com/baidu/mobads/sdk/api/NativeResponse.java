// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members the app calls; no network.
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface NativeResponse {
    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onAdClick();

        void onADStatusChanged();

        void onAdUnionClick();
    }

    void handleClick(View view);

    String getBaiduLogoUrl();

    String getDesc();

    boolean isNeedDownloadApp();

    String getIconUrl();

    String getImageUrl();

    String getAppPackage();

    String getTitle();

    void registerViewForInteraction(View view, AdInteractionListener listener);
}
