// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: only the members the app calls; no network.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/** A splash: its view is a plain text view; the show starts when it is attached and ends five
 * seconds later; a tap clicks and ends it sooner. */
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
        final TextView view = new TextView(context);
        view.setText("Kuaishou " + posId);
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                listener.onAdShowEnd();
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShowStart();
                view.postDelayed(end, 5000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                view.removeCallbacks(end);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.removeCallbacks(end);
                listener.onAdClicked();
                listener.onAdShowEnd();
            }
        });
        return view;
    }
}
