/*
 * Decides when stored analytics events are turned into upload requests and sent. It listens to the
 * event store for newly stored events and to the session tracker for background transitions, and
 * it also triggers on SDK start, initial completion and session end. Each trigger goes through
 * scheduleUpload, which asks UploadBatcher for batches of one queue, one-time or regular as picked
 * by a boolean, and hands them to UploadManager. Each result comes back through onUploadComplete
 * and is passed to the batcher, which releases or deletes those events.
 */
package autopilot.session.upload;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import sdk.autopilot.core.engine.Scheduler;
import sdk.autopilot.core.engine.component.storage.event.store.EventStore;
import sdk.autopilot.core.engine.component.storage.event.store.model.Event;
import sdk.autopilot.core.engine.component.storage.event.store.model.EventProperty;
import sdk.autopilot.core.engine.component.module.tracking.settings.RefreshSettings;
import sdk.autopilot.core.engine.component.module.tracking.lifecycle.ForegroundListener;
import sdk.autopilot.core.engine.component.module.tracking.lifecycle.SessionTracker;
import sdk.autopilot.core.engine.component.module.tracking.foreground.ForegroundMonitor;
import sdk.autopilot.core.engine.component.module.tracking.audience.AudienceSession;
import sdk.autopilot.core.util.ConnectionChecker;
import ad.report.Logger;
import sdk.autopilot.core.util.StringUtils;

import java.util.List;

public final class EventUploader implements EventStore.EventStoreListener, UploadManager.UploadCallback, ForegroundListener {

    public final Context context;
    public final EventStore eventStore;
    public final ForegroundMonitor foregroundMonitor;
    public final UploadBatcher batcher;
    public final UploadManager uploadManager;
    /**
     * The SessionTracker that delivers onEnterBackground; the constructor registers with it and
     * unregister removes the registration.
     */
    public final SessionTracker stateRegistry;
    /**
     * A no-argument Handler binds to the constructing thread's Looper; it carries only the delayed
     * one_time tasks.
     */
    public final Handler handler;

    public EventUploader(Context context,
                  EventStore eventStore,
                  SessionTracker stateRegistry,
                  AudienceSession deviceInfo,
                  RefreshSettings refreshSettings,
                  ForegroundMonitor foregroundMonitor) {
        this.context = context;
        this.eventStore = eventStore;
        this.foregroundMonitor = foregroundMonitor;
        this.stateRegistry = stateRegistry;
        // Registering inside the constructor means events stored right after construction already
        // reach onEventStored; unregister undoes both registrations.
        this.stateRegistry.addListener(this);
        this.eventStore.addListener(this);
        this.batcher = new UploadBatcher(context, eventStore, deviceInfo, refreshSettings);
        this.uploadManager = new UploadManager(context);
        this.uploadManager.setListener(this);
        this.handler = new Handler();
        // The first pass over both queues is posted to the Scheduler rather than run inline, so it
        // happens after the constructor has returned.
        Scheduler.post(new Runnable() {
            @Override
            public void run() {
                reinitSdk();
            }
        });
    }

    @Override
    public void onUploadComplete(UploadRequest request, boolean success) {
        // Events are logged only for a successful upload while a connection is reported, but the
        // batcher is told about every outcome.
        if (success && ConnectionChecker.isConnected(this.context)) {
            for (Event event : request.getEvents()) {
                Logger.log("EventUploader ", "success - " + event.toJsonObject().toString());
            }
        }
        this.batcher.onBatchSent(request, success);
    }

    // Uploads once 20 events are waiting, or soon after an event with a one-time property
    @Override
    public void onEventStored(Event event) {
        boolean oneTime = event.isBackground();
        // The count gets the queue flag and the batcher's in-flight events. A result of 19 only
        // uploads if the one_time check below matches; 20 or more flushes that event's own queue
        // at once.
        int size = this.eventStore.countEvents(oneTime, this.batcher.getPendingEvents(oneTime));
        if (size >= 20) {
            scheduleUpload("storage_20", oneTime);
        } else if (!oneTime && hasOneTimeProperty(event)) {
            scheduleUpload("one_time", false);
        }
    }

    @Override
    public void onEnterBackground(long enterBackgroundTime) {
        // The regular queue is flushed only while the monitor still reports foreground; the
        // one-time queue is flushed on every background callback, and neither upload is delayed.
        if (foregroundMonitor.isInForeground()) {
            scheduleUpload("enter_bg", false);
        }
        scheduleUpload("enter_bg", true);
    }

    public void unregister() {
        this.stateRegistry.removeListener(this);
        this.eventStore.removeListener(this);
    }

    public final boolean hasOneTimeProperty(Event event) {
        List<EventProperty> properties = event.getProperties();
        // An empty property list returns false at once; otherwise only a one_time key with
        // non-blank text as its value counts.
        if (properties.size() <= 0) {
            return false;
        }
        for (EventProperty property : properties) {
            String value = property.getValue();
            if ("one_time".equals(property.getKey()) && !TextUtils.isEmpty(value) && !StringUtils.isBlank(value)) {
                return true;
            }
        }
        return false;
    }

    public void setInitialCompleted(boolean initialCompleted) {
        // The flag picks the queue: true flushes the one-time queue and false the regular one.
        scheduleUpload("initial_completed", initialCompleted);
    }

    public final void reinitSdk() {
        scheduleUpload("sdk_init", false);
        scheduleUpload("sdk_init", true);
    }

    public final void scheduleUpload(final String reason, final boolean oneTime) {
        // Each call first drops every callback still queued on the handler, so a pending 200 ms
        // one_time task is discarded if any other trigger arrives before it fires.
        handler.removeCallbacksAndMessages(null);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Batches are built when the task runs, not when it is scheduled, so a delayed
                // task also picks up events stored during its 200 ms wait.
                List<UploadRequest> requests = batcher.createBatches(oneTime, reason);
                for (UploadRequest request : requests) {
                    uploadManager.submit(request);
                }
            }
        };
        // One-time uploads wait 200 ms; every other reason uploads right away
        if (!"one_time".equals(reason)) {
            // Immediate reasons build and submit batches on the calling thread before
            // scheduleUpload returns.
            task.run();
        } else {
            handler.postDelayed(task, 200L);
        }
    }

    public void onSessionEnd() {
        scheduleUpload("session_end", false);
    }

}
