// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: only the members the app calls; no network.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/** A full-screen video shown as a plain dialog: playing on show; a tap clicks and ends the video;
 * dismissing closes it. */
public class KsFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }

    private final long posId;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(final Activity activity, final KsVideoPlayConfig config) {
        // The SDK shows on the main thread whichever thread asks.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity, config);
                }
            });
            return;
        }
        TextView view = new TextView(activity);
        view.setText("Kuaishou " + posId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                    listener.onVideoPlayEnd();
                }
            }
        });
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onPageDismiss();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onVideoPlayStart();
        }
    }
}
