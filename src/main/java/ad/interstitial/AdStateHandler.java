/*
 * Holds a router and slot index; when an ad becomes ready, it records the kind as AD and sends
 * that kind to the router with no payload.
 */
package ad.interstitial;

import ad.model.NativeAdBase;

public class AdStateHandler {

    public AdKind.Type   adType;
    public EventListener router;
    public int           slotIndex;

    public AdStateHandler(EventListener router, int slotIndex) {
        this.router = router;
        this.slotIndex = slotIndex;
    }

    public final void onDismiss() {
    }

    public void onAdReady(NativeAdBase advert) {
        onDismiss();
        adType = AdKind.Type.AD;
        router.dispatch(adType, null);
    }
}
