package net.vallara.ads.rewardad;

import java.util.ArrayList;
import java.util.List;

import ad.model.FullScreenAdBase;
import ad.report.AdErrorCallback;
import net.vallara.ads.base.RewardAd;
import net.vallara.ads.common.utils.AdError;

/** The ad core's rewarded loader under the name and listener the cash centre uses. */
public class RewardAdLoader extends sdk.ads.core.rewarded.RewardAdLoader {
    public interface Listener {
        void onAdFinished(RewardAdLoader loader, AdError error);

        void onAdReceived(RewardAdLoader loader, List<RewardAd> ads);
    }

    public RewardAdLoader(String placement) {
        super(placement);
    }

    public void load(int count, final Listener listener) {
        loadAd(count, new RewardAdListener() {
            @Override
            public void onAdReceived(sdk.ads.core.rewarded.RewardAdLoader loader, List<FullScreenAdBase> ads) {
                listener.onAdReceived(RewardAdLoader.this, new ArrayList<RewardAd>(ads));
            }

            @Override
            public void onAdFinished(sdk.ads.core.rewarded.RewardAdLoader loader, AdErrorCallback error) {
                listener.onAdFinished(RewardAdLoader.this, error == null ? null : new AdError(error));
            }
        });
    }
}
