package sdk.framework.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

import ad.config.AdLoader;
import ad.config.AdRequest;
import ad.model.AdItem;
import ad.model.SplashAdapter;
import ad.report.AdErrorCallback;
import app.ads.sdk.pool.AdPool;

/** Loads one splash ad of a placement (from the SPLASH provider) and shows it in a container. */
public class SplashAdLoader {

    public static void show(final Activity activity, final ViewGroup container, String placement,
                            final String adChance, final SplashAdListener listener) {
        final AdLoader loader = new AdLoader(placement) {
            @Override
            public AdItem createFakeAd() {
                return AdPool.getInstance().createPlaceholderAd(placementName);
            }

            @Override
            public AdRequest getPlacement() {
                if (placement == null) {
                    placement = AdPool.getInstance().getPlacement(context, placementName);
                }
                return placement;
            }
        };
        loader.load(1, new AdLoader.LoadListener() {
            private boolean shown;

            @Override
            public void onSuccess(AdLoader l, List<AdItem> ads) {
                List<SplashAdapter> splashes = AdPool.getInstance().filterAds(ads);
                if (shown || splashes.isEmpty() || activity.isFinishing()) {
                    return;
                }
                shown = true;
                final SplashAdapter ad = splashes.get(0);
                ad.setAcbSplashAdListener(new SplashAdapter.SplashListener() {
                    @Override
                    public void onAdDisplay() {
                        listener.onAdDisplayed(ad);
                    }

                    @Override
                    public void onAdClicked() {
                        listener.onAdClicked(ad);
                    }

                    @Override
                    public void onAdClosed() {
                        listener.onAdClosed(ad);
                        ad.release();
                    }
                });
                ad.show(activity, container, adChance);
            }

            @Override
            public void onFailed(AdLoader l, AdErrorCallback failure) {
                l.release();
                // With nothing shown the listener hears the end, even a null failure.
                if (!shown) {
                    listener.onAdError(failure);
                }
            }
        });
    }
}
