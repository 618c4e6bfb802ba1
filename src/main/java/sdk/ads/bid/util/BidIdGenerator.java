package sdk.ads.bid.util;

import ad.bidding.Md5Util;

/** The id of a bid request: unique per request time, placement and app. */
public class BidIdGenerator {
    public static String generate(String ts, String placement, String bundleName) {
        return Md5Util.md5(ts + "_" + placement + "_" + bundleName);
    }
}
