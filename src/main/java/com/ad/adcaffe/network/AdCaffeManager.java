package com.ad.adcaffe.network;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The AdCaffe SDK's device holder: the app id and user agent its requests carry and the screen
 * size its ads are sized to. Made once with init().
 */
public class AdCaffeManager {
    public static String mUserAgent = "";
    public static String appId;
    /** The app's package and the device ids its bid requests carry (set by the ad manager). */
    public static String bundleName = "";
    public static String mGaid = "";
    public static String mAdid = "";
    public static String macAddress = "";
    public static String ssid = "";
    public static String wifiMac = "";
    public static int ifatype;
    /** The screen size the splash is laid out at; 0 until known (then the display's is read). */
    public static int screenWidthPx;
    public static int screenHeightPx;
    private static AdCaffeManager instance;

    private final Context context;

    private AdCaffeManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AdCaffeManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCaffeManager(context);
        }
        return instance;
    }

    public static void init(Context context, String appId) {
        AdCaffeManager.appId = appId;
        getInstance(context);
    }

    public Context getContext() {
        return context;
    }

    public int getScreenWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
