package com.tormerio.device.monitor.usage.query;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Answers usage questions across the app's processes. "GET_MOBILE_USAGE_TOTAL": the bytes sent and
 * received over mobile data between extras startTime and endTime (0 where the platform keeps no
 * statistics or refuses them), under the method name.
 */
public class AppUsageProvider extends ContentProvider {
    public static final String METHOD_GET_MOBILE_USAGE_TOTAL = "GET_MOBILE_USAGE_TOTAL";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!METHOD_GET_MOBILE_USAGE_TOTAL.equals(method) || extras == null) {
            return null;
        }
        Bundle out = new Bundle();
        out.putLong(METHOD_GET_MOBILE_USAGE_TOTAL, mobileBytes(extras.getLong("startTime"), extras.getLong("endTime")));
        return out;
    }

    private long mobileBytes(long startTime, long endTime) {
        NetworkStatsManager stats = (NetworkStatsManager) getContext().getSystemService(Context.NETWORK_STATS_SERVICE);
        try {
            NetworkStats.Bucket bucket = stats.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, null, startTime, endTime);
            return bucket == null ? 0 : bucket.getRxBytes() + bucket.getTxBytes();
        } catch (Exception e) {
            return 0;
        }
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
