package com.ad.adcaffe.Model;

public class AppExt {
    public FaceBookAppExt audienceNetwork;

    /**
     * The nested object is always created, so audienceNetwork is non-null after construction.
     */
    public AppExt() {
        audienceNetwork = new FaceBookAppExt();
    }
}
