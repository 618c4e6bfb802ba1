package net.vallara.common.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jalmezo.smooth.dialer.cn.R;
import com.tormerio.commons.notification.NotificationCenter;

import ad.report.ConfigUtil;
import ad.report.JsonParser;
import ad.report.StatsGate;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the app's config (res/raw/remote_config.json) in one process and answers the config reads
 * of every process (app.remoteconfig.RemoteConfig) through call(): the key path comes in
 * EXTRA_KEY_PATH, the value goes back in EXTRA_VALUE_RESULT. JSON objects are held as HashMaps and
 * arrays as ArrayLists, so the values travel in a Bundle.
 */
public class RemoteConfigProvider extends ContentProvider {

    private Map<String, ?> config;

    /** The uri of this provider in the given app. */
    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".remoteconfig");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        String[] path = extras == null ? null : extras.getStringArray("EXTRA_KEY_PATH");
        Map<String, ?> config = getConfig();
        Bundle result = new Bundle();
        // A value is read as the type asked for (ConfigUtil): a number or a word written as text
        // counts too (e.g. "AppID" is read both as text and as a number).
        switch (method) {
            case "METHOD_GET_BOOLEAN":
                result.putBoolean("EXTRA_VALUE_RESULT", ConfigUtil.getBoolean(config, false, path));
                return result;
            case "METHOD_OPT_BOOLEAN":
                result.putBoolean("EXTRA_VALUE_RESULT", ConfigUtil.getBoolean(config, extras.getBoolean("EXTRA_DEFAULT_VALUE"), path));
                return result;
            case "METHOD_GET_INTEGER":
                result.putInt("EXTRA_VALUE_RESULT", ConfigUtil.getInt(config, 0, path));
                return result;
            case "METHOD_OPT_INTEGER":
                result.putInt("EXTRA_VALUE_RESULT", ConfigUtil.getInt(config, extras.getInt("EXTRA_DEFAULT_VALUE"), path));
                return result;
            case "METHOD_OPT_FLOAT":
                result.putFloat("EXTRA_VALUE_RESULT", ConfigUtil.getFloat(config, extras.getFloat("EXTRA_DEFAULT_VALUE"), path));
                return result;
            case "METHOD_GET_STRING":
                result.putString("EXTRA_VALUE_RESULT", ConfigUtil.getString(config, "", path));
                return result;
            case "METHOD_OPT_STRING":
                result.putString("EXTRA_VALUE_RESULT", ConfigUtil.getString(config, extras.getString("EXTRA_DEFAULT_VALUE"), path));
                return result;
            case "METHOD_GET_LIST":
                // A copy, so the reader's changes never reach the held config.
                List<Object> list = ConfigUtil.getList(config, path);
                result.putSerializable("EXTRA_VALUE_RESULT", list != null ? new ArrayList<>(list) : new ArrayList<>());
                return result;
            case "METHOD_GET_MAP":
                Map<String, Object> map = ConfigUtil.getMap(config, path);
                result.putSerializable("EXTRA_VALUE_RESULT", map != null ? new HashMap<>(map) : new HashMap<String, Object>());
                return result;
            default:
                // The restrict-user, test-user and fetch-remote methods are not served: nothing in
                // the app reaches them, and the config has no remote source.
                return null;
        }
    }

    private synchronized Map<String, ?> getConfig() {
        if (config == null) {
            config = load(getContext());
            // The config is loaded, and it changed from none: those who wait for it reload. Told on
            // the main thread after the current task, so the observers that the app's start (its
            // first reader) registers hear it too.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    NotificationCenter.postNotification("hs.commons.config.CONFIG_LOAD_FINISHED");
                    NotificationCenter.postNotification("hs.commons.config.CONFIG_CHANGED");
                }
            });
        }
        return config;
    }

    /** Reads the shipped config; an unreadable file gives an empty config. */
    private static Map<String, ?> load(Context context) {
        byte[] bytes = StatsGate.readRawResource(context, R.raw.remote_config, false);
        Map<String, Object> map = bytes == null ? null : JsonParser.toMap(new String(bytes, StandardCharsets.UTF_8));
        return map != null ? map : new HashMap<String, Object>();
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
