// Stand-in for the Baidu ad SDK, com.baidu.mobads.sdk.api: only the members the app calls; no network.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A splash for an ad place id: load answers on the main thread; show puts a plain view into the
 * container (present), which dismisses itself after five seconds; a tap clicks and dismisses it. */
public class SplashAd {
    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;
    private boolean loaded;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adPlaceId == null || adPlaceId.isEmpty()) {
                    listener.onAdFailed("no ad place id");
                    return;
                }
                loaded = true;
                listener.onADLoaded();
            }
        });
    }

    public void show(final ViewGroup container) {
        if (!loaded) {
            return;
        }
        final TextView view = new TextView(container.getContext());
        view.setText("Baidu " + adPlaceId);
        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                container.removeView(view);
                listener.onAdDismissed();
            }
        };
        final Handler handler = new Handler(Looper.getMainLooper());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(dismiss);
                listener.onAdClick();
                dismiss.run();
            }
        });
        container.addView(view);
        listener.onAdPresent();
        handler.postDelayed(dismiss, 5000);
    }
}
