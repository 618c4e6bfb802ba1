package com.tormerio.device.common;

import com.tormerio.app.framework.HSApplication;

/** Which apps a device scan takes: every app but this one. */
public class HSAppFilter {

    public boolean accept(String packageName) {
        return packageName != null && !packageName.equals(HSApplication.getContext().getPackageName());
    }
}
