package sdk.framework.ads.splash;

import ad.model.SplashAdapter;
import ad.report.AdErrorCallback;

/** The end of a splash ad shown by {@link SplashAdLoader}. */
public interface SplashAdListener {
    void onAdError(AdErrorCallback adErrorCallback);

    void onAdClicked(SplashAdapter splashAdapter);

    void onAdClosed(SplashAdapter splashAdapter);

    void onAdDisplayed(SplashAdapter splashAdapter);
}
