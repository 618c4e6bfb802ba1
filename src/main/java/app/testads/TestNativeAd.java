package app.testads;

import ad.model.AdConfig;
import ad.model.NativeAdBase;

/** A native test ad: fixed texts, no images. */
public class TestNativeAd extends NativeAdBase {
    public TestNativeAd(AdConfig adConfig) {
        super(adConfig);
    }

    @Override
    public String getTitle() {
        return "Test ad";
    }

    @Override
    public String getDescription() {
        return "Test ad of " + getVendorConfig().getPlacementId();
    }

    @Override
    public String getCallToAction() {
        return "Open";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImageUrl3() {
        return "";
    }

    @Override
    public String getAdvertiser() {
        return "TEST";
    }

    @Override
    public String getPackageName() {
        return "";
    }
}
