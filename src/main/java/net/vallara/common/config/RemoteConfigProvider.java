package net.vallara.common.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.jalmezo.smooth.dialer.cn.R;

import ad.report.JsonParser2;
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
    public static Uri a(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".remoteconfig");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        String[] path = extras == null ? null : extras.getStringArray("EXTRA_KEY_PATH");
        Object value = path == null ? null : getValue(path);
        Bundle result = new Bundle();
        switch (method) {
            case "METHOD_GET_BOOLEAN":
                result.putBoolean("EXTRA_VALUE_RESULT", toBoolean(value, false));
                return result;
            case "METHOD_OPT_BOOLEAN":
                result.putBoolean("EXTRA_VALUE_RESULT", toBoolean(value, extras.getBoolean("EXTRA_DEFAULT_VALUE")));
                return result;
            case "METHOD_GET_INTEGER":
                result.putInt("EXTRA_VALUE_RESULT", toInt(value, 0));
                return result;
            case "METHOD_OPT_INTEGER":
                result.putInt("EXTRA_VALUE_RESULT", toInt(value, extras.getInt("EXTRA_DEFAULT_VALUE")));
                return result;
            case "METHOD_OPT_FLOAT":
                result.putFloat("EXTRA_VALUE_RESULT", toFloat(value, extras.getFloat("EXTRA_DEFAULT_VALUE")));
                return result;
            case "METHOD_GET_STRING":
                result.putString("EXTRA_VALUE_RESULT", toText(value, ""));
                return result;
            case "METHOD_OPT_STRING":
                result.putString("EXTRA_VALUE_RESULT", toText(value, extras.getString("EXTRA_DEFAULT_VALUE")));
                return result;
            case "METHOD_GET_LIST":
                // A copy, so the reader's changes never reach the held config.
                result.putSerializable("EXTRA_VALUE_RESULT",
                        value instanceof List ? new ArrayList<>((List<?>) value) : new ArrayList<>());
                return result;
            case "METHOD_GET_MAP":
                result.putSerializable("EXTRA_VALUE_RESULT",
                        value instanceof Map ? new HashMap<>((Map<String, ?>) value) : new HashMap<String, Object>());
                return result;
            default:
                // The restrict-user, test-user and fetch-remote methods are not served: nothing in
                // the app reaches them, and the config has no remote source.
                return null;
        }
    }

    // A value is read as the type asked for: a number or a word written as text counts too
    // (e.g. "AppID" is read both as text and as a number), anything else gives the default.

    private static boolean toBoolean(Object value, boolean defValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String && ("true".equalsIgnoreCase((String) value) || "false".equalsIgnoreCase((String) value))) {
            return Boolean.parseBoolean((String) value);
        }
        return defValue;
    }

    private static int toInt(Object value, int defValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    private static float toFloat(Object value, float defValue) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    private static String toText(Object value, String defValue) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return defValue;
    }

    /** The value at the path, or null where a key of the path is absent. */
    private synchronized Object getValue(String[] path) {
        if (config == null) {
            config = load(getContext());
        }
        Object node = config;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Reads the shipped config; an unreadable file gives an empty config. */
    private static Map<String, ?> load(Context context) {
        byte[] bytes = StatsGate.readRawResource(context, R.raw.remote_config, false);
        Map<String, Object> map = bytes == null ? null : JsonParser2.toMap(new String(bytes, StandardCharsets.UTF_8));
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
