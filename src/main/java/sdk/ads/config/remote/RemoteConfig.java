package sdk.ads.config.remote;

import android.app.Application;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import ad.report.JsonParser;
import ad.report.Logger;
import ad.report.StatsGate;

/**
 * The remote ad config: the app's shipped config (the raw resource) until a newer one has been
 * fetched from the config url; a fetched config is cached in the app's files and used from then on.
 * A fetch asks for the config of this app's goldeneye id, capacity id and build.
 */
public class RemoteConfig {
    private static final String TAG = "RemoteConfig";

    public interface UpdateListener {
        void onUpdated(RemoteConfig config);
    }

    private final Application app;
    private final String name;
    private final int rawResId;
    private final String url;
    private final String signature;
    private final String appKey;
    private final Integer goldeneyeId;
    private final Integer capacityId;
    private final String buildNumber;
    private final JSONObject placements;
    private volatile Map<String, ?> data;
    private UpdateListener listener;

    public RemoteConfig(Application app, String name, int rawResId, String url, String signature, String appKey,
                        Integer goldeneyeId, Integer capacityId, String buildNumber, JSONObject placements) {
        this.app = app;
        this.name = name;
        this.rawResId = rawResId;
        this.url = url;
        this.signature = signature;
        this.appKey = appKey;
        this.goldeneyeId = goldeneyeId;
        this.capacityId = capacityId;
        this.buildNumber = buildNumber;
        this.placements = placements;
        byte[] cached = StatsGate.readFile(getCacheFile(), false);
        if (cached != null) {
            data = JsonParser.toMap(new String(cached));
        }
        if (data == null) {
            byte[] raw = StatsGate.readRawResource(app, rawResId, true);
            data = raw == null ? null : JsonParser.toMap(new String(raw));
        }
    }

    public File getCacheFile() {
        return new File(app.getFilesDir(), "adconfig_" + name + goldeneyeId + ".json");
    }

    public Map<String, ?> getData() {
        return data;
    }

    public JSONObject getPlacements() {
        return placements;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    /** Fetches the config from the url (on the calling thread); true when a new one was taken. */
    public boolean fetch() {
        if (url == null || url.isEmpty()) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            String query = "?goldeneye_id=" + goldeneyeId + "&capacity_id=" + capacityId
                    + "&build_number=" + java.net.URLEncoder.encode(String.valueOf(buildNumber), "UTF-8")
                    + "&signature=" + java.net.URLEncoder.encode(String.valueOf(signature), "UTF-8");
            conn = (HttpURLConnection) new URL(url + query).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != 200) {
                return false;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            String body = out.toString("UTF-8");
            Map<String, ?> map = JsonParser.toMap(new JSONObject(body));
            if (map == null || map.isEmpty()) {
                return false;
            }
            data = map;
            StatsGate.writeFile(getCacheFile(), body);
            if (listener != null) {
                listener.onUpdated(this);
            }
            return true;
        } catch (Exception e) {
            Logger.debug(TAG, "fetch failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
