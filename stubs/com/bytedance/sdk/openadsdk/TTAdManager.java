// Stand-in for the Pangle (Toutiao / ByteDance) ad SDK, com.bytedance.sdk.openadsdk: only the members the app calls; no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The bidding token for one slot: its code id, size and bid kind, Base64-encoded. */
    public String getBiddingToken(AdSlot slot, boolean isExpressAd, int bidType) {
        String raw = slot.getCodeId() + "|" + slot.getAdCount() + "|" + slot.getExpressViewAcceptedWidth()
                + "x" + slot.getExpressViewAcceptedHeight() + "|" + isExpressAd + "|" + bidType;
        return android.util.Base64.encodeToString(raw.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                android.util.Base64.NO_WRAP);
    }
}
