package sdk.ads.internal.common;

import com.ad.adcaffe.Model.Ad;

/** An ad the AdCaffe server answered for a placement, kept by BidManager until a view uses it. */
public class BidResponse {
    private final Ad ad;
    private final String codeId;
    String placementId;

    public BidResponse(Ad ad, String codeId) {
        this.ad = ad;
        this.codeId = codeId;
    }

    public Ad getAd() {
        return ad;
    }

    public String getCodeId() {
        return codeId;
    }

    /** The bid is used: it leaves the BidManager. */
    public void consume() {
        BidManager.getInstance().remove(placementId, this);
    }
}
