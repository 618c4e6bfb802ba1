package net.vallara.ads.adadapter.OppoNativeAdapter;

import android.view.View;

import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;

import java.util.List;

import ad.model.AdConfig;
import ad.model.NativeAdBase;

/** An Oppo native ad: its texts and images from the SDK's ad data; the bound views report their
 * exposure and clicks to the SDK and the ad core. */
public class OppoNativeAd extends NativeAdBase {
    public INativeAdData adData;

    public OppoNativeAd(AdConfig adConfig, INativeAdData adData) {
        super(adConfig);
        this.adData = adData;
    }

    @Override
    public String getTitle() {
        return adData.getTitle();
    }

    @Override
    public String getDescription() {
        return adData.getDesc();
    }

    @Override
    public String getCallToAction() {
        return adData.getClickBnText();
    }

    @Override
    public String getIconUrl() {
        return firstUrl(adData.getIconFiles());
    }

    @Override
    public String getImageUrl3() {
        return firstUrl(adData.getImgFiles());
    }

    @Override
    public String getAdvertiser() {
        return "";
    }

    @Override
    public String getPackageName() {
        return "";
    }

    private static String firstUrl(List<INativeAdFile> files) {
        return files == null || files.isEmpty() ? "" : files.get(0).getUrl();
    }

    @Override
    public void registerClickViews(final View container, List<View> clickViews) {
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adData.onAdClick(v);
                onAdClick();
            }
        };
        for (View v : clickViews) {
            v.setOnClickListener(l);
        }
        adData.onAdShow(container);
        notifyAdImpression();
    }
}
