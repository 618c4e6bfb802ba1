// Stand-in for the GDT (Tencent Youlianghui) ad SDK, com.qq.e: only the members the app calls; no network.
package com.qq.e.comm.managers;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

public class GDTAdSdk {
    private static final GDTAdSdk MANAGER = new GDTAdSdk();

    private final String buyerId = java.util.UUID.randomUUID().toString();

    public static GDTAdSdk getGDTAdManger() {
        return MANAGER;
    }

    /** The buyer id the bid request carries: one per SDK instance (per run here). */
    public String getBuyerId() {
        return buyerId;
    }

    /** No app of an ad is waiting to be opened or installed here: nothing shown, 0. */
    public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
        return 0;
    }
}
