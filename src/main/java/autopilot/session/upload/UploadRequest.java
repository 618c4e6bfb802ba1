/*
 * Holds one upload: the target URL, a queue flag, the JSON body, the HTTP method and the events
 * the body was built from, so that a result can be matched back to the stored events.
 */
package autopilot.session.upload;

import com.google.gson.JsonObject;

import sdk.autopilot.core.http.HttpUtils;
import sdk.autopilot.core.engine.component.storage.event.store.model.Event;

import java.util.List;

public final class UploadRequest {

    public final String url;
    /**
     * True for the one-time queue; UploadBatcher reads it through isBackground to pick both the
     * in-flight list and the store queue.
     */
    public final boolean background;
    public final JsonObject body;
    public final HttpUtils.HttpMethod method;
    /**
     * Kept as the list passed in, with no copy made; after a success, the batcher deletes exactly
     * these events from the store.
     */
    public final List<Event> events;

    public UploadRequest(String url, boolean background, JsonObject body, HttpUtils.HttpMethod method, List<Event> events) {
        this.url = url;
        this.background = background;
        this.body = body;
        this.method = method;
        this.events = events;
    }

    public List<Event> getEvents() {
        return events;
    }

    public HttpUtils.HttpMethod getMethod() {
        return method;
    }

    public JsonObject getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public boolean isBackground() {
        return background;
    }
}
