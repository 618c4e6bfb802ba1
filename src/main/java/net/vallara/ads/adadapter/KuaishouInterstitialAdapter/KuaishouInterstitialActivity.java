package net.vallara.ads.adadapter.KuaishouInterstitialAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;

import app.ads.kuaishou.interstitial.KuaishouInterstitialAd;

/**
 * Shows the draw ad of a Kuaishou interstitial (KuaishouInterstitialAd.currentAd) full screen;
 * its show and clicks go to the ad's relays, and leaving the screen closes the ad.
 */
public class KuaishouInterstitialActivity extends Activity {
    public static KuaishouInterstitialAd currentAd;

    private KuaishouInterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = currentAd;
        currentAd = null;
        KsDrawAd drawAd = ad == null ? null : ad.getDrawAd();
        if (drawAd == null) {
            finish();
            return;
        }
        drawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                ad.notifyAdClicked();
            }

            @Override
            public void onAdShow() {
                ad.notifyAdDisplayed();
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayError() {
            }

            @Override
            public void onVideoPlayPause() {
            }

            @Override
            public void onVideoPlayResume() {
            }

            @Override
            public void onVideoPlayStart() {
            }
        });
        View view = drawAd.getDrawView(this);
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.notifyAdClosed();
            ad = null;
        }
    }
}
