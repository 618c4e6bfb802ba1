package net.vallara.feast.utils.preference;

import android.content.Context;
import android.os.Bundle;

import net.vallara.feast.provider.SPProvider;

/**
 * The feast SDK's preferences, shared by all processes: each call goes to SPProvider (method and
 * Bundle keys as SPProvider reads them), which keeps the values in PreferenceStore files.
 */
public class PreferenceUtils {
    private static final String SP_NAME = "feast_preference";

    private static Bundle call(Context context, String method, String spName, String key, Bundle extras) {
        extras.putString("BUNDLE_SPNAME", spName);
        extras.putString("BUNDLE_KEY", key);
        Bundle result = context.getContentResolver().call(SPProvider.getContentUri(context), method, null, extras);
        return result == null ? new Bundle() : result;
    }

    private static Bundle call(Context context, String method, String key, Bundle extras) {
        return call(context, method, SP_NAME, key, extras);
    }

    public static void put(Context context, String key, String value) {
        putString(context, SP_NAME, key, value);
    }

    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void put(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static void putString(Context context, String spName, String key, String value) {
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_VALUE", value);
        call(context, "METHOD_PUT_STRING", spName, key, extras);
    }

    public static void putInt(Context context, String key, int value) {
        Bundle extras = new Bundle();
        extras.putInt("BUNDLE_VALUE", value);
        call(context, "METHOD_PUT_INT", key, extras);
    }

    public static void putLong(Context context, String key, long value) {
        Bundle extras = new Bundle();
        extras.putLong("BUNDLE_VALUE", value);
        call(context, "METHOD_PUT_LONG", key, extras);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        Bundle extras = new Bundle();
        extras.putBoolean("BUNDLE_VALUE", value);
        call(context, "METHOD_PUT_BOOLEAN", key, extras);
    }

    public static String getString(Context context, String key) {
        return call(context, "METHOD_GET_STRING", key, new Bundle()).getString("METHOD_GET_STRING");
    }

    public static int getInt(Context context, String key, int defValue) {
        Bundle extras = new Bundle();
        extras.putInt("BUNDLE_VALUE", defValue);
        return call(context, "METHOD_GET_INT", key, extras).getInt("METHOD_GET_INT", defValue);
    }

    /** -1 when nothing is stored. */
    public static long getLong(Context context, String key) {
        Bundle extras = new Bundle();
        extras.putLong("BUNDLE_VALUE", -1L);
        return call(context, "METHOD_GET_LONG", key, extras).getLong("METHOD_GET_LONG", -1L);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, SP_NAME, key, defValue);
    }

    /** A flag in the named preference file, false when unset. */
    public static boolean getBoolean(Context context, String spName, String key) {
        return getBoolean(context, spName, key, false);
    }

    private static boolean getBoolean(Context context, String spName, String key, boolean defValue) {
        Bundle extras = new Bundle();
        extras.putBoolean("BUNDLE_VALUE", defValue);
        return call(context, "METHOD_GET_BOOLEAN", spName, key, extras).getBoolean("METHOD_GET_BOOLEAN", defValue);
    }
}
