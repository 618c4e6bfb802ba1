/*
 * Caches a device identifier and its type in static fields for use as request parameters. init
 * prefers the telephony device id when READ_PHONE_STATE is granted, and otherwise falls back to
 * the secure Android ID. The getters return whatever init last stored, and null before init runs.
 */
package com.bravoria.cashcenter.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

public class AppInfoUtils {
    private static String IMEI;
    private static String IMEI_type;
    private static boolean isGaidObtained = false;

    private static String m_aid = "";

    public static String getPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * The context is ignored; the cached value is returned as is.
     */
    public static String getIMEI(Context context) {
        return IMEI;
    }

    public static String getIMEI_type() {
        return IMEI_type;
    }

    public static void init(Context context){
        initGaid(context);
    }

    public static boolean initGaid(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Needs both a telephony service and the granted permission; if either is missing,
            // IMEI keeps its earlier value.
            if (tm != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                IMEI = tm.getDeviceId();
                IMEI_type = "imei";
                isGaidObtained = true;
            }
            if(IMEI.length() < 1){
                useAndroidID(context);
            }
            if (m_aid.length() < 1) {
                m_aid = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            // Any exception in the lookup falls back to the Android ID.
            useAndroidID(context);
        }
        // True when either the telephony id or a non-empty Android ID was stored.
        return isGaidObtained;
    }

    /**
     * Stores the Android ID as both IMEI and m_aid with type "aid". A null or empty ID marks the
     * id as not obtained and leaves IMEI_type unchanged.
     */
    private static void useAndroidID(Context context) {
        IMEI = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        m_aid = IMEI;
        if (IMEI == null || IMEI.length() < 1) {
            isGaidObtained = false;
        } else {
            IMEI_type = "aid";
            isGaidObtained = true;
        }
    }

}
