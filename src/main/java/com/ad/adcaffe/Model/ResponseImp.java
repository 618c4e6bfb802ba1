package com.ad.adcaffe.Model;

import java.util.List;

/** The ads answered for one imp (placement) of a bid request. */
public class ResponseImp {
    private String placementid;
    private List<Ad> ads;

    public String getPlacementid() {
        return placementid;
    }

    public List<Ad> getAds() {
        return ads;
    }
}
