/*
 * Builds the top-level bid request for one ad session. It holds a random UUID id, a single Imp
 * taken from the session, and app, user, device and regs blocks that each fill themselves in their
 * own constructors. Its ext lists two vendors with their token lists.
 */
package com.ad.adcaffe.Model;

import com.ad.adcaffe.network.AdCaffeManager;

import sdk.ads.bid.util.BidIdGenerator;

import ad.bidding.AdRequestSession;

import java.util.ArrayList;
import java.util.UUID;

public class AdRequest {
    private static final int TIME_MAX = 5000;

    public String id = UUID.randomUUID().toString();
    public ArrayList<Imp> imp = new ArrayList<>();
    public App app = new App();
    public int at = 1;
    public int test = 0;
    public int tmax = TIME_MAX;
    public String bid;
    public long ts = System.currentTimeMillis();
    public Regs regs = new Regs();
    public User user = new User();
    public Device device = new Device();
    // Server-bidding tokens per vendor
    public Ext ext;

    public AdRequest(AdRequestSession adRequestSession) {
        // The field initializer sets ts before this constructor body runs, so the bid id and the
        // ts field share one timestamp.
        bid = BidIdGenerator.generate(ts + "", adRequestSession.getPlacement(), AdCaffeManager.bundleName);
        imp.add(new Imp(adRequestSession));
        ArrayList<VendorCN> vendorCNS = new ArrayList<>();
        vendorCNS.add(new VendorCN(14, "youlianghui", adRequestSession.getBuyerExtInfos()));
        vendorCNS.add(new VendorCN(13, "csjserverbidding", adRequestSession.getBiddingExtInfos()));
        ext = new ExtCN(vendorCNS);
    }

}
