package ad.model.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.report.AppContext;
import ad.report.ConfigUtil;
import ad.report.ThreadManager;
import ad.config.listener.ConfigUpdateListener;
import sdk.ads.config.remote.RemoteConfig;

/**
 * Reads the ad config (the remote config set by AdManager at init: per ad type its placements, the
 * "adAdapter" vendor settings, the "app" settings) by path, and tells listeners when a fetched
 * config replaces it.
 */
public class AdConfigReader {
    private static final String PREFS = "ad_config_reader";
    private static volatile RemoteConfig remoteConfig;
    private static volatile String vendorType = "";
    private static volatile Map<String, ?> versionInfo = new HashMap<>();
    private static final List<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public static void setRemoteConfig(RemoteConfig config) {
        remoteConfig = config;
        if (config != null) {
            config.setUpdateListener(new RemoteConfig.UpdateListener() {
                @Override
                public void onUpdated(RemoteConfig config) {
                    notifyChanged();
                }
            });
        }
    }

    public static void setVendorType(String type) {
        vendorType = type;
    }

    public static void setVersionInfo(Map<String, ?> info) {
        versionInfo = info == null ? new HashMap<String, Object>() : info;
    }

    /** Fetches the remote config on the worker thread. */
    public static void refresh() {
        final RemoteConfig config = remoteConfig;
        if (config == null) {
            return;
        }
        ThreadManager.getInstance().postToWorker(new Runnable() {
            @Override
            public void run() {
                config.fetch();
            }
        });
    }

    public static void addUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
    }

    private static void notifyChanged() {
        for (ConfigUpdateListener l : listeners) {
            l.onUpdate();
        }
    }

    private static Map<String, ?> data() {
        RemoteConfig config = remoteConfig;
        return config == null ? null : config.getData();
    }

    /** The config of one placement of an ad type (its config key, e.g. "interstitialAds"). */
    public static Map<String, Object> readConfigMap(String typeKey, String placement) {
        return ConfigUtil.getMap(data(), typeKey, placement);
    }

    public static Map<String, Object> getMap(String... path) {
        return ConfigUtil.getMap(data(), path);
    }

    public static String getValue(String def, String... path) {
        return ConfigUtil.getString(data(), def, path);
    }

    public static int getInt(int def, String... path) {
        return ConfigUtil.getInt(data(), def, path);
    }

    public static boolean getBoolean(boolean def, String... path) {
        return ConfigUtil.getBoolean(data(), def, path);
    }

    /** Keeps a list of values (e.g. the placements the app opened) under a key. */
    public static void saveConfig(String key, String[] values) {
        Context context = AppContext.getContext();
        if (context == null || values == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(key, TextUtils.join(",", values)).apply();
    }

}
