/*
 * Keeps debug-only bookkeeping of fetched ads per placement, to catch ads the app fetches but
 * never releases. trackFetched appends to the placement's list and throws an AssertionError once
 * that list already holds maxPerPlacement or more. trackReleased removes the item again. Both do
 * nothing unless Logger reports debug and enabled is true.
 */
package ads.core;

import ad.report.Logger;
import ad.model.AdItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdTracker {

    public static class Holder {
        public static final AdTracker INSTANCE = new AdTracker();

        public static AdTracker getInstance() {
            return INSTANCE;
        }
    }

    public static AdTracker getInstance() {
        return Holder.getInstance();
    }

    public boolean enabled = false;
    /**
     * Checked before adding, so one batch can push the list past this limit and only the next
     * fetch fails. Example: with a limit of 2, a list of 1 plus a batch of 3 gives 4, and the next
     * fetch throws.
     */
    public int maxPerPlacement = 2;
    /**
     * Keyed by placement name, which trackReleased matches against the item's vendor placement
     * name.
     */
    public Map<String, List<AdItem>> adsByPlacement = new HashMap<>();

    public AdTracker() {

    }

    public void trackFetched(final String placement, final List<AdItem> ads) {

        if (!Logger.isDebug()) {
            return;
        }

        if (!enabled) {
            return;
        }

        if (!adsByPlacement.containsKey(placement)) {
            List<AdItem> placementAds = new ArrayList<>();
            placementAds.addAll(ads);
            adsByPlacement.put(placement, placementAds);
        } else {
            List<AdItem> placementAds = adsByPlacement.get(placement);

            if (placementAds.size() >= maxPerPlacement) {
                // Too many ads of this placement have not been released yet
                throw new AssertionError("investigation needed, too many ads fetched by application not released yet:\n" +
                "placement : " + placement);
            }

            placementAds.addAll(ads);
        }
    }

    public void trackReleased(final AdItem item) {

        if (!Logger.isDebug()) {
            return;
        }

        if (!enabled) {
            return;
        }

        if (adsByPlacement.isEmpty()) {
            return;
        }
        // A placement whose list is already empty is removed only on a later release for it. A
        // list stays mapped after its last item is removed.
        if (adsByPlacement.containsKey(item.getVendorConfig().getPlacementName())) {
            if (!adsByPlacement.get(item.getVendorConfig().getPlacementName()).isEmpty()) {
                adsByPlacement.get(item.getVendorConfig().getPlacementName()).remove(item);
            } else {
                adsByPlacement.remove(item.getVendorConfig().getPlacementName());
            }

        }
    }

    public void setMaxPerPlacement(int maxPerPlacement) {
        this.maxPerPlacement = maxPerPlacement;
    }
}
