package net.vallara.ads.adadapter.AdcaffepandaSplashAdapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.ad.adcaffe.adview.splash.SplashAd;

import ad.model.AdConfig;
import ad.model.SplashAdapter;

/**
 * An AdCaffe splash: shown in the host's container with its countdown; a skip, the countdown's
 * end or a failed show closes it once.
 */
public class CaffeSplashAd extends SplashAdapter {
    public SplashAd splashAd;
    private boolean closed;

    public CaffeSplashAd(AdConfig config, SplashAd splashAd) {
        super(config);
        this.splashAd = splashAd;
    }

    @Override
    public void onShow(Activity activity, ViewGroup container) {
        splashAd.setSplashAdListener(new Listener() {
            @Override
            public void onClicked(SplashAd ad) {
                onAdClicked();
            }

            @Override
            public void onShown(SplashAd ad) {
                onAdDisplayed();
            }

            @Override
            public void onClosed(SplashAd ad) {
                close();
            }

            @Override
            public void onTimeout(SplashAd ad) {
                close();
            }

            @Override
            public void onShowFailed(SplashAd ad) {
                close();
            }
        });
        splashAd.show(container);
    }

    private void close() {
        if (!closed) {
            closed = true;
            onAdClosed();
        }
    }

    @Override
    public void doRelease() {
        splashAd.reset();
        super.doRelease();
    }

    /** The view's listener with the callbacks a caller doesn't hear left empty. */
    static class Listener implements SplashAd.SplashAdListener {
        public void onClicked(SplashAd splashAd) {
        }

        public void onClosed(SplashAd splashAd) {
        }

        public void onLoadFailed(Exception exception) {
        }

        public void onLoaded(SplashAd splashAd) {
        }

        public void onShowFailed(SplashAd splashAd) {
        }

        public void onShown(SplashAd splashAd) {
        }

        public void onTimeout(SplashAd splashAd) {
        }
    }
}
