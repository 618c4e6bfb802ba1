// Stand-in for the Oppo (heytap) ad SDK, com.heytap.msp.mobad.api: only the members the app calls; no network.
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
