package net.vallara.ads.interstitialad.NativeInterstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import ad.model.NativeAdBase;
import app.interstitial.InterstitialManager;
import app.interstitial.nativead.NativeInterstitialAd;
import app.interstitial.nativead.layout.ViewLayout;
import net.vallara.ads.R;
import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.base.ContainerView.AdContainer;

/**
 * Shows a native ad as an interstitial: the source of the ad handed over by setAd is bound to a
 * full-screen card (placed by the ViewLayout InterstitialManager holds for its vendor), its clicks
 * reach the ad, and the close button or Back closes it.
 */
public class AcbNativeInterstitialActivity extends Activity {
    private static NativeInterstitialAd pendingAd;
    private NativeInterstitialAd ad;

    public static void setAd(NativeInterstitialAd ad) {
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
        setContentView(R.layout.acb_native_interstitial);
        View card = getLayoutInflater().inflate(R.layout.acb_native_interstitial_card, null);
        AdContainer container = findViewById(R.id.acb_native_interstitial_container);
        container.addContentView(card);
        container.setAdTitleView(card.findViewById(R.id.acb_native_interstitial_title));
        container.setAdBodyView(card.findViewById(R.id.acb_native_interstitial_body));
        container.setAdActionView(card.findViewById(R.id.acb_native_interstitial_action));
        container.setAdIconView((AcbNativeAdIconView) card.findViewById(R.id.acb_native_interstitial_icon));
        container.setAdPrimaryView((AcbNativeAdPrimaryView) card.findViewById(R.id.acb_native_interstitial_primary));
        ViewLayout layout = InterstitialManager.getInstance().getConfig(ad.getSource().getVendorConfig().getVendor().getName(), "default");
        if (layout != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            lp.setMargins(layout.getLeft() + layout.getMargin(), layout.getTop() + layout.getMargin(), layout.getMargin(), layout.getMargin());
            if (layout.getWidth() > 0) {
                lp.width = layout.getWidth();
            }
            if (layout.getHeight() > 0) {
                lp.height = layout.getHeight();
            }
            container.setLayoutParams(lp);
        }
        ad.getSource().setListener(new NativeAdBase.NativeAdListener() {
            @Override
            public void onAdClicked(NativeAdBase source) {
                ad.onUserClicked();
            }

            @Override
            public void onAdImpression(NativeAdBase source) {
            }

            @Override
            public void onAdDisliked(NativeAdBase source) {
                finish();
            }
        });
        ad.getSource().bindView(container);
        findViewById(R.id.acb_native_interstitial_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
