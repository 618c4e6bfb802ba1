package app.autopilot.core.component.audience;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.autopilot.core.JsonHelper;
import app.autopilot.core.component.BaseSession;
import app.autopilot.core.service.RemoteConfigClient;
import app.userinfo.store.CustomUserPropertyMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * The audience of an account: customer user id, GDPR state, the audience id and attributes the
 * server gave, and the custom user-property metas of its config.
 */
public class AudienceSession extends BaseSession {
    private SharedPreferences prefs;

    @Override
    public boolean initialize() {
        prefs = getPreferences("PREFS_AUTO_PILOT_AUDIENCE");
        return true;
    }

    public List<CustomUserPropertyMeta> getCustomUserPropertyMetas() {
        List<CustomUserPropertyMeta> metas = new ArrayList<>();
        JsonArray array = JsonHelper.getArray(RemoteConfigClient.load(context, getAccountIdFactory()), "custom_user_properties");
        if (array != null) {
            for (JsonElement element : array) {
                JsonObject object = JsonHelper.asJsonObject(element);
                if (object != null) {
                    metas.add(CustomUserPropertyMeta.fromJson(object));
                }
            }
        }
        return metas;
    }

    public AudienceInfo getAudienceInfo() {
        return new AudienceInfo(context, prefs, getPreferences("PREFS_AUTO_PILOT_SESSION"),
                RemoteConfigClient.load(context, getAccountIdFactory()));
    }

    /** The audience the server put this account in. */
    public AudienceInfo getAudience() {
        return getAudienceInfo();
    }

    public AudienceEditor newEditor() {
        return new AudienceEditor(prefs.edit());
    }

    public static class AudienceEditor {
        private final SharedPreferences.Editor editor;

        AudienceEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public AudienceEditor setCustomerUserId(String customerUserId) {
            editor.putString("customer_user_id", customerUserId);
            return this;
        }

        /** 1 consent given, 2 refused; 0 before either. */
        public AudienceEditor setGdprState(int state) {
            editor.putInt("gdpr_state", state);
            return this;
        }

        public AudienceEditor setAudienceId(String id) {
            editor.putString("audience_id", id);
            return this;
        }

        public AudienceEditor setAudienceAttributes(String audienceJson) {
            editor.putString("audience_attributes", audienceJson);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
