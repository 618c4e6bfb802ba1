package net.vallara.feast.requset.cache;

import org.json.JSONArray;
import org.json.JSONException;

import net.vallara.feast.call.HSFeast;
import net.vallara.feast.requset.FeastRequestManager;
import net.vallara.feast.utils.preference.PreferenceUtils;

/**
 * Keeps the params of events whose upload failed, and sends them again at the next init.
 */
public class CacheEventUploader {
    private static final String KEY_CACHED_EVENTS = "cached_feast_events";
    private static final CacheEventUploader instance = new CacheEventUploader();

    public static CacheEventUploader getInstance() {
        return instance;
    }

    public synchronized void saveEvent(String json) {
        JSONArray events = load();
        events.put(json);
        PreferenceUtils.put(HSFeast.getInstance().getContext(), KEY_CACHED_EVENTS, events.toString());
    }

    /** Each saved event is sent once more; the saved list is emptied first. */
    public void uploadCachedEvents() {
        JSONArray events;
        synchronized (this) {
            events = load();
            PreferenceUtils.put(HSFeast.getInstance().getContext(), KEY_CACHED_EVENTS, "");
        }
        for (int i = 0; i < events.length(); i++) {
            FeastRequestManager.getInstance().uploadCachedEvent(events.optString(i));
        }
    }

    private JSONArray load() {
        String saved = PreferenceUtils.getString(HSFeast.getInstance().getContext(), KEY_CACHED_EVENTS);
        try {
            return saved == null || saved.isEmpty() ? new JSONArray() : new JSONArray(saved);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
