/*
 * Keeps one app-wide ad attribution record in a preference file and exposes it through this
 * content provider's call method, so any process of the app reads and writes the same record. The
 * static getAttribution and saveAttribution pack an AttributionInfo into a Bundle and send it to
 * the provider's URI; call then hands it to getSavedBundle or storeAttribution, which work on the
 * shared prefs. The Bundle keys and the pref keys are the same constants, so the three copies of
 * each field stay aligned.
 */
package net.vallara.ads.adserver.attribution;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.sdk.base.attribution.AttributionInfo;
import app.ads.sdk.common.prefs.PrefStore;
import ad.report.AppContext;
import app.provider.ProviderCaller;

public final class AttributionProvider extends ContentProvider {
    /**
     * The caller side and the provider's call switch must use these same method strings, or
     * requests fall through and return an empty Bundle.
     */
    private static final String METHOD_GET_ATTRIBUTION = "METHOD_GET_ATTRIBUTION";
    private static final String METHOD_SAVE_ATTRIBUTION = "METHOD_SAVE_ATTRIBUTION";
    private static final String PREF_KEY_ACT_TS = "PREF_KEY_ACT_TS";
    private static final String PREF_KEY_AD_ID = "PREF_KEY_AD_ID";
    private static final String PREF_KEY_AD_SET_ID = "PREF_KEY_AD_SET_ID";
    private static final String PREF_KEY_AGENCY = "PREF_KEY_AGENCY";
    private static final String PREF_KEY_CAMPAIGN_ID = "PREF_KEY_CAMPAIGN_ID";
    private static final String PREF_KEY_CHANNEL = "PREF_KEY_CHANNEL";
    private static final String PREF_KEY_MEDIA_SOURCE = "PREF_KEY_MEDIA_SOURCE";
    /**
     * Serves both as the default media source and as the marker for "no attribution stored yet",
     * which storeAttribution checks.
     */
    private static final String UNKNOWN = "unknown";
    private static final String PREF_FILENAME = "acb_attribution";

    /**
     * Static and assigned only in onCreate, so getSavedBundle and storeAttribution depend on the
     * provider having been created first.
     */
    public static PrefStore prefs;

    public static AttributionInfo getAttribution() {
        // A null Bundle leaves every field but mediaSource at AttributionInfo's own defaults.
        Bundle bundle = ProviderCaller.call(getProviderUri(AppContext.getContext()), METHOD_GET_ATTRIBUTION, "", null);
        AttributionInfo attributionInfo = new AttributionInfo();
        if (bundle == null) {
            attributionInfo.mediaSource = UNKNOWN;
        } else {
            attributionInfo.actTimestamp = bundle.getLong(PREF_KEY_ACT_TS, 0L);
            attributionInfo.adId = bundle.getString(PREF_KEY_AD_ID, "");
            attributionInfo.adSetId = bundle.getString(PREF_KEY_AD_SET_ID, "");
            attributionInfo.agency = bundle.getString(PREF_KEY_AGENCY, "");
            attributionInfo.campaignId = bundle.getString(PREF_KEY_CAMPAIGN_ID, "");
            attributionInfo.channel = bundle.getString(PREF_KEY_CHANNEL, "");
            attributionInfo.mediaSource = bundle.getString(PREF_KEY_MEDIA_SOURCE, UNKNOWN);
        }
        return attributionInfo;
    }

    @NonNull
    public static Uri getProviderUri(@NonNull Context context) {
        // The provider must be registered under this same authority for the calls to reach it.
        return Uri.parse("content://" + context.getPackageName() + ".acb_ads_attribution");
    }

