/*
 * Turns stored events into HTTP upload requests and tracks which requests are in flight.
 * createBatches checks the audience state and the target URL, reads the pending events, splits
 * them into requests grouped by account and records those requests in one of two lists, chosen by
 * the oneTime flag. onBatchSent removes a finished request from its list and, on success, deletes
 * its events from the store. Events of a failed request stay stored and drop out of the in-flight
 * lists.
 */
package autopilot.session.upload;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import sdk.autopilot.core.http.HttpUtils;
import sdk.autopilot.core.engine.JsonHelper;
import sdk.autopilot.core.engine.component.storage.event.store.EventStore;
import sdk.autopilot.core.engine.component.storage.event.store.model.Event;
import sdk.autopilot.core.engine.component.module.tracking.settings.RefreshSettings;
import sdk.autopilot.core.engine.component.module.tracking.audience.AudienceInfo;
import sdk.autopilot.core.engine.component.module.tracking.audience.AudienceSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UploadBatcher {

    public final EventStore eventStore;
    public final AudienceSession deviceInfo;
    /**
     * In-flight requests of the regular queue; each one stays here until onBatchSent sees its
     * result.
     */
    public List<UploadRequest> batches;
    /**
     * In-flight requests of the one-time queue, handled the same way as batches.
     */
    public List<UploadRequest> oneTimeBatches;
    /**
     * Supplies the two upload URLs: the primary one for the one-time queue and the secondary one
     * for the regular queue.
     */
    public final RefreshSettings stateStore;

    public UploadBatcher(Context context, EventStore eventStore, AudienceSession sessionProperty, RefreshSettings stateStore) {
        this.eventStore = eventStore;
        this.deviceInfo = sessionProperty;
        this.stateStore = stateStore;
        this.batches = new ArrayList<>();
        this.oneTimeBatches = new ArrayList<>();
    }

    // Groups pending events into requests of at most 20 events sharing one account id
    public List<UploadRequest> createBatches(boolean oneTime, String requestReason) {
        List<UploadRequest> batches = new ArrayList<>();
        AudienceInfo deviceInfo = this.deviceInfo.getAudienceInfo();
        int status = deviceInfo.getStatus();
        // Status 2 or a disabled audience deletes everything stored in both queues and sends
        // nothing; any status other than 1 sends nothing and keeps the events.
        if (status == 2 || deviceInfo.isDisabled()) {
            eventStore.clearEvents(true);
            eventStore.clearEvents(false);
            return batches;
        } else if (status != 1) {
            return batches;
        }
        String url = oneTime ? this.stateStore.getPrimaryUrl() : this.stateStore.getSecondaryUrl();
        // An empty URL for the chosen queue ends the pass with no batches and leaves the in-flight
        // lists unchanged.
        if (TextUtils.isEmpty(url)) {
            return batches;
        }
        // The queue's in-flight events are passed to the query along with the queue flag.
        List<Event> pending = eventStore.queryEvents(oneTime, false, getPendingEvents(oneTime));
        UploadRequest request;
        List<Event> events = new ArrayList<>();
        Iterator<Event> iter = pending.iterator();
        // Seeding the group with the first event before the loop means every request built has at
        // least one event; an empty result builds none.
        String lastAccountId = "";
        if (iter.hasNext()) {
            Event event = iter.next();
            lastAccountId = event.getAccountId();
            events.add(event);
        }
        while (iter.hasNext()) {
            Event event = iter.next();
            // A new request starts whenever the account id changes or 20 events are already
            // grouped. Example: A, A, B and then 21 more B events gives A(2), B(20), B(2). Order
            // is kept as queried, so A, B, A gives three requests.
            if (TextUtils.equals(lastAccountId, event.getAccountId())
                    && events.size() < 20) {
                events.add(event);
                continue;
            }
            request = buildUploadRequest(url, deviceInfo, lastAccountId, events, requestReason, oneTime);
            batches.add(request);
            events = new ArrayList<>();
            events.add(event);
            lastAccountId = event.getAccountId();
        }
        // Flushes the last group, which is non-empty whenever the query returned at least one
        // event.
        if (events.size() > 0) {
            request = buildUploadRequest(url, deviceInfo, lastAccountId, events, requestReason, oneTime);
            batches.add(request);
        }
        // Recorded as in flight before returning, so getPendingEvents includes these events until
        // onBatchSent removes each request.
        getBatches(oneTime).addAll(batches);
        return batches;
    }

    public final UploadRequest buildUploadRequest(String url, AudienceInfo deviceInfo, String accountId, List<Event> events, String requestReason, boolean oneTime) {
        JsonArray jsonArray = new JsonArray();
        JsonObject body = buildBaseBody(deviceInfo, accountId);
        for (Event event : events) {
            jsonArray.add(event.toJsonObject());
        }

        // request-info
        JsonObject requestMetaBody = new JsonObject();
        requestMetaBody.addProperty("request_reason", requestReason);
        // The count is the size of this batch, 1 to 20.
        requestMetaBody.addProperty("request_event_count", events.size());
        body.add("req_meta", requestMetaBody);

        body.add("events", jsonArray);
        return new UploadRequest(url, oneTime, body, HttpUtils.HttpMethod.POST, events);
    }

    public final JsonObject buildBaseBody(AudienceInfo deviceInfo, String accountId) {
        // Shared top-level fields of every request: the audience id, the SDK version, from_client
        // set to true, and a uids object with the device id and this batch's account id.
        JsonObject body = new JsonObject();
        JsonHelper.addInt(body, "autopilot_id", deviceInfo.getAutopilotId());
        JsonHelper.addString(body, "sdk_version", deviceInfo.getSdkVersion());
        body.addProperty("from_client", true);
        JsonHelper.addObject(body, "uids", buildDeviceBody(deviceInfo, accountId));
        return body;
    }

    public final JsonObject buildDeviceBody(AudienceInfo deviceInfo, String accountId) {
        JsonObject deviceNode = new JsonObject();
        JsonHelper.addString(deviceNode, "device_id", deviceInfo.getDeviceId());
        JsonHelper.addString(deviceNode, "account_id", accountId);
        return deviceNode;
    }

    public List<Event> getPendingEvents(boolean oneTime) {
        // Flattens the events of every in-flight request of one queue into a new list, which is
        // empty when nothing is in flight.
        List<Event> pending = new ArrayList<>();
        for (UploadRequest batch : getBatches(oneTime)) {
            pending.addAll(batch.getEvents());
        }
        return pending;
    }

    public final List<UploadRequest> getBatches(boolean oneTime) {
        return oneTime ? oneTimeBatches : batches;
    }

    public void onBatchSent(UploadRequest request, boolean success) {
        boolean oneTime = request.isBackground();
        // UploadRequest does not override equals, so this removes this exact instance; it happens
        // for both outcomes, and only success deletes the events from the store.
        getBatches(oneTime).remove(request);
        if (success) {
            eventStore.removeEvents(oneTime, request.getEvents());
        }
    }

}
