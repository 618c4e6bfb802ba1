/*
 * Holds one stored event row, its _id, name and JSON text, as read by EventQueryHandler and
 * written back through toContentValues.
 */
package app.analytics.storage;

import android.content.ContentValues;

public class EventRecord {

    public long id;
    /**
     * The constructor replaces these defaults, even when it is given null.
     */
    public String eventName = "";
    public String eventJson = "{}";

    public EventRecord(long id, String name, String json) {
        this.id = id;
        eventName = name;
        eventJson = json;
    }

    public long getId() {
        return id;
    }

    public String getEventJson() {
        return eventJson;
    }

    public String getEventName() {
        return eventName;
    }

    public ContentValues toContentValues() {
        // Leaves out _id and the immediate-report flag, so neither is written on insert.
        ContentValues values = new ContentValues();
        values.put("eventName", eventName);
        values.put("event", eventJson);
        return values;
    }

    @Override
    public String toString() {
        return "\n<" + "_id = " + id + "\n"
                +"name = " + eventName + "\n"
                +eventJson + ">";
    }
}
