/*
 * Wraps the AdExtInfo an Ad exposes through ext; getAd_win returns the field win_ad.
 */
package com.ad.adcaffe.Model;

public class AdExt{
    public AdExtInfo win_ad;

    public AdExtInfo getAd_win() {
        return win_ad;
    }
}
