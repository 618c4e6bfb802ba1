package app.autopilot.core.service.session.module.isolated.occasion;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.autopilot.core.JsonHelper;
import app.autopilot.core.component.BaseSession;
import app.autopilot.core.service.RemoteConfigClient;

import net.vallara.autopilot.core.OccasionActionImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The occasions of the account's config: the actions a trigger offers, and how often each was
 * performed.
 */
public class OccasionModule extends BaseSession {
    private SharedPreferences prefs;

    @Override
    public boolean initialize() {
        prefs = getPreferences("PREFS_AUTO_PILOT_OCCASION");
        return true;
    }

    public void handleAction(OccasionActionImpl action) {
        String key = "performed_" + action.getActionKey();
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    public Collection<OccasionActionImpl> getOccasionActions(String triggerKey, int type) {
        List<OccasionActionImpl> actions = new ArrayList<>();
        JsonArray occasions = JsonHelper.getArray(RemoteConfigClient.load(context, getAccountIdFactory()), "occasions");
        if (occasions != null) {
            for (JsonElement element : occasions) {
                JsonObject occasion = JsonHelper.asJsonObject(element);
                Integer occasionType = JsonHelper.getInt(occasion, "occasion_type");
                Double value = JsonHelper.getDouble(occasion, "value");
                if (triggerKey.equals(JsonHelper.getString(occasion, "trigger_key"))
                        && occasionType != null && occasionType == type) {
                    actions.add(new OccasionActionImpl(type, value == null ? 0 : value,
                            JsonHelper.getString(occasion, "action_key"), triggerKey));
                }
            }
        }
        return actions;
    }
}
