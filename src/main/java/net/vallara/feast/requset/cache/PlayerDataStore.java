package net.vallara.feast.requset.cache;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import net.vallara.feast.utils.preference.PreferenceUtils;

/**
 * The game's player data (player.setDataAsync / getDataAsync), one JSON object per slot.
 */
public class PlayerDataStore {

    /** null when nothing is saved in the slot. */
    public static JSONObject load(Context context, int slot) {
        String saved = PreferenceUtils.getString(context, "player_data_" + slot);
        try {
            return saved == null || saved.isEmpty() ? null : new JSONObject(saved);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void save(Context context, JSONObject data, int slot) {
        PreferenceUtils.put(context, "player_data_" + slot, data.toString());
    }
}
