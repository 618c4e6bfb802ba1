/*
 * Provides attribution data to callers through a singleton. getAttribution answers at once when a
 * stored record differs from the default. Otherwise it watches the provider's attribution URI,
 * arms a five-minute timeout and starts a query. query builds a signed URL from the package, a
 * hashed device id, the Android ID and the client token, then posts AttributionQueryTask on a
 * main-looper handler. When a new record is stored, the observer reads it back, hands it to the
 * listener, then unregisters itself and cancels the timeout.
 */
package app.attribution;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import ad.bidding.Md5Util;
import ad.report.AppContext;
import ad.report.Logger;
import app.client.ClientManager;
import app.remoteconfig.ConfigManager;

import java.util.concurrent.TimeUnit;

import net.vallara.client.ClientProvider;

public final class AttributionManager {

    /**
     * onAttribution gets either the cached record, on the caller's thread, or the freshly stored
     * one, on the main looper. onTimeout fires when nothing changes within five minutes.
     */
    public interface AttributionListener {
        void onAttribution(Attribution attribution);

        void onTimeout();
    }


    /**
     * Creates the singleton when the holder class is first loaded.
     */
    public static final class AttributionHolder {
        public static final AttributionManager INSTANCE = new AttributionManager();

        public static AttributionManager getInstance() {
            return INSTANCE;
        }
    }

    public static final String TAG = "";

    public static String getTag() {
        return TAG;
    }

    public static AttributionManager getInstance() {
        return AttributionHolder.getInstance();
    }

    public AttributionManager() {
    }

    /**
     * Uses a new main-looper handler, separate from the one in getAttribution. Because of that,
     * the task's removeCallbacksAndMessages clears only its own queued retries and never the
     * listener's timeout.
     */
    private void query() {
        String url = buildQueryUrl();
        Logger.debug(TAG, "query: " + url);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new AttributionQueryTask(this, handler, url));
    }

    /**
     * The base URL comes from remote config under libCommons/AttributionUrl, with the literal as
     * the fallback.
     */
    public final String buildQueryUrl() {
        Context context = AppContext.getContext();
        Uri.Builder builder = Uri.parse(ConfigManager.getString("https://ids.example/id/", "libCommons", "AttributionUrl"))
            .buildUpon();

        String pkg = context.getPackageName();
        builder.appendQueryParameter("pkg", pkg);

        String deviceId2 = getDeviceId2();
        // mid is the MD5 of the device id, or empty when no device id is readable.
        String mid = TextUtils.isEmpty(deviceId2) ? "" : Md5Util.md5(deviceId2);
        builder.appendQueryParameter("mid", mid);

        String androidId = getAndroidId();
        builder.appendQueryParameter("android_id", androidId);

        String oaid = ClientManager.getInstance().getClientToken();
        builder.appendQueryParameter("oaid", oaid);

        // Needs at least a device id or a client token. If both are missing it returns an empty
        // string, and the parameters added so far are dropped.
        if (TextUtils.isEmpty(deviceId2) && TextUtils.isEmpty(oaid)) {
            Logger.error(TAG, "both id is empty");
            return "";
        }

        // The current time in milliseconds, so the URL and its key differ on every call.
        String ts = String.valueOf(System.currentTimeMillis());
        builder.appendQueryParameter("", ts);

        // The key is the MD5 of package, mid and timestamp joined together, which ties it to the
        // exact values sent in this request.
        String key = Md5Util.md5(pkg + mid + ts + "");
        builder.appendQueryParameter("key", key);

        builder.appendQueryParameter("version", "1.0");

        return builder.toString();
    }

    /**
     * Returns an empty string instead of null when Settings has no Android ID.
     */
    @SuppressLint("HardwareIds")
    public final String getAndroidId() {
        String androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    /**
     * Reads the telephony device id only when READ_PHONE_STATE is granted. Any exception, such as
     * a SecurityException where the platform restricts this id, is logged and turns into an empty
     * result.
     */
    @SuppressLint("HardwareIds")
    public final String getDeviceId2() {
        Context context = AppContext.getContext();
        String deviceId = null;
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            } catch (Exception e) {
                Logger.error(TAG, e.getLocalizedMessage());
            }

        } else {
            deviceId = null;
        }

        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    /**
     * Parses whatever JSON ClientProvider currently holds into a new Attribution instance.
     */
    public Attribution getCachedAttribution() {
        String attributionValue = ClientProvider.getAttributionJson();
        return new Gson().fromJson(attributionValue, Attribution.class);
    }

    public void getAttribution(final AttributionListener listener) {
        Logger.debug(TAG, "getAttribution: " + listener);

        Attribution attribution = getCachedAttribution();
        // A stored record whose fields all equal the defaults is treated as absent and leads to a
        // new query.
        if (!Attribution.EMPTY.equals(attribution)) {
            Logger.debug(TAG, "cache available");
            if (null != listener) {
                listener.onAttribution(attribution);
            }
            return;
        }

        final Context context = AppContext.getContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        // Observer on the main looper. It reacts to the first change of the attribution URI by
        // reading the cache again.
        final ContentObserver observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);

                Attribution attribution = getCachedAttribution();
                Logger.debug(TAG, "onChange: " + attribution);
                if (null != listener) {
                    listener.onAttribution(attribution);
                }

                // Unregistering here delivers only the first change. Clearing the handler then
                // cancels the pending five-minute timeout.
                context.getContentResolver().unregisterContentObserver(this);
                handler.removeCallbacksAndMessages(null);
            }
        };
        // false means changes under child URIs of the attribution URI are not reported.
        context.getContentResolver().registerContentObserver(ClientProvider.getAttributionUri(), false, observer);

        // After five minutes without a change, the listener is told of the timeout and the
        // observer is removed, so a later result no longer reaches it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "timeout");
                if (null != listener) {
                    listener.onTimeout();
                }
                context.getContentResolver().unregisterContentObserver(observer);
            }
        }, TimeUnit.MINUTES.toMillis(5));

        // The query starts only after the observer is registered, so even a very fast stored
        // result triggers onChange.
        query();
    }
}
