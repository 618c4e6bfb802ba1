package net.vallara;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.UUID;

import ad.report.AppContext;

/**
 * The ads library's provider: the one store, shared by the app's processes, of the user status
 * that risk control fetches, the ad show/click counts, and the install uuid.
 */
public class AcbAdsProvider extends ContentProvider {
    private static final String PREFS = "acb_ads_provider";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_SHOW_COUNT = "ad_show_count";
    private static final String KEY_CLICK_COUNT = "ad_click_count";
    private static final String KEY_USER_STATUS = "KEY_USER_STATUS";
    private static final String KEY_INSTALL_FAILED = "install_activity_failed_count";

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".acb_ads");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void increment(String key) {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        context.getContentResolver().call(getContentUri(context), "METHOD_INCREMENT", key, null);
    }

    /** An ad was shown. */
    public static void notifyAdShown() {
        increment(KEY_SHOW_COUNT);
    }

    /** An ad was clicked. */
    public static void notifyAdClicked() {
        increment(KEY_CLICK_COUNT);
    }

    /** The install's uuid, made once. */
    public static synchronized String getUuid() {
        Context context = AppContext.getContext();
        Bundle reply = context.getContentResolver().call(getContentUri(context), "METHOD_GET_UUID", null, null);
        return reply == null ? null : reply.getString(KEY_UUID);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        SharedPreferences prefs = prefs(getContext());
        Bundle result = new Bundle();
        if ("METHOD_GET_USER_STATUS".equals(method)) {
            result.putInt(KEY_USER_STATUS, prefs.getInt(KEY_USER_STATUS, -1));
        } else if ("METHOD_SET_USER_STATUS".equals(method) && extras != null) {
            prefs.edit().putInt(KEY_USER_STATUS, extras.getInt(KEY_USER_STATUS, -1)).apply();
        } else if ("METHOD_RECORD_START_INSTALL_ACTIVITY_FAILED".equals(method)) {
            prefs.edit().putInt(KEY_INSTALL_FAILED, prefs.getInt(KEY_INSTALL_FAILED, 0) + 1).apply();
        } else if ("METHOD_INCREMENT".equals(method)
                && (KEY_SHOW_COUNT.equals(arg) || KEY_CLICK_COUNT.equals(arg))) {
            synchronized (AcbAdsProvider.class) {
                prefs.edit().putInt(arg, prefs.getInt(arg, 0) + 1).apply();
            }
        } else if ("METHOD_GET_UUID".equals(method)) {
            synchronized (AcbAdsProvider.class) {
                String uuid = prefs.getString(KEY_UUID, null);
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString();
                    prefs.edit().putString(KEY_UUID, uuid).apply();
                }
                result.putString(KEY_UUID, uuid);
            }
        } else {
            return null;
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
