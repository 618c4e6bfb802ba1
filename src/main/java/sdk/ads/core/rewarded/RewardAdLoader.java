package sdk.ads.core.rewarded;

import java.util.List;

import ad.config.AdLoader;
import ad.config.AdRequest;
import ad.model.AdItem;
import ad.model.FullScreenAdBase;
import ad.report.AdErrorCallback;
import ad.report.ThreadManager;
import app.testads.TestAdConfig;
import app.testads.TestRewardedAd;

/**
 * The rewarded-video loader, the counterpart of app.interstitial.InterstitialAdLoader: loads a
 * placement of PlacementTracker and hands its FullScreenAdBase ads to the listener.
 */
public class RewardAdLoader extends AdLoader {

    public interface RewardAdListener {
        void onAdReceived(RewardAdLoader loader, List<FullScreenAdBase> ads);

        void onAdFinished(RewardAdLoader loader, AdErrorCallback error);
    }

    public RewardAdLoader(String placement) {
        super(placement);
    }

    /** Loads on the SDK handler, as the interstitial loader does; the result comes back there. */
    public void loadAd(final int count, final RewardAdListener listener) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                load(count, new LoadListener() {
                    @Override
                    public void onSuccess(AdLoader loader, List<AdItem> ads) {
                        List<FullScreenAdBase> list = PlacementTracker.getInstance().filterAds(ads);
                        listener.onAdReceived(RewardAdLoader.this, list);
                    }

                    @Override
                    public void onFailed(AdLoader loader, AdErrorCallback failure) {
                        listener.onAdFinished(RewardAdLoader.this, failure);
                    }
                });
            }
        });
    }

    @Override
    public AdItem createFakeAd() {
        return new TestRewardedAd(TestAdConfig.create(placementName));
    }

    @Override
    public synchronized AdRequest getPlacement() {
        if (placement == null) {
            placement = PlacementTracker.getInstance().getPlacement(context, placementName);
        }
        return placement;
    }
}
