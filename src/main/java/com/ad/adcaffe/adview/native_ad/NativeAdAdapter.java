package com.ad.adcaffe.adview.native_ad;

/** The size of the material a native ad is shown at, sent with its ad request beacon. */
public class NativeAdAdapter {
    private final int materialWidth;
    private final int materialHeight;

    public NativeAdAdapter(int materialWidth, int materialHeight) {
        this.materialWidth = materialWidth;
        this.materialHeight = materialHeight;
    }

    public int getMaterialWidth() {
        return materialWidth;
    }

    public int getMaterialHeight() {
        return materialHeight;
    }
}
