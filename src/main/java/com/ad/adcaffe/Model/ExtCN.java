/*
 * An Ext subtype that holds the vendor list and keeps the given list reference directly.
 */
package com.ad.adcaffe.Model;

import java.util.ArrayList;

public class ExtCN extends Ext {
    public ArrayList<VendorCN> vendor_cn;

    public ExtCN(ArrayList<VendorCN> vendorCNS){
        vendor_cn = vendorCNS;
    }
}