    /**
     * The outcome is decided by storeAttribution, so a save can be silently dropped if a media
     * source is already stored.
     */
    public static void saveAttribution(@NonNull AttributionInfo attributionInfo) {
        Bundle bundle = new Bundle();
        bundle.putLong(PREF_KEY_ACT_TS, attributionInfo.actTimestamp);
        bundle.putString(PREF_KEY_AD_ID, attributionInfo.adId);
        bundle.putString(PREF_KEY_AD_SET_ID, attributionInfo.adSetId);
        bundle.putString(PREF_KEY_AGENCY, attributionInfo.agency);
        bundle.putString(PREF_KEY_CAMPAIGN_ID, attributionInfo.campaignId);
        bundle.putString(PREF_KEY_CHANNEL, attributionInfo.channel);
        bundle.putString(PREF_KEY_MEDIA_SOURCE, attributionInfo.mediaSource);
        ProviderCaller.call(getProviderUri(AppContext.getContext()), METHOD_SAVE_ATTRIBUTION, "", bundle);
    }

    public final Bundle getSavedBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong(PREF_KEY_ACT_TS, prefs.getLong(PREF_KEY_ACT_TS, 0L));
        bundle.putString(PREF_KEY_AD_ID, prefs.getString(PREF_KEY_AD_ID, ""));
        bundle.putString(PREF_KEY_AD_SET_ID, prefs.getString(PREF_KEY_AD_SET_ID, ""));
        bundle.putString(PREF_KEY_AGENCY, prefs.getString(PREF_KEY_AGENCY, ""));
        bundle.putString(PREF_KEY_CAMPAIGN_ID, prefs.getString(PREF_KEY_CAMPAIGN_ID, ""));
        bundle.putString(PREF_KEY_CHANNEL, prefs.getString(PREF_KEY_CHANNEL, ""));
        // These defaults match the ones used in getAttribution, so an empty store reads back with
        // mediaSource "unknown" and empty strings.
        bundle.putString(PREF_KEY_MEDIA_SOURCE, prefs.getString(PREF_KEY_MEDIA_SOURCE, UNKNOWN));
        return bundle;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Any other method name, and a save as well, returns this empty Bundle rather than null.
        Bundle bundle = new Bundle();
        if (method.equals(METHOD_GET_ATTRIBUTION)) {
            bundle = getSavedBundle();
        } else if (method.equals(METHOD_SAVE_ATTRIBUTION)) {
            storeAttribution(extras);
        }
        return bundle;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Runs before call is served, giving storeAttribution and getSavedBundle a store to use.
        prefs = PrefStore.create(getContext(), PREF_FILENAME);
        return false;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    // Only the first known attribution is stored; later saves are ignored once a media source is set.
    public final void storeAttribution(Bundle bundle) {
        // Example: the stored source is "unknown", a save with source "x" writes every field; a
        // later save with source "y" skips this block and "x" stays. A save without a media source
        // keeps "unknown", leaving the slot open.
        if (UNKNOWN.equals(prefs.getString(PREF_KEY_MEDIA_SOURCE, UNKNOWN))) {
            prefs.putLong(PREF_KEY_ACT_TS, bundle.getLong(PREF_KEY_ACT_TS, 0L));
            prefs.putString(PREF_KEY_AD_ID, bundle.getString(PREF_KEY_AD_ID, ""));
            prefs.putString(PREF_KEY_AD_SET_ID, bundle.getString(PREF_KEY_AD_SET_ID, ""));
            prefs.putString(PREF_KEY_AGENCY, bundle.getString(PREF_KEY_AGENCY, ""));
            prefs.putString(PREF_KEY_CAMPAIGN_ID, bundle.getString(PREF_KEY_CAMPAIGN_ID, ""));
            prefs.putString(PREF_KEY_CHANNEL, bundle.getString(PREF_KEY_CHANNEL, ""));
            prefs.putString(PREF_KEY_MEDIA_SOURCE, bundle.getString(PREF_KEY_MEDIA_SOURCE, UNKNOWN));
        }
        Context context = getContext();
        // Fires on every save call, including ones skipped above, so observers of this URI cannot
        // tell whether anything changed.
        context.getContentResolver().notifyChange(getProviderUri(context), null);
    }
}
