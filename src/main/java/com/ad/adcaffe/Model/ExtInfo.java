/*
 * Pairs one SDK token with the ad unit id it belongs to.
 */
package com.ad.adcaffe.Model;

public class ExtInfo {
    public String sdk_token;
    public String adunit_id;

    public ExtInfo(String token, String adUnitId) {
        this.sdk_token = token;
        this.adunit_id = adUnitId;
    }
}
