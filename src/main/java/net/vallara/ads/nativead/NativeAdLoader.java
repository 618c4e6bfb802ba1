package net.vallara.ads.nativead;

import java.util.List;

import ad.config.AdLoader;
import ad.config.AdRequest;
import ad.model.AdItem;
import ad.report.AdErrorCallback;
import ad.report.ThreadManager;
import app.testads.TestAdConfig;
import app.testads.TestNativeAd;
import net.vallara.ads.base.NativeAd;
import net.vallara.ads.common.utils.AdError;
import sdk.ads.core.nativeads.ActivityWhitelist;

/** Loads native ads of a placement of the ad core's native provider (ActivityWhitelist), as the rewarded loader does. */
public class NativeAdLoader extends AdLoader {
    public interface Listener {
        void onAdReceived(NativeAdLoader loader, List<NativeAd> ads);

        void onAdFinished(NativeAdLoader loader, AdError error);
    }

    public NativeAdLoader(String placement) {
        super(placement);
    }

    public void load(final int count, final Listener listener) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                load(count, new LoadListener() {
                    @Override
                    public void onSuccess(AdLoader loader, List<AdItem> ads) {
                        listener.onAdReceived(NativeAdLoader.this, ActivityWhitelist.getInstance().<NativeAd>filterAds(ads));
                    }

                    @Override
                    public void onFailed(AdLoader loader, AdErrorCallback failure) {
                        listener.onAdFinished(NativeAdLoader.this, failure == null ? null : new AdError(failure));
                    }
                });
            }
        });
    }

    @Override
    public AdItem createFakeAd() {
        return new TestNativeAd(TestAdConfig.create(placementName));
    }

    @Override
    public synchronized AdRequest getPlacement() {
        if (placement == null) {
            placement = ActivityWhitelist.getInstance().getPlacement(context, placementName);
        }
        return placement;
    }
}
