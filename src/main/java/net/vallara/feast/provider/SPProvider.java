package net.vallara.feast.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;

import net.vallara.feast.utils.preference.PreferenceStore;

public class SPProvider extends ContentProvider {

    private Bundle resultBundle;

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".SPProvider");
    }

    @Override
    public boolean onCreate() {
        if (resultBundle == null) {
            resultBundle = new Bundle();
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Implement this to handle requests to query one or more rows.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Implement this to handle requests to insert a new row.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Implement this to handle requests to delete one or more rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        // Implement this to handle requests to update one or more rows.
        return 0;
    }

    private static final String BUNDLE_SPNAME = "BUNDLE_SPNAME";
    private static final String BUNDLE_KEY = "BUNDLE_KEY";
    private static final String BUNDLE_VALUE = "BUNDLE_VALUE";
    private static final String METHOD_PUT_STRING = "METHOD_PUT_STRING";
    private static final String METHOD_PUT_INT = "METHOD_PUT_INT";
    private static final String METHOD_PUT_LONG = "METHOD_PUT_LONG";
    private static final String METHOD_PUT_FLOAT = "METHOD_PUT_FLOAT";
    private static final String METHOD_PUT_BOOLEAN = "METHOD_PUT_BOOLEAN";
    private static final String METHOD_PUT_HASHSET = "METHOD_PUT_HASHSET";

    private static final String METHOD_GET_STRING = "METHOD_GET_STRING";
    private static final String METHOD_GET_INT = "METHOD_GET_INT";
    private static final String METHOD_GET_LONG = "METHOD_GET_LONG";
    private static final String METHOD_GET_FLOAT = "METHOD_GET_FLOAT";
    private static final String METHOD_GET_BOOLEAN = "METHOD_GET_BOOLEAN";
    private static final String METHOD_GET_HASHSET = "METHOD_GET_HASHSET";
    private static final String METHOD_GET_CONTAIN_KEY = "METHOD_GET_CONTAIN_KEY";

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        synchronized (this) {
            switch (method) {
                case METHOD_PUT_STRING:
                    if (extras != null) {
                        PreferenceStore spPreferenceUtil = PreferenceStore.getInstance(getContext(), extras.getString(BUNDLE_SPNAME));
                        spPreferenceUtil.put(extras.getString(BUNDLE_KEY, ""), extras.getString(BUNDLE_VALUE, ""));
                    }
                    break;
                case METHOD_PUT_INT:
                    if (extras != null) {
                        PreferenceStore spPreferenceUtil = PreferenceStore.getInstance(getContext(), extras.getString(BUNDLE_SPNAME));
                        spPreferenceUtil.put(extras.getString(BUNDLE_KEY, ""), extras.getInt(BUNDLE_VALUE, -1));
                    }
                    break;
                case METHOD_PUT_LONG:
                    if (extras != null) {
                        PreferenceStore spPreferenceUtil = PreferenceStore.getInstance(getContext(), extras.getString(BUNDLE_SPNAME));
                        spPreferenceUtil.put(extras.getString(BUNDLE_KEY, ""), extras.getLong(BUNDLE_VALUE, -1));
                    }
                    break;
                case METHOD_PUT_FLOAT:
                    if (extras != null) {
                        PreferenceStore spPreferenceUtil = PreferenceStore.getInstance(getContext(), extras.getString(BUNDLE_SPNAME));
                        spPreferenceUtil.put(extras.getString(BUNDLE_KEY, ""), extras.getFloat(BUNDLE_VALUE, -1));
                    }
                    break;
                case METHOD_PUT_BOOLEAN:
                    if (extras != null) {
                        PreferenceStore spPreferenceUtil = PreferenceStore.getInstance(getContext(), extras.getString(BUNDLE_SPNAME));
                        spPreferenceUtil.put(extras.getString(BUNDLE_KEY, ""), extras.getBoolean(BUNDLE_VALUE, false));
                    }
                    break;
                case METHOD_PUT_HASHSET:
                    if (extras != null) {
                        HashSet<String> hashSet = (HashSet<String>) extras.getSerializable(BUNDLE_VALUE);
                        if (hashSet != null) {
                            PreferenceStore spPreferenceUtil = PreferenceStore.getInstance(getContext(), extras.getString(BUNDLE_SPNAME));
                            spPreferenceUtil.put(extras.getString(BUNDLE_KEY, ""),
                                    hashSet);
                        }
                    }
                    break;
                case METHOD_GET_STRING:
                    resultBundle.clear();
                    if (extras != null) {
                        PreferenceStore spPreferenceUtil = PreferenceStore.getInstance(getContext(), extras.getString(BUNDLE_SPNAME));
                        String value = spPreferenceUtil.getString(extras.getString(BUNDLE_KEY), extras.getString(BUNDLE_VALUE));
                        resultBundle.putString(METHOD_GET_STRING, value);
                    }
                    return resultBundle;
                case METHOD_GET_INT:
                    resultBundle.clear();
                    if (extras != null && extras.getString(BUNDLE_KEY) != null) {
                        PreferenceStore spPreferenceUtil = PreferenceStore.getInstance(getContext(), extras.getString(BUNDLE_SPNAME));
                        resultBundle.putInt(METHOD_GET_INT, spPreferenceUtil.getInt(extras.getString(BUNDLE_KEY), extras.getInt(BUNDLE_VALUE)));
                    }
                    return resultBundle;
                case METHOD_GET_LONG:
                    resultBundle.clear();
                    if (extras != null && extras.getString(BUNDLE_KEY) != null) {
                        PreferenceStore spPreferenceUtil = PreferenceStore.getInstance(getContext(), extras.getString(BUNDLE_SPNAME));
                        resultBundle.putLong(METHOD_GET_LONG, spPreferenceUtil.getLong(extras.getString(BUNDLE_KEY), extras.getLong(BUNDLE_VALUE)));
                    }
                    return resultBundle;
                case METHOD_GET_FLOAT:
                    resultBundle.clear();
                    if (extras != null && extras.getString(BUNDLE_KEY) != null) {
                        PreferenceStore spPreferenceUtil = PreferenceStore.getInstance(getContext(), extras.getString(BUNDLE_SPNAME));
                        resultBundle.putFloat(METHOD_GET_FLOAT, spPreferenceUtil.getFloat(extras.getString(BUNDLE_KEY), extras.getFloat(BUNDLE_VALUE)));
                    }
                    return resultBundle;
                case METHOD_GET_BOOLEAN:
                    resultBundle.clear();
                    if (extras != null && extras.getString(BUNDLE_KEY) != null) {
                        PreferenceStore spPreferenceUtil = PreferenceStore.getInstance(getContext(), extras.getString(BUNDLE_SPNAME));
                        resultBundle.putBoolean(METHOD_GET_BOOLEAN, spPreferenceUtil.getBoolean(extras.getString(BUNDLE_KEY), extras.getBoolean(BUNDLE_VALUE)));
                    }
                    return resultBundle;
                case METHOD_GET_HASHSET:
                    resultBundle.clear();
                    if (extras != null && extras.getString(BUNDLE_KEY) != null) {
                        PreferenceStore spPreferenceUtil = PreferenceStore.getInstance(getContext(), extras.getString(BUNDLE_SPNAME));
                        resultBundle.putSerializable(METHOD_GET_HASHSET, (HashSet<String>) spPreferenceUtil.getSet(extras.getString(BUNDLE_KEY), Collections.<String>emptySet()));
                    }
                    return resultBundle;
                case METHOD_GET_CONTAIN_KEY:
                    resultBundle.clear();
                    if (extras != null && extras.getString(BUNDLE_KEY) != null) {
                        PreferenceStore spPreferenceUtil = PreferenceStore.getInstance(getContext(), extras.getString(BUNDLE_SPNAME));
                        resultBundle.putBoolean(METHOD_GET_CONTAIN_KEY, spPreferenceUtil.containsKey(extras.getString(BUNDLE_KEY)));
                    }
                    return resultBundle;
                default:
                    break;
            }

            return super.call(method, arg, extras);
        }
    }
}
