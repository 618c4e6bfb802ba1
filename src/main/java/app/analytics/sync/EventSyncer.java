package app.analytics.sync;

import com.tormerio.commons.connection.HttpConnection;
import com.tormerio.commons.connection.JsonHttpConnection;
import com.tormerio.commons.connection.http.HttpRequest;
import com.tormerio.commons.utils.HttpError;

import app.analytics.Analytics;
import app.analytics.event.EventPayload;
import app.analytics.storage.EventRecord;
import app.analytics.storage.EventStore;
import app.remoteconfig.ConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends stored events to the analytics server, at most MAX_EVENTS a time, and deletes them once
 * the server took them. With immediately only the events marked to report at once are sent.
 */
public class EventSyncer {
    private static final int MAX_EVENTS = 100;

    /**
     * One sync at a time, so no row is read and sent by two (main thread only): a sync asked for
     * while one runs follows it, sending all events if any of the waiting ones would.
     */
    private static EventSyncer running;
    private static boolean waiting;
    private static boolean waitingImmediately = true;

    public void syncEvents(final boolean immediately) {
        final String url = ConfigManager.getString("", "libCommons", "Analytics", "ServerUrl");
        if (url.isEmpty()) {
            return;
        }
        // The store's query handler needs a looper; its callbacks then run on the main thread.
        Analytics.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (running != null) {
                    waiting = true;
                    waitingImmediately &= immediately;
                    return;
                }
                running = EventSyncer.this;
                final EventStore store = new EventStore();
                store.queryEvents(MAX_EVENTS, new EventStore.QueryCallback() {
                    @Override
                    public void onEventsLoaded(final ArrayList<EventRecord> list) {
                        if (list.isEmpty()) {
                            finished();
                            return;
                        }
                        List<String> events = new ArrayList<>();
                        for (EventRecord record : list) {
                            events.add(record.getEventJson());
                        }
                        HttpConnection connection = new JsonHttpConnection(url, HttpRequest.Method.POST,
                                new EventPayload(events).toJson());
                        connection.setConnectionFinishedListener(new HttpConnection.ConnectionFinishedListener() {
                            @Override
                            public void onConnectionFinished(HttpConnection connection) {
                                store.deleteEvents(list, new EventStore.DeleteCallback() {
                                    @Override
                                    public void onDeleted() {
                                        finished();
                                    }
                                });
                            }

                            @Override
                            public void onConnectionFailed(HttpConnection connection, HttpError error) {
                                // kept for the next sync
                                finished();
                            }
                        });
                        connection.start();
                    }
                }, immediately);
            }
        });
    }

    private void finished() {
        if (running != this) {
            return;
        }
        running = null;
        if (waiting) {
            waiting = false;
            boolean immediately = waitingImmediately;
            waitingImmediately = true;
            syncEvents(immediately);
        }
    }
}
