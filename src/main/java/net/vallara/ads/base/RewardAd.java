package net.vallara.ads.base;

import android.app.Activity;

import ad.model.AdConfig;
import ad.model.AdItem;
import ad.model.FullScreenAdBase;
import ad.report.AdErrorCallback;

/**
 * The rewarded ad under the name the cash centre uses: ad.model.FullScreenAdBase extends it. Its
 * listener is heard through the ad's FullScreenListener.
 */
public abstract class RewardAd extends AdItem {
    public interface Listener {
        void onAdClicked();

        void onAdClosed();

        void onAdDisplay();

        void onRewarded(int amount);
    }

    public RewardAd(AdConfig adConfig) {
        super(adConfig);
    }

    public abstract void setListener(FullScreenAdBase.FullScreenListener listener);

    public abstract void show(Activity activity, String placementName);

    public void setRewardAdListener(final Listener l) {
        setListener(l == null ? null : new FullScreenAdBase.FullScreenListener() {
            @Override
            public void onAdDisplayed() {
                l.onAdDisplay();
            }

            @Override
            public void onAdDisplayFailed(AdErrorCallback error) {
            }

            @Override
            public void onAdClicked() {
                l.onAdClicked();
            }

            @Override
            public void onRewarded() {
                // The ad core reports a reward without an amount: 1, as feast counts it.
                l.onRewarded(1);
            }

            @Override
            public void onAdClosed() {
                l.onAdClosed();
            }
        });
    }
}
