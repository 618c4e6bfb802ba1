/*
 * Describes one custom user property as sent in JSON: its field name, content type and optional
 * allowed values. fromJson reads the wire form, and the property editor looks metas up by field to
 * check a value's type and its membership in selectValues before storing it. toString writes the
 * same field names back.
 */
package app.userinfo.store;

import app.autopilot.core.JsonHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public final class CustomUserPropertyMeta {

    /**
     * Maps an allowed value name to its key; an empty map means any value of the right type is
     * accepted.
     */
    public final Map<String, String> selectValues;
    public final String displayName;
    public final String field;
    public final String contentType;
    public final String attributes;
    public final String type;

    public CustomUserPropertyMeta(Map<String, String> selectValues, String displayName, String field, String contentType, String attributes, String type) {
        this.selectValues = selectValues;
        this.displayName = displayName;
        this.field = field;
        this.contentType = contentType;
        this.attributes = attributes;
        this.type = type;
    }

    public static CustomUserPropertyMeta fromJson(JsonObject jsonObject) {
        Map<String, String> selectValues = new HashMap<>();
        String displayName = JsonHelper.getString(jsonObject, "displayName");
        String field = JsonHelper.getString(jsonObject, "field");
        String contentType = JsonHelper.getString(jsonObject, "content_type");
        String attributes = JsonHelper.getString(jsonObject, "attributes");
        String type = JsonHelper.getString(jsonObject, "type");
        JsonArray jsonArray = JsonHelper.getArray(jsonObject, "select_value");
        if (jsonArray != null) {
            for (JsonElement jsonElement : jsonArray) {
                JsonObject selectValueObj = JsonHelper.asJsonObject(jsonElement);
                String name;
                // Numeric names are kept in Double.toString form so they match
                // String.valueOf(double) in setDoubleProperty; e.g. a name of 3 becomes "3.0".
                if ("number".equals(contentType)) {
                    Double numericName = JsonHelper.getDouble(selectValueObj, "name");
                    // Entries whose name is not a number are skipped.
                    if (numericName == null) {
                        continue;
                    }
                    name = numericName.toString();
                } else {
                    name = JsonHelper.getString(selectValueObj, "name");
                }
                String key = JsonHelper.getString(selectValueObj, "key");
                // A repeated name keeps the key of the later entry.
                selectValues.put(name, key);
            }
        }
        return new CustomUserPropertyMeta(selectValues, displayName, field, contentType, attributes, type);
    }

    public String getContentType() {
        return contentType;
    }

    public String getField() {
        return field;
    }

    public Map<String, String> getSelectValues() {
        return selectValues;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("displayName", displayName);
        jsonObject.addProperty("field", field);
        jsonObject.addProperty("content_type", contentType);
        jsonObject.addProperty("attributes", attributes);
        jsonObject.addProperty("type", type);
        JsonArray selectValueArray = new JsonArray();
        // HashMap order means select values can come out in a different order than they were read,
        // and numeric names are written back as strings such as "3.0".
        for (Map.Entry<String, String> entry : selectValues.entrySet()) {
            JsonObject selectValue = new JsonObject();
            selectValue.addProperty("name", entry.getKey());
            selectValue.addProperty("key", entry.getValue());
            selectValueArray.add(selectValue);
        }
        jsonObject.add("select_value", selectValueArray);
        return jsonObject.toString();
    }
}
