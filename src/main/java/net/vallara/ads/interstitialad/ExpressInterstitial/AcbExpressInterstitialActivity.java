package net.vallara.ads.interstitialad.ExpressInterstitial;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import ad.report.ConfigUtil;
import app.interstitial.express.ExpressInterstitialAd;
import app.interstitial.express.view.ExpressViewInflater;

/**
 * Shows a banner (express) ad as an interstitial: the ad handed over by setAd in the frame of the
 * effect its vendor config names ("effect", express_1..3), closed by the frame's close button or
 * Back; the ad hears of the close when the screen goes.
 */
public class AcbExpressInterstitialActivity extends Activity {
    private static ExpressInterstitialAd pendingAd;
    private ExpressInterstitialAd ad;

    public static void setAd(ExpressInterstitialAd ad) {
        pendingAd = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pendingAd;
        pendingAd = null;
        if (ad == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        String effect = ConfigUtil.getString(ad.getVendorConfig().getConfigMap(), "", "effect");
        root.addView(ExpressViewInflater.inflateLayout(this, root, ExpressViewInflater.ExpressEffect.fromName(effect), ad));
        ad.onAdDisplayed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.onUserClosed();
            ad = null;
        }
    }
}
