// Stand-in for the Oppo (heytap) ad SDK, com.heytap.msp.mobad.api: only the members the app calls; no network.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/** A rewarded video for a position id: loadAd answers on the main thread; shown as a plain
 * dialog (play start); a tap clicks, completes and rewards; dismissing closes it. */
public class RewardVideoAd {
    private final Context context;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onAdFailed(10400, "no position id");
                    return;
                }
                ready = true;
                listener.onAdSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        // The SDK shows on the main thread whichever thread asks.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showAd();
                }
            });
            return;
        }
        if (!ready || !(context instanceof Activity)) {
            return;
        }
        ready = false;
        TextView view = new TextView(context);
        view.setText("Oppo " + posId);
        view.setOnClickListener(new View.OnClickListener() {
            private boolean rewarded;

            @Override
            public void onClick(View v) {
                listener.onAdClick(0);
                if (!rewarded) {
                    rewarded = true;
                    listener.onVideoPlayComplete();
                    listener.onReward(posId);
                }
            }
        });
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onVideoPlayClose(0);
            }
        });
        dialog.show();
        listener.onVideoPlayStart();
    }

    public void destroyAd() {
    }
}
