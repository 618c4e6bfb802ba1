package net.vallara.ads.common.utils;

import ad.report.AdErrorCallback;

/** The ad error under the name the Acb ad classes and the call alert use. */
public class AdError extends AdErrorCallback {
    public AdError(int code, String message) {
        super(code, message);
    }

    public AdError(AdErrorCallback error) {
        super(error.getCode(), error.getMessage());
    }
}
