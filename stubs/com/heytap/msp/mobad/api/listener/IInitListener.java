// Stand-in for the Oppo (heytap) ad SDK, com.heytap.msp.mobad.api: only the members the app calls; no network.
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String reason);
}
