// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: only the members the app calls; no network.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** A splash: its view is a plain text view; the show starts when it is attached; a tap clicks
 * and ends the show. */
public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowEnd();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogCancel();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogShow();
    }

    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return true;
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        TextView view = new TextView(context);
        view.setText("Kuaishou " + posId);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShowStart();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
                listener.onAdShowEnd();
            }
        });
        return view;
    }
}
