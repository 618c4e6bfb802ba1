package net.vallara.ads.nativead;

import android.os.Handler;
import android.os.Looper;

import net.vallara.ads.base.NativeAd;
import net.vallara.ads.common.utils.AdError;

import java.util.List;

/**
 * Loads native ads of a placement. No native vendor adapter is joined to this loader in the app,
 * so each load finishes without ads (no fill), on the main thread.
 */
public class NativeAdLoader {
    public interface Listener {
        void onAdReceived(NativeAdLoader loader, List<NativeAd> ads);

        void onAdFinished(NativeAdLoader loader, AdError error);
    }

    private final String placement;

    public NativeAdLoader(String placement) {
        this.placement = placement;
    }

    public void load(int count, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFinished(NativeAdLoader.this, new AdError(3, "no fill for " + placement));
            }
        });
    }
}
