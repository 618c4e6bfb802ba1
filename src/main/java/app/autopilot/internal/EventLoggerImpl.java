package app.autopilot.internal;

import android.content.Context;
import android.os.Bundle;

import com.superapps.util.Threads;
import com.tormerio.app.framework.HSApplication;

import app.autopilot.EventLogger;
import app.provider.ProviderCaller;

import net.vallara.autopilot.AutopilotEvent;
import net.vallara.autopilot.core.AutopilotProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's event logger: events wait here and go to the autopilot provider on a background
 * thread; flush sends the waiting ones at once.
 */
public class EventLoggerImpl implements EventLogger {
    private final List<AutopilotEvent> pending = new ArrayList<>();

    @Override
    public void logEvent(String id) {
        log(new AutopilotEvent("event", id, 1, null));
    }

    @Override
    public void logEvent(String name, double value) {
        logValue(name, value);
    }

    @Override
    public void logValue(String name, Double value) {
        log(new AutopilotEvent("value", name, value == null ? 0 : value, null));
    }

    public void log(AutopilotEvent event) {
        synchronized (pending) {
            pending.add(event);
        }
        Threads.execute(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        });
    }

    @Override
    public void flush() {
        List<AutopilotEvent> events;
        synchronized (pending) {
            events = new ArrayList<>(pending);
            pending.clear();
        }
        Context context = HSApplication.getContext();
        for (AutopilotEvent event : events) {
            Bundle extras = new Bundle();
            extras.putString("EXTRA_KEY_ACCOUNT_ID", "");
            extras.putParcelable("EXTRA_KEY_EVENT", event);
            ProviderCaller.call(context, AutopilotProvider.getContentUri(context), "CALL_LOG_EVENT", null, extras);
        }
    }
}
