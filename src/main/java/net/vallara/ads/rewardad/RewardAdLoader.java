package net.vallara.ads.rewardad;

import android.os.Handler;
import android.os.Looper;

import net.vallara.ads.base.RewardAd;
import net.vallara.ads.common.utils.AdError;

import java.util.ArrayList;
import java.util.List;

/** Loads rewarded ads of a placement; answers on the main thread with ads built from the request. */
public class RewardAdLoader {
    public interface Listener {
        void onAdFinished(RewardAdLoader loader, AdError error);

        void onAdReceived(RewardAdLoader loader, List<RewardAd> ads);
    }

    private final String placement;

    public RewardAdLoader(String placement) {
        this.placement = placement;
    }

    public void load(final int count, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<RewardAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new RewardAd(placement));
                }
                listener.onAdReceived(RewardAdLoader.this, ads);
                listener.onAdFinished(RewardAdLoader.this, null);
            }
        });
    }
}
