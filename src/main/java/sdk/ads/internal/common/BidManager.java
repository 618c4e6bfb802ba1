package sdk.ads.internal.common;

import java.util.HashMap;
import java.util.Map;

/** The bids the AdCaffe server answered, one per placement, until a view consumes them. */
public class BidManager {
    private static final BidManager INSTANCE = new BidManager();
    private final Map<String, BidResponse> bids = new HashMap<>();

    public static BidManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putBid(String placementId, BidResponse bid) {
        bid.placementId = placementId;
        bids.put(placementId, bid);
    }

    public synchronized BidResponse getBid(String placementId) {
        return bids.get(placementId);
    }

    synchronized void remove(String placementId, BidResponse bid) {
        if (bids.get(placementId) == bid) {
            bids.remove(placementId);
        }
    }
}
