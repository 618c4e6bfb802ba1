/*
 * Holds custom user properties as a JSON object with a version counter that rises by one on each
 * changing write. parse and toString use the stored KEY_VERSION and KEY_USER_PROPERTY form, and
 * load reads the legacy audience property keys. The with methods are copy-on-write: an unchanged
 * value returns the same instance, while a new value returns a deep copy with the version plus
 * one.
 */
package app.userinfo.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.autopilot.core.JsonHelper;

import com.google.gson.JsonObject;

public final class VersionedUserProperties {

    public JsonObject properties;
    public int version;

    public VersionedUserProperties(JsonObject properties, int version) {
        this.properties = properties;
        this.version = version;
    }

    /**
     * A missing version or property object defaults to 0 and an empty object, so callers always
     * get a usable instance.
     */
    public static VersionedUserProperties parse(String propertiesJson) {
        JsonObject jsonObject = JsonHelper.parse(propertiesJson);
        Integer version = JsonHelper.getInt(jsonObject, "KEY_VERSION");
        JsonObject properties = JsonHelper.getObject(jsonObject, "KEY_USER_PROPERTY");
        if (version == null) {
            version = 0;
        }
        if (properties == null) {
            properties = new JsonObject();
        }
        return new VersionedUserProperties(properties, version);
    }

    public static VersionedUserProperties load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFS_AUTO_PILOT", Context.MODE_PRIVATE);
        // The legacy layout stores version and properties under separate keys, and the whole
        // stored object becomes the property set.
        int version = preferences.getInt("config.audience_property_version", 0);
        String propertiesJson = preferences.getString("config.audience_property", "");
        JsonObject jsonObject = null;
        if (!TextUtils.isEmpty(propertiesJson)) {
            jsonObject = JsonHelper.parse(propertiesJson);
        }
        // Empty or non-object legacy JSON yields an empty property set while keeping the stored
        // version.
        if (jsonObject == null || !jsonObject.isJsonObject()) {
            jsonObject = new JsonObject();
        }
        return new VersionedUserProperties(jsonObject, version);
    }

    public JsonObject getProperties() {
        return properties;
    }

    public int getVersion() {
        return version;
    }

    public VersionedUserProperties withDoubleProperty(String name, double value) {
        Double stored = JsonHelper.getDouble(properties, name);
        if (stored != null && value == stored) {
            return this;
        }
        // The deep copy leaves this instance unchanged, so a holder of the old object still sees
        // the old values; e.g. version 2 with a new value gives a copy at version 3.
        VersionedUserProperties updated = this.copy();
        updated.properties.addProperty(name, value);
        updated.version++;
        return updated;
    }

    public VersionedUserProperties withIntProperty(String name, int value) {
        Integer stored = JsonHelper.getInt(properties, name);
        if (stored != null && value == stored) {
            return this;
        }
        VersionedUserProperties updated = this.copy();
        updated.properties.addProperty(name, value);
        updated.version++;
        return updated;
    }

    public VersionedUserProperties withStringProperty(String name, String value) {
        String str = JsonHelper.getString(properties, name);
        if (str.equals(value)) {
            return this;
        }
        VersionedUserProperties updated = this.copy();
        updated.properties.addProperty(name, value);
        updated.version++;
        return updated;
    }

    public VersionedUserProperties withBooleanProperty(String name, boolean value) {
        Boolean stored = JsonHelper.getBoolean(properties, name);
        if (stored != null && value == stored) {
            return this;
        }
        VersionedUserProperties updated = this.copy();
        updated.properties.addProperty(name, value);
        updated.version++;
        return updated;
    }

    public final VersionedUserProperties copy() {
        return new VersionedUserProperties(getProperties().deepCopy(), (version));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof VersionedUserProperties)) return false;
        VersionedUserProperties instance = (VersionedUserProperties) obj;
        // Only versions are compared, not property contents; the editors use this to detect
        // whether a with call changed anything.
        return version == instance.version;
    }

    @Override
    public int hashCode() {
        // Matches equals by using the version alone.
        return version;
    }

    @Override
    public String toString() {
        JsonObject obj = new JsonObject();
        obj.addProperty("KEY_VERSION", version);
        // The properties object is embedded as is, giving the form that parse reads back.
        obj.add("KEY_USER_PROPERTY", properties);
        return obj.toString();
    }
}
