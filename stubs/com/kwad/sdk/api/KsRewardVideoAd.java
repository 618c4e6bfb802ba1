// Stand-in for the Kuaishou ad SDK, com.kwad.sdk.api: only the members the app calls; no network.
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/** A rewarded video shown as a plain dialog: playing on show; a tap clicks, ends the video and
 * grants the reward; dismissing closes it. */
public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    private final long posId;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(final Activity activity, final KsVideoPlayConfig config) {
        // The SDK shows on the main thread whichever thread asks.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity, config);
                }
            });
            return;
        }
        TextView view = new TextView(activity);
        view.setText("Kuaishou " + posId);
        view.setOnClickListener(new View.OnClickListener() {
            private boolean rewarded;

            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.onAdClicked();
                if (!rewarded) {
                    rewarded = true;
                    listener.onVideoPlayEnd();
                    listener.onRewardVerify();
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
