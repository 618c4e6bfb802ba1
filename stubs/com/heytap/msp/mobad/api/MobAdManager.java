// Stand-in for the Oppo (heytap) ad SDK, com.heytap.msp.mobad.api: only the members the app calls; no network.
package com.heytap.msp.mobad.api;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    /** Ready once an app id is given; answers at once. */
    public void init(Context context, String appId, IInitListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onFailed("no app id");
        } else {
            listener.onSuccess();
        }
    }
}
