package net.vallara.ads.base;

import android.app.Activity;

import ad.model.AdConfig;
import ad.report.AdErrorCallback;
import net.vallara.ads.common.h.c_2;

/**
 * The interstitial ad item under the cash centre's obfuscated names: a(a_2) is setListener and
 * a(Activity, String) is showAd.
 */
public abstract class i extends InterstitialAd {

    public interface a_2 {
        void onAdDisplayed();

        void onAdDisplayFailed(c_2 error);

        void onAdClicked();

        void onAdClosed();
    }

    public i(AdConfig adConfig) {
        super(adConfig);
    }

    public void a(final a_2 l) {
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
                l.onAdDisplayFailed(error == null ? null : new c_2(error));
            }

            @Override
            public void onAdDisplayed() {
                l.onAdDisplayed();
            }
        });
    }

    public void a(Activity activity, String adChance) {
        showAd(activity, adChance);
    }
}
