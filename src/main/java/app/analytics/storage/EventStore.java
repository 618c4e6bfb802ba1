/*
 * Thin facade over a fresh EventQueryHandler per instance: queries and deletes report back through
 * the nested callback interfaces, and inserts complete without a callback.
 */
package app.analytics.storage;

import app.analytics.event.AnalyticsEvent;

import java.util.ArrayList;

public class EventStore {
    public EventQueryHandler database;

    public EventStore() {
        // The handler binds to the current thread's looper, so an EventStore must be created on a
        // thread that has one, as Analytics does on the main thread.
        database = new EventQueryHandler();
    }

    public void queryEvents(int expectCount, QueryCallback callback, boolean isImmediately) {
        if (callback == null) return;

        database.queryEvents(expectCount, callback, isImmediately);
    }

    public void deleteEvents(ArrayList<EventRecord> list, DeleteCallback callback) {
        if (list == null || list.isEmpty() || callback == null) {
            return;
        }
        database.deleteEvents(list, callback);
    }

    public void insert(AnalyticsEvent event, boolean isReportImmediately) {
        database.insert(event, isReportImmediately);
    }

    public interface QueryCallback {
        void onEventsLoaded(ArrayList<EventRecord> list);
    }

    public interface DeleteCallback {
        void onDeleted();
    }
}
