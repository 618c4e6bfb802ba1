/*
 * Describes the single impression of an AdRequest, copying the placement, size and format from the
 * session.
 */
package com.ad.adcaffe.Model;

import ad.bidding.AdRequestSession;

public class Imp {
    public String tagid;
    public int w;
    public int h;
    public int test_percentage;
    public int adformat;
    public long waterfall_ts;
    public int strategy_id;
    public long strategy_ts;

    public Imp(AdRequestSession adRequestSession){
        tagid = adRequestSession.getPlacement();
        w = adRequestSession.getWidth();
        h = adRequestSession.getHeight();
        adformat = adRequestSession.getAdTypeCode();
        // The strategy-related fields are filled from the session's timestamp, ad count, start
        // time and index, not from an AdServerStrategyResponse.
        waterfall_ts = adRequestSession.getTimestamp();
        strategy_id = adRequestSession.getAdCount();
        strategy_ts = adRequestSession.getStartTime();
        test_percentage = adRequestSession.getIndex();
    }
}
