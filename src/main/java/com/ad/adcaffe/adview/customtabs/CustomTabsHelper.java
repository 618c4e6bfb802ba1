package com.ad.adcaffe.adview.customtabs;

import android.app.Activity;
import android.support.customtabs.CustomTabsClient;

/** Finds the browser that serves Custom Tabs on this device. */
public class CustomTabsHelper {
    public static String getPackageName(Activity activity) {
        return CustomTabsClient.getPackageName(activity, null);
    }
}
