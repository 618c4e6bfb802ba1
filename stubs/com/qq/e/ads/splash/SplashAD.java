// Stand-in for the GDT (Tencent Youlianghui) ad SDK, com.qq.e: only the members the app calls; no network.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/** A splash for a position id: fetched without network, shown as a plain view in the container
 * that counts down five seconds and dismisses itself; a tap is its click and skip. */
public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, Map<String, String> tags, View skipContainer, String token) {
        this(context, posId, listener, fetchDelay);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(4011, "no ad"));
                    return;
                }
                loaded = true;
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }
        });
    }

    public void showAd(final ViewGroup container) {
        if (!loaded || container == null) {
            listener.onNoAD(new AdError(4011, "not loaded"));
            return;
        }
        loaded = false;
        final TextView view = new TextView(container.getContext());
        view.setText("GDT " + posId);
        final CountDownTimer countDown = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onADTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                container.removeView(view);
                listener.onADDismissed();
            }
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDown.cancel();
                listener.onADClicked();
                container.removeView(view);
                listener.onADDismissed();
            }
        });
        container.addView(view);
        listener.onADPresent();
        listener.onADExposure();
        countDown.start();
    }
}
