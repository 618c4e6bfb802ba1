package app.autopilot.core.service.session.module.isolated.event;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormerio.commons.connection.http.HttpRequest;

import app.autopilot.core.component.BaseSession;
import app.autopilot.core.service.Scheduler;
import app.remoteconfig.ConfigManager;

import net.vallara.autopilot.AutopilotEvent;

/**
 * The events of an account: counted, kept until sent, and sent to the autopilot server.
 */
public class EventModule extends BaseSession {
    private SharedPreferences prefs;

    @Override
    public boolean initialize() {
        prefs = getPreferences("PREFS_AUTO_PILOT_SESSION");
        return true;
    }

    public void logEvent(AutopilotEvent event) {
        synchronized (EventModule.class) {
            JsonArray pending = pending();
            pending.add(event.toJson());
            prefs.edit().putInt("event_count", prefs.getInt("event_count", 0) + 1)
                    .putString("pending_events", pending.toString()).apply();
        }
        Scheduler.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    private JsonArray pending() {
        return new JsonParser().parse(prefs.getString("pending_events", "[]")).getAsJsonArray();
    }

    /** Sends the kept events; those the server took are dropped, later ones stay. */
    private void upload() {
        String url = ConfigManager.getString("", "libCommons", "Autopilot", "UploadUrl");
        JsonArray events;
        synchronized (EventModule.class) {
            events = pending();
        }
        if (url.isEmpty() || events.size() == 0) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("account_id", getAccountIdFactory().getAccountId());
        body.add("events", events);
        HttpRequest request = new HttpRequest(url, HttpRequest.Method.POST);
        request.addParam("data", body.toString());
        request.setConnectTimeout(15000);
        request.setReadTimeout(15000);
        request.execute();
        if (request.isSuccess()) {
            synchronized (EventModule.class) {
                JsonArray rest = new JsonArray();
                JsonArray now = pending();
                for (int i = events.size(); i < now.size(); i++) {
                    rest.add(now.get(i));
                }
                prefs.edit().putString("pending_events", rest.toString()).apply();
            }
        }
    }
}
