package net.vallara.client;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.tormerio.app.framework.HSApplication;
import app.provider.ProviderCaller;

/**
 * The client's ids (client id, token, uuid), the MAC-authority flag and the cached install
 * attribution, kept in the app's main process and read from every process through call().
 * A change of the attribution is told to the observers of getAttributionUri().
 */
public class ClientProvider extends ContentProvider {
    private static final String PREFS = "client_provider";

    public static Uri getContentUri() {
        return Uri.parse("content://" + HSApplication.getContext().getPackageName() + ".client");
    }

    public static Uri getAttributionUri() {
        return Uri.withAppendedPath(getContentUri(), "attribution");
    }

    private static String getString(String key, String defaultValue) {
        Bundle extras = new Bundle();
        extras.putString("key", key);
        extras.putString("default", defaultValue);
        Bundle result = ProviderCaller.call(HSApplication.getContext(), getContentUri(), "get", null, extras);
        return result == null ? defaultValue : result.getString("value", defaultValue);
    }

    private static void putString(String key, String value) {
        Bundle extras = new Bundle();
        extras.putString("key", key);
        extras.putString("value", value);
        ProviderCaller.call(HSApplication.getContext(), getContentUri(), "put", null, extras);
    }

    /** "{}" (no attribution yet) until the attribution server answered. */
    public static String getAttributionJson() {
        return getString("attribution", "{}");
    }

    public static void setAttributionJson(String json) {
        putString("attribution", json);
        HSApplication.getContext().getContentResolver().notifyChange(getAttributionUri(), null);
    }

    public static boolean getMacAuthority() {
        return Boolean.parseBoolean(getString("mac_authority", "false"));
    }

    public static void setMacAuthority(boolean macAuthority) {
        putString("mac_authority", String.valueOf(macAuthority));
    }

    public static String getClientId() {
        return getString("client_id", "");
    }

    public static void setClientId(String clientId) {
        putString("client_id", clientId);
    }

    public static String getClientToken() {
        return getString("client_token", "");
    }

    public static void setClientToken(String clientToken) {
        putString("client_token", clientToken);
    }

    public static String getClientUuid() {
        return getString("client_uuid", "");
    }

    public static void setClientUuid(String clientUuid) {
        putString("client_uuid", clientUuid);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = extras.getString("key");
        if ("put".equals(method)) {
            // A null value (e.g. the attribution after failed queries) removes the stored one.
            prefs.edit().putString(key, extras.getString("value")).apply();
            return null;
        }
        Bundle result = new Bundle();
        String value = prefs.getString(key, null);
        result.putString("value", value != null ? value : extras.getString("default"));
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
