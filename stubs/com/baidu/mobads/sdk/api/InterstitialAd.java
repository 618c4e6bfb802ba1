// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members the app calls; no network.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

/** An interstitial for an ad place id, ready on the main thread after loadAd: shown as a plain dialog (present); a
 * tap clicks; dismissing it dismisses the ad. */
public class InterstitialAd {
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (adPlaceId == null || adPlaceId.isEmpty()) {
                    listener.onAdFailed("no ad place id");
                    return;
                }
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(final Activity activity) {
        // The SDK shows on the main thread whichever thread asks.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showAd(activity);
                }
            });
            return;
        }
        ready = false;
        TextView view = new TextView(activity);
        view.setText("Baidu " + adPlaceId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(InterstitialAd.this);
                }
            }
        });
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdPresent();
        }
    }

    public void destroy() {
        listener = null;
    }
}
