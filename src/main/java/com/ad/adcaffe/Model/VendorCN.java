/*
 * One vendor entry in ExtCN, holding a numeric id, a name and a token list; the list reference is
 * kept as passed, so a null list stays null.
 */
package com.ad.adcaffe.Model;

import java.util.ArrayList;

public class VendorCN {
    public int vendor_id;
    public String vendor_name;
    public ArrayList<ExtInfo> tokens;

    public VendorCN(int id, String name, ArrayList<ExtInfo> extInfos) {
        vendor_id = id;
        vendor_name = name;
        tokens = extInfos;
    }
}
