/*
 * Carries a server token, vendor id and ad unit id; getSer_token reads server_token, and the other
 * getters match their field names.
 */
package com.ad.adcaffe.Model;

public class AdExtInfo {
    public String server_token;
    public int vendor_id;
    public String adunit_id;

    public String getSer_token() {
        return server_token;
    }

    public int getVendor_id() {
        return vendor_id;
    }

    public String getAdunit_id() {
        return adunit_id;
    }
}
