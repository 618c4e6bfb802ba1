package net.vallara.ads.base;

import android.app.Activity;

import ad.model.AdConfig;
import ad.model.InterstitialAdItem;
import ad.report.AdErrorCallback;
import net.vallara.ads.common.utils.AdError;

/**
 * The interstitial ad item under the name the call alert and the cash centre use: its listener and
 * show are the item's setListener and showAd.
 */
public abstract class InterstitialAd extends InterstitialAdItem {

    public interface InterstitialAdListener {
        void onAdDisplayed();

        void onAdDisplayFailed(AdError error);

        void onAdClicked();

        void onAdClosed();
    }

    public InterstitialAd(AdConfig adConfig) {
        super(adConfig);
    }

    public void setInterstitialAdListener(final InterstitialAdListener l) {
        setListener(l == null ? null : new AdListener() {
            @Override
            public void onAdClicked() {
                l.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                l.onAdClosed();
            }

            @Override
            public void onAdDisplayFailed(AdErrorCallback error) {
                l.onAdDisplayFailed(error == null ? null : new AdError(error));
            }

            @Override
            public void onAdDisplayed() {
                l.onAdDisplayed();
            }
        });
    }

    public void show(Activity activity, String adChance) {
        showAd(activity, adChance);
    }
}
