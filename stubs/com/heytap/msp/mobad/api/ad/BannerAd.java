// Stand-in for the Oppo (heytap) ad SDK, com.heytap.msp.mobad.api: only the members the app calls; no network.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

/** A banner for a position id: ready on the main thread after loadAd; its view is plain text,
 * shown when attached, clicked when tapped. */
public class BannerAd {
    private final Activity activity;
    private final String posId;
    private IBannerAdListener listener;
    private TextView view;

    public BannerAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onAdFailed(10400, "no position id");
                    return;
                }
                listener.onAdReady();
            }
        });
    }

    public View getAdView() {
        if (view == null) {
            view = new TextView(activity);
            view.setText("Oppo " + posId);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            });
        }
        return view;
    }

    public void destroyAd() {
        listener = null;
    }
}
